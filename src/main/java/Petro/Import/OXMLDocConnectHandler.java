/*
 * Handles the connect pass of an XML document import. `startLogical` builds property objects such
 * as failures, stat events, condition sets, model data sets and column-name lists, and keeps them
 * in the element's attribute map. `endLogical` then stores each one on the enclosing
 * `LogPropParent`. For DTD version 2 or lower, condition and model-data formulas are kept under
 * "<name>_tmp" while parsing, and `endDocument` converts and compiles them once the whole document
 * has been read. Base DTD 10 table column names and pre-10 bloc profile formulas are rebuilt into
 * their table-based forms. `endDocument` finally resets flags on named variables and profile
 * tables and evaluates them, showing the first evaluation error in a modal box.
 */
package Petro.Import;

import Cvt.Box.BoxLaunchError;
import Cvt.Cmd.CmdLogDataAdd;
import Cvt.Evaluator.RecursiveEvaluator;
import Cvt.Graphic.ToolDraw;
import Cvt.Graphic.ToolGlue;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolLink;
import Cvt.Graphic.ToolUtil;
import Cvt.GrifException;
import Cvt.Import.XMLHelperReader;
import Cvt.Logging.Loggeur;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtLong;
import Cvt.Util.LogPropParent;

import Petri.Doc.PLogTab;
import Petri.Import.MocaXMLDocConnectHandler;

import Petri12.Doc.QLogTab;

import Petro.Cmd.OCmdTabDefine;
import Petro.Doc.Blocs.OLogBlocProcessProfiled;
import Petro.Doc.Blocs.OLogBlocTank;
import Petro.Doc.Blocs.OLogRotatingMachine;
import Petro.Doc.LogProp.AdditionalFailure;
import Petro.Doc.LogProp.CriticalFailure;
import Petro.Doc.LogProp.OConditionSet;
import Petro.Doc.LogProp.OModelDataSet;
import Petro.Doc.LogProp.OStatEvent;
import Petro.Doc.LogProp.OtherFailure;
import Petro.Doc.OComponentWithProfile;
import Petro.Doc.OLogBlocWithFlow;
import Petro.Doc.OLogVar;
import Petro.Doc.PetroManager;
import Petro.Planning.CvtPeriodSet;
import Petro.Planning.OPeriodMaintenance;
import Petro.Util.Compiler.OCompilHelper;
import Petro.Util.ConditionUser.LineConditionProcess;
import Petro.Util.ConditionUser.LineConditionUtility;
import Petro.Util.ConditionUser.LineModelData;
import Petro.deprecated.OProfiles;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xml.sax.SAXException;

public class OXMLDocConnectHandler extends MocaXMLDocConnectHandler
{

	public OXMLDocConnectHandler(XMLHelperReader h, String version, String baseVersion)
	{
		super(h, version, baseVersion);
	}

	@Override
	protected void startLogical(String name, Map attr) throws SAXException
	{
		// Components, variables, links, flows and simops are read by `readLogical` and return at
		// once, so `super.startLogical` is never called for these elements.
		if (PetroManager.isComponent(name) || "var".equals(name) || "link".equals(name) || "flow".equals(name) || "simops".equals(name))
		{
			readLogical(attr);
			return;
		}
		else if ("criticalfailure".equals(name))
		{
			// Each property element creates its object, fills it from the attributes, and stores
			// it twice. "@LogProp" is read back by `endLogical` for this same element.
			// "@LogPropParent" lets nested elements such as args, colnames and propfl find it
			// through `getFatherAttribut`.
			CriticalFailure o = new CriticalFailure();
			o.readAttributsXML(attr,this);
			attr.put("@LogProp", o);
			attr.put("@LogPropParent", o);
		}
		else if ("otherfailure".equals(name))
		{
			OtherFailure o = new OtherFailure();
			o.readAttributsXML(attr,this);
			attr.put("@LogProp", o);
			attr.put("@LogPropParent", o);
		}
		else if ("additionalfailure".equals(name))
		{
			AdditionalFailure o = new AdditionalFailure();
			o.readAttributsXML(attr,this);
			attr.put("@LogProp", o);
			attr.put("@LogPropParent", o);
		}		
		else if ("statevent".equals(name))
		{
			OStatEvent o = new OStatEvent();
			o.readAttributsXML(attr,this);
			attr.put("@LogProp", o);
			attr.put("@LogPropParent", o);
		}
		else if ("conditions".equals(name))
		{
			OConditionSet o = new OConditionSet();
			o.readAttributsXML(attr,this);
			attr.put("@LogProp", o);
			attr.put("@LogPropParent", o);
		}
		else if ("modeldatas".equals(name))
		{
			OModelDataSet o = new OModelDataSet();
			o.readAttributsXML(attr,this);
			attr.put("@LogProp", o);
			attr.put("@LogPropParent", o);
		}
		else if (name.equals("colnames"))
		{
			// This list collects the "@Result" of each nested "lf" element, through the "lf"
			// branch of `endLogical`. It is then stored as "colnames" on the parent when the
			// colnames element ends.
			attr.put("@TabColnames", new ArrayList());
		}
		// Every branch except the first falls through to the base handler.
		super.startLogical(name,attr);
	}

