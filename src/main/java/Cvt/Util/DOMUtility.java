package Cvt.Util;

import Cvt.Logging.Loggeur;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Reads an XML file into a DOM document and writes it back (library indexes).
 */
public class DOMUtility {
	private static DOMUtility _instance = null;

	private DOMUtility() {
	}

	public static synchronized DOMUtility getInstance() {
		if (_instance == null)
			_instance = new DOMUtility();
		return _instance;
	}

	/**
	 * The document of the file, without comments and blank text between tags, so that the first
	 * child of the document is its root element. Null when the file can't be read or parsed.
	 */
	public Document XMLParse(File file) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setIgnoringComments(true);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse(file);
			removeBlankText(doc);
			return doc;
		} catch (Exception e) {
			Loggeur.log(DOMUtility.class, Loggeur.WARNING, file + " : " + e);
			return null;
		}
	}

	private static void removeBlankText(Node node) {
		Node child = node.getFirstChild();
		while (child != null) {
			Node next = child.getNextSibling();
			if (child.getNodeType() == Node.TEXT_NODE && child.getNodeValue().trim().length() == 0)
				node.removeChild(child);
			else
				removeBlankText(child);
			child = next;
		}
	}

	/** Writes the document, indented, in UTF-8. */
	public void print(Document doc, File file) {
		try {
			Transformer tr = TransformerFactory.newInstance().newTransformer();
			tr.setOutputProperty(OutputKeys.INDENT, "yes");
			tr.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			tr.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "1");
			tr.transform(new DOMSource(doc), new StreamResult(file));
		} catch (Exception e) {
			Loggeur.log(DOMUtility.class, Loggeur.SEVERE, e);
		}
	}

	/** The value of the node's attribute, null when it has none of that name. */
	public static String getAttribut(Node node, String name) {
		if (node == null || node.getAttributes() == null)
			return null;
		Node att = node.getAttributes().getNamedItem(name);
		return att == null ? null : att.getNodeValue();
	}
}
