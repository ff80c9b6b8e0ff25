package Tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Bool.Cmd.CmdComputeAlbizia;
import Bool.Computation.AlbiziaRun;
import Bool.Computation.BDDCAPointTimeFull;
import Bool.Computation.BDDCAResult;
import Bool.Computation.BDDCAResultCutsOfSys;
import Bool.Computation.BDDComputeTypes;
import Bool.Computation.BDDDefaultCaseAnalysis;
import Bool.Computation.ComputationTarget;
import Bool.Doc.BooleanManager;
import Bool.Doc.LogCCF;

import Computation.Case.CAResult;
import Computation.Case.CaseAnalysis;
import Computation.Case.Point.CAPointTimeValue;
import Computation.Case.Point.CAPointTimeWithAvgSum;
import Computation.Ihm.CAResultBox;

import Cvt.Appl;
import Cvt.Cmd.CmdCreateLink;
import Cvt.Cmd.CmdCreateNode;
import Cvt.Cmd.CmdLogChgNodeProperty;
import Cvt.Cmd.CmdLogDataAdd;
import Cvt.Document;
import Cvt.JobsAppls;
import Cvt.Law.LawManager;
import Cvt.Logical.DataTypes;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;
import Cvt.Util.CvtLong;

import Tree.Doc.LogGate;
import Tree.Doc.ToolEvent;
import Tree.Doc.ToolGate;
import Tree.Doc.ToolTLink;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.Arrays;
import java.util.Random;
import java.util.TreeSet;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Fault trees made by the creation commands and computed by Data/Compute with the options that the
 * BDD engine serves: uncertainty propagation, prime implicants, ccf groups, means over the mission;
 * the labels of the computed tree; its Open-PSA export read back by File/Open.
 */
public class TreeComputeOptionsJobsTest {

	static ToolGate gate(Document doc, int type, double x, double y) {
		ToolGate gate = new ToolGate(type);
		gate.setCoord(x, y);
		new CmdCreateNode(doc, gate).firstdo();
		return gate;
	}

	static ToolEvent event(Document doc, String law, double x, double y, ToolGate parent) throws Exception {
		ToolEvent ev = new ToolEvent();
		ev.setCoord(x, y);
		new CmdCreateNode(doc, ev).firstdo();
		link(doc, ev, parent);
		new CmdLogChgNodeProperty(doc, doc.getMediator().getLogical(ev), "Law", LawManager.getManager("Aralia").parseLaw(law)).firstdo();
		return ev;
	}

	static void link(Document doc, Cvt.Graphic.ToolNode child, ToolGate parent) {
		ToolTLink link = new ToolTLink();
		link.setConnect(child, parent);
		new CmdCreateLink(doc, link).firstdo();
	}

	/** A gate of the type (0 or, 1 and) over events of the laws, in a new document. */
	static Document tree(int type, String... laws) throws Exception {
		Document doc = JobsAppls.newDocument(TAppl.class);
		ToolGate top = gate(doc, type, 40, 30);
		for (int i = 0; i < laws.length; i++)
			event(doc, laws[i], 40 + 100 * i, 130, top);
		return doc;
	}

	/** Data/Compute with its results saved; the result of a type for a gate or event. */
	static CAResult compute(Document doc, BDDComputeTypes type, String name) throws Exception {
		java.util.List<String> messages = JobsAppls.messages();
		new CmdComputeAlbizia(doc, true).firstdo();
		assertEquals("[]", messages.toString());
		CaseAnalysis ca = doc.getResultBank().getDefaultCaseAnalysis();
		return ca.getCAResult(0, type, ca.getTarget(doc.getLogicalManager(), name));
	}

	/** Or1 over Evt1 (lambda lognormal: mean 1e-5, error factor 3 at 90 %) and Evt2 (1e-5) at 8760 h, against a hand sampling. */
	@Test
	public void uncertaintyPropagation() throws Exception {
		Document doc = tree(LogGate.OR, "exponential lognormal 1e-5 3 0.9", "exponential 1e-5");
		doc.getDocOptions().setProperty("Aralia", "Activatepropag", true);
		doc.getDocOptions().setProperty("Aralia", "Nbhisto", 20000L);
		BDDCAPointTimeFull p = (BDDCAPointTimeFull) compute(doc, BDDComputeTypes.PR, "Or1").get(0);

		Random random = new Random(7);
		double sigma = Math.log(3) / 1.2815515655446004, mean = 0;
		double[] top = new double[100000];
		for (int i = 0; i < top.length; i++) {
			double lambda = 1e-5 * Math.exp(sigma * random.nextGaussian() - sigma * sigma / 2);
			mean += (top[i] = 1 - Math.exp(-(lambda + 1e-5) * 8760)) / top.length;
		}
		Arrays.sort(top);
		assertEquals(mean, p.getValue(), 0.03 * mean);
		// 90 % confidence: 20 quantiles, the 2nd at 10 %, the 18th at 90 %
		assertEquals(top[10000], p.getQuantiles()[2], 0.03 * top[10000]);
		assertEquals(top[90000], p.getQuantiles()[18], 0.03 * top[90000]);
	}

