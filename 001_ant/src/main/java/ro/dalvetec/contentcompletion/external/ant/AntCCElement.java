/*
 * Adapts one Ant element description to the content-completion element interface by passing its
 * name, description and attributes through to the wrapped IAntElement. Each call reads the wrapped
 * element again and builds fresh wrappers, so results follow whatever that element reports. The
 * content type is derived from whether the element accepts text and whether it lists children.
 */
package ro.dalvetec.contentcompletion.external.ant;

import java.util.ArrayList;
import java.util.List;

import ro.dalvetec.contentcompletion.external.ant.element.IAntAttribute;
import ro.dalvetec.contentcompletion.external.ant.element.IAntElement;
import ro.dalvetec.contentcompletion.external.api.CCAttribute;
import ro.dalvetec.contentcompletion.external.api.CCElement;

/**
 * CCElement wrapper for Ant project element.
 */
public class AntCCElement implements CCElement {

	/**
	 * The wrapped element.
	 */
	private final IAntElement element;

	/**
	 * CCElement wrapper for Ant project element.
	 * 
	 * @param element The {@link IAntElement} element which is wrapped.
	 */
	public AntCCElement(IAntElement element) {
		this.element = element;
	}

	/**
	 * @see ro.dalvetec.contentcompletion.external.api.CCElement#getQName()
	 */
	public String getQName() {
		return element.getName();
	}

	/**
	 * @see ro.dalvetec.contentcompletion.external.api.CCElement#getAnnotation()
	 */
	public String getAnnotation() {
		return element.getDescription();
	}

	/**
	 * @see ro.dalvetec.contentcompletion.external.api.CCElement#getAttributes()
	 */
	public List<CCAttribute> getAttributes() {
		// Stays null when the wrapped element reports no attribute list, so callers see null
		// rather than an empty list; an empty source list gives an empty result.
		List<CCAttribute> attributes = null;
		List<IAntAttribute> attrs = element.getAttributes();
		if (attrs != null) {
			attributes = new ArrayList<CCAttribute>(attrs.size());
			for (IAntAttribute iAntAttribute : attrs) {
				// Each Ant attribute gets its own AntCCAttribute wrapper, kept in source order.
				attributes.add(new AntCCAttribute(iAntAttribute));
			}
		}
		return attributes;
	}

	public ContentType getContentType() {
		final ContentType ct;
		final List<IAntElement> children = element.getChildren();
		// A null child list counts as having children, so such an element is reported as
		// ELEMENT_ONLY, or MIXED if it also takes text; only an explicitly empty list can lead to
		// EMPTY.
		final boolean hasChildren = children == null || children.size() > 0;
		final boolean hasText = element.hasText();
		// Text alone is enough for MIXED, so this branch and the next give the same result;
		// children without text give ELEMENT_ONLY, and neither gives EMPTY.
		if (hasText && hasChildren) {
			ct = CCElement.ContentType.MIXED;
		} else if (hasText) {
			ct = CCElement.ContentType.MIXED;
		} else if (hasChildren) {
			ct = CCElement.ContentType.ELEMENT_ONLY;
		} else {
			ct = CCElement.ContentType.EMPTY;
		}
		return ct;
	}

	/**
	 * 
	 * @return The wrapped Ant element.
	 */
	public IAntElement getWrappedElement() {
		return element;
	}

}
