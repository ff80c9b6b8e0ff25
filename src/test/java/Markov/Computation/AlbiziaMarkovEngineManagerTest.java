/*
 * Checks the Markov engine against the closed form of a two-state repairable component. OnePageDoc
 * feeds the engine a page: its manager returns the same state and transition lists for any page,
 * state and trans fill those lists, and compute reads them as one chain over a single phase of
 * infinite length at TIMES. It also asks for the unavailability and equivalent failure rate.
 * compute returns the results as XML text, which values parses and assertTwoStateChain compares
 * point by point.
 */
package Markov.Computation;

import static org.junit.Assert.assertEquals;

import Cvt.Document;
import Cvt.Graphic.Page;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Option.OptionsTools;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtFloat;

import Markov.Doc.MLogLink;
import Markov.Doc.MLogNode;
import Markov.Doc.MNetManager;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * State probabilities of a Markov graph over time, against the closed form of the two-state
 * repairable component: P_up(t) = mu/(l+mu) + l/(l+mu) exp(-(l+mu)t).
 */
public class AlbiziaMarkovEngineManagerTest {

	/**
	 * L is the failure rate and MU the repair rate; their sum s = 0.101 gives, at t = 5, P_up =
	 * 0.990099 + 0.009901 * exp(-0.505) ≈ 0.996074.
	 */
	static final double L = 1e-3, MU = 0.1;
	static final double[] TIMES = { 0, 5, 50, 1000 };

	/** A document whose page holds the states and transitions given. */
	static class OnePageDoc extends Document {
		final List<MLogNode> _stateList = new ArrayList<MLogNode>();
		final List<MLogLink> _linkList = new ArrayList<MLogLink>();

		OnePageDoc() {
			// The anonymous manager ignores its page argument, which is why readChain can be given
			// a null page and still see every state and transition.
			_logicalManager = new MNetManager(this) {
				public List<MLogNode> getNodes(Page p) { return _stateList; }
				public List<MLogLink> getTrans(Page p) { return _linkList; }
			};
			_optTools = new OptionsTools();
		}

		public String getDtdLocation() { return null; }

		MLogNode state(String name, double proba, boolean available, boolean immediate) {
			MLogNode s = new MLogNode();
			s.setDoc(this);
			s.setProperty("Name", name);
			s.setProperty(MLogNode.PROP_PROBA, new CvtFloat(proba));
			s.setProperty(MLogNode.PROP_AVAILABLE, new CvtBool(available));
			s.setProperty(MLogNode.PROP_IMMEDIATE, new CvtBool(immediate));
			_stateList.add(s);
			return s;
		}

		/**
		 * The rate is kept as expression text, so a quotient such as 1e-3/0.3 is accepted.
		 */
		void trans(MLogNode src, MLogNode dest, String rate) {
			MLogLink l = new MLogLink();
			l.setDoc(this);
			l.setConnect(src, dest);
			l.setProperty(MLogLink.PROP_TRANS_RATE, new FormatLogicals(rate));
			_linkList.add(l);
		}

		String compute() throws Exception {
			AlbiziaMarkovEngineManager.MarkovComputation comp = new AlbiziaMarkovEngineManager.MarkovComputation();
			comp._chains.add(AlbiziaMarkovEngineManager.readChain((MNetManager) getLogicalManager(), null));
			comp._phases.add(new AlbiziaMarkovEngineManager.Phase());
			// An infinite duration keeps the single phase from ending before the last time, 1000.
			comp._phases.get(0)._duration = Double.POSITIVE_INFINITY;
			for (double t : TIMES)
				comp._times.add(t);
			comp._unAvail = comp._lbdEq = true;
			return comp.compute();
		}
	}

	/** The points of one measure of the results file. */
	static double[] values(String xml, String type, String system) throws Exception {
		// Takes the first measure whose type matches and, unless system is null, whose system
		// matches too. Its pt values come in file order, one per entry of TIMES. No match fails
		// the test, naming what was asked.
		NodeList measures = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getElementsByTagName("measure");
		for (int i = 0; i < measures.getLength(); i++) {
			Element m = (Element) measures.item(i);
			if (m.getAttribute("type").equals(type) && (system == null || m.getAttribute("system").equals(system))) {
				NodeList pts = m.getElementsByTagName("pt");
				double[] v = new double[pts.getLength()];
				for (int j = 0; j < v.length; j++)
					v[j] = Double.parseDouble(((Element) pts.item(j)).getAttribute("v"));
				return v;
			}
		}
		throw new AssertionError(type + " " + system);
	}

	/**
	 * At t = 0 the expected values are 1 for P_up, 0 for the sojourn (the integral of P_up from 0
	 * to t), 0 for the unavailability and l for the equivalent failure rate.
	 */
	static void assertTwoStateChain(String xml, double l) throws Exception {
		double[] up = values(xml, "PR", "Up");
		double[] sojourn = values(xml, "SOJOURN", "Up");
		double[] unavail = values(xml, "UnAvailable.", null);
		double[] lbdEq = values(xml, "OK.", null);
		double s = l + MU;
		for (int i = 0; i < TIMES.length; i++) {
			double t = TIMES[i];
			assertEquals(MU / s + l / s * Math.exp(-s * t), up[i], 1e-12);
			assertEquals(MU * t / s + l / (s * s) * (1 - Math.exp(-s * t)), sojourn[i], 1e-9);
			assertEquals(1 - up[i], unavail[i], 1e-12);
			assertEquals(l, lbdEq[i], 1e-15);
		}
	}

	@Test
	public void twoStateChainClosedForm() throws Exception {
		OnePageDoc doc = new OnePageDoc();
		MLogNode up = doc.state("Up", 1, true, false);
		MLogNode down = doc.state("Down", 0, false, false);
		doc.trans(up, down, "0.001");
		doc.trans(down, up, "0.1");
		assertTwoStateChain(doc.compute(), L);
	}

	@Test
	public void immediateStateSplitsItsInput() throws Exception {
		// a failure goes through an immediate switch: 30 % down, 70 % back up at once
		OnePageDoc doc = new OnePageDoc();
		MLogNode up = doc.state("Up", 1, true, false);
		MLogNode sw = doc.state("Switch", 0, true, true);
		MLogNode down = doc.state("Down", 0, false, false);
		// 1e-3/0.3 ≈ 0.00333, and 30 % of it goes on to Down, so Up reaches Down at 0.00333 * 0.3
		// = 1e-3, the L of the closed form.
		doc.trans(up, sw, "1e-3/0.3");
		doc.trans(sw, down, "0.3");
		doc.trans(sw, up, "0.7");
		doc.trans(down, up, "0.1");
		String xml = doc.compute();
		assertTwoStateChain(xml, L);
		// Index 3 is t = 1000, and the immediate state must hold exactly no probability there.
		assertEquals(0, values(xml, "PR", "Switch")[3], 0);
	}
}
