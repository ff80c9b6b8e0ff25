package Computation;

import Computation.Case.CAResultNode;

/**
 * Gives the tree of the results of a case analysis and, for a path in it, the names of the data
 * a result holds.
 */
public interface ResultProvider {
	public CAResultNode getRoot();

	public String[] getAvailableData(Object[] path);
}
