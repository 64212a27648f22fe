/*
 * Stand-in for the editor's Ant core: a plain Ant project, initialised by Ant itself.
 */
package ro.dalvetec.exml.ant.core.project;

import javax.xml.transform.URIResolver;

import org.apache.tools.ant.Project;

/**
 * Ant project of the build file being edited.
 */
public class AntProject extends Project {

	/**
	 * Creates a project that knows Ant's default tasks and types.
	 * 
	 * @param systemID The build file's system ID; the stand-in does not use it.
	 * @param uriResolver URI resolver of the editor; the stand-in does not use it.
	 */
	public AntProject(String systemID, URIResolver uriResolver) {
		init();
	}
}
