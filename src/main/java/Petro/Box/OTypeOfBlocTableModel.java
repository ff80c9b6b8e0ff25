package Petro.Box;

import Cvt.Res.ResCvt;

import Petro.Doc.BlocTypeWithIcon;
import Petro.Res.Blocs.BlocsIcon;

import javax.swing.Icon;
import javax.swing.table.AbstractTableModel;

/**
 * Exposes an array of BlocTypeWithIcon as a read-only table where row i is _types[i], with four
 * fixed columns: a one-based index, a 30 by 30 icon, the base name and a localized description.
 * setTypes replaces the whole array and fires a data-changed event so the attached table reloads,
 * and a null array shows zero rows.
 */
class OTypeOfBlocTableModel extends AbstractTableModel {

  /**
   * Constructor.
   *
   * @param types
   */
  public OTypeOfBlocTableModel(BlocTypeWithIcon[] types) {
    _types = types;
  }

  /**
   * Set types.
   *
   * @param types
   */
  public void setTypes(BlocTypeWithIcon[] types) {
    // The array is held by reference; the event makes the view re-query row count and values.
    _types = types;
    fireTableDataChanged();
  }

  /**
   * Gettypes
   *
   * @return BlocTypeWithIcon
   */
  public BlocTypeWithIcon[] getTypes() {
    return _types;
  }

  /**
   * getRowCount.
   *
   * @return int
   */
  public int getRowCount() {
    // Reporting zero rows for a null array keeps the table from calling getValueAt while there is
    // no data.
    return _types == null ? 0 : _types.length;
  }

  /**
   * getColumnCount.
   *
   * @return int
   */
  public int getColumnCount() {
    return 4;
  }

  /**
   * getColumnName.
   *
   * @param col int
   * @return String
   */
  public String getColumnName(int col) {
    // The header for column 2 is the "code" resource, while the values shown in that column come
    // from getBaseName.
    switch (col) {
      case 0:
        return ResCvt.getString("GLOBAL_ID");
      case 1:
        return ResCvt.getString("GLOBAL_ICONE");
      case 2:
        return ResCvt.getString("GLOBAL_CODE");
      case 3:
        return ResCvt.getString("GLOBAL_DESCRIPTION");
    }
    return null;
  }

  /**
   * getValueAt.
   *
   * @param row int
   * @param col int
   * @return Object
   */
  public Object getValueAt(int row, int col) {
    // row is a model index, so it indexes _types directly.
    BlocTypeWithIcon type = _types[row];
    switch (col) {
      case 0:
        // The displayed index is one-based: model row 0 shows 1.
        return row + 1;
      case 1:
        // The 30 by 30 size is set on a clone, not on the icon that createIcon returned.
        BlocsIcon ic = type.createIcon().clone();
        ic.setIconHeight(30);
        ic.setIconWidth(30);
        return ic;
      case 2:
        return type.getBaseName();
      case 3:
        // The description is the resource text looked up by the type's key name.
        return ResCvt.getString(type.getKeyName());
    }
    return null;
  }

  /**
   * GetColumnClass.
   *
   * @param col int
   * @return Class<?>
   */
  public Class<?> getColumnClass(int col) {
    // These classes let JTable choose its default renderers, so the Integer column is drawn
    // right-aligned and the Icon column as an image rather than text.
    switch (col) {
      case 0:
        return Integer.class;
      case 1:
        return Icon.class;
      case 2:
        return String.class;
      case 3:
        return String.class;
    }
    return null;
  }
  /**
   * BlocType Array
   */
  private BlocTypeWithIcon[] _types;
}
