/*
 * Holds one named additional failure mode for a rotating machine: a failure law and a repair law,
 * team and spare formulas, and two formulas giving relative unit counts for failure and repair.
 * Fields are read and replaced by key through getProperty and setProperty. XML output puts the
 * label in attributes and the formulas and laws in child elements. Validation appends every
 * problem to a message buffer, and the count formulas are evaluated against a machine to produce
 * its Nk strings. The text form wraps seven "; "-separated values in braces, and fromHTML reads
 * them back in the same order.
 */
package Petro.Doc.LogProp;

import Cvt.GrifException;
import Cvt.Import.XMLHelperReader;
import Cvt.Law.Law;
import Cvt.Law.LawManager;
import Cvt.Logical.CompilFormater;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Logical.Logical;
import Cvt.Util.CvtCloneable;
import Cvt.Util.Exception.LogModifException;
import Cvt.Util.HTMLExportable;
import Cvt.Util.IndentWriter;
import Cvt.Util.LogPropParent;
import Cvt.Util.Xml.LogXMLUtils;

import Petro.Doc.Blocs.OLogRotatingMachine;
import Petro.Doc.PetroManager;
import Petro.Res.ResPetro;
import Petro.Util.OComponentUtils;

import Tree.Res.ResTree;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.SAXParseException;

public class AdditionalFailure implements LogPropParent, CvtCloneable, CompilFormater, HTMLExportable
{
  /**
   * These keys are accepted by getProperty and setProperty; PROP_NAME is also the attribute
   * holding the label, and the others name the child properties written to XML.
   */
  public static final String PROP_NAME = "lbl";
  public static final String PROP_LAW_FAILURE = "lawFailure";
  public static final String PROP_LAW_REP = "lawRep";
  public static final String PROP_TEAM = "team";
  public static final String PROP_SPARE = "spare";
  public static final String PROP_NKREL_FAILURE = "nkRelFailure";
  public static final String PROP_NKREL_REP = "nkRelRep";

  private String _name = "";

  // loi de defaillance et reparation
  private Law _lawFailure = LawManager.getManager("Delay12").createLaw(-1);
  /**
   * Both laws come from the Delay12 manager created with argument -1.
   */
  private Law _lawRep = LawManager.getManager("Delay12").createLaw(-1);

  // Composition de l'equipe, le materiel de secours et le nombre d'unite
  // requises en fonction de la redondance
  private FormatLogicals _team = new FormatLogicals("");
  private FormatLogicals _spare = new FormatLogicals("");
  /**
   * The unit count formulas default to 0.0, while team and spare start empty.
   */
  private FormatLogicals _nkRelFailure = new FormatLogicals("0.0");
  private FormatLogicals _nkRelRep = new FormatLogicals("0.0");

  // balise XML
  public static final String ID_XML = "additionalfailure";


  public AdditionalFailure()
  {  }

  public void copy(AdditionalFailure src)
  {
    _name = src._name;
    // Laws and formulas are cloned so edits to the copy do not reach the source; the name is a
    // String and needs no copy.
    _lawFailure = src._lawFailure.clone();
    _lawRep = src._lawRep.clone();
    _team = src._team.clone();
    _spare = src._spare.clone();
    _nkRelFailure = src._nkRelFailure.clone();
    _nkRelRep = src._nkRelRep.clone();
  }

  public Object clone()
  {
    AdditionalFailure temp = new AdditionalFailure();
    temp.copy(this);
    return temp;
  }

/** Fonction d'acces a une propriete
    @param sProp la cle de la propriete concernee.
    @return l'objet associe.
    @see #setProperty
  */
  public Object getProperty(String sProp)
  {
    if (PROP_NAME.equals(sProp)) return _name;
    else if (PROP_LAW_FAILURE.equals(sProp)) return _lawFailure;
    else if (PROP_LAW_REP.equals(sProp)) return _lawRep;
    else if (PROP_TEAM.equals(sProp)) return _team;
    else if (PROP_SPARE.equals(sProp)) return _spare;
    else if (PROP_NKREL_FAILURE.equals(sProp)) return _nkRelFailure;
    else if (PROP_NKREL_REP.equals(sProp)) return _nkRelRep;

    // An unknown key gives null.
    return null;
  }

