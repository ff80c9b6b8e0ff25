package Cvt.Logical.LogComparator;

import Cvt.Logical.Logical;

import java.util.Comparator;

/**
 * logical comparator for logicals sorted according a Property whose type is java Number. <br>
 * Java Number are compared like <i>double</i>. <br>
 * if Logicals are identical according this <i>Property</i>, then sort use its ceation date. 
 */
public class LogComparatorPropJavaNumber extends LogComparatorCreate implements Comparator 
  {
  private String _prop="";

  /**
   * builds a Logical comparator with a property
   * @param property id
   */
  public LogComparatorPropJavaNumber(String property)
    {
    _prop = property;
    }

  public int compare(Object o1, Object o2)
    {
    if (o1 == o2) return 0;
    Logical lg1 = (Logical)o1;
    Logical lg2 = (Logical)o2;

    Number m1 = (Number)lg1.getProperty(_prop);
    Number m2 = (Number)lg2.getProperty(_prop);
    
    // These asserts run only with assertions enabled; otherwise a null property throws on
    // doubleValue.
    assert( m1 != null);
    assert( m2 != null);
    
    // Double.compare puts -0.0 before 0.0 and NaN after every other value.
    int result = Double.compare( m1.doubleValue(), m2.doubleValue());
    
    if (result != 0) return result;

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
    return _prop.equals( ((LogComparatorPropJavaNumber)o1)._prop);
    }
  }
