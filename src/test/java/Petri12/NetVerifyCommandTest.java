package Petri12;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Cvt.Cmd.CmdCreateLink;
import Cvt.Cmd.CmdCreateNode;
import Cvt.Cmd.CmdLogDataAdd;
import Cvt.Document;
import Cvt.Graphic.ToolNode;
import Cvt.JobsAppls;
import Cvt.Logical.DataTypes;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;

import Petri12.Box.QBoxPropTransition;
import Petri12.Cmd.QCmdPropertyTransition;
import Petri12.Doc.QLogVar;
import Petri12.Doc.QToolLink;
import Petri12.Doc.QToolPlace;
import Petri12.Doc.QToolTrans;

import org.junit.Test;

/**
 * A net Pl1 -> Tr1 -> Pl2 made by the creation commands, its transition's guard and affect set by
 * the transition's property command (which checks the code), then Data/Verify, which checks the
 * code of every transition again.
 */
public class NetVerifyCommandTest {

	private static ToolNode node(Document doc, ToolNode tool, double y) {
		tool.setCoord(40, y);
		new CmdCreateNode(doc, tool).firstdo();
		return tool;
	}

	@Test
	public void verifyChecksTheCodeOfTheTransitions() throws Exception {
		Document doc = JobsAppls.newDocument(QAppl.class);
		ToolNode p1 = node(doc, new QToolPlace(), 40), t1 = node(doc, new QToolTrans(), 120), p2 = node(doc, new QToolPlace(), 200);
		for (ToolNode[] l : new ToolNode[][] { { p1, t1 }, { t1, p2 } }) {
			QToolLink link = new QToolLink();
			link.setConnect(l[0], l[1]);
			new CmdCreateLink(doc, link).firstdo();
		}
		new CmdLogDataAdd(doc, doc.getLogicalManager(), DataTypes.VARS, new QLogVar("x", 0L)).firstdo();
		// the values the user types in the transition's box
		QCmdPropertyTransition cmd = new QCmdPropertyTransition(doc, (QToolTrans) t1) {
			protected QBoxPropTransition getDlg() {
				return new QBoxPropTransition(doc.getAppl()) {
					public boolean DoModal() {
						msgIn = "x < 3";
						msgOut = "x = x + 1;";
						return true;
					}
				};
			}
		};
		cmd.firstdo();
		Logical tr = doc.getMediator().getLogical(t1);
		assertEquals("x < 3", ((FormatLogicals) tr.getProperty("MsgIn")).getFormatedText());

		// Data/Verify (without its "No error" message)
		assertTrue(doc.verify(false, 0));

		// a guard naming a variable the net does not hold
		tr.setProperty("MsgIn", new FormatLogicals("z > 1"));
		StringBuffer errors = new StringBuffer();
		assertFalse(doc.getLogicalManager().isCorrect(errors, 0));
		assertTrue(errors.toString(), errors.toString().contains("Tr1 : "));
		assertTrue(errors.toString(), errors.toString().contains("z : is missing in Variables"));
	}
}
