/*
 * Loads an HTML table from a reader and appends each of its rows to an existing Swing table model.
 * process cleans the HTML, wraps it as XML and parses it with this handler. On each tr opening,
 * startEntity gives the row a fresh list. On each td closing, endEntity adds the cell text to that
 * list, and on the tr closing it hands the finished row to addRow.
 */
package Cvt.Util.Xml;

import Cvt.Logging.Loggeur;
import Cvt.Util.Swing.table.CvtDefaultTableModel;

import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Permet de charger une table HTML et d'ajouter les valeurs à un TableModel existant.
 * @see CvtXMLDefaultHandler
 *
 */


public class AppendingHtmlTableHandler extends CvtXMLDefaultHandler {
	
    
	private AbstractTableModel _tableModel;

	
    public AppendingHtmlTableHandler (DefaultTableModel tableModel){
        _tableModel = tableModel;
    }
    
    public AppendingHtmlTableHandler (CvtDefaultTableModel tableModel) {
        _tableModel = tableModel;
    }
    
	
    protected void startEntity(String name, Map attributes) throws SAXException{
        if (name.equalsIgnoreCase("tr")){
            attributes.put("@row", new ArrayList<String>());
        }
    }
	
	protected void endEntity(String name, Map attributes) throws SAXException {
	    if (name.equalsIgnoreCase("td")){
	        // endElement pops the td before calling endEntity, so the search begins at the
	        // enclosing tr and finds its list.
	        ArrayList<String> list = (ArrayList<String>)getFatherAttribut("@row");
	        // "@Char" is the text buffer pushElement creates for every element; for example,
	        // <td>12</td> adds "12" to the row.
	        list.add(attributes.get("@Char").toString());
	    }
	    
	    if (name.equalsIgnoreCase("tr")){
	        ArrayList<String> vect = (ArrayList<String>)attributes.get("@row");
	        addRow(vect);
	    }
	    
	    
    }
	
    protected void addRow (ArrayList<String> row){
        // A DefaultTableModel takes the row as an array, while a CvtDefaultTableModel takes the
        // list itself.
        if (_tableModel instanceof DefaultTableModel){
            ((DefaultTableModel)_tableModel).addRow(row.toArray());
        } else if (_tableModel instanceof CvtDefaultTableModel){
            ((CvtDefaultTableModel)_tableModel).addRow(row);
        }
    }
    
	
    public void process(Reader reader){
    	
    	//-----------------------------------
 		// Génération table valide & nettoyé
 		//-----------------------------------

    	String htmlTable = HtmlTableUtilities.cleanHtml(reader);
 		// Prepends an XML declaration and an inline DTD so that the SAX parser accepts the
 		// single-line table.
 		htmlTable = HtmlTableUtilities.createXMLValideTable(htmlTable);
    	
 		StringReader sr = new StringReader(htmlTable);
 		SAXParserFactory spf = SAXParserFactory.newInstance();

 		spf.setValidating(false);
 		try{
 			// Pas de résolution d'entités externes
 			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
 			spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
 			SAXParser sp = spf.newSAXParser();
 			sp.parse(new InputSource(sr), this);
 		}catch (Exception e){
 			// Errors are logged rather than thrown, so rows added before a failure stay in the
 			// model.
 			Loggeur.log(e);			
 		}
    	

    	
    }



}
