/*
 * Runs the computations of a Boolean model in process on the Albizia BDD engine and reads their
 * results back into the case analysis. compute checks the model and flags the DAG variables. It
 * loads the helper's DAG text into a store, plus one store per requested product mode, then
 * returns an action that writes every requested measure into the Result file, or the failure
 * message into the StdErr file. The SysCompMode option is changed while the product stores are
 * built and restored afterwards. parseResult later reads the Result file with Aralia4XMLReader, or
 * turns the StdErr text into an error, and derives availability and reliability.
 */
package Bool.Computation;

import Bool.Computation.Formats.BDDResultPrinterXMLAraliaQ;
import Bool.Computation.Formats.BDDResultPrinterXMLScale;
import Bool.Computation.Formats.ResultTriesComputerTimes;
import Bool.Doc.BooleanManager;

import Computation.Bank.ResultBankDir;
import Computation.Batch.CmdBatchLaunchDefault;
import Computation.Case.CAParams;
import Computation.Case.CaseAnalysis;
import Computation.ComputationException;
import Computation.EngineComputeHelper;
import Computation.EngineManager;
import Computation.ResultDisplayer;
import Computation.WrongResultsComputationException;

import Cvt.Document;
import Cvt.Logging.Loggeur;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Option.OptionsToolsInterface;
import Cvt.Option.StringListOption;
import Cvt.Util.DefaultStoppableAction;
import Cvt.Util.FileCopyUtility;
import Cvt.Util.Math.NamedInterval;
import Cvt.Util.Math.TimeUnit;
import Cvt.Util.Math.WithNamedIntervals;
import Cvt.Util.StoppableAction;

import Moca.Computation.MocaEngineManager;

import com.total.albizia.api.AlbiBDD;
import com.total.albizia.api.AlbiBDDManager;
import com.total.albizia.api.AlbiComputeFactory;
import com.total.albizia.api.AlbiComputeIF;
import com.total.albizia.api.AlbiComputePr;
import com.total.albizia.api.AlbiErrorHandler;
import com.total.albizia.api.AlbiNode;
import com.total.albizia.api.AlbiParameter;
import com.total.albizia.api.AlbiResultHandler;
import com.total.albizia.api.AlbiStore;
import com.total.albizia.api.AlbiWriter;
import com.total.albizia.api.AlbiZFilter;
import com.total.albizia.compute.Cutsets;
import com.total.albizia.parser.XMLEscape;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Pattern;

import javax.xml.parsers.SAXParserFactory;

/**
 * Bridge between the Boolean models and the Albizia BDD engine: the model is written as an ARALIA
 * DAG, loaded into an engine store and computed in process. The results are written in the XML
 * measures format that Aralia4XMLReader reads back into the case analysis.
 */
public class AlbiziaEngineManager extends EngineManager {
	/**
	 * Identifier given to the base manager and to every empty case analysis created here.
	 */
	public static final String ENGINE_ID = "arnica";

	public AlbiziaEngineManager() {
		super(ENGINE_ID);
	}

	// ------------------------------------------------------------------ identifiers

	/** Same identifier rules as the other DAG engines: a simple name is written without quotes. */
	public static String quote(String name) {
		return MocaEngineManager.quote(name);
	}

	/**
	 * Inverse of quote, also delegated to MocaEngineManager so both engines read and write names
	 * the same way.
	 */
	public static String unQuote(String name) {
		return MocaEngineManager.unQuote(name);
	}

	public static Pattern createNodeIdentifierPattern() {
		return MocaEngineManager.createNodeIdentifierPattern();
	}

	public static Pattern createParameterPattern() {
		return MocaEngineManager.createParameterPattern();
	}

	/**
	 * Reuses the Moca conversion, so a formatted logical is written in the same code for this
	 * engine as for Moca.
	 */
	public String toEngineCode(FormatLogicals formatted) {
		return MocaEngineManager.toMocaCode(formatted);
	}

	/**
	 * Times of a time option ("at 10, 100" or "from 0 to 100 step 10") converted to the standard
	 * unit, sorted and without duplicates.
	 */
	public static Set<Double> getSetTime(String times, TimeUnit unit) {
		// The TreeSet sorts ascending and drops duplicates after the unit conversion, so two input
		// times that convert to the same standard value are kept once.
		TreeSet<Double> set = new TreeSet<Double>();
		for (Double t : TimeUnit.getTimes(times))
			set.add(unit.toStandardValue(t));
		return set;
	}

