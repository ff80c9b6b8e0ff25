/*
 * Cell editor for a system component's children. For the edited row it opens a component selection
 * dialog, titled with the row's name and bound to that row. An inner dialog subclass reports
 * cancel and confirm back to the table editor, so the table either discards or commits the edit.
 * createBox picks the dialog constructor that matches the parent window's type.
 */
package Bool.Tables;

import Cvt.Appl;
import Cvt.Box.BoxSelectComponents;
import Cvt.Box.DialogException;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Tables.LogicalSelectEditor;
import Cvt.Tables.TableModelWithDataManager;
import Cvt.Util.Filter;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class SysCompChildrenEditor extends LogicalSelectEditor
{
    //---------------------------------------------------------------------------
    public SysCompChildrenEditor(TableModelWithDataManager table, String type,Filter filter,int[] dm)
    //---------------------------------------------------------------------------
    {
        super(table,type,filter,dm);
        // Set after the superclass constructor, so it replaces whatever type list that constructor
        // stored with SYSCOMPS alone.
        _typesInTables = new int[]{DataTypes.SYSCOMPS};
    }
    //---------------------------------------------------------------------------
    @Override
	protected void initialiseDialogBox(Object value, Logical log)
    //---------------------------------------------------------------------------
    {
        super.initialiseDialogBox(value,log);
        // The cast relies on createBox having built a BoxSelectComponents subclass.
        _dlg.setTitle(ResCvt.msgFormat("DLG_SYS_COMP_CHILDREN_TITLE_MF",log.getUserUnderstandableName()));
        ((BoxSelectComponents)_dlg).setLogical(log);
    }
    //---------------------------------------------------------------------------
    class BoxSelectComponentsEditor extends BoxSelectComponents
    //---------------------------------------------------------------------------
    {
        public BoxSelectComponentsEditor(JDialog parent)
        {
            super(parent);
        }
        public BoxSelectComponentsEditor(JFrame parent)
        {
            super(parent);
        }
        /** Creates new dialog box
         * @param parent Parent window of the dialog box
         */
        public BoxSelectComponentsEditor(Window parent)
        {
            super(parent);
        }
        @Override
        protected void doCreate()
        {
            super.doCreate();
        }

        @Override
        protected void onCancel()
        {
            // The base cancel runs first, then the cell editor reports the edit as canceled, so
            // the table keeps its old value.
            super.onCancel();
            fireEditionCanceled();
        }

        @Override
		protected void copyFromCtrl() throws DialogException
        {
            // Stopping is reported only after the base copy returns. If copyFromCtrl throws
            // DialogException, fireEditionStopped is skipped and the edit is not committed.
            super.copyFromCtrl();
            fireEditionStopped();
        }
    };
    //---------------------------------------------------------------------------
    @Override
    protected JDialog createBox(Window parent)
    //---------------------------------------------------------------------------
    {
        // A JFrame or JDialog parent is passed to the matching constructor. Any other window is
        // replaced by the object returned from Appl.getAppl().
        if (parent instanceof JFrame)
            return new BoxSelectComponentsEditor((JFrame)parent);
        if (parent instanceof JDialog)
            return new BoxSelectComponentsEditor((JDialog)parent);
        return new BoxSelectComponentsEditor(Appl.getAppl());
    }
}
