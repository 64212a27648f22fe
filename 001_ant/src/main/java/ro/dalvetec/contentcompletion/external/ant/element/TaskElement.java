/*
 * Models an Ant task backed by its definition class, reusing ClassElement's class-based behaviour.
 * It reports the TASK kind, hides methods inherited from Ant's Task class, and points
 * documentation at the Ant tasks manual.
 */
package ro.dalvetec.contentcompletion.external.ant.element;

import org.apache.tools.ant.Task;

/**
 * ANT Task element.
 */
public class TaskElement extends ClassElement{

  /**
   * Constructor
   */
  public TaskElement(String name, Class<?> taskDefClass, ElementsRepository projectElementsRepository) {
    super(name, taskDefClass, projectElementsRepository);
  }

  @Override
  public AntElementType getType() {
    return AntElementType.TASK;
  }

  @Override
  protected void collectDefinitionClassPublicMethods() {
    super.collectDefinitionClassPublicMethods();
    
    // The removal runs only if the superclass collected public methods, leaving the definition
    // class's own methods.
    if(publicMethods != null) {
      // Remove methods of org.apache.tools.ant.Task class
      removeMethods(Task.class);
    }
  }

  @Override
  public String getDocumentationBaseURL() {
    return "https://ant.apache.org/manual/Tasks/";
  }
}
