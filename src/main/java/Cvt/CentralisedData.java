package Cvt;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * Base class for every centralized data declaration
 */
public class CentralisedData {

	// The list of all listener
	protected EventListenerList listenerList = new EventListenerList();

	// The event for a change
	ChangeEvent  changeEvent = null;

	/**
	 * Add a change listener
	 */
	public void addChangeListener(ChangeListener l) {
		// Subclasses add other listener types to this same list, so every notification loop must
		// filter by class.
		listenerList.add(ChangeListener.class, l);
	}

	/**
	 * Remove a change listener
	 */
	public void removeChangeListener(ChangeListener l) {
		listenerList.remove(ChangeListener.class, l);
	}

	/**
	 * Fire a event for a change
	 */
	public void fireChangeState() {
		// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			// The list holds (class, listener) pairs, hence the step of 2 with the listener at
			// i+1.
			if (listeners[i] == ChangeListener.class) {
				// Lazily create the event:
				if (changeEvent == null) {
					// A single event is created once and reused for every later change; its source
					// is always this object.
					changeEvent = new ChangeEvent(this);
				}
				((ChangeListener)listeners[i + 1]).stateChanged(changeEvent);
			}
		}
	}

	/**
	 * Read the value as a boolean
	 */
	public boolean booleanValue() {
		// These defaults fail only when assertions are on, naming the subclass that lacks the
		// accessor. Otherwise getters return false, 0 or null and setters do nothing.
		assert false : getClass().getName()+ " not declared booleanValue()";
		return false;
	}
    
	/**
	 * Modified the value by a boolean
	 */
	public void setValue(boolean v) {
		assert false : getClass().getName()+ " not declared setValue(boolean)";
	}
	
	/**
	 * Read the value as a long
	 */
	public long longValue() {
		assert false : getClass().getName()+ " not declared longValue()";
		return 0;
	}
	
	/**
	 * Modified the value by a long
	 */
	public void setValue(long v) {
		assert false : getClass().getName()+ " not declared setValue(long)";
	}
	
	/**
	 * Read the value as a double
	 */
	public double doubleValue() {
		assert false : getClass().getName()+ " not declared doubleValue()";
		return 0;
	}
	
	/**
	 * Modified the value by a double
	 */
	public void setValue(double v) {
		assert false : getClass().getName()+ " not declared setValue(double)";
	}
	
	/**
	 * Read the value as an object
	 */
	public Object objectValue() {
		assert false : getClass().getName()+ " not declared objectValue()";
		return null;
	}
	
	/**
	 * Modified the value by an object
	 */
	public void setValue(Object v) {
		assert false : getClass().getName()+ " not declared setValue(Object)";
	}
	
	
} // class CentralisedData
