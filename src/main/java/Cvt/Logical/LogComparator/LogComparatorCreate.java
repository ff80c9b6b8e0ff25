package Cvt.Logical.LogComparator;

import Cvt.Logical.Logical;
import Cvt.Util.CvtComparator;
import Cvt.Util.CvtNumber;

/**
 * logical comparator for assoc key sort 
 * logicals are sorted according Property "$Create"
 */
public class LogComparatorCreate extends CvtComparator
  {
  /**
   * Both logicals must carry a CvtNumber "$Create"; equal creation values give 0. The other
   * comparators use this as their last tie-break.
   */
  public int compare(Object o1, Object o2)
    {
    return ((CvtNumber)((Logical)o1).getProperty("$Create")).compareTo(((Logical)o2).getProperty("$Create"));
    }
  }
