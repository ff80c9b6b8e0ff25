/*
 * Table model for the input blocs of a process: each row is an OLogBlocProcessInput, and a
 * description column and a profile-list column are appended after the inherited ones. Cell reads
 * in getValueAt go to bloc properties, and edits come back through getModificationCommand as
 * command objects built for the document. getColumnCellEditor supplies a text dialog for the
 * description and a profile combo box for the profiles. Editing is only allowed while the
 * application is in create mode.
 */
package Petro.Tables;

import Cvt.Appl;
import Cvt.Cmd.CmdLogChgNodeProperty;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Ctrl.ComboBoxCellEditor;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Util.Exception.LogModifException;
import Cvt.Util.Swing.DialogTxtTableCellEditor;

import Petro.Cmd.CmdLogModifierFLOParamCompiler;
import Petro.Doc.Blocs.OLogBlocProcessInput;
import Petro.Res.ResPetro;
import Petro.Util.OTabProfilsComboBoxModel;
import Petro.Util.Compiler.OCompilHelper;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * TableModel : table des entrees d'un bloc process
 * 
 */
public class OModelTableBlocProcessInput extends OModelTableBlocAbstract {

    /**
     * Indices 4 and 5 come right after the inherited columns and match the two extra columns that
     * getColumnCount adds.
     */
    protected static final int IDX_DESC = 4;

    protected static final int IDX_PROFILS = 5;

    public OModelTableBlocProcessInput(Appl appl) {
        super(appl, DataTypes.PETRO_PROCESS_INPUT);
    }

    @Override
    protected boolean isDataForMe(Logical data) {
        return data instanceof OLogBlocProcessInput;
    }

    @Override
    public int getColumnCount() {
        return super.getColumnCount() + 2;
    }

    @Override
    public String getDefaultCols() {
        // Column 2 and the profiles column 5 are left out of the default view, while the
        // description column 4 is shown.
        return "0,1,3,4";
    }

    @Override
    public int getColPreferedSize(int col) {
        switch (col) {
        case IDX_PROFILS:
            return 80;
        }
        return super.getColPreferedSize(col);
    }

    @Override
    public Class getColumnClass(int col) {
        switch (col) {
        case IDX_DESC:
            return String.class;
        case IDX_PROFILS:
            return String.class;
        }
        return super.getColumnClass(col);
    }

    @Override
    public String getColumnName(int col) {
        switch (col) {
        case IDX_DESC:
            return ResCvt.getString("GLOBAL_DESCRIPTION");
        case IDX_PROFILS:
            return ResPetro.getString("DLG_EDIT_BLOC_PROCESS_INPUT_PROFILES");
        }
        return super.getColumnName(col);
    }
    
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {

        // This is checked before the column switch, so outside create mode even the columns the
        // parent would allow stay read-only.
        if (!_appl.getCurrentMode().isCreateMode()) {
            return false;
        }

        switch (columnIndex) {

        case IDX_DESC:
            return true;

        case IDX_PROFILS:
            return true;

        }
        return super.isCellEditable(rowIndex, columnIndex);
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {

        // Rows are expected to be OLogBlocProcessInput, the only type isDataForMe accepts.
        OLogBlocProcessInput bloc = (OLogBlocProcessInput) getLogical(rowIndex);

        switch (columnIndex) {

        case IDX_DESC:
            return bloc.getProperty("Desc");

        case IDX_PROFILS:
            // Profiles is read through getFLProperty and shown as its formatted text, which is the
            // same string form that getModificationCommand compiles back.
            return bloc.getFLProperty("Profiles").getFormatedText();

        }
        return super.getValueAt(rowIndex, columnIndex);
    }

    @Override
    public CmdLogModifier getModificationCommand(Object aValue, Logical data, int col) throws LogModifException {

        switch (col) {

        case IDX_DESC:
            return new CmdLogChgNodeProperty(getDoc(), data, "Desc", String.valueOf(aValue));

        case IDX_PROFILS:
            // A null value from the editor becomes an empty string, so an empty profile list is
            // compiled rather than the literal text null.
            String s = (aValue == null) ? "" : String.valueOf(aValue);
            CmdLogModifierFLOParamCompiler cmdMod = new CmdLogModifierFLOParamCompiler(getDoc(), data,
                    "Profiles", new FormatLogicals(s));
            // The parsing type, type 1 and mode check 0 are the same as for the profiles column of
            // the output bloc table.
            cmdMod.setParsingType(OCompilHelper.TABPROFILPARSING);
            cmdMod.setType(1);
            cmdMod.setModeCheck(0);
            return cmdMod;

        }
        return super.getModificationCommand(aValue, data, col);
    }

    @Override
    public TableCellEditor getColumnCellEditor(int col) {
        TableCellEditor editor = null;
        switch (col) {

        case IDX_DESC: {
            return new DialogTxtTableCellEditor(this, ResCvt.getString("GLOBAL_DESCRIPTION"));
        }

        case IDX_PROFILS: {
            editor = new ComboBoxCellEditor(new JComboBox()) {

                @Override
                public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
                        int col) {
                    // A fresh model is built from _dataManager each time editing starts, so the
                    // choices come from the data present at that moment, not when the editor was
                    // created.
                    OTabProfilsComboBoxModel profilsComboBoxModel = new OTabProfilsComboBoxModel(_dataManager, false);
                    _editor.setModel(profilsComboBoxModel);
                    // The current cell text is put into the combo's editor field instead of being
                    // matched against the list items.
                    _editor.getEditor().setItem(value);
                    return _editor;
                }
            };
            return editor;
        }

        }
        return super.getColumnCellEditor(col);
    }

}
