package Cvt.Logical.LogComparator;

import Cvt.Logical.Logical;
import Cvt.Util.CvtLong;

import java.util.Comparator;

/**
 * logical comparator based on Logical Domain <br>
 * if Domain are identical sort is based on its Ceation date. 
 */
public class LogComparatorDomain extends LogComparatorCreate implements Comparator 
  {

  public int compare(Object o1, Object o2)
    {
    // Same instance is equal without reading any property.
    if (o1 == o2) return 0;
    Logical lg1 = (Logical)o1;
    Logical lg2 = (Logical)o2;

    int result = 0;
    CvtLong d1 = (CvtLong)lg1.getProperty("Domain");
    CvtLong d2 = (CvtLong)lg2.getProperty("Domain");
    // Subtracting d1 from d2 puts the larger Domain first, for example Domain 5 before Domain 3 (3
    // - 5 = -2). If either Domain is missing, the creation date decides.
    if ((d1 != null) && (d2 != null)) result = (int)(d2.Long() - d1.Long());
    if (result != 0) return result;
    
    return super.compare(o1,o2);
    }

  }
