/*
 * Provides the table model behind a grid of static-machine components: each row is one logical of
 * data type PETRO_STATICMACHINE, and each column id maps to one of its properties. The column ids
 * are grouped into named shortcut groups, and getColumnCount derives the column total from those
 * groups. getValueAt reads a property into a display value, and the renderers and editors chosen
 * per column show and edit it. convertStringToModelObject turns text back into the same kind of
 * value. getModificationCommand wraps a new value in a command object instead of writing the
 * property itself. isCellEditable allows edits only in create mode and only when the flags the
 * column depends on (WithNkRel, WithCF, Perfect and the like) permit it.
 */
package Petro.Tables;

import Cvt.Appl;
import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdLogChgNodeProperty;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Cmd.CmdLogModifierFLCollectionCompiler;
import Cvt.Cmd.CmdModifierArray;
import Cvt.Cmd.Command;
import Cvt.Ctrl.ComboBoxCellEditor;
import Cvt.Ctrl.DataComboBoxModel;
import Cvt.Ctrl.DataComboBoxModelLog;
import Cvt.Document;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolGraph;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Tables.CollectionTableCellRenderer;
import Cvt.Tables.LogicalSelectEditor;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtLong;
import Cvt.Util.EnumWithDesc;
import Cvt.Util.Exception.LogModifException;
import Cvt.Util.Filter;
import Cvt.Util.JComboBoxForEnum;
import Cvt.Util.Swing.DialogTxtTableCellEditor;
import Cvt.Util.Swing.table.CvtStringCellEditorWithCompletion;
import Cvt.Util.Swing.table.CvtTableCellRenderer;
import Cvt.Util.Swing.table.CvtTableCellRendererDisableable;
import Cvt.Util.WideComboBox;

import Petro.Box.OPanelEditCapacityForProcess;
import Petro.Cmd.CmdLogModifierFLOParamCompiler;
import Petro.Cmd.CmdLogModifierFailures;
import Petro.Cmd.CmdLogModifierOConditionSet;
import Petro.Cmd.OCmdChgIconOfRotatingMachine;
import Petro.Doc.BlocTypeWithIcon;
import Petro.Doc.Blocs.OLogBlocRessourceCCF;
import Petro.Doc.Blocs.OLogBlocRessourceSpare;
import Petro.Doc.Blocs.OLogBlocRessourceTeam;
import Petro.Doc.Blocs.OLogRotatingMachine;
import Petro.Doc.Blocs.OLogStaticMachine;
import Petro.Doc.LogProp.AdditionalFailure;
import Petro.Doc.LogProp.CriticalFailure;
import Petro.Doc.LogProp.OConditionSet;
import Petro.Doc.LogProp.OtherFailure;
import Petro.Doc.OComponentWithFlow;
import Petro.Doc.OComponentWithSIMOPS;
import Petro.Doc.OLogBloc;
import Petro.Doc.OLogFlow;
import Petro.Doc.PetroManager;
import Petro.Res.ResPetro;
import Petro.Util.CapacityRelativeToUtils;
import Petro.Util.CmdArrayStore;
import Petro.Util.ConditionUser.LineConditionProcess;
import Petro.Util.ConditionUser.LineConditionUtility;
import Petro.Util.Compiler.OCompilHelper;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Rows come from the superclass and are filtered by isDataForMe. Every switch below handles only
 * its own column ids, and any other id, such as column 1 or column 2, goes to the matching
 * OModelTableBlocAbstract method.
 */
public class OModelTableStaticMachine extends OModelTableBlocAbstract {

    /**
     * Each SHORTCUT_* constant has the same value as the first column id of its group.
     * getShorcutName switches on these values, so passing a group's leading column id gives that
     * group's label.
     */
    protected static final int SHORTCUT_DESCRIPTION = 0;
    protected static final int TYPE = 3;
    protected static final int DESC = 4;
    /**
     * Column 2 has no named constant here, so its class, name, value and editor come from the
     * superclass defaults.
     */
    protected static final int[] SHORTCUT_DESCRIPTION_IDS = {
        SHORTCUT_DESCRIPTION, 2, TYPE, DESC
    };

    
    /**
     * SHORTCUT_CAPACITY and WITH_NK_REL both equal 5, which makes the "relative capacity" flag the
     * leading column of the capacity group.
     */
    protected static final int SHORTCUT_CAPACITY = 5;
    protected static final int WITH_NK_REL = 5;
    protected static final int NK = 6;
    protected static final int NK_REL = 7;
    protected static final int NK_REL_TO = 8;
    protected static final int WITH_CAPACITY_FLOW = 9;
    protected static final int CAPACITY_FLOW_TYPE = 10;
    protected static final int CAPACITY_FLOW = 11;
    /**
     * The capacity group covers the consecutive ids 5 to 11: the relative-capacity flag, the
     * absolute and relative capacities, the group the capacity is relative to, and the three
     * capacity-flow columns.
     */
    protected static final int[] SHORTCUT_CAPACITY_IDS = {
        WITH_NK_REL, NK, NK_REL, NK_REL_TO, WITH_CAPACITY_FLOW, CAPACITY_FLOW_TYPE, CAPACITY_FLOW
    };

    /**
     * This group holds a single column, so its group id and its only column id are both 12.
     */
    protected static final int SHORTCUT_CONTRIB_TO_LOSS = 12;
    protected static final int USERCOND_CONTRIB = 12;
    protected static final int[] SHORTCUT_CONTRIB_TO_LOSS_IDS = {
        USERCOND_CONTRIB
    };
    
    
    protected static final int SHORTCUT_UTILITY = 13;
    protected static final int WITH_UTILITIES = 13;
    protected static final int UTILITIES = 14;
    /**
     * The utility group pairs the on/off flag with the condition set it enables. isCellEditable
     * makes UTILITIES editable only while withUtilities is true.
     */
    protected static final int[] SHORTCUT_UTILITY_IDS = {
        WITH_UTILITIES, UTILITIES
    };

    
    protected static final int SHORTCUT_STARTUP = 15;
    protected static final int USERCOND_START = 15;
    protected static final int INV_USERCOND_START = 16;
    protected static final int USERCOND_STOP = 17;
    protected static final int STANDBY_AUTO = 18;
    /**
     * In the start-up group, USERCOND_STOP is locked whenever INV_USERCOND_START is set (see
     * isCellEditable). The two other members are Boolean flags.
     */
    protected static final int[] SHORTCUT_STARTUP_IDS = {
        USERCOND_START, INV_USERCOND_START, USERCOND_STOP, STANDBY_AUTO
    };

    
    protected static final int SHORTCUT_C = 19;
    protected static final int WITH_CF = 19;
    protected static final int LAMBDA_C = 20;
    protected static final int MTTR_C = 21;
    protected static final int OTHER_FAILURES_C = 22;
    protected static final int CRITICAL_FAILURES_C = 23;
    /**
     * The critical-failure group: its flag WITH_CF gates the rate, repair-time and both
     * failure-list columns in isCellEditable.
     */
    protected static final int[] SHORTCUT_C_IDS = {
        WITH_CF, LAMBDA_C, MTTR_C, OTHER_FAILURES_C, CRITICAL_FAILURES_C
    };

    
    protected static final int SHORTCUT_CCF = 24;
    protected static final int WITH_CCF = 24;
    protected static final int CCF = 25;
    protected static final int SPARE_CCF = 26;
    protected static final int TEAM_CCF = 27;
    /**
     * The CCF group: one flag and three single-component references. Each reference is edited
     * through a combo filtered by its own data type.
     */
    protected static final int[] SHORTCUT_CCF_IDS = {
        WITH_CCF, CCF, SPARE_CCF, TEAM_CCF
    };


    protected static final int SHORTCUT_PM = 28;
    protected static final int WITH_PM = 28;
    protected static final int USERCOND_PM = 29;
    /**
     * The group holds only the periodic-maintenance flag and its condition set. The trailing comma
     * inside the initializer adds no element.
     */
    protected static final int[] SHORTCUT_PM_IDS = {
        WITH_PM, USERCOND_PM,
    };

