/*
 * Completes the connect pass over a CyleVex XML document, after its objects have been created.
 * Start-element handlers keep intermediate objects in each element's attribute map under keys such
 * as "@Inst", "@Prop" and "@Con-Model". Child elements read these back through getFatherAttribut,
 * and end-element handlers collect their children's "@Result" or "@Law" through getSonsAttribut.
 * Along the way it attaches prototype instances to ref blocs, user definitions to their
 * properties, models to connectors, and registers variables and places. At the end of the document
 * it links blocs and connectors to their state or output variables, then recompiles transition
 * laws for DTD versions up to 7.
 */
package CyleVex.Import;

import CyleVex.Cmd.KCmdEditBloc;
import CyleVex.Doc.KConnectModel;
import CyleVex.Doc.KDoc;
import CyleVex.Doc.KLogBlocRef;
import CyleVex.Doc.KLogBlocRep;
import CyleVex.Doc.KLogConnect;
import CyleVex.Res.ResCyleVex;

import Computation.Case.CaseAnalysis;

import Cvt.Bloc.LogBloc;
import Cvt.Bloc.LogConnect;
import Cvt.Courbe.CourbeData;
import Cvt.Import.XMLDocConnectHandler;
import Cvt.Import.XMLHelperReader;
import Cvt.Law.Law;
import Cvt.Logging.Loggeur;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Util.CvtBool;

import Moca.Courbe.MocaCourbeDataMemorized;
import Moca.MocaOptions;

import Petri12.Prototype.QProtoInstLogProp;
import Petri12.Prototype.QPrototype;
import Petri12.Prototype.QPrototypeInstance;
import Petri12.QCompilHelper;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Handler for the connect pass of a CyleVex document. It builds the CyleVex-specific logical links,
 * and any element name it does not handle is passed on to the base handler.
 */
public class KXMLDocConnectHandler extends XMLDocConnectHandler {
	public KXMLDocConnectHandler(XMLHelperReader aParser, String version,
			String baseVersion) {
		super(aParser, version, baseVersion);
	}

	@Override
	protected void endOptions(String aName, Map aAttribut) throws SAXException {
		// The base class reads the options first, so MocaOptions.postThreatment works on the
		// completed option set of the document.
		super.endOptions(aName, aAttribut);
		MocaOptions.postThreatment(_doc.getDocOptions());
	}

