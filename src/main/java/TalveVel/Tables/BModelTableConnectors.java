package TalveVel.Tables;

import TalveVel.Doc.BLogConnect;

import Bool.Doc.DagVariable;
import Bool.Res.ResAralia;
import Bool.Tables.BoolModelTableLog;

import Cvt.Appl;
import Cvt.Bloc.LogConnect;
import Cvt.Cmd.CmdLogChgNodeProperty;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Document;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Tables.ModelTableLogConnect;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtLong;
import Cvt.Util.Exception.LogModifException;

import Tree.Res.ResTree;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Model for editing Connectors table.
 *
 */
public class BModelTableConnectors extends BoolModelTableLog
{
    public static final int TYPE = 21;


    private static final int IDX_ID= 0;
    private static final int IDX_NAME=1;
    private static final int IDX_KOON=2;
    private static final int IDX_OBSERVED=3;
    private static final int IDX_AUTONAME=4;
    private static final int PROBA_IDX = 5;

    public BModelTableConnectors(Appl appl) {
        super(appl, TYPE);
    }

    protected BModelTableConnectors(Appl appl, int initialColNumber) {
        super(appl, initialColNumber);
    }
    
    /**
     * Returns true if Logical is relevant to current table model;
     * @param logical : logical to test.
     * @returns true if Logical is relevant to current table model;
     */
    protected boolean isDataForMe(Logical logical){
        if( logical instanceof LogConnect) return true;
        else return false;
    }
    
    /**
     * Get default cell editor for column.
     * @param col : modified column.
     * @return null: no specific cell editor for connector columns
     */
    public TableCellEditor getColumnCellEditor(int col){
        return null;
    }
    /**
     * Get TableCellRender for column.
     * @param col : modified column.
     * @return cell renderer for connector column
     */
    public TableCellRenderer getColumnCellRenderer(int col){
        if(col == PROBA_IDX) return createResultRenderer();
        return super.getColumnCellRenderer(col);
    }


    public int getColumnCount(){
        // This count must match the contiguous indices 0 to 5 declared above.
        return 6;
    }
    /** Get default sorted column.
     @return column that should be sorted by default.
     */
    @Override
    public int getDefaultColSorted(){
        // Connectors start sorted by name rather than by number.
        return IDX_NAME;
    }
    public String getColumnName(int column)
    {
        switch(column) {
        case IDX_ID: return ResCvt.getString("GLOBAL_NUMBER");
        case IDX_NAME: return ResCvt.getString("GLOBAL_NAME");
        case IDX_KOON:
            return ResCvt.getString("GLOBAL_K_OF_N");
        case IDX_OBSERVED: return ResAralia.getString("GLOBAL_OBSERVED");
        case IDX_AUTONAME: return ResCvt.getString("GLOBAL_AUTOMATIC");
        case PROBA_IDX: return ResTree.getString("GLOBAL_RESULTS");
        default: return "Error";
        }
    }
    @Override
    public String getToolTip(int col){
        if(col == PROBA_IDX) return getScriptText();
        else return super.getToolTip(col);
    }

    public Class getColumnClass(int column)
    {
        switch(column) {
            case IDX_ID: return CvtLong.class;
            case IDX_NAME: return String.class;
            case IDX_KOON: return CvtLong.class;
            case IDX_OBSERVED: return Boolean.class;
            case IDX_AUTONAME: return Boolean.class;
            case PROBA_IDX: return Double.class;
            default: return Object.class;
        }
    }
    @Override
    public String getDefaultCols(){  // default Column list that should be visible
        // The result column (5) is left out, so it is hidden until the user shows it.
        return "0,1,2,3,4";
    }
    @Override           // dim des colonnes
    public int getColPreferedSize (int column)
    {
        switch (column){
        case IDX_KOON:return 20;
        case IDX_NAME:return 40;
        case IDX_ID:return 20;
        case IDX_OBSERVED:return 20;
        case IDX_AUTONAME:return 20;
        case PROBA_IDX:return 60;
        default: return 0; // auto
        }
    }
    public Object getValueAt(int row, int column){
        assert(_dataManager!=null);
        Logical logical = getLogical(row);
        // Every row must be a BLogConnect; the cast in getModificationCommand relies on the same
        // rule.
        assert(logical!=null && logical instanceof BLogConnect);
        switch(column) {
            case IDX_ID: return logical.getProperty("ID");
            case IDX_NAME: return logical.getProperty("Name");
            case IDX_KOON: return logical.getProperty("KofN");
            case IDX_OBSERVED: return logical.getBoolProperty("Observed");
            case IDX_AUTONAME: return logical.getBoolProperty("AutoName");
            // The result column expects every connector row to also be a DagVariable; any other
            // type fails this cast.
            case PROBA_IDX: return getDoubleScriptValue((DagVariable)logical);
            default: return "error";
        }
    }
    /**
     * Return true if cell is editable. The result column is never editable.
     * @param row
     * @param column
     * @return true if cell is editable.
     */
    public boolean isCellEditable(int row, int column){
        // Every column except the computed result is editable, including ID; checking the value is
        // left to the modification commands.
        if(column==PROBA_IDX) return false;
        return true;
    }

    public CmdLogModifier getModificationCommand(Object value, Logical logical, int column) throws LogModifException{
        assert(_dataManager !=null);
        // Edits are expected only in create mode. This is checked only when assertions are
        // enabled, and nothing else here enforces it.
        assert(_appl.getCurrentMode().isCreateMode()==true);
        assert(logical!=null);
        BLogConnect connector= (BLogConnect)logical;
        Document doc= _appl.getDocument();
        switch(column) {
            case IDX_ID: return this.getNodeIDModificationCommand(value, connector);
            case IDX_NAME: return getNodeNameModificationCommand(value, connector);
            // The k-of-n change goes through the shared ModelTableLogConnect helper, which needs
            // the data manager.
            case IDX_KOON: return ModelTableLogConnect.getConnectorKoonModificationCommand(_dataManager,value, connector);
            case IDX_OBSERVED:
                return new CmdLogChgNodeProperty(doc, connector, "Observed", new CvtBool(value));
            case IDX_AUTONAME:
                return getNodeAutoNameModificationCommand(value, connector);
            default: return null;
        }
    }
    /**
     * Columns that can assign
     * @return column id for batch modifiable property.
     */
    public int [] getBatchMofiableColumns(){
        // Only the k-of-n value can be applied to several selected connectors at once.
        return new int[]{IDX_KOON};
    }
}
