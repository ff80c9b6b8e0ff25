package Cvt.Courbe;

import Cvt.Box.DialogException;
import Cvt.Document;
import Cvt.Graphic.ToolCourbe;
import Cvt.Logging.Loggeur;
import Cvt.Option.OptionsTools;
import Cvt.Res.ResCvt;
import Cvt.Util.ColorConvert;
import Cvt.Util.DigitsFormater;
import Cvt.Util.IndentWriter;
import Cvt.Util.Math.CvtUnit;
import Cvt.Util.Math.CvtUnitUtils;
import Cvt.Util.Math.NoUnit;
import Cvt.Util.Math.TimeUnit;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JPanel;

import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.annotations.XYLineAnnotation;
import org.jfree.chart.annotations.XYPointerAnnotation;
import org.jfree.chart.axis.Axis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.TextAnchor;

/**
 * Class abstraite permettant de générer un graphique a partir des donnees d'une 
 * collection de courbe de vie. Cette classe definit des methodes utilitaires, 
 * propres au traceimpl de courbes de vie, construit a l'aide de la classe 
 * JFreeChart (fournie par la librairie freechart).
 *
 */
public abstract class CourbesStyle {

    /**
     * Nom des police par defaut
     */
    public static final String DEFAULT_FONT = "SansSerif";

    /**
     * Options globales de l'affichage
     */
    protected CourbesStyleOptions _options;
    
    /**
     * Options specifiques a chaque courbe
     */
    protected HashMap<Long,CourbeStyleOptions> _courbeOptions;

    /**
     * Valeur minimale pour le traceimpl logarithmique
     */
    protected static final double MINLOG = 1E-15;

    // Cles des proprietes d'unite
    public static final String PROP_UNIT = "Unit";
    public static final String PROP_UNIT_X = "X";
    public static final String PROP_UNIT_Y = "Y";
    public static final String PROP_UNIT_X_DISPLAY = "XUnitDisplay";
    public static final String PROP_UNIT_Y_DISPLAY = "YUnitDisplay";

    // Cles des proprietes de limites
    public static final String PROP_LIMIT = "Limit";
    /**
     * Limit/Auto is 0 for bounds computed by configureAxisLimit, 1 to leave the axis to JFreeChart
     * without forcing zero, and any other value for the Begin/End bounds stored in the options.
     */
    public static final String PROP_LIMIT_AUTO = "Auto";
    public static final String PROP_LIMIT_DISPLAYDISCONTINUITY = "DisplayDiscontinuity";
    public static final String PROP_LIMIT_BEGINX = "BeginX";
    public static final String PROP_LIMIT_ENDX = "EndX";
    public static final String PROP_LIMIT_BEGINY = "BeginY";
    public static final String PROP_LIMIT_ENDY = "EndY";

    // Valeurs possibles de l'echelle de fond
    public static final String SCALE_AUTO = "Auto";
    public static final String SCALE_NOSCALE = "None";
    public static final String SCALE_PFH = "PFH";
    public static final String SCALE_PFD = "PFD";
    public static final String SCALE_USER = "USER";

    // Options d'affichage lues depuis le document
    protected int pointsSize = 3;
    protected boolean displayAxlesNames = true;
    protected boolean displayGrid;
    protected boolean displayGridOnGraph;
    protected int coordSize;
    protected boolean transparencyForChart;
    protected boolean transparencyForPlot;
    protected boolean displayCourbesLegendes;
    protected int legendSize;


    public CourbesStyle() {
        _options = new CourbesStyleOptions();
        // defineOptions runs inside the constructor. An override in a subclass therefore runs
        // before that subclass's own fields are initialized.
        defineOptions();
        _courbeOptions = new HashMap<>();
    }

    /**
     * Creer un clone du style
     *
     * @return clone
     */
    public abstract CourbesStyle clone();

    /**
     * Retourne le nom translate du style
     *
     * @return nom du style
     */
    public String toString() {
        return ResCvt.getString(getNameKey());
    }

    /**
     * Options generales associees a un style
     */
    public void defineOptions() {
        _options.defineProperty("Axes", "Color", "BLACK");
        // limites du r repere associe aux donnees
        _options.defineProperty("Limit", "BeginX", new Double(0.));
        _options.defineProperty("Limit", "EndX", new Double(0.));
        _options.defineProperty("Limit", "BeginY", new Double(0.));
        _options.defineProperty("Limit", "EndY", new Double(0.));
        // Affichage de l'intervalle de confiance
        _options.defineProperty("Confidence", "Show", new Boolean(false));
        // Coordonnees logarithmiques X et Y
        _options.defineProperty("Logarithmic", "X", new Boolean(false));
        _options.defineProperty("Logarithmic", "Y", new Boolean(false));
        // Unite d'affichage
        _options.defineProperty("Unit", "X", TimeUnit.HOUR.name());
        _options.defineProperty("Unit", "Y", NoUnit.NO_UNIT.name());
        _options.defineProperty("Unit", "XUnitDisplay", new Boolean(true));
        _options.defineProperty("Unit", "YUnitDisplay", new Boolean(false));
        // Options de la courbe transmises a JFreechart
        _options.defineProperty("Background", "Scale", SCALE_AUTO);
        // Automatic bounds by default, with only the extreme discontinuities shown (value 2).
        _options.defineProperty("Limit", PROP_LIMIT_AUTO, new Long(0));
        _options.defineProperty("Limit", "DisplayDiscontinuity", new Long(2));
    }

