package Cvt.Logical.LogComparator;

import Cvt.Logical.Logical;

import java.util.Comparator;

/**
 * logical comparator based on Logical Name <br>
 * if Name are identical sort is based on its Ceation date. 
 */
public class LogComparatorName extends LogComparatorCreate implements Comparator 
  {

  /**
   * Orders by "Name" ignoring case, so "abc" and "ABC" fall through to creation date. Both names
   * must be non-null, or compareToIgnoreCase throws.
   */
  public int compare(Object o1, Object o2)
    {
    if (o1 == o2) return 0;
    Logical lg1 = (Logical)o1;
    Logical lg2 = (Logical)o2;

    int result = 0;
    String m1 = ((String)lg1.getProperty("Name"));
    String m2 = ((String)lg2.getProperty("Name"));
    if ((result = m1.compareToIgnoreCase(m2)) != 0) return result;
    return super.compare(o1,o2);
    }
  }
