package Petri12;

import Cvt.Logical.LogComparator.LogComparatorCreate;
import Cvt.Logical.Logical;

import java.util.Comparator;

/**
 * comparateur de LogicalVar par defaut.
 */
public  class   QLogComparatorVar
extends  LogComparatorCreate
implements Comparator
{
   /**
    * Is equal if are the same reference.
    * else compare by protoname or default init value, init value, then name.
    */
   public int compare(Object var1, Object var2)
   {
      if(var1 == var2) return 0;
      Logical log1 = (Logical)var1;
      Logical log2 = (Logical)var2;
      Object value1 = log1.getProperty("Define");
      // Define takes precedence over Init. If both are null, the assert fires only with assertions
      // enabled; otherwise toString throws.
      if(value1 == null) value1 = log1.getProperty("Init");
      Object value2 = log2.getProperty("Define");
      if(value2 == null) value2 = log2.getProperty("Init");
      assert(value1 != null && value2 != null);
      int rslt = 0;
      String s1 = value1.toString();
      String s2 = value2.toString();
      // String forms are compared, so numbers sort as text: "10" comes before "9".
      rslt = s1.compareToIgnoreCase(s2);
      if(rslt != 0) return rslt;
      return super.compare(var1, var2); 
   }
}
