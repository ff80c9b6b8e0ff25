/*
 * Rebuilds the connection-related parts of the current document during a SAX read: graphics,
 * logicals, curve controllers, laws, format expressions and the result bank, each looked up by the
 * ids already registered for it. Every start or end callback receives the element's attribute map.
 * Values stored there under keys beginning with "@" are read by nested elements through
 * getFatherAttribut, and by the enclosing element's end callback through getSonsAttribut, so an
 * "lf" or "law" child must close before its parent reads "@Result" or "@Law". Group tools are
 * queued in the three fields and resolved only in endDocument, which also initializes curves,
 * reattaches formats, refreshes graphics, parses results and applies conversions that depend on
 * the file version.
 */
package Cvt.Import;

import Computation.Bank.BankNode;
import Computation.Bank.ResultBank;
import Computation.Bank.ResultBankDir;
import Computation.Batch.DefaultModelModifier;
import Computation.Batch.ModelModifiers;
import Computation.Case.CaseAnalysis;
import Computation.Case.DefaultCaseAnalysis;
import Computation.EngineManager;
import Computation.WrongResultsComputationException;

import Cvt.Att.AttValue;
import Cvt.Att.AttValues;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Cmd.CmdLogModifierNothing;
import Cvt.Cmd.CmdUniqNameAndID;
import Cvt.Cmd.CommandAutoFactory;
import Cvt.Courbe.CourbeCA;
import Cvt.Courbe.CourbeControleur;
import Cvt.Courbe.CourbeData;
import Cvt.Courbe.CourbeDataListOfValue;
import Cvt.Courbe.CourbeDataMemorized;
import Cvt.Courbe.CourbeMultiCA;
import Cvt.Courbe.CourbeStyleOptions;
import Cvt.Courbe.CourbesStyle;
import Cvt.Courbe.GenericValue;
import Cvt.Graphic.AbstractToolLine;
import Cvt.Graphic.Group;
import Cvt.Graphic.LinkPoint;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolCourbe;
import Cvt.Graphic.ToolDraw;
import Cvt.Graphic.ToolGlue;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolGroup;
import Cvt.Graphic.ToolLine;
import Cvt.Graphic.ToolLink;
import Cvt.Graphic.ToolRectangle;
import Cvt.Graphic.ToolUtil;
import Cvt.Images.DocImage;
import Cvt.Images.ToolNodeImagesList;
import Cvt.Law.Law;
import Cvt.Law.LawManager;
import Cvt.Law.ParamFile;
import Cvt.Law.ParamLaw;
import Cvt.Law.ParamNamed;
import Cvt.Law.ParamOpt;
import Cvt.Law.ParamValue;
import Cvt.Logging.Loggeur;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Logical.LogComment;
import Cvt.Logical.LogDynaField;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Script.ScriptItem;
import Cvt.Script.ScriptItemData;
import Cvt.Script.ScriptItemResult;
import Cvt.Util.CloneableLogProperties;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtFloat;
import Cvt.Util.CvtLong;
import Cvt.Util.Draw.LinePaintConfiguration;
import Cvt.Util.Draw.RectanglePaintConfiguration;
import Cvt.Util.Draw.TextPaintConfiguration;
import Cvt.Util.LogPropParent;
import Cvt.Util.Time.CounterStep;
import Cvt.Util.Time.DurationCounter;
import Cvt.Util.XMLEscape;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class XMLDocConnectHandler extends XMLDocumentHandler
{
	/**
	 * Group tools from "grf" elements of type "grp"; updateGroups takes them from the end until
	 * the list is empty.
	 */
	protected ArrayList _toolGrpsList=new ArrayList();
	/**
	 * Groups of the queued tools in reading order; updateGroups scans this list to re-parent any
	 * group whose parent page is being folded into another group.
	 */
	protected ArrayList _groupsList=new ArrayList();
	/**
	 * Maps each ToolGroup, by identity, to the page named by its "pge" attribute; updateGroups
	 * folds that page into the tool's group.
	 */
	protected IdentityHashMap _groupsMap=new IdentityHashMap();
	public XMLDocConnectHandler(XMLHelperReader helper, String version, String baseVersion)
	{
		super(helper,version,baseVersion);
	}
	protected void startInfos(String name, Map attributs) throws SAXException
	{
	}

	protected void startInfo(String name, Map attributs) throws SAXException
	{
	}

	protected void endInfo(String name, Map attributs) throws SAXException
	{
	}

	protected void endInfos(String name, Map attributs) throws SAXException
	{
	}

	protected void startProtoInits(String name, Map attributs) throws SAXException
	{
	}

	protected void startProtoInit(String name, Map attributs) throws SAXException
	{
	}

	protected void endProtoInit(String name, Map attributs) throws SAXException
	{
	}

	protected void endProtoInits(String name, Map attributs) throws SAXException
	{
	}

	protected void startOptions(String name, Map attributs) throws SAXException
	{
	}

	protected void startOption(String name, Map attributs) throws SAXException
	{
	}

	protected void endOption(String name, Map attributs) throws SAXException
	{
	}

	protected void endOptions(String name, Map attributs) throws SAXException
	{
	}

	protected void startGraphics(String name, Map attributs) throws SAXException
	{
	}

	protected void startGraphic(String name, Map attributs) throws SAXException
	{
		// Sets _curPage to the page registered under this element's id; an unknown id leaves it
		// null.
		if(name.equals("page"))
		{
			_curPage=(Page)getPagesMap().get(getLongAttribut(attributs,"id"));
		}

		if(name.equals("grf"))
		{
			// A "grf" whose id is not in the graphics map is skipped here and again in endGraphic.
			ToolGraph graf = (ToolGraph) getGraphicsMap().get(getLongAttribut(attributs, "id"));

			if(graf == null)
				return;

			// The "t" attribute is dereferenced directly, so every "grf" element must carry it;
			// its value chooses the extra set-up below.
			String type=attributs.get("t").toString();

			graf.readExternalXML(attributs,this);
			if(type.equals("link") || type.equals("line"))
			{
				// Lines and links collect their "pt" children in this list, and endGraphic hands
				// it to the tool.
				attributs.put("@Links",new ArrayList());
			}
			else if(type.equals("grp"))
			{
				ToolGroup toolGrp = (ToolGroup) graf;
				_groupsList.add(toolGrp.getGroup());
				_toolGrpsList.add(toolGrp);
				// Remembers the page that endDocument will fold into this group.
				_groupsMap.put(toolGrp,getPagesMap().get(getLongAttribut(attributs, "pge")));
			}
			else if(type.equals("cou"))
			{
				// Curve tools publish their controller so that nested "courbes" elements can reach
				// it.
				attributs.put("@Controleur",((ToolCourbe)graf).getLogical());
			}

			// Each resolved graphic is published as "@Grf" for its paint, style and image
			// children.
			attributs.put("@Grf",graf);
		}
		else if(name.equals("tool-imgs"))
		{
			ToolDraw tool = (ToolDraw)getFatherAttribut("@Grf");

			// Starts an empty image list that the following "tool-img" children fill.
			tool.setImagesList(new ToolNodeImagesList());
		}
		else if(name.equals("tool-img"))
		{
			String id=attributs.get("id-ref").toString();
			ToolDraw tool = (ToolDraw) getFatherAttribut("@Grf");
			// Image ids that are not found in the document's images are ignored.
			DocImage img = _doc.getGenInfo().getImages().getWithId(Long.parseLong(id));

			if(img != null)
				tool.getImagesList().add(img);
		}
		else if(name.equals("paint"))
		{
			ToolGraph tool = (ToolGraph) getFatherAttribut("@Grf");
			TextPaintConfiguration config = new TextPaintConfiguration();

			config.readXML(attributs);
			tool.setFont(config);
		}
		else if(name.equals("pt"))
		{
			// A "pt" outside a link or line element finds no list and is a parse error.
			List list=(List)getFatherAttribut("@Links");

			if(list==null)
			{
				throw new SAXParseException("pt with no link", _locator);
			}
			// The x and y attributes are read as floats and widened to double.
			LinkPoint pt = new LinkPoint(getFloatAttribut(attributs, "x").doubleValue(),getFloatAttribut(attributs, "y").doubleValue());
			list.add(pt);
		}
		else if(name.equals("line-style"))
		{
			ToolLine line = (ToolLine)getFatherAttribut("@Grf");
			LinePaintConfiguration config = new LinePaintConfiguration();

			config.readExternalXML(attributs,this);
			line.setConfiguration(config);
		}
		else if(name.equals("rect-style"))
		{
			ToolRectangle rect = (ToolRectangle) getFatherAttribut("@Grf");
			RectanglePaintConfiguration config = new RectanglePaintConfiguration();

			config.readExternalXML(attributs,this);
			rect.setConfiguration(config);
		}
		else if(name.equals("lf"))
		{
			String code = getAttribut(attributs,"code");
			String decompressedCode = null;
			if(code == null)
				throw new SAXParseException("lf code error", _locator);
			// The code attribute goes through XMLEscape.fromXML; a null result is rejected just
			// like a missing attribute.
			decompressedCode = XMLEscape.fromXML(code, true);
			if(decompressedCode == null)
				throw new SAXParseException("lf code error", _locator);
			attributs.put("@FLCode", decompressedCode);
			// The "arg" children append their logicals here in document order.
			attributs.put("@FLArgs", new ArrayList());
		}
		else if(name.equals("arg"))
		{
			List list=(List)getFatherAttribut("@FLArgs");

			if(list==null)
			{
				throw new SAXParseException("arg with no lf", _locator);
			}
			// An unknown logical id adds null, which verifyFLargs rejects when the "lf" closes.
			Logical logical=(Logical)getLogicalsMap().get(getLongAttribut(attributs,"id"));
			list.add(logical);
		}
		else if(isCourbesEntity(name))
		{
			startCourbes(name,attributs);
		}
	}
	/**
	 * Returns true for the elements that startCourbes handles: "courbes", every name starting with
	 * "courbe-" (data, parameters, points, options), "generic" and the three style names. Both the
	 * graphics and the logicals sections route them there.
	 */
	protected boolean isCourbesEntity(String name)
	{
		if(name.equals("courbes"))
		{
			return true;
		}
		if(name.startsWith("courbe-"))
		{
			return true;
		}
		if(name.equals("generic"))
		{
			return true;
		}
		if(name.equals("style"))
		{
			return true;
		}
		if(name.equals("style-options"))
		{
			return true;
		}
		if(name.equals("style-option"))
		{
			return true;
		}

		return false;
	}
	protected void startCourbes(String name, Map attributs) throws SAXParseException
	{
		if(name.equals("courbes"))
		{
			// Overwrites id, num, name and desc in the map with the controller's current $Create
			// and ID values and empty texts, so readExternalXML reads back the controller's own
			// identity rather than the values in the file.
			CourbeControleur controleur=(CourbeControleur)getFatherAttribut("@Controleur");
			attributs.put("id",controleur.getProperty("$Create").toString());
			attributs.put("num",controleur.getProperty("ID").toString());
			attributs.put("name","");
			attributs.put("desc","");
			controleur.readExternalXML(attributs,this);
		}
		else if(name.equals("courbe-data"))
		{
			CourbeData data;

			// The "type" attribute chooses the data class, and an unknown type throws. The data
			// joins the enclosing controller with its ID kept and is published as "@CourbeData"
			// for parameter and point children.
			data=createCourbeData(getAttribut(attributs,"type"),attributs);
			data.setDoc(_doc);
			((CourbeControleur)getFatherAttribut("@Controleur")).addDataKeepingID(data);
			attributs.put("@CourbeData",data);
		}
		else if(name.equals("courbe-data-param"))
		{
			CourbeData data=(CourbeData) getFatherAttribut("@CourbeData");

			data.processXMLParam(attributs,this);
		}
		else if(name.equals("courbe-pt"))
		{
			CourbeData data=(CourbeData) getFatherAttribut("@CourbeData");

			// Only list-of-values data store points: index 0 for "courbe-pt", 1 for
			// "courbe-pt-min" and 2 for "courbe-pt-max". Other data kinds ignore these elements.
			if(data instanceof CourbeDataListOfValue)
			{
				((CourbeDataListOfValue)data).readPointXML(attributs,this,0);
			}
		}
		else if(name.equals("courbe-pt-min"))
		{
			CourbeData data=(CourbeData) getFatherAttribut("@CourbeData");

			if(data instanceof CourbeDataListOfValue)
			{
				((CourbeDataListOfValue)data).readPointXML(attributs,this,1);
			}
		}
		else if(name.equals("courbe-pt-max"))
		{
			CourbeData data=(CourbeData) getFatherAttribut("@CourbeData");

			if(data instanceof CourbeDataListOfValue)
			{
				((CourbeDataListOfValue)data).readPointXML(attributs,this,2);
			}
		}
		else if(name.equals("generic"))
		{
			// A generic value already present with the same key is updated in place; otherwise a
			// new one is built from the "class" attribute.
			String key=getAttribut(attributs,"key");
			CourbeData data=(CourbeData) getFatherAttribut("@CourbeData");
			Iterator iter;
			boolean found=false;

			for(iter=data.getGenerics().iterator();iter.hasNext();)
			{
				GenericValue value=(GenericValue)iter.next();

				if(value.getKey().equals(key))
				{
					value.readExternalXML(attributs,this);
					found=true;
					break;
				}
			}
			// With no matching key and no class attribute, the element has no effect.
			if(!found)
			{
				String cName= (String) attributs.get("class");
				if(cName !=null && cName.length()>0)
				{
					try
					{
						// The class comes from the system class loader, is checked as a
						// GenericValue subtype and is then built through its no-argument
						// constructor. Any failure, including the subtype check, is rethrown as a
						// SAXParseException carrying the original message.
						Class valueClass=ClassLoader.getSystemClassLoader().loadClass(cName);

						// only generic value classes may be instantiated from the document
						if(!GenericValue.class.isAssignableFrom(valueClass))
						{
							throw new SAXParseException("Not a generic value class : "+cName,getLocator());
						}
						GenericValue value=(GenericValue)valueClass.newInstance();

						value.readExternalXML(attributs,this);
						data.getGenerics().add(value);
					}
					catch (Exception e)
					{
						throw new SAXParseException(e.getMessage(),getLocator());
					}
					return;
				}
			}
		}
		else if(name.equals("style"))
		{
			CourbeControleur controleur=(CourbeControleur)getFatherAttribut("@Controleur");

			// Published for the "style-option" children.
			attributs.put("@Style",controleur.getStyle());
		}
		else if(name.equals("style-options"))
		{
		}
		else if(name.equals("style-option"))
		{
			CourbesStyle style=(CourbesStyle) getFatherAttribut("@Style");

			try
			{
				style.getOptions().readExternalXML(attributs);
			}
			catch (Exception e)
			{
				throw new SAXParseException(e.getMessage(),getLocator());
			}
		}
		else if(name.equals("courbe-options"))
		{
			CourbesStyle style=(CourbesStyle) getFatherAttribut("@Style");

			// Options for the curve whose index is given by "id"; the value may be null, and
			// "courbe-option" allows for that.
			attributs.put("@CourbeOptions",style.getCourbeOptions(getLongAttribut(attributs, "id").intValue()));
		}
		else if(name.equals("courbe-option"))
		{
			CourbeStyleOptions options=(CourbeStyleOptions) getFatherAttribut("@CourbeOptions");

			try
			{
				if(options!=null)
				{
					options.readExternalXML(attributs);
				}
			}
			catch (Exception e)
			{
				throw new SAXParseException(e.getMessage(),getLocator());
			}
		}
	}
	protected void endGraphic(String name, Map attributs) throws SAXException
	{
		// Builds the format the same way endLawOrFL does: arguments are checked for nulls, and the
		// constructor taking arguments is used only when there is at least one. Any exception ends
		// as "Logical format error", so the cause's message is not kept.
		if("lf".equals(name))
		{
			try
			{
				String code = (String) attributs.get("@FLCode");
				List args = (List) attributs.get("@FLArgs");
				FormatLogicals result=null;

				verifyFLargs(args);
				if(args.size() != 0)
					result = new FormatLogicals(code, args);
				else
					result = new FormatLogicals(code);
				attributs.put("@Result", result);
			}
			catch(Exception e)
			{
				throw new SAXParseException("Logical format error", _locator);
			}
		}
		else if(name.equals("grf"))
		{
			ToolGraph graf = (ToolGraph) getGraphicsMap().get(getLongAttribut(attributs, "id"));

			if(graf == null)
				return;

			String type=attributs.get("t").toString();

			if(type.equals("link") || type.equals("line"))
			{
				List list=(List)attributs.get("@Links");

				// An empty point list leaves the tool's existing link points untouched.
				if(list.size()!=0)
				{
					((AbstractToolLine)graf).setLinkPoints(list,true);
				}
			}
			else if(type.equals("rk"))
			{
				// Character data gathered for the element; files whose DTD version is below 2 must
				// carry non-empty text.
				StringBuffer data = (StringBuffer) attributs.get("@Char");

				if(Integer.parseInt(_dtd_version) < 2)
					if(data == null || data.length() == 0)
						throw new SAXParseException("comment error", _locator);

				// The child "lf" supplies the format. With dyn="true" the graphic's logical is a
				// dyna field and receives the whole format as FLCode; otherwise a comment receives
				// only its text as Desc.
				FormatLogicals result=(FormatLogicals)getSonsAttribut("@Result");

				if("true".equals(attributs.get("dyn")))
				{
					LogDynaField dynaField = (LogDynaField) _doc.getMediator().getLogical(graf);
					dynaField.setProperty("FLCode", result);
				}
				else
				{
					LogComment comment = (LogComment) _doc.getMediator().getLogical(graf);
					comment.setProperty("Desc",result.getText());
				}
			}
		}
	}

	protected void endGraphics(String name, Map attributs) throws SAXException
	{
	}

	protected void startAttributs(String name, Map attributs) throws SAXException
	{
	}

	protected void startAttribut(String name, Map attributs) throws SAXException
	{
	}

	protected void endAttribut(String name, Map attributs) throws SAXException
	{
	}

	protected void endAttributs(String name, Map attributs) throws SAXException
	{
	}

	protected void startLogicals(String name, Map attributs) throws SAXException
	{
	}

	protected Logical getLogical(Map attributs) throws SAXException
	{
		// Resolves the "id" attribute through the other getLogical, which fails on unknown ids.
		Long id=getLongAttribut(attributs,"id");

		return(getLogical(id));
	}
	protected Logical getLogical(Long lId) throws SAXException
	{
		Logical logical=(Logical)getLogicalsMap().get(lId);

		// Unknown ids are a parse error here, whereas the "arg" and "ca-map-entry" lookups
		// tolerate misses.
		if(logical==null)
		{
			throw new SAXParseException("No find logical '"+lId+"'",_locator);
		}
		return(logical);
	}
	protected void readLogical(Map attributs) throws SAXException
	{
		// The logical becomes both "@Log" and "@LogPropParent", so the logprop children of a
		// logical set properties on it directly, while a nested property container becomes the
		// parent of its own children.
		Logical log=getLogical(attributs);

		log.readExternalXML(attributs,this);
		attributs.put("@Log",log);
		attributs.put("@LogPropParent",log);
	}
	protected void startLogical(String name, Map attributs) throws SAXException
	{
		// "lf", "arg" and "law" elements are shared with the bank section and are handled first.
		if(startLawOrFL(name, attributs))
			return;
		if(name.equals("logprop"))
		{
			// Files whose base DTD version is below 7 tag each property with a numeric type: 0
			// boolean, 1 long, 2 float and 3 raw string. Any other code sets nothing.
			if(getBaseDtdVersion()<7)
			{
				Logical log=(Logical)getFatherAttribut("@Log");
				String propName;

				propName=getAttribut(attributs,"name");
				switch(getLongAttribut(attributs,"type").intValue())
				{
					case 0:
						log.setProperty(propName,new CvtBool(getAttribut(attributs,"value")));
						break;
					case 1:
						log.setProperty(propName,new CvtLong(getAttribut(attributs,"value")));
						break;
					case 2:
						log.setProperty(propName,new CvtFloat(getAttribut(attributs,"value")));
						break;
					case 3:
						log.setProperty(propName,getAttribut(attributs,"value"));
						break;
				}
			}
			else
			{
				// For newer files the value is built by CloneableLogProperties and published both
				// as the value and as the parent for nested logprop elements. endLogical then
				// stores it on the enclosing parent.
				Object prop=CloneableLogProperties.createProperty(attributs,this);

				attributs.put("@LogProp",prop);
				attributs.put("@LogPropParent",prop);
			}
		}
		else if(name.equals("cst"))
		{
			readLogical(attributs);
		}
		else if(name.equals("util"))
		{
			readLogical(attributs);
			// A "util" of type "cou" is a curve controller and is published for nested "courbes"
			// elements.
			if(getAttribut(attributs,"t").equals("cou"))
			{
				attributs.put("@Controleur",getLogical(attributs));
			}
		}
		else if(name.equals("attsvals"))
		{
			Logical logical=(Logical)getFatherAttribut("@Log");
			// The enclosing logical's "Atts" property, which the "attval" children extend.
			Object attsVals=logical.getProperty("Atts");

			attributs.put("@AttsVals",attsVals);
		}
		else if(name.equals("attval"))
		{
			AttValues attsVals=(AttValues)getFatherAttribut("@AttsVals");
			AttValue value=new AttValue(_doc);

			value.readExternalXML(attributs,this);
			attsVals.addAttributValue(value);
			attributs.put("@AttVal",value);
		}
		else if(isCourbesEntity(name))
		{
			startCourbes(name,attributs);
		}
	}
	protected void endLogical(String name, Map attributs) throws SAXException
	{
		// "lf" and law parameter ends are handled first, and nothing else runs for them.
		if(endLawOrFL(name, attributs))
			return;
		if(name.equals("script-item"))
		{
			LogDynaField parent = (LogDynaField) getFatherAttribut("@Log");
			ScriptItem item = null;

			// A "$data" item takes its format from the child "lf" and has that format parented to
			// the enclosing dyna field. "$result" builds a result item. The item is then read,
			// attached to the document and appended to the dyna field's script items in document
			// order.
			if(getAttribut(attributs, "type").equals("$data"))
			{
				item = new ScriptItemData(_doc);
				FormatLogicals result=(FormatLogicals)getSonsAttribut("@Result");

				((ScriptItemData) item).setDataFL(result);
				result.setParent(parent);
			}
			else if(getAttribut(attributs, "type").equals("$result"))
				item = new ScriptItemResult(_doc);
			item.readExternalXML(attributs, this);
			item.setDocument(_doc);
			parent.getScriptItems().add(item);
		}
		if(name.equals("propfl"))
		{
			// The child's format is parented to the enclosing logical but stored on the nearest
			// property parent, which is either that logical or a nested property container.
			Logical logical=(Logical) getFatherAttribut("@Log");
			LogPropParent prop=(LogPropParent)getFatherAttribut("@LogPropParent");
			FormatLogicals result=(FormatLogicals)getSonsAttribut("@Result");

			result.setParent(logical);
			prop.setProperty(getAttribut(attributs,"name"),result);
		}
		else if(name.equals("proplaw"))
		{
			LogPropParent prop=(LogPropParent)getFatherAttribut("@LogPropParent");
			Law law=(Law)getSonsAttribut("@Law");

			prop.setProperty(getAttribut(attributs,"name"),law);
		}
		else if("logprop".equals(name))
		{
			// The value created at start only marks the kind. For formats and laws the real value
			// is the child's "@Result" or "@Law", and formats are parented to the enclosing
			// logical.
			Object val=attributs.get("@LogProp");

			if(val instanceof FormatLogicals)
			{
				Logical logical=null;

				val=getSonsAttribut("@Result");
				logical=(Logical) getFatherAttribut("@Log");
				((FormatLogicals)val).setParent(logical);
			}
			else
			{
				if(val instanceof Law)
				{
					val=getSonsAttribut("@Law");
				}
			}
			((LogPropParent)getFatherAttribut("@LogPropParent")).setProperty(getAttribut(attributs,"name"),val);
		}
		else if("protodefine".equals(name))
		{
			Logical logical=(Logical) getFatherAttribut("@Log");
			FormatLogicals result = (FormatLogicals)getSonsAttribut("@Result");

			logical.setProtoDefine(result);
		}
		else if("util".equals(name))
		{
			String type=getAttribut(attributs,"t");

			// Registers the logical by kind: "cmt" as comments, "dyn" as dyna fields and "cou" as
			// curves, through addDataToManager.
			if(type.equals("cmt"))
			{
				addDataToManager(DataTypes.COMMENTS,getLogical(attributs));
			}
			else if(type.equals("dyn"))
			{
				LogDynaField logical=null;

				// Before base version 8 a dyna field's FLCode comes from an "lf" child of the util
				// element; from version 8 on it is read with the other properties.
				if(getBaseDtdVersion() < 8)
				{
					logical=(LogDynaField)getLogical(attributs);
					FormatLogicals result = (FormatLogicals) getSonsAttribut("@Result");

					assert result != null;
					logical.setProperty("FLCode",result);
					addDataToManager(DataTypes.DYNAFIELDS,logical);
				}
				else
				{
					addDataToManager(DataTypes.DYNAFIELDS,getLogical(attributs));
				}
			}
			else if(type.equals("cou"))
			{
				addDataToManager(DataTypes.COURBES,getLogical(attributs));
			}
		}
		else if("cst".equals(name))
		{
			// Constants are registered when their element closes.
			addDataToManager(DataTypes.CSTS,getLogical(attributs));
		}
	}
	protected boolean startLawOrFL(String name, Map attributs) throws SAXException
	{
		if(name.equals("lf"))
		{
			String code = getAttribut(attributs,"code");
			String decompressedCode = null;
			if(code == null)
				throw new SAXParseException("lf code error", _locator);
			decompressedCode = XMLEscape.fromXML(code, true);
			if(decompressedCode == null)
				throw new SAXParseException("lf code error", _locator);

			attributs.put("@FLCode", decompressedCode);
			attributs.put("@FLArgs", new ArrayList());
			return(true);
		}
		else if(name.equals("arg"))
		{
			List list=(List)getFatherAttribut("@FLArgs");

			if(list==null)
			{
				throw new SAXParseException("arg with no lf", _locator);
			}
			Logical logical=(Logical)getLogicalsMap().get(getLongAttribut(attributs,"id"));

			list.add(logical);
			return(true);
		}
		else if(name.equals("law"))
		{
			// A missing "id" attribute is a parse error.
			String lawID=getAttribut(attributs,"id");
			int idx1,idx2;

			if(lawID==null)
			{
				throw new SAXParseException("law id not find",_locator);
			}
			// law id has the form "[manager]key"
			idx1=lawID.indexOf('[');
			// Example: "[abc]key" gives idx1 0 and idx2 4, so manager "abc" and key "key". Ids
			// that do not start with '[' or have no ']' are rejected, and so is a key that the
			// manager maps to -1.
			idx2=lawID.indexOf(']');
			if(idx1!=0 || idx2==-1)
			{
				throw new SAXParseException("law id error",_locator);
			}
			else
			{
				LawManager manager=LawManager.getManager(lawID.substring(1,idx2));
				Law law;
				int id=manager.findIdLawFromXmlKey(lawID.substring(idx2+1));

				if(id==-1)
				{
					throw new SAXParseException("law id error",_locator);
				}
				law=manager.createLaw(id);
				attributs.put("@Law",law);
				// The parameter list grows by one for each pexp, pval, pfile or plaw child, and
				// its size is the slot index of the next parameter.
				attributs.put("@LawParams",new ArrayList());
			}
			return(true);
		}
		return(false);
	}
	protected boolean endLawOrFL(String name, Map attributs) throws SAXException
	{
		if("lf".equals(name))
		{
			try
			{
				String code = (String) attributs.get("@FLCode");
				List args = (List) attributs.get("@FLArgs");
				FormatLogicals result=null;

				verifyFLargs(args);
				if(args.size() != 0)
					result = new FormatLogicals(code, args);
				else
					result = new FormatLogicals(code);
				attributs.put("@Result", result);
			}
			catch(Exception e)
			{
				throw new SAXParseException("Logical format error", _locator);
			}
			return(true);
		}
		else if("pexp".equals(name))
		{
			Law law=(Law)getFatherAttribut("@Law");
			List params=(List)getFatherAttribut("@LawParams");
			// The slot is the count of parameters already read: with two read, this one takes the
			// id at index 2 of the law's parameter ids.
			int id=law.getManager().getParams(law.getID())[params.size()];
			ParamNamed param=new ParamNamed(id,law.getManager(),((FormatLogicals)getSonsAttribut("@Result")).getText());
			FormatLogicals expression=((FormatLogicals)getSonsAttribut("@Result"));

			// The text of the child "lf" names the parameter; when the expression refers to
			// logicals, it is compiled against a copy of that list.
			if(expression.getLogicals()!=null && expression.getLogicals().size()>0)
			{
				ArrayList logicals=new ArrayList(expression.getLogicals());

				param.getNamed().compile(expression.getText(),logicals);
			}
			law.setParamAt(params.size(),param);
			params.add(param);
			return(true);
		}
		else if("pval".equals(name))
		{
			Law law=(Law)getFatherAttribut("@Law");
			List params=(List)getFatherAttribut("@LawParams");
			int ids[]=law.getManager().getParams(law.getID());

			// A value parameter beyond the number of ids the law declares is rejected, and its
			// "val" must parse as a double.
			if(params.size()>=ids.length)
			{
				throw new SAXParseException("Nbr params not valid from law : "+law.getManager().getLawLabel(law.getID()),_locator);
			}
			else
			{
				int id=ids[params.size()];
				String valString=getAttribut(attributs,"val");
				double val;

				try
				{
					val=Double.parseDouble(valString);
				}
				catch(NumberFormatException e1)
				{
					throw new SAXParseException("Bad law pval",_locator);
				}

				ParamValue pval=new ParamValue(id,law.getManager(),val);

				law.setParamAt(params.size(),pval);
				params.add(pval);
			}
			return(true);
		}
		else if("pfile".equals(name))
		{
			Law law=(Law)getFatherAttribut("@Law");
			List params=(List)getFatherAttribut("@LawParams");
			int size=params.size();
			int ids[]=law.getManager().getParams(law.getID());
			// File parameters use the same slot rule; the manager creates the parameter and it
			// reads its own attributes.
			ParamFile pParam=(ParamFile)law.getManager().createParam(ids[size]);

			pParam.readXML(this,attributs);
			params.add(pParam);
			law.setParamAt(size,pParam);
			return(true);
		}
		else if("plaw".equals(name))
		{
			Law law=(Law)getFatherAttribut("@Law");
			List params=(List)getFatherAttribut("@LawParams");
			int ids[]=law.getManager().getParams(law.getID());
			int id=ids[params.size()];
			// The nested "law" closes before this element, so its "@Law" is ready to be wrapped as
			// a parameter.
			Law pLaw=(Law)getSonsAttribut("@Law");
			ParamLaw pParam=law.getManager().createParamLaw(id,pLaw);

			law.setParamAt(params.size(),pParam);
			params.add(pParam);
			return(true);
		}
		else if("law".equals(name))
		{
			Law law=(Law)attributs.get("@Law");
			List params=(List)attributs.get("@LawParams");

			// More parameters than the law declares is an error. Missing trailing slots must each
			// be facultative for the manager and are filled with ParamOpt; for example, with 3
			// declared and 1 read, slots 1 and 2 are checked.
			if(law.getNbrParam()<params.size())
			{
				throw new SAXParseException("Too many params",_locator);
			}
			else if(law.getNbrParam()>params.size())
			{
				int idx;

				for(idx=params.size();idx<law.getNbrParam();idx++)
				{
					LawManager man=law.getManager();
					int id=law.getParamAt(idx).getID();

					if(!man.isFacultativParam(id))
					{
						throw new SAXParseException("Too few params",_locator);
					}
					law.setParamAt(idx,new ParamOpt(id,man));
				}
			}
			return(true);
		}
		return(false);
	}
	protected void addDataToManager(int type,Logical logical)
	{
		// Logicals are added to the document's logical manager only when _startingState is 0.
		if(_startingState==0)
		{
			getDoc().getLogicalManager().addLogical(new Logical[]{logical});
		}
	}
	protected void endLogicals(String name, Map attributs) throws SAXException
	{
	}
	protected void updateLogicals(Iterator iter)
	{
		// One fixer is reused for every logical: _parent is reset before each compilFormat call,
		// so each format passed to action is parented to the logical being compiled and then
		// attached.
		class FixParent implements FormatLogsCompiler
		{
			public Logical _parent=null;

			public boolean action(FormatLogicals format)
			{
				format.setParent(_parent);
				format.attachs();
				return(true);
			}
		};
		FixParent fix=new FixParent();

		while(iter.hasNext())
		{
			Logical logical=(Logical)iter.next();

			fix._parent=logical;
			logical.compilFormat(fix);
		}
	}
	protected void startMediators(String name, Map attributs) throws SAXException
	{
	}

	protected void startMediator(String name, Map attributs) throws SAXException
	{
		if(name.equals("connect"))
		{
			// Connection elements are handed to the mediator's readConnectXML.
			getDoc().getMediator().readConnectXML(attributs,this);
			return;
		}
	}

	protected void endMediator(String name, Map attributs) throws SAXException
	{
	}

	protected void endMediators(String name, Map attributs) throws SAXException
	{
	}

	protected void endBank(String name, Map attributs) throws SAXException
	{
		// "lf" and law parameter ends are shared with the logicals section.
		if(endLawOrFL(name, attributs))
			return;
		if(name.equals("result-file"))
		{
			// Result files arrive as character data; an empty element is skipped.
			StringBuffer chars = (StringBuffer) attributs.get("@Char");

			if(chars == null || chars.length() == 0)
				return;

			CaseAnalysis ca=(CaseAnalysis)getFatherAttribut("@CA");

			try
			{
				// Files whose base version is below 7 have the fixed file type "Result"; later
				// files name it in "fileType". Read failures are logged, and loading continues.
				if(getBaseDtdVersion()<7)
				{
					ca.readZippedFile("Result",chars,_doc.getLogicalManager());
				}
				else
				{
					ca.readZippedFile(getAttribut(attributs,"fileType"),chars,_doc.getLogicalManager());
				}
			}
			catch (Exception e)
			{
				Loggeur.log(e);
			}
		}
		else if(name.equals("modifier"))
		{
			// The modifier pairs the "prop" id with the command built by its "modifier-cmd" child;
			// when no command was published, nothing is added.
			int id=getLongAttribut(attributs,"prop").intValue();
			CmdLogModifier cmd=(CmdLogModifier)getSonsAttribut("@Modifier-cmd");

			if(cmd!=null)
			{
				DefaultModelModifier modifier=new DefaultModelModifier(id,cmd);
				((ModelModifiers)getFatherAttribut("@Modifiers")).addModifier(modifier);
			}
		}
		else if(name.equals("logprop"))
		{
			CmdLogModifier cmd=(CmdLogModifier)getFatherAttribut("@Modifier-cmd");
			// The created property only selects the kind: formats come from the child "lf" and are
			// parented to the command's logical, laws come from the child "law", and other values
			// are used as created. Values are added in document order.
			Object prop=CloneableLogProperties.createProperty(attributs,this);

			if(prop instanceof FormatLogicals)
			{
				FormatLogicals format=(FormatLogicals)getSonsAttribut("@Result");
				format.setParent(cmd.getLogical());
				cmd.addLogProp(format);
			}
			else if (prop instanceof Law)
			{
				cmd.addLogProp((Law)getSonsAttribut("@Law"));
			}
			else
			{
				cmd.addLogProp(prop);
			}
		}
	}

	protected void endBanks(String name, Map attributs) throws SAXException
	{
	}

	protected void startBank(String name, Map attributs) throws SAXException
	{
		// "lf", "arg" and "law" starts are shared with the logicals section.
		if(startLawOrFL(name, attributs))
			return;

		if(name.equals("bankdir"))
		{
			ResultBankDir bankDir = new ResultBankDir();

			bankDir.readExternalXML(attributs, this);

			BankNode parent=(BankNode)getFatherAttribut("@BankObject");

			assert(parent!=null);

			// The directory is appended as the last child of the enclosing bank object and becomes
			// the bank object for its own children.
			parent.addChild(bankDir,parent.getChildCount());
			bankDir.setParent(parent);
			attributs.put("@BankObject",bankDir);
		}
		else if(name.equals("ca"))
		{
			String engineId=getAttribut(attributs,"engineid");
			String caType=getAttribut(attributs,"catype");
			// An unknown engine id is a parse error. Otherwise the engine creates an empty case
			// analysis of the "catype" type, which is published both as "@CA" and as the bank
			// object.
			EngineManager manager=_doc.getAppl().getComputeManager().getEngine(engineId);
			CaseAnalysis ca;

			if(manager==null)
			{
				throw new SAXParseException("Unknown Engine "+engineId,_locator);
			}
			ca=manager.createEmptyCaseAnalysis(caType);
			ca.readExternalXML(attributs,this);

			BankNode parent=(BankNode)getFatherAttribut("@BankObject");

			assert(parent!=null);

			parent.addChild(ca,parent.getChildCount());
			ca.setParent(parent);
			attributs.put("@CA",ca);
			attributs.put("@BankObject",ca);
		}
		else if(name.equals("caparams"))
		{
			CaseAnalysis ca=(CaseAnalysis)getFatherAttribut("@CA");

			ca.getParams().readExternalXML(attributs,this);
		}
		else if(name.equals("caparam-option"))
		{
			CaseAnalysis ca=(CaseAnalysis)getFatherAttribut("@CA");

			try
			{
				ca.getParams().readOptionXML(attributs,this);
			}
			catch (Exception e)
			{
				throw new SAXParseException("CAOption error",_locator);
			}
		}
		else if(name.equals("ca-map"))
		{
			// The map type is kept as a Long for the "ca-map-entry" children.
			attributs.put("@MAPTYPE",getLongAttribut(attributs,"type"));
		}
		else if(name.equals("ca-map-entry"))
		{
			Long type=(Long)getFatherAttribut("@MAPTYPE");
			CaseAnalysis ca=(CaseAnalysis)getFatherAttribut("@CA");
			String engine=getAttribut(attributs,"engine");
			Long logicalId=getLongAttribut(attributs,"log");
			// Entries that name an unknown logical are skipped without error.
			Logical log=(Logical)getLogicalsMap().get(logicalId);

			if(log!=null)
			{
				ca.addConnection(type.intValue(),engine,log);
			}
		}
		else if(name.equals("duration-counter"))
		{
			DurationCounter counter=new DurationCounter();

			counter.readXML(attributs,this);
			// Published for the "counter-step" children; the enclosing case analysis must be a
			// DefaultCaseAnalysis.
			attributs.put("@Chrono",counter);
			((DefaultCaseAnalysis)getFatherAttribut("@CA")).setChrono(counter);
		}
		else if(name.equals("counter-step"))
		{
			CounterStep step=new CounterStep();

			step.readXML(attributs,this);
			((DurationCounter)getFatherAttribut("@Chrono")).addStep(step);
		}
		else if(name.equals("modifiers"))
		{
			ModelModifiers modifiers=new ModelModifiers();

			// Attached to the case analysis parameters before the "modifier" children fill it.
			attributs.put("@Modifiers",modifiers);
			((CaseAnalysis)getFatherAttribut("@CA")).getParams().setModelModifier(modifiers);
		}
		else if(name.equals("modifier-cmd"))
		{
			String cmdName=getAttribut(attributs,"class");
			CmdLogModifier command;

			try
			{
				// An unknown command class is logged and replaced by CmdLogModifierNothing, so the
				// rest of the document still loads; any other failure is wrapped with its cause.
				command=CommandAutoFactory.getFactory(_doc).createCommand(cmdName,_doc);
				if(command==null)
				{
					Loggeur.log(Loggeur.SEVERE,"No Class for "+cmdName);
					command=new CmdLogModifierNothing(_doc);
				}
				command.readCommandXML(attributs,this);
				attributs.put("@Modifier-cmd",command);
			}
			catch (Exception e)
			{
				throw new SAXParseException(e.getMessage(),getLocator(),e);
			}
		}
	}

	protected void startBanks(String name, Map attributs) throws SAXException
	{
		// Each call removes every child of the result bank. A "bank" element then makes the bank
		// root the bank object that bankdir and ca elements attach to.
		ResultBank bank=_doc.getResultBank();

		if(bank!=null)
		{
			while(bank.getChildCount()>0)
			{
				_doc.getResultBank().removeChild(0);
			}
		}
		if(name.equals("bank"))
		{
			attributs.put("@BankObject",_doc.getResultBank());
		}
	}

	protected void startOthers(String name, Map attributs) throws SAXException
	{
	}

	protected void startOther(String name, Map attributs) throws SAXException
	{
	}

	protected void endOther(String name, Map attributs) throws SAXException
	{
	}

	protected void endOthers(String name, Map attributs) throws SAXException
	{
	}

	protected void startUnknow(String name, Map attributs) throws SAXException
	{
	}

	protected void endUnknow(String name, Map attributs) throws SAXException
	{
	}
	public void endDocument() throws SAXException
	{
		// No post-processing runs unless _startingState is 0.
		if(_startingState!=0)
		{
			return;
		}
		// Groups are folded first, so the graphic refresh below sees graphics with their group as
		// parent page.
		updateGroups();
		{
			DataManager man=getDoc().getLogicalManager();
			Iterator iter=man.iterator(DataTypes.COURBES);

			while(iter.hasNext())
			{
				// Each curve controller registered while parsing is initialized.
				CourbeControleur ctrl=(CourbeControleur)iter.next();

				ctrl.initialize();
			}
		}
		// When appending, only the logicals and graphics read from this file are updated;
		// otherwise every logical and graphic in the document's managers is.
		if(appendDoc())
		{
			updateLogicals(getLogicalsMap().values().iterator());
			updateGraphics(getGraphicsMap().values().iterator());
		}
		else
		{
			updateLogicals(getDoc().getLogicalManager().iterator(DataTypes.LOGICALS));
			updateGraphics(_doc.getGraphicManager().graphicIterator());
		}

		// Lancer resultat
		if(parseResult())
		{
			// Each case analysis first rebuilds its connection map and is then parsed by the
			// compute manager. The first WrongResultsComputationException is logged and ends the
			// loop, so later analyses stay unparsed.
			Iterator allResult=_doc.getResultBank().iterator();

			try
			{
				while(allResult.hasNext())
				{
					CaseAnalysis resultat=(CaseAnalysis)allResult.next();

					resultat.createConnectionsMap(_doc.getLogicalManager());
					_doc.getAppl().getComputeManager().parseResult(resultat, _doc.getLogicalManager(), _doc.getResultBank());
				}
			}
			catch (WrongResultsComputationException e)
			{
				Loggeur.log(e);
			}
		}
		if(getBaseDtdVersion()<5)
		{
			DataManager man=_doc.getLogicalManager();
			// Curves, comments and dyna fields are renumbered in that order from the manager's
			// next index. Example: with nextIdx 10, two curves and one comment, the $Create values
			// become 11, 12 and 13, and the next create index is set to 14.
			long idx1=man.nextIdx();
			int types[]={DataTypes.COURBES,DataTypes.COMMENTS,DataTypes.DYNAFIELDS};

			for(int idx2=0;idx2<types.length;idx2++)
			{
				int type=types[idx2];
				ArrayList logicals=new ArrayList(man.logicals(type));

				for(int i=0;i<logicals.size();i++)
				{
					Logical logical=(Logical)logicals.get(i);
					CvtLong val=(CvtLong)logical.getProperty("$Create");

					idx1++;
					val.setValue(idx1);
				}
			}
			idx1++;
			man.setNextCreateIdx(idx1);
		}

		if(getBaseDtdVersion() < 8)
		{
			DataManager man = _doc.getLogicalManager();
			Iterator iter = null;

			// Files below base version 8 have each dyna field converted, iterating over a copy of
			// the list.
			for(iter = new ArrayList<Logical>(man.logicals(DataTypes.DYNAFIELDS)).iterator(); iter.hasNext(); )
			{
				Logical logical = (Logical) iter.next();

				((LogDynaField) logical).convertFrom2011();
			}
		}

		// Runs last, after every logical is registered and renumbered.
		verifyUniqNameAndID();
	}
	/**
	 * Returns true, so results are parsed; a subclass can override it to skip that step.
	 */
	protected boolean parseResult()
	{
		return(true);
	}

	protected void verifyUniqNameAndID()
	{
		// When the logical manager reports clashing names or ids, CmdUniqNameAndID is run once
		// through firstdo.
		if(!_doc.getLogicalManager().verifyUniqNameAndID())
		{
			CmdUniqNameAndID cmd=new CmdUniqNameAndID(_doc);

			cmd.firstdo();
		}
	}

	public void updateGroups()
	{
		// Works from the most recently read group backwards and removes each processed tool, so
		// the loop ends when the queue is empty.
		while (_toolGrpsList.size() != 0)
		{
			ToolGroup tool = (ToolGroup) _toolGrpsList.get(_toolGrpsList.size()-1);
			Group grp = tool.getGroup();
			Iterator iterGrf;
			Page page=(Page)_groupsMap.get(tool);

			// The elements of the page recorded for this tool move into its group, which also
			// takes over the page's info.
			grp.addGraphElements(page);
			grp.copyPgInfo(page);

			for(Iterator i=_groupsList.iterator() ; i.hasNext() ; )
			{
				Group group=(Group)i.next();

				// Groups that were children of the page being folded now hang under this group
				// instead.
				if(group.getParentPage()==page)
				{
					group.setParentPage(grp);
				}
			}
			iterGrf=grp.iterator();

			while (iterGrf.hasNext())
				((ToolGraph) iterGrf.next()).setParentPage(grp);
			// The page is emptied and removed from the graphic manager once its contents live in
			// the group.
			page.clear();
			getDoc().getGraphicManager().removePage(page);
			_toolGrpsList.remove(tool);
		}
	}

	/**
	 * Only ToolLink graphics are initialized and refreshed; others pass through. On failure, the
	 * graphic's logical id is added to the message when the mediator knows it.
	 */
	protected void updateLinks(Iterator iter) throws SAXParseException
	{
		while (iter.hasNext())
		{
			ToolGraph graph = (ToolGraph) iter.next();
			try
			{
				if(graph instanceof ToolLink)
				{
					graph.initialize();
					graph.updateRessources(null);
				}
			}
			catch (Exception e)
			{
				Logical log=getDoc().getMediator().getLogical(graph);

				if(log!=null)
				{
					throw new SAXParseException("Update graphics exception : logID="+log.getProperty("$Create"),_locator,e);
				}
				throw new SAXParseException("Update graphics exception",_locator,e);
			}
		}
	}
	protected void updateGraphics(Iterator iter) throws SAXParseException
	{
		// The document's current indice option is applied to each graphic after its refresh.
		long indice=_doc.getDocOptions().getIndice();

		while(iter.hasNext())
		{
			ToolGraph graph=(ToolGraph)iter.next();

			try
			{
				updateGraphics(graph);
				graph.setIndiceOption(indice);
			}
			catch (Exception e)
			{
				// On failure, the graphic's logical $Create id is added to the message when the
				// mediator knows it.
				Logical log=getDoc().getMediator().getLogical(graph);

				if(log!=null)
				{
					throw new SAXParseException("Update graphics exception : logID="+log.getProperty("$Create"),_locator,e);
				}
				throw new SAXParseException("Update graphics exception",_locator,e);
			}
		}
	}
	protected void updateGraphics(ToolGraph graph)
	{
		// Links, util tools and glue tools are initialized, draw tools load their image, and every
		// graphic then refreshes its resources.
		if(graph instanceof ToolLink || graph instanceof ToolUtil || graph instanceof ToolGlue)
		{
			graph.initialize();
		}
		if(graph instanceof ToolDraw)
		{
			((ToolDraw)graph).initializeImage();
		}
		graph.updateRessources(null);
	}
	protected CourbeData createCourbeData(String type,Map attributs) throws SAXParseException
	{
		// Supports exactly "case-analysis", "memorized" and "case-analysis-multi"; each gets the
		// document before reading its attributes, and any other type is a parse error.
		if(type.equals("case-analysis"))
		{
			CourbeCA data=new CourbeCA();

			data.setDoc(_doc);
			data.readExternalXML(attributs,this);
			return(data);
		}
		else if(type.equals("memorized"))
		{
			CourbeDataMemorized data=new CourbeDataMemorized();

			data.setDoc(_doc);
			data.readExternalXML(attributs,this);
			return(data);
		}
		else if(type.equals("case-analysis-multi"))
		{
			CourbeMultiCA data=new CourbeMultiCA();

			data.setDoc(_doc);
			data.readExternalXML(attributs,this);
			return(data);
		}
		else
		{
			throw new SAXParseException("Unknown courbe-data type",getLocator());
		}
	}
	/**
	 * Rejects a null argument, which is what an "arg" with an unknown logical id leaves in the
	 * list.
	 */
	private void verifyFLargs(List args) throws SAXParseException
	{
		for(Object o : args)
			if(o == null)
				throw new SAXParseException("Null arg for FormatLogical", this.getLocator());
	}
}