	/** An event's lambda uniform between 1e-5 and 3e-5 evaluates to its mean 2e-5. */
	@Test
	public void uniformUncertaintyMean() throws Exception {
		Document doc = tree(LogGate.OR, "exponential uniform 1e-5 3e-5");
		Logical ev = doc.getLogicalManager().findByName(DataTypes.EVENTS, "Evt1");
		Cvt.Law.Law law = (Cvt.Law.Law) ev.getProperty("Law");
		assertEquals(2e-5, law.getParamAt(0).getDoubleValue(doc.getLogicalManager().getEvaluateHelper()), 1e-15);
	}

	/** And1 := Evt1 & Not1, Not1 := -Evt2: the prime implicant {Evt1, not Evt2}. */
	@Test
	public void primeImplicantOfANegation() throws Exception {
		Document doc = tree(LogGate.AND, "exponential 0.001");
		ToolGate not = gate(doc, LogGate.NEG, 140, 130);
		link(doc, not, (ToolGate) doc.getMediator().getGraph(doc.getLogicalManager().findByName(DataTypes.GATES, "And1")));
		event(doc, "exponential 0.001", 140, 230, not);
		doc.getDocOptions().setProperty("Aralia", "Cutslist", true);
		BDDCAResultCutsOfSys cuts = (BDDCAResultCutsOfSys) compute(doc, BDDComputeTypes.PRODUCTS, "And1");
		assertEquals(1, cuts.size());
		assertEquals("Evt1,-Evt2", cuts.get(0).getValue(1, null));
	}

	/** And1 over Evt1 and Evt2 of a ccf group (beta 0.1, exponential 1e-5) against its expanded model at 8760 h. */
	@Test
	public void ccfGroupOfTwoEvents() throws Exception {
		Document doc = tree(LogGate.AND, "exponential 1e-5", "exponential 1e-5");
		ccfGroup(doc, "exponential 1e-5");
		// the ccf group goes to the engine as it is, not transformed into events
		doc.getDocOptions().setProperty("Bool", "EvtCCFTransform", false);

		// Evt1 := Evt1_NO_CCF | CCF1, Evt2 := Evt2_NO_CCF | CCF1: rates 0.9e-5 and 0.1e-5
		double own = 1 - Math.exp(-0.9e-5 * 8760), common = 1 - Math.exp(-0.1e-5 * 8760);
		CAPointTimeValue p = (CAPointTimeValue) compute(doc, BDDComputeTypes.PR, "And1").get(0);
		assertEquals(common + (1 - common) * own * own, p.getValue(), 1e-12);
	}

	/** Evt1 and Evt2 put in a ccf group CCF1 of beta 0.1 and the law. */
	static void ccfGroup(Document doc, String law) throws Exception {
		LogCCF ccf = new LogCCF();
		ccf.setDoc(doc);
		((CvtLong) ccf.getProperty("ID")).setValue(1L);
		ccf.setProperty("Name", "CCF1");
		ccf.setProperty(LogCCF.PROP_TYPE, LogCCF.CCFType.BETA_FACTOR);
		ccf.setProperty("Law", LawManager.getManager("Aralia").parseLaw(law));
		ccf.addFactor(2, new FormatLogicals("0.1"));
		FormatLogicals members = new FormatLogicals("", Arrays.<Logical>asList(
				doc.getLogicalManager().findByName(DataTypes.EVENTS, "Evt1"), doc.getLogicalManager().findByName(DataTypes.EVENTS, "Evt2")));
		members.setParent(ccf);
		ccf.setProperty("Logicals", members);
		members.attachs();
		new CmdLogDataAdd(doc, doc.getLogicalManager(), DataTypes.CCF, ccf).firstdo();
	}

