package Bool.Import;

import Bool.Doc.LogCCF;

import Computation.Case.CAParams;
import Computation.Case.CaseAnalysis;

import Cvt.Courbe.CourbeCA;
import Cvt.Courbe.CourbeData;
import Cvt.Import.XMLDocConnectHandler;
import Cvt.Import.XMLHelperReader;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;

import Moca.Courbe.MocaCourbeDataMemorized;
import Moca.MocaOptions;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Bool version of a specialized DocumentHandler that is generically used by a
 * SAX parser in order to read
 */
public class BooleanXMLDocConnectHandler extends XMLDocConnectHandler
{
  /**
   * Only forwards to the base handler; the reader and both DTD versions are kept there.
   */
  public BooleanXMLDocConnectHandler(XMLHelperReader reader, String version, String baseVersion)
  {
    super(reader, version, baseVersion);
  }

  /**
   * MocaOptions post-processing runs only after the base class has read the whole options entity,
   * so it sees the complete option set.
   */
  @Override
  protected void endOptions(String localName, Map subEntities) throws SAXException
  {
    super.endOptions(localName, subEntities);
    MocaOptions.postThreatment(_doc.getDocOptions());
  }
  
  /**
   * Load the XML Entity for a logical
   *
   * @param localName the name of the logical entity
   * @param attributes the attribute list of the logical entity
   */
  @Override
  protected void startLogical(String localName, Map attributes) throws SAXException
  {
    // "ccf" and "syscomp" are read through readLogical here; every other logical tag goes to the
    // base handler.
    if (localName.equals("ccf") || localName.equals("syscomp"))
    {
      readLogical(attributes);
    }
    else
    {
      super.startLogical(localName, attributes);
    }
  }
  
  @Override
  protected void endLogical(String localName, Map subEntities) throws SAXException
  {
    if ("ccf".equals(localName))
    {
      Logical src = getLogical(subEntities);
      // Files with a base DTD version below 9 keep results under "Events"; they are copied to
      // "Logicals". When "Events" is absent nothing is copied.
      if(getBaseDtdVersion() < 9)
      {
        //for version < 9 results of calculus are recorded with "Events"
        //attribute...from version 9 we use "Logicals" instead
        FormatLogicals fl = src.getFLProperty("Events");
        if(fl != null)
          src.setProperty("Logicals",fl);
      }
      addDataToManager(DataTypes.CCF,src);
      return;
    }
    else if ("ccf-factor".equals(localName))
    {
      // A "ccf-factor" attaches its "@Result" formats to the enclosing "@Log" logical under the
      // integer "level". That logical must be a LogCCF or the cast fails.
      Logical father = (Logical)getFatherAttribut("@Log");
      FormatLogicals fl = (FormatLogicals)getSonsAttribut("@Result");
      fl.setParent(father);
      int fact=getLongAttribut(subEntities,"level").intValue();
      ((LogCCF)father).addFactor(fact,fl);
      return;
    }
    else if ("syscomp".equals(localName))
    {
      Logical src = getLogical(subEntities);
      addDataToManager(DataTypes.SYSCOMPS,src);
      return;
    }
    else
    {
      super.endLogical(localName, subEntities);
    }
  }

