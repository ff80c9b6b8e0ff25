package Jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Cvt.Document;
import Cvt.JobsAppls;

import ETree.EAppl;

import Petri.PAppl;

import Tree.TAppl;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The example files of examples/ open in their programs as File/Open reads them.
 */
public class ExamplesJobsTest {

	@Test
	public void treeExample() throws Exception {
		Document doc = JobsAppls.get(TAppl.class).readXMLDoc(new File("examples/Tree.jtr"), false);
		assertEquals("5 graphics, 5 logicals", TreeDocumentJobsTest.state(doc));
		assertTrue(TreeDocumentJobsTest.elementsXML(doc).contains("name=\"And1\" autoname=\"true\" typ=\"1\""));
	}

	@Test
	public void petriExample() throws Exception {
		Document doc = JobsAppls.get(PAppl.class).readXMLDoc(new File("examples/Petri.jpn"), false);
		assertEquals("8 graphics, 8 logicals", TreeDocumentJobsTest.state(doc));
		assertTrue(TreeDocumentJobsTest.elementsXML(doc).matches("(?s).*name=\"Ok\"[^>]* t=\"pl\" jet=\"1\".*"));
	}

	/** The event tree template opens also when its nodes carry no hidden flag (the DTD makes it optional). */
	@Test
	public void eventTreeWithoutHiddenFlags() throws Exception {
		String text = new String(Files.readAllBytes(new File("bin/Templates/Basic.jetr").toPath()), "ISO-8859-15");
		Document doc = JobsAppls.get(EAppl.class).readXMLDoc(TreeDocumentJobsTest.write(text.replace(" hidden=\"false\"", ""), ".jetr"), false);
		assertEquals("8 graphics, 9 logicals", TreeDocumentJobsTest.state(doc));
	}
}
