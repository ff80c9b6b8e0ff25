/*
 * Builds the three-column sensor table from the SENSORS part: a title cell spanning every chanel
 * row in the first column, one summary cell per chanel in the second, and an empty borderless
 * third column. The column widths match the actuator table, so the two tables line up. Betas use
 * the same US percent format, with zero to two decimals.
 */
package SIL.Export.Pdf2.LayoutSif;

import static SIL.Export.Pdf2.LayoutSif.LayoutConfiguration.COMA;
import static SIL.Export.Pdf2.LayoutSif.LayoutConfiguration.CR;
import static SIL.Export.Pdf2.LayoutSif.LayoutConfiguration.FONT_CELL;
import static SIL.Export.Pdf2.LayoutSif.LayoutConfiguration.append;
import static SIL.Export.Pdf2.LayoutSif.LayoutConfiguration.appendParam;
import static SIL.Export.Pdf2.LayoutSif.LayoutConfiguration.formatCellTitle;
import static SIL.Export.Pdf2.LayoutSif.LayoutConfiguration.formatCellTitleBlue;
import static SIL.Export.Pdf2.LayoutSif.LayoutConfiguration.formatCellValue;

import Cvt.Util.CvtFloat;
import Cvt.Util.EnumWithDesc;

import SIL.Doc.SChanel;
import SIL.Doc.SPart;
import SIL.Export.Pdf2.SDocExport;
import SIL.Res.ResSIL;

import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class LayoutConfigurationArchSensors
{
	public static Element createLayout(SifExport sif_export) throws DocumentException
	{
		// Capteurs
		SPart part = sif_export.getSif().getPart(SPart.PartID.SENSORS);
		// Each son is cast to SChanel, and each chanel takes exactly one row, so n_nb_sensors sets
		// both row spans below.
		List l_children = part.getSons();
		int n_nb_sensors = l_children.size();

		NumberFormat nformat = NumberFormat.getPercentInstance(Locale.US);
		nformat.setMinimumFractionDigits(0);
		nformat.setMaximumFractionDigits(2);
		
		PdfPTable table_sensors = new PdfPTable(3);
		table_sensors.setWidths(new int[]{300, 850, 850});
		table_sensors.setWidthPercentage(100);

		// Header Voie
		PdfPCell cell = new PdfPCell(new Phrase(""));
		cell.setBorderColor(SDocExport.BLUE_BORDER);
		cell.disableBorderSide(Rectangle.LEFT);
		cell.disableBorderSide(Rectangle.TOP);
		table_sensors.addCell(cell);
		table_sensors.addCell(formatCellTitleBlue(ResSIL.getString("EXPORT_PDF_CONF_CHANEL")));
		// Borderless filler for the third column; it spans the header row plus every chanel row,
		// e.g. 2 chanels give a span of 3.
		cell = new PdfPCell(new Phrase(""));
		cell.setBorder(PdfPCell.NO_BORDER);
		cell.setRowspan(n_nb_sensors + 1);
		table_sensors.addCell(cell);

		// The part summary shows the configuration, and the beta and period each on its own line
		// only when the effective beta is nonzero.
		Paragraph pg = new Paragraph();
		appendParam(pg, ResSIL.getString("EXPORT_PDF_CONF_CONF"), part.getConfiguration());
		double beta = part.getEffectiveBeta();
		if (beta!=0)
		{
			String ccfeffectivebeta = nformat.format(beta);
			append(pg, CR);
			appendParam(pg, ResSIL.getString("EXPORT_PDF_CONF_BETA"), ccfeffectivebeta);

			boolean auto = part.getBoolProperty("ccfperiodauto");
			if (!auto)
			{
				String ccfperiod = String.valueOf(((CvtFloat)part.getProperty("ccfperiod")).Float());
				append(pg, CR);
				appendParam(pg, ResSIL.getString("EXPORT_PDF_CONF_PERIOD"), ccfperiod);
			}
		}
		cell = formatCellTitle(ResSIL.getString("EXPORT_PDF_CONF_SENSORS"), pg);
		// One row per chanel, matching the one cell the loop below adds per chanel.
		cell.setRowspan(n_nb_sensors);
		table_sensors.addCell(cell);

		// Les voies
		for(int i=0;i<n_nb_sensors;i++)
		{
			SChanel chanel = (SChanel)l_children.get(i);
			Paragraph par_chanel = new Paragraph();
			par_chanel.setFont(FONT_CELL);
			append(par_chanel, ((EnumWithDesc)chanel.getProperty("chanelid")).getDesc());
			append(par_chanel, " : ");
			appendParam(par_chanel, ResSIL.getString("EXPORT_PDF_CONF_CONFIGURATION"), chanel.getFullConfiguration());
	
			// For sensors only beta1 is shown; it and, when ccfperiodauto is false, the period
			// appear only when beta1 is nonzero.
			double beta1 = chanel.getEffectiveBeta1();
			if (beta1!=0)
			{
				String ccfbeta1 = nformat.format(beta1);
				append(par_chanel, COMA);
				appendParam(par_chanel, ResSIL.getString("EXPORT_PDF_CONF_BETA"), ccfbeta1);
				
				boolean auto = chanel.getBoolProperty("ccfperiodauto");
				if (!auto)
				{
					String ccfperiod = String.valueOf(((CvtFloat)chanel.getProperty("ccfperiod")).Float());
					append(par_chanel, COMA);
					appendParam(par_chanel, ResSIL.getString("EXPORT_PDF_CONF_PERIOD"), ccfperiod);
				}
			}
			
			cell = formatCellValue(par_chanel);
			table_sensors.addCell(cell);
		}

		return table_sensors;	
	}
}
