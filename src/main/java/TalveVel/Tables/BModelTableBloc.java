package TalveVel.Tables;

import Bool.Doc.DagVariable;
import Bool.Law.ArlLawTableCellEditor;
import Bool.Res.ResAralia;
import Bool.Tables.BoolModelTableLog;

import Computation.Bank.BankNode;

import Cvt.Appl;
import Cvt.Bloc.LogBloc;
import Cvt.Bloc.LogBlocRep;
import Cvt.Cmd.CmdEditLawVarAraliaNode;
import Cvt.Cmd.CmdLogChgNodeProperty;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Document;
import Cvt.Law.CvtLawTableCellRenderer;
import Cvt.Law.Law;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtLong;
import Cvt.Util.Exception.LogModifException;
import Cvt.Util.Swing.table.CvtTableCellRenderer;

import Tree.Res.ResTree;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Model for Bloc table.
 *  Core properties are Name, ID, Description and Law.
 */
public class BModelTableBloc extends BoolModelTableLog {
    public static final int TYPE = 20;


    private static final int IDX_ID= 0;
    private static final int IDX_NAME=1;
    private static final int IDX_DESC=2;
    private static final int IDX_LAW=3;
    private static final int IDX_NEGATION=4;
    private static final int IDX_OBSERVED=5;
    private static final int IDX_AUTONAME=6;
    private static final int PROBA_IDX = 7;

    public BModelTableBloc(Appl appl) {
        super(appl, TYPE);
    }

    protected BModelTableBloc(Appl appl, int type) {
        super(appl, type);
    }
    
    /**
     * Returns true if Logical is relevant to current table model;
     * @param logical : logical to test.
     * @returns true if Logical is relevant to current table model;
     */
    protected boolean isDataForMe(Logical logical){
        if( logical instanceof LogBloc) return true;
        else return false;
    }

    /**
     * Event when a BankNode is added . Update Table model.
     * @param parent : parent Node
     * @param added : added node.
     */
    @Override
    public void addBankNode( BankNode parent, BankNode added){
        super.addBankNode(parent, added);
        // Runs after the base update so the parent's refreshed state is what gets redrawn.
        changeBankNode(parent);
    }
    /**
     * Event when a BankNode is removed . Update Table model.
     * @param parent : parent Node
     * @param removed : removed node.
     */
    @Override
    public void removeBankNode(BankNode parent, BankNode removed){
        super.removeBankNode(parent, removed);
        changeBankNode(parent);
    }

    /** Event called when an attribute of the node has changed (rename for example).
     * Update model.
     *@param changeNode : changed node.
     */
    @Override
    public void changeBankNode(BankNode changeNode){
        super.changeBankNode(changeNode);
        // This fires a full data change, not a row update, so every row is reread after any node
        // event.
        fireTableDataChanged();
    }

    public TableCellEditor getColumnCellEditor(int col){
        // A new editor is built on each call; other columns keep the default editor.
        if(col == IDX_LAW) return new ArlLawTableCellEditor( this );
        return null;
    }
    public TableCellRenderer getColumnCellRenderer(int col){
        if(col == IDX_DESC) return new CvtTableCellRenderer( /*isFather*/false, /*multiLine*/true);
        if(col == IDX_LAW) return new CvtLawTableCellRenderer();
        if(col == PROBA_IDX) return createResultRenderer();
        return super.getColumnCellRenderer(col);
    }

