/*
 * Stand-in for the XML editor that hosts the plug-in: it does the editor's part of one content
 * completion request and prints what the plug-in answers.
 */
package ro.dalvetec.contentcompletion.host;

import java.io.File;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

import ro.dalvetec.contentcompletion.external.ant.AntExternalSchemaManager;
import ro.dalvetec.contentcompletion.external.api.CCAttribute;
import ro.dalvetec.contentcompletion.external.api.CCElement;
import ro.dalvetec.contentcompletion.external.api.CCValue;
import ro.dalvetec.contentcompletion.external.api.ExternalSchemaManager;
import ro.dalvetec.contentcompletion.external.api.context.CCContext;
import ro.dalvetec.contentcompletion.external.api.context.CtxtAttribute;
import ro.dalvetec.contentcompletion.external.api.context.CtxtElement;

/**
 * Starts the plug-in on a build file. Arguments: <code>BUILD_FILE [PATH [ATTRIBUTE]]</code>, PATH
 * being element names joined by <code>/</code>, each optionally followed by the attributes already
 * on it in brackets, e.g. <code>project/target[name,depends]/javac</code>.
 */
public class AntCompletionHost {

	public static void main(String[] args) throws Exception {
		Logger.getRootLogger().addAppender(new ConsoleAppender(new PatternLayout("%p %c - %m%n"), ConsoleAppender.SYSTEM_ERR));
		Logger.getRootLogger().setLevel(Level.WARN);

		File buildFile = new File(args[0]).getAbsoluteFile();
		ExternalSchemaManager manager = new AntExternalSchemaManager();
		try (Reader reader = Files.newBufferedReader(buildFile.toPath(), StandardCharsets.UTF_8)) {
			manager.update(reader, buildFile.toURI().toString(), null);
		}
		CCContext context = new CCContext(elementStack(args.length > 1 ? args[1] : ""), args.length > 2 ? args[2] : null);

		System.out.println("root elements: " + names(manager.getRootElements(), CCElement::getQName));
		System.out.println("elements: " + names(manager.getElements(context), CCElement::getQName));
		System.out.println("attributes: " + names(manager.getAttributes(context), CCAttribute::getQName));
		CCElement element = manager.getElement(context);
		System.out.println("element: " + (element == null ? null
				: element.getQName() + " " + element.getContentType() + " " + element.getAnnotation()));
		if (context.getAttributeName() != null) {
			CCAttribute attribute = manager.getAttribute(context);
			System.out.println("attribute: " + (attribute == null ? null : attribute.getQName() + " " + attribute.getAnnotation()));
			System.out.println("values: " + names(manager.getAttributeValues(context), CCValue::getValue));
		}
	}

	/**
	 * Builds the element stack, root first, from a path such as <code>project/target[name]</code>.
	 */
	private static Stack<CtxtElement> elementStack(String path) {
		Stack<CtxtElement> stack = new Stack<>();
		for (String step : path.split("/")) {
			if (!step.isEmpty()) {
				int bracket = step.indexOf('[');
				List<CtxtAttribute> attributes = new ArrayList<>();
				if (bracket >= 0) {
					for (String attribute : step.substring(bracket + 1, step.length() - 1).split(",")) {
						attributes.add(new CtxtAttribute(attribute.trim()));
					}
					step = step.substring(0, bracket);
				}
				stack.push(new CtxtElement(step, attributes));
			}
		}
		return stack;
	}

	/**
	 * @return The names of the items, or <code>null</code> for no list.
	 */
	private static <T> List<String> names(List<T> items, Function<T, String> name) {
		return items == null ? null : items.stream().map(name).collect(Collectors.toList());
	}
}
