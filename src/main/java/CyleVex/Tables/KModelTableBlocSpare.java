/*
 * Extends the block table with seven spare-stock columns, indices 3 to 9, each read from a named
 * property of the row's logical. The AskSupplyCal property, a SupplyType edited in column 5,
 * decides which supply columns may be edited on the same row. Changing it therefore unlocks or
 * locks other cells. Edits turn the cell text into CvtLong or CvtFloat values wrapped in a
 * CmdLogChgNodeProperty. Any failure while building that command is reported as a
 * LogModifException carrying the shared number-error message.
 */
package CyleVex.Tables;

import CyleVex.Doc.KBlocManager;
import CyleVex.Doc.KLogBlocRefSpare;
import CyleVex.Doc.SupplyType;
import CyleVex.JComboBoxSupplyType;
import CyleVex.Res.ResCyleVex;

import Cvt.Appl;
import Cvt.Cmd.CmdLogChgNodeProperty;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtFloat;
import Cvt.Util.CvtLong;
import Cvt.Util.Exception.LogModifException;

import javax.swing.DefaultCellEditor;
import javax.swing.table.TableCellEditor;

public class KModelTableBlocSpare extends KModelTableBloc
{
	// valeur des index de colonnes
	protected static final int IDX_INIT_STOCK = 3;
	protected static final int IDX_SUPPLY_NUMBER = 4;
	protected static final int IDX_ASK_SUPPLY_TYPE = 5;
	protected static final int IDX_MIN_PARTS= 6;
	protected static final int IDX_TIME_TO_SUPPLY = 7;
	/**
	 * This column reads and writes the SupplyPeriod property, while IDX_SUPPLY_PERIOD below uses
	 * SupplyPeriodTheta.
	 */
	protected static final int IDX_SUPPLY_PERIOD_TAU = 8;
	protected static final int IDX_SUPPLY_PERIOD = 9;
	
	public KModelTableBlocSpare(Appl a)
  {
  	// The data type is looked up from KBlocManager for the KLogBlocRefSpare class.
  	super(a, KBlocManager.getSpecifType(KLogBlocRefSpare.class));
  }

  protected boolean isDataForMe(Logical l)
  {
    if (l instanceof KLogBlocRefSpare)
      return true;
    return false;
  }

  public int getColumnCount()
  {
  	// The 3 base columns plus 7 give 10, covering indices 0 to 9.
  	return super.getColumnCount() + 7;
  }

  public Class getColumnClass(int col)
  {
    switch (col)
    {
			case IDX_INIT_STOCK :
      case IDX_SUPPLY_NUMBER:
      	return CvtLong.class;
      case IDX_ASK_SUPPLY_TYPE:
      	return SupplyType.class;
      case IDX_MIN_PARTS:
      	return CvtLong.class;
      	
      case IDX_TIME_TO_SUPPLY:
      case IDX_SUPPLY_PERIOD_TAU:
      case IDX_SUPPLY_PERIOD:
      	return CvtFloat.class; 	 

    default:
  			// Indices 0 to 2 fall through here and keep the base classes.
  			return super.getColumnClass(col);
    }
  }


  public String getColumnName(int col)
  {
    switch (col)
    {
	    case IDX_ID :
	    case IDX_NAME :
	    case IDX_AUTONAME:
      	return super.getColumnName(col);
			case IDX_INIT_STOCK :
    		return ResCyleVex.getString("DLG_BLOC_SPARE_INIT_STOCK");
			case IDX_SUPPLY_NUMBER :
  			return ResCyleVex.getString("DLG_BLOC_SPARE_SUPPLY_NUMBER");
 			case IDX_ASK_SUPPLY_TYPE:
    		return ResCyleVex.getString("DLG_BLOC_SPARE_ASK_SUPPLY_TYPE");
			case IDX_MIN_PARTS :
  			return ResCyleVex.getString("DLG_BLOC_SPARE_MIN_PARTS");
 			case IDX_TIME_TO_SUPPLY:
    		return ResCyleVex.getString("DLG_BLOC_SPARE_TIME_TO_SUPPLY");
 			case IDX_SUPPLY_PERIOD_TAU:
    		return ResCyleVex.getString("DLG_BLOC_SPARE_SUPPLY_PERIOD_TAU");
 			case IDX_SUPPLY_PERIOD:
    		return ResCyleVex.getString("DLG_BLOC_SPARE_SUPPLY_PERIOD");
      default :
        return "err";
    }
  }

  
	/**
	 * Preferred width per column; unknown indices get 0.
	 */
	public int getColPreferedSize(int col) 
	{
		switch(col)
		{
			case IDX_ID :
				return 40;
			case IDX_NAME :
				return 60;
			case IDX_AUTONAME :
				return 40;
			case IDX_INIT_STOCK:
			case IDX_SUPPLY_NUMBER:
			case IDX_MIN_PARTS:
			case IDX_TIME_TO_SUPPLY:
			case IDX_SUPPLY_PERIOD:
				return 60;
			case IDX_ASK_SUPPLY_TYPE:
			case IDX_SUPPLY_PERIOD_TAU:
				return 40;
			default :
				return 0;
		}
	}
  
