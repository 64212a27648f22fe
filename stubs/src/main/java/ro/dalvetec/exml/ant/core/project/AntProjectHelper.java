/*
 * Stand-in for the editor's Ant core: hands the parsing on to Ant's ProjectHelper2.
 */
package ro.dalvetec.exml.ant.core.project;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Location;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.helper.AntXMLContext;
import org.apache.tools.ant.helper.ProjectHelper2;
import org.apache.tools.ant.util.FileUtils;
import org.apache.tools.ant.util.JAXPUtils;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;

/**
 * Project helper that also parses an {@link AntParserInput}: the build file is read from the
 * input's reader, not from disk, and located by its system ID.
 */
public class AntProjectHelper extends ProjectHelper2 {

	/**
	 * The reference under which ProjectHelper2 keeps its parsing context.
	 */
	private static final String REFID_CONTEXT = "ant.parsing.context";

	/**
	 * @see org.apache.tools.ant.helper.ProjectHelper2#parse(org.apache.tools.ant.Project, java.lang.Object,
	 *      org.apache.tools.ant.helper.ProjectHelper2.RootHandler)
	 */
	@Override
	public void parse(Project project, Object source, RootHandler handler) throws BuildException {
		if (!(source instanceof AntParserInput)) {
			super.parse(project, source, handler);
			return;
		}
		AntParserInput input = (AntParserInput) source;
		String systemID = input.getSystemID();
		AntXMLContext context = project.getReference(REFID_CONTEXT);
		try {
			// Relative imports and the default base directory resolve against the build file.
			if (systemID.startsWith("file:")) {
				context.setBuildFile(new File(FileUtils.getFileUtils().fromURI(systemID)));
			} else {
				context.setBuildFile(new URL(systemID));
			}
			XMLReader parser = JAXPUtils.getNamespaceXMLReader();
			parser.setContentHandler(handler);
			parser.setEntityResolver(handler);
			parser.setErrorHandler(handler);
			parser.setDTDHandler(handler);
			InputSource inputSource = new InputSource(input.getReader());
			inputSource.setSystemId(systemID);
			parser.parse(inputSource);
		} catch (SAXParseException e) {
			throw new BuildException(e.getMessage(), e,
					new Location(e.getSystemId(), e.getLineNumber(), e.getColumnNumber()));
		} catch (SAXException | IOException e) {
			throw new BuildException(e);
		}
	}
}
