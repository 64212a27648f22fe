/*
 * Tests the Ant schema manager by asking it what the host would ask. Each test starts from a
 * manager that setUp builds by calling update on a small build file. Queries then pass contexts
 * built by at from slash-separated element paths. A manager must be updated before it answers,
 * since a fresh one has no root elements.
 */
package ro.dalvetec.contentcompletion.external.ant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Stack;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ro.dalvetec.contentcompletion.external.api.CCAttribute;
import ro.dalvetec.contentcompletion.external.api.CCElement;
import ro.dalvetec.contentcompletion.external.api.CCValue;
import ro.dalvetec.contentcompletion.external.api.context.CCContext;
import ro.dalvetec.contentcompletion.external.api.context.CtxtAttribute;
import ro.dalvetec.contentcompletion.external.api.context.CtxtElement;

/**
 * The plug-in's answers, asked for as the host asks for them.
 */
public class AntExternalSchemaManagerTest {

	/**
	 * Declares a macrodef and a presetdef at top level, so tests can check that user-defined tasks
	 * are proposed next to Ant's own.
	 */
	private static final String BUILD_FILE = "<project name=\"test\" default=\"all\">\n"
			+ "  <macrodef name=\"mymacro\"><sequential><echo>m</echo></sequential></macrodef>\n"
			+ "  <presetdef name=\"myjavac\"><javac debug=\"true\"/></presetdef>\n"
			+ "  <target name=\"all\"><echo>hi</echo></target>\n"
			+ "</project>\n";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private AntExternalSchemaManager manager;

	@Before
	public void setUp() throws Exception {
		manager = update(BUILD_FILE);
	}

	/**
	 * Writes the text to disk as well, so the system ID handed to update names a real file; each
	 * call returns a new manager.
	 */
	private AntExternalSchemaManager update(String text) throws Exception {
		File file = new File(folder.getRoot(), "build.xml");
		Files.write(file.toPath(), text.getBytes("UTF-8"));
		AntExternalSchemaManager schemaManager = new AntExternalSchemaManager();
		schemaManager.update(new StringReader(text), file.toURI().toString(), null);
		return schemaManager;
	}

	/**
	 * The context at a path of element names; the last element carries the typed attributes.
	 */
	private static CCContext at(String path, String attributeName, String... typed) {
		// For example, at("project/target", null, "name") gives the stack [project, target] with
		// the attribute name on target.
		Stack<CtxtElement> stack = new Stack<>();
		// Splitting an empty path would give one empty name, so the empty path yields an empty
		// stack and ignores any typed attributes.
		if (!path.isEmpty()) {
			for (String name : path.split("/")) {
				stack.push(new CtxtElement(name, new ArrayList<CtxtAttribute>()));
			}
			for (String attribute : typed) {
				stack.peek().getAttributes().add(new CtxtAttribute(attribute));
			}
		}
		return new CCContext(stack, attributeName);
	}

	/**
	 * Keeps the list order; a null list throws, so use this only where the manager must return a
	 * list.
	 */
	private static <T> List<String> names(List<T> items, Function<T, String> name) {
		return items.stream().map(name).collect(Collectors.toList());
	}

	@Test
	public void updateDeclaresTopLevelDefinitionsAndSurvivesXmlErrors() throws Exception {
		// Names declared by macrodef and presetdef are offered as tasks inside a target.
		List<String> inTarget = names(manager.getElements(at("project/target", null)), CCElement::getQName);
		assertTrue(inTarget.contains("mymacro"));
		assertTrue(inTarget.contains("myjavac"));

		// The unclosed echo makes the XML malformed, yet the manager still offers project as root
		// and target inside it.
		AntExternalSchemaManager broken = update("<project><target name=\"a\"><echo></target></project>");
		assertEquals(Arrays.asList("project"), names(broken.getRootElements(), CCElement::getQName));
		assertTrue(names(broken.getElements(at("project", null)), CCElement::getQName).contains("target"));
	}

	@Test
	public void rootElementsAreProjectOnceUpdated() {
		// A manager that was never updated returns null rather than an empty list.
		assertNull(new AntExternalSchemaManager().getRootElements());
		assertEquals(Arrays.asList("project"), names(manager.getRootElements(), CCElement::getQName));
	}

