/*
 * Wraps a double as a CvtNumber and adds an epsilon TYPE used only to break ties in ordering. The
 * base class always reports NORMAL, and CvtFloatEspsilon overrides getType to carry MINUS_EPSILON
 * or PLUS_EPSIPLON. Equal values then sort as value-ε < value < value+ε.
 */
package Cvt.Util;

import Cvt.Import.XMLHelperReader;

import java.util.Map;

import org.xml.sax.SAXParseException;

public class CvtFloat extends CvtNumber {
	double _value;
	
	/**
	 * Declaration order matches the tie-break ranks 0, 1 and 2 that compareTo assigns.
	 */
	public enum TYPE{
		MINUS_EPSILON,
		NORMAL,
		PLUS_EPSIPLON
	}

	public CvtFloat() {
		this(0);
	}

	public CvtFloat(double value) {
		_value = value;
	}

	public CvtFloat(String valueL) throws NumberFormatException {
		this(Double.parseDouble(valueL));
	}

	/**
	 * Parses the object's toString(), so a null argument throws NullPointerException.
	 */
	public CvtFloat(Object o) throws NumberFormatException {
		this(o.toString());
	}

	@Override
	public Object clone() {
		// Keeps the subclass and its epsilon type, so a clone compares and prints like the
		// original.
		return (this instanceof CvtFloatEspsilon) ? new CvtFloatEspsilon(_value, getType()) : new CvtFloat(_value);
	}

	@Override
	public void copy(CvtNumber o) {
		// Takes the other number's double view, so copying from a CvtLong flagged NaN stores NaN.
		this._value = o.Float();
	}

	@Override
	public int hashCode() {
		// Uses the same bit-folding as Double.hashCode, which keeps it consistent with equals,
		// because equals also uses Double.compare.
		long bits = java.lang.Double.doubleToLongBits(_value);
		return (int) (bits ^ (bits >>> 32));
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// The exact-class test means a CvtFloat never equals a CvtFloatEspsilon with the same
		// value.
		if (getClass() != obj.getClass())
			return false;
		final CvtFloat f = (CvtFloat) obj;
		// Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==.
		if (Double.compare(f._value, _value) != 0) {
			return false;
		}
		return true;
	}

	@Override
	public int compareTo(Object obj) {
		// Non-CvtFloat numbers are ordered by their double values in the base class.
		if (!(obj instanceof CvtFloat)) {
			return super.compareTo(obj);
		}
		CvtFloat f = (CvtFloat) obj;
		double val = f.Float();
		int r = Double.compare(_value, val);
		if (r != 0) {
			return r;
		}
		TYPE type = getType();
		// Only on equal values does the epsilon rank decide: 2.0 with MINUS_EPSILON against a
		// plain 2.0 gives 0 - 1 = -1.
		int i = (type==TYPE.MINUS_EPSILON)?0 : (type==TYPE.NORMAL)?1 : 2;
		TYPE fieldVal = f.getType();
		int j = (fieldVal==TYPE.MINUS_EPSILON)?0 : (fieldVal==TYPE.NORMAL)?1 : 2;
		
		return (i-j);
	}

	public TYPE getType() {
		return TYPE.NORMAL;
	}
	
	@Override
	public boolean Bool() {
		// NaN != 0 is true, so NaN counts as true.
		return (_value != 0);
	}

	@Override
	public long Long() {
		// The cast truncates toward zero (-2.7 gives -2), NaN gives 0, and out-of-range values
		// clamp to the long limits.
		return (long) _value;
	}

	@Override
	public int Int() {
		return (int) _value;
	}

	@Override
	public double Float() {
		return _value;
	}

	@Override
	public void setValue(double value) {
		this._value = value;
	}

	@Override
	public String toString() {
		return java.lang.Double.toString(_value);
	}

	@Override
	public void readLogPropertyXML(Map attrs, XMLHelperReader xml) throws SAXParseException {
		// Replaces the value with the "value" attribute read as a floating-point number.
		_value = xml.getFloatAttribut(attrs, "value");
	}
}