	/** Flags (SELECTED_FOR_DAG_PRINTING) every variable that the DAG of the model must hold. */
	public static void flagManagerForDagPrinting(BooleanManager bm, OptionsToolsInterface oti) {
		// All DAG flags are reset with 0 before the children of all targets are flagged. compute
		// calls this after each SysCompMode change and again after restoring the mode, before a
		// DAG is written.
		bm.flagAllDagVar(0L);
		bm.flagDAGChildren(BooleanManager.SELECTED_FOR_DAG_PRINTING, ComputationTarget.TARGET_ALL, oti);
	}

	// ------------------------------------------------------------------ computation

	@Override
	protected StoppableAction compute(final CaseAnalysis ca, EngineComputeHelper helper, ResultDisplayer displayer)
			throws ComputationException {
		final CAParams params = ca.getParams();
		StringBuffer diag = new StringBuffer();
		// verifyModel fills diag with its findings, and a model it rejects stops the computation
		// with that text.
		if (!helper.verifyModel(ca, diag))
			throw new ComputationException(ca, diag.toString());
		// R(t) and F(t) are derived from the time integral of the CFI, read with the sums.
		if (params.isProperty("Aralia", "ProbaR") || params.isProperty("Aralia", "ProbaF"))
			params.setProperty("Aralia", "Sum", Boolean.TRUE);
		ca.createConnectionsMap(helper);
		// The helper must be a BooleanManager here; any other helper fails this cast.
		BooleanManager bm = (BooleanManager) helper;
		// chooses the cutset and MIF algorithms from the negations of the model, then flags the DAG
		UFIMIFOptionConfigurator.configureUFIMIFAndCutsets(bm, params);
		flagManagerForDagPrinting(bm, params);
		// The main store holds the DAG written in the case's own generation mode.
		final AlbiStore store = dagStore(ca, helper);
		final List<String> proba = systems(bm, params, "Target");
		final List<String> ifs = systems(bm, params, "TargetsIF");
		final List<String> products = systems(bm, params, "TargetsProduct");
		// products per failure mode (0), per component (1) or per system (2), each cut on the DAG
		// written in its mode, where a variable stands for its component or its system
		final Map<Long, AlbiStore> productStores = new TreeMap<Long, AlbiStore>();
		// Saved so that it can be restored once the per-mode product stores are built.
		Object genMode = params.getProperty("Bool", "SysCompMode");
		String[] productModes = { "ProductsFailureMode", "ProductsFailureComponent", "ProductsFailureSystems" };
		// Modes run 0 to 2 in the order of productModes. With only ProductsFailureComponent set
		// and a generation mode of 0, mode 1 gets a newly written store. If the saved mode were
		// the Long 1, the main store would be reused.
		for (long mode = 0; mode < productModes.length; mode++)
			if (params.isProperty("Aralia", productModes[(int) mode])) {
				params.setProperty("Bool", "SysCompMode", mode);
				flagManagerForDagPrinting(bm, params);
				productStores.put(mode, Long.valueOf(mode).equals(genMode) ? store : dagStore(ca, helper));
			}
		// Restored and flagged again, so the manager is back in the generation mode when the
		// action runs.
		params.setProperty("Bool", "SysCompMode", genMode);
		flagManagerForDagPrinting(bm, params);
		// Both time sets are computed now, on the calling thread, and captured by the action
		// below.
		final Set<Double> times = times(bm, params, "Times", "TimesUnit");
		final Set<Double> timesIF = times(bm, params, "TimesIF", "TimesUniIFt");
		return new DefaultStoppableAction() {
			@Override
			public void runAction() {
				try {
					// emptied: the commands read it after each run
					new FileWriter(ca.getFile("StdErr")).close();
					StringWriter out = new StringWriter();
					// The XML is built in a StringWriter and reaches the Result file only after
					// the whole computation returns.
					compute((BDDDefaultCaseAnalysis) ca, store, proba, ifs, products, productStores, times, timesIF, out);
					Writer w = new BufferedWriter(new FileWriter(ca.getFile("Result")));
					w.write(out.toString());
					w.close();
				} catch (Throwable e) {
					Loggeur.log(e);
					try {
						Writer w = new FileWriter(ca.getFile("StdErr"));
						w.write(String.valueOf(e.getMessage()));
						w.close();
					} catch (IOException e2) {
						Loggeur.log(e2);
					}
				}
			}
		};
	}

