/*
 * Removes C-style block comments from a string; main prints a set of sample cases.
 */
package Cvt.Util.Txt;

abstract public class TextCleaner {
	public static String removeComment1(String t){
		int i1,i2;
		StringBuffer b;
		if (!(t.contains("/*"))) return t;
		while(t.contains("/*")){
			i1=t.indexOf("/*");
			i2=t.indexOf("*/", i1+2);
			// An opening marker with no close is left in place, together with everything after it.
			if (i2==-1) break; // No end found, stop iter
			b=new StringBuffer(t.substring(0, i1));
			b.append(t.substring(i2+2));
			t=b.toString();
		}
		return t;
	}

	public static void main(String[] args){
		String s="bientot un cmt/* le joliecmt*/ fini";
		String s2="bientot un cmt/**/ fini";
		String s3="bientot un cmt/* le joliecmt*/ fini. bientot le2 /*ddd*/ fini";
		String s4="bientot un cmt/* le joliecmt*/ fini. bientot le2 /**/ fini";
		String s5="/*le joliecmt*/ fini. bientot le2 /*ddd*/ fini";
		String s6="bientot un cmt/* le joliecmt*/ fini. bientot le2 /**/";
		System.out.println(removeComment1(s));
		System.out.println(removeComment1(s2));
		System.out.println(removeComment1(s3));
		System.out.println(removeComment1(s4));
		System.out.println(removeComment1(s5));
		System.out.println(removeComment1(s6));
	}
}
