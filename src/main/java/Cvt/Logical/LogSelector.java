package Cvt.Logical;

import java.util.List;

/**
 * Something that shows logicals and can select some of them (a table panel).
 */
public interface LogSelector {
	public boolean select(Logical log);

	public boolean select(List<Logical> logs);
}
