/*
 * Interval carrying a name; union merges the other interval's name into this one with "+".
 */
package Cvt.Util.Math;

/**
 * Modele Class
 * 
 */
public class NamedInterval extends Interval {

	protected String _name = null;

	public NamedInterval(String name, double min, double max, boolean isMinIncl,
			boolean isMaxIncl) {
		super(min, max, isMinIncl, isMaxIncl);
		_name = name;
	}

	public NamedInterval(NamedInterval ni) {
		super(ni);
		_name = ni._name;
	}

	public String getName() {
		return _name;
	}

	/**
	 * No value is attached at this level, so the result is always NaN here.
	 */
	public double getValue() {
		return Double.NaN;
	}

	public NamedInterval clone() {
		return new NamedInterval(_name, min, max, isMinIncluded, isMaxIncluded);
	}

	public void union(Interval i) {
		super.union(i);
		// Checked after widening, so the name is kept only when i already spans the merged bounds.
		// Example: "A"[0,1] ∪ "B"[0,2] keeps "A", while "A"[0,1] ∪ "B"[1,2] becomes "A+B".
		if (this.equals(i)) {
			return;
		}
		if (i instanceof NamedInterval) {
			StringBuffer sb = new StringBuffer();
			sb.append(_name);
			sb.append("+");
			sb.append(((NamedInterval) i).getName());
			_name = sb.toString();
		}
	}
}
