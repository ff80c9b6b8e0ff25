package Cvt.Logical.LogComparator;

import Cvt.Logical.Logical;
import Cvt.Util.CvtNumber;

import java.util.Comparator;

/**
 * logical comparator for node sort (sorted according ID Name) 
 * logicals are sorted according Property "$Create"
 */
public class LogComparatorNode extends LogComparatorCreate implements Comparator
  {
  /**
   * Orders by ID, then by exact, case-sensitive Name, then creation date. ID and both names must
   * be present.
   */
  public int compare(Object o1, Object o2)
    {
    if (o1 == o2) return 0;
    
    Logical lg1 = (Logical)o1;
    Logical lg2 = (Logical)o2;

    int result = 0;
    if ((result = ((CvtNumber)lg1.getProperty("ID")).compareTo(lg2.getProperty("ID"))) != 0) return result;
    String n1 = (String)lg1.getProperty("Name");
    String n2 = (String)lg2.getProperty("Name");
    
    // @todo etudier si nom non trouve et limites de comparaison des n1 et n2.length
    if ((result = n1.compareTo(n2)) != 0) return result;
    return super.compare(o1,o2);
    }
  }
