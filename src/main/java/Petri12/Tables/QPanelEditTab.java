/*
 * Provides the table panel for tables, with its own model and icon. Its add action creates a table
 * through QCmdCreateTab. Its edit action, bound to alt+Enter, runs QCmdEditTab on the selected
 * QLogTab and beeps when nothing is selected. Both actions do nothing without a document, and both
 * apply their command with firstdo before recording it on the document's undo list.
 */
package Petri12.Tables;

import Cvt.Action.GrifAbstractAction;
import Cvt.Document;
import Cvt.Res.ResIcon;

import Petri.PAppl;
import Petri.Tables.PPanelEditTab;

import Petri12.Cmd.QCmdCreateTab;
import Petri12.Cmd.QCmdEditTab;
import Petri12.Doc.QLogTab;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.KeyStroke;

public class QPanelEditTab extends PPanelEditTab
{
	public QPanelEditTab(PAppl appl)
	{
		super(appl, true, false, true);
		_icon = ResIcon.getIcon("table.gif");
	}

	@Override
	protected void createModelLog()
	{
		m_modelLog = new QModelTableTab(m_appl);
	}

	@Override
	protected GrifAbstractAction createAddAction()
	{
		return new GrifAbstractAction("GLOBAL_ADD", ResIcon.getIcon(
				"Global.Add"))
		{
			public void actionPerformed(ActionEvent e)
			{
				Document doc = m_appl.getDocument();
				if (doc == null) return;

				QCmdCreateTab cmdTab = new QCmdCreateTab(doc);
				cmdTab.firstdo();
				doc.addCommandUndo(cmdTab);
			}
		};
	}

	@Override
	protected GrifAbstractAction createEditAction()
	{
		return new GrifAbstractAction("GLOBAL_EDIT", ResIcon
				.getIcon("new.gif"), KeyStroke.getKeyStroke("alt ENTER"))
		{
			public void actionPerformed(ActionEvent e)
			{
				Document doc = m_appl.getDocument();
				if (doc == null) return;

				// The cast assumes that every row in this panel's model is a QLogTab.
				QLogTab tab = (QLogTab) getSelectedLog();
				if (tab == null)
				{
					Toolkit.getDefaultToolkit().beep();
					return;
				}

				QCmdEditTab cmdTab = new QCmdEditTab(doc, tab);
				cmdTab.firstdo();
				doc.addCommandUndo(cmdTab);
			}
		};
	}

}