    protected static final int SHORTCUT_TEETHING = 30;
    protected static final int WITH_TEETHING_PROBLEMS = 30;
    protected static final int TEETHING_PERIOD_1 = 31;
    protected static final int PROP_TEETHING_COEF_1 = 32;
    protected static final int TEETHING_PERIOD_2 = 33;
    protected static final int PROP_TEETHING_COEF_2 = 34;
    protected static final int TEETHING_PERIOD_3 = 35;
    protected static final int PROP_TEETHING_COEF_3 = 36;
    /**
     * Three period and coefficient pairs, ids 31 to 36. All six are constant-parsed and all are
     * gated by WithTeethingProblems and by Perfect.
     */
    protected static final int[] SHORTCUT_TEETHING_IDS = {
        WITH_TEETHING_PROBLEMS, TEETHING_PERIOD_1, PROP_TEETHING_COEF_1, TEETHING_PERIOD_2, PROP_TEETHING_COEF_2, TEETHING_PERIOD_3, PROP_TEETHING_COEF_3,
    };

    
    protected static final int SHORTCUT_BP = 37;
    protected static final int WITH_BY_PASS = 37;
    protected static final int NK_BP = 38;
    protected static final int DELAY_BP = 39;
    /**
     * The by-pass group: NK_BP is parsed as a constant and DELAY_BP as an expression (see
     * getModificationCommand).
     */
    protected static final int[] SHORTCUT_BP_IDS = {
        WITH_BY_PASS, NK_BP, DELAY_BP
    };


    protected static final int SHORTCUT_SIMOPS = 40;
    protected static final int WITH_SIMOPS = 40;
    protected static final int SIMOPS_DELAY = 41;
    protected static final int SIMOPS_APPROACH = 42;
    protected static final int SIMOPS_INTERVENTION = 43;
    /**
     * The SIMOPS group: the delay is an expression, while the approach and intervention columns
     * hold lists of logicals limited by SIMOPS_ALLOWED_FILTER.
     */
    protected static final int[] SHORTCUT_SIMOPS_IDS = {
        WITH_SIMOPS, SIMOPS_DELAY, SIMOPS_APPROACH, SIMOPS_INTERVENTION
    };

    
    protected static final int SHORTCUT_AF = 44;
    protected static final int WITH_AF = 44;
    protected static final int ADDITIONAL_FAILURES = 45;
    /**
     * The additional-failures group: the flag and the list it unlocks.
     */
    protected static final int[] SHORTCUT_AF_IDS = {
        WITH_AF, ADDITIONAL_FAILURES,
    };
    
    
    
    /**
     * SHORTCUT_ATTRIBUTS and PERFECT share 46, the highest column id in this model.
     */
    protected static final int SHORTCUT_ATTRIBUTS =46;
    protected static final int PERFECT=46;
    /**
     * This group reuses the WITH_* flag columns of the other groups next to PERFECT, so ids such
     * as 13 or 24 appear in two groups. getColumnCount counts them only once.
     */
    protected static final int[] SHORTCUT_ATTRIBUTS_IDS ={
        PERFECT, WITH_UTILITIES, WITH_CCF, WITH_PM, WITH_TEETHING_PROBLEMS, WITH_BY_PASS, WITH_SIMOPS, WITH_AF
    };
    /**
     * The order of this array is the order getShorcuts hands the 13 groups out in. It differs from
     * the numeric order of the group ids, since the attribute group (46) comes second.
     */
    private static final int[][] SHORTCUT_IDS = {
        SHORTCUT_DESCRIPTION_IDS,
        SHORTCUT_ATTRIBUTS_IDS,
        SHORTCUT_CAPACITY_IDS, 
        SHORTCUT_CONTRIB_TO_LOSS_IDS,
        SHORTCUT_UTILITY_IDS,
        SHORTCUT_STARTUP_IDS,
        SHORTCUT_C_IDS,
        SHORTCUT_CCF_IDS,
        SHORTCUT_PM_IDS, 
        SHORTCUT_TEETHING_IDS,
        SHORTCUT_BP_IDS,
        SHORTCUT_SIMOPS_IDS, 
        SHORTCUT_AF_IDS
    };

    /**
     * Column 1 is in no shortcut group. It is listed here so getColumnCount still counts it.
     */
    private static final int[] NO_SHORTCUT_IDS = {
        1
    };

    /**
     * Default constructor.
     *
     * @param appl The current application.
     */
    public OModelTableStaticMachine(Appl appl) {
        // Builds the model for the static-machine data type itself.
        super(appl, DataTypes.PETRO_STATICMACHINE);
    }

    /**
     * Constructor for a given data type.
     *
     * @param appl The current application.
     * @param type The data type.
     */
    public OModelTableStaticMachine(Appl appl, int type) {
        // Lets a caller pass another data type to the superclass. isDataForMe below still accepts
        // only PETRO_STATICMACHINE rows unless a subclass overrides it.
        super(appl, type);
    }

    @Override
    protected boolean isDataForMe(Logical l) {
        // Only logicals whose data type is exactly PETRO_STATICMACHINE belong in this table.
        return l.getDataType() == DataTypes.PETRO_STATICMACHINE;
    }

    /**
     * Returns the shared static array itself, so a change made by a caller would be seen by every
     * instance.
     */
    public int[][] getShorcuts() {
        return SHORTCUT_IDS;
    }

    public int[] getNoShortcuts() {
        return NO_SHORTCUT_IDS;
    }

    /**
     * Maps a group id to a resource key and then to localized text. For example, SHORTCUT_TEETHING
     * (30) gives the localized "DLG_EDIT_TAB_DESCRIPTION_WITH_TEETHING". An id that is no group
     * leader, such as 1 or 6, returns an empty string without a resource lookup.
     */
    public String getShorcutName(int index) {
        String key;
        switch (index) {
            case SHORTCUT_AF:
                key = "DLG_EDIT_TAB_ADDITIONALFAILURES";
                break;
            case SHORTCUT_ATTRIBUTS:
                key = "DLG_EDIT_TAB_DESCRIPTION_TAB_ATTIBUTS";
                break;
            case SHORTCUT_BP:
                key = "DLG_EDIT_TAB_BY_PASS";
                break;
            case SHORTCUT_C:
                key = "DLG_EDIT_TAB_CRITICAL_FAILURE";
                break;
            case SHORTCUT_CAPACITY:
                key = "DLG_EDIT_TAB_DESCRIPTION_TAB_CAPACITY";
                break;
            case SHORTCUT_CCF:
                key = "DLG_EDIT_TAB_CC_FAILURE";
                break;
            case SHORTCUT_CONTRIB_TO_LOSS:
                key = "DLG_EDIT_TAB_DESCRIPTION_CONTRIBUTION_TO_LOSS";
                break;
            case SHORTCUT_DESCRIPTION:
                key = "DLG_EDIT_TAB_DESCRIPTION";
                break;
            case SHORTCUT_PM:
                key = "DLG_EDIT_TAB_PERIOD_MAINTENANCE";
                break;
            case SHORTCUT_SIMOPS:
                key = "DLG_EDIT_TAB_SIMOPS";
                break;
            case SHORTCUT_STARTUP:
                key = "DLG_EDIT_TAB_START";
                break;
            case SHORTCUT_TEETHING:
                key = "DLG_EDIT_TAB_DESCRIPTION_WITH_TEETHING";
                break;
            case SHORTCUT_UTILITY:
                key = "DLG_EDIT_TAB_UTILITY";
                break;
            default:
                return "";
        }
        return ResPetro.getString(key);
    }

