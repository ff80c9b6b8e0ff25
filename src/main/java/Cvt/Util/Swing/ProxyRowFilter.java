/*
 * Delegates row inclusion to a wrapped RowFilter and also carries the set of column indices that
 * filter looks at, which getCols exposes. The static regex, or, and and not factories build the
 * matching RowFilter and merge column sets: or and and take the union of their members' columns,
 * and not keeps the operand's.
 */
package Cvt.Util.Swing;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.RowFilter;

/**
 * Wraps a RowFilter and remembers the columns on which it operates.
 */
public class ProxyRowFilter<M, I>
	extends RowFilter<M, I> {

	private Set<Integer>	_filteredCols;
	private RowFilter<M, I>	_filter;

	public ProxyRowFilter( RowFilter<M, I> filter, int[] colIndices ) {
		_filter = filter;
		_filteredCols = new HashSet<Integer>();
		// Duplicate indices collapse into one entry of the set.
		for( int i = 0; i < colIndices.length; i++ ) {
			_filteredCols.add( colIndices[i] );
		}
	}

	public ProxyRowFilter( RowFilter<M, I> filter, int colIndex ) {
		_filter = filter;
		_filteredCols = new HashSet<Integer>();
		_filteredCols.add( colIndex );
	}

	public ProxyRowFilter( RowFilter<M, I> filter, Set<Integer> colIndices ) {
		_filter = filter;
		// The set is stored as given, so later changes to it show in getCols.
		_filteredCols = colIndices;
	}

	@Override
	public boolean include( Entry<? extends M, ? extends I> entry ) {
		return _filter.include( entry );
	}

	/**
	 * @return cols on which this filter operates
	 */
	public Set<Integer> getCols() {
		// Returns the live set, not a copy.
		return _filteredCols;
	}

	public static ProxyRowFilter regex( String regex, int... indices ) {
		return new ProxyRowFilter<>(
			RowFilter.regexFilter( regex, indices ), indices );
	}

	public static ProxyRowFilter or( Iterable filters ) {
		Iterator it = filters.iterator();
		Set<Integer> cols = new HashSet<Integer>();
		while( it.hasNext() ) {
			// Every element must be a ProxyRowFilter, otherwise the cast throws
			// ClassCastException.
			ProxyRowFilter filter = (ProxyRowFilter) it.next();
			cols.addAll( filter._filteredCols );
		}
		return new ProxyRowFilter( RowFilter.orFilter( filters ), cols );
	}

	public static ProxyRowFilter and( Iterable filters ) {
		Iterator it = filters.iterator();
		Set<Integer> cols = new HashSet<Integer>();
		while( it.hasNext() ) {
			Object obj = it.next();
			if( obj instanceof ProxyRowFilter ) { // other filters carry no column information
				ProxyRowFilter filter = (ProxyRowFilter) obj;
				cols.addAll( filter._filteredCols );
			}
		}
		return new ProxyRowFilter( RowFilter.andFilter( filters ), cols );
	}

	@SuppressWarnings( { "cast", "unchecked" } )
	public static ProxyRowFilter not( ProxyRowFilter filter ) {
		// The proxy itself is negated, so inclusion still goes through its include method.
		return new ProxyRowFilter( RowFilter.notFilter( filter ),
			filter._filteredCols );
	}

}
