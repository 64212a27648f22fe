package ro.dalvetec.contentcompletion.external.ant.element;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.apache.tools.ant.ProjectComponent;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.TaskContainer;
import org.apache.tools.ant.TypeAdapter;
import org.apache.tools.ant.types.EnumeratedAttribute;

import ro.dalvetec.contentcompletion.external.ant.doc.DocAttribute;
import ro.dalvetec.contentcompletion.external.ant.doc.DocElement;

/**
 * ANT element definition having a class implementing the behavior.
 *
 */
public abstract class ClassElement extends AntElement {
	
	/**
	 * Logger for logging.
	 */
	private static final Logger logger = Logger.getLogger(ClassElement.class.getName());	

	/**
	 * Java class describing this ANT element.
	 */
	private final Class<?> definitionClass;
	
	/**
	 * Public definition class methods.
	 */
	protected Set<Method> publicMethods = null;
	
	/**
	 * <code>true</code> if the element has text.
	 */
	private boolean hasText = false;
	
	/**
	 * <code>true</code> if the definition class is a task container.
	 */
	private final boolean isTaskContainer;
	
	/**
	 * Documentation element that describes this element.
	 */
	private DocElement docElement;

	private static final String REFID_ATTR_NAME = "refid";
	private static final String ID_ATTR_NAME = "id";
	
	/**
	 * Constructor.
	 * 
	 * @param name The name of the element and the class of the element.
	 * @param definitionClass The definition class.
	 * @param projectElementsRepository The project elements repository.
	 */
	public ClassElement(String name, Class<?> definitionClass, 
			ElementsRepository projectElementsRepository) {
		super(name, projectElementsRepository);
		this.definitionClass = definitionClass;
		isTaskContainer = TaskContainer.class.isAssignableFrom(definitionClass);
	}
	
	/**
	 * @return The definition class.
	 */
	public Class<?> getDefinitionClass() {
		return definitionClass;
	}
	
	
	/**
	 * Collects all the public methods of the class.
	 */
	protected void collectDefinitionClassPublicMethods() {		
		// Any failure while reading methods leaves this set partly filled rather than null, so
		// collection is not retried.
		publicMethods = new HashSet<>();
		try {
			Method[] methods = definitionClass.getMethods();
			if (methods != null) {
				publicMethods.addAll(Arrays.asList(methods));
			}
			// Drops methods inherited from Ant's base component classes so their setters and
			// adders are not offered as attributes or children.
			removeMethods(ProjectComponent.class);
			removeMethods(TypeAdapter.class);
		} catch (Throwable t) {
			if (logger.isDebugEnabled()) {
				logger.debug("Could not obtain the public methods for: " + definitionClass, t);
			}
		}
	}

	@Override
	protected List<IAntAttribute> collectAttributes() {
		// Go through all the set methods of the task object.
		if (publicMethods == null) {
			collectDefinitionClassPublicMethods();
		}
		List<IAntAttribute> attributes = new ArrayList<>();
		boolean encounteredRefID = false;
		boolean encounteredID = false;
		for (Method method : publicMethods) {
			String methodName = method.getName();
			Class<?> returnType = method.getReturnType();
			Class<?>[] parameterTypes = method.getParameterTypes();

			// A public void setter with exactly one argument counts as an attribute; the name is
			// lowercased, so setDestDir gives "destdir".
			if (methodName != null
					&& methodName.startsWith("set")
					&& returnType == void.class
					&& parameterTypes != null
					&& parameterTypes.length == 1) {
				// This is an attribute.
				Class<?> type = parameterTypes[0];

				List<String> values = getAllPossibleValues(type);
				String attrName = methodName.substring("set".length()).toLowerCase();
				// Skips a bare "set" method, which would give an empty name.
				if (!attrName.isEmpty()) {
					boolean addAttribute = true;
					// Overloaded setters yield the same name; the first one that lists possible
					// values is kept and a value-less duplicate is replaced.
					Iterator<IAntAttribute> iterator = attributes.iterator();
					while (iterator.hasNext()) {
						IAntAttribute attr = iterator.next();
						// Test if we already have an attribute with the same name
						if (!attrName.equals(attr.getName())) {
							continue;
						}
						
						String[] possibleValues = attr.getPossibleValues();
						if (possibleValues == null) {
							// This means that the previous attr does not have any
							// possible values. Use this one instead.
							iterator.remove();
						} else {
							addAttribute = false;
						}
						break;
					}
					
					if (addAttribute) {
						AntAttribute antAttribute = null; 
						if (values != null) {
							antAttribute = new AntAttribute(attrName, values.toArray(new String[0]));
						} else {
							antAttribute = new AntAttribute(attrName);
						}
						if (docElement != null) {
							DocAttribute attributeDoc = docElement.getAttribute(attrName);
							if (attributeDoc != null) {
								// Relative links in the documentation are resolved against the online Ant manual.
								antAttribute.setDocumentationBaseURL("https://ant.apache.org/manual/Tasks/");
								antAttribute.setDescription(attributeDoc.getDescription());
							}
						}
						attributes.add(antAttribute);
						
						if (REFID_ATTR_NAME.equals(attrName)) {
							encounteredRefID = true;
						} 
						if (ID_ATTR_NAME.equals(attrName)) {
							encounteredID = true;
						}
					}
				}
			}
		}

		// An element that accepts refid should also offer id, even when it has no id setter.
		if (!encounteredID && encounteredRefID) {
			// When refid is an allowed attribute we also need to have an 'id' attribute
			AntAttribute antAttribute = new AntAttribute(ID_ATTR_NAME);
			// Add id attribute documentation, if available
			if (docElement != null) {
				DocAttribute attributeDoc = docElement.getAttribute(ID_ATTR_NAME);
				if (attributeDoc != null) {
					antAttribute.setDocumentationBaseURL("https://ant.apache.org/manual/Tasks/");
					antAttribute.setDescription(attributeDoc.getDescription());
				}
			}
			attributes.add(antAttribute);
		}
		return attributes;
	}

