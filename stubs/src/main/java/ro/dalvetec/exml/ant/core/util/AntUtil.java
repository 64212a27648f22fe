/*
 * Stand-in for the editor's Ant core: readies a project for AntProjectHelper.
 */
package ro.dalvetec.exml.ant.core.util;

import org.apache.tools.ant.MagicNames;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.apache.tools.ant.util.FileUtils;

/**
 * Ant project utilities.
 */
public class AntUtil {

	/**
	 * Readies a project to be parsed by a helper, as Ant's launcher does.
	 * 
	 * @param project The project.
	 * @param systemID The build file's system ID.
	 * @param helper The helper that will parse the build file; <code>import</code> needs it.
	 */
	public static void prepareProject(Project project, String systemID, ProjectHelper helper) {
		project.addReference(ProjectHelper.PROJECTHELPER_REFERENCE, helper);
		if (systemID != null && systemID.startsWith("file:")) {
			project.setUserProperty(MagicNames.ANT_FILE, FileUtils.getFileUtils().fromURI(systemID));
		}
	}
}
