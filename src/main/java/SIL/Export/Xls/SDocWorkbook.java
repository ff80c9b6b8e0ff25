/*
 * Builds an .xlsx workbook from a document: the constructor gathers one SifSheets per SIF, sorted
 * by drawing page, then one SysSheets per system, and export writes every sheet into a single
 * XSSFWorkbook in that order. getWorkbook returns that same workbook, which stays empty until
 * export has run.
 */
package SIL.Export.Xls;

import Cvt.Document;
import Cvt.Graphic.GraphManager;
import Cvt.Graphic.Page;
import Cvt.Logical.DataTypes;

import SIL.Doc.SLogSys;
import SIL.Doc.SSIF;
import SIL.Doc.ToolSIF;
import SIL.Export.Xls.Sif.SifSheets;
import SIL.Export.Xls.Sys.SysSheets;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class SDocWorkbook
{
    private Document _doc;
    private Workbook _workbook;
    private ArrayList<SDocXLSSheet> _sheets;
    
    public SDocWorkbook(Document doc)
    {
        _doc = doc;
        _workbook = new XSSFWorkbook();
        _sheets = new ArrayList<SDocXLSSheet>();
        
        //Obtention des SIF (type logique 501)
        Iterator<?> itSIF = _doc.getLogicalManager().iterator(DataTypes.SSIFS);
        List<SifSheets> sifSheetList = new ArrayList <SifSheets>();
        
        while (itSIF.hasNext())
        {
            SSIF sif = (SSIF)itSIF.next();
            
            SifSheets sifsheets = new SifSheets(_doc, sif);
            sifSheetList.add(sifsheets);
        }
       
        //on fait un tri sur la grahic page 
        final GraphManager grphManager = _doc.getGraphicManager();
        
        // Orders SIFs by the page number of their tool's parent page; a SIF on page 1 sorts before
        // one on page 3 since 1 - 3 is negative. The sort is stable, so SIFs on the same page keep
        // iterator order.
        Collections.sort(sifSheetList, new Comparator<SifSheets>() {
        	@Override
        	public int compare(SifSheets sifS1, SifSheets sifS2) {
        	                   
        		ToolSIF sifTool1 = sifS1.getToolSif();
        		ToolSIF sifTool2 = sifS2.getToolSif();

        		Page sif1Page = sifTool1.getParentPage();
        		Page sif2Page = sifTool2.getParentPage();
        		
        		return grphManager.getNumPage(sif1Page) - grphManager.getNumPage(sif2Page);
        	}
        });
        _sheets.addAll(sifSheetList);
        
        
        //Obtention des systèmes (type logique 505)
        Iterator<?> itSys = _doc.getLogicalManager().iterator(DataTypes.SIF_SYS);
        List<SysSheets> sysSheetList = new ArrayList <SysSheets>();
        
        while (itSys.hasNext())
        {
            SLogSys sys = (SLogSys)itSys.next();
            
            SysSheets sysSheets = new SysSheets(_doc,sys);
            sysSheetList.add(sysSheets);
        }
        
        // System sheets go after all SIF sheets, in iterator order without sorting.
        _sheets.addAll(sysSheetList);
    }
    
    
    public void export()
    {
    	// Each sheet adds itself to the shared workbook, so sheet order in the file follows
    	// _sheets.
    	for(SDocXLSSheet sheet : _sheets)
    		sheet.export(_workbook);
    }
    
    public Workbook getWorkbook()
    {
        return _workbook;
    }
}
