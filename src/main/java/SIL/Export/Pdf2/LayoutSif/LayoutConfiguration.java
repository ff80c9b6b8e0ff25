/*
 * Builds the configuration section of the PDF export with iText (com.lowagie), and holds the
 * shared fonts, cell formatters and append helpers that the sensor and actuator layouts import
 * statically. createLayout stacks several parts inside one Paragraph, which it returns as an
 * Element: a large blue title with a rule under it, then the sensor, actuator and component
 * tables, then a one-cell legend table. Every formatter sets the same border color and centred
 * alignment, so cells from the different tables look alike. The only shared state is static:
 * fonts, string constants and the H_1 phrase, all built once when the class loads.
 */
package SIL.Export.Pdf2.LayoutSif;

import SIL.Export.Pdf2.SDocExport;
import SIL.Res.ResSIL;

import com.lowagie.text.Chunk;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.draw.LineSeparator;

import java.awt.Color;

public class LayoutConfiguration
{
	/**
	 * White bold text is only readable on the dark blue fill that formatCellTitleBlue sets.
	 */
	public final static Font FONT_TITLE_BLUE = new Font(SDocExport.FONT_DEFAULT, 9, Font.BOLD, Color.WHITE);
	public final static Font FONT_TITLE1 = new Font(SDocExport.FONT_DEFAULT, 7, Font.BOLD);
	public final static Font FONT_TITLE1_CONF = new Font(SDocExport.FONT_DEFAULT, 7);
	public final static Font FONT_CELL = new Font(SDocExport.FONT_DEFAULT, 7);
	
	/**
	 * Header cell with white bold text centred on dark blue, and 4 points of bottom padding where
	 * the other formatters use 3.
	 */
	public static PdfPCell formatCellTitleBlue(String title)
	{
		Phrase phrase = new Phrase(title, FONT_TITLE_BLUE);
		PdfPCell cell = new PdfPCell(phrase);
		cell.setBorderColor(SDocExport.BLUE_BORDER);
		cell.setBackgroundColor(SDocExport.BLUE_DARK);
		cell.setPaddingBottom(4);
		cell.setHorizontalAlignment(Element.ALIGN_CENTER);
		cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		return cell;
	}
	
	/**
	 * The first CR ends the bold title line and the second leaves a blank line, so the caller's
	 * phrase, such as a part summary built by the sensor or actuator layout, starts two lines
	 * below the title.
	 */
	public static PdfPCell formatCellTitle(String title, Phrase phrase_p)
	{
		Phrase phrase_title = new Phrase(title, FONT_TITLE1);
		Paragraph paragraph = new Paragraph();
		paragraph.add(phrase_title);
		append(paragraph, CR);
		append(paragraph, CR);
		paragraph.add(phrase_p);
		PdfPCell cell = new PdfPCell(paragraph);
		cell.setBorderColor(SDocExport.BLUE_BORDER);
		cell.setHorizontalAlignment(Element.ALIGN_CENTER);
		cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cell.setPaddingBottom(3);
		return cell;
	}
	
	/**
	 * Same look as formatCellTitle, but holds the title alone.
	 */
	public static PdfPCell formatCellTitle2(String title)
	{
		Phrase phrase = new Phrase(title, FONT_TITLE1);
		PdfPCell cell = new PdfPCell(phrase);
		cell.setBorderColor(SDocExport.BLUE_BORDER);
		cell.setHorizontalAlignment(Element.ALIGN_CENTER);
		cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cell.setPaddingBottom(3);
		return cell;
	}

	public static PdfPCell formatCellValue(Phrase phrase)
	{
		PdfPCell cell = new PdfPCell(phrase);
		cell.setBorderColor(SDocExport.BLUE_BORDER);
		cell.setHorizontalAlignment(Element.ALIGN_CENTER);
		cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cell.setPaddingBottom(3);
		return cell;
	}

	/**
	 * Wraps plain text in FONT_CELL and delegates, so both overloads share border, alignment and
	 * padding.
	 */
	public static PdfPCell formatCellValue(String title)
	{
		Phrase phrase = new Phrase(title, FONT_CELL);
		return formatCellValue(phrase);
	}
	
	/**
	 * Put in front of each list item after the first to build comma-joined lists.
	 */
	public final static String COMA = new String(", ");
	public final static String CR = new String("\n");
	
	/**
	 * Builds the unit "h", "-", superscript one in the cell font; the minus is raised by one point
	 * so it lines up with the superscript digit.
	 */
	public final static Phrase H_1 = new Phrase();
	static
	{
		H_1.add(new Chunk("h", FONT_CELL));
		Chunk ch_moins = new Chunk("-", FONT_CELL);
		ch_moins.setTextRise(1); 
		H_1.add(ch_moins);
		H_1.add(new Chunk("\u00B9", FONT_CELL));
	}

	/**
	 * Each helper adds its text as a FONT_CELL chunk; callers add their own separators and line
	 * breaks.
	 */
	public static final void append(Paragraph paragraph, String s)
	{
		Phrase phrase = new Phrase(new Chunk(s, FONT_CELL));
		paragraph.add(phrase);
	}

	/**
	 * s_context is joined to the front of s in one chunk, e.g. COMA plus a label gives ", label".
	 */
	public static final void append(Paragraph paragraph, String s_context, String s)
	{
		Phrase phrase = new Phrase(new Chunk(s_context + s, FONT_CELL));
		paragraph.add(phrase);
	}

