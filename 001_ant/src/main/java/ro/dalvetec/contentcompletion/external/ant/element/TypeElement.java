/*
 * Models an Ant data type backed by its definition class, adding only the TYPE kind to
 * ClassElement's behaviour.
 */
package ro.dalvetec.contentcompletion.external.ant.element;

/**
 * ANT Type element.
 */
public class TypeElement extends ClassElement {

  /**
   * Constructor.
   */
  public TypeElement(String name, Class<?> typeDefClass, ElementsRepository projectElementsRepository) {
    super(name, typeDefClass, projectElementsRepository);
  }

  @Override
  public AntElementType getType() {
    return AntElementType.TYPE;
  }
}
