package TalveVel.Doc;

import Bool.Import.BooleanXMLDocCreateHandler;

import Cvt.Bloc.BlocToolGroup;
import Cvt.Bloc.ToolBLink;
import Cvt.Bloc.ToolGlueGroup;
import Cvt.Document;
import Cvt.Graphic.Group;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolGroup;
import Cvt.Import.XMLHelperReader;
import Cvt.Logical.Logical;

import java.util.Map;

import org.xml.sax.SAXParseException;

/**
 * Manager Reading in xml format for Connector, FIAB concept.
 * <p>Surcharge de la classe proposee dans Bool.Import.BooleanXMLDocCreateHandler.<br>
 *    On ne gere que la lecture des Documents au format FIAB.
 */
public class BXMLDocCreateHandler extends BooleanXMLDocCreateHandler {

  /**
   * Builds a handler directly on an existing document.
   */
  public BXMLDocCreateHandler (Document doc,
                               String version, String baseVersion) {
    super(doc,version, baseVersion);
  }

  /**
   * Builds a handler that reads through an XMLHelperReader.
   */
  public BXMLDocCreateHandler(XMLHelperReader reader,
      String version, String baseVersion) {
    super(reader,version, baseVersion);
  }

  /** Creation des Tools.
   * <p> On traite : Group / Bloc / BlocId / Connect / TagOutput / TagInput / link / Courbe / GlueGroup
   *
   * @param typetool Le type d'outil.
   * @param att      Les attributs lies a l'outil.
   * @return ToolGraph L'outil cree
   */
  protected ToolGraph createGraphic (String typetool, Map att) {
    // A Group and its BlocToolGroup reference each other; the tool side is returned.
    if(typetool.equals("grp"))
      {Group group = new Group(this.getDoc());
       BlocToolGroup tg =  new BlocToolGroup(group);
       group.setToolGroup((ToolGroup) tg);
      return  tg;}
    else if(typetool.equals("bloc"))
      return new BToolBloc();
    else if(typetool.equals("bloci"))
      return new BToolBlocId();
    else if(typetool.equals("conex"))
      return new BToolConnect();
    else if(typetool.equals("tagout"))
      return new BToolTagOutput();
    else if(typetool.equals("tagin"))
      return new BToolTagInput();
    else if(typetool.equals("link")) 
      return new ToolBLink();
    else if (typetool.equals("cou")){
      BToolCourbe t = new BToolCourbe();
      // Files with a DTD version below 5 carry no logical for curves, so one is built from the
      // attributes.
      if(this.getBaseDtdVersion() < 5){
        //Si l'ancien format est à importer alors.
        createLogicalUtilForOldDocs(t,att);
      }
      // Any type not matched here falls through to BooleanXMLDocCreateHandler.
      return t;
    }else if (typetool.equals("gluegrp"))
      return new ToolGlueGroup();

    // else
    return super.createGraphic(typetool, att);
  }

  /** Creation des Logical : BLogBlocRef / BLogBlocRep / BLogConnect / BLogLink.
   * <p> On ne traite que les : Bloc / Connect / link.
   * <p> On fabrique le bon bloc (Ref ou Rep).
   *
   * @param typetool Le type d'outil.
   * @param att      Les attributs lies a l'outil.
   * @return Logical Le logique cree
   */
  protected Logical createLogical (String typetool, Map att) throws SAXParseException {
    // A "src" attribute of -1 gives a BLogBlocRef; any other value gives a BLogBlocRep. The long
    // is narrowed with intValue before the comparison.
    if(typetool.equals("bloc"))
      if(getLongAttribut(att, "src").intValue() == -1)
        return new BLogBlocRef();
      else 
        return new BLogBlocRep();
    else if(typetool.equals("conex"))
      return new BLogConnect();
    else if(typetool.equals("link"))
      return new BLogLink();
    // else
    return super.createLogical(typetool, att);
  }
}