    /**
     * Ajoute les proprietes specifiques de cette courbe. Ces proprietes seront
     * propres a chaque courbe, le style n'aura pas d'effet sur ces proprietes la.
     * @param opt Options de la courbe.
     */
    public void defineCourbeOptions(CourbeStyleOptions opt){
        opt.defineProperty("Courbe", "Color", "BLACK");
        opt.defineProperty("Courbe", "Point", new Long(0));
        opt.defineProperty("Courbe", "Show", new Boolean(true));
        opt.defineProperty("Courbe", "Heavy", new Long(1));
        opt.defineProperty("Courbe", "ShowMean", new Boolean(false));
    }

    ///////////////////////////
    // Methodes abstraites
    ///////////////////////////
    /**
     * Retourne un graphique Freechart du style.
     *
     * @param controleur Controleur d'une courbe.
     * @return Graphique JFreeChart du style.
     */
    public abstract JFreeChart createJFreeChart(CourbeControleur controleur);

    /**
     * Retourne le panel de configuration pour ce traceimpl.
     *
     * @param datas Donnees concernees par la boite de dialogue.
     * @return Panel de configuration.
     */
    public abstract JPanel getConfigPanel(List<CourbeData> datas);

    /**
     * Applique au traceimpl les nouvelles options renseignees dans le panel donne.
     *
     * @param p Panel contenant les options saisies.
     * @throws DialogException Une des options contenues n'est pas valide.
     */
    public abstract void updateFromPanel(JPanel p) throws DialogException;

    /**
     * Retourne la cle associee au tracer.
     *
     * @return Cle du tracer.
     */
    public abstract String getKey();

    /**
     * Retourne la cle vers le nom du style.
     *
     * @return Nom du style.
     */
    public abstract String getNameKey();

    /**
     * Modele de tableau contenant les variables associees au traceimpl.
     */
    protected CourbesStyleTableModel _tableModel = null;

    /**
     * Retourne le modele de tableau associee au traceimpl ou la cree si elle n'est pas
     * encore instanciee.
     * @param datas Donnees propre au traceimpl
     * @return Modele de tableau
     */
    public CourbesStyleTableModel getTableModel(List<CourbeData> datas,HashMap<Long,CourbeStyleOptions> optsCourbes) {
        // The model is created once. Later calls feed it the new data and options and notify its
        // listeners.
        if (_tableModel == null) {
            _tableModel = createTableModel(datas,optsCourbes);
        }
        else {
            _tableModel.setDatas(datas);
            _tableModel.setCourbeOptions(optsCourbes);
            _tableModel.fireTableDataChanged();
        }
        return _tableModel;
    }

    /**
     * Methode de creation d'un modele de tableau pour les variables associees au traceimpl.
     * L'objet retourne peut etre une instance heritee de la classe courbesStyleTableModel.
     */
    public abstract CourbesStyleTableModel createTableModel(List<CourbeData> datas,HashMap<Long,CourbeStyleOptions> optionsCourbes);

    /**
     * Graphique freechart associe au traceimpl
     */
    protected JFreeChart _chart = null;

    /**
     * Informations necessaires au rendu d'un graphique freechart
     */
    protected ChartRenderingInfo _renderingInfo = null;

    /**
     * Effectue l'affichage du traceimpl dans un contexte graphique
     *
     * @param g2d Contexte d'affichage
     * @param doc Document associe au traceimpl
     * @param controleur contenant les donnees et les graphiques associes
     */
    public void draw(Graphics2D g2d, Document doc, CourbeControleur controleur) {
        // Options are read before the chart is built or configured, so both use the current
        // document settings.
        readOptions(doc,controleur);
        try {
            // The chart is built once and then reused on later draws. forceRefresh is the way to
            // rebuild it.
            if (_chart == null) {
                _chart = createJFreeChart(controleur);
            }
            configureChart(doc,_chart);
            // The same rendering info is reused on every draw, so getRenderingInfo reflects the
            // last drawn frame.
            if (_renderingInfo == null) {
                _renderingInfo = new ChartRenderingInfo();
            }
            ToolCourbe tool = (ToolCourbe) doc.getMediator().getGraph(controleur);
            _chart.draw(g2d, new Rectangle2D.Double(tool.getX(), tool.getY(), tool.getWidth(), tool.getHeight()), _renderingInfo);
        } catch (Exception ex) {
            // Any failure while building or drawing is logged and the frame is left undrawn, with
            // no exception passed to the caller.
            Loggeur.log(ex);
        }
    }