	@Override
	protected void endLogical(String name, Map attr) throws SAXException
	{
		// Old DTD formulas for these properties are not stored as the property itself. They are
		// parked on the owner under "<propname>_tmp", and `endDocument` converts them into
		// condition or model-data sets. Returning skips the base handling of this propfl.
		if ((getDtdVersion() <= 2) && name.equals("propfl"))
		{
			String propname = getAttribut(attr, "name");
			Logical logical = (Logical) getFatherAttribut("@Log");
			if (logical instanceof OLogBlocWithFlow)
			{
				if ("Utilities".equals(propname))
				{
					// Utilité
					FormatLogicals flogicals = (FormatLogicals) super.getSonsAttribut("@Result");
					flogicals.setParent(logical);
					LogPropParent lpp = (LogPropParent) getFatherAttribut("@LogPropParent");
					// mais ce ne sera utilisé que lors du Connect
					// donc on le retient dans une autre propriété
					String tmp = propname + "_tmp";
					lpp.setProperty(tmp, flogicals);
					return;
				}
				else if ("UserCondStart".equals(propname)
					|| "UserCondStop".equals(propname)
					|| "CondToPM".equals(propname)
					|| "UserCondContrib".equals(propname)
					|| "UserCondRepairD".equals(propname))
				{
					FormatLogicals flogicals = (FormatLogicals) super.getSonsAttribut("@Result");
					flogicals.setParent(logical);
					LogPropParent lpp = (LogPropParent) getFatherAttribut("@LogPropParent");
					// mais ce ne sera utilisé que lors du Connect
					// donc on le retient dans une autre propriété
					String tmp = propname + "_tmp";
					lpp.setProperty(tmp, flogicals);
					return;
				}
			}
			else if (logical instanceof OLogVar)
			{
				if ("condition".equals(propname))
				{
					FormatLogicals flogicals = (FormatLogicals) super.getSonsAttribut("@Result");
					flogicals.setParent(logical);
					LogPropParent lpp = (LogPropParent) getFatherAttribut("@LogPropParent");
					String tmp = propname + "_tmp";
					lpp.setProperty(tmp, flogicals);
					return;
				}
				else if ("modeldata".equals(propname))
				{
					FormatLogicals flogicals = (FormatLogicals) super.getSonsAttribut("@Result");
					flogicals.setParent(logical);
					LogPropParent lpp = (LogPropParent) getFatherAttribut("@LogPropParent");
					String tmp = propname + "_tmp";
					lpp.setProperty(tmp, flogicals);
					return;
				}
			}
		}
		// Compatibilité pour les anciennes tables
		if ((getBaseDtdVersion() == 10) && name.equals("propfl"))
		{
			Logical logical = (Logical) getFatherAttribut("@Log");
			String propname = getAttribut(attr, "name");
			if ((logical instanceof QLogTab) && propname.equals("colnames"))
			{
				LogPropParent lpp = (LogPropParent) getFatherAttribut("@LogPropParent");
				FormatLogicals flogicals = (FormatLogicals) super.getSonsAttribut("@Result");
				String cols = flogicals.getText();
				// No text, empty text, or a formula that references no logical gives an empty
				// column list.
				if ((cols == null) || cols.isEmpty() || (flogicals.getFirstLogical() == null))
				{
					lpp.setProperty(propname, new ArrayList());
				}
				else
				{
					// The limit of -1 keeps trailing empty entries, so "a,," yields three columns
					// rather than one.
					String[] atmp = cols.split(",", -1);
					List<Logical> lc = flogicals.getLogicals();
					List<FormatLogicals> colnames = new ArrayList<FormatLogicals>();
					for (int i = 0; i < atmp.length; i++)
					{
						// An empty entry keeps its slot as a column with an empty formula, so
						// later column positions do not shift.
						if (atmp[i].isEmpty())
						{
							// colonne non interdite
							colnames.add(new FormatLogicals(""));
							continue;
						}
						// A recognised entry has exactly three '$'-separated parts, and the middle
						// part is a 1-based index into the formula's logicals. For example "x$2$y"
						// takes `lc.get(1)`. A non-numeric or out-of-range index is caught and
						// gives an empty column.
						String[] colname = atmp[i].split("\\$", -1);
						if (colname.length == 3)
						{
							try
							{
								colnames.add(FormatLogicals.createUnAttachedFormatLogicals(lc.get(Integer.parseInt(colname[1]) - 1)));
							}
							catch (Exception e)
							{
								// colonne interdite
								colnames.add(new FormatLogicals(""));
							}
						}
						else
						{
							// colonne non reconnue
							colnames.add(new FormatLogicals(""));
							Loggeur.log(Loggeur.FINE, "colonne non reconnue : " + atmp[i]);
						}
					}
					lpp.setProperty(propname, colnames);
				}
				// Skips the base handling of this propfl, because the column list has already been
				// stored.
				return;
			}
		}
		// Fin compatibilité anciennes tables

		if (name.equals("periodmaintenance"))
		{
			// The enclosing "@Log" must be an `OLogRotatingMachine`. Each period element is read
			// and appended to that machine's maintenance period collection.
			OLogRotatingMachine machine = (OLogRotatingMachine) getFatherAttribut("@Log");
			CvtPeriodSet set = machine.getMaintenancePeriods();
			java.util.Collection l = set.getPeriods();
			OPeriodMaintenance p = new OPeriodMaintenance();
			p.readExternalXML(attr, this);
			l.add(p);
		}
		else if (name.equals("periods"))
		{
			OLogRotatingMachine machine = (OLogRotatingMachine) getFatherAttribut("@Log");
			CvtPeriodSet set = machine.getMaintenancePeriods();
			set.readExternalXML(attr, this);
		}
		else if ("lf".equals(name))
		{
			// After the base law/formula handling, the element's "@Result" is appended to the
			// enclosing args list if one exists, otherwise to the enclosing colnames list. If
			// neither exists, the result is not added to any list.
			endLawOrFL(name, attr);
			List args = (List) getFatherAttribut("@TabArgs");
			if (args == null)
				args = (List) getFatherAttribut("@TabColnames");
			if (args != null)
				args.add(attr.get("@Result"));
		}
		else if ("args".equals(name))
		{
			// The same args list is stored as "Args" on a `PLogTab` but as "args" on condition and
			// model data sets. Any other parent type ignores it.
			LogPropParent lpp = (LogPropParent) getFatherAttribut("@LogPropParent");
			List<FormatLogicals> flogicals = (List<FormatLogicals>) attr.get("@TabArgs");
			if (lpp instanceof PLogTab)
				lpp.setProperty("Args", flogicals);
			else if (lpp instanceof OConditionSet)
				lpp.setProperty("args", flogicals);
			else if (lpp instanceof OModelDataSet)
				lpp.setProperty("args", flogicals);
		}
		else if ("colnames".equals(name))
		{
			LogPropParent lpp = (LogPropParent) getFatherAttribut("@LogPropParent");
			lpp.setProperty("colnames", (List) attr.get("@TabColnames"));
		}
		else if (name.equals("criticalfailure") || name.equals("otherfailure") || name.equals("statevent") || name.equals("conditions") || name.equals("modeldatas") || name.equals("additionalfailure"))
		{
			// The object created in `startLogical` is stored on the parent under the element's
			// "name" attribute.
			LogPropParent lpp = (LogPropParent) getFatherAttribut("@LogPropParent");
			Object o = attr.get("@LogProp");
			String s = getAttribut(attr, "name");
			lpp.setProperty(s, o);
		}
		else if ("simops".equals(name))
		{
			Logical l = getLogical(attr);
			// The simops, flow and var branches register the logical with the data manager under
			// its type and do not call `super.endLogical`.
			addDataToManager(DataTypes.PETRO_SIMOPS, l); // SIMOPS
		}
		else if ("flow".equals(name))
		{
			Logical l = getLogical(attr);
			addDataToManager(DataTypes.PETRO_FLOW, l); // flux
		}
		else if ("var".equals(name))
		{
			Logical l = getLogical(attr);
			addDataToManager(DataTypes.VARS, l); // variables nommées
		}
		// Compatibilité des profils pour les anciennes versions
		else if (("blocpi".equals(name) || "bloc-prof".equals(name) || "blocpo".equals(name)) && getBaseDtdVersion() < 10)
		{
			Logical l = getLogical(attr);
			if (l instanceof OComponentWithProfile)
			{
				FormatLogicals fl = l.getFLProperty("Profiles");
				Logical logprofiles = fl.getFirstLogical();
				if ((logprofiles != null) && !(logprofiles instanceof QLogTab))
				{
					DataManager manager = _doc.getLogicalManager();
					// The new id is one past the highest existing profile-table id, so a last id
					// of 4 gives 5.
					long id = 1 + manager.getLastID(DataTypes.TABS_PROFIL);
					QLogTab logtab = new QLogTab(id);
					String name2 = l.getProperty("Name").toString();
					logtab.setProperty("Name", name2 + "_profile");
					logtab.updateAutoname();
					// création de la table du courbe
					OProfiles profs = OProfiles.computeProfiles(fl);
					double[] times = profs.getTimes();
					Map<Logical, double[]> profiles = (Map) profs.getProfileValues();
					List<FormatLogicals> colnames = new ArrayList<FormatLogicals>();
					// The first column has an empty name and holds the time values; columns 1 to
					// nc-1 follow the flow iteration order.
					FormatLogicals firstcolname = new FormatLogicals("");
					colnames.add(firstcolname);
					Iterator<Logical> it = manager.iterator(DataTypes.PETRO_FLOW);
					while (it.hasNext())
					{
						FormatLogicals flogicals2 = FormatLogicals.createUnAttachedFormatLogicals(it.next());
						flogicals2.setParent(logtab);
						colnames.add(flogicals2);
					}
					int nc = colnames.size();
					// The column count is 1 plus the number of flows; two flows give 3.
					logtab.setProperty("colcount", new CvtLong(nc));
					// The table is added to the manager by command before its colnames are set and
					// registered as users.
					CmdLogDataAdd cmda = new CmdLogDataAdd(_doc, manager, DataTypes.TABS_PROFIL, logtab);
					cmda.firstdo();
					logtab.setProperty("colnames", colnames);
					FormatLogicals.addUsers(colnames);
					List<FormatLogicals> cells = new ArrayList<FormatLogicals>();
					// Cells are filled row by row: each row is a time followed by that time's
					// value for each flow, in column order. Two times and two flows give six
					// cells.
					for (int i = 0; i < times.length; i++)
					{
						cells.add(new FormatLogicals(String.valueOf(times[i])));
						for (int j = 1; j < nc; j++)
						{
							Logical lo = colnames.get(j).getFirstLogical();
							double d = profiles.get(lo)[i];
							cells.add(new FormatLogicals(String.valueOf(d)));
						}
					}
					OCmdTabDefine cmdd = new OCmdTabDefine(_doc, logtab, cells);
					cmdd.firstdo();
					// The old profile formula is detached, and a new formula referencing the table
					// is attached and set as "Profiles".
					fl.detachs();
					FormatLogicals flogicals2 = FormatLogicals.createUnAttachedFormatLogicals(logtab);
					flogicals2.setParent(l);
					flogicals2.attachs();
					l.setProperty("Profiles", flogicals2);
				}
			}
			// Unlike the other handled names, this branch still calls the base handler after
			// converting.
			super.endLogical(name, attr);
		}
		else
			super.endLogical(name, attr);
	}

