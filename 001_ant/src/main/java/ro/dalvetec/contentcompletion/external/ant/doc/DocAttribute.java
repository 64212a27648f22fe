/*
 * Holds the documentation for one attribute, as bound by JAXB through direct field access to the
 * child elements nm, dsc and req with no namespace. It exposes these through read-only getters.
 */
package ro.dalvetec.contentcompletion.external.ant.doc;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
public class DocAttribute {

	@XmlElement(name = "nm", namespace = "")
	private String name;

	@XmlElement(name = "dsc", namespace = "")
	private String description;
 
	/**
	 * Read through RequiredAttrAdapter, so any req text that contains "yes" in any case becomes
	 * true.
	 */
	@XmlElement(name = "req", namespace = "")
	@XmlJavaTypeAdapter(RequiredAttrAdapter.class)
	private Boolean required;

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @return the required
	 */
	public Boolean isRequired() {
		return required;
	}
	
	
}
