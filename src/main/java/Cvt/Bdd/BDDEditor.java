package Cvt.Bdd;

import Cvt.Appl;
import Cvt.Logical.DataManager;
import Cvt.Res.ResCvt;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.EventObject;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;

/**
 * Editeur de cellule pour les valeurs des contraintes 
 * par rapport a une BDD
 */
public class BDDEditor extends DefaultTableCellRenderer implements TableCellEditor {
	public static final String DATAS_COMPUTETIME = "MocaDatasBox.Datas.Compute.Times";
	/**
	 * Dialogue de choix d'un enregistrement de la base
	 */
	protected BoxSelectRecordBDD _dlg;

	/**
	 * BDD interrogee
	 */
	protected BDD _bdd;
	
	protected Component _parent;
	
	DataManager _mng;
	
	
	/**
	 * @param parent
	 * @param bdd
	 */
	public BDDEditor(Component parent, BDD bdd) {
		super();
		assert(bdd!=null):"bdd null";
		_bdd = bdd;
		_parent = parent;
	}

	/**
	 * Renvoie le composant d'edition
	 * @param		table		la table
	 * @param		value			la valeur
	 * @param		isSelected		si l'element est selectionne
	 * @param		row				ligne
	 * @param		column			colonne
	 * @return		le composant d'edition
	 * @see TableCellEditor#getTableCellEditorComponent
	 */
	public Component getTableCellEditorComponent(JTable		table, 
													Object	value, 
													boolean	isSelected,
													int		row, 
													int		column)
	{
		//si la bdd n'est pas prete on previent l'utilisateur
		if(!_bdd.isReady())
		{
			JOptionPane.showMessageDialog(_parent, ResCvt.getString("DLG_MSG_BDD_CONNECT_UNAVAILABLE"));
			return null;
		}
		
		// Built once and reused for every cell. It is owned by the table's dialog or frame, or
		// else by the application window.
		if(_dlg == null)
		{
			Window w = SwingUtilities.getWindowAncestor(table);
			if(w instanceof JDialog)
    			_dlg = new BoxSelectRecordBDD((JDialog)w, _bdd);
    		else if(w instanceof JFrame)
    			_dlg = new BoxSelectRecordBDD((JFrame)w, _bdd);
    		else 
    			_dlg = new BoxSelectRecordBDD(Appl.getAppl(), _bdd);
			
			
			// on fait un addWindowListener pour reecrire le windowClosing
			_dlg.addWindowListener(new WindowAdapter()
			{
				// Closing the window cancels the edit for the listeners instead of stopping it.
				public void windowClosing(WindowEvent e)
				{
					fireEditionCanceled();
				}
			});
		}
		_dlg.setEditor(this);
		// The dialog works on a one-element array seeded with the cell's record;
		// getCellEditorValue reads element 0 back.
		_dlg.currentRecords = new BDDRecord[] { ((BDDRecord) value) };
		Rectangle r = table.getCellRect(row,column, false);
		Point p = new Point(r.x, r.y);
		SwingUtilities.convertPointToScreen(p,table);
		// The cell shows the renderer with focus while the choice is made in the dialog.
		return  getTableCellRendererComponent(table,value,isSelected,true,
		                                      row,column); 
	}
	
	/**
	 * Termine explicitement l'edition
	 * @see TableCellEditor#cancelCellEditing
	 */
	public void cancelCellEditing()
	{
		// Only hides the dialog; no listener is notified here.
		if (_dlg != null)
			_dlg.setVisible(false);
	}
	
	/**
	 * Termine explicitement l'edition
	 * @see TableCellEditor#stopCellEditing
	 */
	public boolean stopCellEditing()
	{
		// False when no dialog was ever built, meaning nothing was being edited.
		if (_dlg != null) 
		{
			_dlg.setVisible(false);
			fireEditionStopped();
			return true;
		}
		return false;
	}
	
	/**
	 * Renvoie la valeur editee
	 * @return	valeur editee
	 * @see TableCellEditor#getCellEditorValue
	 */
	public Object getCellEditorValue()
	{
		if (_dlg != null)
			return _dlg.currentRecords[0];
		return null;
	}
	
	/**
	 * Renvoie si l'edition est possible
	 * @param		eventObject		l'objet de l'evenement
	 * @return		<code>true</code> si l'edition est possible
	 * @see TableCellEditor#isCellEditable
	 */
	public boolean isCellEditable(EventObject eventObject)
	{
		// A single click never starts editing. A double click or any non-mouse event, such as a
		// key, does.
		if (eventObject instanceof MouseEvent &&
				((MouseEvent) eventObject).getClickCount() < 2)
			return false;
		else
			return true;
	}
	
	/**
	 * Renvoie si l'edition selectionne cette cellule
	 * @param		eventObject		l'objet de l'evenement
	 * @return		<code>true</code> si l'edition possible
	 * @see TableCellEditor#shouldSelectCell
	 */
	public boolean shouldSelectCell(EventObject eventObject)
	{
		// The dialog is driven from here, after getTableCellEditorComponent has seeded it. Returns
		// false before any dialog exists.
		if (_dlg != null)
			return _dlg.DoModal();
		return false;
	}
	
	/**
	 * Liste des auditeurs de l'editeur
	 */
	private EventListenerList 	_listeners = new EventListenerList();
	/**
	 * L'evenement
	 */
	private ChangeEvent			_evt = new ChangeEvent(this);
	
	/**
	 * Ajoute un auditeur d'edition
	 * @param	l	CellEditorListener a ajouter
	 */
	public void addCellEditorListener(CellEditorListener l)
	{
		_listeners.add(CellEditorListener.class, l);
	}
	
	
	/**
	 * Enleve un auditeur d'edition
	 * @param	l	CellEditorListener a enlever
	 */
	public void removeCellEditorListener(CellEditorListener l)
	{
		_listeners.remove(CellEditorListener.class, l);
	}
	
	/**
	 * Notifie les auditeurs d'arret d'edition
	 */
	protected void fireEditionStopped()
	{
		Object[] listeners = _listeners.getListenerList();
		// EventListenerList stores class and listener pairs. It is stepped by 2 from the end with
		// the listener at i+1, so the last added is notified first.
		for (int i = listeners.length - 2; i >= 0; i -= 2) 
		{
			((CellEditorListener)listeners[i+1]).editingStopped(_evt);
		}
	}
	
	/**
	 * Notifie les auditeurs d'annulation d'edition
	 */
	protected void fireEditionCanceled()
	{
		Object[] listeners = _listeners.getListenerList();
		for (int i = listeners.length - 2; i >= 0; i -= 2) 
		{
			((CellEditorListener)listeners[i+1]).editingCanceled(_evt);
		}
	}

}
