package ro.dalvetec.contentcompletion.external.ant.element;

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
   * Possible value, <code>null</code> if unrestricted.
   */
  private final String[] possibleValues;
  /**
   * <code>true</code> if this attribute can accept multiple values.
   */
  private boolean hasMultipleValues;
  /**
   * Attribute description.
   */
  private String description;
  /**
   * Documentation base URL.
   */
  private String docBaseURL;

  /**
   * Constructor.
   * 
   * @param name Attribute name.
   */
  public AntAttribute(String name) {
    // A single-name attribute has unrestricted values, so possible values stay null.
    this(name, null);
  }
  
  /**
   * Constructor.
   * 
   * @param name Attribute name.
   * @param possibleValues Possible values, null if indefinite.
   */
  public AntAttribute(String name, String[] possibleValues) {
    this.name = name;
    // The array is kept by reference and handed out as is by getPossibleValues.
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
    if (description != null) {
      StringBuilder sb = new StringBuilder();
      sb.append("<html>");
      if (docBaseURL != null) {
        sb.append("<head><base href=\"").append(docBaseURL).append("\"/></head>");
      }
      sb.append("<body>").append(description).append("</body></html>");
      description = sb.toString();
    }
    // A non-null description is wrapped in an HTML document, so the doc base URL must be set
    // before this call to get a base element. A null description is stored as null.
    this.description = description;
  }
  
  /**
   * Set the documentation base URL.
   * 
   * @param docBaseURL The documentation base URL to set.
   */
  public void setDocumentationBaseURL(String docBaseURL) {
    this.docBaseURL = docBaseURL;
  }
  
  /**
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {
    // An array is concatenated directly, so this prints its identity, not its elements.
    return "ANT Attr: " + getName() + " vals: " + getPossibleValues();
  }
}