    /**
     * The count depends on the group tables, not on the highest constant. A new column id must
     * therefore be added to some group, or to NO_SHORTCUT_IDS, or it will not be counted.
     */
    @Override
    public int getColumnCount() {
        // A set is used because some ids sit in two groups, such as WITH_UTILITIES (13) in both
        // the attribute group and the utility group.
        Set<Integer> ids = new HashSet<Integer>();
        int[][] shortcuts = getShorcuts();

        // collect the distinct column ids of all shortcuts
        for (int i = 0; i < shortcuts.length; ++i) {
            int[] cols = shortcuts[i];
            for (int j = 0; j < cols.length; ++j) {
                ids.add(cols[j]);
            }
        }
        int[] nullColIds = getNoShortcuts();
        // Worked count: the groups together hold id 0 and ids 2 to 46, which is 46 distinct ids.
        // Adding the one entry of NO_SHORTCUT_IDS gives 47 columns, ids 0 to 46.
        return nullColIds.length + ids.size();
    }

    @Override
    public String getDefaultCols() {
        // Columns shown by default, as a comma-separated list of ids: column 1, TYPE (3) and DESC
        // (4).
        return "1,3,4";
    }

    /**
     * The declared class matches what getValueAt returns for each column. Flags are Boolean.
     * Expression and constant fields are String because getValueAt returns their formatted text.
     * Single component references use the referenced type, and the failure and SIMOPS columns use
     * List.
     */
    @Override
    public Class getColumnClass(int col) {
        switch (col) {
            case CAPACITY_FLOW_TYPE:
                return OComponentWithFlow.ComponentFlowType.class;
            case CAPACITY_FLOW:
                return OLogFlow.class;
            case WITH_CAPACITY_FLOW:
            case WITH_NK_REL:
            case WITH_CF:
            case WITH_CCF:
            case WITH_PM:
            case WITH_TEETHING_PROBLEMS:
            case WITH_BY_PASS:
            case WITH_SIMOPS:
            case WITH_AF:
            case WITH_UTILITIES:
            case INV_USERCOND_START:
            case STANDBY_AUTO:
            case PERFECT:
                return Boolean.class;
            case DESC:
            case LAMBDA_C:
            case NK:
            case NK_REL:
            case MTTR_C:
            case NK_BP:
            case DELAY_BP:
            case SIMOPS_DELAY:
            case TEETHING_PERIOD_1:
            case TEETHING_PERIOD_2:
            case TEETHING_PERIOD_3:
            case PROP_TEETHING_COEF_1:
            case PROP_TEETHING_COEF_2:
            case PROP_TEETHING_COEF_3:
                return String.class;
            case NK_REL_TO:
                return Page.class;
            case TYPE:
                return BlocTypeWithIcon.class;
                
            // All five condition columns hold an OConditionSet, which the renderer in
            // getColumnCellRenderer casts without a check.
            case UTILITIES:
            case USERCOND_CONTRIB:
            case USERCOND_PM:
            case USERCOND_START:
            case USERCOND_STOP:
                return OConditionSet.class;
                
            case CCF:
                return OLogBlocRessourceCCF.class;
            case OTHER_FAILURES_C:
            case ADDITIONAL_FAILURES:
            case CRITICAL_FAILURES_C:
            case SIMOPS_APPROACH:
            case SIMOPS_INTERVENTION:
                return java.util.List.class;
            case SPARE_CCF:
                return OLogBlocRessourceSpare.class;
            case TEAM_CCF:
                return OLogBlocRessourceTeam.class;
                
            default:
                return super.getColumnClass(col);
        }
    }

    @Override
    public String getColumnName(int column) {
        // Labels come from the ResCvt or ResPetro resource bundles. Composite labels add the group
        // name in parentheses, for example MTTR_C becomes "<MTTR label> (<critical failure
        // label>)". The teething periods use the fixed text "T1 (h)", "T2 (h)" or "T3 (h)"
        // followed by the group label.
        switch (column) {
            case TYPE:
                return ResCvt.getString("GLOBAL_TYPE");
            case DESC:
                return ResCvt.getString("GLOBAL_DESCRIPTION");
            case WITH_NK_REL:
                return ResPetro.getString("TABLEMODEL_ROTATINGMACHINE_CAPACITY_WITH_NK_REL");
            case NK:
                return ResPetro.getString("DLG_EDIT_TAB_DESCRIPTION_CAPACITY_TRUE");
            case NK_REL:
                return ResPetro.getString("DLG_EDIT_TAB_DESCRIPTION_CAPACITY_RELATIVE");
                case NK_REL_TO:
                return ResPetro.getString("TABLEMODEL_ROTATINGMACHINE_CAPACITY_RELTO");
            case WITH_CAPACITY_FLOW:
                return ResPetro.getString("TABLEMODEL_ROTATINGMACHINE_CAPACITY_WITH_FLOW");
            case CAPACITY_FLOW_TYPE:
                return ResPetro.getString("DLG_EDIT_TAB_DESCRIPTION_CAPACITY_FLOW_TYPE");
            case CAPACITY_FLOW:
                return ResPetro.getString("DLG_EDIT_TAB_DESCRIPTION_CAPACITY_FLOW");
            case USERCOND_CONTRIB:
                return ResPetro.getString("DLG_EDIT_TAB_DESCRIPTION_CONTRIBUTION_TO_LOSS");
            case WITH_UTILITIES:
                return ResPetro.getString("TABLEMODEL_ROTATINGMACHINE_WITH_UTILITIES");
            case UTILITIES:
                return ResPetro.getString("TABLEMODEL_ROTATINGMACHINE_UTILITIES_COND");
            case USERCOND_START:
                return ResPetro.getString("DLG_EDIT_TAB_START_CONDTOSTART");
            case INV_USERCOND_START:
                return ResPetro.getString("TABLEMODEL_ROTATINGMACHINE_START_CONDTOSTOP_WITHOUT");
            case USERCOND_STOP:
                return ResPetro.getString("TABLEMODEL_ROTATINGMACHINE_START_CONDTOSTOP");
            case STANDBY_AUTO:
                return ResPetro.getString("DLG_EDIT_TAB_START_STANDBYAUTO");
            case WITH_CF:
                return ResPetro.getString("DLG_EDIT_TAB_DESCRIPTION_WITH_CF");
            case LAMBDA_C:
                return ResPetro.getString("DLG_EDIT_TAB_FAILURE_LAMBDA") + " (" + ResPetro.getString("DLG_EDIT_TAB_CRITICAL_FAILURE") + ")";
            case MTTR_C:
                return ResPetro.getString("DLG_EDIT_TAB_FAILURE_MTTR") + " (" + ResPetro.getString("DLG_EDIT_TAB_CRITICAL_FAILURE") + ")";
            case OTHER_FAILURES_C:
                return ResPetro.getString("DLG_EDIT_TAB_FAILURE_OTHER_COMPONENTS");
            case CRITICAL_FAILURES_C:
                return ResPetro.getString("DLG_EDIT_TAB_CRITICAL_FAILURE");
            case WITH_CCF:
                return ResPetro.getString("DLG_EDIT_TAB_DESCRIPTION_WITH_CCF");
            case CCF:
                return ResPetro.getString("DLG_EDIT_TAB_CC_FAILURE");
            case SPARE_CCF:
                return ResPetro.getString("DLG_EDIT_TAB_FAILURE_SPARE") + " (" + ResPetro.getString("DLG_EDIT_TAB_CC_FAILURE") + ")";
            case TEAM_CCF:
                return ResPetro.getString("DLG_EDIT_TAB_FAILURE_TEAM") + " (" + ResPetro.getString("DLG_EDIT_TAB_CC_FAILURE") + ")";
            case WITH_PM:
                return ResPetro.getString("TABLEMODEL_ROTATINGMACHINE_WITH_PM");
            case USERCOND_PM:
                return ResPetro.getString("DLG_EDIT_TAB_PM_CONDITION_TO_PM");
            case WITH_TEETHING_PROBLEMS:
                return ResPetro.getString("DLG_EDIT_TAB_START_TEETHING");
            case TEETHING_PERIOD_1:
                return "T1" + " (h)" + " (" + ResPetro.getString("DLG_EDIT_TAB_START_TEETHING") + ")";
            case PROP_TEETHING_COEF_1:
                return ResPetro.getString("DLG_EDIT_TAB_START_TEETHING_COEF_1") + " (" + ResPetro.getString("DLG_EDIT_TAB_START_TEETHING") + ")";
            case TEETHING_PERIOD_2:
                return "T2" + " (h)" + " (" + ResPetro.getString("DLG_EDIT_TAB_START_TEETHING") + ")";
            case PROP_TEETHING_COEF_2:
                return ResPetro.getString("DLG_EDIT_TAB_START_TEETHING_COEF_2") + " (" + ResPetro.getString("DLG_EDIT_TAB_START_TEETHING") + ")";
            case TEETHING_PERIOD_3:
                return "T3" + " (h)" + " (" + ResPetro.getString("DLG_EDIT_TAB_START_TEETHING") + ")";
            case PROP_TEETHING_COEF_3:
                return ResPetro.getString("DLG_EDIT_TAB_START_TEETHING_COEF_3") + " (" + ResPetro.getString("DLG_EDIT_TAB_START_TEETHING") + ")";
            case WITH_BY_PASS:
                return ResPetro.getString("DLG_EDIT_TAB_BY_PASS");
            case NK_BP:
                return ResPetro.getString("DLG_EDIT_TAB_BY_PASS_NK");
            case DELAY_BP:
                return ResPetro.getString("DLG_EDIT_TAB_BY_PASS_DELAY");
            case WITH_SIMOPS:
                return ResPetro.getString("DLG_EDIT_TAB_SIMOPS");
            case SIMOPS_DELAY:
                return ResPetro.getString("DLG_EDIT_TAB_FAILURE_SIMOPS_DELAY");
            case SIMOPS_APPROACH:
                return ResPetro.getString("DLG_EDIT_TAB_SIMOPS_APPROACH") + " (" + ResPetro.getString("DLG_EDIT_TAB_SIMOPS") + ")";
            case SIMOPS_INTERVENTION:
                return ResPetro.getString("DLG_EDIT_TAB_SIMOPS_INTERVENTION") + " (" + ResPetro.getString("DLG_EDIT_TAB_SIMOPS") + ")";
            case WITH_AF:
                return ResPetro.getString("TABLEMODEL_ROTATINGMACHINE_WITH_AF");
            case ADDITIONAL_FAILURES:
                return ResPetro.getString("DLG_EDIT_TAB_ADDITIONALFAILURES");
            case PERFECT:
                return ResPetro.getString("DLG_EDIT_TAB_DESCRIPTION_PERFECT_COMPONENT");

            default:
                return super.getColumnName(column);
        }
    }

