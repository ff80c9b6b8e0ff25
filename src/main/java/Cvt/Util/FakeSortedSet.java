package Cvt.Util;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.SortedSet;

/**
 * An ArrayList that is also typed as a SortedSet. Elements keep insertion order and may repeat.
 * The comparator is only stored and never applied.
 */
public class FakeSortedSet extends ArrayList implements SortedSet {

	Comparator _comp;
	
	/**
	 * @param nbElements the initial capacity of the list
	 */
	public FakeSortedSet(int nbElements) {
		super(nbElements);
	}

	/**
	 * Returns the comparator set with setComparator; the underlying list is not
	 * actually sorted.
	 * 
	 * @return the comparator associated with this sorted set, or
	 *         <code>null</code> if none has been set.
	 */
	public Comparator comparator() {
		return _comp;
	}
	
	/**
	 * Existing and later elements are not reordered.
	 */
	public void setComparator(Comparator c){
		_comp = c;
	}

	/**
	 * Not implemented.
	 * 
	 * @return always <code>null</code>
	 */
	public Object first() {
		return null;
	}

	/**
	 * Not implemented.
	 * 
	 * @return always <code>null</code>
	 */
	public SortedSet headSet(Object toElement) {
		return null;
	}

	/**
	 * Not implemented.
	 * 
	 * @return always <code>null</code>
	 */
	public Object last() {
		return null;
	}

	/**
	 * Not implemented.
	 * 
	 * @return always <code>null</code>
	 */
	public SortedSet subSet(Object fromElement, Object toElement) {
		return null;
	}

	/**
	 * Not implemented.
	 * 
	 * @return always <code>null</code>
	 */
	public SortedSet tailSet(Object fromElement) {
		return null;
	}
}
