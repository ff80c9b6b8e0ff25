/*
 * Writes a bordered table of the actuator channels of an SSIF into a POI sheet: one header row at
 * (row, col), then one row per channel. The constructor only keeps the SSIF. export reads its
 * ACTUATORS part, casts each son to SChanel in list order, and fills seven columns: name, number
 * of actuators, full configuration, whether a beta applies, the two betas as percentages, and the
 * period. Thick borders frame the outside of the table and thin ones separate the inner cells.
 * Each border change is made on a style copy.
 */
package SIL.Export.Xls.Sif;

import Cvt.Util.CvtFloat;
import Cvt.Util.Excel.XlsUtils;

import SIL.Doc.SBDDVariable;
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

/**
 * Classe para geração de estatísticas através de estrutura de tabela.
 *
 */
public class SifTableConf3 {
    
    /**
     * Document the table is read from; export only uses its ACTUATORS part.
     */
    private SSIF _sif;
    //=========================================================================
    
    /**
     * Construtor.
     * @param sif 
     */
    public SifTableConf3(SSIF sif){
        _sif = sif;
    }

    
    //=========================================================================
    
    /**
     * Gera a estrutura da tabela.
     * @param wb
     * @param sheet
     * @param col
     * @param mergeCol 
     * @param row 
     */
    public void export(Workbook wb, Sheet sheet, int col, int mergeCol, int row) {
        Row line;         // Linha que será exportada
        Cell cell;        // Celula que receberá a informação
        CellStyle headStyle; // Formatação do cabecalho
        CellStyle cellStyle; // Formatação do texto
        Font fontTitulo;  // Fonte para o cabecalho
        Font font;        // Fonte padrao
        // 5 and 1 are the POI border codes for thick and thin lines; they are cast to short for
        // each setBorder call.
        int thick = 5;    // Borda grossa
        int fine = 1;     // Borda fina
        int coluna;       // Controle das colunas
        int linha;
        
        // Formatador de porcentagem
        NumberFormat formatoPorcentagem = NumberFormat.getPercentInstance(Locale.US);
        // The US percent format multiplies by 100 and keeps at most two decimals, with none
        // forced, so 0.05 prints as "5%" and 0.0125 as "1.25%".
        formatoPorcentagem.setMinimumFractionDigits(0);
        formatoPorcentagem.setMaximumFractionDigits(2);
        
        // Fonte com tamanho 10 e negrito
        fontTitulo = wb.createFont();
        fontTitulo.setFontHeightInPoints((short)10);
        fontTitulo.setBoldweight(Font.BOLDWEIGHT_BOLD);
        
        // Fonte com tamanho 9
        font = wb.createFont();
        font.setFontHeightInPoints((short) 9);
        
        // Estilo para o cabecalho das tabelas
        headStyle = wb.createCellStyle();
        headStyle.setFont(fontTitulo);
        // Wrapping, together with the doubled row height below, lets long header captions break
        // onto a second line.
        headStyle.setWrapText(true);
        
        // Estilo para o corpo da tabela
        cellStyle = wb.createCellStyle();
        cellStyle.setFont(font);
        
        // row and col give the top-left cell of the table; linha is the next row to create and
        // coluna the next column to fill.
        linha = row;
        coluna = col;
        
        // Cabecalho da tabela 
        line = sheet.createRow(linha ++);
        line.setHeightInPoints(sheet.getDefaultRowHeightInPoints() * 2);
        
        // Esse elemento tem uma altura 2 vezes mais alto que o normal
        cell = line.createCell(coluna);
        coluna ++;
        cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_CHANEL_ACTUATORS"));
        // The first header cell carries the thick top and left borders of the outer frame.
        headStyle.setBorderTop((short) thick);
        headStyle.setBorderLeft((short) thick);
        headStyle.setBorderRight((short) fine);
        headStyle.setBorderBottom((short) fine);
        cell.setCellStyle(headStyle);

        cell = line.createCell(coluna);
        coluna ++;
        cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_NUMBER_OF_ACTUATORS"));
        // Borders are changed on the style returned by XlsUtils.clone rather than on the one
        // already set, because a POI CellStyle is shared by every cell it is assigned to. Editing
        // it in place would also change the cells already written.
        headStyle = XlsUtils.clone(wb, headStyle);
        headStyle.setBorderLeft((short) fine);
        cell.setCellStyle(headStyle);

        cell = line.createCell(coluna);
        coluna ++;
        cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_CONF_OF_ACTUATORS"));
        cell.setCellStyle(headStyle);

        cell = line.createCell(coluna);
        coluna ++;
        cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_DCC"));
        cell.setCellStyle(headStyle);
        
        cell = line.createCell(coluna);
        coluna ++;
        cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_BETA_ACTUATORS"));
        cell.setCellStyle(headStyle);
        
        cell = line.createCell(coluna);
        coluna ++;
        cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_BETA_SUBACTUATORS"));
        cell.setCellStyle(headStyle);
        
        cell = line.createCell(coluna);
        coluna ++;
        cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_PERIODS"));
        // The last header cell gets its own style with a thick right border, closing the frame on
        // that side.
        headStyle = XlsUtils.clone(wb, headStyle);
        headStyle.setBorderRight((short) thick);
        headStyle.setBorderLeft((short) fine);
        cell.setCellStyle(headStyle);

        // Lista de canais
        SPart actuators = _sif.getPart(SPart.PartID.ACTUATORS);
        // Every son is later cast to SChanel, so the ACTUATORS part must hold only SChanel
        // objects. With no sons, only the header row is written.
        List<? extends SBDDVariable> listaCanais = actuators.getSons();
        int numCanais = listaCanais.size();  // quantidede de canais
       
        // Preenchendo a tabela
        cellStyle.setBorderTop((short) fine);
        cellStyle.setBorderLeft((short) thick);
        cellStyle.setBorderRight((short) fine);
        cellStyle.setBorderBottom((short) fine);
        
        for (int indiceCanal=0; indiceCanal < numCanais; indiceCanal++){
            SChanel canal;
            List<SBDDVariable> sons;
            
            // Nova linha
            line = sheet.createRow(linha ++);            
            
            // Nome do canal
            coluna = col;
            // The column restarts at col for every channel row.
            canal = (SChanel) listaCanais.get(indiceCanal);
            cell = line.createCell(coluna);
            coluna ++;
            cell.setCellValue(canal.getProperty("Name").toString());
            // On later rows this copies the thick-right style left by the previous row's last
            // cell, so left and right are reset here for the name column.
            cellStyle = XlsUtils.clone(wb, cellStyle);
            cellStyle.setBorderLeft((short) thick);
            cellStyle.setBorderRight((short) fine);
            // Only the last channel row gets a thick bottom, for example index 2 of 3 channels.
            // The copies made after this point inherit it, so the whole last row closes the frame.
            if (indiceCanal == numCanais -1){
                cellStyle.setBorderBottom((short) thick);
            }
            cell.setCellStyle(cellStyle);

            // Numero de atuadores
            sons = canal.getSons();
            cell = line.createCell(coluna);
            coluna ++;
            // The son count is written as text, not as a numeric cell.
            cell.setCellValue(String.valueOf(sons.size()));
            cellStyle = XlsUtils.clone(wb, cellStyle);
            cellStyle.setBorderLeft((short) fine);
            cell.setCellStyle(cellStyle);
            
            // configuração dos atuadores
            cell = line.createCell(coluna);
            coluna ++;
            cell.setCellValue(canal.getFullConfiguration());
            cell.setCellStyle(cellStyle);

            double beta1 = canal.getEffectiveBeta1(); 
            double beta2 = canal.getEffectiveBeta2(); 
            String atuador = null, act = null, sub = null, per = null;
            // Only when both betas are zero does the row show the N caption and NA in the three
            // following columns. Any nonzero value takes the other branch, so beta1 = 0 with beta2
            // = 0.1 gives Y, "0%" and "10%".
            if (beta1 == 0 && beta2 == 0){
                atuador = ResSIL.getString("EXPORT_XLS_COMP_N");
                act = ResSIL.getString("EXPORT_XLS_COMP_NA");
                sub = ResSIL.getString("EXPORT_XLS_COMP_NA");
                per = ResSIL.getString("EXPORT_XLS_COMP_NA");                
            } else {
                atuador = ResSIL.getString("EXPORT_XLS_COMP_Y");
                act = formatoPorcentagem.format(beta1);
                sub = formatoPorcentagem.format(beta2);
                // The period is either the auto caption or the ccfperiod property cast to CvtFloat
                // and written through String.valueOf of its float.
                if (canal.getBoolProperty("ccfperiodauto"))
                    per = ResSIL.getString("EXPORT_XLS_COMP_PERIOD_AUTO");
                else 
                    per = String.valueOf(((CvtFloat)canal.getProperty("ccfperiod")).Float());
            }

            cell = line.createCell(coluna);
            coluna++;
            cell.setCellValue(atuador);
            cell.setCellStyle(cellStyle);

            cell = line.createCell(coluna);
            coluna++;
            cell.setCellValue(act);
            cell.setCellStyle(cellStyle);

            cell = line.createCell(coluna);
            coluna++;
            cell.setCellValue(sub);
            cell.setCellStyle(cellStyle);

            cell = line.createCell(coluna);
            coluna++;
            cell.setCellValue(per);
            
            // Ultima celuna do atuador
            cellStyle = XlsUtils.clone(wb, cellStyle);
            cellStyle.setBorderRight((short) thick);
            cellStyle.setBorderLeft((short) fine);
            cell.setCellStyle(cellStyle);
            
        }  // fim of for      
        
    } //fim do método export
    
}
