/*
 * Float domain whose value() holds the FLOAT ordinal 2, matching case 2 in QLogDomain.
 */
package Petri12.Doc;

import Cvt.Util.CvtLong;

class QLogFloat extends QLogDomain
{
   CvtLong _value = new CvtLong ( QLogDomain.QDomain.FLOAT.ordinal());
   public CvtLong value() { return _value; }
   public String toString () { return "Float"; }
}
