/*
 * Dialog panel that lets the user pick one bloc type from a table of types with icons. The types
 * must be provided through setTypes before doCreate builds the table, because the table is
 * constructed from them. copyToCtrl pushes the stored selection and type list into the table, and
 * copyFromCtrl reads the chosen type back for getSelectedType.
 */
package Petro.Cmd;

import Cvt.Box.BoxDialogEXPanel;
import Cvt.Box.DialogException;
import Cvt.Util.GBC;

import Petro.Box.OTypeOfBlocTable;
import Petro.Doc.BlocTypeWithIcon;

import java.awt.GridBagConstraints;

import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class OSelectIconTypePanel extends BoxDialogEXPanel {
  private OTypeOfBlocTable _selectionTable;
  private BlocTypeWithIcon[] _types;
  private BlocTypeWithIcon _selectedType;

    @Override
    protected void doCreate() {
        _selectionTable = new OTypeOfBlocTable(_types);
        // Single selection of whole rows keeps the result to one type.
        _selectionTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        _selectionTable.setRowSelectionAllowed(true);
        _selectionTable.setColumnSelectionAllowed(false);
        
        add(new JScrollPane(_selectionTable), 
            new GBC(0,0).setFill(GridBagConstraints.BOTH).setWeight(1.0,1.0));
    }

    @Override
    public void copyToCtrl() {
        // With no stored type the table is left without a preselection. Otherwise the stored type
        // is selected before the type list is set again.
        if (_selectedType !=null) {
            _selectionTable.setSelectedType(_selectedType);
        }
        _selectionTable.setTypes(_types);
    }

    @Override
    public void copyFromCtrl() throws DialogException {
        // The table's current choice replaces the stored one, even when that choice is null.
        _selectedType = _selectionTable.getSelectedType();
    }

    public BlocTypeWithIcon getSelectedType() {
        return _selectedType;
    }
    
    public void setSelectedType(BlocTypeWithIcon type) {
        _selectedType = type;
    }

    public void setTypes(BlocTypeWithIcon[] types) {
        _types = types;
    }

}
