/*
 * Table model for spare resource blocs, adding seven columns after the inherited ones for the
 * initial stock, the supply number, the supply mode and the parameters of each supply mode. Values
 * are read from bloc properties, mostly through getFLProperty as formatted text, and edits go back
 * through getModificationCommand as commands. The AskSupplyCal property is edited with an enum
 * combo box, and it decides which parameter columns a row can edit. Nothing is editable outside
 * create mode.
 */
package Petro.Tables;

import Cvt.Appl;
import Cvt.Cmd.CmdLogChgNodeProperty;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Ctrl.ComboBoxCellEditor;
import Cvt.Logical.Logical;
import Cvt.Util.Exception.LogModifException;
import Cvt.Util.JComboBoxForEnum;

import Petro.Doc.Blocs.OLogBlocRessourceSpare;
import Petro.Doc.Blocs.OLogBlocRessourceSpare.SupplyType;
import Petro.Doc.PetroManager;
import Petro.Res.ResPetro;

import javax.swing.table.TableCellEditor;

/**
 * TableModel : table des blocs de type OLogBlocRessourceSpare
 * 
 * 
 */
public class OModelTableBlocSpare extends OModelTableBlocAbstract {

    /**
     * Columns 4 to 10 follow the inherited columns, which is why getColumnCount adds 7.
     */
    protected static final int IDX_INIT_STOCK = 4;

    protected static final int IDX_SUPPLY_NUMBER = 5;

    protected static final int IDX_ASK_SUPPLY_TYPE = 6;

    protected static final int IDX_MIN_PARTS = 7;

    protected static final int IDX_TIME_TO_SUPPLY = 8;

    /**
     * The property names differ from the constant names: IDX_SUPPLY_PERIOD_TAU reads and writes
     * SupplyPeriod, and IDX_SUPPLY_PERIOD uses SupplyPeriodTheta, both here and in
     * getModificationCommand.
     */
    protected static final int IDX_SUPPLY_PERIOD_TAU = 9;

    protected static final int IDX_SUPPLY_PERIOD = 10;

    public OModelTableBlocSpare(Appl appl) {
        super(appl, PetroManager.getDataType(OLogBlocRessourceSpare.class));
    }

    @Override
    protected boolean isDataForMe(Logical data) {
        return data instanceof OLogBlocRessourceSpare;
    }

    @Override
    public int getColumnCount() {
        return super.getColumnCount() + 7;
    }

    @Override
    public Class getColumnClass(int col) {
        switch (col) {

        case IDX_INIT_STOCK:
            return String.class;

        case IDX_SUPPLY_NUMBER:
            return String.class;

        // The column is typed as the enum, so the cell holds a SupplyType value and not text.
        case IDX_ASK_SUPPLY_TYPE:
            return SupplyType.class;

        case IDX_MIN_PARTS:
            return String.class;

        case IDX_TIME_TO_SUPPLY:
            return String.class;

        case IDX_SUPPLY_PERIOD_TAU:
            return String.class;

        case IDX_SUPPLY_PERIOD:
            return String.class;

        }
        return super.getColumnClass(col);
    }

    @Override
    public String getColumnName(int col) {
        switch (col) {

        case IDX_INIT_STOCK:
            return ResPetro.getString("DLG_BLOC_SPARE_INIT_STOCK");

        case IDX_SUPPLY_NUMBER:
            return ResPetro.getString("DLG_BLOC_SPARE_SUPPLY_NUMBER");

        case IDX_ASK_SUPPLY_TYPE:
            return ResPetro.getString("DLG_BLOC_SPARE_ASK_SUPPLY_TYPE");

        case IDX_MIN_PARTS:
            return ResPetro.getString("DLG_BLOC_SPARE_MIN_PARTS");

        case IDX_TIME_TO_SUPPLY:
            return ResPetro.getString("DLG_BLOC_SPARE_TIME_TO_SUPPLY");

        case IDX_SUPPLY_PERIOD_TAU:
            return ResPetro.getString("DLG_BLOC_SPARE_SUPPLY_PERIOD_TAU");

        case IDX_SUPPLY_PERIOD:
            return ResPetro.getString("DLG_BLOC_SPARE_SUPPLY_PERIOD");

        }

        return super.getColumnName(col);
    }