  /**
   * If .jbd file does not have case, an empty one is created. If the DocumentContentHandler
   * has finished its job, called by the SAX ContentHandler
   */
  @Override
  public void endDocument() throws SAXException
  {
    CaseAnalysis ca = null;

    // A default "arnica" case analysis is created only when the result bank is empty, so the
    // document never ends without one.
    if (_doc.getResultBank().getChildCount() == 0)
    {
      ca = _doc.getAppl().getComputeManager().getEngine("arnica").createEmptyCaseAnalysis("default");
      _doc.getResultBank().addDefautCaseAnalysis(ca, "arnica");
    }
    
    // Files with a base DTD version below 7 also get a default "moca" case analysis with last
    // computing date 0. The default "arnica" parameters are then copied into their "IF" keys.
    if(getBaseDtdVersion() < 7)
    {
      //Proceed case where doc is too old and does not 
      //contain MocaCA section. We add an empty MocaCA
      ca = _doc.getAppl().getComputeManager().getEngine("moca").createEmptyCaseAnalysis("default");
      ca.setLastComputingDate(0);
      _doc.getResultBank().addDefautCaseAnalysis(ca,"moca");
      
      //For version < 7 copy the arnica params into their "IF" counterparts
      CaseAnalysis curCA = _doc.getResultBank().getDefaultCaseAnalysis("arnica");
      CAParams p = curCA.getParams();
      p.setProperty("Aralia", "ActivatepropagIF", p.getProperty("Aralia","Activatepropag"));
      p.setProperty("Aralia", "ConfPercentIF", p.getProperty("Aralia","ConfPercent"));
      p.setProperty("Aralia","ConfRangePositionIF", p.getProperty("Aralia","ConfRangePosition"));
      p.setProperty("Aralia", "TargetsIF", p.getProperty("Aralia", "Target"));
      p.setProperty("Aralia", "TimesIF", p.getProperty("Aralia", "Times"));
      p.setProperty("Aralia", "TimesUniIFt", p.getProperty("Aralia", "TimesUnit"));
    }
    
    // The base endDocument runs last, after the default case analyses have been added.
    super.endDocument();
  }
  
  /**
   * Create the a CourbeData object in function of the specified local name.
   *
   * @param eltName the name of the element that handle the CourbeData
   * @return can be null
   */
  @Override
  protected CourbeData createCourbeData(String eltName, Map attributesMap) throws SAXParseException
  {
    CourbeData cd = null;
    // Legacy curve tags become a CourbeCA and "MocaAralia" becomes a memorized Moca curve. Only
    // these two get the document and read their attributes here. Any other tag goes to the base
    // class.
    if (eltName.equals("aralia2") || eltName.equals("aralia4") || eltName.equals("SIL")
        || eltName.equals("aralia4PFDAvg"))
    {
      cd = convertToCourbeCA(eltName, attributesMap);
    }
    else if (eltName.equals("MocaAralia"))
    {
      cd = new MocaCourbeDataMemorized();
    }     
    if (cd != null)
    {
      cd.setDoc(_doc);
      cd.readExternalXML(attributesMap, this);
    }
    else
    {
      cd = super.createCourbeData(eltName, attributesMap);
    }
    return cd;
  }
  
  /**
   * Convert an old CourbeData into CourbeCA object using its XML attributes
   */
  protected final CourbeCA convertToCourbeCA(String oldTag, Map attributesMap) throws SAXParseException
  {
    // The converted curve takes its id from "id" and its legend from "leg", with x index 0 and
    // capath "/default".
    CourbeCA ca = new CourbeCA();
    ca.setDoc(_doc);
    ca.setID(getLongAttribut(attributesMap, "id").intValue());
    ca.setLegend(getAttribut(attributesMap, "leg"));
    ca.setXidx(0);
    Map options = new HashMap();
    options.put("name", "capath");
    options.put("value", "/default");
    ca.processXMLParam(options, this);
    try {
      //"comp" holds space separated tokens: the first is skipped, then the type and the component
      StringTokenizer st = new StringTokenizer(getAttribut(attributesMap, "comp")," ");
      st.nextToken();
      String type  = st.nextToken();
      String compo = st.nextToken();
    
      if (type.equalsIgnoreCase("Pr"))
      {
        ca.setYidx(oldTag.equalsIgnoreCase("aralia4PFDAvg")?2:1);
        options = new HashMap();
        options.put("name", "resultpath");
        options.put("value", new StringBuffer("/0/PR/").append(compo).toString());
        ca.processXMLParam(options, this);
      }
      else if (type.equalsIgnoreCase("SIL"))
      {
        ca.setYidx(1);
        options = new HashMap();
        options.put("name", "resultpath");
        options.put("value", new StringBuffer("/0/PR/").append(compo).toString());
        ca.processXMLParam(options, this);
      }
    } catch (Exception ignore) { }
    return ca;
  }
}
