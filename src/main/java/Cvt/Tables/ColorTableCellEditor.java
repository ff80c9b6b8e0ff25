/*
 * Hands the table one reused button as the editing component, painted with the cell's colour. A
 * click on the button runs actionPerformed, and a chosen colour ends the edit through
 * stopCellEditing, after which the table reads getCellEditorValue.
 */
package Cvt.Tables;

import Cvt.Res.ResCvt;
import Cvt.Util.CvtColor;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Edits a CvtColor cell: a double click opens the colour chooser; cancelling it keeps the colour.
 */
public class ColorTableCellEditor extends AbstractCellEditor implements TableCellEditor, ActionListener
{
	private final JButton _button = new JButton();
	private CvtColor _color;

	public ColorTableCellEditor()
	{
		_button.setBorderPainted(false);
		_button.addActionListener(this);
	}

	public void actionPerformed(ActionEvent e)
	{
		Color c = JColorChooser.showDialog(_button, ResCvt.getString("GLOBAL_COLOR"), _color);
		if (c != null)
		{
			_color = new CvtColor(c);
			stopCellEditing();
		}
		else
			cancelCellEditing();
	}

	public Object getCellEditorValue()
	{
		return _color;
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
	{
		// Set at the start of each edit, before the button can be clicked, since the chooser opens
		// on this colour and getCellEditorValue returns it.
		_color = (CvtColor) value;
		_button.setBackground(_color);
		return _button;
	}

	@Override
	public boolean isCellEditable(EventObject e)
	{
		// Edits that don't start from the mouse, such as typing or a null event, begin at once; a
		// single click only selects the cell.
		return !(e instanceof MouseEvent) || ((MouseEvent) e).getClickCount() >= 2;
	}
}
