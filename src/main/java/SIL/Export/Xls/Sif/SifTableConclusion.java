package SIL.Export.Xls.Sif;

import Cvt.Util.Excel.XlsUtils;

import SIL.Doc.SPart;
import SIL.Doc.SSIF;
import SIL.Res.ResSIL;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

//==========================================================================
/**
 * Export from the object SIF the table showing computed values through SIL
 * and RRF and the conclusion about if the required thresholds have been
 * achieved or not. 
 */
public class SifTableConclusion

  {
  /**
   * The SIF to be exported.
   */
  private SSIF _sif;

  /**
   * Ctor. Construct exporter.
   * @param sif the sif to be exported
   */
  public SifTableConclusion(SSIF sif)
    {
    _sif = sif;
    }
    
  /**
   * Export this "conclusion" table to XLS.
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
    CellStyle labelStyle = null;
    CellStyle valueStyle = null;
    
    // fonts
    Font fontBold = wb.createFont();
    // Each call creates two fonts and two base styles in the workbook, so this table never shares
    // formatting objects with other tables on the sheet.
    fontBold.setFontHeightInPoints((short)10);
    fontBold.setBoldweight(Font.BOLDWEIGHT_BOLD);
    Font font = wb.createFont();
    font.setFontHeightInPoints((short)9);
    
    // cell styles
    labelStyle = wb.createCellStyle();
    labelStyle.setFont(fontBold);
    valueStyle = wb.createCellStyle();
    valueStyle.setFont(font);
    
    // border shorcuts
    short bT = CellStyle.BORDER_THICK;
    short bH = CellStyle.BORDER_THIN;
    
    // for each row in table (one will have more cells)
    int countCol = beginCol;
    int countRow = beginRow;
    
    // row 1: requirement (SIL)
    Row row = sheet.createRow(countRow++);
    // label (SIL requirement)
    Cell cell = row.createCell(beginCol);
    cell.setCellValue(ResSIL.getString("EXPORT_XLS_RES_SIF_SIL_REQUIRED"));
    // Row 1 opens the table outline: a thick top, a thick outer side (left for the label, right
    // for the value) and thin inner borders.
    labelStyle.setBorderTop(bT);        // top
    labelStyle.setBorderLeft(bT);       // left
    labelStyle.setBorderRight(bH);        // right
    labelStyle.setBorderBottom(bH);     // bottom
    cell.setCellStyle(labelStyle);
    // value (SIL requirement)
    cell = row.createCell(endCol);
    // The property must be set, since toString() is called on it directly.
    cell.setCellValue(_sif.getProperty("expvalue").toString());
    valueStyle.setBorderTop(bT);        // top
    valueStyle.setBorderLeft(bH);       // left
    valueStyle.setBorderRight(bT);        // right
    valueStyle.setBorderBottom(bH);     // bottom
    cell.setCellStyle(valueStyle);
    
    // row 2: computed (the label changes, but will get the style)
    row = sheet.createRow(countRow++);
    // label (SIL computed)
    cell = row.createCell(beginCol);
    cell.setCellValue(ResSIL.getString("EXPORT_XLS_RES_SIF_SIL_COMPUTED"));
    // A style change shows on every cell that uses the style, so rows 2 to 7 use clones with a
    // thin top; changing labelStyle or valueStyle here would also drop row 1's thick top.
    CellStyle lstyle = XlsUtils.clone(wb, labelStyle);
    lstyle.setBorderTop(bH);        // top
    cell.setCellStyle(lstyle);
    // value (SIL computed)
    cell = row.createCell(endCol);
    cell.setCellValue(String.valueOf(_sif.getComputedSil()));
    CellStyle vstyle = XlsUtils.clone(wb, valueStyle);
    vstyle.setBorderTop(bH);        // top
    cell.setCellStyle(vstyle);
    
    // row 3: requirement (RRF)
    row = sheet.createRow(countRow++);
    // label (RRF  requirement)
    cell = row.createCell(beginCol);
    cell.setCellValue(ResSIL.getString("EXPORT_XLS_RES_SIF_RRF_REQUIRED"));
    // Rows 3 to 7 reuse the row 2 clones unchanged, so a border set on lstyle or vstyle now would
    // show on all of those rows.
    cell.setCellStyle(lstyle);
    // value (RRF requirement)
    cell = row.createCell(endCol);
    cell.setCellValue(_sif.getProperty("exprrf").toString());
    cell.setCellStyle(vstyle);
    
    // row 4: computed (RRF)
    row = sheet.createRow(countRow++);
    // label (RRF computed)
    cell = row.createCell(beginCol);
    cell.setCellValue(ResSIL.getString("EXPORT_XLS_RES_SIF_RRF_COMPUTED"));
    cell.setCellStyle(lstyle);
    // value (RRF computed)
    cell = row.createCell(endCol);
    cell.setCellValue(String.valueOf(_sif.getComputedRRF()));
    cell.setCellStyle(vstyle);
        
    // row 5: max SIL Sensor
    row = sheet.createRow(countRow++);
    // label
    cell = row.createCell(beginCol);
    cell.setCellValue(ResSIL.getString("EXPORT_XLS_RES_SIF_MAX_SIL_SENSOR"));
    cell.setCellStyle(lstyle);
    // value
    cell = row.createCell(endCol);
    SPart sensors = _sif.getPart(SPart.PartID.SENSORS);
    // -1 is printed as the undefined text instead of as a number.
    int maxsilsensor = sensors.getMaxSILOfArchitecture();
    String smaxsilsensor = maxsilsensor == -1 ? 
                           ResSIL.getString("DLG_REPORT_UNDEFINED") : 
                           String.valueOf(maxsilsensor);
    cell.setCellValue(smaxsilsensor);
    cell.setCellStyle(vstyle);
    
    // row 6: max SIL Actuator
    row = sheet.createRow(countRow++);
    // label
    cell = row.createCell(beginCol);
    cell.setCellValue(ResSIL.getString("EXPORT_XLS_RES_SIF_MAX_SIL_ACTUATOR"));
    cell.setCellStyle(lstyle);
    // value
    cell = row.createCell(endCol);
    SPart actuators = _sif.getPart(SPart.PartID.ACTUATORS);
    int maxsilact = actuators.getMaxSILOfArchitecture();
    String smaxsilact = maxsilact == -1 ? 
                        ResSIL.getString("DLG_REPORT_UNDEFINED") : 
                        String.valueOf(maxsilact);
    cell.setCellValue(smaxsilact);
    cell.setCellStyle(vstyle);
    
    // row 7: ACHIEVED SIL
    row = sheet.createRow(countRow++);
    // label
    cell = row.createCell(beginCol);
    cell.setCellValue(ResSIL.getString("EXPORT_XLS_RES_SIF_SIL_REALISED"));
    cell.setCellStyle(lstyle);
    // value
    cell = row.createCell(endCol);
    cell.setCellValue(String.valueOf(_sif.getAchievedSIL()));
    cell.setCellStyle(vstyle);
    
    // row 8: Conclusion (SIL)
    row = sheet.createRow(countRow++);
    // label (conclusion SIL)
    cell = row.createCell(beginCol);
    cell.setCellValue(ResSIL.getString("EXPORT_XLS_RES_SIF_CONCLUSION"));
    // The last row gets its own clones with a thick bottom, closing the outline without touching
    // rows 2 to 7.
    CellStyle llstyle = XlsUtils.clone(wb, lstyle);
    llstyle.setBorderBottom(bT);        // bottom
    cell.setCellStyle(llstyle);
    // value (Conclusion (SIL)
    cell = row.createCell(endCol);
    cell.setCellValue(_sif.getConclusion());
    CellStyle vvstyle = XlsUtils.clone(wb, vstyle);
    vvstyle.setBorderBottom(bT);        // bottom
    cell.setCellStyle(vvstyle);
    
    // add merge regions
    for (int r = beginRow; r < countRow; r++)
      XlsUtils.addMergeRegion(wb, sheet, r, r, beginCol, endCol - 1);
    }    
  }
