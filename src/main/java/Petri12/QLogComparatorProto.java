package Petri12;

import Cvt.Logical.LogComparator.LogComparatorCreate;
import Cvt.Logical.Logical;

import java.util.Comparator;

/**
 * comparateur de Logical par defaut.
 */
public  class   QLogComparatorProto
extends  LogComparatorCreate
implements Comparator
{
   /**
    * Is equal if are the same reference.
    * else compare by protoname, init then name.
    */
   public int compare(Object var1, Object var2)
   {
      // The same reference is equal without reading any property.
      if(var1 == var2) return 0;
      Logical log1 = (Logical)var1;
      Logical log2 = (Logical)var2;
      int rslt = 0;
      String s1 = log1.getProtoInitOrDefine();
      String s2 = log2.getProtoInitOrDefine();
      // The proto/init text is compared case-insensitively and must be non-null on both sides.
      // Ties fall back to the parent comparator.
      rslt = s1.compareToIgnoreCase(s2);
      if(rslt != 0) return rslt;
      return super.compare(var1, var2); 
   }

}
