/*
 * Handles the create pass, in which each CyleVex element name is mapped to a new graphic tool or
 * logical object, and names it does not know go to the base class. createGraphic builds the tools,
 * and createLogical builds blocs, connectors, links, variables, constants and places from their
 * attributes. A "domain" element selects the logical domain of the document, falling back to the
 * boolean domain when the name is unknown.
 */
package CyleVex.Import;

import CyleVex.Doc.KBlocManager;
import CyleVex.Doc.KDoc;
import CyleVex.Doc.KLogBlocRef;
import CyleVex.Doc.KLogBlocRep;
import CyleVex.Doc.KLogConnect;
import CyleVex.Doc.KLogLink;
import CyleVex.Doc.KLogPlace;
import CyleVex.Doc.KLogVar;
import CyleVex.Doc.KToolBloc;
import CyleVex.Doc.KToolBlocCCF;
import CyleVex.Doc.KToolBlocId;
import CyleVex.Doc.KToolBlocSpare;
import CyleVex.Doc.KToolBlocSuper;
import CyleVex.Doc.KToolBlocTeam;
import CyleVex.Doc.KToolConnect;
import CyleVex.Doc.KToolCourbe;
import CyleVex.Doc.KToolTagInput;
import CyleVex.Doc.KToolTagOutput;
import CyleVex.Doc.ToolKLink;
import CyleVex.KAppl;
import CyleVex.KDomain;
import CyleVex.KDomainBool;

import Cvt.Bloc.BlocToolGroup;
import Cvt.Bloc.ToolGlueGroup;
import Cvt.Document;
import Cvt.Graphic.Group;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolGroup;
import Cvt.Import.XMLDocCreateHandler;
import Cvt.Logging.Loggeur;
import Cvt.Logical.Logical;

import Petri.Doc.PLogCst;

import java.util.Map;

import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Handler for the create pass. It maps CyleVex element names to graphic tools and logical objects,
 * and hands unknown names to the base class.
 */
public class KXMLDocCreateHandler extends XMLDocCreateHandler {
	public KXMLDocCreateHandler(Document aDoc, String version,
			String baseVersion) {
		super(aDoc, version, baseVersion);
	}

	// graphic

	@Override
	protected ToolGraph createGraphic(String nodeName, Map atts) {
		if (nodeName.equals("grp")) {
			// The group and its tool refer to each other, so the tool is registered back on the
			// group before it is returned.
			Group group = new Group(getDoc());
			BlocToolGroup tool = new BlocToolGroup(group);
			group.setToolGroup((ToolGroup) tool);
			return tool;
		} else if (nodeName.equals("bloc"))
			return new KToolBloc();
		else if (nodeName.equals("blocteam"))
			return new KToolBlocTeam();
		else if (nodeName.equals("blocccf"))
			return new KToolBlocCCF();
		else if (nodeName.equals("blocspare"))
			return new KToolBlocSpare();
		else if (nodeName.equals("blocsuper"))
			return new KToolBlocSuper();
		else if (nodeName.equals("bloci"))
			return new KToolBlocId();
		else if (nodeName.equals("conex"))
			return new KToolConnect();
		else if (nodeName.equals("tagout"))
			return new KToolTagOutput();
		else if (nodeName.equals("tagin"))
			return new KToolTagInput();
		else if (nodeName.equals("link"))
			return new ToolKLink();
		else if (nodeName.equals("cou")) {
			KToolCourbe courbe = new KToolCourbe();
			// Curves from documents with a base DTD version below 5 also get their logical helpers
			// built here.
			if (getBaseDtdVersion() < 5)
				createLogicalUtilForOldDocs(courbe, atts);
			return courbe;
		} else if (nodeName.equals("gluegrp"))
			return new ToolGlueGroup();
		return super.createGraphic(nodeName, atts);
	}

	@Override
	protected Logical createLogical(String nodeName, Map atts)
			throws SAXParseException {
		if (nodeName.equals("bloc")) {
			// A "t" attribute lets KBlocManager build a specific logical. If it is absent or gives
			// null, "src" decides: -1 gives a KLogBlocRef, and any other value, for example 0,
			// gives a KLogBlocRep.
			Object type = atts.get("t");
			if (type != null) {
				Logical logBloc = KBlocManager.createSpecifLogical(type
						.toString());
				if (logBloc != null)
					return logBloc;
			}

			int src = getLongAttribut(atts,
					"src").intValue();
			if (src == -1)
				return new KLogBlocRef();
			else
				return new KLogBlocRep();
		} else if (nodeName.equals("conex")) {
			return new KLogConnect();
		} else if (nodeName.equals("link"))
			return new KLogLink();
		else if (nodeName.equals("var")) {
			// "dom" selects the value type: 0 boolean, 1 long, 2 double. An "init" of "NaN" is
			// tested first and gives a double NaN whatever the dom. Any other dom falls through to
			// the base class, and parse errors become a "Bad init value" SAXParseException.
			long type = Long.parseLong(atts
					.get("dom").toString());
			String name = atts.get("name")
					.toString();
			String init = atts.get("init")
					.toString();
			try {
				if (init.equals("NaN"))
					return new KLogVar(name, Double.NaN);
				else if (type == 0L)
					return new KLogVar(name,
							Boolean.valueOf(init).booleanValue());
				else if (type == 1L)
					return new KLogVar(name, Long.parseLong(init));
				else if (type == 2L)
					return new KLogVar(name, Double.parseDouble(init));
			} catch (NumberFormatException e) {
				throw new SAXParseException("Bad init value", _locator);
			}
		} else if (nodeName.equals("cst")) {
			// Constants use the same dom mapping on "val", but without the NaN shortcut; for dom
			// 2, Double.parseDouble still accepts "NaN".
			long type = Long.parseLong(atts
					.get("dom").toString());
			String name = atts.get("name")
					.toString();
			String val = atts.get("val")
					.toString();
			try {
				if (type == 0L)
					return new PLogCst(name, Boolean.valueOf(val)
							.booleanValue());
				else if (type == 1L)
					return new PLogCst(name, Long.parseLong(val));
				else if (type == 2L)
					return new PLogCst(name, Double.parseDouble(val));
			} catch (NumberFormatException e) {
				throw new SAXParseException("Bad init value", _locator);
			}
		} else if (nodeName.equals("node"))
			return new KLogPlace();
		return super.createLogical(nodeName, atts);
	}

	@Override
	protected void startUnknow(String nodeName, Map aAttribut)
			throws SAXException {
		if (nodeName.equals("domain")) {
			// The domain is looked up by name among the application's logical domains. An unknown
			// name is logged as SEVERE and replaced by the KDomainBool instance before it is set
			// on the logical manager.
			KAppl appl = (KAppl) this._doc.getAppl();
			String name = aAttribut.get(
					"name").toString();
			KDomain dom = appl.getLogicalDomains().get(name);
			if (dom == null) {
				Loggeur.log(Loggeur.SEVERE, "Unknow" + name + "domain");
				dom = KDomainBool.getInstance();
			}
			((KDoc) this._doc).getLogicalManager().setLogicalDomain(dom);
		} else
			super.startUnknow(nodeName, aAttribut);
	}
}
