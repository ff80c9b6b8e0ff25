/*
 * Connects event nodes of the document to a Swing table with twelve fixed columns: ID, name,
 * description, law, type, computed result, observed, automatic name, initiator, target value,
 * behavior and shortcuts. Reading goes through getValueAt, which pulls each cell from the
 * properties of the row's LogEvt. Writing goes the other way: getModificationCommand turns an
 * edited cell into a CmdLogModifier that changes the matching property on the document. The index
 * constants are shared by every switch and chain of tests in the class, so adding or moving a
 * column means updating all of them and getColumnCount together. Any change to a bank node
 * refreshes the whole table.
 */
package Tree.Tables;

import Bool.Doc.DagVariable;
import Bool.Law.ArlLawTableCellEditor;
import Bool.Res.ResAralia;
import Bool.Tables.BoolModelTableLog;

import Computation.Bank.BankNode;

import Cvt.Appl;
import Cvt.Cmd.CmdEditLawVarAraliaNode;
import Cvt.Cmd.CmdLogChgNodeProperty;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Document;
import Cvt.Graphic.ToolNode;
import Cvt.Law.CvtLawTableCellRenderer;
import Cvt.Law.Law;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtFloat;
import Cvt.Util.CvtLong;
import Cvt.Util.Exception.LogModifException;
import Cvt.Util.JComboBoxForEnum;
import Cvt.Util.Swing.table.CvtTableCellRenderer;

