/*
 * Answers content-completion queries for Ant build files by matching the editor's element stack
 * against a tree of Ant element descriptions rooted at a project element. update must be called
 * first, because it builds the AntElementsModel from the document; until then every query returns
 * null. Each query turns its context into an IAntElement through searchElement, then wraps that
 * element's children, attributes or attribute values in the CC wrapper types. When nothing
 * matches, queries return null rather than an empty list; getAttributes is the exception and
 * returns an empty list when every known attribute is already present.
 */
package ro.dalvetec.contentcompletion.external.ant;

import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import javax.xml.transform.URIResolver;

import ro.dalvetec.contentcompletion.external.ant.element.IAntAttribute;
import ro.dalvetec.contentcompletion.external.ant.element.IAntElement;
import ro.dalvetec.contentcompletion.external.ant.element.ProjectElement;
import ro.dalvetec.contentcompletion.external.api.CCAttribute;
import ro.dalvetec.contentcompletion.external.api.CCElement;
import ro.dalvetec.contentcompletion.external.api.CCValue;
import ro.dalvetec.contentcompletion.external.api.ExternalSchemaManager;
import ro.dalvetec.contentcompletion.external.api.context.CCContext;
import ro.dalvetec.contentcompletion.external.api.context.CtxtAttribute;
import ro.dalvetec.contentcompletion.external.api.context.CtxtElement;

/**
 * ExternalSchemaManager that handle Ant grammars.
 */
public class AntExternalSchemaManager implements ExternalSchemaManager {

    /**
     * Maintains the Ant elements model which is used for content completion hints.
     */
    AntElementsModel model = null;

    /**
     * @see ro.dalvetec.contentcompletion.external.api.ExternalSchemaManager#update(java.io.Reader,
     *      java.lang.String, javax.xml.transform.URIResolver)
     */
    public void update(Reader reader, String systemID, URIResolver uriResolver) {
        // Each call replaces the whole model. With a null reader the model is still built, but
        // without parsing any project data.
        model = new AntElementsModel(reader, systemID, uriResolver);
    }

    /**
     * @see ro.dalvetec.contentcompletion.external.api.ExternalSchemaManager#getRootElements()
     */
    public List<CCElement> getRootElements() {
        // Before update this stays null; after it, the list holds exactly one entry, the project
        // root.
        List<CCElement> roots = null;
        if (model != null) {
            roots = new ArrayList<CCElement>(1);
            roots.add(new AntCCElement(model.getRoot()));
        }
        return roots;
    }

    /**
     * @see ro.dalvetec.contentcompletion.external.api.ExternalSchemaManager#getElements(ro.dalvetec.contentcompletion.external.api.context.
     *      CCContext)
     */
    @SuppressWarnings("unchecked")
    public List<CCElement> getElements(CCContext whatElementsCanGoHereContext) {
        List<CCElement> elements = null;
        Stack<CtxtElement> elementStack;
        IAntElement element;
        List<IAntElement> children;
        if (model != null) {
            elementStack = whatElementsCanGoHereContext.getElementStack();
            // An empty stack means the cursor sits outside any element, so only the root is
            // offered.
            if (elementStack != null && elementStack.isEmpty()) {
                //Case for root elements
                elements = new ArrayList<CCElement>(1);
                elements.add(new AntCCElement(model.getRoot()));
            } else {
                // Resolves the innermost open element; its declared children are the suggestions.
                // If no element matches, or it has no children, the result stays null.
                element = getAntElement(whatElementsCanGoHereContext);
                if (element != null) {
                    children = element.getChildren();
                    if (children != null && children.size() > 0) {
                        elements = new ArrayList<CCElement>(children.size());
                        for (IAntElement iAntElement : children) {
                            elements.add(new AntCCElement(iAntElement));
                        }
                    }
                }
            }
        }
        return elements;
    }

    /**
     * @see ro.dalvetec.contentcompletion.external.api.ExternalSchemaManager#getAttributes(ro.dalvetec.contentcompletion.external.api.context.
     *      CCContext)
     */
    @SuppressWarnings("unchecked")
    public List<CCAttribute> getAttributes(CCContext whatAttributesCanGoHereContext) {
        List<CCAttribute> ccAttributes = null;
        if (model != null) {
            IAntElement element = getAntElement(whatAttributesCanGoHereContext);
            if (element != null) {
                List<IAntAttribute> attrs = element.getAttributes();
                if (attrs != null && attrs.size() > 0) {
                    ccAttributes = new ArrayList<CCAttribute>(attrs.size());
                    // The stack is known to be non-empty here, because searchElement returns null
                    // for an empty stack. peek gives the innermost element, whose start tag is
                    // being completed.
                    CtxtElement currentElement = whatAttributesCanGoHereContext.getElementStack().peek();
                    //Checks if the element doesn't have already the attribute which is searched
                    List<CtxtAttribute> attributes = currentElement.getAttributes();
                    // The list was allocated before filtering, so an element that already carries
                    // every known attribute yields an empty list, not null.
                    for (IAntAttribute attr : attrs) {
                        //Add the attribute only if it is not already added
                        boolean addAttribute = true;
                        if (attributes != null) {
                            for (CtxtAttribute ctxtAttribute : attributes) {
                                // Names are compared case-sensitively against the local name, so
                                // an element that already has dir="x" is not offered dir again.
                                if (attr.getName().equals(ctxtAttribute.getLocalName())) {
                                    addAttribute = false;
                                    break;
                                }
                            }
                        }
                        if (addAttribute) {
                            ccAttributes.add(new AntCCAttribute(attr));
                        }
                    }
                }
            }
        }
        return ccAttributes;
    }

