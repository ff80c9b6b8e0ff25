package Markov.Computation;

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
import Cvt.Graphic.Page;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.DataTypes;
import Cvt.Util.CvtLong;
import Cvt.Util.FileCopyUtility;
import Cvt.Util.Math.TimeUnit;
import Cvt.Util.StoppableAction;
import Cvt.Util.StoppableThread;
import Cvt.Util.XMLEscape;

import Markov.Doc.MLogLink;
import Markov.Doc.MLogMatrix;
import Markov.Doc.MLogNode;
import Markov.Doc.MNetManager;
import Markov.Doc.MPeriod;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * EngineManager of the Markov computation: the state probabilities of each page's continuous-time
 * chain are computed here by uniformisation, and written as the results XML that
 * AlbiziaMarkovXMLReader reads. In multi-phase mode each phase runs its page for its duration,
 * then its matrix transfers the probabilities to the next phase's page.
 */
public class AlbiziaMarkovEngineManager extends EngineManager {

	/**
	 * Identifier used to search and contruct the engine.
	 */
	public final static String ENGINE_ID = "albiziaMarkov";

	public AlbiziaMarkovEngineManager() {
		super(ENGINE_ID);
	}

	@Override
	public String toEngineCode(FormatLogicals formats) {
		return formats.toString();
	}

	/**
	 * One page as a chain: immediate states are folded away, so the generator q only moves
	 * probability between timed states.
	 */
	static class Chain {
		List<MLogNode> _states = new ArrayList<MLogNode>();
		/** _fold[k] : where probability put on state k goes at once (itself when timed) */
		double[][] _fold;
		double[][] _q;
		boolean[] _available;
		double[] _eff;
		/** failure rate of each available state towards unavailable ones */
		double[] _w;

		int indexOf(int stateNumber) {
			for (int i = 0; i < _states.size(); i++)
				if (_states.get(i).getExport().equals(String.valueOf(stateNumber)))
					return i;
			return -1;
		}
	}

	/** A phase: its page, its duration, its transfer rows (before, after, probability), its next. */
	static class Phase {
		int _page;
		double _duration;
		int _next;
		double[][] _transfer;
	}

	/**
	 * Reads the page's states and transitions: rates are evaluated, and the outgoing values of an
	 * immediate state are the probabilities of going on at once.
	 */
	static Chain readChain(MNetManager mng, Page page) throws ComputationException {
		Chain c = new Chain();
		c._states.addAll(mng.getNodes(page));
		int n = c._states.size();
		double[][] rate = new double[n][n];
		for (MLogLink link : mng.getTrans(page)) {
			int i = c._states.indexOf(link.getSrc());
			int j = c._states.indexOf(link.getDest());
			double v = link.getTransValue();
			if (Double.isNaN(v) || v < 0)
				throw new ComputationException(null, link.getUserUnderstandableName() + " : " + v);
			if (i >= 0 && j >= 0)
				rate[i][j] += v;
		}
		boolean[] immediate = new boolean[n];
		c._available = new boolean[n];
		c._eff = new double[n];
		for (int i = 0; i < n; i++) {
			MLogNode s = c._states.get(i);
			immediate[i] = s.getBoolProperty(MLogNode.PROP_IMMEDIATE);
			c._available[i] = s.getBoolProperty(MLogNode.PROP_AVAILABLE);
			c._eff[i] = s.getEffic().Float();
		}
		generator(c, rate, immediate);
		return c;
	}

	/**
	 * The generator of the chain from its rates (the outgoing values of an immediate state being
	 * the probabilities of going on at once), and the failure rates towards the states that
	 * _available leaves out.
	 */
	static void generator(Chain c, double[][] rate, boolean[] immediate) throws ComputationException {
		int n = rate.length;
		c._fold = new double[n][];
		for (int i = 0; i < n; i++)
			c._fold[i] = fold(i, rate, immediate, 0);
		c._q = new double[n][n];
		c._w = new double[n];
		for (int i = 0; i < n; i++) {
			if (immediate[i])
				continue;
			for (int k = 0; k < n; k++) {
				if (k == i || rate[i][k] == 0)
					continue;
				for (int j = 0; j < n; j++) {
					if (j != i) {
						c._q[i][j] += rate[i][k] * c._fold[k][j];
						c._q[i][i] -= rate[i][k] * c._fold[k][j];
					}
				}
			}
			for (int j = 0; j < n; j++)
				if (c._available[i] && !c._available[j])
					c._w[i] += c._q[i][j];
		}
	}

