// Stand-in for the external Monte Carlo executable (Tools/Moca13/Moca13.sh runs it): runs the commands and the data the project writes, the histories on the simulator, and writes the results the project reads.
package com.total.moca;

import Cvt.Util.XMLEscape;

import Moca.Computation.MocaEngineManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Serializable;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.management.ManagementFactory;
import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Command line: [--idle] [-q] [--error] [command files]. The files are run in their order, then the
 * standard input, unless -q (quit after the files); --error stops at the first error (exit status 1).
 * Errors go to the standard error. Statistics of a statistic state (ES) at a time t, by type: 1 time
 * integral of its value over [0,t], 2 number of times it becomes true, 3 value at t, 4 true at least
 * once before t, 5 mean value over [0,t], 6 date it first becomes true (over the histories where it
 * does: "censored" is their number), 7 mean value since the time before.
 */
public class MocaBatch {
	/** a net of the data: what the statistics need (the simulator reads the whole text) */
	static class Net {
		String _name, _text;
		double _duration;
		boolean _noDefault, _seedHst;
		List<Integer> _plIds = new ArrayList<Integer>();
		List<String> _plNames = new ArrayList<String>(), _trNames = new ArrayList<String>();
		List<Boolean> _trHst = new ArrayList<Boolean>();
		List<Es> _es = new ArrayList<Es>();
		MocaSimulator _sim;
		int[] _plIdx;
		String _error;
	}

	/** a statistic state: name, expression, types asked (1 to 7), times, histogram and chronogram */
	static class Es {
		String _name;
		MoKSimulator.Code _code;
		int[] _types;
		double[] _times;
		boolean[] _minus;
		boolean _hst, _chro;
	}

	/** results of histories of a net (sums over the histories), saved and merged as they are */
	static class Bank implements Serializable {
		private static final long serialVersionUID = 1L;
		String _name;
		long _n;
		double _firstSeed, _seed;
		/** per place: sums of the mean marking, of the time marked, of the end marking, and of their squares */
		double[][] _pl;
		double[] _tr;
		List<List<Double>> _trHst = new ArrayList<List<Double>>();
		/** per ES, type and time: sum, sum of squares, number of histories */
		double[][][][] _es;
		/** per ES and type: the value of each history at the last time (histograms) */
		List<List<List<Double>>> _esHst = new ArrayList<List<List<Double>>>();
		/** per ES: times and values of the first history (chronogram) */
		List<List<double[]>> _chro = new ArrayList<List<double[]>>();
		List<Double> _seeds = new ArrayList<Double>();

		Bank(String name, Net net, double seed) {
			_name = name;
			_firstSeed = _seed = seed;
			_pl = new double[net._plIds.size()][6];
			_tr = new double[net._trNames.size()];
			for (int i = 0; i < _tr.length; i++) _trHst.add(new ArrayList<Double>());
			_es = new double[net._es.size()][8][][];
			for (int i = 0; i < _es.length; i++) {
				Es es = net._es.get(i);
				_esHst.add(new ArrayList<List<Double>>());
				_chro.add(new ArrayList<double[]>());
				for (int t = 0; t < 8; t++) {
					_es[i][t] = new double[es._times.length][3];
					_esHst.get(i).add(new ArrayList<Double>());
				}
			}
		}

		void merge(Bank b) throws MocaException {
			if (b._pl.length != _pl.length || b._tr.length != _tr.length || b._es.length != _es.length)
				throw new MocaException("Error : the result " + b._name + " is not of this net");
			if (_n == 0) _firstSeed = b._firstSeed;
			_n += b._n;
			_seed = b._seed;
			for (int i = 0; i < _pl.length; i++) for (int j = 0; j < 6; j++) _pl[i][j] += b._pl[i][j];
			for (int i = 0; i < _tr.length; i++) {
				_tr[i] += b._tr[i];
				_trHst.get(i).addAll(b._trHst.get(i));
			}
			for (int i = 0; i < _es.length; i++) {
				for (int t = 0; t < 8; t++) {
					for (int k = 0; k < _es[i][t].length; k++) for (int j = 0; j < 3; j++) _es[i][t][k][j] += b._es[i][t][k][j];
					_esHst.get(i).get(t).addAll(b._esHst.get(i).get(t));
				}
				if (_chro.get(i).isEmpty()) _chro.get(i).addAll(b._chro.get(i));
			}
			_seeds.addAll(b._seeds);
		}

		/** a try (its histories) counted as one history: its means, and its first seed */
		void addTry(Bank t) {
			for (int i = 0; i < _pl.length; i++) for (int j = 0; j < 6; j += 2) add(_pl[i], j, t._pl[i][j] / t._n);
			for (int i = 0; i < _tr.length; i++) {
				_tr[i] += t._tr[i] / t._n;
				if (!t._trHst.get(i).isEmpty()) _trHst.get(i).add(t._tr[i] / t._n);
			}
			for (int i = 0; i < _es.length; i++) {
				for (int type = 0; type < 8; type++) {
					for (int k = 0; k < _es[i][type].length; k++) {
						double[] s = t._es[i][type][k];
						if (s[2] == 0) continue;
						add(_es[i][type][k], 0, s[0] / s[2]);
						_es[i][type][k][2]++;
					}
					List<Double> h = t._esHst.get(i).get(type);
					if (!h.isEmpty()) _esHst.get(i).get(type).add(h.stream().mapToDouble(Double::doubleValue).average().getAsDouble());
				}
				if (_chro.get(i).isEmpty()) _chro.get(i).addAll(t._chro.get(i));
			}
			if (!t._seeds.isEmpty()) _seeds.add(t._firstSeed);
			_n++;
			_seed = t._seed;
		}
	}