    /**
     * Retourne les informations necessaires au rendu du traceimpl.
     *
     * @return Informations de rendu du traceimpl.
     */
    public ChartRenderingInfo getRenderingInfo(){
        return _renderingInfo;
    }

    /**
     * Retourne le graphique JFreeChart associe a cette courbe.
     */
    public JFreeChart getChart () {
        return _chart;
    }

    /**
     * Effectue une configuration specifique au style a partir des options globales
     * qui seront donnees directement au graphique freechart.
     *
     * @param doc Document associe au traceimpl
     * @param chart Graphique Freechart a configurable
     */
    public static void configureChart(Document doc,JFreeChart chart) {
        chart.setAntiAlias(doc.getAppl().getApplOptions().isProperty("Display", "Aagraph"));
        OptionsTools docOptions = doc.getDocOptions();
        // Only the font size changes. Name and style come from the current title or legend font.
        if (chart.getTitle() != null) {
            Font f = chart.getTitle().getFont();
            int fs = (int) docOptions.getLongProperty("Courbe", "Titlesize");
            chart.getTitle().setFont(new Font(f.getName(), f.getStyle(), fs));
        }
        if (chart.getLegend() != null) {
            Font f = chart.getLegend().getItemFont();
            int fs = (int) docOptions.getLongProperty("Courbe", "Stylelegendsize");
            chart.getLegend().setItemFont(new Font(f.getName(), f.getStyle(), fs));
        }
    }

    /**
     * Force la reconstruction du traceimpl a partir de ses donnees.
     *
     * @param doc Document contenant le traceimpl
     * @param controleur controleur contenant les donnees et les graphiques associes
     */
    public void forceRefresh(Document doc,CourbeControleur controleur) {
        readOptions(doc,controleur);
        // Options are reread first so that the new chart is built from current settings.
        _chart = createJFreeChart(controleur);
    }

    /**
     * Chargement en memoire des options de courbe situees dans le document et valables pour le traceimpl.
     *
     * @param doc Document contenant les options
     * @param controleur Cible du traceimpl
     */
    public static void readOptions(Document doc,CourbeControleur controleur) {
        // This is a static method, and it writes into the controleur's own style, not into a given
        // instance. Each property must hold a Long or Boolean, or the cast throws.
        CourbesStyle style = controleur.getStyle();
        style.pointsSize = ((Long) doc.getDocOptions().getProperty("Courbe", "Stylepointssize")).intValue();
        style.displayAxlesNames = (Boolean) doc.getDocOptions().getProperty("Courbe", "Styleaxesnames");
        style.displayGrid = (Boolean) doc.getDocOptions().getProperty("Courbe", "Stylegrid");
        style.coordSize = ((Long) doc.getDocOptions().getProperty("Courbe", "Stylecoordsize")).intValue();
        style.legendSize = ((Long) doc.getDocOptions().getProperty("Courbe", "Stylelegendsize")).intValue();
        style.displayCourbesLegendes = (Boolean) doc.getDocOptions().getProperty("Courbe", "Stylelegende");
        style.displayGridOnGraph = (Boolean) doc.getDocOptions().getProperty("Courbe", "Stylegridgraph");
        style.transparencyForPlot = (Boolean) doc.getDocOptions().getProperty("Courbe", "Styletransparency");
        style.transparencyForChart = (Boolean) doc.getDocOptions().getProperty("Courbe", "Transparency");
    }

    /**
     * Recopie le contenu d'un autre style.
     *
     * @param autre Style duquel sera recopie le contenu
     */
    public void copy(CourbesStyle autre) {
        Iterator<Long> it;
        Long id;
        // The curve options are replaced by deep clones, so later edits to either style do not
        // affect the other. _chart and _tableModel are not copied.
        _courbeOptions = new HashMap<>();
        for (it = autre._courbeOptions.keySet().iterator(); it.hasNext();) {
            id = it.next();
            CourbeStyleOptions opts = autre._courbeOptions.get(id);
            _courbeOptions.put(id, (CourbeStyleOptions)opts.clone());
        }
        // Options generales
        _options = (CourbesStyleOptions) autre._options.clone();
        // Informationes de graphe
        if (autre._renderingInfo != null) {
            // If the other style has no rendering info, the current one is kept.
            try {
                _renderingInfo = (ChartRenderingInfo) autre._renderingInfo.clone();
            } catch (CloneNotSupportedException ex) {
                ex.printStackTrace();
            }
        }
    }

    ///////////////////////////
    // Gestion des donnees
    ///////////////////////////
    /**
     * 
     * Donne les options globales de l'affichage.
     * 
     * @return Options globales
     */
    public CourbesStyleOptions getOptions() {
        return _options;
    }

    /**
     * Donne les options pour une courbe du style courant.
     * 
     * @param id Identifiant de la courbe considere.
     * @return Options de la courbe.
     */
    public CourbeStyleOptions getCourbeOptions(long id){
        // Returns null for an id with no options.
        return _courbeOptions.get(new Long(id));
    }
    
