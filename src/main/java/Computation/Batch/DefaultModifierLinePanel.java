/*
 * A one-row form for choosing a data type, one item of that type, one batch-modifiable property of
 * it and a new value for that property. Changing the type swaps in a table model for that type,
 * then refills the item and property lists. Changing the item or property rebuilds a single-cell
 * table that edits the value with the column's own editor and renderer. An accepted entry is
 * stored as a pending command and entered value, which createModelModifier packs into a
 * DefaultModelModifier. initFromModifier runs the other way and restores the form from such a
 * modifier.
 */
package Computation.Batch;

import Cvt.Box.DialogException;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Cmd.CmdLogModifierNothing;
import Cvt.Ctrl.DataComboBoxModelFromTable;
import Cvt.Logging.Loggeur;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Tables.ModelTableLog;
import Cvt.Util.CvtJPanel;
import Cvt.Util.CvtNumber;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtComboBox;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.plaf.basic.BasicComboBoxRenderer;
import javax.swing.table.AbstractTableModel;

public class DefaultModifierLinePanel extends CvtJPanel {
    /**
     * The combo index matches the position in _mng.getTypesForBatchModifier(), so
     * getSelectedDataType can map it back.
     */
    private JComboBox _dataTypeCombo;
    private JComboBox _logSCombo;
    private JButton _selectLogBut;
    private JComboBox _selectPropertyCombo;
    private JTable _cell;

    private DataManager _mng;
    /**
     * Table model for the selected type; it supplies the items, column names, cell editors and
     * modification commands for the panel.
     */
    private ModelTableLog _currentDelegateModel;
    /**
     * Pending command built from the last accepted cell value. While it is non-null, the cell
     * shows _lastEnteredValue instead of the item's current value.
     */
    private CmdLogModifier _lastCmdLogModifier;
    private Object _lastEnteredValue;

