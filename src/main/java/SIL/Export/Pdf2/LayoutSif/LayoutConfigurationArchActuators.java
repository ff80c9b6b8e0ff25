/*
 * Builds the three-column actuator table from the ACTUATORS part: after a header row, one title
 * cell for the whole part, then for each chanel a summary cell and one cell per component group.
 * Row spans come from nbActuators, which counts primitive actuator components recursively. The
 * grid stays aligned only when each chanel has as many groups as primitive actuators.
 * Configuration, beta and period text is added only when the effective beta is nonzero.
 */
package SIL.Export.Pdf2.LayoutSif;

import static SIL.Export.Pdf2.LayoutSif.LayoutConfiguration.COMA;
import static SIL.Export.Pdf2.LayoutSif.LayoutConfiguration.CR;
import static SIL.Export.Pdf2.LayoutSif.LayoutConfiguration.FONT_CELL;
import static SIL.Export.Pdf2.LayoutSif.LayoutConfiguration.FONT_TITLE1_CONF;
import static SIL.Export.Pdf2.LayoutSif.LayoutConfiguration.append;
import static SIL.Export.Pdf2.LayoutSif.LayoutConfiguration.appendParam;
import static SIL.Export.Pdf2.LayoutSif.LayoutConfiguration.formatCellTitle;
import static SIL.Export.Pdf2.LayoutSif.LayoutConfiguration.formatCellTitleBlue;
import static SIL.Export.Pdf2.LayoutSif.LayoutConfiguration.formatCellValue;

import Cvt.Util.CvtFloat;
import Cvt.Util.EnumWithDesc;

import SIL.Doc.LogSILBDDVariable;
import SIL.Doc.SChanel;
import SIL.Doc.SComponentGroup;
import SIL.Doc.SLogComponent;
import SIL.Doc.SLogComponentPrimActuator;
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

public class LayoutConfigurationArchActuators
{
	/**
	 * Walks getAllComponentsRec and counts SLogComponentPrimActuator instances, e.g. a part whose
	 * two chanels hold 1 and 2 primitive actuators gives 3.
	 */
	private static int nbActuators(LogSILBDDVariable var)
	{
		int n=0;
		List<SLogComponent> list = var.getAllComponentsRec();
		for(SLogComponent comp : list)
		{
			if (comp instanceof SLogComponentPrimActuator)
				n++;
		}
		return n;
	}
	

