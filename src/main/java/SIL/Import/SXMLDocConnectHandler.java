/*
 * Reads the connection phase of a SIL document from XML, building on the boolean handler with
 * compatibility branches chosen by the DTD and base DTD versions. For base versions below 8, it
 * fills in SIF attributes before reading them, handles only "grf" graphics, and links the first
 * SIF graphic to the first SIF logical when mediators end. For older files it also maps "sifprop"
 * child elements onto parent properties and converts laws through the Aralia law manager. When the
 * document ends, it refreshes each SIF's image and, for old files, may ask whether to recompute
 * PFD or PFH results.
 */
package SIL.Import;

import Bool.Import.BooleanXMLDocConnectHandler;
import Bool.Law.ArlLawManager;

import Cvt.Graphic.ToolGraph;
import Cvt.Import.XMLHelperReader;
import Cvt.Law.Law;
import Cvt.Law.LawManager;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtLong;
import Cvt.Util.XMLEscape;

import SIL.Cmd.SCmdComputeSifPFD;
import SIL.Cmd.SCmdComputeSifPFH;
import SIL.Doc.SSIF;
import SIL.Doc.ToolSIF;
import SIL.Res.ResSIL;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JOptionPane;

import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

@SuppressWarnings("unchecked")
public class SXMLDocConnectHandler extends BooleanXMLDocConnectHandler
{
	public SXMLDocConnectHandler(XMLHelperReader reader, String version, String baseVersion)
	{
		super(reader, version, baseVersion);
	}

	protected void startLogical(String aName, Map aMap) throws SAXException
	{
		// "sifcomp" and "sifsys" are read as they stand; "SIF" is read the same way from base
		// version 8 on.
		if (aName.equals("sifcomp") || "sifsys".equals(aName))
			readLogical(aMap);
		else if (aName.equals("SIF"))
		{
			if (getBaseDtdVersion() < 8)
			{
				// Before base version 8 the attribute map is patched in place so that readLogical
				// sees an id taken from the parent's "next-id", number 1, name "SIF1" and an empty
				// description if none was given.
				aMap.put("id", getFatherAttribut("next-id"));
				aMap.put("num", new CvtLong(1L));
				aMap.put("name", "SIF" + 1);
				if (aMap.get("desc") == null)
					aMap.put("desc", "");
				readLogical(aMap);
			}
			else
				readLogical(aMap);
		}
		else
			super.startLogical(aName, aMap);
	}

	protected void endLogical(String aName, Map aMap) throws SAXException
	{
		// A "sifsys" logical is registered in the manager under SIF_SYS only when its element
		// closes.
		if ("sifsys".equals(aName))
			addDataToManager(DataTypes.SIF_SYS, getLogical(aMap));
		else if (getDtdVersion() < 4 && aName.equals("sifprop"))
		{
			// Before DTD version 4 properties were child elements, so their unescaped character
			// content is set on the parent logical; an empty element sets nothing.
			Logical tParent = (Logical) getFatherAttribut("@Log");

			if (aMap.get("@Char") != null)
			{
				String tVal = XMLEscape.fromXML(aMap.get("@Char").toString(), true);
				String tName = getAttribut(aMap, "name");

				// In base versions up to 7, "desc" becomes "Desc" and "num" becomes "Name".
				if (tName.equals("desc") && getBaseDtdVersion() <= 7)
					tName = "Desc";

				if (tName.equals("num") && getBaseDtdVersion() <= 7)
					tName = "Name";

				tParent.setProperty(tName, tVal);
			}
		}
		else
		{
			// The superclass runs first so that aMap holds the parsed "@Law" before it is attached
			// to the parent logical.
			super.endLogical(aName, aMap);
			if ("law".equals(aName))
			{
				Logical tParent = (Logical) getFatherAttribut("@Log");
				// Below base version 5 the law is converted by the Aralia manager, and any message
				// written to tBuf is suffixed with the parent's export and reported as a launch
				// error.
				if (getBaseDtdVersion() < 5)
				{
					StringBuffer tBuf = new StringBuffer();
					tParent.setProperty("Law",
							((ArlLawManager) LawManager.getManager("Aralia")).createAlbiziaNewLaw((Law) aMap.get("@Law"), tBuf));
					if (tBuf.length() > 0)
					{
						tBuf.append(" : " + tParent.getExport());
						tBuf.append("\n");
						_doc.addLaunchError(tBuf.toString(), true);
					}
				}
				else
					tParent.setProperty("Law", aMap.get("@Law"));
			}
		}
	}

