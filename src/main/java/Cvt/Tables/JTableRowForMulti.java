package Cvt.Tables;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Just implement the same interface that JTableRow but to derives from a JTable to use it with ModelTableOneLogMulti
 *
 */
public class JTableRowForMulti extends JTableRow {

	public JTableRowForMulti(ModelTableOneLogMulti model)
	{
		super(model);
	}
	
	/** get a TableCellRenderer from a basic one as we expect additional services */
	public TableCellRenderer makeRendererFromBaseRenderer(JTable table, TableCellRenderer r)
	{
		// Each renderer is wrapped twice, so the base rendering runs first and the background is
		// applied over it.
		return new BackGroundModifier(new TableCellRendererForTableRow(table, r));
	}
	
	/** get a TableCellEditor from a basic one as we expect additional services */
	public TableCellEditor makeEditorFromBaseEditor(JTable table, TableCellEditor r)
	{
		// Same editor wrapping as in JTableRow; only renderers differ for this table.
		return new TableCellEditorForTableRow(table, r);
	}

	class BackGroundModifier implements TableCellRenderer {

		TableCellRenderer _baseRender;
		public BackGroundModifier(TableCellRenderer baseRender)
		{
			_baseRender = baseRender;
		}
		
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int rowIndex, int column) {
    		// The base renderer runs first, so the colours set below always win over its selection
    		// colours.
    		Component renderComponent = _baseRender.getTableCellRendererComponent(table, value, isSelected, hasFocus, rowIndex, column);
    		
    		int modelRowIndex = table.convertRowIndexToModel(rowIndex);
    		int modelColumn = table.convertColumnIndexToModel(column);
    		// Indices are converted through the table being painted, while the colour comes from
    		// this table's own model.
    		Color backgroundColor = ((ModelTableOneLogMulti)getModel()).computeBackGroundColor(modelRowIndex, modelColumn);
    		renderComponent.setBackground(backgroundColor);
    		// The foreground is always black, including on selected cells.
    		renderComponent.setForeground(Color.black);
    		return renderComponent;
 
		}
	}
}
