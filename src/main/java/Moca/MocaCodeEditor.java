/*
 * Table cell editor that edits a code cell through a modal code dialog. Starting an edit in
 * shouldSelectCell blocks a ModelTableLog model, prepares the panel and shows the dialog. OK
 * validates the text in copyFromCtrl and fires edition stopped. Cancel or closing the window fires
 * edition canceled, which unblocks the model. Subclasses provide the code panel through
 * createPanelCode, and createBox builds the dialog.
 */
package Moca;

import Cvt.Appl;
import Cvt.Box.BoxDialogEX;
import Cvt.Box.DialogException;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Tables.DialogLogTableCellEditor;
import Cvt.Tables.ModelTableLog;
import Cvt.Tables.TableModelWithDataManager;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.EventObject;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.table.TableModel;

public  abstract    class MocaCodeEditor  extends   DialogLogTableCellEditor
//#######################################################
{
    /**
     * When true, an empty text is accepted without syntax validation.
     */
    protected boolean   _allowEmptycode=false;
    /**
     * Target type pushed to the code panel each time the dialog is shown.
     */
    protected int       _targetType;
    /**
     * When true, a ModelTableLog model is blocked while the dialog is open and unblocked on
     * cancel.
     */
    protected boolean   _needModelBlock=true;

    public MocaCodeEditor(final int            targetType,
                          final boolean        allowEmptyCodePanel,
                          final TableModelWithDataManager tablemodel)
    {
        super(tablemodel);
        _targetType      = targetType;
        _allowEmptycode  = allowEmptyCodePanel;
    }
    public MocaCodeEditor(final int targetType,final TableModelWithDataManager tablemodel)
    {
        this(targetType,false,tablemodel);
    }
    protected   abstract    MocaPanelEditCode  createPanelCode();

    class   CodeDialog  extends BoxDialogEX
    {
        private MocaPanelEditCode  _panelCode;
        public  CodeDialog(final JFrame parent)
        {
            super(parent);
            setSize(new Dimension(450,350));
            // The panel comes from the subclass factory and is created once per dialog.
            _panelCode=createPanelCode();
        }
        public  CodeDialog(final JDialog parent)
        {
            super(parent);
            setSize(new Dimension(450,350));
            _panelCode=createPanelCode();
        }
        @Override
        protected void doCreate()
        {
            setTitle(ResCvt.getString("GLOBAL_CODE_EDITOR"));
            classicInit(_panelCode);
            setModal(true);
            addWindowListener(new WindowAdapter()
                    {
                        @Override
                        public void windowClosing(final WindowEvent event)
                        {
                            // Closing with the window button counts as a cancel, so the model is
                            // unblocked.
                            fireEditionCanceled();
                        }
                    }
                );
        }

        @Override
        /*pour inserer la bonne aide! */
        public String getJavaHelpID()
        {
          return ("reseau.Creation.Var");
        }

       /**
        * @throws   DialogException
         */
        @Override
        protected void copyFromCtrl()
        throws DialogException
        {
            super.copyFromCtrl();
            // Empty text skips validPanel only when empty code is allowed; otherwise an empty text
            // is validated like any other.
            if (_allowEmptycode && _panelCode.getText().length()==0)
            {
                fireEditionStopped();
            }
            else
            {
                if (!_panelCode.validPanel())
                    throw new DialogException(ResCvt.getString("GLOBAL_SYNTAX_ERROR"),_panelCode);
                fireEditionStopped();
            }
        }
        @Override
        protected  void    onCancel()
        {
            super.onCancel();
            fireEditionCanceled();
        }
        public  MocaPanelEditCode   getCodePanel(){return _panelCode;}
    }


    @Override
    protected void initialiseDialogBox(final Object obj,final Logical var)
    {
        // obj must be non-null, since its string form is loaded as the code together with the data
        // manager's document.
        getMocaCodeDialog().getCodePanel().init(obj.toString(),_tablemodel.getDataManager().getDoc());
    }

    @Override
    public boolean shouldSelectCell(final EventObject anEvent)
    {

        final Object source=anEvent.getSource();
        TableModel tablemodel=null;
        if (source instanceof JTable)
        {
            tablemodel=((JTable)source).getModel();
            // Only a JTable source whose model is a ModelTableLog gets blocked; other sources skip
            // this step.
            if (_needModelBlock && tablemodel instanceof ModelTableLog)
                ((ModelTableLog)tablemodel).setBlockModel(true);
        }
        getMocaCodeDialog().getCodePanel().requestTextFocus();
        getMocaCodeDialog().getCodePanel().setTargetType(_targetType);
        // Target type and focus are set before DoModal, because the modal call blocks until the
        // dialog closes.
        getMocaCodeDialog().DoModal();
        return true;
    }
    public void       setTargetType(final int type){_targetType=type;}

    @Override
    protected Object  retrieveObjectFromDialogBox()
        {return getMocaCodeDialog().getCodePanel().getText();}
    @Override
    protected JDialog createBox(final Window parent)
    {
        if (parent instanceof JFrame)
            return new CodeDialog((JFrame)parent);
        else if (parent instanceof JDialog)
            return new CodeDialog((JDialog)parent);
        else
            return new CodeDialog(Appl.getAppl());
    }
    /**
     * Casts the dialog built by createBox, so it is only valid once that dialog exists.
     */
    public    CodeDialog getMocaCodeDialog(){return (CodeDialog)_dlg;}

    @Override
    public void fireEditionCanceled()
    {
        if(_needModelBlock && _tablemodel instanceof ModelTableLog)
            ((ModelTableLog)_tablemodel).setBlockModel(false);
        super.fireEditionCanceled();
    }

}
