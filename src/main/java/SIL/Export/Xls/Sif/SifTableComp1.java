/*
 * Writes a sensor table for one SIF into an Apache POI sheet. It puts a header row of four merged
 * group titles at startRow, a second header row of 18 column labels, and then one data row per
 * sensor component. The sensor rows come from the SIF's sensors part. Every caption comes from
 * ResSIL string keys. Numbers go in as formatted text, not as numeric cells. Cell styles are
 * cloned before each border change, because a POI CellStyle is a shared workbook object. Changing
 * it in place would restyle every cell that already uses it.
 */
package SIL.Export.Xls.Sif;

import Cvt.Util.CvtBool;
import Cvt.Util.CvtLong;
import Cvt.Util.DigitsFormater;
import Cvt.Util.Excel.XlsUtils;
import Cvt.Util.Math.TimeUnit;

import SIL.Doc.SLogComponentActuSensor;
import SIL.Doc.SLogComponentSensor;
import SIL.Doc.SPart;
import SIL.Doc.SSIF;
import SIL.Res.ResSIL;
import SIL.SensorsType;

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
 * Keeps one SIF and renders its sensors on demand. Each export call creates new fonts and cell
 * styles in the workbook, so repeated calls add more styles.
 */
public class SifTableComp1 {

    /**
     * The SIF whose SENSORS part is read each time export runs. It is set once, by the
     * constructor.
     */
    private SSIF _sif;
    
    /**
     * Only stores the reference. Nothing is read from the SIF until export is called.
     */
    public SifTableComp1( SSIF sif ) {
        _sif = sif;
    }

