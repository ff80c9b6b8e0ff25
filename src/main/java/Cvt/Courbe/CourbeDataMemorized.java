/*
 * Keeps a frozen copy of the points of an already drawn curve so it can be redrawn later with a
 * new legend or style. Points live in three index-aligned lists: a main y list and, for interval
 * charts, low and high bound lists. They are filled either by load, from a live JFreeChart, or by
 * readPointXML while an XML document is read. writePointsXML writes them back as courbe-pt,
 * courbe-pt-min and courbe-pt-max elements. The description and the save time travel as
 * courbe-data-param entries through writeParamsXML and processXMLParam. The display methods
 * rebuild JFreeChart series from the stored lists and ignore the unit arguments; createBars adds
 * nothing to the plot.
 */
package Cvt.Courbe;

import Cvt.Import.XMLHelperReader;
import Cvt.Res.ResCvt;
import Cvt.Util.IndentWriter;
import Cvt.Util.Math.CvtUnit;
import Cvt.Util.XMLEscape;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeSet;

import javax.swing.JDialog;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYIntervalSeries;
import org.jfree.data.xy.XYIntervalSeriesCollection;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.xml.sax.SAXParseException;

/**
 * Active la memorisation de donnees de courbe afin d'assurer de pouvoir retracer avec une nouvelle 
 * legende / style / point une courbe plus ancienne 
 * 
 *  Cet "objet" ne possede qu'un objet repreentatif degrade de l'objet 
 */
public class CourbeDataMemorized extends CourbeDataListOfValue
{
    /**
     * Key returned by getTypeKey, linking stored XML to this class.
     */
    final static public String TYPE_KEY = "memorized";
    /**
     * Series or row key of the chart the points came from; it is also the summary and the initial
     * legend.
     */
    protected String _desc;
    /**
     * Milliseconds since the epoch, stamped by load or read from the date parameter.
     */
    private long _savedDate;

    /**
     * Liste des points qui vont etre affiches (affichage par defaut) 
     */
    protected ArrayList<AbstractCourbeData.Item> _datasNormalDisplay = new ArrayList<AbstractCourbeData.Item>();
    /**
     * Les 2 (eventuels) jeux de donnees pour l'affichage des stdDev
     */
    protected ArrayList<AbstractCourbeData.Item> _datasMinDisplay = new ArrayList<AbstractCourbeData.Item>();
    /**
     * Les 2 (eventuels) jeux de donnees pour l'affichage des stdDev
     */
    protected ArrayList<AbstractCourbeData.Item> _datasMaxDisplay = new ArrayList<AbstractCourbeData.Item>();

    public long getSavedDate()
    {
        return _savedDate;
    }

    public void setSavedDate(long savedDate)
    {
        _savedDate = savedDate;
    }

    @Override
    public CourbeData clone()
    {
        CourbeDataMemorized theClone = new CourbeDataMemorized();
        theClone.copy(this);
        return theClone;
    }

    @Override
    protected void copy(AbstractCourbeData src)
    {
        super.copy(src);
        CourbeDataMemorized castSrc = (CourbeDataMemorized) src;        
        // addAll appends, so the clone starts from its own empty lists and ends up with new lists
        // that share the same Item objects; copying into a filled instance would duplicate points.
        // The cast throws if src is another CourbeData type.
        _datasNormalDisplay.addAll(castSrc._datasNormalDisplay);
        _datasMinDisplay.addAll(castSrc._datasMinDisplay);
        _datasMaxDisplay.addAll(castSrc._datasMaxDisplay);
        _desc = castSrc._desc;
        _savedDate = castSrc._savedDate;
    }

    /**
     * Counts only the main list; the min and max lists may be empty.
     */
    private int size()
    {
        return _datasNormalDisplay.size();
    }

