/*
 * Builds JFreeChart multiple-pie charts with one pie per dataset row, whose column keys become the
 * slices. The first method turns a configuration and a category dataset into the chart, choosing
 * slice labels from the value and percent flags and applying transparency options. The second
 * fills a dataset from a label column and a value column of a JTable, then passes it to the first
 * method with a default configuration and no colours.
 */
package Cvt.Courbe.pie;

import Cvt.Courbe.JFreeChartConfiguration;
import Cvt.Courbe.JFreeChartXYCreator;
import Cvt.Util.Txt.TextWrapper;

import java.awt.Color;
import java.awt.Font;
import java.util.List;

import javax.swing.JTable;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.StandardPieSectionLabelGenerator;
import org.jfree.chart.labels.StandardPieToolTipGenerator;
import org.jfree.chart.plot.MultiplePiePlot;
import org.jfree.chart.plot.PiePlot;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.util.TableOrder;

/**
 * Cvt.Courbe.pie.JFreeChartPieCreator Classe de création des graphiques en camembert.
 */
public class JFreeChartPieCreator
{
    /**
     * Crée le graphique en camembert multiple (un camembert par série)
     * 
     * @param config
     *        Configuration de l'objet graphique
     * @param dataSet
     *        DataSet associée au graphique
     * @param colors
     *        Couleurs des courbes (peut étre null)
     * @return JFreeChart L'objet graphique créé
     */
    public static JFreeChart createJFreeChart(JFreeChartConfiguration config, DefaultCategoryDataset dataSet,
            List<Color> colors)
    {
        if (colors == null)
            JFreeChartXYCreator.createDefaultColors(dataSet.getRowCount());

        // TableOrder.BY_ROW makes each row its own pie. The flags turn on the legend and tooltips
        // and turn off URLs.
        JFreeChart chart = ChartFactory
                .createMultiplePieChart(config.title, dataSet, TableOrder.BY_ROW, true, true, false);
        MultiplePiePlot mpp = (MultiplePiePlot) chart.getPlot();
        // MultiplePiePlot uses this inner pie plot as the template for every sub-pie, so the
        // settings below apply to all of them.
        PiePlot plot = (PiePlot) mpp.getPieChart().getPlot();
        StandardPieSectionLabelGenerator labelGenerator = null;
        String valuePattern = "{0} : {1} = {2}";
        // In these patterns {0} is the slice key, {1} its value and {2} its percentage. For
        // example, with both flags set, a slice A of value 5 out of a total of 20 is labelled like
        // "A : 5 = 25%". Tooltips always use the full pattern.
        String pattern;
        if (config.displayValue && config.displayPercent)
            pattern = valuePattern;
        else if (config.displayValue)
            pattern = "{0} : {1}";
        else if (config.displayPercent)
            pattern = "{0} : {2}";
        else
            pattern = "{0}";

        labelGenerator = new StandardPieSectionLabelGenerator(pattern);

        plot.setLabelGenerator(labelGenerator);
        plot.setLabelFont(new Font(null, Font.PLAIN, config.coordSize));
        plot.setToolTipGenerator(new StandardPieToolTipGenerator(valuePattern));
        plot.setInteriorGap(0.10);

        // Each slice key is set to an explode percent of 0, so no slice is pulled out.
        for (Comparable key : (List<Comparable>) dataSet.getColumnKeys())
        {
            // par defaut, pas d'éclatement 
            plot.setExplodePercent(key, 0.0);
        }
        // Slices with null or zero values are left out of the pies.
        plot.setIgnoreNullValues(true);
        plot.setIgnoreZeroValues(true);

        // Transparence du fond du chart
        if (config.transparencyForChart)
            chart.setBackgroundPaint(null);

        // Transparence du fond du plot
        if (config.transparencyForPlot)
        {
            // The outline is hidden and the background alpha is set to 0, so the plot area is
            // fully transparent.
            plot.setOutlineVisible(false);
            plot.setBackgroundAlpha(0.0f);
            mpp.setBackgroundPaint(null);
        }
        return chart;
    }

    public static JFreeChart createJFreeChart(JTable table, int colLabel, int colValue, String valueSerieName)
    {
        assert valueSerieName != null;

        DefaultCategoryDataset dataSet = new DefaultCategoryDataset();
        try
        {
            // Label cells are stripped of HTML, and NaN values are skipped. A
            // NumberFormatException ends the loop, but the rows already added are kept and the
            // chart is still built.
            for (int r = 0; r < table.getRowCount(); r++)
            {
                String key = TextWrapper.unHtml(table.getValueAt(r, colLabel).toString());
                Double value = JFreeChartXYCreator.getDoubleValue(table.getValueAt(r, colValue));
                if (!value.isNaN())
                {
                    dataSet.addValue(value, valueSerieName, key);
                }
            }
        }
        catch (NumberFormatException e)
        {
            // ne rien faire
        }

        // Only the axis names are taken from the table's column names, and every other setting
        // keeps its default value.
        JFreeChartConfiguration config = new JFreeChartConfiguration();
        config.abscisseName = table.getColumnName(colLabel);
        config.ordonneeName = table.getColumnName(colValue);
        return createJFreeChart(config, dataSet, null);
    }
}
