/*
 * Contract for objects written to and read back from HTML text; ELEMENTS_MATCHING captures each
 * brace-enclosed element, stopping lazily at the first closing brace.
 */
package Cvt.Util;

import Cvt.Util.Exception.LogModifException;

import java.util.regex.Pattern;

public interface HTMLExportable {
    public String toHTML();
    
    public void fromHTML(String log) throws LogModifException;
    
    public final static String ELEMENT_OPEN     = "{";
    
    public final static String ELEMENT_SEP      = "; ";
    
    public final static String ELEMENT_CLOSE    = "}";
    
    public final static Pattern ELEMENTS_MATCHING = Pattern.compile("\\{(.*?)\\}");
}