    /**
     * Points are appended to whatever the lists already hold. Only dataset 0 and series 0 are
     * read, and the asserts check this only when assertions are enabled.
     */
    public void load(JFreeChart originalChart)
    {
        Plot p = originalChart.getPlot();
        if (p instanceof XYPlot)
        {
            XYPlot plot = (XYPlot) p;
            assert plot.getDatasetCount() == 1; //pour l'instant pas de courbe melange
            XYDataset dataset = plot.getDataset(0);
            assert dataset.getSeriesCount() == 1; //pour l'instant idem
            _desc = dataset.getSeriesKey(0).toString();
            setLegend(_desc);

            if (dataset instanceof XYSeriesCollection)
            {
                // A plain XY series has no bounds, so only the main list is filled.
                int c = dataset.getItemCount(0);
                for (int i = 0; i < c; i++)
                {
                    _datasNormalDisplay.add(new AbstractCourbeData.Item(Double.valueOf(dataset.getXValue(0, i)), Double.valueOf(dataset.getYValue(0, i))));
                }
            }
            else if (dataset instanceof XYIntervalSeriesCollection)
            {
                XYIntervalSeriesCollection cast = (XYIntervalSeriesCollection) dataset;
                int c = cast.getItemCount(0);
                for (int i = 0; i < c; i++)
                {
                    // For interval data the start and end y values become the low and high bounds
                    // at the same x.
                    _datasNormalDisplay.add(new AbstractCourbeData.Item(Double.valueOf(cast.getXValue(0, i)), Double.valueOf(cast.getYValue(0, i))));
                    _datasMinDisplay.add(new AbstractCourbeData.Item(Double.valueOf(cast.getXValue(0, i)), Double.valueOf(cast.getStartYValue(0, i))));
                    _datasMaxDisplay.add(new AbstractCourbeData.Item(Double.valueOf(cast.getXValue(0, i)), Double.valueOf(cast.getEndYValue(0, i))));
                }
            }
            else
                assert false;
        }
        else if (p instanceof CategoryPlot)
        {
            CategoryPlot plot = (CategoryPlot) p;
            CategoryDataset dataset = plot.getDataset();
            assert dataset.getRowCount() == 1;
            // The cast requires a String row key; any other key type throws ClassCastException.
            _desc = (String) dataset.getRowKey(0);
            setLegend(_desc);

            int c = dataset.getColumnCount();
            for (int i = 0; i < c; i++)
            {
                Number n = dataset.getValue(0, i);
                Comparable key0 = dataset.getColumnKey(i);
                // The column key is kept as x, so categories that are not numbers, such as labels,
                // survive.
                _datasNormalDisplay.add(new AbstractCourbeData.Item(key0, Double.valueOf(n.doubleValue())));
            }
        }

        // The timestamp and the generics are computed for every plot type, including one that
        // added no points.
        _savedDate = System.currentTimeMillis();
        computeGenerics(_datasNormalDisplay);
    }

    public String getResume()
    {
        return _desc;
    }

    public String getTypeKey()
    {
        return TYPE_KEY;
    }

    public String getTypeName()
    {
        return ResCvt.getString("DLG_COURBE_COURBEDATA_NAME_MEM");
    }

    public void readPointXML(Map eltRoot, XMLHelperReader helper, int indxStdDev) throws SAXParseException
    {
        Object x;
        try
        {
            // Example: x="12.5" is stored as the Double 12.5, while x="Jan" is stored as the
            // String "Jan" through the fallback below.
            x = Double.parseDouble(helper.getAttribut(eltRoot, "x"));
        }
        catch (NumberFormatException e)
        {
            // abscisse non numerique: conservee comme cle de categorie
            x = helper.getAttribut(eltRoot, "x");
        }
        Double y = helper.getFloatAttribut(eltRoot, "y");

        // indxStdDev chooses the target list: 0 for the main list, 1 for low bounds, 2 for high
        // bounds.
        switch (indxStdDev)
        {
            case 0:
                _datasNormalDisplay.add(new AbstractCourbeData.Item(x, y));
                break;
            case 1:
                _datasMinDisplay.add(new AbstractCourbeData.Item(x, y));
                break;
            case 2:
                _datasMaxDisplay.add(new AbstractCourbeData.Item(x, y));
                break;

            default:
                assert false;
        }
    }

    public void writeExternalXML(IndentWriter out, Boolean savePostScript, File postScriptImage) throws IOException
    {
        out.write("<courbe-data");
        writeAttributXML(out);
        // The image path, when given, is written as an absolute path and escaped for XML.
        if (postScriptImage != null)
        {
            out.write(" img=\"");
            out.write(XMLEscape.toXML(postScriptImage.getAbsolutePath()));
            out.write("\"");
        }
        out.write(">");
        out.write("\n");
        // Params, points and generics are nested one indent level inside the element.
        out.addIndent(1);
        writeParamsXML(out);
        writePointsXML(out);
        writeGenericsXML(out);
        out.addIndent(-1);
        out.write("</courbe-data>");
    }

    public void processXMLParam(Map attributs, XMLHelperReader helper) throws SAXParseException
    {
        String name = helper.getAttribut(attributs, "name");
        // Only desc and date are handled here; every other name goes to the parent class.
        if (name.equals("desc"))
        {
            _desc = helper.getAttribut(attributs, "value");
        }
        else if (name.equals("date"))
        {
            _savedDate = helper.getLongAttribut(attributs, "value");
        }
        else
        {
            super.processXMLParam(attributs, helper);
        }
    }

