/*
 * Combines child filters into one test joined by AND, OR or NOT, and prints the combination as a
 * bracketed expression. Since Filters is itself a FilterComposite, groups nest into trees
 * evaluated recursively.
 */
package Cvt.Util;

import java.util.ArrayList;
import java.util.Iterator;

public class Filters implements FilterComposite {
    public static final int FILTER_AND = 0;

    public static final int FILTER_OR  = 1;

    public static final int FILTER_NOT = 2;

    protected ArrayList<FilterComposite> _filters;

    /**
     * One of the FILTER_ constants; defaults to AND.
     */
    protected int association = FILTER_AND;

    public Filters() {
        _filters = new ArrayList<FilterComposite>();
    }

    @Override
    public boolean matchFilter(Object object) {
        // && and || short-circuit, so once the result is settled later children are not called. An
        // empty list matches under AND and fails under OR.
        if (association == FILTER_AND) {
            boolean result = true;
            int ii = 0;
            for (; (ii < _filters.size()) ; ii++) {
                result = result && _filters.get(ii).matchFilter(object);
            }
            return(result);  
        }
        else if (association == FILTER_OR) {
            boolean result = false;
            int ii = 0;
            for (; (ii < _filters.size()) ; ii++) {
                result = result || _filters.get(ii).matchFilter(object);
            }
            return(result);  
        }
        else if (association == FILTER_NOT) {
        	// Negates the first child only; the assert checks for exactly one child only when
        	// assertions are enabled.
        	assert (_filters.size() == 1);
            return(!_filters.get(0).matchFilter(object));              
        }
        // Any other association value matches every object.
        return(true);
    }

    public void addFilter(FilterComposite filter) {
        _filters.add(filter);
    }

    public void removeFilter(FilterComposite filter) {
        _filters.remove(filter);
    }

    public int getAssociation() {
        return association;
    }

    public void setAssociation(int association) {
        this.association = association;
    }

    /**
     * One child prints bare; several print as "(a && b)"; an empty list prints "()".
     */
    public String toString() {
        if (_filters.size() == 1) {
            return(_filters.get(0).toString());
        }

        StringBuffer buffer = new StringBuffer();
        buffer.append("(");
        for(int ii=0; (ii < _filters.size()) ; ii++) {
            buffer.append(_filters.get(ii).toString());
            if (ii < (_filters.size()-1)) {
                switch(association) {
                    case FILTER_AND: buffer.append(" && "); break;
                    case FILTER_OR: buffer.append(" || "); break;
                    case FILTER_NOT: buffer.append(" ! "); break;
                }
            }
        }
        buffer.append(")");
        return(buffer.toString());    
    }

    public Iterator iterator() {
        return(_filters.iterator());
    }
    
	@Override
	public boolean isUseFull() {
		return _filters.size() > 0;
	}
}
