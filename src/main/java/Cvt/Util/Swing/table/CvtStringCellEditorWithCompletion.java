package Cvt.Util.Swing.table;

import Cvt.Util.Swing.CvtJXTextField;

import java.awt.Component;
import java.util.Collection;

import javax.swing.JTable;

/**
 * Text cell editor offering completion (Ctrl+Space, or while typing) among the words that the
 * subclass gives when each edit starts.
 */
public abstract class CvtStringCellEditorWithCompletion extends CvtStringCellEditor {

	public CvtStringCellEditorWithCompletion() {
		super(new CvtJXTextField());
	}

	/** The words offered for the cell being edited; null for none. */
	protected abstract Collection<String> getCompletionList();

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		((CvtJXTextField) getComponent()).setAutoCompleteList(getCompletionList());
		return super.getTableCellEditorComponent(table, value, isSelected, row, column);
	}
}
