package Cvt.Logical.LogComparator;

import Cvt.Logical.Logical;

import java.util.Comparator;

/**
 * logical comparator for logicals sorted according <i>Property</i> value. <br>
 * Property must be a String. <br>
 * if Logicals are identical according this <i>Property</i>, then sort use its ceation date. 
 */
public class LogComparatorPropString extends LogComparatorCreate implements Comparator 
  {
  private String _prop="";

  /**
   * builds a Logical comparator with a property
   * @param property id
   */
  public LogComparatorPropString( String property)
    {
    _prop = property;
    }

  public int compare( Object o1, Object o2)
    {
    if (o1 == o2) return 0;
    Logical lg1 = (Logical)o1;
    Logical lg2 = (Logical)o2;

    int result = 0;
    // Any property type is accepted; values are compared through toString().
    Object m1 = lg1.getProperty( _prop);
    Object m2 = lg2.getProperty( _prop);
    
    // If either value is missing, the string comparison is skipped and creation date decides.
    if ((m1 != null) && (m2 != null)) 
    
      result = m1.toString().compareToIgnoreCase( m2.toString());
    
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
    return _prop.equals( ((LogComparatorPropString)o1)._prop);
    }
    
  }