	// *********************************************************
	// ***************** Connexion Cylevex logical *****************
	// *********************************************************
	@Override
	protected void startLogical(String aName, Map aAttribut)
			throws SAXException {
		// The five plain logical kinds all go through readLogical; the remaining names build
		// prototype instances, their properties and connector models.
		if (aName.equals("bloc"))
			readLogical(aAttribut);
		else if (aName.equals("conex"))
			readLogical(aAttribut);
		else if (aName.equals("link"))
			readLogical(aAttribut);
		else if (aName.equals("var"))
			readLogical(aAttribut);
		else if (aName.equals("node"))
			readLogical(aAttribut);
		else if (aName.equals("proto")) {
			QPrototype model;
			// The prototype is looked up by the "model" attribute in the KDoc's domain. An unknown
			// model name stops the parse with a SAXParseException at the current location.
			model = ((KDoc) _doc)
					.getLogicalManager()
					.getKDomain()
					.getPrototype(
							getAttribut(aAttribut,
									"model"));
			if (model == null)
				throw new SAXParseException(getAttribut(aAttribut,
						"model")
						+ " not found", getLocator());
			// The enclosing bloc element stored its Logical under "@Log". The new instance is
			// parented to it and stored under "@Inst", where the protgen, protplace, protvar,
			// protcst, prottrans and userlaw children find it.
			Logical log = (Logical) getFatherAttribut("@Log");
			QPrototypeInstance protoInst = new QPrototypeInstance(model
					.getHelper(), model, log);
			protoInst.setParent(log);
			aAttribut.put("@Inst",
					protoInst);
		} else if (aName.equals("protgen")) {
			QPrototypeInstance protoInst = (QPrototypeInstance) getFatherAttribut("@Inst");
			protoInst.setUserName(getAttribut(aAttribut,
					"name"));
			// A non-numeric "init" throws NumberFormatException from parseInt. Boolean.valueOf
			// gives true only for "true" in any letter case, so "grp"="yes" yields false.
			protoInst.setUserInitState(Integer.parseInt(getAttribut(aAttribut,
					"init")));
			protoInst.setUsedAsGroup(Boolean.valueOf(getAttribut(aAttribut,
					"grp")));
		} else if ("protplace".equals(aName)) {
			FormatLogicals formatLog = null;
			String ID = (String) aAttribut.get("id");
			// An absent id or "-1" means there is no direct reference, so formatLog stays null and
			// connectProperty stores a null definition. The end tag may later replace it with a
			// child expression.
			if (ID != null && !ID.equals("-1")) {
				Logical cst = getLogical(aAttribut);
				ArrayList list = new ArrayList();
				list.add(cst);
				// Wraps the single referenced logical in the one-argument format "$1$". It is
				// parented to the instance's parent logical, the same parent used for every other
				// definition of this instance.
				formatLog = new FormatLogicals("$1$", list);
				formatLog.setParent(((QPrototypeInstance) getFatherAttribut("@Inst"))
						.getParent());
			}

			// Type code 3 is used both here and at the end tag. The property is kept under "@Prop"
			// so a userdef child can attach its expression.
			QProtoInstLogProp prop = connectProperty(aAttribut,
					3, formatLog);
			aAttribut
					.put("@Prop", prop);
		} else if ("protvar".equals(aName)) {
			FormatLogicals formatLog = null;
			String ID = (String) aAttribut.get("id");
			if ((ID != null) && (!ID.equals("-1"))) {
				Logical var = getLogical(aAttribut);
				// Negation applies only when "neg" is exactly "true", which turns the format into
				// "!$1$".
				Boolean neg = false;
				if ("true".equals(getAttribut(aAttribut,
						"neg"))) {
					neg = true;
				}
				ArrayList list = new ArrayList();
				list.add(var);
				formatLog = new FormatLogicals(neg ? "!$1$" : "$1$", list);
				formatLog.setParent(((QPrototypeInstance) getFatherAttribut("@Inst"))
						.getParent());
			}
			QProtoInstLogProp prop = connectProperty(aAttribut,
					100, formatLog);
			aAttribut
					.put("@Prop", prop);
		} else if ("protcst".equals(aName)) {
			FormatLogicals formatLog = null;
			String ID = (String) aAttribut.get("id");
			if (ID != null && !ID.equals("-1")) {
				Logical cst = getLogical(aAttribut);
				ArrayList list = new ArrayList();
				list.add(cst);
				formatLog = new FormatLogicals("$1$", list);
				formatLog.setParent(((QPrototypeInstance) getFatherAttribut("@Inst"))
						.getParent());
			}

			String propName = (String) aAttribut
					.get("name");
			// A constant named "init" is never connected here, so no "@Prop" is stored for it, and
			// a userdef child then skips its warning.
			if (!propName.equals("init")) {
				QProtoInstLogProp prop = connectProperty(aAttribut,
						101, formatLog);
				aAttribut.put(
						"@Prop", prop);
			}
		} else if ("prottrans".equals(aName)) {
			// A transition gets no definition at start; its law arrives later through a userlaw
			// child, which reads this "@Prop".
			QProtoInstLogProp prop = connectProperty(aAttribut,
					4, null);
			aAttribut
					.put("@Prop", prop);
		} else if ("con-model".equals(aName)) {
			// The "id" is read as a Long and narrowed to int. The model built for the enclosing
			// connector is both set on it and kept under "@Con-Model" for con-model-prop children.
			int id = getLongAttribut(aAttribut, "id")
					.intValue();
			KLogConnect con = (KLogConnect) getFatherAttribut("@Log");
			KConnectModel model = KConnectModel.getKConnectModel(id, con);
			aAttribut.put("@Con-Model", model);
			con.setModel(model);
		} else
			super.startLogical(aName, aAttribut);
	}

