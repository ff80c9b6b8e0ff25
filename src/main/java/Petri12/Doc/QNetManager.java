/*
 * Manages the logical data of a Petri12 net document: it checks identifiers and name spaces for
 * places, transitions, variables, constants and tables, builds their table models, evaluators and
 * code editors, and writes the whole net as Moca engine text. printToMoca and writeDataEngine both
 * call updateOptionToolComputeTime first, so the history duration covers the compute times of
 * observed variables and statistics, and then end in generateMocaData, which writes one net block.
 * createConnectionMap registers variables, statistics, places and transitions under numeric codes
 * and names, and createTarget looks a code and name pair up through that map to build an analysis
 * target. Evaluation helpers are created lazily and kept on the instance.
 */
package Petri12.Doc;

import Computation.Case.CAParams;
import Computation.Case.CATarget;
import Computation.Case.CATargetLogical;
import Computation.Case.CATargetNotConnected;
import Computation.Case.CaseAnalysis;

import Cvt.Document;
import Cvt.Evaluator.EvaluateHelper;
import Cvt.Evaluator.QuickEvaluateHelper;
import Cvt.Evaluator.RecursiveEvaluator;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolGraph;
import Cvt.GrifException;
import Cvt.Import.XMLHelperReader;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Option.OptionsTools;
import Cvt.Option.OptionsToolsInterface;
import Cvt.Res.ResCvt;
import Cvt.Tables.ModelTableLog;
import Cvt.Tables.TableModelWithDataManager;
import Cvt.Util.CvtBool;
import Cvt.Util.IndentWriter;
import Cvt.Util.Math.TimeUnit;

import Moca.CmdsGenHelper.Moca12CmdGenerator;
import Moca.CmdsGenHelper.Moca12FormatGenerator;
import Moca.Computation.MocaEngineManager;
import Moca.Functions.Moca12FuncRetriever;
import Moca.Functions.MocaFunction;
import Moca.Moca12XMLUtility;
import Moca.MocaCodeEditor;
import Moca.MocaOptions;

import Petri.Doc.PLogCst;
import Petri.Doc.PLogTrans;
import Petri.Doc.PLogVar;
import Petri.Doc.PNetManager;
import Petri.Doc.PToolTrans;
import Petri.Res.ResPetri;

import Petri12.Cmd.QCmdVerfifyTrans;
import Petri12.Computation.CATargetPlace;
import Petri12.Computation.CATargetTrans;
import Petri12.QAppl;
import Petri12.QCodeEditor;
import Petri12.QDoc;
import Petri12.QEvaluateHelper;
import Petri12.QHelpVerifyEvaluation;
import Petri12.QRecursiveEvaluator;
import Petri12.Res.ResPetri12;
import Petri12.Tables.QModelTableCst;
import Petri12.Tables.QModelTablePlace;
import Petri12.Tables.QModelTableTab;
import Petri12.Tables.QModelTableTabProfil;
import Petri12.Tables.QModelTableTrans;
import Petri12.Tables.QModelTableVar;

import com.total.moca.MoK12HelpVerifySyntax;
import com.total.moca.MocaException;
import com.total.moca.MocaSimulator;

import java.awt.Component;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.xml.sax.SAXParseException;

public class QNetManager extends PNetManager
{

	/**
	 * Pattern that place and transition identifiers must match; it comes from the engine manager,
	 * unlike the variable pattern, which is compiled here.
	 */
	protected Pattern _patternNodeIdentifier;

	/**
	 * Both constructors set the same patterns, variable tree and compute types, so _type starts as
	 * an empty string and setComputeTypes can compare against it.
	 */
	public QNetManager()
	{
		_patternNodeIdentifier = MocaEngineManager.createNodeIdentifierPattern();
		// An identifier is either a letter or underscore followed by letters, digits or
		// underscores, or a non-empty text between single quotes, for example count_2 or 'my var'.
		_patternIdentify = Pattern.compile("([a-zA-Z_][a-zA-Z_0-9]*)|('[^']+')");
		_vars = createTreeRank();
		_type = "";
	}

	public QNetManager(Document doc)
	{
		super(doc);
		_patternNodeIdentifier = MocaEngineManager.createNodeIdentifierPattern();
		_patternIdentify = Pattern.compile("([a-zA-Z_][a-zA-Z_0-9]*)|('[^']+')");
		_vars = createTreeRank();
		_type = "";
	}


