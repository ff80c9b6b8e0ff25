/*
 * Table model for OLogConnectTorch connectors that adds an output column at index 4. The cell
 * shows the formatted text of the TorchOutput property. An edit is turned into text, wrapped in
 * FormatLogicals and returned as a CmdLogModifierFLOParamCompiler command set to component
 * parsing. The column's editor is a combo box whose choices are rebuilt on each edit from the
 * nodes that follow the connector being edited.
 */
package Petro.Tables;

import Cvt.Appl;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Ctrl.ComboBoxCellEditor;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogNode;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Util.Exception.LogModifException;

import Petro.Cmd.CmdLogModifierFLOParamCompiler;
import Petro.Doc.Connector.OLogConnectTorch;
import Petro.Res.ResPetro;
import Petro.Util.Compiler.OCompilHelper;

import java.awt.Component;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class OModelTableConnectorFlare extends OModelTableConnectorAbstract {

    /**
     * The first column after the base four, so getColumnCount returns 4 + 1 = 5.
     */
    protected static final int IDX_OUTPUT = 4;

    public OModelTableConnectorFlare(Appl appl) {
        super(appl, DataTypes.PETRO_CONNECTOR_TORCH);
    }

    @Override
    protected boolean isDataForMe(Logical log) {
        return log instanceof OLogConnectTorch;
    }

    @Override
    public int getColumnCount() {
        return super.getColumnCount() + 1;
    }

    @Override
    public String getDefaultCols() {
        // Every column except auto-name (2) is shown at first.
        return "0,1,3,4";
    }

    @Override
    public int getColPreferedSize(int colIndex) {
        switch (colIndex) {
            case IDX_OUTPUT:
                return 80;
            default:
                return super.getColPreferedSize(colIndex);
        }
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        switch (columnIndex) {
            case IDX_OUTPUT:
                return String.class;
            default:
                return super.getColumnClass(columnIndex);
        }
    }

    @Override
    public String getColumnName(int col) {
        switch (col) {
            case IDX_OUTPUT:
                return ResPetro.getString("DLG_EDIT_CONNECTOR_TORCH_OUTPUT");
            default:
                return super.getColumnName(col);
        }
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        if (!_appl.getCurrentMode().isCreateMode()) {
            return false;
        }
        switch (columnIndex) {
            case IDX_OUTPUT:
                return true;
            default:
                return super.isCellEditable(rowIndex, columnIndex);
        }
    }

    @Override
    public Object getValueAt(int row, int colIndex) {
        Object res;
        // The cast expects every row to be an OLogConnectTorch, which is what isDataForMe accepts.
        OLogConnectTorch log = (OLogConnectTorch) getLogical(row);

        switch (colIndex) {
            case IDX_OUTPUT:
                // Shows the property's formatted text rather than the property object, which is
                // why the column class is String.
                res = log.getFLProperty("TorchOutput").getFormatedText();
                break;
            default:
                res = super.getValueAt(row, colIndex);
        }

        return res;
    }

    @Override
    public CmdLogModifier getModificationCommand(Object newVal, Logical log, int colIndex) throws LogModifException {

        switch (colIndex) {
            case IDX_OUTPUT:
                // Null becomes an empty string before parsing. Any other value uses its string
                // form, so a node picked in the combo box is stored as its text.
                String txt = (newVal == null) ? "" : String.valueOf(newVal);
                FormatLogicals fl = new FormatLogicals(txt);
                CmdLogModifierFLOParamCompiler cm = new CmdLogModifierFLOParamCompiler(getDoc(), log, "TorchOutput", fl);
                // The command is set to component parsing before it is returned.
                cm.setParsingType(OCompilHelper.COMPONENTPARSING);
                cm.setType(1);
                cm.setModeCheck(0);
                return cm;
            default:
                return super.getModificationCommand(newVal, log, colIndex);
        }
    }

    @Override
    public TableCellEditor getColumnCellEditor(int columnIndex) {
        switch (columnIndex) {
            case IDX_OUTPUT:
                return new ComboBoxCellEditor(new JComboBox()) {
                    @Override
                    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
                        // The view row is converted to a model row, so sorting or filtering the
                        // table does not pick the wrong connector.
                        int modelRow = table.convertRowIndexToModel(row);
                        OLogConnectTorch log = (OLogConnectTorch) OModelTableConnectorFlare.this.getLogical(modelRow);

                        // the choices are the nodes following the flare connector
                        DefaultComboBoxModel mod = new DefaultComboBoxModel();
                        for (LogNode n : log.getNextNodes()) {
                            mod.addElement(n);
                        }
                        // The choices are rebuilt on every edit, so they reflect the connector's
                        // current next nodes; with no next nodes the list is empty.
                        _editor.setModel(mod);
                        // The current cell value is put into the combo box's editor field, even if
                        // it is not one of the listed nodes.
                        _editor.getEditor().setItem(value);

                        return _editor;
                    }
                };
            default:
                return super.getColumnCellEditor(columnIndex);
        }
    }
}
