/*
 * Adds a pie chart built from a SIF's SynthesisPieDataset to a sheet at a given cell.
 */
package SIL.Export.Xls;

import Cvt.Util.Excel.XlsUtils;

import SIL.Doc.SSIF;
import SIL.Ihm.SifReportTabPanelCurve;
import SIL.Ihm.SynthesisPieDataset;

import java.awt.geom.Rectangle2D;
import java.io.IOException;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.jfree.chart.JFreeChart;

public class SifImgContributionPie
{
    private SSIF _sif;
    
    public SifImgContributionPie(SSIF sif)
    {
        _sif = sif;
    }
    
    @SuppressWarnings("resource")
    public void export(Workbook workbook, Sheet sheet, int posCol, int posRow) throws IOException
    {
        int imgRate = 3;
        JFreeChart jFreeChart = SifReportTabPanelCurve.createChart(new SynthesisPieDataset(_sif));

        // The chart is rendered at 150 x 60 times imgRate, here 450 x 180. XlsUtils.addChart takes
        // the row before the column, the reverse of this method's parameters.
        Rectangle2D r = new Rectangle2D.Double(0, 0, 150 * imgRate, 60 * imgRate);

        XlsUtils.addChart(workbook, sheet, jFreeChart, posRow, posCol, r);
    }
}