	/**
	 * Verifies the uniqueness of names and IDs only when the document flag is 0.
	 */
	@Override
	public boolean verifyUniqNameAndID()
	{

		return (((QDoc) _doc).getFlag() == QDoc.NORMAL) ? super.verifyUniqNameAndID() : true;
	}

	@Override
	public boolean verifyIdentify(int dataType, String s)
	{
		// Places and transitions are checked against the engine node pattern, while tables, table
		// profiles, variables and constants must match _patternIdentify.
		switch (dataType)
		{
			case DataTypes.PLACES:
			case DataTypes.TRANSS:
				return _patternNodeIdentifier.matcher(s).matches();

			case DataTypes.TABS:
			case DataTypes.TABS_PROFIL:
			case DataTypes.VARS:
			case DataTypes.CSTS:
			{
				return _patternIdentify.matcher(s).matches();
			}
			case DataTypes.COMMENTS:
			case DataTypes.DYNAFIELDS:
			{
				// Comments and dynamic fields may be left empty, but a non-empty value must still
				// be a valid identifier.
				if (s.length() == 0) return true;
				return _patternIdentify.matcher(s).matches();
			}
			default:
				// A data type not listed here trips the assertion when assertions are enabled;
				// otherwise the superclass check decides.
				assert false : "type de donnée oublié";
				return super.verifyIdentify(dataType, s);
		}
	}


	@Override
	public boolean isKeyWord(String s)
	{
		// Moca function names and Moca language keywords count as keywords here, in addition to
		// those the superclass reports.
		return super.isKeyWord(s) || Moca12FuncRetriever.isFunctionName(s) || Moca12FuncRetriever.isMocaLanguageKeyword(s);
	}


	/**
	 * Variables, constants, tables and table profiles are reported as one namespace, so the same
	 * set instance is returned for any of these four types.
	 */
	private static final Set<Integer> VARS_NAMESPACE = new HashSet<Integer>(Arrays
		.asList(new Integer[] {DataTypes.VARS, DataTypes.CSTS, DataTypes.TABS, DataTypes.TABS_PROFIL}
		));

	@Override
	public Set<Integer> getDataTypesOfSameNamespace(int dataType)
	{
		return VARS_NAMESPACE.contains(dataType) ? VARS_NAMESPACE : super.getDataTypesOfSameNamespace(dataType);
	}


	/**
	 * Tables and table profiles share one ID space; every other type is answered by the
	 * superclass.
	 */
	private static final Set<Integer> VARS_IDSPACE = new HashSet<Integer>(Arrays
		.asList(new Integer[] {DataTypes.TABS, DataTypes.TABS_PROFIL}));

	@Override
	public Set<Integer> getDataTypesOfSameIdspace(int dataType)
	{
		return VARS_IDSPACE.contains(dataType) ? VARS_IDSPACE : super.getDataTypesOfSameIdspace(dataType);
	}


	/**
	 * For variables, constants, tables and table profiles, the name is the base followed by an
	 * index; other types use the superclass rule.
	 */
	@Override
	public String findAvailableName(String namebase, int dataType, int idx,
		Collection<String> addinglist)
	{
		switch (dataType)
		{
			case DataTypes.VARS:
			case DataTypes.CSTS:
			case DataTypes.TABS_PROFIL:
			case DataTypes.TABS:
				{
					// Pour les variables, constantes et tableaux
					String name = namebase + idx;

					// Keeps building base plus index and raising the index until the name is
					// neither found in the type's namespace nor already in the pending addinglist;
					// a null addinglist is not consulted.
					while (_doc.getLogicalManager().findByNamespace(dataType, name) != null
						|| ((addinglist != null) && addinglist.contains(name))
					)
					{
						StringBuffer sb = new StringBuffer();
						sb.append(namebase);
						sb.append(String.valueOf(idx));
						name = sb.toString();
						idx++;
					}
					return name;
				}
		}

		return super.findAvailableName(namebase, dataType, idx, addinglist);
	}


