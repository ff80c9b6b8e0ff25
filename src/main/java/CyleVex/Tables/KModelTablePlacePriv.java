/*
 * Read-only table of QLogPlace logicals whose Private property is true, the complement of
 * KModelTablePlace's filter. It reports four columns, and every path that could edit a cell
 * returns false or null.
 */
package CyleVex.Tables;

import Cvt.Appl;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Util.Exception.LogModifException;

import Petri.Tables.PModelTablePlace;

import Petri12.Doc.QLogPlace;

import javax.swing.table.TableCellEditor;

public class KModelTablePlacePriv extends PModelTablePlace
{
	public KModelTablePlacePriv(Appl a)
  {
  	super(a);
  	// Assigned after super() so it replaces the type the parent constructor set.
  	_type = DataTypes.PLACESPRIV;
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
    	if (l.getBoolProperty("Private"))
    		return true;
     return false;
    }
    return false;
  }
  
  /**
   * With no editable cell, no editor and no command, this model offers no way to change a private
   * place.
   */
  public boolean isCellEditable(int rowIdx, int colIdx)  {  	return false;  }
	public TableCellEditor getColumnCellEditor(int colIdx)	{	return null;	}
	public CmdLogModifier getModificationCommand(Object val, Logical l, int colIdx) throws LogModifException { return null; }

}