    /**
     * Donne les options de toutes les courbes du style courant.
     * 
     * @return Map contenant les options associees aux ID des courbes.
     */
    public HashMap<Long,CourbeStyleOptions> getCourbeOptions(){
        return _courbeOptions;
    }
    
    /**
     * Recopie le contenu des options depuis un autre style.
     *
     * @param autre Style depuis lequel seront recopiees les options.
     */
    public void copyOption(CourbesStyle autre) {
        // Options generales
        _options.copy(autre.getOptions());
        // Options de courbes
        for(Iterator<Long> it=autre._courbeOptions.keySet().iterator(); it.hasNext(); ){
            Long id=it.next();
            CourbeStyleOptions opt=autre._courbeOptions.get(id);
            // Unlike copy, this merges: ids of the other style replace local entries with clones,
            // and ids present only here are kept.
            _courbeOptions.put(id,(CourbeStyleOptions) opt.clone());
        }
    }

    /**
     * Remplace les donnees du style courant par un jeu de donnees.
     *
     * @param datas Nouvelle liste de CourbeData
     */
    public void setDatas(List<CourbeData> datas) {
        for(Iterator<CourbeData> it=datas.iterator(); it.hasNext(); ){
            CourbeData cd=it.next();
            // Existing options are kept and only unknown ids are added. Options of curves missing
            // from datas are not removed.
            if(!_courbeOptions.containsKey(new Long(cd.getID()))) addData(cd);
        }
    }


    /**
     * Ajoute une courbe de donnees aux donnees du style.
     * @param cd Courbe de donnees.
     */
    public void addData(CourbeData cd) {
        CourbeStyleOptions opt =new CourbeStyleOptions(cd);
        defineCourbeOptions(opt);
        _courbeOptions.put(new Long(cd.getID()), opt);
    }


    /**
     * Supprime une courbe de donnees aux donnees du style.
     * @param cd Courbe de donnees a supprimer.
     */
    public void removeData(CourbeData cd) {
        _courbeOptions.remove(new Long(cd.getID()));
    }

    ///////////////////////////
    // Sauvegarde XML
    ///////////////////////////
    public void writeExternalXML(IndentWriter iw) throws IOException {
        iw.append("<style type=\"");
        iw.append(getKey());
        iw.append("\">");
        iw.append("\n");
        // Content is indented one level inside <style> and the indent is restored before the
        // closing tag. Curve options are written in HashMap order, which is unspecified.
        iw.addIndent(1);
        _options.writeExternalXML(iw);
        iw.append("\n");
        for (Iterator<CourbeStyleOptions> it = _courbeOptions.values().iterator(); it.hasNext();) {
            CourbeStyleOptions opts = it.next();
            opts.writeExternalXML(iw);
            iw.append("\n");
        }
        iw.addIndent(-1);
        iw.append("</style>");
    }

    ///////////////////////////
    // Creation d'annotations
    ///////////////////////////
    /**
     * Ajoute les modalites d'une donnee au dessus d'un graphique JFreeChart.
     *
     * @param dc Controleur de courbe contenant le graphique JFreeChart.
     * @param chart Graphique JFreeChart ou seront ajoutees les annotations.
     */
    protected void createGenericsDisplay(CourbeControleur dc, JFreeChart chart) {
        List<CourbeData> datas = dc.getDatas();
        // Verification de la presence de legendes sur les courbes
        boolean legende = false;
        for (int i = 0; i < datas.size(); ++i) {
            CourbeData con = datas.get(i);
            if (con.getLegende().length() > 0) {
                legende = true;
                break;
            }
        }
        // If no curve has a legend, every subtitle is removed, including the legend, which
        // JFreeChart keeps as a subtitle.
        if (!legende) {
            chart.setSubtitles(new ArrayList<>());
        }

        // Curves are visited in reverse order. Each one adds its own bottom subtitle in the
        // curve's color.
        for (int i = datas.size() - 1; i >= 0; --i) {
            CourbeData con = datas.get(i);
            // Every curve in the controleur must have an entry in _courbeOptions, or this lookup
            // yields null.
            Color c = ColorConvert.getColor((String) _courbeOptions.get(con.getID()).getProperty("Courbe", "Color"));
            Boolean aff = (Boolean) _courbeOptions.get(con.getID()).getProperty("Courbe", "Show");
            if (dc.isDisplayGenericData() && aff) {
                // Verification qu'au moins une modalite contenue est affichable
                List<GenericValue> generics = con.getGenerics();
                boolean displayGen = false;
                for (int j = 0; j < generics.size(); ++j) {
                    if (generics.get(j).isDisplayed()) {
                        displayGen = true;
                        break;
                    }
                }
                // String a afficher
                if (displayGen) {
                    StringBuffer sb = new StringBuffer();
                    // Nom de la courbe
                    String legend = con.getLegende();
                    if (legend.length() > 0) {
                        sb.append(legend);
                        sb.append(" : ");
                    }
                    // Ajout des donnees generiques
                    boolean sep = false;
                    for (int j = 0; j < generics.size(); ++j) {
                        GenericValue gv = generics.get(j);
                        if (gv.isDisplayed()) {
                            if (sep) {
                                sb.append(",  ");
                            }
                            sb.append(gv.getResume(dc.getDoc().getDocOptions()));
                            sep = true;
                        }
                    }
                    // Ajout au graphe
                    TextTitle tt = new TextTitle(sb.toString());
                    // The subtitle font is one point below the rounded Genesize option, e.g. 10.0
                    // gives 9.
                    int genesize = (int) Math.round(((Double) dc.getDoc().getDocOptions().getProperty("Courbe", "Genesize")).doubleValue()) - 1;
                    tt.setFont(new Font(CourbesStyle.DEFAULT_FONT, Font.PLAIN, genesize));
                    tt.setPosition(RectangleEdge.BOTTOM);
                    tt.setPaint(c);
                    chart.addSubtitle(tt);

                }
            }
        }
    }

