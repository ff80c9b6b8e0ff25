package Cvt.Util.Swing;

/**
 * Implemented by objects that provide a tooltip text.
 * 
 */
public interface WithToolTip {

	/**
	 * @return the tooltip text
	 */
	public String getToolTip();
}
