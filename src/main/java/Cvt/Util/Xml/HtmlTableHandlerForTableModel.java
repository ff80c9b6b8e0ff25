package Cvt.Util.Xml;

import Cvt.Util.Swing.table.CvtDefaultTableModel;
import Cvt.Util.Swing.table.CvtJXTable;

import java.io.Reader;
import java.io.StringReader;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Permet de charger une table Html et de mettre à jour une table existante.
 * Les remplacements se font à partir de la position indiquée dans la table (soit à l'origine : (0,0))
 */

public class HtmlTableHandlerForTableModel  extends CvtXMLDefaultHandler {
     	
       
	protected CvtJXTable _table;
    
	private int _startingColInJTable;
	private int _startingRowInJTable;
	
	/**
	 * All positions start at -1, so the first tr and the first td become index 0.
	 */
	private int _currentColInHTML = -1;
	private int _currentRowInHTML = -1;
	
	private int _currentColInJTable = -1;
	private int _currentRowInJTable = -1;
 
	private boolean _autoAddLine;
	/**
	 * Constructeur
	 * @param table
	 * @param startingRow 
	 * @param startingCol
	 * @param autoAddLine true si remplacement également à la suite
	 */
	public HtmlTableHandlerForTableModel (CvtJXTable table, int startingRow, int startingCol, boolean autoAddLine){
	        _table = table;
	        _startingRowInJTable = startingRow;
	        _startingColInJTable = startingCol;
			_autoAddLine = autoAddLine;
			// addEmptyLine casts the model to CvtDefaultTableModel, so auto-adding is switched off
			// for any other model. The assert reports this when assertions are enabled.
			if (_autoAddLine && !( table.getModel() instanceof CvtDefaultTableModel)) {
				_autoAddLine =false;
				assert false;
			}
	    }
    		
	/**
	 * @param table
	 */
	public HtmlTableHandlerForTableModel (CvtJXTable table){
		this(table,0,0,true);	        
	}
	
    
    protected void startEntity(String name, Map attributes) throws SAXException{
        if (name.equalsIgnoreCase("tr")){
        	_currentColInHTML = -1; // La première est incrémentée en fin d'ouverture
        	_currentRowInHTML++;
        	// Example: with startingRow 2, the third tr (index 2) goes to JTable row 4.
        	_currentRowInJTable = _currentRowInHTML+_startingRowInJTable;
        }
    }
	
	protected void endEntity(String name, Map attributes) throws SAXException {
	    if (name.equalsIgnoreCase("td")){
	    	_currentColInHTML++;
	    	// Example: with startingCol 1, the second td (index 1) goes to column 2.
	    	_currentColInJTable = _currentColInHTML+_startingColInJTable;
	    	// Vérifie que l'on ne va pas déborder de la table
	    	if (_currentColInJTable >= _table.getColumnCount()) {
	    		return;
	    	}
	    	// Vérifie que l'on a assez de lignes
	    	if (_currentRowInJTable >= _table.getRowCount()) {
	    		if (! _autoAddLine) {
	    			return;
	    		} else {
	    			// Ajout des lignes jusqu'à obtenir la bonne
	    			for (int i = _table.getRowCount();i <=_currentRowInJTable; ++i) {
	    				addEmptyLine();
	    			}
	    		}
	    	}
	    
	    	// Vérifie que l'on peut modifier :
	    	StringBuffer sb = (StringBuffer)attributes.get(CHAR_KEY);
            // Text is applied only to editable cells. Other cells are skipped without notice.
            if (isCellEditable( _currentRowInJTable, _currentColInJTable)){
            	modifyCell(sb.toString(), _currentRowInJTable, _currentColInJTable);
            }
	    }
        
        if (name.equalsIgnoreCase("tr")){
        }
    
    }

    /**
     * A surcharger pour permettre les modifs de tables logiques
     * @param rowInJTable
     * @param colInJTable
     * @return
     */
    protected boolean isCellEditable(int rowInJTable, int colInJTable) {
    	return  _table.isCellEditable( rowInJTable, colInJTable);
    }
    
    /** 
     * A surcharger pour l'ajout spécifique de lignes par exemple pour les logiques.
     */
    protected void addEmptyLine() {
    	((CvtDefaultTableModel)_table.getModel()).addRowWithDefaultValue();
    }
    
    /**
     * A surcharger pour la memorisation spécifique de lignes par exemple pour les logiques.
     * Si appelé à partir d'une longue liste de remplacment  (histo), <b>gérer le undo ou le firstdo pour tenir compte du refresh des cellules</b> !!!
     * @param sb
     * @param rowInJTable
     * @param colInJTable
     * @throws SAXParseException s'il y a un problème de format de donnée.
     */
    protected void modifyCell(String sb, int rowInJTable, int colInJTable) throws SAXParseException{
    	Object obj = _table.convertString(sb,rowInJTable,colInJTable);
        _table.setValueAt(obj,_currentRowInJTable, _currentColInJTable);    	
    }
    
	
    /**
     * Unlike AppendingHtmlTableHandler, parse errors reach the caller.
     */
    public void process(Reader reader) throws Exception{
    	String htmlTable = HtmlTableUtilities.createXMLValideTable(
			HtmlTableUtilities.cleanHtml(reader));

 		StringReader sr = new StringReader(htmlTable);
 		SAXParserFactory spf = SAXParserFactory.newInstance();
 		// Pas de résolution d'entités externes
 		spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
 		spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
 		SAXParser sp = spf.newSAXParser();
		sp.parse(new InputSource(sr), this);
    }


    


	/**
	 * These getters give the position of the last td seen, even when that cell was skipped. Before
	 * any td they return -1.
	 */
	public int getLastModifiedColInJTable() {
		return _currentColInJTable;
	}

	public int getLastModifiedRowInJTable() {
		return _currentRowInJTable;
	}
	
	


}
