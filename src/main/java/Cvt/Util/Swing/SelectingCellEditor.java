package Cvt.Util.Swing;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * If you use a default cell renderer and a default cell editor the cell editor
 * does not mark the whole value, when instantiated. Instead it puts the cursor
 * at the end of the string representation.
 * 
 */
public class SelectingCellEditor
	extends DefaultCellEditor {

	public SelectingCellEditor( final JTextField textField ) {
		super( textField );
		// Replaces the delegate built by super so every edit starts with the whole value selected;
		// null shows as empty text.
		delegate = new EditorDelegate() {

			public void setValue( Object value ) {
				textField.setText((value != null) ? value.toString() : "");
				textField.selectAll();
			}

			public Object getCellEditorValue() {
				return textField.getText();
			}

		};
		// The new delegate listens too, so an action on the field stops editing through it.
		textField.addActionListener( delegate );
		textField.addFocusListener( new FocusAdapter() {

			// When the textfield gets focus, select all
			public void focusGained( FocusEvent e ) {
				((JTextComponent) e.getComponent()).selectAll();
			}

		} );

	}
}
