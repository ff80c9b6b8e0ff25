package Cvt.Courbe.pie;

import Cvt.Box.DialogException;
import Cvt.Courbe.CourbeControleur;
import Cvt.Courbe.CourbeData;
import Cvt.Courbe.CourbeStyleOptions;
import Cvt.Courbe.CourbesStyle;
import Cvt.Courbe.CourbesStyleTableModel;
import Cvt.Courbe.JFreeChartConfiguration;
import Cvt.Util.ColorConvert;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JPanel;

import org.jfree.chart.JFreeChart;
import org.jfree.data.category.DefaultCategoryDataset;

/**
 * Cvt.Courbe.CourbesStylePie Classe de style des courbes en mode camembert.
 */
public class CourbesStylePie extends CourbesStyle
{

    /**
     * Key returned by getKey for this style.
     */
    public static final String TYPE = "pie";

    /**
     * constructeur par défaut
     */
    public CourbesStylePie()
    {
        super();
    }

    @Override
    public CourbesStyle clone()
    {
        // Builds a new instance and leaves all state copying to copy().
        CourbesStylePie style = new CourbesStylePie();
        style.copy(this);
        return style;
    }

    @Override
    public String getKey()
    {
        return TYPE;
    }

    /**
     * Retourne la clé associée au nom de la classe (pour la gestion des ressources)
     */
    @Override
    public String getNameKey()
    {
        return "DLG_COURBE_STYLE_PIE";
    }

    /**
     * Instance de panel utilisée pour les paramètres "personnalisés" (voir getConfigPanel)
     */
    protected StylePiePanel _dlgStylePanel = null;

    /**
     * @return Le StylePiePanel associé au style.
     */
    protected StylePiePanel getStylePiePanel()
    {
        // Created once on first use and reused. It stays bound to the _options object present at
        // that moment.
        if (_dlgStylePanel == null)
        {
            _dlgStylePanel = new StylePiePanel(_options);
        }
        return _dlgStylePanel;
    }

    @Override
    public JPanel getConfigPanel(List<CourbeData> datas)
    {
        StylePiePanel panel = getStylePiePanel();
        // Controls are reloaded from the options every time the panel is requested.
        panel.init(datas);
        return panel;
    }

    /**
     * Copie la configuration du panel dans le style en cours.
     */
    @Override
    public void updateFromPanel(JPanel panel) throws DialogException
    {
        // The assert runs only with assertions enabled. Without them, another panel type fails on
        // the cast.
        assert (panel instanceof StylePiePanel) : panel.toString();
        StylePiePanel stylePanel = (StylePiePanel) panel;
        stylePanel.copyFromControl();
    }

    @Override
    public CourbesStyleTableModel createTableModel(List<CourbeData> datas,HashMap<Long, CourbeStyleOptions> courbesOptions)
    {
        return new CourbesStylePieTableModel(datas, courbesOptions);
    }

    @Override
    public void defineOptions()
    {
        super.defineOptions();

        // Both flags default to off. getConfig and StylePiePanel cast them to Boolean, so they
        // must stay Boolean.
        _options.defineProperty("Display", "Value", new Boolean(false));
        _options.defineProperty("Display", "Percent", new Boolean(false));
    }

    @Override
    protected JFreeChartConfiguration getConfig(CourbeControleur controler)
    {
        JFreeChartConfiguration config = super.getConfig(controler);
        config.displayValue = ((Boolean) _options.getProperty("Display", "Value")).booleanValue();
        config.displayPercent = ((Boolean) _options.getProperty("Display", "Percent")).booleanValue();
        return config;
    }

    /**
     * Crée le "JFreeChart" en fonction des paramètres de configuration du style
     * @param controler Données à afficher
     */
    @Override
    public JFreeChart createJFreeChart(CourbeControleur controler)
    {
        List<CourbeData> candidates = controler.getDatas();
        List<CourbeData> datas = new ArrayList<CourbeData>();
        // Only curves whose "Courbe"/"Show" option is true are drawn. Every data ID needs an entry
        // in _courbeOptions, or get returns null and the call fails.
        for (CourbeData data : candidates)
        {
            if (((Boolean) _courbeOptions.get(data.getID()).getProperty("Courbe", "Show")).booleanValue())
            {
                datas.add(data);
            }
        }
        JFreeChartConfiguration config = getConfig(controler);
        DefaultCategoryDataset dataSet = new DefaultCategoryDataset();
        List<Color> colors = new ArrayList<Color>();

        //crée les données
        for (CourbeData data : datas)
        {
            // Colors are appended in the same order the data are filled into the dataset.
            data.fillCathegoryDataSet(dataSet, config.unitY, config.logY, false,null);

            //couleur de la courbe
            colors.add((ColorConvert.getColor((String) _courbeOptions.get(Long.valueOf(data.getID())).getProperty("Courbe",
                    "Color"))));
        }

        //Crée l'apparence
        JFreeChart chart = JFreeChartPieCreator.createJFreeChart(config, dataSet, colors);

        //Ajoute les affichages génériques
        createGenericsDisplay(controler, chart);

        return chart;
    }
}
