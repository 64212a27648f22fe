package ro.dalvetec.contentcompletion.external.ant.element;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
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
  private static final Logger logger = LogManager.getLogger(ClassElement.class.getName());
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
   * Documentation element associated with this element, can be null.
   */
  private DocElement docElement;

  private static final String REFID_ATTR_NAME = "refid";
  private static final String ID_ATTR_NAME = "id";

  /**
   * Constructor.
   * 
   * @param name Rule name.
   * @param definitionClass Class describing this element.
   * @param projectElementsRepository The repository for task and type elements defined
   * at project level.
   */
  public ClassElement(String name, Class<?> definitionClass, ElementsRepository projectElementsRepository) {
    super(name, projectElementsRepository);
    this.definitionClass = definitionClass;
    // Fixed at construction. A task container lists every project task as a child instead of
    // inspecting its add and create methods.
    this.isTaskContainer = TaskContainer.class.isAssignableFrom(definitionClass);
  }
  
  /**
   * @return The definition class.
   */
  public Class<?> getDefinitionClass() {
    return definitionClass;
  }
  
  /**
   * Collect definition class public methods.
   */
  protected void collectDefinitionClassPublicMethods() {
    // Rebuilt from scratch on each call. If reflection throws, the set keeps whatever was added
    // before the failure, possibly nothing, and stays non-null.
    publicMethods = new HashSet<Method>();

    try {
      Method[] methods = definitionClass.getMethods();
      if (methods != null) {
        publicMethods.addAll(Arrays.asList(methods));
      }

      // Remove the methods from ProjectComponent and TypeAdapter from the list
      removeMethods(ProjectComponent.class);
      // Inherited plumbing such as setters for project, location or task name would otherwise show
      // up as attributes or children.
      removeMethods(TypeAdapter.class);

    } catch (Throwable t) {
      if (logger.isDebugEnabled()) {
        logger.debug("Could not obtain the public methods for: " + definitionClass, t);
      }
    }
  }
  
  @Override
  protected List<IAntAttribute> collectAttributes() {
    // Filled lazily. Attributes and children share the same method set.
    if (publicMethods == null) {
      collectDefinitionClassPublicMethods();
    }
  
    List<IAntAttribute> attributes = new ArrayList<IAntAttribute>();
    boolean encounteredRefID = false;
    boolean encounteredID = false;
    // Set order is unspecified, so several setters that map to one name can arrive in any order.
    // The loop below settles this without depending on that order.
    for (Method method: publicMethods) {

      String methodName = method.getName();
      Class<?> returnType = method.getReturnType();
      Class<?>[] parameterTypes  = method.getParameterTypes();

      if (
          methodName != null
          && methodName.startsWith("set")
          && returnType == void.class
          && parameterTypes != null
          && parameterTypes.length == 1) {

        Class<?> type = parameterTypes[0];
        List<String> values = getAllPossibleValues(type);
        // For example, setSrcDir gives "srcdir". A plain method named "set" gives an empty name
        // and is skipped.
        String attrName = methodName.substring("set".length()).toLowerCase();
        if (!attrName.isEmpty()) {
          boolean addAttribute = true;
          for (Iterator<IAntAttribute> iterator = attributes.iterator(); iterator.hasNext();) {
            IAntAttribute attr = iterator.next();
            if (attrName.equals(attr.getName())) {
              String[] possibleValues = attr.getPossibleValues();
              // Among setters with the same name, one whose type lists values wins. A later setter
              // with values replaces an earlier unrestricted one, and a later one never displaces
              // an attribute that already has values.
              if (possibleValues == null) {
                // Prefer the attribute with known possible values
                iterator.remove();
              } else {
                addAttribute = false;
              }
              
              break;
            }
          }

          if (addAttribute) {
            AntAttribute antAttribute = null;
            if (values != null) { 
              antAttribute = new AntAttribute(attrName, values.toArray(new String[0]));
            } else {
              antAttribute = new AntAttribute(attrName);
            }
            // Add attribute documentation, if available
            if (docElement != null) {
              DocAttribute attributeDoc = docElement.getAttribute(attrName);
              if (attributeDoc != null) {
                antAttribute.setDescription(attributeDoc.getDescription());
                // Relative links in the description resolve against this base. It is set after the
                // description, so it only takes effect for later setDescription calls on this
                // attribute.
                antAttribute.setDocumentationBaseURL("https://ant.apache.org/manual/Tasks/");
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
          antAttribute.setDescription(attributeDoc.getDescription());
          antAttribute.setDocumentationBaseURL("https://ant.apache.org/manual/Tasks/");
        }
      }
      attributes.add(antAttribute);
    }

    return attributes;
  }
  
  @Override
  protected List<IAntElement> collectChildren() {
    if (publicMethods == null) {
      collectDefinitionClassPublicMethods();
    }
    
    List<IAntElement> children = new ArrayList<IAntElement>();
    // The project-level task list is added as is. Text detection through addText is skipped for
    // containers, so hasText stays false for them.
    if (isTaskContainer) {
      // This element can contain tasks, add all the globaly defined tasks
      List<TaskElement> taskElements = projectElementsRepository.getTaskElements();
      children.addAll(taskElements);
    } else {
      Set<String> addedChildren = new HashSet<String>();
      // Check the public methods to extract the children
      for (Method method: publicMethods) {
        String methodName = method.getName();
        Class<?>[] paramTypes  = method.getParameterTypes();
        
        // Any addText(String) marks the element as having text content and is never treated as a
        // child.
        if ("addText".equals(methodName) && paramTypes.length == 1 && String.class.isAssignableFrom(paramTypes[0])) {
          // Text element
          hasText = true;
          continue;
        }
        
        Class<?> returnType = method.getReturnType();
        if (paramTypes.length == 1 && void.class == returnType) {
          // Void method with a single parameter
          if ("add".equals(methodName) || "addConfigured".equals(methodName)) {
            // Method with name "add" or "addConfigured" and one parameter: it can be nested definition of one of the classes implementing the parameter interface
            List<TypeElement> typeElements = projectElementsRepository.getTypeElements(paramTypes[0]);
            if (typeElements != null) {
              for (TypeElement typeElement : typeElements) {
                if (!addedChildren.contains(typeElement.getName())) {
                  children.add(typeElement);
                  addedChildren.add(typeElement.getName());
                }
              }
            }
          } else if (methodName.startsWith("addConfigured")) {
              // This is a add* method with a single parameter
              String childName = methodName.substring("addConfigured".length()).toLowerCase();
              if (!childName.isEmpty() && !addedChildren.contains(childName)) {
                ClassElement nestedElement = createChildElement(childName, paramTypes[0]);
                children.add(nestedElement);
                addedChildren.add(childName);
              }
          } else if (methodName.startsWith("add")) {
            // This is a add* method with a single parameter
            String childName = methodName.substring("add".length()).toLowerCase();
            if (!childName.isEmpty() && !addedChildren.contains(childName)) {
              ClassElement nestedElement = createChildElement(childName, paramTypes[0]);
              children.add(nestedElement);
              addedChildren.add(childName);
            }
          }
        } else if (methodName.startsWith("create") && paramTypes.length == 0 && void.class != returnType) {
          // This is a create* method without parameters
          String childName = methodName.substring("create".length()).toLowerCase();
          if (!childName.isEmpty() && !addedChildren.contains(childName)) {
            ClassElement nestedElement = createChildElement(childName, returnType);
            children.add(nestedElement);
            addedChildren.add(childName);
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
    if (Task.class.isAssignableFrom(defClass)) {
      // Task types are taken from the repository, so task children share the project definitions
      // and doc, and may be null.
      childElem = projectElementsRepository.getTaskElement(defClass, elName);
    } else {
      // NestedElement elements have definition class different than Task.class
      childElem = new NestedElement(elName, defClass, projectElementsRepository);
      if (docElement != null) {
        // The child doc is looked up by element name in this element's doc. It can be null, which
        // clears the description.
        childElem.setDocumentationElement(docElement.getChild(elName));
      }
    }
    return childElem;
  }

  /**
   * Try to get all the possible values for the specified type (enum or Enumerated attribute)
   * 
   * @param type Type of the values.
   * @return The possible values or <code>null</code> if indefinite.
   */
  private List<String> getAllPossibleValues(Class<?> type) {
    List<String> possibleValues = new ArrayList<String>();
    
    try {
      // Enum values use the constant names exactly as declared, with no case change.
      if (Enum.class.isAssignableFrom(type)) {
        // For an enum get the possible values
        Method valuesMethod = type.getMethod("values");

        Enum<?>[] values = (Enum[]) valuesMethod.invoke(null);
        if (values != null) {
          for (Enum<?> constant: values) {
            possibleValues.add(constant.name());
          }
        }
      } else if (EnumeratedAttribute.class.isAssignableFrom(type)) {
        // For enumerated attribute get the possible values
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

    // An empty list is returned as null, so callers treat it the same as unrestricted.
    if (possibleValues.isEmpty()) {
      possibleValues = null;
    }

    return possibleValues;
  }

  @Override
  public boolean hasText() {
    return hasText;
  }
  
  /**
   * Set the documentation element associated with this definition element.
   * 
   * @param docElement The documentation element associated with this definition element to set.
   */
  public void setDocumentationElement(DocElement docElement) {
    this.docElement = docElement;
    if (docElement != null) {
      // The element description follows the doc element. Setting null leaves the earlier
      // description unchanged.
      setDescription(docElement.getDescription());
    }
  }
  
  /**
   * Remove the methods from a certain superclass fromn the set.
   * 
   * @param cls The superclass for which the methods are removed.
   */
  void removeMethods(Class<?> cls) {
    // Only applies when the definition class really extends the given class. Otherwise its methods
    // are unrelated and nothing is removed.
    if (cls.isAssignableFrom(definitionClass)) {
      Method[] methodsToRemove = cls.getMethods();
      for (Iterator<Method> iterator = publicMethods.iterator(); iterator.hasNext();) {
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
   * Evaluates if two methods are the same.
   * 
   * @param m1 First method.
   * @param m2 Second method.
   * @return The equal status.
   */
  private boolean methodEqual(Method m1, Method m2) {
    // Looser than Method.equals: overrides and covariant redeclarations in subclasses still match
    // the base method, so overridden plumbing methods get removed as well.
    boolean equal = m1 == m2;
    if (!equal && m1 != null && m2 != null) {
      if (m1.getName().equals(m2.getName())) {
        // Same name
        Class<?> cl1 = m1.getDeclaringClass();
        Class<?> cl2 = m2.getDeclaringClass();
        if (cl1.isAssignableFrom(cl2) || cl2.isAssignableFrom(cl1)) {
          // Related declaring classes
          Class<?> ret1 = m1.getReturnType();
          Class<?> ret2 = m2.getReturnType();
          if (ret1.isAssignableFrom(ret2) || ret2.isAssignableFrom(ret1)) {
            // Compatible return types
            Class<?>[] params1 = m1.getParameterTypes();
            Class<?>[] params2 = m2.getParameterTypes();
            if (params1.length == params2.length) {
              equal = true;
              for (int i = 0; i < params1.length; i++) {
                // Parameter types must match exactly. An overload with different parameter types
                // is kept.
                if (params1[i] != params2[i]) {
                  equal = false;
                  break;
                }
              }
            }
          }
        }
      }
    }
    return equal;
  }
}