	private final Map<String, Net> _nets = new HashMap<String, Net>();
	private final Map<String, Bank> _banks = new HashMap<String, Bank>();
	private final Map<String, String> _formats = new HashMap<String, String>();
	private final Map<String, long[]> _timers = new HashMap<String, long[]>();
	private double _seed = 12345681;
	private int _precision = 12;
	private String _locker;
	private final boolean _stopOnError;
	private boolean _exit, _failed;
	private final PrintWriter _out = new PrintWriter(System.out, true);

	MocaBatch(boolean stopOnError) {
		_stopOnError = stopOnError;
	}

	public static void main(String[] args) throws IOException {
		boolean quit = false, stop = false;
		List<String> files = new ArrayList<String>();
		for (String a : args) {
			if (a.equals("-q")) quit = true;
			else if (a.equals("--error")) stop = true;
			else if (!a.equals("--idle")) files.add(a);
		}
		MocaBatch batch = new MocaBatch(stop);
		for (String f : files) if (!batch._exit) batch.run(new FileReader(f));
		if (!quit && !batch._exit) batch.run(new InputStreamReader(System.in));
		System.out.flush();
		System.exit(stop && batch._failed ? 1 : 0);
	}

	// ------------------------------------------------------------------ reading the commands

	/** runs the statements of the text as they come (the standard input is read as it is sent) */
	void run(Reader reader) throws IOException {
		BufferedReader in = new BufferedReader(reader);
		StringBuilder st = new StringBuilder();
		boolean quote = false, lineStart = true;
		int depth = 0;
		for (int c = in.read(); c >= 0 && !_exit; c = in.read()) {
			if (lineStart && !quote && st.toString().trim().isEmpty() && c == '#') {
				String line = "#" + in.readLine();
				Matcher m = Pattern.compile("##\\s*parser\\s+(\\S+)(.*)").matcher(line);
				if (m.matches()) section(m.group(1), m.group(2), in);
				st.setLength(0);
				continue;
			}
			lineStart = c == '\n';
			st.append((char) c);
			if (c == '"') quote = !quote;
			else if (!quote && c == '{') depth++;
			else if (!quote && c == '}') depth--;
			else if (!quote && depth == 0 && c == ';') {
				statement(st.substring(0, st.length() - 1).trim());
				st.setLength(0);
			}
		}
		_out.flush();
	}

	/** a data section, up to its "## endparser"; the Aralia parser's options follow its name */
	private void section(String parser, String options, BufferedReader in) throws IOException {
		StringBuilder text = new StringBuilder();
		for (String line = in.readLine(); line != null && !line.matches("\\s*##\\s*endparser.*"); line = in.readLine())
			text.append(line).append('\n');
		try {
			if (!parser.equals("Moca") && !parser.equals("Aralia")) throw new MocaException("Error : the parser " + parser + " is not available here");
			Net net = parser.equals("Aralia") ? AraliaNet.net(options, text.toString()) : readNet(text.toString());
			_nets.put(net._name, net);
		} catch (MocaException e) {
			error(e.getMessage());
		}
	}

	private void error(String msg) {
		System.err.println(msg);
		System.err.flush();
		_failed = true;
		if (_stopOnError) _exit = true;
	}

	/** the words of a statement: quoted texts (with their quotes), {...} blocks, =>, >, >> and words */
	private static List<String> words(String st) {
		List<String> w = new ArrayList<String>();
		for (int i = 0; i < st.length();) {
			char c = st.charAt(i);
			int j = i + 1;
			if (Character.isWhitespace(c)) {
				i++;
				continue;
			}
			if (c == '"') j = st.indexOf('"', i + 1) + 1;
			else if (c == '{') {
				boolean quote = false;
				for (int depth = 1; depth > 0 && j < st.length(); j++) {
					char d = st.charAt(j);
					if (d == '"') quote = !quote;
					else if (!quote && d == '{') depth++;
					else if (!quote && d == '}') depth--;
				}
			} else if (st.startsWith("=>", i) || st.startsWith(">>", i)) j = i + 2;
			else if (c != '>') while (j < st.length() && !Character.isWhitespace(st.charAt(j)) && "\"{>".indexOf(st.charAt(j)) < 0 && !st.startsWith("=>", j)) j++;
			if (j <= i) j = st.length();
			w.add(st.substring(i, j));
			i = j;
		}
		return w;
	}

	private static String unquote(String s) {
		return s.startsWith("\"") ? s.substring(1, s.length() - 1) : s;
	}

