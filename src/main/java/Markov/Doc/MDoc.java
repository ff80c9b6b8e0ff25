/*
 * Markov document that builds a graphic manager, a Markov net manager and a mediator joining them.
 * It declares five document attributes and supplies Markov XML framing, paste commands, element
 * filters and default result-bank cases. initDoc fixes the setup order: attributes first, then
 * managers, then page and mediator wiring, then the parent's initialization. XML reading uses a
 * create handler, then a connect handler built from that same create handler.
 */
package Markov.Doc;

import Computation.Case.CaseAnalysis;

import Cvt.Att.AttInterval;
import Cvt.Att.Attribut;
import Cvt.Box.BoxGlobalAction;
import Cvt.Cmd.CmdClipboardPaste;
import Cvt.Cmd.CmdPasteAndRenum;
import Cvt.Document;
import Cvt.Graphic.GraphManager;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolGraph;
import Cvt.Import.XMLDocumentHandler;
import Cvt.Logical.LogCst;
import Cvt.Logical.NetManager;
import Cvt.Util.CvtFloat;
import Cvt.Util.IndentWriter;

import Markov.Computation.MComputeTypes;
import Markov.Import.MXMLDocConnectHandler;
import Markov.Import.MXMLDocCreateHandler;
import Markov.Res.ResMarkov;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.xml.sax.SAXException;

/**
 * Markov document. It holds a graphic manager and a logical manager, linked
 * together by a mediator, plus the Markov specific attributes.
 */