	/**
	 * Computes DAG files read from readers, for every root of the model (or the systems listed in
	 * the SYSTEMSFORPROBA option), and writes the XML result. Used by the command line launcher.
	 */
	public void computeAll(BDDDefaultCaseAnalysis ca, Writer out, List<Reader> dags, List<String> systems)
			throws ComputationException, IOException {
		CAParams params = ca.getParams();
		AlbiStore store = load(ca, dags);
		// Without a given list, the SYSTEMSFORPROBA option is used. When that option is empty,
		// every root variable that is not a leaf is computed.
		if (systems == null) {
			systems = new ArrayList<String>(((StringListOption) params.getProperty("Aralia", "SYSTEMSFORPROBA")).getList());
			if (systems.isEmpty())
				for (AlbiNode n : store.getVariables().values())
					if (n.isRoot() && !n.isLeaf())
						systems.add(n.getName());
		}
		TimeUnit unit = TimeUnit.getUnit(params.getProperty("Aralia", "TimesUnit").toString());
		TimeUnit unitIF = TimeUnit.getUnit(params.getProperty("Aralia", "TimesUniIFt").toString());
		// The same systems serve for probabilities, importance factors and products, and the one
		// store is the only product store, under mode 0.
		compute(ca, store, systems, systems, systems, Collections.singletonMap(0L, store), getSetTime(params.getProperty("Aralia", "Times").toString(), unit),
				getSetTime(params.getProperty("Aralia", "TimesIF").toString(), unitIF), out);
	}

	/** The store of the DAG that the helper writes in the case's generation mode. */
	private static AlbiStore dagStore(CaseAnalysis ca, EngineComputeHelper helper) throws ComputationException {
		StringWriter dag = new StringWriter();
		StringBuffer warnings = new StringBuffer();
		try {
			// The helper writes the DAG text in memory. Its warnings are attached to the case, and
			// an IOException becomes a ComputationException.
			helper.writeDataEngine(ca, dag, warnings);
		} catch (IOException e) {
			throw new ComputationException(ca, e.getMessage());
		}
		if (warnings.length() > 0)
			ca.addWarning(warnings.toString());
		return load(ca, Arrays.asList((Reader) new StringReader(dag.toString())));
	}

	private static AlbiStore load(CaseAnalysis ca, List<Reader> dags) throws ComputationException {
		// All readers load into one store through a shared error handler. Errors are checked only
		// after every reader has been loaded, so the message holds the errors of all of them.
		AlbiStore store = AlbiStore.createStore();
		AlbiErrorHandler handler = new AlbiErrorHandler();
		for (Reader r : dags)
			store.loadStream(AlbiStore.Format.ARALIA, r, "GRIF", handler);
		if (handler.withError())
			throw new ComputationException(ca, handler.toString());
		return store;
	}

	private static List<String> systems(BooleanManager bm, CAParams params, String option) {
		// The option holds the ordinal of a ComputationTarget as a Long.
		ComputationTarget target = ComputationTarget.values()[((Long) params.getProperty("Aralia", option)).intValue()];
		List<String> selected = new ArrayList<String>();
		// TargetsSelected is tab separated and blank entries are dropped, so "A\t\tB" gives [A,
		// B].
		for (String s : params.getProperty("Aralia", "TargetsSelected").toString().split("\t"))
			if (s.trim().length() > 0)
				selected.add(s);
		// The LinkedHashSet removes repeated systems and keeps the first occurrence of each in
		// order.
		return new ArrayList<String>(new LinkedHashSet<String>(bm.getSystems(target, selected, params)));
	}

	private static Set<Double> times(BooleanManager bm, CAParams params, String option, String unitOption) {
		String times = params.getProperty("Aralia", option).toString();
		TimeUnit unit = TimeUnit.getUnit(params.getProperty("Aralia", unitOption).toString());
		// With the automatic key, the manager chooses the times up to the maximum time, converted
		// to the standard unit. Otherwise the listed times are used.
		if (times.contains(TimeUnit.AUTO_TIME_KEY))
			return bm.getBestTimes(unit.toStandardValue(TimeUnit.getMaximumTime(times, 0.0)), null, true, true, true);
		return getSetTime(times, unit);
	}

