/*
 * Extends the block table with a fourth column, index 3, holding the CCF law stored in the
 * logical's CCFLaw property. Names, values and edit commands for the first three columns are
 * passed to the parent. The law column gets its own Moca12TableCellEditor and is changed with a
 * CmdLogChgNodeProperty.
 */
package CyleVex.Tables;

import CyleVex.Doc.KBlocManager;
import CyleVex.Doc.KLogBlocRefCCF;
import CyleVex.Res.ResCyleVex;

import Cvt.Appl;
import Cvt.Cmd.CmdLogChgNodeProperty;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Law.Law;
import Cvt.Logical.Logical;
import Cvt.Util.Exception.LogModifException;

import Petri12.Tables.Moca12TableCellEditor;

import javax.swing.table.TableCellEditor;

public class KModelTableBlocCCF extends KModelTableBloc
{
	// valeur des index de colonnes
	protected static final int LAW_IDX = 3;


	public KModelTableBlocCCF(Appl a)
  {
  	super(a, KBlocManager.getSpecifType(KLogBlocRefCCF.class));
  }

  protected boolean isDataForMe(Logical l)
  {
    if (l instanceof KLogBlocRefCCF)
      return true;
    return false;
  }

  public int getColumnCount()
  {
  	// The 3 base columns plus the law column give 4, so LAW_IDX is the last index.
  	return super.getColumnCount() + 1;
  }

  public Class getColumnClass(int col)
  {
		// Checked before the parent so the law column is not reported as Object.
		if (col == LAW_IDX)
			return Law.class;
		return super.getColumnClass(col);		
  }


  public String getColumnName(int col)
  {
    switch (col)
    {
	    case IDX_ID :
	    case IDX_NAME:
	    case IDX_AUTONAME:
      	return super.getColumnName(col);
			case LAW_IDX :	     
    		return ResCyleVex.getString("DLG_BLOC_CCF_LAW");
      default :
        return "err";
    }
  }

	public TableCellEditor getColumnCellEditor(int col)
	{
		if (col == LAW_IDX)
		{
			// A new editor bound to this model is built on each call. Other columns fall through
			// to the parent, which returns null.
			return (new Moca12TableCellEditor(this));
		}
		return super.getColumnCellEditor(col);		
	}


	public int getColPreferedSize(int col) 
	{
		switch(col)
		{
			case IDX_ID :
				return 40;
			case IDX_NAME :
				return 80;
			case IDX_AUTONAME :
				return 40;
			case LAW_IDX :
				return 80;
			default :
				return 0;
		}
	}
	
  public Object getValueAt(int rowIdx, int colIdx)
  {
  	Logical l = getLogical(rowIdx);
		switch (colIdx)
		{
			case IDX_ID :
				return super.getValueAt(rowIdx, colIdx);
			case IDX_NAME :
				return super.getValueAt(rowIdx, colIdx);
	    case IDX_AUTONAME:
	      	return  super.getValueAt(rowIdx, colIdx);
			case LAW_IDX :
	  		// The law object is returned as stored, with no conversion.
	  		return l.getProperty("CCFLaw");
			default :
				return "err";
		}
  }

  public boolean isCellEditable(int rowIdx, int colIdx)
  {
  	// toutes les colonnes sont editables
  	if ((colIdx >= 0) && (colIdx <= LAW_IDX))
  		return true;
  	return false;
  }

  /**
  	* Renvoie la commande ayant permi la modification de la cellule
  	* @param val : nouvelle valeur de la cellule à modifier
  	* @param l : logique concerné
  	* @param colIdx : l'indice de l'attribut que l'on desire modifier
  	*/
  public CmdLogModifier getModificationCommand(Object val, Logical l,int colIdx) throws LogModifException
  {
  	switch (colIdx)
  	{
			case IDX_ID :
			case IDX_NAME :
			case IDX_AUTONAME:
  				return super.getModificationCommand(val, l,colIdx);
			case LAW_IDX :
				// The assert runs only when assertions are enabled; otherwise val goes into the
				// command as given.
				assert(val instanceof Law);
				// Unlike the base columns, the law change is built directly as a generic
				// property-change command.
				return new CmdLogChgNodeProperty(getDoc(), l, "CCFLaw", val);
    	default :
  			return null;
  			
  	}
  }
}
