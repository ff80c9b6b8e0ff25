package Cvt.Util;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.table.TableCellEditor;

public abstract class CvtDefaultCellEditor implements TableCellEditor {

	/**
	 * Liste des listeners qui ecoutent les evenements de l'editor
	 */
	private EventListenerList _listeners = new EventListenerList();
	
	/**
	 * L'evenement qui est envoyee aux listeners
	 */
	private ChangeEvent _evt = new ChangeEvent(this);
	

	
	/**
	 * Ajoute une ecouteuse dont les methodes seront executees lors d'un evenement de la table
	 * 
	 * @param l CellEditorListener la nouvelle ecouteuse
	 */
	public final void addCellEditorListener(CellEditorListener l) {
		_listeners.add(CellEditorListener.class, l);
	}

	
	/**
	 * Enleve une ecouteuse 
	 * 
	 * @param l CellEditorListener L'ecouteuse que l'on veut enlever
	 */
	public final void removeCellEditorListener(CellEditorListener l) {
		_listeners.remove(CellEditorListener.class, l);
	}

	
	/**
	 * Signale aux listeners que la saisie pour CellEditor est terminee 
	 */
	public final void fireEditionStopped(){
		Object[] listeners = _listeners.getListenerList();
		// EventListenerList stores (class, listener) pairs, so the loop steps by two from the end,
		// and the listener added last is told first.
		for(int i = listeners.length-2; i >= 0; i -= 2) {
			((CellEditorListener) listeners[i+1]).editingStopped(_evt);
		}
	}
	
	/**
	 * Signale aux listeners que la saisie pour CellEditor est annulee 
	 */
	public void fireEditionCanceled(){
		Object[] listeners = _listeners.getListenerList();
		for(int i = listeners.length-2; i >= 0; i -= 2) {
			((CellEditorListener) listeners[i+1]).editingCanceled(_evt);
		}
	}

}
