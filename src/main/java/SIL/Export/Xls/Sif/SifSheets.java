/*
 * Builds two worksheets for one SIF object in an Apache POI workbook: a main sheet named after the
 * SIF's "Name" property, and a second sheet with " Config" appended to that name. The constructor
 * gets the SIF's graphic tool through the document mediator and keeps the first SToolCourbe on
 * that tool's parent page for the curve image. export stacks tables top to bottom, each starting
 * two rows below the sheet's last used row, and places images at fixed positions. If an image
 * export throws IOException, the sheet being built is removed and export returns, so no later
 * sheet or image is produced.
 */
package SIL.Export.Xls.Sif;

import Cvt.Document;
import Cvt.Graphic.ToolGraph;

import SIL.Doc.SSIF;
import SIL.Doc.SToolCourbe;
import SIL.Doc.ToolSIF;
import SIL.Export.Xls.SDocXLSSheet;
import SIL.Export.Xls.SifImgContributionPie;
import SIL.Export.Xls.SifImgTool;
import SIL.Export.Xls.SifImgToolCourbe;

import java.io.IOException;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

public class SifSheets implements SDocXLSSheet{

    /**
     * The cast assumes the mediator maps this SIF to a ToolSIF; _courbe stays null when the parent
     * page holds no SToolCourbe.
     */
    public SifSheets(Document doc, SSIF sif) {
        _doc = doc;
        _sif = sif;
        _toolSif = (ToolSIF)_doc.getMediator().getGraph(_sif); 
        
        for(ToolGraph tool: _toolSif.getParentPage()) {
            if(tool instanceof SToolCourbe) {
                _courbe = (SToolCourbe)tool;
                // Stops at the first curve tool, so only that one is used for the curve image.
                break;
            }
        }
    }
    
    public ToolSIF getToolSif() {
        return _toolSif;
    }
    