	/** Runs the requested computations on the store and writes the XML results. */
	private static void compute(BDDDefaultCaseAnalysis ca, AlbiStore store, List<String> proba, List<String> ifs,
			List<String> products, Map<Long, AlbiStore> productStores, Set<Double> times, Set<Double> timesIF, Writer out)
			throws IOException {
		CAParams params = ca.getParams();
		// One seed serves for the probability, sojourn and importance factor tries.
		long seed = (Long) params.getProperty("Aralia", "Seed");
		AlbiBDD bdd = AlbiBDDManager.getDefaultBDDManager().createBDD(store);
		// The BDD is built once for the probability systems, plus the importance factor systems
		// when any of the five factor options is set. pr, sojourn and cif all reuse it.
		LinkedHashSet<String> all = new LinkedHashSet<String>(proba);
		boolean withIF = false;
		for (String f : new String[] {"Factormif", "Factorcif", "Factordif", "Factorraw", "Factorrrw"})
			withIF |= params.isProperty("Aralia", f);
		boolean withCuts = params.isProperty("Aralia", "Cutslist") || params.isProperty("Aralia", "Cutsnumber")
				|| params.isProperty("Aralia", "Cutssynthesys");
		if (withIF)
			all.addAll(ifs);
		bdd.computeBDD(all);
		AlbiWriter writer = new AlbiWriter(out);
		// Root element, closed after every section below.
		writer.append("<results>").appendCR();

		List<AlbiComputePr.PrMagnitude> magnitudes = new ArrayList<AlbiComputePr.PrMagnitude>();
		// Magnitudes are added in the order PR, UFI, CFI. The scale loop below finds each one's
		// scale option by its ordinal.
		if (params.isProperty("Aralia", "Probability") || params.isProperty("Aralia", "Availability"))
			magnitudes.add(AlbiComputePr.PrMagnitude.PR);
		if (params.isProperty("Aralia", "Probaw"))
			magnitudes.add(AlbiComputePr.PrMagnitude.UFI);
		if (params.isProperty("Aralia", "Probalbdeq") || params.isProperty("Aralia", "ProbaR")
				|| params.isProperty("Aralia", "ProbaF"))
			magnitudes.add(AlbiComputePr.PrMagnitude.CFI);
		if (!magnitudes.isEmpty() && !proba.isEmpty()) {
			AlbiComputePr pr = AlbiComputeFactory.getInstance().createComputePr(store, bdd);
			pr.setTimes(times);
			pr.setSystems(proba);
			pr.setMagnitudes(magnitudes);
			// the tries' minimum, maximum, mean and sum over the times are gathered by the listener
			ResultTriesComputerTimes tries = ca.withTriesProba() && !times.isEmpty()
					? new ResultTriesComputerTimes(ca.getQuantilesProba(), Collections.min(times), Collections.max(times)) : null;
			pr.setTries(ca.getNumberOfStories(), seed, ca.getQuantilesProba(), tries);
			// A failed run or display becomes an IOException carrying the engine's errors, which
			// runAction writes to StdErr.
			if (!pr.run() || !pr.displayResult(printer(params, writer, tries), null))
				throw new IOException(pr.getErrorHandler().toString());
			// the time each system spends in each zone of a magnitude's scale, after its measures
			String[] scales = {"Probabilityscales", "Probawscales", "Probalbdeqscales"};
			for (AlbiComputePr.PrMagnitude m : magnitudes) {
				String scale = params.getProperty("Aralia", scales[m.ordinal()]).toString();
				// A magnitude has no sojourn output when the Scales option is off or its scale is
				// NONE.
				if (!params.isProperty("Aralia", "Scales") || scale.equals("NONE"))
					continue;
				WithNamedIntervals zones = BDDScaleInterval.createScalesIntervals(scale);
				for (String sys : proba) {
					// A separate computation per system and magnitude on the shared BDD, without a
					// tries listener. Its zones come from the scale's named intervals.
					AlbiComputePr sojourn = AlbiComputeFactory.getInstance().createComputePr(store, bdd);
					sojourn.setTimes(times);
					sojourn.setSystems(Collections.singletonList(sys));
					sojourn.setMagnitudes(Collections.singletonList(m));
					sojourn.setTries(ca.getNumberOfStories(), seed, ca.getQuantilesProba(), null);
					for (int i = 0; i < zones.getIntervalSize(); i++) {
						NamedInterval z = zones.getInterval(i);
						sojourn.addScale(z.getName(), z.getMin(), z.getMax(), z.isMinIncluded(), z.isMaxIncluded());
					}
					if (!sojourn.run() || !sojourn.displayResult(new BDDResultPrinterXMLScale(writer, sojourn.getResultScale()), null))
						throw new IOException(sojourn.getErrorHandler().toString());
				}
			}
		}

		if (withIF && !ifs.isEmpty()) {
			List<AlbiComputeIF.IFMagnitude> ifMagnitudes = new ArrayList<AlbiComputeIF.IFMagnitude>();
			String[] options = {"Factormif", "Factorcif", "Factordif", "Factorraw", "Factorrrw"};
			// The i-th factor option maps to the i-th IFMagnitude constant, so this array must
			// keep the enum's order.
			for (int i = 0; i < options.length; i++)
				if (params.isProperty("Aralia", options[i]))
					ifMagnitudes.add(AlbiComputeIF.IFMagnitude.values()[i]);
			AlbiComputeIF cif = AlbiComputeFactory.getInstance().createComputeIF(store, bdd);
			cif.setTimes(timesIF);
			cif.setSystems(ifs);
			cif.setComponents(new ArrayList<String>());
			cif.setMagnitudes(ifMagnitudes);
			// With importance factor tries off, 0 tries are asked for.
			cif.setTries(ca.withTriesIF() ? (Long) params.getProperty("Aralia", "NbhistoIF") : 0, seed, ca.getQuantilesIF(), null);
			if (!cif.run() || !cif.displayResult(printer(params, writer, null), null))
				throw new IOException(cif.getErrorHandler().toString());
		}

		// The product stores are written in ascending mode order, since they are kept in a
		// TreeMap.
		if (withCuts && !products.isEmpty()) {
			writer.append("<products-part>").appendCR();
			for (Map.Entry<Long, AlbiStore> e : productStores.entrySet())
				writeProducts(params, e.getValue(), e.getKey(), products, writer);
			writer.append("</products-part>").appendCR();
		}

		// Writes each parameter of the store with its value, the name escaped for XML.
		if (params.isProperty("Aralia", "ExportParams")) {
			writer.append("<parameters>").appendCR();
			for (AlbiParameter p : store.getParameters().values())
				writer.append("  <parameter name='").append(XMLEscape.toXML(p.getName())).append("' value='")
						.append(p.getValue()).append("'/>").appendCR();
			writer.append("</parameters>").appendCR();
		}
		writer.append("</results>").appendCR();
		writer.flush();
	}