    /**
     * Fills 18 columns from startColumn onward and 2 + n rows from startRow downward, where n is
     * the sensor count. POI row and column indices are zero-based. Nothing is returned, so a
     * caller that places more content below must add these counts itself.
     */
    public void export( Workbook wb, Sheet sheet, int startColumn, int startRow ) {
        // style is the bold, wrapped header style and styleData is the 9-point data style. Both
        // are used as bases for the clones made below.
        CellStyle style = null, styleData = null;

        Font boldArial = wb.createFont();
        boldArial.setFontHeightInPoints( ( short ) 10 );
        boldArial.setBoldweight( Font.BOLDWEIGHT_BOLD );
        Font arial = wb.createFont();
        arial.setFontHeightInPoints( ( short ) 9 );

        style = wb.createCellStyle();
        style.setFont( boldArial );
        style.setWrapText( true );

        styleData = wb.createCellStyle();
        styleData.setFont( arial );

        // Short aliases for POI border weights. Thick borders outline each column group and thin
        // borders separate cells inside a group.
        final short VTH = CellStyle.BORDER_THICK;
        final short VTN = CellStyle.BORDER_THIN;
        
        // Formats fractions as percentages with 0 to 2 decimals. For example, 0.9 becomes "90%"
        // and 0.925 becomes "92.5%".
        NumberFormat percentFormat = NumberFormat.getPercentInstance( Locale.US );
        percentFormat.setMinimumFractionDigits( 0 );
        percentFormat.setMaximumFractionDigits( 2 );
        
        // Shared formatter for every numeric value except the two percentages. It is set to two
        // mandatory digits after the separator, and reconstructDF runs after those settings,
        // before any format call.
        DigitsFormater df = new DigitsFormater( 0.1, 1E06 );
        df.setDigitsAfterSeparator( 2 );
        df.setDigitsAfterSeparatorOptional( false );
        df.reconstructDF();

        // col is reset to startColumn at the start of each row, and lin moves down one row per
        // createRow.
        int col = startColumn;
        int lin = startRow;

        // Line 1 : merged group headers
        Row row1 = sheet.createRow( lin++ );
        // Each group title sits in its first column and is merged across the rest of its group.
        // With startColumn 0 the merges are 0-2, 3-8, 9-11 and 12-17, which line up with the 3, 6,
        // 3 and 6 labels of row 2.
        Cell c11 = row1.createCell( col++ );
        c11.setCellValue( ResSIL.getString( "EXPORT_XLS_COMP_IDT" ) );
        // These borders are set on the shared header style before any cell uses it. All four group
        // titles therefore get the same thick top and sides with a thin bottom.
        style.setBorderTop( VTH );
        style.setBorderLeft( VTH );
        style.setBorderRight( VTH );
        style.setBorderBottom( VTN );
        c11.setCellStyle( style );
        // The merge uses startRow because row 1 was created at that index. After the merge, col
        // moves past the two merged-away columns, so c12 lands at startColumn + 3.
        XlsUtils.addMergeRegion( wb, sheet, startRow, startRow, col - 1, col + 1 );
        col += 2;

        Cell c12 = row1.createCell( col++ );
        c12.setCellValue( ResSIL.getString( "EXPORT_XLS_COMP_PARAM_INSTR" ) );
        c12.setCellStyle( style );
        XlsUtils.addMergeRegion( wb, sheet, startRow, startRow, col - 1, col + 4 );
        col += 5;

        Cell c13 = row1.createCell( col++ );
        c13.setCellValue( ResSIL.getString( "EXPORT_XLS_COMP_TEST" ) );
        c13.setCellStyle( style );
        XlsUtils.addMergeRegion( wb, sheet, startRow, startRow, col - 1, col + 1 );
        col += 2;

        Cell c14 = row1.createCell( col++ );
        c14.setCellValue( ResSIL.getString( "EXPORT_XLS_COMP_PARAM_AV" ) );
        c14.setCellStyle( style );
        XlsUtils.addMergeRegion( wb, sheet, startRow, startRow, col - 1, col + 4 );
        col += 5;

        // The second header row starts again at startColumn and places one label per column under
        // the matching group title.
        col = startColumn;
        Row row2 = sheet.createRow( lin++ );
        Cell c21 = row2.createCell( col++ );
        c21.setCellValue( ResSIL.getString( "EXPORT_XLS_COMP_IDT_SENSOR" ) );
        // The clone keeps the bold, wrapped font but lets row 2 have a thin top border. Editing
        // style itself would also change the four cells of row 1.
        CellStyle styleN = XlsUtils.clone( wb, style );
        styleN.setBorderTop( VTN );
        styleN.setBorderBottom( VTN );
        styleN.setBorderLeft( VTH );
        styleN.setBorderRight( VTN );
        c21.setCellStyle( styleN );
        
        Cell c22 = row2.createCell( col++ );
        c22.setCellValue( ResSIL.getString( "EXPORT_XLS_COMP_IDT_LBL" ) );
        styleN = XlsUtils.clone( wb, styleN );
        styleN.setBorderLeft( VTN );
        styleN.setBorderRight( VTN );
        c22.setCellStyle( styleN );

        Cell c23 = row2.createCell( col++ );
        c23.setCellValue( ResSIL.getString( "EXPORT_XLS_COMP_IDT_TYPE" ) );
        styleN = XlsUtils.clone( wb, styleN );
        styleN.setBorderLeft( VTN );
        styleN.setBorderRight( VTH );
        c23.setCellStyle( styleN );

        Cell c24 = row2.createCell( col++ );
        c24.setCellValue( ResSIL.getString( "EXPORT_XLS_COMP_PARAM_INSTR_LAMBDA" ) );
        styleN = XlsUtils.clone( wb, styleN );
        styleN.setBorderLeft( VTH );
        styleN.setBorderRight( VTN );
        c24.setCellStyle( styleN );

        Cell c25 = row2.createCell( col++ );
        c25.setCellValue( ResSIL.getString( "EXPORT_XLS_COMP_PARAM_INSTR_LAMBDAD" ) );
        styleN = XlsUtils.clone( wb, styleN );
        styleN.setBorderLeft( VTN );
        styleN.setBorderRight( VTN );
        c25.setCellStyle( styleN );

        // The cells from LAMBDAD to MTTR2 share one style object, because they all need thin left
        // and right borders inside the instrument group.
        Cell c26 = row2.createCell( col++ );
        c26.setCellValue( ResSIL.getString( "EXPORT_XLS_COMP_PARAM_INSTR_DC" ) );
        c26.setCellStyle( styleN );

        Cell c27 = row2.createCell( col++ );
        c27.setCellValue( ResSIL.getString( "EXPORT_XLS_COMP_PARAM_INSTR_MTTR" ) );
        c27.setCellStyle( styleN );

        Cell c28 = row2.createCell( col++ );
        c28.setCellValue( ResSIL.getString( "EXPORT_XLS_COMP_PARAM_INSTR_MTTR2" ) );
        c28.setCellStyle( styleN );

        Cell c29 = row2.createCell( col++ );
        c29.setCellValue( ResSIL.getString( "EXPORT_XLS_COMP_PARAM_INSTR_GAMMA" ) );
        styleN = XlsUtils.clone( wb, styleN );
        styleN.setBorderLeft( VTN );
        styleN.setBorderRight( VTH );
        c29.setCellStyle( styleN );

        Cell c210 = row2.createCell( col++ );
        c210.setCellValue( ResSIL.getString( "EXPORT_XLS_COMP_TEST_LAW" ) );
        styleN = XlsUtils.clone( wb, styleN );
        styleN.setBorderLeft( VTH );
        styleN.setBorderRight( VTN );
        c210.setCellStyle( styleN );

        Cell c211 = row2.createCell( col++ );
        c211.setCellValue( ResSIL.getString( "EXPORT_XLS_COMP_TEST_T1" ) );
        styleN = XlsUtils.clone( wb, styleN );
        styleN.setBorderLeft( VTN );
        styleN.setBorderRight( VTN );
        c211.setCellStyle( styleN );

        Cell c212 = row2.createCell( col++ );
        c212.setCellValue( ResSIL.getString( "EXPORT_XLS_COMP_TEST_T0" ) );
        styleN = XlsUtils.clone( wb, styleN );
        styleN.setBorderLeft( VTN );
        styleN.setBorderRight( VTH );
        c212.setCellStyle( styleN );

        Cell c213 = row2.createCell( col++ );
        c213.setCellValue( ResSIL.getString( "EXPORT_XLS_COMP_PARAM_AV_X" ) );
        styleN = XlsUtils.clone( wb, styleN );
        styleN.setBorderLeft( VTH );
        styleN.setBorderRight( VTN );
        c213.setCellStyle( styleN );

        Cell c214 = row2.createCell( col++ );
        c214.setCellValue( ResSIL.getString( "EXPORT_XLS_COMP_PARAM_AV_LAMBDASTAR" ) );
        styleN = XlsUtils.clone( wb, styleN );
        styleN.setBorderLeft( VTN );
        styleN.setBorderRight( VTN );
        c214.setCellStyle( styleN );

        Cell c215 = row2.createCell( col++ );
        c215.setCellValue( ResSIL.getString( "EXPORT_XLS_COMP_PARAM_AV_PI" ) );
        c215.setCellStyle( styleN );

        Cell c216 = row2.createCell( col++ );
        c216.setCellValue( ResSIL.getString( "EXPORT_XLS_COMP_PARAM_AV_SIGMA" ) );
        c216.setCellStyle( styleN );

        Cell c217 = row2.createCell( col++ );
        c217.setCellValue( ResSIL.getString( "EXPORT_XLS_COMP_PARAM_AV_OMEGA_TEST" ) );
        c217.setCellStyle( styleN );

        Cell c218 = row2.createCell( col++ );
        c218.setCellValue( ResSIL.getString( "EXPORT_XLS_COMP_PARAM_AV_OMEGA" ) );
        styleN = XlsUtils.clone( wb, styleN );
        styleN.setBorderLeft( VTN );
        styleN.setBorderRight( VTH );
        c218.setCellStyle( styleN );

        // ajout des sensors
        List sensors = _sif.getPart( SPart.PartID.SENSORS ).getAllComponentsRec();

        // Each element is cast to SLogComponentSensor. An element of another type in the sensors
        // part would throw ClassCastException here.
        SLogComponentSensor comp = null;

        // An empty sensor list leaves only the two header rows. In that case no cell gets the
        // thick bottom border that closes the table.
        for( int i = 0; i < sensors.size(); i++ ) {
            col = startColumn;
            Row r = sheet.createRow( lin++ );

            comp = ( SLogComponentSensor ) sensors.get( i );

            Cell cI1 = r.createCell( col++ );
            cI1.setCellValue( comp.getTrueProperty( "Name" ).toString() );
            // A fresh clone per row is needed because the bottom border depends on the row's
            // position. Sharing one style would give every row the last row's bottom edge.
            CellStyle styleDisplay = XlsUtils.clone( wb, styleData );
            styleDisplay.setBorderTop( VTN );
            styleDisplay.setBorderLeft( VTH );
            styleDisplay.setBorderRight( VTN );
            // Only the last sensor row gets a thick bottom border, which closes the outline of all
            // four column groups.
            if( i == sensors.size() - 1 ) {
                styleDisplay.setBorderBottom( VTH );
            } else {
                styleDisplay.setBorderBottom( VTN );
            }
            cI1.setCellStyle( styleDisplay );

            Cell cI2 = r.createCell( col++ );
            cI2.setCellValue( comp.getCompCode().getCode() );
            styleDisplay = XlsUtils.clone( wb, styleDisplay );
            styleDisplay.setBorderLeft( VTN );
            styleDisplay.setBorderRight( VTN );
            cI2.setCellStyle( styleDisplay );

            Cell cI3 = r.createCell( col++ );
            // TypeInstru, MTTRUnit, T1Unit, LawType and the other properties are cast straight to
            // their expected classes. A property of another class fails with ClassCastException
            // and stops the export part-way.
            cI3.setCellValue( ( ( SensorsType ) comp.getTrueProperty( "TypeInstru" ) ).getDesc() );
            styleDisplay = XlsUtils.clone( wb, styleDisplay );
            styleDisplay.setBorderRight( VTH );
            cI3.setCellStyle( styleDisplay );

            Cell cI4 = r.createCell( col++ );
            // The value goes in as a string from df, so the spreadsheet gets text rather than a
            // number it can calculate with.
            cI4.setCellValue( df.format( comp.getNumericValue( "Lambda" ) ) );
            styleDisplay = XlsUtils.clone( wb, styleDisplay );
            styleDisplay.setBorderLeft( VTH );
            styleDisplay.setBorderRight( VTN );
            cI4.setCellStyle( styleDisplay );

            Cell cI5 = r.createCell( col++ );
            // Dff and DC are divided by 100 because percentFormat multiplies by 100 again. A
            // stored 90 becomes 0.9 and displays as "90%".
            cI5.setCellValue( percentFormat.format( comp.getNumericValue( "Dff" ) / 100.0 ) );
            styleDisplay = XlsUtils.clone( wb, styleDisplay );
            styleDisplay.setBorderLeft( VTN );
            styleDisplay.setBorderRight( VTN );
            cI5.setCellStyle( styleDisplay );

            Cell cI6 = r.createCell( col++ );
            cI6.setCellValue( percentFormat.format( comp.getNumericValue( "DC" ) / 100.0 ) );
            cI6.setCellStyle( styleDisplay );
            
            Cell cI7 = r.createCell( col++ );
            // A NaN MTTR is written as the localized not-available text and no unit is added. Any
            // other value is shown as the formatted number, a space, and the symbol of its unit.
            double mttr = comp.getMTTR();
            if ( Double.isNaN( mttr ) ) {
                cI7.setCellValue( ResSIL.getString( "EXPORT_XLS_COMP_NA" ));
            } else {
                String mttrStr = df.format( mttr );
                TimeUnit mttrUnit = ( TimeUnit ) comp.getTrueProperty( "MTTRUnit" );
                cI7.setCellValue( mttrStr + " " + mttrUnit.getSymbol() );
            }
            cI7.setCellStyle( styleDisplay );

            // This column sits under the MTTR2 header. It gets only a style and no value, so it is
            // always blank but keeps the group's borders.
            Cell cI7b = r.createCell( col++ );
            cI7b.setCellStyle( styleDisplay );

            Cell cI8 = r.createCell( col++ );
            // Gamma is shown without a unit. The cell after it takes a thick right border because
            // gamma is the last column of the instrument group.
            double gamma = comp.getGamma();
            if (Double.isNaN(gamma)) {
                cI8.setCellValue( ResSIL.getString( "EXPORT_XLS_COMP_NA" ));
            } else {
                String gammaStr = df.format( gamma );
                cI8.setCellValue( gammaStr );
            }
            styleDisplay = XlsUtils.clone( wb, styleDisplay );
            styleDisplay.setBorderRight( VTH );
            styleDisplay.setBorderLeft( VTN );
            cI8.setCellStyle( styleDisplay );

            Cell cI9 = r.createCell( col++ );
            // Only law types 0, 1 and 2 have captions. Any other value leaves this cell styled but
            // empty, while the test columns after it still depend on type.
            int type = ( ( CvtLong ) comp.getTrueProperty( "LawType" ) ).Int();
            switch( type ) {
            case 0:
                cI9.setCellValue( ResSIL.getString( "EXPORT_XLS_COMP_TEST_LAW_0" ) );
                break;
            case 1:
                cI9.setCellValue( ResSIL.getString( "EXPORT_XLS_COMP_TEST_LAW_1" ) );
                break;
            case 2:
                cI9.setCellValue( ResSIL.getString( "EXPORT_XLS_COMP_TEST_LAW_2" ) );
                break;
            }
            styleDisplay = XlsUtils.clone( wb, styleDisplay );
            styleDisplay.setBorderLeft( VTH );
            styleDisplay.setBorderRight( VTN );
            cI9.setCellStyle( styleDisplay );

            Cell cI10 = r.createCell( col++ );
            // With no test, the test intervals T1 and T0 and most of the availability columns show
            // the not-available text instead of reading their properties.
            if (type == SLogComponentActuSensor.EXP_NO_TEST) {
                cI10.setCellValue( ResSIL.getString( "EXPORT_XLS_COMP_NA" ));
            } else {
                String t1Str = df.format( comp.getNumericValue( "T1" ) );
                TimeUnit t1Unit = ( TimeUnit ) comp.getTrueProperty( "T1Unit" );
               cI10.setCellValue( t1Str + " " + t1Unit.getSymbol() );
            }
            styleDisplay = XlsUtils.clone( wb, styleDisplay );
            styleDisplay.setBorderLeft( VTN );
            styleDisplay.setBorderRight( VTN );
            cI10.setCellStyle( styleDisplay );

            Cell cI11 = r.createCell( col++ );
            if (type == SLogComponentActuSensor.EXP_NO_TEST) {
                cI11.setCellValue( ResSIL.getString( "EXPORT_XLS_COMP_NA" ));
            } else {
                String t0Str = df.format( comp.getNumericValue( "T0" ) );
                TimeUnit t0Unit = ( TimeUnit ) comp.getTrueProperty( "T0Unit" );
                cI11.setCellValue( t0Str + " " + t0Unit.getSymbol() );
            }
            styleDisplay = XlsUtils.clone( wb, styleDisplay );
            styleDisplay.setBorderLeft( VTN );
            styleDisplay.setBorderRight( VTH );
            cI11.setCellStyle( styleDisplay );

            Cell cI11b = r.createCell( col++ );
            if (type == SLogComponentActuSensor.EXP_NO_TEST) {
                cI11b.setCellValue( ResSIL.getString( "EXPORT_XLS_COMP_NA" ));
            } else {
                // The Boolean Khi property is turned into a localized yes or no caption. This is
                // the first column of the availability group, so it gets a thick left border.
                String khiStr = ResSIL.getString( ( ( CvtBool ) comp.getTrueProperty( "Khi" ) ).Bool() ? "EXPORT_XLS_COMP_Y" : "EXPORT_XLS_COMP_N" );
                cI11b.setCellValue( khiStr );
            }
            styleDisplay = XlsUtils.clone( wb, styleDisplay );
            styleDisplay.setBorderLeft( VTH );
            styleDisplay.setBorderRight( VTN );
            cI11b.setCellStyle( styleDisplay );

            Cell cI12 = r.createCell( col++ );
            if (type == SLogComponentActuSensor.EXP_NO_TEST) {
                cI12.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_NA"));
            } else {
                // getLambdaStar is a computed value, not a stored property, and it is read only
                // when the law is something other than EXP_NO_TEST.
                cI12.setCellValue(df.format(comp.getLambdaStar()));
            }
            styleDisplay = XlsUtils.clone( wb, styleDisplay );
            styleDisplay.setBorderLeft( VTN );
            styleDisplay.setBorderRight( VTN );
            cI12.setCellStyle( styleDisplay );

            Cell cI13 = r.createCell( col++ );
            // Pi is the one column that is also marked not available for TPS_ARRET, as well as for
            // EXP_NO_TEST.
            if (type == SLogComponentActuSensor.EXP_NO_TEST || type == SLogComponentActuSensor.TPS_ARRET) {
                cI13.setCellValue( ResSIL.getString( "EXPORT_XLS_COMP_NA" ));
            } else {
                String piStr = df.format( comp.getNumericValue( "Pi" ) );
                TimeUnit piUnit = ( TimeUnit ) comp.getTrueProperty( "PiUnit" );
                cI13.setCellValue( piStr + " " + piUnit.getSymbol() );
            }
            cI13.setCellStyle( styleDisplay );

            Cell cI14 = r.createCell( col++ );
            if (type == SLogComponentActuSensor.EXP_NO_TEST) {
                cI14.setCellValue( ResSIL.getString( "EXPORT_XLS_COMP_NA" ));
            } else {
                String sigmaStr = df.format( comp.getNumericValue( "Sigma" ) );
                cI14.setCellValue( sigmaStr );
            }
            cI14.setCellStyle( styleDisplay );

            Cell cI15 = r.createCell( col++ );
            if (type == SLogComponentActuSensor.EXP_NO_TEST) {
                cI15.setCellValue( ResSIL.getString( "EXPORT_XLS_COMP_NA" ));
            } else {
                String oTestStr = df.format( comp.getNumericValue( "OmegaTest" ) );
                cI15.setCellValue( oTestStr );
            }
            cI15.setCellStyle( styleDisplay );

            Cell cI16 = r.createCell( col++ );
            if (type == SLogComponentActuSensor.EXP_NO_TEST) {
                cI16.setCellValue( ResSIL.getString( "EXPORT_XLS_COMP_NA" ));
            } else {
                String oStr = df.format( comp.getNumericValue( "Omega" ) );
                cI16.setCellValue( oStr );
            }
            // The last cell's style is stored back into styleData, so the next row's first cell is
            // cloned from it. That row then sets the top, left, right and bottom borders again.
            styleData = XlsUtils.clone( wb, styleDisplay );
            styleData.setBorderLeft( VTN );
            styleData.setBorderRight( VTH );
            cI16.setCellStyle( styleData );
        }

    }

}