	private static double[] fold(int k, double[][] rate, boolean[] immediate, int depth)
			throws ComputationException {
		double[] r = new double[rate.length];
		if (!immediate[k]) {
			r[k] = 1;
			return r;
		}
		if (depth > rate.length)
			throw new ComputationException(null, "immediate states loop");
		for (int j = 0; j < rate.length; j++) {
			if (rate[k][j] > 0) {
				double[] next = fold(j, rate, immediate, depth + 1);
				for (int m = 0; m < r.length; m++)
					r[m] += rate[k][j] * next[m];
			}
		}
		return r;
	}

	static double[] applyFold(Chain c, double[] p) {
		double[] r = new double[p.length];
		for (int k = 0; k < p.length; k++)
			for (int j = 0; j < p.length; j++)
				r[j] += p[k] * c._fold[k][j];
		return r;
	}

	/**
	 * Moves p forward by h in the chain; sojourn receives the time spent in each state. The step
	 * is cut so that each piece has lambda*h at most 50, and each piece sums the Poisson series
	 * of the uniformised chain until its terms are negligible.
	 */
	static double[] advance(Chain c, double[] p, double[] sojourn, double h, StoppableAction stop)
			throws ComputationException {
		int n = p.length;
		double lambda = 0;
		for (int i = 0; i < n; i++)
			lambda = Math.max(lambda, -c._q[i][i]);
		if (lambda == 0 || h <= 0) {
			for (int i = 0; i < n; i++)
				sojourn[i] += p[i] * Math.max(h, 0);
			return p;
		}
		int pieces = (int) Math.ceil(lambda * h / 50);
		double step = h / pieces;
		double lt = lambda * step;
		for (int piece = 0; piece < pieces; piece++) {
			if (stop != null && stop.isStopped())
				throw new ComputationException(null, "stopped");
			double[] v = p.clone();
			double[] acc = new double[n];
			double[] accS = new double[n];
			double weight = Math.exp(-lt);
			double cdf = 0;
			// Past twice the mean the weights fall at least by half at each term.
			for (int m = 0; m <= 2 * lt + 10 || weight > 1e-17; m++) {
				cdf += weight;
				for (int i = 0; i < n; i++) {
					acc[i] += weight * v[i];
					accS[i] += Math.max(1 - cdf, 0) * v[i];
				}
				double[] next = new double[n];
				for (int i = 0; i < n; i++) {
					if (v[i] == 0)
						continue;
					next[i] += v[i];
					for (int j = 0; j < n; j++)
						next[j] += v[i] * c._q[i][j] / lambda;
				}
				v = next;
				weight *= lt / (m + 1);
			}
			for (int i = 0; i < n; i++)
				sojourn[i] += accS[i] / lambda;
			p = acc;
		}
		return p;
	}

	/**
	 * One measure: its points, and for the global measures the integral so far.
	 */
	static class Measure {
		StringBuilder _pts = new StringBuilder();
		double _lastT, _lastV, _sum;

		void add(double t, double v, double sum, boolean sumAndAvg) {
			_pts.append("      <pt t=\"").append(t).append("\" v=\"").append(v).append('"');
			if (sumAndAvg)
				_pts.append(" mean=\"").append(t > 0 ? sum / t : v).append("\" sum=\"").append(sum).append('"');
			_pts.append("/>\n");
			_lastT = t;
			_lastV = v;
		}

		/** the integral by trapezoids, for a measure that is not linear in the probabilities */
		double trapezoid(double t, double v) {
			if (t > _lastT)
				_sum += (v + _lastV) / 2 * (t - _lastT);
			return _sum;
		}
	}

