/*
 * Table model for editing curve styles. Each row is the curve at that index in _datas, and its
 * options are looked up by curve ID in a shared map. Subclasses provide values, editors, renderers
 * and column widths.
 */
package Cvt.Courbe;

import java.util.HashMap;
import java.util.List;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public abstract class CourbesStyleTableModel extends AbstractTableModel
{
  protected List<CourbeData> _datas;
  protected HashMap<Long, CourbeStyleOptions> _courbeOptions;

  protected CourbesStyleTableModel(List<CourbeData> datas, HashMap<Long, CourbeStyleOptions> courbeOptions)
  {
    _datas = datas;
    _courbeOptions = courbeOptions;
  }
  @Override
public abstract void setValueAt(Object vaObject, int row, int column);

  public abstract TableCellEditor getColumnCellEditor(int column);

  public abstract TableCellRenderer getHeaderRenderer(int column);

  public abstract TableCellRenderer getColumnCellRenderer(int column);

  public abstract int getPreferedColumnWidth(int column);

  public abstract int getMaxColumnWidth(int column);

  protected CourbeData getDataByIndex(int row)
  {
    // The row indexes the list directly; a row outside its size throws IndexOutOfBoundsException.
    return _datas.get(row);
  }

  protected CourbeStyleOptions getCourbeOptions(long courbeID)
  {
    // The ID is boxed to Long to match the map's key type; a curve with no entry gives null.
    return _courbeOptions.get(new Long(courbeID));
  }

  public void setDatas(List<CourbeData> datas)
  {
    // Only the reference is replaced; no table change event is fired here.
    _datas = datas;
  }

  public void setCourbeOptions(HashMap<Long, CourbeStyleOptions> courbeOptions)
  {
    _courbeOptions = courbeOptions;
  }
}
