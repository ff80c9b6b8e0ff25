/*
 * Edits one attribute's value in a table cell. It uses a combo box for BOOL attributes and a text
 * field otherwise, and both helpers choose by the same domain test. stopCellEditing checks the
 * text by parsing it into a throwaway AttValue. On failure it shows an error and keeps the editor
 * open. On success it notifies listeners, and getCellEditorValue then builds the AttValue handed
 * back. Listeners live in an EventListenerList and receive one shared ChangeEvent.
 */
package Cvt.Att;

import Cvt.Document;
import Cvt.Res.ResCvt;
import Cvt.Util.Swing.CvtJTextField;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.table.TableCellEditor;

public class AttValTableCellEditor implements TableCellEditor
{
    private final JTextField _textField;
    private final JComboBox _comboBox;
    private final Attribut _att;
    private final Document _doc;

    public AttValTableCellEditor(Document doc, Attribut att)
    {
        _textField = new CvtJTextField();
        // The empty item lets a boolean value be cleared, since getCellEditorValue turns empty
        // text into null.
        String items [] = {"", "true", "false"};
        _comboBox = new JComboBox(items);
        _att = att;
        _doc = doc;
    }

    public Component getTableCellEditorComponent(JTable jtable, Object obj,
                                                 boolean flag, int i, int j)
    {
        // A null cell starts with empty text, which for booleans selects the "" item.
        if (obj != null)
        {
           assert obj instanceof AttValue;
           AttValue attVal = (AttValue)obj;
           setUserText( attVal.getValue().toString() );
        }
        else
        {
            setUserText("");
        }
        return getUserComponent();
    }

    // Boolean attributes (domain 0) are edited with a combo box, all others with a text field
    private Component getUserComponent()
    {
        if (_att.getDomain() == Attribut.BOOL)
            return _comboBox;
        else
            return _textField;
    }

    private String getUserText()
    {
        if (_att.getDomain() == Attribut.BOOL)
            return _comboBox.getSelectedItem().toString();
        else
            return _textField.getText();
    }

    private void setUserText(String text)
    {
        // The combo box is not editable, so text that equals none of its three items leaves the
        // previous selection in place.
        if (_att.getDomain() == Attribut.BOOL)
            _comboBox.setSelectedItem(text);
        else
            _textField.setText(text);
    }

    public void cancelCellEditing()
    {
        fireEditingCanceled();
    }

    /**
     * Empty text returns null. Other text starts from a new AttValue holding the attribute's
     * default and is then parsed into it by setValueString.
     */
    public Object getCellEditorValue()
    {
        if ( getUserText().equals("") )
            return null;
        AttValue attVal = new AttValue(_doc, _att.getId());
        try
        {
            attVal.setValueString(getUserText());
        }
        catch (NumberFormatException e)
        {
            assert false;
        }
        return attVal;
    }

    public boolean shouldSelectCell(EventObject eventobject)
    {
        return true;
    }

    public boolean stopCellEditing()
    {
        // This AttValue only validates the text and is then discarded. Empty text skips parsing
        // and is always accepted.
        AttValue attVal = new AttValue(_doc, _att.getId() );
        try
        {
            if ( getUserText().length() > 0 )
                attVal.setValueString(getUserText());
        }
        catch (NumberFormatException e)
        {
            JOptionPane.showMessageDialog(getUserComponent(),
					  ResCvt.getString("VERIFY_GLOBAL_VALUE_ERROR"));
            // Returning false tells the table that editing continues, so the user can correct the
            // entry.
            return false;
        }

        // Listeners such as the JTable react to editingStopped by reading getCellEditorValue, so
        // validation has to pass before this point.
        fireEditingStopped();
        return true;
   }

   public boolean isCellEditable(EventObject evt)
   {
       // Mouse events start editing only on a double click
       if (evt instanceof MouseEvent && ((MouseEvent)evt).getClickCount() < 2)
           return false;
       else
           return true;
   }

    private final EventListenerList _listeners = new EventListenerList ();
    /**
     * A single event with this editor as its source is reused for every notification.
     */
    private ChangeEvent _evt = new ChangeEvent (this);

    public void addCellEditorListener  (CellEditorListener l) {
        _listeners.add (CellEditorListener.class, l);
    }

    public void removeCellEditorListener (CellEditorListener l) {
        _listeners.remove (CellEditorListener.class, l);
    }

    protected void fireEditingStopped () {
        Object [] listeners = _listeners.getListenerList();
        // EventListenerList stores pairs of listener class and listener, so the loop steps by 2
        // from the end. It reads the listener at i + 1, which notifies the most recently added
        // listener first.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == CellEditorListener.class) {
                if (_evt == null) {
                    _evt = new ChangeEvent (this);
                }
                ((CellEditorListener)listeners[i + 1]).editingStopped (_evt);
            }
        }
    }

    protected void fireEditingCanceled () {
        Object [] listeners = _listeners.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == CellEditorListener.class) {
                if (_evt == null) {
                    _evt = new ChangeEvent (this);
                }
                ((CellEditorListener)listeners[i + 1]).editingCanceled (_evt);
            }
        }
    }

}
