/*
 * Extends the block table with seven team columns, indices 3 to 9, read from properties such as
 * TeamCount, MobTime and StartHour. The CvtBool properties WithMob and WithHours are unwrapped to
 * plain booleans for display. They also decide, row by row, whether the mobilisation time, failure
 * count and start and stop hours can be edited. Edits convert the cell text into CvtLong, CvtFloat
 * or CvtBool values inside a CmdLogChgNodeProperty. A single try reports any failure as a
 * LogModifException.
 */
package CyleVex.Tables;

import CyleVex.Doc.KBlocManager;
import CyleVex.Doc.KLogBlocRefTeam;
import CyleVex.Res.ResCyleVex;

import Cvt.Appl;
import Cvt.Cmd.CmdLogChgNodeProperty;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtFloat;
import Cvt.Util.CvtLong;
import Cvt.Util.Exception.LogModifException;

public class KModelTableBlocTeam extends KModelTableBloc
{
	// valeur des index de colonnes
	protected static final int IDX_COUNT = 3;
	protected static final int IDX_WITHMOB= 4;
	protected static final int IDX_MOBTIME= 5;
	protected static final int IDX_WITHHOURS= 6;
	protected static final int IDX_START= 7;
	protected static final int IDX_STOP= 8;
	protected static final int IDX_NBFAILTOSTART= 9;
	
	public KModelTableBlocTeam(Appl a)
  {
  	super(a, KBlocManager.getSpecifType(KLogBlocRefTeam.class));
  }

  /**
   * instanceof also accepts subclasses of KLogBlocRefTeam.
   */
  protected boolean isDataForMe(Logical l)
  {
    if (l instanceof KLogBlocRefTeam)
      return true;
    return false;
  }  

  public int getColumnCount()
  {
  	// The 3 base columns plus 7 give 10, covering indices 0 to 9.
  	return super.getColumnCount() + 7;
  }

  public String getColumnName(int col)
  {
    switch (col)
    {
		case IDX_ID :
		case IDX_NAME :
		case IDX_AUTONAME:
      	return super.getColumnName(col);
		case IDX_COUNT :
    		return ResCyleVex.getString("DLG_BLOC_TEAM_COUNT");
		case IDX_WITHMOB :
  			return ResCyleVex.getString("DLG_BLOC_TEAM_WITHMOB");
 		case IDX_MOBTIME:
    		return ResCyleVex.getString("DLG_BLOC_TEAM_MOBTIME");
		case IDX_WITHHOURS :
  			return ResCyleVex.getString("DLG_BLOC_TEAM_WITHHOURS");
 		case IDX_START:
    		return ResCyleVex.getString("DLG_BLOC_TEAM_START");
 		case IDX_STOP:
    		return ResCyleVex.getString("DLG_BLOC_TEAM_STOP");
 		case IDX_NBFAILTOSTART:
    		return ResCyleVex.getString("DLG_BLOC_TEAM_NBFAILTOSTART");
      default :
        return "err";
    }
  }

  public Class getColumnClass(int col)
  {
    switch (col)
    {
		case IDX_COUNT :
    		return CvtLong.class;
		case IDX_WITHMOB :
    		// Declared Boolean, so the inherited getColumnCellRenderer gives this column a
    		// BooleanRenderer.
    		return Boolean.class;
 		case IDX_MOBTIME:           
    		return CvtFloat.class;
		case IDX_WITHHOURS :
    		return Boolean.class;
 		case IDX_START:  
    		return CvtFloat.class;
		case IDX_STOP:
      	return CvtFloat.class;
      case IDX_NBFAILTOSTART:
      	return CvtLong.class;
      default :
  			// Indices 0 to 2 are answered by the base class.
  			return super.getColumnClass(col);
    }
  }

