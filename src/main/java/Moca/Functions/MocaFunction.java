/*
 * Holds the name, signature and description of one function as filled by the parser; toString
 * returns the name.
 */
package Moca.Functions;

public class MocaFunction {

	protected String _name;
	protected String _signature;
	public String getDesc() {
		return _desc;
	}
	public void setDesc(String desc) {
		_desc = desc;
	}

	protected String _desc;
	
	public String getName() {
		return _name;
	}
	public void setName(String name) {
		_name = name;
	}
	public String getSignature() {
		return _signature;
	}
	public void setSignature(String signature) {
		_signature = signature;
	}
	public void appendLineToDesc(String lineToAdd){
		// Joins with a newline; if no description was set first, the text begins with "null".
		_desc = new StringBuffer().append(_desc).append("\n").append(lineToAdd).toString();
	}
	@Override
	public String toString() {
		return _name;
	}
	
}
