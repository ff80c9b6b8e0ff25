package Cvt.Logical.LogComparator;

import Cvt.Logical.Logical;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtNumber;

import java.util.Comparator;

/**
 * logical comparator based on a CvtNumber property of the logical. <br>
 * a missing property is compared as CvtBool.False.
 */
public class LogComparatorPropNumber extends LogComparatorCreate implements Comparator 
  {
  private String _prop="";
  /**
   * builds a Logical comparator with a property
   * @param property logical property name
   */
  public LogComparatorPropNumber(String property)
    {
    _prop = property;
    }

  public int compare( Object o1, Object o2)
    {
    if (o1 == o2) return 0;
    Logical lg1 = (Logical)o1;
    Logical lg2 = (Logical)o2;
    CvtNumber a1 = null;
    CvtNumber a2 = null;

    a1 = (CvtNumber) lg1.getProperty( _prop);
    // A missing property counts as CvtBool.False, so it is compared like any stored number.
    if( a1 == null) a1 = CvtBool.False;
    
    a2 = (CvtNumber) lg2.getProperty( _prop);
    if( a2 == null) a2 = CvtBool.False;

    // Equal numbers, or two missing properties, fall back to creation date.
    int res = a1.compareTo(a2);
    if( res != 0 ) return res;

    return super.compare(o1,o2);
    }
  
  /**
   * Equal when the class names match and the property names match.
   */
  public boolean equals( Object o1)
    {
    if( this == o1) return true;
    if( o1 == null) return false;
    if( !getClass().getName().equals(o1.getClass().getName())) return false;
    return _prop.equals( ((LogComparatorPropNumber)o1)._prop);
    }
    
  }
