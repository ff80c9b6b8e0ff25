/*
 * Shows block types as a table backed by OTypeOfBlocTableModel, one row per array entry, with
 * index, icon, name and description columns. Selection is read and written in model terms: the
 * table converts between view rows, which can differ after sorting, and indices into the model's
 * array.
 */
package Petro.Box;

import Cvt.Util.Swing.table.CvtJXTable;

import Petro.Doc.BlocTypeWithIcon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.table.TableColumnModel;

public class OTypeOfBlocTable extends CvtJXTable {

  /**
   * These indices must match the column order defined by the model's getColumnName and getValueAt.
   */
  static final int INDEX_IDX = 0;
  static final int ICON_IDX = 1;
  static final int NAME_IDX = 2;
  static final int DESC_IDX = 3;

  public OTypeOfBlocTable(BlocTypeWithIcon[] types) {
    super(new OTypeOfBlocTableModel(types));
    TableColumnModel colModel = getColumnModel();
    colModel.getColumn(INDEX_IDX).setMaxWidth(20);
    colModel.getColumn(ICON_IDX).setMaxWidth(40);
    // A 40-pixel row leaves room for the 30 by 30 icons the model returns.
    setRowHeight(40);
  }

  public void setTypes(BlocTypeWithIcon[] types) {
    getModel().setTypes(types);
  }

  public OTypeOfBlocTableModel getModel() {
    return (OTypeOfBlocTableModel) super.getModel();
  }

  public BlocTypeWithIcon getSelectedType() {
    int modelIdx = getSelectedRowInModel();
    // A negative or out-of-range model index, for example when no row is selected, yields null.
    if (modelIdx >= 0 && modelIdx < getModel().getTypes().length) {
      return getModel().getTypes()[modelIdx];
    }
    return null;
  }

  /**
   * Select the given item.
   *
   * @param type
   */
  public void setSelectedType(BlocTypeWithIcon type) {
    // indexOf uses equals and takes the first match; if the type is not in the array, the current
    // selection is left unchanged.
    int row = Arrays.asList(getModel().getTypes()).indexOf(type);
    if (row < 0) {
      return;
    }
    List<Integer> buffer = new ArrayList<Integer>();
    // convertRowIndexToView maps the model row to its position after any sorting, because
    // setSelectedIdx receives view indices.
    buffer.add(convertRowIndexToView(row));
    setSelectedIdx(buffer);
  }
}