	/**
	 * Preferred widths: all seven team columns get 60, unknown indices get 0.
	 */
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
			case IDX_COUNT:
			case IDX_START:
			case IDX_STOP:
				return 60;
			case IDX_MOBTIME:
			case IDX_WITHHOURS:
			case IDX_WITHMOB :
			case IDX_NBFAILTOSTART:
				return 60;
			default :
				return 0;
		}
	}
  public Object getValueAt(int rowIdx, int colIdx)
  {
  	// Fetched before the switch, even for the columns handled by the parent.
  	Logical l = getLogical(rowIdx);
		switch (colIdx)
		{
			case IDX_ID :
	    case IDX_NAME:
	    case IDX_AUTONAME:
      	return super.getValueAt(rowIdx, colIdx);
			case IDX_COUNT :
	  		return l.getProperty("TeamCount");
			case IDX_WITHMOB :
	  		// The property must be a CvtBool: anything else throws ClassCastException, and a null
	  		// throws NullPointerException. The cell shows the result of Bool().
	  		return ((CvtBool)l.getProperty("WithMob")).Bool();
 			case IDX_MOBTIME:
	  		return l.getProperty("MobTime");
			case IDX_WITHHOURS :
	  		return ((CvtBool)l.getProperty("WithHours")).Bool();
 			case IDX_START:
	  		return l.getProperty("StartHour");
 			case IDX_STOP:
 				return l.getProperty("StopHour");
 			case IDX_NBFAILTOSTART:
 				return l.getProperty("NbFailToStart");
 	  	default :
  			return "err";
		}
  }

  public boolean isCellEditable(int rowIdx, int colIdx)
  {
  	// certaines colonnes ne sont editables que si la mobilisation ou les horaires sont actifs
		switch (colIdx)
		{
			case IDX_ID :
	    case IDX_NAME:
	    case IDX_AUTONAME:
			case IDX_COUNT :
			case IDX_WITHMOB :
			case IDX_WITHHOURS :
				return true;
			case IDX_MOBTIME:
			case IDX_NBFAILTOSTART:
	  		// Example: with WithMob false and WithHours true, mobilisation time and failure count
	  		// are read-only while start and stop hours stay editable.
	  		return ((CvtBool)getLogical(rowIdx).getProperty("WithMob")).Bool();
 			case IDX_START:
 			case IDX_STOP:
 				return ((CvtBool)getLogical(rowIdx).getProperty("WithHours")).Bool();
 	  	default :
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
  	// One try covers every case, so a LogModifException from the parent's commands is also caught
  	// and rethrown with the number-error message.
  	try
  	{  	
	  	switch (colIdx)
	  	{
		    case IDX_ID :
			case IDX_NAME :
			case IDX_AUTONAME:
  				return super.getModificationCommand(val,l,colIdx);
	  		case IDX_COUNT :
	    		return new CmdLogChgNodeProperty(getDoc(), l, "TeamCount", new CvtLong(val.toString()));
	  		case IDX_WITHMOB :    			
	    		// Boolean.parseBoolean yields true only for the text "true", ignoring case, so any
	    		// other text stores false instead of failing. A null val still fails on
	    		// toString().
	    		return new CmdLogChgNodeProperty(getDoc(), l, "WithMob",  new CvtBool(Boolean.parseBoolean(val.toString())));
	 		case IDX_MOBTIME : 
	    		return new CmdLogChgNodeProperty(getDoc(), l, "MobTime", new CvtFloat(val.toString()));
	  		case IDX_WITHHOURS :
	  			return new CmdLogChgNodeProperty(getDoc(), l, "WithHours", new CvtBool(Boolean.parseBoolean(val.toString()))); 			
	 		case IDX_START:
	    		return new CmdLogChgNodeProperty(getDoc(), l, "StartHour", new CvtFloat(val.toString()));
	 		case IDX_STOP:
	  			return new CmdLogChgNodeProperty(getDoc(), l, "StopHour", new CvtFloat(val.toString()));
	 		case IDX_NBFAILTOSTART:
	  			return new CmdLogChgNodeProperty(getDoc(), l, "NbFailToStart", new CvtLong(val.toString()));
	 		default :
	  			// Unknown columns give null, not a command.
	  			return null;
	  			
	  	}
  	}
		catch(Exception e) 
		{
	      	throw new LogModifException(ResCvt.getString("VERIFY_GLOBAL_NUMBER_ERROR"));
		}
  }
  
	/**
	 * get the columns which are suitable for batch modification
	 */
	public int[] getBatchMofiableColumns() {
		// All seven team columns and none of the first three. The start and stop hours come after
		// the failure count here.
		return new int[] { IDX_COUNT, IDX_WITHMOB, IDX_MOBTIME, IDX_WITHHOURS, IDX_NBFAILTOSTART, IDX_START, IDX_STOP};
	}  
  

}
