package Cvt.Util;

/**
 * To implement by selecting properties.
 */
public interface LogPropParent {

	/**
	 * Sets the property.
	 *
	 * @param name the name
	 * @param value the value
	 * @return the object
	 */
	public Object setProperty(String name, Object value);
}