	private static AlbiResultHandler printer(CAParams params, AlbiWriter writer, ResultTriesComputerTimes tries) {
		BDDResultPrinterXMLAraliaQ printer = new BDDResultPrinterXMLAraliaQ(tries, writer);
		printer.setDisplay(AlbiResultHandler.Displayable.MEAN, params.isProperty("Aralia", "Mean"));
		// Sums are also shown when R(t) or F(t) is requested, because those are derived from the
		// summed CFI.
		printer.setDisplay(AlbiResultHandler.Displayable.SUM, params.isProperty("Aralia", "Sum")
				|| params.isProperty("Aralia", "ProbaR") || params.isProperty("Aralia", "ProbaF"));
		return printer;
	}

	/**
	 * Minimal cutsets (or prime implicants, as the CutsetsAlgo option says) of each system in the
	 * store of a generation mode, with their probability at the CutsTime option where the store
	 * holds the laws of their variables.
	 */
	private static void writeProducts(CAParams params, AlbiStore store, long mode, List<String> systems,
			AlbiWriter writer) throws IOException {
		// maxOrder is 0 when Cutslimitorder is off.
		int maxOrder = params.isProperty("Aralia", "Cutslimitorder")
				? ((Long) params.getProperty("Aralia", "Cutsordermax")).intValue() : 0;
		// "at 100" becomes 100.0. Every "at" in the text is removed before parsing.
		double time = Double.parseDouble(params.getProperty("Aralia", "CutsTime").toString().replace("at", "").trim());
		// The time is set before the BDD is built, so the product probabilities are computed at
		// CutsTime.
		com.total.albizia.expression.Expression.setTime(time);
		// Each product store has its own BDD, because its variables stand for failure modes,
		// components or systems.
		AlbiBDD bdd = AlbiBDDManager.getDefaultBDDManager().createBDD(store);
		bdd.computeBDD(systems);
		for (String sys : systems) {
			AlbiNode target = store.getVariables().get(sys);
			Cutsets zbdd = (Cutsets) AlbiBDDManager.getDefaultBDDManager().createZBDD(store);
			// Prime implicants are computed only when CutsetsAlgo is exactly "PI"; any other value
			// gives minimal cutsets.
			if ("PI".equals(params.getProperty("Aralia", "CutsetsAlgo")))
				zbdd.computePI(bdd, target, maxOrder);
			else
				zbdd.computeMCS(bdd, target, maxOrder);
			writer.append("  <products sys='").append(XMLEscape.toXML(sys)).append("' mode='" + mode + "'>").appendCR();
			List<List<String>> products = zbdd.getProducts(target);
			double[] probabilities = zbdd.getProbabilities(target);
			for (int i = 0; i < products.size(); i++) {
				writer.append("    <product");
				// A NaN probability, where the store lacks a variable's law, is left out of the
				// product element.
				if (!Double.isNaN(probabilities[i]))
					writer.append(" probability='").append(probabilities[i]).append("'");
				writer.append(">");
				// a negated variable (prime implicants) has polarity 0
				for (String v : products.get(i))
					writer.append("<variable name='").append(XMLEscape.toXML(v.replaceFirst("^-", "")))
							.append(v.startsWith("-") ? "' polarity='0'/>" : "'/>");
				writer.append("</product>").appendCR();
			}
			// orders[i] counts the products of order i. Only non-zero orders are written, and
			// order -1 carries the total. With orders {0, 3, 2}, the output is order 1 count 3,
			// order 2 count 2 and order -1 count 5.
			long[] orders = zbdd.generateOrders(target, new AlbiZFilter[0]);
			long total = 0;
			for (int i = 0; i < orders.length; i++) {
				total += orders[i];
				if (orders[i] > 0)
					writer.append("    <all-products order='" + i + "' count='" + orders[i] + "'/>").appendCR();
			}
			writer.append("    <all-products order='-1' count='" + total + "'/>").appendCR();
			writer.append("  </products>").appendCR();
		}
	}

