/*
 * Builds a JFreeChart XY line chart from the curves of a CourbeControleur and provides its options
 * panel and table model. createJFreeChart chooses an interval dataset when confidence intervals
 * are shown and a plain XY dataset otherwise, and builds colour, thickness and point lists in the
 * same order as the series it adds. It then picks optional named background bands (PFD, PFH,
 * controller-supplied or parsed from the option string) and converts them into the Y display unit.
 * After the chart is created it sets axis limits from the per-curve value sets, axis drawing, and
 * the mean zones for each curve.
 */
package Cvt.Courbe.line;

import Cvt.Box.DialogException;
import Cvt.Courbe.CourbeControleur;
import Cvt.Courbe.CourbeData;
import Cvt.Courbe.CourbeStyleOptions;
import Cvt.Courbe.CourbesStyle;
import Cvt.Courbe.CourbesStyleTableModel;
import Cvt.Courbe.JFreeChartConfiguration;
import Cvt.Courbe.JFreeChartXYCreator;
import Cvt.Util.ColorConvert;
import Cvt.Util.Math.DefaultWithNamedInterval;
import Cvt.Util.Math.NamedInterval;
import Cvt.Util.Math.WithNamedIntervals;

import java.awt.Color;
import java.awt.Paint;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

import javax.swing.JPanel;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYIntervalSeriesCollection;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Diagramme de courbe simple
 */
public class CourbesStyleLine extends CourbesStyle 
{
    // taille minimal pour le diagramme
    public static final int MINSIZE = 50;

    // extrema sur axe gradue
    static public final int LIMIT_AUTO     = 0;
    /**
     * Codes stored under Limit/Auto; only LIMIT_AUTO makes createJFreeChart collect per-curve
     * value sets.
     */
    static public final int LIMIT_MIN_MAX  = 1;
    static public final int LIMIT_MANUAL   = 2;
    
    // option discontinuite
    static public final int DISPLAYDISCONTINUITY_ALL    = 0;
    /**
     * Codes for how discontinuities are displayed.
     */
    static public final int DISPLAYDISCONTINUITY_NONE   = 1;
    static public final int DISPLAYDISCONTINUITY_LAST   = 2;
    
    ////////////////////////////////
    /// Dimensions utiles
    ////////////////////////////////
    protected int largeurUtile;
    /**
     * Usable drawing width and height, for subclasses or the base class to fill in.
     */
    protected int hauteurUtile;
    
    /**
     *  Type de ce style
     */ 
    public static final String TYPE = "line";
    /**
	 * Clone
	 */
	@Override
	public CourbesStyle clone() { CourbesStyleLine r = new CourbesStyleLine(); r.copy(this); return r; }

