package Cvt;

/**
 * Central value for the document
 */
public class CentralizedDocument extends CentralisedData {

	// The initial value
	Document _value = null;
	
	/**
	 * Read the value as an object
	 * 
	 * @see Cvt.CentralisedData#objectValue()
	 */
	public Object objectValue() {
		// Null when no document is current. setValue casts, so it takes only a Document or null,
		// and it notifies listeners before the new document refreshes its commands.
		return _value;
	}
	
	/**
	 * Modified the value by an object
	 * 
	 * @see Cvt.CentralisedData#setValue(java.lang.Object)
	 */
	public void setValue(Object v) {
		// No change
		if (_value==v) return;
		
		// Save the new value
		_value=(Document)v;
		
		// Modified the data
		fireChangeState();

		// Refresh the enabled state of the commands of the new document
		if (_value!=null) _value.modifEnabledCommand();
	}

} // class CentralizedDocument
