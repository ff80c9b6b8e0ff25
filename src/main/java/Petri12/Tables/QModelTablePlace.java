package Petri12.Tables;

import Cvt.Appl;
import Cvt.Cmd.CmdLogChgDataProperty;
import Cvt.Cmd.CmdLogChgNodeProperty;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Cmd.CmdModifierArray;
import Cvt.Cmd.Command;
import Cvt.Logical.BoolProperty;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtLong;
import Cvt.Util.CvtNumber;
import Cvt.Util.Exception.LogModifException;
import Cvt.Util.Swing.table.CvtTableCellRendererDisableable;

import Petri.Tables.PModelTablePlace;

import Petri12.Cmd.QCmdLogChgLF;
import Petri12.Res.ResPetri12;

import com.total.moca.MoK12HelpVerifySyntax;

import javax.swing.table.TableCellRenderer;

/**
 * Place table that keeps the eight inherited columns (0 to 7) and adds three more: the intern
 * flag, the initial value and the specific sojourn result. Indices 8 to 10 have to match every
 * switch in this class.
 */
public class QModelTablePlace extends PModelTablePlace
{
	protected static final int IDX_PROTOINTERNE = 8;
	protected static final int IDX_PROTOINIT = 9;
	protected static final int IDX_SPECIF_RESULT = 10;
	
	protected MoK12HelpVerifySyntax _vSyntax = new MoK12HelpVerifySyntax();
	
	public QModelTablePlace(Appl appl)
	{
		super(appl);
	}
	
	/**
	 * Permet de connaître les colonnes sur lesquelles l'édition multiple 
	 * est autorisée
	 * @see Cvt.Model.ModelTable#getBatchMofiableColumns()
	 */
	public int[] getBatchMofiableColumns()
	{
		// Only column 3, the Init count, accepts one value applied to several selected rows.
		return new int[]{3};
	}
	
    
    public TableCellRenderer getColumnCellRenderer(int column)
    {
    	// The initial value column uses a disableable renderer because that cell is read-only for
    	// places that are not internal (see isCellEditable).
    	if(column == IDX_PROTOINIT) return new CvtTableCellRendererDisableable();
    	else return super.getColumnCellRenderer(column);
    }

	/**
     * Renvoie le nombre de colonnes de la table.
     * Ce nombre vaut 11.
     * @return int
     */
    public int getColumnCount()
    {
        // Eight inherited columns plus indices 8, 9 and 10.
        return 11;
    }
    
	/**
     * Renvoi le nom de la colonne.
     * <ul>
     * <li>Colonnes 0 à 7 : colonnes de la classe parente.</li>
     * <li>Colonne 8 : Est-elle interne ?</li>
     * <li>Colonne 9 : Proprietee initiale</li>
     * <li>Colonne 10 : Résultat spécifique de séjour</li>
     * </ul>
     * @param column
     * @return La chaine correspondant à la colonne.
     */
    public String getColumnName(int column)
    {
        switch(column)
        {
        case 0:
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7: return super.getColumnName(column);
        	
        case IDX_PROTOINTERNE: return ResPetri12.getString("DLG_PROTO_INTERN");
        case IDX_PROTOINIT: return ResPetri12.getString("DLG_PROTO_INIT_VAL");
        case IDX_SPECIF_RESULT: return ResPetri12.getString("DLG_PLACE_SPECIF_RESULT_SOJOURN");
        }
        return "Error";
    }

    public Class getColumnClass(int column) 
    {
        switch (column) 
        {
        case IDX_PROTOINTERNE: return Boolean.class;
        case IDX_PROTOINIT: return String.class;
        case IDX_SPECIF_RESULT: return Boolean.class;
        }
        return super.getColumnClass(column);
    }
    
    public String getDefaultCols(){
    	// Only the first four columns are shown by default.
    	return "0,1,2,3";
    }
    
