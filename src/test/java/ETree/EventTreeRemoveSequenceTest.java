package ETree;

import static org.junit.Assert.assertEquals;

import Cvt.Document;
import Cvt.JobsAppls;

import ETree.Cmd.ECmdCreateFailures;
import ETree.Cmd.ECmdNewETree;
import ETree.Cmd.ECmdRemoveSequence;
import ETree.Doc.ELogSequence;
import ETree.Doc.EToolInitEvt;

import java.util.Iterator;

import org.junit.Test;

/**
 * Removing a sequence of an event tree made by the program's commands takes away the failure
 * branch that leads to it; undo puts it back.
 */
public class EventTreeRemoveSequenceTest {

	static String sequences(Document doc) {
		StringBuilder sb = new StringBuilder();
		for (Iterator<?> i = doc.getLogicalManager().iterator(43); i.hasNext(); )
			sb.append(((ELogSequence) i.next()).getProperty("Name")).append(' ');
		return sb.toString().trim();
	}

	@Test
	public void removingTheFailureSequence() throws Exception {
		Document doc = JobsAppls.newDocument(EAppl.class);
		new ECmdNewETree(doc).firstdo();
		for (Object g : doc.getCurrentPage().toArray())
			if (g instanceof EToolInitEvt)
				new ECmdCreateFailures(doc, (EToolInitEvt) g, true).firstdo();
		assertEquals("Sequence1 Sequence2", sequences(doc));

		ELogSequence failure = null;
		for (Iterator<?> i = doc.getLogicalManager().iterator(43); i.hasNext(); )
			failure = (ELogSequence) i.next();
		ECmdRemoveSequence cmd = new ECmdRemoveSequence(doc, failure);
		cmd.firstdo();
		assertEquals("Sequence1", sequences(doc));
		cmd.undo();
		assertEquals("Sequence1 Sequence2", sequences(doc));
	}
}
