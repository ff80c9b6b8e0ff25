/*
 * Contract for testing an object, with a text form and usefulness flag.
 */
package Cvt.Util;

public interface Filter {
    public boolean matchFilter(Object object);
    
    public String toString();
    
    public boolean isUseFull();
}