	/**
	 * The whole computation, from the model read in compute(): the results file is written at the
	 * end.
	 */
	static class MarkovComputation extends StoppableThread {
		List<Chain> _chains = new ArrayList<Chain>();
		List<Phase> _phases = new ArrayList<Phase>();
		TreeSet<Double> _times = new TreeSet<Double>();
		boolean _sumAndAvg, _unEff, _eff, _unAvail, _avail, _lbdEq, _w;
		File _result, _stdErr;
		String _error;

		public void run() {
			try {
				write(compute());
			} catch (Exception e) {
				_error = String.valueOf(e.getMessage());
				try {
					Writer w = new FileWriter(_stdErr);
					w.write(_error);
					w.close();
				} catch (IOException e2) {
				}
			}
		}

		public boolean isResultOK() {
			return super.isResultOK() && _error == null;
		}

		Map<String, Measure[]> _perState = new LinkedHashMap<String, Measure[]>();
		Map<MComputeTypes, Measure> _global = new LinkedHashMap<MComputeTypes, Measure>();

		/**
		 * Runs the phases from time 0 and records every wanted time. A time that falls on a phase
		 * end is recorded before the transfer.
		 */
		String compute() throws ComputationException {
			for (Chain c : _chains)
				for (MLogNode s : c._states)
					if (!_perState.containsKey(s.getProperty("Name").toString()))
						_perState.put(s.getProperty("Name").toString(), new Measure[] { new Measure(), new Measure() });
			int phase = 0;
			Chain c = _chains.get(_phases.get(0)._page);
			double[] p = new double[c._states.size()];
			for (int i = 0; i < p.length; i++)
				p[i] = c._states.get(i).getFloatProperty(MLogNode.PROP_PROBA);
			p = applyFold(c, p);
			Map<String, Double> sojourn = new LinkedHashMap<String, Double>();
			double t = 0;
			double phaseEnd = _phases.get(0)._duration;
			for (double target : _times) {
				while (phaseEnd < target) {
					p = step(c, p, sojourn, phaseEnd - t);
					t = phaseEnd;
					Phase ph = _phases.get(phase);
					Chain next = _chains.get(_phases.get(ph._next)._page);
					double[] np = new double[next._states.size()];
					for (double[] row : ph._transfer) {
						int from = c.indexOf((int) row[0]);
						int to = next.indexOf((int) row[1]);
						if (from < 0 || to < 0)
							throw new ComputationException(null, "matrix state " + (from < 0 ? (int) row[0] : (int) row[1]));
						np[to] += p[from] * row[2];
					}
					c = next;
					p = applyFold(c, np);
					phase = ph._next;
					phaseEnd += _phases.get(phase)._duration;
				}
				p = step(c, p, sojourn, target - t);
				t = target;
				record(c, p, sojourn, t);
			}
			StringBuilder out = new StringBuilder("<?xml version=\"1.0\"?>\n<results>\n  <measures>\n");
			for (Map.Entry<String, Measure[]> e : _perState.entrySet()) {
				appendMeasure(out, MComputeTypes.PROBA, e.getKey(), e.getValue()[0]);
				appendMeasure(out, MComputeTypes.SOJOURN, e.getKey(), e.getValue()[1]);
			}
			for (Map.Entry<MComputeTypes, Measure> e : _global.entrySet())
				appendMeasure(out, e.getKey(), null, e.getValue());
			out.append("  </measures>\n</results>\n");
			return out.toString();
		}

		private double[] step(Chain c, double[] p, Map<String, Double> sojourn, double h)
				throws ComputationException {
			double[] s = new double[p.length];
			p = advance(c, p, s, h, this);
			for (int i = 0; i < p.length; i++) {
				String name = c._states.get(i).getProperty("Name").toString();
				Double old = sojourn.get(name);
				sojourn.put(name, (old == null ? 0 : old) + s[i]);
			}
			return p;
		}

