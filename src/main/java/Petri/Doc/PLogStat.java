package Petri.Doc;

import Cvt.Import.XMLHelperReader;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtBool;
import Cvt.Util.IndentWriter;

import Petri.Res.ResPetri;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.xml.sax.SAXParseException;

public class PLogStat extends Logical {

  static final long serialVersionUID = 8403732021273917595L;

  /** Constructeur "vide". */
  public PLogStat() {
    // A new statistic starts with Histo off and an empty Define. With an empty Define, isCorrect
    // fails and isNotUseful is true until a formula is set.
    super();
    setProperty("Histo", new CvtBool(false));
    setProperty("Define", new FormatLogicals(""));
  }

  public int getDataType()    { return DataTypes.STATS; }

  /** Constructeur d'un appuis logique d'une variable.
   * @param name Nom de l'objet logique
   */
  public PLogStat(String name) {
    this();
    setProperty("Name", name);
  }


  public Object getKey() {
    return getProperty("Name");
  }


  public String getBaseName() {
    return "St";
  }

  public Logical clone() {
    PLogStat out = new PLogStat();
    out.copy(this);
    return out;
  }

  public void compilFormat(FormatLogsCompiler fl){
    super.compilFormat(fl);

    FormatLogicals dfl = (FormatLogicals)getProperty("Define");
    if (dfl != null)
      fl.action(dfl);
  }


  /** L'objet est relu et l'on regarde si ce dernier presente une forme
   * d'anomalie (ex. : l'absence d'autre objet d'objet qui est indispensable
   * pour la simulation).
   * @param dest Buffer
   * @param deep int
   * @return <code>true</code> si aucune anomalie n'a ete trouvee.
   */
  public boolean isCorrect(StringBuffer dest, int deep) {
    boolean isCorrect = super.isCorrect(dest, deep);
    FormatLogicals fl = (FormatLogicals)getProperty("Define");
    // A formula that is detached, empty or containing "<undef>" makes the statistic incorrect.
    // Each case adds one error line with the export name and the formatted text.
    if(fl.withDetach() || fl.getText().length()==0
       || fl.getText().contains("<undef>")) {
      isCorrect = false;
      dest.append(ResCvt.getString("GLOBAL_ERROR"));
      dest.append(" ");
      dest.append(ResPetri.getString("GLOBAL_ES"));
      dest.append(" : ");
      dest.append(getExport());
      dest.append(" [");
      dest.append(fl.getFormatedText());
      dest.append("]\n");
    }
    return isCorrect;
  }


  public boolean isNotUseful(){
    // Use in a curve always makes the statistic useful, whatever its formula is.
    if (isUsedInCourbe()) return false;

    FormatLogicals fl = (FormatLogicals)getProperty("Define");
    if(fl.withDetach() || fl.getText().length()==0) {
      return true;
    }

    List<Logical> rcs = fl.getLogicals();
    // A formula that refers to exactly one logical is useful only when that logical is.
    if (rcs != null && rcs.size()==1) {
      return rcs.get(0).isNotUseful();
    }

    return super.isNotUseful();
  }

  public boolean isUsedInCourbe(){
    if (getUsers() != null && getUsers().size() > 0){
      return true;
    }
    return false;
  }


  /**
   * Fait la recuperation du fichier sous XML.
   * @param attributes HashMap
   * @param helper Helper pour l'analyse SAX
   * @exception SAXParseException
   */
  public void readExternalXML(Map attributes, XMLHelperReader helper)
    throws SAXParseException {
    super.readExternalXML(attributes, helper);

    // The hist attribute is handed to CvtBool as read, missing or not.
    setProperty("Histo", new CvtBool(attributes.get("hist")));
  }

  /**
   * Ecrit le fichier sous XML sans les enregistrements graphiques, mais uniquement
   * le logique.
   * @param iw Indentation writer
   * @exception IOException
   */
  public void writeExternalXML(IndentWriter iw) throws IOException {
    iw.write("<stat ");
    writeAttributXML(iw);
    iw.write(">");

    FormatLogicals df = (FormatLogicals) getProperty("Define");
    // The define child is written only when Define is present.
    if (df != null) {
      iw.write("<define>");
      df.writeExternalXML(iw);
      iw.write("</define>");
    }

    iw.write("</stat>");
  }


  /**
   * Ecrit les attributs XML de la statistique.
   * @param iw Indentation writer
   * @exception IOException
   */
  public void writeAttributXML(IndentWriter iw) throws IOException {
    super.writeAttributXML(iw);

    iw.write(" hist=\"");
    iw.write(getProperty("Histo").toString());
    iw.write("\"");
  }

} // PLogStat

// EOF
