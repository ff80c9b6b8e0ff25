/*
 * Bundles several GrifExceptions into one; getMessage joins their messages, each followed by a
 * newline, so "a" and "b" give "a\nb\n".
 */
package Cvt;

import java.util.List;

public class GrifExceptionList extends GrifException {
    List<GrifException> _exceptions;
    public GrifExceptionList(List<GrifException> exceptions){
    	_exceptions = exceptions;
    }
    public String getMessage(){
    	StringBuffer sb = new StringBuffer();
    	for(GrifException gex : _exceptions){
    		sb.append(gex.getMessage());
    		sb.append('\n');
    	}
    	return sb.toString();
    }
}
