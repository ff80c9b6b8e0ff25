package Cvt.Util.Txt;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *
 * Utils for Regular Expression Pattern
 */
public class RegExpUtils {

	/**
	 * Backslash-escapes metacharacters, e.g. "a.b" becomes "a\.b". Used in replacements, it makes
	 * "$" and "\" literal.
	 */
	public static String toRegExpString(String value){
		StringBuffer sb=new StringBuffer(2*value.length());
		String specialChars=".*?()[]{}\\^$|+&";
		char c;
		for(int i=0;i<value.length();i++){
			c=value.charAt(i);
			if (specialChars.indexOf(c)!=-1) sb.append('\\');
			sb.append(c);
		}
		return sb.toString();
	}

	/**
	 *
	 * @return the regexp and the replacement adding the string at start of input
	 */
	public static String[] getPrefixRegExp(String prefix){
		// "^" matches only at input start, so the prefix is added once. This includes an empty
		// input.
		String regExp="(^.*)";
		String replacement=RegExpUtils.toRegExpString(prefix)+"$1";
		return new String[]{regExp,replacement};
	}

	/**
	 *
	 * @return the regexp and the replacement adding the string at end of input
	 */
	public static String[] getSuffixRegExp(String suffix){
		// "." stops at a line terminator, so on multi-line input the suffix lands before the first
		// one.
		String regExp="(^.*)";
		String replacement="$1"+RegExpUtils.toRegExpString(suffix);
		return new String[]{regExp,replacement};
	}

	public static void main(String[] args){
		String r[];
		String s="pre";
		r=getSuffixRegExp(s);
		Pattern p=Pattern.compile(r[0]);
		String val = "to.$f"+"to";
		Matcher m=p.matcher(val);
		System.out.println(m.replaceAll(r[1]));
	}

}