    /**
     * Formatage d'un nombre sous la forme texte.
     *
     * @param value Valeur a formater.
     *
     * @return Chaine de caracteres correspondant a la valeur formatee.
     */
    public static String format(double value) {
        return format(value, 0.1, 1000);
    }

    /**
     * Formate un nombre sous la forme texte en affichant la forme scientifique a
     * partir des limites donnees.
     *
     * @param value Valeur a formater.
     * @param niem_lim Limite basse a partir de laquelle passer en affichage scientifique.
     * @param grand_lim Limite haute a partir de laquelle passer en affichage
     * scientifique.
     *
     * @return Chaine de caracteres correspondant a la valeur formatee.
     */
    public static String format(double value, double niem_lim, double grand_lim) {
        // Zero is returned early. Otherwise both range tests below fail, and 0 would be written in
        // scientific form.
        if (value == 0) {
            return "0";
        } // cas nulle
        DecimalFormat df = new DecimalFormat("0.#E0");
        df.setDecimalSeparatorAlwaysShown(false);
        // The English locale fixes '.' as the decimal separator. The searches for "." below depend
        // on it.
        df.setDecimalFormatSymbols(new DecimalFormatSymbols(new Locale("en")));
        df.setMaximumFractionDigits(1);
        df.setMaximumIntegerDigits(1);
        String result;
        // detection de la grandeur du nombre
        if ((niem_lim <= value && value < grand_lim) || (niem_lim <= -value && -value < grand_lim)) {
            // When |value| lies in [niem_lim, grand_lim), the plain form is used. Integral values
            // drop the ".0", e.g. 250.0 gives "250", and others keep Double.toString, e.g. 0.5.
            // The int cast assumes the value fits in an int.
            if (value % 1 == 0) {
                result = String.valueOf((int) value);
            } // cadre retour valeur entiere
            else {
                result = String.valueOf(value);
            }
        } else {
            // Outside that range, one integer digit and at most one fraction digit are kept, e.g.
            // 12345 gives "1.2E4".
            result = df.format(value);
        }
        // verifie que la partie decimale n'a pas plus de 7 chiffres successifs a 0
        int point = result.indexOf(".");
        // This trims float noise after the decimal point. "0.30000000000000004" has eight or more
        // zeros after its first zero, so it is cut to "0.3".
        int zeros = result.indexOf("0", point);
        if (point != -1 && zeros > point + 1) {
            int compt = 1;
            while (zeros + compt < result.length() && result.charAt(zeros + compt) == '0' && compt < 9) {
                compt++;
            }
            if (compt > 7) {
                result = result.substring(0, zeros);
            }
        }
        // verifie que la partie decimale n'a pas plus de 7 chiffres successifs a 9
        int neuf = result.indexOf("9", point);
        // When the nine count exceeds 7, the string is cut before its first nine, parsed, and
        // 10e-n is added, n being the number of places from the point to that nine.
        if (point != -1 && neuf > point) {
            int compt = 1;
            while (neuf + compt < result.length() && result.charAt(neuf + compt) == '9' && compt < 9) {
                compt++;
            }
            if (compt > 7) {
                result = String.valueOf(Double.parseDouble(result.substring(0, neuf)) + Double.parseDouble("10e-" + (neuf - point)));
            }
        }

        return result;
    }

