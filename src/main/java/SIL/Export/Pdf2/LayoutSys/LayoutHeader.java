package SIL.Export.Pdf2.LayoutSys;

import SIL.Doc.SLogSys;
import SIL.Export.Pdf2.SDocExport;
import SIL.Res.ResSIL;

import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;

import java.awt.Color;

/** 
 * Cellule contenant le numéro du système, dans l'en-tête de la feuille
 */
public class LayoutHeader {
	
	/**
	 * Créé le style pour un titre de type phrase
	 * @param sPhrase Phrase à styliser
	 * @return Phrase stylisée
	 */
	protected static Phrase formatPhraseTitle(String sPhrase) {
		return new Phrase(sPhrase, new Font(SDocExport.FONT_DEFAULT, 11, Font.ITALIC, SDocExport.BLUE_DARK));
	}
	
	/**
	 * Créé le style d'une cellule de valeur
	 * @param sValue Valeur à styliser
	 * @return Cellule stylisée
	 */
	protected static PdfPCell formatCellValue(String sValue) {
		PdfPCell cell;
		
		/* Creation de la cellule */
		cell = new PdfPCell(new Phrase(sValue, new Font(SDocExport.FONT_DEFAULT, 10)));
				
		/* Mise a jour du style de la cellule */
		cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cell.setHorizontalAlignment(Element.ALIGN_CENTER);
		cell.setMinimumHeight(20.0f);
		cell.setBorderColor(SDocExport.BLUE_BORDER);
		
		return cell;
	}
	
	/**
	 * Createur de la chaîne de caractères d'en-tête
	 * Ecriture sous la forme : libellé :\nnom du système
	 * @param sys Système de séquence
	 * @return Chaîne de caractère de l'en-tête
	 */
	protected static String getSifNumber(SLogSys sys) {
		// This gives two lines in the cell, the label followed by " :" and then the system name,
		// for example "label :" then "SYS1".
		return ResSIL.getString("EXPORT_DESC_SYS_ID") + " :\n" + sys.getProperty("Name").toString();
	}
	
	
	/**
	 * Créé la cellule d'en-tête contenant le numéro du système
	 * @param sysExport Export du système de séquences
	 * @return Elément correspondant au bloc en-tête de la fiche
	 * @throws DocumentException Exception si l'ajout de la feuille au document échoue
	 */
	public static Element createLayout(SysExport sysExport) throws DocumentException {
		
		SLogSys sys;
		Paragraph paragraph;
		PdfPTable table;
		PdfPCell cell;
		
		/* Récupération des données du système */
		sys = sysExport.getSys();
		
		/* Initialisation du paragraphe */
		paragraph = new Paragraph();
		
		/* Initialisation du tableau de cellules */
		table = new PdfPTable(3);
		// Relative widths 40, 2 and 149 out of 191: the name block takes about 21% of the width,
		// followed by a narrow blank gap and the remaining space.
		table.setWidths(new int[] {40, 2, 149});
		table.setWidthPercentage(100);
		
		/* Création et mise a jour de la cellule correspondant au nom du Sif*/
		cell = new PdfPCell(
				new Phrase(getSifNumber(sys), new Font(SDocExport.FONT_DEFAULT, 12, Font.BOLD, Color.WHITE)));
		cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cell.setHorizontalAlignment(Element.ALIGN_CENTER);
		cell.setBackgroundColor(SDocExport.BLUE_DARK);
		cell.setBorder(Rectangle.NO_BORDER);
		// A minimum height of 50 keeps the dark block tall enough for the two-line label and name,
		// even with short text.
		cell.setMinimumHeight(50.0f);
		table.addCell(cell);
		
		/* Ajout d'une colonne vide */
		cell = new PdfPCell(new Phrase(""));
		cell.setBorder(Rectangle.NO_BORDER);
		table.addCell(cell);
				
		/* Ajout d'une colonne vide */
		cell = new PdfPCell(new Phrase(""));
		cell.setBorder(Rectangle.NO_BORDER);
		table.addCell(cell);
		
		/* Ajout d'une cellule vide */
		cell = new PdfPCell(new Phrase(""));
		cell.setBorder(Rectangle.NO_BORDER);
		table.addCell(cell);
					
		/* Ajout du tableau au paragraphe */
		paragraph.add(table);
		paragraph.setSpacingAfter(5);
		
		return paragraph;
	}
}
