/*
 * Edits the list of critical failures as a table with four columns: name, share of the failure
 * rate as a percent, team and spare. A combo box above the table sets how many rows it has.
 * doCreate builds the table and combo box, and init then binds the data manager, empties the table
 * and sets the count choices. setList loads existing failures, turning each fraction into a
 * percent. getNewList checks each row, turns the percent back into a fraction and rejects the
 * whole list unless the shares total 100%.
 */
package Petro.Box;

import Cvt.Box.DialogException;
import Cvt.Cmd.CmdArray;
import Cvt.Ctrl.ComboBoxCellEditor;
import Cvt.Ctrl.DataComboBoxModel;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Util.ColumnHeaderToolTips;
import Cvt.Util.CvtJPanel;
import Cvt.Util.DigitsFormater;
import Cvt.Util.GBC;
import Cvt.Util.Swing.SelectingCellEditor;
import Cvt.Util.Swing.table.CvtDefaultTableModel;
import Cvt.Util.Swing.table.CvtJXTable;
import Cvt.Util.Swing.table.CvtJXTableDigits;
import Cvt.Util.WideComboBox;

import Petro.Doc.LogProp.CriticalFailure;
import Petro.Res.ResPetro;
import Petro.Util.ComponentCheck;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.table.TableCellEditor;

///////////////////////////////////////////////////////////////////
@SuppressWarnings("serial")
public class OPanelEditCriticalFailureCF extends CvtJPanel
{
    //-------------------------------------------------------------------------------------------
    private DataManager _mng;
    /**
     * Passed to the percent check in getNewList; held from init.
     */
    private CmdArray    _otherCmds;
    
    //-------------------------------------------------------------------------------------------
    protected JComboBox               _nbPCCtrl;
    /**
     * The combo box's selected value and the model's row count are kept in step by the listener
     * added in doCreate.
     */
    protected CvtDefaultTableModel    _criticalFailuresModel;
    protected CvtJXTable              _criticalFailuresCtrl;
    
    //-------------------------------------------------------------------------------------------
    /** 
     * Default constructor. 
     */
    public OPanelEditCriticalFailureCF()
    { 
        super();
    }
    
    //-------------------------------------------------------------------------------------------
    public void init(DataManager mng, int nbPCMax, CmdArray otherCmds)
    {
        _mng       = mng;
        _otherCmds = otherCmds;
        
        // Empties the table, so rows from an earlier use of the panel do not carry over.
        _criticalFailuresModel.clearRows();
        _criticalFailuresCtrl.updateRenderer();
        
        // Replaces the 1 to 6 choices set in doCreate with 1 to nbPCMax. For example, nbPCMax = 3
        // gives {1, 2, 3}, and 0 gives an empty list.
        Integer[] value = new Integer[ nbPCMax ];
        for (int i = 0; i < nbPCMax; i++) value[i] = i + 1;
        _nbPCCtrl.setModel( new DefaultComboBoxModel( value ) );
    }
    
    //-------------------------------------------------------------------------------------------
    public void setList(List<CriticalFailure> list)
    {
        // Rows are appended, so init should run first or they add to rows already in the table.
        for ( CriticalFailure pc : list )
        {
            List finalList = new ArrayList();
            finalList.add( pc.getName() );
            // Stored fractions are shown as percents: 0.25 becomes 25.0.
            finalList.add( pc.getLambdaPrct() * 100 );
            finalList.add( pc.getTeam().getFormatedText() );
            finalList.add( pc.getSpare().getFormatedText() );
            _criticalFailuresModel.addRow( finalList );
        }
        // Selects the entry equal to the number of rows just loaded, so the combo box matches the
        // table.
        _nbPCCtrl.setSelectedItem( list.size() );
    }
    
