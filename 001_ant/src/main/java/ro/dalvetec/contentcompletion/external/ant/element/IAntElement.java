package ro.dalvetec.contentcompletion.external.ant.element;

import java.util.List;

/**
 * Element, task or type.
 */
public interface IAntElement {

	/**
	 * Returns the name of the element.
	 * For example: target.
	 * 
	 * @return The name of the element.
	 */
	public String getName();
	
	/**
	 * Returns the attributes of the element.
	 * 
	 * @return The attributes of the element.
	 */
	public List<IAntAttribute> getAttributes();

	/**
	 * Returns the children of the element.
	 * 
	 * @return The children of the element.
	 */
	public List<IAntElement> getChildren(); 
	
	/**
	 * Returns <code>true</code> if the element has text inside it.
	 * 
	 * @return <code>true</code> if the element has text inside it.
	 */
	public boolean hasText();

	/**
	 * @return The type.
	 */
	public AntElementType getType();
	
	/**
	 * Returns the description of the element.
	 * 
	 * @return The description of the element.
	 */
	public String getDescription();

}