	@Override
	protected boolean isCorrectSpecial(StringBuffer errors)
	{
		// Uses &= so every check runs and appends its messages to errors, even after an earlier
		// check has failed.
		boolean flag = true;
		flag &= verifyExport(new DataManager.LogicalIterator(new int[] {DataTypes.CSTS, DataTypes.VARS}), errors,
			ResCvt.getString("VERIFY_DOUBLE_VAR"));
		flag &= verifyExport(_stats, errors, ResPetri.getString("VERIFY_DOUBLE_STAT"));

		// Transitions are verified only when the document option Trans/Verify is set; any messages
		// from that command are added to errors and make the result false.
		if (getDoc().getDocOptions().isProperty("Trans", "Verify"))
		{
			QCmdVerfifyTrans t = new QCmdVerfifyTrans(getDoc());
			t.firstdo();
			if (t.withErrors())
			{
				flag = false;
				errors.append(t.getMessages());
			}
		}

		return flag;
	}


	@Override
	public boolean isData(int dataType)
	{
		return super.isData(dataType) || dataType == DataTypes.TABS_PROFIL;
	}


	@Override
	public String getTypeName(int dataType)
	{
		switch (dataType)
		{
			case DataTypes.TABS_PROFIL:
				return ResPetri12.getString("DLG_EDIT_TAB_PROFILE");
			default:
				return super.getTypeName(dataType);
		}
	}


	/**
	 * Returns a new array on each call, so callers may change it freely.
	 */
	@Override
	public int[] getTypesForBatchModifier()
	{
		return new int[] {DataTypes.CSTS, DataTypes.VARS, DataTypes.TRANSS, DataTypes.PLACES, DataTypes.TABS,
			DataTypes.TABS_PROFIL};
	}


	@Override
	public Collection<String> getCompletionList()
	{
		// Only constants and variables are offered for completion; tables and places are not.
		return logicals(DataTypes.CSTS, DataTypes.VARS);
	}


	@Override
	public ModelTableLog createTableModel(int dataType)
	{
		switch (dataType)
		{
			case DataTypes.CSTS:
				return new QModelTableCst(getDoc().getAppl());

			case DataTypes.VARS:
				return new QModelTableVar(getDoc().getAppl());

			case DataTypes.PLACES:
				return new QModelTablePlace(getDoc().getAppl());

			case DataTypes.TRANSS:
				return new QModelTableTrans(getDoc().getAppl());

			case DataTypes.TABS_PROFIL:
				return new QModelTableTabProfil(getDoc().getAppl());

			case DataTypes.TABS:
				return new QModelTableTab(getDoc().getAppl());

		}

		// Any data type without a Petri12 table model gets null.
		return null;
	}

	/**
	 * Static counter shared by every manager; each printToMoca call takes the next value to make
	 * the net name, giving Petri12_0, Petri12_1 and so on.
	 */
	protected static long _idxPrint = 0;

	/**
	 * Flag bit for printToMoca that keeps the data but leaves out the engine command; bit 1
	 * selects the simple output.
	 */
	public final static int MocaFlagDataOnly = 0x10;

	protected QEvaluateHelper _evaluateHelper;
	private EvaluateHelper _quickEvaluateHelper;
	protected MoK12HelpVerifySyntax _vSyntax;

	/**
	 * Scans the variables statistics to find the maximum times value of compute in hours. If a variable is observed it will be take into account.
	 * @return the value of maximum times value
	 */

	private double getMaximumDataComputeTime()
	{
		// Starts at negative infinity so that, when no variable or statistic has an explicit time,
		// the result leaves the user compute time unchanged in updateOptionToolComputeTime.
		double max = Double.NEGATIVE_INFINITY;
		for (Iterator<Logical> it = iterator(DataTypes.VARS); it.hasNext();)
		{
			Logical lvar = (it.next());
			CvtBool b = (CvtBool) lvar.getProperty("Observed");
			CvtBool def = (CvtBool) lvar.getProperty("DefTime");
			String dur = (String) lvar.getProperty("Time");

			// A variable counts only if it is observed, does not use the default time and has a
			// non-empty time text; statistics below are not tested for being observed.
			if (b.Bool() && !def.Bool() && dur.length() != 0)
			{
				String units = (String) lvar.getProperty("TimeUnit");
				double duree = MocaOptions.getMaxTimeInHours(dur, lvar.getLongProperty("TimeType"), TimeUnit
					.getUnit(units));
				max = Math.max(max, duree);
			}
		}
		for (Iterator<Logical> it = iterator(DataTypes.STATS); it.hasNext();)
		{
			Logical sVar = (it.next());
			String dur = (String) sVar.getProperty("Time");

			if (!((CvtBool) sVar.getProperty("DefTime")).Bool() && dur.length() != 0)
			{
				String units = (String) sVar.getProperty("TimeUnit");
				double duree = MocaOptions.getMaxTimeInHours(dur, sVar.getLongProperty("TimeType"), TimeUnit
					.getUnit(units));
				max = Math.max(max, duree);
			}
		}
		return max;
	}

