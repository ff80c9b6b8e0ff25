/*
 * Connects gate nodes of the document to a Swing table with twelve fixed columns, using the same
 * read and write path as the event table: getValueAt reads properties of the row's LogGate, and
 * getModificationCommand turns an edited cell into a command on the document. Gate types travel as
 * Integer codes. A custom renderer shows them as localized labels, and an integer combo editor is
 * used to choose them. The k-of-n column is editable only on k-of-n gates. Changing the type of an
 * auto-named gate also renames it, with both changes bundled in one command array.
 */
package Tree.Tables;

import Bool.Doc.DagVariable;
import Bool.Res.ResAralia;
import Bool.Tables.BoolModelTableLog;

import Computation.Bank.BankNode;

import Cvt.Appl;
import Cvt.Cmd.CmdLogChgNodeProperty;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Cmd.CmdModifierArray;
import Cvt.Document;
import Cvt.Graphic.ToolNode;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtFloat;
import Cvt.Util.CvtLong;
import Cvt.Util.Exception.LogModifException;
import Cvt.Util.JComboBoxForEnum;
import Cvt.Util.Swing.CvtJComboBoxIntegerCellEditor;
import Cvt.Util.Swing.DialogTxtTableCellEditor;
import Cvt.Util.Swing.table.CvtTableCellRenderer;
import Cvt.Util.Swing.table.CvtTableCellRendererDisableable;

