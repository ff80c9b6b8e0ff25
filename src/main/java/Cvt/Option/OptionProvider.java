package Cvt.Option;

/**
 * Provider for option tools. Needed by OptionManager to obtain a right option tool.
 * 
 */
public interface OptionProvider
{
	public OptionsTools getApplOptions();
	public OptionsTools getDocOptions();
	/**
	 * Returns the tool for an item's option type; addOption stores values there.
	 */
	public OptionsTools getOptionsTools(int type);
}
