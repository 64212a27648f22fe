/*
 * Base class for element definitions that a completion list can show. Subclasses supply their
 * attribute and child lists through collectAttributes and collectChildren. getAttributes and
 * getChildren call these only on first access, sort the result with the shared comparators and
 * cache it. The cache keeps the same list instance, so a caller that changes a returned list
 * changes what later calls return. setDescription wraps text in HTML, adding a base tag when
 * getDocumentationBaseURL gives a value.
 */
package ro.dalvetec.contentcompletion.external.ant.element;

import java.util.Collections;
import java.util.List;

public abstract class AntElement implements IAntElement {

	private static final AntElementComparator ELEMENTS_COMPARATOR = new AntElementComparator();
	
	private static final AntAttributeComparator ATTRS_COMPARATOR = new AntAttributeComparator();
	
	private final String name;
	
	private List<IAntAttribute> attributes;
	
	private List<IAntElement> children;

	/**
	 * Shared with subclasses so they can reach the project's task and type elements when they
	 * build children.
	 */
	protected final ElementsRepository projectElementsRepository;

	private String description = null;

	/**
	 * A flag is used instead of a null check because collectAttributes may return null; without it
	 * a null result would be collected again on every call.
	 */
	private boolean attributesCollected = false;
	
	private boolean childrenCollected = false;
	
	/**
	 * Constructor.
	 * 
	 * @param name The name of the element.
	 * @param projectElementsRepository The project elements repository.
	 */
	public AntElement(String name, ElementsRepository projectElementsRepository) {
		this.name = name;
        this.projectElementsRepository = projectElementsRepository;
	}
	
	@Override
	public String getName() {
		return name;
	}

	@Override
	public final List<IAntAttribute> getAttributes() {
		// The first call runs the subclass collection; later calls return the cached, already
		// sorted list.
		collectAttributesInternal();
		return attributes;
	}

	@Override
	public final List<IAntElement> getChildren() {
		collectChildrenInternal();
		return children;
	}

	@Override
	public boolean hasText() {
		return false;
	}
	
	/**
	 * Collects the element attributes once, using {@link #collectAttributes()},
	 * and sorts them.
	 */
	private void collectAttributesInternal() {
		if (!attributesCollected) {
			attributes = collectAttributes();
			// A null result is not sorted and is returned as null.
			if (attributes != null) {
			Collections.sort(attributes, ATTRS_COMPARATOR);
			}
			attributesCollected = true;
		}
	}
	
	protected abstract List<IAntAttribute> collectAttributes();
	
	/**
	 * Collects the element children once, using {@link #collectChildren()},
	 * and sorts them.
	 */
	private void collectChildrenInternal() {
		if (!childrenCollected) {
			children = collectChildren();
			if (children != null) {				
				// Sorting happens once here, so subclasses may return their lists in any order.
				Collections.sort(children, ELEMENTS_COMPARATOR);
			}
			childrenCollected = true;
		}
	}

	protected abstract List<IAntElement> collectChildren();
	
	@Override
	public String getDescription() {
		return description;
	}
	
	/**
	 * Sets the description of the element.
	 * 
	 * @param description The description of the element.
	 */
	public void setDescription(String description) {
		// Null is stored as is. For example, "Foo" with base URL "B" becomes <html><head><base
		// href="B"/></head><body>Foo</body></html>.
		if (description != null) {
			StringBuilder sb = new StringBuilder();
			sb.append("<html>");
			String documentationBaseURL = getDocumentationBaseURL();
			if (documentationBaseURL != null) {
				sb.append("<head><base href=\"").append(documentationBaseURL).append("\"/></head>");
			}
			sb.append("<body>")
			.append(description)
			.append("</body></html>");
			description = sb.toString();
		}
		this.description = description;		
	}
	
	/**
	 * Returns null here, so descriptions get no head part unless a subclass overrides this.
	 */
	public String getDocumentationBaseURL() {
		return null;
	}

}
