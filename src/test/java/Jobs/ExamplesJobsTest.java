package Jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Cvt.Document;
import Cvt.JobsAppls;

import Petri.PAppl;

import Tree.TAppl;

import java.io.File;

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
}