	protected void startGraphic(String aName, Map aMap) throws SAXException
	{
		// Old files take only "grf" elements, each looked up by id in the graphics map; unknown
		// ids are ignored.
		if (getBaseDtdVersion() < 8)
		{
			if (aName.equals("grf"))
			{
				ToolGraph tool = (ToolGraph) getGraphicsMap().get(getLongAttribut(aMap, "id"));
				if (tool != null)
				{
					String tObj = aMap.get("t").toString();

					tool.readExternalXML(aMap, this);

					// A legacy group graphic is recorded in the groups map against page 0.
					if (tObj.equals("grp"))
						_groupsMap.put((ToolSIF) tool, getPagesMap().get(0));
				}
			}
		}
		else
			super.startGraphic(aName, aMap);
	}

	protected void endMediators(String aName, Map aMap) throws SAXException
	{
		// Old files are expected to hold one SIF, so the first ToolSIF and first SSIF met in map
		// order are paired; if either is missing, a parse exception is raised. The superclass runs
		// afterwards in every case.
		if (getBaseDtdVersion() < 8)
		{
			Map tMapGraph = getGraphicsMap();
			Map tMapLog = getLogicalsMap();

			ToolSIF tGraphic = null;
			SSIF tLogical = null;

			for (Iterator i = tMapGraph.values().iterator(); i.hasNext();)
			{
				Object tObj = i.next();
				if (tObj instanceof ToolSIF)
				{
					tGraphic = (ToolSIF) tObj;
					break;
				}
			}

			for (Iterator i = tMapLog.values().iterator(); i.hasNext();)
			{
				Object tObj = i.next();
				if (tObj instanceof SSIF)
				{
					tLogical = (SSIF) tObj;
					break;
				}
			}
			if (tLogical == null || tGraphic == null)
				throw new SAXParseException("Invalid connect", getLocator());

			getDoc().getMediator().addLogical(tGraphic, tLogical);
		}
		super.endMediators(aName, aMap);
	}

	public void finalizeHandler()
	{
		// Refreshes the image of each SIF that has a graphic in the mediator.
		for (Iterator iSIF = _doc.getLogicalManager().iterator(DataTypes.SSIFS); iSIF.hasNext();)
		{
			SSIF tSIF = (SSIF) iSIF.next();
			ToolSIF tTool = (ToolSIF) _doc.getMediator().getGraph(tSIF);
			if (tTool != null)
				tTool.refreshSIFImg(tSIF);
		}
	}
	
	public void endDocument() throws SAXException
	{
		super.endDocument();

		// Iterates over a snapshot, so changes the compute commands make to the manager do not
		// alter which SIFs are visited.
		for (SSIF tSIF : new ArrayList<SSIF>(_doc.getLogicalManager().logicals(DataTypes.SSIFS)))
		{
			ToolSIF tTool = (ToolSIF) _doc.getMediator().getGraph(tSIF);
			if (tTool != null)
				tTool.refreshSIFImg(tSIF);
			// One dialog per SIF: answering No or closing it skips computation for that SIF only.
			if (getBaseDtdVersion() < 8 && _startingState == 0)
			{
				int tRes = JOptionPane.showConfirmDialog(_doc.getAppl(), ResSIL.getString("DLG_SSIL_IMPORT_PARSERESULT"),
						ResCvt.getString("GLOBAL_WARNING"), JOptionPane.YES_NO_OPTION);
				if (tRes == JOptionPane.NO_OPTION || tRes == JOptionPane.CLOSED_OPTION)
					continue;
				// isPFD picks the PFD command, otherwise the PFH command runs.
				if (tSIF.isPFD())
					new SCmdComputeSifPFD(_doc).firstdo();
				else
					new SCmdComputeSifPFH(_doc).firstdo();
			}
		}
	}

	/** Parse result during openning the doc
	 * @return true if result is available
	 */
	protected boolean parseResult()
	{
		// Results are available only from base version 8 on.
		return getBaseDtdVersion() < 8 ? false : true;
	}
}
