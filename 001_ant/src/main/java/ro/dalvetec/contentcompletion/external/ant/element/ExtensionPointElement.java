/*
 * Fixed definition of the extension-point element. It has eight hand-built attributes, each with a
 * fixed description, and no children. collectAttributes builds new attribute objects on each call,
 * but AntElement calls it only once per instance and caches the sorted result.
 */
package ro.dalvetec.contentcompletion.external.ant.element;

import java.util.ArrayList;
import java.util.List;

public class ExtensionPointElement extends AntElement {
	
	public ExtensionPointElement(ElementsRepository projectElementsRepository) {
		super("extension-point", projectElementsRepository);
	}

	@Override
	public AntElementType getType() {
		return AntElementType.EXTENSION_POINT;
	}

	@Override
	protected List<IAntAttribute> collectAttributes() {
		// The capacity matches the eight attributes added below.
		List<IAntAttribute> attrs = new ArrayList<>(8);
		
		// -------------- name
		AntAttribute nameAttr = new AntAttribute("name");
		// AntAttribute wraps this text in html and body tags; no base URL is set, so no head part
		// is added.
		nameAttr.setDescription("The name of the extension point.");
		attrs.add(nameAttr);
		
		// -------------- id
		AntAttribute idAttr = new AntAttribute("id");
		idAttr.setDescription("The ID of the extension point.");
		attrs.add(idAttr);

		// -------------- depends
		AntAttribute dependsAttr = new AntAttribute("depends");
		dependsAttr.setDescription("A comma-separated list of names of targets on " +
					"which this extension point depends.");
		attrs.add(dependsAttr);
		
		// -------------- if
		AntAttribute ifAttr = new AntAttribute("if");
		ifAttr.setDescription("The name of the property that must be set in order " +
				"for this extension point to execute, or something evaluating to true.");
		attrs.add(ifAttr);

		// -------------- unless
		AntAttribute unlessAttr = new AntAttribute("unless");
		unlessAttr.setDescription("The name of the property that must not be set in order " +
				"for this extension point to execute, or something evaluating to false.");
		attrs.add(unlessAttr);
		
		// -------------- description
		AntAttribute descriptionAttr = new AntAttribute("description");
		descriptionAttr.setDescription("A short description of this extension point's function.");
		attrs.add(descriptionAttr);
		
		// -------------- extensionOf
		AntAttribute extensionOfAttr = new AntAttribute("extensionOf");
		// The name keeps its mixed case, unlike the lowercased names that reflection gives in
		// ClassElement.
		extensionOfAttr.setDescription("Adds the current extension point to the depends list of the " +
				"named extension point.\n\nSince Ant 1.8.0.");
		attrs.add(extensionOfAttr);

		
		// -------------- onMissingExtensionPoint
		AntAttribute onMissingExtensionPointAttr = new AntAttribute("onMissingExtensionPoint", new String[] {"fail", "warn", "ignore"});
		// This is the only attribute here with possible values; completion can offer these three
		// strings.
		onMissingExtensionPointAttr.setDescription("What to do if this extension point tries to extend a missing " +
				"extension point. (\"fail\", \"warn\", \"ignore\").\n" +
					"Not allowed unless \"extensionOf\" is present.\n" +
					"Defaults to fail.\n\nSince Ant 1.8.2.");
		attrs.add(onMissingExtensionPointAttr);
		
		return attrs;
	}

	@Override
	protected List<IAntElement> collectChildren() {
		// A null child list is cached unsorted, so getChildren returns null and callers must
		// handle that.
		return null;
	}

}
