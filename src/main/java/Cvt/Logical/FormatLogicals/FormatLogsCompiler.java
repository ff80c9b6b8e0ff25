package Cvt.Logical.FormatLogicals;

/**
 * Action applied to each FormatLogicals an element holds (see Logical.compilFormat).
 */
public interface FormatLogsCompiler {
	/**
	 * Returns false when the format could not be handled.
	 */
	public boolean action(FormatLogicals logs);
}
