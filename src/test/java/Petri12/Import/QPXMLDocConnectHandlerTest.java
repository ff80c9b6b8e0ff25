package Petri12.Import;

import static org.junit.Assert.assertEquals;

import Cvt.Document;
import Cvt.JobsAppls;
import Cvt.Logical.FormatLogicals.FormatLogicals;

import Petri12.QAppl;

import java.util.Vector;

import org.junit.Test;

/**
 * Guards of transitions read from a Petri10 file.
 */
public class QPXMLDocConnectHandlerTest {

	/** a guard whose first name starts with "ou" is a conjunction that keeps that name */
	@Test
	public void guardStartingWithOuNameKeepsIt() {
		JobsAppls.messages();
		JobsAppls.started(QAppl.class);
		Document doc = JobsAppls.newDocument(QAppl.class);
		QPXMLDocConnectHandler handler = new QPXMLDocConnectHandler(new QPXMLDocCreateHandler(doc, "", ""), "", "");
		assertEquals("ouverture & !panne", handler.getPetri12garde(new FormatLogicals("ouverture -panne", new Vector<Object>())).getText());
	}
}