    /**
     * Ajoute un segment horizontal de hauteur egale a la moyenne des datas de la
     * courbe au dessus du traceimpl.
     *
     * @param con Donnees de la courbe.
     * @param p Traceimpl, graphique du JFreeChart.
     * @param bx Unite d'abscisse.
     * @param by Unite de l'ordonnee.
     */
    protected void createMeansDisplay(CourbeData con, XYPlot p, CvtUnit bx, CvtUnit by) {
        Color c = ColorConvert.getColor((String) _courbeOptions.get(con.getID()).getProperty("Courbe", "Color"));
        Boolean highlight = (Boolean) _courbeOptions.get(con.getID()).getProperty("Courbe", "ShowMean");
        // Recherche des generiques contenant la moyenne
        GenericValueDouble y = null;
        List<GenericValue> gens = con.getGenerics();
        for (int i = 0; i < gens.size(); ++i) {
            if (gens.get(i).getKey().equals("Mean")) {
                y = (GenericValueDouble) gens.get(i);
                break;
            }
        }
        // The mean line needs both the ShowMean flag and a generic with key "Mean".
        if (!highlight || y == null) {
            return;
        }
        // Dessiner une droite au dessus du traceimpl horizontale
        Double x1 = con.getFisrtRange(bx);
        Double x2 = con.getLastRange(bx);
        // A curve whose first and last x are equal gets no line, because a zero-length segment
        // would show nothing.
        if (!x1.equals(x2)) {
            Double mean = y.toDouble();
            XYLineAnnotation tr = new XYLineAnnotation(x1, mean, x2, mean, new BasicStroke(1.5f), c);
            p.addAnnotation(tr);
        }
    }

    /**
     * Methode de configuration des axes au dessus d'un graphique JFreeChart.
     * Les tailles des polices sont admises dans coordSize, assigne depuis les
     * options du traceimpl.
     * 
     * @param xaxis Axe des abscisses
     * @param yaxis Axe des ordonnees
     */
    protected void configureAxisDrawing(Axis xaxis, Axis yaxis) {
        // Tick labels and marks follow displayGrid. Axis names are cleared when displayAxlesNames
        // is false. Tick and name fonts both use coordSize.
        String strcoul = (String) _options.getProperty("Axes", "Color");
        (xaxis).setAxisLinePaint(ColorConvert.getColor(strcoul));
        (yaxis).setAxisLinePaint(ColorConvert.getColor(strcoul));
        // Affichage des labels et des axes
        (xaxis).setTickLabelsVisible(displayGrid);
        (xaxis).setTickMarksVisible(displayGrid);
        (yaxis).setTickLabelsVisible(displayGrid);
        (yaxis).setTickMarksVisible(displayGrid);
        // Affichage du nom des axes
        if (!displayAxlesNames) {
            yaxis.setLabel(null);
            xaxis.setLabel(null);
        }
        // Police des coordonnees
        Font fc = new Font(DEFAULT_FONT, Font.PLAIN, coordSize);
        xaxis.setTickLabelFont(fc);
        yaxis.setTickLabelFont(fc);
        // Police des noms
        Font fn = new Font(DEFAULT_FONT, Font.PLAIN, coordSize * 1);
        yaxis.setLabelFont(fn);
        xaxis.setLabelFont(fn);
    }


    /**
     * Recupere les informations communiques par le document sur l'apparence du JFreeChart.
     * @param curve Courbe
     */
    protected JFreeChartConfiguration getConfig(CourbeControleur curve){
        JFreeChartConfiguration config=new JFreeChartConfiguration();
        // Infos generales
        config.logX = _options.isProperty("Logarithmic", "X");
        config.logY = _options.isProperty("Logarithmic", "Y");
        config.showIC = _options.isProperty("Confidence", "Show");
        config.title = curve.isDisplayTitle() ? curve.getTitle() : null;
        config.transparencyForChart=transparencyForChart;
        config.transparencyForPlot=transparencyForPlot;
        config.pointsSize=pointsSize;
        config.coordSize=coordSize;
        config.withLegend=displayCourbesLegendes;
        config.displayGrid=displayGridOnGraph;
        // Affichage des chiffres significatifs
        DigitsFormater df = (DigitsFormater) curve.getDoc().getDocOptions().getProperty("Digits", "Format");
        // Each axis gets its own clone, so changing one format leaves the document's format and
        // the other axis unchanged.
        config.domainFormat = df.clone();
        config.rangeFormat = df.clone();
        // Unites d'abscisses
        config.unitX = CvtUnitUtils.getUnit(String.valueOf(_options.getProperty("Unit", "X")));
        config.unitY = CvtUnitUtils.getUnit(String.valueOf(_options.getProperty("Unit", "Y")));
        // Noms des axes
        config.abscisseName = _options.isProperty("Unit", "XUnitDisplay") && config.unitX != NoUnit.NO_UNIT ? config.unitX.getDesc() : null;
        config.ordonneeName = _options.isProperty("Unit", "YUnitDisplay") && config.unitY != NoUnit.NO_UNIT ? config.unitY.getDesc() : null;
        return config;
    }


    private String formatAnnotation(String prefix, double value){
        StringBuffer sb=new StringBuffer();
        sb.append(prefix);
        // Integers from 1 to 99 are written plainly. Other values use one fraction digit in
        // scientific form, e.g. 42 gives "max: 42" and 150 gives "max: 1.5E2".
        if(value>=1&&value<=99&&new Double(value).intValue()==value)sb.append(String.valueOf((int)value));
        else sb.append(ANNOTATION_FORMAT.format(value));
        return sb.toString();
    }

