/*
 * Stand-in for the host editor's content completion API: only the members that the Ant plug-in
 * calls, filled by the host.
 */
package ro.dalvetec.contentcompletion.external.api.context;

import java.util.List;

/**
 * An element of the document around the caret.
 */
public class CtxtElement {

	private final String qName;

	private final List<CtxtAttribute> attributes;

	/**
	 * Constructor.
	 * 
	 * @param qName The qualified name.
	 * @param attributes The attributes already on the element.
	 */
	public CtxtElement(String qName, List<CtxtAttribute> attributes) {
		this.qName = qName;
		this.attributes = attributes;
	}

	/**
	 * @return The qualified name.
	 */
	public String getQName() {
		return qName;
	}

	/**
	 * @return The attributes already on the element.
	 */
	public List<CtxtAttribute> getAttributes() {
		return attributes;
	}
}
