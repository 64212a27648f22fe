/*
 * Stand-in for the host editor's content completion API: only the members that the Ant plug-in
 * calls, filled by the host.
 */
package ro.dalvetec.contentcompletion.external.api.context;

/**
 * An attribute already on an element of the document.
 */
public class CtxtAttribute {

	private final String localName;

	/**
	 * Constructor.
	 * 
	 * @param localName The local name.
	 */
	public CtxtAttribute(String localName) {
		this.localName = localName;
	}

	/**
	 * @return The local name.
	 */
	public String getLocalName() {
		return localName;
	}
}