	// **********************************************************
	// ******************* end Cylevex logical ********************
	// **********************************************************

	@Override
	protected void endLogical(String aName, Map aAttribut)
			throws SAXException {
		// This test stands apart from the chain below, so a "define" element also reaches
		// super.endLogical after its child "@Result" is stored as the parent's "Define" property.
		if ("define".equals(aName)) {
			Logical father = (Logical) getFatherAttribut("@Log");
			Object f = getSonsAttribut("@Result");
			father.setProperty("Define", f);
		}

		if ("userdef".equals(aName)) {
			QProtoInstLogProp prop = (QProtoInstLogProp) getFatherAttribut("@Prop");
			// The property is null when connectProperty returned null for "init", or when a
			// protcst named "init" skipped it. Only names other than "init" are logged.
			if (prop != null) {
				FormatLogicals formatLog = (FormatLogicals) getSonsAttribut("@Result");
				// The child expression takes the property's parent before becoming its user
				// definition.
				formatLog.setParent(prop.getParent());
				prop.setUserDefinition(formatLog);
			} else {
				if (!"init"
						.equals(getFatherAttribut("name")))
					Loggeur.log(Loggeur.WARNING, "No prop for "
							+ getFatherAttribut("name") + " "
							+ aAttribut.toString());
			}
		} else
		if ("var".equals(aName)) {
			// Logical created before, now it can be added
			String priv = (String) aAttribut
					.get("priv");
			// A var is registered with the logical manager only at its end tag, after its children
			// have been read.
			if (priv != null && priv.equals("true")) {
				Logical cst = getLogical(aAttribut);
				getDoc().getLogicalManager().addLogical(new Logical[] { cst });
			} else
				getDoc().getLogicalManager()
						.addLogical(new Logical[] { getLogical(aAttribut) });
			return;
		} else if ("node".equals(aName)) {
			// Logical created before, now we can add
			getDoc().getLogicalManager()
					.addLogical(new Logical[] { getLogical(aAttribut) });
		} else
		// *************************************************************
		// ********************** cylevex logical ************************
		// *************************************************************
		if ("proto".equals(aName)) {
			// A bloc that is only a source must use the "INPUT" model and one that is only a
			// target the "OUTPUT" model. Example: Src true, Tgt false and model "AND" add a launch
			// error and reset Src to false. Blocs that are both or neither are not checked.
			KLogBlocRef bloc = (KLogBlocRef) getFatherAttribut("@Log");
			boolean bSource = ((CvtBool) bloc
					.getProperty("Src"))
					.Bool();
			boolean bTarget = ((CvtBool) bloc
					.getProperty("Tgt"))
					.Bool();
			QPrototypeInstance prot = (QPrototypeInstance) aAttribut
					.get("@Inst");

			String modelName =prot.getProtoModel().getName();
			if (bSource && !bTarget) {
				if (!modelName.equals("INPUT")) {
					StringBuffer message = new StringBuffer();
					String text = ResCyleVex
							.getString("DLG_BLOC_SOURCE_BAD_MODEL");
					message.append(MessageFormat.format(text, prot
							.getUserName(), modelName));
					message.append("\n");
					this._doc.addLaunchError(message.toString(), true);
					bloc.setProperty("Src",
							CvtBool.False);
				}

			} else if (!bSource && bTarget) {
				if (!modelName.equals("OUTPUT")) {
					StringBuffer message = new StringBuffer();
					String text = ResCyleVex
							.getString("DLG_BLOC_TARGET_BAD_MODEL");
					message.append(MessageFormat.format(text, prot
							.getUserName(), modelName));
					message.append("\n");
					this._doc.addLaunchError(message.toString(), true);
					bloc.setProperty("Tgt",
							CvtBool.False);
				}
			}

			// Only checked when assertions are enabled: the bloc's export name must equal the
			// instance's user name.
			assert (bloc.getExport().equals(prot.getUserName()));

			bloc.setProtoInstance((QPrototypeInstance) aAttribut
					.get("@Inst"));
		} else if ("userlaw".equals(aName)) {
			Law law = (Law) getSonsAttribut("@Law");
			final QPrototypeInstance inst = (QPrototypeInstance) getFatherAttribut("@Inst");
			// The visitor reparents every FormatLogicals inside the law to the instance's parent,
			// in the same way as the other property definitions.
			law.compile(new FormatLogsCompiler() {
				@Override
				public boolean action(FormatLogicals logs) {
					logs.setParent(inst.getParent());
					return false;
				}
			});
			((QProtoInstLogProp) getFatherAttribut("@Prop"))
					.setUserDefinition(law);
		}

		// *************************************************************
		// ******************** end cylevex logical **********************
		// *************************************************************

		else if ("protvar".equals(aName)) {
			// At the end tag a child expression, if any, replaces the definition set at start,
			// using the same type code (100) as before.
			FormatLogicals formatLog = (FormatLogicals) getSonsAttribut("@Result");
			if (formatLog != null) {
				formatLog.setParent(((QPrototypeInstance) getFatherAttribut("@Inst"))
						.getParent());
				connectProperty(aAttribut, 100,
						formatLog);
			}
		} else if ("protcst".equals(aName)) {
			String propName = (String) aAttribut
					.get("name");
			if (!propName.equals("init")) {
				FormatLogicals formatLog = (FormatLogicals) getSonsAttribut("@Result");
				if (formatLog != null) {
					formatLog
							.setParent(((QPrototypeInstance) getFatherAttribut("@Inst"))
									.getParent());
					connectProperty(aAttribut,
							101, formatLog);
				}
			}
		} else if ("protplace".equals(aName)) {
			FormatLogicals formatLog = (FormatLogicals) getSonsAttribut("@Result");
			if (formatLog != null) {
				formatLog.setParent(((QPrototypeInstance) getFatherAttribut("@Inst"))
						.getParent());
				connectProperty(aAttribut, 3,
						formatLog);
			}
		} else if ("con-model-prop"
				.equals(aName)) {
			// A child expression is put under "value" before the model reads the property, so
			// readPropertyXML sees it in place of any raw attribute.
			FormatLogicals formatLog = (FormatLogicals) getSonsAttribut("@Result");
			if (formatLog != null)
				aAttribut.put("value", formatLog);
			((KConnectModel) getFatherAttribut("@Con-Model")).readPropertyXML(this, aAttribut);
		} else
			super.endLogical(aName, aAttribut);
	}

