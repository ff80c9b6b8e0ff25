/*
 * Builds the objects of a SIL document from XML: graphic tags are mapped to SIF and curve tools,
 * and logical tags to SIF, system and component logicals. Inside a SIF, PART, CHANEL and GROUP
 * elements form a tree. Each node is stored in its element's map under "@bddvar", so the child
 * element fetches it through getFatherAttribut, and a "sifcomp" attaches to whichever node
 * encloses it. Base versions below 8 skip the "SIS" page and accept the legacy "cou" and "grp"
 * tags.
 */
package SIL.Import;

import Bool.Import.BooleanXMLDocCreateHandler;

import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Import.XMLHelperReader;
import Cvt.Logical.Logical;
import Cvt.Util.CvtLong;

import SIL.Doc.LogSILBDDVariable;
import SIL.Doc.SChanel;
import SIL.Doc.SComponentCode;
import SIL.Doc.SComponentGroup;
import SIL.Doc.SLogComponent;
import SIL.Doc.SLogComponentPrimActuator;
import SIL.Doc.SLogComponentSecActuator;
import SIL.Doc.SLogComponentSensor;
import SIL.Doc.SLogComponentSolver;
import SIL.Doc.SLogSys;
import SIL.Doc.SPart;
import SIL.Doc.SSIF;
import SIL.Doc.SToolCourbe;
import SIL.Doc.SToolCourbeUser;
import SIL.Doc.ToolSIF;

import java.util.Map;

import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

@SuppressWarnings("unchecked")
public class SXMLDocCreateHandler extends BooleanXMLDocCreateHandler
{
	public SXMLDocCreateHandler(Document doc, String version, String baseVersion)
	{
		super(doc, version, baseVersion);
	}

	public SXMLDocCreateHandler(XMLHelperReader reader, String version, String baseVersion)
	{
		super(reader, version, baseVersion);
	}

	protected void startGraphic(String aName, Map aMap) throws SAXException
	{
		// In old files a page named "SIS" returns early, so the superclass never creates it.
		if (getBaseDtdVersion() < 8)
		{
			if (aName.equals("page"))
			{
				if ("SIS".equals(getAttribut(aMap, "name")))
					return;
			}
		}
		super.startGraphic(aName, aMap);
	}

	protected ToolGraph createGraphic(String aName, Map aMap)
	{
		// "scou", "scouu" and "sif" are mapped for every version; "cou" and "grp" only before base
		// version 8.
		if (aName.equals("scou"))
			return new SToolCourbe();
		if (aName.equals("scouu"))
			return new SToolCourbeUser();
		if (aName.equals("sif"))
			return new ToolSIF();
		if (aName.equals("cou") && getBaseDtdVersion() < 8)
			return new SToolCourbe();
		if (aName.equals("grp") && getBaseDtdVersion() < 8)
			return new ToolSIF();
		return super.createGraphic(aName, aMap);
	}

	protected void startLogical(String aName, Map aMap) throws SAXException
	{
		if (aName.equals("PART"))
		{
			// The enclosing element's "@Log" must be an SSIF; Enum.valueOf throws
			// IllegalArgumentException for an unknown part id.
			SSIF tSIF = (SSIF) getFatherAttribut("@Log");
			SPart tPart = new SPart(tSIF, SPart.PartID.valueOf(getAttribut(aMap, "partid".toLowerCase())));
			tPart.setDoc(getDoc());
			tPart.readExternalXML(aMap, this);
			tSIF.addSon(tPart);
			aMap.put("@bddvar", tPart);
		}
		else if (aName.equals("CHANEL"))
		{
			// The parent PART's "@bddvar" is reused here, and the new chanel replaces it for
			// nested elements.
			SPart tPart = (SPart) getFatherAttribut("@bddvar");
			SChanel tChanel = new SChanel(tPart, SChanel.ChanelID.valueOf(getAttribut(aMap, "chanelid".toLowerCase())));
			tChanel.setDoc(getDoc());
			tChanel.readExternalXML(aMap, this);
			tPart.addSon(tChanel);
			aMap.put("@bddvar", tChanel);
		}
		else if (aName.equals("GROUP"))
		{
			SChanel tChanel = (SChanel) getFatherAttribut("@bddvar");
			SComponentGroup tGroup = new SComponentGroup(tChanel, SComponentGroup.GroupID.valueOf(getAttribut(aMap, "grpid".toLowerCase())));
			tGroup.setDoc(getDoc());
			tGroup.readExternalXML(aMap, this);
			tChanel.addSon(tGroup);
			aMap.put("@bddvar", tGroup);
		}

		// The superclass still runs for these three elements and for every other name.
		super.startLogical(aName, aMap);
	}

	protected Logical createLogical(String aName, Map aMap) throws SAXParseException
	{
		if (aName.equals("sifcomp"))
		{
			LogSILBDDVariable tLog = (LogSILBDDVariable) getFatherAttribut("@bddvar");
			// The code's part chooses the class: SOLVERS gives a solver, SENSORS a sensor, and
			// ACTUATORS a secondary or primary actuator according to isSecondary. Any other part
			// leaves the component null.
			final String tCode = getAttribut(aMap, "Code".toLowerCase());
			SComponentCode tCodeB = new SComponentCode(tCode);

			SLogComponent tLogComponent = null;
			if (tCodeB.getPart() == SPart.PartID.SOLVERS)
				tLogComponent = new SLogComponentSolver(tLog);
			else if (tCodeB.getPart() == SPart.PartID.SENSORS)
				tLogComponent = new SLogComponentSensor(tLog, tCodeB);
			else if (tCodeB.getPart() == SPart.PartID.ACTUATORS)
				if (tCodeB.isSecondary())
					tLogComponent = new SLogComponentSecActuator(tLog, tCodeB);
				else
					tLogComponent = new SLogComponentPrimActuator(tLog, tCodeB);

			// In starting state 3 the component is returned without being added to its parent
			// node.
			if (_startingState != 3)
			{
				assert (tLogComponent != null);
				tLog.addSon(tLogComponent);
			}
			return tLogComponent;
		}
		else if (aName.equals("SIF"))
		{
			SSIF tLog = new SSIF();
			// Old files get the id from the parent's "next-id" and number 1, copied into both the
			// attribute map and the "$Create" and "ID" properties.
			if (getBaseDtdVersion() < 8)
			{
				aMap.put("id", getFatherAttribut("next-id"));
				aMap.put("num", new CvtLong(1L));
				tLog.setProperty("$Create", getFatherAttribut("next-id"));
				tLog.setProperty("ID", new CvtLong(1L));
			}
			return tLog;
		}
		else if ("sifsys".equals(aName))
			return new SLogSys();
		return super.createLogical(aName, aMap);
	}
}