import Tree.Doc.ComputeBehavior;
import Tree.Doc.LogEvt;
import Tree.Res.ResTree;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class TModelTableEvent extends BoolModelTableLog {

    /**
     * Column positions shared by every per-column method here; they run 0 to 11 and must stay in
     * step with the value returned by getColumnCount.
     */
    private final static int ID_IDX      		= 0;
    private final static int NAME_IDX    		= 1;
    private final static int CMT_IDX     		= 2;
    private final static int LAW_IDX     		= 3;
    private final static int TYPE_IDX				= 4;
    private final static int PROBA_IDX   		= 5;
    private final static int OBSERVED_IDX		= 6;
    private final static int AUTONAME_IDX		= 7;
    private final static int INITIATOR_IDX	= 8;
    private final static int TARGET_VALUE_IDX = 9;
    private final static int BEHAVIOR_IDX    	= 10;
    private final static int SHORTCUTS_IDX   	= 11;


    /**
     * Builds the model for the EVENTS data class; the protected constructor below lets a subclass
     * pass a different data class to the base table.
     */
    public TModelTableEvent(Appl p_app) {
        super(p_app, DataTypes.EVENTS);
    }

    protected TModelTableEvent(Appl p_app, int p_dataClass) {
        super(p_app, p_dataClass);
    }


    /**
     * Row filter for the base class: only LogEvt instances become rows of this table.
     */
    protected boolean isDataForMe(Logical data) {
        return (data instanceof LogEvt);
    }

    /**
     * The base class records the new node first, then changeBankNode redraws the table so the new
     * row shows up.
     */
    public void addBankNode(BankNode p_bank, BankNode p_newNode) {
        super.addBankNode(p_bank, p_newNode);
        changeBankNode(p_bank);
    }

    /**
     * Same order as for adding: the base class removes the node before the table is refreshed.
     */
    public void removeBankNode(BankNode p_bank, BankNode p_newNode) {
        super.removeBankNode(p_bank, p_newNode);
        changeBankNode(p_bank);
    }

    /**
     * Every bank change, including the add and remove paths above, ends in fireTableDataChanged,
     * so the view rereads all rows instead of single cells.
     */
    public void changeBankNode(BankNode p_bank) {
        super.changeBankNode(p_bank);
        fireTableDataChanged();
    }

    /**
     * Only the law, type and behavior columns get a dedicated editor; every other column gets null
     * here.
     */
    public TableCellEditor getColumnCellEditor(int p_col) {
        TableCellEditor editor = null;

        if(p_col == LAW_IDX)
            editor = new ArlLawTableCellEditor(this);
        else if(p_col == TYPE_IDX) {
            // Only the display text is edited here. getModificationCommand maps the chosen text
            // back to a type code by comparing it with these same resource strings, and getValueAt
            // shows the same strings, so the three places must use identical keys.
            JComboBox typeProbaComboBox = new JComboBox();
            typeProbaComboBox.addItem( ResTree.getString("MENU_NET_EVENT_ELEM"));
            typeProbaComboBox.addItem( ResTree.getString("MENU_NET_EVENT_BASE"));
            typeProbaComboBox.addItem( ResTree.getString("MENU_NET_EVENT_DVPT"));
            typeProbaComboBox.addItem( ResTree.getString("MENU_NET_EVENT_HOME"));
            typeProbaComboBox.setEditable(false);
            DefaultCellEditor dce = new DefaultCellEditor( typeProbaComboBox );
            // A double click is needed to start editing, so a single click on a type cell only
            // selects the row.
            dce.setClickCountToStart(2);
            editor = dce;
        }  
        else if (p_col == BEHAVIOR_IDX) {
            // Offers every ComputeBehavior value; the chosen value is later turned back into an
            // enum through its toString and ComputeBehavior.fromString.
            final JComboBoxForEnum jcbfe = new JComboBoxForEnum(ComputeBehavior.values());
            editor = new DefaultCellEditor(jcbfe);
        }
        return editor;
    }

    public TableCellRenderer getColumnCellRenderer(int p_col) {
        TableCellRenderer renderer = null;

        // Descriptions, laws and the two numeric result columns use their own renderers; results
        // and target values share the renderer built by createResultRenderer, and every other
        // column defers to the base class.
        if(p_col == CMT_IDX)
            renderer = new CvtTableCellRenderer(false, true);
        else if(p_col == LAW_IDX)
            renderer = new CvtLawTableCellRenderer();
        else if (p_col == PROBA_IDX)
            renderer = createResultRenderer();
        else if (p_col == TARGET_VALUE_IDX)
            renderer = createResultRenderer();
        else
            renderer = super.getColumnCellRenderer(p_col);
        return renderer;
    }

    public int getColumnCount() {
        // Must equal the number of column constants, one more than the highest index,
        // SHORTCUTS_IDX.
        return 12;
    }

    public String getColumnName(int index) {
        String name;

        // Labels come from three resource bundles, so a renamed key must be changed in the bundle
        // named on that line.
        switch(index) {
            case ID_IDX : 			name = ResCvt.getString("GLOBAL_NUMBER");	break;
            case NAME_IDX : 		name = ResCvt.getString("GLOBAL_NAME"); 	break;
            case CMT_IDX : 		name = ResCvt.getString("GLOBAL_DESCRIPTION"); break;
            case LAW_IDX :			name = ResCvt.getString("GLOBAL_LAW"); 	break;
            case TYPE_IDX :		name = ResCvt.getString("GLOBAL_TYPE"); 	break;
            case PROBA_IDX :		name = ResTree.getString("GLOBAL_RESULTS"); break;
            case OBSERVED_IDX :   	name = ResAralia.getString("GLOBAL_OBSERVED");break;
            case AUTONAME_IDX : 	name = ResCvt.getString("GLOBAL_AUTOMATIC");break;
            case INITIATOR_IDX:  	name = ResAralia.getString("GLOBAL_INITIATOR");	break;
            case TARGET_VALUE_IDX :	name = ResCvt.getString("DLG_TARGET_VALUE"); break;
            case BEHAVIOR_IDX :		name = ResCvt.getString("DLG_BEHAVIOR"); break;
            case SHORTCUTS_IDX : 	name = ResCvt.getString("GLOBAL_SHORCUTS");break;
            // Indexes outside 0 to 11 get the literal text Error rather than an exception.
            default :         		name = "Error";	break;
        }
        return name;
    }

    public String getToolTip(int p_col) {
        String tt;

        // Only the results column has its own tooltip, the script text from getScriptText; the
        // other columns use the base tooltip.
        if(p_col == PROBA_IDX)
            tt = getScriptText();
        else
            tt = super.getToolTip(p_col);

        return tt;
    }

    public Class getColumnClass(int index) {
        Class classObject = null;

        // These classes tell JTable how to treat each column; the three Boolean columns, for
        // example, get the standard check box renderer and editor unless another is supplied.
        switch(index) {
            case ID_IDX : 			classObject = CvtLong.class; 	break;
            case NAME_IDX : 		classObject = String.class; 	break;
            case CMT_IDX : 		classObject = String.class; 	break;
            case LAW_IDX :			classObject = Law.class; 		break;
            case TYPE_IDX :		classObject = String.class; 	break;
            case PROBA_IDX :		classObject = Double.class; 	break;
            case OBSERVED_IDX : 	classObject = Boolean.class;	break;
            case AUTONAME_IDX : 	classObject = Boolean.class;	break;
            case INITIATOR_IDX : 	classObject = Boolean.class;	break;
            case TARGET_VALUE_IDX :	classObject = Double.class; 	break;
            case BEHAVIOR_IDX :		classObject = ComputeBehavior.class; break;
            case SHORTCUTS_IDX : 	classObject = String.class;	break;
            default :				classObject = Object.class;		break;
        }
        return classObject;
    }

    /**
     * The leading empty string forces string concatenation. Without it, ID_IDX + ',' would be
     * integer addition of 0 and the character code of the comma. With the current constants, the
     * result is 0,1,3,5,6.
     */
    public String getDefaultCols() {
        return    "" + ID_IDX + ',' + NAME_IDX + ',' 
                + LAW_IDX + ',' + PROBA_IDX
                + ',' + OBSERVED_IDX;
    }

    /**
     * Preferred column widths; an unknown index gets 0.
     */
    public int getColPreferedSize(int p_col) {
        int size;

        switch(p_col) {
            case ID_IDX : 			size = 20;	break;
            case NAME_IDX : 		size = 40; 	break;
            case CMT_IDX : 		size = 80; 	break;
            case LAW_IDX :			size = 120; 	break;
            case TYPE_IDX :		size = 80; 	break;
            case PROBA_IDX :		size = 60; 	break;
            case OBSERVED_IDX :	size = 40; 	break;
            case AUTONAME_IDX :	size = 40; 	break;
            case INITIATOR_IDX:	size = 40; 	break;
            case TARGET_VALUE_IDX :	size = 60; break;
            case BEHAVIOR_IDX : 	size = 40; break;
            case SHORTCUTS_IDX :	size = 120; break;
            default :				size = 0;	break;
        }
        return size;
    }

    /**
     * Each call fetches the row's Logical again, so a cell always reflects the node's current
     * properties.
     */
    public Object getValueAt(int p_row, int p_col) {
        assert( _dataManager != null);
        Logical logic = getLogical(p_row);
        assert( logic != null && logic instanceof LogEvt);

        switch (p_col) {
            case ID_IDX : 			return logic.getProperty("ID");
            case NAME_IDX : 		return logic.getProperty("Name");
            // Newlines are displayed as a backslash followed by n so that the description stays on
            // one line in its cell; getModificationCommand reverses this when an edit is saved.
            case CMT_IDX :			String desc = (String) logic.getProperty("Desc");
                                    return desc.replace("\n", "\\n");
            case LAW_IDX :			return logic.getProperty("Law");

            // The stored Type is a long code; a code other than the four known kinds is displayed
            // as error.
            case TYPE_IDX :			switch(logic.getLongProperty("Type").intValue()) {
                                        case LogEvt.ELEM : return ResTree.getString("MENU_NET_EVENT_ELEM");
                                        case LogEvt.BASE : return ResTree.getString("MENU_NET_EVENT_BASE");
                                        case LogEvt.DVPT : return ResTree.getString("MENU_NET_EVENT_DVPT");
                                        case LogEvt.HOME : return ResTree.getString("MENU_NET_EVENT_HOME");
                                        default            : return "error";
                                    }
            // The result is not a stored property; it is computed from the node's script value.
            case PROBA_IDX :		return getDoubleScriptValue((DagVariable)logic);
            case OBSERVED_IDX : 	return logic.getBoolProperty("Observed");
            case AUTONAME_IDX : 	return logic.getBoolProperty("AutoName");
            case INITIATOR_IDX :	return logic.getBoolProperty("Initiator");
            case TARGET_VALUE_IDX : return logic.getFloatProperty("TgtValue");
            case BEHAVIOR_IDX :		return logic.getProperty("Behavior");
            // The shortcut text comes from the graphic node that the mediator pairs with this
            // logical node, which is cast to ToolNode.
            case SHORTCUTS_IDX : 	return ((ToolNode)_dataManager.getMediator().getGraph(logic)).
                                        getObserversString();
            default :				return "error";
        }
    }

    /**
     * Results and shortcuts are derived values, so they are read-only; every other column accepts
     * edits.
     */
    public boolean isCellEditable(int row, int col) {
        boolean canEditCell = true;
        switch(col) {
            case PROBA_IDX : 		canEditCell = false;	break; 
            case SHORTCUTS_IDX : 	canEditCell = false;	break;
            default:
        }
        return canEditCell;
    }

    /**
     * Builds the command for one edited cell and does not apply it. The assertions require a data
     * manager, create mode and a non-null node. Columns without a case, such as results and
     * shortcuts, get null.
     */
    public CmdLogModifier getModificationCommand(Object  p_newValue,
                                                 Logical p_data,
                                                 int     p_col) throws LogModifException {
        assert( _dataManager != null);
        assert( _appl.getCurrentMode().isCreateMode() );
        assert( p_data != null);

        LogEvt  dagEvt = (LogEvt)p_data;
        Document doc   = _appl.getDocument();

        switch (p_col) {
            case ID_IDX : 		return getNodeIDModificationCommand(p_newValue, dagEvt);    
            case NAME_IDX : 	return getNodeNameModificationCommand(p_newValue, dagEvt);     
            case CMT_IDX :
                // Reverses the escaping done in getValueAt: a typed a\nb is stored as a, a real
                // newline, then b.
                String comment = ((String)p_newValue).replace("\\n", "\n");
                return new CmdLogChgNodeProperty(doc, dagEvt, "Desc", comment);
            // The law editor is expected to hand back a Law object; the command records it as the
            // new law of the node.
            case LAW_IDX :      assert(p_newValue instanceof Law);
                                CmdEditLawVarAraliaNode cmdLaw = 
                                    new CmdEditLawVarAraliaNode(doc, dagEvt);
                                cmdLaw.setNewLaw((Law)p_newValue);
                                return cmdLaw;
            case TYPE_IDX :		
                assert(p_newValue instanceof String);

                int newType;
                // The combo text is compared with the same resource strings that fill the editor.
                // An unmatched text trips the assertion, and with assertions disabled it falls
                // back to ELEM.
                if( ( (String)p_newValue).equals(ResTree.getString("MENU_NET_EVENT_ELEM")))
                    newType = LogEvt.ELEM;
                else if (p_newValue.equals(ResTree.getString("MENU_NET_EVENT_BASE")) )
                    newType = LogEvt.BASE;
                else if (p_newValue.equals(ResTree.getString("MENU_NET_EVENT_DVPT")) )
                    newType = LogEvt.DVPT;
                else if (p_newValue.equals(ResTree.getString("MENU_NET_EVENT_HOME")) )
                    newType = LogEvt.HOME;
                else {
                    assert(false);
                    newType= LogEvt.ELEM;
                }
                // The chosen code is stored as a CvtLong, the same type that getValueAt reads back
                // through getLongProperty.
                return new CmdLogChgNodeProperty(doc, dagEvt, "Type", new CvtLong(newType));

            // Check box values are wrapped in CvtBool and the target value in CvtFloat before
            // being stored as node properties.
            case OBSERVED_IDX:	return new CmdLogChgNodeProperty(doc, dagEvt, "Observed", new CvtBool(p_newValue));
            case AUTONAME_IDX:  return getNodeAutoNameModificationCommand(p_newValue, dagEvt);
            case INITIATOR_IDX: return new CmdLogChgNodeProperty(doc, dagEvt, "Initiator", new CvtBool(p_newValue));
            case TARGET_VALUE_IDX: return new CmdLogChgNodeProperty(doc, dagEvt, "TgtValue", new CvtFloat(p_newValue));
            // The edited behavior is converted through its text, so both enum values and strings
            // that fromString accepts produce a command.
            case BEHAVIOR_IDX : return new CmdLogChgNodeProperty(doc, dagEvt, "Behavior", ComputeBehavior.fromString(p_newValue.toString()));
            default :           return null;
        }
    }

    /**
     * Marks the law column as the only column offered for batch modification.
     */
    public int[] getBatchMofiableColumns() {
        return new int[] { LAW_IDX };
    }
}
