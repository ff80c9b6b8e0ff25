/*
 * Markov transition between two nodes whose rate is an expression held in the Trans property.
 * isCorrect checks the rate, compilFormat passes it to the formula compiler, and getTransValue
 * evaluates it through the document's evaluate helper. printXPR writes it as an XPR transition
 * element, where a positive XPR parameter number replaces the rate text. The transient _noDesc
 * flag is raised only around the attribute write in writeExternalXML.
 */
package Markov.Doc;

import Cvt.Appl;
import Cvt.GrifException;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Logical.LogLink;
import Cvt.Logical.LogNode;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Util.CvtLong;
import Cvt.Util.IndentWriter;

import Markov.Res.ResMarkov;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Transition between two {@link MLogNode} states of a Markov document.
 */
public class MLogLink
extends LogLink
{

  public static final String PROP_TRANS_RATE="Trans";
  public static final String PROP_DESC_SRC_DEST="SrcDest";

    static final long serialVersionUID = -1391975087369307057L;

	/**
	 * Transient, so it is not serialized and is always false outside writeExternalXML.
	 */
	transient boolean _noDesc;

  public MLogLink()
  {
      super();
	  // Each new link starts with an empty rate, which isCorrect reports until it is filled in.
	  setProperty(PROP_TRANS_RATE,new FormatLogicals(""));

	  _noDesc=false;
  }

  public String getPropertyID(String txt)
  {
	  // The script keyword rate maps to the Trans property; any other word goes to the parent.
	  if (SCRIPT_RATE.equals(txt))
		  return PROP_TRANS_RATE;

	  return super.getPropertyID(txt);
  }

  public static final String SCRIPT_RATE="rate";
  public List<String> getScriptKeyWords()
  {
	  // The list is built on first use and shared by every link, so a caller that changes the
	  // returned list changes it for all links.
	  if (__script_ket_words==null)
	  {
		  __script_ket_words=new ArrayList<String>();
		  __script_ket_words.add("id");
		  __script_ket_words.add(SCRIPT_RATE);
	  }

	  return __script_ket_words;
  }


  private static List<String> __script_ket_words=null;


  public String getBaseName()
  { return "Tr";  }

  public Logical clone()
  {
      MLogLink ret = new MLogLink();
      ret.copy(this);
      return ret;
  }

  public void writeExternalXML(IndentWriter writer)
  throws IOException
  {
	  writer.write("<link");
	  // The flag is raised only for the attribute write and lowered right after it.
	  _noDesc=true;
      writeAttributXML(writer);
	  _noDesc=false;
      writer.write(">");
	  // The rate expression goes in a trans element after the attributes, giving the shape <link
	  // ...><trans>rate</trans></link>.
	  writer.write("<trans>");
      ((FormatLogicals)getProperty(PROP_TRANS_RATE)).writeExternalXML(writer);
	  writer.write("</trans>");
	  writer.write("</link>");
  }

  /**
  * Overriding of {@link LogLink#setConnect(LogNode,LogNode)}.
  * <p> Assertion to guarantee that both source and destination are
  * {@link MLogNode}.</p>
  */
  public void setConnect(LogNode v1,LogNode v2)
  {
      assert(v1!=null);
      assert(v2 != null);
      assert(v1 instanceof MLogNode);
      assert(v2 instanceof MLogNode);
      super.setConnect(v1,v2);
  }


  public Object getProperty(String propName)
  {

	  // SrcDest is computed on each request and never stored: the source and target export names
	  // joined by " >> ", for example S1 >> S2.
	  if (propName.equals(PROP_DESC_SRC_DEST))
	  {
		  StringBuffer buff = new StringBuffer(16);
		  buff.append(this.getSrc().getExport());
		  buff.append(" >> ");
		  buff.append(this.getDest().getExport() );
		  return buff.toString();
	  }

	  return super.getProperty(propName);
  }

  public String getUserUnderstandableName()
  {

      // Gives the form ID : source >> target.
      StringBuffer buff = new StringBuffer();
      buff.append(getProperty("ID"));
      buff.append(" : ");
      buff.append(getProperty(PROP_DESC_SRC_DEST));
      return buff.toString();
  }

  public boolean isCorrect(StringBuffer buff,int prevCheck)
  {
      // Starts from the parent's result; each rate problem below appends a localized message with
      // location and SrcDest and forces false.
      boolean ret = super.isCorrect(buff,prevCheck);
      FormatLogicals oRate = (FormatLogicals)getProperty(PROP_TRANS_RATE);
      //On verifie si le taux est renseigne
      if (oRate.toString().trim().length()== 0)
      {
    	  ret = false;
    	  buff.append(ResMarkov.getString("VERIFY_MARKOV_LINK_EMPTY"));
          buff.append(" [");
          buff.append(getProperty("@Localisation"));
          buff.append("] : ");
          buff.append(getProperty("SrcDest"));
		  buff.append("\n");
      }
      //On verifie qu'aucun attribut n'est detache
      if (oRate.withDetach()||oRate.toString().equals("<err>")){
        ret = false;
        buff.append(ResMarkov.getString("VERIFY_MARKOV_LINK_EMPTY"));
        buff.append(" [");
        buff.append(getProperty("@Localisation"));
        buff.append("] : ");
        buff.append(getProperty("SrcDest"));
        buff.append(" [");
        buff.append(oRate.getFormatedText()) ;
        buff.append("]\n");

      }
      return ret;
  }


  public void compilFormat(FormatLogsCompiler comp)
  {
      super.compilFormat(comp);
      // The rate is compiled after the parent's formats.
      comp.action((FormatLogicals)getProperty("Trans"));
  }
  
  public double getTransValue()
  {
	  // Stays NaN when the evaluate helper throws GrifException, after the message is shown in a
	  // dialog.
	  double trans = Double.NaN;

	  try 
	  {
		  trans = this._doc.getLogicalManager().getEvaluateHelper().evaluate(getProperty("Trans").toString()) ;
	  } 
	  catch (GrifException e) 
	  {
		  JOptionPane.showMessageDialog(Appl.getAppl(),e.getMessage());
	  }
	  
	  return trans;
  }

  /**
   * Prints the XPR xml element representing this transition.
   * @param out - target appendable
   * @param number - sequence number of this transition in list of all transitions
   * @throws IOException
   */
  public void printXPR(Appendable out, int number) throws IOException
  {
    // Writes number, then source and target export names, then either a parameter or a value
    // attribute.
    out.append("      <"+MNetManager.XML_XPR_TRANSITION);
    out.append(' '+MNetManager.XML_XPR_NUMBER+"=\"");
    out.append(Integer.toString(number));
    out.append("\" "+MNetManager.XML_XPR_SOURCE +"=\"");
    out.append(getSrc().getExport());
    out.append("\" "+MNetManager.XML_XPR_TARGET +"=\"");
    out.append(getDest().getExport());
    out.append("\" ");
    CvtLong xprParam = (CvtLong) getProperty("$XPR");
    // A positive $XPR number is written as the parameter and the rate is left out; a missing, zero
    // or negative one falls back to the raw rate text, not its evaluated value.
    if ((xprParam != null) && (xprParam.Long() > 0))
    {
        out.append(MNetManager.XML_XPR_PARAMETER + "=\"");
        out.append(Long.toString(xprParam.Long()));
        out.append("\"");
     }
    else
    {
        out.append(MNetManager.XML_XPR_VALUE +"=\"");
        out.append(getProperty(PROP_TRANS_RATE).toString());
        out.append("\"");
    }
    out.append(" />\n");
  }

  public int getDataType() 
  {
	  return DataTypes.LINKS_NET;
  }

}
