/*
 * Builds event trees through the program's own commands and checks three ways of undoing them:
 * removal of a sequence, automatic layout of the whole tree, and folding of a barrier node. Two
 * tests drive a document from JobsAppls.newDocument directly, while the layout test goes through a
 * started application and clicks its actions by name. Every test first runs ECmdNewETree, then
 * adds failure branches or barriers, and reads back sequence names, node coordinates or hidden
 * flags.
 */
package ETree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Cvt.Appl;
import Cvt.Document;
import Cvt.JobsAppls;
import Cvt.Logical.DataTypes;

import ETree.Cmd.ECmdCreateFailures;
import ETree.Cmd.ECmdNewBarrier;
import ETree.Cmd.ECmdNewETree;
import ETree.Cmd.ECmdRemoveSequence;
import ETree.Cmd.ECmdShowHideNode;
import ETree.Doc.ELogBarrier;
import ETree.Doc.ELogSequence;
import ETree.Doc.EToolColumn;
import ETree.Doc.EToolInitEvt;
import ETree.Doc.EToolNodeBarrier;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.junit.Test;

/**
 * Removing a sequence of an event tree made by the program's commands takes away the failure
 * branch that leads to it; undo puts it back.
 */
public class EventTreeRemoveSequenceTest {

	/**
	 * Names of all sequences in the manager's iteration order, space-separated, so an assertion
	 * checks both which sequences exist and their order.
	 */
	static String sequences(Document doc) {
		StringBuilder sb = new StringBuilder();
		for (Iterator<?> i = doc.getLogicalManager().iterator(DataTypes.ETREE_SEQUENCES); i.hasNext(); )
			sb.append(((ELogSequence) i.next()).getProperty("Name")).append(' ');
		return sb.toString().trim();
	}

	@Test
	public void removingTheFailureSequence() throws Exception {
		Document doc = JobsAppls.newDocument(EAppl.class);
		new ECmdNewETree(doc).firstdo();
		// The loop walks a copy of the page, since the command it runs changes the page's
		// contents.
		for (Object g : doc.getCurrentPage().toArray())
			if (g instanceof EToolInitEvt)
				new ECmdCreateFailures(doc, (EToolInitEvt) g, true).firstdo();
		assertEquals("Sequence1 Sequence2", sequences(doc));

		ELogSequence failure = null;
		// Keeps the last sequence iterated, which after the check above is Sequence2, the failure
		// sequence.
		for (Iterator<?> i = doc.getLogicalManager().iterator(DataTypes.ETREE_SEQUENCES); i.hasNext(); )
			failure = (ELogSequence) i.next();
		ECmdRemoveSequence cmd = new ECmdRemoveSequence(doc, failure);
		cmd.firstdo();
		assertEquals("Sequence1", sequences(doc));
		cmd.undo();
		assertEquals("Sequence1 Sequence2", sequences(doc));
	}

	@Test
	public void undoOfAutoLayoutAll() throws Exception {
		JobsAppls.messages();
		Appl appl = JobsAppls.started(EAppl.class);
		JobsAppls.click(appl, "newETree");
		EToolInitEvt ie = null;
		for (Object g : appl.getDocument().getCurrentPage())
			if (g instanceof EToolInitEvt)
				ie = (EToolInitEvt) g;
		// The node is moved 300 to the right first, so that the layout has to move it, and x
		// records this moved position, which undo must restore.
		ie.setCoord(ie.getX() + 300, ie.getY());
		double x = ie.getX();
		JobsAppls.click(appl, "autoLayoutAll");
		assertTrue(ie.getX() != x);
		appl.getDocument().selectedUndo();
		assertEquals(x, ie.getX(), 0);
	}

	@Test
	public void undoOfHidingKeepsAHiddenSubBranchHidden() throws Exception {
		Document doc = JobsAppls.newDocument(EAppl.class);
		new ECmdNewETree(doc).firstdo();
		for (Object g : doc.getCurrentPage().toArray())
			if (g instanceof EToolColumn && doc.getMediator().getLogical((EToolColumn) g) instanceof ELogBarrier)
				new ECmdNewBarrier(doc, (EToolColumn) g, false, true).firstdo();
		for (Object g : doc.getCurrentPage().toArray())
			if (g instanceof EToolInitEvt)
				new ECmdCreateFailures(doc, (EToolInitEvt) g, true).firstdo();
		Map<String, EToolNodeBarrier> nodes = new HashMap<String, EToolNodeBarrier>();
		for (Object g : doc.getCurrentPage().toArray())
			if (g instanceof EToolNodeBarrier)
				nodes.put(doc.getMediator().getLogical((EToolNodeBarrier) g).toString(), (EToolNodeBarrier) g);
		// a branch of the second barrier is folded, then the first barrier; undo unfolds only the latter
		new ECmdShowHideNode(doc, nodes.get("Node3"), true).firstdo();
		ECmdShowHideNode hide = new ECmdShowHideNode(doc, nodes.get("Node1"), true);
		hide.firstdo();
		hide.undo();
		assertFalse(nodes.get("Node2").getHidden());
		assertTrue(nodes.get("Node3").getHidden());
	}
}
