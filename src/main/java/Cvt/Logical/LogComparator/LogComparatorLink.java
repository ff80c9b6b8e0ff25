package Cvt.Logical.LogComparator;

import Cvt.Logical.LogLink;
import Cvt.Util.CvtNumber;

import java.util.Comparator;

/**
 * logical comparator based on LogLink <br>
 * LogLink are compared according source ID and destination ID <br>
 * if identical sort is based on its Ceation date. 
 */
public class LogComparatorLink extends LogComparatorCreate implements Comparator 
  {

  /**
   * Orders by source ID, then destination ID, then creation date. Both ends of each link must have
   * an "ID".
   */
  public int compare(Object o1, Object o2)
    {
    if (o1 == o2) return 0;

    LogLink lgl1 = (LogLink)o1;
    LogLink lgl2 = (LogLink)o2;
    int result = 0;
    if ((result = ((CvtNumber)lgl1.getSrc().getProperty("ID")).compareTo(lgl2.getSrc().getProperty("ID"))) != 0) return result;
    if ((result = ((CvtNumber)lgl1.getDest().getProperty("ID")).compareTo(lgl2.getDest().getProperty("ID"))) != 0) return result;
    
    return super.compare(o1,o2);
    }
  }
