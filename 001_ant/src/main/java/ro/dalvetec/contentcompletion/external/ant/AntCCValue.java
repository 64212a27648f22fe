/*
 * Wraps a single completion value string and returns it unchanged both as the text to insert and
 * as the value.
 */
package ro.dalvetec.contentcompletion.external.ant;

import ro.dalvetec.contentcompletion.external.api.CCValue;

public class AntCCValue implements CCValue {

	private final String value;
	
	public AntCCValue(String value) {
		this.value = value;
	}
	
	public String getInsertString() {
		return value;
	}

	public String getValue() {
		return value;
	}

}