    public int getColPreferedSize(int column){
    	switch (column) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7: return super.getColPreferedSize(column);

			case IDX_PROTOINTERNE: return 40;
			case IDX_PROTOINIT: return 80;
			case IDX_SPECIF_RESULT: return   40;

		default:
			return 0;
		}
    }
    
    
    /**
     * @param  row
     * @param  column
     * @return la valeur de la cellule
     */
    public Object getValueAt(int row, int column)
    {
    	assert(_dataManager != null);
    	Logical log = _dataManager.get(DataTypes.PLACES,row);
    	assert(log != null);
    	
        switch(column)
        {
        case 0:
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7: return super.getValueAt(row, column);
        	
        // Intern is a BoolProperty, so any state other than TRUE shows as unchecked.
        case IDX_PROTOINTERNE: return log.isIntern() == BoolProperty.TRUE;
        case IDX_PROTOINIT: return log.getProtoInitOrDefine();
        case IDX_SPECIF_RESULT: return log.getBoolProperty("SpecifResult");
        }
        return null;
    }
    
    /**
	 *  Permet de savoir si une cellule est éditable
	 *  pRet: true si la cellule est éditable, false sinon
	 **/
	public boolean isCellEditable(int rowIndex, int columnIndex)
    {
		// Outside create mode no cell is editable, and getModificationCommand asserts this mode.
		if(!_appl.getCurrentMode().isCreateMode()) return false;
		// la valeur initiale n'est éditable que pour une place interne
		if(columnIndex == IDX_PROTOINIT) {
			Logical locus = getLogical(rowIndex);
			if(locus.isIntern() != BoolProperty.TRUE) return false;
			return true;
		}
		// Of the inherited columns, only 0 to 3 can be edited.
		return (columnIndex <= 3 || columnIndex == IDX_PROTOINTERNE || columnIndex == IDX_SPECIF_RESULT);
    }
	
	/**
	 *  Construit la commande de modification d'une cellule.
	 **/
	public CmdLogModifier getModificationCommand(Object valeur, Logical objet, int column) 
	throws LogModifException
	{
		assert(_dataManager != null);
		assert(_appl.getCurrentMode().isCreateMode());
		assert(objet != null);
		
	    switch (column)
	    {
	        case 0:
	        case 1:
	        case 2: return super.getModificationCommand(valeur, objet, column);
        	case 3:
        	{
        		 // Une valeur d'init non numérique ou négative est refusée
        		 try
        		 {
        			 // "12" is accepted. A negative value is turned into a NumberFormatException,
        			 // so "-1" and "abc" both end in the same value error.
        			 long nb = Long.parseLong(valeur.toString());
        			 if (nb < 0)
        			 {
        			     throw new NumberFormatException();
        			 }
        			 
        			 // If Init already holds this value, the method returns Command.NOTHING and
        			 // builds no change.
        			 if (((CvtNumber)objet.getProperty("Init")).Long() == nb) return Command.NOTHING;
        			 CmdModifierArray array = new CmdModifierArray(_dataManager.getDoc());
        			 // si la valeur du prototype suit l'init, on la modifie aussi
        			 boolean changeAlsoValueProto = objet.getProperty("Init").toString().equalsIgnoreCase(objet.getProtoInitOrDefine())?true:false;
        			 
        			 CvtLong cl = new CvtLong(nb);
        			 CmdLogChgNodeProperty cwp = new CmdLogChgNodeProperty(getDoc(),objet,"Init", cl, true);    	        			
        			 array.add(cwp);
        			 
        			 if(changeAlsoValueProto){
        				 // The prototype change goes into the same array as the Init change, so
        				 // both are applied as one command.
        				 array.add(new QCmdLogChgLF(_vSyntax, getDoc(), String.valueOf(nb), objet, "ProtoDefine", "ProtoInit", getParentComponent() ));
	        		 }
        			 return array;
        		 }
        		 catch (NumberFormatException nfe)
        		 {
        			 throw new LogModifException(ResCvt.getString("DLG_MSG_VALUE_ERROR"));
        		 }
	       	 }
        	// The checkbox Boolean is mapped onto BoolProperty TRUE or FALSE.
        	case IDX_PROTOINTERNE: return new CmdLogChgDataProperty(getDoc(),objet,"Intern",((Boolean)valeur).booleanValue()?BoolProperty.TRUE:BoolProperty.FALSE);
	        case IDX_PROTOINIT:
	        {
	        	String val = (String)valeur;
	        	// An empty string is rejected. A string of spaces is not.
	        	if(val.length() == 0) throw new LogModifException(ResCvt.getString("DLG_MSG_VALUE_ERROR"));
	        	
	        	return new QCmdLogChgLF(_vSyntax, getDoc(), val, objet, "ProtoDefine", "ProtoInit", getParentComponent() );
	        }
	        case IDX_SPECIF_RESULT: return new CmdLogChgDataProperty(getDoc(), objet, "SpecifResult", new CvtBool(valeur));    
	    }
	    // Columns 4 to 7 and unknown indices produce no command.
	    return null;
	}

}