    //-------------------------------------------------------------------------------------------
    public List<CriticalFailure> getNewList() throws DialogException
    {
        // sum collects the fractions, not the percents, so the target total is 1.
        List<CriticalFailure> res = new ArrayList<CriticalFailure>();
        double                sum = 0;
        
        _criticalFailuresCtrl.fireEditingStopped();
        int nbRow = _criticalFailuresModel.getRowCount();
        for (int i = 0; i < nbRow; i++)
        {
            // The name is read before the checks run, and the same value is then validated and
            // stored.
            String name = (String) _criticalFailuresModel.getValueAt(i, 0);
            ComponentCheck.checkNotNull( _mng, _criticalFailuresCtrl, i, 0 );
            if ( !_mng.verifyName(DataTypes.VARS, name) )
            {
                ComponentCheck.printError( ResCvt.getString("VERIFY_GLOBAL_NAME_ERROR"), _criticalFailuresCtrl, name, i, 0 );
            }
            // This turns the percent back into a fraction, so 25 becomes 0.25. The cell value is
            // read once checkPrct has accepted it.
            ComponentCheck.checkPrct( _mng, _otherCmds, _criticalFailuresCtrl, i, 1 );
            double lambda = (Double) _criticalFailuresModel.getValueAt(i, 1) / 100;
            // For example, rows of 30, 30 and 40 add up to 0.3 + 0.3 + 0.4 = 1.0 and pass, while
            // 30, 30 and 30 give 0.9 and throw.
            sum += lambda;
            String team   = (String) _criticalFailuresModel.getValueAt(i, 2);
            String spare  = (String) _criticalFailuresModel.getValueAt(i, 3);
            
            CriticalFailure pc = new CriticalFailure();
            pc.setName( name );
            pc.setLambdaPrct( lambda );
            // An empty team or spare cell is stored as an empty FormatLogicals rather than a null.
            pc.setTeam( new FormatLogicals( team == null ? "" : team ) );
            pc.setSpare( new FormatLogicals( spare == null ? "" : spare ) );
            res.add(pc);
        }
        // The percentages must add up to 100% (allowing for rounding errors)
        if (Math.abs(sum - 1) > 1e-9) throw new DialogException( ResPetro.getString("VERIFY_CRITICAL_FAILURE_LAMBDA_PRCT"), _criticalFailuresCtrl );
        
        // A list is returned only when the fractions total within 1e-9 of 1. An empty table sums
        // to 0 and always throws.
        return res;
    }
    