    /**
     * Only the description column asks for a wider preferred width, 120. Every other column keeps
     * the superclass default.
     */
    @Override
    public int getColPreferedSize(int column) {
        switch (column) {
            case DESC:
                return 120;
            default:
                return super.getColPreferedSize(column);
        }
    }

    @Override
    public Object getValueAt(int row, int col) {
        OLogRotatingMachine l = (OLogRotatingMachine) getLogical(row);
        switch (col) {
            case TYPE:
                return l.getComponentSubType();
            case DESC:
                return l.getProperty("Desc");
            case NK:
                return l.getFLProperty("Nk").getFormatedText();
            case NK_REL:
                return l.getFLProperty("NkRel").getFormatedText();
            case NK_REL_TO:
                // The property stores a level number, not a page. getGroupForLvl turns it into the
                // group page of this row's own graph, and getModificationCommand does the reverse
                // with getLvlForGroup.
                ToolGraph graph = getDoc().getMediator().getGraph(l);
                int lvl = l.getLongProperty("NkRelTo").intValue();
                return CapacityRelativeToUtils.getGroupForLvl(graph, lvl);
            case WITH_NK_REL:
                return l.getBoolProperty("WithNkRel");
            case WITH_CAPACITY_FLOW:
                return l.getBoolProperty("WithCapacityFlow");
            case CAPACITY_FLOW_TYPE:
                return l.getProperty("CapacityFlowType");
            case CAPACITY_FLOW:
                // The capacity flow is a single reference, so only the first logical held by the
                // property is shown.
                return l.getFLProperty("CapacityFlow").getFirstLogical();
            case USERCOND_CONTRIB:
                return l.getProperty("UserCondContrib");
            case WITH_UTILITIES:
                return l.getBoolProperty("withUtilities");
            case UTILITIES:
                return l.getProperty("Utilities");
            case USERCOND_START:
                return l.getProperty("UserCondStart");
            case INV_USERCOND_START:
                return l.getBoolProperty("InvUserCondStart");
            case USERCOND_STOP:
                return l.getProperty("UserCondStop");
            case STANDBY_AUTO:
                return l.getBoolProperty("StandByAuto");
            case WITH_CF:
                return l.getBoolProperty("WithCF");
            case LAMBDA_C:
                return l.getFLProperty("LambdaC").getFormatedText();
            case MTTR_C:
                return l.getFLProperty("MttrC").getFormatedText();
            case OTHER_FAILURES_C:
                // These three list columns return the machine's own failure lists.
                // convertModelObjectToString turns them into text through convertListToString.
                return l.getOtherFailures();
            case CRITICAL_FAILURES_C:
                return l.getCriticalFailures();
            case WITH_CCF:
                return l.getBoolProperty("WithCCF");
            case CCF:
                return l.getFLProperty("CCF").getFirstLogical();
            case SPARE_CCF:
                return l.getFLProperty("SpareCCF").getFirstLogical();
            case TEAM_CCF:
                return l.getFLProperty("TeamCCF").getFirstLogical();
            case WITH_PM:
                return l.getBoolProperty("withPM");
            case USERCOND_PM:
                return l.getProperty("CondToPM");
            case WITH_TEETHING_PROBLEMS:
                return l.getBoolProperty("WithTeethingProblems");
            case TEETHING_PERIOD_1:
                return l.getFLProperty("TeethingPeriod1").getFormatedText();
            case PROP_TEETHING_COEF_1:
                return l.getFLProperty("TeethingCoef1").getFormatedText();
            case TEETHING_PERIOD_2:
                return l.getFLProperty("TeethingPeriod2").getFormatedText();
            case PROP_TEETHING_COEF_2:
                return l.getFLProperty("TeethingCoef2").getFormatedText();
            case TEETHING_PERIOD_3:
                return l.getFLProperty("TeethingPeriod3").getFormatedText();
            case PROP_TEETHING_COEF_3:
                return l.getFLProperty("TeethingCoef3").getFormatedText();
            case WITH_BY_PASS:
                return l.getBoolProperty("WithByPass");
            case NK_BP:
                return l.getFLProperty("NkBp").getFormatedText();
            case DELAY_BP:
                return l.getFLProperty("DelayBP").getFormatedText();
            case WITH_AF:
                return l.getBoolProperty("withAdditionalFailures");
            case ADDITIONAL_FAILURES:
                return l.getAdditionalFailures();

            case WITH_SIMOPS:
                return l.getBoolProperty("WithSIMOPS");
            case SIMOPS_DELAY:
                return l.getFLProperty("SimopsDelay").getFormatedText();
            case SIMOPS_APPROACH:
                // The two SIMOPS columns may reference several components, so every logical of the
                // property is returned.
                return l.getFLProperty("SimopsApproach").getLogicals();
            case SIMOPS_INTERVENTION:
                return l.getFLProperty("SimopsIntervention").getLogicals();
            case PERFECT:
                return l.getBoolProperty("Perfect");

            default:
                return super.getValueAt(row, col);
        }
    }

