/*
 * Table model for the output blocs of a process: a description column and a profile column follow
 * the inherited ones, then one Boolean column for each flow in _dataManager. Flow columns are
 * worked out from the current flows on every call, so the column count, names and values follow
 * the flow list. A ticked box means that flow is absent from the bloc's NotComputedFlows list.
 * Because the columns depend on the flows, the listener methods turn flow events into a full table
 * structure change, while a non-null _blockModel only sets _changeRealModel. Editing is limited to
 * create mode.
 */
package Petro.Tables;

import Cvt.Appl;
import Cvt.Cmd.CmdLogChgNodeProperty;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Cmd.CmdLogModifierFLCollectionCompiler;
import Cvt.Cmd.CmdLogModifierNothing;
import Cvt.Ctrl.ComboBoxCellEditor;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogEvent;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Util.Exception.LogModifException;
import Cvt.Util.Swing.DialogTxtTableCellEditor;

import Petro.Cmd.CmdLogModifierFLOParamCompiler;
import Petro.Doc.Blocs.OLogBlocProcessOutput;
import Petro.Doc.OLogFlow;
import Petro.Res.ResPetro;
import Petro.Util.OTabProfilsComboBoxModel;
import Petro.Util.Compiler.OCompilHelper;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * TableModel : table des sorties d'un bloc process
 * 
 */
public class OModelTableBlocProcessOutput extends OModelTableBlocAbstract {

    protected static final int IDX_DESC = 4;

    protected static final int IDX_PROFILS = 5;

    public OModelTableBlocProcessOutput(Appl appl) {
        super(appl, DataTypes.PETRO_PROCESS_OUTPUT);
    }

    @Override
    protected boolean isDataForMe(Logical data) {
        return data instanceof OLogBlocProcessOutput;
    }

    @Override
    public int getColumnCount() {
        // With no _dataManager there are no flow columns; for example, 2 flows give the parent's
        // count plus 4.
        return super.getColumnCount() + 2 + ((_dataManager == null) ? 0 : _dataManager.size(DataTypes.PETRO_FLOW));
    }

