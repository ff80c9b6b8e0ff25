package Cvt.Logical.LogComparator;

import Cvt.Logical.Logical;
import Cvt.Util.CvtNumber;

import java.util.Comparator;

/**
 * logical comparator based on Logical ID <br>
 * if IDs are identical sort is based on its Ceation date. 
 */
public class LogComparatorID extends LogComparatorCreate implements Comparator 
  {
  
  /**
   * Orders by the CvtNumber "ID" and then by creation date. Both logicals must carry an ID.
   */
  public int compare(Object o1, Object o2)
    {
    if (o1 == o2) return 0;

    Logical lg1 = (Logical)o1;
    Logical lg2 = (Logical)o2;
    int result = 0;
    // compare les ID
    if (((result = ((CvtNumber)lg1.getProperty("ID")).compareTo(lg2.getProperty("ID"))) != 0)) return result;
    
    return super.compare(o1,o2);
    }

  }
