package Markov;

import static org.junit.Assert.assertEquals;

import Computation.Case.CAResult;
import Computation.Case.Point.CAPointTimeValue;

import Cvt.Cmd.CmdCreateLink;
import Cvt.Cmd.CmdCreateNode;
import Cvt.Cmd.CmdLogChgNodeProperty;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.JobsAppls;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtFloat;

import Markov.Cmd.MCmdChgTransRate;
import Markov.Cmd.MCmdGenerateEmpiricLaw;
import Markov.Computation.MCaseAnalysis;
import Markov.Computation.MCmdCompute;
import Markov.Computation.MComputeTypes;
import Markov.Doc.MLogLink;
import Markov.Doc.MLogNode;
import Markov.Doc.MToolLink;
import Markov.Doc.MToolNode;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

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

	static Document twoStates() {
		Document doc = JobsAppls.newDocument(MAppl.class);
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
		Document doc = twoStates();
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

	/** A one-phase model has no discontinuity: the period is used in multi-phase mode only. */
	@Test
	public void empiricLawOfOnePhaseModel() throws Exception {
		Document doc = twoStates();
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
}