	/** The same group of the law constant 0.1 0.001 (both parameters scaled by 1 - beta), transformed into events and exported with evaluated laws as File/Export does; the DAG computed. */
	@Test
	public void ccfGroupExportedWithEvaluatedLaws() throws Exception {
		JobsAppls.messages();
		Appl appl = JobsAppls.started(TAppl.class);
		JobsAppls.click(appl, "new");
		Document doc = appl.getDocument();
		ToolGate top = gate(doc, LogGate.AND, 40, 30);
		event(doc, "constant 0.1 0.001", 40, 130, top);
		event(doc, "constant 0.1 0.001", 140, 130, top);
		ccfGroup(doc, "constant 0.1 0.001");
		BDDDefaultCaseAnalysis ca = new BDDDefaultCaseAnalysis("arnica", "arnicaDefault");
		ca.getParams().updateExisting(doc.getDocOptions());
		BooleanManager bm = (BooleanManager) doc.getLogicalManager();
		bm.flagAllDagVar(0L);
		bm.flagDAGChildren(4L, ComputationTarget.TARGET_ALL, doc.getDocOptions());
		bm.printDag(ca, true, new StringBuffer(), true);
		StringBuilder dag = new StringBuilder();
		ca.mergeDagParts(dag);
		// Evt1 := Evt1_NO_CCF | CCF1, Evt2 := Evt2_NO_CCF | CCF1: probabilities 0.09 and 0.01
		assertEquals(0.01 + 0.99 * 0.09 * 0.09, new AlbiziaRun("at 0").compute(dag.toString()).value(BDDComputeTypes.PR, "And1", 0), 1e-12);
	}

	/** Or1 over Evt1 and Evt2 (constant 0.1 and 0.2) with availability and sums: the sum of A is the elapsed time less the sum of Q. */
	@Test
	public void availabilitySum() throws Exception {
		Document doc = tree(LogGate.OR, "constant 0.1 0", "constant 0.2 0");
		doc.getDocOptions().setProperty("Aralia", "Times", "at 0, 1000");
		doc.getDocOptions().setProperty("Aralia", "Availability", true);
		doc.getDocOptions().setProperty("Aralia", "Sum", true);
		// Q = 1 - 0.9 * 0.8 = 0.28 at all times: its sum over 1000 h is 280, the sum of A 720
		CAResult r = compute(doc, BDDComputeTypes.AVAIL, "Or1");
		assertEquals(720, ((CAPointTimeWithAvgSum) r.get(1)).getTimeSum(), 1e-9);
	}

	/** And1 over two events tested every 8760 h (lambda 2e-6): its mean over 87600 h with the auto points. */
	@Test
	public void meanOfTwoTestedEventsWithAutoPoints() throws Exception {
		Document doc = tree(LogGate.AND, "periodic-test 2e-6 8760 8760", "periodic-test 2e-6 8760 8760");
		doc.getDocOptions().setProperty("Aralia", "Times", "auto 87600");
		CAResult r = compute(doc, BDDComputeTypes.PR, "And1");
		// mean of (1 - exp(-lambda u))^2 over a test interval; (lambda T)^2 / 3 = 1.0232e-4 is 1.3 % above it
		double a = 2e-6 * 8760, exact = 1 - 2 * (1 - Math.exp(-a)) / a + (1 - Math.exp(-2 * a)) / (2 * a);
		assertEquals(exact, ((BDDCAResult) r).getTimeMean().getValue(), 1e-3 * exact);
	}

	/** A TPC law tested 40 h from 100 h at detection rate 0.5: its auto points cover the test at 110, 120, 130 and 140 h. */
	@Test
	public void autoPointsOverATest() {
		java.util.SortedSet<Double> points = Bool.Law.ArlBestPointsFinder.getBestNormalPointsTPC(1e-3, 0.5, 0, 1000, 100, 40, 1, 500, true, false, true);
		assertTrue(points.toString(), points.containsAll(Arrays.asList(110.0, 120.0, 130.0, 140.0)));
	}

	/** Data/Compute of Or1 over Evt1 (exponential 0.001), its results saved from the result box: the gate shows its mean over 8760 h. */
	@Test
	public void meanLabel() throws Exception {
		JobsAppls.messages();
		Appl appl = JobsAppls.started(TAppl.class);
		JobsAppls.click(appl, "new");
		ToolGate top = gate(appl.getDocument(), LogGate.OR, 40, 30);
		event(appl.getDocument(), "exponential 0.001", 40, 130, top);
		JobsAppls.click(appl, "albizia");
		for (Window w : Window.getWindows())
			if (w instanceof CAResultBox && w.isShowing())
				SwingUtilities.invokeAndWait(((CAResultBox) w).getRootPane().getDefaultButton()::doClick);
		// 1 - (1 - exp(-8.76)) / 8.76
		assertTrue(top.getInfo(false), top.getInfo(false).contains("\nUavg=0.8859\n"));
	}

