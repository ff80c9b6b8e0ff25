/*
 * Edit panel for spare blocks. Its add action creates a KToolBlocSpare at a free point of the
 * current page and then runs the spare property command. Both commands are grouped into one undo
 * entry, after which the new block is selected.
 */
package CyleVex.Tables;

import CyleVex.Cmd.KCmdPropertySpare;
import CyleVex.Doc.KToolBlocSpare;

import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdCreateNode;
import Cvt.Document;
import Cvt.Res.ResIcon;
import Cvt.Tables.PanelEditLogWithUsers;

import java.awt.event.ActionEvent;
import java.awt.geom.Point2D;

public class KPanelEditBlocSpare extends PanelEditLogWithUsers {
	
	public KPanelEditBlocSpare(Appl appl) {
		super(appl);
	}
	
	@Override
	protected void createModelLog() {
		m_modelLog = new KModelTableBlocSpare(m_appl);
	}
	
	@Override
	protected GrifAbstractAction createAddAction() {
		return new GrifAbstractAction("GLOBAL_ADD", ResIcon.getIcon("Global.Add")) {
			
			public void actionPerformed(ActionEvent e) {
				// Nothing is done while no document is open.
				if (m_appl.getDocument() == null)
					return;
				Document doc = m_appl.getDocument();
				KToolBlocSpare tool = new KToolBlocSpare();
				// The coordinates come from the current page's findAvailablePlace.
				Point2D pt = doc.getCurrentPage().findAvailablePlace();
				tool.setCoord(pt.getX(), pt.getY());
				CmdArray cmdArray = new CmdArray(doc);
				CmdCreateNode cmd = new CmdCreateNode(doc, tool);
				cmd.firstdo();
				// A creation with no effect undoes the still-empty array and ends the action.
				if( cmd.noEffect()) {
					cmdArray.undo();
					return;
				}
				cmdArray.add(cmd);
				// specify Spare parameters
				KCmdPropertySpare cmdConfig = new KCmdPropertySpare(doc, tool);
				cmdConfig.firstdo();
				// When the property step has no effect, the array, which now holds the creation
				// command, is undone, so neither step is registered.
				if( cmdConfig.noEffect()) {
					cmdArray.undo();
					return;
				}
				cmdArray.add(cmdConfig);
				// Both commands are pushed together as one undoable entry, so a single undo
				// reverts creation and configuration.
				doc.addCommandUndo(cmdArray);
				select(cmd.getCreatedLog());
			}
		};
	}

	@Override
	protected GrifAbstractAction createDelAction() {
		return null;
	}
	
}
