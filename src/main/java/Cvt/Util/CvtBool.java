/*
 * Boolean number value with an extra NaN state, so it can stand among other CvtNumber values. The
 * NaN flag is set only by copy or setValue(double); while it is set, each reader returns NaN or
 * zero and ignores _value.
 */
package Cvt.Util;

import Cvt.Import.XMLHelperReader;

import java.util.Map;

import org.xml.sax.SAXParseException;

public class CvtBool extends CvtNumber {
	boolean _value;
	boolean _NaN;

	public CvtBool() {
		this(false);
	}

	public CvtBool(boolean v) {
		_value = v;
		_NaN = false;
	}

	/**
	 * Boolean.valueOf gives true only for "true" in any letter case; any other text, null
	 * included, gives false.
	 */
	public CvtBool(String v) {
		this(Boolean.valueOf(v).booleanValue());
	}

	public CvtBool(Object o) {
		this(o.toString());
	}

	public Object clone() {
		CvtBool b = new CvtBool(_value);
		b._NaN = _NaN;
		return b;
	}
	
	/**
	 * The NaN flag comes from n's Float(), so a NaN source stays NaN here whatever its Bool()
	 * returned.
	 */
	public void copy(CvtNumber n) {
		_value = n.Bool();
		_NaN   = Double.isNaN(n.Float());
	}

	public int hashCode() {
		return (int) (_NaN ? Double.doubleToLongBits(Double.NaN) : Long());
	}

	public boolean equals(Object b) {
		if (this == b) return true;
		if (b == null) return false;
		if (getClass() != b.getClass()) return false;

		CvtBool bool = (CvtBool) b;

		// Two NaN values are equal whatever their _value, and a NaN never equals a non-NaN.
		if(_NaN && bool._NaN == _NaN) {
			return true; // Il n'y a qu'un seul NaN
		} else {
			if(bool._NaN != _NaN) {
				// Un des deux est un NaN mais pas l'autre
				return false;
			}
		}

		return (bool._value == _value);
	}

	public int compareTo(Object b) {
		if (getClass() != b.getClass()) {
			return super.compareTo(b);
		}

		CvtBool bool = (CvtBool) b;

		// NaN sorts above both false and true, and false sorts below true.
		if(_NaN || bool._NaN) {
			if(bool._NaN == _NaN) return 0; // Il n'y a qu'un seul NaN
			return _NaN ? 1 : -1; // Les NaN sont plus grand que tout
		}

		// Les deux sont des nombres, on compare donc les deux valeurs
		if(bool._value == _value) return 0;

		return _value ? 1 : -1;
	}

	public boolean Bool() {
		if(_NaN) return false;
		return _value;
	}

	public long Long() {
		if(_NaN) return 0l;
		return _value ? 1l : 0l;
	}

	public int Int() {
		if(_NaN) return 0;
		return _value ? 1 : 0;
	}

	public double Float() {
		if(_NaN) return Double.NaN;
		return _value ? 1.0 : 0.0;
	}

	public void setValue(boolean b) {
		_value = b;
		_NaN   = false;
	}

	/**
	 * Any nonzero value gives true, e.g. 2.0 or -0.5; this differs from getBooleanValue, where
	 * only exactly 1.0 is true.
	 */
	public void setValue(double b) {
		_NaN   = Double.isNaN(b);
		_value = b != 0.0;
	}

	public String toString() {
		if(_NaN) {
			return Double.toString(Double.NaN);
		}
		return _value ? "true" : "false";
	}

	public static CvtBool True  = new CvtBool(true);
	public static CvtBool False = new CvtBool(false);

	public static boolean getBooleanValue(double number) {
		if(Double.isNaN(number)) return false;
		return number == 1d;
	}

	public void readLogPropertyXML(Map c, XMLHelperReader reader) throws SAXParseException {
		_value = reader.getBoolAttribut(c, "value");
		_NaN   = false;
	}
}
