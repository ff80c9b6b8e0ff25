/*
 * Backs a per-curve style grid in which each row is one curve from the data list and each of five
 * columns reads or writes one entry in the "Courbe" group of that curve's style options, found by
 * curve ID. getValueAt turns stored values into display objects: a color string becomes a
 * ColorWithName and a long code becomes a PointStyle. setValueAt turns them back into an HTML code
 * and a long. The editor, renderer, header, width and class methods all switch on the same column
 * indices, so a change to one column must be made in each of them.
 */
package Cvt.Courbe.line;

import Cvt.Appl;
import Cvt.Courbe.ColorWithName;
import Cvt.Courbe.CourbeData;
import Cvt.Courbe.CourbeStyleOptions;
import Cvt.Courbe.CourbesStyleTableModel;
import Cvt.Courbe.JComboBoxColor;
import Cvt.Res.ResCvt;
import Cvt.Util.Swing.table.CvtTableCellRenderer;

import java.awt.Component;
import java.util.HashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

@SuppressWarnings("serial")
public class CourbesStyleLineTableModel extends CourbesStyleTableModel
{
  /**
   * Column indices used by every per-column switch below; column 2, the point style, is matched by
   * the literal 2.
   */
  private static final int IDX_SHOW     = 0;
  private static final int IDX_COLOR    = 1;
  private static final int IDX_STYLE    = 2;
  private static final int IDX_LINE_WIDTH = 3;
  private static final int IDX_SHOW_AVG = 4;

  public CourbesStyleLineTableModel(List<CourbeData> datas,
                                    HashMap<Long, CourbeStyleOptions> coptions)
  {
    super(datas, coptions);
  }

  /**
   * One row per curve, in list order; the same row index picks the curve through getDataByIndex in
   * getValueAt and setValueAt.
   */
  public int getRowCount()
  {
    return _datas.size();
  }

  /**
   * Builds a new editor on each call: the color column picks a ColorWithName, column 2 a
   * PointStyle, and the width column a Long from 1 to 8. The two Boolean columns get null, which
   * leaves the choice of editor to the caller.
   */
  public TableCellEditor getColumnCellEditor(int columnIndex)
  {
    switch (columnIndex)
    {
      case IDX_COLOR:
        return new DefaultCellEditor((new JComboBoxColor()));
      case 2:
        return new DefaultCellEditor((new JComboBoxPointStyle()));
      case IDX_LINE_WIDTH:
        return new DefaultCellEditor(new JComboBox(new Long[] { 1L, 2L, 3L, 4L, 5L, 6L, 7L, 8L}));
    }
    return null;
  }

