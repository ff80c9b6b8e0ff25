/*
 * Exercises graph commands on an in-memory test document. These cover creating a rectangle,
 * aligning and spreading selected graphs, unanchoring, a property change built as a file reader
 * builds it, and renaming pasted names inside descriptions. Each test runs a command with firstdo,
 * checks the page or the properties, and for undoable commands runs undo and redo and checks
 * again. rect() places a ready rectangle through the create command so alignments start from known
 * coordinates.
 */
package Cvt.Cmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import Cvt.Graphic.Page;
import Cvt.Logical.LogCst;
import Cvt.Logical.Logical;
import Cvt.Graphic.ToolRectangle;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

/**
 * Drawing a rectangle and aligning graphs on a page, done, undone and redone through the commands;
 * a property change as read from a file; names renamed in descriptions on a paste.
 */
public class CmdGraphicsTest {

	/**
	 * The parent document and page are set and resources updated before creation, so the rectangle
	 * has bounds at (x, y).
	 */
	private static ToolRectangle rect(GraphTestDocument doc, double x, double y) {
		ToolRectangle r = new ToolRectangle();
		r.setParentDoc(doc);
		r.setParentPage(doc.getCurrentPage());
		r.setCoord(x, y);
		r.updateRessources(null);
		new CmdCreateRectangle(doc, r).firstdo();
		return r;
	}

	@Test
	public void createRectangleUndoRedo() throws Exception {
		GraphTestDocument doc = new GraphTestDocument();
		Page page = doc.getCurrentPage();
		ToolRectangle r = new ToolRectangle();
		CmdCreateRectangle cmd = new CmdCreateRectangle(doc, r);
		cmd.firstdo();
		assertEquals(1, page.size());
		assertSame(r, page.get(0));
		// Creation also selects the new graph.
		assertTrue(r.isSelected());
		cmd.undo();
		assertEquals(0, page.size());
		cmd.redo();
		assertSame(r, page.get(0));
	}

	@Test
	public void alignLeftUndoRedo() throws Exception {
		GraphTestDocument doc = new GraphTestDocument();
		ToolRectangle a = rect(doc, 100, 50);
		ToolRectangle b = rect(doc, 300, 200);
		a.setSelected(true);
		b.setSelected(true);
		CmdGraphicsAlignment cmd = new CmdGraphicsAlignment(doc, CmdGraphicsAlignment.ALIGN_LEFT);
		cmd.firstdo();
		assertFalse(cmd.noEffect());
		// Only x is made equal: the 150 gap in y (200 - 50) is kept.
		assertEquals(a.getAlignBounds().getX(), b.getAlignBounds().getX(), 1e-9);
		assertEquals(150, b.getAlignBounds().getY() - a.getAlignBounds().getY(), 1e-9);
		cmd.undo();
		// Undo restores the 200 gap in x (300 - 100).
		assertEquals(200, b.getAlignBounds().getX() - a.getAlignBounds().getX(), 1e-9);
		cmd.redo();
		assertEquals(a.getAlignBounds().getX(), b.getAlignBounds().getX(), 1e-9);
	}

	@Test
	public void alignAlreadyAlignedHasNoEffect() throws Exception {
		GraphTestDocument doc = new GraphTestDocument();
		ToolRectangle a = rect(doc, 100, 50);
		ToolRectangle b = rect(doc, 100, 200);
		a.setSelected(true);
		b.setSelected(true);
		CmdGraphicsAlignment cmd = new CmdGraphicsAlignment(doc, CmdGraphicsAlignment.ALIGN_LEFT);
		cmd.firstdo();
		// Both already start at x 100, so nothing moves and the command reports no effect.
		assertTrue(cmd.noEffect());
	}

	@Test
	public void unanchorUndo() throws Exception {
		GraphTestDocument doc = new GraphTestDocument();
		ToolRectangle a = rect(doc, 10, 10);
		a.setAnchor(true);
		CmdGraphicsUnAnchor cmd = new CmdGraphicsUnAnchor(doc);
		cmd.setSelected(a);
		cmd.firstdo();
		assertFalse(a.isAnchor());
		cmd.undo();
		assertTrue(a.isAnchor());
	}

	@Test
	public void alignTopSpreadsGraphsLessThanAUnitApart() throws Exception {
		GraphTestDocument doc = new GraphTestDocument();
		ToolRectangle a = rect(doc, 100, 50);
		// b sits 0.5 to the right of a, less than one unit, yet it is still expected to move to
		// the middle.
		ToolRectangle b = rect(doc, 100.5, 120);
		ToolRectangle c = rect(doc, 300, 200);
		a.setSelected(true);
		b.setSelected(true);
		c.setSelected(true);
		new CmdGraphicsAlignment(doc, CmdGraphicsAlignment.ALIGN_TOP, true).firstdo();
		// the three centers are spread evenly: b goes halfway between a and c
		double ca = a.getAlignBounds().getCenterX(), cc = c.getAlignBounds().getCenterX();
		assertEquals((ca + cc) / 2, b.getAlignBounds().getCenterX(), 1e-9);
	}

	@Test
	public void propertyChangeReadFromFileUndoRedo() throws Exception {
		GraphTestDocument doc = new GraphTestDocument();
		LogCst k = doc.addCst("K", 2.0);
		// as a modifier command read from a document: the Document-only constructor, then its fields
		CmdLogChgDataProperty cmd = new CmdLogChgDataProperty(doc);
		cmd.setLogical(k);
		cmd.setPropertyKey("Desc");
		cmd.setNewProperty("pump rate");
		cmd.firstdo();
		assertEquals("pump rate", k.getProperty("Desc"));
		cmd.undo();
		// The test only checks that undo removes the new value, not which value comes back.
		assertFalse("pump rate".equals(k.getProperty("Desc")));
		cmd.redo();
		assertEquals("pump rate", k.getProperty("Desc"));
	}

	@Test
	public void pastedNamesRenamedInDescriptions() throws Exception {
		GraphTestDocument doc = new GraphTestDocument();
		// P1 is a prefix of P10 and Q(1) holds parentheses, so renaming has to match whole names
		// and literal brackets.
		LogCst p1 = doc.addCst("P1", 1.0), p10 = doc.addCst("P10", 2.0), q = doc.addCst("Q(1)", 3.0);
		LogCst n1 = doc.addCst("P11", 1.0), n10 = doc.addCst("P12", 2.0), nq = doc.addCst("Q(2)", 3.0);
		n1.setProperty("Desc", "P10 feeds P1");
		nq.setProperty("Desc", "spare of Q(1)");
		// P1 comes before P10 in this map. Replacing text piece by piece would turn "P10" into
		// "P110" instead of "P12".
		Map<Logical, Logical> pasted = new LinkedHashMap<Logical, Logical>();
		pasted.put(p1, n1);
		pasted.put(p10, n10);
		pasted.put(q, nq);
		new CmdClipboardPasteRenamerHelper().replaceAllLogicalPropDesc(pasted);
		// "P10 feeds P1" becomes "P12 feeds P11": each name is replaced by its own pasted copy.
		assertEquals("P12 feeds P11", n1.getProperty("Desc"));
		assertEquals("spare of Q(2)", nq.getProperty("Desc"));
	}
}
