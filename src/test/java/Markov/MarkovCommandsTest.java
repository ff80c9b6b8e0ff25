package Markov;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Computation.Case.CAResult;
import Computation.Case.Point.CAPointTimeValue;

import Cvt.Appl;
import Cvt.Box.BoxLaunchError;
import Cvt.Cmd.CmdCreateLink;
import Cvt.Cmd.CmdCreateNode;
import Cvt.Cmd.CmdLogDataAdd;
import Cvt.Cmd.CmdLogChgNodeProperty;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.JobsAppls;
import Cvt.Graphic.Page;
import Cvt.Logical.DataTypes;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtFloat;

import Markov.Cmd.MCmdChgTransRate;
import Markov.Cmd.MCmdGenerateEmpiricLaw;
import Markov.Computation.MCaseAnalysis;
import Markov.Computation.MCmdCompute;
import Markov.Computation.MComputeTypes;
import Markov.Doc.MLogLink;
import Markov.Doc.MLogMatrix;
import Markov.Doc.MLogNode;
import Markov.Doc.MPeriod;
import Markov.Doc.MToolLink;
import Markov.Doc.MToolNode;

import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;

import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * A repairable component drawn by the creation commands: Up (available, probability 1) and Down,
 * failure rate 1e-3 and repair rate 0.1, at the times 0, 5, 50 and 1000 h. Its unavailability is
 * Q(t) = l/(l+mu) (1 - exp(-(l+mu)t)) and its equivalent failure rate is l.
 */
public class MarkovCommandsTest {

	static final double L = 1e-3, MU = 0.1;

	static <C extends Command> C run(Document doc, C cmd) {
		cmd.firstdo();
		doc.addCommandUndo(cmd);
		return cmd;
	}

	static Document twoStates(Document doc) {
		MToolNode up = new MToolNode(), down = new MToolNode();
		up.setCoord(40, 40);
		down.setCoord(200, 40);
		run(doc, new CmdCreateNode(doc, up));
		run(doc, new CmdCreateNode(doc, down));
		MLogNode logUp = (MLogNode) doc.getMediator().getLogical(up);
		run(doc, new CmdLogChgNodeProperty(doc, logUp, MLogNode.PROP_PROBA, new CvtFloat(1.0)));
		run(doc, new CmdLogChgNodeProperty(doc, logUp, MLogNode.PROP_AVAILABLE, new CvtBool(true)));
		link(doc, up, down, "0.001");
		link(doc, down, up, "0.1");
		doc.getDocOptions().setProperty("Mark", "Times", "at 0,5,50,1000");
		return doc;
	}

	static void link(Document doc, MToolNode from, MToolNode to, String rate) {
		MToolLink link = new MToolLink();
		link.setConnect(from, to);
		run(doc, new CmdCreateLink(doc, link));
		MCmdChgTransRate cmd = new MCmdChgTransRate(doc, (MLogLink) doc.getMediator().getLogical(link));
		cmd.setNewRate(new FormatLogicals(rate));
		run(doc, cmd);
	}

	static double q(double t) {
		return L / (L + MU) * (1 - Math.exp(-(L + MU) * t));
	}

	@Test
	public void computeCommandSavesTheAvailability() throws Exception {
		Document doc = twoStates(JobsAppls.newDocument(MAppl.class));
		doc.getDocOptions().setProperty("Mark", "Avail", true);
		List<String> messages = JobsAppls.messages();
		new MCmdCompute(doc, (MAppl) doc.getAppl(), true, "albiziaMarkov").firstdo();
		assertEquals("[]", messages.toString());
		CAResult avail = ((MCaseAnalysis) doc.getResultBank().getDefaultCaseAnalysis()).getCAResult(0, MComputeTypes.AVAIL);
		double[] times = { 0, 5, 50, 1000 };
		for (int i = 0; i < times.length; i++)
			assertEquals(1 - q(times[i]), ((CAPointTimeValue) avail.get(i)).getValue(), 1e-12);

		// written as a save writes it, the model opens again with its states, transitions and results
		File file = File.createTempFile("markov", ".jma");
		file.deleteOnExit();
		assertEquals(true, doc.doSaveXML(file, true));
		Document read = doc.getAppl().readXMLDoc(file, false);
		assertEquals(4, read.getCurrentPage().size());
		avail = ((MCaseAnalysis) read.getResultBank().getDefaultCaseAnalysis()).getCAResult(0, MComputeTypes.AVAIL);
		assertEquals(1 - q(1000), ((CAPointTimeValue) avail.get(3)).getValue(), 1e-12);
	}