		private void record(Chain c, double[] p, Map<String, Double> sojourn, double t) {
			Map<String, Double> proba = new LinkedHashMap<String, Double>();
			double unEff = 0, unAvail = 0, w = 0;
			for (int i = 0; i < p.length; i++) {
				String name = c._states.get(i).getProperty("Name").toString();
				Double old = proba.get(name);
				proba.put(name, (old == null ? 0 : old) + p[i]);
				unEff += p[i] * (1 - c._eff[i]);
				unAvail += c._available[i] ? 0 : p[i];
				w += p[i] * c._w[i];
			}
			// The integrals of the global measures are linear in the sojourn times; they are
			// taken with the current page's states.
			double sUnEff = 0, sUnAvail = 0, sW = 0;
			for (int i = 0; i < p.length; i++) {
				Double s = sojourn.get(c._states.get(i).getProperty("Name").toString());
				double si = s == null ? 0 : s;
				sUnEff += si * (1 - c._eff[i]);
				sUnAvail += c._available[i] ? 0 : si;
				sW += si * c._w[i];
			}
			for (Map.Entry<String, Measure[]> e : _perState.entrySet()) {
				Double pr = proba.get(e.getKey());
				Double s = sojourn.get(e.getKey());
				double si = s == null ? 0 : s;
				e.getValue()[0].add(t, pr == null ? 0 : pr, si, _sumAndAvg);
				e.getValue()[1].add(t, si, si, false);
			}
			if (_unEff || _eff) {
				global(MComputeTypes.UNEFF).add(t, unEff, sUnEff, _sumAndAvg);
				if (_eff)
					global(MComputeTypes.EFF).add(t, 1 - unEff, t - sUnEff, _sumAndAvg);
			}
			if (_unAvail || _avail || _w) {
				global(MComputeTypes.UNAVAIL).add(t, unAvail, sUnAvail, _sumAndAvg);
				if (_avail)
					global(MComputeTypes.AVAIL).add(t, 1 - unAvail, t - sUnAvail, _sumAndAvg);
			}
			if (_lbdEq || _w) {
				double lbdEq = unAvail < 1 ? w / (1 - unAvail) : 0;
				Measure m = global(MComputeTypes.LBDEQ);
				m.add(t, lbdEq, m.trapezoid(t, lbdEq), _sumAndAvg);
				if (_w)
					global(MComputeTypes.W).add(t, w, sW, _sumAndAvg);
			}
		}

		private Measure global(MComputeTypes type) {
			Measure m = _global.get(type);
			if (m == null) {
				m = new Measure();
				_global.put(type, m);
			}
			return m;
		}

		private void appendMeasure(StringBuilder out, MComputeTypes type, String system, Measure m) {
			out.append("    <measure type=\"").append(type.getCode()).append('"');
			if (system != null)
				out.append(" system=\"").append(XMLEscape.toXML(system)).append('"');
			out.append(">\n").append(m._pts).append("    </measure>\n");
		}

		private void write(String results) throws IOException {
			Writer w = new BufferedWriter(new FileWriter(_result));
			w.write(results);
			w.close();
		}
	}