	private OConditionSet createConditionProcessSet(Logical l, FormatLogicals fl)
	{
		OConditionSet set = new OConditionSet();
		// No formula, or a formula with no referenced logical, yields an empty set.
		if ((fl == null) || (fl.getFirstLogical() == null))
			return set;

		// A '|' anywhere in the formula text makes the whole set OR; otherwise it is AND.
		boolean isOr = (fl.getText().contains("|"));

		List<LineConditionProcess> lines = LineConditionProcess.computeLines(fl);
		List conditions = LineConditionProcess.computeConditions(lines);
		set.setProperty("args", conditions);
		set.setProperty("mode", isOr?(OConditionSet.ConditionMode.OR):(OConditionSet.ConditionMode.AND));
		return set;
	}

	private OConditionSet createConditionUtilitySet(Logical l, FormatLogicals fl)
	{
		OConditionSet set = new OConditionSet();
		if ((fl == null) || (fl.getFirstLogical() == null))
			return set;

		boolean isOr = (fl.getText().contains("|"));

		List<LineConditionUtility> lines = LineConditionUtility.computeLines(fl);
		List conditions = LineConditionUtility.computeConditions(lines);
		set.setProperty("args", conditions);
		set.setProperty("mode", isOr?(OConditionSet.ConditionMode.OR):(OConditionSet.ConditionMode.AND));
		return set;
	}