	public void updateOptionToolComputeTime(OptionsToolsInterface oti)
	{
		// if the automatic computation of the history duration is on, the
		// delay history is the maximum of the user compute time and the
		// compute times of the variables and statistic states

		if ((Boolean) oti.getProperty("Moca", "AutoDuration"))
		{
			// The user compute time is converted to hours with its own unit and times type, so it
			// can be compared with the data times, which are also in hours.
			String s = oti.getProperty("Moca", "ComputeTimesUnit").toString();
			double user = MocaOptions.getMaxTimeInHours(oti.getProperty("Moca",
				"ComputeTimes").toString(), Long.valueOf(((Long) oti.getProperty(
					"Moca", "TimesType")).longValue()), TimeUnit.getUnit(s));
			double d = getMaximumDataComputeTime();
			d = Math.max(d, user);

			// Writes the result into the given options object; printToMoca passes a clone, so the
			// document options keep their value.
			oti.setProperty("Moca", "DelayHistory", new Double(d));
		}
	}


	@Override
	public String printToMoca(Writer buf, int flags) throws IOException
	{
		// With bit 1 set, the option and format headers, parser markers and engine command are
		// left out and only the net block is written.
		boolean simple = (flags & 1) != 0;
		boolean dataonly = (flags & MocaFlagDataOnly) != 0;
		// Works on a copy so that the net name, the computed history delay and DisablePlTrStat
		// never change the document's own options.
		OptionsTools options = _doc.getDocOptions().clone();
		updateOptionToolComputeTime(options);
		String netname = "Petri12_" + _idxPrint++;
		options.setProperty("Moca", "NetName", netname);

		if (!simple)
		{
			Moca12CmdGenerator.generateOptions(buf, options);
			Moca12FormatGenerator.generateFormatHisto(buf, options);
			buf.append("\n");
			buf.append("## parser Moca\n");
		}
		else
		{
			// In simple mode default place and transition statistics are switched off, which makes
			// generateMocaData emit without_default_statistics.
			options.setProperty("Moca", "DisablePlTrStat", new Boolean(true));
		}

		generateMocaData(options, buf);

		if (!simple)
		{
			buf.append("## endparser\n");
			// MocaFlagDataOnly only matters in full mode, where it drops the engine command after
			// the parser block.
			if (!dataonly)
			{
				Moca12CmdGenerator.generateCommand(buf, netname, options, true, null);
			}
		}
		return netname;
	}


