package Cvt.Logical.LogComparator;

import Cvt.Logical.BoolProperty;
import Cvt.Logical.Logical;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * logical comparator based on a Logical BoolProperty (order TRUE, FALSE, UNDEF) <br>
 * if property are identical sort is based on Logical Create date
 */
public class LogComparatorTrueFalseUndef extends LogComparatorCreate implements Comparator 
  {
  private String _prop;
  /**
   * The index in this list gives the sort rank: TRUE 0, FALSE 1, UNDEF 2.
   */
  private ArrayList list = new ArrayList();
  /**
   * builds a Logical comparator with a property
   * @param property property name used fr sort
   */
  public LogComparatorTrueFalseUndef( String property) {
            _prop = property;
            list.add( BoolProperty.TRUE);
            list.add( BoolProperty.FALSE);
            list.add( BoolProperty.UNDEF);
          }

  public int compare(Object o1, Object o2)
    {
    if (o1 == o2) return 0;
    Logical lg1 = (Logical)o1;
    Logical lg2 = (Logical)o2;

    int result = 0;
    
    // TRUE against UNDEF gives 0 - 2 = -2, so TRUE comes first. A value not in the list has index
    // -1 and so sorts before TRUE.
    int indDiff = list.indexOf(lg1.getProperty(_prop)) - list.indexOf( lg2.getProperty(_prop));
    if ((indDiff != 0)) return indDiff;
    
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
    return _prop.equals( ((LogComparatorTrueFalseUndef)o1)._prop);
    }
  }
