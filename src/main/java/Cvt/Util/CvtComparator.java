package Cvt.Util;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Base of the project's comparators: raw (elements of any kind) and serializable, so that sorted
 * sets holding them can be saved and copied.
 */
public abstract class CvtComparator implements Comparator, Serializable {
	private static final long serialVersionUID = 1L;

	public abstract int compare(Object o1, Object o2);
}
