package ro.dalvetec.contentcompletion.external.ant.element;

/**
 * Attribute of an element.
 */
public interface IAntAttribute {
	
	/**
	 * Returns the attribute name.
	 * 
	 * @return The attribute name.
	 */
	public String getName();
	
	/**
	 * Returns the possible values of the attribute.
	 * 
	 * @return The possible values of the attribute.
	 * <code>null</code> is returned if this attribute does not
	 * contain possible values.
	 */
	public String[] getPossibleValues();
	
	/**
	 * Returns <code>true</code> if this attribute can have multiple values.
	 * 
	 * @return <code>true</code> if this attribute can have multiple values.
	 */
	public boolean hasMultipleValues();
	
	/**
	 * Returns the description of the attribute.
	 * 
	 * @return The description of the attribute.
	 */
	public String getDescription();

	public void setDescription(String description);
}
