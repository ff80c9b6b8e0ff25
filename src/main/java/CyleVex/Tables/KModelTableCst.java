/*
 * Reuses QModelTableCst as it is, except that it reports exactly five columns.
 */
package CyleVex.Tables;

import Cvt.Appl;

import Petri12.Tables.QModelTableCst;

public class KModelTableCst extends QModelTableCst
{
	public KModelTableCst(Appl a)
  {
  	super(a);
  }
  public KModelTableCst(Appl a, int t)
  {
  	super(a, t);
  }
  public int getColumnCount()
  {
  	return 5;
  }
}
