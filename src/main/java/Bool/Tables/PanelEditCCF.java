package Bool.Tables;

import Bool.Cmd.CmdCreateCCF;
import Bool.Cmd.CmdEditCCF;
import Bool.Doc.LogCCF;
import Bool.Ihm.CCFIcon;

import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.Document;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResIcon;
import Cvt.Tables.DuplicationAction;
import Cvt.Tables.PanelEditLogWithUsers;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.KeyStroke;

/**
 * Edition panel for {@link LogCCF} objects
 * 
 */
public class PanelEditCCF extends PanelEditLogWithUsers {
	// ---------------------------------------------------------------------------
	public PanelEditCCF(Appl appl) {
		// ---------------------------------------------------------------------------
		super(appl, true, false, true);
		// The panel icon is a 16 by 16 CCF drawing.
		_icon = new CCFIcon(16.0, 16.0);
	}

	@Override
	protected void createModelLog() {
		// The table is backed by ModelTableCFF, which supplies the type column.
		m_modelLog = new ModelTableCFF(m_appl);
	}

	// ---------------------------------------------------------------------------
	@Override
	protected GrifAbstractAction createDuplicateAction() 
	// ---------------------------------------------------------------------------
	{
		return new DuplicationAction(this);
	}

	// ---------------------------------------------------------------------------
	@Override
	protected GrifAbstractAction createEditAction() // edition mode
	// ---------------------------------------------------------------------------
	{
		// Edit needs a document and exactly one selected row. With no document it does nothing,
		// and with zero or several selected rows it beeps.
		return new GrifAbstractAction("GLOBAL_EDIT", ResIcon.getIcon("new.gif"), KeyStroke.getKeyStroke("alt ENTER")) {
			// ---------------------------------------------------------------------------
			@Override
			public void actionPerformed(ActionEvent e) {
				Document doc = m_appl.getDocument();
				if (doc == null) {
					return;
				}
				List lstSel = getSelectedLogs();
				if (lstSel.size() != 1) {
					Toolkit.getDefaultToolkit().beep();
					return;
				}
				CmdEditCCF c = new CmdEditCCF(doc, (LogCCF) lstSel.get(0));
				// The edit command is limited to events and blocs, the same member types the table
				// model lists.
				c.setDataTypes(new int[] { DataTypes.EVENTS, DataTypes.BLOCS });
				c.firstdo();
				doc.addCommandUndo(c);
			}
		};
	}

	@Override
	protected GrifAbstractAction createAddAction() {
		return new GrifAbstractAction("GLOBAL_ADD", ResIcon.getIcon("Global.Add")) {
			@Override
			public void actionPerformed(ActionEvent e) {
				Document doc = m_appl.getDocument();
				if (doc == null) {
					return;
				}
				// Add creates a new CCF through its command, applies it, and pushes it on the undo
				// stack.
				CmdCreateCCF cmd = new CmdCreateCCF(doc);
				cmd.firstdo();
				doc.addCommandUndo(cmd);
			}
		};
	}
}
