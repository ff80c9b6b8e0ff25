/*
 * Wraps a long as a CvtNumber, with a flag that marks the value as NaN. Accessors read a NaN as 0
 * for long, int and comparison, as false for Bool, and as Double.NaN for Float. Static helpers
 * convert between hex strings and byte arrays.
 */
package Cvt.Util;

import Cvt.Import.XMLHelperReader;

import java.util.Map;

import org.xml.sax.SAXParseException;

public class CvtLong extends CvtNumber {
	long _value;
	
	boolean _NaN;

	public CvtLong() {
		this(0);
	}

	public CvtLong(long value) {
		this._value = value;
		this._NaN = false;
	}

	public CvtLong(String valueL) throws NumberFormatException {
		this(Long.parseLong(valueL));
	}

	public CvtLong(Object obj) throws NumberFormatException {
		this(obj.toString());
	}

	@Override
	public Object clone() {
		CvtLong c = new CvtLong(_value);
		c._NaN = _NaN;
		return c;
	}

	
	@Override
	public void copy(CvtNumber o) {
		// The NaN flag comes from the source's double view, and the value from its long view.
		this._NaN = Double.isNaN(o.Float());
		this._value = o.Long();
	}

	/**
	 * Returns null when the length is odd; "0aff" gives {0x0A, (byte)0xFF}. A non-hex pair throws
	 * NumberFormatException.
	 */
	public static byte[] toByte(String hexString) {
		if (hexString.length() % 2 != 0)
			return null;
		byte[] res = new byte[hexString.length() / 2];
		for (int i = 0; i < hexString.length() / 2; i++)
			res[i] = (byte) Integer.parseInt(hexString.substring(i * 2, (i * 2) + 2), 16);
		return res;
	}

	public static String fromByte(byte[] bytes) {
		StringBuffer sb = new StringBuffer(bytes.length * 2);
		String sTemp;
		for (int i = 0; i < bytes.length; i++) {
			// A negative byte is sign-extended, so -1 gives "ffffffff" and only the last two
			// digits are kept. A one-digit result gets a leading zero, as 10 becomes "0a", and the
			// output is lower-case.
			sTemp = Integer.toHexString(bytes[i]);
			if (sTemp.length() > 2) {
				sb.append(sTemp.substring(sTemp.length() - 2));
			} else {
				if (sTemp.length() == 1)
					sb.append("0");
				sb.append(sTemp);
			}
		}
		return sb.toString();
	}

	@Override
	public int hashCode() {
		// A NaN number hashes to the same constant whatever value it holds; otherwise the long is
		// cut to its low 32 bits.
		return (int) (_NaN ? Double.doubleToLongBits(Double.NaN) : _value);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final CvtLong v = (CvtLong) obj;
		// Two NaN numbers are equal whatever their stored values; a NaN and a non-NaN number never
		// are.
		if(_NaN && v._NaN == _NaN)
			return true;
		if(v._NaN != _NaN)
			return false;
		if (v._value != _value) {
			return false;
		}
		return true;
	}

	@Override
	public int compareTo(Object obj) {
		if (getClass() != obj.getClass()) {
			return super.compareTo(obj);
		}
		CvtLong v = (CvtLong) obj;
		// A NaN number is ordered as 0, so it compares equal to a real 0 even though equals says
		// they differ.
		long v1 = _NaN ? 0 : _value;
		long v2 = v._NaN ? 0 : v._value; 
		return (v1 < v2) ? -1 : ((v1 == v2) ? 0 : 1);
	}

	@Override
	public boolean Bool() {
		if (_NaN)
			return false;
		return _value != 0;
	}

	@Override
	public long Long() {
		if (_NaN)
			return 0;
		return _value;
	}

	@Override
	public int Int() {
		if (_NaN)
			return 0;
		return (int)_value;
	}

	@Override
	public double Float() {
		if (_NaN)
			return java.lang.Double.NaN;
		return (double) _value;
	}

	public void setValue(long value) {
		this._value = value;
		this._NaN = false;
	}
	
	@Override
	public void setValue(double d) {
		this._NaN = Double.isNaN(d);
		// Truncates toward zero, so 2.9 stores 2; NaN sets the flag, and the cast stores 0.
		this._value = (long) d;
	}

	public String toString() {
		if (_NaN)
			return java.lang.Double.toString(java.lang.Double.NaN);
		return java.lang.Long.toString(_value);
	}

	public void readLogPropertyXML(Map attrs, XMLHelperReader xml) throws SAXParseException {
		// Reads the "value" attribute as a long into the value.
		_value = xml.getLongAttribut(attrs, "value");
	}
}
