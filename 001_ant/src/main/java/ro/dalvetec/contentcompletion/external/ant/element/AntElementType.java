package ro.dalvetec.contentcompletion.external.ant.element;

/**
 * Type of element.
 */
public enum AntElementType {
	
	/**
	 * Project.
	 */
	PROJECT,
	/**
	 * Target.
	 */
	TARGET,
	/**
	 * Extension point.
	 */
	EXTENSION_POINT,
	/**
	 * Task.
	 */
	TASK,
	/**
	 * Type.
	 */
	TYPE,
	/**
	 * Nested element.
	 */
	NESTED_ELEMENT;

}