	@Override
	protected void parseResult(CaseAnalysis ca, EngineComputeHelper helper) throws WrongResultsComputationException {
		BDDDefaultCaseAnalysis bca = (BDDDefaultCaseAnalysis) ca;
		try {
			File result = ca.getFile("Result");
			// A missing or empty Result file means either no computation yet or a failed run, and
			// the StdErr content tells the two apart.
			if (!result.exists() || result.length() == 0) {
				StringBuffer err = new StringBuffer();
				FileCopyUtility.readTextFile(ca.getFile("StdErr"), err);
				// a case never computed (a document saved before any computation) has no results
				if (err.length() == 0)
					return;
				throw new WrongResultsComputationException(ca, err.toString());
			}
			// Earlier results are cleared so that a second parse does not add to them.
			bca.clearResults();
			SAXParserFactory.newInstance().newSAXParser().parse(result, new Aralia4XMLReader(bca, helper));
		} catch (WrongResultsComputationException e) {
			throw e;
		} catch (Exception e) {
			throw new WrongResultsComputationException(ca, e.getMessage());
		}
		CAParams params = ca.getParams();
		// The derived measures are computed from the parsed results, so they must come after the
		// parse.
		if (params.isProperty("Aralia", "Availability"))
			bca.computeAvailability();
		if (params.isProperty("Aralia", "ProbaR"))
			bca.computeReliability(false);
		if (params.isProperty("Aralia", "ProbaF"))
			bca.computeReliability(true);
	}

	@Override
	public CaseAnalysis createEmptyCaseAnalysis(String name) {
		BDDDefaultCaseAnalysis ca = new BDDDefaultCaseAnalysis(ENGINE_ID, name);
		ca.setName("default-Albizia");
		return ca;
	}

	@Override
	public void editBatch(Document doc, ResultBankDir bank) {
		// The true flag opens the batch for editing, while computeBatch passes false. In both
		// cases the command runs before it is registered for undo.
		CmdBatchLaunchDefault cmd = new CmdBatchLaunchDefault(doc, bank, true);
		cmd.firstdo();
		doc.addCommandUndo(cmd);
	}

	@Override
	public void computeBatch(Document doc, ResultBankDir bank) {
		CmdBatchLaunchDefault cmd = new CmdBatchLaunchDefault(doc, bank, false);
		cmd.firstdo();
		doc.addCommandUndo(cmd);
	}
}
