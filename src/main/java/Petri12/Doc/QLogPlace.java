/*
 * Petri-net place that extends the base place with auto-naming, undefined intern and private
 * flags, a ProtoInit of 0 and a SpecifResult boolean saved to XML. Scripts may use the key word
 * token, which getPropertyID maps to the internal Jets property. When a ProtoDefine formula is
 * present, it is compiled before the base formats and checked for detachment during verification.
 * A detached formula adds a message and marks the place incorrect.
 */
package Petri12.Doc;

import Cvt.Import.XMLHelperReader;
import Cvt.Logical.BoolProperty;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtLong;
import Cvt.Util.IndentWriter;

import Petri.Doc.PLogPlace;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xml.sax.SAXParseException;

public class QLogPlace extends PLogPlace
{
   public static final String PROP_SPECIF_RESULT = "SpecifResult";
   public static final String SCRIPT_TOKENS = "token";
	
	public QLogPlace ()
	{
	   super ();
	   setProperty ("AutoName", new CvtBool (true));
	   setIntern (BoolProperty.UNDEF);
	   setPriv (BoolProperty.UNDEF);
	   setProperty ("ProtoInit", new CvtLong (0));
	}

	@Override
	public String getPropertyID(String name)
	{
		// Only the token key word is renamed; name, id and any other name go to the base lookup
		// unchanged.
		if(SCRIPT_TOKENS.equals(name))
			return "Jets";
		return super.getPropertyID(name);
	}
	
	@Override
	public void writeAttributXML (IndentWriter write) throws IOException
	{
	   super.writeAttributXML (write);
	   writePropertyXML (write, QLogPlace.PROP_SPECIF_RESULT);
	}

	@Override
	public void readExternalXML (Map map, XMLHelperReader helper)  throws SAXParseException
	{
		super.readExternalXML (map, helper);
		// lecture des attributs specifiques au place
		if (helper.getBaseDtdVersion () >= 8)
		{
		   readBoolPropertyXML (map, helper, QLogPlace.PROP_SPECIF_RESULT, false);
		}      
	}

   private static List<String> __script_ket_words;   
   public List<String> getScriptKeyWords ()
   {
      // The key-word list is built once and shared by every place, so callers all receive the same
      // list instance.
      if (__script_ket_words == null)
      {
         __script_ket_words = new ArrayList<String> ();
         __script_ket_words.add ("name");
         __script_ket_words.add ("id");
         __script_ket_words.add (SCRIPT_TOKENS);
      }
      return __script_ket_words;
   }   
	   
	@Override
	public Logical clone ()
	{
	   QLogPlace res = new QLogPlace ();
	   res.copy (this);
	   return res;
	}
	
	@Override
	public void compilFormat(FormatLogsCompiler logicalCompiler)
	{
		FormatLogicals formProtoDef  = (FormatLogicals) getProperty ("ProtoDefine");
		if(formProtoDef != null) logicalCompiler.action(formProtoDef);
		super.compilFormat(logicalCompiler);	   
	}
	
	@Override
	public boolean isCorrect (StringBuffer output, int max)
	{
		// Base checks run first; the detach test can only turn a passing result into false, never
		// the reverse.
		boolean isCorrectPlace = super.isCorrect(output, max);
		FormatLogicals formProtoDef  = (FormatLogicals) getProperty ("ProtoDefine");

		if(formProtoDef != null)
		{
			if(formProtoDef.withDetach())
			{
				// Appends one line shaped as the resource message, " : ", the place name, then the
				// formula text in brackets.
				output.append(ResCvt.getString("VERIFY_DEFINE_DETACH")).append(" : ").append(getProperty("Name")).append(" [").append(formProtoDef.getFormatedText()).append("]").append("\n");				
				isCorrectPlace = false;
			}
		}	
		
		return isCorrectPlace;
	}
	
}