	@Test
	public void elementsFollowTheElementStack() {
		// With no open element, only project may be inserted.
		assertEquals(Arrays.asList("project"), names(manager.getElements(at("", null)), CCElement::getQName));
		List<String> inProject = names(manager.getElements(at("project", null)), CCElement::getQName);
		assertTrue(inProject.containsAll(Arrays.asList("target", "extension-point", "echo", "fileset")));
		// Nested elements come from the innermost task, here javac.
		assertTrue(names(manager.getElements(at("project/target/javac", null)), CCElement::getQName).containsAll(Arrays.asList("src", "classpath")));
		// Inside sequential, tasks and macros are proposed but types such as fileset are not.
		List<String> inSequential = names(manager.getElements(at("project/target/sequential", null)), CCElement::getQName);
		assertTrue(inSequential.containsAll(Arrays.asList("echo", "javac", "mymacro")));
		assertFalse(inSequential.contains("fileset"));
		// An unknown element gives null, not an empty list.
		assertNull(manager.getElements(at("project/nosuchtask", null)));
	}

	@Test
	public void attributesLeaveOutTypedOnesAndOfferIdWithRefid() {
		// The typed name is left out while the other target attributes remain.
		List<String> inTarget = names(manager.getAttributes(at("project/target", null, "name")), CCAttribute::getQName);
		assertFalse(inTarget.contains("name"));
		assertTrue(inTarget.contains("depends"));
		// The returned attributes must already be in case-insensitive name order.
		List<String> sorted = new ArrayList<>(inTarget);
		sorted.sort(String.CASE_INSENSITIVE_ORDER);
		assertEquals(sorted, inTarget);
		// Besides its own attributes, fileset is offered both refid and id.
		assertTrue(names(manager.getAttributes(at("project/fileset", null)), CCAttribute::getQName).containsAll(Arrays.asList("refid", "id")));
	}

	@Test
	public void attributeValuesComeFromEnumerationsAndFixedSets() {
		// Values keep the enumeration's declared order, which is not alphabetical.
		assertEquals(Arrays.asList("error", "warn", "warning", "info", "verbose", "debug"),
				names(manager.getAttributeValues(at("project/target/echo", "level")), CCValue::getValue));
		assertEquals(Arrays.asList("fail", "warn", "ignore"),
				names(manager.getAttributeValues(at("project/target", "onMissingExtensionPoint")), CCValue::getValue));
		// A free-form attribute such as srcdir gives null.
		assertNull(manager.getAttributeValues(at("project/target/javac", "srcdir")));
	}

	@Test
	public void attributeHasItsDocumentation() {
		CCAttribute srcdir = manager.getAttribute(at("project/target/javac", "srcdir"));
		assertEquals("srcdir", srcdir.getQName());
		// The description is wrapped in HTML whose base element points at the Tasks section of the
		// Ant manual.
		assertEquals("<html><head><base href=\"https://ant.apache.org/manual/Tasks/\"/></head>"
				+ "<body>Where the Java source files are found.</body></html>", srcdir.getAnnotation());
	}

	@Test
	public void elementHasItsContentTypeAndDocumentation() {
		// Text is known before the element's children are asked for.
		assertTrue(((AntCCElement) manager.getElement(at("project/target/echo", null))).getWrappedElement().hasText());
		CCElement echo = manager.getElement(at("project/target/echo", null));
		assertEquals(CCElement.ContentType.MIXED, echo.getContentType());
		assertTrue(echo.getAnnotation().contains("Writes a message to the build log"));
		// mkdir holds nothing, while target holds only elements.
		assertEquals(CCElement.ContentType.EMPTY, manager.getElement(at("project/target/mkdir", null)).getContentType());
		assertEquals(CCElement.ContentType.ELEMENT_ONLY, manager.getElement(at("project/target", null)).getContentType());
	}

	@Test
	public void nestedElementIsDocumentedFromItsTask() {
		// The documentation of src is found as a child of the javac documentation.
		assertTrue(manager.getElement(at("project/target/javac/src", null)).getAnnotation()
				.contains("A path of directories holding Java source files"));
	}
}
