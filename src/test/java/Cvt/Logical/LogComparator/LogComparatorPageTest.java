/*
 * Checks that LogComparatorPage orders an event in group A after an event in subgroup B created
 * inside A before it. The test starts the Tree program headless, builds groups and events through
 * creation commands on chosen pages, and compares their logical elements.
 */
package Cvt.Logical.LogComparator;

import static org.junit.Assert.assertTrue;

import java.awt.geom.Point2D;

import org.junit.Test;

import Cvt.Cmd.CmdCreateGroupEmpty;
import Cvt.Cmd.CmdCreateNode;
import Cvt.Document;
import Cvt.Graphic.Group;
import Cvt.Graphic.Page;
import Cvt.JobsAppls;
import Tree.Doc.ToolEvent;
import Tree.TAppl;

public class LogComparatorPageTest {

	/** An event in a group comes after the subgroup placed before it there, whatever lies inside that subgroup. */
	@Test(timeout = 60000)
	public void orderInsideTheSharedGroup() {
		// Called first so that any message box shown while starting is closed instead of blocking
		// the test.
		JobsAppls.messages();
		JobsAppls.started(TAppl.class);
		Document doc = JobsAppls.newDocument(TAppl.class);
		Group a = group(doc, doc.getCurrentPage(), "A");
		Group b = group(doc, a, "B");
		ToolEvent inA = event(doc, a);
		ToolEvent inB = event(doc, b);
		assertTrue(new LogComparatorPage().compare(doc.getMediator().getLogical(inA), doc.getMediator().getLogical(inB)) > 0);
	}

	static Group group(Document doc, Page page, String name) {
		CmdCreateGroupEmpty cmd = new CmdCreateGroupEmpty(doc, name, new Point2D.Double(40, 40), page.getPageType());
		cmd.setCurrentPage(page);
		cmd.firstdo();
		return cmd.getCreatedGroup();
	}

	static ToolEvent event(Document doc, Page page) {
		ToolEvent ev = new ToolEvent();
		ev.setCoord(40, 130);
		CmdCreateNode cmd = new CmdCreateNode(doc, ev);
		cmd.setCurrentPage(page);
		cmd.firstdo();
		return ev;
	}
}