	/**
	 * Writes one net block: options first, then all declarations of constants, variables and
	 * tables before any variable definition or table initialisation, then transitions, places,
	 * statistics and compute types.
	 */
	public void generateMocaData(OptionsToolsInterface opt, Appendable buf) throws IOException
	{
		String netName = (String) opt.getProperty("Moca", "NetName");
		buf.append("net " + netName + " {\n");
		buf.append("  OPT: title \"");
		buf.append(opt.getProperty("Moca", "Title").toString());
		buf.append("\" ;\n");

		if (((Boolean) opt.getProperty("Moca", "PrintDelay")
			).booleanValue())
		{
			buf.append("  OPT: add_censured_hst true ;\n");
		}

		buf.append("  OPT: duration ");
		buf.append(String.valueOf(opt.getProperty("Moca", "DelayHistory")));
		buf.append(" ;\n");
		buf.append("  OPT: times ");
		buf.append(MocaOptions.getConvertedComputeString(opt));
		buf.append(" ;\n");
		if (opt.isProperty("Moca", "SeedHst"))
		{
			buf.append("  OPT: seed_histogram true ;\n");
		}

		if (opt.isProperty("Moca", "DisablePlTrStat"))
		{
			buf.append("  OPT: without_default_statistics true ;\n");
		}


		// Each section is written only when its data type has elements, so empty sections leave no
		// heading in the output.
		if (size(DataTypes.CSTS) > 0)
		{
			buf.append("\n/* Declaration des constantes */\n");
			for (Iterator<Logical> it = iterator(DataTypes.CSTS); it.hasNext();)
			{
				PLogCst cst = (PLogCst) it.next();
				cst.printDeclToMoca(buf);
			}
		}
		if (size(DataTypes.VARS) > 0)
		{
			buf.append("\n/* Declaration des variables */\n");
			for (Iterator<Logical> it = iterator(DataTypes.VARS);
				it.hasNext();
			)
			{
				PLogVar var = (PLogVar) it.next();
				var.printDeclToMoca(buf);
			}
		}

		// Tables and table profiles are written together in one pass, and every element of both
		// must be a QLogTab.
		if ((size(DataTypes.TABS) > 0) || (size(DataTypes.TABS_PROFIL) > 0))
		{
			buf.append("\n/* Declaration des tableaux generaux*/\n");
			for (Iterator<Logical> it = iterator(DataTypes.TABS, DataTypes.TABS_PROFIL); it.hasNext();)
			{
				QLogTab tab = (QLogTab) it.next();
				tab.printDeclToMoca(buf);
			}
		}

		if (size(DataTypes.VARS) > 0)
		{
			buf.append("\n/* Definition des variables */\n");
			for (Iterator<Logical> it = iterator(DataTypes.VARS);
				it.hasNext();
			)
			{
				PLogVar var = (PLogVar) it.next();
				var.printDefToMoca(buf);
			}
		}

		if ((size(DataTypes.TABS) > 0) || (size(DataTypes.TABS_PROFIL) > 0))
		{
			buf.append("\n/* Definition des tableaux generaux*/\n");
			for (Iterator<Logical> it = iterator(DataTypes.TABS, DataTypes.TABS_PROFIL); it.hasNext();)
			{
				QLogTab tab = (QLogTab) it.next();
				tab.printInitToMoca(buf);
			}
		}
		buf.append("\n/* Description du reseau */\n");
		// Transitions are written by walking the pages and their graphic tools, so their order
		// follows page order and matches the numbering used in createConnectionMap.
		for (Iterator<?> it = _doc.getGraphicManager().pageIterator();
			it.hasNext();
		)
		{
			Page page = (Page) it.next();
			buf.append("  /* ");
			buf.append(page.getFullName());
			buf.append(" */\n");
			for (ToolGraph tool : page)
			{
				if (tool instanceof PToolTrans)
				{
					QLogTrans trans = (QLogTrans) _mediator.getLogical(tool);
					trans.printToMoca(buf);
				}
			}
		}

		// Place mnemonics go three per PL line; with seven places, for example, the lines hold 3,
		// 3 and 1 entries.
		if (size(DataTypes.PLACES) > 0)
		{
			buf.append("\n/* Mnemoniques des places*/\n");
			Iterator<Logical> pls = iterator(DataTypes.PLACES);
			while (pls.hasNext())
			{
				int i = 0;
				buf.append("  PL: ");
				while (i < 3 && pls.hasNext())
				{
					if (i > 0) buf.append(", ");
					Logical place = pls.next();
					buf.append(place.getProperty("ID").toString());
					buf.append(" ");
					buf.append(MocaEngineManager.quote(place.getProperty("Name").toString()));
					i++;
				}
				buf.append(";\n");
			}
		}
		if (size(DataTypes.PLACES) > 0)
		{
			buf.append("\n/* Marquages initiales des places*/\n");
			Iterator<Logical> pls = iterator(DataTypes.PLACES);
			while (pls.hasNext())
			{
				int i = 0;
				buf.append("  AI: ");
				// Initial markings go up to twelve per AI line, so seven places fit on one line
				// and twenty-five need three lines of 12, 12 and 1.
				while (i < 12 && pls.hasNext())
				{
					if (i > 0) buf.append(", ");
					Logical pl = pls.next();
					buf.append("#");
					buf.append(pl.getProperty("ID").toString());
					buf.append(" = ");
					buf.append(pl.getProperty("Init").toString());

					i++;
				}
				buf.append(";\n");
			}
		}
		// Statistics print their own states, and each variable adds its statistic state through
		// printESToMoca.
		if ((size(DataTypes.STATS) + size(DataTypes.VARS)) > 0)
		{
			buf.append("\n/* Definition des etats statistiques */\n");
			for (Iterator<Logical> it = iterator(DataTypes.STATS); it.hasNext();)
			{
				QLogStat stat = (QLogStat) it.next();
				stat.printToMoca(buf);
			}
			for (Iterator<Logical> it = iterator(DataTypes.VARS); it.hasNext();)
			{
				QLogVar var = (QLogVar) it.next();
				var.printESToMoca(buf);
			}
		}
		// A TS line is added only when ComputeTypes is set and not empty.
		String s = (String) opt.getProperty("Moca", "ComputeTypes");
		if (s != null && s.length() > 0)
		{
			buf.append("  TS: ");
			buf.append(s);
			buf.append(";\n");
		}

		buf.append("};\n");
	}

