/*
 * Checks that the tree model of elements mirrors a page's graphs as commands add and then undo
 * them. The model is attached to a test document. A listener records each insert and remove with
 * its child index, and the test compares the model's children and the recorded events after create
 * and after undo.
 */
package Cvt.Arbo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import Cvt.Cmd.CmdCreateRectangle;
import Cvt.Cmd.GraphTestDocument;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolRectangle;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

import org.junit.Test;

/**
 * The tree of elements beside the page follows the graphs drawn on it and their undo.
 */
public class ElementTreeTest {

	@Test
	public void treeFollowsCreateAndUndo() throws Exception {
		GraphTestDocument doc = new GraphTestDocument();
		GraphicalTreeModel model = new GraphicalTreeModel(null);
		// The root's children are the document's pages, so refreshDoc must come before any child
		// is read.
		model.refreshDoc(doc);
		final List<String> events = new ArrayList<String>();
		// Only inserts and removals are recorded, as "in i" or "out i"; changes and structure
		// events are ignored.
		model.addTreeModelListener(new TreeModelListener() {
			public void treeNodesChanged(TreeModelEvent e) { }
			public void treeNodesInserted(TreeModelEvent e) { events.add("in " + e.getChildIndices()[0]); }
			public void treeNodesRemoved(TreeModelEvent e) { events.add("out " + e.getChildIndices()[0]); }
			public void treeStructureChanged(TreeModelEvent e) { }
		});
		Page page = doc.getCurrentPage();
		assertSame(page, model.getChild(model.getRoot(), 0));

		ToolRectangle r = new ToolRectangle();
		CmdCreateRectangle cmd = new CmdCreateRectangle(doc, r);
		cmd.firstdo();
		assertEquals(1, model.getChildCount(page));
		assertSame(r, model.getChild(page, 0));
		cmd.undo();
		assertEquals(0, model.getChildCount(page));
		// One insertion then one removal, both at index 0, in that order; an extra or missing
		// event changes the string.
		assertEquals("[in 0, out 0]", events.toString());
	}
}