    /**
     * Wraps the new value's text in a FormatLogicals and builds a compiler command that parses it
     * as an expression. The isPositive argument is passed to setModeCheck unchanged. Callers pass
     * 1, 2 or 3.
     */
    protected static CmdLogModifier createExprModifier(Document doc, Logical l, Object newObject, String propName, int isPositive) {
        FormatLogicals fl = new FormatLogicals(String.valueOf(newObject));
        CmdLogModifierFLOParamCompiler cmd = new CmdLogModifierFLOParamCompiler(doc, l, propName, fl);
        cmd.setParsingType(OCompilHelper.EXPRPARSING);
        cmd.setType(1);
        cmd.setModeCheck(isPositive);
        return cmd;
    }

    /**
     * Same as createExprModifier except that the text is parsed as a constant. It is used for the
     * teething periods and coefficients and for NK_BP.
     */
    protected static CmdLogModifier createCstModifier(Document doc, Logical l, Object newObject, String propName, int isPositive) {
        FormatLogicals fl = new FormatLogicals(String.valueOf(newObject));
        CmdLogModifierFLOParamCompiler cmd = new CmdLogModifierFLOParamCompiler(doc, l, propName, fl);
        cmd.setParsingType(OCompilHelper.CSTPARSING);
        cmd.setType(1);
        cmd.setModeCheck(isPositive);
        return cmd;
    }

    /**
     * Fetches the CmdArray that CmdArrayStore holds for this exact value object and hands it to
     * the condition-set command together with the new set.
     */
    protected static CmdLogModifier createConditionModifier(Document doc, Logical l, Object newObject, String propName) {
        CmdArray command = CmdArrayStore.getInstance().getCommand(newObject);
        return new CmdLogModifierOConditionSet(doc, l, propName, newObject, command);
    }

    /**
     * A FormatLogicals value is used as it is. Any other value is turned into text, with null
     * becoming the empty text, and parsed as a component reference. Unlike the expression and
     * constant modifiers, no mode check is set.
     */
    protected static CmdLogModifier createComponentModifier(Document doc, Logical l, Object newObject, String propName) {
        FormatLogicals fl = null;
        if (newObject instanceof FormatLogicals) {
            fl = (FormatLogicals) newObject;
        } else {
            String txt = newObject == null ? "" : newObject.toString();
            fl = new FormatLogicals(txt);
        }
        CmdLogModifierFLOParamCompiler cmd = new CmdLogModifierFLOParamCompiler(doc, l, propName, fl);
        cmd.setParsingType(OCompilHelper.COMPONENTPARSING);
        cmd.setType(1);
        return cmd;
    }

    /**
     * Built the same way as createComponentModifier, but the text is parsed as a flow reference.
     */
    protected static CmdLogModifier createFlowModifier(Document doc, Logical l, Object newObject, String propName) {
        FormatLogicals fl = null;
        if (newObject instanceof FormatLogicals) {
            fl = (FormatLogicals) newObject;
        } else {
            String txt = newObject == null ? "" : newObject.toString();
            fl = new FormatLogicals(txt);
        }
        CmdLogModifierFLOParamCompiler cmd = new CmdLogModifierFLOParamCompiler(doc, l, propName, fl);
        cmd.setParsingType(OCompilHelper.FLOWPARSING);
        cmd.setType(1);
        return cmd;
    }

    @Override
    public CmdLogModifier getModificationCommand(Object newObject, Logical l, int col) throws LogModifException {
        Document doc = getDoc();
        switch (col) {
            case TYPE:
                // The machine type goes through an icon-changing command rather than a plain
                // property write, and the new value is cast to BlocTypeWithIcon.
                return new OCmdChgIconOfRotatingMachine(doc, (OLogBloc) l, (BlocTypeWithIcon) newObject);
            case DESC:
                return new CmdLogChgNodeProperty(doc, l, "Desc", String.valueOf(newObject));
            case WITH_NK_REL:
                return new CmdLogChgNodeProperty(doc, l, "WithNkRel", new CvtBool(newObject));
            case NK:
                return createExprModifier(doc, l, newObject, "Nk", 1);
            case NK_REL:
                // The relative capacity is parsed as an expression with mode value 3. The absolute
                // capacity above uses mode value 1.
                return createExprModifier(doc, l, newObject, "NkRel", 3);
            case NK_REL_TO:
                // The page picked in the combo is turned back into the level number that the
                // NkRelTo property stores, using the graph of the logical being edited.
                Page page = (Page) newObject;
                ToolGraph graph = getDoc().getMediator().getGraph(l);
                int lvl = CapacityRelativeToUtils.getLvlForGroup(graph, page);
                return new CmdLogChgNodeProperty(doc, l, "NkRelTo", new CvtLong(lvl));

            case WITH_CAPACITY_FLOW:
                return new CmdLogChgNodeProperty(doc, l, "WithCapacityFlow", new CvtBool(newObject));
            case CAPACITY_FLOW_TYPE:
                return new CmdLogChgNodeProperty(doc, l, "CapacityFlowType", newObject);
            case CAPACITY_FLOW:
                return createFlowModifier(doc, l, newObject, "CapacityFlow");

            case USERCOND_CONTRIB:
                return createConditionModifier(doc, l, newObject, "UserCondContrib");

            case WITH_UTILITIES:
                return new CmdLogChgNodeProperty(doc, l, "withUtilities", new CvtBool(newObject));
            case UTILITIES:
                return createConditionModifier(doc, l, newObject, "Utilities");

            
            case USERCOND_START:
                return createConditionModifier(doc, l, newObject, "UserCondStart");
            case INV_USERCOND_START:
                return new CmdLogChgNodeProperty(doc, l, "InvUserCondStart", new CvtBool(newObject));
            case USERCOND_STOP:
                return createConditionModifier(doc, l, newObject, "UserCondStop");
            case STANDBY_AUTO:
                return new CmdLogChgNodeProperty(doc, l, "StandByAuto", new CvtBool(newObject));

            case WITH_CF:
                return new CmdLogChgNodeProperty(doc, l, "WithCF", new CvtBool(newObject));
            case LAMBDA_C:
                return createExprModifier(doc, l, newObject, "LambdaC", 1);
            case MTTR_C:
                return createExprModifier(doc, l, newObject, "MttrC", 1);
            case OTHER_FAILURES_C: {
                // The failure list and the CmdArray stored for that list object are passed on
                // together. The logical must be an OLogRotatingMachine for the cast to succeed.
                CmdArray command = CmdArrayStore.getInstance().getCommand(newObject);
                java.util.List<OtherFailure> list = (java.util.List<OtherFailure>) newObject;
                return new CmdLogModifierFailures(doc, (OLogRotatingMachine) l, "OtherFailures", list, command);
            }
            case CRITICAL_FAILURES_C: {
                CmdArray command = CmdArrayStore.getInstance().getCommand(newObject);
                java.util.List<CriticalFailure> list = (java.util.List<CriticalFailure>) newObject;
                return new CmdLogModifierFailures(doc, (OLogRotatingMachine) l, "CriticalFailures", list, command);
            }


            case WITH_CCF:
                return new CmdLogChgNodeProperty(doc, l, "WithCCF", new CvtBool(newObject));
            case CCF:
                return createComponentModifier(doc, l, newObject, "CCF");
            case SPARE_CCF:
                return createComponentModifier(doc, l, newObject, "SpareCCF");
            case TEAM_CCF:
                return createComponentModifier(doc, l, newObject, "TeamCCF");

            case WITH_PM:
                return new CmdLogChgNodeProperty(doc, l, "withPM", new CvtBool(newObject));
            case USERCOND_PM:
                return createConditionModifier(doc, l, newObject, "CondToPM");

            case WITH_TEETHING_PROBLEMS:
                return new CmdLogChgNodeProperty(doc, l, "WithTeethingProblems", new CvtBool(newObject));
            case TEETHING_PERIOD_1:
                return createCstModifier(doc, l, newObject, "TeethingPeriod1", 2);
            case PROP_TEETHING_COEF_1:
                return createCstModifier(doc, l, newObject, "TeethingCoef1", 2);
            case TEETHING_PERIOD_2:
                return createCstModifier(doc, l, newObject, "TeethingPeriod2", 2);
            case PROP_TEETHING_COEF_2:
                return createCstModifier(doc, l, newObject, "TeethingCoef2", 2);
            case TEETHING_PERIOD_3:
                return createCstModifier(doc, l, newObject, "TeethingPeriod3", 2);
            case PROP_TEETHING_COEF_3:
                return createCstModifier(doc, l, newObject, "TeethingCoef3", 2);

            case WITH_BY_PASS:
                return new CmdLogChgNodeProperty(doc, l, "WithByPass", new CvtBool(newObject));
            case NK_BP:
                return createCstModifier(doc, l, newObject, "NkBp", 3);
            case DELAY_BP:
                return createExprModifier(doc, l, newObject, "DelayBP", 1);

                
                case WITH_SIMOPS:
                return new CmdLogChgNodeProperty(doc, l, "WithSIMOPS", new CvtBool(newObject));
            case SIMOPS_DELAY:
                return createExprModifier(doc, l, newObject, "SimopsDelay", 1);
            case SIMOPS_APPROACH:
                // A null list yields an empty FormatLogicals, which clears the SIMOPS approach
                // references. The collection command is built for the BLOCS data type.
                List<Logical> logicals = (List<Logical>) newObject;
                CmdLogModifierFLCollectionCompiler cmdp1 = new CmdLogModifierFLCollectionCompiler(getDoc(), l, DataTypes.BLOCS);
                cmdp1.setNewValue("SimopsApproach", logicals == null ? new FormatLogicals("") : new FormatLogicals("", logicals));
                return cmdp1;
            case SIMOPS_INTERVENTION:
                // Reuses the local declared in the SIMOPS_APPROACH case, which is in scope because
                // the cases share one switch block.
                logicals = (List<Logical>) newObject;
                CmdLogModifierFLCollectionCompiler cmdp2 = new CmdLogModifierFLCollectionCompiler(getDoc(), l, DataTypes.BLOCS);
                cmdp2.setNewValue("SimopsIntervention", logicals == null ? new FormatLogicals("") : new FormatLogicals("", logicals));
                return cmdp2;

            case WITH_AF:
                return new CmdLogChgNodeProperty(doc, l, "withAdditionalFailures", new CvtBool(newObject));
            case ADDITIONAL_FAILURES: {
                CmdArray command = CmdArrayStore.getInstance().getCommand(newObject);
                java.util.List<AdditionalFailure> list = (java.util.List<AdditionalFailure>) newObject;
                return new CmdLogModifierFailures(doc, (OLogRotatingMachine) l, "AdditionalFailures", list, command);
            }
            case PERFECT: {
                // Built as one compound command, so that checking Perfect and its side effects go
                // together. For example, checking the box adds Perfect=true, GammaFTS set to
                // "0.0", and false for each name returned by getFailuresAttributs. Unchecking it
                // adds only Perfect=false and leaves the other flags as they are.
                CmdModifierArray cmd = new CmdModifierArray(doc);
                CvtBool bool = new CvtBool(newObject);
                cmd.add(new CmdLogChgNodeProperty(doc, l, "Perfect", bool));
                if (bool.Bool()) {
                    cmd.add((Command) createExprModifier(doc, l, "0.0", "GammaFTS", 1));
                    String[] failuresAttributs = ((OLogRotatingMachine) l).getFailuresAttributs();
                    for (int i = 0; i < failuresAttributs.length; i++) {
                        String failureAttribut = failuresAttributs[i];
                        cmd.add(new CmdLogChgNodeProperty(doc, l, failureAttribut, new CvtBool(false)));
                    }
                }
                return cmd;
            }

            default:
                return super.getModificationCommand(newObject, l, col);
        }
    }

