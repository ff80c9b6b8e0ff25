/*
 * Drives an OPanelEditModelDatas panel through its own Swing components, as a user would, and
 * checks that getOModelDataSet refuses the result with the value-error message. The test reaches
 * the add button and the expression field by their positions inside the panel's first two
 * subpanels, and it finds the delete buttons with a recursive walk. In the scenario, two rows are
 * added and the expression names both of them. The last row is then deleted and a new row is
 * added, so the expression still names a row number that no longer exists.
 */
package Petro.Box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import Cvt.Box.DialogException;
import Cvt.JobsAppls;
import Cvt.Res.ResCvt;

import Petro.Doc.Blocs.OToolRotatingMachine;
import Petro.Doc.PetroDoc;
import Petro.OAppl;
import Petro.Planning.MaintenancePlanningExportTest;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * The model data rows of a variable's code, as the panel gives them back on OK.
 */
public class OPanelEditModelDatasTest {

	@Test
	public void rowAddedAfterTheLastIsDeletedDoesNotTakeItsNumber() throws Exception {
		JobsAppls.messages();
		JobsAppls.started(OAppl.class);
		PetroDoc doc = (PetroDoc) JobsAppls.newDocument(OAppl.class);
		MaintenancePlanningExportTest.node(doc, new OToolRotatingMachine(), 100);
		OPanelEditModelDatas panel = new OPanelEditModelDatas();
		panel.init(doc.getLogicalManager(), null, null);
		// The add button is the second child of the panel's second subpanel, and the expression
		// field is the second child of the first subpanel; if the panel's layout order changes,
		// these casts fail.
		JButton add = (JButton) ((JPanel) panel.getComponent(1)).getComponent(1);
		((JTextField) ((JPanel) panel.getComponent(0)).getComponent(1)).setText("1 + 2");

		// rows 1 and 2, the expression uses both; row 2 is deleted, then a row is added
		add.doClick();
		add.doClick();
		List<JButton> buttons = buttons(panel, new ArrayList<JButton>());
		// The last button the depth-first walk finds is taken as the delete button of the last
		// row, which here is row 2.
		buttons.get(buttons.size() - 1).doClick();
		add.doClick();
		try {
			panel.getOModelDataSet();
			fail();
		} catch (DialogException e) {
			assertEquals(ResCvt.getString("DLG_MSG_VALUE_ERROR"), e.getMessage());
		}
	}

	/**
	 * Collects every JButton under c, depth first and in component order. JComboBox and JScrollBar
	 * are not entered because their arrow buttons are JButtons too and would otherwise be taken
	 * for the panel's buttons.
	 */
	private static List<JButton> buttons(Container c, List<JButton> found) {
		for (Component child : c.getComponents()) {
			if (child instanceof JButton)
				found.add((JButton) child);
			else if (child instanceof Container && !(child instanceof JComboBox) && !(child instanceof JScrollBar))
				buttons((Container) child, found);
		}
		// The list passed in is filled and returned, so callers start the walk with an empty list.
		return found;
	}
}
