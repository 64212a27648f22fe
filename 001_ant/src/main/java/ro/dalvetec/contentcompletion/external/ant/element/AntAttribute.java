package ro.dalvetec.contentcompletion.external.ant.element;

import java.util.Arrays;

/**
 * General purpose ANT attribute.
 * @see ro.dalvetec.contentcompletion.external.ant.element.IAntAttribute
 */
public class AntAttribute implements IAntAttribute {
	
	/**
	 * Attribute name.
	 */
	private final String name;
	
	/**
	 * <code>true</code> if this attribute can accept multiple values.
	 */
	private boolean hasMultipleValues;

	/**
	 * Holds the HTML-wrapped form built by setDescription, not the raw text passed in.
	 */
	private String description;
	
	/**
	 * Possible value, <code>null</code> if unrestricted.
	 */
	private final String[] possibleValues;

	/**
	 * Base URL against which the relative links from the description are resolved.
	 */
	private String docBaseURL;

	/**
	 * Constructor.
	 * 
	 * @param name The name of the attribute.
	 */
	public AntAttribute(String name) {
		this(name, null);
	}
	
	/**
	 * Constructor.
	 * 
	 * @param name The name of the attribute.
	 * @param possibleValues The possible values of the attribute.
	 */
	public AntAttribute(String name, String[] possibleValues) {
		this.name = name;
		this.possibleValues = possibleValues;
	}
	
	@Override
	public String getName() {
		return name;
	}

	@Override
	public String[] getPossibleValues() {
		return possibleValues;
	}
	
	@Override
	public boolean hasMultipleValues() {
		return hasMultipleValues;
	}

	public void setHasMultipleValues(boolean hasMultipleValues) {
		this.hasMultipleValues = hasMultipleValues;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public void setDescription(String description) {
		// Wraps the text as an HTML document; the base URL, if set, must be given before this call
		// because it is read only here. A null description is stored as null.
		if (description != null) {
			StringBuilder sb = new StringBuilder();
			sb.append("<html>");
			if (docBaseURL != null) {
				sb.append("<head><base href=\"").append(docBaseURL).append("\"/></head>");
			}
			sb.append("<body>")
			.append(description)
			.append("</body></html>");
			description = sb.toString();
		}
		this.description = description;		
	}
	
	/**
	 * Takes effect only for later setDescription calls; an already stored description keeps its
	 * old base.
	 */
	public void setDocumentationBaseURL(String docBaseURL) {
		this.docBaseURL = docBaseURL;
	}
	
	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "ANT Attr: " + getName() + " vals: " + Arrays.toString(getPossibleValues());
	}
}
