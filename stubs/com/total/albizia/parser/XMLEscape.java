// Stand-in for the BDD engine's XML escaping helper.
package com.total.albizia.parser;

public class XMLEscape {
	public static String toXML(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (char c : s.toCharArray())
			switch (c) {
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '\'': sb.append("&apos;"); break;
				case '"': sb.append("&quot;"); break;
				default: sb.append(c);
			}
		return sb.toString();
	}
}
