package ro.dalvetec.contentcompletion.external.ant;

import ro.dalvetec.contentcompletion.external.ant.element.IAntAttribute;
import ro.dalvetec.contentcompletion.external.api.CCAttribute;

/**
 * CCAttribute wrapper for Ant element attribute.
 */
public class AntCCAttribute implements CCAttribute {

	/**
	 * The wrapped attribute.
	 */
	private final IAntAttribute attribute;

	/**
	 * CCAttribute wrapper for Ant element attribute.
	 * 
	 * @param attribute The {@link IAntAttribute} attribute which is wrapped.
	 */
	public AntCCAttribute(IAntAttribute attribute) {
		// The attribute is kept, not copied; name and description are read from it on every call.
		this.attribute = attribute;
	}

	/**
	 * @see ro.dalvetec.contentcompletion.external.api.CCAttribute#getQName()
	 */
	public String getQName() {
		return attribute.getName();
	}

	/**
	 * @see ro.dalvetec.contentcompletion.external.api.CCAttribute#getAnnotation()
	 */
	public String getAnnotation() {
		// Returned as is, so the description must already be the whole HTML document that the host
		// shows.
		return attribute.getDescription();
	}

}