	// *********************************************************************
	// ***************** Document helper and connexion ********************
	// *********************************************************************
	@Override
	public void endDocument() throws SAXException {
		// An empty result bank gets a "default" case analysis from the "moca" engine. This runs
		// before the _startingState test, so it applies to every document.
		if (_doc.getResultBank().getChildCount() == 0) {
			CaseAnalysis analysis = _doc.getAppl().getComputeManager()
					.getEngine("moca").createEmptyCaseAnalysis("default");
			_doc.getResultBank().addDefautCaseAnalysis(analysis, "moca");
		}

		// Linking and recompiling happen only when _startingState is 0.
		if (_startingState != 0)
			return;

		// Connect the ref blocs to their private variables (hidden blocs)
		Iterator iter = _doc.getLogicalManager().iterator(
				DataTypes.BLOCS);
		while (iter.hasNext()) {
			LogBloc log = (LogBloc) iter.next();
			// Each ref bloc must link its state or output variable for this DTD version, or the
			// load fails with a SAXException naming its export. Ref blocs are then also connected
			// to their private data, while rep blocs are only linked.
			if (log instanceof KLogBlocRef) {
				KLogBlocRef bloc = (KLogBlocRef) log;
				if (!bloc.linkStateVar(_dtd_version_int))
					throw new SAXException("No state/out var for bloc : \n"
							+ bloc.getExport());
				bloc.connectToPrivateData();
			}
			if (log instanceof KLogBlocRep) {
				KLogBlocRep bloc = (KLogBlocRep) log;
				if (!bloc.linkStateVar(_dtd_version_int))
					throw new SAXException("No state var/out for bloc : \n"
							+ bloc.getExport());
			}
		}

		// Connect the connectors to their outputs
		iter = _doc.getLogicalManager().iterator(
				DataTypes.CONNECTORS);
		while (iter.hasNext()) {
			LogConnect log = (LogConnect) iter.next();
			if (log instanceof KLogConnect) {
				KLogConnect con = (KLogConnect) log;
				// A connector that cannot link its output variable fails the load in the same way.
				if (!con.linkStateVar(_dtd_version_int))
					throw new SAXException("No out var for connector : \n"
							+ con.getExport());
			}
		}

		// One shared compile helper, set to type 2, is re-initialised for the current bloc before
		// each law. Transitions without a law are skipped.
		if (this._dtd_version_int <= 7) {
			// Old documents: compile the transition laws of the ref blocs
			QCompilHelper compile = KCmdEditBloc.getCompilHelper();
			compile.setType(2);

			Iterator it = _doc.getLogicalManager().iterator(
					DataTypes.BLOCS);
			while (it.hasNext()) {
				LogBloc log = (LogBloc) it.next();
				if (log instanceof KLogBlocRef) {
					KLogBlocRef bloc = (KLogBlocRef) log;
					Iterator props = bloc.getProtoInstance().getTrans()
							.iterator();
					while (props.hasNext()) {
						QProtoInstLogProp prop = (QProtoInstLogProp) props
								.next();

						Law transcution = (Law) prop.getUserDefinition();

						if (transcution == null)
							continue;

						compile.init(_doc, bloc);
						transcution.compile(compile);
					}
				}
			}
		}
		// The base class finishes the document only after all CyleVex links exist.
		super.endDocument();
	}