	/** The text of the BoxLaunchError that the command shows, closed as a user would. */
	static String errorBox(Runnable command) throws Exception {
		Field f = BoxLaunchError.class.getDeclaredField("_errorText");
		f.setAccessible(true);
		List<String> texts = new Vector<String>();
		Thread t = new Thread(() -> {
			while (texts.isEmpty()) {
				for (Window w : Window.getWindows())
					if (w.isShowing() && w instanceof BoxLaunchError && texts.isEmpty()) {
						try { texts.add(((JTextPane) f.get(w)).getText()); } catch (IllegalAccessException e) { }
						SwingUtilities.invokeLater(w::dispose);
					}
				try { Thread.sleep(200); } catch (InterruptedException e) { return; }
			}
		});
		t.setDaemon(true);
		t.start();
		command.run();
		return texts.toString();
	}

	/**
	 * The XPR engine's stand-in, reached by the option's default path, computes the chain from the
	 * data and command files written; compareAlbiziaMarkXPR finds the Markov engine's values again
	 * (the global measures, off by default, are not compared).
	 */
	@Test
	public void xprComputeComparedWithAlbiziaMarkov() throws Exception {
		System.setProperty("modulePath", "bin");
		List<String> messages = JobsAppls.messages();
		Appl appl = JobsAppls.started(MAppl.class);
		Document doc = twoStates(appl.getDocument());
		messages.clear();
		new MCmdCompute(doc, (MAppl) appl, true, "xpr").firstdo();
		new MCmdCompute(doc, (MAppl) appl, true, "albiziaMarkov").firstdo();
		assertEquals("[]", messages.toString());
		MCaseAnalysis xpr = (MCaseAnalysis) doc.getResultBank().getDefaultCaseAnalysis("xpr");
		CAResult down = xpr.getCAResult(30, MComputeTypes.PROBA, xpr.getTarget(doc.getLogicalManager(), 30, "N2"));
		double[] times = { 5, 50, 1000 };
		for (int i = 0; i < times.length; i++) {
			assertEquals(times[i], ((CAPointTimeValue) down.get(i)).getTimeInDouble(), 0);
			assertEquals(q(times[i]), ((CAPointTimeValue) down.get(i)).getValue(), 1e-6);
		}
		String shown = errorBox(() -> JobsAppls.click(appl, "compareAlbiziaMarkXPR"));
		assertTrue(shown, shown.contains("comparing results for PR of N2\n\nalbiziaMarkov : 4 points.\nxpr : 3 points."));
		assertFalse(shown, shown.contains("different"));
	}

	/**
	 * The template of File/New from template has the cases of both engines; the XPR engine's
	 * stand-in gives one availability point a time (from 0 to 8760 step 24), as the Markov engine.
	 */
	@Test
	public void templateComputedByBothEngines() throws Exception {
		System.setProperty("modulePath", "bin");
		List<String> messages = JobsAppls.messages();
		MAppl appl = (MAppl) JobsAppls.started(MAppl.class);
		Document doc = appl.readXMLDoc(new File("bin/Templates/Basic.jma"), false);
		doc.getDocOptions().setProperty("Mark", "Avail", true);
		messages.clear();
		for (String engine : new String[] { "xpr", "albiziaMarkov" }) {
			new MCmdCompute(doc, appl, true, engine).firstdo();
			assertEquals(366, ((MCaseAnalysis) doc.getResultBank().getDefaultCaseAnalysis(engine)).getCAResult(0, MComputeTypes.AVAIL).size());
		}
		assertEquals("[]", messages.toString());
	}

	static void matrix(Document doc, String chain) {
		MLogMatrix m = new MLogMatrix();
		m.setID(1);
		m.setProperty("Chain", new FormatLogicals(chain));
		run(doc, new CmdLogDataAdd(doc, doc.getLogicalManager(), m.getDataType(), m));
	}

