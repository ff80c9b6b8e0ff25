/*
 * Logical block node with three boolean properties (negation, source, target), all false by
 * default. They are written as the neg, beg and end attributes of a bloc element only when not
 * false, and read back only when present. Navigation follows the node's links to one next or
 * previous node. A two-flag depth-first walk shared with LogConnect detects loops and requires
 * every chain end to be a target, and getAllPreviousBlocs collects the blocks reaching back to a
 * source.
 */
package Cvt.Bloc;

import TalveVel.Res.ResTalveVel;

import Cvt.Box.GlobalActionType;
import Cvt.Box.GlobalActionTypeForLogNodes;
import Cvt.Import.XMLHelperReader;
import Cvt.Logical.LogLink;
import Cvt.Logical.LogNode;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtBool;
import Cvt.Util.IndentWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xml.sax.SAXParseException;

/**
 * Classe LogBloc Basic Event Class
 *
 */
public abstract class LogBloc
  extends LogNode
{

  //
  // Fields
  //
  public static final String PROP_NEG = "Neg";
  public static final String PROP_SRC = "Src";
  public static final String PROP_TGT = "Tgt";

  //
  // Constructors
  //
  public LogBloc  () {
	  setProperty (PROP_SRC, CvtBool.False);
	  setProperty (PROP_TGT, CvtBool.False);
	  setProperty (PROP_NEG, CvtBool.False);
  }

  //
  // Other methods
  //

  //IO
  public void writeAttributXML (IndentWriter iwr)
    throws IOException
  {
    super.writeAttributXML (iwr);

    //NEG
    String str = getProperty(PROP_NEG).toString ();
	// Writing skips false values and readExternalXML leaves a property untouched when its
	// attribute is absent, so an omitted attribute keeps the constructor's false; note PROP_SRC is
	// stored as beg and PROP_TGT as end.
	if (!"false".equals (str)) {
      iwr.write(" neg=\"");
      iwr.write (str);
      iwr.write("\"");
    }
    //SRC
    str = getProperty(PROP_SRC).toString ();
    if (!"false".equals (str)) {
      iwr.write(" beg=\"");
      iwr.write (str);
      iwr.write("\"");
    }
    //TGT
    str = getProperty(PROP_TGT).toString ();
    if (!"false".equals (str)) {
      iwr.write(" end=\"");
      iwr.write (str);
      iwr.write("\"");
    }
  }

  public void readExternalXML (Map atts, XMLHelperReader hdlr)
    throws SAXParseException
  {
    super.readExternalXML (atts, hdlr);

    //
    Object obj = atts.get("neg");
    if (obj != null)
		setProperty (PROP_NEG, new CvtBool(obj));
    //
    obj = atts.get("beg");
    if (obj != null)
		setProperty (PROP_SRC, new CvtBool(obj));
    //
    obj = atts.get("end");
    if (obj != null)
		setProperty (PROP_TGT, new CvtBool(obj));
  }

  public void writeExternalXML (IndentWriter iwr)
    throws IOException
  {
    iwr.write("<bloc");
    writeAttributXML(iwr);
    iwr.write("/>");
  }

  //getName
  public String getExport () {
    Object obj = getProperty ("Name");
    // A null or blank Name falls back to the export ID.
    if (obj == null || ((String)obj).trim ().length () == 0){
      obj = getExportID ();
      assert (false);
    }
    return (String)obj;
  }

  public String getBaseName() {
      return "B";
  }

  public LogNode getNext () {
    // Returns the destination of the first link whose source is this block; later outgoing links
    // are not looked at, and null means no outgoing link.
    Iterator it = _links.iterator ();
    while (it.hasNext ()) {
      LogLink link = (LogLink)it.next();
      if (link.getSrc () == this)
        return link.getDest ();
    }
    return null;
  }

  public LogNode getPrevious () {
    Iterator it = _links.iterator ();
    while (it.hasNext ()) {
      LogLink link = (LogLink)it.next();
      if (link.getDest () == this)
        return link.getSrc ();
    }
    return null;
  }

  /**
   * flag1 marks nodes on the current path and flag2 nodes already proved loop-free; meeting a
   * flag1 node again is a cycle and is reported with this block's name, while a flag2 node returns
   * true without being walked again.
   */
  public boolean findLoop(StringBuffer sb, int flag1, int flag2){
    if (getFlag () == flag1) {
      sb.append (ResCvt.getString ("VERIFY_LOOP")).append (" : ").append (getExport ()).append ("\n");
      return false;
    }
    if (getFlag () == flag2)
      return true;

    boolean ok = true;
    setFlag (flag1);

    LogNode next = getNext ();
    if (next != null)
      if (next instanceof LogBloc)
        ok &= ((LogBloc)next).findLoop (sb, flag1, flag2);
      else if (next instanceof LogConnect)
        ok &= ((LogConnect)next).findLoop (sb, flag1, flag2);
      else{
        ok = false;
        sb.append ("Internal Error : Unknow Bloc next\n");
        assert (false) : "Internal Error\nUnknow Bloc next : "+ next.toString () +"\n";
      }
    else {
      // A block with no next node must carry the target property, otherwise the message is
      // appended and false returned with flag1 left set.
      if (!getBoolProperty(LogBloc.PROP_TGT)){
        sb.append (getUserUnderstandableName ()+ " must be a target");
        return false;
      }
    }
    // flag2 is set only when the whole downstream walk succeeded.
    if (ok)
      setFlag (flag2);
    return ok;
  }

  public static GlobalActionType getGlobalAction(){
    return _globalAction;
  }

  /**
   * One action instance shared by all blocks, with its type name taken from resources.
   */
  protected static GlobalActionType _globalAction = new GlobalActionTypeForLogNodes(DataTypes.BLOCS)
  {
    public String getTypeName ()
    {
      return ResTalveVel.getString ("GLOBAL_BLOC");
    }
  };

  /**
   * Returns this block first, then the blocks upstream, stopping at a block marked as source; e.g.
   * chain B1(source) to B2 to B3, called on B3, gives [B3, B2, B1].
   */
  public List<LogBloc> getAllPreviousBlocs()
  {
    List r = new ArrayList();
    r.add (this);
    if (((CvtBool)getProperty(PROP_SRC)).Bool())
      return r;
    LogNode n = getPrevious ();
    if (n instanceof LogBloc){
      LogBloc next = (LogBloc)n;
      r.addAll (next.getAllPreviousBlocs ());
    }else if (n instanceof LogConnect){
      LogConnect next = (LogConnect)n;
      r.addAll (next.getAllPreviousBlocs ());
    }
    return r;
  }

  public int getDataType() {
    return DataTypes.BLOCS;
  }
}
