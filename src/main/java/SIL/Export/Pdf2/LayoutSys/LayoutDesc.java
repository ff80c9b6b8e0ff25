package SIL.Export.Pdf2.LayoutSys;

import SIL.Doc.SLogSys;
import SIL.Doc.SSIF;
import SIL.Export.Pdf2.SDocExport;
import SIL.Res.ResSIL;

import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;

import java.util.List;

/** 
 * Bloc d'informations concernant la description du système
 */
public class LayoutDesc {

	/**
	 * Créé le style pour un titre de type phrase
	 * @param sPhrase Phrase à styliser
	 * @return Phrase stylisée
	 */
	protected static Phrase formatPhraseTitle(String sPhrase) {
		return new Phrase(sPhrase, new Font(SDocExport.FONT_DEFAULT, 10, Font.BOLD));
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
		cell.setBorderColor(SDocExport.BLUE_BORDER);
		cell.setPaddingBottom(5);
		
		return cell;
	}
	
	/**
	 * Créée le bloc d'informations concernant la description du système
	 * @param sysExport Export de l'architecture de séquences
	 * @return Elément correspondant au bloc des descriptions de SIF
	 * @throws DocumentException Exception si l'ajout de la feuille au document échoue
	 */
	public static Element createLayout(SysExport sysExport) throws DocumentException {
		
		SLogSys sys;
		PdfPTable table;
		SLogSys.Config configSys;
		List listSif;
		StringBuffer sBuf;
		String sReponse;
		Paragraph paragraph;
		
		/* Récupération des données du système */
		sys = sysExport.getSys();
		
		/* Initialisation des paramètres du tableau */
		table = new PdfPTable(2);
		// Relative widths: the label column gets 40/192 of the table width (about 21%) and the
		// value column gets 152/192.
		table.setWidths(new int[] {40, 152});
		table.setWidthPercentage(100);
		
		/* Initialisation du remplissage du tableau */
		table.getDefaultCell().setBorderColor(SDocExport.BLUE_BORDER);
		table.getDefaultCell().setBackgroundColor(SDocExport.BLUE_LIGHT);
		table.getDefaultCell().setVerticalAlignment(Element.ALIGN_MIDDLE);
		table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_LEFT);
		table.getDefaultCell().setPaddingLeft(5);
		// These defaults apply only to cells added from a Phrase, which here are the title cells.
		// Value cells come from formatCellValue as ready-made PdfPCells, so they keep their own
		// border and padding and get no light background.
		table.getDefaultCell().setPaddingBottom(5);
		
		/* ======================= Création du bloc =============================*/
		
		/* 1 -  Ligne correspond aux SIFs contenu dans le système */
		table.addCell(formatPhraseTitle(ResSIL.getString("EXPORT_DESC_SYS_SIFS")));
	
		/* On liste le nom des SIFs attachés au système */
		listSif = sys.getFLProperty("Sifs").getAttachedLogicals();
		// The names are joined with ", " and no trailing separator, so three SIFs A, B and C give
		// "A, B, C". An empty list gives an empty value cell.
		sBuf = new StringBuffer();
		for (int i = 0, nb = listSif.size(); i < nb; i++) {
			sBuf.append(((SSIF)listSif.get(i)).getProperty("Name").toString());
			if (i+1 < nb) {
				sBuf.append(", ");
			}
		}
		table.addCell(formatCellValue(sBuf.toString()));
		
		/* 2 - Ligne correspond à la configuration de l'architecture */
		table.addCell(formatPhraseTitle(ResSIL.getString("EXPORT_DESC_SYS_CONFIG")));
		/* On recherche la configuration du système */
		configSys = (SLogSys.Config)sys.getProperty("Config");
		// A manual configuration has no fixed description, so the free text of the "ConfigManual"
		// property is shown in its place.
		if (configSys != SLogSys.Config.Manual) {
			sReponse = configSys.getDesc();
		} else {
			sReponse = sys.getFLProperty("ConfigManual").getFormatedText();
		}
		
		table.addCell(formatCellValue(sReponse));
		
		/* 3 - Ligne correspond au commentaire de l'architecture */
		table.addCell(formatPhraseTitle(ResSIL.getString("EXPORT_DESC_SYS_COMMENT")));
		// The description is shown as given by toString() on the "Desc" property, with no further
		// formatting.
		table.addCell(formatCellValue(sys.getProperty("Desc").toString()));
		
		/* ======================================================================*/
		
		/* Création du paragraphe */
		paragraph = new Paragraph();
		paragraph.add(table);
		paragraph.setSpacingAfter(10);
			
		return paragraph;
	}
}
