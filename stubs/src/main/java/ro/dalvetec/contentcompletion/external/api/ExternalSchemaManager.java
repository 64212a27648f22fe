/*
 * Stand-in for the host editor's content completion API: only the members that the Ant plug-in
 * implements or calls.
 */
package ro.dalvetec.contentcompletion.external.api;

import java.io.Reader;
import java.util.List;

import javax.xml.transform.URIResolver;

import ro.dalvetec.contentcompletion.external.api.context.CCContext;

/**
 * Schema manager that a plug-in hands to the editor's content completion engine.
 */
public interface ExternalSchemaManager {

	/**
	 * Reads the document being edited again.
	 * 
	 * @param reader The document's content.
	 * @param systemID The document's system ID.
	 * @param uriResolver URI resolver mapping URIs to local XML fragments.
	 */
	public void update(Reader reader, String systemID, URIResolver uriResolver);

	/**
	 * @return The elements that may be the document's root.
	 */
	public List<CCElement> getRootElements();

	/**
	 * @param ctxt The context at the caret.
	 * @return The elements that may go there.
	 */
	public List<CCElement> getElements(CCContext ctxt);

	/**
	 * @param ctxt The context at the caret.
	 * @return The attributes that may go on the current element.
	 */
	public List<CCAttribute> getAttributes(CCContext ctxt);

	/**
	 * @param ctxt The context at the caret, naming the attribute.
	 * @return The values that the attribute may take.
	 */
	public List<CCValue> getAttributeValues(CCContext ctxt);

	/**
	 * @param ctxt The context at the caret, naming the attribute.
	 * @return The named attribute of the current element.
	 */
	public CCAttribute getAttribute(CCContext ctxt);

	/**
	 * @param ctxt The context at the caret.
	 * @return The current element.
	 */
	public CCElement getElement(CCContext ctxt);
}