  /**
   * Only the color column gets a custom renderer, and the cast to ColorWithName relies on
   * getValueAt returning that type for this column. Setting foreground and background to the same
   * color makes the cell show as a solid swatch.
   */
  public TableCellRenderer getColumnCellRenderer(int columnIndex)
  {
    if (columnIndex == IDX_COLOR)
    {
      return new CvtTableCellRenderer()
      {
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
          ColorWithName cn = (ColorWithName) value;
          JLabel lab = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
          lab.setForeground(cn.getColor());
          lab.setBackground(cn.getColor());
          return lab;
        }
      };
    }
    return null;
  }


  /**
   * The width column is only 30 pixels wide, so its header shows an icon, and the column name
   * moves to the tooltip.
   */
  public TableCellRenderer getHeaderRenderer(int columnIndex)
  {
    if (columnIndex == IDX_LINE_WIDTH)
    {
      return new DefaultTableCellRenderer()
      {
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
          JLabel lab = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
          // Copies the header's colors and font so the icon cell matches the other header cells;
          // with no header, the label keeps the default renderer's look.
          JTableHeader h = table.getTableHeader();
          if (h != null)
          {
            lab.setForeground(h.getForeground());
            lab.setBackground(h.getBackground());
            lab.setFont(h.getFont());
          }
          lab.setText(null);
          lab.setIcon(new ImageIcon(Appl.getImag("curve-width.gif")));
          lab.setHorizontalAlignment(SwingConstants.CENTER);
          lab.setBorder(BorderFactory.createEtchedBorder());
          lab.setToolTipText(getColumnName(IDX_LINE_WIDTH));
          // The renderer is itself the JLabel that super returned, so returning this hands back
          // the configured label.
          return this;
        }
      };
    }
    return null;
  }
  /**
   * Any index outside 0 to 4 gets -1; the width column has 30 as both its preferred and its
   * maximum width, which holds it narrow.
   */
  public int getPreferedColumnWidth(int columnIndex)
  {
    switch (columnIndex)
    {
      case IDX_SHOW : return 40;
      case IDX_COLOR: return 70;
      case 2: return 75;
      case IDX_LINE_WIDTH: return 30;
      case IDX_SHOW_AVG : return 50;
    }
    return -1;
  } //getPreferedColumnWidth

  public int getMaxColumnWidth(int columnIndex)
  {
    switch (columnIndex)
    {
      case IDX_SHOW : return 50;
      case IDX_COLOR: return 100;
      case 2: return 80;
      case IDX_LINE_WIDTH: return 30;
      case IDX_SHOW_AVG : return 50;
    }
    return -1;
  } //getMaxColumnWidth

  /**
   * The class reported here lets JTable choose its default checkbox renderer and editor for the
   * two Boolean columns.
   */
  public Class<?> getColumnClass(int columnIndex)
  {
    switch (columnIndex)
    {
      case IDX_SHOW : return Boolean.class;
      case IDX_COLOR: return ColorWithName.class;
      case 2: return PointStyle.class;
      case IDX_LINE_WIDTH: return Long.class;
      case IDX_SHOW_AVG : return Boolean.class;
    }
    return String.class;
  } //getColumnClass

  public int getColumnCount()
  {
    return 5; //Visible, color, point style, line width, average
  }//getColumnCount

  public String getColumnName(int columnIndex)
  {
    switch (columnIndex)
    {
      case IDX_SHOW : return ResCvt.getString("DLG_COURBE_STYLE_SHOW");
      case IDX_COLOR: return ResCvt.getString("DLG_COURBE_COLOR");
      case 2: return ResCvt.getString("DLG_COURBE_STYLE");
      case IDX_LINE_WIDTH: return ResCvt.getString("DLG_COURBE_HEAVY");
      case IDX_SHOW_AVG : return ResCvt.getString("DLG_COURBE_MEAN");
    }
    return null;
  } //getColumnName

  /**
   * Each column reads one stored property of the row's curve. For example, a stored Point value of
   * 1 maps to the shared PTSTYLE[1], and an unknown code falls back to PTSTYLE[0].
   */
  public Object getValueAt(int rowIndex, int columnIndex)
  {
    long idcourbe = getDataByIndex(rowIndex).getID();
    switch (columnIndex)
    {
      case IDX_SHOW : return getCourbeOptions(idcourbe).getProperty("Courbe", "Show");
      case IDX_COLOR: return ColorWithName.getColorWithName( (String) getCourbeOptions(idcourbe).getProperty("Courbe", "Color"));
      case 2: return PointStyle.getPointStyle( (Long) getCourbeOptions(idcourbe).getProperty("Courbe", "Point"));
      case IDX_LINE_WIDTH: return getCourbeOptions(idcourbe).getProperty("Courbe", "Heavy");
      case IDX_SHOW_AVG : return getCourbeOptions(idcourbe).getProperty("Courbe", "ShowMean");
    }
    return null;
  } //getValueAt

  /**
   * Every column from 0 to 4 is editable; any other index is not.
   */
  public boolean isCellEditable(int rowIndex, int columnIndex)
  {
    switch (columnIndex)
    {
      case IDX_SHOW          : return true;
      case IDX_COLOR         : return true;
      case 2 : return true;
      case IDX_LINE_WIDTH    : return true;
      case IDX_SHOW_AVG : return true;
    }
    return false;
  } //isCellEditable

  /**
   * Converts edited values back into their stored forms (ColorWithName to its HTML code,
   * PointStyle to its long code) so that getValueAt can rebuild them.
   */
  public void setValueAt(Object aValue, int rowIndex, int columnIndex)
  {
    Object ob = aValue;
    long idcourbe = getDataByIndex(rowIndex).getID();
    long l = 0;
    switch (columnIndex)
    {
      case IDX_SHOW         : getCourbeOptions(idcourbe).setProperty("Courbe", "Show", aValue);    break;
      case IDX_COLOR         :
        assert aValue instanceof ColorWithName;
        getCourbeOptions(idcourbe).setProperty("Courbe", "Color", ( (ColorWithName) aValue).getHtmlCode());  break;
      case 2        :
        assert aValue instanceof PointStyle;
        getCourbeOptions(idcourbe).setProperty("Courbe", "Point", ( (PointStyle) aValue).getStyle());  break;
      case IDX_LINE_WIDTH    :
        l = ( (Long) aValue).longValue();
        // Accepts only widths from 1 to 19. A value of 8 is stored, while 0 or 25 are dropped and
        // leave the previous width in place.
        if (l > 0 && l < 20)
          getCourbeOptions(idcourbe).setProperty("Courbe", "Heavy", aValue);
        break;
      case IDX_SHOW_AVG : 
        Boolean b = (Boolean)ob;
        getCourbeOptions(idcourbe).setProperty("Courbe", "ShowMean", b );  break;
    }
  } //setValueAt

} //CourbesStyleLineTableModel
