/*
 * Builds a JFreeChart bar chart from the visible curves of a CourbeControleur and provides the
 * dialog panel and table model that edit its options. createJFreeChart fills a category dataset
 * and a parallel colour list, then sets range-axis bounds, axis line colour, label rotation and
 * fonts on the resulting CategoryPlot. The same _options object is shared with the cached
 * StyleLinePanelBar, so whatever updateFromPanel copies from the panel is read by the next
 * createJFreeChart call.
 */
package Cvt.Courbe.bar;

import Cvt.Box.DialogException;
import Cvt.Courbe.CourbeControleur;
import Cvt.Courbe.CourbeData;
import Cvt.Courbe.CourbeOrientation;
import Cvt.Courbe.CourbeStyleOptions;
import Cvt.Courbe.CourbesStyle;
import Cvt.Courbe.CourbesStyleOptions;
import Cvt.Courbe.CourbesStyleTableModel;
import Cvt.Courbe.JFreeChartBarCreator;
import Cvt.Courbe.JFreeChartConfiguration;
import Cvt.Util.ColorConvert;

import java.awt.Font;
import java.awt.Color;
import java.awt.Paint;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

import javax.swing.JPanel;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.data.category.DefaultCategoryDataset;

/**
 * Diagramme en bar
 */
public class CourbesStyleBar extends CourbesStyle {

    // extrema sur axe
    static public final int LIMIT_MIN_MAX  = 0;
    /**
     * Limit/Auto codes: LIMIT_MIN_MAX lets JFreeChart autorange without forcing zero, and
     * LIMIT_MANUAL sets explicit bounds in configureCategoryAxisLimit.
     */
    static public final int LIMIT_MANUAL   = 1;
    /**
     *  Type de ce style
     */ 
    public static final String TYPE = "bar";
    /**
	 * Clone
	 */
	@Override
	public CourbesStyle clone() { CourbesStyleBar r = new CourbesStyleBar(); r.copy(this); return r; }
	
	/**
	 * Retourne le type de ce style
	 */
	@Override
	public String getKey() { return TYPE; }
	/**
	 * Resource key for the style's display name, separate from the persistent TYPE key.
	 */
	@Override
	public String getNameKey() { return "DLG_COURBE_STYLE_BAR"; }
	
    ////////////////////////////////////////////////////////////////////////
    /// OPTIONS
    ////////////////////////////////////////////////////////////////////////

	/**
	 * Definition des options par defaut
	 */
	@Override
	public void defineOptions()
	{
		super.defineOptions();

		// Stored as a Long because configureCategoryAxisLimit reads it with getLongProperty.
		_options.setProperty("Limit","Auto",new Long(LIMIT_MIN_MAX));
		
		// Holds a CourbeOrientation constant name; getOrientation turns it back into the enum.
		_options.defineProperty("CoordX","Vertical",new String(CourbeOrientation.ZERO.name()));
		_options.defineProperty("Bar","Cumul",new Boolean(false));
	}
    
	
    ////////////////////////////////////////////////////////////////////////
    /// DIALOGUE 
    ////////////////////////////////////////////////////////////////////////

    // la boite de dialogue principale
    protected StyleLinePanelBar _dlgStylePanel=null;
    /**
     * Created once and then reused, so the panel and this style edit the same _options instance.
     */
    protected StyleLinePanelBar getStyleLinePanelBar()
    {
    	if (_dlgStylePanel!=null) return _dlgStylePanel;
    	_dlgStylePanel = new StyleLinePanelBar(_options); 
    	return _dlgStylePanel;
    }
	/**
	 * Retourne le composant graphique permettant de gerer les options propres a ce style
	 */
	@Override
	public JPanel getConfigPanel(List<CourbeData> datas)
	{
		StyleLinePanelBar panel = getStyleLinePanelBar();
		// init rebuilds the panel's components and reloads the controls from _options on every
		// call.
		panel.init(datas);
		return panel;
	}
	/**
	 * Met a jour les options
	 */
	@Override
	public void updateFromPanel(JPanel panel) throws DialogException
	{
		assert(panel instanceof StyleLinePanelBar):panel.toString();
		((StyleLinePanelBar)panel).copyFromControl();
	}
	
