package Cvt.Util.Xml;

import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Cmd.Command;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Tables.ModelTableLog;
import Cvt.Util.Swing.table.CvtJXTable;

import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import org.xml.sax.SAXParseException;

/**
 * Permet de charger une table Html et de mettre à jour une table logique existante.
 * Les remplacements se font à partir de la position indiquée dans la table (soit à l'origine : (0,0)), 
 * les modifications ne sont pas faites ligne à ligne, mais en fin d'analyse (firstdo).
 * Le undo est généré pour l'ensemble des modifications.
 * En cas d'erreur de format, un dialogue est lancé, sans arréter le processus de parsing.
 * Les valeurs en erreur sont ignorées, mais les valeurs valides vont bien être prises en compte, 
 * le dialogue est lancé en fin de travail de mise à jour réelles du log.
 * 
 * NB : startingCol et startingRowInJTable sont donnés selon les coordonnées de la fenétre ou sont exécutés les commandes
 * (il est donc impératif qu'un tri n'est pas lieu lors des manipulations)
 */
public class HtmlTableHandlerForTableModelLog  extends HtmlTableHandlerForTableModel {

	private final ModelTableLog _tableModel;
	private final List<CmdLogModifier> _cmds;
	/**
	 * Only commands whose firstdo succeeded are added, so the undo covers exactly the changes that
	 * were applied.
	 */
	private final CmdArray _goodCmds; // Pour génération d'un undo en limitant au max de valeurs correctes.
	boolean _applyCmds = true;
	StringBuffer _errors = new StringBuffer();
    
	/**
	 * Constructeur
	 * @param table Table jx
	 * @param tableModel table modèle
	 * @param startingRowInJTable 
	 * @param startingCol
	 */
	public HtmlTableHandlerForTableModelLog (CvtJXTable table, ModelTableLog tableModel,  int startingRowInJTable, int startingCol){
		// autoAddLine is false, so HTML rows beyond the table are ignored, not created.
		super(table,startingRowInJTable, startingCol, false);
	        _tableModel = tableModel;
	        _cmds = new ArrayList<CmdLogModifier>();
	        _goodCmds = new CmdArray(_tableModel.getDoc());
	        setIgnoreSpace(false); // Les espaces comptent dans la création des commandes
	}
    		
	/**
	 * @param table
	 */
	public HtmlTableHandlerForTableModelLog (CvtJXTable table, ModelTableLog tableModel){
		this(table, tableModel, 0,0);
	}

	/**
	 * Une table logique est toujours editable à ce niveau...
	 */
    protected boolean isCellEditable(int rowInJTable, int colInJTable) {
    	// Returning true lets every cell reach modifyCell. getModificationCommand then decides
    	// whether a change results.
    	return  true;
    }
    

    /**
     * permet de stocker les éléments au fur et à mesure de l'analyse dans une commande.
     */
    protected void modifyCell(String sb, int rowInJTable, int colInJTable) throws SAXParseException{
    	// View indexes are mapped to model indexes here. This is why the view must not be
    	// re-sorted while parsing.
    	int rowInModel = _table.convertRowIndexToModel(rowInJTable);
        int colInModel = _table.convertColumnIndexToModel(colInJTable);
        Logical logical = _tableModel.getLogical(rowInModel);
        try {
        	Object obj = null;
        	Class<?> type = _tableModel.getColumnClass(colInModel);
        	// String columns take the text as is. Other types go through model conversion, which
        	// may throw.
        	if (type != String.class){
        		obj = _tableModel.convertStringToModelObject(sb,type,rowInModel,colInModel);
        	} else {
        		obj = sb;
        	}
        	CmdLogModifier cmd= _tableModel.getModificationCommand(obj, logical, colInModel);	 
        	// A null command means the cell brings no change.
        	if (cmd == null) {
        		return;        		
        	}
        	_cmds.add(cmd);
        } catch (Exception e) {
        	// The table type name is written once, as a header before the first error.
        	if (_errors.length()==0){
            	_errors.append(_tableModel.getDoc().getLogicalManager().getTypeName(_tableModel.getType()));
            	_errors.append("\n\n");
            }
            _errors.append(ResCvt.getString("GLOBAL_LINE")); //$NON-NLS-1$
            _errors.append(" "); //$NON-NLS-1$
            // Row and column are shown 1-based, in view coordinates.
            _errors.append(String.valueOf(rowInJTable + 1));
            _errors.append(" "); //$NON-NLS-1$
            _errors.append(ResCvt.getString("GLOBAL_COLUMN")); //$NON-NLS-1$
            _errors.append(" "); //$NON-NLS-1$
            _errors.append(String.valueOf(colInJTable + 1));
            _errors.append(" "); //$NON-NLS-1$
            _errors.append("(");
            _errors.append(logical.getProperty("Name"));
            _errors.append(")");
            _errors.append(" : ");
            _errors.append("'");
            _errors.append(sb);
            _errors.append("' : ");
            _errors.append(e.getMessage());
            _errors.append("\n");
            
        }
    }
    
    /**
     * Parse l'Html, et si la méthode modifyCell n'a pas levé d'exception, procèe aux modifications.
     * Si jamais une erreur de conversion, le message est envoyé à la fin de façon synthétique.
     */
    public void process(Reader reader) throws Exception{
    	// Parsing only collects commands. Nothing changes in the model until the loop below.
    	super.process(reader);
        // On exécute les éléments qui conviennent
    	for (CmdLogModifier cmdModifier : _cmds) {
    		Command cmd = cmdModifier.getCommand();
    		if (cmd == null ) 
    			continue;
    		try {
				// A failing command is reported and skipped, and the others still run.
				cmd.firstdo();
				_goodCmds.add(cmd);
			} catch (Exception e) {
	        	_errors.append(cmdModifier.getLogical().getExport());
	            _errors.append(" : ");
	            _errors.append(String.valueOf(cmdModifier.getNewProperty()));
	            _errors.append(" : ");
	            _errors.append(e.getMessage());            
	            _errors.append("\n");
			}
    	}
    	// The undo entry is registered even when no command succeeded.
    	_tableModel.getDoc().addCommandUndo(_goodCmds);
    	// Envoi des éventuelles erreurs
        if (_errors.length()>0){
            // Conversion errors and execution errors are shown together in one dialog at the end.
            JOptionPane.showMessageDialog(_table,_errors);
        }
    }

	
}
