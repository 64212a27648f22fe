package ro.dalvetec.contentcompletion.external.ant;

import java.io.Reader;
import java.util.Iterator;

import javax.xml.transform.URIResolver;

import org.apache.log4j.Logger;
import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.ProjectHelper;
import org.apache.tools.ant.ProjectHelperRepository;

import ro.dalvetec.contentcompletion.external.ant.element.ElementsRepository;
import ro.dalvetec.contentcompletion.external.ant.element.ProjectElement;
import ro.dalvetec.exml.ant.core.project.AntParserInput;
import ro.dalvetec.exml.ant.core.project.AntProject;
import ro.dalvetec.exml.ant.core.project.AntProjectHelper;
import ro.dalvetec.exml.ant.core.util.AntUtil;

/**
 * Representation of Ant elements model used for content completion hints.
 */
public class AntElementsModel {
	
	/**
	 * Logger for logging.
	 */
	private static final Logger logger = Logger.getLogger(AntElementsModel.class.getName());
	
	static {
		// Register a specific ant project helper
		try{
			// Runs once per class load; a failure is logged and the default helpers stay in place.
			ProjectHelperRepository projectHelperRepository = ProjectHelperRepository.getInstance();
			@SuppressWarnings("unchecked")
			Iterator<ProjectHelper> helpers = projectHelperRepository.getHelpers();
			// Only the first helper is checked, so registration happens when some other helper is
			// first; an empty iterator registers nothing.
			if(helpers != null && helpers.hasNext()){
				ProjectHelper projectHelper = helpers.next();
				if(!(projectHelper instanceof AntProjectHelper)){
					projectHelperRepository.registerProjectHelper(AntProjectHelper.class);
				}
			}
		}catch (Exception e) {
			logger.error("Could not register project helper class! " + e.getMessage());
		}
	}
	
	/**
	 * Ant project built by parsing the provided input data.
	 */
	private final AntProject antProject;
	/**
	 * The project element which is the root element of the hidden Ant 
	 * project's elements tree.
	 */
	private final ProjectElement projectElement;
	
	/**
	 * Creates an elements model of an Ant project.
	 * 
	 * @param reader Character reading stream positioned on the project data.
	 * @param systemID The system ID.
	 * @param uriResolver URI resolver mapping URIs to local XML fragments.
	 */
	public AntElementsModel(Reader reader, String systemID, URIResolver uriResolver){
		antProject = new AntProject(systemID, uriResolver);
		try{
			// A null reader still yields a model built from the unparsed project, so completion
			// falls back to whatever the prepared project holds.
			if(reader != null){
				AntProjectHelper antProjectHelper = new AntProjectHelper();
				AntUtil.prepareProject(antProject, systemID, antProjectHelper);
				
				antProjectHelper.parse(antProject, new AntParserInput(reader, systemID));
			}
		} catch (BuildException e) {
			// A parse failure is logged and the partly parsed project is kept, so a document that
			// does not build yet still gets hints.
			logger.warn(e, e);
		}
		
		
		// Built after parsing so the repository sees everything the parse added to the project.
		projectElement = new ProjectElement(new ElementsRepository(antProject));
	}
	
	/**
	 * Gets the root project element.
	 * 
	 * @return The root element.
	 */
	public ProjectElement getRoot(){
		return projectElement;
	}
	
}
