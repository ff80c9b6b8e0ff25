/*
 * Block table for the BLOCSNORMALBIBLIO type that keeps only logicals whose class is exactly
 * KLogBlocRef, leaving out subclass instances.
 */
package CyleVex.Tables;

import CyleVex.Doc.KLogBlocRef;

import Cvt.Appl;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;

public class KModelTableBlocNormal extends KModelTableBloc
{
	public KModelTableBlocNormal(Appl a)
  {
  	super(a, DataTypes.BLOCSNORMALBIBLIO);
  }
  protected boolean isDataForMe(Logical l)
  {
    if (l.getClass() == KLogBlocRef.class)
      return true;
    return false;
  }  
}