	/**
	 * At most one model-data line is derived from the formula, and the set's expression is reset
	 * to an empty formula.
	 */
	private OModelDataSet createModelDataSet(Logical l, FormatLogicals fl)
	{
		OModelDataSet set = new OModelDataSet();
		if ((fl == null) || (fl.getFirstLogical() == null))
			return set;

		List<LineModelData> lines = new ArrayList<LineModelData>();
		LineModelData line = LineModelData.computeLine(fl);
		if (line != null)
			lines.add(line);
		List mds = LineModelData.computeModelDatas(lines);
		set.setProperty("args", mds);
		set.setProperty("expression", new FormatLogicals(""));
		return set;
	}

	/**
	 * A single compile helper, created lazily and shared by every handler instance through the
	 * static getter.
	 */
	static private OCompilHelper _oCompil = null;

	static public OCompilHelper getCompilHelper()
	{
		if (_oCompil == null)
			_oCompil = new OCompilHelper();
		return _oCompil;
	}

	/**
	 * The helper is re-initialised for this document and owner on each call. Only formulas with
	 * non-empty text are compiled, but every formula is reparented to the owner and attached.
	 */
	private void compile(Logical l, List<FormatLogicals> fls)
	{
		OCompilHelper oCompil = getCompilHelper();
		oCompil.init(_doc, l);
		oCompil.setParsingType(OCompilHelper.COMPONENTPARSING);
		oCompil.setType(1);
		for (FormatLogicals fl : fls)
		{
			if ((fl.getText() != null) && (fl.getText().length() > 0))
				oCompil.action(fl);
			fl.setParent(l);
			fl.attachs();
		}
	}