	public static Element createLayout(SifExport sif_export) throws DocumentException
	{
		// Actuators
		SPart part = sif_export.getSif().getPart(SPart.PartID.ACTUATORS);
		// Raw list; each entry is cast to SChanel below, and each chanel's sons to
		// SComponentGroup, so any other type throws ClassCastException.
		List l_children = part.getSons();
		int n_nb_actuators = l_children.size();

		// US percent format with zero to two decimals, e.g. 0.1 gives "10%" and 0.0125 gives
		// "1.25%".
		NumberFormat nformat = NumberFormat.getPercentInstance(Locale.US);
		nformat.setMinimumFractionDigits(0);
		nformat.setMaximumFractionDigits(2);
		
		PdfPTable table_actuators = new PdfPTable(3);
		table_actuators.setWidths(new int[]{300, 850, 850});
		table_actuators.setWidthPercentage(100);

		// Header Voie, titre et groupes
		PdfPCell cell = new PdfPCell(new Phrase(""));
		cell.setBorderColor(SDocExport.BLUE_BORDER);
		cell.disableBorderSide(Rectangle.LEFT);
		cell.disableBorderSide(Rectangle.TOP);
		table_actuators.addCell(cell);
		table_actuators.addCell(formatCellTitleBlue(ResSIL.getString("EXPORT_PDF_CONF_CHANEL")));
		table_actuators.addCell(formatCellTitleBlue(ResSIL.getString("EXPORT_PDF_CONF_ACTUATOR")));

		// Paragraph Title actuators group
		Paragraph pg = new Paragraph();
		pg.setFont(FONT_TITLE1_CONF);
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
		cell = formatCellTitle(ResSIL.getString("EXPORT_PDF_CONF_ACTUATORS"), pg);
		// The span covers every primitive actuator in the part, so the title cell runs down the
		// whole table body below the header.
		cell.setRowspan(nbActuators(part));
		table_actuators.addCell(cell);

		// Les voies
		for(int i=0;i<n_nb_actuators;i++)
		{
			SChanel chanel = (SChanel)l_children.get(i);
			Paragraph par_chanel = new Paragraph();
			par_chanel.setFont(FONT_CELL);
			append(par_chanel, ((EnumWithDesc)chanel.getProperty("chanelid")).getDesc());
			append(par_chanel, " : ");
			appendParam(par_chanel, ResSIL.getString("EXPORT_PDF_CONF_CONFIGURATION"), chanel.getFullConfiguration());
			double beta1 = chanel.getEffectiveBeta1();
			double beta2 = chanel.getEffectiveBeta2();
			// Both chanel betas are printed when either is nonzero, so one that is zero then shows
			// as "0%".
			if (!(beta1==0.0 && beta2==0.0))
			{
				String ccfbeta1 = nformat.format(beta1);
				append(par_chanel, COMA);
				appendParam(par_chanel, ResSIL.getString("EXPORT_PDF_CONF_BETA"), ccfbeta1);
				String ccfbeta2 = nformat.format(beta2);
				append(par_chanel, COMA);
				appendParam(par_chanel, ResSIL.getString("EXPORT_PDF_CONF_BETA_SUB"), ccfbeta2);

				boolean auto = chanel.getBoolProperty("ccfperiodauto");
				if (!auto)
				{
					String ccfperiod = String.valueOf(((CvtFloat)chanel.getProperty("ccfperiod")).Float());
					append(par_chanel, COMA);
					appendParam(par_chanel, ResSIL.getString("EXPORT_PDF_CONF_PERIOD"), ccfperiod);
				}
			}
			cell = formatCellValue(par_chanel);
			// The chanel cell spans one row per primitive actuator, while the loop below adds one
			// cell per group, so these two counts must match to keep the third column aligned.
			cell.setRowspan(nbActuators(chanel));
			table_actuators.addCell(cell);
			
			// Les groupes de la voie
			List l_sons = chanel.getSons();
			int n_nb_sons = l_sons.size();
			for(int j=0;j<n_nb_sons;j++)
			{
				SComponentGroup comp_group = (SComponentGroup)l_sons.get(j);
				// Son count minus one: 3 sons show "2" with the plural label, 2 show "1" with the
				// singular label, and 1 shows "0", the plural label and no configuration.
				int n_nb_components = comp_group.getSons().size() - 1;
				
				Paragraph par_ctrl_group = new Paragraph();
				par_ctrl_group.setFont(FONT_CELL);
				append(par_ctrl_group, ((EnumWithDesc)comp_group.getProperty("grpid")).getDesc());
				append(par_ctrl_group, " : ");
				append(par_ctrl_group, String.valueOf(n_nb_components));
				append(par_ctrl_group, " ");
				append(par_ctrl_group, ((n_nb_components == 1)?ResSIL.getString("EXPORT_PDF_CONF_SUBACTUATOR"):ResSIL.getString("EXPORT_PDF_CONF_SUBACTUATORS")));
				if (n_nb_components > 0)
				{
					append(par_ctrl_group, COMA);
					appendParam(par_ctrl_group, ResSIL.getString("EXPORT_PDF_CONF_CONFIGURATION"), comp_group.getConfiguration());
				}
				beta = comp_group.getEffectiveBeta();
				// Same beta and period rule as for the part, but joined with COMA on one line
				// instead of CR.
				if (beta!=0)
				{
					String ccfeffectivebeta = nformat.format(beta);
					append(par_ctrl_group, COMA);
					appendParam(par_ctrl_group, ResSIL.getString("EXPORT_PDF_CONF_BETA"), ccfeffectivebeta);

					boolean auto = comp_group.getBoolProperty("ccfperiodauto");
					if (!auto)
					{
						String ccfperiod = String.valueOf(((CvtFloat)comp_group.getProperty("ccfperiod")).Float());
						append(par_ctrl_group, COMA);
						appendParam(par_ctrl_group, ResSIL.getString("EXPORT_PDF_CONF_PERIOD"), ccfperiod);
					}
				}
				cell = formatCellValue(par_ctrl_group);
				table_actuators.addCell(cell);
			}
		}

		return table_actuators;	
	}
}
