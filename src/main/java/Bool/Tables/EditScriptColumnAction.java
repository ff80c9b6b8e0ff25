/*
 * Toolbar action that lets the user edit the result-script column of the table shown in a given
 * panel. The edit runs as an undoable document command.
 */
package Bool.Tables;

import Bool.Cmd.CmdEditScriptOfTable;

import Cvt.Action.GrifAbstractAction;
import Cvt.Res.ResIcon;
import Cvt.Tables.PanelEditLog;

import java.awt.event.ActionEvent;

public class EditScriptColumnAction extends GrifAbstractAction
{
    private PanelEditLog _panel;
    //---------------------------------------------------------------------------
    public EditScriptColumnAction(PanelEditLog panel)
    //---------------------------------------------------------------------------
    {
        super("DLG_SCRIPT_BOOL_RESULT_COLUMN",ResIcon.getIcon("resultcolumn.gif"));
        _panel = panel;
    }
    //---------------------------------------------------------------------------
    @Override
    public void actionPerformed(ActionEvent e)
    //---------------------------------------------------------------------------
    {
        // The cast requires the panel's model to be a BoolModelTableLog. firstdo applies the edit,
        // and only then is the command registered so it can be undone.
        BoolModelTableLog btm = (BoolModelTableLog)_panel.getModel();
        CmdEditScriptOfTable cmd = new CmdEditScriptOfTable(btm.getDoc(),btm);
        cmd.firstdo();
        btm.getDoc().addCommandUndo(cmd);
    }

}
