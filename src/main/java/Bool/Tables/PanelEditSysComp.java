/*
 * Edit panel for system components backed by ModelTableSysComp. It offers only an add action,
 * which creates a component with the next free ID and adds it as an undoable command.
 */
package Bool.Tables;

import Bool.Doc.BoolLogSysComponent;

import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.Cmd.CmdLogDataAdd;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResIcon;
import Cvt.Tables.PanelEditLogWithUsers;
import Cvt.Util.CvtLong;

import java.awt.event.ActionEvent;

public class PanelEditSysComp extends PanelEditLogWithUsers
{
	public PanelEditSysComp(Appl appl)
    {
        super(appl,true,false,true);
    }

    @Override
	protected void createModelLog()
    {
        m_modelLog = new ModelTableSysComp(m_appl);
    }

    @Override
	protected GrifAbstractAction createEditAction()
    {
        // No edit or duplicate action is created for system components.
        return null;
    }

    @Override
	protected GrifAbstractAction createDuplicateAction()
    {
        return null;
    }

    @Override
	protected GrifAbstractAction createAddAction()
    {
        return new GrifAbstractAction("GLOBAL_ADD",ResIcon.getIcon("Global.Add"))
        {

            public void actionPerformed(ActionEvent e)
            {
                Document doc = m_appl.getDocument();
                if (doc == null)
                    return;
                DataManager dm = doc.getLogicalManager();
                // The new ID is one above the last SYSCOMPS ID, and the name is built from it. For
                // example, a last ID of 4 gives ID 5 and the name "Comp5".
                long l = dm.getLastID(DataTypes.SYSCOMPS)+1;
                String s = "Comp"+l;

                Logical log = new BoolLogSysComponent();
                ((CvtLong)log.getProperty("ID")).setValue(l);
                log.setProperty("Name", s);

                // The component is added to the SYSCOMPS list only when firstdo runs, and the
                // command is then kept for undo.
                CmdLogDataAdd cmd = new CmdLogDataAdd(doc,dm,DataTypes.SYSCOMPS,log);
                cmd.firstdo();
                doc.addCommandUndo(cmd);
            }
        };
    }
}