	/**
	 * Writes "param=value" as one chunk; a null value appears as the text "null", from Java string
	 * concatenation.
	 */
	public static final void appendParam(Paragraph paragraph, String param, String value)
	{
		Phrase phrase = new Phrase(new Chunk(param + "=" + value, FONT_CELL));
		paragraph.add(phrase);
	}

	public static final void append(Paragraph paragraph, Phrase phrase)
	{
		paragraph.add(phrase);
	}

	/**
	 * The casts rely on each sub-layout returning a PdfPTable, which the sensor and actuator
	 * layouts do; 10 points follow the first two tables and only 3 follow the component table, so
	 * the legend sits close to it.
	 */
	public static Element createLayout(SifExport sif_export) throws DocumentException
	{
		// Titre
		Phrase phrase_title = new Phrase(ResSIL.getString("EXPORT_PDF_CONF_TITLE"), new Font(SDocExport.FONT_DEFAULT, 16, Font.NORMAL, SDocExport.BLUE_DARK));
		LineSeparator line = new LineSeparator();
		line.setLineColor(SDocExport.BLUE_BORDER);
		// A negative offset moves the rule down, below the title baseline.
		line.setOffset(-5);

		Paragraph paragraph = new Paragraph();
		paragraph.add(phrase_title);
		paragraph.add(line);
		paragraph.add(Chunk.NEWLINE);
		
		// Capteurs
		Element element = LayoutConfigurationArchSensors.createLayout(sif_export);
		PdfPTable table_sensors = (PdfPTable)element;
		table_sensors.setSpacingAfter(10f);
		paragraph.add(table_sensors);

		element = LayoutConfigurationArchActuators.createLayout(sif_export);
		PdfPTable table_actuators = (PdfPTable)element;
		table_actuators.setSpacingAfter(10f);
		paragraph.add(table_actuators);

		element = LayoutConfigurationComponents.createLayout(sif_export);
		PdfPTable table_components = (PdfPTable)element;
		table_components.setSpacingAfter(3f);
		paragraph.add(table_components);
		
		// PdfPTable array pour Lgd
		PdfPTable table_lgd_array = new PdfPTable(1);
		table_lgd_array.setWidthPercentage(100);
		Paragraph paragraph_lgd = new Paragraph();
		append(paragraph_lgd, ResSIL.getString("EXPORT_PDF_LGD_LAMBDA"));
		append(paragraph_lgd, " (");
		append(paragraph_lgd, ResSIL.getString("EXPORT_PDF_IN_UNIT"));
		append(paragraph_lgd, " ");
		append(paragraph_lgd, H_1);
		append(paragraph_lgd, ")");
		append(paragraph_lgd, COMA, ResSIL.getString("EXPORT_PDF_LGD_LAMBDAD"));
		append(paragraph_lgd, COMA, ResSIL.getString("EXPORT_PDF_LGD_BETA"));
		append(paragraph_lgd, COMA, ResSIL.getString("EXPORT_PDF_LGD_GAMMA"));
		append(paragraph_lgd, COMA, ResSIL.getString("EXPORT_PDF_LGD_T1"));
		append(paragraph_lgd, COMA, ResSIL.getString("EXPORT_PDF_LGD_T0"));
		append(paragraph_lgd, COMA, ResSIL.getString("EXPORT_PDF_LGD_X"));
		append(paragraph_lgd, COMA, ResSIL.getString("EXPORT_PDF_LGD_LAMBDASTAR"));
		append(paragraph_lgd, " (");
		append(paragraph_lgd, ResSIL.getString("EXPORT_PDF_IN_UNIT"));
		append(paragraph_lgd, " ");
		append(paragraph_lgd, H_1);
		append(paragraph_lgd, ")");
		append(paragraph_lgd, COMA, ResSIL.getString("EXPORT_PDF_LGD_PI"));
		append(paragraph_lgd, COMA, ResSIL.getString("EXPORT_PDF_LGD_SIGMA"));
		append(paragraph_lgd, COMA, ResSIL.getString("EXPORT_PDF_LGD_OMEGA"));
		append(paragraph_lgd, COMA, ResSIL.getString("EXPORT_PDF_LGD_DC"));
		append(paragraph_lgd, COMA, ResSIL.getString("EXPORT_PDF_LGD_MTTR"));
		append(paragraph_lgd, COMA, ResSIL.getString("EXPORT_PDF_LGD_RRF"));
		append(paragraph_lgd, COMA, ResSIL.getString("EXPORT_PDF_LGD_PFD"));
		append(paragraph_lgd, COMA, ResSIL.getString("EXPORT_PDF_LGD_PFH"));
		table_lgd_array.addCell(new PdfPCell(paragraph_lgd));
		
		// Lgd
		PdfPTable table_lgd = new PdfPTable(1);
		table_lgd.setWidthPercentage(100);
		table_lgd.setExtendLastRow(true);
		PdfPCell cell_lgd = new PdfPCell(table_lgd_array);
		cell_lgd.setBorder(Rectangle.NO_BORDER);
		cell_lgd.setVerticalAlignment(Element.ALIGN_BOTTOM);
		cell_lgd.setHorizontalAlignment(Element.ALIGN_CENTER);
		table_lgd.addCell(cell_lgd);
		paragraph.add(table_lgd);
		
		return paragraph;	
	}
}
