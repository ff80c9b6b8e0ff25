/*
 * Block table for the type KBlocManager gives KLogBlocRefSuper, keeping only logicals whose class
 * is exactly KLogBlocRefSuper and leaving out subclass instances.
 */
package CyleVex.Tables;

import CyleVex.Doc.KBlocManager;
import CyleVex.Doc.KLogBlocRefSuper;

import Cvt.Appl;
import Cvt.Logical.Logical;

public class KModelTableBlocSuper extends KModelTableBloc
{
	public KModelTableBlocSuper(Appl a)
  {
  	super(a, KBlocManager.getSpecifType(KLogBlocRefSuper.class));
  }
  protected boolean isDataForMe(Logical l)
  {
    if (l.getClass() == KLogBlocRefSuper.class)
      return true;
    return false;
  }
}
