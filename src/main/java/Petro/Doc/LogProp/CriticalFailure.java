/*
 * Holds one named critical failure mode: a label, a lambda percentage, and team and spare
 * formulas. XML output writes the label and percentage as attributes and the formulas as child
 * elements, while reading restores only the attributes. Both formulas go to the compiler. The text
 * form wraps four "; "-separated values in braces, in the order fromHTML reads them.
 */
package Petro.Doc.LogProp;

import Cvt.Import.XMLHelperReader;
import Cvt.Logical.CompilFormater;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Util.CvtCloneable;
import Cvt.Util.Exception.LogModifException;
import Cvt.Util.HTMLExportable;
import Cvt.Util.IndentWriter;
import Cvt.Util.LogPropParent;
import Cvt.Util.Xml.LogXMLUtils;

import Tree.Res.ResTree;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.SAXParseException;

public class CriticalFailure implements LogPropParent, CvtCloneable, CompilFormater, HTMLExportable
{
  private String _name = "";
  /**
   * Percentage share, 0 by default.
   */
  private double _lambdaPrct = 0d;

  // Composition de l'equipe, le materiel de secours requises en fonction de la redondance
  private FormatLogicals _team = new FormatLogicals("");
  private FormatLogicals _spare = new FormatLogicals("");

  public static final String PROP_TEAM = "team";
  public static final String PROP_SPARE = "spare";

  // balise XML
  public static final String ID_XML = "criticalfailure";

  public CriticalFailure()
  {  }

  public void copy(CriticalFailure src)
  {
    _name = src._name;
    _lambdaPrct = src._lambdaPrct;
    // Formulas are cloned so edits to the copy do not reach the source.
    _team = src._team.clone();
    _spare = src._spare.clone();
  }

  public Object clone()
  {
    CriticalFailure temp = new CriticalFailure();
    temp.copy(this);
    return temp;
  }

  public String getName()
  {  return _name; }

  public void setName(String name)
  {  _name = name; }

  public double getLambdaPrct()
  {  return _lambdaPrct; }

  public void setLambdaPrct(double lambdaPrct)
  {  _lambdaPrct = lambdaPrct; }

  public void setTeam(FormatLogicals team)
  { _team = team; }

  public FormatLogicals getTeam()
  { return _team; }

  public void setSpare(FormatLogicals spare)
  { _spare = spare; }

  public FormatLogicals getSpare()
  { return _spare; }

  /** Ecrit les proprietes specifiques en format XML
      @param iw flux d'ecriture
      @param sName cle de la proprietes
  */
  public void writeExternalXML(IndentWriter iw, String sName) throws IOException
  {
    iw.append("<").append(ID_XML);
    LogXMLUtils.writePropertyXML(iw, "name", sName);
    // The label goes into the lbl attribute, which readAttributsXML reads back under the same
    // name.
    LogXMLUtils.writePropertyXML(iw, "lbl", _name);
    // The percentage is boxed as a Double for the attribute writer.
    LogXMLUtils.writePropertyXML(iw, "lambdaPrct", Double.valueOf(_lambdaPrct));
    iw.append(">\n"); iw.addIndent(1);

    LogXMLUtils.writeFLProperty(iw, PROP_TEAM, _team);
    LogXMLUtils.writeFLProperty(iw, PROP_SPARE, _spare);

    iw.addIndent(-1); iw.append("</").append(ID_XML).append(">\n");
  }

  // lecture des proprietes stockees dans les attributs XML
  public void readAttributsXML(Map mapAttribut,
                               XMLHelperReader helper) throws SAXParseException
  {
    _name = LogXMLUtils.readStringPropertyXML(mapAttribut, helper, "lbl", true);
    // Team and spare are not read here, because they are written as child elements, not
    // attributes.
    _lambdaPrct = LogXMLUtils.readFloatPropertyXML(mapAttribut, helper, "lambdaPrct");
  }

  public Object setProperty(String sProp, Object obj)
  {
    // Only the team and spare keys have an effect; others are ignored, and this object is returned
    // instead of the previous value.
    if (PROP_TEAM.equals(sProp)) _team = (FormatLogicals) obj;
    if (PROP_SPARE.equals(sProp)) _spare = (FormatLogicals) obj;

    return this;
  }

  public Object getProperty(String sProp)
  {
    if (PROP_TEAM.equals(sProp)) return _team;
    if (PROP_SPARE.equals(sProp)) return _spare;

    // Keys other than team and spare, including the label, give null.
    return null;
  }

  public String toString()
  {  return _name;  }

  // compilation et classement topologique
  public void compilFormat(FormatLogsCompiler c)
  {
    c.action(_team);
    c.action(_spare);
  }

  /************************************************************************************

     EXPORT/IMPORT HTML

  *************************************************************************************/
  public String toHTML()
  {
    StringBuffer res = new StringBuffer();
    res.append("{").append(_name).append("; ");

    // String.valueOf writes the default as 0.0 and 12.5 as 12.5.
    res.append(String.valueOf(_lambdaPrct)).append("; ");
    res.append(_spare.getFormatedText()).append("; ");
    res.append(_team.getFormatedText()).append("}");

    return res.toString();
  }

  public void fromHTML(String in) throws LogModifException
  {
    try
    {
      // Drops the braces: "{Seal; 12.5; ; crew}" gives name Seal, percentage 12.5, an empty spare
      // and the team crew.
      String sInValue = in.substring(1, in.length() - 1);
      // Limit -1 keeps trailing empty fields, so an empty team still counts as a fourth value.
      String[] tabVal = sInValue.split("; ", -1);
      // Any count other than four is rejected; a non-numeric percentage throws
      // NumberFormatException, which the catch turns into a LogModifException with no field
      // changed.
      if (tabVal == null || tabVal.length != 4)
        throw new LogModifException(ResTree.getString("VERIFY_GLOBAL_VALUE_ERROR"));
      // The number is parsed before any field is replaced.
      double lambdaPrct = (Double.valueOf(tabVal[1])).doubleValue();
      _name = tabVal[0];
      _lambdaPrct = lambdaPrct;
      _spare = new FormatLogicals(tabVal[2]);
      _team = new FormatLogicals(tabVal[3]);
   }
   catch (Exception e)
   { throw new LogModifException(ResTree.getString("VERIFY_GLOBAL_VALUE_ERROR")); }
  }

}