	@Override
	protected List<IAntElement> collectChildren() {
		// Go through all the add/create/addConfigured methods of the task object.
		if (publicMethods == null) {
			collectDefinitionClassPublicMethods();
		}
		
		List<IAntElement> children = new ArrayList<>();

		// A task container accepts any task, so every known task is offered and reflection is
		// skipped.
		if (isTaskContainer) {
			children.addAll(projectElementsRepository.getTaskElements());
		} else {
			// The object is not a task container.
			// Find all its children using reflections.
			
			// Use a set to add the children elements so we avoid duplicates.
			Set<String> addedChildren = new HashSet<>();

			for (Method method : publicMethods) {
				String methodName = method.getName();
				
				// Parameter types.
				Class<?>[] paramTypes = method.getParameterTypes();

				// Test if the element support text.
				if ("addText".equals(methodName) 
						&& paramTypes.length == 1
						&& String.class.isAssignableFrom(paramTypes[0])) {
					// The ClassElement element has text
					hasText = true;
					continue;
				}

				
				// Return type.
				Class<?> returnType = method.getReturnType();

				if (paramTypes.length == 1 && void.class == returnType) {
					// Plain add or addConfigured takes any registered type assignable to the
					// parameter, and each type appears under its own name.
					if ("add".equals(methodName) || "addConfigured".equals(methodName)) {
						// Any type assignable to the parameter type is accepted.
						// The name of the element is TYPE:
						// <target ...>
						//    <TYPE ....>
						List<TypeElement> typeElements = projectElementsRepository.getTypeElements(paramTypes[0]);
						if (typeElements != null) {
							for (TypeElement typeElement : typeElements) {
								if (!addedChildren.contains(typeElement.getName())) {
									children.add(typeElement);
									addedChildren.add(typeElement.getName());
								}
							}
						}
						continue;
					} else if (methodName.startsWith("addConfigured")) {
						// The name of the element (will be all lowercase):
						// <target ...>
						//    <SOMETHING> ....</SOMETHING>
						// </target>
						String elName = methodName.substring("addConfigured".length()).toLowerCase();
						if (!elName.isEmpty() && !addedChildren.contains(elName)) {
							ClassElement nestedElement = createChildElement(elName, paramTypes[0]);
							children.add(nestedElement);
							addedChildren.add(elName);
						}
					} else if (methodName.startsWith("add")) {
						// The name of the element (will be all lowercase):
						// <target ...>
						//    <SOMETHING> ....</SOMETHING>
						// </target>
						String elName = methodName.substring("add".length()).toLowerCase();
						if (!elName.isEmpty() && !addedChildren.contains(elName)) {
							ClassElement nestedElement = createChildElement(elName, paramTypes[0]);
							children.add(nestedElement);
							addedChildren.add(elName);
						}
					}
				} else if (methodName.startsWith("create")) {
					// A no-argument create method with a return value defines the child through
					// its return type, so createClasspath gives "classpath".
					if (paramTypes.length == 0 && void.class != returnType) {
						// The method returns the object of that type.
						// ZipFileSet zipfileset = createSomething()
						String elName = methodName.substring("create".length()).toLowerCase();
						if (!elName.isEmpty() && !addedChildren.contains(elName)) {
							ClassElement nestedElement = createChildElement(elName, returnType);
							children.add(nestedElement);
							addedChildren.add(elName);
						}
					}
				}

			}
		}
		return children;
	}
	
