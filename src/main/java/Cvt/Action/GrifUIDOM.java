/*
 * Reads an XML description of the user interface and builds Swing menus, hidden popup menus and
 * toolbars from it. XMLParse must succeed first, since createUI walks the stored _doc. Each item
 * element names an action looked up in a GrifActionMap, which also registers the menus and toolbar
 * toggles created along the way. Parse errors are printed to standard error and make XMLParse
 * return false, while structural problems in the description raise GrifUIException.
 */
package Cvt.Action;

import Cvt.GrifUIException;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Collection;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Entity;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class GrifUIDOM
{
	private void printlnCommon(Node n) {
		System.out.print(" nodeName=\"" + n.getNodeName() + "\"");
	}

	/**
	 * Recursively prints each node's name, descending into document-type entities and element
	 * attributes, then walking the children in order.
	 */
	public void echo(Node n) {
		switch (n.getNodeType()) {
			case Node.ATTRIBUTE_NODE :
			case Node.CDATA_SECTION_NODE :
			case Node.COMMENT_NODE :
			case Node.DOCUMENT_FRAGMENT_NODE :
			case Node.DOCUMENT_NODE :
			case Node.ENTITY_REFERENCE_NODE :
			case Node.NOTATION_NODE :
			case Node.PROCESSING_INSTRUCTION_NODE :
			case Node.TEXT_NODE :
			case Node.ENTITY_NODE :
				printlnCommon(n);
				break;
			case Node.DOCUMENT_TYPE_NODE :
				printlnCommon(n);

				NamedNodeMap nodeMap =
					((DocumentType) n).getEntities();
				for (int i = 0; i < nodeMap.getLength(); i++) {
					echo((Entity) nodeMap.item(i));
				}
				break;
			case Node.ELEMENT_NODE :
				printlnCommon(n);

				NamedNodeMap atts = n.getAttributes();
				for (int i = 0; i < atts.getLength(); i++) {
					echo(atts.item(i));
				}
				break;
			default:
				break;
		}
		Node child = n.getFirstChild();
		while (child != null) {		
			echo(child);
			child = child.getNextSibling();
		}
	}

	/**
	 * Returns the value of the attribute whose name equals sLabel exactly, or null when the node
	 * has no attributes or none matches.
	 */
	public static String getAttribut(Node elem, String sLabel) {
		if (!elem.hasAttributes())
			return null;
		NamedNodeMap atts = elem.getAttributes();
		for (int i = 0; i < atts.getLength(); i++) {
			Node node = atts.item(i);
			if (node.getNodeType() == Node.ATTRIBUTE_NODE) {
				if (sLabel.compareTo(node.getNodeName()) == 0)
					return node.getNodeValue();
			}
		}
		return null;
	}

	/**
	 * Only direct children are searched, and the first whose node name matches wins.
	 */
	public static Node getChildNode(Node root, String childTag) {
		if (!root.hasChildNodes())
			return null;
		Node child = root.getFirstChild();
		while (child != null) {
			if (child.getNodeName().compareTo(childTag) == 0)
				return child;
			child = child.getNextSibling();
		}
		return null;
	}

	private static DocumentBuilderFactory _dbf = null;
	protected DocumentBuilderFactory getDocumentBuilderFactory() {
		// The factory is built once and shared by all instances; it does not validate, drops
		// comments and ignorable whitespace, and expands entity references.
		if (_dbf == null) {
			_dbf = DocumentBuilderFactory.newInstance();
			_dbf.setValidating(false);
			_dbf.setIgnoringComments(true);
			_dbf.setIgnoringElementContentWhitespace(true);
			_dbf.setCoalescing(false);
			_dbf.setExpandEntityReferences(true);
			// Refuse external entities (XXE)
			try {
				_dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				_dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException e) {
				// If the parser does not support these features, the error is printed and the
				// factory is used as configured so far.
				System.err.println(e);
			}
		}

		return _dbf;
	}

	public boolean XMLParse(File fileXml) {
		_doc = null;
		
		DocumentBuilderFactory dbf = getDocumentBuilderFactory();

		DocumentBuilder parser = null;
		try {
			parser = dbf.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			System.err.println(e);
			return false;
		}
		// Warnings go to standard error with autoflush, while errors and fatal errors become
		// SAXException, which ends the parse and makes XMLParse return false.
		OutputStreamWriter outWriter = new OutputStreamWriter(System.err);
		parser.setErrorHandler(
			new MyErrorHandler(new PrintWriter(outWriter, true)));

		try {
			_doc = parser.parse(new File(fileXml.getPath()));
		} catch (SAXException e) {
			System.err.println(e.getMessage());
			return false;
		} catch (IOException e) {
			System.err.println(e);
			return false;
		}
		return true;
	}//XMLParse

	private static class MyErrorHandler implements ErrorHandler {
		private PrintWriter out;

		MyErrorHandler(PrintWriter out) {
			this.out = out;
		}

		private String getParseExceptionInfo(SAXParseException spe) {
			String systemId = spe.getSystemId();

			// A missing system id is printed as the text null, giving for example URI=null
			// Line=12: message.
			if (systemId == null) {
				systemId = "null";
			}

			String info = "URI=" + systemId + " Line=" + spe.getLineNumber()
				+ ": " + spe.getMessage();

			return info;
		}

		// The following methods are standard SAX ErrorHandler methods.
		// See SAX documentation for more info.

		public void warning(SAXParseException spe) throws SAXException {
			out.println("Warning: " + getParseExceptionInfo(spe));
		}

		public void error(SAXParseException spe) throws SAXException {
			String message = "Error: " + getParseExceptionInfo(spe);
			throw new SAXException(message);
		}

		public void fatalError(SAXParseException spe) throws SAXException {
			String message = "Fatal Error: " + getParseExceptionInfo(spe);
			throw new SAXException(message);
		}
	}


	private JToolBar createBar(Node root, GrifActionMap actionMap) throws GrifUIException 
	{
		// Expects an element named toolbar, compared case-insensitively; the action and text
		// attributes are mandatory, while icon and shortcut are optional.
		assert(root.getNodeType() == Node.ELEMENT_NODE);
		assert(root.getNodeName().compareToIgnoreCase("toolbar") == 0); 

		String action = getAttribut(root, "action");
		if (action == null)
			throw new GrifUIException("parsing error");
		String keyText = getAttribut(root, "text");
		if (keyText == null)
			throw new GrifUIException("parsing error");
		String keyIcon = getAttribut(root, "icon");
		String sShortcut = getAttribut(root, "shortcut");

		// Registration throws if the toolbar's action key already exists in the map.
		JToolBar bar = actionMap.defineToolBar(action, keyText, keyIcon, sShortcut);

		Node child = root.getFirstChild();
		while (child != null) {
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				if (child.getNodeName().compareTo("separator") == 0)
					bar.addSeparator();
				else if (child.getNodeName().compareTo("item") == 0) {
					String sAction = getAttribut(child, "action");
					if (sAction == null)
						throw new GrifUIException("parsing error");
					GrifUIAction grifaction = actionMap.getAction(sAction);
					// An unknown action only prints a message and is skipped, so the rest of the
					// bar still builds; a missing action attribute is fatal instead.
					if (grifaction == null) {
						System.err.println(
							"Cvt.GrifUIException: Action \""
								+ sAction
								+ "\" unknow");
					}
					else
						grifaction.addTo(bar);
				}
			}

			child = child.getNextSibling();
		}

		return bar;
	}

	private JMenu createMenu(Node root, GrifActionMap map) throws GrifUIException {
		assert (root.getNodeType() == Node.ELEMENT_NODE);

		// The text attribute is the ResCvt key for the title, and nested menu elements recurse, so
		// submenus are registered depth-first.
		String keyMnu = getAttribut(root, "text");
		JMenu mnu = map.defineMenu(keyMnu);

		Node child = root.getFirstChild();
		while (child != null) {
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				if (child.getNodeName().compareTo("menu") == 0)
				{
					JMenu newMnu = createMenu(child, map);
					mnu.add(newMnu);
				}
				else if (child.getNodeName().compareTo("separator") == 0)
					mnu.addSeparator();
				else if (child.getNodeName().compareTo("item") == 0) {
					String sAction = getAttribut(child, "action");
					if (sAction == null)
						throw new GrifUIException("parsing error");
					GrifUIAction grifaction = map.getAction(sAction);
					if (grifaction == null) {
						System.err.println(
							"Cvt.GrifUIException: Action \""
								+ sAction
								+ "\" unknow");
					}
					else
						grifaction.addTo(mnu);
				}
			}

			child = child.getNextSibling();
		}

		return mnu;
	}

	public void createUI(JMenuBar menu, JToolBar toolBar, Collection listHideMnu, GrifActionMap actionMap)
			throws GrifUIException 
	{
		// Entries are read from the children of the document's first child node, normally the root
		// element.
		Node root = _doc.getFirstChild().getFirstChild();
		while (root != null) 
		{
			if (root.getNodeType() == Node.ELEMENT_NODE) 
			{
				if (root.getNodeName().compareTo("menu") == 0) 
				{
					JMenu mnu = createMenu(root, actionMap);
					menu.add(mnu);
				} 
				else if (root.getNodeName().compareTo("hide") == 0) 
				{
					// A hide element is built like a menu but not added to the menu bar; its key
					// stroke and popup are appended to listHideMnu as consecutive pairs, key
					// first.
					JMenu hideMenu = createMenu(root, actionMap);

					String sKey = getAttribut(root, "key");
					KeyStroke key = KeyStroke.getKeyStroke(sKey);
					if (key == null)
						throw new GrifUIException("Key of hide menu error  : \"" + sKey);

					listHideMnu.add(key);
					listHideMnu.add(hideMenu.getPopupMenu());
				}
				else if (root.getNodeName().compareTo("toolbar") == 0) 
				{
					JToolBar bar = createBar(root, actionMap);
					toolBar.add(bar);
				}
			}
			root = root.getNextSibling();
		}
	}//createUI


	private Document _doc;
}