    @Override
    public int getColPreferedSize(int col) {
        switch (col) {

        case IDX_INIT_STOCK:
            return 60;

        case IDX_SUPPLY_NUMBER:
            return 60;

        case IDX_ASK_SUPPLY_TYPE:
            return 40;

        case IDX_MIN_PARTS:
            return 60;

        case IDX_TIME_TO_SUPPLY:
            return 60;

        case IDX_SUPPLY_PERIOD_TAU:
            return 40;

        case IDX_SUPPLY_PERIOD:
            return 60;

        }
        return super.getColPreferedSize(col);
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {

        // A plain Logical is enough, since every value here is read by property name.
        Logical bloc = getLogical(rowIndex);

        switch (columnIndex) {

        case IDX_INIT_STOCK:
            return bloc.getFLProperty("InitStock").getFormatedText();

        case IDX_SUPPLY_NUMBER:
            return bloc.getFLProperty("SupplyNum").getFormatedText();

        case IDX_ASK_SUPPLY_TYPE:
            // This is a plain property, not an FL property: the SupplyType itself is returned, to
            // match getColumnClass.
            return bloc.getProperty("AskSupplyCal");

        case IDX_MIN_PARTS:
            return bloc.getFLProperty("MinParts").getFormatedText();

        case IDX_TIME_TO_SUPPLY:
            return bloc.getFLProperty("TimeToSupply").getFormatedText();

        case IDX_SUPPLY_PERIOD_TAU:
            return bloc.getFLProperty("SupplyPeriod").getFormatedText();

        case IDX_SUPPLY_PERIOD:
            return bloc.getFLProperty("SupplyPeriodTheta").getFormatedText();

        }
        return super.getValueAt(rowIndex, columnIndex);
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {

        // Create mode is tested first, so the per-row rules below never make a cell editable
        // outside it.
        if (!_appl.getCurrentMode().isCreateMode()) {
            return false;
        }

        switch (columnIndex) {

        case IDX_INIT_STOCK:
            // The initial stock and supply type columns break out to super.isCellEditable instead
            // of having a rule of their own.
            break;

        case IDX_SUPPLY_NUMBER: {
            // The supply number is editable for every supply type except NONE.
            Logical bloc = getLogical(rowIndex);
            // interdit UNIQUEMENT si NONE
            return (SupplyType.NONE != ((SupplyType) bloc
                    .getProperty("AskSupplyCal")));
        }

        case IDX_ASK_SUPPLY_TYPE:
            break;

        case IDX_MIN_PARTS:
        // Minimum parts and time to supply only apply in ONDEMAND mode; with CALENDAR or NONE they
        // are read-only.
        case IDX_TIME_TO_SUPPLY: {
            Logical bloc = getLogical(rowIndex);
            // actif UNIQUEMENT si ONDEMAND
            return (SupplyType.ONDEMAND == ((SupplyType) bloc
                    .getProperty("AskSupplyCal")));
        }
        case IDX_SUPPLY_PERIOD_TAU:
        // Both period columns only apply in CALENDAR mode; for example, switching a row from
        // CALENDAR to ONDEMAND locks columns 9 and 10 and opens columns 7 and 8.
        case IDX_SUPPLY_PERIOD: {
            Logical bloc = getLogical(rowIndex);
            // actif UNIQUEMENT si CALENDAR
            return (SupplyType.CALENDAR == ((SupplyType) bloc
                    .getProperty("AskSupplyCal")));
        }

        }

        return super.isCellEditable(rowIndex, columnIndex);
    }

    @Override
    public CmdLogModifier getModificationCommand(Object aValue, Logical data, int col) throws LogModifException {

        switch (col) {

        case IDX_INIT_STOCK:
            // The text columns expect a String from the editor and pass through the inherited
            // getFLCmdLogModifier with the named property.
            return getFLCmdLogModifier(data, "InitStock", (String) aValue);

        case IDX_SUPPLY_NUMBER:
            return getFLCmdLogModifier(data, "SupplyNum", (String) aValue);

        case IDX_ASK_SUPPLY_TYPE:
            // The chosen SupplyType is stored as it is, and changing it alters which columns
            // isCellEditable opens for that row.
            return new CmdLogChgNodeProperty(getDoc(), data, "AskSupplyCal", aValue);

        case IDX_MIN_PARTS:
            return getFLCmdLogModifier(data, "MinParts", (String) aValue);

        case IDX_TIME_TO_SUPPLY:
            return getFLCmdLogModifier(data, "TimeToSupply", (String) aValue);

        case IDX_SUPPLY_PERIOD_TAU:
            return getFLCmdLogModifier(data, "SupplyPeriod", (String) aValue);

        case IDX_SUPPLY_PERIOD:
            return getFLCmdLogModifier(data, "SupplyPeriodTheta", (String) aValue);

        }

        return super.getModificationCommand(aValue, data, col);
    }

    @Override
    public TableCellEditor getColumnCellEditor(int col) {
        switch (col) {

        case IDX_ASK_SUPPLY_TYPE:
            // Only the supply type column gets its own editor, a combo listing every SupplyType
            // value; other columns use the parent's editor.
            return new ComboBoxCellEditor(new JComboBoxForEnum(SupplyType.values()));

        }
        return super.getColumnCellEditor(col);
    }

}