    ////////////////////////////////////////////////////////////////////////
    /// Creation
    ////////////////////////////////////////////////////////////////////////

	/**
	 * Cree le JFreeChart
	 */
	@Override
	public JFreeChart createJFreeChart(CourbeControleur cc)
	{
	    List<CourbeData> allDatas = cc.getDatas();
	    // on ne garde que les courbes visibles
	    List<CourbeData> datas = new ArrayList<CourbeData>();
	    // Only curves whose "Courbe/Show" option is true are kept; _courbeOptions must hold an
	    // entry for every curve ID, or the getProperty call fails.
	    for(CourbeData data : allDatas) 	if ((Boolean)_courbeOptions.get(data.getID()).getProperty("Courbe", "Show")) datas.add(data); 
	    
	    JFreeChartConfiguration config = getConfig(cc);
	    

        Boolean  isCumul    = (Boolean)_options.getProperty("Bar", "Cumul");

	    DefaultCategoryDataset dataset=new DefaultCategoryDataset();
	    List<Color> tColors = new ArrayList<Color>();
	    TreeSet<Double> tValues=new TreeSet<Double>();
	    for(CourbeData data : datas)       
	    {
	    	// Adds this curve's values to the dataset and also collects them into tValues, which
	    	// later sets the bounds for LIMIT_MANUAL.
	    	data.fillCathegoryDataSet(dataset, config.unitY, config.logY, isCumul, tValues);
	    	// Colours are appended in the same order as the visible curves, so index i matches the
	    	// i-th series.
	    	tColors.add(ColorConvert.getColor((String)_courbeOptions.get(data.getID()).getProperty("Courbe", "Color")));
	    }
	
	    JFreeChart result = JFreeChartBarCreator.createJFreeChart(config, dataset,tColors);
	    createGenericsDisplay(cc,result);

	    // The cast requires JFreeChartBarCreator to return a chart built on a CategoryPlot.
	    CategoryPlot id = (CategoryPlot)result.getPlot();
	    /// -------------------------------
	    /// Bornes
	    /// -------------------------------
	    configureCategoryAxisLimit(id,tValues);
	    /// -------------------------------
	    /// Couleur
	    /// -------------------------------
	    ValueAxis axisY = id.getRangeAxis();
	    CategoryAxis  axisX = id.getDomainAxis();
	    String color = (String)_options.getProperty("Axes", "Color");
	    axisX.setAxisLinePaint(ColorConvert.getColor(color));
	    axisY.setAxisLinePaint(ColorConvert.getColor(color));
	    /// -------------------------------
	    /// Position/taille
	    /// -------------------------------
	    CourbeOrientation c = getOrientation(_options);
	    // Maps the label orientation option to a rotation: ZERO keeps labels horizontal, HALF
	    // tilts them 45 degrees, VERTICAL turns them 90 degrees.
	    switch (c)
	    {
	    case ZERO:
	    	axisX.setCategoryLabelPositions(CategoryLabelPositions.STANDARD);
	    	break;
	    case HALF:
	    	axisX.setCategoryLabelPositions(CategoryLabelPositions.UP_45);
	    	break;
	    case VERTICAL:
	    	axisX.setCategoryLabelPositions(CategoryLabelPositions.UP_90);
	    	break;
	    	default:
	    		break;
	    }
	    // coordSize comes from CourbesStyle and sets the tick label size on both axes.
	    Font font= new Font("SansSerif", Font.PLAIN, coordSize);
	    axisX.setTickLabelFont(font);
	    axisY.setTickLabelFont(font);
	    
	    font= new Font("SansSerif", Font.PLAIN, coordSize*1);
        axisX.setLabelFont(font);
        axisY.setLabelFont(font);
	    
	    return result;
	}
	
