package Cvt.Logical.LogComparator;

import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;
import Cvt.Util.CvtComparator;

import java.util.Comparator;

/**
 * logical comparator based on a FormatLogicals property of the logical. <br>
 * a logical without this property is sorted first.
 */
public class LogComparatorPropFL extends CvtComparator implements Comparator 
  {
  private String _prop="";
  /**
   * builds a Logical comparator with a property
   * @param property logical property name
   */
  public LogComparatorPropFL(String property)
    {
    _prop = property;
    }

  public int compare( Object o1, Object o2)
    {
    if (o1 == o2) return 0;
    Logical lg1 = (Logical)o1;
    Logical lg2 = (Logical)o2;
    FormatLogicals a1 = null;
    FormatLogicals a2 = null;

    // Reads a FormatLogicals property; no creation-date tie-break is applied here.
    a1 = lg1.getFLProperty( _prop);
    a2 = lg2.getFLProperty( _prop);

    // A logical without the property sorts first. This check runs before the one on the second
    // logical.
    if ((a1 == null)) return (a2 == null) ? 0 : -1;
    if ((a2 == null)) return 1;

    return a1.compareTo(a2);
    }
  
  /**
   * Two comparators are equal when their class names match and they sort on the same property
   * name.
   */
  public boolean equals( Object o1)
    {
    if( this == o1) return true;
    if( o1 == null) return false;
    if( !getClass().getName().equals(o1.getClass().getName())) return false;
    return _prop.equals( ((LogComparatorPropFL)o1)._prop);
    }
    
  }