	/**
	 * The "_tmp" value is cleared before conversion. An empty set on a variable clears the
	 * property, while machines and tanks always receive a set, even an empty one.
	 */
	private void convertAndCompile_ConditionProcess(Logical l, String property)
	{
		FormatLogicals flogicals = l.getFLProperty(property + "_tmp");
		l.setProperty(property + "_tmp", null);
		OConditionSet set = createConditionProcessSet(l, flogicals);
		if (set.isEmpty() && (l instanceof OLogVar))
			l.setProperty(property, null);
		else
		{
			l.setProperty(property, set);
			compile(l, set.getAllFls());
		}
	}

	/**
	 * Unlike the process variant, the set is stored even when empty, and "_tmp" is cleared only
	 * after storing it.
	 */
	private void convertAndCompile_ConditionUtility(Logical l, String property)
	{
		FormatLogicals flogicals = l.getFLProperty(property + "_tmp");
		OConditionSet set = createConditionUtilitySet(l, flogicals);
		l.setProperty(property, set);
		l.setProperty(property + "_tmp", null);
		compile(l, set.getAllFls());
	}

	/**
	 * An empty model-data set clears the property; otherwise the set is stored and its formulas
	 * compiled.
	 */
	private void convertAndCompile_ModelData(OLogVar var, String property)
	{
		FormatLogicals flogicals = var.getFLProperty(property + "_tmp");
		var.setProperty(property + "_tmp", null);
		OModelDataSet set = createModelDataSet(var, flogicals);
		if (set.isEmpty())
			var.setProperty(property, null);
		else
		{
			var.setProperty(property, set);
			compile(var, set.getAllFls());
		}
	}

