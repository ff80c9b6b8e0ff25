/*
 * Table model for block logicals with three columns: numeric ID, exported name and the AutoName
 * flag. Cells are read straight from each row's logical. Edits are not applied here; base-class
 * helpers turn them into command objects. Subclasses add their own columns from index 3 and send
 * indices 0 to 2 back through these methods via super.
 */
package CyleVex.Tables;

import TalveVel.Res.ResTalveVel;

import CyleVex.Doc.KBlocManager;
import CyleVex.Doc.KLogBlocRef;

import Cvt.Appl;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Tables.BooleanRenderer;
import Cvt.Tables.ModelTableLog;
import Cvt.Util.CvtLong;
import Cvt.Util.Exception.LogModifException;
import Cvt.Util.Swing.table.CvtTableCellRendererDisableable;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class KModelTableBloc extends ModelTableLog
{
	// valeur des index de colonnes
	protected static final int IDX_ID = 0;
	protected static final int IDX_NAME = 1;
	/**
	 * Last base column. Subclasses number their extra columns from 3, so these three values must
	 * stay 0, 1 and 2.
	 */
	protected static final int IDX_AUTONAME = 2;

	public KModelTableBloc(Appl a)
  {
  	super(a, DataTypes.BLOCS);
  }
  public KModelTableBloc(Appl a, int t)
  {
  	super(a, t);
  }
  // renvoie le document associé
  public KBlocManager getDataManager()
  {
  	// Throws ClassCastException if the manager from the base class is not a KBlocManager.
  	return (KBlocManager)super.getDataManager();
  }

 /**
		* get rendered associé
		*/
	public TableCellRenderer getColumnCellRenderer(int idx)
	{
		// The renderer follows the column class, which subclasses override, so their Boolean
		// columns also get a BooleanRenderer. A new renderer is built on every call.
		Class c = getColumnClass(idx);
		if (c.equals(Boolean.class))
		{
			return new BooleanRenderer();
		}
		else
		{
			return new CvtTableCellRendererDisableable();
		}
	}

  /**
   * instanceof also accepts subclass instances, unlike the exact-class test in
   * KModelTableBlocNormal.
   */
  protected boolean isDataForMe(Logical l)
  {
  	// un model de KTableBloc ne contient que des blocs
    if (l instanceof KLogBlocRef)
      return true;
    return false;
  }

	/**
	 * Sort by the name column, index 1, by default.
	 */
	public int getDefaultColSorted() { return 1; }

  public int getColumnCount()
  {
  	// Must equal IDX_AUTONAME + 1, because subclasses add their own column counts to this value.
  	return 3;
  }
  public Class getColumnClass(int col)
  {
    switch (col)
    {
			case IDX_ID :
				return CvtLong.class;
      case IDX_NAME:
        return String.class;
      case IDX_AUTONAME:
      	return Boolean.class;
      default:
  			return Object.class;
    }
  }

  public String getColumnName(int col)
  {
    switch (col)
    {
			case IDX_ID :
				return ResTalveVel.getString("GLOBAL_BLOC_ID");
      case IDX_NAME :
        return ResCvt.getString("GLOBAL_NAME");
      case IDX_AUTONAME:
      	return ResCvt.getString("GLOBAL_AUTOMATIC");
      default :
        return "err";
    }
  }

	public TableCellEditor getColumnCellEditor(int col) { return null; }

  public boolean isCellEditable(int rowIdx, int colIdx)
  {
  	// seul les 3 premieres colonnes sont editables
  	if ((colIdx >= 0) && (colIdx <= IDX_AUTONAME))
  		return true;
  	return false;
  }

  public Object getValueAt(int rowIdx, int colIdx)
  {
  	Logical l = getLogical(rowIdx);
		switch (colIdx)
		{
			case IDX_ID :
	  		return l.getProperty("ID");
			case IDX_NAME :
	  		return l.getExport();
			case IDX_AUTONAME:
				return l.getBoolProperty("AutoName");
			default :
				return "err";
		}
  }

  /**
  	* Renvoie la commande ayant permi la modification de la cellule
  	* @param val : nouvelle valeur de la cellule à modifier
  	* @param l : logique concerné
  	* @param colIdx : l'indice de l'attribut que l'on desire modifier
  	*/
  public CmdLogModifier getModificationCommand(Object val,Logical l,int colIdx) throws LogModifException
  {
  	// ID, name and auto-name all pass DataTypes.BLOCS and the same {BLOCS, CONNECTORS} array to
  	// their helpers. An unknown column yields null, not a command.
  	switch (colIdx)
  	{
			case IDX_ID :
				return getNodeIDModificationCommand(val, l, DataTypes.BLOCS, new int[]{DataTypes.BLOCS,DataTypes.CONNECTORS});
  		case IDX_NAME :
    		return getNodeNameModificationCommand(val, l, DataTypes.BLOCS, new int[]{DataTypes.BLOCS,DataTypes.CONNECTORS});
			case IDX_AUTONAME:
			{
      		return getNodeAutoNameModificationCommand(val, l, DataTypes.BLOCS, new int[]{DataTypes.BLOCS,DataTypes.CONNECTORS});
			}
    	default :
  			return null;
  			
  	}
  }
}
