package Cvt.Cmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import Cvt.Graphic.Page;
import Cvt.Graphic.ToolRectangle;

import org.junit.Test;

/**
 * Drawing a rectangle and aligning graphs on a page, done, undone and redone through the commands.
 */
public class CmdGraphicsTest {

	private static ToolRectangle rect(GraphTestDocument doc, double x, double y) {
		ToolRectangle r = new ToolRectangle();
		r.setParentDoc(doc);
		r.setParentPage(doc.getCurrentPage());
		r.setCoord(x, y);
		r.updateRessources(null);
		CmdCreateRectangle c = new CmdCreateRectangle(doc, r);
		c.firstdo();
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
		assertEquals(a.getAlignBounds().getX(), b.getAlignBounds().getX(), 1e-9);
		assertEquals(150, b.getAlignBounds().getY() - a.getAlignBounds().getY(), 1e-9);
		cmd.undo();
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
}