	private static String block(String s) {
		return s.substring(1, s.length() - 1);
	}

	private void statement(String st) {
		List<String> w = words(st);
		if (w.isEmpty()) return;
		try {
			String cmd = w.get(0);
			if (cmd.equals("exit")) _exit = true;
			else if (cmd.equals("set")) set(w);
			else if (cmd.equals("display")) display(w);
			else if (cmd.equals("simul")) simul(w);
			else if (cmd.equals("timer")) timer(w.get(1), w.get(2));
			else if (cmd.equals("save") && w.get(1).equals("result")) save(w.get(2), w.get(4), unquote(w.get(5)));
			else if (cmd.equals("result") && w.get(1).equals("load")) load(w.get(2), unquote(w.get(3)));
			else if (cmd.equals("result") && w.get(1).equals("merge")) bank(w.get(2), w.get(4), true).merge(bank(w.get(2), w.get(5), false));
			else if (cmd.equals("load")) run(new FileReader(unquote(w.get(1))));
			else if (!cmd.equals("trace")) throw new MocaException("Error : unknown command " + cmd);
		} catch (MocaException e) {
			error(e.getMessage());
		} catch (IOException | RuntimeException e) {
			error("Error : " + e + " in: " + st);
		}
	}

	private void set(List<String> w) throws MocaException {
		String what = w.get(1);
		if (what.equals("seed")) _seed = Double.parseDouble(w.get(2));
		else if (what.equals("precision")) _precision = Integer.parseInt(w.get(2));
		else if (what.equals("format")) _formats.put(w.get(2), block(w.get(3)));
		else if (what.equals("timer")) _timers.put(w.get(2), new long[4]);
		else if (what.equals("simul") && w.get(2).equals("locker")) _locker = unquote(w.get(3));
		// delay, max-while-loop, tmp-path, verbose, language, max-histo and prompt change nothing here
	}

	// ------------------------------------------------------------------ the net

	private static final Pattern NET = Pattern.compile("net\\s+(\\S+)\\s*\\{"), OPT = Pattern.compile("(?m)^\\s*OPT:\\s*(\\S+)\\s+(.*?)\\s*;\\s*$"),
		TR = Pattern.compile("(?m)^\\s*TR:\\s*('[^']*'|\\S+)"), PL = Pattern.compile("(?m)^\\s*PL:(.*);"), PLNAME = Pattern.compile("(\\d+)\\s+('[^']*'|[^,;\\s]+)"),
		ES = Pattern.compile("(?ms)^\\s*ES:\\s*('[^']*'|[^=\\s]+)\\s*=\\s*(.*?);\\s*$"), TS = Pattern.compile("(?m)^\\s*TS:\\s*([^;]*);"),
		ESTS = Pattern.compile("(.*)\\s+TS:\\s*([\\d,\\s]+)"), ESTIMES = Pattern.compile("(?s)(.*)\\s+((at|from)\\s+[-+\\d.eE,\\s]+|from\\s+\\S+\\s+to\\s+\\S+\\s+step\\s+\\S+)");

	private static Net readNet(String text) throws MocaException {
		Net net = new Net();
		Matcher m = NET.matcher(text);
		if (!m.find()) throw new MocaException("Error : no net in the data");
		net._name = m.group(1);
		net._text = text.substring(m.start());
		String times = "at 0", types = "";
		for (m = OPT.matcher(text); m.find();) {
			if (m.group(1).equals("duration")) net._duration = Double.parseDouble(m.group(2));
			if (m.group(1).equals("times")) times = m.group(2);
			if (m.group(1).equals("seed_histogram")) net._seedHst = m.group(2).equals("true");
			if (m.group(1).equals("without_default_statistics")) net._noDefault = m.group(2).equals("true");
		}
		for (m = TR.matcher(text); m.find();) {
			int end = text.indexOf("TIR", m.end());
			int eol = end < 0 ? -1 : text.indexOf('\n', end);
			net._trNames.add(MocaEngineManager.unQuote(m.group(1)));
			net._trHst.add(end >= 0 && text.substring(end, eol < 0 ? text.length() : eol).matches("(?s).*\\bHST\\b.*"));
		}
		for (m = PL.matcher(text); m.find();) {
			for (Matcher p = PLNAME.matcher(m.group(1)); p.find();) {
				net._plIds.add(Integer.parseInt(p.group(1)));
				net._plNames.add(MocaEngineManager.unQuote(p.group(2)));
			}
		}
		m = TS.matcher(text);
		if (m.find()) types = m.group(1);
		for (m = ES.matcher(text); m.find();) {
			Es es = new Es();
			es._name = MocaEngineManager.unQuote(m.group(1));
			String def = m.group(2).trim(), esTypes = types, esTimes = times;
			Matcher d = ESTS.matcher(def);
			if (d.matches()) {
				def = d.group(1).trim();
				esTypes = d.group(2);
			}
			d = ESTIMES.matcher(def);
			if (d.matches()) {
				def = d.group(1).trim();
				esTimes = d.group(2);
			}
			es._chro = def.matches("(?s).*\\sCHRO");
			if (es._chro) def = def.substring(0, def.length() - 4).trim();
			es._hst = def.matches("(?s).*\\sHST");
			if (es._hst) def = def.substring(0, def.length() - 3).trim();
			es._code = new MoKSimulator.Code(def);
			es._types = Arrays.stream(esTypes.split(",")).map(String::trim).filter(s -> s.length() > 0).mapToInt(Integer::parseInt)
				.filter(t -> t >= 1 && t <= 7).toArray();
			times(es, esTimes, net._duration);
			net._es.add(es);
		}
		return net;
	}

