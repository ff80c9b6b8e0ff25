/*
 * Produces the spurious trip section: a 16-point title with a line rule, then a three-column table
 * with rows for the sensors part, the actuators part and the whole SIF. Each row gives the number
 * of spurious trips from SILComputationUtils and that number divided by the maximum probability
 * time taken from the document options; no solver row is written. The three format helpers repeat
 * the styling of the contributions table, so both sections look alike. The whole section is
 * returned in one Paragraph with 10 points of space after it.
 */
package SIL.Export.Pdf2.LayoutSif;

import Bool.AraliaOptions;

import Cvt.Util.DigitsFormater;

import SIL.Doc.SPart;
import SIL.Doc.SSIF;
import SIL.Export.Pdf2.SDocExport;
import SIL.Res.ResSIL;
import SIL.Util.SILComputationUtils;

import com.lowagie.text.Chunk;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.draw.LineSeparator;

/**
 * LayoutSpurious : spurious trip section part of the pdf export layout
 */
public class LayoutSpurious {
    
	/**
	 * Centred 8-point value cell, used for every figure in the table, including the SIF row.
	 */
	private static PdfPCell formatCellValue(String value)
	{
		PdfPCell cell = new PdfPCell(new Phrase(value,
				new Font(SDocExport.FONT_DEFAULT,8)));
		cell.setBorderColor(SDocExport.BLUE_BORDER);
		cell.setPaddingBottom(5);
		cell.setHorizontalAlignment(Element.ALIGN_CENTER);
		cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		
		return cell;
	} 
	
	/**
	 * Column header with bold 9-point text on BLUE_LIGHT_2.
	 */
	private static PdfPCell formatCellTitleH(String title)
	{
		PdfPCell cell = new PdfPCell(new Phrase(title,new Font(SDocExport.FONT_DEFAULT,9,Font.BOLD)));
		cell.setBorderColor(SDocExport.BLUE_BORDER);
		cell.setPaddingBottom(4);
		cell.setHorizontalAlignment(Element.ALIGN_CENTER);
		cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cell.setBackgroundColor(SDocExport.BLUE_LIGHT_2);
		
		return cell;
	}
	
	/**
	 * Row title; isSIF true gives the dark-blue 9-point font with 4-point padding for the SIF row,
	 * and false gives 8-point bold with 5-point padding.
	 */
	private static PdfPCell formatCellTitleV(String title, boolean isSIF)
	{
		PdfPCell cell = new PdfPCell(new Phrase(title,isSIF ? new Font(SDocExport.FONT_DEFAULT,9,Font.BOLD,SDocExport.BLUE_DARK) 
															: new Font(SDocExport.FONT_DEFAULT,8,Font.BOLD)));
		cell.setBorderColor(SDocExport.BLUE_BORDER);
		cell.setPaddingBottom(isSIF ? 4 : 5);
		cell.setHorizontalAlignment(Element.ALIGN_LEFT);
		cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cell.setBackgroundColor(SDocExport.BLUE_LIGHT);
		
		return cell;
	}
	
    public static Element createLayout(SifExport exporter) throws DocumentException {
    	SSIF sif = exporter.getSif();
    	PdfPCell lCell;
    	
    	Phrase sectionTitle = new Phrase(ResSIL.getString("EXPORT_XLS_SPURIOUS"),
    	    	new Font(SDocExport.FONT_DEFAULT,16,Font.NORMAL,SDocExport.BLUE_DARK));
    	LineSeparator ls = new LineSeparator();
    	ls.setLineColor(SDocExport.BLUE_BORDER);
    	// A negative offset moves the rule 5 points below the text baseline, so it underlines the
    	// title.
    	ls.setOffset(-5);
    	
    	
    	Paragraph root = new Paragraph();
    	root.add(sectionTitle);
    	root.add(ls);
    	// The newline ends the title line, so the table starts below the rule.
    	root.add(Chunk.NEWLINE);
    	
    	
    	// Configured the same way as the contributions formatter, so figures read alike in both
    	// sections.
    	DigitsFormater df = new DigitsFormater(0.1,1E06);
		df.setDigitsAfterSeparator(2);
		df.setDigitsAfterSeparatorOptional(false);
		df.reconstructDF();
		
		java.text.NumberFormat percentFormatter = java.text.NumberFormat.getPercentInstance(java.util.Locale.US);
		percentFormatter.setMinimumFractionDigits(0);
		percentFormatter.setMaximumFractionDigits(2);
    	
		// tableau des déclenchements intempestifs des différents sous-systèmes, plus synthese
		PdfPTable pfdTable = new PdfPTable(3);
		// Three equal widths: the empty corner, the total column and the per-period column each
		// get a third of the page width.
		pfdTable.setWidths(new int[] { 30*10, 30*10, 30*10 });
		pfdTable.setWidthPercentage(100);
		// Keeps the table on one page.
		pfdTable.setKeepTogether(true);
		
		// colonnes de la table
		lCell = new PdfPCell(new Phrase(""));
		lCell.setBorder(PdfPCell.NO_BORDER);
		pfdTable.addCell(lCell);
		pfdTable.addCell(formatCellTitleH(ResSIL.getString("EXPORT_XLS_SPURIOUS_TOTAL")));
		pfdTable.addCell(formatCellTitleH(ResSIL.getString("EXPORT_XLS_SPURIOUS_BY_YEAR")));
		
		// ligne capteurs
		// durée max de calcul des probabilités, sert à ramener le total à une valeur annuelle
		double maxSeqTime = AraliaOptions.getMaxProbaTime(sif.getDoc().getDocOptions());
		
		// titre
		pfdTable.addCell(formatCellTitleV(ResSIL.getString("EXPORT_XLS_RES_SIF_PART_SENSORS"),false));
		// pfdh is reused in every row, first for the total and then for the total divided by
		// maxSeqTime; with 0.5 trips and a maxSeqTime of 10, the second value is 0.05 before
		// formatting.
		SPart currentPart = sif.getPart(SPart.PartID.SENSORS);
		// nombre total de déclenchements intempestifs
		double pfdh = SILComputationUtils.getSpuriousTripNb(sif.getDoc(), currentPart);
		pfdTable.addCell(formatCellValue(df.format(pfdh)));
		// nombre par an
		pfdh = pfdh / maxSeqTime;
		pfdTable.addCell(formatCellValue(df.format(pfdh)));
		
		// ligne actuators
		// idem
		// titre
		pfdTable.addCell(formatCellTitleV(ResSIL.getString("EXPORT_XLS_RES_SIF_PART_ACTUATORS"),false));
		// The actuators row repeats the same two steps for its part.
		currentPart = sif.getPart(SPart.PartID.ACTUATORS);
		pfdh = SILComputationUtils.getSpuriousTripNb(sif.getDoc(), currentPart);
		pfdTable.addCell(formatCellValue(df.format(pfdh)));
		pfdh = pfdh / maxSeqTime;
		pfdTable.addCell(formatCellValue(df.format(pfdh)));
		
		// ligne sif
		// idem
		// titre
		pfdTable.addCell(formatCellTitleV(ResSIL.getString("EXPORT_XLS_RES_SIF"),true));
		// pas de part unique, on passe la sif en paramètre
		pfdh = SILComputationUtils.getSpuriousTripNb(sif.getDoc(), sif);
		pfdTable.addCell(formatCellValue(df.format(pfdh)));
		pfdh = pfdh / maxSeqTime;
		pfdTable.addCell(formatCellValue(df.format(pfdh)));

		// add the table & return
    	root.add(pfdTable);
    	root.setSpacingAfter(10);
    	return root;
    }
}
