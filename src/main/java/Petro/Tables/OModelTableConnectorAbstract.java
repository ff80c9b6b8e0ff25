/*
 * Base table model for connector logicals, with one row per logical accepted by isDataForMe and
 * four columns: identifier, name, automatic-name flag and description. Cells are read from node
 * properties in getValueAt. Edits are not written directly; getModificationCommand turns each one
 * into a CmdLogModifier command. Subclasses add columns from index 4 onward and pass indices 0–3
 * back here through super. Editing is allowed only while the application is in create mode.
 */
package Petro.Tables;

import Cvt.Appl;
import Cvt.Cmd.CmdLogChgNodeProperty;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Tables.ModelTableLog;
import Cvt.Util.CvtLong;
import Cvt.Util.Exception.LogModifException;
import Cvt.Util.Swing.DialogTxtTableCellEditor;

import Petro.Doc.OLogConnect;
import Petro.Doc.PetroManager;

import javax.swing.table.TableCellEditor;

public abstract class OModelTableConnectorAbstract extends ModelTableLog {

    /**
     * Column indices shared with subclasses. Subclasses number their own columns from 4, so every
     * switch here handles only 0–3 and sends any other index to its default branch.
     */
    protected static final int IDX_ID = 0;
    protected static final int IDX_NAME = 1;
    protected static final int IDX_AUTONAME = 2;
    protected static final int IDX_DESC = 3;

    public OModelTableConnectorAbstract(Appl appl) {
        // The type defaults to DataTypes.CONNECTORS; subclasses pass their own type through the
        // second constructor.
        this(appl, DataTypes.CONNECTORS);
    }

    public OModelTableConnectorAbstract(Appl appl, int type) {
        super(appl, type);
    }

    @Override
    public PetroManager getDataManager() {
        // The cast expects the manager held by the base model to be a PetroManager; any other
        // class throws ClassCastException.
        return (PetroManager) super.getDataManager();
    }

    @Override
    protected boolean isDataForMe(Logical log) {
        // Filter that decides which logicals this model deals with. Each subclass narrows it to
        // its own connector class.
        return log instanceof OLogConnect;
    }

    /**
     * Permet de définir la colonne trié par défaut
     *
     * @return Index de la colonne
     */
    @Override
    public int getDefaultColSorted() {
        // Sorts on IDX_NAME by default.
        return 1;
    }

    @Override
    public int getColumnCount() {
        // Must equal the number of IDX_ constants above, because subclasses compute their count as
        // super.getColumnCount() plus their own columns.
        return 4;
    }

    @Override
    public String getDefaultCols() {
        // Comma-separated indices of the columns shown at first. The auto-name column (2) stays
        // available but is hidden.
        return "0,1,3";
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        switch (columnIndex) {
            case IDX_ID:
                return CvtLong.class;
            case IDX_AUTONAME:
                return Boolean.class;
            case IDX_NAME:
            case IDX_DESC:
                return String.class;
            default:
                return Object.class;
        }
    }

    @Override
    public String getColumnName(int column) {
        switch (column) {
            case IDX_ID:
                return ResCvt.getString("GLOBAL_ID");
            case IDX_NAME:
                return ResCvt.getString("GLOBAL_NAME");
            case IDX_AUTONAME:
                return ResCvt.getString("GLOBAL_AUTOMATIC");
            case IDX_DESC:
                return ResCvt.getString("GLOBAL_DESCRIPTION");
            default:
                // Placeholder label for an index no class in the chain handles.
                return "err";
        }
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // In any other mode the whole table is read-only. In create mode every column, including
        // the identifier, can be edited.
        if (!_appl.getCurrentMode().isCreateMode()) {
            return false;
        }

        return true;
    }

    @Override
    public Object getValueAt(int row, int colIndex) {
        Object res;
        Logical log = getLogical(row);

        switch (colIndex) {
            case IDX_ID:
                res = log.getProperty("ID");
                break;
            case IDX_NAME:
                // The name column shows the export name, not a "Name" property.
                res = log.getExport();
                break;
            case IDX_AUTONAME:
                res = log.getBoolProperty("AutoName");
                break;
            case IDX_DESC:
                res = log.getProperty("Desc");
                break;
            default:
                res = "err";
                break;
        }

        return res;
    }

    @Override
    public CmdLogModifier getModificationCommand(Object newVal, Logical log, int colIndex) throws LogModifException {
        switch (colIndex) {
            case IDX_ID:
                // Identifier, name and auto-name edits use the inherited helpers, which may throw
                // LogModifException. Each helper receives DataTypes.BLOCS and an array holding
                // both blocs and connectors.
                return getNodeIDModificationCommand(newVal, log, DataTypes.BLOCS,
                        new int[]{DataTypes.BLOCS, DataTypes.CONNECTORS});

            case IDX_NAME:
                return getNodeNameModificationCommand(newVal, log, DataTypes.BLOCS,
                        new int[]{DataTypes.BLOCS, DataTypes.CONNECTORS});

            case IDX_AUTONAME:
                return getNodeAutoNameModificationCommand(newVal, log, DataTypes.BLOCS,
                        new int[]{DataTypes.BLOCS, DataTypes.CONNECTORS});

            case IDX_DESC:
                // The description is stored as text. String.valueOf turns a null value into the
                // string "null".
                return new CmdLogChgNodeProperty(getDoc(), log, "Desc", String.valueOf(newVal));

            default:
                // Null for any column outside 0–3; subclasses handle their own indices before
                // calling this.
                return null;
        }
    }

    @Override
    public TableCellEditor getColumnCellEditor(int columnIndex) {
        switch (columnIndex) {
            case IDX_DESC:
                // The description is edited in a dialog text editor titled with the localized
                // description label. A new editor is built on every call.
                return new DialogTxtTableCellEditor(this, ResCvt.getString("GLOBAL_DESCRIPTION"));
            default:
                return super.getColumnCellEditor(columnIndex);
        }
    }
}
