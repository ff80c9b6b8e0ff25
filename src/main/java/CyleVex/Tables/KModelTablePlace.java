/*
 * Place table that keeps QLogPlace logicals whose Private property is false and reports four
 * columns. KModelTablePlacePriv takes the private ones.
 */
package CyleVex.Tables;

import Cvt.Appl;
import Cvt.Logical.Logical;

import Petri.Tables.PModelTablePlace;

import Petri12.Doc.QLogPlace;

public class KModelTablePlace extends PModelTablePlace
{
	public KModelTablePlace(Appl a)
  {
  	super(a);
  }
	/** NB Count */
  public int getColumnCount()
  {
  	return 4;
  }
  
  protected boolean isDataForMe(Logical l)
  {
    if (l instanceof QLogPlace)
    {
    	if (!l.getBoolProperty("Private"))
    		return true;
     return false;
    }
    return false;
  }
}
