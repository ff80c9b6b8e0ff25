/*
 * Draws one numeric result from each of several case analyses as a single curve. Each point's X is
 * the case's exported parameter value, or a fallback when that parameter is missing. getPoints
 * runs one ScriptItemResult over every case, sharing the index, filter, matching text and result
 * path, and the XY, category and range methods build on it. Settings come from the edit dialog or
 * from courbe-data-param XML elements. Case paths read from XML are kept as text until initialize
 * resolves them in the document's result bank. The first case in the list is the reference for
 * verify, the saved result path and the named intervals.
 */
package Cvt.Courbe;

import Computation.Case.CAResult;
import Computation.Case.CaseAnalysis;
import Computation.Case.Point.CAPoint;

import Cvt.Document;
import Cvt.Import.XMLHelperReader;
import Cvt.Script.ScriptItemResult;
import Cvt.Util.IndentWriter;
import Cvt.Util.XMLEscape;
import Cvt.Util.Math.CvtUnit;
import Cvt.Util.Math.NamedInterval;
import Cvt.Util.Math.NoUnit;
import Cvt.Util.Math.WithNamedIntervals;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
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
 * Named intervals come from the first case's result, and only when that result itself implements
 * WithNamedIntervals.
 */
public class CourbeMultiCA extends CourbeWithCase
  implements WithNamedIntervals
{
  /**
   * getTypeKey returns this same literal.
   */
  public static final String TYPE_KEY = "case-analysis-multi";
  /**
   * Order matters: element 0 is the reference case, and XML writes and reads the cases in this
   * order.
   */
  private List<CaseAnalysis> _cas;
  private String _idxForY;
  private String _idxFilter;
  /**
   * Matching text handed to the script; it is the only parameter XML-escaped on write.
   */
  private String _matching;
  /**
   * Name of the case parameter whose value becomes the X coordinate.
   */
  private String _parameterExportName;

  public CourbeMultiCA()
  {
    _cas = new ArrayList();
  }

  @Override
public CourbeData clone()
  {
    CourbeMultiCA c = new CourbeMultiCA();
    // copy goes through CourbeWithCase.copy, which clones the result path. The case list is a new
    // list that holds the same CaseAnalysis objects.
    c.copy(this);
    return c;
  }

  @Override
  public void setDoc(Document doc)
  {
    super.setDoc(doc);
  }

  protected void copy(CourbeMultiCA asrc)
  {
    super.copy(asrc);
    _cas = new ArrayList(asrc._cas);
    _idxForY = asrc._idxForY;
    _idxFilter = asrc._idxFilter;
    _matching = asrc._matching;
    _parameterExportName = asrc._parameterExportName;
  }

  @Override
  public String getTypeKey()
  {
    return "case-analysis-multi";
  }

  @Override
public String getTypeName()
  {
    return "DLG_COURBE_COURBEDATA_NAME_CA_MULTI";
  }

  /**
   * Returns null when the case is null, is not in the document's result bank, or no result path is
   * set. It also returns null when the lookup throws, because the exception is swallowed.
   */
  private CAResult getCAResult(CaseAnalysis ca)
  {
    if (ca == null) {
      return null;
    }
    if (!_doc.getResultBank().isInBank(ca)) {
      return null;
    }
    if (_resultPath == null) {
      return null;
    }
    try
    {
      return ca.getCAResult(_resultPath);
    }
    catch (Exception e)
    {
    }
    return null;
  }

  private CaseAnalysis getFirstCA()
  {
    if (_cas.size() == 0) {
      return null;
    }
    return _cas.get(0);
  }

  @Override
public boolean edit(JDialog Parent)
  {
    // Settings change only when the modal dialog returns true; on cancel the curve keeps its
    // state.
    BoxEditCourbeMultiCA dlg = new BoxEditCourbeMultiCA(Parent, getDoc());

    initEditionBox(dlg);

    if (dlg.DoModal()) {
      readEditionBox(dlg);
      return true;
    }
    return false;
  }

  @Override
public void initEditionBox(BoxEditCourbe box)
  {
    super.initEditionBox(box);
    BoxEditCourbeMultiCA dlg = (BoxEditCourbeMultiCA)box;

    dlg.setMultiCaseAllowed(true);

    dlg.setCases(_cas);
    dlg.setResultPath(_resultPath);
    dlg.setIdxForFilter(_idxFilter);
    dlg.setIdxToDisplay(_idxForY);
    dlg.setMatchingTxt(_matching);
    dlg.setParameterName(_parameterExportName);
  }

  @Override
public void readEditionBox(BoxEditCourbe box)
  {
    super.readEditionBox(box);

    BoxEditCourbeMultiCA dlg = (BoxEditCourbeMultiCA)box;

    // Every setting is replaced from the dialog. The generic values are then recomputed in
    // standard units so they match the new cases.
    _cas = dlg.getSelectedCAs();
    _resultPath = dlg.getResultPath();
    _idxFilter = dlg.getIdxForFilter();
    _idxForY = dlg.getIdxToDisplay();
    _matching = dlg.getMatchingTxt();
    _parameterExportName = dlg.getParameterName();

    computeGenerics(NoUnit.NO_UNIT);
  }

  @Override
public boolean verify()
  {
    // Only the first case is checked, so a curve whose later cases lack the result still verifies.
    return getCAResult(getFirstCA()) != null;
  }

  /**
   * Raw values from XML, kept until initialize turns them into CaseAnalysis objects and a result
   * path.
   */
  List<String> _tmpXmlCaPath = new ArrayList();
  String _tmpXmlResultPath = null;

  @Override
public void processXMLParam(Map attr, XMLHelperReader reader)
    throws SAXParseException
  {
    super.processXMLParam(attr, reader);

    String nom = reader.getAttribut(attr, "name");

    // Each capath entry is appended, so repeated capath params build the case list in file order.
    // Names this class does not recognise are left to the superclass call above.
    if (nom.equals("capath"))
      _tmpXmlCaPath.add(reader.getAttribut(attr, "value"));
    else if (nom.equals("resultpath"))
      _tmpXmlResultPath = reader.getAttribut(attr, "value");
    else if (nom.equals("filter"))
      _idxFilter = reader.getAttribut(attr, "value");
    else if (nom.equals("y"))
      _idxForY = reader.getAttribut(attr, "value");
    else if (nom.equals("matching"))
      _matching = reader.getAttribut(attr, "value");
    else if (nom.equals("parameterexportname"))
      _parameterExportName = reader.getAttribut(attr, "value");
  }

  @Override
protected void writeParamsXML(IndentWriter writer)
    throws IOException
  {
    super.writeParamsXML(writer);

    // One capath element is written per case, in list order, so reading the file back restores the
    // same order.
    for (int i = 0; i < _cas.size(); i++)
    {
      writer.write("<courbe-data-param name=\"capath\" value=\"");
      writer.write(_doc.getResultBank().toXMLPath(_cas.get(i)));
      writer.write("\"/>\n");
    }

    // The result path is encoded relative to the first case. A single space is written when that
    // case is missing or not in the bank.
    CaseAnalysis ca = getFirstCA();
    writer.write("<courbe-data-param name=\"resultpath\" value=\"");
    if ((ca != null) && (_doc.getResultBank().isInBank(ca)))
      writer.write(String.valueOf(ca.toXMLResultPath(_resultPath)));
    else {
      writer.write(" ");
    }
    writer.write("\"/>\n");

    writer.write("<courbe-data-param name=\"filter\" value=\"");
    // String.valueOf writes an unset field as the text "null".
    writer.write(String.valueOf(_idxFilter));
    writer.write("\"/>\n");

    writer.write("<courbe-data-param name=\"y\" value=\"");
    writer.write(String.valueOf(_idxForY));
    writer.write("\"/>\n");

    writer.write("<courbe-data-param name=\"matching\" value=\"");
    writer.write(XMLEscape.toXML(String.valueOf(_matching)));
    writer.write("\"/>\n");

    writer.write("<courbe-data-param name=\"parameterexportname\" value=\"");
    writer.write(String.valueOf(_parameterExportName));
    writer.write("\"/>\n");
  }

  @Override
public File getMemorizedOutput()
  {
    return null;
  }

  @Override
public void initialize()
  {
    // Returns early when cases and a result path already exist, for example after an edit, or when
    // no case paths were read from XML.
    if (((_cas.size() > 0) && (_resultPath != null)) || 
      (_tmpXmlCaPath == null) || (_tmpXmlCaPath.size() == 0)) {
      return;
    }
    for (int i = 0; i < _tmpXmlCaPath.size(); i++)
    {
      String xmlResult = _tmpXmlCaPath.get(i);
      // Paths that do not resolve are skipped, so the list can end up shorter than the number of
      // capath entries.
      CaseAnalysis ca = _doc.getResultBank().fromXMLPath(xmlResult);
      if (ca != null) {
        _cas.add(ca);
      }
    }

    if (_cas.size() > 0)
    {
      // The saved result path is decoded against the first resolved case. It is cloned only when
      // decoding succeeds; otherwise _resultPath stays as it was.
      Object[] path = getFirstCA().fromXMLResultPath(_tmpXmlResultPath, _doc.getLogicalManager());
      if (path != null)
        _resultPath = cloneResultPath(path);
    }
  }

  private List<AbstractCourbeData.Item> getPoints(CvtUnit unitY)
  {
    // The TreeSet sorts the points by AbstractCourbeData.Item's ordering and keeps only one of any
    // items that compare equal.
    TreeSet items = new TreeSet();

    // One script object serves all cases; only the case changes on each iteration.
    ScriptItemResult script = new ScriptItemResult(getDoc());
    script.setIdx(_idxForY);
    script.setIdxFilter(_idxFilter);
    script.setMatching(_matching);
    script.setResultPath(_resultPath);

    for (int i = 0; i < _cas.size(); i++)
    {
      CaseAnalysis ca = _cas.get(i);
      script.setCa(ca);
      String res = script.getResult();
      try
      {
        // Any failure, such as a result string "n/a" that cannot be parsed, drops that case
        // without a point. Y is converted from standard units into unitY.
        Double resD = new Double(res);
        Object x = ca.getParameterValue(_parameterExportName);
        if (x == null)
          x = ca.getName();
        items.add(new AbstractCourbeData.Item(x, unitY.fromStandardValue(resD)));
      }
      catch (Exception nfe) {
      }
    }
    return new ArrayList(items);
  }

  @Override
  public XYSeries getXYSeries(CvtUnit unitX, CvtUnit unitY, boolean mustescaplelog, boolean mustescaplelog2, TreeSet<Double> tzeroSet)
  {
    XYSeries serie = new XYSeries(getLegende());

    // Generic values are recomputed from the same points, in unitY, before the series is built.
    computeGenerics(unitY);
    List items = getPoints(unitY);
    for (int i = 0; i < items.size(); i++)
    {
      AbstractCourbeData.Item item = (AbstractCourbeData.Item)items.get(i);
      // getXValue receives the 1-based position of the item in sorted order.
      double x = item.getXValue(i + 1).doubleValue();
      double y = item.getY().doubleValue();

      // Each coordinate goes through getAcceptableValue with its own axis's log flag.
      x = getAcceptableValue(x, mustescaplelog);
      y = getAcceptableValue(y, mustescaplelog2);
      serie.add(x, y);
    }
    serie.setDescription(getLegende());
    return serie;
  }

  @Override
  public XYIntervalSeries getIntervalSeries(CvtUnit unitX, CvtUnit unitY, boolean mustescaplelog, boolean mustescaplelog2, TreeSet<Double> tzeroSet)
  {
    // The series key's toString gives the current legend.
    XYIntervalSeries serie = new XYIntervalSeries(new Comparable()
    {
      public int compareTo(Object o)
      {
        return o.hashCode();
      }

      @Override
	public String toString()
      {
        return CourbeMultiCA.this.getLegende();
      }
    });

    computeGenerics(unitY);
    ScriptItemResult script = new ScriptItemResult(getDoc());
    script.setIdx(_idxForY);
    script.setIdxFilter(_idxFilter);
    script.setMatching(_matching);
    script.setResultPath(_resultPath);
    // The interval layout is read from the first case's first point. Without such a point an empty
    // series is returned.
    CAResult caResult = getCAResult(getFirstCA());
    if ((caResult == null) || (caResult.size() == 0)) {
      return serie;
    }
    CAPoint point = (CAPoint)caResult.get(0);
    // Whether bounds exist is decided once, for _idxForY. The inf and sup script names found here
    // are later used as script indices for every case.
    boolean hasIntervals = point.hasIncertitude(ScriptItemResult.getIndex(point, _idxForY));
    int idxInf = point.getBorneInfIdx();
    int idxSup = point.getBorneSupIdx();
    String borneInf = point.getScriptName(idxInf);
    String borneSup = point.getScriptName(idxSup);

    // Unlike getPoints, cases are added in list order without sorting.
    for (int i = 0; i < _cas.size(); i++)
    {
      CaseAnalysis ca = _cas.get(i);
      script.setCa(ca);
      try
      {
        // The index is reset on each pass because the interval branch leaves it set to borneSup.
        script.setIdx(_idxForY);
        String res = script.getResult();
        Double resD = unitY.fromStandardValue(new Double(res));

        // Each Y value, in unitY, is collected into tzeroSet when one is given.
        if (tzeroSet != null) {
          tzeroSet.add(resD);
        }
        Double px = ca.getParameterValue(_parameterExportName);
        if (px == null) {
          // The fallback X here is the 0-based list position, whereas getPoints falls back to the
          // case name.
          px = new Double(i);
        }
        // The X interval collapses to px. With bounds, Y spans inf to sup; without them, all three
        // Y values equal resD, giving a zero-width interval.
        if (hasIntervals)
        {
          script.setIdx(borneInf);
          double rborneInf = unitY.fromStandardValue(Double.parseDouble(script.getResult()));
          script.setIdx(borneSup);
          double rborneSup = unitY.fromStandardValue(Double.parseDouble(script.getResult()));

          serie.add(getAcceptableValue(px, mustescaplelog), getAcceptableValue(px, mustescaplelog), 
            getAcceptableValue(px, mustescaplelog), 
            getAcceptableValue(resD, mustescaplelog2), 
            getAcceptableValue(rborneInf, mustescaplelog2), 
            getAcceptableValue(rborneSup, mustescaplelog2));
        }
        else {
          serie.add(getAcceptableValue(px, mustescaplelog), getAcceptableValue(px, mustescaplelog), 
            getAcceptableValue(px, mustescaplelog), 
            getAcceptableValue(resD, mustescaplelog2), 
            getAcceptableValue(resD, mustescaplelog2), 
            getAcceptableValue(resD, mustescaplelog2));
        }

      }
      catch (Exception nfe)
      {
      }
    }
    serie.setDescription(getLegende());
    return serie;
  }

  @Override
  public void fillCathegoryDataSet(DefaultCategoryDataset dataset, CvtUnit unitY, boolean mustescaplelog, boolean cumul, TreeSet<Double> tzeroSet)
  {
    computeGenerics(unitY);

    // In cumulative mode each category gets the running total, so Y values 2, 3, 5 plot as 2, 5,
    // 10.
    double sum = 0.0D;
    List items = getPoints(unitY);
    for (int i = 0; i < items.size(); i++)
    {
      AbstractCourbeData.Item item = (AbstractCourbeData.Item)items.get(i);
      Double dsum = item.getY();
      sum += dsum.doubleValue();
      if (tzeroSet != null) {
        tzeroSet.add(cumul ? sum : dsum.doubleValue());
      }
      // The category column is the X object's text, either the parameter value or the case name.
      String realX = item.getX().toString();

      dataset.addValue(getAcceptableValue(cumul ? sum : dsum.doubleValue(), mustescaplelog), getLegende(), realX);
    }
  }

  @Override
public void createBars(XYPlot xyplot, Color color)
  {
  }

  @Override
public Double getFisrtRange(CvtUnit unitX) {
    // X values are taken from standard-unit points and converted with unitX. The first item in
    // sorted order gives the lower bound, and 0 is returned when there are no points.
    List items = getPoints(NoUnit.NO_UNIT);
    if (items.size() > 0)
    {
      AbstractCourbeData.Item item = (AbstractCourbeData.Item)items.get(0);
      return unitX.fromStandardValue(item.getXValue(0.0D));
    }
    return new Double(0.0D);
  }

  @Override
public Double getLastRange(CvtUnit unitX) {
    List items = getPoints(NoUnit.NO_UNIT);
    if (items.size() > 0)
    {
      // The last item in sorted order gives the upper bound.
      AbstractCourbeData.Item item = (AbstractCourbeData.Item)items.get(items.size() - 1);
      return unitX.fromStandardValue(item.getXValue(0.0D));
    }
    return new Double(0.0D);
  }

  public void computeGenerics(CvtUnit unitY)
  {
    // Evaluates the script over every case again to rebuild the generic values.
    computeGenerics(getPoints(unitY));
  }

  public void setResultPath(Object[] resultPath)
  {
    _resultPath = resultPath;
  }

  public Object[] getResultPath()
  {
    return _resultPath;
  }

  @Override
public CvtUnit getDomainUnit()
  {
    return null;
  }

  @Override
public CvtUnit getRangeUnit()
  {
    return null;
  }

  @Override
public boolean isWithStdDev()
  {
    return false;
  }

  public NamedInterval getInterval(int pos)
  {
    // Returns null when the first case has no result or its result has no named intervals.
    CAResult caresult = getCAResult(getFirstCA());
    if (caresult == null) {
      return null;
    }
    if (caresult instanceof WithNamedIntervals) {
      return ((WithNamedIntervals)caresult).getInterval(pos);
    }
    return null;
  }

  public int getIntervalSize()
  {
    // Returns 0 in the same cases where getInterval returns null.
    CAResult caresult = getCAResult(getFirstCA());
    if (caresult == null) {
      return 0;
    }
    if (caresult instanceof WithNamedIntervals) {
      return ((WithNamedIntervals)caresult).getIntervalSize();
    }
    return 0;
  }
}
