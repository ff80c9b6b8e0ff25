package Cvt.Tables;

import Cvt.Util.Swing.table.CvtStringCellEditor;
import Cvt.Util.Swing.table.DialogTableCellComponent;

import java.awt.Component;
import java.util.EventObject;
import java.util.HashMap;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * A decorator of a table to allow to specify the cell editor per row
 * It's particularly useful when rows corresponds to logical properties (e.g. Initial value, ...) as it allows to edit / display them properly
 * To use it, just specify the editor / renderers of one row into a map.
 *
 */
public class JTableRow extends JTable {

	/**
	 * Per row editor
	 * The key is the row index in the model
	 */
	protected HashMap<Integer, TableCellEditor> _rem;

	/**
	 * Per row renderer
	 * The key is the row index in the model
	 */
	protected HashMap<Integer, TableCellRenderer> _rrm;

	/**
	 * The model's columns and rows are used as given; the per-row editor and renderer maps stay
	 * null until initFromTableLog is called.
	 */
	public JTableRow(TableModel model)
	{
		super(model);
	}

	/**
	 * Called by the editor when editing is finished.
	 * Useful to update the table, especialy when value of an unique cell change, then all other cell should be updated.
	 * Do not _forget_ this method  when overriding it.
	 */
	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		// Repaints the whole table, not just the edited cell, so that other cells whose display
		// depends on this value are redrawn too.
		super.setValueAt(aValue, rowIndex, columnIndex);
		this.repaint();
	}

	/**
	 * Give ability to return the correct class for a(ny) column
	 */
	@Override
	public Class<?> getColumnClass(int column) {
		return getModel().getColumnClass(convertRowIndexToModel(column));
	}

	/**
	 * Give ability to use row specific editor
	 */
	@Override
	public TableCellEditor getCellEditor(int row, int column) {
		// used by the decorating table to get the default editor for all columns but the first one
		if(column == 0) return getDefaultEditor(String.class);
		assert( _rem != null);
		// Keys are row indices as passed in. initFromTableLog stores column x of the log table
		// under key x, so row x edits what column x edits there.
		TableCellEditor r = _rem.get(row);
		if(r != null) return r;
		else
		{
			// use correct default editor to the column class
			// converting model to view row index requires that the model is up-to-date
			
			if( getColumnClass(row).equals(String.class)) return new CvtStringCellEditor(); 
			else {
				TableCellEditor delegate =  getDefaultEditor(getColumnClass(row));
				if(delegate instanceof DefaultCellEditor)
				{
					Component comp = ((DefaultCellEditor)delegate).getComponent();
					if(comp instanceof JCheckBox) {
						return new DefaultTableCellEditorAdapter((JCheckBox)comp);
					} else
					if(comp instanceof JComboBox) {
						return new DefaultTableCellEditorAdapter((JComboBox)comp);
					} else 
					if(comp instanceof JTextField) {
						return new DefaultTableCellEditorAdapter((JTextField)comp);
					}				
				}
				return delegate;
			}
		}
	}

	/** get a TableCellRenderer from a basic one as we expect additional services */
	public TableCellRenderer makeRendererFromBaseRenderer(JTable table, TableCellRenderer r)
	{
		return new TableCellRendererForTableRow(table, r);
	}

	/** get a TableCellEditor from a basic one as we expect additional services */
	public TableCellEditor makeEditorFromBaseEditor(JTable table, TableCellEditor r)
	{
		return new TableCellEditorForTableRow(table, r);
	}

	/** Give ability to use row specific renderer */
	@Override
	public TableCellRenderer getCellRenderer(int row, int column) {
		// Column 0 always renders as a String, matching getCellEditor; rows with no entry in _rrm
		// fall back to the default renderer for the row's class.
		if(column == 0) return getDefaultRenderer(String.class);
		assert( _rrm != null);
		TableCellRenderer r = _rrm.get(row);
		if(r != null) return r;
		else return getDefaultRenderer(getColumnClass(row));
	}

	/** 
	 * Helper method to init the data structure using a TableModel
	 * If the table model is setup according to the old paradigm (usually simple tables),
	 * it will look like the JTableRow will be transparent.
	 * It will work nicer when the table deeply used it.
	 */
	public JTableRow initFromTableLog(CvtJXTableLog table, boolean bFilter) {
		// Either branch replaces both maps, so any per-row editors or renderers set earlier are
		// dropped.
		if(bFilter) initFromTableLog_Filtered(table);
		else initFromTableLog_NotFiltered(table);
		return this;
	}

	private void initFromTableLog_NotFiltered(CvtJXTableLog table) {
		ModelTableLog tml = (ModelTableLog) table.getModel();

		_rem = new HashMap<Integer, TableCellEditor>(); 
		// Indices and editors come from the model's columns; columns that give no editor or
		// renderer get no entry and fall back to the defaults.
		for (int x = 0; x < tml.getColumnCount(); x++)
		{               
			TableCellEditor editor = tml.getColumnCellEditor(x);
			if (editor != null)
				_rem.put(x, makeEditorFromBaseEditor(table, editor));
		}

		_rrm = new HashMap<Integer, TableCellRenderer>();
		for (int x = 0; x < tml.getColumnCount(); x++)
		{
			TableCellRenderer renderer = tml.getColumnCellRenderer(x);        
			if (renderer != null)
				_rrm.put(x, makeRendererFromBaseRenderer(table, renderer));        
		}
	}

	private void initFromTableLog_Filtered(CvtJXTableLog table) {
		_rem = new HashMap<Integer, TableCellEditor>(); 
		// Counts and editors are taken from the table itself rather than from its model.
		for (int x = 0; x < table.getColumnCount(); x++)
		{               
			TableCellEditor editor = table.getColumnCellEditor(x);
			if (editor != null)
				_rem.put(x, makeEditorFromBaseEditor(table, editor));
		}

		_rrm = new HashMap<Integer, TableCellRenderer>();
		for (int x = 0; x < table.getColumnCount(); x++)
		{
			TableCellRenderer renderer = table.getColumnCellRenderer(x);        
			if (renderer != null)
				_rrm.put(x, makeRendererFromBaseRenderer(table, renderer));        
		}

	}

	/**
	 * Unlike DefaultCellEditor, this adapter does not copy the renderer's background and border
	 * onto a check box; it only loads the value and returns the component.
	 */
	class DefaultTableCellEditorAdapter extends DefaultCellEditor 
	{
		public DefaultTableCellEditorAdapter(JCheckBox checkBox) {
			super(checkBox);
		}
		public DefaultTableCellEditorAdapter(JComboBox checkBox) {
			super(checkBox);
		}
		public DefaultTableCellEditorAdapter(JTextField checkBox) {
			super(checkBox);
		}
		@Override
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			delegate.setValue(value);
			return editorComponent;
		}
	}
	
	/**
	 * Gives the focus to dialog based editor components once editing has started.
	 */
	@Override
	public boolean editCellAt(int row, int column, EventObject e) { 
		// Focus is requested only after the editor has actually been installed; when editing is
		// refused, nothing else happens.
		boolean r = super.editCellAt(row, column, e);
		if (r) {
			Component c = getEditorComponent();
			if (c instanceof DialogTableCellComponent)
				c.requestFocusInWindow();
		}
		return r;
	}
}
