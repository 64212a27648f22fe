/*
 * Stand-in for the host editor's content completion API: only the members that the Ant plug-in
 * implements or calls.
 */
package ro.dalvetec.contentcompletion.external.api;

import java.util.List;

/**
 * An element proposed by content completion.
 */
public interface CCElement {

	/**
	 * What an element may hold.
	 */
	public enum ContentType {
		/**
		 * Nothing.
		 */
		EMPTY,
		/**
		 * Elements only.
		 */
		ELEMENT_ONLY,
		/**
		 * Elements and text.
		 */
		MIXED
	}

	/**
	 * @return The qualified name.
	 */
	public String getQName();

	/**
	 * @return The documentation, as HTML.
	 */
	public String getAnnotation();

	/**
	 * @return The attributes of the element.
	 */
	public List<CCAttribute> getAttributes();

	/**
	 * @return What the element may hold.
	 */
	public ContentType getContentType();
}