  /** Fonction de modification d'une propriete
      @param sProp la cle de la propriete concernee.
      @param obj le nouvel objet associe
      @return l'ancien objet associe
      @see #getProperty
  */
  public Object setProperty(String sProp, Object obj)
  {
    // Returns the previous value, or null for an unknown key, which changes nothing; a value of
    // the wrong type for its key fails the cast with ClassCastException.
    Object oPrev = null;
    if (PROP_NAME.equals(sProp)) { oPrev = _name; _name = (String) obj; }
    else if (PROP_LAW_FAILURE.equals(sProp)) { oPrev = _lawFailure; _lawFailure = (Law) obj; }
    else if (PROP_LAW_REP.equals(sProp)) { oPrev = _lawRep; _lawRep = (Law) obj; }
    else if (PROP_TEAM.equals(sProp)) { oPrev = _team; _team = (FormatLogicals) obj; }
    else if (PROP_SPARE.equals(sProp)) { oPrev = _spare; _spare = (FormatLogicals) obj; }
    else if (PROP_NKREL_FAILURE.equals(sProp)) { oPrev = _nkRelFailure; _nkRelFailure = (FormatLogicals) obj; }
    else if (PROP_NKREL_REP.equals(sProp)) { oPrev = _nkRelRep; _nkRelRep = (FormatLogicals) obj; }

    return oPrev;
  }

  /** Ecrit les proprietes specifiques en format XML
      @param iw flux d'ecriture
      @param sName cle de la proprietes
  */
  public void writeExternalXML(IndentWriter iw, String sName) throws IOException
  {
    iw.append("<").append(ID_XML);
    // The caller's key goes into the name attribute and the label into the lbl attribute.
    LogXMLUtils.writePropertyXML(iw, "name", sName);
    LogXMLUtils.writePropertyXML(iw, PROP_NAME, _name);

    iw.append(">\n"); iw.addIndent(1);

    LogXMLUtils.writeFLProperty(iw, PROP_TEAM, _team);
    LogXMLUtils.writeFLProperty(iw, PROP_SPARE, _spare);
    LogXMLUtils.writeFLProperty(iw, PROP_NKREL_FAILURE, _nkRelFailure);
    LogXMLUtils.writeFLProperty(iw, PROP_NKREL_REP, _nkRelRep);
    LogXMLUtils.writeLawProperty(iw, PROP_LAW_FAILURE, _lawFailure);
    LogXMLUtils.writeLawProperty(iw, PROP_LAW_REP, _lawRep);

    iw.addIndent(-1); iw.append("</").append(ID_XML).append(">\n");
  }

  // lecture des proprietes stockees dans les attributs XML
  public void readAttributsXML(Map mapAttribut,
                               XMLHelperReader helper) throws SAXParseException
  {
    // Only the label comes from attributes, since the formulas and laws are written as child
    // elements.
    _name = LogXMLUtils.readStringPropertyXML(mapAttribut, helper, PROP_NAME, true);
  }

  public String toString()
  {  return _name;  }

  // compilation et classement topologique
  public void compilFormat(FormatLogsCompiler c)
  {
    // All four formulas and both laws are handed to the compiler.
    c.action(_team);
    c.action(_spare);
    c.action(_nkRelFailure);
    c.action(_nkRelRep);
    _lawFailure.compile(c);
    _lawRep.compile(c);
  }

