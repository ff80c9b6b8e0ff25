/*
 * Parses a small index file with DOMUtility.XMLParse and checks that only element children remain
 * under the root. getAttribut must return null for a missing attribute. The test then appends an
 * element, prints the document back to the file and parses it again. A malformed file must give
 * null instead of throwing.
 */
package Cvt.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DOMUtilityTest {

	@Test
	public void indexRoundTripKeepsOnlyElements() throws Exception {
		File f = File.createTempFile("index", ".xml");
		f.deleteOnExit();
		Files.write(f.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<prototypes>\n\t<!-- c -->\n"
				+ "\t<file url=\"/a.zip\" lastmodif=\"12\"/>\n</prototypes>").getBytes(StandardCharsets.UTF_8));
		DOMUtility util = DOMUtility.getInstance();
		Document doc = util.XMLParse(f);
		Node root = doc.getFirstChild();
		assertEquals("prototypes", root.getNodeName());
		// The raw file holds whitespace and a comment around the single file element; a count of 1
		// shows that both were dropped.
		assertEquals(1, root.getChildNodes().getLength());
		Node file = root.getFirstChild();
		assertEquals("/a.zip", DOMUtility.getAttribut(file, "url"));
		assertNull(DOMUtility.getAttribut(file, "name"));

		Element dir = doc.createElement("directory");
		dir.setAttribute("url", "/d");
		root.appendChild(dir);
		util.print(doc, f);
		Document again = util.XMLParse(f);
		// The count of 2 (file plus directory) shows that printing and parsing again added no text
		// nodes.
		assertEquals(2, again.getFirstChild().getChildNodes().getLength());
		assertEquals("/d", DOMUtility.getAttribut(again.getFirstChild().getLastChild(), "url"));
	}

	@Test
	public void unreadableFileGivesNull() throws Exception {
		File f = File.createTempFile("bad", ".xml");
		f.deleteOnExit();
		// The root tag is never closed, so the file is not well-formed XML.
		Files.write(f.toPath(), "<prototypes>".getBytes(StandardCharsets.UTF_8));
		assertNull(DOMUtility.getInstance().XMLParse(f));
	}
}
