/*
 * Adds one column, at index 4, to the connector table for OLogConnectConvDiv rows. It shows the
 * ConnectDivType property, edited in a combo box of ConnectorDivType values whose renderer shows
 * short labels and tooltips. The class mirrors OModelTableConnectorConv, with the same data type
 * and row class but a different enum property. All other columns are handled higher in the chain.
 */
package Petro.Tables;

import Cvt.Appl;
import Cvt.Cmd.CmdLogChgNodeProperty;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Ctrl.ComboBoxCellEditor;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Util.Exception.LogModifException;
import Cvt.Util.JComboBoxForEnum;

import Petro.Doc.Connector.OLogConnectConvDiv;
import Petro.Res.ResPetro;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;
import javax.swing.table.TableCellEditor;

public class OModelTableConnectorDiv extends OModelTableConnectorConvDiv {

    /**
     * Uses the same index as IDX_TYPE in OModelTableConnectorConv. The two classes are siblings,
     * so the indices never meet, and this table has 4 + 1 = 5 columns.
     */
    protected static final int IDX_TYPE = 4;

    public OModelTableConnectorDiv(Appl appl) {
        super(appl, DataTypes.PETRO_CONNECTOR);
    }

    @Override
    protected boolean isDataForMe(Logical log) {
        // Accepts the same class as OModelTableConnectorConv, so both tables list the same
        // connectors.
        return log instanceof OLogConnectConvDiv;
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
            case IDX_TYPE:
                return 60;
            default:
                return super.getColPreferedSize(colIndex);
        }
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        switch (columnIndex) {
            case IDX_TYPE:
                return OLogConnectConvDiv.ConnectorDivType.class;
            default:
                return super.getColumnClass(columnIndex);
        }
    }

    @Override
    public String getColumnName(int col) {
        switch (col) {
            case IDX_TYPE:
                return ResPetro.getString("TABLEMODEL_CONNECTOR_TYPE");
            default:
                return super.getColumnName(col);
        }
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // Outside create mode nothing is editable. Inside it the parent also returns true, so the
        // switch only states the type column explicitly.
        if (!_appl.getCurrentMode().isCreateMode()) {
            return false;
        }
        switch (columnIndex) {
            case IDX_TYPE:
                return true;
            default:
                return super.isCellEditable(rowIndex, columnIndex);
        }
    }

    @Override
    public Object getValueAt(int row, int colIndex) {
        Object res;
        // The cast expects every row to be an OLogConnectConvDiv; any other logical throws
        // ClassCastException.
        OLogConnectConvDiv log = (OLogConnectConvDiv) getLogical(row);

        switch (colIndex) {
            case IDX_TYPE:
                // Reads ConnectDivType, not the ConnectConvType shown by the sibling table.
                res = log.getProperty("ConnectDivType");
                break;
            default:
                res = super.getValueAt(row, colIndex);
        }

        return res;
    }

    @Override
    public CmdLogModifier getModificationCommand(Object newVal, Logical log, int colIndex) throws LogModifException {
        switch (colIndex) {
            case IDX_TYPE:
                // The enum value chosen in the combo box is stored unchanged.
                return new CmdLogChgNodeProperty(getDoc(), log, "ConnectDivType", newVal);
            default:
                return super.getModificationCommand(newVal, log, colIndex);
        }
    }

    @Override
    public TableCellEditor getColumnCellEditor(int columnIndex) {
        switch (columnIndex) {
            case IDX_TYPE:
                // A new combo box listing all ConnectorDivType values is built on every call.
                return new ComboBoxCellEditor(new JComboBoxForEnum(OLogConnectConvDiv.ConnectorDivType.values(), new ConnectorTypeComboBoxRenderer()));
            default:
                return super.getColumnCellEditor(columnIndex);
        }
    }

    /**
     * Same display as the sibling's renderer, except the value is cast to ConnectorDivType. A
     * value of another type would throw ClassCastException, and null gives empty text and no
     * tooltip.
     */
    private class ConnectorTypeComboBoxRenderer extends BasicComboBoxRenderer {

        public ConnectorTypeComboBoxRenderer() {
            super();
        }

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            JLabel lab = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            OLogConnectConvDiv.ConnectorDivType o = (OLogConnectConvDiv.ConnectorDivType) value;
            lab.setText((o != null) ? o.getShortLabel() : "");
            lab.setToolTipText((o != null) ? o.getToolTip() : null);
            return lab;
        }
    }
}
