package Cvt.Ctrl;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 *  A JCombobox as a cell editor for usage in any JTable
 */
public class ComboBoxCellEditor extends AbstractCellEditor implements TableCellEditor
{
    protected JComboBox _editor;

    /** Create a new editor from the given combobox */
    public ComboBoxCellEditor(JComboBox anEditor)
    {
        _editor = anEditor;
        // Put the combo in edit mode
	_editor.setEditable(true);
    	// Picking an item copies it into the text field and ends editing at once.
    	_editor.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt)
    		{
                    _editor.getEditor().setItem(_editor.getSelectedItem());
    		    stopCellEditing();
    		}
    	});

	// Add a key listener to detect enter key
	_editor.getEditor().getEditorComponent().addKeyListener(new KeyAdapter()
	    {
		/** keyPressed event */
		public void keyPressed(KeyEvent evt)
		{
		    if (evt.getKeyCode() == KeyEvent.VK_ENTER)
		    {
			// Try to get the item
			Object item = null;
			// With the popup open, Enter takes the highlighted item. Otherwise it takes the typed
			// text.
			if (_editor.isPopupVisible())
			{
	        		item = _editor.getSelectedItem();
			}
			else
			{
	        		item = _editor.getEditor().getItem();
			}

			if (item!=null)
			{
			    // The event's key code is then rewritten to Tab, so later handlers of this event
			    // see Tab instead of Enter.
			    _editor.setSelectedItem(item);
			    // Send a TAB key
			    evt.setKeyCode(KeyEvent.VK_TAB);
			}
		    }
		}
	    });
    }

    /**
     * Create a new ComboBoxCellEditor from the given model
     */
    public ComboBoxCellEditor(ComboBoxModel model)
    {
        this(new JComboBox(model));
    }

    public boolean shouldSelectCell(EventObject event)
    {
        // Drag events never select the cell.
        if(event instanceof MouseEvent)
            return ((MouseEvent)event).getID() != MouseEvent.MOUSE_DRAGGED;
        else
            return true;
    }

    public boolean startCellEditing(EventObject event)
    {
        return true;
    }
    public boolean isCellEditable(EventObject anEvent)
    {
        // Mouse edits need a double click. Keyboard and other events start editing at once.
        if (anEvent instanceof MouseEvent)
            return ((MouseEvent)anEvent).getClickCount() >= 2;
        else
            return true;
    }

    /** set or unset the combo's editable state */
    public void setEditable(boolean b)
    {
	_editor.setEditable(b);
    }

    /**
     *  Stop this editor.
     */
    public boolean stopCellEditing()
    {
        // The edit always succeeds. The value is not checked.
        fireEditingStopped();
        return true;
    }
    public void cancelCellEditing()
    {
        fireEditingCanceled();
    }

    public Object getCellEditorValue()
    {
        // The value is the selected item, so typed text counts only once the action or Enter
        // handler has made it the selection.
        return (_editor.getSelectedItem());
    }

    public Component getTableCellEditorComponent(JTable aTable, Object value, boolean isSelected, int row, int column)
    {
        // Both the text and the selection are set, so the editor shows the cell value even when
        // the model lacks it.
        _editor.getEditor().setItem(value);
        _editor.setSelectedItem(value);
        return _editor;
    }

    public void setModel(ComboBoxModel model)
    {
        _editor.setModel(model);
    }
}