public class MDoc
extends Document
{
  static final long serialVersionUID = 6945696422522141307L;

  public static final String UNAVAIL_PROP=MComputeTypes.UNAVAIL.getCode();
  public static final String OK_PROP=MComputeTypes.LBDEQ.getCode();
  public static final String EFF_PROP=MComputeTypes.EFF.getCode();
  public static final String UNEFF_PROP=MComputeTypes.UNEFF.getCode();

  public static final String PROP1_PROP="Prop1.";
  public static final String PROP2_PROP="Prop2.";
  public static final String PROP3_PROP="Prop3.";

  public static final int SIZE_OF_COMPLEX_DOC=100;

  public MDoc()
  {
      NB_SAVE_MAX_OBJS = 25;
  }


  /**
   * The mediator is created last because it takes both managers; each call replaces any managers
   * built before.
   */
  protected void definePattern()
  {
      _graphicManager = new GraphManager(this);
      _logicalManager = new MNetManager(this);
      _mediator = new MMediator(this,_graphicManager,_logicalManager);
  }

  protected void initAttributs()
  {
	// The output interval also lists 0.0 and 1.0 as possible values; the input interval has no
	// such list.
	AttInterval intervalOut   	= new AttInterval(0.0,1.0);
	intervalOut.addPossibleVal(new CvtFloat(0.0));
	intervalOut.addPossibleVal(new CvtFloat(1.0));

	AttInterval intervalIn		= new AttInterval(0.0,1.0);

	// Each attribute gets an explicit id (3 to 7). Only this one has a default, 1.0, and the three
	// Prop attributes have no interval.
	Attribut okAtt=new Attribut(7,OK_PROP,2,intervalOut);
	okAtt.setDefaultVal(new CvtFloat(1.0));

	Attribut effAtt=new Attribut(3,EFF_PROP,2,intervalIn);
	Attribut att1=new Attribut(4,PROP1_PROP,2,null);
	Attribut att2=new Attribut(5,PROP2_PROP,2,null);
	Attribut att3=new Attribut(6,PROP3_PROP,2,null);
	_attributs.addAttributKeepingID(effAtt);
	_attributs.addAttributKeepingID(okAtt);
	_attributs.addAttributKeepingID(att1);
	_attributs.addAttributKeepingID(att2);
	_attributs.addAttributKeepingID(att3);
  }

  public void initDoc()
  {
	  // Attributes come first, and definePattern must run before any manager is used below; the
	  // parent initDoc runs last, on the fully wired document.
	  initAttributs();

	  definePattern();

	  _graphicManager.initGraphicPattern();
	  _graphicManager.getCurrentPage().setMngType(5);

	  _graphicManager.setMediator(_mediator);
	  // Both managers share one mediator, and the graphic manager is then registered as a logical
	  // listener; the cast relies on definePattern having created a NetManager.
	  _logicalManager.setMediator(_mediator);

	  ((NetManager)_logicalManager).addLogicalListener(_graphicManager);

	  super.initDoc();
  }



  public String getPagePrefix()
  { return "Model "; }
  public String getBaseNameDoc()
  { return "Markov"; }
  public String getExtNameDoc()
  { return "jma"; }

  protected void writeHeaderXML(IndentWriter buff)
    throws IOException
  {
    buff.write("<?xml version=\"1.0\" encoding=\"iso-8859-15\"?>\n");
    buff.write("<!DOCTYPE JaGrif-Markov SYSTEM \"file:");
    buff.write(getDtdLocation());
    buff.write("\">\n");
    buff.write("<JaGrif-Markov>\n");
    // The root element is opened and indented here; writeFooterXML removes the indent and closes
    // it, so the two are used as a pair.
    buff.addIndent(1);
    writeDtdVersion(buff);
  }

  public String getDtdLocation()
  { return "/Dtd/MDoc.dtd"; }

  protected void writeFooterXML(IndentWriter buff)
    throws IOException
  {
    buff.addIndent(-1);
    buff.write("</JaGrif-Markov>");
  }

  protected XMLDocumentHandler createXMLDocCreateHandler(String version,String baseVersion,String root,int options) throws SAXException
  {
      // root and options are not used by the Markov handler.
      return new MXMLDocCreateHandler(this,version,baseVersion);
  }

  /**
   * prev must be the handler returned by createXMLDocCreateHandler; any other type makes the cast
   * throw ClassCastException.
   */
  protected XMLDocumentHandler createXMLDocConnectHandler(XMLDocumentHandler prev,String version,String baseVersion,String root,int options) throws SAXException
  {
      MXMLDocCreateHandler prevhandler = (MXMLDocCreateHandler)prev;
      return new MXMLDocConnectHandler(prevhandler,version,baseVersion);
  }

  public void selectedPaste()
  {
	CmdClipboardPaste cmdPaste = new CmdClipboardPaste(this);
	cmdPaste.setAllowReportsOnOTherRootPage(false);
	cmdPaste.setAutoRenumAndRename(true);
	cmdPaste.setUsedExistingLogWhenConflictsName(true);
	// The command runs once through firstdo before it is pushed for undo, so undo starts from the
	// pasted state.
	cmdPaste.firstdo();
	this.addCommandUndo(cmdPaste);

  }

public void selectedPasteAndRenum()
  {
	CmdPasteAndRenum cmdPaste = new CmdPasteAndRenum(this);
	cmdPaste.setAllowReportsOnOTherRootPage(false);
	// Same run-then-record order as selectedPaste, with reports on other root pages disabled.
	cmdPaste.firstdo();
	this.addCommandUndo(cmdPaste);
  }

  public void defineGlobalAction(BoxGlobalAction box)
  {
	// Markov node and constant global actions are registered before the parent adds its own.
	box.addType(MLogNode.getGlobalAction());
	box.addType(LogCst.getGlobalAction());

	super.defineGlobalAction(box);
  }

  /**
   * Pasting a graphic is allowed on every page.
   */
  public boolean allowPagePaste(ToolGraph paste,Page page)
  {	return true;  }

  protected void createResultBank()
  {
      super.createResultBank();
      // After the parent builds the bank, an empty default case is added for each of the two
      // engines; both must be available from the compute manager, since the returned engine is
      // used directly.
      CaseAnalysis markCase = getAppl().getComputeManager().
                              getEngine("albiziaMarkov").createEmptyCaseAnalysis("default");
      getResultBank().addDefautCaseAnalysis(markCase,"albiziaMarkov");
      getResultBank().addDefautCaseAnalysis(getAppl().getComputeManager().getEngine("xpr").createEmptyCaseAnalysis("default"),"xpr");
  }

	public static void getAvalaibleElements(Collection<Class> set)
	{
		Document.getAvalaibleElements(set);
		// The parent's available classes plus MToolNode.
		set.add(MToolNode.class);
	}
	public static void getDefaultElements(Collection<Class> set)
	{
		Document.getDefaultElements(set);
	}

	public static String getElementFilterName(Class type)
	{
		// MToolNode gets the localized GLOBAL_STATES label; any other type falls back to the
		// parent's name.
		if (type==MToolNode.class)
			return ResMarkov.getString("GLOBAL_STATES");
		return Document.getElementFilterName(type);
	}
	  /**
	   * Builds a new list on each call by filling it through the static version.
	   */
	  public List<Class> getAvalaibleElements()
	  {
	    List<Class> ret = new ArrayList<Class>();
	    getAvalaibleElements(ret);
	    return ret;
	  }

	  public List<Class> getDefaultElements()
	  {
	    List<Class> ret = new ArrayList<Class>();
	    getDefaultElements(ret);
	    return ret;
	  }

	public String getElementName(Class type)
	{
		return getElementFilterName(type);
	}

}
