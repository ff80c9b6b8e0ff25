/*
 * Writes a two-row table describing an SSIF: a header row of six captions at (row, col), then a
 * row with the document's Name, rev, date, auth, checker and validator properties. Both rows use a
 * thick outer frame and thin inner borders, made by taking a style copy before each border change.
 * The body style starts from a copy of the last header style with the body font swapped in.
 */
package SIL.Export.Xls.Sif;

import Cvt.Util.Excel.XlsUtils;

import SIL.Doc.SSIF;
import SIL.Res.ResSIL;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * Classe para geração de estatísticas através de estrutura de tabela.
 * 
 */
public class SifTableDesc1 {

    /**
     * Document whose properties fill the single data row.
     */
    private SSIF _sif;

    // =========================================================================
    /**
     * Construtor.
     *
     * @param sif
     */
    public SifTableDesc1(SSIF sif) {
        _sif = sif;
    }

    // =========================================================================
    /**
     * Gera a estrutura da tabela.
     *
     * @param wb
     * @param sheet
     * @param col
     * @param row
     */
    public void export(Workbook wb, Sheet sheet, int col, int row) {
        int coluna;
        int linha;


        // Estilo para o cabecalho das tabelas
        Font headFont = wb.createFont();
        headFont.setFontHeightInPoints((short) 10);
        headFont.setBoldweight(Font.BOLDWEIGHT_BOLD);

        // Estilo para o corpo da tabela
        Font bodyFont = wb.createFont();
        bodyFont.setFontHeightInPoints((short) 9);

        // Nomes das celulas 
        Row headLine;
        Cell headCell;
        // Unlike the header style of the Conf tables, this one does not wrap text, and the header
        // row keeps the default height.
        CellStyle headStyle = wb.createCellStyle();

        // Espessuras das bordas das tabelas
        int thick = 5; // Borda grossa
        int fine = 1; // Borda fina

        // row and col give the top-left cell; linha and coluna track the next row and the next
        // column.
        linha = row;
        coluna = col;

        // Cabecalho da tabela 
        headLine = sheet.createRow(linha++);

        // Criando cabeçalho das tabelas
        headStyle.setFont(headFont);
        // createCell(coluna++) uses the current column and advances it in one step.
        headCell = headLine.createCell(coluna++);
        headCell.setCellValue(ResSIL.getString("EXPORT_XLS_DESC_SIF_ID"));
        // The first header cell carries the thick top and left frame borders.
        headStyle.setBorderTop((short) thick);
        headStyle.setBorderLeft((short) thick);
        headStyle.setBorderRight((short) fine);
        headStyle.setBorderBottom((short) fine);
        headCell.setCellStyle(headStyle);

        headCell = headLine.createCell(coluna++);
        headCell.setCellValue(ResSIL.getString("EXPORT_XLS_DESC_SIF_REV"));
        // Borders change only on the style returned by XlsUtils.clone, since a POI CellStyle is
        // shared by every cell it is set on.
        headStyle = XlsUtils.clone(wb, headStyle);
        headStyle.setBorderLeft((short) fine);
        headCell.setCellStyle(headStyle);

        headCell = headLine.createCell(coluna++);
        headCell.setCellValue(ResSIL.getString("EXPORT_XLS_DESC_SIF_DATE"));
        headCell.setCellStyle(headStyle);

        headCell = headLine.createCell(coluna++);
        headCell.setCellValue(ResSIL.getString("EXPORT_XLS_DESC_SIF_REALISED"));
        headCell.setCellStyle(headStyle);

        headCell = headLine.createCell(coluna++);
        headCell.setCellValue(ResSIL.getString("EXPORT_XLS_DESC_SIF_VERIFIED"));
        headCell.setCellStyle(headStyle);

        headCell = headLine.createCell(coluna++);
        headCell.setCellValue(ResSIL.getString("EXPORT_XLS_DESC_SIF_VALIDATED"));
        // The last header cell gets a thick right border to close the frame.
        headStyle = XlsUtils.clone(wb, headStyle);
        headStyle.setBorderRight((short) thick);
        headStyle.setBorderLeft((short) fine);
        headCell.setCellStyle(headStyle);

        Row line;        // Linha que será exportada
        Cell cell;       // Celula que receberá a informação
        CellStyle cellStyle; // Formatação do texto

        // Preenchendo a tabela
        line = sheet.createRow(linha++);
        coluna = col;
        // The body style starts as a copy of the last header style, thick right border included,
        // so every border is set explicitly below and only the font is replaced.
        cellStyle = XlsUtils.clone(wb, headStyle);
        cellStyle.setFont(bodyFont);
        
        cell = line.createCell(coluna++);
        // Each property is converted with toString() directly, so Name, rev, date, auth, checker
        // and validator must all be non-null on the SSIF.
        cell.setCellValue(_sif.getProperty("Name").toString());
        cellStyle.setBorderTop((short) fine);
        cellStyle.setBorderLeft((short) thick);
        cellStyle.setBorderRight((short) fine);
        // Every body cell gets a thick bottom because this single row is also the last row of the
        // table.
        cellStyle.setBorderBottom((short) thick);
        cell.setCellStyle(cellStyle);

        cell = line.createCell(coluna++);
        cell.setCellValue(_sif.getProperty("rev").toString());
        // The thin left border is set on a copy so the name cell keeps its thick left border.
        cellStyle = XlsUtils.clone(wb, cellStyle);
        cellStyle.setBorderLeft((short) fine);
        cell.setCellStyle(cellStyle);

        cell = line.createCell(coluna++);
        cell.setCellValue(_sif.getProperty("date").toString());
        cell.setCellStyle(cellStyle);

        cell = line.createCell(coluna++);
        cell.setCellValue(_sif.getProperty("auth").toString());
        cell.setCellStyle(cellStyle);

        cell = line.createCell(coluna++);
        cell.setCellValue(_sif.getProperty("checker").toString());
        cell.setCellStyle(cellStyle);

        cell = line.createCell(coluna++);
        cell.setCellValue(_sif.getProperty("validator").toString());
        // The last cell gets a thick right border on its own copy, closing the frame.
        cellStyle = XlsUtils.clone(wb, cellStyle);
        cellStyle.setBorderRight((short) thick);
        cellStyle.setBorderLeft((short) fine);
        cell.setCellStyle(cellStyle);
        
    }
}
