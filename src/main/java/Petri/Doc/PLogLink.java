package Petri.Doc;

import Cvt.Import.XMLHelperReader;
import Cvt.Logical.LogLink;
import Cvt.Logical.LogNode;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Util.CvtLong;
import Cvt.Util.IndentWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.SAXParseException;

/**
 * Appuis logique du lien du reseau. Il connecte forcement deux noeuds, instances de PLogNode.
 */
public class PLogLink extends LogLink {
  static final long serialVersionUID = -1770397609216199765L;

  /**
   * Etiquette "Weight" de la propriete, donc le nom defini dans la boite
   * proprietes.
   */
  public static final String PROP_WEIGHT = "Weight";


  /**
   * Constructeur.
   */
  public PLogLink() {
    super();

    // Every new link starts with a weight of 1. readExternalXML only replaces it when the file
    // gives wght.
    setProperty(PROP_WEIGHT, new CvtLong(1L));
  }

  /** Retourne un clone.
   * @return Logical
   */
  public Logical clone(){
    PLogLink out = new PLogLink();
    out.copy(this);
    return out;
  }

  /***
   * Connecte ce lien avec de noeuds passes en parametre.
   * @param src LogNode
   * @param desc LogNode
   * Doivent etre des instances de la classe PLogNode.
   */
  public void setConnect(LogNode src, LogNode desc) {
    // These checks only run when assertions are enabled. Without them, a node of any type reaches
    // super.setConnect.
    assert src  != null;
    assert desc != null;
    assert src  instanceof PLogNode;
    assert desc instanceof PLogNode;

    super.setConnect(src, desc);
  }


  /**
   * Ecrit le fichier sous XML sans les enregistrements graphiques, mais uniquement
   * le logique.
   * @param iw Indentation writer
   * @exception IOException
   */
  public void writeExternalXML(IndentWriter iw) throws IOException {
    iw.write("<link ");
    writeAttributXML(iw);
    // A weight of 2 is written as <link ... wght="2"/>.
    iw.write(" wght=\"");
    iw.write(getProperty(PROP_WEIGHT).toString());
    iw.write("\"/>");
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

    String wght = (String) attributes.get("wght");
    // When the attribute is missing, the existing weight is kept, which is 1 for a fresh link.
    if (wght != null)
      setProperty(PROP_WEIGHT, new CvtLong(wght));
  }

  public int getDataType() { return DataTypes.LINKS_NET; }
}
