/*
 * Keeps an ordered list of curve data series together with one shared curve style, and keeps the
 * two in step: adding or removing a series also adds it to or removes it from the style, and a
 * running counter hands out series IDs. Its settings and series are read from and written to XML,
 * and it can save itself as a reusable model file. Chosen series can be exported to CSV or to an
 * Excel-style XML sheet, which is then opened. Static lists register style and data prototypes
 * that are looked up by key, ignoring case. Verification walks the series and stops at the first
 * hard failure, and named-interval queries are passed on to the first series that offers them.
 */
package Cvt.Courbe;

import Computation.Case.Point.CAPointKeyVal;

import Cvt.Courbe.line.CourbesStyleLine;
import Cvt.Document;
import Cvt.Graphic.UtilDrawText;
import Cvt.Import.XMLHelperReader;
import Cvt.Logical.CompilFormater;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Logical.Logical;
import Cvt.Logical.LogicalUtil;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Util.ColorConvert;
import Cvt.Util.CopyTxtStreamThread;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtDesktop;
import Cvt.Util.Draw.TextPaintConfiguration;
import Cvt.Util.Excel.XMLExcelWriter;
import Cvt.Util.File.GrifDirectories;
import Cvt.Util.FileUtility;
import Cvt.Util.IndentWriter;
import Cvt.Util.IndentWriterForDoc;
import Cvt.Util.Math.NamedInterval;
import Cvt.Util.Math.NoUnit;
import Cvt.Util.Math.TimeUnit;
import Cvt.Util.Math.WithNamedIntervals;

import java.awt.Component;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.nio.charset.Charset;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.xy.XYIntervalDataItem;
import org.jfree.data.xy.XYIntervalSeries;
import org.xml.sax.SAXParseException;

/**
 * Adds curve-specific data and style handling to the shared logical behaviour, and exposes named
 * intervals taken from its own series.
 */
