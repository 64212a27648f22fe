package ro.dalvetec.contentcompletion.external.ant.element;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.apache.tools.ant.AntTypeDefinition;
import org.apache.tools.ant.ComponentHelper;
import org.apache.tools.ant.Task;

import ro.dalvetec.contentcompletion.external.ant.doc.DocElementRepository;
import ro.dalvetec.exml.ant.core.project.AntProject;

public class ElementsRepository {
	
	private final AntProject project;
	
	private List<TaskElement> taskElements;

	private List<TypeElement> typeElements;

	/**
	 * Constructor.
	 * 
	 * @param project The Ant project.
	 */
	public ElementsRepository(AntProject project) {
		this.project = project;
	}
	
	private void collectTaskAndTypeElements() {
		taskElements = new ArrayList<>();
		typeElements = new ArrayList<>();
		// Fills both lists in one pass; each getter triggers the pass if its list is null, and
		// both are set together, so it runs once.
		ComponentHelper ch = ComponentHelper.getComponentHelper(project);
		if (ch != null) {
			Hashtable<String, AntTypeDefinition> antTypeTable = ch.getAntTypeTable();
			if (antTypeTable != null) {
				for (Map.Entry<String, AntTypeDefinition> definitionEntry : antTypeTable.entrySet()) {
					String typeName = definitionEntry.getKey();
					AntTypeDefinition definition = definitionEntry.getValue();
					Class<?> typeClass = definition.getTypeClass(project);
					Class<?> exposedClass = definition.getExposedClass(project);
					// Definitions whose exposed class cannot be resolved are skipped.
					// Classification uses the exposed class, but the element is built on the type
					// class.
					if (exposedClass != null) {
						boolean isTask = Task.class.isAssignableFrom(exposedClass);
						if (isTask) {
							TaskElement taskElement = new TaskElement(typeName, typeClass, this);
							taskElement.setDocumentationElement(DocElementRepository.getInstance().getDocumentation(typeName));
							taskElements.add(taskElement);
						} else {
							TypeElement typeElement = new TypeElement(typeName, typeClass, this);
							typeElement.setDocumentationElement(DocElementRepository.getInstance().getDocumentation(typeName));
							typeElements.add(typeElement);
						}
					}
				}
			}
		}		
	}

	/**
	 * Returns the task elements.
	 * 
	 * @return The task elements.
	 */
	public List<TaskElement> getTaskElements() {
		if (taskElements == null) {
			collectTaskAndTypeElements();
		}
		return taskElements;
	}
	
	/**
	 * Returns the types.
	 *  
	 * @return The types.
	 */
	public List<TypeElement> getTypeElements() {
		if (typeElements == null) {
			collectTaskAndTypeElements();
		}
		return typeElements;
	}
	
	/**
	 * Get the type elements that extend a specific class.
	 * 
	 * @param typeCls The class of the elements.
	 * @return The type elements that extend a specific class.
	 */
	public List<TypeElement> getTypeElements(Class<?> typeCls) {
		// Returns a new list each call, holding the types whose definition class can be assigned
		// to typeCls, for example every subclass of a given file set class.
		List<TypeElement> typeElems = new ArrayList<>();
		List<TypeElement> allTypeElements = getTypeElements();
		for (TypeElement typeElement : allTypeElements) {
			if (typeCls.isAssignableFrom(typeElement.getDefinitionClass())) {
				typeElems.add(typeElement);
			}
		}
		return typeElems;
	}

	/**
	 * Returns the task element with the given definition class and name,
	 * creating a new one if no such task is known.
	 * 
	 * @param taskCls The task definition class.
	 * @param elementName The task name.
	 * @return The task element.
	 */
	public TaskElement getTaskElement(Class<?> taskCls, String elementName) {
		TaskElement toReturn = null;
		List<TaskElement> allTaskElements = getTaskElements();
		for (TaskElement taskElement : allTaskElements) {
			if (taskCls.equals(taskElement.getDefinitionClass()) && elementName.equals(taskElement.getName())) {
				toReturn = taskElement;
				break;
			}
		}
		// An unknown task gets a fresh element that is not added to the repository, so repeated
		// lookups build new instances each time.
		if (toReturn == null) {
			toReturn = new TaskElement(elementName, taskCls, this);
			toReturn.setDocumentationElement(DocElementRepository.getInstance().getDocumentation(elementName));
		}
		return toReturn;
	}
	
}
