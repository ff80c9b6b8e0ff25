/*
 * Integer domain whose value() holds the INT ordinal 1, matching case 1 in QLogDomain.
 */
package Petri12.Doc;

import Cvt.Util.CvtLong;

class QLogInt extends QLogDomain
{
   CvtLong _value = new CvtLong ( QLogDomain.QDomain.INT.ordinal());
   public CvtLong value() { return _value; }
   public String toString () { return "Int"; }
}
