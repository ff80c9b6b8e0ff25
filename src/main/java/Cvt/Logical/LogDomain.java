/*
 * Abstract domain entry: each subclass supplies a CvtLong value and its text form.
 */
package Cvt.Logical;

import Cvt.Util.CvtLong;

public abstract class LogDomain {
    
    
    abstract public CvtLong value ();
    
    abstract public String toString ();
}
