package SIL.Export.Xls.Sif;

import Cvt.Util.CvtFloat;
import Cvt.Util.Excel.XlsUtils;

import SIL.Doc.SChanel;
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

//==========================================================================
/**
 * Export from the SIF source the table that shows, for each channel of the
 * sensors part, the number and configuration of sensors and the values 
 * used in the CCF calculation (beta and period).
 */
public class SifTableConf2

  {
  /**
   * The SIF to be exported.
   */
  private SSIF _sif;

  /**
   * Ctor. Construct exporter.
   * @param sif the sif to be exported
   */
  public SifTableConf2(SSIF sif)
    {
    _sif = sif;
    }
    
  /**
   * Export this "configuration 2" table to XLS.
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
    labelHeaderStyle.setWrapText(true);
    valueRowStyle = wb.createCellStyle();
    valueRowStyle.setFont(font);
    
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
    int countCol = beginCol;
    int countRow = beginRow;
    
    // row 1: header
    row = sheet.createRow(countRow++);
    // make the row taller
    row.setHeightInPoints(2 * sheet.getDefaultRowHeightInPoints()); 
    // chanel label
    cell = row.createCell(countCol++);
    cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_CHANEL_SENSORS"));
    labelHeaderStyle.setBorderTop(bT);         // top
    labelHeaderStyle.setBorderLeft(bT);        // left
    labelHeaderStyle.setBorderRight(bH);       // right
    labelHeaderStyle.setBorderBottom(bH);      // bottom
    cell.setCellStyle(labelHeaderStyle);
    // # of sensors
    cell = row.createCell(countCol++);
    cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_NUMBER_OF_SENSORS"));
    lstyle = XlsUtils.clone(wb, labelHeaderStyle);
    lstyle.setBorderLeft(bH);       // left
    cell.setCellStyle(lstyle);
    // configuration of sensors
    cell = row.createCell(countCol++);
    cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_CONF_OF_SENSORS"));
    cell.setCellStyle(lstyle);
    // DCC
    cell = row.createCell(countCol++);
    cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_DCC"));
    cell.setCellStyle(lstyle);
    // BetaSensors
    cell = row.createCell(countCol++);
    cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_BETA_SENSORS"));
    cell.setCellStyle(lstyle);
    // Periods
    cell = row.createCell(countCol++);
    cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_PERIODS"));
    vstyle = XlsUtils.clone(wb, lstyle);
    vstyle.setBorderRight(bT);       // right
    vstyle.setBorderLeft(bH);        // left
    cell.setCellStyle(vstyle);
    
    // retrieve the chanels from the sensors part
    SPart sensors = _sif.getPart(SPart.PartID.SENSORS);
    // One row follows the header for each sensors channel; with no channels only the header row is
    // written and the table gets no thick bottom edge.
    List chanels = sensors.getSons();
    int nchanels = chanels.size();
    
    // now one row for each chanel
    valueRowStyle.setBorderTop(bH);         // top
    valueRowStyle.setBorderLeft(bT);        // left
    valueRowStyle.setBorderRight(bH);       // right
    valueRowStyle.setBorderBottom(bH);      // bottom
    for (int ch = 0; ch < nchanels; ch++)
      {
      // retrieve chanel
      SChanel chanel = (SChanel)chanels.get(ch);
      // row
      row = sheet.createRow(countRow++);
      countCol = beginCol;
      // label row
      cell = row.createCell(countCol++);
      cell.setCellValue(chanel.getProperty("Name").toString());
      // Left and right are set again because from the second row on the source is the previous
      // Periods style, which has a thin left and a thick right.
      lstyle = XlsUtils.clone(wb, valueRowStyle);
      lstyle.setBorderLeft(bT);       // left
      lstyle.setBorderRight(bH);      // right
      // Only the last channel row gets a thick bottom; e.g. with 3 channels, rows beginRow + 1 to
      // beginRow + 3 are written and only beginRow + 3 gets it.
      if (ch == nchanels - 1)
        lstyle.setBorderBottom(bT);   // bottom
      cell.setCellStyle(lstyle);
      // get chanels info
      int chanels_nsensors = chanel.getSons().size();
      String chanels_conf_sensors = chanel.getFullConfiguration();
      // Channels use getEffectiveBeta1; zero means CCF is not used, and the row then shows N and
      // NA.
      double chanels_ccfbeta = chanel.getEffectiveBeta1();
      boolean chanels_ccfused = chanels_ccfbeta != 0.0;
      // value row: # of sensors
      cell = row.createCell(countCol++);
      cell.setCellValue(String.valueOf(chanels_nsensors));
      // Each channel row creates three new cell styles, so the workbook's style count grows with
      // the number of channels.
      vstyle = XlsUtils.clone(wb, lstyle);
      vstyle.setBorderLeft(bH);       // left
      cell.setCellStyle(vstyle);
      // value row: configuration of sensors
      cell = row.createCell(countCol++);
      cell.setCellValue(chanels_conf_sensors);
      cell.setCellStyle(vstyle);
      // value row: DCC
      cell = row.createCell(countCol++);
      String dcc = ResSIL.getString("EXPORT_XLS_COMP_N");
      String Beta = ResSIL.getString("EXPORT_XLS_COMP_NA");
      String Period = ResSIL.getString("EXPORT_XLS_COMP_NA");
      if (chanels_ccfused)
        {
        dcc = ResSIL.getString("EXPORT_XLS_COMP_Y");
        Beta = nf.format(chanels_ccfbeta);
        Period = chanel.getBoolProperty("ccfperiodauto") ?
                   ResSIL.getString("EXPORT_XLS_COMP_PERIOD_AUTO") : 
                   String.valueOf(((CvtFloat)chanel.getProperty("ccfperiod")).Float());
        }
      cell.setCellValue(dcc);
      cell.setCellStyle(vstyle);
      // value row: BetaSensors
      cell = row.createCell(countCol++);
      cell.setCellValue(Beta);
      cell.setCellStyle(vstyle);
      // value row: Periods
      cell = row.createCell(countCol++);
      cell.setCellValue(Period);
      vstyle = XlsUtils.clone(wb, vstyle);
      vstyle.setBorderRight(bT);       // right
      vstyle.setBorderLeft(bH);        // left
      cell.setCellStyle(vstyle);
      // next chanel row starts from this style
      valueRowStyle = vstyle;
      }
     }
  }
