package Cvt.Util;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class ColumnHeaderToolTips extends MouseMotionAdapter
{
   TableColumn curCol;
   /**
    * Keyed by TableColumn object, so a tip stays with its column when columns are dragged into
    * another order.
    */
   Map tips      = new HashMap();

   public void setToolTip(TableColumn col, String tooltip) {
      if(tooltip == null) {
         tips.remove(col);
      } else {
         tips.put(col, tooltip);
      }
   }

   @Override
   public void mouseMoved(MouseEvent evt) {
      TableColumn col       = null;
      JTableHeader header   = (JTableHeader)evt.getSource();
      JTable table          = header.getTable();
      TableColumnModel colModel = table.getColumnModel();
      int vColIndex         = colModel.getColumnIndexAtX(evt.getX());
      // The index is -1 past the last column; col stays null and the tip is cleared.
      if(vColIndex >= 0) {
         col = colModel.getColumn(vColIndex);
      }
      // Text is reset only on entering another column, not on every move.
      if(col != curCol) {
        header.setToolTipText((String)tips.get(col));
        curCol = col;
      }
   }

/**
 * Install a tooltip header for a table
 * the orders of the tooltips depend on the column orders
 * @param t the table
 * @param headerNames a list of tooltips, one per column
 */
public static void installHeaderToolTip(JTable t,List<String> headerNames)
	{
	// Checked only with assertions enabled; otherwise a shorter list fails in get below.
	assert(headerNames.size()==t.getColumnCount());
	ColumnHeaderToolTips tips = new ColumnHeaderToolTips();
	
	// set tool tips on columns
	TableColumnModel colModel = t.getColumnModel();
	for(int i=0;i< t.getColumnCount();++i) {
	   tips.setToolTip(colModel.getColumn(i), headerNames.get(i));
	}
	// add tool tips to table header
	t.getTableHeader().addMouseMotionListener(tips);
	}
/**
 * Uses each column's header name as its tip, in current view order.
 */
public static void installHeaderToolTip(JTable t)
	{
	List<String> headers=new ArrayList<String>();
	for(int i=0;i< t.getColumnCount();++i)
		 headers.add(t.getColumnName(i));
	installHeaderToolTip(t,headers);
	}
}
