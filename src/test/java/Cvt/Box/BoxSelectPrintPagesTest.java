/*
 * Checks that the print page box, set to choose pages from the tree before it is shown, appears
 * with its check box tree enabled. findTree looks through the content pane for that tree.
 */
package Cvt.Box;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;

import javax.swing.SwingUtilities;

import org.junit.Test;

import Cvt.Document;
import Cvt.JobsAppls;
import Cvt.Util.Swing.CvtCheckBoxTree;
import Tree.TAppl;

/**
 * The print page box of a new Tree document, shown with the pages checked in the tree chosen.
 */
public class BoxSelectPrintPagesTest {

	/**
	 * Depth-first over child components, returning the first CvtCheckBoxTree found or null. A null
	 * result makes the assertion throw.
	 */
	private static CvtCheckBoxTree findTree(Container c) {
		for (Component child : c.getComponents()) {
			if (child instanceof CvtCheckBoxTree)
				return (CvtCheckBoxTree) child;
			if (child instanceof Container) {
				CvtCheckBoxTree tree = findTree((Container) child);
				if (tree != null)
					return tree;
			}
		}
		return null;
	}

	@Test
	public void treeModeSetBeforeShowingEnablesTheTree() throws Exception {
		Document doc = JobsAppls.newDocument(TAppl.class);
		BoxSelectPrintPages box = BoxSelectPrintPages.create(null);
		box.setGrphMng(doc.getGraphicManager());
		// Tree mode is set before DoVisible, the order this test covers.
		box.setSelectTreePages(true);
		SwingUtilities.invokeAndWait(() -> box.DoVisible());
		try {
			assertTrue(findTree(box.getContentPane()).isEnabled());
		} finally {
			// Disposed in finally so the box closes even when the assertion fails.
			SwingUtilities.invokeAndWait(box::dispose);
		}
	}
}
