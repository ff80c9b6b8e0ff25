package TalveVel.Doc;

import Bool.Import.BooleanXMLDocConnectHandler;
import Bool.Law.ArlLawManager;

import Cvt.Import.XMLHelperReader;
import Cvt.Law.Law;
import Cvt.Law.LawManager;
import Cvt.Logical.Logical;

import java.util.Map;

import org.xml.sax.SAXException;

/**
 * Manager Reading in xml format for Connector, FIAB concept.
 * <p>Surcharge de l'implementation proposee dans Bool.Import.BooleanXMLDocConnectHandler.
 *    en recycle l'implementation.<br>
 *    On ne gere que la lecture des Documents au format FIAB.
 */
public class BXMLDocConnectHandler extends BooleanXMLDocConnectHandler {

  /** Constructor
   *
   * @param reader      Le XMLHelperReader.
   * @param version     La version de la DTD.
   * @param baseVersion La version de la DTD de base.
   */
  public BXMLDocConnectHandler (XMLHelperReader reader, String version, String baseVersion) {
    // All parsing state is held by BooleanXMLDocConnectHandler.
    super(reader, version, baseVersion);
  }

  /** Traitement de la lecture du Composant d'un document.
   * <p>On prend en compte le Logique 'bloc', 'conex' et 'link'.
   *
   * @param name       Le nom de l'element.
   * @param attributes Les attributs de l'element.
   * @exception SAXException Exception du parse xml.
   */
  protected void startLogical (String name, Map attributes) throws SAXException {
    // bloc, conex and link are read here with readLogical. Every other element keeps the Boolean
    // handling.
    if( name.equals("bloc") || name.equals("conex") || name.equals("link")){
      // On lit les composants du document.
      readLogical( attributes );
    }
    else{
      super.startLogical(name, attributes);
    }
  }

  /** Traitement de la lecture du Logical d'un document.
   * <p>On prend en compte le Logique 'law'.
   *
   * @param name       Le nom de l'element.
   * @param attributes Les attributs de l'element.
   * @exception SAXException Exception du parse xml.
   */
  protected void endLogical (String name, Map attributes) throws SAXException {
    // The superclass handling runs first; the law is then attached to the enclosing logical.
    super.endLogical( name, attributes );
    if("law".equals(name)) {
      // The enclosing logical is taken from the parent element's "@Log" attribute.
      Logical logParent = (Logical) getFatherAttribut("@Log");
      // Documents with a DTD version below 5 have their law converted through the "Aralia"
      // manager. From version 5 on, the law is stored as read.
      if(getBaseDtdVersion() < 5){
        // use to convert the law from the Aralia business to the Albizia business
        StringBuffer msg = new StringBuffer();
        ArlLawManager alm = (ArlLawManager)LawManager.getManager("Aralia");
        Object newLaw = alm.createAlbiziaNewLaw((Law)(attributes.get("@Law")), msg);
        logParent.setProperty("Law", newLaw);
        // A non-empty message means the conversion reported a problem. It is logged as a launch
        // error naming the logical's export.
        if( msg.length() > 0 ){
          msg.append(" : "+logParent.getExport());
          _doc.addLaunchError(msg.toString(), true);
          msg.append("\n");
        }
      }else{
        logParent.setProperty("Law", attributes.get("@Law"));
      }
    }
  }
}