    public int getColumnCount()
    {
        // This count must match the contiguous indices 0 to 7 declared above.
        return 8;
    }
    public String getColumnName(int column)
    {
        switch(column) {
        case IDX_ID: return ResCvt.getString("GLOBAL_NUMBER");
        case IDX_NAME: return ResCvt.getString("GLOBAL_NAME");
        case IDX_DESC: return ResCvt.getString("GLOBAL_DESCRIPTION");
        case IDX_LAW: return ResCvt.getString("GLOBAL_LAW");
        case IDX_NEGATION: return ResCvt.getString("GLOBAL_NEGATE");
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
            case IDX_DESC: return String.class;
            case IDX_LAW: return Law.class;
            case IDX_NEGATION: return Boolean.class;
            case IDX_OBSERVED: return Boolean.class;
            case IDX_AUTONAME: return Boolean.class;
            case PROBA_IDX: return Double.class;
            default: return Object.class;
        }
    }
    @Override
    public String getDefaultCols(){  // default Column list that should be visible
        // The result column (7) is left out, so it is hidden until the user shows it.
        return "0,1,2,3,4,5,6";
    }
    @Override
    public int getColPreferedSize(int column){
        switch(column) {
        case IDX_ID:return 20;
        case IDX_NAME:return 40;
        case IDX_DESC:return 80;
        case IDX_LAW:return 120;
        case IDX_NEGATION:return 20;
        case IDX_OBSERVED:return 20;
        case IDX_AUTONAME:return 20;
        case PROBA_IDX:return 60;
        default: return 0; // auto
        }
    }
    public Object getValueAt(int row, int column)
    {
        assert(_dataManager!=null);
        Logical logical = getLogical(row);
        assert(logical!=null && logical instanceof LogBloc);
        switch(column) {
        case IDX_ID: return logical.getProperty("ID");
        case IDX_NAME: return logical.getProperty("Name");
        case IDX_DESC: {
            // bricolage: need to escape newline character in desc.
            String desc = (String)logical.getProperty("Desc");
            // Newlines are shown as the two characters backslash and n so the description fits one
            // table line; getModificationCommand turns them back into newlines, so the two
            // replacements must stay in step.
            desc = desc.replace("\n","\\n");
            return desc;
        }
        case IDX_LAW:
            // Source and target blocs show a shared empty Law instead of their stored law.
            // isCellEditable keeps their law cell read-only, so this shared instance never reaches
            // the editor.
            if(logical.getBoolProperty("Src") || logical.getBoolProperty("Tgt"))
                return emptyLaw;
            else
                return logical.getProperty("Law");

        case IDX_NEGATION: return logical.getBoolProperty("Neg");
        case IDX_OBSERVED:
            return logical.getBoolProperty("Observed");
        case IDX_AUTONAME: return logical.getBoolProperty("AutoName");
        // The result column expects every LogBloc row to also be a DagVariable; any other type
        // fails this cast.
        case PROBA_IDX: return getDoubleScriptValue((DagVariable)logical);
        default: return "error";
        }
    }

    /** Empty law shown for source / target blocs.*/
    private static final Law emptyLaw=new Law();

     /**
     * Return true if cell is editable. The result column is never editable.
     * @param row
     * @param column
     * @return true if cell is editable.
     */
    public boolean isCellEditable(int row, int column){
        if(column==PROBA_IDX) return false;
        Logical logical = getLogical(row);
        // A LogBlocRep law is never editable, whatever its Src or Tgt flags; all its other columns
        // stay editable.
        if(logical instanceof LogBlocRep){
            if( column == IDX_LAW) return false;
            return true;
        }
        if( column == IDX_LAW){
            // cant edit law of src / tgt
            return ! logical.getBoolProperty("Src") && ! logical.getBoolProperty("Tgt");
        }
        return true;
    }
    /**
     * Get Action Update for Node from new value in Table (default impl)
     * @param value : new value from table.
     * @param logical: Node Logical.
     * @param column: modified column number
     * @return command to apply to node.
     */
    public CmdLogModifier getModificationCommand(Object value, Logical logical, int column) throws LogModifException {
        assert(logical != null);
        LogBloc bloc = (LogBloc) logical;
        Document doc = _appl.getDocument();
        switch(column) {
        case IDX_ID: return getNodeIDModificationCommand(value, bloc);
        case IDX_NAME: return getNodeNameModificationCommand(value, bloc);
        case IDX_DESC:
            // bricolage: need to escape newline character in desc.
            String desc = (String)value;
            // This reverses the escaping done in getValueAt, so a typed backslash-n is stored as a
            // real newline.
            desc= desc.replace("\\n","\n");
            return new CmdLogChgNodeProperty(doc, bloc, "Desc", desc);
        case IDX_LAW:
            // A non-Law value fails at the cast below even when assertions are disabled.
            assert (value instanceof Law);
            CmdEditLawVarAraliaNode cmd = new CmdEditLawVarAraliaNode(doc, bloc);
            cmd.setNewLaw((Law)value);
            return cmd;
        case IDX_NEGATION:
            return new CmdLogChgNodeProperty(doc, bloc, "Neg", new CvtBool(value));
        case IDX_OBSERVED:
            return new CmdLogChgNodeProperty(doc, bloc, "Observed",new CvtBool(value));
        case IDX_AUTONAME:
            return getNodeAutoNameModificationCommand(value, bloc);
        default:
            // Result and unknown columns produce no command.
            return null;
        }
    }
    /**
     * Columns that can assign
     * @return column id for batch modifiable property.
     */
    public int [] getBatchMofiableColumns(){
        // Only law and negation can be applied to several selected blocs at once.
        return new int[]{IDX_LAW, IDX_NEGATION};
    }
}
