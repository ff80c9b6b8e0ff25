package Cvt.Courbe;

import Cvt.Document;
import Cvt.Import.XMLHelperReader;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Util.IndentWriter;
import Cvt.Util.Math.CvtUnit;
import Cvt.Util.StoppableAction;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import javax.swing.JDialog;

import org.jfree.chart.plot.XYPlot;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.xy.XYIntervalSeries;
import org.jfree.data.xy.XYSeries;
import org.xml.sax.SAXParseException;

/**
 * Contract shared by every curve type. It covers identity, legend, XML persistence, refresh, and
 * the series and datasets fed to JFreeChart.
 */
public interface CourbeData
{
    static final public String BASE_NAME = "Curve";

    public String getNewName(long checkID);

    /**
     * getID and setID carry a numeric identifier that getNewName also takes as checkID.
     */
    public long getID();

    public void setID(long newID);

    static final public String GENERIC_MIN = "Min";
    
    static final public String GENERIC_MAX = "Max";
    
    static final public String GENERIC_MEAN = "Mean";

    /**
     * Identification technique du type de courbe (permet de faire le lien entre
     * la clef de langue _typeName ET l'objet implant√© qui assure la
     * logique)
     */
    public String getTypeKey();

    /**
     * Nom public du type de courbe: Doit etre traduit dans la langue par defaut
     */
    public String getTypeName();

    /**
     * Description/nom/resome de la courbe
     */
    public String getResume();

    /**
     * legende a utilisee pour les legends des courbes
     */
    public String getLegende();

    /**
     * Update la legend
     */
    public void setLegend(String newLegend);

    /**
     * Gives the curve the document it belongs to.
     */
    public void setDoc(Document doc);

    public void compilFormat(FormatLogsCompiler compil);

    /**
     * Clone an object CourbeData
     */
    public CourbeData clone();

    /**
     * Edition de la courbe.
     * 
     * @return true la courbe etait edite et modifiee; false sinon
     */
    public boolean edit(JDialog dialog);

    /**
     * Verification que la courbe est toujours conforme ou valide
     */
    public boolean verify();

    /**
     * Lance l'affichage d'erreur si besoin.
     * Lance le refresh au sens large i.e. tout spik executable avec juste une ligne 
     * @throws InterruptedException 
     * @throws IOException 
     */
    public StoppableAction refresh(StringBuffer errorBuffer) throws IOException, InterruptedException;

    /**
     * Merge avec le nouveau parsing reulstant au CourbeDelegate.spik
     */
    public void parseResult(StringBuffer errorBuffer) throws IOException;

    /**
     * Export des parametres et des points dans un xml au format:
     *  
     * <courbe-data-type1 >
     *      <courbe-pt x="1" y="2" />
     *      <courbe-pt x="2" y="3" />
     * </courbe-data-type1>
     *  
     * @param writer
     * @throws IOException
     */
    public void writeExternalXML(IndentWriter writer, Boolean savePostScript, File file) throws IOException;

    /**
     * Import les parametres et les points depuis un xml au format:
     *  
     * <courbe-data-type1 >
     *      <courbe-pt x="1" y="2" />
     *      <courbe-pt x="2" y="3" />
     * </courbe-data-type1>
     *  
     * @param eltRoot
     * @throws SAXParseException
     */
    public void readExternalXML(Map eltRoot, XMLHelperReader helper) throws SAXParseException;

    /**
     * Handles one courbe-data-param element, keyed by its name attribute. Implementations take
     * their own names and pass the rest up the class chain, as CourbeDataMemorized does for desc
     * and date.
     */
    public void processXMLParam(Map attributs, XMLHelperReader helper) throws SAXParseException;

    public File getMemorizedOutput();

    public void initialize();

    /**
     * @return une serie qd la donnee est de type abstraite
     * @see #getIntervalSeries de preference si c'est une donnee qui peut etre alatoire => affichage d'un stddev
     */
    public XYSeries getXYSeries(CvtUnit domainU, CvtUnit rangeU, boolean onLog, boolean rangeOnLog, TreeSet<Double> allValues);

    /**
     * @return une serie qd la donnee est de type abstraite ce qui est le type propose pour les calculs alatoires ie
     * supportant un stddev
     * @see #getXYSeries de preference si c'est une donnee certaine 
     */
    public XYIntervalSeries getIntervalSeries(CvtUnit domainU, CvtUnit rangeU, boolean onLog, boolean rangeOnLog, TreeSet<Double> allValues);

    /**
     * Rempli le olt iteratif avec les pt 
     * 
     * @param dataSet - donnee de haute niveau a laquelle on ajoute les points desire
     * @param domainU - unite du domaine (x) - si null, l'unite retournee par getDomain sera utilise
     * @param onLog - affiche-t-on le domaine en echelle log
     * @param rangeOnLog - affiche-t-on le range (Y) en echelle log
     */
    public void fillCathegoryDataSet(DefaultCategoryDataset dataSet, CvtUnit domainU, boolean onLog, boolean rangeOnLog, TreeSet<Double> allValues);

    /**
     * Creation des relations pour impliquer des barres du core jfreechart => les ajouts de donnees normans
     * ne sont pas a faire => la methode getXYSeries est donc inhibee en sortie
     * @param plot - olt dans lequel impliquter les barres
     * @param aCatch couleur des barres
     */
    public void createBars(XYPlot plot, Color aCatch);

    /**
     * @return l'unite utilise pou l'axe X lors de l'affichage de la courbe  
     */
    public CvtUnit getDomainUnit();

    /**
     * @return l'unite utilise pou l'axe Y lors de l'affichage de la courbe  
     */
    public CvtUnit getRangeUnit();

    /**
     * @return true si le jeu de donnee contient des stdDev (reimplementer par les impls de calcul aleatoire) false par defaut
     */
    public boolean isWithStdDev();

    /**
     * Retourne le plus petit (y compris &lt;0) range  
     * @param unit - unite utilise pour avoir une indiciation sur les min des points
     */
    public Double getFisrtRange(CvtUnit unit);
    /**
     * Retourne le plus gros range  
     * @param unit - unite utilise pour avoir une indiciation sur les max des points 
     */
    public Double getLastRange(CvtUnit unit);

    /**
     * @return liste d'ensemble des generiques (valeurs marquantes spikmath
     * dans la partie trace de la sortie)  
     */
    public List<GenericValue> getGenerics();
}
