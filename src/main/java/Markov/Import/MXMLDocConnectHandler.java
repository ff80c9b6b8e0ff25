/*
 * Second reading pass over a Markov document, adding handling for node, link, matrix, phase, row
 * and trans elements, curve data and conversions for older DTD versions to the base connect
 * handler. It shares the page-to-phase and phase-to-page maps filled by the create handler. Row
 * elements append MLogRow objects to a list held on the enclosing phase's attributes. When the
 * phase ends, those rows replace its matrix before the net manager converts the phase into a
 * matrix.
 */
package Markov.Import;

import Computation.Case.CaseAnalysis;

import Cvt.Att.AttValue;
import Cvt.Att.Attribut;
import Cvt.Courbe.CourbeData;
import Cvt.Import.XMLDocConnectHandler;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtFloat;
import Cvt.Util.CvtNumber;

import Markov.Courbe.MCourbeDataMemorized;
import Markov.Doc.MDoc;
import Markov.Doc.MLogNode;
import Markov.Doc.MNetManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class MXMLDocConnectHandler extends XMLDocConnectHandler {
  /**
   * These are the create handler's own map objects, so pconnect pairs recorded during the first
   * pass are visible here.
   */
  protected Map _pgeToPhs, _phsToPge;

  public MXMLDocConnectHandler(
    MXMLDocCreateHandler creater, String version, String baseVersion)
  {
    super(creater, version, baseVersion);
    _pgeToPhs = creater._pgeToPhs;
    _phsToPge = creater._phsToPge;
  }

  // === Gestion startXXX endXXX ===

  @Override
  protected void startLogical(String qName, Map atts) throws SAXException {
    if(qName.equals("node") || qName.equals("link") || qName.equals("matrix")) {
      readLogical(atts);

    } else if(qName.equals("phase")) {
      readLogical(atts);
      // Child row elements reach this list through getFatherAttribut under the @Rows key.
      atts.put("@Rows", new ArrayList());

    } else if(qName.equals("row")) {
      List rows = (List)getFatherAttribut("@Rows");
      if(rows != null) {
        // The starting values are overwritten by the beg, end and prb attributes.
        MLogRow row = new MLogRow(1);
        row._beg = getLongAttribut(atts, "beg").intValue();
        row._end = getLongAttribut(atts, "end").intValue();
        try {
          row._prb = Double.parseDouble(getAttribut(atts, "prb"));
        } catch(NumberFormatException ex) {
          throw new SAXParseException("No double attribut : prb", getLocator());
        }
        rows.add(row);

      } else {
        // A row outside a phase has no list to join and is rejected.
        throw new SAXParseException("row with no phase", _locator);
      }

    } else {
      super.startLogical(qName, atts);
    }
  }

  @Override
  protected void endLogical(String qName, Map atts) throws SAXException {
    if("trans".equals(qName)) {
      Logical parent = (Logical)getFatherAttribut("@Log");
      // The trans content, gathered by its child elements under @Result, becomes the parent
      // logical's Trans property.
      parent.setProperty("Trans", getSonsAttribut("@Result"));

    } else if("matrix".equals(qName)) {
      addDataToManager(DataTypes.MATRIXES, getLogical(atts));

    } else if("phase".equals(qName)) {
      // Recopie les lignes lues et convertit l'ancienne phase en matrice
      MLogPhase phase = (MLogPhase)getLogical(atts);
      List rows = (List)atts.get("@Rows");
      // With no row elements the phase matrix is left as the reader set it.
      if(rows.size() > 0) {
        List pList = phase.getMatrix();
        pList.clear();
        pList.addAll(rows);
      }
      ((MNetManager)getDoc().getLogicalManager()).
        addMatrixFromOldPhase(phase);

    } else if("node".equals(qName) && getBaseDtdVersion() <= 6) {
      // Transforme l'attvalue d'efficacite en propriete
      MLogNode node = (MLogNode)getLogical(atts);
      // For base DTD 6 and older, a node's efficiency attribute value becomes its Effic property,
      // and a positive value also marks it Available; nodes without that value are unchanged.
      Attribut effAttribut =
        getDoc().getAttributs().getAttribut(MDoc.EFF_PROP);
      if(node.getAttValues() != null) {
        AttValue aValue = node.getAttValues().getValue(effAttribut);
        if(aValue != null) {
          double effic = ((CvtNumber)aValue.getValue()).Float();
          node.setProperty("Effic", new CvtFloat(effic));
          if(effic > 0) node.setProperty("Available", CvtBool.True);
        }
      }

    } else {
      super.endLogical(qName, atts);
    }
  }

  @Override
  protected CourbeData createCourbeData(String qName, Map atts)
    throws SAXParseException
  {
    // These old curve element names are read as memorized curve data, which keeps the element name
    // as its old type and takes the current time as its saved date.
    if(qName.equals("markEXD") || qName.equals("markSMP") ||
       qName.equals("markXPRMono") || qName.equals("markXPRMulti") ||
       qName.equals("markXPRPlot") || qName.equals("markXPRPlotMulti") ||
       qName.equals("markXPRLbdEq") || qName.equals("markXPRLbdEqMulti"))
    {
      MCourbeDataMemorized memData = new MCourbeDataMemorized();
      memData.setDoc(_doc);
      memData.setOldType(qName);
      memData.readExternalXML(atts, this);
      memData.setSavedDate(System.currentTimeMillis());
      return memData;
    }

    return super.createCourbeData(qName, atts);
  }
  
  @Override
  public void endDocument() throws SAXException {
    // Documents older than DTD 7 receive an empty case analysis named default from the Markov
    // compute engine, registered under xpr, before the base end processing runs.
    if(getBaseDtdVersion() < 7) {
      CaseAnalysis defaut = _doc.getAppl().getComputeManager().getEngine(
          "albiziaMarkov").createEmptyCaseAnalysis("default");
      _doc.getResultBank().addDefautCaseAnalysis(defaut, "xpr");
    }
    super.endDocument();
  }
}
