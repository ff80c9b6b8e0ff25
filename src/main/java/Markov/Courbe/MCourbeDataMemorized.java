/*
 * Curve data that, besides the parent's XML parameter handling, stores each parsed name/value pair
 * in a private map. On initialize it replaces the description with a remembered type string.
 * setOldType must be called before initialize for that type to be used; otherwise the description
 * becomes the empty string.
 */
package Markov.Courbe;

import Cvt.Courbe.CourbeDataMemorized;
import Cvt.Import.XMLHelperReader;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.SAXParseException;

public class MCourbeDataMemorized
extends CourbeDataMemorized
{

	private Map<String,Object> _attributs= new HashMap<String, Object>();
	private String _oldType=""; 

	public static final String TYPE_MARKEXD		=	"markEXD"	;
	public static final String TYPE_MARKSMP		=	"markSMP"	;
	public static final String TYPE_MARKXPRMONO		=	"markXPRMono"	;
	public static final String TYPE_MARKXPRMULTI		=	"markXPRMulti"	;
	public static final String TYPE_MARKXPRPLOT		=	"markXPRPlot"	;
	public static final String TYPE_MARKXPRPLOTMULTI	=	"markXPRPlotMulti"	;
	public static final String TYPE_MARKXPRLBDEQ	=	"markXPRLbdEq"	;
	public static final String TYPE_MARKXPRLBDEQMULTI	=	"markXPRLbdEqMulti"	;

	 public void processXMLParam(Map attrs,XMLHelperReader helper)
	    throws SAXParseException
	  {
		super.processXMLParam(attrs, helper);

	    String name			= helper.getAttribut(attrs, "name");
	    String value			= helper.getAttribut(attrs, "value");
	    
	    // A repeated name keeps only its last value.
	    _attributs.put(name, value);
	  }

	public void initialize()
	{
		  super.initialize();
		  // Runs after the parent's initialization, so the remembered type overrides whatever
		  // description the parent set.
		  _desc=_oldType;
	}

	public void setOldType(String type)
	{
		_oldType=type;
	}

}
