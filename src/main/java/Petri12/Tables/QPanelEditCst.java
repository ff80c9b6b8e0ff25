/*
 * Provides the table panel for named constants. It adds constants through a creation dialog,
 * deletes the selected rows after usage and glue checks, turns selected constants into variables,
 * and exports the rows to a CSV file. Each edit runs its command once with firstdo and then
 * records it, or a CmdArray of commands, on the document's undo list. The save popup and the
 * context menu find their extra actions in _actionsMap, so createActions must have run before they
 * are used. All instances of the panel share one dialog held in static fields.
 */
package Petri12.Tables;

import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdLogDataAdd;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogVar;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;
import Cvt.Tables.DuplicationAction;
import Cvt.Tables.PanelEditLogWithUsers;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtFloat;
import Cvt.Util.CvtLong;
import Cvt.Util.FileUtility;
import Cvt.Util.Math.CvtDimension;

import Petri.Doc.PLogCst;

import Petri12.Box.QBoxCreateVar;
import Petri12.Cmd.QCmdChangeParamVar;
import Petri12.Cmd.QCmdDelDataFromPanel;
import Petri12.Doc.QLogVar;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class QPanelEditCst extends PanelEditLogWithUsers
{

	public QPanelEditCst(Appl appl)
	{
		super(appl, true, false);
		_icon = ResIcon.getIcon("icon-param.gif");
	}

	public QPanelEditCst(Appl appl, boolean addable, boolean deletable)
	{
		super(appl, addable, deletable);
		_icon = ResIcon.getIcon("icon-param.gif");
	}

	@Override
	protected void createModelLog()
	{
		// The model's getType() supplies the data type that the add, delete and switch commands
		// below are given.
		m_modelLog = new QModelTableCst(m_appl);
	}

	@Override
	protected GrifAbstractAction createDuplicateAction()
	{
		return new DuplicationAction(this);
	}

	protected boolean isBoolEditable()
	{
		return false;
	}

	/**
	 * Static, so every instance of the panel shares one dialog; _codeRefresh holds the application
	 * refresh code at the time the dialog was built.
	 */
	private static QBoxCreateVar _dlg = null;
	private static int _codeRefresh = -1;

	protected QBoxCreateVar getDlg()
	{
		// The dialog is rebuilt when none exists or when the application's refresh code has
		// changed. The fixed settings below are applied only then, so a domain picked in an
		// earlier use carries over to later calls.
		if (_dlg == null || m_appl.getCodeRefresh() != _codeRefresh)
		{
			_dlg = QBoxCreateVar.create(SwingUtilities.getWindowAncestor(this));
			_codeRefresh = m_appl.getCodeRefresh();
			_dlg._type = true;
			_dlg._typeDisable = true;
			_dlg._nameDisable=false;
			_dlg._domain = 0;
		}
		// Name and value are cleared on every call, so each use of the dialog starts empty.
		_dlg._name = "";
		_dlg._value = 0.0;
		return _dlg;
	}

	protected QBoxCreateVar getDlg(LogVar var)
	{
		_dlg=getDlg();
		// Prefills the shared dialog from an existing variable: Domain is read as a CvtLong, and
		// the value is read as a float for the current mode.
		_dlg._name = var.getProperty("Name").toString();
		_dlg._domain = ((CvtLong) var.getProperty("Domain")).Int();
		_dlg._value = var.getValue(m_appl.getCurrentMode()).Float();
		return _dlg;
	}

	@Override
	protected GrifAbstractAction createAddAction()
	{
		return new GrifAbstractAction("GLOBAL_ADD", ResIcon.getIcon("Global.Add"))
		{

			public void actionPerformed(ActionEvent e)
			{
				if ((m_appl.getDocument()) == null) return;

				DataManager manager = getManager();
				QBoxCreateVar dlg = getDlg();
				Logical var = null;
				Logical l;
				do
				{
					// Cancelling the dialog leaves the action without creating anything. A name
					// that is already taken in the VARS namespace shows a message and reopens the
					// dialog.
					if (!dlg.DoModal()) return;

					l = manager.findByNamespace(DataTypes.VARS, dlg._name);
					if (l != null) JOptionPane.showMessageDialog(QPanelEditCst.this, ResCvt.getString("VERIFY_DATA_NAME_ALREADY_EXISTS"));
				} while (l != null);

				// domain: 0 = boolean, 1 = integer, 2 = float
				switch (dlg._domain)
				{
					case 0:
						// The dialog value is a double. Domain 0 gives true for any non-zero
						// value, and domain 1 truncates toward zero, so 2.7 becomes 2.
						var = new PLogCst(dlg._name, dlg._value != 0.0);
						break;
					case 1:
						var = new PLogCst(dlg._name, (long) dlg._value);
						break;
					case 2:
						var = new PLogCst(dlg._name, dlg._value);
						break;
				}
				Document doc = m_appl.getDocument();
				CmdLogDataAdd cmd = new CmdLogDataAdd(doc, manager, m_modelLog.getType(), var);
				// firstdo applies the addition now, and addCommandUndo records it so that it can
				// be undone.
				cmd.firstdo();
				doc.addCommandUndo(cmd);
			}
		};
	}

	@Override
	protected GrifAbstractAction createDelAction()
	{
		return new GrifAbstractAction("GLOBAL_REMOVE", ResIcon.getIcon("Global.Del"))
		{

			public void actionPerformed(ActionEvent e)
			{
				Document doc = m_appl.getDocument();
				if (doc == null) return;

				List l = getSelectedLogs();
				// With nothing selected, the action beeps and stops.
				if (l.isEmpty())
				{
					Toolkit.getDefaultToolkit().beep();
					return;
				}

				// Set when any selected item has at least one user, so that a single confirmation
				// covers the whole selection.
				boolean top = false;
				for (Iterator iter = l.iterator(); iter.hasNext();)
				{
					Logical log = (Logical) iter.next();
					if (log.getUsers() != null)
					{
						if (log.getUsers().size() > 0)
						{
							top = true;
							break;
						}
					}
				}
				if (top && JOptionPane.showConfirmDialog(QPanelEditCst.this, ResCvt.getString("DLG_MSG_DEL_USED"), ResCvt.getString("DLG_TITLE_DEFAULT"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) return;

				// If any selected item has a glued graph, the whole deletion stops before any
				// command runs.
				for (Iterator iter = l.iterator(); iter.hasNext();)
				{
					Logical log = (Logical) iter.next();
					ToolGraph gr = doc.getMediator().getGraph(log);
					if (gr != null)
						if (gr.isInGlue())
						{
							JOptionPane.showMessageDialog(doc.getAppl().getCurrentModal(), ResCvt.getString("DLG_MSG_GLUE_CAN_NOT_DELETE_PART"));
							return;
						}
				}
				CmdArray sup = new CmdArray(doc);
				for (Iterator iter = l.iterator(); iter.hasNext();)
				{
					LogVar var = (LogVar) iter.next();


					// An item exported as "init" with Domain 1 gets its own confirmation.
					// Declining skips only that item.
					if (var.getExport().equalsIgnoreCase("init") && var.getProperty("Domain").equals(new CvtLong(1L)))
					{
						if (JOptionPane.showConfirmDialog(QPanelEditCst.this, ResCvt.getString("DLG_MSG_DEL_INIT"), ResCvt.getString("DLG_TITLE_DEFAULT"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
						{
							continue;
						}
					}

					QCmdDelDataFromPanel cmd = new QCmdDelDataFromPanel(doc, getManager(), m_modelLog.getType(), var);
					cmd.firstdo();
					sup.add(cmd);
				}
				// Every deletion goes into one CmdArray, so a single undo restores them all. The
				// array is recorded even when every item was skipped.
				doc.addCommandUndo(sup);
			}
		};
	}

	protected static final String ACTION_SWITCH_TYPE = "ACTION_SWITCH_TYPE";

	protected void createActions()
	{
		super.createActions();
		// The save popup looks up the two export actions by these keys, and updateActions and
		// fillPopUp use ACTION_SWITCH_TYPE.
		_actionsMap.put("ACTION_SAVEASFULL_TXT", createSaveAsTxtFullAction());
		_actionsMap.put("ACTION_SAVEASDATABASE", createSaveAsDatabaseAction());
		_actionsMap.put(ACTION_SWITCH_TYPE, change2VariableAction());
	}

	protected GrifAbstractAction change2VariableAction()
	{
		GrifAbstractAction change = new GrifAbstractAction("ACTION_CHANGE2VAR", null)
		{
			public void actionPerformed(ActionEvent e)
			{
				switchType();
			}
		};
		return change;
	}

	protected void updateActions()
	{
		super.updateActions();
		int row[] = m_tableLog.getSelectedRows();
		boolean enable;
		enable = m_appl.getCurrentMode().isCreateMode();
		// Switching is enabled only in create mode and only with at least one selected row.
		if (_actionsMap.get(ACTION_SWITCH_TYPE) != null) _actionsMap.get(ACTION_SWITCH_TYPE).setEnabled(enable && row.length > 0);
	}

	protected void switchType()
	{

		Document doc = m_appl.getDocument();
		if (doc == null) return;

		DataManager manager = getManager();
		doc = m_appl.getDocument();

		List lst = getSelectedLogs();
		// Each selected constant is replaced by a new variable through its own QCmdChangeParamVar,
		// and all of them are grouped so that one undo reverts the whole switch.
		CmdArray arr = new CmdArray(doc);
		for (Iterator iter = lst.iterator(); iter.hasNext();)
		{
			LogVar var = (LogVar) iter.next();
			LogVar newVar = createNewLogVar(var);
			QCmdChangeParamVar cmdchng = new QCmdChangeParamVar(doc, manager, m_modelLog.getType(), newVar.getDataType(), var, newVar);
			cmdchng.firstdo();
			arr.add(cmdchng);
		}
		doc.addCommandUndo(arr);
	}

	protected LogVar createNewLogVar(LogVar var)
	{
		LogVar newVar = null;
		// Domain chooses how Value is read: 0 as CvtBool, 1 as CvtLong, 2 as CvtFloat. The new
		// QLogVar keeps the same name and value. Any other domain fails the assertion, and with
		// assertions off the method returns null.
		CvtLong domain = (CvtLong) var.getProperty("Domain");
		switch ((int) domain.Long())
		{
			case 0:
				newVar = new QLogVar(var.getProperty("Name").toString(), ((CvtBool) var.getProperty("Value")).Bool());
				break;
			case 1:
				newVar = new QLogVar(var.getProperty("Name").toString(), ((CvtLong) var.getProperty("Value")).Long());
				break;
			case 2:
				newVar = new QLogVar(var.getProperty("Name").toString(), ((CvtFloat) var.getProperty("Value")).Float());
				break;
			default:
				assert false;
		}
		return newVar;
	}
	
	protected JPopupMenu fillPopUp(JPopupMenu popUp)
	{
		super.fillPopUp(popUp);
		// The switch entry is added only when createActions registered that action.
		if(null!=_actionsMap.get(ACTION_SWITCH_TYPE))
			popUp.add(new JMenuItem(_actionsMap.get(ACTION_SWITCH_TYPE)));
		return popUp;
	}	
	protected GrifAbstractAction createSaveAction()
	{

		return new GrifAbstractAction("GLOBAL_SAVE_AS", ResIcon.getIcon("save.gif"))
		{

			public void actionPerformed(ActionEvent e)
			{
				JPopupMenu main = new JPopupMenu();
				main.add(_actionsMap.get("ACTION_SAVEASFULL_TXT"));
				main.add(_actionsMap.get("ACTION_SAVEASDATABASE"));
				// The popup is placed at the source component's x and y, which are relative to
				// that component's parent, and they are applied relative to this panel.
				main.show(QPanelEditCst.this, ((Component) e.getSource()).getX(), ((Component) e.getSource()).getY());
			}
		};
	}

	protected GrifAbstractAction createSaveAsDatabaseAction()
	{
		GrifAbstractAction save = new GrifAbstractAction("DLG_PANEL_EXPORT_DATABASE", ResIcon.getIcon("database.gif"))
		{
			public void actionPerformed(ActionEvent e)
			{
				// An empty table beeps and writes no file.
				if (m_modelLog.getRowCount() == 0)
				{
					Toolkit.getDefaultToolkit().beep();
					return;
				}
				File f = FileUtility.chooserSaveAsFile(QPanelEditCst.this, "csv", null);
				if (f == null) return;
				try
				{
					// The header row uses the column names from the "Bdd" application options, in
					// the order id, name, value, description, dimension.
					String fId = (String) m_appl.getApplOptions().getProperty("Bdd", "Idfield");
					String fName = (String) m_appl.getApplOptions().getProperty("Bdd", "Namefield");
					String fValue = (String) m_appl.getApplOptions().getProperty("Bdd", "Valuefield");
					String fDesc = (String) m_appl.getApplOptions().getProperty("Bdd", "Descfield");
					String fDim = (String) m_appl.getApplOptions().getProperty("Bdd", "Dimfield");

					// try-with-resources closes the writer even when a write fails. Any
					// IOException, including one from opening the file, is shown to the user with
					// its message.
					try (BufferedWriter bufW = new BufferedWriter(new FileWriter(f)))
					{
					bufW.write(fId);
					bufW.write(',');
					bufW.write(fName);
					bufW.write(',');
					bufW.write(fValue);
					bufW.write(',');
					bufW.write(fDesc);
					bufW.write(',');
					bufW.write(fDim);
					bufW.write('\n');

					int cpt = 0;
					for (int i = 0; i < m_modelLog.getRowCount(); i++)
					{
						// Ids count up from 0 in row order, and the description is a single space.
						// For example, a first-row constant with value true is written as
						// "0,<name>,1, ,<dimension name>".
						bufW.write(String.valueOf(cpt++));
						bufW.write(',');
						bufW.write(m_modelLog.getValueAt(i, 1).toString());
						bufW.write(',');
						String value = m_modelLog.getValueAt(i, getValueIdx()).toString();
						// Boolean values are written as 1 or 0, whatever their case.
						if (value.equalsIgnoreCase("true"))
							value = "1";
						else if (value.equalsIgnoreCase("false")) value = "0";
						bufW.write(value);
						bufW.write(',');
						bufW.write(" ");
						bufW.write(',');
						// Column 3 must hold a CvtDimension, because the cast fails on anything
						// else.
						bufW.write(((CvtDimension) m_modelLog.getValueAt(i, 3)).name());
						bufW.write('\n');
					}
					}
				}
				catch (IOException err)
				{
					StringBuffer msg = new StringBuffer(128);
					msg.append(ResCvt.getString("DLG_MSG_FILE_SAVE_ERROR"));
					msg.append("\nMess : ");
					msg.append(err.getMessage());
					JOptionPane.showMessageDialog(QPanelEditCst.this, msg.toString(), ResCvt.getString("GLOBAL_ERROR"), JOptionPane.ERROR_MESSAGE);
				}
			}
		};
		return save;
	}
	/**
	 * The model column that holds the value, used by the CSV export.
	 */
	protected int getValueIdx()
	{
		return 2;
	}
}
