/*
 * Edits a table of other failing components, each with a name, a failure-rate expression, an MTTR
 * expression and a quantity. Add and remove buttons sit above the table. doCreate builds the table
 * and buttons, init binds the data manager and empties the table, and setList appends rows from
 * existing OtherFailure objects. getNewList checks every row and rebuilds the objects from the
 * cell values. Unlike the critical-failure table, its rows are not limited in number and are not
 * checked against any total.
 */
package Petro.Box;

import Cvt.Box.DialogException;
import Cvt.Cmd.CmdArray;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;
import Cvt.Util.ColumnHeaderToolTips;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.Swing.SelectingCellEditor;
import Cvt.Util.Swing.table.CvtDefaultTableModel;
import Cvt.Util.Swing.table.CvtJXTable;

import Petro.Doc.LogProp.OtherFailure;
import Petro.Res.ResPetro;
import Petro.Util.ComponentCheck;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellEditor;

///////////////////////////////////////////////////////////////////
@SuppressWarnings("serial")
public class OPanelEditCriticalFailureOF extends CvtJPanel
{
    //-------------------------------------------------------------------------------------------
    private DataManager _mng;
    /**
     * Passed to the variable checks in getNewList; held from init.
     */
    private CmdArray    _otherCmds;
    
    //-------------------------------------------------------------------------------------------
    protected CvtDefaultTableModel _otherComponentsModel;
    /**
     * Both the add and remove actions and getNewList work through this table's model.
     */
    protected CvtJXTable           _otherComponentsCtrl;
    
    //-------------------------------------------------------------------------------------------
    /** 
     * Default constructor. 
     */
    public OPanelEditCriticalFailureOF()
    { 
        super();
    }
    
    //-------------------------------------------------------------------------------------------
    public void init(DataManager mng, CmdArray otherCmds)
    {
        _mng       = mng;
        _otherCmds = otherCmds;
        
        // Empties the table, so setList afterwards shows only the rows it is given.
        _otherComponentsModel.clearRows();
        _otherComponentsCtrl.updateRenderer();

    }
    
    //-------------------------------------------------------------------------------------------
    public void setList(List<OtherFailure> list)
    {
        // Rows are appended, so setList is expected to follow init.
        for ( OtherFailure other : list )
        {
            List finalListOther = new ArrayList();
   
            finalListOther.add( other.getName() );
            // Lambda and MTTR are shown as their formatted text, and getNewList wraps that text
            // back into FormatLogicals.
            finalListOther.add( other.getLambda().getFormatedText() );
            finalListOther.add( other.getMttr().getFormatedText() );
            // Quantity goes in as the object itself, matching the Integer class of column 3.
            finalListOther.add( other.getQuantity() );
            _otherComponentsModel.addRow( finalListOther );
 
        }
    }
    
    //-------------------------------------------------------------------------------------------
    public List<OtherFailure> getNewList() throws DialogException
    {
        // An empty table gives an empty list, because no total is checked here.
        List<OtherFailure> res = new ArrayList<OtherFailure>();
        
        _otherComponentsCtrl.fireEditingStopped();
        int nbRow = _otherComponentsModel.getRowCount();
        for (int i = 0; i < nbRow; i++)
        {
            // Each row is checked in column order: name, then lambda, then MTTR, then quantity.
            String name = (String) _otherComponentsModel.getValueAt(i, 0);
            ComponentCheck.checkNotNull( _mng, _otherComponentsCtrl, i, 0 );
            if ( !_mng.verifyName(DataTypes.VARS, name) )
            {
                ComponentCheck.printError( ResCvt.getString("VERIFY_GLOBAL_NAME_ERROR"), _otherComponentsCtrl, name, i, 0 );
            }
            String lambda = (String) _otherComponentsModel.getValueAt(i, 1);
            // Lambda and MTTR are checked as variables, not as plain numbers, so expressions built
            // from names in the manager are allowed.
            ComponentCheck.checkVariable( _mng, _otherCmds, _otherComponentsCtrl, i, 1 );
            String mttr   = (String) _otherComponentsModel.getValueAt(i, 2);
            ComponentCheck.checkVariable( _mng, _otherCmds, _otherComponentsCtrl, i, 2 );
            // The quantity is read as an Integer, the type that getColumnClass declares for column
            // 3.
            Integer  nb   = (Integer) _otherComponentsModel.getValueAt(i, 3);
            ComponentCheck.checkPositiveLong( _mng,  _otherComponentsCtrl, i, 3 );

            OtherFailure other = new OtherFailure();
            other.setName( name );
            // A null cell, such as one in a row added by the button and never edited, is stored as
            // an empty FormatLogicals.
            other.setLambda( new FormatLogicals( lambda == null ? "" : lambda ) );
            other.setMttr( new FormatLogicals( mttr == null ? "" : mttr ) );
            other.setQuantity( nb );
            res.add(other);
        }
        return res;
    }
    