	/**
	 * Two phases of 20 h, each ending with a repair, and the times from 5 to 45 step 10: the XPR
	 * engine's stand-in gives the Markov engine's unavailability at each of them.
	 */
	@Test
	public void phasesWithTimesFromNonZeroStart() throws Exception {
		System.setProperty("modulePath", "bin");
		List<String> messages = JobsAppls.messages();
		Appl appl = JobsAppls.started(MAppl.class);
		Document doc = twoStates(JobsAppls.newDocument(MAppl.class));
		matrix(doc, "1,1,1.0,2,1,1.0");
		MPeriod period = new MPeriod();
		doc.getDocOptions().setProperty("Mark", "Period", period);
		period.addPhase();
		period.addPhase();
		period.setDuration(0, 20);
		period.setDuration(1, 20);
		period.setNextID(1, 1);
		doc.getDocOptions().setProperty("Mark", "Multi", true);
		doc.getDocOptions().setProperty("Mark", "Times", "from 5 to 45 step 10");
		doc.getDocOptions().setProperty("Mark", "UnAvail", true);
		messages.clear();
		new MCmdCompute(doc, (MAppl) appl, true, "xpr").firstdo();
		assertEquals("[]", messages.toString());
		CAResult q = ((MCaseAnalysis) doc.getResultBank().getDefaultCaseAnalysis("xpr")).getCAResult(0, MComputeTypes.UNAVAIL);
		double[] times = { 5, 15, 25, 35, 45 };
		int j = 0;
		for (int i = 0; i < q.size(); i++) {
			CAPointTimeValue p = (CAPointTimeValue) q.get(i);
			if (j < times.length && p.getTimeInDouble() == times[j])
				assertEquals(q(times[j++] % 20), p.getValue(), 1e-12);
		}
		assertEquals(times.length, j);
	}

	/** Outgoing probabilities 0.7, 0.2 and 0.1 add up to 1 for the model check. */
	@Test
	public void tenthsAddUpToOne() {
		Document doc = JobsAppls.newDocument(MAppl.class);
		MToolNode[] s = new MToolNode[4];
		for (int i = 0; i < s.length; i++) {
			s[i] = new MToolNode();
			s[i].setCoord(40 + 100 * i, 40);
			run(doc, new CmdCreateNode(doc, s[i]));
		}
		run(doc, new CmdLogChgNodeProperty(doc, (MLogNode) doc.getMediator().getLogical(s[0]), MLogNode.PROP_IMMEDIATE, new CvtBool(true)));
		link(doc, s[0], s[1], "0.7");
		link(doc, s[0], s[2], "0.2");
		link(doc, s[0], s[3], "0.1");
		matrix(doc, "1,1,0.7,1,2,0.2,1,3,0.1");
		StringBuffer mess = new StringBuffer();
		boolean correct = doc.getLogicalManager().isCorrect(mess, -1);
		assertTrue(mess.toString(), correct);
	}

	/** The check of a name typed in the matrices' table: free text, but for ; and |. */
	@Test
	public void matrixNameTypedInItsTable() {
		Document doc = JobsAppls.newDocument(MAppl.class);
		assertTrue(doc.getLogicalManager().verifyName(DataTypes.MATRIXES, "Model A -> Model B"));
		assertFalse(doc.getLogicalManager().verifyName(DataTypes.MATRIXES, "A;B"));
	}

	/** A one-phase model has no discontinuity: the period is used in multi-phase mode only. */
	@Test
	public void empiricLawOfOnePhaseModel() throws Exception {
		Document doc = twoStates(JobsAppls.newDocument(MAppl.class));
		File file = File.createTempFile("empiric", ".xml");
		file.deleteOnExit();
		MCmdGenerateEmpiricLaw cmd = new MCmdGenerateEmpiricLaw(doc);
		cmd.setXMLFile(file);
		cmd.setShowErrors(false);
		cmd.firstdo();
		String xml = new String(Files.readAllBytes(file.toPath()));
		assertEquals(true, xml.contains("<discontinuities></discontinuities>"));
		String[] points = xml.split("<point ");
		assertEquals(5, points.length);
		String last = points[4];
		assertEquals(1000, Double.parseDouble(last.split("t='")[1].split("'")[0]), 0);
		assertEquals(q(1000), Double.parseDouble(last.split("q='")[1].split("'")[0]), 1e-12);
		assertEquals(L, Double.parseDouble(last.split("lbd='")[1].split("'")[0]), 1e-15);
	}

	/**
	 * A state drawn on a new page while a state of page 1 is selected in the states tab, and sorted
	 * after the new one, leaves the view on the new page.
	 */
	@Test
	public void stateDrawnOnNewPageWithStateSelected() {
		JobsAppls.messages();
		Appl appl = JobsAppls.started(MAppl.class);
		JobsAppls.click(appl, "new");
		Document doc = twoStates(appl.getDocument());
		int states = new MLogNode().getDataType();
		appl.displayTabbedPanelEdit(states);
		appl.getTabbedPanelEdit(states).getTable().setRowSelectionInterval(1, 1);
		JobsAppls.click(appl, "page-new");
		Page page2 = doc.getCurrentPage();
		new MToolNode().create(doc);
		assertEquals(page2, doc.getCurrentPage());
	}
}