	/**
	 * Writes a format block holding each variable's XML histogram format; writeDataEngine puts it
	 * before the parser block.
	 */
	private void generateFormatHisto(Appendable otherbuf) throws IOException
	{
		otherbuf.append("set format ");
		otherbuf.append("Grif.HstState.XML");
		otherbuf.append(" {\n ");
		for (Iterator<Logical> it = iterator(DataTypes.VARS); it.hasNext();)
		{
			QLogVar var = (QLogVar) it.next();
			var.printHistoFormatXML(otherbuf);
		}

		otherbuf.append("};\n");
	}


	@Override
	public void createSimulator(MocaSimulator sim) throws MocaException
	{
		// Passing null clears the current simulator; otherwise the engine simulator is wrapped in
		// a QSimulator bound to this manager.
		if (sim == null)
		{
			_simul = null;
		}
		else
		{
			_simul = new QSimulator(this, sim);
		}
	}


	public double evaluate(FormatLogicals f) throws GrifException
	{
		return getEvaluateHelper().evaluate(f);
	}

	@Override
	public QEvaluateHelper getEvaluateHelper()
	{
		if (_evaluateHelper == null)
		{
			_evaluateHelper = new QEvaluateHelper();
		}
		// The single helper is rebound to this manager on every call, so callers always get it
		// pointing at this data.
		_evaluateHelper.setDataManager(this);
		return _evaluateHelper;
	}


	/**
	 * A new helper is made on each call, with its interrupt flag cleared and its manager set to
	 * this one.
	 */
	@Override
	public QHelpVerifyEvaluation createVerifyEvaluationHelper()
	{
		QHelpVerifyEvaluation helpEval = new QHelpVerifyEvaluation();
		helpEval.setUserInterrupt(false);
		helpEval.setManager(this);
		return helpEval;
	}


	@Override
	public RecursiveEvaluator getRecursiveEvaluator()
	{
		// Each call makes a new recursive evaluator over the shared evaluate helper.
		return new QRecursiveEvaluator(getEvaluateHelper(), this);
	}

	public EvaluateHelper getQuickEvaluateHelper()
	{
		if (_quickEvaluateHelper == null)
		{
			// Created once, wrapping the helper returned by getEvaluateHelper at that moment.
			_quickEvaluateHelper = new QuickEvaluateHelper(getEvaluateHelper());
		}
		return _quickEvaluateHelper;
	}

	public MoK12HelpVerifySyntax getSyntaxEvaluateHelper()
	{
		if (_vSyntax == null)
		{
			_vSyntax = new MoK12HelpVerifySyntax();
		}
		return _vSyntax;
	}


	@Override
	public void writeHeaderXML(IndentWriter out) throws IOException
	{
		Moca12XMLUtility.writeAttributXML(this, getNextIdx(), out);
	}

	@Override
	public void readExternalXML(Map attr, XMLHelperReader xml) throws SAXParseException
	{
		super.readExternalXML(attr, xml);
		// Moca attributes are read only from files whose DTD version is above 2; older files keep
		// the values set by the constructor.
		if (xml.getDtdVersion() > 2) Moca12XMLUtility.readAttributXML(attr, xml, this);
	}