    public DefaultModifierLinePanel(DataManager mng){
        super();
        _mng = mng;
        DefaultComboBoxModel dataTypeComboModel = new DefaultComboBoxModel();
        int[] types = _mng.getTypesForBatchModifier();
        for (int i = 0; i < types.length; i++) {
            int type = types[i];
            dataTypeComboModel.addElement(_mng.getTypeName(type));
        }
        _dataTypeCombo = new JComboBox(dataTypeComboModel);
        // Every type change rebuilds the delegate model and both lower combos.
        _dataTypeCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                chgDataType();
            }
        });
        _logSCombo = new CvtComboBox();
        // Shows each item by its user-understandable name, also as the list tooltip, instead of
        // its toString form.
        _logSCombo.setRenderer(new BasicComboBoxRenderer(){
            public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                        JLabel aLabel = (JLabel) super.getListCellRendererComponent(list, value, index,
                                                isSelected, cellHasFocus);
                                Logical log = (Logical) value;
                                if (log != null){
                                    String name = log.getUserUnderstandableName();
                                    aLabel.setText(name);
                                    list.setToolTipText(name);
                                }
                                return aLabel;
                            }
        });
         _logSCombo.setPreferredSize(new Dimension(150, 25));
        _logSCombo.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                updateCell();
            }
        });
        
        _selectLogBut = new JButton("...");
        _selectLogBut.setPreferredSize(new Dimension(25, 25));
        _selectPropertyCombo = new JComboBox();
        _selectPropertyCombo.setMinimumSize(new Dimension(100, 25));
        _selectPropertyCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e){
                updateCell();
            }
        });
        _cell = new JTable();
        _cell.setPreferredSize(new Dimension(100, 25));
        _cell.setRowHeight(25);
        add(_dataTypeCombo, new GBC(0, 0).setInsets(0, 0, 0,5).setWeight(0, 100).setAnchor(GBC.WEST));
        add(_logSCombo, new GBC(1, 0).setWeight(0, 100).setAnchor(GBC.WEST));
        add(_selectLogBut, new GBC(2, 0).setInsets(0, 0, 0, 0).setWeight(0, 100));
        // The button is added to the layout but starts hidden, and no listener is attached here.
        _selectLogBut.setVisible(false);
        add(_selectPropertyCombo, new GBC(3, 0).setInsets(0,5,0,5).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL));
        add(_cell, new GBC(4, 0).setAnchor(GBC.EAST));
        // Fills the item, property and cell parts for the type the combo selected first.
        chgDataType();
    }

    private void chgDataType(){
        // Detaches the old model from the document before it is replaced.
        if (_currentDelegateModel != null){
             _currentDelegateModel.refreshDoc(null);
         }
         _currentDelegateModel = (ModelTableLog) _mng.createTableModel(getSelectedDataType());
         assert _currentDelegateModel != null;
         _currentDelegateModel.refreshDoc(_mng.getDoc());
         _currentDelegateModel.setParentComponent(_cell);
         // Items and properties must hold the new type's lists before updateCell reads both
         // selections. Listener calls fired while the combos refill may rebuild the cell early, so
         // the final call rebuilds it once both are set.
         updateLogSelection();
         updatePropertySelection();
         updateCell();
    }

    private void updateLogSelection(){
        _logSCombo.setModel(new DataComboBoxModelFromTable(_currentDelegateModel));
        if (_logSCombo.getItemCount() > 0){
            // Selecting row 0 fires the item listener, which rebuilds the cell.
            _logSCombo.setSelectedIndex(0);
        }
        ((CvtComboBox)_logSCombo).updateDropDownListSize();
    }

    private void updatePropertySelection(){
        DefaultComboBoxModel defCbModel = new DefaultComboBoxModel();
        // Combo index i names column properties[i]. getSelectedProperty reverses this: for columns
        // {2, 5}, picking index 1 gives column 5.
        int[] properties = _currentDelegateModel.getBatchMofiableColumns();
        for (int i = 0; i < properties.length; i++) {
            int j = properties[i];
            defCbModel.addElement(_currentDelegateModel.getColumnName(j));
        }
        _selectPropertyCombo.setModel(defCbModel);
    }

    private void updateCell(){
        // Any value entered earlier belongs to the previous item or property, so it is dropped
        // first.
        resetCmdLogModifier();
        int selectedProperty = getSelectedProperty();
        if (selectedProperty == -1){
            // With no property selected, the previous cell model stays in place.
            return;
        }
        AbstractTableModel model = new CellTableModel(getSelectedLog(), selectedProperty);
        _cell.setModel(model);
        // The editor and renderer come from the delegate's column, so the single cell edits and
        // displays like that column does in the full table.
        _cell.getColumnModel().getColumn(0).setCellEditor(_currentDelegateModel.getColumnCellEditor(selectedProperty));
        _cell.getColumnModel().getColumn(0).setCellRenderer(_currentDelegateModel.getColumnCellRenderer(selectedProperty));
        packParentBox();
    }

    private int getSelectedDataType() {
        // The combo was filled in the order of this array. For types {3, 7}, index 1 gives 7.
        return _mng.getTypesForBatchModifier()[_dataTypeCombo.getSelectedIndex()];
    }

    private int getSelectedProperty(){
        int selProperty = _selectPropertyCombo.getSelectedIndex();
        if (selProperty == -1){
            return -1;
        }
        assert _currentDelegateModel != null;
        if (_currentDelegateModel == null){
            return -1;
        }
        return _currentDelegateModel.getBatchMofiableColumns()[selProperty];
    }

    private Logical getSelectedLog(){
        int idx = _logSCombo.getSelectedIndex();
        // The combo index is used as the row index in the delegate model. Indexes past its rows
        // count as no item.
        if (idx == -1 || idx >= _currentDelegateModel.getRowCount()){
            return null;
        }
        return _currentDelegateModel.getLogical(idx);
    }

    private void resetCmdLogModifier(){
        _lastCmdLogModifier = null;
    }

    /**
     * A 1x1 table model whose value and type come from one column of the delegate model.
     */
    private class CellTableModel extends AbstractTableModel{
        private Logical _log;
        private int _propertyColumn;

        public CellTableModel(Logical log, int propertyColumn) {
            _log = log;
            _propertyColumn = propertyColumn;
        }

        public int getColumnCount() {
            return 1;
        }

        public int getRowCount() {
            return 1;
        }

        public Class getColumnClass(int columnIndex) {
            return _currentDelegateModel.getColumnClass(_propertyColumn);
        }

        public Object getValueAt(int rowIndex, int columnIndex) {
            // After an accepted entry, the cell keeps showing what was typed rather than the
            // item's stored value.
            if (_lastCmdLogModifier != null){
                return _lastEnteredValue;
            }
            Logical log = getSelectedLog();
            if (log == null){
                return "";
            }
            return _currentDelegateModel.getValueAt(_currentDelegateModel.indexOf(log), _propertyColumn);
        }

        public boolean isCellEditable(int rowIndex, int columnIndex) {
            // Editable only if an item was selected when this model was built.
            return _log != null;
        }

        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
             //create a test command
            try {
                // The delegate builds a command to check the value. A null result leaves the
                // earlier pending value unchanged, and an exception shows its message and stores
                // nothing.
                CmdLogModifier cmd = _currentDelegateModel.getModificationCommand(aValue, _log, _propertyColumn);
                if (cmd != null){
                    _lastEnteredValue = aValue;
                    _lastCmdLogModifier = cmd;
                }
            } catch (Exception e) {
                JOptionPane.showMessageDialog(_cell, e.getMessage());
            }
            // Always refreshes, so a rejected value goes back to the shown one.
            fireTableDataChanged();
        }
    }

    public DefaultModelModifier createModelModifier() throws DialogException {
        // Stopping the editor commits a value still being typed through setValueAt. Without this,
        // it would be missing from the pending command.
        if (_cell.isEditing()){
            _cell.getCellEditor(0, 0).stopCellEditing();
        }
        if (getSelectedLog() == null){
            throw new DialogException(ResCvt.getString("VERIFY_GLOBAL_VALUE_ERROR"), _dataTypeCombo);
        }
        // The command is null if no value was accepted.
        return new DefaultModelModifier(getSelectedProperty(), _lastCmdLogModifier);
    }

    /**
     * cette méthode sert à remplir le panel si on a un modifier et que l'on veut le modifier
     */
    public void initFromModifier(DefaultModelModifier def) {
        int[] types = _mng.getTypesForBatchModifier();
        CmdLogModifier cmd = def.getCommand();
        // A command that does nothing leaves the panel as it is.
        if (cmd == null || cmd instanceof CmdLogModifierNothing){
            return ;
        }
        Logical log = cmd.getLogical();
        int dataType = log.getDataType();
        for (int i = 0; i < types.length; i++) {
            if (types[i] == dataType){
                // Through its listener, this rebuilds the delegate model and the item and property
                // combos for that type.
                _dataTypeCombo.setSelectedIndex(i);
                break;
            }
        }
        int idx = _mng.containsData(log) ? _mng.indice(dataType, log) : -1;
        // The index is applied only if it falls within the refilled combo.
        if (idx >= 0 && idx < _logSCombo.getItemCount()){
            _logSCombo.setSelectedIndex(_mng.indice(dataType, log));
        }
        int[] cols = _currentDelegateModel.getBatchMofiableColumns();
        int pKey = def.getPRopertyKey();
        for (int i = 0; i < cols.length; i++) {
            if (cols[i] == pKey){
                _selectPropertyCombo.setSelectedIndex(i);
            }
        }
        // The selections above run updateCell, which clears the pending command. That is why it is
        // set only now.
        _lastCmdLogModifier = cmd;
        Object val = cmd.getNewProperty();
        // The value is converted to the cell's column class so the editor can take it. For
        // example, an Integer shown in a Double column goes through CvtNumber.createNumber with
        // its string form.
        Class cl = val.getClass();
        Class clCelEd = _cell.getColumnClass(0);
        if (cl == clCelEd){
            _lastEnteredValue = val;
        }
        else{
            if (clCelEd == String.class){
                _lastEnteredValue = val.toString();
            }
            else{
                try {
                    _lastEnteredValue = CvtNumber.createNumber(val.toString(), clCelEd);
                } catch (Exception exception) {
                    assert false;
                }
            }
        }
        ((CellTableModel)_cell.getModel()).fireTableDataChanged();
        try {
            // Builds the command again against the current delegate model and property. On
            // failure, the command taken from the modifier is kept and a warning is logged.
            _lastCmdLogModifier = _currentDelegateModel.getModificationCommand(_lastEnteredValue, log, pKey);
        } catch (Exception exception1) {
            Loggeur.log(Loggeur.WARNING, exception1);
        }

    }
}
