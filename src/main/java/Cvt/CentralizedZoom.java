package Cvt;

/**
 * Value of the new zoom
 */
public class CentralizedZoom extends CentralisedData {

	// The initial value
	double _value = 1.0;
	
	/**
	 * Read the value as a double
	 */
	public double doubleValue() {
		// Starts at 1.0. setValue fires only when the value differs, but NaN never equals itself,
		// so setting NaN fires every time.
		return _value;
	}
	
	/**
	 * Modified the value by a double
	 */
	public void setValue(double v) {
		// No change
		if (_value==v) return;
		
		// Save the value
		_value=v;
		
		// Modified the data
		fireChangeState();
	}

} // class CentralizedZoom