    protected void writeParamsXML(IndentWriter out) throws IOException
    {
        super.writeParamsXML(out);
        //Param
        out.write("<courbe-data-param name=\"desc\" value=\"");
        // A null description is written as the text "null", and reading it back gives that string,
        // not null.
        out.write(XMLEscape.toXML(String.valueOf(_desc)));
        out.write("\"/>\n");
        out.write("<courbe-data-param name=\"date\" value=\"");
        out.write(String.valueOf(_savedDate));
        out.write("\"/>\n");
    }

    /**
     * @param out
     * @throws IOException
     */
    private void writePointsXML(IndentWriter out) throws IOException
    {
        int c;
        // x is escaped because it may be a category string; y is always a number. Each list is
        // written in order, so reading in document order restores matching indices.
        for (int i = 0; i < (c = _datasNormalDisplay.size()); i++)
        {
            out.write("<courbe-pt x=\"");
            out.write(XMLEscape.toXML(String.valueOf(_datasNormalDisplay.get(i).getX())));
            out.write("\" y=\"");
            out.write(String.valueOf(_datasNormalDisplay.get(i).getY()));
            out.write("\"/>");
            out.write("\n");
        }

        for (int i = 0; i < (c = _datasMinDisplay.size()); i++)
        {
            out.write("<courbe-pt-min x=\"");
            out.write(XMLEscape.toXML(String.valueOf(_datasMinDisplay.get(i).getX())));
            out.write("\" y=\"");
            out.write(String.valueOf(_datasMinDisplay.get(i).getY()));
            out.write("\"/>");
            out.write("\n");
        }

        for (int i = 0; i < (c = _datasMaxDisplay.size()); i++)
        {
            out.write("<courbe-pt-max x=\"");
            out.write(XMLEscape.toXML(String.valueOf(_datasMaxDisplay.get(i).getX())));
            out.write("\" y=\"");
            out.write(String.valueOf(_datasMaxDisplay.get(i).getY()));
            out.write("\"/>");
            out.write("\n");
        }
    }


    /**
     * Edition de la courbe.
     * 
     * @return true la courbe etait edite et modifiee; false sinon
     */
    public boolean edit(JDialog dialog)
    {
        BoxEditCourbeMem boxEditCourbeNum = new BoxEditCourbeMem(dialog);

        // The dialog receives the description, date, legend and generics, but only the legend is
        // read back from it.
        boxEditCourbeNum.desc = _desc;
        boxEditCourbeNum.date = _savedDate;
        boxEditCourbeNum.legende = getLegende();
        boxEditCourbeNum.allGenerics = getGenerics();
        
        if (boxEditCourbeNum.DoModal())
        {
            //si on a du modifier la legende on doit changer _legend
            setLegend(boxEditCourbeNum.legende);
            return true;
        }
        else
        {
            return false;
        }
    }

   
    /**
     * @return Double.MIN_VALUE si aucun point
     */
    @Override
    public Double getFisrtRange(CvtUnit unit)
    {
        // Returns the x of the first and last stored points, so it gives the range bounds only
        // when the points were stored in increasing x order.
        if (size() == 0)
            return Double.MIN_VALUE;
        return _datasNormalDisplay.get(0).getXValue();
    }

    /**
     * @return Double.MIN_VALUE si aucun point
     */
    @Override
    public Double getLastRange(CvtUnit unit)
    {
        if (size() == 0)
            return Double.MIN_VALUE;
        return _datasNormalDisplay.get(size() - 1).getXValue();
    }

    /**
     * Creation des relations pour impliquer des barres du core jfreechart
     */
    @Override
    public void createBars(XYPlot plot, Color aColor)
    {
        //jeux de donnees vierge dans le cas des donnees memorisees
        //les jeux originaux ne sont pas duplique
    }