  public Object getValueAt(int rowIdx, int colIdx)
  {
  	// Fetched before the switch, though only the spare columns use it directly.
  	Logical l = getLogical(rowIdx);
		switch (colIdx)
		{
			case IDX_ID :
	    case IDX_NAME:
	    case IDX_AUTONAME:
      	return super.getValueAt(rowIdx, colIdx);
			case IDX_INIT_STOCK :
	  		return l.getProperty("InitStock");
			case IDX_SUPPLY_NUMBER :
	  		return l.getProperty("SupplyNum");
 			case IDX_ASK_SUPPLY_TYPE:
 			{
 				// Shows the description from getDesc rather than the SupplyType object. A null
 				// property would throw NullPointerException here.
 				SupplyType st= (SupplyType)l.getProperty("AskSupplyCal");
 				return st.getDesc();	
 			}
			case IDX_MIN_PARTS :
	  		return l.getProperty("MinParts");
 			case IDX_TIME_TO_SUPPLY:
	  		return l.getProperty("TimeToSupply");
 			case IDX_SUPPLY_PERIOD_TAU:
 				return l.getProperty("SupplyPeriod");
 			case IDX_SUPPLY_PERIOD:
	  		return l.getProperty("SupplyPeriodTheta");
 	  	default :
  			return "err";
		}
  }