public class CourbeControleur
    extends LogicalUtil
    implements CompilFormater, WithNamedIntervals {
  //Constantes --------------------------------------------------------
  public static final String ID_XML = "cou";
  public static final int INTERVAL_BETWEEN_PARTS = 6;
  public static final String RIGHT = "RIGHT";
  public static final String LEFT = "LEFT";
  public static final String CENTER = "CENTER";
  //Variables
  protected List<CourbeData> _datas;
  /**
   * Style shared by all series; the exports read each series' colour from it by series ID, so
   * every series in _datas needs options registered here.
   */
  protected CourbesStyle _style;
  /**
   * Next ID that addData will assign; changeDataAndStyle and addDataKeepingID push it past every
   * ID they see, so new IDs do not collide with existing ones.
   */
  protected long _nextID = 0l;

  /**
   * Property keys that writeAttributsXML also uses as XML attribute names.
   */
  public static final String PROPERTY_SHOW_GENERIC = "dgene";
  public static final String PROPERTY_SHOW_TITLE = "dtitle";

  public static final String PROPERTY_TITLE = "Name";

  //Contructeurs ------------------------------------------------------
  public CourbeControleur() {
    //On initialise les proprietes.
    setProperty(PROPERTY_TITLE, "");
    // Both display flags start true; readExternalXML later overwrites them from the file.
    setProperty(PROPERTY_SHOW_GENERIC, new CvtBool(true));
    setProperty(PROPERTY_SHOW_TITLE, new CvtBool(true));

    _datas = new ArrayList<CourbeData> ();

    //On garantis le style de courbes...
    _style = new CourbesStyleLine();
  }

  //Methodes de Logical -----------------------------------------------
  public int getDataType() {
    return DataTypes.COURBES;
  }

  public Logical clone() {
    // Builds a fresh controller and then copies this one's state into it.
    CourbeControleur c = new CourbeControleur();
    c.copy(this);

    return c;
  }

  public void copy(CourbeControleur cc) {
    // Base state first, then the ID counter, so the copy hands out IDs from the same point as the
    // source.
    super.copy(cc);

    _nextID = cc._nextID;

    // A new list is filled with the clone of each series, so changing the copy's list leaves the
    // source list alone.
    _datas = new ArrayList<CourbeData> ();
    //On copie toutes les donnees
    for (Iterator i = cc._datas.iterator(); i.hasNext(); ) {
      _datas.add(((CourbeData) i.next()).clone());
    }

    //Puis on copie les styles de courbes
    _style = cc.getStyle().clone();
  }

  /**
   * On ne s'occupe pas des renommages des courbes...
   */
  public String getBaseName() {
    // Returns an empty base name, so these curves take no part in renaming.
    return "";
  }

  //Methodes de parcours des donnees ----------------------------------
  public CourbeData getDataByIndex(int index) {
    // Throws IndexOutOfBoundsException for an index outside 0..size-1.
    return _datas.get(index);
  }

  /**
   * Linear scan that returns the first series whose ID matches, or null when none does.
   */
  public CourbeData getDataByID(int id) {
    Iterator<CourbeData> it = _datas.iterator();
    while (it.hasNext()) {
      CourbeData data = it.next();
      if (data.getID() == id) {
        return data;
      }
    }
    return null;
  }

  public int dataSize() {
    return _datas.size();
  }

  public List<CourbeData> getDatas() {
    // Returns the live list; adding or removing through it skips the matching style update that
    // addData and removeData perform.
    return _datas;
  }

  public boolean isEmpty() {
    return _datas.size() == 0;
  }

  /**
   * Change le style et les donnees de cet objet, et recale le prochain
   * identifiant apres le plus grand identifiant des donnees.
   * @param style CourbesStyle
   * @param datas List
   */
  public void changeDataAndStyle(CourbesStyle style, List<CourbeData> datas) {
    // Replaces both at once; the counter is only ever raised here, never lowered below its current
    // value.
    _style = style;
    _datas = datas;

    for (CourbeData data : datas) {
      long dataID = data.getID();

      // Each series must already have options in the new style; this is checked only when
      // assertions are enabled.
      assert style.getCourbeOptions(dataID) != null;

      // Example: with _nextID 0 and series IDs 3, 7 and 5, the maximum becomes 7 and the increment
      // below makes the next ID 8.
      _nextID = Math.max(_nextID, dataID);
    }

    _nextID++;
  }

  public void addData(CourbeData data) {
    // Example: with _nextID 4, this series gets ID 4 and the next one will get 5.
    data.setID(_nextID);
    _datas.add(data);
    _nextID++;

    _style.addData(data);
  }

  public void addDataKeepingID(CourbeData data) {
    _datas.add(data);
    // Keeps the series' own ID. Example: with ID 10 and _nextID 4 the counter becomes 11; with ID
    // 2 it stays at 4.
    _nextID = Math.max(_nextID, data.getID() + 1);

    _style.addData(data);
  }

  public boolean removeData(CourbeData data) {
    // The style is told first, even when the series is not in the list; the return value reports
    // only whether the list held it.
    _style.removeData(data);
    return _datas.remove(data);
  }

  public CourbeData removeDataByIndex(int index) {
    // The series is fetched by index for the style before it leaves the list; an out-of-range
    // index throws before anything changes.
    _style.removeData(_datas.get(index));
    return _datas.remove(index);
  }

  /**
   * Remonte une donnee d'un cran dans la liste des donnees.
   */
  public void upData(int index) {
    // Example: index 2 moves to position 1 and the item there moves to 2; index 0 is already at
    // the top and nothing happens.
    if (index > 0) {
      _datas.add(index - 1, _datas.remove(index));
    }
  }

  /**
   * Descend une donnee d'un cran dans la liste des donnees.
   */
  public void downData(int index) {
    // The last item cannot move further down, so it is left in place.
    if (index < _datas.size() - 1) {
      _datas.add(index + 1, _datas.remove(index));
    }
  }

  //Getteurs et Setteurs ----------------------------------------------
  public boolean isDisplayGenericData() {
    // The cast holds because the constructor and both setters always store a CvtBool under these
    // keys.
    return ( (CvtBool) getProperty(PROPERTY_SHOW_GENERIC)).Bool();
  }

  public void setDisplayGenericData(boolean display) {
    setProperty(PROPERTY_SHOW_GENERIC, new CvtBool(display));
  }

  public boolean isDisplayTitle() {
    return ( (CvtBool) getProperty(PROPERTY_SHOW_TITLE)).Bool();
  }

  public void setDisplayTitle(boolean display) {
    setProperty(PROPERTY_SHOW_TITLE, new CvtBool(display));
  }

  /**
   * Retourne le style de courbes.
   */
  public CourbesStyle getStyle() {
    return _style;
  }

  public void setStyle(CourbesStyle style) {
    _style = style;
  }

  /**
   * Retourne le titre du jchart.
   */
  public String getTitle() {
    // Converts whatever is stored under the title key to text; the constructor stores an empty
    // string, so a new controller has an empty title.
    return getProperty(PROPERTY_TITLE).toString();
  }

  /**
   * Donne le nom du graphique.
   */
  public void setTitle(String title) {
    setProperty(PROPERTY_TITLE, title);
  }

  //Methodes diverses -------------------------------------------------
  /**
   * On affecte le document a toutes les donnees.
   */
  public void setDocOnly(Document doc) {
    // Sets the document on this object, then passes the same document to every series.
    super.setDocOnly(doc);
    for (int i = 0; i < _datas.size(); i++) {
      (_datas.get(i)).setDoc(doc);
    }
  }

  /**
   * On initalise les données de cette courbe.
   */
  public void initialize() {
    // Initializes each series in list order.
    for (int i = 0; i < _datas.size(); i++) {
      CourbeData d = _datas.get(i);
      d.initialize();
    }
  }

  public void writeExternalXML(IndentWriter wr) throws IOException {
    // Writes a util element holding this controller's attributes, then each series on its own
    // line, then the style, all one indent level deeper.
    wr.write("<util ");
    writeAttributsXML(wr);
    wr.write(">");
    wr.write("\n");
    wr.addIndent(1);

    for (int i = 0; i < _datas.size(); i++) {
      (_datas.get(i)).writeExternalXML(wr, false, null);
      wr.write("\n");
    }

    // The style comes after all series in the output.
    _style.writeExternalXML(wr);

    wr.addIndent(-1);
    wr.write("\n");
    wr.write("</util>");
  }

  protected void writeAttributsXML(IndentWriter wr) throws IOException {
    super.writeAttributXML(wr);

    // The t attribute carries ID_XML to mark this element as a curve controller.
    wr.write(" t=\"" + ID_XML + "\"");
    wr.write(" " + PROPERTY_SHOW_TITLE + "=\"");
    // The flag values written here are read back by readExternalXML, which treats only the exact
    // text "true" as true.
    wr.write(getProperty(PROPERTY_SHOW_TITLE).toString());
    wr.write("\" " + PROPERTY_SHOW_GENERIC + "=\"");
    wr.write(getProperty(PROPERTY_SHOW_GENERIC).toString());
    wr.write("\"");
  }

  public void readExternalXML(Map atts, XMLHelperReader helper) throws
      SAXParseException {
    super.readExternalXML(atts, helper);

    // Files older than DTD version 5 kept the title in a "title" attribute; when it is there, it
    // sets the title.
    if (helper.getBaseDtdVersion() < 5) {
      String titre = (String) atts.get("title");
      if (titre != null) {
        setTitle(titre);
      }
    }

    // Any attribute value other than "true" turns the flag off.
    setDisplayGenericData(helper.getAttribut(atts,
                                             PROPERTY_SHOW_GENERIC).equals(
        "true"));
    setDisplayTitle(helper.getAttribut(atts, PROPERTY_SHOW_TITLE).equals(
        "true"));
  }

  public void fireCourbeDataChanged() {
    if (_style != null) {
      // Does nothing while no style is set; otherwise the style refreshes itself against the
      // document and this controller.
      _style.forceRefresh(_doc, this);
    }
  }

  /**
   * Exporte les series désignées d'indice indices dans un fichier CSV.
   * @param indices int[]
   * @param source Component
   * @param lineEntry String
   * @param lineEnd String
   * @param columnSeparator String
   * @param exportJitterMarge boolean
   */
  protected void exportFromJFreeChart(int[] indices, Component source,
                                      String lineEntry, String lineEnd,
                                      String columnSeparator,
                                      boolean exportJitterMarge) {
    // A null file means the save dialog was cancelled, and nothing is written.
    File file = FileUtility.chooserSaveAsFile(source, "csv", null);
    if (file == null) {
      return;
    }
    StringBuffer csv = new StringBuffer();

    //On collecte toutes les donnees.........................................
    List<XYIntervalSeries> jchartSeries = new ArrayList<XYIntervalSeries> ();
    // The longest chosen series sets how many body rows are written.
    int maxSize = 0;
    for (int i = 0; i < indices.length; i++) {
      //Pour chaque courbe, on crée le jchartSerie
      XYIntervalSeries serie = (getDataByIndex(indices[i])).getIntervalSeries(
          TimeUnit.HOUR, TimeUnit.HOUR, false, false, null);
      // Each series is built with hour units on both axes, so every exported X and Y uses that
      // unit.
      maxSize = Math.max(maxSize, serie.getItemCount());
      jchartSeries.add(serie);
    }

    //Ecriture des entetes...................................................
    csv.append(lineEntry);
    for (Iterator<XYIntervalSeries> i = jchartSeries.iterator(); i.hasNext(); ) {
      csv.append( (i.next()).getDescription());
      csv.append(columnSeparator);csv.append(" ");
      csv.append(columnSeparator);
      if (exportJitterMarge) {
        csv.append(" ");
        csv.append(columnSeparator);csv.append(" ");
        csv.append(columnSeparator);
      }
      csv.append(" ");
      csv.append(columnSeparator);
    }
    csv.append(lineEnd);
    csv.append(lineEntry);
    for (int i = 0; i < jchartSeries.size(); i++) {
      csv.append("X");
      csv.append(columnSeparator);
      csv.append("Y");
      csv.append(columnSeparator);
      if (exportJitterMarge) {
        csv.append("Ymin");
        csv.append(columnSeparator);
        csv.append("Ymax");
        csv.append(columnSeparator);
      }
      csv.append(" ");
      csv.append(columnSeparator);
    }
    csv.append(lineEnd);

    //Ecriture du corps.....................................................
    for (int i = 0; i < maxSize; i++) {
      csv.append(lineEntry);

      for (int j = 0; j < jchartSeries.size(); j++) {
        XYIntervalSeries dataItems = (jchartSeries.get(j));
        if (dataItems.getItemCount() <= i) { //Serie terminée
          csv.append(" ");
          csv.append(columnSeparator);
          csv.append(" ");
          csv.append(columnSeparator);
          if (exportJitterMarge) {
            csv.append(" ");
            csv.append(columnSeparator);
            csv.append(" ");
            csv.append(columnSeparator);
          }
          csv.append(" ");
          csv.append(columnSeparator);
        }
        else { //Ecriture des elements dans la liste.
          XYIntervalDataItem item = (XYIntervalDataItem) dataItems.getDataItem(
              i);
          // The X value goes in as its text form, and Y and the bounds as plain numbers.
          csv.append(item.getX());
          csv.append(columnSeparator);
          csv.append(item.getYValue());
          csv.append(columnSeparator);

          if (exportJitterMarge) {
            csv.append(item.getYLowValue());
            csv.append(columnSeparator);
            csv.append(item.getYHighValue());
            csv.append(columnSeparator);
          }
          csv.append(" ");
          csv.append(columnSeparator);
        }
      }

      csv.append(lineEnd);
    }

    //Enregistrement du fichier.............................................
    FileWriter cWriter;
    try {
      // FileWriter without a charset uses the platform default encoding.
      cWriter = new FileWriter(file);
      try {
        cWriter.write(csv.toString());
        cWriter.flush();
      }
      finally {
        // Closed in finally, so the file handle is released even when the write fails.
        cWriter.close();
      }
      // Opens the file only after a successful write; any exception, including one from opening
      // it, shows the generic save error.
      CvtDesktop.open(file);
    }
    catch (Exception e) {
      JOptionPane.showMessageDialog(_doc.getAppl(),
                                    ResCvt.getString(
                                        "DLG_MSG_FILE_SAVE_ERROR"),
                                    ResCvt.getString("GLOBAL_ERROR"),
                                    JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * Exporte les courbes d'indice indices présent dans ce ControleurCourbe dans
   * un fichier Excel.
   * @param indices int[]
   * @param source Component
   */
  protected void exportLineToXLS(int[] indices, Component source,
                                 boolean exportJitterMarges) {
    // Same flow as the CSV export, but cells go through XMLExcelWriter and each series gets a
    // coloured, bold header style.
    File file = FileUtility.chooserSaveAsFile(source, "xls", null);
    if (file == null) {
      return;
    }

    try {
      FileWriter cWriter = new FileWriter(file);
      try {

      XMLExcelWriter writer = new XMLExcelWriter(cWriter);

      //Recherche des donnees et creations des styles de donnees..................
      List<XYIntervalSeries> jchartSeries = new ArrayList<XYIntervalSeries> ();
      int maxSize = 0;
      for (int i = 0; i < indices.length; i++) {
        //Pour chaque courbe, on crée le jchartSerie
        CourbeData cd = getDataByIndex(indices[i]);
        XYIntervalSeries serie = cd.getIntervalSeries(TimeUnit.HOUR,
            TimeUnit.HOUR, false, false, null);
        maxSize = Math.max(maxSize, serie.getItemCount());
        jchartSeries.add(serie);

        //création du style
        String styleName = "Style" + i;
        TextPaintConfiguration p = new TextPaintConfiguration();
        p.setXAlignment(UtilDrawText.CENTER_X_ALIGNMENT);
        // The colour comes from the series' own options in the shared style, group "Courbe", key
        // "Color".
        p.setColor(ColorConvert.getColor(_style.getCourbeOptions(cd.getID()).
                                          getProperty("Courbe", "Color").
                                          toString()));
        p.setFont("Arial", 14, true, false);

        writer.addStyle(styleName, p);
      }

      //Ecriture et exportation du fichier.........................................
      writer.startWorkbook();
      writer.startWorkSheet("GrifExport");
      writer.startRow();
      for (int i = 0; i < jchartSeries.size(); i++) {
        writer.addCell( (jchartSeries.get(i)).getDescription(), "Style" + i,
                       exportJitterMarges ? 3 : 1);
        writer.addCell("", null);
      }
      writer.endRow();

      //Ecriture des entetes...................................................
      writer.startRow();
      for (int i = 0; i < jchartSeries.size(); i++) {
        String styleName = "Style" + i;
        writer.addCell("X", styleName);
        writer.addCell("Y", styleName);
        if (exportJitterMarges) {
          writer.addCell("Ymin", styleName);
          writer.addCell("Ymax", styleName);
        }
        writer.addCell("", null);
      }
      writer.endRow();

      //Ecriture du corps.....................................................
      for (int i = 0; i < maxSize; i++) {
        writer.startRow();

        for (int j = 0; j < jchartSeries.size(); j++) {
          XYIntervalSeries dataItems = (jchartSeries.get(j));
          if (dataItems.getItemCount() <= i) { //Serie terminée
            writer.addCell("", null);
            writer.addCell("", null);
            if (exportJitterMarges) {
              writer.addCell("", null);
              writer.addCell("", null);
            }
            writer.addCell("", null);
          }
          else { //Ecriture des elements dans la liste.
            XYIntervalDataItem item = (XYIntervalDataItem) dataItems.getDataItem(
                i);
            writer.addCell(item.getX(), null);
            // Y and its bounds are boxed as Double so the writer receives numbers rather than
            // text.
            writer.addCell(new Double(item.getYValue()), null);
            if (exportJitterMarges) {
              writer.addCell(new Double(item.getYLowValue()), null);
              writer.addCell(new Double(item.getYHighValue()), null);
            }
            writer.addCell("", null);
          }
        }

        writer.endRow();
      }

      writer.endWorkSheet();
      writer.endWorkbook();

      cWriter.flush();
      }
      finally {
        cWriter.close();
      }
      CvtDesktop.open(file);
    }
    catch (Exception e) {
      JOptionPane.showMessageDialog(_doc.getAppl(),
                                    ResCvt.getString(
                                        "DLG_MSG_FILE_SAVE_ERROR"),
                                    ResCvt.getString("GLOBAL_ERROR"),
                                    JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * Bar export: every chosen series fills one shared category dataset, whose row keys are the
   * series and whose column keys are the categories.
   */
  protected void exportBarToXLS(int[] indices, Component source) {
    File file = FileUtility.chooserSaveAsFile(source, "xls", null);
    if (file == null) {
      return;
    }

    try {
      FileWriter cWriter = new FileWriter(file);
      try {

      XMLExcelWriter writer = new XMLExcelWriter(cWriter);

      //Recherche des donnees et creations des styles de donnees..................
      DefaultCategoryDataset cData = new DefaultCategoryDataset();
      for (int i = 0; i < indices.length; i++) {
        CourbeData cd = getDataByIndex(indices[i]);
        // Filled with no unit, unlike the hour-based line exports.
        cd.fillCathegoryDataSet(cData, NoUnit.NO_UNIT, false, false, null);

        //création du style
        String styleName = "Style" + i;
        TextPaintConfiguration p = new TextPaintConfiguration();
        p.setXAlignment(UtilDrawText.CENTER_X_ALIGNMENT);
        p.setColor(ColorConvert.getColor(_style.getCourbeOptions(cd.getID()).
                                          getProperty("Courbe", "Color").
                                          toString()));
        p.setFont("Arial", 14, true, false);

        writer.addStyle(styleName, p);
      }

      // Builds one list of points per dataset row, in row-key order.
      List<Comparable> series = cData.getRowKeys();
      List<Comparable> cathegories = cData.getColumnKeys();
      List<List<CAPointKeyVal>> items = new ArrayList<List<CAPointKeyVal>> ();
      int maxSize = 0;
      for (Iterator<Comparable> ite = series.iterator(); ite.hasNext(); ) {
        Comparable serie = ite.next();
        List<CAPointKeyVal> row = new ArrayList<CAPointKeyVal> ();
        for (Iterator<Comparable> ite2 = cathegories.iterator();
             ite2.hasNext(); ) {
          Comparable ctg = ite2.next();
          Number num = cData.getValue(serie, ctg);
          // Categories without a value are skipped, so row lengths can differ. Example: with
          // categories A, B and C and values only for A and C, the row holds 2 points and C sits
          // in the second body row.
          if (num == null) {
            continue;
          }
          row.add(new CAPointKeyVal(ctg, num.doubleValue()));
        }
        // The longest row sets how many body rows are written.
        maxSize = Math.max(maxSize, row.size());
        items.add(row);
      }

      //Ecriture et exportation du fichier.........................................
      writer.startWorkbook();
      writer.startWorkSheet("GrifExport");
      writer.startRow();
      for (int i = 0; i < items.size(); i++) {
        // Each row's title uses the row key text and a style picked by the row's position.
        writer.addCell(cData.getRowKey(i).toString(), "Style" + i, 1);
        writer.addCell("", null);
      }
      writer.endRow();

      //Ecriture des entetes...................................................
      writer.startRow();
      for (int i = 0; i < items.size(); i++) {
        String styleName = "Style" + i;
        writer.addCell("X", styleName);
        writer.addCell("Y", styleName);
        writer.addCell("", null);
      }
      writer.endRow();

      //Ecriture du corps.....................................................
      for (int i = 0; i < maxSize; i++) {
        writer.startRow();

        for (int j = 0; j < items.size(); j++) {
          List<CAPointKeyVal> row = items.get(j);
          // Each series uses 3 cells (category, value, spacer); finished series are padded with 3
          // blanks.
          if (row.size() > i) { //Serie non terminée
            CAPointKeyVal point = row.get(i);
            String styleName = "Style" + j;
            writer.addCell(point.getKey().toString(), styleName);
            writer.addCell(new Double(point.getValue()), styleName);
            writer.addCell("", null);
          }
          else { //Serie terminée
            writer.addCell("", null);
            writer.addCell("", null);
            writer.addCell("", null);
          }
        }
        writer.endRow();
      }

      writer.endWorkSheet();
      writer.endWorkbook();

      cWriter.flush();
      }
      finally {
        cWriter.close();
      }
      CvtDesktop.open(file);
    }
    catch (Exception e) {
      JOptionPane.showMessageDialog(_doc.getAppl(),
                                    ResCvt.getString(
                                        "DLG_MSG_FILE_SAVE_ERROR"),
                                    ResCvt.getString("GLOBAL_ERROR"),
                                    JOptionPane.ERROR_MESSAGE);
    }

  }

  /**
   * Opens the chosen series' memorized output file in the external editor set in the application
   * options under "Editor"/"Path".
   */
  public void showMemorizedFile(int dataIndex, Component parent) {

    File f = this.getMemorizedFile(dataIndex);

    if (null == f) {
      // Nothing happens when there is no memorized file.
      return;
    }

    String editorName = _doc.getAppl().getApplOptions().getProperty("Editor",
        "Path").toString();
    try {

      // verifyFile runs only when the editor setting contains a path separator; a bare program
      // name skips that check.
      if (editorName.contains(File.separator)) {
        FileUtility.verifyFile(editorName,
                               ResCvt.getString(
                                   "DLG_MSG_EXECUTABLE_NOT_FOUND"));
      }

      // The editor gets the file's absolute path as its only argument; an IOException shows an
      // error dialog, and an InterruptedException is ignored.
      CopyTxtStreamThread.launchProcess(new String[] {
                                        editorName,
                                        f.getAbsolutePath()},
                                        new ByteArrayOutputStream(256));
    }
    catch (IOException e) {
      StringBuffer mess = new StringBuffer(128);
      mess.append(ResCvt.getString("DLG_MSG_FILE_SAVE_ERROR"));
      mess.append("\nMess : ");
      mess.append(e.getMessage());
      JOptionPane.showMessageDialog(parent, mess.toString(),
                                    ResCvt.getString("GLOBAL_ERROR"),
                                    JOptionPane.ERROR_MESSAGE);
    }
    catch (InterruptedException e) {}
  }

  public File getMemorizedFile(int dataIndex) {
    // Returns the series' memorized output, or null when there is no series.
    CourbeData data = this.getDataByIndex(dataIndex);
    if (null == data) {
      return null;
    }
    return data.getMemorizedOutput();
  }

  public void compilFormat(FormatLogsCompiler flc) {
    // Base formatting first, then each series in list order.
    super.compilFormat(flc);

    for (CourbeData cd : _datas) {
      cd.compilFormat(flc);
    }
  }

  //Methodes alerte-modele ---------------------------------------------------
  public static String getDefaultModelName() {
    return "model-chart.xml";
  }

  public void saveAsModel(IndentWriter writer) throws IOException {
    // The declared encoding matches the ISO-8859-15 writer that saveAsModel() opens.
    writer.write("<?xml version=\"1.0\" encoding=\"iso-8859-15\"?>");
    writer.write("\n");

    // The DOCTYPE points at the document's DTD location as a file reference.
    writer.write("<!DOCTYPE grif-part SYSTEM \"file:");
    writer.write(getDoc().getDtdLocation());
    writer.write("\">\n");

    writer.write("<grif-part>");
    writer.write("\n");
    writer.addIndent(1);

    // The DTD version is written inside grif-part before the controller's own XML.
    getDoc().writeDtdVersion(writer);

    writeExternalXML(writer);

    writer.write("\n");
    writer.addIndent( -1);
    writer.write("</grif-part>");
  }

  public void saveAsModel() throws IOException {
    //On enregistre en xml le modele.
    File model = new File(GrifDirectories.getModuleHomeForUser(getDoc().getAppl().getID()),
                          getDefaultModelName());
    // Always the same fixed name in the user's module directory for this application, so each save
    // replaces the previous model.
    FileWriter fw = new FileWriter(model, Charset.forName("ISO-8859-15"));
    try {
    IndentWriter modelWriter = new IndentWriterForDoc(fw, "\t",
        getDoc());
    // These document-level preparations run before any XML is written.
    getDoc().makeGrfsMap();
    getDoc().makePagesMap();
    getDoc().getLogicalManager().reaffectCreateIdx();
    saveAsModel(modelWriter);
    // The indent writer is closed here, and the underlying FileWriter is closed again in finally,
    // so the handle is released even when saving throws.
    modelWriter.close();
    }
    finally {
      fw.close();
    }
  }

  //Methodes de rappellement des styles de courbes non persistants --------------
  private static ArrayList<CourbesStyle> _availableStyle = new
      ArrayList<CourbesStyle> ();
  /**
   * Static registries shared by every controller; they are filled only through the add methods
   * below.
   */
  private static ArrayList<CourbeData> _availableCourbeData = new
      ArrayList<CourbeData> ();

  /**
   * Va permettre de creer les styles de courbes qui ont l'habitude d'etre utilises...
   * Ces type de courbes seront affiches dans le menu principal de l'application.
   */
  public static void addAvailableStyle(CourbesStyle style) {
    // Duplicates are not rejected; getStyle returns the first one that matches.
    _availableStyle.add(style);
  }

  /**
   * Comme la methode addAvailableStyle, mais pour rappeler les donnees de CourbeData.
   */
  public static void addAvailableData(CourbeData data) {
    _availableCourbeData.add(data);
  }

  /**
   * Recherche un style portant le nom 'key'.
   * @param key String
   * @return CourbesStyle, null si aucun n'est trouve.
   */
  public static CourbesStyle getStyle(String key) {
    // Case-insensitive match on the style key; the first registered match wins.
    for (int i = 0; i < _availableStyle.size(); i++) {
      CourbesStyle cs = _availableStyle.get(i);
      if (cs.getKey().equalsIgnoreCase(key)) {
        return cs;
      }
    }

    return null;
  }

  /**
   * Rechercher dans les donnees d'CourbeData une donnee dont la clef est typeKey.
   * @param typeKey String
   * @return CourbeData, null si aucune n'est trouve.
   */
  public static CourbeData getCourbeData(String typeKey) {
    // Case-insensitive match on the type key; the first registered match wins.
    for (int i = 0; i < _availableCourbeData.size(); i++) {
      CourbeData cd = _availableCourbeData.get(i);
      if (cd.getTypeKey().equalsIgnoreCase(typeKey)) {
        return cd;
      }
    }

    return null;
  }

  public static int getStyleSize() {
    return _availableStyle.size();
  }

  public static int getCourbeDataSize() {
    return _availableCourbeData.size();
  }

  public static Iterator<CourbesStyle> getStyleIterator() {
    return _availableStyle.iterator();
  }

  public static Iterator<CourbeData> getCourbeIterator() {
    return _availableCourbeData.iterator();
  }

  public static Collection<CourbesStyle> getStyleList() {
    // Returns the live registry list.
    return _availableStyle;
  }

  //Methodes de CIO ---------------------------------------------------
  public void anonymise() {}

  //Methodes de verification ----------------------------------------- --
  /**
   * On vérifie que toutes les données sont 'OK'
   */
  public final boolean verify() {
    // ok never changes, so the method returns false only on the early exit for a series that is
    // not a CourbeCA.
    boolean ok = true;
    for (int i = 0; i < _datas.size(); i++) {
      CourbeData c = _datas.get(i);
      if (!c.verify()) {
        //recherche d'un libellé mais comme les type d'an ils n'ont pas de libelle, je
        //réaffiche le type d'an.
        String libelle = c.getLegende();
        // Label fallback: legend, then résumé, then index plus localized type name. Example: the
        // third series (i = 2) with both empty gets "2 " followed by its type name.
        if (libelle.trim().length() == 0) {
          libelle = c.getResume();
        }
        if (libelle.trim().length() == 0) {
          libelle = i + " " + ResCvt.getString(c.getTypeName());
        }
        // A failing series that is not a CourbeCA shows an error and stops verification at once.
        if (!(c instanceof CourbeCA)) {
          JOptionPane.showMessageDialog(getDoc().getAppl(),
                                        MessageFormat.
                                        format(ResCvt
                                               .getString(
              "DLG_COURBE_CONTROLEUR_VERIFIFY_ERROR"),
                                               libelle), ResCvt.getString(
              "GLOBAL_ERROR"), JOptionPane.ERROR_MESSAGE);
          return false;
        }
        // A failing CourbeCA only raises a warning, and the loop goes on to the remaining series.
        JOptionPane.showMessageDialog(getDoc().getAppl(),
                                      MessageFormat.
                                      format(ResCvt.getString(
            "DLG_COURBE_CONTROLEUR_VERIFIFY_CA_ERROR"),
                                             libelle), ResCvt.getString(
            "GLOBAL_ERROR"), JOptionPane.WARNING_MESSAGE);
      }

    }

    return ok;
  }

  //Methodes d'implementation de WithNamedInterval --------------------------------
  public NamedInterval getInterval(int index) {
    // Only the first series that implements WithNamedIntervals answers; any later ones are
    // ignored.
    WithNamedIntervals intervals = getFirstWithNamedInterval();
    if (intervals == null) {
      return null;
    }
    return intervals.getInterval(index);
  }

  public int getIntervalSize() {
    WithNamedIntervals intervals = getFirstWithNamedInterval();
    // With no such series the size is 0, and getInterval returns null.
    if (intervals == null) {
      return 0;
    }
    return intervals.getIntervalSize();
  }

  /**
   * Donne le premier WithNamedInterval disponible dans cette courbe,
   * ou null s'il n'y en a aucun.
   * @return WithNamedInterval
   */
  private WithNamedIntervals getFirstWithNamedInterval() {
    // Scans in list order, so moving a series with upData or downData can change which one
    // supplies the intervals.
    for (int i = 0; i < _datas.size(); i++) {
      CourbeData c = _datas.get(i);
      if (c instanceof WithNamedIntervals) {
        return (WithNamedIntervals) c;
      }
    }
    return null;

  }

}