	/**
	 * Retourne le type de ce style
	 */
	@Override
	public String getKey() { return TYPE; }
	/**
	 * Resource key for the style's display name, separate from the persistent TYPE key.
	 */
	@Override
	public String getNameKey() { return "DLG_COURBE_STYLE_LINE"; }
	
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
	}

    ////////////////////////////////////////////////////////////////////////
    /// DIALOGUE 
    ////////////////////////////////////////////////////////////////////////

    // la boite de dialogue principale
    protected StyleLinePanel _dlgStylePanel=null;
    /**
     * Created once and then reused, so the panel and this style edit the same _options instance.
     */
    protected StyleLinePanel getStyleLinePanel()
    {
    	if (_dlgStylePanel!=null) return _dlgStylePanel;
    	_dlgStylePanel = new StyleLinePanel(_options); 
    	return _dlgStylePanel;
    }
	/**
	 * Retourne le composant graphique permettant de gerer les options propres a ce style
	 */
	@Override
	public JPanel getConfigPanel(List<CourbeData> datas)
	{
		StyleLinePanel panel = getStyleLinePanel();
		panel.init(datas);
		return panel;
	}
	/**
	 * Met a jour les options
	 */
	@Override
	public void updateFromPanel(JPanel panel) throws DialogException
	{
		// The panel must be the one returned by getConfigPanel, since copyFromControl writes back
		// into the shared _options.
		assert(panel instanceof StyleLinePanel):panel.toString();
		((StyleLinePanel)panel).copyFromControl();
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
		JFreeChartConfiguration config = getConfig(cc);
		
	    List<CourbeData> allDatas = cc.getDatas();
	    // Set in either branch below, so createJFreeChart always passes a non-null dataset to the
	    // creator.
	    XYDataset dataset=null;
	    // limites pour chaque courbes
	    List<TreeSet<Double>> tValues=new ArrayList<TreeSet<Double> >();
	    // on ne garde que les courbes visibles
	    if (config.showIC)
	    {
	    	XYIntervalSeriesCollection xys=new XYIntervalSeriesCollection();
	        dataset=xys;
	        TreeSet<Double> ts=null;
	    	for(CourbeData data : allDatas) 
	    	{
	    		// In LIMIT_AUTO mode every curve, hidden ones included, gets its own set in
	    		// tValues, so the list follows the order of allDatas; in other modes ts stays null
	    		// and nothing is collected.
	    		if (_options.getLongProperty("Limit","Auto")==LIMIT_AUTO)
	    		{
	    			ts=new TreeSet<Double>(); tValues.add(ts);
	    		}
	    		if (_courbeOptions.get(data.getID()).isProperty("Courbe", "Show"))
	    		{ 
	    			// The series gets values converted to the configured units and log scales, and
	    			// the values are recorded into ts when it is not null.
	    			xys.addSeries(data.getIntervalSeries(config.unitX, config.unitY, config.logX, config.logY, ts));
	    		}
	    	}
	    } else
	    {
	        XYSeriesCollection xys=new XYSeriesCollection();
	        dataset=xys;
	        TreeSet<Double> ts=null;
	    	for(CourbeData data : allDatas)      
	    	{ 
	    		if (_options.getLongProperty("Limit","Auto")==LIMIT_AUTO)
	    		{
	    			ts=new TreeSet<Double>(); tValues.add(ts);
	    		}
	    		if (_courbeOptions.get(data.getID()).isProperty("Courbe", "Show"))
	    		{
	    			xys.addSeries(data.getXYSeries(config.unitX, config.unitY, config.logX, config.logY, ts)); 
	    		}
	    	}
	    }
	    //--------------------
	    // couleur, point, et aire
	    List<Color>   tColors        = new ArrayList<Color>();
	    List<Long>    tHeavy         = new ArrayList<Long>();
	    List<Long>    tPoint         = new ArrayList<Long>();
	    
	    // The style lists are filtered by the same Show flag as the series, so index i of each
	    // list matches the i-th series in the dataset.
	    for(int i=0;i<allDatas.size();i++) 
	    { 
	    	CourbeData cd = allDatas.get(i);
	    	if ((Boolean)_courbeOptions.get(cd.getID()).getProperty("Courbe", "Show"))
	    	{
	    		tColors.add       (ColorConvert.getColor((String)_courbeOptions.get(cd.getID()).getProperty("Courbe", "Color")));
	    		tHeavy.add        ((Long)_courbeOptions.get(cd.getID()).getProperty("Courbe", "Heavy"));
    			tPoint.add        ((Long)_courbeOptions.get(cd.getID()).getProperty("Courbe", "Point"));
	    	}
	    }

	    WithNamedIntervals pfs=null;

	    // PFD / PFH
	    String typePF = (String)_options.getProperty("Background", "Scale");
	    // "None" leaves pfs null so no bands are drawn, "Auto" uses the controller's own
	    // intervals, and any unrecognised string is handed to createIntervals.
	    if      (typePF.equals("None"))  {  }
	    else if (typePF.equals("PFD"))  { pfs=DefaultWithNamedInterval.getPFDIntervals(); }
	    else if (typePF.equals("PFH"))  { pfs=DefaultWithNamedInterval.getPFHIntervals(); }
	    else if (typePF.equals("Auto"))  { pfs=cc; }
	    else   { pfs=DefaultWithNamedInterval.createIntervals(typePF) ;}
	    if (pfs!=null) 
	    {
	    	// Interval bounds are in standard units, so they are mapped into the Y display unit;
	    	// each one is cloned and the converted clone is collected into a new set that replaces
	    	// pfs.
	    	if (!config.unitY.isStandardUnit())
	    	{
	    		DefaultWithNamedInterval n1=new DefaultWithNamedInterval();
	    		for(int i=0;i<pfs.getIntervalSize();i++) 
	    		{ 
	    			NamedInterval interval = pfs.getInterval(i).clone();
	    			interval.min = config.unitY.fromStandardValue(interval.min);
	    			interval.max = config.unitY.fromStandardValue(interval.max);
	    			n1.addInterval(interval);
	    		}
	    		pfs = n1;
	    	}
	    }
	    // creation du diagramme
	    JFreeChart result = JFreeChartXYCreator.createJFreeChart(config,dataset,tColors,tHeavy,tPoint,pfs);
	    createGenericsDisplay(cc,result);

	    // The cast requires JFreeChartXYCreator to return a chart built on an XYPlot.
	    XYPlot id = (XYPlot)result.getPlot();
	    /// -------------------------------
	    /// Bornes
	    /// -------------------------------
	    configureAxisLimit(id,tValues);
	    /// -------------------------------
	    /// Couleur
	    /// -------------------------------
	    configureAxisDrawing(id.getDomainAxis(),id.getRangeAxis());
	    /// -------------------------------
	    /// Zones de Moyenne
	    /// -------------------------------
	    for(int i=0;i<allDatas.size();i++)  { createMeansDisplay(allDatas.get(i), id,config.unitX,config.unitY); }
		return result;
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
    	// The table model is built on the same curve list and per-curve option map that the chart
    	// reads.
    	return new CourbesStyleLineTableModel(datas,courbeOptions);
    }
}
