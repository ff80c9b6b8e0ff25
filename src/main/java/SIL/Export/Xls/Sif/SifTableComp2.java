/*
 * Writes an actuator-component table into an Apache POI sheet at a given cell origin: two header
 * rows, then one row for each component of the SIF's actuator part. The constructor only stores
 * the SIF, and export does all the work. It creates fonts and styles, then lays out 23 columns in
 * five bordered groups: identification, instrument parameters, test scenario, test efficiency and
 * partial stroking. Cells go left to right by advancing a column cursor and rows go top to bottom
 * by advancing a row cursor, so the order of the header columns and the order of the data columns
 * must stay in step. Numeric values pass through a formatter before they are written, often with a
 * unit symbol appended.
 */
package SIL.Export.Xls.Sif;

import Cvt.Util.CvtBool;
import Cvt.Util.CvtLong;
import Cvt.Util.DigitsFormater;
import Cvt.Util.Excel.XlsUtils;
import Cvt.Util.Math.TimeUnit;

import SIL.ActuatorsType;
import SIL.Doc.SLogComponentActuSensor;
import SIL.Doc.SLogComponentPrimActuator;
import SIL.Doc.SPart;
import SIL.Doc.SSIF;
import SIL.Res.ResSIL;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * Composants - Actionneur.
 */
public class SifTableComp2
{
	/**
	 * SIF whose actuator part is exported; it is set once by the constructor and read only in
	 * export.
	 */
	private SSIF _sif;

	public SifTableComp2(SSIF sif)
	{
		_sif = sif;
	}
	
