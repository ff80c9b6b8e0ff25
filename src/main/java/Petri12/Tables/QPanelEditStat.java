/*
 * Replaces the parent's add action for statistics with one that asks for a name. The suggested
 * name is "Stat" followed by the current count plus one, so with 3 statistics it is Stat4. The
 * prompt repeats until the name passes verifyName and is not already in the STATS namespace, and a
 * cancelled or empty name adds nothing. The new QLogStat is then added through an undoable
 * command.
 */
package Petri12.Tables;

import Cvt.Action.GrifAbstractAction;
import Cvt.Cmd.CmdLogDataAdd;
import Cvt.Document;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;

import Petri.Doc.PNetManager;
import Petri.PAppl;
import Petri.Res.ResPetri;
import Petri.Tables.PPanelEditStat;

import Petri12.Doc.QLogStat;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

public class QPanelEditStat extends PPanelEditStat
{
	
	public QPanelEditStat(PAppl appl)
	{
		super(appl);
	}

	protected void createModelLog()
	{
		m_modelLog = new QModelTableStat(m_appl);
	}

	protected GrifAbstractAction createAddAction()
	{
		return new GrifAbstractAction("GLOBAL_ADD", ResIcon.getIcon("Global.Add"))
		{

			public void actionPerformed(ActionEvent e)
			{
				if ((m_appl.getDocument()) == null) return;

				PNetManager manager = (PNetManager) getManager();
				String name = "Stat" + (manager.size(DataTypes.STATS) + 1);
				QLogStat var = null;
				Logical l = null;
				boolean ok;

				do
				{
					ok = false;
					// The inner loop checks only the name's form. The outer loop rejects names
					// that already exist and asks again.
					while (!ok)
					{
						name = JOptionPane.showInputDialog(QPanelEditStat.this, ResPetri.getString("DLG_STAT_NAME"), name);
						if (name == null || name.length() == 0) return;
						ok = manager.verifyName(DataTypes.STATS, name);
						if (!ok) JOptionPane.showMessageDialog(QPanelEditStat.this, ResCvt.getString("VERIFY_GLOBAL_NAME_ERROR"));
					}
					l = manager.findByNamespace(DataTypes.STATS, name);
					if (l != null) JOptionPane.showMessageDialog(QPanelEditStat.this, ResCvt.getString("VERIFY_DATA_NAME_ALREADY_EXISTS"));
				} while (l != null);

				var = new QLogStat(name);
				Document doc = m_appl.getDocument();
				CmdLogDataAdd cmd = new CmdLogDataAdd(doc, manager, DataTypes.STATS, var);
				// firstdo applies the addition now, and addCommandUndo records it for undo.
				cmd.firstdo();
				doc.addCommandUndo(cmd);
			}
		};
	}

}
