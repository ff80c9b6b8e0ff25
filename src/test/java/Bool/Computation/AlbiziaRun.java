/*
 * Runs the Albizia engine on a DAG text held in memory and reads its XML output back into one case
 * analysis, so tests can query computed values without any document. The constructor sets the
 * computed times, compute() writes the engine output to a string and parses it with this object as
 * the engine helper, and value() then reads one result point. compute() must run before value().
 * As the helper, each target is built unconnected from its name alone.
 */
package Bool.Computation;

import Computation.Case.CATarget;
import Computation.Case.CATargetNotConnected;
import Computation.Case.CaseAnalysis;
import Computation.EngineComputeHelper;

import Cvt.Document;

import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Arrays;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

/**
 * Test support: computes a DAG text through AlbiziaEngineManager and reads the XML result back
 * with Aralia4XMLReader into a BDDDefaultCaseAnalysis.
 */
public class AlbiziaRun implements EngineComputeHelper {
	public final BDDDefaultCaseAnalysis ca = new BDDDefaultCaseAnalysis("arnica", "arnicaDefault");

	public AlbiziaRun(String times) {
		// The Aralia "Times" option chooses which times are computed, for example "at 1000".
		ca.getParams().setProperty("Aralia", "Times", times);
	}

	/**
	 * Returns this so a test can chain compute(dag).value(...).
	 */
	public AlbiziaRun compute(String dag) throws Exception {
		StringWriter out = new StringWriter();
		new AlbiziaEngineManager().computeAll(ca, out, Arrays.asList((Reader) new StringReader(dag)), null);
		SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(out.toString())),
				new Aralia4XMLReader(ca, this));
		return this;
	}

	/** Value of a magnitude of a system at the i-th computed time. */
	public double value(BDDComputeTypes type, String system, int i) throws Exception {
		BDDCAResult r = (BDDCAResult) ca.getCAResult(0, type, ca.getTarget(this, system));
		// Each point of the result is cast to a time value point; i counts the computed times from
		// 0.
		return ((Computation.Case.Point.CAPointTimeValue) r.get(i)).getValue();
	}

	public CATarget createTarget(CaseAnalysis ca, Object... args) { return new CATargetNotConnected(args[0].toString()); }
	public void writeDataEngine(CaseAnalysis ca, Appendable files, Appendable params) {}
	public boolean verifyModel(CaseAnalysis comp, StringBuffer description) { return true; }
	public void createConnectionMap(CaseAnalysis comp) {}
	public Document getDoc() { return null; }
}