	/** The result box's advanced report as PDF, through a DocBook stylesheet and the shipped DocBook to FO one: a PDF is written. */
	@Test
	public void advancedReportAsPdf() throws Exception {
		JobsAppls.messages();
		Appl appl = JobsAppls.started(TAppl.class);
		JobsAppls.click(appl, "new");
		event(appl.getDocument(), "exponential 0.001", 40, 130, gate(appl.getDocument(), LogGate.OR, 40, 30));
		JobsAppls.click(appl, "albizia");
		CAResultBox result = null;
		for (Window w : Window.getWindows())
			if (w instanceof CAResultBox && w.isShowing())
				result = (CAResultBox) w;
		File dbk = File.createTempFile("report", ".xsl"), pdf = File.createTempFile("report", ".pdf");
		dbk.deleteOnExit();
		pdf.deleteOnExit();
		java.nio.file.Files.writeString(dbk.toPath(), "<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>"
				+ "<xsl:template match='/'><article xmlns='http://docbook.org/ns/docbook'><info><title>Results</title></info></article></xsl:template></xsl:stylesheet>");
		Thread fill = new Thread(() -> {
			while (true) {
				for (Window w : Window.getWindows())
					if (w instanceof Cvt.Box.BoxAdvancedReport && w.isShowing())
						SwingUtilities.invokeLater(() -> {
							try {
								((javax.swing.JRadioButton) field(w, "_PDFRadio")).setSelected(true);
								((javax.swing.JTextField) field(w, "_PDFoutJTF")).setText(pdf.getPath());
								((javax.swing.JTextField) field(w, "_PDFDBKStyleJTF")).setText(dbk.getPath());
								((javax.swing.JTextField) field(w, "_PDFFOStyleJTF")).setText("Tools/XSL/docbook2fo.xsl");
								((Cvt.Box.BoxAdvancedReport) w).getRootPane().getDefaultButton().doClick();
							} catch (ReflectiveOperationException e) {
								throw new IllegalStateException(e);
							}
						});
				try { Thread.sleep(200); } catch (InterruptedException e) { return; }
			}
		});
		fill.setDaemon(true);
		fill.start();
		java.lang.reflect.Method actions = CAResultBox.class.getDeclaredMethod("createSaveActions");
		actions.setAccessible(true);
		try {
			for (Object a : (java.util.List<?>) actions.invoke(result))
				if (Cvt.Res.ResCvt.getString("MENU_TOOLS_REPORT_ADVANCED").equals(((javax.swing.Action) a).getValue(javax.swing.Action.NAME)))
					((javax.swing.Action) a).actionPerformed(null);
		} finally {
			fill.interrupt();
		}
		assertTrue(new String(java.nio.file.Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF"));
	}

	static Object field(Object box, String name) throws ReflectiveOperationException {
		java.lang.reflect.Field f = box.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(box);
	}

	/** Or1 over Evt1 and Evt2 exported by File/Export/Open-PSA, then opened by File/Open: same gates, events and top probability. */
	@Test
	public void openPsaExportReadBack() throws Exception {
		JobsAppls.messages();
		Appl appl = JobsAppls.started(TAppl.class);
		JobsAppls.click(appl, "new");
		Document doc = appl.getDocument();
		ToolGate top = gate(doc, LogGate.OR, 40, 30);
		event(doc, "exponential 0.001", 40, 130, top);
		event(doc, "periodic-test 2e-6 8760 8760", 140, 130, top);
		File file = File.createTempFile("tree", ".xml");
		file.delete();
		file.deleteOnExit();
		Thread save = new Thread(() -> {
			while (true) {
				for (Window w : Window.getWindows()) {
					JFileChooser chooser = w.isShowing() ? chooser(w) : null;
					if (chooser != null)
						SwingUtilities.invokeLater(() -> {
							chooser.setSelectedFile(file);
							chooser.approveSelection();
						});
				}
				try { Thread.sleep(200); } catch (InterruptedException e) { return; }
			}
		});
		save.setDaemon(true);
		save.start();
		JobsAppls.click(appl, "openPSA");
		save.interrupt();

		assertTrue(((TAppl) appl).selectedOpen(file, "", true));
		Document read = appl.getDocument();
		assertEquals(names(doc), names(read));
		assertEquals(((CAPointTimeValue) compute(doc, BDDComputeTypes.PR, "Or1").get(0)).getValue(),
				((CAPointTimeValue) compute(read, BDDComputeTypes.PR, "Or1").get(0)).getValue(), 1e-15);
	}

	/** File/Open of the shipped example, never computed: nothing logged as SEVERE; Data/Monte Carlo finds its default case. */
	@Test
	public void openShippedExample() throws Exception {
		JobsAppls.messages();
		Appl appl = JobsAppls.started(TAppl.class);
		java.util.List<String> severe = new java.util.Vector<String>();
		java.util.logging.Handler handler = new java.util.logging.Handler() {
			public void publish(java.util.logging.LogRecord r) {
				if (r.getLevel() == java.util.logging.Level.SEVERE) severe.add(r.getMessage());
			}
			public void flush() {}
			public void close() {}
		};
		java.util.logging.Logger.getLogger("Cvt").addHandler(handler);
		try {
			assertTrue(((TAppl) appl).selectedOpen(new File("examples/Tree.jtr"), "", true));
		} finally {
			java.util.logging.Logger.getLogger("Cvt").removeHandler(handler);
		}
		assertEquals("[]", severe.toString());
		assertTrue(appl.getDocument().getResultBank().getDefaultCaseAnalysis("moca") != null);
	}

	static double target(Document doc, Cvt.Graphic.ToolNode node) {
		return ((Cvt.Util.CvtFloat) doc.getMediator().getLogical(node).getProperty("TgtValue")).Float();
	}

	/** Target values from Or1 (goal 0.75) over Evt1 and And1 := Evt1 & Evt2: the coefficient found with probabilities capped at 1 leaves Evt2 at 1. */
	@Test
	public void targetValuesStayProbabilities() throws Exception {
		Document doc = tree(LogGate.OR, "constant 0.1 0");
		ToolGate or = (ToolGate) doc.getMediator().getGraph(doc.getLogicalManager().findByName(DataTypes.GATES, "Or1"));
		ToolGate and = gate(doc, LogGate.AND, 140, 130);
		link(doc, and, or);
		link(doc, (ToolEvent) doc.getMediator().getGraph(doc.getLogicalManager().findByName(DataTypes.EVENTS, "Evt1")), and);
		ToolEvent evt2 = event(doc, "constant 0.1 0", 140, 230, and);
		new CmdLogChgNodeProperty(doc, doc.getMediator().getLogical(or), "TgtValue", new Cvt.Util.CvtFloat(0.75)).firstdo();
		new Tree.Cmd.TCmdComputeTargetValue(doc, (Tree.Doc.LogGate) doc.getMediator().getLogical(or)).firstdo();
		assertEquals(0.75, target(doc, and), 1e-4);
		assertEquals(1, target(doc, evt2), 0);
	}

	/** Target values from a NOT gate are refused, as for a non-coherent gate below the start: its event gets no target. */
	@Test
	public void targetValuesOfANotGateAreRefused() throws Exception {
		Document doc = JobsAppls.newDocument(TAppl.class);
		ToolGate not = gate(doc, LogGate.NEG, 40, 30);
		ToolEvent evt = event(doc, "constant 0.1 0", 40, 130, not);
		new CmdLogChgNodeProperty(doc, doc.getMediator().getLogical(not), "TgtValue", new Cvt.Util.CvtFloat(0.99)).firstdo();
		JobsAppls.messages();
		new Tree.Cmd.TCmdComputeTargetValue(doc, (Tree.Doc.LogGate) doc.getMediator().getLogical(not)).firstdo();
		assertEquals(0, target(doc, evt), 0);
	}

	static JFileChooser chooser(Component c) {
		if (c instanceof JFileChooser)
			return (JFileChooser) c;
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents()) {
				JFileChooser found = chooser(child);
				if (found != null)
					return found;
			}
		return null;
	}

	/** The gates and events of a document with their laws. */
	static String names(Document doc) {
		TreeSet<String> names = new TreeSet<String>();
		for (int category : new int[] {DataTypes.EVENTS, DataTypes.GATES})
			for (java.util.Iterator<Logical> i = doc.getLogicalManager().iterator(category); i.hasNext();) {
				Logical l = i.next();
				names.add(l.getProperty("Name") + " " + l.getProperty("Type") + " " + l.getProperty("Law"));
			}
		return names.toString();
	}
}
