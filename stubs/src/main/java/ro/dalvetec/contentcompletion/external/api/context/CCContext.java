/*
 * Stand-in for the host editor's content completion API: only the members that the Ant plug-in
 * calls, filled by the host.
 */
package ro.dalvetec.contentcompletion.external.api.context;

import java.util.Stack;

/**
 * Where the caret is: the elements around it and the attribute being edited.
 */
public class CCContext {

	private final Stack<CtxtElement> elementStack;

	private final String attributeName;

	/**
	 * Constructor.
	 * 
	 * @param elementStack The elements around the caret, root first.
	 * @param attributeName The attribute being edited, or <code>null</code>.
	 */
	public CCContext(Stack<CtxtElement> elementStack, String attributeName) {
		this.elementStack = elementStack;
		this.attributeName = attributeName;
	}

	/**
	 * @return The elements around the caret, root first.
	 */
	public Stack<CtxtElement> getElementStack() {
		return elementStack;
	}

	/**
	 * @return The attribute being edited, or <code>null</code>.
	 */
	public String getAttributeName() {
		return attributeName;
	}
}
