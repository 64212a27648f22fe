/*
 * A ClassElement that reports the NESTED_ELEMENT type and inherits all of its reflection-based
 * collection.
 */
package ro.dalvetec.contentcompletion.external.ant.element;

public class NestedElement extends ClassElement {

	public NestedElement(String name, Class<?> taskDefClass,
			ElementsRepository projectElementsRepository) {
		super(name, taskDefClass, projectElementsRepository);
	}

	@Override
	public AntElementType getType() {
		return AntElementType.NESTED_ELEMENT;
	}
}
