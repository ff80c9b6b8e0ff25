/*
 * Swing table model listing RLogNode logicals in seven columns: ID, name, description, law,
 * observed, autoname and safe. The IDX constants drive every per-column method (class, label,
 * width, editor, renderer, value and edit command), so those switches, getColumnCount and
 * getDefaultCols must stay in step. Values are read straight from logical properties. Edits are
 * not applied here; they are returned as CmdLogModifier commands built against the application's
 * current document.
 */
package Torsalio.Tables;

import Bool.Law.ArlLawTableCellEditor;
import Bool.Res.ResAralia;
import Bool.Tables.BoolModelTableLog;

import Cvt.Appl;
import Cvt.Cmd.CmdEditLawVarAraliaNode;
import Cvt.Cmd.CmdLogChgNodeProperty;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Document;
import Cvt.Law.CvtLawTableCellRenderer;
import Cvt.Law.Law;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtLong;
import Cvt.Util.Exception.LogModifException;
import Cvt.Util.Swing.table.CvtTableCellRenderer;

import Torsalio.Doc.RLogNode;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Modele de la table des noeuds du document.
 *
 */
public class RModelTableBlocNodes extends BoolModelTableLog {

	/**
	 * Column positions used by every switch below; adding a column means updating each switch,
	 * getColumnCount and getDefaultCols.
	 */
	protected static final int IDX_ID = 0;
	protected static final int IDX_NAME = 1;
	protected static final int IDX_DESC = 2;
	protected static final int IDX_LAW = 3;
	protected static final int IDX_OBSERVED = 4;    
	protected static final int IDX_AUTONAME = 5;
	protected static final int IDX_SAFE = 6;


	public RModelTableBlocNodes(Appl a) {
		super(a, DataTypes.NODES);
	}

    /**
     * Constructeur.
     */
    protected RModelTableBlocNodes(Appl a, int modelType) {
		super(a, modelType);
	}

    /***************************************************************************
     * surcharge: isDataForMe
     */
    protected boolean isDataForMe(Logical logical) {
        return (logical instanceof RLogNode);
    }
    
    /***************************************************************************
     * @see javax.swing.table.TableModel#getColumnClass(int)
     */
    public Class getColumnClass(int col) {
        // Observed, safe and autoname are Boolean columns; any index outside 0 to 6 yields
        // Object.class.
        switch(col) {
            case IDX_ID :
                return CvtLong.class;

            case IDX_NAME :
                return String.class;

            case IDX_DESC :
                return String.class;
                
            case IDX_LAW :
            	return Law.class;
                
            case IDX_OBSERVED :
            	return Boolean.class;
                
            case IDX_SAFE :
            	return Boolean.class;
                
            case IDX_AUTONAME :
            	return Boolean.class;
                
        }
        return Object.class;
    }


	/***************************************************************************
	 * surchage: BoolModelTableLog.getColumnCellEditor(int col)
	 */
	public TableCellEditor getColumnCellEditor(int col) {
		// Only the law column gets its own editor; null is returned for every other column.
		switch(col) {
	   		case IDX_LAW :
	   			return new ArlLawTableCellEditor(this);
	   		}
   		return null;
	}

	
	/***************************************************************************
	 * surchage: getColumnCellRenderer(int col)
	 */
	public TableCellRenderer getColumnCellRenderer(int col) {

		// Description and law have dedicated renderers; the remaining columns use the parent's
		// choice.
		switch(col) {
			case IDX_DESC :
				return new CvtTableCellRenderer(false, true);
			case IDX_LAW :
				return new CvtLawTableCellRenderer();
		}
		return super.getColumnCellRenderer(col);
	}

    /***************************************************************************
     * surcharge: getColumnCount
     */
    public int getColumnCount() {
        // Must equal the number of IDX constants, 0 through 6.
        return 7;
    }

    /***************************************************************************
     * surcharge: getColumnName
     */
    public String getColumnName(int col) {
        // Returned unchanged when the index matches no column.
        String restr = "Error"; 
        
        switch(col) {
            case IDX_ID :
                restr = ResCvt.getString("GLOBAL_NUMBER");
                break;
                
            case IDX_NAME :
				restr = ResCvt.getString("GLOBAL_NAME");
				break;

            case IDX_DESC :
				restr = ResCvt.getString("GLOBAL_DESCRIPTION");
				break;
				
            case IDX_LAW:
            	restr = ResCvt.getString("GLOBAL_LAW");
            	break;
            	            	
            case IDX_OBSERVED:
            	// Only the observed label comes from the ResAralia bundle; the others come from
            	// ResCvt.
            	restr = ResAralia.getString("GLOBAL_OBSERVED");
            	break;            

            case IDX_SAFE:
            	restr = ResCvt.getString("GLOBAL_SAFE");
            	break;            

            case IDX_AUTONAME:
            	restr = ResCvt.getString("GLOBAL_AUTOMATIC");
            	break;            

        }
        return restr;
    }

