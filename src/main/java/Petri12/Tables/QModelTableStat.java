/*
 * Presents statistics objects as table rows and turns cell edits into undoable commands. Rows are
 * limited to QLogStat objects, and each column index is mapped to a label, a class, a width and a
 * property of the row object. getValueAt reads properties for display. isCellEditable blocks every
 * edit outside create mode, and also blocks compute times while the object follows the document
 * defaults. getModificationCommand checks each new value, then returns a command, Command.NOTHING
 * or null. Value edits are checked with the simulator's syntax verifier before QCmdVarDefine is
 * built.
 */
package Petri12.Tables;

import Cvt.Appl;
import Cvt.Cmd.CmdLogChgDataProperty;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Cmd.CmdModifierArray;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtLong;
import Cvt.Util.Exception.LogModifException;
import Cvt.Util.Swing.table.CvtTableCellRendererDisableable;

import Moca.ResMoca;

import Petri.Res.ResPetri;
import Petri.Tables.PModelTableStat;

import Petri12.Cmd.QCmdVarDefine;
import Petri12.Doc.QLogStat;
import Petri12.QCodeEditor;
import Petri12.Res.ResPetri12;

import com.total.moca.MoK12HelpVerifySyntax;
import com.total.moca.MoKSimulator;
import com.total.moca.MocaException;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Cette class gére le model d'une table affichant les propriétés des objets
 * statistiques d'un document.
 */
