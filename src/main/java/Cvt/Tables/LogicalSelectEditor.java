/*
 * Edits a table cell by opening a modal-style selection dialog of logicals instead of an in-place
 * component. The parent DialogLogTableCellEditor obtains the dialog from createBox and prepares it
 * through initialiseDialogBox with the edited row's logical. On acceptance
 * retrieveObjectFromDialogBox turns the chosen items into the cell value. The inner dialog
 * subclass relays the dialog's cancel and accept actions to fireEditionCanceled and
 * fireEditionStopped, which is what lets the table finish or abandon the edit.
 */
package Cvt.Tables;

import Cvt.Appl;
import Cvt.Box.BoxSelectLogicals;
import Cvt.Box.DialogException;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;
import Cvt.Util.Filter;

import java.awt.Window;
import java.util.EventObject;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.table.TableCellEditor;

public class LogicalSelectEditor extends DialogLogTableCellEditor implements TableCellEditor
{
    protected int[] _typesInTree;
    /**
     * Starts as null and is passed to setInTablesDataTypes as is unless a subclass assigns it.
     */
    protected int[] _typesInTables = null;
    private final String _propName;
	private final Filter _allowedFilter;

	public LogicalSelectEditor(TableModelWithDataManager model, String propName, Filter allowedFilter, int... dataTypes)
    {
        super(model);
        _typesInTree = dataTypes;
        _propName = propName;
		_allowedFilter = allowedFilter;
    }

    /**
     * Casts _dlg, so createBox must have produced a BoxSelectLogicals. With a null logical the
     * title and the preselection are skipped; otherwise the items of the FormatLogicals stored
     * under _propName are preselected.
     */
    protected void initialiseDialogBox(Object value, Logical log)
    {
        BoxSelectLogicals dlg = (BoxSelectLogicals) _dlg;       
        if(log != null)
        	dlg.setTitle(log.getUserUnderstandableName());
		dlg.setInTablesDataTypes(_typesInTables);
		dlg.setInTreeDataTypes(_typesInTree);
		dlg.setGrphMng(_tablemodel.getDataManager().getDoc().getGraphicManager());
		dlg.setAllowedFilter(_allowedFilter);
		if(log != null) {
			FormatLogicals fl = log.getFLProperty(_propName);
			if(fl != null) dlg.setSelectedItems(fl.getLogicals());
		}
    }
    
    
    
    public boolean isCellEditable(EventObject e)
    {
        return true;
    }

    /**
     * The dialog owner follows the parent window's type, and Appl.getAppl() is the owner when the
     * parent is neither a JFrame nor a JDialog.
     */
    protected JDialog createBox(Window parent)
    {
        if (parent instanceof JFrame) return new BoxSelectLogicalsEditor((JFrame) parent);
        if (parent instanceof JDialog) return new BoxSelectLogicalsEditor((JDialog) parent);
        return new BoxSelectLogicalsEditor(Appl.getAppl());        // try to use the main frame if couldnot get parent or
                                                                // parent is not a valid type
    }

    protected Object retrieveObjectFromDialogBox()
    {
        BoxSelectLogicals dlg = (BoxSelectLogicals) _dlg;
        // The result is a new FormatLogicals with an empty name holding the dialog's current
        // selection.
        return new FormatLogicals("", dlg.getSelectedItems());
    }

    /**
     * The editor adapted for use in a table call the fireEditionStopped and fireEditionCanceled methods.
     * If you don't do that, the table won't be updated.
     * So we just intercept the call to the onCancel and copyFromCtrl to for cancel and fireEditionStopped.
     */
    class BoxSelectLogicalsEditor extends BoxSelectLogicals
    {
        public BoxSelectLogicalsEditor(JDialog owner)
        {
            super(owner);
        }

        public BoxSelectLogicalsEditor(JFrame owner)
        {
            super(owner);
        }

        public BoxSelectLogicalsEditor(Window owner)
        {
            super(owner);
        }

        protected void doCreate()
        {
            super.doCreate();
        }

        protected void onCancel()
        {
            super.onCancel();
            // Runs after super.onCancel() so the table drops the edit only once the dialog has
            // handled its own cancel.
            LogicalSelectEditor.this.fireEditionCanceled();
        }

        protected void copyFromCtrl() throws DialogException
        {
            super.copyFromCtrl();          
            // Reached only if super.copyFromCtrl() did not throw, so a DialogException leaves the
            // edit open.
            LogicalSelectEditor.this.fireEditionStopped();
        }
    }
}
