/*
 * Accepts a Logical whose property under the stored key equals the stored value. A null value
 * accepts every candidate without reading it, and a non-Logical candidate throws
 * ClassCastException.
 */
package Cvt.Util.Swing;

import Cvt.Logical.Logical;
import Cvt.Util.Filter;

public class FilterOnLogProperty
	implements Filter {

	private String	_key;
	private Object	_value;

	public FilterOnLogProperty( String key, Object obj ) {
		_key = key;
		_value = obj;
	}

	@Override
	public boolean matchFilter( Object logicalCandidate ) {
		Logical candidate = (Logical) logicalCandidate;
		return _value == null || _value.equals( candidate.getProperty( _key ) );
	}

	@Override
	public boolean isUseFull() {
		return true;
	}

}
