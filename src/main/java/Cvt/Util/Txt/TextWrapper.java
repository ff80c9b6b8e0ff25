/*
 * Formats text for display. It offers greedy word wrapping that inserts a separator, HTML wrapping
 * in which "<" is escaped and newlines become <br>, the reverse stripping, and shortening a string
 * to its head and/or tail around a filler.
 */
package Cvt.Util.Txt;

import java.util.StringTokenizer;

public class TextWrapper {

	/**
	 * Wraps the text, inserting splitStr when a line exceeds maxSize.
	 */
	public static String wrap(String t,int maxSize,String splitStr){
		StringBuffer sb=new StringBuffer(t.length());
		// Existing separators split the text into segments that are wrapped one by one, so
		// existing breaks are kept and the line length restarts after each break.
		if (t.contains(splitStr)){
			String wrappedSegment;
			int pos1,pos2;
			pos1=-1;
			while((pos2=t.indexOf(splitStr))!=-1){
				wrappedSegment=wrap(t.substring(0, pos2), maxSize, splitStr);
				sb.append(wrappedSegment);
				if (!wrappedSegment.endsWith(splitStr))sb.append(splitStr);
				t=t.substring(pos2+splitStr.length(),t.length());
			}
			sb.append(wrap(t, maxSize, splitStr));
			return sb.toString();
		}else{
			// The delimiters (tab, space, hyphen, comma) are returned as tokens, so they stay in
			// the output; a break can fall before a space, leaving that space at the start of the
			// new line.
			StringTokenizer st=new StringTokenizer(t,"\t -,",true);// keep delim
			StringBuffer currentLine=new StringBuffer(32);
			String next;
			while(st.hasMoreTokens()){
				next=st.nextToken();
				// Greedy fill: with maxSize 10, "hello world foo" gives "hello " + split + "world
				// foo". A token longer than maxSize sits alone on its line and is not split.
				if (currentLine.length()+ next.length()>maxSize){
					// An empty current line is not flushed, so an oversized first token does not
					// produce an empty line.
					if (currentLine.length()>0){ // to avoid recursion
						sb.append(currentLine);
						sb.append(splitStr);
					}
					currentLine=new StringBuffer(32);
				}
				currentLine.append(next);
			}
			sb.append(currentLine);
			return sb.toString();
		}
	}


	/**
	 * Warp to standard html, when sentence length is too long
	 */
	public static String wrapToHtml(String t,int maxSize){
		String begin="<html>";
		String end="</html>";
		// Text that already starts with "<html>" is returned unchanged.
		if (t.startsWith(begin)) return t;
		StringBuffer sb=new StringBuffer(t.length());
		sb.append(begin);
		String refLine=t;
		// "<" is escaped before newlines become <br>, so the inserted tags are not escaped; wrap
		// then treats each <br> as an existing break.
		refLine=refLine.replace("<", "&lt;");
		refLine=refLine.replace("\n", "<br>");
		refLine=wrap(refLine,maxSize,"<br>");
		sb.append(refLine);
		sb.append(end);
		return sb.toString();
	}

	/**
	 * uses 80 cars
	 */
	public static String wrapToHtml(String t){
		return wrapToHtml(t,80);
	}

	public static String toHtml(String t){
		String begin="<html>";
		String end="</html>";
		StringBuffer sb=new StringBuffer(t.length()+14);
		sb.append(begin);
		t=t.replace("<", "&lt;");
		t=t.replace("\n", "<br>");
		sb.append(t);
		sb.append(end);
		return sb.toString();
	}

	/**
	 * Removes html tags and unescapes &lt;
	 */
	public static String unHtml(String t){
		if (t==null) return null;
		// Tags are stripped before "&lt;" is unescaped, so restored "<" characters survive.
		t=t.replaceAll("<[^<]*>", "");
		t=t.replace("&lt;", "<");
		return t;
	}

	/**
	 * Removes <html> and </html> tags.
	 */
	public static String removeHtmlHeaderFooter(String t){
		if (t==null) return null;
		t=t.replace("<html>", "");
		t=t.replace("</html>", "");
		return t;
	}

	public static String wrap(String s,int begin,int end,String inbetween){
		// begin and end count the characters kept from the start and from the end.
		if (begin<=0 && end<=0) return "";
		int l=s.length();
		// If the kept parts would cover the whole string, it is returned as is; e.g. "abcdef" with
		// 2, 2 and "..." gives "ab...ef", but with 3 and 3 it is returned unchanged.
		if (begin>=l || end>=l || begin+end>=l) return s;
		if (begin>0 && end>0){
			StringBuffer sb=new StringBuffer();
			sb.append(s.substring(0, begin));
			sb.append(inbetween);
			sb.append(s.substring(l-end, l));
			return sb.toString();
		}else
		if (begin>0){
			StringBuffer sb=new StringBuffer();
			sb.append(s.substring(0, begin));
			sb.append(inbetween);
			return sb.toString();
		}else{ // end>0
			StringBuffer sb=new StringBuffer();
			sb.append(inbetween);
			sb.append(s.substring(l-end, l));
			return sb.toString();
		}
	}
}
