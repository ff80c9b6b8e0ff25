package Cvt.Util.Xml;

import Cvt.Logging.Loggeur;
import Cvt.Util.ColorConvert;
import Cvt.Util.Swing.table.CvtTableCellRenderer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

import javax.swing.table.TableModel;

/**
 * Ensemble de méthodes utilitaires pour les manipulations de html. 
 * - Différents processus de nettoyage de fichiers HTML
 * - Génération d'une table Html à partir d'un model de table.
 */
public class HtmlTableUtilities {

	/**
	 * @param reader : flux d'entrée (html)
	 * @return code html unidimensionnel : la première table<br>
	 * Correction du code HTML :<br>
	 * - Ne renvoie que le bloc <code><table>...</table></code> sans les retours à la ligne.<br>
	 * - Ignore les lignes commençant par <code>&lt;col</code><br>
	 * - Supprime les entrées <code>font</code><br>
	 * - Supprime les attributs des balises <code>table,tr,td</code>
	 * - Les caractères spéciaux <code>& < ></code> ne sont pas supprimés ou transformés.
	 */
	public static String cleanHtml(Reader reader) {
		// lecture du fichier
		StringBuffer data = new StringBuffer();
		BufferedReader buffered = new BufferedReader(reader);
		String line;
		// flag stays 0 until the first line starting with "<table" and is 1 after.
		int flag = 0;
		try {
			while ((line = buffered.readLine()) != null) {
				line = line.trim();
				if (flag == 0){
					// Recherche le premier tableau
					if (line.toLowerCase().startsWith("<table")){
						data.append(line);
						flag = 1;
						if (line.toLowerCase().indexOf("</table>") >= 0)
							break;
					}					
				} else {
					// Reconstitue la ligne complétmeent sur une seule ligne (ralonge les textes potentiellement...)
					data.append(" ");
					if (line.toLowerCase().startsWith("<col")) 
							continue;
					data.append(line);
					// Sort quand le tableau se ferme
					if  (line.toLowerCase().indexOf("</table>") >= 0) 
						break;
				}
			}
		} catch (IOException ioe) {
			// After a read error, the text gathered so far is still cleaned and returned. If no
			// table line is found, the result is an empty string.
			Loggeur.log(ioe);
		}
		return cleanLine(data.toString());
	}
	

	/**
	 * Crée un table Html pour l'analyse SAX<br>
	 * 
	 * @param htmlTable reconstitué sur une seule ligne
	 * @return code xml valide présenté comme un fichier
	 */
	public static String createXMLValideTable(String htmlTable){
		StringBuffer xmlTable = new StringBuffer(htmlTable.length());
		
		xmlTable.append(  
			"<?xml version='1.0' ?>\n"+
	    	"<!DOCTYPE table [\n"+
	    	"<!ELEMENT  table  (tr*)>\n"+
	    	"<!ELEMENT  tr  (td*)>\n"+
	    	"<!ELEMENT  td  (#PCDATA)>\n"+
	    	"]>\n"
	   );
	    	
		xmlTable.append(htmlTable);
		return xmlTable.toString();
	}

	private static String cleanLine(String line) {
		// Only all-lowercase and all-uppercase tags are rewritten: "<td class='x'>" becomes "<td
		// >", while "<Td class='x'>" is left as is. Stripping attributes keeps unquoted HTML
		// values away from the XML parser.
		line = line.replaceAll("<table [^>]*", "<table ");
		line = line.replaceAll("<TABLE [^>]*", "<TABLE ");
		line = line.replaceAll("<tr [^>]*", "<tr ");
		line = line.replaceAll("<TR [^>]*", "<TR ");
		line = line.replaceAll("<td [^>]*", "<td ");
		line = line.replaceAll("<TD [^>]*", "<TD ");
		// Font tags are removed so that a td holds only text, as the DTD declares.
		line = line.replaceAll("<font[^>]*>", "");
		line = line.replaceAll("</font>", "");
		line = line.replaceAll("<FONT[^>]*>", "");
		line = line.replaceAll("</FONT>", "");
		return line;
	}

	
	  
	/**
	 * Crée la représentation d'un modèle au format HTML
	 * @param model de table
	 * @param isHtml balise <html> et </html>
	 * @return
	 */
	public static String toHtmlTable(TableModel model, boolean isHtml){
		return toHtmlTable(model,isHtml,null);
	}
	/**
	 * Crée la représentation d'un modèle au format HTML
	 * @param model de table
	 * @param isHtml balise <html> et </html>
	 * @param style attributs ajoutés à chaque cellule
	 * @return
	 */
	public static String toHtmlTable(TableModel model, boolean isHtml, String style){
		StringBuffer sb = new StringBuffer(128);
		if (isHtml) sb.append("<html>");
		// The output is a single line starting with "<table", so cleanHtml can read it back. On
		// reading, the title row inside thead is a tr like any other.
		sb.append("<table BORDER='0' CELLSPACING='1' CELLPADDING='1' BGCOLOR='GRAY'>");
		StringBuffer thTitle = new StringBuffer(128);
		// Les titres
		boolean noTitle = true;
		int nbCols = model.getColumnCount();
		for (int i = 0; i < nbCols; ++i) {
			thTitle.append("<td BGCOLOR='WHITE' ");
			if (style != null) thTitle.append(style);
			thTitle.append(">");
			Object st = model.getColumnName(i);
			if (st != null) {
				noTitle = false;
				thTitle.append(st.toString());
			} else {
				thTitle.append("");
			}
			thTitle.append("</td>");
		}
		// The title row is written only when at least one column name is non-null.
		if (!noTitle) {
			sb.append("<thead>");
			sb.append("<tr>");
			sb.append(thTitle.toString());
			sb.append("</tr>");
			sb.append("</thead>");
		}
		// Le corps
		int nbRow = model.getRowCount();
		for (int i = 0; i < nbRow; ++i) {
			sb.append("<tr>");
			for (int j = 0; j < nbCols; ++j) {		
				// Row 0 and every even row use GRAYLINE; odd rows are white.
				if (i%2 == 1) {
					sb.append("<td BGCOLOR='WHITE' ");
					if (style != null) sb.append(style);
					sb.append(">");
				} else {
					sb.append("<td  BGCOLOR='");
					sb.append(ColorConvert.toHTML(CvtTableCellRenderer.GRAYLINE));
					sb.append("' ");
					if (style != null) sb.append(style);
					sb.append(">");
				}		
				// Values are appended through their toString, with null printed as "null".
				sb.append(model.getValueAt(i,j));
				sb.append("</td>");
			}
			sb.append("</tr>");
		}
		
		
		
		sb.append("</table>");
		if (isHtml) sb.append("</html>");
		
		return sb.toString();	
		
	}

}