  public boolean isCellEditable(int rowIdx, int colIdx)
  {
  	// certaines colonnes ne sont editables que suivant le type d'approvisionnement
		switch (colIdx)
		{
			case IDX_ID :
	    case IDX_NAME:
	    case IDX_AUTONAME:
		// Identity, name, auto-name, initial stock and supply type are always editable, whatever
		// the supply type.
		case IDX_INIT_STOCK :
 			case IDX_ASK_SUPPLY_TYPE:
	  		return true;
  	
  			// Example: with AskSupplyCal set to ONDEMAND, supply number, min parts and time to
  			// supply are editable but both periods are not. With CALENDAR, supply number and both
  			// periods are editable. With NONE, all five are read-only.
  			case IDX_SUPPLY_NUMBER : {
  			// suivant la valeur d'"Ask Supply" il peut etre vrai ou faux
  			Logical l =getLogical(rowIdx);
  			// c'est interessant si le type n'est pas NONE
  				return (SupplyType.NONE != (SupplyType)l.getProperty("AskSupplyCal"));
  		}
			case IDX_MIN_PARTS :
 			case IDX_TIME_TO_SUPPLY: {
 			// suivant la valeur d'"Ask Supply" il peut etre vrai ou faux
 			Logical l =getLogical(rowIdx);
 			// c'est interessant si le type est ONDEMAND
 				return (SupplyType.ONDEMAND == (SupplyType)l.getProperty("AskSupplyCal"));
 			}
 			case IDX_SUPPLY_PERIOD_TAU:
			case IDX_SUPPLY_PERIOD: {
 			// suivant la valeur d'"Ask Supply" il peut etre vrai ou faux
 			Logical l =getLogical(rowIdx);
 			// c'est interessant si le type est CALENDAR
 				return (SupplyType.CALENDAR == (SupplyType)l.getProperty("AskSupplyCal"));
 			}
    	default :
  			// Indices outside 0 to 9 are never editable.
  			return false;
  			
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
 		switch (colIdx)
   	{
 	    case IDX_ID :
 		case IDX_NAME :
 		case IDX_AUTONAME:
				return super.getModificationCommand(val,l,colIdx);
  		case IDX_INIT_STOCK : {
  			try {
  				// The new value is rebuilt from val.toString(), so a null val raises
  				// NullPointerException. The catch turns that into a LogModifException, as it does
  				// for any exception while building the CvtLong.
  				return new CmdLogChgNodeProperty(getDoc(), l, "InitStock",new CvtLong(val.toString()));
  			} catch (Exception e) {
  		    throw new LogModifException(ResCvt.getString("VERIFY_GLOBAL_NUMBER_ERROR"));
  			}
  		}
  			case IDX_SUPPLY_NUMBER : {
  				try {
  					return new CmdLogChgNodeProperty(getDoc(), l, "SupplyNum",new CvtLong(val.toString()));
  				} catch (Exception e) {
  		      	throw new LogModifException(ResCvt.getString("VERIFY_GLOBAL_NUMBER_ERROR"));
  				}
  		}
  			case IDX_ASK_SUPPLY_TYPE :
  				try {
  					// The supply type is passed through unconverted; the catch still reuses the
  					// number-error message.
  					return new CmdLogChgNodeProperty(getDoc(), l, "AskSupplyCal",val);
  			} catch (Exception e) {
 		      	throw new LogModifException(ResCvt.getString("VERIFY_GLOBAL_NUMBER_ERROR"));
 			}
 	case IDX_MIN_PARTS : {
 		try {
 			return new CmdLogChgNodeProperty(getDoc(), l, "MinParts",new CvtLong(val.toString()));
 		} catch (Exception e) {
 		      throw new LogModifException(ResCvt.getString("VERIFY_GLOBAL_NUMBER_ERROR"));
 		}
 	}
 	case IDX_TIME_TO_SUPPLY : {
 		try {
 			// Time and period columns are converted to CvtFloat rather than CvtLong.
 			return new CmdLogChgNodeProperty(getDoc(), l, "TimeToSupply",new CvtFloat(val.toString()));
 		} catch (Exception e) {
 		      throw new LogModifException(ResCvt.getString("VERIFY_GLOBAL_NUMBER_ERROR"));
  		}
  	}
 	case IDX_SUPPLY_PERIOD_TAU: {
 		try {
 			// The TAU column writes SupplyPeriod, matching what getValueAt reads for it.
 			return new CmdLogChgNodeProperty(getDoc(), l, "SupplyPeriod",new CvtFloat(val.toString()));
 		} catch (Exception e) {
 		      throw new LogModifException(ResCvt.getString("VERIFY_GLOBAL_NUMBER_ERROR"));
 		}
 	}
 	case IDX_SUPPLY_PERIOD : {
 		try {
 			return new CmdLogChgNodeProperty(getDoc(), l, "SupplyPeriodTheta",new CvtFloat(val.toString()));
 		} catch (Exception e) {
 		      throw new LogModifException(ResCvt.getString("VERIFY_GLOBAL_NUMBER_ERROR"));
 		}
 	}
 		default :
 			// Unknown columns give null rather than a command.
 			return null;
 			 			
 	}
  }
  
	public TableCellEditor getColumnCellEditor(int col)
	{
		if (IDX_ASK_SUPPLY_TYPE == col)
		{
			JComboBoxSupplyType combo = new JComboBoxSupplyType();
			// The combo box edits through a DefaultCellEditor that starts only on a double click.
			DefaultCellEditor cellEditor = new DefaultCellEditor(combo);
			cellEditor.setClickCountToStart(2);
			return cellEditor;
		}
		// Every other column gets the base null editor.
		return super.getColumnCellEditor(col);
	}  
	
	/**
	 * get the columns which are suitable for batch modification
	 */
	public int[] getBatchMofiableColumns() {
		// All seven extra columns and none of the first three. Supply type comes before supply
		// number here, out of index order.
		return new int[] { IDX_INIT_STOCK, IDX_ASK_SUPPLY_TYPE, IDX_SUPPLY_NUMBER,  IDX_MIN_PARTS, IDX_TIME_TO_SUPPLY, IDX_SUPPLY_PERIOD_TAU, IDX_SUPPLY_PERIOD};
	}

}
