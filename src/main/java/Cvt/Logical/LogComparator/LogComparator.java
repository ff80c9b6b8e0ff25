package Cvt.Logical.LogComparator;

import java.util.Comparator;

/**
 * logical comparator for assoc key sort 
 * logicals are sorted according Property "$Create"
 */
public class LogComparator extends LogComparatorCreate implements Comparator
  {
  /**
   * Exposes the creation-date order of LogComparatorCreate through java.util.Comparator.
   */
  public int compare(Object o1, Object o2) { return super.compare(o1,o2);}
  }
