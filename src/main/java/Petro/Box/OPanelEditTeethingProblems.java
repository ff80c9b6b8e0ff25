/*
 * Builds a form with a titled description area, which holds a text and a small fixed staircase
 * chart, and below it three rows that each pair a coefficient field with a period field. doCreate
 * creates all six fields and lays them out, so it must run before init, which installs
 * auto-completion lists on those same fields. The chart's data never changes: createDataset
 * supplies a stepped series and createChart restyles it and replaces the numeric tick labels with
 * symbolic ones (T1 to T3 on the x axis, λ and λ times a coefficient on the y axis). init also
 * keeps the data manager and logical it is given, and requires the manager to be a PetroManager.
 */
package Petro.Box;

import Cvt.Courbe.SimpleChartPanel;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJXTextField;

import Petro.Doc.PetroManager;
import Petro.Res.ResPetro;

import java.awt.Dimension;
import java.awt.Font;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class OPanelEditTeethingProblems
    extends CvtJPanel
{

    /* **********************************************************************
     * DataMember
     */

    private DataManager _mng;
    private Logical _log;

    // controls
    protected CvtJXTextField _period1Ctrl;
    /**
     * The six field references stay null until doCreate runs, and init dereferences every one of
     * them, so the call order doCreate then init is required.
     */
    protected CvtJXTextField _coef1Ctrl;
    protected CvtJXTextField _period2Ctrl;
    protected CvtJXTextField _coef2Ctrl;
    protected CvtJXTextField _period3Ctrl;
    protected CvtJXTextField _coef3Ctrl;


    /* **********************************************************************
     * Method
     */

    /**
     * Create.
     */
    public void doCreate()
    {
        // The chart gets the same preferred and minimum size of 175 by 150, so the grid layout
        // does not squeeze it below that when the dialog is small.
        JFreeChart chart = this.createChart(this.createDataset());
        JPanel panel = new SimpleChartPanel(chart);
        panel.setPreferredSize(new Dimension(175, 150));
        panel.setMinimumSize(new Dimension(175, 150));

        JLabel period1Label = new JLabel(
            ResPetro.getString("DLG_EDIT_TAB_START_TEETHING_PERIOD_1"));
        _period1Ctrl = new CvtJXTextField(5);

        JLabel coefLabel1 = new JLabel(
            ResPetro.getString("DLG_EDIT_TAB_START_TEETHING_COEF_1"));
        _coef1Ctrl = new CvtJXTextField(5);

        JLabel period2Label = new JLabel(
            ResPetro.getString("DLG_EDIT_TAB_START_TEETHING_PERIOD_2"));
        _period2Ctrl = new CvtJXTextField(5);

        JLabel coefLabel2 = new JLabel(
            ResPetro.getString("DLG_EDIT_TAB_START_TEETHING_COEF_2"));
        _coef2Ctrl = new CvtJXTextField(5);

        JLabel period3Label = new JLabel(
            ResPetro.getString("DLG_EDIT_TAB_START_TEETHING_PERIOD_3"));
        _period3Ctrl = new CvtJXTextField(5);

        JLabel coefLabel3 = new JLabel(
            ResPetro.getString("DLG_EDIT_TAB_START_TEETHING_COEF_3"));
        _coef3Ctrl = new CvtJXTextField(5);

        // Row index for the outer grid; each row's last cell uses line++ so the next group of
        // controls starts one row lower.
        int line = 0;
        JPanel description = new CvtJPanel();
        description.setBorder(BorderFactory.createTitledBorder(
            ResPetro.getString("DLG_EDIT_TAB_START_TEETHING_PRESENTATION")));
        JLabel descrLbl = new JLabel(
            ResPetro.getString("DLG_EDIT_TAB_START_TEETHING_DESC"));
        descrLbl.setFont(new Font("Dialog", Font.PLAIN, 11));
        // Horizontal weights of 65 for the text and 35 for the chart split spare width about two
        // to one, and only the chart takes vertical weight, so extra height goes to it.
        description.add(descrLbl, new GBC(0,0)
            .setInsets(10, 5, 5, 5).setFill(GBC.HORIZONTAL)
            .setWeight(65.0, 0.0).setAnchor(GBC.NORTHWEST));
        description.add(panel, new GBC(1,0)
            .setInsets(5).setFill(GBC.BOTH).setWeight(35.0, 100.0).setAnchor(GBC.EAST));
        // The description block spans all four columns of row 0, above the three field rows.
        add(description, new GBC(0,line++,4,1)
            .setInsets(5).setFill(GBC.HORIZONTAL).setWeight(100.0, 0.0).setAnchor(GBC.CENTER));

        // Each field row puts the coefficient label and field in columns 0 and 1 and the period
        // label and field in columns 2 and 3; only the fields carry horizontal weight, so they
        // share the spare width while the labels keep their natural size.
        add(coefLabel1, new GBC(0,line)
            .setInsets(5).setFill(GBC.NONE).setWeight(0.0, 0.0).setAnchor(GBC.NORTHWEST));
        add(_coef1Ctrl, new GBC(1,line)
            .setInsets(5).setFill(GBC.HORIZONTAL).setWeight(100.0, 0.0).setAnchor(GBC.NORTHWEST));
        add(period1Label, new GBC(2,line)
            .setInsets(5).setFill(GBC.NONE).setWeight(0.0,0.0).setAnchor(GBC.NORTHWEST));
        add(_period1Ctrl, new GBC(3,line++)
            .setInsets(5).setFill(GBC.HORIZONTAL).setWeight(100.0,0.0).setAnchor(GBC.NORTHWEST));

        add(coefLabel2, new GBC(0,line)
            .setInsets(5).setFill(GBC.NONE).setWeight(0.0, 0.0).setAnchor(GBC.NORTHWEST));
        add(_coef2Ctrl, new GBC(1,line)
            .setInsets(5).setFill(GBC.HORIZONTAL).setWeight(100.0, 0.0).setAnchor(GBC.NORTHWEST));
        add(period2Label, new GBC(2,line)
            .setInsets(5).setFill(GBC.NONE).setWeight(0.0,0.0).setAnchor(GBC.NORTHWEST));
        add(_period2Ctrl, new GBC(3,line++)
            .setInsets(5).setFill(GBC.HORIZONTAL).setWeight(100.0,0.0).setAnchor(GBC.NORTHWEST));

        add(coefLabel3, new GBC(0,line)
            .setInsets(5).setFill(GBC.NONE).setWeight(0.0, 0.0).setAnchor(GBC.NORTHWEST));
        add(_coef3Ctrl, new GBC(1,line)
            .setInsets(5).setFill(GBC.HORIZONTAL).setWeight(100.0, 0.0).setAnchor(GBC.NORTHWEST));
        add(period3Label, new GBC(2,line)
            .setInsets(5).setFill(GBC.NONE).setWeight(0.0,0.0).setAnchor(GBC.NORTHWEST));
        add(_period3Ctrl, new GBC(3,line++)
            .setInsets(5).setFill(GBC.HORIZONTAL).setWeight(100.0,0.0).setAnchor(GBC.NORTHWEST));

        // An empty panel with full weight in both directions takes up the remaining space, so the
        // field rows stay packed at the top.
        add(new JPanel(), new GBC(0,line++,4,1)
            .setInsets(5).setFill(GBC.BOTH).setWeight(100.0,100.0).setAnchor(GBC.NORTHWEST));
    }

    /**
     * Create chart.
     * 
     * @param dataset Dataset
     * 
     * @return Chart
     */
    private JFreeChart createChart(XYDataset dataset)
    {
        // The chart has no title, no axis labels, no legend, no tooltips and no URLs; only the
        // plotted series and the relabelled ticks are shown.
        JFreeChart chart = ChartFactory.createXYLineChart(
            null,
            null,
            null,
            dataset,
            PlotOrientation.VERTICAL,
            false,
            false,
            false);

        XYPlot plot = (XYPlot)chart.getPlot();
        chart.setBackgroundPaint(null);
        XYLineAndShapeRenderer renderer = (XYLineAndShapeRenderer) plot.getRenderer();
        // Series 0 is the only series, so hiding its shapes leaves just the line segments of the
        // staircase.
        renderer.setSeriesShapesVisible(0, false);
        plot.setRenderer(renderer);

        NumberAxis axisy = (NumberAxis) plot.getRangeAxis();
        // Integer tick units keep every tick on a whole number, which is the only kind of value
        // the format override below can map to a label.
        axisy.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        axisy.setNumberFormatOverride(new NumberFormat()
        {
            @Override
            public Number parse(String source, ParsePosition parsePosition)
            {
                return null;
            }

            @Override
            public StringBuffer format(double number, StringBuffer buffer, FieldPosition position)
            {
                // Double tick values are truncated to long and labelled by the long overload, so a
                // tick at 3.0 gets the same label as 3.
                return this.format((long)number, buffer, position);
            }

            @Override
            public StringBuffer format(long number, StringBuffer buffer, FieldPosition position)
            {
                // The y levels of the dataset map to labels: 5 is λ times coeff1, 4 is λ times
                // coeff2, 3 is λ times coeff3 and 2 is λ alone; any other tick, such as 0, 1 or 6,
                // is appended as nothing and so stays blank.
                switch((int)number)
                {
                    case 2 :
                        buffer.append("\u03BB");
                        break;
                    case 3 :
                        buffer.append("\u03BB * coeff3");
                        break;
                    case 4 :
                        buffer.append("\u03BB * coeff2");
                        break;
                    case 5 :
                        buffer.append("\u03BB * coeff1");
                        break;
                    default : break;
                }

                return buffer;
            }
        });

        NumberAxis axisx = (NumberAxis) plot.getDomainAxis();
        axisx.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        axisx.setNumberFormatOverride(new NumberFormat()
        {
            @Override
            public Number parse(String source, ParsePosition parsePosition)
            {
                return null;
            }

            @Override
            public StringBuffer format(double number, StringBuffer buffer, FieldPosition position)
            {
                return this.format((long)number, buffer, position);
            }

            @Override
            public StringBuffer format(long number, StringBuffer buffer, FieldPosition position)
            {
                // x ticks 1, 2 and 3 become T1, T2 and T3, the ends of the three periods; 0, 4, 5
                // and any other value are left blank.
                switch((int)number)
                {
                    case 1 :
                        buffer.append("T1");
                        break;
                    case 2 :
                        buffer.append("T2");
                        break;
                    case 3 :
                        buffer.append("T3");
                        break;
                    default : break;
                }

                return buffer;
            }
        });

        return chart;
    }

    /**
     * Create the data.
     * 
     * @return Dataset
     */
    private XYDataset createDataset()
    {
        // The series draws a descending staircase: level 5 from x 0 to 1, level 4 up to 2, level 3
        // up to 3, then level 2 through x 5. Each step adds two points at the same x, so the line
        // drops vertically there before running flat to the next period end.
        XYSeriesCollection collection = new XYSeriesCollection();
        XYSeries series = new XYSeries("coeffs");

        series.add(0, 5.0);

        series.add(1, 5.0);
        series.add(1, 4.0);

        series.add(2, 4.0);
        series.add(2, 3.0);

        series.add(3, 3.0);
        series.add(3, 2.0);

        series.add(4, 2.0);

        series.add(5, 2.0);

        collection.addSeries(series);

        return collection;
    }

    /**
     * Initialisation des composants graphiques
     * @param mng DataManager
     * @param log Logical
     */
    public void init(DataManager mng, Logical log)
    {
        // The manager is cast to PetroManager on each of the six calls, and each field receives
        // the result of its own getCstCompletionList call.
        _mng = mng;
        _log = log;

        _period1Ctrl.setAutoCompleteList(((PetroManager)_mng).getCstCompletionList());
        _coef1Ctrl.setAutoCompleteList(((PetroManager)_mng).getCstCompletionList());
        _period2Ctrl.setAutoCompleteList(((PetroManager)_mng).getCstCompletionList());
        _coef2Ctrl.setAutoCompleteList(((PetroManager)_mng).getCstCompletionList());
        _period3Ctrl.setAutoCompleteList(((PetroManager)_mng).getCstCompletionList());
        _coef3Ctrl.setAutoCompleteList(((PetroManager)_mng).getCstCompletionList());
    }
}