    //-------------------------------------------------------------------------------------------
    public void doCreate()
    {
        this.setBorder( BorderFactory.createTitledBorder( ResPetro.getString("DLG_EDIT_TAB_FAILURE_OTHER_COMPONENTS") ) );
        
        //-------------------------------------------------------------------------------------------
        _otherComponentsModel = new CvtDefaultTableModel() 
        {
            @Override
            public Class<?> getColumnClass(int colIndex)
            {
                // Only column 3 is numeric; the two expression columns stay as text so they can
                // hold names as well as numbers.
                switch(colIndex) 
                {
                    case 0:
                        return String.class;
                    case 1:
                        return String.class;
                    case 2:
                        return String.class;
                    case 3:
                        return Integer.class;
                }
                return null;
            }
            @Override
            public boolean isCellEditable(int row, int col)
            {
                return true;
            }
        };
        
        // The column order set here is the order used by setList and by the indexes in getNewList.
        _otherComponentsModel.addColumn( ResPetro.getString("DLG_EDIT_TAB_FAILURE_COMPONENT"), null );
        _otherComponentsModel.addColumn( ResPetro.getString("DLG_EDIT_TAB_FAILURE_COMPONENT_LAMBDA"), null );
        _otherComponentsModel.addColumn( ResPetro.getString("DLG_EDIT_TAB_FAILURE_COMPONENT_MTTR"), null );
        _otherComponentsModel.addColumn( ResPetro.getString("DLG_EDIT_TAB_FAILURE_QUANTITY"), null );

        _otherComponentsCtrl = new CvtJXTable(_otherComponentsModel)
        {
            @SuppressWarnings("unchecked")
            @Override
            protected Collection getAutoCompletionList(int col) 
            {
                // Before init sets the manager there is no completion list, so null is returned.
                if ( _mng == null ) return null;
                // Completion is offered only in the lambda and MTTR columns.
                if( col == 1 || col == 2 ) return _mng.getCompletionList();
                return null;
            }
            @Override
            public Component prepareEditor(TableCellEditor ed, int row, int col)
            {
                // Editors other than SelectingCellEditor bypass super.prepareEditor: their
                // component is fetched, focused and returned directly.
                if (!(ed instanceof SelectingCellEditor)) {
                    Component comp = ed.getTableCellEditorComponent(this, getValueAt(row, col), isCellSelected(row, col), row, col);
                    comp.requestFocusInWindow();
                    // Select the current text so that typing replaces it.
                    if (comp instanceof javax.swing.JTextField) 
                    {
                        ((javax.swing.JTextField)comp).selectAll();
                    }
                    return comp;
                }
                return super.prepareEditor(ed, row, col);
            }
        };
        // Turns on the completion that getAutoCompletionList supplies for columns 1 and 2.
        _otherComponentsCtrl.setAllowCompletion(true);
        _otherComponentsCtrl.activateClipboardPaste();
        ColumnHeaderToolTips.installHeaderToolTip(_otherComponentsCtrl);
        JScrollPane scrollPaneOF = new JScrollPane(_otherComponentsCtrl);
        _otherComponentsCtrl.setPreferredScrollableViewportSize( new Dimension(200, 100) );
        
        // The button bar sits top right in row 0 and keeps its natural size, while the table below
        // fills the remaining space.
        this.add( createButtonsPanel( createAddAction(_otherComponentsCtrl), createDelAction(_otherComponentsCtrl) ),  
                new GBC(0, 0).setFill( GBC.NONE ).setWeight(100,   0).setAnchor( GBC.NORTHEAST ).setInsets(0) );
        this.add( scrollPaneOF,    
                new GBC(0, 1).setFill( GBC.BOTH ).setWeight(100, 100) );
    }
    
    //-------------------------------------------------------------------------------------------
    /** 
     * Create the Button Panel that appears on the top. 
     * @param addAction Add action.
     * @param delAction Remove action.
     */
    private JPanel createButtonsPanel( Action addAction, Action delAction)
    {
        // The box of buttons is wrapped in a GridBagLayout panel with a zero border, anchored to
        // the north-east.
        JPanel p = new JPanel(new GridBagLayout());
        p.setBorder( new EmptyBorder(0, 0, 0, 0) );

        final Box box = Box.createHorizontalBox();

        // Rigid areas 10 pixels wide and 30 tall put gaps before, between and after the two
        // buttons and set the bar's height.
        box.add( Box.createRigidArea( new Dimension(10, 30) ) );
        JButton add = new JButton(addAction);
        add.setBorder( BorderFactory.createEtchedBorder() );
        box.add(add);

        box.add( Box.createRigidArea( new Dimension(10, 30) ) );
        JButton del = new JButton(delAction);
        del.setBorder( BorderFactory.createEtchedBorder() );
        box.add(del);

        box.add( Box.createRigidArea( new Dimension(10, 30) ) );
        p.add(box, new GBC(0, 0).setAnchor(GBC.NORTHEAST).setFill(GBC.HORIZONTAL) );
        return p;
    }
    
    //-------------------------------------------------------------------------------------------
    /** Action to add rows to <code>table</code>. */
    private Action createAddAction( final JTable table)
    {
        // The action has an icon and no text.
        return new AbstractAction( null, ResIcon.getIcon("Global.Add") ) 
        {
            public void actionPerformed(ActionEvent evt) 
            {
                CvtDefaultTableModel model = (CvtDefaultTableModel)table.getModel();
                // Appends one row with an empty value in every column.
                model.addRow( model.makeNewRow( null, model.getColumnCount() ) );
            }
        };
    }
    
    //-------------------------------------------------------------------------------------------
    /** Action to remove selected rows of <code>table</code>. */
    private Action createDelAction( final JTable table)
    {
        return new AbstractAction( null, ResIcon.getIcon("Global.Del") ) 
        {
            public void actionPerformed(ActionEvent evt) 
            {
                CvtDefaultTableModel model = (CvtDefaultTableModel)table.getModel();
                // With no row selected, the action beeps and leaves the table unchanged.
                int[] selectedRows = table.getSelectedRows();
                if (selectedRows.length == 0) 
                {
                    Toolkit.getDefaultToolkit().beep();
                    return;
                }
                // Removes all selected rows in one call.
                model.removeRows(selectedRows);
            }
        };
    }
}
