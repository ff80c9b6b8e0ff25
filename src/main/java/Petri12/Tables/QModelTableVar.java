/*
 * Supplies a Swing table model for the variables of a document, shown in nine columns indexed 0 to
 * 8. Several columns reuse the parent constant table's behaviour by forwarding to the parent's own
 * column numbers (3, 5, 6, 7). Filters, headers, classes, editors and values for dimension,
 * intern, prototype init and icon therefore come from the parent. In create mode, edits become
 * commands through getModificationCommand: the init text is parsed into the Define/Init
 * properties, and the observed column's map feeds a compute-configuration command. refreshDoc
 * keeps this model registered as a compute-option listener on the current manager, and
 * changeComputeOptionAll re-parses every Define formula that calls delay() when those options
 * change.
 */
package Petri12.Tables;

import Cvt.Appl;
import Cvt.Cmd.CmdLogChgDataProperty;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logical.BoolProperty;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogFilterBooleanFromMap;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Option.ComputeOptionListener;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtNumber;
import Cvt.Util.DigitsFormater;
import Cvt.Util.Exception.LogModifException;
import Cvt.Util.Swing.AbstractColumnFilter;
import Cvt.Util.Swing.table.ColumnFilterCvtNumber;
import Cvt.Util.Swing.table.ColumnFilterString;
import Cvt.Util.Swing.table.CvtFloatTableCellRenderer;

import Moca.Moca12Manager;

import Petri.Doc.PLogCst;
import Petri.Doc.PLogVar;

import Petri12.Cmd.QCmdConfigVarComputeFromMap;
import Petri12.Cmd.QCmdLogChgLF;
import Petri12.Doc.QLogDomain;
import Petri12.Doc.QLogVar;
import Petri12.QCodeEditor;
import Petri12.Res.ResPetri12;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

//**********************************************
/**
 * variables table
 */