    /**
     * This format has no locale set, so its decimal separator follows the default locale, unlike
     * format().
     */
    private static DecimalFormat ANNOTATION_FORMAT=new DecimalFormat("0.#E0");

    /**
     * Donne des bornes d'affichage evitant des discontinuites par echelles totalement differentes.
     * @param plot Graphique.
     * @param X Liste des abcisses pour les traceimpl.
     */
    protected void configureAxisLimit(XYPlot plot, List<TreeSet<Double>> X){
        // Bornes par l'exterieur
        if(_options.getLongProperty(PROP_LIMIT, PROP_LIMIT_AUTO)==1){
            ((NumberAxis) plot.getRangeAxis()).setAutoRangeIncludesZero(false);
            return;
        }
        // bx and by hold the lower and upper bound of the range (Y) axis, which is set at the end.
        // The start values are chosen so that any real value wins the min/max below.
        double bx=Double.MAX_VALUE;
        double by=-Double.MAX_VALUE;
        // Bornes automatiques
        if(_options.getLongProperty(PROP_LIMIT, PROP_LIMIT_AUTO)==0){
            // With no data, the method returns before any bound is set, and the axis keeps its own
            // range.
            if(X==null)return;
            if(X.size()==0)return;
            TreeSet<Double> XX=new TreeSet<Double>();
            for(TreeSet<Double>  x: X)XX.addAll(x);
            if(XX.size()==0)return;
            // Between two and ten distinct values, the bounds are the overall minimum and maximum,
            // so no value is cut off.
            if(XX.size()==1){
                // A single distinct value is framed at 90% and 110% of itself, e.g. 50 gives 45 to
                // 55.
                bx=Math.min(XX.first()*0.9, XX.first()*1.1);
                by=Math.max(XX.first()*0.9, XX.first()*1.1);
            } else
            if(XX.size()<=10){
                ((NumberAxis) plot.getRangeAxis()).setAutoRangeIncludesZero(false);
                for(TreeSet<Double>  x: X){
                    if(x.size()>0){
                        bx=Math.min(bx, x.first());
                        by=Math.max(by, x.last());
                    }
                }
            } else{
                for(TreeSet<Double>  x: X){
                    int s=x.size();
                    // Sets with zero or one value take no part in the bounds. A set of two values
                    // uses both of them unchanged.
                    if(s<=1)continue;
                    if(s==2){
                        bx=Math.min(bx, x.first());
                        by=Math.max(by, x.last());
                        continue;
                    }
                    Iterator<Double> it = x.iterator();
                    // With s below 20, s/20 is 0, so no values are skipped and d1/d2 are the first
                    // and last values.
                    for(int i=1;i<=(s/20)&&it.hasNext();i++)it.next();
                    Double d1 = it.next();
                    Iterator<Double> ir = x.descendingIterator();
                    for(int i=1;i<=(s/20)&&ir.hasNext();i++)ir.next();
                    Double d2 = ir.next();
                    // Bounds for more than ten distinct values. In each set, s/20 values are
                    // skipped from each end, and a 15% margin of the remaining spread is added on
                    // both sides. With 100 values whose 6th smallest is 10 and 6th largest is 110,
                    // the spread is 100, so the lower bound is 10-15 = -5 and the upper bound is
                    // 110+15 = 125.
                    double intervale=d2-d1;
                    // When a set has no negative value, the lower bound is clamped at 0. In the
                    // example above it becomes 0 instead of -5.
                    bx=Math.min(bx, x.first()>=0?Math.max(0, d1-(intervale*15)/100):d1-(intervale*15)/100);
                    by=Math.max(by, d2+(intervale*15)/100);
                }
            }
            // Retrait des discontinuites pour un border limit
            int discontGesture=(int) _options.getLongProperty("Limit", "DisplayDiscontinuity");
            // DisplayDiscontinuity 1 adds no annotation. 2 keeps only the most extreme point above
            // and the most extreme point below. 0 keeps every annotation.
            if(discontGesture!=1){
                Set<XYPointerAnnotation> insTopScale=new HashSet<XYPointerAnnotation>(); 
                Set<XYPointerAnnotation> insBottomScale=new HashSet<XYPointerAnnotation>(); 
                for(TreeSet<Double> x: X){
                    // Pas de donnees, ou discontinuites dans les bornes choisies
                    if(x.size()==0)continue;
                    if((bx>x.first()||by<x.last())){
                        XYDataset data=plot.getDataset();
                        // Every series of the plot's primary dataset is scanned, not only the one
                        // belonging to set x.
                        for(int seri=0;seri<data.getSeriesCount();seri++){
                            boolean inRange=true;
                            int len=data.getItemCount(seri);
                            for(int i=0;i<len;i++){
                                double y=data.getY(seri, i).doubleValue();
                                if(y>by){
                                    if(inRange){
                                        inRange=false;
                                        // A pointer is created only when a run of points leaves
                                        // the range. inRange returns to true once a point is back
                                        // within the bounds, so each separate excursion gets its
                                        // own pointer.
                                        boolean right=i>len*9/10;
                                        // The pointer tip sits on the bound at the x of the
                                        // previous point, or of the same point when it is the
                                        // first one. In the last 10% of the series the arrow and
                                        // the text are flipped to the left so the label stays
                                        // inside the plot.
                                        XYPointerAnnotation node=new XYPointerAnnotation(formatAnnotation("max: ", y),data.getX(seri, i==0?i:i-1).doubleValue(),by, right ? 3 * Math.PI / 4 : Math.PI / 4);
                                        if(right)node.setTextAnchor(TextAnchor.BASELINE_RIGHT);
                                        else node.setTextAnchor(TextAnchor.BASELINE_LEFT);
                                        insTopScale.add(node);
                                    }
                                } else if(y<bx){
                                    if(inRange){
                                        inRange=false;
                                        boolean right=i>len*9/10;
                                        XYPointerAnnotation node=new XYPointerAnnotation(formatAnnotation("min: ", y),data.getX(seri, i==0?i:i-1).doubleValue(),bx, right ? -3 * Math.PI / 4 : -Math.PI / 4);
                                        if(right)node.setTextAnchor(TextAnchor.BASELINE_RIGHT);
                                        else node.setTextAnchor(TextAnchor.BASELINE_LEFT);
                                        insBottomScale.add(node);
                                    }
                                } else inRange=true;
                            }
                        }
                    }
                }
                // Determination des extremites
                if(discontGesture==2){
                    // Only one top and one bottom pointer are drawn, in red, with the tip on the
                    // bound and the label 10 px away.
                    XYPointerAnnotation node;
                    Iterator<XYPointerAnnotation> it;
                    if(insTopScale.size()>0){
                        it = insTopScale.iterator();
                        node=it.next();
                        while(it.hasNext()){
                            XYPointerAnnotation other=it.next();
                            // Keeps the highest value above the range. On equal values the one
                            // further right wins.
                            if(other.getY()>node.getY())node=other;
                            else if(other.getY()==node.getY()&&other.getX()>node.getX())node=other;
                        }
                        node.setTipRadius(0);
                        node.setBaseRadius(10);
                        node.setLabelOffset(6);
                        node.setPaint(Color.RED);
                        plot.addAnnotation(node);
                    }
                    if(insBottomScale.size()>0){
                        it = insBottomScale.iterator();
                        node=it.next();
                        while(it.hasNext()){
                            XYPointerAnnotation other=it.next();
                            // Keeps the lowest value below the range. On equal values the one
                            // further right wins.
                            if(other.getY()<node.getY())node=other;
                            else if(other.getY()==node.getY()&&other.getX()>node.getX())node=other;
                        }
                        node.setTipRadius(0);
                        node.setBaseRadius(10);
                        node.setLabelOffset(6);
                        node.setPaint(Color.RED);
                        plot.addAnnotation(node);
                    }
                } else if(discontGesture==0){
                    for(Iterator<XYPointerAnnotation> it = insTopScale.iterator(); it.hasNext();){
                        XYPointerAnnotation node=it.next();
                        node.setTipRadius(0);
                        node.setBaseRadius(10);
                        node.setLabelOffset(6);
                        node.setPaint(Color.RED);
                        plot.addAnnotation(node);
                    }
                    for(Iterator<XYPointerAnnotation> it = insBottomScale.iterator(); it.hasNext();){
                        XYPointerAnnotation node=it.next();
                        node.setTipRadius(0);
                        node.setBaseRadius(10);
                        node.setLabelOffset(6);
                        node.setPaint(Color.RED);
                        plot.addAnnotation(node);
                    }
                }
            }
        } else{
            // User bounds mode. bx and by are used for the X axis first, then reloaded with BeginY
            // and EndY for the Y axis below.
            bx=(Double) _options.getProperty("Limit", "BeginX");
            by=(Double) _options.getProperty("Limit", "EndX");
            NumberAxis xa=(NumberAxis) plot.getDomainAxis();
            // A logarithmic axis cannot show values at or below zero, so a non-positive lower
            // bound is replaced by MINLOG.
            if((boolean) _options.getProperty("Logarithmic", "X")&&bx <= 0)bx= MINLOG;
            xa.setLowerBound(bx);
            xa.setUpperBound(by);
            by=(Double) _options.getProperty("Limit", "EndY");
            bx=(Double) _options.getProperty("Limit", "BeginY");
        }
        NumberAxis ya=(NumberAxis) plot.getRangeAxis();
        // Same rule on the Y axis for both the automatic and the user bounds.
        if((boolean) _options.getProperty("Logarithmic", "Y")&&bx <= 0) bx= MINLOG;
        ya.setLowerBound(bx);
        ya.setUpperBound(by);
    }




}