  // verifie la validite de la description logique et met un message d'erreur adapte le cas echeant
  public boolean isCorrect(StringBuffer msg, int precision, Logical l)
  {
    boolean res = true;

    // teste les formules
    String sPrefix = ResPetro.getString("DLG_EDIT_TAB_ADDITIONALFAILURES") + " " + _name + " ";
    // Each check runs even after an earlier failure, because &= does not short-circuit, so msg
    // lists every invalid field at once.
    res &= OComponentUtils.isWithoutDetach(l, msg, precision, _team, sPrefix + ResPetro.getString("DLG_EDIT_TAB_FAILURE_TEAM"));
    res &= OComponentUtils.isWithoutDetach(l, msg, precision, _spare, sPrefix + ResPetro.getString("DLG_EDIT_TAB_FAILURE_SPARE"));

    // puis les lois
    if (!_lawFailure.isCorrect(msg, precision))
    {
      // A bad law adds one line: the prefix, the law label, then the law's own text in brackets.
      msg.append(sPrefix).append(ResPetro.getString("DLG_EDIT_TAB_ADDITIONALFAILURES_LAW_FAILURE")).append(" [");
      _lawFailure.write(msg);
      msg.append("]\n");
      res = false;
    }

    if (!_lawRep.isCorrect(msg, precision))
    {
      msg.append(sPrefix).append(ResPetro.getString("DLG_EDIT_TAB_ADDITIONALFAILURES_LAW_REP")).append(" [");
      _lawRep.write(msg);
      msg.append("]\n");
      res = false;
    }


    // The count formulas are checked last, after the laws, so their messages follow the law
    // messages.
    res &= OComponentUtils.isWithoutDetach(l, msg, precision, _nkRelFailure, sPrefix + ResPetro.getString("DLG_EDIT_TAB_ADDITIONALFAILURES_NK_REL_FAILURE"));
    res &= OComponentUtils.isWithoutDetach(l, msg, precision, _nkRelRep, sPrefix + ResPetro.getString("DLG_EDIT_TAB_ADDITIONALFAILURES_NK_REL_REP"));

    return res;
  }

  public String getNkFailure(OLogRotatingMachine l) throws GrifException
  {
    // The count comes from evaluating the formula through the machine document's manager and
    // passing the result to the machine's getNk; evaluation errors surface as GrifException.
    PetroManager mgr = (PetroManager) l.getDoc().getLogicalManager();
    return l.getNk(mgr.evaluate(_nkRelFailure));
  }

  public String getNkRep(OLogRotatingMachine l) throws GrifException
  {
    PetroManager mgr = (PetroManager) l.getDoc().getLogicalManager();
    return l.getNk(mgr.evaluate(_nkRelRep));
  }
  /************************************************************************************

     EXPORT/IMPORT HTML

  *************************************************************************************/
  public String toHTML()
  {
    // The field order is name, failure law, failure count, repair law, repair count, spare, team,
    // which gives seven values in the order fromHTML expects.
    StringBuffer res = new StringBuffer();
    res.append("{").append(_name).append("; ");

    res.append(_lawFailure.toString()).append("; ");
    res.append(_nkRelFailure.getFormatedText()).append("; ");
    res.append(_lawRep.toString()).append("; ");
    res.append(_nkRelRep.getFormatedText()).append("; ");
    res.append(_spare.getFormatedText()).append("; ");
    res.append(_team.getFormatedText()).append("}");

    return res.toString();
  }

  public void fromHTML(String in) throws LogModifException
  {
    try
    {
      // Drops the first and last characters, the braces; input shorter than two characters throws,
      // and the catch turns that into a LogModifException.
      String sInValue = in.substring(1, in.length() - 1);
      // Limit -1 keeps trailing empty fields, so an empty team still yields seven values instead
      // of six.
      String[] tabVal = sInValue.split("; ", -1);
      // Any count other than seven is rejected before a field changes.
      if (tabVal == null || tabVal.length != 7)
        throw new LogModifException(ResTree.getString("VERIFY_GLOBAL_VALUE_ERROR"));
      // The laws are parsed before any field is replaced.
      Law lawFailure = LawManager.getManager("Delay12").parseLaw(tabVal[1]);
      Law lawRep = LawManager.getManager("Delay12").parseLaw(tabVal[3]);
      // Assignment follows the same field order as toHTML, with the parsed laws placed in their
      // slots.
      _name = tabVal[0];
      _lawFailure = lawFailure;
      _nkRelFailure = new FormatLogicals(tabVal[2]);
      _lawRep = lawRep;
      _nkRelRep = new FormatLogicals(tabVal[4]);
      _spare = new FormatLogicals(tabVal[5]);
      _team = new FormatLogicals(tabVal[6]);
   }
   catch (Exception e)
   { throw new LogModifException(ResTree.getString("VERIFY_GLOBAL_VALUE_ERROR")); }
  }
}