	/** "at t1, t2-, ..." or "from b to e step s" ("-": the value just before the time) */
	static void times(Es es, String text, double duration) {
		List<Double> t = new ArrayList<Double>();
		List<Boolean> minus = new ArrayList<Boolean>();
		text = text.trim();
		if (text.startsWith("from")) {
			boolean all = text.endsWith("-");
			String[] w = text.replaceAll("-$", "").split("\\s+");
			double b = Double.parseDouble(w[1]), e = Double.parseDouble(w[3]), s = Double.parseDouble(w[5]);
			for (double x = b; x <= e + 1e-6 && s > 0; x += s) {
				t.add(x);
				minus.add(all);
			}
		} else for (String p : text.replaceFirst("^at", "").split(",")) {
			p = p.trim();
			if (p.isEmpty()) continue;
			minus.add(p.endsWith("-"));
			t.add(Double.parseDouble(p.replaceAll("-$", "")));
		}
		for (int i = t.size() - 1; i >= 0; i--) if (t.get(i) > duration + 1e-9) {
			t.remove(i);
			minus.remove(i);
		}
		es._times = t.stream().mapToDouble(Double::doubleValue).toArray();
		es._minus = new boolean[minus.size()];
		for (int i = 0; i < es._minus.length; i++) es._minus[i] = minus.get(i);
	}

	private Net net(String name) throws MocaException {
		Net net = _nets.get(name);
		if (net == null) throw new MocaException("Error : unknown net " + name);
		return net;
	}

	/** the simulator of the net, made from its text at its first simulation */
	private MocaSimulator simulator(Net net) throws MocaException {
		if (net._error != null) throw new MocaException("Error : the net " + net._name + " has errors: it is not simulated");
		if (net._sim == null) {
			try {
				File f = File.createTempFile("MocaNet", ".mk13");
				f.deleteOnExit();
				try (Writer w = new FileWriter(f)) {
					w.write(net._text);
				}
				net._sim = MoKSimulator.createFromFile(f.getAbsolutePath(), net._name);
				net._plIdx = new int[net._plIds.size()];
				for (int i = 0; i < net._plIdx.length; i++) net._plIdx[i] = net._sim.getIdxPlace(String.valueOf(net._plIds.get(i)));
			} catch (MocaException e) {
				net._error = e.getMessage();
				throw e;
			} catch (IOException e) {
				throw new MocaException("Error : " + e.getMessage());
			}
		}
		return net._sim;
	}

	private Bank bank(String netName, String name, boolean create) throws MocaException {
		Net net = net(netName);
		Bank b = _banks.get(netName + "=>" + name);
		if (b == null && !create) throw new MocaException("Error : no result " + netName + "=>" + name);
		if (b == null) _banks.put(netName + "=>" + name, b = new Bank(name, net, _seed));
		return b;
	}

	// ------------------------------------------------------------------ simulation

	/**
	 * simul NET[=>BANK] { [progress "fmt"] story [until] N [tries [until] N [{merge-histo}]] [max-loop N] [seed S] }: with
	 * tries, each try (the simulator's option Tries=k, that draws its uncertain values anew) runs N histories, and counts
	 * in the result as one history of their means
	 */
	private void simul(List<String> w) throws MocaException {
		int i = 1;
		String netName = w.get(i++), bankName = "res";
		if (i < w.size() && w.get(i).equals("=>")) {
			bankName = w.get(i + 1);
			i += 2;
		}
		Net net = net(netName);
		MocaSimulator sim = simulator(net);
		Bank bank = bank(netName, bankName, true);
		List<String> o = i < w.size() ? words(block(w.get(i))) : new ArrayList<String>();
		String progress = null;
		long stories = 0, tries = -1;
		boolean storyUntil = false;
		int maxLoop = 1000;
		for (int k = 0; k < o.size(); k++) {
			String opt = o.get(k);
			boolean until = k + 1 < o.size() && o.get(k + 1).equals("until");
			if (until) k++;
			if (opt.equals("progress")) progress = unquote(o.get(++k));
			else if (opt.equals("story")) {
				stories = Long.parseLong(o.get(++k));
				storyUntil = until;
			} else if (opt.equals("tries")) tries = Math.max(0, Long.parseLong(o.get(++k)) - (until ? bank._n : 0));
			else if (opt.equals("max-loop")) maxLoop = Integer.parseInt(o.get(++k));
			else if (opt.equals("seed")) bank._seed = Double.parseDouble(o.get(++k));
		}
		if (storyUntil && tries < 0) stories -= bank._n;
		long done = 0, shown = System.currentTimeMillis();
		Bank run = bank;
		for (; done < (tries < 0 ? stories : stories * tries) && (_locker == null || !new File(_locker).exists()); done++) {
			if (tries >= 0 && done % stories == 0) {
				sim.setOptions("Tries=" + (bank._n + 1));
				run = new Bank(bankName, net, bank._seed);
			}
			history(net, sim, run, maxLoop);
			if (tries >= 0 && run._n == stories) bank.addTry(run);
			if (progress != null && System.currentTimeMillis() - shown > 200) {
				_out.println(progress.replace("%C", String.valueOf(done + 1)));
				shown = System.currentTimeMillis();
			}
		}
		if (progress != null && done > 0) _out.println(progress.replace("%C", String.valueOf(done)));
	}

