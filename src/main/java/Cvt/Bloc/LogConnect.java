/*
 * Connector node joining upstream nodes, with a K-of-N count defaulting to 1 and automatic naming
 * on. The count is exposed to scripts as koon. Validation rejects a K larger than the number of
 * inputs when there are several inputs. Nodes are written as conex elements with a k attribute
 * only when K differs from 1. Loop detection and upstream block collection follow every outgoing
 * or incoming link and call back into LogBloc for block neighbours.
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
import Cvt.Util.CvtLong;
import Cvt.Util.IndentWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xml.sax.SAXParseException;

/**
 * Classe LogConnect Logical Gate Class 1 or more inputs
 *
 */
public abstract class LogConnect
  extends LogNode
{
//
  // Fields
  //
	public static final String PROP_KOON = "KofN";//en xml : "k"
	/**
	 * Script name that getPropertyID maps onto PROP_KOON.
	 */
	public static final String SCRIPT_KOON = "koon";

	private static List<String> __script_ket_words;

	public static final String BASENAME_C = "C";
	public static final String BASENAME_KOON = "KooN";

  //
  // Constructors
  //
  public LogConnect  () {
	  super ();
	  setProperty ("AutoName", new CvtBool(true));
	  setProperty (PROP_KOON, new CvtLong(1L));
  }

  //
  // Methods
  //
  public String getPropertyID(String scriptName)
  {
	  return SCRIPT_KOON.equals (scriptName) ? PROP_KOON : super.getPropertyID (scriptName);
  }

  public List<String> getScriptKeyWords()
  {
	  // Built on first call and then shared: every instance returns the same list object.
	  if (__script_ket_words == null){
		  __script_ket_words = new ArrayList<String>();
		  __script_ket_words.add ("name");
		  __script_ket_words.add ("id");
		  __script_ket_words.add (SCRIPT_KOON);
	  }
	  return __script_ket_words;
  }

  public boolean isCorrect (StringBuffer sb, int mask)
  {
	  boolean r = super.isCorrect (sb, mask);
	  Object obj = getProperty (PROP_KOON);
	  if (obj != null)
	  {
		  CvtLong koon = (CvtLong)obj;
		  int nPrevs = getCountPrev ();
		  // Checked only with more than one input; e.g. 3 inputs and K=4 fails, while a single
		  // input passes whatever K is.
		  if (nPrevs > 1 && koon.Long () > nPrevs)
		  {
			  sb.append (ResCvt.getString ("VERIFY_CONNECTOR_KOFN")).append (" : ").append (getExport ()).append ("\n");
			  r = false;
		  }
	  }
	  return r;
  }

  public void writeExternalXML (IndentWriter iwr)
    throws IOException
  {
    iwr.write("<conex");
    writeAttributXML(iwr);
    iwr.write("/>");
  }

  public void writeAttributXML (IndentWriter iwr)
    throws IOException
  {
    super.writeAttributXML (iwr);
    CvtLong koon = (CvtLong)getProperty (PROP_KOON);
    // K=1 is left out, and reading a node without k keeps the constructor default of 1, so the
    // value survives a round trip.
    if (koon != null && koon.Long () != 1){//inutile de le retranscrire
      iwr.write(" k=\"");
      iwr.write (koon.toString ());
      iwr.write("\"");
    }
  }

  public void readExternalXML (Map atts, XMLHelperReader hdlr)
    throws SAXParseException
  {
    super.readExternalXML (atts, hdlr);
 	  Object obj = atts.get("k");
 	  if (obj != null)
		  setProperty (PROP_KOON, new CvtLong(obj));

	  //anciens fichiers : nomme par "C" + ID les portes K > 1 sans nom
	  if (hdlr.getBaseDtdVersion () < 8 && getLongProperty (PROP_KOON) > 1 && getProperty ("Name").toString ().length () == 0){
		  setProperty ("Name", BASENAME_C+getLongProperty ("ID"));
		  setProperty ("AutoName", new CvtBool(false));
	  }
  }

  public  String getExport ()//getName
  {
    String name = (String) getProperty ("Name");
    if (name == null || name.trim ().length () == 0)
      name = getExportID ();
    return name;
  }

  public String getBaseName() {
      // Base name follows the current K: 1 gives "C", anything else "KooN".
      return getBaseName (((CvtLong)getProperty (PROP_KOON)).Int ());
  }

  public static String getBaseName(int koon) {
      return koon == 1 ? "C" : "KooN";
  }

  /**
   * Follows every outgoing link and stops at the first failure; a connector with no outgoing link
   * passes, and one already marked flag2 is walked again rather than skipped.
   */
  public boolean findLoop(StringBuffer sb, int flag1, int flag2){
    boolean ok = true;
    if (getFlag () == flag1){
      ok = false;
      sb.append (ResCvt.getString ("VERIFY_LOOP")).append (" : ").append (getExport ()).append ("\n");
    }else{
      setFlag (flag1);
      Iterator it2 = _links.iterator ();
      while (ok && it2.hasNext ()) {
        LogLink link = (LogLink)it2.next();
        if (link.getSrc () == this){
          LogNode next = link.getDest ();
          if (next instanceof LogBloc)
            ok &= ((LogBloc)next).findLoop (sb, flag1, flag2);
          else if (next instanceof LogConnect)
            ok &= ((LogConnect)next).findLoop (sb, flag1, flag2);
          else{
            ok = false;
            sb.append ("Internal Error : Unknow Bloc next\n");
            assert (false): "Internal Error : Unknow Bloc next\n";
          }
        }
      }
      if (ok)
        setFlag (flag2);
    }
    return ok;
  }

  public static GlobalActionType getGlobalAction(){
    return _globalAction;
  }

  protected static GlobalActionType _globalAction = new GlobalActionTypeForLogNodes(DataTypes.CONNECTORS)
  {
    public String getTypeName ()
    {
      return ResTalveVel.getString ("GLOBAL_CONNECT");
    }
  };

  public List<LogBloc> getAllPreviousBlocs()
  {
    List r = new ArrayList();
    // Concatenates the results of each previous node in order; the connector itself adds no entry.
    Iterator it = getPreviousNodes ().iterator ();
    while (it.hasNext ()){
      LogNode n = (LogNode)it.next ();
      if (n instanceof LogBloc){
        LogBloc x = (LogBloc)n;
        r.addAll (x.getAllPreviousBlocs ());
      }else if (n instanceof LogConnect){
        LogConnect x = (LogConnect)n;
        r.addAll (x.getAllPreviousBlocs ());
      }
    }
    return r;
  }

  public int getDataType() {
    return DataTypes.CONNECTORS;
  }
}