    @Override
    public void export(Workbook wb) {
        
        // POI's createSheet rejects a name already used in the workbook, so two SIFs with the same
        // Name cannot both be exported into one workbook.
        Sheet sheet = wb.createSheet(_sif.getProperty("Name").toString());
        
        // Widths are in 1/256ths of a character, so 510 is about a 2-character margin and 5865
        // about 23 characters.
        sheet.setColumnWidth(0, 510);
        sheet.setColumnWidth(1, 5865);
        sheet.setColumnWidth(2, 3570);
        sheet.setColumnWidth(3, 3825);
        sheet.setColumnWidth(4, 3060);
        sheet.setColumnWidth(5, 3060);
        sheet.setColumnWidth(6, 3060);
        sheet.setColumnWidth(7, 3060);
        
        /***********
         * TABLE 1 *
         ***********/
        SifTableDesc1 tableDesc1 = new SifTableDesc1(_sif);
        tableDesc1.export(wb, sheet, 1, 1);
        
        /***********
         * TABLE 2 *
         ***********/
        SifTableDesc2 tableDesc2 = new SifTableDesc2(_sif);
        // getLastRowNum() + 2 leaves one blank row between tables: if table 1 ends on row 4, table
        // 2 starts on row 6.
        tableDesc2.export(wb, sheet, 1, 6, sheet.getLastRowNum() + 2);
        
        /***********
         * TABLE 3 *
         ***********/
        SifTableConclusion tableConclusion = new SifTableConclusion(_sif);
        tableConclusion.export(wb, sheet, 1, 6, sheet.getLastRowNum() + 2);
        
        /***********
         * TABLE 4 *
         ***********/
        SifTableComments tableComment = new SifTableComments(_sif);
        tableComment.export(wb, sheet, 1, 6, sheet.getLastRowNum() + 2);
        
        /***********
         * TABLE 5 *
         ***********/
        SifTableResults tableResults = new SifTableResults(_sif);
        tableResults.export(wb, sheet, 1, 6, sheet.getLastRowNum() + 2);
        
        /***********
         * TABLE 6 *
         ***********/
        // Export table 6 only if the application option is set
        if(_sif.getDoc().getAppl().getApplOptions().isProperty("Options", "SputiousInReports"))
            new SifTableSpurious(_sif).export(wb, sheet, 1, 6, sheet.getLastRowNum() + 2);
        
        /**************
         * graphiques *
         **************/
        
        /* outil SIF */
        SifImgTool ifits = new SifImgTool(_sif, _toolSif);
        try {
            // On failure the partly filled main sheet is dropped and return skips both the
            // remaining images and the whole Config sheet.
            ifits.export(wb, sheet, 8, 1);
        } catch (IOException e) {
            e.printStackTrace();;
            wb.removeSheetAt(wb.getSheetIndex(sheet));
            return;
        }
        
        /* courbe */
        SifImgToolCourbe toolCourbe = new SifImgToolCourbe(_sif , _courbe);
        try {
            toolCourbe.export(wb, sheet, 8, 11);
        } catch (IOException e) {
            e.printStackTrace();;
            wb.removeSheetAt(wb.getSheetIndex(sheet));
            return;
        }
        
        /* camembert */
        SifImgContributionPie sifCam = new SifImgContributionPie(_sif);
        try {
            sifCam.export(wb, sheet, 8, 26);
        } catch (IOException e) {
            e.printStackTrace();;
            wb.removeSheetAt(wb.getSheetIndex(sheet));
            return;
        }
        
        /****************************************
         * Configuration and parameter settings *
         ****************************************/
        sheet = wb.createSheet(_sif.getProperty("Name").toString() +" Config");
        
        /***********
         * TABLE 7 *
         ***********/
        new SifTableConf1(_sif).export(wb, sheet, 1, 6, sheet.getLastRowNum() + 2);
        
        /***********
         * TABLE 8 *
         ***********/
        new SifTableConf2(_sif).export(wb, sheet, 1, 6, sheet.getLastRowNum() + 2);
        
        /***********
         * TABLE 9 *
         ***********/
        new SifTableConf3(_sif).export(wb, sheet, 1, 7, sheet.getLastRowNum() + 2);
        
        /************
         * TABLE 10 *
         ************/
        new SifTableConf4(_sif).export(wb, sheet, 1, 6, sheet.getLastRowNum() + 2);
        
        /************
         * TABLE 11 *
         ************/
        new SifTableComp1(_sif).export(wb, sheet, 1, sheet.getLastRowNum() + 2);
        
        /************
         * TABLE 12 *
         ************/
        new SifTableComp2(_sif).export(wb, sheet, 1, sheet.getLastRowNum() + 2);
        
        /************
         * TABLE 13 *
         ************/
        new SifTableComp3(_sif).export(wb, sheet, 1, sheet.getLastRowNum() + 2);
        
        /******************
         * SIF tool image *
         ******************/

        SifImgTool ifitsConf = new SifImgTool(_sif, _toolSif);
        try {
            // A failure here removes only the Config sheet; the main sheet already written stays
            // in the workbook.
            ifitsConf.export(wb, sheet, 10, 3);
        } catch (IOException e) {
            e.printStackTrace();;
            wb.removeSheetAt(wb.getSheetIndex(sheet));
            return;
        }
        
        /******************
         * end formatting *
         ******************/
        
        sheet.setColumnWidth(0, 510);
        // Config widths are set after the content; columns 4, 5 and 9 keep the default width.
        sheet.setColumnWidth(1, 5100);
        sheet.setColumnWidth(2, 3315);
        sheet.setColumnWidth(3, 5865);
        sheet.setColumnWidth(6, 3060);
        sheet.setColumnWidth(7, 3060);
        sheet.setColumnWidth(8, 3060);
        sheet.setColumnWidth(10, 5100);
    }
    
    /**
     * Used only in the constructor, to reach the mediator.
     */
    private Document _doc;
    private SSIF _sif;
    private ToolSIF _toolSif;
    private SToolCourbe _courbe;

}
