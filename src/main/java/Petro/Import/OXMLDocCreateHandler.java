/*
 * Builds graphic tools and logicals from element names during the create pass of an XML import.
 * `PetroManager` is asked first, then a fixed set of names, then the base handler. "var" and "cst"
 * elements are built from their name, value and "dom" attributes, where dom 0, 1 or 2 selects a
 * boolean, long or double value.
 */
package Petro.Import;

import Cvt.Bloc.ToolGlueGroup;
import Cvt.Courbe.CourbesStyle;
import Cvt.Document;
import Cvt.Graphic.Group;
import Cvt.Graphic.ToolGraph;
import Cvt.Import.XMLDocCreateHandler;
import Cvt.Import.XMLHelperReader;
import Cvt.Logical.Logical;

import Petri.Doc.PLogCst;

import Petri12.Doc.QLogTab;

import Petro.Doc.OBlocToolGroup;
import Petro.Doc.OLogFlow;
import Petro.Doc.OLogLink;
import Petro.Doc.OLogVar;
import Petro.Doc.OToolCourbe;
import Petro.Doc.OToolLink;
import Petro.Doc.OToolTagInput;
import Petro.Doc.OToolTagOutput;
import Petro.Doc.PetroManager;
import Petro.deprecated.OLogSIMOPS;

import java.util.Map;

import org.xml.sax.SAXParseException;

public class OXMLDocCreateHandler extends XMLDocCreateHandler
{

	public OXMLDocCreateHandler(Document doc, String version, String baseVersion) 
	{ super(doc,version,baseVersion); }

	public OXMLDocCreateHandler(XMLHelperReader h,String version, String baseVersion) 
	{ super(h,version,baseVersion); }

	protected ToolGraph createGraphic(String name, Map attr)
	{
		ToolGraph tool = PetroManager.createTool(name);
		if (tool != null) return tool;
		
		// The group and its `OBlocToolGroup` wrapper reference each other, and the wrapper is what
		// gets returned.
		if (name.equals("grp"))
		{
			Group grp = new Group(getDoc());
			OBlocToolGroup group = new OBlocToolGroup(grp);
			grp.setToolGroup(group);
			return group;
		}
		else if (name.equals("link"))
		{
			return new OToolLink();
		}
		else if (name.equals("cou"))
		{
			return new OToolCourbe();
		}
		else if (name.equals("tagout"))
		{
			return new OToolTagOutput();
		}
		else if (name.equals("tagin"))
		{
			return new OToolTagInput();
		}
		else if(name.equals("gluegrp"))
		{
			return new ToolGlueGroup();
		}
		else
			tool = super.createGraphic(name, attr);
		return tool;
	}

	protected Logical createLogical(String name, Map attr) throws SAXParseException
	{
		Logical l = PetroManager.createLogical(name);
		if (l!=null) return l;
		if ("link".equals(name))
		{
			return new OLogLink();
		}
		else if("simops".equals(name))
		{
			return new OLogSIMOPS();
		}
		else if("flow".equals(name))
		{
			return new OLogFlow();
		}
		else if ("tab".equals(name))
		{
			return new QLogTab();
		}
		else if ("var".equals(name))
		{
			// An "init" of "NaN" gives a NaN variable whatever dom says. A dom outside 0 to 2
			// falls through to `super.createLogical`.
			String varname = attr.get("name").toString();
			String sinit = attr.get("init").toString();
			// A non-numeric dom throws `NumberFormatException` here, outside the try, so it is not
			// turned into a `SAXParseException`.
			long dom = Long.parseLong(attr.get("dom").toString());
			try
			{
				if (sinit.equals("NaN"))
					return new OLogVar(varname,Double.NaN);
				else if (dom==0L)
				{
					// `Boolean.valueOf` yields true only for "true" in any case; any other text
					// gives false.
					boolean init = Boolean.valueOf(sinit).booleanValue();
					return new OLogVar(varname,init);
				}
				else if (dom==1L)
				{
					long init = Long.parseLong(sinit);
					return new OLogVar(varname, init);
				}
				else if (dom==2L)
				{
					double init = Double.parseDouble(sinit);
					return new OLogVar(varname, init);
				}
			}
			catch(NumberFormatException nfe)
			{
				// A numeric parse failure is reported at the current parse position.
				throw new SAXParseException("Bad init value", _locator);
			}
		}
		else if (name.equals("cst"))
		{
			// Constants read their value from "val" and have no NaN shortcut. A dom outside 0 to 2
			// again falls through to the base handler.
			long dom = Long.parseLong(attr.get("dom").toString());
			String varname = attr.get("name").toString();
			String sinit = attr.get("val").toString();
			try
			{
				if (dom==0L)
				{
					boolean init = Boolean.valueOf(sinit).booleanValue();
					return new PLogCst(varname,init);
				}
				else if (dom==1L)
				{
					long init = Long.parseLong(sinit);
					return new PLogCst(varname,init);
				}
				else if (dom==2L)
				{
					double init = Double.parseDouble(sinit);
					return new PLogCst(varname,init);
				}
			}
			catch(NumberFormatException nfe)
			{
				throw new SAXParseException("Bad init value", _locator);
			}
		}
		// Names not handled above, and var/cst with an unknown dom, are left to the base handler.
		l = super.createLogical(name,attr);
		
		return l;	
	}

	protected CourbesStyle createCourbeStyle(String fctname)
	{
		return super.createCourbeStyle(fctname);
	}
}