	/**
	 * Checks the model, writes the data file as the XPR engine does (it also sets the initial
	 * values of the parameters), reads the pages, rates and matrices, and returns the computation
	 * to launch.
	 */
	@Override
	protected StoppableAction compute(CaseAnalysis analysis, EngineComputeHelper helper,
			ResultDisplayer outStream) throws ComputationException {
		try {
			StringBuffer errors = new StringBuffer();
			if (!helper.verifyModel(analysis, errors))
				throw new ComputationException(analysis, errors.toString());

			Writer writer_data = new BufferedWriter(new FileWriter(analysis.getFile("Data")));
			StringBuffer warnings = new StringBuffer();
			helper.writeDataEngine(analysis, writer_data, warnings);
			writer_data.close();
			if (warnings.length() > 0)
				analysis.addWarning(warnings.toString());

			MNetManager mng = (MNetManager) helper;
			Document doc = mng.getDoc();
			CAParams params = analysis.getParams();
			MarkovComputation comp = new MarkovComputation();
			for (int i = 0; i < doc.getGraphicManager().getNbrPage(); i++)
				comp._chains.add(readChain(mng, doc.pageAt(i)));
			String sTimes = params.getProperty("Mark", "Times").toString();
			for (Double t : TimeUnit.getTimes(sTimes))
				comp._times.add(t);
			if (params.isProperty("Mark", "Multi")) {
				MPeriod period = (MPeriod) params.getProperty("Mark", "Period");
				comp._times.addAll(period.getPhasePoints(params, true));
				for (int i = 0; i < period.getPhaseNbr(); i++) {
					Phase ph = new Phase();
					ph._page = period.getModelIdx(i);
					ph._duration = period.getDuration(i);
					if (ph._duration <= 0)
						throw new ComputationException(analysis, "phase " + period.getId(i) + " : " + ph._duration);
					ph._next = -1;
					for (int j = 0; j < period.getPhaseNbr(); j++)
						if (period.getId(j) == period.getNextID(i))
							ph._next = j;
					MLogMatrix mat = (MLogMatrix) mng.findById(DataTypes.MATRIXES, new CvtLong(period.getChainId(i)));
					if (ph._next < 0 || mat == null)
						throw new ComputationException(analysis, "phase " + period.getId(i));
					ph._transfer = new double[mat.getRowCount()][];
					for (int r = 0; r < mat.getRowCount(); r++)
						ph._transfer[r] = new double[] { mat.getBeforeState(r), mat.getAfterState(r), mat.getProba(r) };
					comp._phases.add(ph);
				}
			} else {
				Phase ph = new Phase();
				ph._duration = Double.POSITIVE_INFINITY;
				comp._phases.add(ph);
			}
			comp._sumAndAvg = params.isProperty("Mark", "SumAndAvg");
			comp._eff = params.isProperty("Mark", "Eff");
			comp._unEff = params.isProperty("Mark", "UuEff");
			comp._avail = params.isProperty("Mark", "Avail");
			comp._unAvail = params.isProperty("Mark", "UnAvail");
			comp._lbdEq = params.isProperty("Mark", "LbdEq");
			comp._w = params.isProperty("Mark", "W");
			comp._result = analysis.getFile("Result");
			comp._stdErr = analysis.getFile("StdErr");
			comp._result.delete();
			return comp;
		} catch (IOException e) {
			throw new ComputationException(analysis, e.getMessage());
		}
	}

	@Override
	protected void parseResult(CaseAnalysis caseAnalysis, EngineComputeHelper helper)
			throws WrongResultsComputationException {
		caseAnalysis.clearResults();
		try {
			File result = caseAnalysis.getFile("Result");
			if (!result.exists() || result.length() == 0) {
				StringBuffer err = new StringBuffer();
				FileCopyUtility.readTextFile(caseAnalysis.getFile("StdErr"), err);
				// a case never computed (a document saved before any computation) has no results
				if (err.length() == 0)
					return;
				throw new WrongResultsComputationException(caseAnalysis, err.toString());
			}
			new AlbiziaMarkovXMLReader((MCaseAnalysis) caseAnalysis, helper).process(result);
		} catch (WrongResultsComputationException e) {
			throw e;
		} catch (Exception e) {
			throw new WrongResultsComputationException(caseAnalysis, e.getMessage());
		}
	}

	@Override
	public CaseAnalysis createEmptyCaseAnalysis(String name) {
		CaseAnalysis result = new MCaseAnalysis(ENGINE_ID);
		result.setName("default-markov");
		return result;
	}

	@Override
	public void editBatch(Document doc, ResultBankDir bank) {
		CmdBatchLaunchDefault cbld = new CmdBatchLaunchDefault(doc, bank, true);
		cbld.firstdo();
		doc.addCommandUndo(cbld);
	}

	@Override
	public void computeBatch(Document doc, ResultBankDir bank) {
		CmdBatchLaunchDefault cbld = new CmdBatchLaunchDefault(doc, bank, false);
		cbld.firstdo();
		doc.addCommandUndo(cbld);
	}
}