	@Override
	public void endDocument() throws SAXException
	{
		// The base end-of-document work runs first, before any conversion or evaluation below.
		super.endDocument();

		if (getDtdVersion() <= 2)
		{
			// Both rotating and static machines are iterated, and each is cast to
			// `OLogRotatingMachine`.
			Iterator<Logical> it = _doc.getLogicalManager().iterator(DataTypes.PETRO_ROTATINGMACHINE, DataTypes.PETRO_STATICMACHINE);
			while (it.hasNext())
			{
				OLogRotatingMachine machine = (OLogRotatingMachine) it.next();
				convertAndCompile_ConditionProcess(machine, "UserCondContrib");
				convertAndCompile_ConditionProcess(machine, "UserCondStart");
				convertAndCompile_ConditionProcess(machine, "UserCondStop");
				convertAndCompile_ConditionProcess(machine, "CondToPM");
				convertAndCompile_ConditionProcess(machine, "UserCondRepairD");
				convertAndCompile_ConditionUtility(machine, "Utilities");
			}
			Iterator<Logical> itTank = _doc.getLogicalManager().iterator(DataTypes.PETRO_BLOC_TANK);
			while (itTank.hasNext())
			{
				convertAndCompile_ConditionProcess((OLogBlocTank) itTank.next(), "UserCondStart");
			}
			Iterator<Logical> itProfile = _doc.getLogicalManager().iterator(DataTypes.PETRO_PROCESS_PROFILED);
			while (itProfile.hasNext())
			{
				convertAndCompile_ConditionUtility((OLogBlocProcessProfiled) itProfile.next(), "Utilities");
			}
			Iterator<Logical> itVar = _doc.getLogicalManager().iterator(DataTypes.VARS);
			while (itVar.hasNext())
			{
				OLogVar var = (OLogVar) itVar.next();
				convertAndCompile_ConditionProcess(var, "condition");
				convertAndCompile_ModelData(var, "modeldata");
			}
		}
		PetroManager manager = (PetroManager) getDoc().getLogicalManager();

		// variables nommées et tables
		Iterator<Logical> itRaz = manager.iterator(DataTypes.VARS, DataTypes.TABS_PROFIL);
		// Every named variable and profile table gets flag 0 before any of them is evaluated.
		while (itRaz.hasNext())
			itRaz.next().setFlag(0L);

		Iterator<Logical> it = manager.iterator(DataTypes.VARS, DataTypes.TABS_PROFIL);
		ArrayList<Logical> remaining = new ArrayList<Logical>();
		RecursiveEvaluator recursiveEvaluator = manager.getRecursiveEvaluator();
		List<GrifException> listexceptions = new ArrayList<GrifException>();
		while (it.hasNext())
		{
			try
			{
				recursiveEvaluator.evaluateNamedData(it.next(), remaining);
			}
			catch (GrifException e)
			{
				listexceptions.add(e);
				// The loop stops at the first `GrifException`, so the box shows at most one
				// message and later data is left unevaluated.
				break;
			}
		}

		if (!listexceptions.isEmpty())
		{
			StringBuffer sb = new StringBuffer();
			for (GrifException e : listexceptions)
			{
				sb.append(e.getMessage());
				sb.append('\n');
			}
			String title = ResCvt.getString("GLOBAL_ERROR");
			BoxLaunchError box = new BoxLaunchError(_doc.getAppl(), title);
			box.append(sb.toString());
			box.DoModal();
		}
	}

	@Override
	protected void updateGraphics(ToolGraph g)
	{
		// Links, utilities and glues are initialised. Drawings have their resources updated before
		// their image is initialised. Every tool then gets a final resource update.
		if ((g instanceof ToolLink) || (g instanceof ToolUtil) || (g instanceof ToolGlue))
			g.initialize();
		if (g instanceof ToolDraw)
		{
			g.updateRessources(null);
			((ToolDraw) g).initializeImage();
		}
		g.updateRessources(null);
	}
}
