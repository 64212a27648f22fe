package ro.dalvetec.contentcompletion.external.ant.doc;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * Documentation of a task, type or nested element. JAXB binds fields directly, so the short
 * element names below must match the documentation XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class DocElement {

	/**
	 * The empty namespace binds every field to an unqualified element.
	 */
	@XmlElement(name = "nm", namespace = "")
	private String name;

	@XmlElement(name = "dsc", namespace = "")
	private String description;

	@XmlElement(name = "att", namespace = "")
	private List<DocAttribute> attributes;

	@XmlElement(name = "el", namespace = "")
	private List<DocElement> children;

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Returns the documentation of an attribute.
	 * 
	 * @param name The attribute name.
	 * @return The attribute documentation or <code>null</code> if there is none.
	 */
	public DocAttribute getAttribute(String name) {
		// JAXB leaves the list null when the XML has no att elements. Names match
		// case-sensitively, the first of duplicate names wins, and a null name throws.
		if (attributes != null) {
			for (DocAttribute attribute : attributes) {
				if (name.equals(attribute.getName())) {
					return attribute;
				}
			}
		}
		return null;
	}

	/**
	 * Returns the documentation of a nested element.
	 * 
	 * @param name The nested element name.
	 * @return The nested element documentation or <code>null</code> if there is none.
	 */
	public DocElement getChild(String name) {
		// Same rules as getAttribute. There is no getter for the name, so the field is read
		// directly.
		if (children != null) {
			for (DocElement child : children) {
				if (name.equals(child.name)) {
					return child;
				}
			}
		}
		return null;
	}
}
