/*
 * Defines the three numeric domains for logical values: boolean, integer and float. Each domain is
 * a lazily created singleton subclass whose value() holds its QDomain ordinal. Static switches on
 * that ordinal (0, 1 or 2) parse text, cast numbers or create zero values in the matching Cvt
 * number type. The instance methods forward their own ordinal to those switches. Any other ordinal
 * yields null.
 */
package Petri12.Doc;

import Cvt.Logical.LogDomain;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtFloat;
import Cvt.Util.CvtLong;
import Cvt.Util.CvtNumber;
import Cvt.Util.EnumWithDesc;

public abstract class QLogDomain extends LogDomain
{
	/**
	 * Declaration order fixes the ordinals 0, 1 and 2 that every switch below relies on, so
	 * reordering the constants would remap every domain.
	 */
	public static enum QDomain implements EnumWithDesc {
		BOOL("GLOBAL_BOOLEAN"), INT("GLOBAL_INTEGER"), FLOAT("GLOBAL_FLOAT");
		private String _keyDesc;
		QDomain(String keyDesc) { _keyDesc = keyDesc; }
		
		@Override
		public String getDesc() { return ResCvt.getString(_keyDesc); }
		
		@Override
		public String toString() { return getDesc(); }
		
		public EnumWithDesc[] getValues() { return values(); }
	};
	
   private static QLogDomain _bool   = null;
   private static QLogDomain _int    = null;
   private static QLogDomain _float  = null;

   public abstract CvtLong value ();
   public abstract String toString ();
   
   /**
    * Each getter builds its instance on the first call and returns that same instance afterwards.
    */
   public static QLogDomain getBool  () { if (_bool  == null) _bool  = new QLogBool  (); return _bool; }
   public static QLogDomain getInt   () { if (_int   == null) _int   = new QLogInt   (); return _int; }
   public static QLogDomain getFloat () { if (_float == null) _float = new QLogFloat (); return _float; }
   
   public static QLogDomain get (int numDom)
   {
      switch (numDom)
      {
      case 0  : return getBool ();
      case 1  : return getInt ();
      case 2  : return getFloat ();
      default : return null;
      }
   }
   /**
    * Narrows the long to int before the switch, so only the values 0 to 2 select a domain.
    */
   public static QLogDomain get (CvtLong numDom) { return get ((int)numDom.Long()); }
   


   public static CvtNumber parseValue (int numDom, String sVal) throws NumberFormatException
   {
      switch (numDom)
      {
      // Matches true or false in any letter case; any other text goes through CvtFloat parsing and
      // its Bool conversion.
      case 0  : 
    	  if(sVal.equalsIgnoreCase("true")) return new CvtBool(true);
    	  else if(sVal.equalsIgnoreCase("false")) return new CvtBool(false);
    	  else return new CvtBool(new CvtFloat(sVal).Bool());
      case 1  : 
         Double dv = new Double (sVal);
         // A whole value such as "3.0" becomes 3. A fractional one such as "2.5" is reparsed with
         // Long.parseLong, which throws NumberFormatException.
         if (dv % 1 != 0.0) return new CvtLong (Long.parseLong(sVal));
         return new CvtLong (dv.longValue ());
      case 2  : 
         double f = Double.parseDouble (sVal);
         return new CvtFloat (f);
      default : return null;
      }
   }
   public CvtNumber parseValue (String sVal) throws NumberFormatException
   {
      return parseValue ((int)value().Long(), sVal);
   }
   
   public static CvtNumber castValue (int numDom, CvtNumber nVal) throws NumberFormatException
   {
      switch (numDom)
      {
      case 0  : return new CvtBool (nVal.Bool());
      case 1  : return new CvtLong (nVal.Long());
      case 2  : return new CvtFloat (nVal.Float());
      default : return null;
      }
   }
   /**
    * Gives the zero value of the domain in its own number type, or null for an unknown ordinal.
    */
   public static CvtNumber createValue (int numDom)
   {
      switch (numDom)
      {
      case 0  : return new CvtBool (0);
      case 1  : return new CvtLong (0L);
      case 2  : return new CvtFloat (0.0);
      default : return null;
      }
   }
   public CvtNumber castValue (CvtNumber nVal) throws NumberFormatException
   {
      return castValue ((int)value().Long(), nVal);
   }
}
