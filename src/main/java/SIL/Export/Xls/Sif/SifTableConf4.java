/*
 * Writes a table of the actuator groups of an SSIF that hold more than one element: one header row
 * at (row, col), then one row per such group. export first scans every SChanel in the ACTUATORS
 * part for sons that are SComponentGroup with at least two sons, in channel order and then son
 * order. It writes nothing at all if none qualifies. Each row shows the key of the group's first
 * son, the count of its remaining sons, the group configuration, whether a beta applies, the beta
 * as a percentage and the period. The rows use the same thick outer and thin inner borders, made
 * on style copies.
 */
package SIL.Export.Xls.Sif;

import Cvt.Util.CvtFloat;
import Cvt.Util.Excel.XlsUtils;

import SIL.Doc.SBDDVariable;
import SIL.Doc.SChanel;
import SIL.Doc.SComponentGroup;
import SIL.Doc.SLogComponentPrimActuator;
import SIL.Doc.SPart;
import SIL.Doc.SSIF;
import SIL.Res.ResSIL;

import java.text.NumberFormat;
import java.util.ArrayList;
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
public class SifTableConf4 {
    
    /**
     * Document read by export; only its ACTUATORS part is used.
     */
    private SSIF _sif;
    //=========================================================================
    
    /**
     * Construtor.
     * @param sif 
     */
    public SifTableConf4(SSIF sif){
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
        int thick = 5;    // Borda grossa
        int fine = 1;     // Borda fina
        int coluna;       // Controle das colunas
        int linha;
        
        // Lista de canais
        SPart actuators = _sif.getPart(SPart.PartID.ACTUATORS);
        List<? extends SBDDVariable> listaCanais = actuators.getSons();
        int numCanais = listaCanais.size();  // quantidede de canais
        
        // Criando lista que conterá os subatuadores
        List<SComponentGroup> lista = new ArrayList<>();
        
        // Collection pass: every son of the part is cast to SChanel, and only SComponentGroup sons
        // of each channel are considered.
        for (int i=0; i < numCanais; i++){
            SChanel canal = (SChanel) listaCanais.get(i);
            List<SBDDVariable> sons = canal.getSons();
            for (SBDDVariable comp : sons){
                if (comp instanceof SComponentGroup){
                    SComponentGroup grupo = (SComponentGroup) comp;
                    // A group with a single son is skipped; for example, a group of 3 sons
                    // qualifies and a group of 1 does not.
                    if (grupo.getSons().size() > 1){
                        lista.add(grupo);
                    }
                }
            }
        }
        
        int size = lista.size(); 
        // Returning before any font, style or row is created leaves the sheet and workbook
        // unchanged when no group qualifies.
        if (size == 0) 
            return;
        
        // Formatador de porcentagem
        NumberFormat formatoPorcentagem = NumberFormat.getPercentInstance(Locale.US);
        // Percent format: 0.1 prints as "10%" and 0.0125 as "1.25%", with no trailing zero
        // decimals.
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
        headStyle.setWrapText(true);
        
        // Estilo para o corpo da tabela
        cellStyle = wb.createCellStyle();
        cellStyle.setFont(font);
        
        coluna = col;
        
        linha = row;
        // Cabecalho da tabela 
        line = sheet.createRow(linha ++);
        // The header row is twice the sheet's default height and its style wraps text, so long
        // captions fit on two lines.
        line.setHeightInPoints(sheet.getDefaultRowHeightInPoints() * 2);
        
        // Esse elemento tem uma altura 2 vezes mais alto que o normal
        cell = line.createCell(coluna);
        coluna ++;
        cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_ACTUATORS"));
        // The first header cell carries the thick top and left frame borders.
        headStyle.setBorderTop((short) thick);
        headStyle.setBorderLeft((short) thick);
        headStyle.setBorderRight((short) fine);
        headStyle.setBorderBottom((short) fine);
        cell.setCellStyle(headStyle);

        cell = line.createCell(coluna);
        coluna ++;
        cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_NUMBER_OF_SUBACTUATORS"));
        // Borders are changed on the style returned by XlsUtils.clone, because a POI CellStyle is
        // shared by every cell that uses it. Changing it in place would also alter the first
        // header cell.
        headStyle = XlsUtils.clone(wb, headStyle);
        headStyle.setBorderLeft((short) fine);
        cell.setCellStyle(headStyle);

        cell = line.createCell(coluna);
        coluna ++;
        cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_CONF_OF_SUBACTUATORS"));
        cell.setCellStyle(headStyle);

        cell = line.createCell(coluna);
        coluna ++;
        cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_DCC"));
        cell.setCellStyle(headStyle);
        
        cell = line.createCell(coluna);
        coluna ++;
        cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_BETA_SUBACTUATORS"));
        cell.setCellStyle(headStyle);
        
        cell = line.createCell(coluna);
        coluna ++;
        cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_PERIODS"));
        // The last header cell gets a thick right border to close the frame.
        headStyle = XlsUtils.clone(wb, headStyle);
        headStyle.setBorderRight((short) thick);
        headStyle.setBorderLeft((short) fine);
        cell.setCellStyle(headStyle);

        // Preenchendo a tabela inicial
        cellStyle.setBorderTop((short) fine);
        cellStyle.setBorderLeft((short) thick);
        cellStyle.setBorderRight((short) fine);
        cellStyle.setBorderBottom((short) fine);
        
        SComponentGroup grupo = null;
        SBDDVariable tmpComp = null;
        
        for (int i=0; i < size; i++){
            grupo = lista.get(i);            
            // Nome do componente primário
            tmpComp = grupo.getSons().get(0);
            // The first son must be an SLogComponentPrimActuator or this cast throws
            // ClassCastException; its key labels the row.
            SLogComponentPrimActuator comp = (SLogComponentPrimActuator)tmpComp;
            
            // Nova linha
            line = sheet.createRow(linha ++);
            // The column restarts at col for every group row.
            coluna = col;
            cell = line.createCell(coluna);
            coluna ++;
            cell.setCellValue(comp.getKey().toString());
            // After the first row, this copies the previous row's last-cell style (thick right),
            // so left and right are reset for the name column.
            cellStyle = XlsUtils.clone(wb, cellStyle);
            cellStyle.setBorderLeft((short) thick);
            cellStyle.setBorderRight((short) fine);
            // Only the last group row gets a thick bottom, and the copies made later in that row
            // inherit it, closing the frame.
            if (i == size -1){
                cellStyle.setBorderBottom((short) thick);
            }
            cell.setCellStyle(cellStyle);

            // Numero de atuadores
            cell = line.createCell(coluna);
            coluna ++;
            // The first son is not counted, so a group with 3 sons shows "2", written as text.
            cell.setCellValue(String.valueOf(grupo.getSons().size()-1));
            cellStyle = XlsUtils.clone(wb, cellStyle);
            cellStyle.setBorderLeft((short) fine);
            cell.setCellStyle(cellStyle);
            
            // configuração dos atuadores
            cell = line.createCell(coluna);
            coluna ++;
            cell.setCellValue(grupo.getConfiguration());
            cell.setCellStyle(cellStyle);

            double beta = grupo.getEffectiveBeta(); 
            String sub = null, atuador= null, per = null;
            // A zero beta shows N and NA in the beta and period columns. Otherwise the row shows
            // Y, the beta in percent (0.1 gives "10%") and the period.
            if (beta == 0 ){
                atuador = ResSIL.getString("EXPORT_XLS_COMP_N");
                sub = ResSIL.getString("EXPORT_XLS_COMP_NA");
                per = ResSIL.getString("EXPORT_XLS_COMP_NA");                
            } else {
                atuador = ResSIL.getString("EXPORT_XLS_COMP_Y");
                sub = formatoPorcentagem.format(beta);
                // The period is either the auto caption or the ccfperiod property cast to CvtFloat
                // and written as its float value.
                if (grupo.getBoolProperty("ccfperiodauto"))
                    per = ResSIL.getString("EXPORT_XLS_COMP_PERIOD_AUTO");
                else 
                    per = String.valueOf(((CvtFloat)grupo.getProperty("ccfperiod")).Float());
            }

            cell = line.createCell(coluna);
            coluna++;
            cell.setCellValue(atuador);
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
