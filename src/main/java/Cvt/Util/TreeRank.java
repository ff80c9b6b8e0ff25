package Cvt.Util;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Sorted set whose elements can also be reached by their rank (position in the sort order), as
 * list and combo box models need.
 */
public class TreeRank<E> extends TreeSet<E> {

	public TreeRank() {
		super();
	}

	public TreeRank(Comparator<? super E> comparator) {
		super(comparator);
	}

	public TreeRank(Collection<? extends E> c) {
		super(c);
	}

	public TreeRank(SortedSet<E> s) {
		super(s);
	}

	/** Element of rank index (0 is the first), or IndexOutOfBoundsException. */
	public E get(int index) {
		if (index < 0 || index >= size())
			throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + size());
		Iterator<E> it = iterator();
		for (int i = 0; i < index; i++)
			it.next();
		return it.next();
	}

	/** Rank of the element in the sort order, -1 when the set doesn't hold it. */
	public int indice(Object o) {
		if (!contains(o))
			return -1;
		return headSet((E) o).size();
	}
}
