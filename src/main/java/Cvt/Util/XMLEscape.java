package Cvt.Util;

/**
 * Converts between plain text and XML-escaped text.
 */
public class XMLEscape {
	
    /**
     * convertion xml relative to default properties for SAXParser?
     * in : string in plain ASCII
     * out : xml string
     */
    public static String toXML(String s) {
	    return toXML(s, false);
    }
	
    /**
     * convertion xml relative to default properties for SAXParser?
     * in : string in plain ASCII
     * out : xml string
     * @param s string to convert
     * @param escapeSeq true if use escape sequance for special character as '\t', '\n', '\\' to indicate pressing directly key : <tab>, <enter>, '\'
     * (for example, for generating Variable Browser file)
     * @return xml string
     */
    public static String toXML(String s, boolean escapeSeq) {
        // s must not be null. Escapes the five XML special characters, ':' and U+221E, e.g.
        // "a<b:c" becomes "a&lt;b&#x003A;c".
        StringBuffer str = new StringBuffer("");
        boolean space = false;

        char c;
        for (int i = 0; i < s.length(); i++) {
            c = s.charAt(i);
            switch (c) {
                case '<':
                    str.append("&lt;");
                    break;

                case '>':
                    str.append("&gt;");
                    break;

                case '&':
                    str.append("&amp;");
                    break;

                case '\"':
                    str.append("&quot;");
                    break;

                case '\'':
                    str.append("&apos;");
                    break;

                case '\\':
                    str.append(escapeSeq ? "\\\\" : "\\");
                    break;
                    
                case '\t':
                    str.append(escapeSeq ? "\\t" : "\t");
                    break;
                
                case '\n':
                    str.append(escapeSeq ? "\\n" : "\n");
                    break;
                    
                case ':':
                    str.append("&#x003A;");
                    break;

                // Written as a numeric character reference instead of the raw character.
                case 0x221e:
                	str.append("&#x221E;");
                    break;
                
                default:
                    str.append(c);
                    break;
            }
        }

        return new String(str.toString());
    }
	
    /**
     * removes all tabs, then (if escapeSeq) decodes escape sequences
     * @param escapeSeq true if use escape sequance for special character as '\t', '\n', '\\' to indicate pressing directly key : <tab>, <enter>, '\'
     * (for example, for generating Variable Browser file)
     */
    public static String fromXML(String s, boolean escapeSeq) {
        // A null input gives "". Entities are not decoded here, only escape sequences.
        if (s == null)
            return new String("");

        String _s = s;

        StringBuffer buf = new StringBuffer(_s);
        int index = 0;

        // first we remove all \t
        index = 0;
        // Raw tabs are dropped first, so the only tabs in the result come from "\t" sequences. For
        // example "a<TAB>b\t" becomes "ab<TAB>".
        while ((index = buf.indexOf("\t")) != -1)
        {
			buf.replace(index,index+1,"");
        }
        
        if (escapeSeq) {
            index = 0;
            while ((index = buf.indexOf("\\", index)) != -1) {
            	
            	switch (index + 1 < buf.length() ? buf.charAt(index+1) : '\0') {
                   case '\\':
                    	buf.replace(index, index+2,"\\");
                   		break;
                   case 'n':
                    	buf.replace(index, index+2,"\n");
                   		break;
                   case 't':
                    	buf.replace(index, index+2,"\t");
                   		break;
                   case 'u':
                    	if (index + 6 <= buf.length()) {
                    		try {
                    			char c = (char)Long.parseLong(buf.substring(index+2, index+6), 16);
                    			buf.replace(index, index+6,new Character(c).toString());
                    		} catch (NumberFormatException e) {
                    			// not a valid sequence: keep the backslash
                    		}
                    	}
                      	break;
                    default:
                    	// unknown sequence: keep the backslash
                    	break;
               	} // switch (*index)

               	// Steps past the decoded character, so a decoded backslash does not start a new
               	// sequence: "\\n" yields backslash-n, not a newline.
               	index++;
            }
        }
 
        return buf.toString();
    }
	
    /**
     * convertion xml to ASCII
     * in : xml string
     * out : string in plain ASCII
     */
    public static String fromXML(String s) {
        // A null input gives "". Decodes the entities listed below and drops every tab. Other
        // numeric references stay as they are.
        if (s == null)
            return new String("");

        String _s = s;

        StringBuffer buf = new StringBuffer(_s);
        int index = 0;

        // first we replace all '&lt;' by '<' .
        index = 0;
        while ((index = buf.indexOf("&lt;")) != -1) {
            buf.replace(index, index + 4, "<");
        }

        // then we replace all '&gt;' by '>' .
        index = 0;
        while ((index = buf.indexOf("&gt;")) != -1) {
            buf.replace(index, index + 4, ">");
        }

        // then we replace all '&apos;' by ''' .
        index = 0;
        while ((index = buf.indexOf("&apos;")) != -1) {
            buf.replace(index, index + 6, "\'");
        }

        // then we replace all '&quot;' by '"' .
        index = 0;
        while ((index = buf.indexOf("&quot;")) != -1) {
            buf.replace(index, index + 6, "\"");
        }
        
        // then we replace all '&#x003A;' by ':' .
        index = 0;
        while ((index = buf.indexOf("&#x003A;")) != -1) {
            buf.replace(index, index + 8, ":");
        }

        // then we replace all '&amp;' by '&' last, each only once.
        index = 0;
        while ((index = buf.indexOf("&amp;", index)) != -1) {
            buf.replace(index, index + 5, "&");
            index++;
        }

        // and finally we remove all \t
        index = 0;
        while ((index = buf.indexOf("\t")) != -1)
        {
			buf.replace(index,index+1,"");
        }
        
        return buf.toString();
    }


    public static void main(String[] args) {
    	    	
    	    	/* 	test */
       	System.out.println(fromXML("coucou\\tcoucou\n"));
    	System.out.println(fromXML(null));
    	System.out.println(fromXML("\ntest"));
    }
}
