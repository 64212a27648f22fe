/*
 * Stand-in for the editor's Ant core: the input that AntProjectHelper parses.
 */
package ro.dalvetec.exml.ant.core.project;

import java.io.Reader;

/**
 * The text of a build file being edited, with its system ID.
 */
public class AntParserInput {

	private final Reader reader;

	private final String systemID;

	/**
	 * Constructor.
	 * 
	 * @param reader The build file's text.
	 * @param systemID The build file's system ID.
	 */
	public AntParserInput(Reader reader, String systemID) {
		this.reader = reader;
		this.systemID = systemID;
	}

	/**
	 * @return The build file's text.
	 */
	public Reader getReader() {
		return reader;
	}

	/**
	 * @return The build file's system ID.
	 */
	public String getSystemID() {
		return systemID;
	}
}