    @Override
    public String getDefaultCols() {
        // Lists every column except 2, so all flow columns are visible by default; with 8 columns
        // it yields 0,1,3,4,5,6,7, with a comma after each index except the last column's.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < getColumnCount(); i++) {
            if (i != 2) { // 2 pas visible par defaut
                sb.append(i);
                if (i < getColumnCount() - 1) {
                    sb.append(",");
                }
            }
        }
        return sb.toString();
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
        // Every column past the profiles column is a flow column and is shown as a check box.
        if (col > IDX_PROFILS)
            return Boolean.class;
        return super.getColumnClass(col);
    }

    private OLogFlow getFlow(int col) {
        // Flow columns start right after IDX_PROFILS: column 6 maps to flow 0 and column 7 to flow
        // 1, in _dataManager's PETRO_FLOW order. These columns exist only when _dataManager is
        // set.
        return (OLogFlow) _dataManager.get(DataTypes.PETRO_FLOW, col - IDX_PROFILS - 1);
    }

    @Override
    public String getColumnName(int col) {
        switch (col) {
        case IDX_DESC:
            return ResCvt.getString("GLOBAL_DESCRIPTION");
        case IDX_PROFILS:
            return ResPetro.getString("DLG_EDIT_BLOC_PROCESS_OUTPUT_PROFILES");
        }
        if (col > IDX_PROFILS) {
            OLogFlow flow = getFlow(col);
            // The header is the flow's Name property, so a renamed flow needs the structure
            // refresh that modified triggers.
            return flow.getProperty("Name").toString();
        }
        return super.getColumnName(col);
    }
    
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {

        if (!_appl.getCurrentMode().isCreateMode()) {
            return false;
        }

        switch (columnIndex) {

        case IDX_DESC:
            return true;

        case IDX_PROFILS:
            return true;

        }
        if (columnIndex > IDX_PROFILS)
            return true;
        return super.isCellEditable(rowIndex, columnIndex);
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {

        OLogBlocProcessOutput bloc = (OLogBlocProcessOutput) getLogical(rowIndex);

        switch (columnIndex) {

        case IDX_DESC:
            return bloc.getProperty("Desc");

        case IDX_PROFILS:
            return bloc.getFLProperty("Profiles").getFormatedText();

        }
        if (columnIndex > IDX_PROFILS) {
            OLogFlow flow = getFlow(columnIndex);
            // Read from NotComputedFlows for this flow; the setter below treats a ticked box as
            // the flow being absent from that list.
            return bloc.getFLProperty("NotComputedFlows").withDetach(flow);
        }
        return super.getValueAt(rowIndex, columnIndex);
    }

    @Override
    public CmdLogModifier getModificationCommand(Object aValue, Logical data, int col) throws LogModifException {

        switch (col) {

        case IDX_DESC:
            return new CmdLogChgNodeProperty(getDoc(), data, "Desc", String.valueOf(aValue));

        case IDX_PROFILS:
            String s = (aValue == null) ? "" : String.valueOf(aValue);
            CmdLogModifierFLOParamCompiler cmdMod = new CmdLogModifierFLOParamCompiler(getDoc(), data,
                    "Profiles", new FormatLogicals(s));
            cmdMod.setParsingType(OCompilHelper.TABPROFILPARSING);
            cmdMod.setType(1);
            cmdMod.setModeCheck(0);
            return cmdMod;

        }
        if (col > IDX_PROFILS) {
            OLogFlow flow = getFlow(col);
            // Edits a copy of the current list, so this method itself never changes the bloc; a
            // null list counts as empty.
            List logs = data.getFLProperty("NotComputedFlows").getLogicals();
            List nlogs = new ArrayList();
            if (logs != null)
                nlogs.addAll(logs);
            // aValue must be a Boolean here, as getColumnClass declares for flow columns. Ticking
            // removes the flow from NotComputedFlows, and unticking adds it.
            Boolean b = (Boolean) aValue;
            if (b) {
                // If the list already matches the requested state, a no-op command is returned;
                // for example, ticking a flow that is not in the list changes nothing.
                if (!nlogs.contains(flow)) {
                    // pas d'action rien ne change
                    return new CmdLogModifierNothing(getDoc());
                }
                nlogs.remove(flow);
            } else { // !b
                if (nlogs.contains(flow)) {
                    // pas d'action rien ne change
                    return new CmdLogModifierNothing(getDoc());
                }
                nlogs.add(flow);
            }
            // The whole rebuilt list is written back as a FormatLogicals with empty text,
            // replacing the previous NotComputedFlows value.
            CmdLogModifierFLCollectionCompiler cmdMod = new CmdLogModifierFLCollectionCompiler(getDoc(), data,
                    DataTypes.PETRO_FLOW);
            cmdMod.setNewValue("NotComputedFlows", new FormatLogicals("", nlogs));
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
                    OTabProfilsComboBoxModel profilsComboBoxModel = new OTabProfilsComboBoxModel(_dataManager, false);
                    _editor.setModel(profilsComboBoxModel);
                    _editor.getEditor().setItem(value);
                    return _editor;
                }
            };
            return editor;
        }

        }
        return super.getColumnCellEditor(col);
    }

    /**
     * The will-be hooks are overridden to do nothing; all handling happens in the matching
     * after-event methods.
     */
    @Override
    public void willBeAdded(LogEvent... es) {
    }

    @Override
    public void added(LogEvent... es) {
        // While _blockModel is set, events are only recorded in _changeRealModel and the table is
        // not updated.
        if (_blockModel != null) {
            _changeRealModel = true;
        } else {
            for (LogEvent e : es) {
                // A flow event changes the set of flow columns or their names, so the whole
                // structure is refreshed and the parent's row-level handling is skipped.
                if (e.getLogical() instanceof OLogFlow) {
                    fireTableStructureChanged();
                    return;
                }
            }
            super.added(es);
        }
    }

    @Override
    public void willBeRemoved(LogEvent... es) {
    }

    @Override
    public void removed(LogEvent... es) {
        if (_blockModel != null) {
            _changeRealModel = true;
        } else {
            for (LogEvent e : es) {
                // Same rule as added: a removed flow takes its column away.
                if (e.getLogical() instanceof OLogFlow) {
                    fireTableStructureChanged();
                    return;
                }
            }
            super.removed(es);
        }
    }

    @Override
    public void willBeModified(LogEvent... es) {
    }

    @Override
    public void modified(LogEvent... es) {
        if (_blockModel != null) {
            _changeRealModel = true;
        } else {
            for (LogEvent e : es) {
                // Same rule as added: a modified flow may change its column header.
                if (e.getLogical() instanceof OLogFlow) {
                    fireTableStructureChanged();
                    return;
                }
            }
            super.modified(es);
        }
    }

    @Override
    public void modified(int dataType) {
        // A PETRO_FLOW type change rebuilds the columns; other data types go to the parent.
        if (DataTypes.PETRO_FLOW == dataType) {
            fireTableStructureChanged();
        } else {
            super.modified(dataType);
        }
    }

    @Override
    public void structureChange(int dataType) {
        // Structure changes to flows also rebuild the flow columns; other types are left to the
        // parent.
        if (DataTypes.PETRO_FLOW == dataType) {
            fireTableStructureChanged();
        } else {
            super.structureChange(dataType);
        }
    }

}