import Tree.Doc.ComputeBehavior;
import Tree.Doc.LogGate;
import Tree.Res.ResTree;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class TModelTableGate extends BoolModelTableLog {

    /**
     * Column positions shared by every per-column method here; they run 0 to 11, matching
     * getColumnCount.
     */
    private final static int ID_IDX               = 0;
    private final static int NAME_IDX             = 1;
    private final static int CMT_IDX              = 2;
    private final static int TYPE_IDX             = 3;
    private final static int KOON_IDX             = 4;
    private final static int PROBA_IDX            = 5;
    private final static int OBSERVED_IDX         = 6;
    private final static int AUTONAME_IDX         = 7;
    private final static int INITIATOR_IDX				= 8;
    private final static int TARGET_VALUE_IDX 		= 9;
    private final static int BEHAVIOR_IDX        = 10;
    private final static int SHORTCUTS_IDX        = 11;


    /**
     * Builds the model for the GATES data class; the protected constructor lets a subclass pass
     * another data class.
     */
    public TModelTableGate(Appl p_app) {
        super( p_app, DataTypes.GATES);
    }

    protected TModelTableGate(Appl p_app, int p_dataClass) {
        super(p_app, p_dataClass);
    }


    /**
     * Row filter for the base class: only LogGate instances become rows of this table.
     */
    protected boolean isDataForMe(Logical data) {
        return (data instanceof LogGate);
    }

    /**
     * The base class records the new node first, then changeBankNode refreshes the whole table.
     */
    public void addBankNode(BankNode p_bank, BankNode p_newNode) {
        super.addBankNode(p_bank, p_newNode);
        changeBankNode(p_bank);
    }

    public void removeBankNode(BankNode p_bank, BankNode p_newNode) {
        super.removeBankNode(p_bank, p_newNode);
        changeBankNode(p_bank);
    }
    /**
     * Every bank change ends in fireTableDataChanged, so all rows are reread after an add, a
     * remove or a change.
     */
    public void changeBankNode(BankNode p_bank) {
        super.changeBankNode(p_bank);
        fireTableDataChanged();
    }

    public TableCellEditor getColumnCellEditor(int p_col) {
        TableCellEditor editor = null;

        // Descriptions are edited in a dialog titled with this column's own header text.
        if(p_col == CMT_IDX) 
            editor = new DialogTxtTableCellEditor(this, getColumnName(CMT_IDX));
        else if(p_col == TYPE_IDX) {
            // Nine gate types are offered in the list. The renderer below also knows CARD, so a
            // CARD gate can be displayed but not chosen here.
            JComboBox gateTypeComboBox = new JComboBox();
            gateTypeComboBox.addItem( ResTree.getString("MENU_NET_GATE_OR"));
            gateTypeComboBox.addItem( ResTree.getString("MENU_NET_GATE_AND"));
            gateTypeComboBox.addItem( ResTree.getString("MENU_NET_GATE_KOFN"));
            gateTypeComboBox.addItem( ResTree.getString("MENU_NET_GATE_RMK"));
            gateTypeComboBox.addItem( ResCvt.getString("MENU_NET_NEGATE"));
            gateTypeComboBox.addItem( ResTree.getString("MENU_NET_GATE_XOR"));
            gateTypeComboBox.addItem( ResTree.getString("MENU_NET_GATE_NOR"));
            gateTypeComboBox.addItem( ResTree.getString("MENU_NET_GATE_NAND"));
            gateTypeComboBox.addItem( ResTree.getString("MENU_NET_GATE_ITE"));
            gateTypeComboBox.setEditable(false);
            // The integer combo editor returns an Integer value, which
            // getGateTypeModificationCommand expects.
            editor = new CvtJComboBoxIntegerCellEditor( gateTypeComboBox );
        }  
        else if (p_col == BEHAVIOR_IDX) {
            // Offers every ComputeBehavior value; the chosen value is parsed back with
            // ComputeBehavior.fromString.
            final JComboBoxForEnum jcbfe = new JComboBoxForEnum(ComputeBehavior.values());
            editor = new DefaultCellEditor(jcbfe);    
        }
        return editor;
    }

    public TableCellRenderer getColumnCellRenderer(int p_col) {
        TableCellRenderer renderer = null;

        if(p_col == CMT_IDX) 
            renderer = new CvtTableCellRenderer(false, true); 
        else if(p_col == TYPE_IDX) {
            // Replaces the Integer type code with its localized label and uses the same text as
            // the tooltip. A value that is not an Integer keeps the base rendering, and an unknown
            // code shows an empty cell.
            CvtTableCellRenderer tloiRend = new CvtTableCellRenderer() {
                        public Component getTableCellRendererComponent(JTable  table,
                                                           Object  value,
                                                           boolean isSelected,
                                                           boolean hasFocus,
                                                           int     row, int col) {

                            // The base renderer sets up colors and selection state first; only the
                            // text is overridden afterwards, which relies on the returned
                            // component being a JLabel.
                            Component comp = super.getTableCellRendererComponent(table, value,
                                                                                 isSelected, hasFocus, row, col);

                            if( value != null && value instanceof Integer) {
                                Integer val = (Integer) value;
                                String  valTxt = "";
                                switch(val.intValue()) {
                                    case LogGate.OR   : valTxt = ResTree.getString("MENU_NET_GATE_OR"); break;
                                    case LogGate.AND  : valTxt = ResTree.getString("MENU_NET_GATE_AND");	break;
                                    case LogGate.KOFN : valTxt = ResTree.getString("MENU_NET_GATE_KOFN"); break;
                                    case LogGate.RMK : valTxt = ResTree.getString("MENU_NET_GATE_RMK");break;
                                    case LogGate.NEG    : valTxt = ResCvt.getString("MENU_NET_NEGATE");break;
                                    case LogGate.XOR  : valTxt = ResTree.getString("MENU_NET_GATE_XOR"); break;
                                    case LogGate.NOR  : valTxt = ResTree.getString("MENU_NET_GATE_NOR"); break;
                                    case LogGate.NAND : valTxt = ResTree.getString("MENU_NET_GATE_NAND"); break;
                                    case LogGate.ITE  : valTxt = ResTree.getString("MENU_NET_GATE_ITE"); break;
                                    case LogGate.CARD : valTxt = ResTree.getString("MENU_NET_GATE_CARD"); break;
                                    default              : valTxt = ""; break;
                                }
                                ((JLabel)comp).setText( valTxt);
                                ((JLabel)comp).setToolTipText( valTxt);
                            }      
                            return comp;
                        }
                    };
            // The k-of-n column uses a disableable renderer, matching the fact that its cells are
            // editable only on k-of-n gates.
            renderer = tloiRend;
        }
        else if (p_col == PROBA_IDX)
            renderer = createResultRenderer();

        else if (p_col == KOON_IDX)
            renderer = new CvtTableCellRendererDisableable();
        else if (p_col == TARGET_VALUE_IDX)
            renderer = createResultRenderer();
        else 
            renderer = super.getColumnCellRenderer(p_col);
        return renderer;
    }

    /**
     * Must equal the number of column constants, one more than SHORTCUTS_IDX.
     */
    public int getColumnCount() {
        return 12;
    }

    public String getColumnName(int index) {
        String name;

        switch(index) {
            case ID_IDX      :  name = ResCvt.getString("GLOBAL_NUMBER"); break;
            case NAME_IDX    :  name = ResCvt.getString("GLOBAL_NAME"); break;
            case CMT_IDX     :  name = ResCvt.getString("GLOBAL_DESCRIPTION"); break;
            case TYPE_IDX    :  name = ResCvt.getString("GLOBAL_TYPE"); break;
            case KOON_IDX    :  name = ResCvt.getString("GLOBAL_K_OF_N"); break;
            case PROBA_IDX   :  name = ResTree.getString("GLOBAL_RESULTS"); break;
            case OBSERVED_IDX:  name = ResAralia.getString("GLOBAL_OBSERVED"); break;
            case AUTONAME_IDX:  name = ResCvt.getString("GLOBAL_AUTOMATIC"); break;
            case INITIATOR_IDX:  name = ResCvt.getString("GLOBAL_INITIATOR"); break;
            case TARGET_VALUE_IDX:  name = ResCvt.getString("DLG_TARGET_VALUE"); break;
            case BEHAVIOR_IDX  : name = ResCvt.getString("DLG_BEHAVIOR"); break;
            case SHORTCUTS_IDX : name = ResCvt.getString("GLOBAL_SHORCUTS"); break;
            // Indexes outside 0 to 11 get the literal text Error.
            default          :  name = "Error";	break;
        }
        return name;
    }

    public String getToolTip(int p_col) {
        String tt;

        // Only the results column shows the script text as its tooltip.
        if(p_col == PROBA_IDX)
            tt = getScriptText();
        else
            tt = super.getToolTip(p_col);

        return tt;
    }

    public Class getColumnClass(int index) {
        Class classObject = null;

        // Type and k-of-n are declared Integer, which matches what getValueAt returns and what the
        // type renderer tests for.
        switch(index) {
            case ID_IDX       :  classObject = CvtLong.class; 	break;
            case NAME_IDX     :  classObject = String.class; 	break;
            case CMT_IDX      :  classObject = String.class; 	break;
            case TYPE_IDX     :  classObject = Integer.class;   break;
            case KOON_IDX     :  classObject = Integer.class;   break;
            case PROBA_IDX    :  classObject = Double.class; 	break;
            case OBSERVED_IDX :  classObject = Boolean.class;	break;
            case AUTONAME_IDX :  classObject = Boolean.class;	break;
            case INITIATOR_IDX:  classObject = Boolean.class;	break;
            case TARGET_VALUE_IDX:  classObject = Double.class; break;
            case BEHAVIOR_IDX  : classObject = ComputeBehavior.class; break;
            case SHORTCUTS_IDX: classObject = String.class; break;
            default           :  classObject = Object.class; break;
        }
        return classObject;
    }

    /**
     * The initially visible columns, 0 through 6, are written as literals rather than constants,
     * so the list does not follow if the constants are renumbered.
     */
    public String getDefaultCols() {
        return "" + 0 + ',' + 1 + ',' + 2 + ','+ 3
            + ',' + 4 + ',' + 5 + ','+ 6;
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
            case TYPE_IDX :		size = 80; 	break;
            case KOON_IDX :		size = 40; 	break;
            case PROBA_IDX :		size = 40; 	break;
            case OBSERVED_IDX :	size = 40; 	break;
            case AUTONAME_IDX :	size = 40; 	break;
            case INITIATOR_IDX: size = 40; 	break;
            case TARGET_VALUE_IDX:  size = 60; 	break;
            case BEHAVIOR_IDX : {size = 40;} break;
            case SHORTCUTS_IDX :	size = 120; break;
            default :				size = 0;	break;
        }
        return size;
    }

    public Object getValueAt(int p_row, int p_col) {
        assert( _dataManager != null);
        
        // The row's Logical is fetched on each call, so cells always show current property values.
        Logical logic = getLogical(p_row);
        assert( logic != null && logic instanceof LogGate);

        switch (p_col) {
            case ID_IDX : 			return logic.getProperty("ID");
            case NAME_IDX : 		return logic.getProperty("Name");
            // Descriptions are returned as stored, with no newline escaping, since they are edited
            // in a dialog.
            case CMT_IDX : 		return logic.getProperty("Desc");
            // Type is stored as a CvtLong and narrowed to int, so the cell holds an Integer code.
            case TYPE_IDX :		return ((CvtLong) logic.getProperty("Type")).Int();
            case KOON_IDX :		return logic.getLongProperty("KofN").intValue();
            // The result is computed from the node's script value, not read from a stored
            // property.
            case PROBA_IDX :		return getDoubleScriptValue((DagVariable)logic);
            case OBSERVED_IDX :	return logic.getBoolProperty("Observed");
            case AUTONAME_IDX :	return logic.getBoolProperty("AutoName");
            case INITIATOR_IDX:	return logic.getBoolProperty("Initiator");
            case TARGET_VALUE_IDX :return logic.getFloatProperty("TgtValue");
            case BEHAVIOR_IDX :		return logic.getProperty("Behavior");
            // The shortcut text comes from the graphic node that the mediator pairs with this
            // logical node.
            case SHORTCUTS_IDX : return ((ToolNode)_dataManager.getMediator().getGraph(logic)).getObserversString();
            default :				return "error";
        }
    }

    public boolean isCellEditable(int row, int col) {
        boolean canEditCell;
        // Whether k-of-n is editable is decided from the row's current type, read through
        // getValueAt. For example, a gate switched from KOFN to AND locks its k cell as soon as
        // the type change is applied.
        if (col == KOON_IDX) {
            // only a k-of-n gate has an editable k
            canEditCell = ( ( (Integer) getValueAt(row, TYPE_IDX) ).intValue()
                                == LogGate.KOFN);
        }
        else 
            canEditCell = (col != PROBA_IDX) && (col != SHORTCUTS_IDX);
        return canEditCell;
    }

    /**
     * Builds, but does not apply, the command for one edited cell. It requires a data manager,
     * create mode and a non-null node. Columns without a case, such as results and shortcuts, get
     * null.
     */
    public CmdLogModifier getModificationCommand(Object  p_newValue,
                                                 Logical p_data,
                                                 int     p_col) throws LogModifException {
        assert( _dataManager != null);
        assert( _appl.getCurrentMode().isCreateMode());
        assert( p_data != null);

        LogGate dagGate= (LogGate)p_data;
        Document doc   = _appl.getDocument();

        switch (p_col) {
            case ID_IDX : 			return getNodeIDModificationCommand(p_newValue, dagGate);   
            case NAME_IDX : 		return getNodeNameModificationCommand(p_newValue, dagGate);    
            // The new description is stored exactly as edited.
            case CMT_IDX :		    return new CmdLogChgNodeProperty(doc, dagGate, "Desc", p_newValue); 
            case TYPE_IDX :
                                    return getGateTypeModificationCommand(p_newValue, dagGate);
            case KOON_IDX :		    assert(p_newValue instanceof Integer);
                                    // k must be at least 1. A value of 0 or below raises
                                    // LogModifException instead of returning a command; a value of
                                    // 3, for example, is stored as CvtLong 3.
                                    if( ( (Integer)p_newValue).intValue()<= 0) 
                                        throw new LogModifException(ResTree.getString("VERIFY_GLOBAL_VALUE_ERROR"));
                                    return new CmdLogChgNodeProperty(doc, dagGate, "KofN", new CvtLong(p_newValue));
            case OBSERVED_IDX:	    return new CmdLogChgNodeProperty(doc, dagGate, "Observed", new CvtBool(p_newValue));
            // The automatic-name flag goes through the base helper rather than a plain property
            // change.
            case AUTONAME_IDX:	    return getNodeAutoNameModificationCommand(p_newValue, dagGate);
            case INITIATOR_IDX:	    return new CmdLogChgNodeProperty(doc, dagGate, "Initiator", new CvtBool(p_newValue));
            case TARGET_VALUE_IDX:  return new CmdLogChgNodeProperty(doc, dagGate, "TgtValue", new CvtFloat(p_newValue));
            // The edited behavior is converted through its text by ComputeBehavior.fromString.
            case BEHAVIOR_IDX : return new CmdLogChgNodeProperty(doc, dagGate, "Behavior", ComputeBehavior.fromString(p_newValue.toString()));
            default :				return null;
        }
    }

    /**
     * Type and k-of-n are the columns offered for batch modification.
     */
    public int[] getBatchMofiableColumns() {
        return new int[] { TYPE_IDX , KOON_IDX };
    }


    /**
     * Builds the type change for one gate. When the gate names itself automatically, the command
     * also includes the matching rename. It can throw LogModifException instead of returning a
     * command.
     */
    protected CmdLogModifier getGateTypeModificationCommand(Object p_newValue, LogGate p_toChange) {
        assert(p_newValue instanceof Integer);
        int newType = ((Integer)p_newValue).intValue();

        // negation and RMK gates accept a single son only
        if( (p_toChange.getCountPrev() > 1) 
            && (newType == LogGate.NEG 
            || newType == LogGate.RMK ))
            throw new LogModifException(ResTree.getString("DLG_MSG_NEG_RMK_ONE_SON"));

        // The type command is built first so that it can be returned alone or put first in the
        // combined command.
        Document doc = _appl.getDocument();
        CmdLogChgNodeProperty cmd = new CmdLogChgNodeProperty(doc, p_toChange, "Type", new CvtLong(p_newValue));

        // A gate with its own chosen name keeps it; only the type is changed.
        if (!p_toChange.getBoolProperty("AutoName"))
            return cmd;

        // The new automatic name is the base name for the new type followed by the gate's ID; a
        // gate with ID 7, for example, gets the new type's base name with 7 appended.
        String newName = LogGate.getBaseName(newType) + p_toChange.getLongProperty("ID");
        // Looks up any node of this table's type that already carries the new name.
        Logical conflictObj = _dataManager.findByName(_type, newName);

        // A clash blocks the change only if another node holds the name and manageConflict returns
        // true; finding the gate itself is not a clash.
        if( conflictObj != null
            && conflictObj != p_toChange
            && manageConflict())
            throw new LogModifException(ResCvt.getString("VERIFY_DATA_NAME_ALREADY_EXISTS"));

        // Groups the type change and the rename into one command, type first, so both are applied
        // together.
        CmdModifierArray multi = new CmdModifierArray(doc);
        multi.add(cmd);
        multi.add(new CmdLogChgNodeProperty(doc, p_toChange, "Name", newName)); 
        return multi;
    }  
}
