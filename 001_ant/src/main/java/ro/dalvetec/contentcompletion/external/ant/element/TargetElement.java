/*
 * Describes the Ant "target" element for content completion. The constructor passes the tag name
 * "target" and the shared repository to AntElement. collectAttributes builds a fixed list of eight
 * attributes with descriptions. collectChildren allows the task and type elements held in that
 * repository as nested children.
 */
package ro.dalvetec.contentcompletion.external.ant.element;

import java.util.ArrayList;
import java.util.List;

/**
 * ANT target element.
 */
public class TargetElement extends AntElement {

  /**
   * Constructor.
   */
  public TargetElement(ElementsRepository projectElementsRepository) {
    super("target", projectElementsRepository);
  }

  @Override
  public AntElementType getType() {
    return AntElementType.TARGET;
  }

  @Override
  protected List<IAntAttribute> collectAttributes() {
    // The initial capacity of 8 matches the eight attributes added below, so the list does not
    // need to grow.
    List<IAntAttribute> attrs = new ArrayList<>(8);
    
    AntAttribute attr = new AntAttribute("name");
    attr.setDescription("The name of the target.");
    attrs.add(attr);
    
    attr = new AntAttribute("id");
    attr.setDescription("The ID of the target.");
    attrs.add(attr);
    
    attr = new AntAttribute("depends");
    attr.setDescription("A comma-separated list of names of targets on which this target depends.");
    attrs.add(attr);
    
    attr = new AntAttribute("if");
    attr.setDescription("The name of the property that must be set in order for this target to execute, or something evaluating to true.");
    attrs.add(attr);
    
    attr = new AntAttribute("unless");
    attr.setDescription("The name of the property that must not be set in order for this target to execute, or something evaluating to false.");
    attrs.add(attr);
    
    attr = new AntAttribute("description");
    attr.setDescription("A short description of this target's function.");
    attrs.add(attr);
    
    attr = new AntAttribute("extensionOf");
    attr.setDescription("Adds the current target to the depends list of the named extension-point.\n\nSince Ant 1.8.0.");
    attrs.add(attr);
    
    // This is the only attribute here given a set of allowed values ("fail", "warn", "ignore")
    // alongside its name.
    attr = new AntAttribute("onMissingExtensionPoint", new String[] {"fail", "warn", "ignore"});
    attr.setDescription("What to do if this target tries to extend a missing extension-point. (\"fail\", \"warn\", \"ignore\").\nNot allowed unless \"extensionOf\" is present.\nDefaults to fail.\n\nSince Ant 1.8.2.");
    attrs.add(attr);
    
    return attrs;
  }

  @Override
  protected List<IAntElement> collectChildren() {
    List<IAntElement> elements = new ArrayList<>();
    // Children are read from the shared project repository each time instead of being listed here,
    // with task elements placed before type elements.
    elements.addAll(projectElementsRepository.getTaskElements());
    elements.addAll(projectElementsRepository.getTypeElements());
    
    return elements;
  }
}
