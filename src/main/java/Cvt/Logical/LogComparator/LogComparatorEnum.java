package Cvt.Logical.LogComparator;

import Cvt.Logical.Logical;

import java.util.Comparator;

/**
 * logical comparator based on a Logical Enum Property <br>
 * if property are identical sort is based on Logical Create date
 */
public class LogComparatorEnum extends LogComparatorCreate implements Comparator 
  {
  private String _property;
  /**
   * builds a Logical comparator with a property
   * @param property property name used fr sort
   */
  public LogComparatorEnum(String property) { _property = property;}

  /**
   * Order follows the enum's declaration order. If either logical lacks the property, the creation
   * date decides.
   */
  public int compare(Object o1, Object o2)
    {
    if (o1 == o2) return 0;
    Logical lg1 = (Logical)o1;
    Logical lg2 = (Logical)o2;

    int result = 0;
    // The property value must be an Enum, or the cast throws.
    Enum m1 = (Enum)lg1.getProperty(_property);
    Enum m2 = (Enum)lg2.getProperty(_property);
    // Both values are expected to come from the same enum type for compareTo to apply.
    if ((m1 != null) && (m2 != null)) result = m1.compareTo(m2);
    if (result != 0) return result;
    
    return super.compare(o1,o2);
    }
  }
