/*
 * Stand-in for the host editor's content completion API: only the members that the Ant plug-in
 * implements or calls.
 */
package ro.dalvetec.contentcompletion.external.api;

/**
 * An attribute proposed by content completion.
 */
public interface CCAttribute {

	/**
	 * @return The qualified name.
	 */
	public String getQName();

	/**
	 * @return The documentation, as HTML.
	 */
	public String getAnnotation();
}