	/**
	 * Writes the whole table with its top-left corner at column xpos, row ypos, as zero-based POI
	 * indices. Rows ypos and ypos+1 hold the headers, and component k lands on row ypos+2+k, so
	 * ypos=3 puts the first component on row 5. New fonts and styles are created in wb on every
	 * call.
	 */
	public void export(Workbook wb, Sheet sh, int xpos, int ypos)
	{
		List<String[]> table  = null;
		List<String>   record = null;
		
	    // -----------------------------------------------------------------
	    // Polices et styles (deux fontes - deux styles)
		Font  fontEnTeteG   = wb.createFont();		// fonte pour l'entête, grande pour écrire dedans
		// Header font: 10 pt bold, used by styleEnTete and every style cloned from it.
		short fontSizeG     = 10;					// taille de la fonte de l'entête
		fontEnTeteG.setFontHeightInPoints(fontSizeG);
		fontEnTeteG.setBoldweight(Font.BOLDWEIGHT_BOLD);
		
		// Data font: 9 pt, not bold; every data cell style descends from styleData and so keeps
		// it.
		Font  fontEnTetePetit  = wb.createFont();	// fonte pour les données, petite
		short fontSizePetit    = 9;					// taille de la fonte des données
		fontEnTetePetit.setFontHeightInPoints(fontSizePetit);
		
		// styleEnTete is set on all five group title cells of the first row, so the borders set on
		// it below apply to all of them.
		CellStyle styleEnTete = wb.createCellStyle();		// style pour l'entête
		styleEnTete.setFont(fontEnTeteG);
		styleEnTete.setWrapText(true);						// retour automatique à la ligne
		
		CellStyle styleData = wb.createCellStyle();			// style pour les données
		styleData.setFont(fontEnTetePetit);
		
	    // Thick borders outline each of the five column groups and the outer edge of the table;
	    // thin borders separate columns inside a group.
	    short borderThick = CellStyle.BORDER_THICK;	// Bordure large (pour séparer les groupes de valeurs)
	    short borderThin  = CellStyle.BORDER_THIN;		// Bordure normale (données à l'intérieur des groupes)

		// Réutilisé partout
		NumberFormat percentFormat = java.text.NumberFormat.getPercentInstance(Locale.US);
		// Source values are percentages on a 0-100 scale and are divided by 100 before formatting;
		// with zero to two fraction digits in US format, 90 gives "90%" and 12.5 gives "12.5%".
		percentFormat.setMinimumFractionDigits(0);
		percentFormat.setMaximumFractionDigits(2);		// format des pourcentages
		
		DigitsFormater numFormat;
		// Shared formatter for every plain numeric value, set to exactly two digits after the
		// separator; reconstructDF is called after the digit settings and before any format call.
		numFormat = new DigitsFormater(1.E-1, 1.E6);
		numFormat.setDigitsAfterSeparator(2);
		numFormat.setDigitsAfterSeparatorOptional(false);
		numFormat.reconstructDF();
		
		// -----------------------------------------------------------------
		// Entête de la table (première ligne qui nomme beaucoup de colonnes)
		Row rw;			// ligne
		Cell cell;		// colonne
		CellStyle style;
		
		// x is the column cursor and y the row cursor; each createCell(x++) or createRow(y++) uses
		// the current index and then moves on by one.
		int x = xpos, y = ypos;					// x, y du tableau (en nb de celulles à partir de l'origine)
		rw  = sh.createRow(y++);				// première row

		// Groupe n°1 - identification (3 colonnes)
		cell = rw.createCell(x++);
		cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_IDT"));
		// These borders go on the shared styleEnTete before it is first used: thick top, left and
		// right, with a thin bottom above the second header row.
		styleEnTete.setBorderTop(borderThick);	styleEnTete.setBorderLeft(borderThick);	
		styleEnTete.setBorderRight(borderThick);  styleEnTete.setBorderBottom(borderThin);
		cell.setCellStyle(styleEnTete);			// styleEnTete contient les bords
		// The merge from x-1 to x+1 spans three columns starting at the title cell; with xpos=0
		// that is columns 0 to 2, and x is then moved past them to 3.
		XlsUtils.addMergeRegion( wb, sh, ypos, ypos, x-1, x+1 );
		x += 2;									// x passe à droite de la cellule merged
		
		// Groupe n°2 - Données instrumentales (6 colonnes)
		cell = rw.createCell(x++);
		cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_PARAM_INSTR"));
		cell.setCellStyle(styleEnTete);
		// Six columns, x-1 to x+4, for the instrument parameters; with xpos=0 the group covers
		// columns 3 to 8 and the next title goes at 9.
		XlsUtils.addMergeRegion( wb, sh, ypos, ypos, x-1, x+4 );
		x += 5;
		
		// Groupe n°3 - scénario de test
		cell = rw.createCell(x++);
		cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_TEST"));
		cell.setCellStyle(styleEnTete);
		// Three columns, matching the law, T1 and T0 data columns; with xpos=0 these are 9 to 11.
		XlsUtils.addMergeRegion( wb, sh, ypos, ypos, x-1, x+1 );
		x += 2;
		
		// Groupe n°4 - résultats du calcul d'efficacité
		cell = rw.createCell(x++);
		cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_PARAM_AV"));
		cell.setCellStyle(styleEnTete);
		// Six columns, matching the data columns from Khi to Omega; with xpos=0 these are 12 to
		// 17.
		XlsUtils.addMergeRegion( wb, sh, ypos, ypos, x-1, x+4 );
		x += 5;
		
		// Groupe n°5 - cours partielle
		cell = rw.createCell(x++);
		cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_COURSEPARTIELLE"));
		cell.setCellStyle(styleEnTete);
		// Five columns, x-1 to x+3, so the table is 3+6+3+6+5 = 23 columns wide; with xpos=0 the
		// last column is 22.
		XlsUtils.addMergeRegion( wb, sh, ypos, ypos, x-1, x+3 );
		x += 4;
		
	    // -----------------------------------------------------------------
		// Deuxième ligne dans l'entête.
		x = xpos;								// x à gauche, y inchangé
		rw = sh.createRow(y++);
		
		// IDT Actuator
		cell = rw.createCell(x++);
		cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_IDT_ACTUATOR"));
		style = XlsUtils.clone(wb, styleEnTete);  // Attention! Il faut utiliser une copie.
		// The clone matters because a POI CellStyle is a workbook-level object shared by every
		// cell it is set on; editing styleEnTete here would also change the borders of the first
		// row.
		style.setBorderTop(borderThin); style.setBorderBottom(borderThin);
		style.setBorderLeft(borderThick); style.setBorderRight(borderThin);
		cell.setCellStyle(style);
 		
		// IDT Label
		cell = rw.createCell(x++);
		cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_IDT_LBL"));
		// Each column clones the previous column's style and adjusts only the left and right
		// borders, so the thin top and bottom set on the first cell carry across the whole row.
		style = XlsUtils.clone(wb, style);
		style.setBorderLeft(borderThin); style.setBorderRight(borderThin);
		cell.setCellStyle(style);
		
		// IDT Type
		cell = rw.createCell(x++);
		cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_IDT_TYPE"));
		style = XlsUtils.clone(wb, style);
		style.setBorderLeft(borderThin); style.setBorderRight(borderThick);
		cell.setCellStyle(style);

		// Paramètres instr : LAMBDA
		cell = rw.createCell(x++);
		cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_PARAM_INSTR_LAMBDA"));
		style = XlsUtils.clone(wb, style);
		// The thick left border opens the instrument-parameter group.
		style.setBorderLeft(borderThick); style.setBorderRight(borderThin);
		cell.setCellStyle(style);
		// Paramètres instr : LAMBDAD
		cell = rw.createCell(x++);
		cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_PARAM_INSTR_LAMBDAD"));
		style = XlsUtils.clone(wb, style);
		style.setBorderLeft(borderThin); style.setBorderRight(borderThin);
		cell.setCellStyle(style);
 		// Paramètres instr : DC
		cell = rw.createCell(x++);
		// DC, MTTR and MTTR2 share the LAMBDAD header style, which has thin borders on both sides.
		cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_PARAM_INSTR_DC"));
		cell.setCellStyle(style);
 		// Paramètres instr : MTTR
		cell = rw.createCell(x++);
		cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_PARAM_INSTR_MTTR"));
		cell.setCellStyle(style);
 		// Paramètres instr : MTTR2
		cell = rw.createCell(x++);
		cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_PARAM_INSTR_MTTR2"));
		cell.setCellStyle(style);
 		// Paramètres instr : GAMMA
		cell = rw.createCell(x++);
		cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_PARAM_INSTR_GAMMA"));
		style = XlsUtils.clone(wb, style);
		// The thick right border closes the instrument group after six columns.
		style.setBorderLeft(borderThin); style.setBorderRight(borderThick);
		cell.setCellStyle(style);
		
		// Scénario de test
		cell = rw.createCell(x++);
		cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_TEST_LAW"));
		style = XlsUtils.clone(wb, style);
		// The test group opens here and holds the law, T1 and T0.
		style.setBorderLeft(borderThick); style.setBorderRight(borderThin);
		cell.setCellStyle(style);

		cell = rw.createCell(x++);
		cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_TEST_T1"));
		style = XlsUtils.clone(wb, style);
		style.setBorderLeft(borderThin); style.setBorderRight(borderThin);
		cell.setCellStyle(style);

		cell = rw.createCell(x++);
		cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_TEST_T0"));
		style = XlsUtils.clone(wb, style);
		style.setBorderLeft(borderThin); style.setBorderRight(borderThick);
		cell.setCellStyle(style);		// Derniére colonne avec une large bordure droite !
		
		cell = rw.createCell(x++);
		cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_PARAM_AV_X"));
		style = XlsUtils.clone(wb, style);
		// The efficiency group opens here; in the data rows this column holds Khi.
		style.setBorderLeft(borderThick); style.setBorderRight(borderThin);
		cell.setCellStyle(style);

		cell = rw.createCell(x++);
		cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_PARAM_AV_LAMBDASTAR"));
		style = XlsUtils.clone(wb, style);
		style.setBorderLeft(borderThin); style.setBorderRight(borderThin);
		cell.setCellStyle(style);
		cell = rw.createCell(x++);
		cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_PARAM_AV_PI"));
		// Pi, Sigma and observed Omega reuse the thin-bordered style of the lambda star header.
		cell.setCellStyle(style);
		cell = rw.createCell(x++);
		cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_PARAM_AV_SIGMA"));
		cell.setCellStyle(style);
		cell = rw.createCell(x++);
		cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_PARAM_AV_OMEGA_TEST"));
		cell.setCellStyle(style);
 		// ... Synthèse
		cell = rw.createCell(x++);
		cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_PARAM_AV_OMEGA"));
		style = XlsUtils.clone(wb, style);
		style.setBorderLeft(borderThin); style.setBorderRight(borderThick);
		cell.setCellStyle(style);		// Dernière colonne de synthèse.
		
		// ---------------------------------------------------------------------------------
		// Méta-données liées à la course partielle : pas tout à fait les mêmes que normales
		cell = rw.createCell(x++);
		// The five partial-stroking headers sit above, in order, the partial-stroking flag, its
		// Khi, its Pi, its efficiency and its test count.
		cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_COURSEPARTIELLE_EFF"));
		style = XlsUtils.clone(wb, style);
		style.setBorderLeft(borderThick); style.setBorderRight(borderThin);
		cell.setCellStyle(style);
		
		cell = rw.createCell(x++);
		cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_PARAM_AV_X"));
		style = XlsUtils.clone(wb, style);
		style.setBorderLeft(borderThin); style.setBorderRight(borderThin);
		cell.setCellStyle(style);

		cell = rw.createCell(x++);
		cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_PARAM_AV_PI"));
		style = XlsUtils.clone(wb, style);
		style.setBorderLeft(borderThin); style.setBorderRight(borderThin);
		cell.setCellStyle(style);
		cell = rw.createCell(x++);
		cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_COURSEPARTIELLE_PANNES"));
		style = XlsUtils.clone(wb, style);
		style.setBorderLeft(borderThin); style.setBorderRight(borderThin);
		cell.setCellStyle(style);
		cell = rw.createCell(x++);
		cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_COURSEPARTIELLE_TESTS"));
		style = XlsUtils.clone(wb, style);
		style.setBorderLeft(borderThin); style.setBorderRight(borderThick);
		cell.setCellStyle(style);		// Dernière colonne de synthèse
		
	    // -----------------------------------------------------------------
		// Les données
		List components = _sif.getPart(SPart.PartID.ACTUATORS).getAllComponentsRec();

		String s;
		
		// The raw List is cast element by element to SLogComponentActuSensor, so any other element
		// type throws ClassCastException. An empty list leaves only the two header rows.
		for( int k = 0; k < components.size(); k++) {
			// Each data row restarts at the left edge of the table.
			x = xpos;							// xpos fixe
			rw = sh.createRow(y++);
			
			SLogComponentActuSensor comp = (SLogComponentActuSensor) components.get(k);
			// Type de loi de test : 0, 1 ou 2 (2 => pas de T1, T0, ni d'efficacité)
			CvtLong cLawType = (CvtLong) comp.getTrueProperty("LawType");
			// The law type decides the NA markers below: EXP_NO_TEST blanks T1, T0 and the whole
			// efficiency group except nothing else, TPS_ARRET blanks only Pi, and TPC_MARCHE shows
			// every value.
			int iLawType = cLawType.Int();
			
			// IDT Composant
			cell = rw.createCell(x++);
			cell.setCellValue(comp.getTrueProperty("Name").toString());
			// Each row starts from a fresh clone of styleData, and every later cell clones its
			// left neighbour, so the top and bottom borders chosen here reach all 23 cells of the
			// row.
			style = XlsUtils.clone(wb, styleData);
			style.setBorderTop(borderThin); style.setBorderLeft(borderThick); style.setBorderRight(borderThin); 
			// Only the last component gets a thick bottom border, which closes the table outline;
			// with three components, that is the row where k=2.
			if( k == (components.size()-1)) style.setBorderBottom(borderThick);	// dernière range => gros bord en dessous
			else style.setBorderBottom(borderThin); 
			cell.setCellStyle(style);
	 		// IDT Label
			cell = rw.createCell(x++);
			cell.setCellValue(comp.getCompCode().getCode());
			style = XlsUtils.clone(wb, style);
			style.setBorderLeft(borderThin); style.setBorderRight(borderThin);
			cell.setCellStyle(style);
			// IDT Type
			cell = rw.createCell(x++);
			// TypeInstru must hold an ActuatorsType; any other type makes the cast throw.
			cell.setCellValue(((ActuatorsType) comp.getTrueProperty("TypeInstru")).getDesc());  // getDesc = description
			style = XlsUtils.clone(wb, style);
			style.setBorderLeft(borderThin); style.setBorderRight(borderThick);
			cell.setCellStyle(style);
			
			// Paramètres instr : LAMBDA
			cell = rw.createCell(x++);
			// Lambda is written with the shared two-digit formatter and no unit.
			cell.setCellValue(numFormat.format(comp.getNumericValue("Lambda")));
			style = XlsUtils.clone(wb, style);
			style.setBorderLeft(borderThick); style.setBorderRight(borderThin);
			cell.setCellStyle(style);
			// Paramètres instr : LAMBDAD
			cell = rw.createCell(x++);
			// Dff and DC are stored as percentages and divided by 100 for the percent formatter; a
			// Dff of 60 shows as "60%".
			cell.setCellValue(percentFormat.format(comp.getNumericValue("Dff")/100.));
			style = XlsUtils.clone(wb, style);
			style.setBorderLeft(borderThin); style.setBorderRight(borderThin);
			cell.setCellStyle(style);
	 		// Paramètres instr : DC
			cell = rw.createCell(x++);
			cell.setCellValue(percentFormat.format(comp.getNumericValue("DC")/100.));
			// DC, MTTR and MTTR2 reuse the LAMBDAD style; gamma clones it to get the thick
			// right border that closes the group.
			cell.setCellStyle(style);
	 		// Paramètres instr : MTTR
			cell = rw.createCell(x++);
			// A NaN MTTR is written as the NA text. Otherwise the formatted value is followed by a
			// space and the MTTRUnit symbol, and MTTRUnit is read only in that branch.
			double mttr = comp.getMTTR();
			if( Double.isNaN(mttr))
				cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_NA") );
			else {
				String str = numFormat.format(mttr);
				TimeUnit unite = (TimeUnit) comp.getTrueProperty("MTTRUnit");
				cell.setCellValue(  str + " " + unite.getSymbol());
			}
			cell.setCellStyle(style);
	 		// Paramètres instr : MTTR2
			cell = rw.createCell(x++);
			// The MTTR2 column gets only the shared style, so its cell stays blank in every row.
			cell.setCellStyle(style);
	 		// Paramètres instr : GAMMA
			cell = rw.createCell(x++);
			// Gamma follows the same NaN rule as MTTR but has no unit.
			double gammax = comp.getGamma();
			if( Double.isNaN(gammax))
				cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_NA"));
			else cell.setCellValue(numFormat.format(gammax));
			style = XlsUtils.clone(wb, style);
			style.setBorderLeft(borderThin); style.setBorderRight(borderThick);
			cell.setCellStyle(style);
			
			// Scénario de test
			// 1. procédure de proof test
			cell = rw.createCell(x++);
			// Each of the three known law types maps to its own label; any other value leaves the
			// cell empty, though it still gets the group's thick left border.
			switch( iLawType ) {
			case SLogComponentActuSensor.TPC_MARCHE:
				s = ResSIL.getString("EXPORT_XLS_COMP_TEST_LAW_0");
				cell.setCellValue(s); break;
			case SLogComponentActuSensor.TPS_ARRET:
				s = ResSIL.getString("EXPORT_XLS_COMP_TEST_LAW_1");
				cell.setCellValue(s); break;
			case SLogComponentActuSensor.EXP_NO_TEST:
				s = ResSIL.getString("EXPORT_XLS_COMP_TEST_LAW_2");
				cell.setCellValue(s); break;
			default:
			}
			style = XlsUtils.clone(wb, style);
			style.setBorderLeft(borderThick); style.setBorderRight(borderThin);
			cell.setCellStyle(style);
			
			// 4. T1
			cell = rw.createCell(x++);
			// T1 and T0 each append their own unit property and are read only when the law type is
			// not EXP_NO_TEST.
			if(iLawType == SLogComponentActuSensor.EXP_NO_TEST)
				cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_NA"));
			else {
				double valeur = comp.getNumericValue("T1");
				String valeurS = numFormat.format(valeur);
				TimeUnit unite = (TimeUnit) comp.getTrueProperty("T1Unit");
				cell.setCellValue(valeurS + " " + unite.getSymbol());
			}
			style = XlsUtils.clone(wb, style);
			style.setBorderLeft(borderThin); style.setBorderRight(borderThin);
			cell.setCellStyle(style);
			
			// 5. T0
			cell = rw.createCell(x++);
			if(iLawType == SLogComponentActuSensor.EXP_NO_TEST)
				cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_NA"));
			else {
				double valeur = comp.getNumericValue("T0");
				String valeurS = numFormat.format(valeur);
				TimeUnit unite = (TimeUnit) comp.getTrueProperty("T0Unit");
				cell.setCellValue(valeurS + " " + unite.getSymbol());
			}
			style = XlsUtils.clone(wb, style);
			style.setBorderLeft(borderThin); style.setBorderRight(borderThick);
			cell.setCellStyle(style);
			
			// 6 Khi
			cell = rw.createCell(x++);
			// Khi opens the efficiency group with a thick left border and shows the yes or no
			// label from a CvtBool property.
			if(iLawType == SLogComponentActuSensor.EXP_NO_TEST)
				cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_NA"));
			else {
				CvtBool bv = (CvtBool) comp.getTrueProperty("Khi");
				if(bv.Bool()) cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_Y"));
				else cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_N"));
			}
			style = XlsUtils.clone(wb, style);
			style.setBorderLeft(borderThick); style.setBorderRight(borderThin);
			cell.setCellStyle(style);
			
			// Efficacité : atributs internes calculés à la volée
			// 7. lamdaStar
			cell = rw.createCell(x++);
			if(iLawType == SLogComponentActuSensor.EXP_NO_TEST)
				cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_NA"));
			else {
				// Lambda star comes from getLambdaStar rather than from a named numeric property,
				// unlike Sigma and the two Omega values read just after.
				double lambdaStar = comp.getLambdaStar();
				String lambdaStarS = numFormat.format(lambdaStar);
				cell.setCellValue(lambdaStarS);
			}
			style = XlsUtils.clone(wb, style);
			style.setBorderLeft(borderThin); style.setBorderRight(borderThin);
			cell.setCellStyle(style);
			
			// PI
			cell = rw.createCell(x++);
			// Pi is NA both when there is no test and for TPS_ARRET; for the other law types it is
			// formatted with its PiUnit symbol.
			if(iLawType == SLogComponentActuSensor.EXP_NO_TEST  || iLawType == SLogComponentActuSensor.TPS_ARRET)
				cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_NA"));
			else {
				double valeur = comp.getNumericValue("Pi");
				String valeurS = numFormat.format(valeur);
				TimeUnit unite = (TimeUnit) comp.getTrueProperty("PiUnit");
				cell.setCellValue(valeurS + " " + unite.getSymbol());
			}
			// Pi, Sigma and observed Omega share the thin-bordered style of the lambda star cell.
			cell.setCellStyle(style);
			
			// Sigma%
			cell = rw.createCell(x++);
			if(iLawType == SLogComponentActuSensor.EXP_NO_TEST)
				cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_NA"));
			else {
				double sigma = comp.getNumericValue("Sigma");
				String sigmaS = numFormat.format(sigma);
				cell.setCellValue(sigmaS);
			}
			cell.setCellStyle(style);

			// Omega % observationnel
			cell = rw.createCell(x++);
			if(iLawType == SLogComponentActuSensor.EXP_NO_TEST)
				cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_NA"));
			else {
				double omeg = comp.getNumericValue("OmegaTest");
				String omegS = numFormat.format(omeg);
				cell.setCellValue(omegS);
			}
			cell.setCellStyle(style);
			
			// Omega %
			cell = rw.createCell(x++);
			if(iLawType == SLogComponentActuSensor.EXP_NO_TEST)
				cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_NA"));
			else {
				double omeg = comp.getNumericValue("Omega");
				String omegS = numFormat.format(omeg);
				cell.setCellValue(omegS);
			}
			// Omega closes the efficiency group with a thick right border.
			style = XlsUtils.clone(wb, style);
			style.setBorderLeft(borderThin); style.setBorderRight(borderThick);
			cell.setCellStyle(style);

			// ---------------------------------------------------------------------------------
			// Course Partielle
			String unitePiPartialStroking;
			String khiPartialStroking;
			String eff;
			String nbTests;

			
            // Partial-stroking data is read only for SLogComponentPrimActuator, and every other
            // actuator gets NA in all five columns. Both branches write the same five cells with
            // the same borders, so every row ends 23 columns after xpos.
            if (comp instanceof SLogComponentPrimActuator)
            {
                // When PartialStroking is false, only the first column says no and the other four
                // show NA. When it is true, KhiPartialStroking, PiPartialStroking with its unit,
                // EffPartialStroking and nbTestsPartialStroking are all read.
                boolean b = ((CvtBool) comp.getTrueProperty("PartialStroking")).Bool();
                if (b)
                {
                	khiPartialStroking = ((CvtBool) comp.getTrueProperty("KhiPartialStroking")).Bool() 
                			? ResSIL.getString("EXPORT_XLS_COMP_Y") : ResSIL.getString("EXPORT_XLS_COMP_N");
                }
                else khiPartialStroking = ResSIL.getString("EXPORT_XLS_COMP_NA");
                
                if (b)
                {
                	String valeurS = numFormat.format(comp.getNumericValue("PiPartialStroking"));
                	TimeUnit tu = (TimeUnit) comp.getTrueProperty("PiUnitPartialStroking");
    				unitePiPartialStroking = valeurS + " " + tu.getSymbol();
                }
                else unitePiPartialStroking = ResSIL.getString("EXPORT_XLS_COMP_NA");

                String pss = b ? ResSIL.getString("EXPORT_XLS_COMP_Y") : ResSIL.getString("EXPORT_XLS_COMP_N");
                
    			//  Efficacité course partielle = x%
                if (b)
                {
                	// The efficiency is a 0-100 percentage, scaled like Dff and DC, so 80 gives
                	// "80%".
                	double effCoursePartielle = comp.getNumericValue("EffPartialStroking") / 100.;
                	eff = percentFormat.format(effCoursePartielle);
                }
                else eff = ResSIL.getString("EXPORT_XLS_COMP_NA");
                
                // Nb de tests en course partielle avant coupure de la vanne. 
                if (b)
                {
                	double nbTestsPartialStroking2 = comp.getNumericValue("nbTestsPartialStroking");
                	// The count is a double joined to an empty string, so Java's default double
                	// text is used: 3 tests show as "3.0".
                	nbTests = nbTestsPartialStroking2 + "";
                }
                else nbTests = ResSIL.getString("EXPORT_XLS_COMP_NA");

                
                
                // Cells are written in a fixed order: flag, Khi, Pi, efficiency and test count.
                // The flag opens the group with a thick left border.
                cell = rw.createCell(x++);
                cell.setCellValue(pss);
        		style = XlsUtils.clone(wb, style);
        		style.setBorderLeft(borderThick); style.setBorderRight(borderThin);
        		cell.setCellStyle(style);
                
                cell = rw.createCell(x++);
                cell.setCellValue(khiPartialStroking);
        		style = XlsUtils.clone(wb, style);
        		style.setBorderLeft(borderThin); style.setBorderRight(borderThin);
        		cell.setCellStyle(style);
        		
                cell = rw.createCell(x++);
                cell.setCellValue(unitePiPartialStroking);
        		style = XlsUtils.clone(wb, style);
        		style.setBorderLeft(borderThin); style.setBorderRight(borderThin);
        		cell.setCellStyle(style);
        		
                cell = rw.createCell(x++);
                cell.setCellValue(eff);
        		style = XlsUtils.clone(wb, style);
        		style.setBorderLeft(borderThin); style.setBorderRight(borderThin);
        		cell.setCellStyle(style);
        		
                cell = rw.createCell(x++);
                cell.setCellValue(nbTests);
        		style = XlsUtils.clone(wb, style);
        		// The thick right border closes the last column of the table.
        		style.setBorderLeft(borderThin); style.setBorderRight(borderThick);
        		cell.setCellStyle(style);
            }
            // Composant - autre que primaire
            else {
                // For non-primary actuators every partial-stroking value is the NA text, but the
                // five cells are still created so the bordered group stays complete and aligned
                // with the headers.
                khiPartialStroking = ResSIL.getString("EXPORT_XLS_COMP_NA");
                unitePiPartialStroking = ResSIL.getString("EXPORT_XLS_COMP_NA");
                eff = ResSIL.getString("EXPORT_XLS_COMP_NA");
                nbTests = ResSIL.getString("EXPORT_XLS_COMP_NA");
                
                String pss    = ResSIL.getString("EXPORT_XLS_COMP_NA");
                
                cell = rw.createCell(x++);
                cell.setCellValue(pss);
        		style = XlsUtils.clone(wb, style);
        		style.setBorderLeft(borderThick); style.setBorderRight(borderThin);
        		cell.setCellStyle(style);
                
                cell = rw.createCell(x++);
                cell.setCellValue(khiPartialStroking);
        		style = XlsUtils.clone(wb, style);
        		style.setBorderLeft(borderThin); style.setBorderRight(borderThin);
        		cell.setCellStyle(style);
        		
                cell = rw.createCell(x++);
                cell.setCellValue(unitePiPartialStroking);
        		style = XlsUtils.clone(wb, style);
        		style.setBorderLeft(borderThin); style.setBorderRight(borderThin);
        		cell.setCellStyle(style);
        		
                cell = rw.createCell(x++);
                cell.setCellValue(eff);
        		style = XlsUtils.clone(wb, style);
        		style.setBorderLeft(borderThin); style.setBorderRight(borderThin);
        		cell.setCellStyle(style);
        		
                cell = rw.createCell(x++);
                cell.setCellValue(nbTests);
        		style = XlsUtils.clone(wb, style);
        		// The same thick right border as the primary branch, so both kinds of rows close
        		// the table outline identically.
        		style.setBorderLeft(borderThin); style.setBorderRight(borderThick);
        		cell.setCellStyle(style);
            }
		}

	}

}
