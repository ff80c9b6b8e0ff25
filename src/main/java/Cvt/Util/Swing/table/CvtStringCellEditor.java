package Cvt.Util.Swing.table;

import Cvt.Util.Swing.CvtJTextField;
import Cvt.Util.Swing.SelectingCellEditor;

import javax.swing.JTextField;

/**
 * Editor of text cells: the project's text field, whose whole value is selected when editing
 * starts.
 */
public class CvtStringCellEditor extends SelectingCellEditor {

	public CvtStringCellEditor() {
		this(new CvtJTextField());
	}

	protected CvtStringCellEditor(JTextField textField) {
		super(textField);
	}
}