public class QModelTableStat
	extends PModelTableStat
{
    private static final int INDEX_NAME 		= 0;
    private static final int INDEX_VALUE 		= 1;

	/**
	 * The column shows the inverse of the "DefTime" property: checked means the object uses its
	 * own compute times rather than the document defaults.
	 */
	private static final int INDEX_SPECIFIC_TIMES = 2;
	
	private static final int INDEX_COMPUTE_TIMES = 3;

    private static final int INDEX_TS1			= 4;
    private static final int INDEX_TS2			= 5;
    private static final int INDEX_TS3			= 6;
	private static final int INDEX_TS4 			= 7;
	private static final int INDEX_TS5 			= 8;
	private static final int INDEX_TS6 			= 9;
	private static final int INDEX_TS7 			= 10;

	/**
	 * The histogram column is read through the parent's column 2 in getValueAt, but it is written
	 * to the "Histo" property in getModificationCommand.
	 */
	private static final int INDEX_HST			= 11;

	private static final int INDEX_CHRO 		= 12;

	/**
	 * One verifier is reused for every value edit; its target and code are overwritten just before
	 * each verification.
	 */
	MoK12HelpVerifySyntax _vSyntax = new MoK12HelpVerifySyntax();
    
	/**
	 * Constructeur.
	 */
	public QModelTableStat(Appl appl)
	{
		super(appl);
	}
	
	/**
	 * Only QLogStat objects become rows of this table.
	 */
	protected boolean isDataForMe(Logical obj) {
		if(obj instanceof QLogStat) return true;
		return false;
	}
	
    /**
     * Méthode retournant le composant pour les editeurs de cellules.
     * Pour la colonne valeur, c'est un éditeur de code ; sinon aucun.
     *
     * @param  column : numero de colonne.
     * @return l'éditeur de la colonne, ou null.
     */
    public TableCellEditor getColumnCellEditor(int column)
    {
		// Only the value column gets a code editor; returning null for the others leaves the
		// choice of editor to the caller.
		if(column == INDEX_VALUE) return new QCodeEditor(1, this);
		else return null;
    }
    
    /**
     * Méthode retournant le composant pour les renderer de cellules.
     * La colonne des temps de calcul peut être désactivée.
     *
     * @param  column : numero de colonne.
     * @return le renderer voulu.
     */
    public TableCellRenderer getColumnCellRenderer(int column)
    {
    	// Pairs with isCellEditable, which refuses this column when "DefTime" is true.
    	if(column == INDEX_COMPUTE_TIMES) return new CvtTableCellRendererDisableable();
    	else return super.getColumnCellRenderer(column);
    }

	/**
     * Renvoie le nombre de colonnes de la table.
     * Ce nombre vaut 13.
     * @return int
     */
    public int getColumnCount()
    {
        return 13;
    }

    /**
     * Renvoi le nom de la colonne.
     * <ul>
     * <li>Colonne 0 : Nom.</li>
     * <li>Colonne 1 : Valeur.</li>
     * <li>Colonne 2 : Temps spécifiques.</li>
     * <li>Colonne 3 : Temps de calcul.</li>
     * <li>Colonnes 4 à 10 : TS1 à TS7.</li>
     * <li>Colonne 11 : Histogramme.</li>
     * <li>Colonne 12 : Chronogramme.</li>
     * </ul>
     * @param column : l'indice de la colonne.
     * @return La chaine correspondant à la colonne.
     */
    public String getColumnName(int column)
    {
        switch (column)
        {
	        case INDEX_NAME  	: return super.getColumnName(column);
	        case INDEX_VALUE  	: return super.getColumnName(column);
	        case INDEX_SPECIFIC_TIMES  	: return ResPetri12.getString("DLG_VAR_SPECIF_TIMES");
	        case INDEX_COMPUTE_TIMES  	: return ResMoca.getString("DLG_DATABOX_COMPUTE_TIMES");
        	case INDEX_TS1  	: return ResMoca.getString("DLG_DATABOX_TS1");
        	case INDEX_TS2 		: return ResMoca.getString("DLG_DATABOX_TS2");
			case INDEX_TS3 		: return ResMoca.getString("DLG_DATABOX_TS3");
			case INDEX_TS4 		: return ResMoca.getString("DLG_DATABOX_TS4");
			case INDEX_TS5 		: return ResMoca.getString("DLG_DATABOX_TS5");
			case INDEX_TS6 		: return ResMoca.getString("DLG_DATABOX_TS6");
			case INDEX_TS7 		: return ResMoca.getString("DLG_DATABOX_TS7");
			case INDEX_HST 		: return ResPetri.getString("GLOBAL_HST");
			case INDEX_CHRO 	: return ResMoca.getString("DLG_DATABOX_CHRO");
        }
        return "Error";
    }
    
    

    public Class getColumnClass(int column) 
    {
        switch (column) 
        {
        case INDEX_NAME  : return super.getColumnClass(column);
        case INDEX_VALUE  : return super.getColumnClass(column);
        case INDEX_SPECIFIC_TIMES: return Boolean.class;
        // ComputeTimeEpsilon groups the time, the time type and the unit into one cell value, so
        // the whole triple is read and written together.
        case INDEX_COMPUTE_TIMES: return ComputeTimeEpsilon.class;
        case INDEX_TS1 		: return Boolean.class;
        case INDEX_TS2 		: return Boolean.class;
        case INDEX_TS3 		: return Boolean.class;
        case INDEX_TS4 		: return Boolean.class;
        case INDEX_TS5 		: return Boolean.class;
        case INDEX_TS6 		: return Boolean.class;
        case INDEX_TS7 		: return Boolean.class;
        case INDEX_HST 		: return Boolean.class;
        case INDEX_CHRO 	: return Boolean.class;
        }
        // Any index outside 0 to 12 falls back to String.
        return String.class;
    }
    
    public String getToolTip(int column)
    {
    	switch (column)
    	{
    		case INDEX_SPECIFIC_TIMES : return ResPetri12.getString("DLG_VAR_SPECIF_TIMES");
    		case INDEX_TS1 : return ResMoca.getString("DLG_DATABOX_TYPE1");
    		case INDEX_TS2 : return ResMoca.getString("DLG_DATABOX_TYPE2");
    		case INDEX_TS3 : return ResMoca.getString("DLG_DATABOX_TYPE3");
    		case INDEX_TS4 : return ResMoca.getString("DLG_DATABOX_TYPE4");
    		case INDEX_TS5 : return ResMoca.getString("DLG_DATABOX_TYPE5");
    		case INDEX_TS6 : return ResMoca.getString("DLG_DATABOX_TYPE6");
    		case INDEX_TS7 : return ResMoca.getString("DLG_DATABOX_TYPE7");
    		case INDEX_HST : return ResPetri.getString("GLOBAL_HISTOGRAMME");
    		case INDEX_CHRO : return ResMoca.getString("DLG_DATABOX_CHRONOGRAM");
    	}
    	return null;
    }

    
    public int getColPreferedSize(int column){
    	switch (column) {
			case INDEX_NAME: return 40;
			case INDEX_VALUE: return 50;
			case INDEX_SPECIFIC_TIMES: return 35;
			case INDEX_COMPUTE_TIMES: return 50;
			case INDEX_TS1 : return 50;
			case INDEX_TS2 : return 35;
			case INDEX_TS3 : return 35;
			case INDEX_TS4 : return 35;
			case INDEX_TS5 : return 35;
			case INDEX_TS6 : return 35;
			case INDEX_TS7 : return 35;
			case INDEX_HST : return 35;
			case INDEX_CHRO : return 40;

		default:
			return 0;
		}
    }
    

    public int getColMaxSize(int column) {
    	switch (column) {
    		case INDEX_SPECIFIC_TIMES: return 35;
			case INDEX_TS1 : return 35;
			case INDEX_TS2 : return 35;
			case INDEX_TS3 : return 35;
			case INDEX_TS4 : return 35;
			case INDEX_TS5 : return 35;
			case INDEX_TS6 : return 35;
			case INDEX_TS7 : return 35;
			case INDEX_HST : return 35;
			case INDEX_CHRO : return 40;

		default:
			return super.getColMaxSize(column);
		}
    }
    
    public int getColMinSize(int column) {
    	switch (column) {
    		case INDEX_SPECIFIC_TIMES: return 35;
    		case INDEX_COMPUTE_TIMES: return 35;
			case INDEX_TS2 : return 35;
			case INDEX_TS3 : return 35;
			case INDEX_TS4 : return 35;
			case INDEX_TS5 : return 35;
			case INDEX_TS6 : return 35;
			case INDEX_TS7 : return 35;
			case INDEX_HST : return 35;
			case INDEX_CHRO : return 40;

		default:
			return super.getColMinSize(column);
		}
    }
    
    
    /**
     * Méthode renvoyant une cellule de la table.
     *
     * @param  row
     * @param  column
     *
     * @return la cellule demandée.
     */
    public Object getValueAt(int row, int column)
    {
    	assert(_dataManager != null);
    	Logical log = getLogical(row);
    	assert(log != null);
        switch(column)
        {
	        case INDEX_NAME  : return super.getValueAt(row, column);
	        case INDEX_VALUE  : return super.getValueAt(row, column);
	        // Negates "DefTime": a stored true (document defaults) is shown as an unchecked box.
	        case INDEX_SPECIFIC_TIMES: return new Boolean(!log.getBoolProperty("DefTime").booleanValue());
	        case INDEX_COMPUTE_TIMES:
	        	// temps par défaut du document ou temps propres à l'objet
	        	ComputeTimeEpsilon cte = new ComputeTimeEpsilon();
	        	// When "DefTime" is true, the three values come from the document's "Moca"
	        	// options, so the cell shows the times actually in effect instead of the object's
	        	// ignored "Time" fields.
	        	if(log.getBoolProperty("DefTime")) {
	        		cte.computeTime = getDoc().getDocOptions().getProperty("Moca", "ComputeTimes").toString();
	        		cte.effectiveTimeType = (Long)getDoc().getDocOptions().getProperty("Moca", "TimesType"); 
	        		cte.computeTimeUnit = getDoc().getDocOptions().getProperty("Moca", "ComputeTimesUnit").toString();
	        	}
	        	else{
	        		cte.computeTime = log.getProperty("Time").toString();
	        		cte.effectiveTimeType = log.getLongProperty("TimeType");
	        		cte.computeTimeUnit = log.getProperty("TimeUnit").toString();
	        	}
	        	return cte;
	        case INDEX_TS1 :
	        	return new Boolean(((CvtBool)log.getProperty("TS1")).Bool());
	        case INDEX_TS2 : return new Boolean(((CvtBool)log.getProperty("TS2")).Bool());
	        case INDEX_TS3 : return new Boolean(((CvtBool)log.getProperty("TS3")).Bool());
	        case INDEX_TS4 : return new Boolean(((CvtBool)log.getProperty("TS4")).Bool());
	        case INDEX_TS5 : return new Boolean(((CvtBool)log.getProperty("TS5")).Bool());
	        case INDEX_TS6 : return new Boolean(((CvtBool)log.getProperty("TS6")).Bool());
	        case INDEX_TS7 : return new Boolean(((CvtBool)log.getProperty("TS7")).Bool());
	        // The parent model's column 2 supplies the histogram flag.
	        case INDEX_HST 	: return super.getValueAt(row, 2);
	        case INDEX_CHRO 	: return new Boolean(((CvtBool)log.getProperty("Chrono")).Bool());
        }  
        return null;
    }

    /**
     * Permet de savoir si une cellule est editable
     * pRet: true si la cellule est éditable, false sinon
     **/
    public boolean isCellEditable(int row, int column)
    {
    	if(!_appl.getCurrentMode().isCreateMode()) return false;
    	// Compute times follow the document while "DefTime" is true, so they can only be edited
    	// after "specific times" is checked.
    	if(((CvtBool)getLogical(row).getProperty("DefTime")).Bool() && column == INDEX_COMPUTE_TIMES) return false;
        // Every column from 0 to INDEX_CHRO is editable in create mode; any other index is
        // refused.
        return (column >= 0 && column <= INDEX_CHRO);
    }

    /**
     * Construit la commande de modification d'une cellule.
     **/
    public CmdLogModifier getModificationCommand(Object valeur, Logical log, int column) 
    throws LogModifException
    {
    	assert(_dataManager != null);
		assert(_appl.getCurrentMode().isCreateMode());
		assert(log != null);
		// Name edits go to the parent's command, which is not part of this switch.
		if(column == INDEX_NAME) return super.getModificationCommand(valeur, log,column);

	    switch (column)
	    {
	    case INDEX_VALUE  :
	    {
	    	assert valeur instanceof String;
			String val = (String) valeur;
			// A blank or whitespace-only value leaves the switch through the break below. Column 1
			// is outside the TS1 to CHRO range check, so the method ends by returning null and no
			// command is made.
			if (val.trim().length() > 0)
			{
				Object oldVal = log.getProperty("Define");
				
				// On verifie que la nouvelle valeur est correcte
				_vSyntax.setTarget(1);
				// The target must be set before the code so that verifyCode checks this text in
				// the right context; it uses the same target 1 as the QCodeEditor of this column.
				_vSyntax.setCode(val);
				try
				{
					MoKSimulator.verifyCode(_vSyntax);
				}
				catch (MocaException e)
				{
					// The simulator's message is added under the generic syntax-error text, so the
					// user sees why the value was refused.
					throw new LogModifException(ResCvt.getString("GLOBAL_SYNTAX_ERROR") + "\n" + e.getMessage());
				}
				
				Document doc = _appl.getDocument();
				// The old "Define" value is passed along with the new text so that the command can
				// restore it.
				QCmdVarDefine res = new QCmdVarDefine(doc, log, oldVal, val);
				res.setDataType(DataTypes.STATS);
				return res;
			}
			break;
	    }
	    case INDEX_SPECIFIC_TIMES:
	    {
			// Stores the inverse of the checkbox, matching getValueAt: checking the box (true)
			// writes "DefTime" = false, which makes the object use its own times.
			return new CmdLogChgDataProperty(getDoc(),log,"DefTime",new CvtBool(!((Boolean)valeur).booleanValue()));
	    }
	    case INDEX_COMPUTE_TIMES:
	    {
	    	CmdModifierArray array = new CmdModifierArray(getDoc());
	    	// A null value yields no command.
	    	if(valeur == null) return null;
	    	assert valeur instanceof ComputeTimeEpsilon : valeur.getClass().getCanonicalName();
			// The three properties are added to one CmdModifierArray, so time, type and unit
			// change through a single returned command.
			array.add(new CmdLogChgDataProperty(getDoc(),log,"Time",((ComputeTimeEpsilon)valeur).computeTime));
			array.add(new CmdLogChgDataProperty(getDoc(),log,"TimeType",new CvtLong(((ComputeTimeEpsilon)valeur).effectiveTimeType)));
			array.add(new CmdLogChgDataProperty(getDoc(),log,"TimeUnit",((ComputeTimeEpsilon)valeur).computeTimeUnit));
			return array;
	    }
	    }
	    
	    
		// Columns 4 to 12 are all booleans; columns 2 and 3 never get here because their cases
		// return inside the switch.
		if(column <= INDEX_CHRO && column >= INDEX_TS1){
			assert valeur instanceof Boolean;
			String valueName = "";
    		switch (column){
    			case INDEX_TS1: valueName = "TS1" ; break;
    			case INDEX_TS2 : valueName ="TS2" ; break;
    			case INDEX_TS3: valueName ="TS3" ; break;
    			case INDEX_TS4: valueName ="TS4" ; break;
    			case INDEX_TS5: valueName ="TS5" ; break;
    			case INDEX_TS6: valueName ="TS6" ; break;
    			case INDEX_TS7: valueName ="TS7" ; break;
    			// The histogram column is written to "Histo" and the chronogram column to
    			// "Chrono"; the TS columns use their own names.
    			case INDEX_HST: valueName ="Histo" ;break;
    			case INDEX_CHRO: valueName ="Chrono";break;
			}
    		CvtBool b = new CvtBool(valeur);
    		// If the stored flag already equals the new one, Command.NOTHING is returned so that
    		// no empty change is recorded.
    		if(log.getProperty(valueName).equals(b)) return Command.NOTHING;
    	    return new CmdLogChgDataProperty(getDoc(),log,valueName,b);
    	}
	    
	    return null;
    }
}