	/** seeds of the histories: each the next of a Park and Miller generator */
	private static double nextSeed(double seed) {
		long s = (long) Math.abs(seed) % 2147483646L + 1;
		return (double) (s * 16807L % 2147483647L);
	}

	/** runs one history to the duration, adding its statistics to the bank */
	private void history(Net net, MocaSimulator sim, Bank bank, int maxLoop) throws MocaException {
		double seed = bank._seed;
		sim.setOptions("Seed=" + (long) seed);
		sim.goInitialState();
		int np = net._plIds.size(), nt = net._trNames.size(), ne = net._es.size();
		double duration = net._duration, t = 0, loopTime = -1;
		double[] mark = new double[np], marked = new double[np], count = new double[nt];
		int[] m = marking(net);
		Run[] es = new Run[ne];
		for (int i = 0; i < ne; i++) es[i] = new Run(net._es.get(i), sim, bank._chro.get(i).isEmpty() && bank._n == 0);
		int loop = 0;
		for (;;) {
			int tr = sim.nextInstantaneousTr();
			if (tr < 0) {
				int[] s = sim.getSheduler();
				if (s[0] == 0) break;
				tr = s[1];
			}
			double te = Math.max(t, sim.getTrFiringTime(tr));
			if (te > duration || Double.isInfinite(te)) break;
			for (int i = 0; i < np; i++) {
				mark[i] += m[i] * (te - t);
				if (m[i] > 0) marked[i] += te - t;
			}
			for (Run r : es) r.until(te, true);
			loop = te == loopTime ? loop + 1 : 0;
			loopTime = te;
			if (loop >= maxLoop) throw new MocaException("Error : loop: more than " + maxLoop + " firings at the time " + te + " (history " + (bank._n + 1) + ")");
			sim.goForward(tr);
			count[tr]++;
			t = te;
			m = marking(net);
			for (Run r : es) r.changed(t);
		}
		for (int i = 0; i < np; i++) {
			mark[i] = duration > 0 ? (mark[i] + m[i] * (duration - t)) / duration : m[i];
			marked[i] += m[i] > 0 ? duration - t : 0;
			add(bank._pl[i], 0, mark[i]);
			add(bank._pl[i], 2, marked[i]);
			add(bank._pl[i], 4, m[i]);
		}
		for (int i = 0; i < nt; i++) {
			bank._tr[i] += count[i];
			if (net._trHst.get(i)) bank._trHst.get(i).add(count[i]);
		}
		for (int i = 0; i < ne; i++) es[i].end(duration, bank, i);
		if (net._seedHst) bank._seeds.add(seed);
		bank._n++;
		bank._seed = nextSeed(seed);
	}

	private static void add(double[] sums, int at, double v) {
		sums[at] += v;
		sums[at + 1] += v * v;
	}

	private static int[] marking(Net net) {
		int[] m = new int[net._plIdx.length];
		for (int i = 0; i < m.length; i++) m[i] = net._sim.getPlaceValue(net._plIdx[i]);
		return m;
	}

	/** the value of an ES over a history: its statistics at each of its times */
	private static class Run {
		final Es _es;
		final MocaSimulator _sim;
		final List<double[]> _chro;
		double _v, _t, _integral, _first = Double.NaN, _rises;
		int _next;
		double[][] _values;

		Run(Es es, MocaSimulator sim, boolean chro) throws MocaException {
			_es = es;
			_sim = sim;
			_values = new double[es._times.length][8];
			_v = value();
			if (_v != 0) _first = 0;
			_chro = es._chro && chro ? new ArrayList<double[]>() : null;
			if (_chro != null) _chro.add(new double[] { 0, _v });
		}

		double value() throws MocaException {
			return _sim instanceof AraliaNet ? ((AraliaNet) _sim).value(_es) : ((MoKNetSimulator) _sim).value(_es._code);
		}

