/*
 * Stand-in for the host editor's content completion API: only the members that the Ant plug-in
 * implements or calls.
 */
package ro.dalvetec.contentcompletion.external.api;

/**
 * An attribute value proposed by content completion.
 */
public interface CCValue {

	/**
	 * @return The text inserted in the document.
	 */
	public String getInsertString();

	/**
	 * @return The value.
	 */
	public String getValue();
}
