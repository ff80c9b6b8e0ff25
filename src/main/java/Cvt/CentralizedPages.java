package Cvt;

import Cvt.Graphic.GraphEvent;
import Cvt.Graphic.GraphListener;
import Cvt.Graphic.GraphManager;
import Cvt.Graphic.Page;

import javax.swing.ComboBoxModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * Return the list of pages of a document
 */
public class CentralizedPages extends CentralisedData implements ComboBoxModel,ListDataListener,GraphListener {

	// The manager of graph of the document
	private GraphManager _graphManager=null;

	/**
	 * Change the document
	 */
	public void changeDocument(Document document) {
		// Remove the old manager
		if (_graphManager!=null) {
			// Remove all pages
			if (_graphManager.getPages().size()>0) intervalRemoved(new ListDataEvent(_graphManager,ListDataEvent.INTERVAL_REMOVED,0,_graphManager.getPages().size()-1));		
			
			// Remove the old listener
			_graphManager.removeGraphListener(this);
		}
		
		// Save the new document
		_graphManager=(document==null ? null : document.getGraphicManager());
		
		// Add the new manager
		if (_graphManager!=null) {
			// Add this object as a listener for the graph event
			_graphManager.addGraphListener(this);
			
			// Add all pages
			if (_graphManager.getPages().size()>0) intervalAdded(new ListDataEvent(_graphManager,ListDataEvent.INTERVAL_ADDED,0,_graphManager.getPages().size()-1));		
		}
	} // changeDocument(...)

	/**
	 * Return the size of this list
	 */
	public int getSize() {
		// No document
		if (_graphManager==null) return 0;
		
		// Size and elements are read straight from the manager's page list; this model keeps no
		// copy.
		return _graphManager.getPages().size();
	}
	
	/**
	 * Return the element of this index
	 */
	public Object getElementAt(int i) {
		// No document
		if (_graphManager==null) return null;
		
		// An index outside the page list throws from the list itself.
		return _graphManager.getPages().get(i);
	}
	
	/////////////////////////////////////////////////////////////////
	// 			ComboBoxModel methods
	/////////////////////////////////////////////////////////////////
	
	/**
	 * Returns the selected item
	 */
	public Object getSelectedItem() {
		if (_graphManager==null) return null;
		
		// The selection is the root of the current page, so a sub-page shows as its root. A
		// current page must exist whenever a manager is set.
		return _graphManager.getCurrentPage().getRootPage();
	}
	
	/**
	 * Set the selected item
	 */
	public void setSelectedItem(Object anItem) {
		if (_graphManager==null) return;

		// The test is against the current page, not its root, so selecting the root while on a
		// sub-page still changes the page.
		if (_graphManager.getCurrentPage()==anItem) return;

		_graphManager.setCurrentPage((Page)anItem);
	}

	/////////////////////////////////////////////////////////////////
	// 			Handle the ListDataListener
	/////////////////////////////////////////////////////////////////
	
/**
 * Add a ListDataListener to the list that's notified each time a change
 * to the data model occurs.
 * @param l the ListDataListener
 */
public void addListDataListener(ListDataListener l)
{
    // List listeners share listenerList with the change listeners; each loop below notifies only
    // its own class.
    listenerList.add(ListDataListener.class,l);
}

/**
 * Remove a ListDataListener from the list.
 * @param l the ListDataListener
 */
public void removeListDataListener(ListDataListener l)
{
    listenerList.remove(ListDataListener.class, l);
}

/**
* Notify all the listeners that the contents of the given interval
* have been added.
*/
public void intervalAdded(ListDataEvent event) {
	// Events must come from the current manager. changeDocument builds its remove event before
	// switching managers and its add event after, which keeps this true.
	assert event.getSource()==_graphManager;

	Object[] list = listenerList.getListenerList();
	// Notify the listeners
	// Process the listeners last to first, notifying
    // those that are interested in this event
    for (int i = list.length-2; i>=0; i-=2) {
        // Pairs of (class, listener), walked last to first.
        if (list[i]==ListDataListener.class) {
        	((ListDataListener)list[i+1]).intervalAdded(event);
        }
    }
}

/**
* Notify all the listeners that the contents of the given interval
* have been removed.
*/
public void intervalRemoved(ListDataEvent event) {
	assert event.getSource()==_graphManager;

	Object[] list = listenerList.getListenerList();
	// Notify the listeners
	// Process the listeners last to first, notifying
    // those that are interested in this event
    for (int i = list.length-2; i>=0; i-=2) {
        if (list[i]==ListDataListener.class) {
        	((ListDataListener)list[i+1]).intervalRemoved(event);
        }
    }
}

/**
* Notify all the listeners that the contents of the given interval
* have been modified. An event without indexes fires a change state.
*/
public void contentsChanged(ListDataEvent event) {
	assert event.getSource()==_graphManager;

	// Indices -1,-1 mean a change of the whole list. It is turned into a change-state event and
	// not forwarded to list listeners.
	if (event.getIndex0()==-1 && event.getIndex1()==-1) {
		// Modified the data
		fireChangeState();
		return;
	}

	// Fire the data
	Object[] list = listenerList.getListenerList();
	// Notify the listeners
	// Process the listeners last to first, notifying
    // those that are interested in this event
    for (int i = list.length-2; i>=0; i-=2) {
        if (list[i]==ListDataListener.class) {
        	((ListDataListener)list[i+1]).contentsChanged(event);
        }
    }
} // contentsChanged(...)

	/////////////////////////////////////////////////////////////////
	// 			GraphListener Handling
	/////////////////////////////////////////////////////////////////

	/**
	 * Add a graph
	 */
	public void addGraph(GraphEvent event) {	}

	/**
	 * Remove a graph
	 */
	public void removeGraph(GraphEvent event) {	}

	/**
	 * Modified a graph
	 */
	public void modifyGraph(GraphEvent event) {	}

	/**
	 * Add a page
	 */
	public void addPage(GraphEvent event) {
		// One page event maps to a one-element interval, e.g. a page at index 4 gives 4..4.
		intervalAdded(new ListDataEvent(_graphManager,ListDataEvent.INTERVAL_ADDED,event.getIndex(),event.getIndex()));
	}

	/**
	 * Remove a page
	 */
	public void removePage(GraphEvent event) {
		intervalRemoved(new ListDataEvent(_graphManager,ListDataEvent.INTERVAL_REMOVED,event.getIndex(),event.getIndex()));
	}

	/**
	 * Modified a page
	 */
	public void modifyPage(GraphEvent event) {
		contentsChanged(new ListDataEvent(_graphManager,ListDataEvent.CONTENTS_CHANGED,event.getIndex(),event.getIndex()));
	}

} // Class CentralizedPages
