package Cvt.Script;

/**
 * This class is an assistant choice for end user assistant
 */
public class ScriptEndTextAssistChoice extends ScriptTextAssistChoice{
	
	/**
	 * The value contained by the choice
	 */
	private Object _value;
	
	/**
	 * Set the value which will involve the choice
	 * @param value
	 */
	public void setValue(Object value) {
	    _value = value;
    }

	/**
	 * return the value affected to the choice
	 * @return the value affected to the choice
	 */
	public Object getValue() {
	    return _value;
    }

	/**
	 * @override the getToolTip method to add the text representation of the value
	 */
	@Override
	public String getToolTip() {
	    // The tooltip text is followed by the value in parentheses, e.g. "Size(12)". Each part is
	    // left out when null, so both null gives an empty string.
	    StringBuffer sb = new StringBuffer();
	    if (_toolTip != null) 
	    	sb.append(_toolTip);
	    if (_value != null)
	    {
	    	sb.append("(");
	    	sb.append(_value);
	    	sb.append(")");
	    }
	    return sb.toString();
    }    
}