    /**
     * Rempli le jeux iteratif avec les pt 
     * 
     * @param dataSet - donnee de haute niveau a laquelle on ajoute les points desire
     * @param domainUnit - unite du domaine (x)
     * @param logX - Y on a log scale (CourbesStyleBar passes config.logY): values <= 0 become 1e-15
     * @param logY - cumulative bars (CourbesStyleBar passes isCumul): running sums are plotted
     */
    @Override
    public void fillCathegoryDataSet(DefaultCategoryDataset dataSet, CvtUnit domainUnit, boolean logX, boolean logY, TreeSet<Double> allYValues)
    {
        Object expectedD = null;

        // With the cumulative flag, each bar shows the running total: y values 2, 3, 5 become 2,
        // 5, 10. The legend is the row key and x is the column key, so x must be Comparable, as
        // the Double or String values from load and readPointXML are.
        double cumul = 0;
        for (int i = 0; i < size(); i++)
        {
            //donnees normales
            Item aPointData = _datasNormalDisplay.get(i);
            Object d = aPointData.getX();
            Double y = aPointData.getY();
            cumul += y;
            dataSet.addValue(getAcceptableValue(logY ? cumul : y.doubleValue(), logX), getLegende(), (Comparable) d);
        }
    }

    @Override
    public XYSeries getXYSeries(CvtUnit domainU, CvtUnit rangeU, boolean onLogX, boolean onLogY, TreeSet<Double> allYValues)
    {

        // This XYSeries constructor sorts by x and allows duplicate x values, so the output order
        // can differ from the stored order.
        XYSeries ret = new XYSeries(getLegende());

        Object legend = null;
        for (int i = 0; i < size(); i++)
        {

            Item curPointData = _datasNormalDisplay.get(i);
            {
                double fltY = getAcceptableValue(curPointData.getY(), onLogY);
                // Each y, after getAcceptableValue, is added to the caller's set when one is
                // given, for axis bounds.
                if (allYValues != null)
                {
                    allYValues.add(fltY);
                }
                double fltX = getAcceptableValue(curPointData.getXValue().doubleValue(), onLogX);
                ret.add(fltX, fltY);
            }
        }
        ret.setDescription(getLegende());
        return ret;

    }

    @Override
    public XYIntervalSeries getIntervalSeries(CvtUnit domainU, CvtUnit rangeU, boolean onLogX, boolean onLogY, TreeSet<Double> allYValues)
    {
        // The series key's toString reads the legend on every call, so a later setLegend shows up
        // without rebuilding the series.
        XYIntervalSeries ret = new XYIntervalSeries(new Comparable()
        {
            public int compareTo(Object o)
            {
                return o.hashCode();
            }

            public String toString()
            {
                return CourbeDataMemorized.this.getLegende();
            }
        });

        // Bounds are used only when the max list has as many points as the main list; otherwise
        // each y is its own low and high, giving zero-height intervals.
        if (_datasMaxDisplay.size() == _datasNormalDisplay.size())
        {
            for (int i = 0; i < size(); i++)
            {
                Item curPointData = _datasNormalDisplay.get(i);
                Double fltX = getAcceptableValue(curPointData.getXValue(), onLogX);
                Double fltY = getAcceptableValue(curPointData.getY(), onLogY);
                if (allYValues != null)
                {
                    allYValues.add(fltY);
                }
                // x start and end equal x, so every interval is vertical only.
                ret.add(fltX, fltX, fltX, fltY, getAcceptableValue(_datasMinDisplay.get(i).getY(), onLogY), getAcceptableValue(_datasMaxDisplay.get(i).getY(), onLogY));
            }
        }
        else
        {
            for (int i = 0; i < size(); i++)
            {
                Item curPointData = _datasNormalDisplay.get(i);
                Double fltX = getAcceptableValue(curPointData.getXValue(), onLogX);
                Double fltY = getAcceptableValue(curPointData.getY(), onLogY);
                if (allYValues != null)
                {
                    allYValues.add(fltY);
                }
                ret.add(fltX, fltX, fltX, fltY, fltY, fltY);
            }
        }
        ret.setDescription(getLegende());
        return ret;
    }

    /**
     * cf. #getDomainUnit
     */
    @Override
    public CvtUnit getRangeUnit()
    {
        // No unit is stored; the points are kept as they were displayed, and the series methods
        // ignore their unit arguments.
        return null;
    }

    /**
     * Indique la base de calcul des coordonnees du domaine 
     * les courbes multiples pourront avoir des domaines differents et donc ne pas 
     * utiliser les valeur courantes
     */
    @Override
    public CvtUnit getDomainUnit()
    {
        return null;
    }

    @Override
    public boolean isWithStdDev()
    {
        // True as soon as any low-bound item differs from the high-bound item at the same index;
        // an empty min list gives false.
        for(int i=0; i<_datasMinDisplay.size(); i++)
        {
            if(!_datasMinDisplay.get(i).equals(_datasMaxDisplay.get(i)))
                return true;
        }
        return false;
    }
}
