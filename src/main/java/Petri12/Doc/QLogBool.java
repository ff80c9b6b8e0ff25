/*
 * Boolean domain whose value() holds the BOOL ordinal 0, matching case 0 in QLogDomain.
 */
package Petri12.Doc;

import Cvt.Util.CvtLong;

class QLogBool extends QLogDomain
{
   CvtLong _value = new CvtLong ( QDomain.BOOL.ordinal());
   public CvtLong value() { return _value; }
   public String toString () { return "Bool"; } 
}