    /***************************************************************************
     * surcharges: BoolModelTableLog.getDefaultCols
     */
    public String getDefaultCols() {
        // Yields "0,1,2,3,4,5,6", every column in index order.
        return IDX_ID+","+IDX_NAME+","+IDX_DESC+","+IDX_LAW+","+IDX_OBSERVED+","+IDX_AUTONAME+","+IDX_SAFE;
    }

    /***************************************************************************
     * surchage: getColPreferedSize(int col)
     */
    public int getColPreferedSize(int col) {
        // The three boolean columns share width 20, and an unknown index gives 0.
        switch(col) {
            case IDX_ID:
                return 20;

            case IDX_NAME :
				return 40;

            case IDX_DESC :
				return 80;
				
            case IDX_LAW:
            	return 120;
           	
            case IDX_OBSERVED:
            case IDX_AUTONAME:                        	
            case IDX_SAFE:
            	return 20;
        }
        return 0;
    }
    
	/***************************************************************************
	 * @see javax.swing.table.TableModel#getValueAt(int,int)
	 */
	public Object getValueAt(int row, int col) {
		assert _dataManager != null;
		
		Logical logical = getLogical( row );

		switch(col) {
			case IDX_ID :
				return logical.getProperty( "ID" );

			case IDX_NAME :
				return logical.getProperty( "Name" );

			case IDX_DESC :
				// Real newlines are shown as backslash-n so the description fits on one line in
				// its cell; getModificationCommand converts them back.
				return ( ( String ) logical.getProperty( "Desc" ) ).replace( "\n", "\\n");				
				
			case IDX_LAW :
				return logical.getProperty( "Law" );
								
			case IDX_OBSERVED:
				return logical.getBoolProperty( "Observed" );

			case IDX_AUTONAME :
				return logical.getBoolProperty( "AutoName" );
				
			case IDX_SAFE :
				return logical.getBoolProperty( "Reliable" );

		}
		// Fallback value for an unknown column index.
		return "error";
	}

	/***************************************************************************
	 * @see javax.swing.table.TableModel#isCellEditable(int,int)
	 */
	public boolean isCellEditable(int row, int col) {
		// A node marked reliable has a read-only law cell. For example, once the safe box is
		// ticked, the law cell locks while the other cells stay editable.
		if (col == IDX_LAW) {
			Logical logical = getLogical( row );
			return !logical.getBoolProperty( "Reliable" );
		} else {
			return true;
		}
	}

	/***************************************************************************
	 * surcharge: BoolModelTableLog.getModificationCommand(Object aValue, Logical logical, int col)
	 */
	public CmdLogModifier getModificationCommand(Object aValue, Logical logical, int col) throws LogModifException {
		assert logical != null;

		// Each branch builds and returns a command object; none changes the logical directly.
		Document doc = _appl.getDocument();
		switch(col) {
			case IDX_ID:
				return getNodeIDModificationCommand(aValue, logical);
				
			case IDX_NAME:
				return getNodeNameModificationCommand(aValue, logical);
				
			case IDX_DESC:
				// Backslash-n typed in the cell becomes a real newline, undoing the conversion in
				// getValueAt.
				String newName = ( (String) aValue).replace("\\n", "\n");
				return new CmdLogChgNodeProperty(doc, logical, "Desc",	newName);

			case IDX_LAW :
		        // The law editor is expected to supply a Law, which is set on the command before
		        // it is returned.
		        assert aValue instanceof Law;

		        CmdEditLawVarAraliaNode cmdEdit = new CmdEditLawVarAraliaNode(doc, logical);
		        cmdEdit.setNewLaw((Law)aValue);
		        return cmdEdit;
		        
			case IDX_OBSERVED:
				// The raw cell value is wrapped in CvtBool, the same way as for the safe column.
				return new CmdLogChgNodeProperty(doc, logical, "Observed", new CvtBool(aValue));
				
			case IDX_AUTONAME:
				return getNodeAutoNameModificationCommand(aValue, logical);

			case IDX_SAFE :
				return new CmdLogChgNodeProperty(doc, logical, "Reliable", new CvtBool(aValue));

		}
		// Null for an unknown column; RModelTableBlocLinks also falls through to this for the
		// columns it does not handle.
		return null;
	}

	/***************************************************************************
	 * surcharge: getBatchMofiableColumns()
	 */
	public int[] getBatchMofiableColumns() {
		// Law and safe are the columns offered for batch changes. A new array is built on each
		// call, so a caller may change it without affecting later calls.
		int[] av = new int[] { 
				IDX_LAW, 
				IDX_SAFE 
			};
		return av;
	}

}
