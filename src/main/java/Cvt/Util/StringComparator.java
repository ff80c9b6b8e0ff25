/*
 * Orders any objects by their toString text, optionally ignoring case by lowercasing both sides.
 * Null sorts before everything else, and two nulls are equal. Equality and the hash code depend
 * only on the case flag.
 */
package Cvt.Util;

import java.util.Comparator;

public class StringComparator implements Comparator
{
    private boolean _caseSensitiv = true;
    
    public StringComparator()
    {
        this(true);
    }
    
    public StringComparator(boolean caseSensitiv)
    {
        _caseSensitiv = caseSensitiv;
    }

    public int compare(Object o1, Object o2)
    {
        // For example, compare(null, "a") gives -1. Case-sensitive "B" against "a" is negative,
        // since uppercase code points are lower, while case-insensitive compares "b" with "a" and
        // is positive.
        if (o1 == null && o2 == null) return 0;
        if (o1 == null) return -1;
        if (o2 == null) return 1;
        if (_caseSensitiv)
            return o1.toString().compareTo(o2.toString());
        else
            return o1.toString().toLowerCase().compareTo(o2.toString().toLowerCase());
            
    }

    /**
     * Two comparators are equal when they share the same case sensitivity.
     */
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (!(obj instanceof StringComparator))
            return false;
        return _caseSensitiv == ((StringComparator) obj)._caseSensitiv;
    }

    public int hashCode()
    {
        return _caseSensitiv ? 1 : 0;
    }
}