    //-------------------------------------------------------------------------------------------
    public void doCreate()
    {
        //-------------------------------------------------------------------------------------------
        _criticalFailuresModel = new CvtDefaultTableModel() 
        {
            @Override
            public Class<?> getColumnClass(int colIndex)
            {
                // Column 1 is typed as Double so the percent cell holds a number, which getNewList
                // casts directly.
                switch(colIndex) 
                {
                    case 0:
                        return String.class;
                    case 1:
                        return Double.class;
                    case 2:
                        return String.class;
                    case 3:
                        return String.class;
                }
                // Indexes outside 0 to 3 have no class.
                return null;
            }
            @Override
            public boolean isCellEditable(int row, int col)
            {
                return true;
            }
        };
        // The column order set here is the order of the values built in setList and read by index
        // in getNewList.
        _criticalFailuresModel.addColumn( ResPetro.getString("DLG_EDIT_TAB_CRITICAL_FAILURE_NAME"), null );
        _criticalFailuresModel.addColumn( ResPetro.getString("DLG_EDIT_TAB_CRITICAL_FAILURE_LAMBDA"), null );
        _criticalFailuresModel.addColumn( ResPetro.getString("DLG_EDIT_TAB_CRITICAL_FAILURE_TEAM"), null );
        _criticalFailuresModel.addColumn( ResPetro.getString("DLG_EDIT_TAB_CRITICAL_FAILURE_SPARE"), null );

        DigitsFormater df = new DigitsFormater(0, 100);
        // The table is built with a DigitsFormater(0, 100).
        _criticalFailuresCtrl = new CvtJXTableDigits(_criticalFailuresModel, df) 
        {
            @Override
            public Component prepareEditor(TableCellEditor ed, int row, int col)
            {
                // Editors other than SelectingCellEditor bypass super.prepareEditor: their
                // component is fetched, given focus and returned directly.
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
            
            @Override
            protected TableCellEditor getColumnCellEditor(int col)
            {
                // A new editor and model are built on each call, so the team and spare choices
                // reflect the manager's current data. _mng must already be set by init.
                if ( col == 2 )
                {
                    DataComboBoxModel model = new DataComboBoxModel(_mng, DataTypes.PETRO_BLOC_TEAM);
                    model.setNoValue("");
                    ComboBoxCellEditor ce = new ComboBoxCellEditor( new WideComboBox(model) );
                    // Both combo editors are set not editable, and the "" no-value entry lets a
                    // cell be left without a team or spare.
                    ce.setEditable( false );
                    return ce;

                }
                if ( col == 3 )
                {
                    DataComboBoxModel model = new DataComboBoxModel(_mng, DataTypes.PETRO_BLOC_SPARE);     
                    model.setNoValue("");
                    ComboBoxCellEditor ce = new ComboBoxCellEditor( new WideComboBox(model) );
                    ce.setEditable( false );
                    return ce;
                }
                return super.getColumnCellEditor(col);
            }
            
            @Override
            protected boolean isAppendingPercentCharColumn(int col) 
            {
                // Only column 1, the percent column, answers true.
                if ( col == 1 ) return true;
                return false;
            }
        };
        _criticalFailuresCtrl.activateClipboardPaste();
        ColumnHeaderToolTips.installHeaderToolTip(_criticalFailuresCtrl);
        JScrollPane scrollPaneCP = new JScrollPane(_criticalFailuresCtrl);
        _criticalFailuresCtrl.setPreferredScrollableViewportSize( new Dimension(200, 100) );
        
        JLabel L2 = new JLabel( ResPetro.getString("DLG_EDIT_TAB_CRITICAL_FAILURE_COUNT") );
        // These six starting choices are replaced once init sets the model.
        _nbPCCtrl = new JComboBox< Integer >( new Integer[]{1, 2, 3, 4, 5, 6} );
        _nbPCCtrl.addActionListener( new ActionListener() 
        {
            public void actionPerformed(ActionEvent e) 
            {
                // Resizes the table to the selected count. For example, with 2 rows, choosing 4
                // appends 2 empty rows, and choosing 1 removes row 1.
                int value = (Integer) _nbPCCtrl.getSelectedItem();
                int sz    = _criticalFailuresModel.getRowCount();
                if ( value > sz )
                {
                    for ( int i = 0; i < value - sz; i++ )
                    {
                        _criticalFailuresModel.addRow( _criticalFailuresModel.makeNewRow( null, _criticalFailuresModel.getColumnCount() ) );
                    }
                }
                else if ( value < sz )
                {
                    // Rows are removed from the end backwards, so each index still refers to a row
                    // and the first rows keep their data.
                    for ( int i = sz - 1; i >= value; i-- )
                    {
                        _criticalFailuresModel.removeRow( i );
                    }
                }
            }
        });
        
        this.add( L2, 
                new GBC(0, 0).setFill( GBC.NONE).setWeight(  0, 0).setAnchor(GBC.NORTHWEST).setInsets(5) );
        this.add( _nbPCCtrl, 
                new GBC(1, 0).setFill( GBC.NONE).setWeight(  0, 0).setAnchor(GBC.NORTHWEST).setInsets(2, 10, 5, 0) );
        // The scroll pane spans both grid columns under the count row and takes all extra space.
        this.add( scrollPaneCP, 
                new GBC(0, 1, 2, 1).setFill( GBC.BOTH).setWeight(100, 100).setAnchor(GBC.NORTHWEST) );
    }
    
}