	protected QProtoInstLogProp connectProperty(Map map, int propType,
			Object definition) throws SAXException {
		// Finds the property by type code and "name" on the enclosing "@Inst". A missing property
		// called "init" returns null silently; any other missing name fails with "No <name> in
		// <model>". A null definition is stored as given.
		QPrototypeInstance inst = (QPrototypeInstance) getFatherAttribut("@Inst");
		String name = getAttribut(map, "name");
		QProtoInstLogProp prop = inst.getProperty(propType, name);
		if (prop == null) {
			if (name.equals("init"))
				return null;
			StringBuffer mess = new StringBuffer(32);
			mess.append("No ");
			mess.append(name);
			mess.append(" in ");
			mess.append(inst.getProtoModel().getName());
			throw new SAXParseException(mess.toString(), getLocator());
		}
		prop.setUserDefinition(definition);
		return prop;
	}

	@Override
	protected CourbeData createCourbeData(String nodeName, Map atts)
			throws SAXParseException {
		// The five moca12 node names each give a memorized curve. The document and the old type
		// name are set before readExternalXML reads the attributes; other names go to the base
		// class.
		if (nodeName.equals("moca12")
				|| nodeName
						.equals("moca12Chro")
				|| nodeName
						.equals("moca12HstFix")
				|| nodeName
						.equals("moca12HstEq")
				|| nodeName
						.equals("moca12HstDef")) {
			MocaCourbeDataMemorized courbe = new MocaCourbeDataMemorized();
			courbe.setDoc(_doc);
			courbe.setOldType(nodeName);
			courbe.readExternalXML(atts, this);
			return courbe;
		}
		return super.createCourbeData(nodeName, atts);
	}
}
