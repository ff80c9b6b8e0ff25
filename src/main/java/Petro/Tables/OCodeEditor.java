/*
 * A table cell editor, also usable as a renderer, lets a code cell be edited through one
 * OCodeDialog that every instance shares. A double click makes the cell editable.
 * getTableCellEditorComponent initialises the dialog with the row's Logical and the cell value,
 * and shouldSelectCell blocks the row's ModelTableLog and shows the dialog modally. When the
 * dialog closes or is cancelled it calls fireEditionStopped or fireEditionCanceled, and the table
 * then reads the edited map from getCellEditorValue.
 */
package Petro.Tables;

import Cvt.Appl;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Tables.ModelTableLog;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

@SuppressWarnings("serial")
public class OCodeEditor extends DefaultTableCellRenderer
implements TableCellEditor
{
	/**
	 * Static, so all editors share one dialog; _codeRefresh records the application's refresh
	 * counter at the moment the dialog was built.
	 */
	protected static OCodeDialog _dlg = null;
	protected static int _codeRefresh = -1;

	protected OCodeDialog getDlg()
	{
		// The dialog is rebuilt when none exists yet or when the application's code-refresh
		// counter has changed since it was created.
		if ((_dlg == null) || (Appl.getAppl().getCodeRefresh() != _codeRefresh))
		{
			_dlg = OCodeDialog.create(Appl.getAppl());
			_codeRefresh = Appl.getAppl().getCodeRefresh();
		}

		// The title is reset on every call, overriding the one set in OCodeDialog.doCreate.
		_dlg.setTitle(ResCvt.getString("GLOBAL_PROPERTIES"));

		return _dlg;
	}
	// ------------------------------------------------------------------
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
	{
		OCodeDialog dlg = getDlg();

		Logical flog = null;

		TableModel tblModel = table.getModel();
		if (tblModel instanceof ModelTableLog)
		{
			ModelTableLog tblLog = (ModelTableLog) tblModel;
			// The view row is converted to the model row, so sorting or filtering still picks the
			// right Logical.
			flog = tblLog.getLogical(table.convertRowIndexToModel(row));
		}

		dlg.init(Appl.getAppl().getDocument(), this, flog, value);

		// The editing itself happens in the dialog; this component only stands in the cell.
		return this;
	}
	// ------------------------------------------------------------------
	@Override
	public void cancelCellEditing()
	{
		// Only hides the dialog; no listeners are notified here.
		_dlg.setVisible(false);
	}
	// ------------------------------------------------------------------
	@Override
	public boolean stopCellEditing()
	{
		_dlg.setVisible(false);
		fireEditionStopped();
		return true;
	}
	// ------------------------------------------------------------------
	@Override
	public Object getCellEditorValue()
	{
		return getDlg().getValue();
	}
	// ------------------------------------------------------------------
	@Override
	public boolean isCellEditable(EventObject anEvent)
	{
		// A single click is rejected, so only double clicks, or non-mouse events, start editing.
		if ((anEvent instanceof MouseEvent) && (((MouseEvent) anEvent).getClickCount() < 2))
			return false;

		return true;
	}
	// ------------------------------------------------------------------
	ModelTableLog _modelTableLog = null;

	@Override
	public boolean shouldSelectCell(EventObject anEvent)
	{
		Object evtSourceObj = anEvent.getSource();
		// Reset on each call so that fireEditionCanceled only unblocks the model of the table that
		// started this edit.
		_modelTableLog = null;
		if (evtSourceObj instanceof JTable)
		{
			TableModel tblModel = ((JTable) evtSourceObj).getModel();
			if (tblModel instanceof ModelTableLog)
			{
				_modelTableLog = (ModelTableLog) tblModel;
				// The model is blocked while the modal dialog is open; fireEditionCanceled
				// unblocks it.
				_modelTableLog.setBlockModel(true);
			}
		}

		OCodeDialog dlg = getDlg();

		dlg.requestFocus();
		// Modal, so the call returns only after the dialog has closed or been cancelled.
		dlg.DoModal();
		return true;
	}
	// ------------------------------------------------------------------
	private final EventListenerList _listeners = new EventListenerList();
	/**
	 * One event object, whose source is this editor, is reused for every notification.
	 */
	private final ChangeEvent _evt = new ChangeEvent(this);

	@Override
	public void addCellEditorListener(CellEditorListener l)
	{
		_listeners.add(CellEditorListener.class, l);
	}
	// ---------------------------------------------------------------------------
	@Override
	public void removeCellEditorListener(CellEditorListener l)
	{
		_listeners.remove(CellEditorListener.class, l);
	}
	// ---------------------------------------------------------------------------
	protected void fireEditionStopped()
	{
		Object[] listeners = _listeners.getListenerList();
		// EventListenerList stores pairs of class and listener, so the listener sits at the odd
		// index. Walking back in steps of 2 notifies the most recently added listener first.
		for (int i = listeners.length - 2; i >= 0; i -= 2)
		{
			((CellEditorListener) listeners[i + 1]).editingStopped(_evt);
		}
	}
	// -----------------------------------------------------------------
	protected void fireEditionCanceled()
	{
		if (_modelTableLog != null)
			_modelTableLog.setBlockModel(false);

		Object[] listeners = _listeners.getListenerList();
		for (int i = listeners.length - 2; i >= 0; i -= 2)
		{
			((CellEditorListener) listeners[i + 1]).editingCanceled(_evt);
		}
	}
	// -----------------------------------------------------------------
}