public class QModelTableVar
        extends QModelTableCst implements ComputeOptionListener {

    //**************************************
    //display cols
    protected static final int INDEX_VAR_DOMAIN = 0 ;
    /**
     * Column positions run 0 to 8 and must agree with the 9 returned by getColumnCount;
     * getDefaultCols stores these numbers as a comma list, so renumbering a column also changes
     * which columns are shown by default.
     */
    protected static final int INDEX_VAR_NAME = 1 ;
    protected static final int INDEX_VAR_INIT_VALUE = 2 ;
    protected static final int INDEX_VAR_VALUE = 3 ;
    protected static final int INDEX_VAR_OBSERVED = 4 ;
    protected static final int INDEX_VAR_DIMENSION = 5 ;
    protected static final int INDEX_VAR_PROTO_INTERN = 6 ;
    protected static final int INDEX_VAR_PROTO_INIT_VAL = 7 ;
    protected static final int INDEX_VAR_ICONE = 8 ;

    /**
     * Registers the model for the VARS data type, so the parent walks only variable logicals,
     * which isDataForMe narrows further.
     */
    public QModelTableVar(Appl _appl) {
        super(_appl, DataTypes.VARS);
    }

    //**************************************
    // drop support
    protected boolean isDataForMe(Logical l) {
        // A dropped logical is accepted only when it is a PLogVar and not a PLogCst, so a PLogCst
        // is refused even when it passes the first test.
        return (l instanceof PLogVar) && !(l instanceof PLogCst);
    }

    //***********************************************
    //navigation

    /**
     * return true if sortable
     */
    public boolean isSortable(int index_cols) {
        // Every column except the icon one can be sorted.
        return (index_cols != INDEX_VAR_ICONE);
    }

    /**
     * return cols modifiable in multiple selection
     */
    public int[] getBatchMofiableColumns() {
        // Only the initial-value column accepts a single value applied to a multiple selection.
        return new int[]{INDEX_VAR_INIT_VALUE};
    }


    /**
     * return the preferedSize of a column  (for normalSize)
     */
    public int getColPreferedSize(int col) {
        // Preferred widths for the nine columns; any other index gets 0.
        switch (col) {
            case INDEX_VAR_DOMAIN:
                return 80;
            case INDEX_VAR_VALUE:
                return 40;
            case INDEX_VAR_NAME:
                return 80;
            case INDEX_VAR_DIMENSION:
                return 40;
            case INDEX_VAR_PROTO_INTERN:
                return 40;
            case INDEX_VAR_INIT_VALUE:
                return 150;
            case INDEX_VAR_PROTO_INIT_VAL:
                return 80;
            case INDEX_VAR_ICONE:
                return 40;
            case INDEX_VAR_OBSERVED:
                return 35;
        }

        return 0;
    }

    //valeur par defaut des cols a afficher
    public String getDefaultCols() {
        //domain,NAME,init,value,obs
        return INDEX_VAR_DOMAIN + "," + INDEX_VAR_NAME + "," + INDEX_VAR_INIT_VALUE + ","
                + INDEX_VAR_VALUE + "," + INDEX_VAR_OBSERVED;
    }

    //****************************************************
    // filters

    /**
     * return the filter relative to the column
     */
    public AbstractColumnFilter getFilter(int col_index) {
        // Columns shared with the parent forward to the parent's own filter index; for example,
        // intern (6) asks for filter 5. The init value is filtered as text, the current value as a
        // number, and the observed column by the Observed entry of the map that getValueAt builds.
        switch (col_index) {
            case INDEX_VAR_DOMAIN:
                return super.getFilter(0);
            case INDEX_VAR_NAME:
                return super.getFilter(1);
            case INDEX_VAR_DIMENSION:
                return super.getFilter(3);
            case INDEX_VAR_PROTO_INTERN:
                return super.getFilter(5);
            case INDEX_VAR_INIT_VALUE:
                return new ColumnFilterString((this));
            case INDEX_VAR_VALUE:
                return new ColumnFilterCvtNumber(this);
            case INDEX_VAR_PROTO_INIT_VAL:
                return super.getFilter(6);
            case INDEX_VAR_ICONE:
                return super.getFilter(7);
            case INDEX_VAR_OBSERVED:
                return new LogFilterBooleanFromMap(this, "Observed");
        }
        // All nine indices have a case above, so only out-of-range indices reach the parent
        // unchanged.
        return super.getFilter(col_index);
    }

    // *************************
    //colnames,cols lasses

    public TableCellEditor getColumnCellEditor(int col) {
        // The domain editor offers the three domains bool, int and float, and needs two clicks to
        // start editing.
        if (col == INDEX_VAR_DOMAIN) {
            JComboBox domandeComboBox = new JComboBox();
            domandeComboBox.addItem(QLogDomain.getBool());
            domandeComboBox.addItem(QLogDomain.getInt());
            domandeComboBox.addItem(QLogDomain.getFloat());
            DefaultCellEditor dce = new DefaultCellEditor(domandeComboBox);
            dce.setClickCountToStart(2);
            return dce;
        } else if (col == INDEX_VAR_INIT_VALUE)
            return new QCodeEditor(1, this);
        else if (col == INDEX_VAR_DIMENSION) {
            // Dimension reuses the parent's editor for its column 3.
            return super.getColumnCellEditor(3);
        } else if (col == INDEX_VAR_OBSERVED) {
            return new QVarComputeEditor(this);
        }
        // Name, value, prototype intern, prototype init and icon columns get null here.
        return null;
    }

    public TableCellRenderer getColumnCellRenderer(int col) {
        if (col == INDEX_VAR_OBSERVED)
            return new QConfigCompureRenderer();
        if (col == INDEX_VAR_VALUE) {
            // The value column formats numbers with the document's Digits/Format option when a
            // document is open, and with a default renderer otherwise.
            if (Appl.getAppl().getDocument() != null)
                return new CvtFloatTableCellRenderer((DigitsFormater) Appl.getAppl().getDocument().getDocOptions().getProperty("Digits", "Format"));
            else
                return new CvtFloatTableCellRenderer();
        } else
            return super.getColumnCellRenderer(col);
    }

    /**
     * return the nb of col
     */
    public int getColumnCount() {
        // Must stay equal to the number of INDEX_VAR_* positions, 0 to 8.
        return 9;
    }

    //methode a modifier quand on cree une col externe
    public String getColumnName(int col) {
        // Domain and name have no case, so their headers come from the parent using the same
        // index.
        switch (col) {
            case INDEX_VAR_VALUE:
                return ResCvt.getString("GLOBAL_VALUE");
            case INDEX_VAR_INIT_VALUE:
                return ResPetri12.getString("DLG_VAR_INIT_VAL");
            case INDEX_VAR_PROTO_INIT_VAL:
                return super.getColumnName(6);
            case INDEX_VAR_PROTO_INTERN:
                return super.getColumnName(5);
            case INDEX_VAR_DIMENSION:
                return super.getColumnName(3);
            case INDEX_VAR_OBSERVED:
                return ResPetri12.getString("DLG_VAR_OBSERVED");
            case INDEX_VAR_ICONE:
                return super.getColumnName(7);
        }
        return super.getColumnName(col);
    }

    /**
     * The observed column is typed as Map because getValueAt returns a property map for it; the
     * value column is typed as CvtNumber, matching its number renderer and filter.
     */
    public Class getColumnClass(int col) {
        switch (col) {
            case INDEX_VAR_INIT_VALUE:
                return String.class;
            case INDEX_VAR_VALUE:
                return CvtNumber.class;
            case INDEX_VAR_OBSERVED:
                return Map.class;
            case INDEX_VAR_DIMENSION:
                return super.getColumnClass(3);
            case INDEX_VAR_PROTO_INTERN:
                return super.getColumnClass(5);
            case INDEX_VAR_PROTO_INIT_VAL:
                return super.getColumnClass(6);
            case INDEX_VAR_ICONE:
                return super.getColumnClass(7);
        }
        return super.getColumnClass(col);
    }

    //*****************************************
    // properties

    /**
     * return true if cell modifiable
     */
    public boolean isCellEditable(int row, int col) {
        // Outside create mode no cell is editable.
        if (!_appl.getCurrentMode().isCreateMode()) return false;
        // For the remaining columns, value (3) and icon (8) are read-only, while for example
        // domain 0 or dimension 5 are editable.
        if (col == INDEX_VAR_PROTO_INIT_VAL) {
            // Prototype init is editable only for intern variables without a Define formula, the
            // same condition under which getValueAt shows a value instead of an empty string.
            Logical l = getLogical(row);
            if (l.isIntern() != BoolProperty.TRUE)
                return false;
            else // iff init not defined
                if (l.getProperty("Define") != null)
                    return false;
                else
                    return true;
        } else if (col == INDEX_VAR_PROTO_INTERN) {
            // The intern flag is locked once the variable has a Define formula.
            if (getLogical(row).getProperty("Define") != null)
                return false;
            else
                return true;
        } else
            return (col != INDEX_VAR_VALUE && col < INDEX_VAR_ICONE);
    }

    /**
     * return the value of a cell (for troncated string)
     */
    public Object getValueAt(int r, int col) {
        assert _dataManager != null;
        Logical l = getLogical(r);
        assert l != null && (l instanceof PLogVar);

        if (col == INDEX_VAR_VALUE)
            return l.getProperty("Value");
        else if (col == INDEX_VAR_INIT_VALUE) {
            //define prioritaire sur init
            Object init = l.getProperty("Define");
            // A Define formula takes precedence over Init, and the cell shows the text of
            // whichever is found first.
            if (init == null) init = l.getProperty("Init");
            return init.toString();
        } else if (col == INDEX_VAR_DIMENSION) {
            return super.getValueAt(r, 3);
        } else if (col == INDEX_VAR_PROTO_INTERN)
            return l.isIntern() == BoolProperty.TRUE;
        else if (col == INDEX_VAR_PROTO_INIT_VAL) {
            // Shows the prototype init only when the row is intern and has no Define, matching
            // isCellEditable; otherwise it returns an empty string.
            if (
                    l.isIntern() == BoolProperty.TRUE &&
                            l.getProperty("Define") == null
                    )
                return l.getProtoInitOrDefine();
            else
                return "";
        } else if (col == INDEX_VAR_OBSERVED) {
            // A new map is built on each call, holding the time, chrono, histogram, TS1 to TS7,
            // observed and histogram-setting properties. This map is what the observed column's
            // renderer and editor receive, and an edited map returns to getModificationCommand.
            Map map = new HashMap();
            map.put("DefTime", l.getProperty("DefTime"));
            map.put("Time", l.getProperty("Time"));
            map.put("TimeType", l.getProperty("TimeType"));
            map.put("TimeUnit", l.getProperty("TimeUnit"));
            map.put("Chrono", l.getProperty("Chrono"));
            map.put("Histo", l.getProperty("Histo"));

            map.put("TS1", l.getProperty("TS1"));
            map.put("TS2", l.getProperty("TS2"));
            map.put("TS3", l.getProperty("TS3"));
            map.put("TS4", l.getProperty("TS4"));
            map.put("TS5", l.getProperty("TS5"));
            map.put("TS6", l.getProperty("TS6"));
            map.put("TS7", l.getProperty("TS7"));

            map.put("Observed", l.getProperty("Observed"));
            map.put("HstFix", l.getProperty("HstFix"));
            map.put("HstFixNb", l.getProperty("HstFixNb"));
            map.put("HstEq", l.getProperty("HstEq"));
            map.put("HstEqNb", l.getProperty("HstEqNb"));
            map.put("HstDef", l.getProperty("HstDef"));
            map.put("HstDefInt", l.getProperty("HstDefInt"));
            map.put("HstDefLeftIncl", l.getProperty("HstDefLeftIncl"));
            return map;
        } else if (col == INDEX_VAR_ICONE)
            return super.getValueAt(r, 7);
        else
            return super.getValueAt(r, col);
    }

    //***************************************
    //modification de cells

    public CmdLogModifier getModificationCommand(Object o, Logical logi, int indexIntern)
            throws LogModifException {
        assert _dataManager != null;

        // Callers must be in create mode, which isCellEditable already requires.
        assert _appl.getCurrentMode().isCreateMode();
        Document doc = _appl.getDocument();
        assert logi != null;
        if (indexIntern == INDEX_VAR_INIT_VALUE) {
            assert o instanceof String;
            String str = (String) o;
            // The edited text goes to QCmdLogChgLF with the Define and Init property names, the
            // same pair getValueAt reads for this column.
            return new QCmdLogChgLF(_vSyntax, doc, str, logi, "Define", "Init", getParentComponent());
        } else if (indexIntern == INDEX_VAR_OBSERVED) {
            assert o instanceof Map;
            Map map = (Map) o;
            // The edited map from the observed editor is applied through one
            // QCmdConfigVarComputeFromMap command.
            return new QCmdConfigVarComputeFromMap(doc, (QLogVar) logi, map);
        } else if (indexIntern == INDEX_VAR_DIMENSION)
            return super.getModificationCommand(o, logi, 3);
        else if (indexIntern == INDEX_VAR_PROTO_INTERN) {
            assert o instanceof Boolean;
            boolean b = ((Boolean) o).booleanValue();
            // When the requested state equals the current one (TRUE with true, or anything but
            // TRUE with false), Command.NOTHING is returned; otherwise the Intern property is set
            // to the matching BoolProperty.
            if ((logi.isIntern() == BoolProperty.TRUE && b)
                    ||
                    (logi.isIntern() != BoolProperty.TRUE && !b))
                return Command.NOTHING;
            else
                return new CmdLogChgDataProperty(getDoc(), logi, "Intern",
                        ((Boolean) o).booleanValue() ? BoolProperty.TRUE : BoolProperty.FALSE);
        } else if (indexIntern == INDEX_VAR_PROTO_INIT_VAL) {
            assert o instanceof String;
            String str = (String) o;
            // Prototype init edits use the same parsing command on the ProtoDefine and ProtoInit
            // properties.
            return new QCmdLogChgLF(_vSyntax, doc, str, logi, "ProtoDefine", "ProtoInit", getParentComponent());
        } else
            return super.getModificationCommand(o, logi, indexIntern);
    }

    // *************************
    //dataManager

    /**
     * destruction / add de listener en cas de changement de DataManager
     */
    public void refreshDoc(Document doc) {
        // Unregisters from the old manager before the parent replaces it and registers on the new
        // one afterwards, so only the current manager sends compute-option events here. Both steps
        // cast the manager to Moca12Manager.
        if (_dataManager != null)
            ((Moca12Manager) _dataManager).removeComputeOptionListener(this);
        super.refreshDoc(doc);
        if (_dataManager != null)
            ((Moca12Manager) _dataManager).addComputeOptionListener(this);
    }

    /**
     * when the underlying model cfg var change, we change the delay()
     */
    public void changeComputeOptionAll() {
        //on reparse chaque formule contenant delay()
        Pattern pattern = Pattern.compile("delay\\(\\)");
        // The regex matches the literal text delay() with empty parentheses, so a Define such as x
        // + delay() is re-parsed while delay(2) is not.
        Iterator it = _dataManager.iterator(DataTypes.VARS);

        //on fait la liste des modification a faire
        ArrayList list = new ArrayList();
        // The first pass only collects matching variables, skipping those without a Define.
        while (it.hasNext()) {
            Logical logical = (Logical) it.next();
            FormatLogicals fl = (FormatLogicals) logical.getProperty("Define");
            if (fl == null) continue;
            if (pattern.matcher(fl.getFormatedText()).find())
                list.add((PLogVar) logical);
        }

        //on modifie tous les delay
        it = list.iterator();
        // The second pass reapplies each formula's own text through QCmdLogChgLF.firstdo, so the
        // formula is parsed again under the new options; the commands are executed here rather
        // than returned to a caller.
        while (it.hasNext()) {
            PLogVar var = (PLogVar) it.next();
            FormatLogicals fl = (FormatLogicals) var.getProperty("Define");
            if (fl == null) continue;
            QCmdLogChgLF cmd = new QCmdLogChgLF(_vSyntax, getDoc(), fl.getFormatedText(),
                    var, "Define",
                    "Init", getParentComponent());
            cmd.firstdo();
        }
        // One full-table change event follows all the re-parses.
        fireTableDataChanged();
    }

    public boolean isMultipleEditAllowed(int col) {
        // Name and intern cannot be set across a multiple selection.
        return (col != INDEX_VAR_NAME && col != INDEX_VAR_PROTO_INTERN);
    }
}
