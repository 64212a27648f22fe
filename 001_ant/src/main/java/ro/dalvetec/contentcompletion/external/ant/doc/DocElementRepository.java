package ro.dalvetec.contentcompletion.external.ant.doc;

import java.net.URL;

import javax.xml.bind.JAXBContext;
import javax.xml.transform.stream.StreamSource;

import org.apache.log4j.Logger;

/**
 * Documentation of the Ant tasks and types, read once from the documentation data file.
 */
public class DocElementRepository {

	/**
	 * Logger for logging.
	 */
	private static final Logger logger = Logger.getLogger(DocElementRepository.class.getName());

	/**
	 * The documentation data file: a root element whose nested elements document the tasks and
	 * types.
	 */
	private static final String DOCUMENTATION_FILE = "antdoc.xml";

	/**
	 * Created lazily under the lock of getInstance.
	 */
	private static DocElementRepository instance;

	/**
	 * The root of the documentation, <code>null</code> if it could not be read.
	 */
	private DocElement root;

	private DocElementRepository() {
		try {
			// The name is resolved relative to this class's package. If the file is missing, url
			// is null and the NPE lands in the catch below.
			URL url = DocElementRepository.class.getResource(DOCUMENTATION_FILE);
			// Unmarshalling with a declared type lets any root element name bind to DocElement.
			root = JAXBContext.newInstance(DocElement.class).createUnmarshaller()
					.unmarshal(new StreamSource(url.toString()), DocElement.class).getValue();
		} catch (Exception e) {
			// Not rethrown: root stays null and every lookup answers null.
			logger.error("Could not read the Ant documentation! " + e.getMessage(), e);
		}
	}

	/**
	 * @return The documentation repository.
	 */
	public static synchronized DocElementRepository getInstance() {
		// The instance is kept even when reading failed, so reading is never retried.
		if (instance == null) {
			instance = new DocElementRepository();
		}
		return instance;
	}

	/**
	 * Returns the documentation of a task or type.
	 * 
	 * @param name The task or type name.
	 * @return The documentation or <code>null</code> if there is none.
	 */
	public DocElement getDocumentation(String name) {
		return root != null ? root.getChild(name) : null;
	}
}