	/**
	 * Retourne l'orientation 
	 */
	static public CourbeOrientation getOrientation(CourbesStyleOptions options)
	{
		// The stored value is converted to text and parsed with valueOf, which throws on an
		// unknown name; that exception is swallowed so the fallback below runs.
		String s = options.getProperty("CoordX","Vertical").toString();
    	try { return CourbeOrientation.valueOf(s); } catch(Exception e) { }
    	// si non trouvee on initialise la preference
    	options.setProperty("CoordX","Vertical",CourbeOrientation.ZERO.name());
    	return CourbeOrientation.ZERO;
	}

    ////////////////////////////////////////////////////////////////////////
    /// ++
    ////////////////////////////////////////////////////////////////////////

	/**
	 * Creation du model pour la table des style
	 */
	@Override
	public CourbesStyleTableModel createTableModel(List<CourbeData> datas,HashMap<Long,CourbeStyleOptions> courbeOptions)
	{
		return new CourbesStyleBarTableModel(datas,courbeOptions);
	}
	////////////////////////////////////////////////////////////////////////
	/// ++
	////////////////////////////////////////////////////////////////////////
	/**
	 * Configure les limites/extrema
	 */
	protected void configureCategoryAxisLimit(CategoryPlot domain,TreeSet<Double> values)
	{
		// LIMIT_MIN_MAX returns early with autorange on; any other code turns autorange off and
		// sets explicit bounds from the steps below.
		long index = _options.getLongProperty("Limit","Auto");
		if (index==CourbesStyleBar.LIMIT_MIN_MAX)
		{
			((NumberAxis)(domain.getRangeAxis())).setAutoRangeIncludesZero(false);
			((NumberAxis)(domain.getRangeAxis())).setAutoRange(true);
			return;
		}
		
	    Boolean     isLog = (Boolean)_options.getProperty("Logarithmic", "Y");
	    
	    // These stored bounds are used as they are unless the manual branch below replaces them
	    // with the data extremes.
	    double max = (Double)_options.getProperty("Limit", "EndY");
	    double min = (Double)_options.getProperty("Limit", "BeginY");
	    if  ((index ==CourbesStyleBar.LIMIT_MANUAL) &&
	         (values.size()>0)                            )
	    {
	    	
	    	// TreeSet is sorted, so first and last are the smallest and largest collected values.
	    	min= values.first();
	    	max= values.last();
	    	Double reel=null;
	    	// A log axis cannot show values at or below zero, so the lowest strictly positive
	    	// value is used instead; for values {-2, 0, 3, 8} the range becomes 3..8.
	    	if (isLog && (min <= 0))
	    	{
				// premiere valeur strictement positive
				for (Double v : values) { if ((v!=null) && (v> 0)) { reel = v; break; } }
				if (reel!=null) 
				{
					min = reel.doubleValue();
					max = values.last();
				}
	    	}
	    	// A single distinct value would give an empty range, so it is widened by 10% on each
	    	// side; 10 gives 11 and 9, which the swap turns into 9..11, while -10 gives -11..-9
	    	// with no swap.
	    	if (min == max)
	    	{
		    	min *= 1.1;
		    	max *= 0.9;
		    	if (min > max) { double t = min; min = max; max = t; }
	    	}
	    }
	    
	    // desactive le auto
	    ((NumberAxis)(domain.getRangeAxis())).setAutoRange(false);
	    
	    // Last clamp for log axes when the bounds are still non-positive, for example from stored
	    // BeginY/EndY or when no positive value exists.
	    if (isLog && (min<=0)) min = 1e-15;
	    if (isLog && (max<=0)) max = 9.999999999999999E14;
	    if (min<=0)
	    {
	    	((NumberAxis)(domain.getRangeAxis())).setAutoRangeIncludesZero(true);
	    }
	    NumberAxis axis = ((NumberAxis)(domain.getRangeAxis()));
	    axis.setLowerBound(min); 
	    axis.setUpperBound(max);
	}
}