    /**
     * Outside create mode no cell is editable at all. Inside it, each column is checked against
     * the flags of its own row.
     */
    @Override
    public boolean isCellEditable(int row, int col) {
        if (!(_appl.getCurrentMode().isCreateMode())) {
            return false;
        }
        OLogRotatingMachine m = (OLogRotatingMachine) getLogical(row);
        boolean utility = m.isUtility();
        boolean capacityCapacity = m.getBoolProperty("WithNkRel");
        // capacityCapacity is true only when relative capacity is on and a group level is set. For
        // example, WithNkRel=true with NkRelTo=2 gives true, while NkRelTo=-1 gives false.
        capacityCapacity = capacityCapacity && m.getLongProperty("NkRelTo").intValue() != -1;
        boolean perfect = m.getBoolProperty("Perfect");
        switch (col) {
            case UTILITIES:
                // The utilities condition depends only on its own flag. It is not blocked for
                // utility components or by Perfect.
                return m.getBoolProperty("withUtilities");
            case NK_REL_TO:
            case NK_REL:
                // Relative-capacity columns are closed for utility components and need the
                // relative flag. NK, by contrast, is editable only while that flag is off.
                return !utility && m.getBoolProperty("WithNkRel");
            // The capacity-flow columns are also closed while capacityCapacity is true, since the
            // capacity is then tied to a group.
            case CAPACITY_FLOW: {
                return !utility && !capacityCapacity && m.getBoolProperty("WithCapacityFlow");
            }
            case CAPACITY_FLOW_TYPE:
                return !utility && !capacityCapacity && !m.getBoolProperty("WithCapacityFlow");
            case WITH_CAPACITY_FLOW:
                return !utility && !capacityCapacity;
            case WITH_NK_REL:
                return !utility;
            case NK:
                return !m.getBoolProperty("WithNkRel");
            // Perfect locks every failure-related flag. getModificationCommand also sets those
            // flags to false when Perfect is checked.
            case WITH_CF:
            case WITH_CCF:
            case WITH_PM:
            case WITH_TEETHING_PROBLEMS:
            case WITH_BY_PASS:
            case WITH_AF:
                return !perfect;
            case LAMBDA_C:
            case MTTR_C:
            case OTHER_FAILURES_C:
            case CRITICAL_FAILURES_C:
                return m.getBoolProperty("WithCF") && !perfect;
            case CCF:
            case SPARE_CCF:
            case TEAM_CCF:
                return m.getBoolProperty("WithCCF") && !perfect;
            case USERCOND_PM:
                return m.getBoolProperty("withPM") && !perfect;
            case TEETHING_PERIOD_1:
            case PROP_TEETHING_COEF_1:
            case TEETHING_PERIOD_2:
            case PROP_TEETHING_COEF_2:
            case TEETHING_PERIOD_3:
            case PROP_TEETHING_COEF_3:
                return m.getBoolProperty("WithTeethingProblems") && !perfect;
            case NK_BP:
            case DELAY_BP:
                return m.getBoolProperty("WithByPass") && !perfect;
            // The stop condition can be edited only while InvUserCondStart is false.
            case USERCOND_STOP:
                return !m.getBoolProperty("InvUserCondStart");
            case ADDITIONAL_FAILURES:
                return m.getBoolProperty("withAdditionalFailures") && !perfect;
            // The SIMOPS columns depend only on WithSIMOPS and are not affected by Perfect.
            case SIMOPS_APPROACH:
            case SIMOPS_INTERVENTION:
            case SIMOPS_DELAY:
                return m.getBoolProperty("WithSIMOPS");
        }
        // Any column not listed, including TYPE, DESC, PERFECT and the flags WITH_SIMOPS,
        // INV_USERCOND_START and STANDBY_AUTO, is editable in create mode.
        return true;
    }

