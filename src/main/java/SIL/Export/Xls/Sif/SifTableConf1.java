package SIL.Export.Xls.Sif;

import Cvt.Util.CvtFloat;
import Cvt.Util.Excel.XlsUtils;

import SIL.Doc.SPart;
import SIL.Doc.SSIF;
import SIL.Res.ResSIL;

import java.text.NumberFormat;
import java.util.Locale;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

//==========================================================================
/**
 * Export from the SIF source the table that shows, for each part (sensors 
 * / actuators), the number and configuration of channels and the values 
 * used in the CCF calculation (beta and period).
 */
public class SifTableConf1

  {
  /**
   * The SIF to be exported.
   */
  private SSIF _sif;

  /**
   * Ctor. Construct exporter.
   * @param sif the sif to be exported
   */
  public SifTableConf1(SSIF sif)
    {
    _sif = sif;
    }
    
  /**
   * Export this "configuration 1" table to XLS.
   * @param wb the workbook
   * @param sheet the sheet
   * @param beginCol first column of the table
   * @param endCol last column of the table
   * @param beginRow first row of the table
   */
  public void export(Workbook wb, Sheet sheet, int beginCol, int endCol,
                     int beginRow) 
    {
    // initialize
    CellStyle labelHeaderStyle = null;
    CellStyle labelRowStyle = null;
    CellStyle valueRowStyle = null;
    
    // fonts
    Font fontBold = wb.createFont();
    fontBold.setFontHeightInPoints((short)10);
    fontBold.setBoldweight(Font.BOLDWEIGHT_BOLD);
    Font font = wb.createFont();
    font.setFontHeightInPoints((short)9);
    
    // cell styles
    labelHeaderStyle = wb.createCellStyle();
    labelHeaderStyle.setFont(fontBold);
    // Wrapping, together with the double-height header row, lets long column titles break onto two
    // lines.
    labelHeaderStyle.setWrapText(true);
    labelRowStyle = wb.createCellStyle();
    labelRowStyle.setFont(font);
    
    // border shorcuts
    short bT = CellStyle.BORDER_THICK;
    short bH = CellStyle.BORDER_THIN;
    
    // number format (for percentage)
    NumberFormat nf = NumberFormat.getPercentInstance(Locale.US);
    nf.setMinimumFractionDigits(0);
    nf.setMaximumFractionDigits(2);
    
    // for each row in table (one will have more cells)
    Row row = null;
    Cell cell = null;
    CellStyle lstyle = null;
    CellStyle vstyle = null;
    // The table always spans six columns, beginCol to beginCol + 5, and three rows starting at
    // beginRow.
    int countCol = beginCol;
    int countRow = beginRow;
    
    // row 1: header
    row = sheet.createRow(countRow++);
    // make the row taller
    row.setHeightInPoints(2 * sheet.getDefaultRowHeightInPoints()); 
    // empty label
    cell = row.createCell(countCol++);
    // The corner cell is created empty only so that it carries the thick top and left borders of
    // the outline.
    cell.setCellValue("");
    labelHeaderStyle.setBorderTop(bT);         // top
    labelHeaderStyle.setBorderLeft(bT);        // left
    labelHeaderStyle.setBorderRight(bH);       // right
    labelHeaderStyle.setBorderBottom(bH);      // bottom
    cell.setCellStyle(labelHeaderStyle);
    // # of channels
    cell = row.createCell(countCol++);
    cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_NUMBER_OF_CHANELS"));
    // Inner header cells use a clone with a thin left, because changing labelHeaderStyle itself
    // would also change the corner cell.
    lstyle = XlsUtils.clone(wb, labelHeaderStyle);
    lstyle.setBorderLeft(bH);       // left
    cell.setCellStyle(lstyle);
    // configuration of channels
    cell = row.createCell(countCol++);
    cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_CONF_OF_CHANELS"));
    cell.setCellStyle(lstyle);
    // DCC
    cell = row.createCell(countCol++);
    cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_DCC"));
    cell.setCellStyle(lstyle);
    // BetaChanels
    cell = row.createCell(countCol++);
    cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_BETA_CHANELS"));
    cell.setCellStyle(lstyle);
    // Periods
    cell = row.createCell(countCol++);
    cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_PERIODS"));
    // The last header column closes the outline with a thick right, on a clone so the other header
    // cells keep a thin right.
    vstyle = XlsUtils.clone(wb, lstyle);
    vstyle.setBorderRight(bT);       // right
    vstyle.setBorderLeft(bH);        // left
    cell.setCellStyle(vstyle);

    // row 2: sensors
    row = sheet.createRow(countRow++);
    countCol = beginCol;
    // label row
    cell = row.createCell(countCol++);
    cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_PART_SENSORS"));
    labelRowStyle.setBorderTop(bH);         // top
    labelRowStyle.setBorderLeft(bT);        // left
    labelRowStyle.setBorderRight(bH);       // right
    labelRowStyle.setBorderBottom(bH);      // bottom
    cell.setCellStyle(labelRowStyle);
    // retrieve sensors part
    SPart sensors = _sif.getPart(SPart.PartID.SENSORS);
    // get sensors info
    int sensors_nchannels = sensors.getSons().size();
    String sensors_conf_channels = sensors.getConfiguration();
    double sensors_ccfbeta = sensors.getEffectiveBeta();
    // An effective beta of exactly zero means CCF is not used: DCC then shows N, and beta and
    // period show NA.
    boolean sensors_ccfused = sensors_ccfbeta != 0.0;
    // value row: # of channels
    cell = row.createCell(countCol++);
    cell.setCellValue(String.valueOf(sensors_nchannels));
    // Value cells clone the label style, so they share its regular font and thin top and bottom
    // but get a thin left.
    valueRowStyle = XlsUtils.clone(wb, labelRowStyle);
    valueRowStyle.setBorderLeft(bH);       // left
    cell.setCellStyle(valueRowStyle);
    // value row: configuration of channels
    cell = row.createCell(countCol++);
    cell.setCellValue(sensors_conf_channels);
    cell.setCellStyle(valueRowStyle);
    // value row: DCC
    cell = row.createCell(countCol++);
    String dcc = ResSIL.getString("EXPORT_XLS_COMP_N");
    String Beta = ResSIL.getString("EXPORT_XLS_COMP_NA");
    String Period = ResSIL.getString("EXPORT_XLS_COMP_NA");
    if (sensors_ccfused)
      {
      dcc = ResSIL.getString("EXPORT_XLS_COMP_Y");
      Beta = nf.format(sensors_ccfbeta);
      // ccfperiod is read, and cast to CvtFloat, only when CCF is used and the period is not
      // automatic.
      Period = sensors.getBoolProperty("ccfperiodauto") ?
                 ResSIL.getString("EXPORT_XLS_COMP_PERIOD_AUTO") : 
                 String.valueOf(((CvtFloat)sensors.getProperty("ccfperiod")).Float());
      }
    cell.setCellValue(dcc);
    cell.setCellStyle(valueRowStyle);
    // value row: BetaChanels
    cell = row.createCell(countCol++);
    cell.setCellValue(Beta);
    cell.setCellStyle(valueRowStyle);
    // value row: Periods
    cell = row.createCell(countCol++);
    cell.setCellValue(Period);
    vstyle = XlsUtils.clone(wb, valueRowStyle);
    vstyle.setBorderRight(bT);       // right
    vstyle.setBorderLeft(bH);        // left
    cell.setCellStyle(vstyle);

    // row 3: actuators
    row = sheet.createRow(countRow++);
    countCol = beginCol;
    // label row
    lstyle = XlsUtils.clone(wb, vstyle);
    lstyle.setFont(font);
    cell = row.createCell(countCol++);
    cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_PART_ACTUATORS"));
    lstyle.setBorderTop(bH);         // top
    lstyle.setBorderLeft(bT);        // left
    lstyle.setBorderRight(bH);       // right
    // Row 3 is the last row, so its cells take a thick bottom border to close the table.
    lstyle.setBorderBottom(bT);      // bottom
    cell.setCellStyle(lstyle);
    // retrieve actuators part
    SPart actuators = _sif.getPart(SPart.PartID.ACTUATORS);
    // get actuators info
    int actuators_nchannels = actuators.getSons().size();
    String actuators_conf_channels = actuators.getConfiguration();
    double actuators_ccfbeta = actuators.getEffectiveBeta();
    boolean actuators_ccfused = actuators_ccfbeta != 0.0;
    // value row: # of channels
    cell = row.createCell(countCol++);
    cell.setCellValue(String.valueOf(actuators_nchannels));
    // The actuator value cells clone this thick-bottom label style instead of valueRowStyle, so
    // the bottom edge stays thick across the whole row.
    vstyle = XlsUtils.clone(wb, lstyle);
    vstyle.setBorderLeft(bH);       // left
    cell.setCellStyle(vstyle);
    // value row: configuration of channels
    cell = row.createCell(countCol++);
    cell.setCellValue(actuators_conf_channels);
    cell.setCellStyle(vstyle);
    // value row: DCC
    cell = row.createCell(countCol++);
    // All three strings are reset so that a sensors CCF value can never show in the actuators row.
    dcc = ResSIL.getString("EXPORT_XLS_COMP_N");
    Beta = ResSIL.getString("EXPORT_XLS_COMP_NA");
    Period = ResSIL.getString("EXPORT_XLS_COMP_NA");
    if (actuators_ccfused)
      {
      dcc = ResSIL.getString("EXPORT_XLS_COMP_Y");
      Beta = nf.format(actuators_ccfbeta);
      Period = actuators.getBoolProperty("ccfperiodauto") ?
               ResSIL.getString("EXPORT_XLS_COMP_PERIOD_AUTO") : 
               String.valueOf(((CvtFloat)actuators.getProperty("ccfperiod")).Float());
      }
    cell.setCellValue(dcc);
    cell.setCellStyle(vstyle);
    // value row: BetaChanels
    cell = row.createCell(countCol++);
    cell.setCellValue(Beta);
    cell.setCellStyle(vstyle);
    // value row: Periods
    cell = row.createCell(countCol++);
    cell.setCellValue(Period);
    // A fresh clone gives the thick right to the Periods cell only; the other actuator value cells
    // keep a thin right.
    vstyle = XlsUtils.clone(wb, vstyle);
    vstyle.setBorderRight(bT);       // right
    vstyle.setBorderLeft(bH);        // left
    cell.setCellStyle(vstyle);
     }
  }
