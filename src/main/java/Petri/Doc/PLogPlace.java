package Petri.Doc;

import Cvt.Box.GlobalActionType;
import Cvt.Box.GlobalActionTypeForLogNodes;
import Cvt.Import.XMLHelperReader;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.ToolsMode;
import Cvt.Util.CvtLong;
import Cvt.Util.IndentWriter;

import Petri.Res.ResPetri;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.SAXParseException;

/** Class pour les appuis logiques des places du reseau. */
public class PLogPlace extends PLogNode {

  /**
   * Etiquette "Jets" de la propriete, donc le nom defini dans la boite
   * proprietes.
   */
  public static final String PROP_JETS   = "Jets";

  /**
   * Etiquette "Init" de la propriete, donc le nom defini dans la boite
   * proprietes.
   */
  public static final String PROP_INIT    = "Init";

  protected long _initJets     = 0;  // Nombre initial de jets dans la place
  protected long _simulJets    = 0;  // Nombre de jetons dans la simulation
  /**
   * The shared value returned by getProperty and setProperty is overwritten by the next call.
   * Callers have to read it before querying again.
   */
  protected CvtLong _number    = new CvtLong(0L);  // Temp pour le dialogue

  public PLogPlace() { setProperty("AutoName", new Cvt.Util.CvtBool(true)); }


  protected void setSimulJets(long nbr_jets) {
    _simulJets = nbr_jets;
  }


  protected long getSimulJets() {
    return _simulJets;
  }


  public int getDataType() { return DataTypes.PLACES; }


  public String getBaseName(){
    return "Pl";
  }


  /** Retour une copie.
   * @return Logical
   */
  public Logical clone(){
    PLogPlace out = new PLogPlace();
    out.copy(this);
    return out;
  }


  /**
   * Duplique l'objet dans le parametre passe.
   * @param src Logical
   */
  public void copy(Logical src) {
    // The base copy runs first. The token counts are then taken from the source, which has to be a
    // PLogPlace.
    super.copy(src);

    assert src instanceof PLogPlace;
    PLogPlace plogplace = (PLogPlace) src;

    _initJets     = plogplace._initJets;
    _simulJets    = plogplace._simulJets;
  }


  /**
   * Ecrit les attributs XML de la place.
   * @param iw Indentation writer
   * @exception IOException
   */
  public void writeAttributXML(IndentWriter iw) throws IOException {
    super.writeAttributXML(iw);

    iw.write(" t=\"pl\" jet=\"");
    iw.write(getProperty(PROP_INIT).toString());
    iw.write("\"");
  }

  public void writeExternalXML(IndentWriter iw) throws IOException {
    iw.write("<node ");
    writeAttributXML(iw);
    // When a ProtoDefine exists, it is written as a child of node. Otherwise the element closes
    // itself.
    if (getProtoDefine() != null) {
      iw.append(">");
      writeFLRessource(iw, "ProtoDefine", "");
      iw.write("</node>");
    }
    else {
      iw.write("/>");
    }
  }

  /**
   * Fait la recuperation du fichier sous XML.
   * @param attributes HashMap
   * @param helper Helper pour l'analyse SAX
   * @throws SAXParseException
   */
  public void readExternalXML(Map attributes, XMLHelperReader helper) throws SAXParseException {
    super.readExternalXML(attributes, helper);

    Object chk = attributes.get("protoinit");
    // A missing or empty protoinit is skipped. A non-numeric value becomes a SAXParseException
    // that carries the parser location.
    if ((chk != null)&& !chk.equals("")) {
      try {
        setProtoInit(new CvtLong(Long.parseLong((String)chk)));
      }
      catch( NumberFormatException number ) {
        throw new SAXParseException("Bad protoinit number", helper.getLocator());
      }
    }

    // The jet attribute sets the initial token count. A bad number is reported through the SAX
    // locator in the same way.
    try {
      setProperty(PROP_INIT, new CvtLong(attributes.get("jet")));
    }
    catch( NumberFormatException number ) {
      throw new SAXParseException("Bad jet number", helper.getLocator());
    }
  }

  public boolean isPlace()    { return true;  }

  public boolean isValide()   { return true;  }

  public boolean isNotUseful(){
    return false;
  }


  public Object setProperty(String key, Object property) {

    if (key.equals(PROP_JETS)) {
      long val = ((CvtLong)property).Long();
      ToolsMode mode = _doc.getAppl().getCurrentMode();
      // In simul mode only the simulation count changes. The value returned is the count held
      // before.
      if (mode.isMode(_doc, "simul")) {
        _number.setValue(_simulJets);
        _simulJets = val;
      }
      else if (mode.isMode(_doc, "stats")) {
        // In stats mode the count is not stored, and -1 is returned.
        _number.setValue(-1L);
      }
      else {
        boolean modif = _initJets != val;
        _number.setValue(_initJets);
        _initJets = val;
        if (modif) {
          fireParentsUpdateData();
        }
      }
      return _number;
    }
    else if (key.equals(PROP_INIT)) {
      long val = ((CvtLong)property).Long();
      _number.setValue(_initJets);
      _initJets = val;
      return _number;
    }

    return super.setProperty(key, property);
  }


  public Object getProperty(String key) {
    if (key.equals(PROP_JETS)) {
      ToolsMode mode = _doc.getAppl().getCurrentMode();
      // The value returned depends on the mode: the simulation count in simul, -1 in stats,
      // otherwise the initial count.
      if (mode.isMode(_doc, "simul")) {
        _number.setValue(_simulJets);
      }
      else if (mode.isMode(_doc, "stats")) {
        _number.setValue(-1L);
      }
      else {
        _number.setValue(_initJets);
      }
      return _number;
    }
    else if (key.equals(PROP_INIT)) {
      _number.setValue(_initJets);
      return _number;
    }

    return super.getProperty(key);
  }


  public String getExport(){
    return getProperty("ID").toString();
  }


  public static GlobalActionType getGlobalAction(){
    return _globalAction;
  }

  /** Definit le comportement du systeme d'action globale pour les places
   * logique. */
  protected static GlobalActionType _globalAction = new GlobalActionTypeForLogNodes(DataTypes.PLACES) {

    public String getTypeName() {
      return ResPetri.getString("GLOBAL_PLACES");
    }

    public boolean canAction(int what) {
      // Actions 4 and 16 are refused for places. Every other action is allowed.
      switch (what) {
      case 4 :
        return false;
      case 16 :
        return false;
      default :
        return true;
      }
    }

  }; // GlobalAction

} // PLogPlace

// EOF