		/** the times up to te (before the firings at te) see the value held since the last change */
		void until(double te, boolean before) {
			for (; _next < _es._times.length; _next++) {
				double x = _es._times[_next];
				if (before ? (x > te || (x == te && !_es._minus[_next])) : x > te) return;
				double integral = _integral + _v * (x - _t);
				double[] v = _values[_next];
				int k = _next - 1;
				while (k >= 0 && _es._times[k] >= x) k--;
				double from = k >= 0 ? _es._times[k] : 0;
				v[0] = integral;
				v[1] = integral;
				v[2] = _rises;
				v[3] = _v;
				v[4] = _first <= x ? 1 : 0;
				v[5] = x > 0 ? integral / x : _v;
				v[6] = _first <= x ? _first : Double.NaN;
				v[7] = x > from ? (integral - (k >= 0 ? _values[k][0] : 0)) / (x - from) : _v;
			}
		}

		void changed(double t) throws MocaException {
			double v = value();
			_integral += _v * (t - _t);
			if (v != _v) {
				if (_v == 0) _rises++;
				if (v != 0 && Double.isNaN(_first)) _first = t;
				if (_chro != null) _chro.add(new double[] { t, v });
			}
			_v = v;
			_t = t;
		}

		void end(double duration, Bank bank, int i) {
			until(duration, false);
			for (int k = 0; k < _values.length; k++) {
				for (int type : _es._types) {
					double x = _values[k][type];
					if (Double.isNaN(x)) continue;
					double[] s = bank._es[i][type][k];
					s[0] += x;
					s[1] += x * x;
					s[2]++;
				}
			}
			if (_es._hst && _values.length > 0) {
				for (int type : _es._types) {
					double x = _values[_values.length - 1][type];
					if (!Double.isNaN(x)) bank._esHst.get(i).get(type).add(x);
				}
			}
			if (_chro != null) bank._chro.get(i).addAll(_chro);
		}
	}

	// ------------------------------------------------------------------ results

