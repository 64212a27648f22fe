/*
 * Converts the req text of attribute documentation to a Boolean and back.
 */
package ro.dalvetec.contentcompletion.external.ant.doc;

import javax.xml.bind.annotation.adapters.XmlAdapter;

public class RequiredAttrAdapter extends XmlAdapter<String, Boolean> {

	/**
	 * @see javax.xml.bind.annotation.adapters.XmlAdapter#unmarshal(java.lang.Object)
	 */
	@Override
	public Boolean unmarshal(String v) throws Exception {
		// For example, "YES" and "yes, always" give true, while "no" or a missing value give
		// false.
		return v != null && v.toLowerCase().contains("yes");
	}

	/**
	 * @see javax.xml.bind.annotation.adapters.XmlAdapter#marshal(java.lang.Object)
	 */
	@Override
	public String marshal(Boolean v) throws Exception {
		// true is written as "yes" and false as "no".
		return v ? "yes" : "no";
	}

}
