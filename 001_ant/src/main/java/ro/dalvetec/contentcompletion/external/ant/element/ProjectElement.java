/*
 * Root definition for the project element. It declares three fixed attributes. Its children are
 * new target and extension-point definitions followed by every task and type element from the
 * shared repository, and AntElement sorts the combined list on first access.
 */
package ro.dalvetec.contentcompletion.external.ant.element;

import java.util.ArrayList;
import java.util.List;

public class ProjectElement extends AntElement {

	public ProjectElement(ElementsRepository projectElementsRepository) {
		super("project", projectElementsRepository);
		// setDescription wraps this string in its own html and body tags around the markup given
		// here.
		setDescription("" +
				"<html><body>" +
				"<p>Defines an Ant project with all of its targets, tasks and various other properties.</p>" +
				"<p><a href=\"http://ant.apache.org/manual/using.html#projects\">Read more</a></p>" +
				"</body></html>");
	}

	@Override
	public AntElementType getType() {
		return AntElementType.PROJECT;
	}
	
	@Override
	protected List<IAntAttribute> collectAttributes() {
		// The capacity matches the three attributes added below.
		List<IAntAttribute> attrs = new ArrayList<>(3);
		
		// -------------- name
		AntAttribute nameAttr = new AntAttribute("name");
		nameAttr.setDescription("The name of the project.");
		attrs.add(nameAttr);
		
		// -------------- default
		AntAttribute defaultAttr = new AntAttribute("default");
		defaultAttr.setDescription("The default target to use when no target is supplied.");
		attrs.add(defaultAttr);

		// -------------- baseDir
		AntAttribute baseDirAttr = new AntAttribute("basedir");
		// The attribute name is all lowercase even though the variable name is camel case.
		baseDirAttr.setDescription("The base directory from which all path calculations are done.\n" +
					"This attribute might be overridden by setting the \"basedir\" property beforehand. " + 
				    "When this is done, it must be omitted in the project tag.\n" +
					"If neither the attribute nor the property have been set, the parent " +
					"directory of the buildfile will be used.\n" +
					"A relative path is resolved relative to the directory containing the build file.");
		attrs.add(baseDirAttr);
		
		return attrs;
	}

	@Override
	protected List<IAntElement> collectChildren() {
		List<IAntElement> elems = new ArrayList<>();
		
		// We will construct the children to have something to display in the completion popup.
		
		// <target>
		TargetElement targetElem = new TargetElement(projectElementsRepository);
		// New child definitions are built on each call, but AntElement caches the result, so this
		// runs once per ProjectElement.
		targetElem.setDescription("A target is a container of tasks that cooperate to reach a desired state during the build process.");
		elems.add(targetElem);
		
		// <extension-point>
		ExtensionPointElement extensionPointElem = new ExtensionPointElement(projectElementsRepository);
		extensionPointElem.setDescription("Extension-Points are similar to targets in that they have a name and a depends " +
									"list and can be executed from the command line.\n" +
									"Just like targets they represent a state during the build process.\n\n" +
									"Unlike targets they don't contain any tasks, their main purpose is to " +
									"collect targets that contribute to the desired state in their depends list.");
		elems.add(extensionPointElem);
		
		// Add the tasks and types
		elems.addAll(projectElementsRepository.getTaskElements());
		// The first repository access triggers its lazy scan of the project's component table.
		// Tasks come first, then types, before AntElement sorts the whole list.
		elems.addAll(projectElementsRepository.getTypeElements());
		
		return elems;
	}

}
