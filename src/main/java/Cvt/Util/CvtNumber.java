/*
 * Base type for the wrapped numbers CvtLong, CvtFloat and CvtBool. It gives them long, int, double
 * and boolean views, cloning and copying, and writing as a single XML element. Its static helpers
 * turn a string or object into a number of a requested class, accepting a comma as the decimal
 * separator, or guess the kind of number from the text.
 */
package Cvt.Util;

import java.io.IOException;

public abstract class CvtNumber implements CvtCloneable, Comparable, CloneableLogProperty {
	static final long serialVersionUID = 3870798556765123736L;

	public abstract boolean Bool();

	public abstract long Long();

	public abstract int Int();

	public abstract double Float();

	public abstract void setValue(double v);

	public abstract Object clone();

	public abstract void copy(CvtNumber o);

	public boolean isComplexProperty() {
		return false;
	}

	/**
	 * Writes one self-closing element; for example, a CvtLong named "n" holding 5 gives <logprop
	 * class="Cvt.Util.CvtLong" name="n" value="5"/>. The text is not escaped.
	 */
	public void writeLogPropertyXML(IndentWriter out, String name) throws IOException {
		out.append("<");
		out.append("logprop");
		out.append(" ");
		out.append("class");
		out.append("=\"");
		out.append(getClass().getCanonicalName());
		out.append("\" ");
		out.append("name");
		out.append("=\"");
		out.append(name);
		out.append("\" ");
		out.append("value");
		out.append("=\"");
		out.append(toString());
		out.append("\"/>\n");
	}

	/**
	 * Chooses the parser by the target class; an unmatched class throws NumberFormatException
	 * carrying the input text. Only Double, Float and CvtFloat accept a comma decimal, and
	 * CvtNumber lets the text decide its kind.
	 */
	public static Object createNumber(Object in, Class cl) throws NumberFormatException {
		if (cl == Double.class)
			return parseDouble(in.toString());
		if (cl == Float.class)
			return parseFloat(in.toString());
		if (cl == Integer.class)
			return new Integer(in.toString());
		if (cl == Long.class)
			return new Long(in.toString());
		if (cl == Boolean.class)
			return new Boolean(in.toString());
		if (cl == CvtBool.class)
			return new CvtBool(in.toString());
		if (cl == CvtLong.class)
			return new CvtLong(in.toString());
		if (cl == CvtFloat.class)
			return new CvtFloat(parseDouble(in.toString()));
		if (cl == CvtNumber.class)
			return createNumber(in.toString());
		throw new NumberFormatException(in.toString());
	}

	/**
	 * Zero or false for each supported class; CvtNumber defaults to a CvtFloat, and any other
	 * class gives null.
	 */
	public static Object createDefaultNumber(Class cl) {
		if (cl == Double.class)
			return new Double(0);
		if (cl == Float.class)
			return new Float(0);
		if (cl == Integer.class)
			return new Integer(0);
		if (cl == Long.class)
			return new Long(0);
		if (cl == Boolean.class)
			return new Boolean(false);
		if (cl == CvtBool.class)
			return new CvtBool(false);
		if (cl == CvtLong.class)
			return new CvtLong(0);
		if (cl == CvtFloat.class)
			return new CvtFloat(0);
		if (cl == CvtNumber.class)
			return new CvtFloat(0);
		return null;
	}

	public static Double parseDouble(String number) throws NumberFormatException {
		// Every comma becomes a dot, so "3,5" parses as 3.5, but "1,000.5" becomes "1.000.5" and
		// throws.
		String s = number.replace(',', '.');
		return Double.parseDouble(s);
	}

	public static Float parseFloat(String number) throws NumberFormatException {
		String s = number.replace(',', '.');
		return Float.parseFloat(s);
	}

	/**
	 * Null or blank text throws. "true" and "false" in any case give a CvtBool, whole numbers give
	 * a CvtLong, and anything else is parsed as a double. For example, "4,2" gives CvtFloat 4.2,
	 * and " 42" fails Long.parseLong because of the space but Double.parseDouble trims it, giving
	 * CvtFloat 42.0.
	 */
	public static CvtNumber createNumber(String value) throws NumberFormatException {
		if ((value == null) || (value.trim().length() == 0))
			throw new NumberFormatException();
		if (value.toLowerCase().equals("true"))
			return new CvtBool(true);
		if (value.toLowerCase().equals("false"))
			return new CvtBool(false);
		try {
			return new CvtLong(value);
		} catch (Exception e) {
			return new CvtFloat(parseDouble(value));
		}
	}

	/**
	 * Compares the double views with Double.compare, which orders NaN above every other value; any
	 * object that is not a CvtNumber sorts after this one.
	 */
	public int compareTo(Object obj) {
		if (obj instanceof CvtNumber) {
			return Double.compare(Float(), ((CvtNumber)obj).Float());
		} else
			return -1;
	}
}
