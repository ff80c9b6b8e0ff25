/*
 * Adds three columns to the connector table for OLogConnectConvDiv rows: the ConnectConvType enum,
 * the OptimAuto flag and the KofN count. Values are read in getValueAt, and edits become commands
 * in getModificationCommand. The type column is edited in a combo box listing every enum value,
 * and its renderer shows each value's short label and tooltip. Columns 0–3 are handled higher in
 * the chain. Refreshes on data events come from OModelTableConnectorConvDiv.
 */
package Petro.Tables;

import Cvt.Appl;
import Cvt.Bloc.LogConnect;
import Cvt.Cmd.CmdLogChgNodeProperty;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Ctrl.ComboBoxCellEditor;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Tables.ModelTableLogConnect;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtLong;
import Cvt.Util.Exception.LogModifException;
import Cvt.Util.JComboBoxForEnum;

import Petro.Doc.Connector.OLogConnectConvDiv;
import Petro.Res.ResPetro;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;
import javax.swing.table.TableCellEditor;

public class OModelTableConnectorConv extends OModelTableConnectorConvDiv {

    /**
     * These indices continue after the parent's columns 0–3. They must stay consecutive, because
     * getColumnCount returns 4 + 3 = 7, which gives indices 0–6.
     */
    protected static final int IDX_TYPE = 4;
    protected static final int IDX_OPTIM = 5;
    protected static final int IDX_KOON = 6;

    public OModelTableConnectorConv(Appl appl) {
        // Registers under DataTypes.PETRO_CONNECTOR, the same type OModelTableConnectorDiv uses.
        super(appl, DataTypes.PETRO_CONNECTOR);
    }

    @Override
    protected boolean isDataForMe(Logical log) {
        // Accepts the same class as OModelTableConnectorDiv, so both tables concern the same
        // connectors and show different properties of them.
        return log instanceof OLogConnectConvDiv;
    }

    @Override
    public int getColumnCount() {
        return super.getColumnCount() + 3;
    }

    @Override
    public String getDefaultCols() {
        // Every column except auto-name (2) is shown at first.
        return "0,1,3,4,5,6";
    }

    @Override
    public int getColPreferedSize(int colIndex) {
        switch (colIndex) {
            case IDX_TYPE:
                // Preferred widths for the new columns. Any other index uses the inherited width.
                return 60;
            case IDX_OPTIM:
                return 40;
            case IDX_KOON:
                return 40;
            default:
                return super.getColPreferedSize(colIndex);
        }
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        switch (columnIndex) {
            case IDX_TYPE:
                return OLogConnectConvDiv.ConnectorConvType.class;
            case IDX_OPTIM:
                return Boolean.class;
            case IDX_KOON:
                return CvtLong.class;
            default:
                return super.getColumnClass(columnIndex);
        }
    }

    @Override
    public String getColumnName(int col) {
        switch (col) {
            case IDX_TYPE:
                return ResPetro.getString("TABLEMODEL_CONNECTOR_TYPE");
            case IDX_OPTIM:
                return ResPetro.getString("TABLEMODEL_CONNECTOR_OPTIM");
            case IDX_KOON:
                return ResPetro.getString("TABLEMODEL_CONNECTOR_KOON");
            default:
                return super.getColumnName(col);
        }
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // The mode check is repeated so the new columns are also read-only outside create mode. In
        // create mode the parent returns true as well, so every column can be edited.
        if (!_appl.getCurrentMode().isCreateMode()) {
            return false;
        }
        switch (columnIndex) {
            case IDX_TYPE:
            case IDX_OPTIM:
            case IDX_KOON:
                return true;
            default:
                return super.isCellEditable(rowIndex, columnIndex);
        }
    }

    @Override
    public Object getValueAt(int row, int colIndex) {
        Object res;
        // The cast expects every row to be an OLogConnectConvDiv, as isDataForMe requires. Any
        // other logical would throw ClassCastException before the switch runs.
        OLogConnectConvDiv log = (OLogConnectConvDiv) getLogical(row);

        switch (colIndex) {
            case IDX_TYPE:
                res = log.getProperty("ConnectConvType");
                break;
            case IDX_OPTIM:
                res = log.getBoolProperty("OptimAuto");
                break;
            case IDX_KOON:
                res = log.getProperty("KofN");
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
                return new CmdLogChgNodeProperty(getDoc(), log, "ConnectConvType", newVal);
            case IDX_OPTIM:
                // The checkbox value is wrapped in a CvtBool before it is stored.
                return new CmdLogChgNodeProperty(getDoc(), log, "OptimAuto", new CvtBool(newVal));
            case IDX_KOON:
                // KofN edits go to the shared static helper in ModelTableLogConnect, using the
                // data manager. The cast requires the logical to be a LogConnect.
                return ModelTableLogConnect.getConnectorKoonModificationCommand(_dataManager, newVal, (LogConnect) log);
            default:
                return super.getModificationCommand(newVal, log, colIndex);
        }
    }

    @Override
    public TableCellEditor getColumnCellEditor(int columnIndex) {
        switch (columnIndex) {
            case IDX_TYPE:
                // A new combo box listing all ConnectorConvType values is built on every call.
                return new ComboBoxCellEditor(new JComboBoxForEnum(OLogConnectConvDiv.ConnectorConvType.values(), new ConnectorTypeComboBoxRenderer()));
            default:
                return super.getColumnCellEditor(columnIndex);
        }
    }

    /**
     * Shows the enum's short label and tooltip instead of its default text. A null value, such as
     * an empty selection, gives empty text and no tooltip.
     */
    private class ConnectorTypeComboBoxRenderer extends BasicComboBoxRenderer {

        public ConnectorTypeComboBoxRenderer() {
            super();
        }

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            JLabel lab = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            OLogConnectConvDiv.ConnectorConvType o = (OLogConnectConvDiv.ConnectorConvType) value;
            lab.setText((o != null) ? o.getShortLabel() : "");
            lab.setToolTipText((o != null) ? o.getToolTip() : null);
            return lab;
        }
    }
}