	private void save(String netName, String bankName, String file) throws MocaException, IOException {
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
			out.writeObject(bank(netName, bankName, false));
		}
	}

	private void load(String netName, String file) throws MocaException, IOException {
		net(netName);
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
			Bank b = (Bank) in.readObject();
			_banks.put(netName + "=>" + b._name, b);
		} catch (ClassNotFoundException e) {
			throw new MocaException("Error : " + file + " is not a result file");
		}
	}

	private void timer(String name, String what) throws MocaException {
		long[] t = _timers.get(name);
		if (t == null) throw new MocaException("Error : unknown timer " + name);
		long now = System.nanoTime(), cpu = ManagementFactory.getThreadMXBean().getCurrentThreadUserTime();
		if (what.equals("start")) {
			t[0] = now;
			t[1] = cpu;
		} else if (what.equals("stop") && t[0] != 0) {
			t[2] += now - t[0];
			t[3] += cpu - t[1];
			t[0] = 0;
		}
	}

	private static final String[] FUNCTIONS = { "ite ite(b,x,y) / x if b is true, else y", "min min(x,...) / smallest value",
			"max max(x,...) / largest value", "pow pow(x,y) / x to the power y", "abs abs(x) / absolute value",
			"exp exp(x) / exponential", "ln ln(x) / natural logarithm", "log log(x) / natural logarithm",
			"sqrt sqrt(x) / square root", "floor floor(x) / largest integer not above x",
			"ceil ceil(x) / smallest integer not below x", "int int(x) / integer part", "time time()# / current time of the history" };

	/** display TEXT | functions | result NET=>BANK FORMAT | timer NAME TEXT, to the output or > FILE or >> FILE */
	private void display(List<String> w) throws MocaException, IOException {
		int n = w.size();
		String file = null;
		boolean append = false;
		if (n > 2 && (w.get(n - 2).equals(">") || w.get(n - 2).equals(">>"))) {
			file = unquote(w.get(n - 1));
			append = w.get(n - 2).equals(">>");
			n -= 2;
		}
		StringWriter text = new StringWriter();
		PrintWriter out = new PrintWriter(text);
		String what = w.get(1);
		if (what.equals("result")) result(out, w.get(2), w.get(4), w.get(5));
		else if (what.equals("functions")) {
			// three heading lines, then the evaluator's functions as ".name signature / description",
			// the list ending with " */"; a '#' marks a function whose value changes during a history
			out.println("display functions");
			out.println();
			out.println("functions of the expressions:");
			for (String f : FUNCTIONS)
				out.println("." + f);
			out.print(" */");
		}
		else if (what.equals("timer")) {
			long[] t = _timers.get(w.get(2));
			if (t == null) throw new MocaException("Error : unknown timer " + w.get(2));
			String real = String.format(Locale.ROOT, "%.3f", t[2] / 1e9), user = String.format(Locale.ROOT, "%.3f", t[3] / 1e9);
			out.print(unquote(w.get(3)).replace("%R", real).replace("%U", user));
		} else out.print(unquote(what));
		out.flush();
		String s = text.toString();
		if (!s.endsWith("\n")) s += "\n";
		if (file == null) {
			_out.print(s);
			_out.flush();
		} else try (Writer f = new FileWriter(file, append)) {
			f.write(s);
		}
	}

	private String num(double v) {
		if (Double.isNaN(v) || Double.isInfinite(v)) return String.valueOf(v);
		BigDecimal d = new BigDecimal(v).round(new MathContext(_precision)).stripTrailingZeros();
		return Math.abs(v) >= 1e-6 && Math.abs(v) < 1e15 ? d.toPlainString() : d.toString();
	}

	private static double mean(double sum, double n) {
		return n > 0 ? sum / n : Double.NaN;
	}

	private static double sd(double sum, double sum2, double n) {
		return n > 1 ? Math.sqrt(Math.max(0, (sum2 - sum * sum / n) / (n - 1))) : 0;
	}

	private void result(PrintWriter out, String netName, String bankName, String format) throws MocaException {
		Net net = net(netName);
		Bank b = bank(netName, bankName, false);
		if (format.equals("Moca12XML")) xml(out, net, b);
		else if (format.startsWith("{")) info(out, b, block(format));
		else if (format.matches("Moca12(Fr|En)\\d*")) table(out, net, b);
		else if (_formats.containsKey(format) && format.endsWith(".XML")) histograms(out, net, b, _formats.get(format));
		else if (_formats.containsKey(format) && _formats.get(format).trim().startsWith("Info")) info(out, b, _formats.get(format));
		else throw new MocaException("Error : unknown format " + format);
	}

	/** the format's Info text: %$S the number of histories, %$C the first seed, %$L the current seed */
	private void info(PrintWriter out, Bank b, String format) {
		Matcher m = Pattern.compile("\"(.*)\"", Pattern.DOTALL).matcher(format);
		String text = m.find() ? m.group(1) : "";
		text = text.replaceAll("%(\\.\\d+)?\\$S", String.valueOf(b._n));
		text = text.replaceAll("%(\\.\\d+)?\\$C", num(b._firstSeed)).replaceAll("%(\\.\\d+)?\\$L", num(b._seed));
		out.print(text);
	}

	private void xml(PrintWriter out, Net net, Bank b) {
		out.println("  <option name='Histo-Done' value='" + b._n + "'/>");
		out.println("  <option name='Net-Name' value='" + XMLEscape.toXML(net._name) + "'/>\n  <option name='Seed-Begin' value='" + num(b._firstSeed)
			+ "'/>\n  <option name='Seed-Current' value='" + num(b._seed) + "'/>\n  <option name='Histo-Delay' value='" + num(net._duration) + "'/>");
		if (!net._noDefault) {
			for (int i = 0; i < b._pl.length; i++) {
				double[] s = b._pl[i];
				out.println("  <pl id='" + net._plIds.get(i) + "' name='" + XMLEscape.toXML(net._plNames.get(i)) + "' time-mean='" + num(mean(s[2], b._n)) + "' time-SD='"
					+ num(sd(s[2], s[3], b._n)) + "' mark-mean='" + num(mean(s[0], b._n)) + "' mark-SD='" + num(sd(s[0], s[1], b._n)) + "' end-mark-mean='"
					+ num(mean(s[4], b._n)) + "' end-mark-SD='" + num(sd(s[4], s[5], b._n)) + "'/>");
			}
			for (int i = 0; i < b._tr.length; i++)
				out.println("  <tr id='" + (i + 1) + "' name='" + XMLEscape.toXML(net._trNames.get(i)) + "' frequence='" + num(mean(b._tr[i], b._n)) + "'/>");
		}
		for (int i = 0; i < b._tr.length; i++) {
			if (!net._trHst.get(i)) continue;
			out.println("  <histogram-data type='Tr' id='" + (i + 1) + "' name='" + XMLEscape.toXML(net._trNames.get(i)) + "'>");
			data(out, b._trHst.get(i));
			out.println("  </histogram-data>");
		}
		for (int type = 1; type <= 7; type++) {
			StringBuilder states = new StringBuilder();
			for (int i = 0; i < net._es.size(); i++) {
				Es es = net._es.get(i);
				if (Arrays.stream(es._types).noneMatch(Integer.valueOf(type)::equals)) continue;
				states.append("    <state name='").append(XMLEscape.toXML(es._name)).append("'>\n");
				for (int k = 0; k < es._times.length; k++) {
					double[] s = b._es[i][type][k];
					states.append("      <point time='").append(num(es._times[k])).append(es._minus[k] ? "-" : "").append("' value='").append(num(mean(s[0], s[2])))
						.append("' sd='").append(num(sd(s[0], s[1], s[2]))).append(type == 6 ? "' censored='" + (long) s[2] : "").append("'/>\n");
				}
				states.append("    </state>\n");
			}
			if (states.length() > 0) out.print("  <states type='" + type + "'>\n" + states + "  </states>\n");
		}
		for (int i = 0; i < net._es.size(); i++) {
			if (!net._es.get(i)._chro) continue;
			out.println("  <chronogram name='" + XMLEscape.toXML(net._es.get(i)._name) + "'>");
			for (double[] p : b._chro.get(i)) out.println("    <point time='" + num(p[0]) + "' value='" + num(p[1]) + "'/>");
			out.println("  </chronogram>");
		}
		if (net._seedHst) {
			out.println("  <seeds>");
			for (int i = 0; i < b._seeds.size(); i++) out.println("    <hst num='" + (i + 1) + "' value='" + num(b._seeds.get(i)) + "'/>");
			out.println("  </seeds>");
		}
	}

	private void data(PrintWriter out, List<Double> values) {
		for (int h = 0; h < values.size(); h++) out.println("    <data history='" + (h + 1) + "' value='" + num(values.get(h)) + "'/>");
	}

	/** the lines "HstSt TYPE Display|FixStep N|EqProba N|DefineBorne BOUNDS NAME XML" of the format */
	private void histograms(PrintWriter out, Net net, Bank b, String format) throws MocaException {
		for (String line : format.split("\n")) {
			String[] w = line.trim().split("\\s+");
			if (w.length < 5 || !w[0].equals("HstSt")) continue;
			int type = Integer.parseInt(w[1]);
			String name = MocaEngineManager.unQuote(w[w.length - 2]), param = String.join(" ", Arrays.copyOfRange(w, 3, w.length - 2));
			int i = 0;
			while (i < net._es.size() && !net._es.get(i)._name.equals(name)) i++;
			if (i == net._es.size() || type < 1 || type > 7) throw new MocaException("Error : no statistic " + name + " of type " + type);
			List<Double> values = new ArrayList<Double>(b._esHst.get(i).get(type));
			String head = " type='ES" + type + "' name='" + XMLEscape.toXML(name) + "'";
			if (w[2].equals("Display")) {
				out.println("  <histogram-data" + head + " id='" + (i + 1) + "'>");
				data(out, values);
				out.println("  </histogram-data>");
				continue;
			}
			values.sort(null);
			int n = values.size();
			double min = n > 0 ? values.get(0) : 0, max = n > 0 ? values.get(n - 1) : 0;
			List<Double> bounds = new ArrayList<Double>();
			boolean left = true;
			if (w[2].equals("DefineBorne")) {
				left = param.startsWith("[");
				for (String s : param.replace("[", "").replace("]", "").split(",")) if (!s.trim().isEmpty()) bounds.add(Double.parseDouble(s.trim()));
			} else {
				int classes = Math.max(1, Integer.parseInt(param));
				for (int k = 0; k <= classes; k++)
					bounds.add(w[2].equals("FixStep") ? min + (max - min) * k / classes : n > 0 ? values.get(Math.min(n - 1, k * n / classes)) : 0);
			}
			String kind = w[2].equals("FixStep") ? "fixstep" : w[2].equals("EqProba") ? "eqproba" : "defineborne";
			out.println("  <histogram" + head + " typehst='" + kind + "' size='" + Math.max(0, bounds.size() - 1) + "' minimum='" + num(min) + "' maximum='" + num(max) + "'>");
			for (int k = 0; k + 1 < bounds.size(); k++) {
				double beg = bounds.get(k), end = bounds.get(k + 1);
				boolean last = k + 2 == bounds.size() && !w[2].equals("DefineBorne");
				boolean inBeg = left || last, inEnd = !left || last;
				long number = values.stream().filter(x -> (inBeg ? x >= beg : x > beg) && (inEnd ? x <= end : x < end)).count();
				out.println("    <interval beg='" + num(beg) + "' end='" + num(end) + "' include-beg='" + inBeg + "' include-end='" + inEnd + "' number='" + number
					+ "' ratio='" + num(n > 0 ? (double) number / n : 0) + "'/>");
			}
			out.println("  </histogram>");
		}
	}

	/** the results as a text table */
	private void table(PrintWriter out, Net net, Bank b) {
		out.println("Net " + net._name + " => " + b._name + " : " + b._n + " histories of " + num(net._duration) + ", seeds " + num(b._firstSeed) + " .. " + num(b._seed));
		if (!net._noDefault) {
			out.println("\nPlace\tmean marking\tSD\tmean time marked\tSD\tend marking\tSD");
			for (int i = 0; i < b._pl.length; i++) {
				double[] s = b._pl[i];
				out.println(net._plNames.get(i) + "\t" + num(mean(s[0], b._n)) + "\t" + num(sd(s[0], s[1], b._n)) + "\t" + num(mean(s[2], b._n)) + "\t"
					+ num(sd(s[2], s[3], b._n)) + "\t" + num(mean(s[4], b._n)) + "\t" + num(sd(s[4], s[5], b._n)));
			}
			out.println("\nTransition\tmean number of firings");
			for (int i = 0; i < b._tr.length; i++) out.println(net._trNames.get(i) + "\t" + num(mean(b._tr[i], b._n)));
		}
		for (int i = 0; i < net._es.size(); i++) {
			Es es = net._es.get(i);
			out.println("\nES " + es._name + "\ttime\ttype\tmean\tSD\thistories");
			for (int k = 0; k < es._times.length; k++)
				for (int type : es._types) {
					double[] s = b._es[i][type][k];
					out.println("\t" + num(es._times[k]) + (es._minus[k] ? "-" : "") + "\t" + type + "\t" + num(mean(s[0], s[2])) + "\t" + num(sd(s[0], s[1], s[2])) + "\t" + (long) s[2]);
				}
		}
	}
}
