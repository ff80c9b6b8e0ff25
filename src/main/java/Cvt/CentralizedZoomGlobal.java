package Cvt;

/**
 * Value of the zoom global indication
 */
public class CentralizedZoomGlobal extends CentralisedData {

	// The initial value
	boolean _value = false;
	
	/**
	 * Modified the value by a boolean
	 */
	public void setValue(boolean v) {
		// No change
		if (_value==v) return;
		
		// Save the value
		_value=v;
		
		// Modified the data
		fireChangeState();
	}
	
	/**
	 * Read the value as a boolean
	 */
	public boolean booleanValue() {
		// Starts false; listeners are notified only when the value actually flips.
		return _value;
	}

} // class CentralizedZoomGlobal