	/**
	 * Create a new instance of ClassElement for the specified element
	 * 
	 * @param elName Element name
	 * @param defClass Element definition class. 
	 * @return New ClassElement instance for the specified element.
	 */
	private ClassElement createChildElement(String elName, Class<?> defClass) {
		ClassElement childElem = null;
		// Task classes reuse the repository's task element; other classes become nested elements
		// that take their documentation from this element's matching child entry.
		if (Task.class.isAssignableFrom(defClass)) {
			childElem = projectElementsRepository.getTaskElement(defClass, elName);
		} else {
			childElem = new NestedElement(elName, defClass, projectElementsRepository);
			if (docElement != null) {
				childElem.setDocumentationElement(docElement.getChild(elName));
			}
		}
		return childElem;
	}
	
	/**
	 * Returns enum constant names or the values of an EnumeratedAttribute, and null when there are
	 * none or reflection fails, so callers can tell "no values" by null.
	 */
	private List<String> getAllPossibleValues(Class<?> type) { 
		List<String> possibleValues = new ArrayList<>();
		try {
			if (Enum.class.isAssignableFrom(type)) {
				Method valuesMethod = type.getMethod("values");
				Enum<?>[] values = (Enum<?>[]) valuesMethod.invoke(null);
				if (values != null) {
					for (Enum<?> constant : values) {
						possibleValues.add(constant.name());
					}
				}
			} else if (EnumeratedAttribute.class.isAssignableFrom(type)) {
				// Needs a public no-argument constructor; otherwise the exception is caught and
				// null is returned.
				EnumeratedAttribute enumAttr = (EnumeratedAttribute) type.newInstance();
				String[] values = enumAttr.getValues();
				if (values != null) {
					possibleValues.addAll(Arrays.asList(values));
				}
			}
		} catch (Throwable t) {
			if (logger.isDebugEnabled()) {
				logger.debug("Could not obtain the set of accepted values for: " + type, t);
			}
		}
		if (possibleValues.isEmpty()) {
			possibleValues = null;
		}
		return possibleValues;
	}
	
	/**
	 * Returns <code>true</code> if the element has text inside it.
	 * 
	 * @return <code>true</code> if the element has text inside it.
	 */
	@Override
	public boolean hasText() {
		// The flag is set while the children are collected.
		getChildren();
		return hasText;
	}
	
	/**
	 * Sets the task documentation element.
	 * 
	 * @param docElement The task documentation element.
	 */
	public void setDocumentationElement(DocElement docElement) {
		this.docElement = docElement;
		if (docElement != null) {
			// Description.
			setDescription(docElement.getDescription());
		}
	}

	/**
	 * Remove methods from definition class which have the same name, return type and 
	 * parameter types as the methods of the given class.
	 * 
	 * @param cls the given class to remove, only if is assignable to definition class
	 */
	void removeMethods(Class<?> cls) {
		// Only applies when the definition class extends the given class; otherwise nothing is
		// removed.
		if (cls.isAssignableFrom(definitionClass)) {
			Method[] methodsToRemove = cls.getMethods();
			Iterator<Method> iterator = publicMethods.iterator();
			while (iterator.hasNext()) {
				Method method = iterator.next();
				for (int i = 0; i < methodsToRemove.length; i++) {
					if (methodEqual(method, methodsToRemove[i])) {
						iterator.remove();
						break;
					}
				}
			}
		}
	}
	
	/**
	 * @param m1 Method.
	 * @param m2 Method.
	 * @return <code>true</code> if : 
	 * <ul>
	 * <li><code>m1 == m2</code>, or</li>
	 * <li><code>m1.name == m2.name</code> and</li>
	 * <li><code>m1.declaringClass</code> & <code>m2.declaringClass</code>
	 *     have subclass relationship and</li>
	 * <li><code>m1.returnType</code> & <code>m2.returnType</code>
	 *     have subclass relationship and</li>
	 * <li><code>m1.params</code> & <code>m2.params</code>
	 *     have the same types</li>
	 * </ul>
	 * <code>false</code> otherwise.
	 */
	private boolean methodEqual(Method m1, Method m2) {
		// Overridden or covariant methods match by name, related declaring and return types, and
		// identical parameter types, so overrides of base-class methods are removed as well.
		boolean equal = m1 == m2;
		if (!equal && m1 != null && m2 != null) {
			if (m1.getName().equals(m2.getName())) {
				Class<?> cl1 = m1.getDeclaringClass();
				Class<?> cl2 = m2.getDeclaringClass();
				if (cl1.isAssignableFrom(cl2) || cl2.isAssignableFrom(cl1)) {
					Class<?> ret1 = m1.getReturnType();
					Class<?> ret2 = m2.getReturnType();
					if (ret1.isAssignableFrom(ret2) || ret2.isAssignableFrom(ret1)) {
						Class<?>[] params1 = m1.getParameterTypes();
						Class<?>[] params2 = m2.getParameterTypes();						
						if (params1.length == params2.length) {
							for (int i = 0; i < params1.length; i++) {
								if (params1[i] != params2[i]) {
									return false;
								}
							}
							return true;
						}
					}
				}
			}
		}
		return equal;
	}	
}