	/**
	 * Import des donnees d'un autre gestionnaire.
	 */
	@Override
	public ArrayList<Logical> importData(Component c, DataManager tfMan, int flags)
	{
		return super.importData(c, tfMan, flags);
	}

	@Override
	public void setComputeTypes(String newTypes)
	{
		String oldTypes = _type;
		_type = newTypes;
		// Listeners are notified only when the compute types really change.
		if (!oldTypes.equals(_type))
		{
			fireComputeOptionChangeAll();
		}
	}


	@Override
	public MocaCodeEditor getCodeEditor(int dataType, TableModelWithDataManager m)
	{
		return new QCodeEditor(dataType, m);
	}

	@Override
	public ArrayList<MocaFunction> getMocaFunctions()
	{
		return ((QAppl) _doc.getAppl()).getMocaFunctions();
	}


	@Override
	public void createConnectionMap(CaseAnalysis analyse)
	{
		super.createConnectionMap(analyse);

		// Variables and statistics are registered under code 100 by name, places under code 3 by
		// ID, and transitions under code 4 by their position.
		for (Iterator<Logical> it = iterator(DataTypes.VARS); it.hasNext();)
		{
			Logical lg = it.next();
			analyse.addConnection(100, (String) lg.getProperty("Name"), lg);
		}
		for (Iterator<Logical> it = iterator(DataTypes.STATS); it.hasNext();)
		{
			Logical lg = it.next();
			analyse.addConnection(100, (String) lg.getProperty("Name"), lg);
		}
		for (Iterator<Logical> it = iterator(DataTypes.PLACES); it.hasNext();)
		{
			Logical lg = it.next();
			analyse.addConnection(3, lg.getProperty("ID").toString(), lg);

		}
		// transitions are numbered from 1 in page order
		int k = 1;
		// Transitions are numbered from 1 across all pages in page order, so two transitions on
		// the first page and one on the second get 1, 2 and 3.
		for (Iterator<?> it = getDoc().getGraphicManager().pageIterator(); it.hasNext();)
		{
			Page page = (Page) it.next();

			for (ToolGraph gr : page)
			{

				if (gr instanceof PToolTrans)
				{
					PLogTrans trans = (PLogTrans) getMediator().getLogical(gr);
					analyse.addConnection(4, String.valueOf(k), trans);
					k++;
				}
			}
		}
	}

	/**
	 * Creates the analysis target for the given data type and name.
	 */

	@Override
	public CATarget createTarget(CaseAnalysis analyse, Object... target)
	{
		// target must hold the connection code as an Integer first and the name second.
		Integer id = (Integer) target[0];
		String nom = target[1].toString();
		Logical trans = null;
		// The name is unquoted for the lookup, but the target keeps the name as given.
		trans = analyse.getLogical(id, MocaEngineManager.unQuote(nom));


		// A name with no registered element gives a not-connected target rather than null.
		if (trans == null)
		{
			return new CATargetNotConnected(nom);
		}
		if (id == 106 || id == 100)
		{
			return new CATargetLogical(trans, nom);
		}
		if (id == 4) { return new CATargetTrans(trans, nom); }

		if (id == 3) { return new CATargetPlace(trans, nom); }


		// Any code other than 100, 106, 4 or 3 trips the assertion when assertions are enabled,
		// and null is returned otherwise.
		assert false;
		return null;
	}

	/**
	 * Check the validity of the data entry.
	 */

	@Override
	public boolean verifyModel(CaseAnalysis analyse, StringBuffer errors)
	{

		// The analysis is not used; the model check is the same as isCorrect with flags 0.
		return isCorrect(errors, 0);
	}

	@Override
	public void writeDataEngine(CaseAnalysis analyse, Appendable buffer, Appendable otherbuf)
		throws IOException
	{
		// The analysis parameters are passed as the options, so updateOptionToolComputeTime writes
		// DelayHistory into them before the net is generated.
		CAParams otions = analyse.getParams();
		generateFormatHisto(buffer);
		updateOptionToolComputeTime(otions);
		buffer.append("## parser Moca\n");
		generateMocaData(otions, buffer);
		buffer.append("## endparser\n");
	}

}