    /**
     * @see ro.dalvetec.contentcompletion.external.api.ExternalSchemaManager#getAttributeValues(ro.dalvetec.contentcompletion.external.api.context.
     *      CCContext)
     */
    public List<CCValue> getAttributeValues(CCContext ctxt) {
        List<CCValue> valuesList = null;
        if (model != null) {
            String[] possibleValues;
            IAntElement element = getAntElement(ctxt);
            if (element != null) {
                String attributeName = ctxt.getAttributeName();
                List<IAntAttribute> attrs = element.getAttributes();
                if (attrs != null && attrs.size() > 0) {
                    for (IAntAttribute attr : attrs) {
                        // Only the first attribute with a matching name is used. The break that
                        // follows stops the search even if that attribute lists no values, and the
                        // result is then null.
                        if (attributeName.equals(attr.getName())) {
                            possibleValues = attr.getPossibleValues();
                            if (possibleValues != null && possibleValues.length > 0) {
                                // Holds one AntCCValue per possible value, in array order.
                                valuesList = new ArrayList<CCValue>();
                                for (String value : possibleValues) {
                                    valuesList.add(new AntCCValue(value));
                                }
                            }
                            break;
                        }
                    }
                }
            }
        }
        return valuesList;
    }

    /**
     * @see ro.dalvetec.contentcompletion.external.api.ExternalSchemaManager#getAttribute(ro.dalvetec.contentcompletion.external.api.context.
     *      CCContext)
     */
    @SuppressWarnings("unchecked")
    public CCAttribute getAttribute(CCContext ctxt) {
        CCAttribute attribute = null;
        if (model != null) {
            // Uses the same lookup as getAttributeValues and returns a wrapper for the first
            // attribute whose name matches exactly, or null.
            IAntElement element = getAntElement(ctxt);
            if (element != null) {
                String attributeName = ctxt.getAttributeName();
                List<IAntAttribute> attrs = element.getAttributes();
                if (attrs != null && attrs.size() > 0) {
                    for (IAntAttribute attr : attrs) {
                        if (attributeName.equals(attr.getName())) {
                            attribute = new AntCCAttribute(attr);
                            break;
                        }
                    }
                }
            }
        }
        return attribute;
    }

    /**
     * @see ro.dalvetec.contentcompletion.external.api.ExternalSchemaManager#getElement(ro.dalvetec.contentcompletion.external.api.context.
     *      CCContext)
     */
    public CCElement getElement(CCContext ctxt) {
        if (model != null) {
            IAntElement element = getAntElement(ctxt);
            if (element != null) {
                // A new wrapper is created on each call, so callers should compare elements by
                // content, not by identity.
                return new AntCCElement(element);
            }
        }
        return null;
    }

    /**
     * Returns the corresponding Ant element of the provided context by searching the 
     * Element Stack of the specified context.
     * 
     * @param context The context.
     * @return The Ant element or <code>null</code> if it doesn't exist.
     */
    private IAntElement getAntElement(CCContext context) {
        return searchElement(context.getElementStack());
    }

    /**
     * Walks the Ant elements tree from the root, following the qualified names
     * found in the element stack.
     * 
     * @param elementStack The context element stack, root first.
     * @return The matching Ant element or <code>null</code> if there is none.
     */
    private IAntElement searchElement(Stack<CtxtElement> elementStack) {
        CtxtElement currentCtxtElement;
        IAntElement element = null, parentElement;
        List<IAntElement> children;
        int stackSize;
        boolean found;
        ProjectElement root;

        // The bottom of the stack, at index 0, is the outermost element and must match the root's
        // name exactly, including any prefix; otherwise the result is null.
        if (!elementStack.isEmpty()) {
            stackSize = elementStack.size();
            root = model.getRoot();
            // For example, the stack [project, target, echo] first checks project against the
            // root, then looks for a target child of the root, then for an echo child of that
            // target.
            currentCtxtElement = elementStack.get(0);

            if (root.getName().equals(currentCtxtElement.getQName())) {
                if (stackSize == 1) {//Return root element
                    element = root;
                } else {
                    parentElement = root;
                    for (int index = 1; index < stackSize; index++) {
                        // Once a level finds no match, the parent becomes null and the walk stops,
                        // so deeper names are never looked up from a missing node.
                        if (parentElement == null) {
                            //It doesn't exist any element by this specification
                            break;
                        }
                        currentCtxtElement = elementStack.get(index);
                        found = false;
                        children = parentElement.getChildren();
                        if (children != null && !children.isEmpty()) {
                            for (IAntElement child : children) {
                                // The first child whose name matches exactly is followed; later
                                // children with the same name are never reached.
                                if (currentCtxtElement.getQName().equals(child.getName())) {
                                    parentElement = child;
                                    found = true;
                                    break;
                                }
                            }
                        }
                        // A miss at any level makes the whole lookup return null, even when a
                        // deeper name exists somewhere else in the tree.
                        if (!found) {
                            parentElement = null;
                        }
                    }
                    element = parentElement;
                }
            }
        }
        return element;
    }
}