    /**
     * Each call builds a new renderer for the column. Columns not listed use the superclass
     * renderer.
     */
    @Override
    public TableCellRenderer getColumnCellRenderer(int column) {
        switch (column) {
            case TYPE:
                return new CvtTableCellRenderer() {
                    public Component getTableCellRendererComponent(JTable table,
                            Object value, boolean isSelected, boolean hasFocus,
                            int row, int column) {
                                JLabel comp = (JLabel) super.getTableCellRendererComponent(table, value,
                                        isSelected, hasFocus, row, column);
                                // When the cell has no type value, the label falls back to the
                                // component type key name of the row's logical.
                                BlocTypeWithIcon item = (BlocTypeWithIcon) value;
                                if (item != null) {
                                    comp.setText(ResPetro.getString(item.getKeyName()));
                                    comp.setToolTipText(ResPetro.getString(item.getKeyName()));
                                } else {
                                    // The view row is converted to a model row before getLogical,
                                    // because the table may be sorted or filtered.
                                    int iModel = table.convertRowIndexToModel(row);
                                    OLogBloc m = (OLogBloc) getLogical(iModel);
                                    comp.setText(ResPetro.getString(m.getComponentTypeKeyName()));
                                    comp.setToolTipText(ResPetro.getString(m.getComponentTypeKeyName()));
                                }
                                return comp;
                            }
                };
            case NK_REL_TO:
                return new CvtTableCellRenderer() {
                    public Component getTableCellRendererComponent(JTable table,
                            Object value, boolean isSelected, boolean hasFocus,
                            int row, int column) {
                                JLabel comp = (JLabel) super.getTableCellRendererComponent(table, value,
                                        isSelected, hasFocus, row, column);
                                int iModel = table.convertRowIndexToModel(row);
                                // The graph of the row's logical is passed so that the level or
                                // group value is shown the same way as in the capacity panel.
                                OPanelEditCapacityForProcess.adaptRenderer(comp, value, _dataManager.getMediator().getGraph(getLogical(iModel)));
                                return comp;
                            }
                };
            case USERCOND_PM:
            case USERCOND_START:
            case USERCOND_STOP:
            case UTILITIES:
            case USERCOND_CONTRIB:
                return new CvtTableCellRendererDisableable() {
                    @Override
                    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                            int row, int column) {
                                JLabel comp = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                                OConditionSet set = (OConditionSet) value;
                                // The condition set's formatted text has every "§" replaced by
                                // "_", and the result is used for both the cell text and its
                                // tooltip.
                                String text = set.getFormatedText().replaceAll("§", "_");
                                comp.setText(text);
                                comp.setToolTipText(text);
                                return comp;
                            }
                };
            case ADDITIONAL_FAILURES:
            case SIMOPS_APPROACH:
            case SIMOPS_INTERVENTION:
            case OTHER_FAILURES_C:
            case CRITICAL_FAILURES_C:
                // The value itself is the list to render, as returned by getValueAt for these five
                // columns.
                return new CollectionTableCellRenderer() {
                    @Override
                    protected List getCollection(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                        return (List) value;
                    }
                };
        }
        return super.getColumnCellRenderer(column);
    }

    /**
     * Builds a text editor with completion. When cst is true it offers the manager's constant
     * names, otherwise its variable names. With no manager the completion list is null. The
     * manager is cast to PetroManager.
     */
    protected static TableCellEditor createExprEditor(final DataManager logTable, final boolean cst) {
        return new CvtStringCellEditorWithCompletion() {

            @Override
            protected Collection<String> getCompletionList() {
                PetroManager manager = (PetroManager) logTable;
                if (manager != null) {
                    if (cst) {
                        return manager.getCstCompletionList();
                    } else {
                        return manager.getVarCompletionList();
                    }
                }
                return null;
            }
        };
    }

    /**
     * This combo lists the logicals of one data type and keeps the editor's default editability.
     */
    protected static TableCellEditor createLogCombo(DataManager manager, int type) {
        DataComboBoxModel model = new DataComboBoxModel(manager, type);
        return new ComboBoxCellEditor(new WideComboBox(model));
    }

    /**
     * This variant uses the log-aware model with an explicit "no value" entry, and it is made
     * non-editable so that only listed items can be chosen.
     */
    protected static TableCellEditor createLogCombo(DataManager manager, int type, Object noValue) {
        DataComboBoxModel model = new DataComboBoxModelLog(manager, type);
        model.setNoValue(noValue);
        ComboBoxCellEditor cellEditor = new ComboBoxCellEditor(new WideComboBox(model));
        cellEditor.setEditable(false);
        return cellEditor;
    }

    /**
     * The combo shows the given enum values and cannot be typed into.
     */
    protected static TableCellEditor createEnumCombo(DataManager manager, EnumWithDesc[] values) {
        JComboBoxForEnum jcbfe = new JComboBoxForEnum(values);
        ComboBoxCellEditor cellEditor = new ComboBoxCellEditor(jcbfe);
        cellEditor.setEditable(false);
        return cellEditor;
    }

    /**
     * Returns a new editor per column. Columns not listed, including the flags, use the superclass
     * editor.
     */
    @Override
    public TableCellEditor getColumnCellEditor(int col) {
        switch (col) {
            case TYPE: // machine type
                return new IconTypeCellEditor(this);
            case DESC:
                return new DialogTxtTableCellEditor(this, ResCvt.getString("GLOBAL_DESCRIPTION"));
            case NK:
                return createExprEditor(_dataManager, false);
            case NK_REL:
                return createExprEditor(_dataManager, true);
            case NK_REL_TO:
                // The group list depends on each row's graph, so the combo model and its item
                // renderer are rebuilt every time editing starts. Without a data manager the empty
                // initial model is kept.
                return new ComboBoxCellEditor(new WideComboBox(new DefaultComboBoxModel()) ) {
                    @Override
                    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
                        if (_dataManager != null) {
                        int iModel = table.convertRowIndexToModel(row);
                        // tg is final so that the anonymous list renderer below can use this row's
                        // graph.
                        final ToolGraph tg = _dataManager.getMediator().getGraph(getLogical(iModel));
                        _editor.setModel(new DefaultComboBoxModel(OPanelEditCapacityForProcess.createParentGroupsModel(tg)));
                        _editor.setRenderer(new DefaultListCellRenderer(){
                            @Override
                            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                                Component listCellRendererComponent = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                                OPanelEditCapacityForProcess.adaptRenderer(listCellRendererComponent, value, tg);
                                return listCellRendererComponent;
                            }
                        });
                        _editor.setEditable(false);
                        }
                        return super.getTableCellEditorComponent(table, value, isSelected, row, column);
                    }
                };
            case CAPACITY_FLOW_TYPE:
                return createEnumCombo(_dataManager, OComponentWithFlow.ComponentFlowType.values());
            case CAPACITY_FLOW:
                return createLogCombo(_dataManager, DataTypes.PETRO_FLOW, null);

            case USERCOND_CONTRIB: 
            case USERCOND_PM:
            case USERCOND_START:
            case USERCOND_STOP:
                // The four process-condition columns share one editor type. The utilities column
                // uses a utility-condition editor (below) to match
                // convertStringToConditionUtility.
                return new ConditionProcessTableCellEditor(this);

            case LAMBDA_C:
            case MTTR_C:
                return createExprEditor(_dataManager, false);
            case OTHER_FAILURES_C:
                return new CriticalFailuresOFEditor(this);
            case CRITICAL_FAILURES_C:
                return new CriticalFailuresCFEditor(this);
            case CCF:
                return createLogCombo(_dataManager, DataTypes.PETRO_BLOC_CCF, null);
            case SPARE_CCF:
                return createLogCombo(_dataManager, DataTypes.PETRO_BLOC_SPARE, null);
            case TEAM_CCF:
                return createLogCombo(_dataManager, DataTypes.PETRO_BLOC_TEAM, null);

            case UTILITIES:
                return new ConditionUtilityTableCellEditor(this);

            case TEETHING_PERIOD_1:
            case PROP_TEETHING_COEF_1:
            case TEETHING_PERIOD_2:
            case PROP_TEETHING_COEF_2:
            case TEETHING_PERIOD_3:
            case PROP_TEETHING_COEF_3:
            case NK_BP:
                // The teething values and NK_BP offer constant-name completion, which matches
                // their constant parsing in getModificationCommand.
                return createExprEditor(_dataManager, true);

            case DELAY_BP:
            case SIMOPS_DELAY:
                return createExprEditor(_dataManager, false);
            case SIMOPS_APPROACH:
                // Only components accepted by SIMOPS_ALLOWED_FILTER can be selected. The property
                // name tells the editor which list it edits.
                return new LogicalSelectEditor(this, "SimopsApproach", SIMOPS_ALLOWED_FILTER, PetroManager.getComponentTypes());
            case SIMOPS_INTERVENTION:
                return new LogicalSelectEditor(this, "SimopsIntervention", SIMOPS_ALLOWED_FILTER, PetroManager.getComponentTypes());
            case ADDITIONAL_FAILURES:
                return new AdditionalFailuresEditor(this);

                
        }
        return super.getColumnCellEditor(col);
    }
    
    /**
     * Accepts only items that are OComponentWithSIMOPS. isUseFull always returns true.
     */
    public final static Filter SIMOPS_ALLOWED_FILTER = new Filter(){

        @Override
        public boolean matchFilter(Object item) {
            return item instanceof OComponentWithSIMOPS;
        }

        @Override
        public boolean isUseFull() {
            return true;
        }
        
    };

    /**
     * Builds a condition set from text through LineConditionProcess. A "|" anywhere in the text
     * makes the whole set OR, otherwise it is AND. For example, "A|B" gives mode OR and "A" gives
     * AND. Null or empty text gives a new set with neither args nor mode set.
     */
    protected OConditionSet convertStringToConditionProcess(String value) throws LogModifException {
        OConditionSet conditionSet = new OConditionSet();
        if (!(value == null || value.isEmpty())) {
            boolean isOR = value.contains("|");
            conditionSet.setProperty("args", LineConditionProcess.computeConditions(LineConditionProcess.computeLines(_dataManager, value)));
            conditionSet.setProperty("mode", isOR ? OConditionSet.ConditionMode.OR : OConditionSet.ConditionMode.AND);
        }
        return conditionSet;
    }

    /**
     * Same rules as convertStringToConditionProcess, but the lines are parsed as utility
     * conditions.
     */
    protected OConditionSet convertStringToConditionUtility(String value) throws LogModifException {
        OConditionSet conditionSet = new OConditionSet();
        if (!(value == null || value.isEmpty())) {
            boolean isOR = value.contains("|");
            conditionSet.setProperty("args", LineConditionUtility.computeConditions(LineConditionUtility.computeLines(_dataManager, value)));
            conditionSet.setProperty("mode", isOR ? OConditionSet.ConditionMode.OR : OConditionSet.ConditionMode.AND);
        }
        return conditionSet;
    }

    @Override
    public Object convertStringToModelObject(String value, Class clazz, int row, int col) throws LogModifException {
        switch (col) {
            case TYPE:
                return OLogStaticMachine.StaticMachineType.valueOf(value);
            case DESC:
                return value;

            case WITH_NK_REL:
                return Boolean.valueOf(value);
            case NK:
                return value;
            case NK_REL:
                return value;
            case NK_REL_TO:
                // Looks up the page by its name, with null as the first argument, and hands the
                // page to getModificationCommand, which converts it to a level.
                return getDoc().getGraphicManager().findPageByName(null, value);

            case WITH_CAPACITY_FLOW:
                return Boolean.valueOf(value);
            case CAPACITY_FLOW_TYPE:
                return OComponentWithFlow.ComponentFlowType.valueOf(value);
            case CAPACITY_FLOW: {
                // An unknown flow name yields null.
                Logical log = _dataManager.findByName(DataTypes.PETRO_FLOW, value);
                return log != null ? log : null;
            }
            case USERCOND_CONTRIB:
                return convertStringToConditionProcess(value);

            case WITH_UTILITIES:
                return Boolean.valueOf(value);
            case UTILITIES:
                return convertStringToConditionUtility(value);

            case INV_USERCOND_START:
                return Boolean.valueOf(value);
            case USERCOND_START:
                return convertStringToConditionProcess(value);
            case USERCOND_STOP:
                return convertStringToConditionProcess(value);
            case STANDBY_AUTO:
                return Boolean.valueOf(value);

            case WITH_CF:
                return Boolean.valueOf(value);
            case LAMBDA_C:
            case MTTR_C:
                return value;
            case OTHER_FAILURES_C: {
                // The failure lists are parsed by the superclass helper, which is given the
                // element class to build.
                List<OtherFailure> list = (List) convertStringToList(value, OtherFailure.class);
                return list;
            }
            case CRITICAL_FAILURES_C: {
                List<CriticalFailure> list = (List) convertStringToList(value, CriticalFailure.class);
                return list;
            }

            case WITH_CCF:
                return Boolean.valueOf(value);
            case CCF: {
                // An unknown name yields null. Each component reference is looked up only among
                // its own data type.
                Logical log = _dataManager.findByName(DataTypes.PETRO_BLOC_CCF, value);
                return log != null ? log : null;
            }
            case SPARE_CCF: {
                Logical log = _dataManager.findByName(DataTypes.PETRO_BLOC_SPARE, value);
                return log != null ? log : null;
            }
            case TEAM_CCF: {
                Logical log = _dataManager.findByName(DataTypes.PETRO_BLOC_TEAM, value);
                return log != null ? log : null;
            }
            case WITH_PM:
                return Boolean.valueOf(value);
            case USERCOND_PM:
                return convertStringToConditionProcess(value);

            case WITH_TEETHING_PROBLEMS:
                return Boolean.valueOf(value);
            case TEETHING_PERIOD_1:
            case PROP_TEETHING_COEF_1:
            case TEETHING_PERIOD_2:
            case PROP_TEETHING_COEF_2:
            case TEETHING_PERIOD_3:
            case PROP_TEETHING_COEF_3:
            case NK_BP:
                return value;
            case WITH_BY_PASS:
                return Boolean.valueOf(value);
            case DELAY_BP:
                return value;
            case WITH_SIMOPS:
                return Boolean.valueOf(value);
            case SIMOPS_DELAY:
                return value;
            case SIMOPS_APPROACH:
            case SIMOPS_INTERVENTION:
                // Null or empty text gives null, which getModificationCommand turns into an empty
                // reference list.
                if ((value == null) || value.isEmpty()) {
                    return null;
                } else {
                    List<Logical> logicalList = new ArrayList<Logical>();
                    // The first and last characters are dropped and the rest is split on ", ". For
                    // example, "[P1, P2]" becomes "P1, P2" and then the names P1 and P2.
                    value = value.substring(1, value.length() - 1);
                    String[] split = value.split(", ");
                    for (String string : split) {
                        Logical log = _dataManager.findByName(DataTypes.BLOCS, string);
                        // Names with no matching component are skipped, so the list may be shorter
                        // than the text.
                        if (log != null) {
                            logicalList.add(log);
                        }
                    }
                    return logicalList;
                }
            case WITH_AF:
                return Boolean.valueOf(value);
            case ADDITIONAL_FAILURES: {
                List<AdditionalFailure> list = (List) convertStringToList(value, AdditionalFailure.class);
                return list;
            }
            case PERFECT:
                return Boolean.valueOf(value);

            default:
                return super.convertStringToModelObject(value, clazz, row, col);
        }
    }

    @Override
    public String convertModelObjectToString(Object value, Class columnClass, int row, int col) {
        switch (col) {
            case OTHER_FAILURES_C:
            case CRITICAL_FAILURES_C:
            case ADDITIONAL_FAILURES: {
               List list = (List) value;
                return convertListToString(list);
            }
        }
        return super.convertModelObjectToString(value, columnClass, row, col);
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public boolean isMultipleEditAllowed(int i) {
        // Column 1, column 0 (the description shortcut id) and the relative-capacity page column
        // cannot be set on several rows at once. The page maps to a level through each row's own
        // graph.
        switch (i) {
            case 1:
                return false;
            case // shortcus
                    SHORTCUT_DESCRIPTION:
                return false;
            case // page
                    NK_REL_TO:
                return false;
        }
        return super.isMultipleEditAllowed(i);
    }
}
