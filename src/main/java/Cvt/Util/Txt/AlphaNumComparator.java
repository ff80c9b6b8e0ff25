/*
 * Orders values by their string form. If both strings are decimal numbers (an optional minus,
 * digits, and optionally a dot with more digits), they are compared by numeric value. Otherwise
 * the original objects go to the case-sensitive or case-insensitive NameIDComparator. getInstance
 * hands out two shared instances.
 */
package Cvt.Util.Txt;

import Cvt.Util.CvtComparator;

import java.util.Iterator;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *
 * Compares numerical values by value; on non numerical tokens, delegates to NameIDComparator.
 */
@Deprecated
public class AlphaNumComparator extends CvtComparator {
	/**
	 * Digits after the dot may be absent, so "3." counts as a number and parses as 3.0.
	 */
	private static Pattern _floatPattern=Pattern.compile("(\\-)?([0-9]+)\\.([0-9]*)");
	private static Pattern _intPattern=Pattern.compile("(\\-)?([0-9]+)");
	private boolean _ignoreCase=false;
	public AlphaNumComparator(boolean ignoreCase){
		_ignoreCase=ignoreCase;
	}

	@Override
	public int compare(Object o1, Object o2) {
		String v1=String.valueOf(o1);
		String v2=String.valueOf(o2);
		// If either side is not numeric, NameIDComparator decides, e.g. "10" against "toto1".
		if (!isNum(v1)) return NameIDComparator.getInstance(_ignoreCase).compare(o1, o2);
		if (!isNum(v2)) return NameIDComparator.getInstance(_ignoreCase).compare(o1, o2);
		double d1=Double.parseDouble(v1);
		double d2=Double.parseDouble(v2);
		// Values such as "1" and "1.0" compare as 0, so a TreeSet built with this comparator keeps
		// only the first one added.
		return Double.compare(d1, d2);
	}

	private boolean isNum(String s){
		Matcher m1=_floatPattern.matcher(s);
		Matcher m2=_intPattern.matcher(s);
		return m1.matches()||m2.matches();
	}

	public static void main(String[] args){
		TreeSet<String> v=new TreeSet<String>(new AlphaNumComparator(false));
		v.add("10");
		v.add("10.8");
		v.add("10.70");
		v.add("1");
		v.add("1.9");
		v.add("3.");
		v.add("12");
		v.add("100");
		v.add("toto1");
		v.add("titi10");
		v.add("toto2");
		v.add("toto10");
		v.add("toti");
		v.add("tutu");
		v.add("toto255");
		v.add("tot1");
		Iterator<String> iter=v.iterator();
		while(iter.hasNext()){
			System.out.println(iter.next());
		}
	}
	private static AlphaNumComparator __alphaNumComparatorIgnoringCase=new AlphaNumComparator(true);
	private static AlphaNumComparator __alphaNumComparatorCaseSensitive=new AlphaNumComparator(false);
	public static AlphaNumComparator getInstance(boolean ignoreCase){
		if (ignoreCase) return __alphaNumComparatorIgnoringCase;
		else return __alphaNumComparatorCaseSensitive;
	}

}
