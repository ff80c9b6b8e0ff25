// Stand-in for the engine's simulator: reads the net text the project writes (MK10 or Moca-12) and fires its transitions.
package com.total.moca;

import Cvt.Util.Math.Weibull;

import Moca.Computation.MocaEngineManager;

import Petri12.QCompilLexer;

import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MoKNetSimulator implements MocaSimulator {
	/** simulators handed to the native library's stand-in, by their id */
	private static final List<MoKNetSimulator> __byId = new ArrayList<MoKNetSimulator>();

	private static class Trans {
		String _name;
		List<Integer> _in = new ArrayList<Integer>(), _out = new ArrayList<Integer>();
		List<MoKSimulator.Code> _inW = new ArrayList<MoKSimulator.Code>(), _outW = new ArrayList<MoKSimulator.Code>();
		MoKSimulator.Code _guard, _affect, _prio;
		boolean _sequential, _mem, _orMsgs;
		/** MK10 messages: those read by the guard and those set (negative: false) */
		List<Integer> _guardMsgs = new ArrayList<Integer>(), _affectMsgs = new ArrayList<Integer>();
		String _law = "drc", _fire = "fire";
		/** parameters of the delay law, of the firing law (sol2: probability, #place, ...) */
		List<MoKSimulator.Code> _params = new ArrayList<MoKSimulator.Code>(), _fireParams = new ArrayList<MoKSimulator.Code>();
	}

	/** what a step changes, kept in the stack for going back */
	private static class State {
		int[] _marking;
		double[] _vars;
		double[][] _tabs;
		double _time;
		int _cycle;
		boolean[] _valid;
		/** firing time of the valid transitions, delay drawn when they became valid, delay left (memory) */
		double[] _fire, _delay, _rest;

		State copy() {
			State s = new State();
			s._marking = _marking.clone();
			s._vars = _vars.clone();
			s._tabs = _tabs.clone();
			for (int i = 0; i < _tabs.length; i++) s._tabs[i] = _tabs[i].clone();
			s._time = _time;
			s._cycle = _cycle;
			s._valid = _valid.clone();
			s._fire = _fire.clone();
			s._delay = _delay.clone();
			s._rest = _rest.clone();
			return s;
		}
	}

	private final List<Integer> _placeIds = new ArrayList<Integer>();
	private final List<Integer> _placeInit = new ArrayList<Integer>();
	private final List<String> _vars = new ArrayList<String>();
	/** per variable: its type (B, I, F, or C for a constant), its initial value or its definition (flow) */
	private final List<Character> _varType = new ArrayList<Character>();
	private final List<MoKSimulator.Code> _varInit = new ArrayList<MoKSimulator.Code>();
	private final List<MoKSimulator.Code> _varFlow = new ArrayList<MoKSimulator.Code>();
	private final List<String> _tabs = new ArrayList<String>();
	private final List<Character> _tabType = new ArrayList<Character>();
	private final List<List<MoKSimulator.Code>> _tabInit = new ArrayList<List<MoKSimulator.Code>>();
	private final List<List<MoKSimulator.Code>> _tabFlow = new ArrayList<List<MoKSimulator.Code>>();
	private final List<Trans> _trans = new ArrayList<Trans>();
	private State _s;
	private final List<State> _stack = new ArrayList<State>();
	private Random _random = new Random(0);
	private int _maxLoop = 1000;
	/** the draw given for the next firing of a transition (NextRandom, FiringRule) */
	private double _nextRandom;
	private int _firingRule = -1;
	/** values of the defined variables and tables read during one evaluation (its state does not change between assignments) */
	private final Map<Long, Double> _memo = new HashMap<Long, Double>();
	private int _depth;

	public MoKNetSimulator(String fileName) throws MocaException {
		String text;
		try {
			text = new String(Files.readAllBytes(Paths.get(fileName)), Charset.defaultCharset());
		} catch (IOException e) {
			throw new MocaException(e.toString());
		}
		if (text.trim().startsWith("*")) readMK10(text);
		else readMK12(text);
		init();
	}

	/** a simulator of the MK10 net file, known to the native library's stand-in by the id returned */
	static synchronized int open(String fileName) throws MocaException {
		__byId.add(new MoKNetSimulator(fileName));
		return __byId.size() - 1;
	}

	static synchronized MoKNetSimulator get(int id) {
		return __byId.get(id);
	}

	static synchronized void close(int id) {
		__byId.set(id, null);
	}

	// ------------------------------------------------------------------ reading the nets

	private int place(int id) {
		int idx = _placeIds.indexOf(id);
		if (idx >= 0) return idx;
		_placeIds.add(id);
		_placeInit.add(0);
		return _placeIds.size() - 1;
	}

	private void addVar(String name, char type, MoKSimulator.Code init, MoKSimulator.Code flow) {
		int idx = _vars.indexOf(name);
		if (idx < 0) {
			_vars.add(name);
			_varType.add(type);
			_varInit.add(init);
			_varFlow.add(flow);
		} else {
			if (init != null) _varInit.set(idx, init);
			if (flow != null) _varFlow.set(idx, flow);
		}
	}

	/** MK10 (PNetManager.printToMoca): sections, one transition on two lines, boolean messages named by their number */
	private void readMK10(String text) throws MocaException {
		String section = "";
		Trans tr = null;
		for (String line : text.split("\r?\n")) {
			if (line.startsWith("*")) {
				section = line;
				continue;
			}
			String[] w = line.trim().split("\\s+");
			if (w[0].length() == 0) continue;
			if (section.startsWith("*PARAM")) addVar(w[0], 'C', parse(w[1]), null);
			else if (section.startsWith("*1ER NOMBRE AU HASARD")) setOptions("Seed=" + w[0]);
			else if (section.startsWith("*DESCRIPTION") && w[0].equals("TR:")) {
				List<String> keys = Arrays.asList("AM", "AV", "?M", "!M");
				int i = 2;
				while (i < w.length && !keys.contains(w[i])) i++;
				tr = new Trans();
				tr._name = String.join(" ", Arrays.copyOfRange(w, 1, i));
				String part = "";
				for (; i < w.length; i++) {
					if (keys.contains(w[i])) {
						part = w[i];
						if (part.equals("?M") && i + 1 < w.length && (w[i + 1].equalsIgnoreCase("OU") || w[i + 1].equalsIgnoreCase("OR"))) {
							tr._orMsgs = true;
							i++;
						}
					} else if (part.equals("AM") || part.equals("AV")) {
						(part.equals("AM") ? tr._in : tr._out).add(place(number(w[i])));
						(part.equals("AM") ? tr._inW : tr._outW).add(parse(w[++i]));
					} else {
						(part.equals("?M") ? tr._guardMsgs : tr._affectMsgs).add(number(w[i]));
						addVar(String.valueOf(Math.abs(number(w[i]))), 'B', parse("true"), null);
					}
				}
				_trans.add(tr);
			} else if (section.startsWith("*DESCRIPTION") && w[0].equals("LOI") && tr != null) {
				tr._law = w[1].toLowerCase();
				for (int i = 2; i < w.length; i++) {
					if (w[i].equals("MEM")) tr._mem = true;
					else if (!w[i].equals("HISTO")) tr._params.add(parse(w[i]));
				}
			} else if (section.startsWith("*MNEMONIQUES DES PLACES"))
				for (int i = 0; i + 1 < w.length; i += 2) place(number(w[i]));
			else if (section.startsWith("*MNEMONIQUES DES MESSAGES"))
				for (int i = 0; i + 1 < w.length; i += 2) addVar(w[i], 'B', parse("true"), null);
			else if (section.startsWith("*MARQUAGE INITIAL"))
				for (int i = 0; i + 1 < w.length; i += 2) _placeInit.set(place(number(w[i])), number(w[i + 1]));
			else if (section.startsWith("*ETAT INITIAL DES MESSAGES"))
				for (String id : w) addVar(id, 'B', parse("false"), null);
			else if (section.startsWith("*TA") && w[0].equals("TB:")) {
				// a table of the laws' array parameters, named by its number
				List<MoKSimulator.Code> values = new ArrayList<MoKSimulator.Code>();
				for (int i = 2; i < w.length; i++) values.add(parse(w[i]));
				_tabs.add(w[1]);
				_tabType.add('F');
				_tabInit.add(values);
				_tabFlow.add(null);
			}
		}
	}

	private static int number(String text) throws MocaException {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			throw new MocaException("Error : number expected instead of '" + text + "'");
		}
	}

	private static MoKSimulator.Code parse(String text) throws MocaException {
		return new MoKSimulator.Code(text);
	}

	// Moca-12 (QNetManager.printToMoca): the net's statements read as tokens of the project's lexer
	private int[] _toks;
	private String[] _texts;
	private int[] _lines;
	private int _pos;

	private void readMK12(String text) throws MocaException {
		Matcher net = Pattern.compile("(?m)^net\\s").matcher(text);
		if (!net.find()) throw new MocaException("Error : no net in the file");
		// the options hold free text (the title)
		text = text.substring(net.start()).replaceAll("(?m)^\\s*OPT:.*$", "");
		List<Integer> toks = new ArrayList<Integer>(), lines = new ArrayList<Integer>();
		List<String> texts = new ArrayList<String>();
		QCompilLexer lex = new QCompilLexer(new StringReader(text));
		try {
			for (int tok = lex.nextToken(); tok != 0; tok = lex.nextToken()) {
				toks.add(tok);
				texts.add(tok == QCompilLexer.PLACE ? "#" + lex.getText() : lex.getText());
				lines.add(lex.getLine());
			}
		} catch (IOException e) {
			throw new MocaException(e.getMessage());
		}
		toks.add(0);
		texts.add("");
		lines.add(lex.getLine());
		_toks = toks.stream().mapToInt(Integer::intValue).toArray();
		_texts = texts.toArray(new String[0]);
		_lines = lines.stream().mapToInt(Integer::intValue).toArray();
		_pos = 3; // net NAME {
		while (_toks[_pos] != '}') {
			if (_toks[_pos] == 0) throw error("'}' expected");
			statement();
		}
	}

	private MocaException error(String msg) {
		return new MocaException("Error (" + _lines[_pos] + ") " + msg + " near '" + _texts[_pos] + "'");
	}

	private boolean is(String word) {
		return _toks[_pos] == QCompilLexer.NAME && _texts[_pos].equals(word);
	}

	private String name() throws MocaException {
		if (_toks[_pos] != QCompilLexer.NAME) throw error("name expected");
		return MocaEngineManager.unQuote(_texts[_pos++]);
	}

	private void expect(int tok) throws MocaException {
		if (_toks[_pos] != tok) throw error("'" + (char) tok + "' expected");
		_pos++;
	}

	/**
	 * the code from here to the first token, out of brackets, that is one of the characters (a '!' ends it before "!!"
	 * or "!{") or one of the words
	 */
	private MoKSimulator.Code code(String stops, String... words) throws MocaException {
		StringBuilder text = new StringBuilder();
		for (int depth = 0;; _pos++) {
			int tok = _toks[_pos];
			if (tok == 0) break;
			if (depth == 0 && tok < 256 && stops.indexOf(tok) >= 0) break;
			if (depth == 0 && tok == QCompilLexer.NOT && stops.indexOf('!') >= 0
				&& (_toks[_pos + 1] == QCompilLexer.NOT || _toks[_pos + 1] == '{')) break;
			if (depth == 0 && tok == QCompilLexer.NAME && Arrays.asList(words).contains(_texts[_pos])) break;
			if (tok == '(' || tok == '[' || tok == '{') depth++;
			if (tok == ')' || tok == ']' || tok == '}') depth--;
			text.append(' ').append(_texts[_pos]);
		}
		return new MoKSimulator.Code(text.toString());
	}

	private static char type(String text) {
		return Character.toUpperCase(text.charAt(0));
	}

	private void statement() throws MocaException {
		if (_toks[_pos] == QCompilLexer.TYPE) {
			boolean constant = _texts[_pos].equalsIgnoreCase("const");
			if (constant) _pos++;
			char type = constant ? 'C' : type(_texts[_pos]);
			_pos++;
			String name = name();
			if (_toks[_pos] == '[') {
				_tabs.add(name);
				_tabType.add(type);
				_tabInit.add(new ArrayList<MoKSimulator.Code>());
				_tabFlow.add(null);
				code(";");
			} else if (_toks[_pos] == '=') {
				_pos++;
				addVar(name, type, code(";"), null);
			} else addVar(name, type, parse("0"), null);
		} else if (is("TR")) {
			_pos += 2;
			transition();
		} else if (is("AI") && _toks[_pos + 2] == QCompilLexer.PLACE) {
			_pos += 2;
			do {
				if (_toks[_pos] == ',') _pos++;
				int idx = place(Integer.parseInt(_texts[_pos++].substring(1)));
				expect('=');
				_placeInit.set(idx, (int) value(code(",;")));
			} while (_toks[_pos] == ',');
		} else if (is("PL")) {
			_pos += 2;
			for (; _toks[_pos] == QCompilLexer.NUMBER; _pos += 2) {
				place(Integer.parseInt(_texts[_pos]));
				if (_toks[_pos + 2] == ',') _pos++;
			}
		} else if (is("ES") || is("TS")) {
			code(";");
		} else {
			boolean state = is("AI");
			if (state) _pos += 2;
			String name = name();
			if (_toks[_pos] == '[') {
				int idx = _tabs.indexOf(name);
				if (idx < 0) throw error(name + " is not a table");
				_pos += 2;
				expect('=');
				expect('{');
				List<MoKSimulator.Code> elts = new ArrayList<MoKSimulator.Code>();
				while (_toks[_pos] != '}') {
					if (_toks[_pos] == ',') _pos++;
					elts.add(code(",}"));
				}
				_pos++;
				if (state) _tabInit.set(idx, elts);
				else _tabFlow.set(idx, elts);
			} else {
				expect('=');
				if (!_vars.contains(name)) throw error(name + " is not a variable");
				addVar(name, ' ', state ? code(";") : null, state ? null : code(";"));
			}
		}
		if (_toks[_pos] != ';') throw error("';' expected");
		_pos++;
	}

	/** the parameters of a law, separated by commas, up to ';' or one of the words */
	private void params(List<MoKSimulator.Code> params, String... words) throws MocaException {
		do {
			if (_toks[_pos] == ',') _pos++;
			if (_toks[_pos] != ';' && !(_toks[_pos] == QCompilLexer.NAME && Arrays.asList(words).contains(_texts[_pos])))
				params.add(code(",;", words));
		} while (_toks[_pos] == ',');
	}

	private void transition() throws MocaException {
		Trans tr = new Trans();
		tr._name = name();
		while (is("AM") || is("AV")) {
			boolean in = is("AM");
			_pos++;
			do {
				if (_toks[_pos] == ',') _pos++;
				if (_toks[_pos] != QCompilLexer.NUMBER) throw error("place expected");
				(in ? tr._in : tr._out).add(place(Integer.parseInt(_texts[_pos++])));
				(in ? tr._inW : tr._outW).add(code(",?!;", "AV", "LOI"));
			} while (_toks[_pos] == ',');
		}
		if (_toks[_pos] == '?' && _toks[_pos + 1] == '?') {
			_pos += 2;
			tr._guard = code("!", "LOI");
		}
		if (_toks[_pos] == QCompilLexer.NOT && _toks[_pos + 1] == '{') {
			_pos += 2;
			tr._sequential = true;
			tr._affect = code("}");
			_pos++;
			expect(QCompilLexer.NOT);
		} else if (_toks[_pos] == QCompilLexer.NOT && _toks[_pos + 1] == QCompilLexer.NOT) {
			_pos += 2;
			tr._affect = code("", "LOI");
		}
		String[] options = { "MEM", "HST", "PRIO", "LIMIT", "EQP" };
		if (!is("LOI")) throw error("LOI expected");
		_pos++;
		tr._law = name().toLowerCase();
		params(tr._params, "TIR");
		if (is("TIR")) {
			_pos++;
			tr._fire = name().toLowerCase();
			params(tr._fireParams, options);
		}
		while (_toks[_pos] != ';') {
			String option = name();
			MoKSimulator.Code value = code(";", options);
			if (option.equals("MEM")) tr._mem = true;
			if (option.equals("PRIO")) tr._prio = value;
		}
		_trans.add(tr);
	}

	// ------------------------------------------------------------------ evaluation on the current state

	/** the evaluator reading and writing the current state */
	private class Run extends MoKSimulator.Evaluator {
		Run(MoKSimulator.Code code) {
			super(null, code);
		}

		protected double variable(String name) throws MocaException {
			int idx = _vars.indexOf(name);
			if (idx < 0) throw new MocaException("Error : " + name + " is unknown");
			return getVarValue(idx);
		}

		protected double tabValue(String name, int i) throws MocaException {
			int idx = _tabs.indexOf(name);
			if (idx < 0) throw new MocaException("Error : " + name + " is not a table");
			return getTabValue(idx, i);
		}

		protected double place(int id) throws MocaException {
			int idx = _placeIds.indexOf(id);
			if (idx < 0) throw new MocaException("Error : place #" + id + " is unknown");
			return _s._marking[idx];
		}

		protected void assign(String name, double v) throws MocaException {
			int idx = _vars.indexOf(name);
			if (idx < 0 || _varType.get(idx) == 'C' || _varFlow.get(idx) != null) throw new MocaException("Error : " + name + " cannot be assigned");
			_s._vars[idx] = typed(_varType.get(idx), v);
			_memo.clear();
		}

		protected void assignTab(String name, int i, double v) throws MocaException {
			int idx = _tabs.indexOf(name);
			if (idx < 0 || _tabFlow.get(idx) != null || i < 1) throw new MocaException("Error : " + name + "[" + i + "] cannot be assigned");
			if (i > _s._tabs[idx].length) _s._tabs[idx] = Arrays.copyOf(_s._tabs[idx], i);
			_s._tabs[idx][i - 1] = typed(_tabType.get(idx), v);
			_memo.clear();
		}

		protected double function(String name, List<Double> a) throws MocaException {
			if (name.equals("time") && a.isEmpty()) return _s._time;
			return super.function(name, a);
		}
	}

	private static double typed(char type, double v) {
		return type == 'I' ? (long) v : type == 'B' ? (v != 0 ? 1 : 0) : v;
	}

	double value(MoKSimulator.Code code) throws MocaException {
		if (_depth == 0) _memo.clear();
		_depth++;
		try {
			return new Run(code).evaluate();
		} finally {
			_depth--;
		}
	}

	/** the value of a definition, once per evaluation */
	private double defined(long key, MoKSimulator.Code code) throws MocaException {
		Double v = _depth > 0 ? _memo.get(key) : null;
		if (v == null) {
			v = value(code);
			if (_depth > 0) _memo.put(key, v);
		}
		return v;
	}

	// ------------------------------------------------------------------ firing

	private boolean enabled(Trans tr) throws MocaException {
		for (int i = 0; i < tr._in.size(); i++) {
			int w = (int) value(tr._inW.get(i));
			int m = _s._marking[tr._in.get(i)];
			// a negative weight is an inhibitor arc: the place must hold less tokens
			if (w >= 0 ? m < w : m >= -w) return false;
		}
		boolean msgs = tr._guardMsgs.isEmpty() || !tr._orMsgs;
		for (int m : tr._guardMsgs) {
			boolean ok = (_s._vars[_vars.indexOf(String.valueOf(Math.abs(m)))] != 0) == (m > 0);
			msgs = tr._orMsgs ? msgs || ok : msgs && ok;
		}
		return msgs && (tr._guard == null || new Run(tr._guard).condition());
	}

	private double draw(Trans tr) throws MocaException {
		// the array parameter (option 105) is the rest of the law; MK10 names a table (*TA) by its number there
		int rest = tr._law.equals("empir") ? 0 : Arrays.asList("expop", "expw", "drcop", "webop", "erlgg", "spec").contains(tr._law) ? 1 : -1;
		List<Double> values = new ArrayList<Double>();
		for (MoKSimulator.Code param : tr._params) {
			double v = value(param);
			int tab = values.size() == rest ? _tabs.indexOf(String.valueOf((long) v)) : -1;
			if (tab < 0) values.add(v);
			for (int i = 1; tab >= 0 && i <= getTabSize(tab); i++) values.add(getTabValue(tab, i));
		}
		double[] p = values.stream().mapToDouble(Double::doubleValue).toArray();
		double u = _random.nextDouble();
		try {
			switch (tr._law) {
			case "drcop": // one of the p[0] delays that follow, each as likely
			case "spec": // one of the p[0] values that follow, each as likely
				p = new double[] { p[1 + (int) (_random.nextDouble() * p[0])] };
			case "sol1": // the delay, then the demand (fire)
			case "drc":
				return p[0];
			case "sol2": // the demand at once (fire)
			case "sol3":
				return 0;
			case "expw": // the rate after the delay p[1]
				return p[1] - Math.log(1 - u) / p[0];
			case "expop": // one of the p[0] rates that follow, each as likely
				p = new double[] { p[1 + (int) (_random.nextDouble() * p[0])] };
			case "exp":
				return -Math.log(1 - u) / p[0];
			case "erlg": // p[1] stages of the same rate: the mean p[0]
				double[] rates = new double[1 + (int) p[1]];
				Arrays.fill(rates, p[1] / p[0]);
				rates[0] = p[1];
				p = rates;
			case "erlgg": // p[0] stages of the rates that follow
				double sum = 0;
				for (int i = 1; i <= (int) p[0]; i++) sum -= Math.log(1 - _random.nextDouble()) / p[i];
				return sum;
			case "empir": // the values at equal steps of the distribution function, linear between them
				double x = u * (p.length - 1);
				int i = Math.min((int) x, p.length - 2);
				return p.length == 1 ? p[0] : p[i] + (p[i + 1] - p[i]) * (x - i);
			case "ipa": // the next multiple of p[0]
				p = new double[] { p[0], 0 };
			case "ifa": // the next instant p[1] + k p[0], k >= 0, after the time
				return _s._time < p[1] ? p[1] - _s._time : p[1] + p[0] * (Math.floor((_s._time - p[1]) / p[0]) + 1) - _s._time;
			case "webtr": // the life left at the age p[2] (mean p[0], shape p[1])
				double eta = p[0] / Weibull.gamma(1 + 1 / p[1]);
				return eta * Math.pow(Math.pow(p[2] / eta, p[1]) - Math.log(1 - u), 1 / p[1]) - p[2];
			case "unif":
				return p[0] + (p[1] - p[0]) * u;
			case "tri":
				double c = (p[2] - p[0]) / (p[1] - p[0]);
				return u < c ? p[0] + Math.sqrt(u * (p[1] - p[0]) * (p[2] - p[0])) : p[1] - Math.sqrt((1 - u) * (p[1] - p[0]) * (p[1] - p[2]));
			case "webop": // one of the p[0] pairs (mean, shape) that follow, each as likely
				int k = 1 + 2 * (int) (_random.nextDouble() * p[0]);
				p = new double[] { p[k], p[k + 1] };
			case "web":
				return p[0] / Weibull.gamma(1 + 1 / p[1]) * Math.pow(-Math.log(1 - u), 1 / p[1]);
			case "weibull":
				return p[0] * Math.pow(-Math.log(1 - u), 1 / p[1]);
			case "nlog":
				double sigma = Math.log(p[1]) / 1.6448536269514722;
				return Math.exp(Math.log(p[0]) - sigma * sigma / 2 + sigma * _random.nextGaussian());
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			throw new MocaException("Error : law " + tr._law + " of " + tr._name + " with " + p.length + " parameters");
		}
		throw new MocaException("Error : the law " + tr._law + " of " + tr._name + " is not simulated here");
	}

	/** validity of the transitions after a change: a newly valid one draws its delay (or takes the delay left) */
	private void update() throws MocaException {
		for (int i = 0; i < _trans.size(); i++) {
			Trans tr = _trans.get(i);
			boolean valid = enabled(tr);
			if (valid && !_s._valid[i]) {
				_s._delay[i] = Double.isNaN(_s._rest[i]) ? draw(tr) : _s._rest[i];
				_s._fire[i] = _s._time + _s._delay[i];
				_s._rest[i] = Double.NaN;
			} else if (!valid && _s._valid[i] && tr._mem) _s._rest[i] = _s._fire[i] - _s._time;
			_s._valid[i] = valid;
		}
	}

	private void fire(int trIdx) throws MocaException {
		Trans tr = _trans.get(trIdx);
		boolean sol2 = tr._fire.equals("sol2"), sol = tr._fire.equals("sol"), demand = sol2 || sol || tr._law.matches("sol[123]");
		if (!sol2 && !sol && !tr._fire.equals("fire")) throw new MocaException("Error : the firing law " + tr._fire + " of " + tr._name + " is not simulated here");
		if (!_s._valid[trIdx] || !enabled(tr)) throw new MocaException("Error : " + tr._name + " is not valid");
		// sol2: of the places it lists, only the one whose band of probability holds the draw is marked
		List<Integer> listed = new ArrayList<Integer>();
		int chosen = -1;
		double u = _firingRule == trIdx ? _nextRandom : demand ? _random.nextDouble() : 0, sum = 0;
		_firingRule = -1;
		for (int k = 0; sol2 && k + 1 < tr._fireParams.size(); k += 2) {
			listed.add(_placeIds.indexOf(Integer.parseInt(tr._fireParams.get(k + 1)._texts[0])));
			sum += value(tr._fireParams.get(k));
			if (chosen < 0 && u < sum) chosen = listed.get(listed.size() - 1);
		}
		// sol, MK10's sol3: the output places in their order take the bands of the probabilities given, the last one the rest
		List<MoKSimulator.Code> bands = sol ? tr._fireParams : tr._law.equals("sol3") ? tr._params : null;
		for (int k = 0; bands != null && k < tr._out.size(); k++) {
			listed.add(tr._out.get(k));
			sum += k < bands.size() ? value(bands.get(k)) : 0;
			if (chosen < 0 && (u < sum || k == tr._out.size() - 1)) chosen = tr._out.get(k);
		}
		// MK10's sol1, sol2: the place given is marked with the probability given, else the other output places
		if (tr._law.matches("sol[12]")) {
			int at = tr._law.equals("sol1") ? 1 : 0, place = _placeIds.indexOf((int) value(tr._params.get(at + 1)));
			listed.add(place);
			if (u < value(tr._params.get(at))) {
				listed.addAll(tr._out);
				chosen = place;
			}
		}
		_stack.add(_s.copy());
		int[] win = new int[tr._in.size()], wout = new int[tr._out.size()];
		for (int i = 0; i < win.length; i++) win[i] = (int) value(tr._inW.get(i));
		for (int i = 0; i < wout.length; i++) wout[i] = (int) value(tr._outW.get(i));
		for (int i = 0; i < win.length; i++) if (win[i] > 0) _s._marking[tr._in.get(i)] -= win[i];
		for (int i = 0; i < wout.length; i++)
			if (wout[i] > 0 && (tr._out.get(i) == chosen || !listed.contains(tr._out.get(i)))) _s._marking[tr._out.get(i)] += wout[i];
		for (int m : tr._affectMsgs) _s._vars[_vars.indexOf(String.valueOf(Math.abs(m)))] = m > 0 ? 1 : 0;
		if (tr._affect != null) new Run(tr._affect).execute(!tr._sequential);
		if (!Double.isInfinite(_s._fire[trIdx])) _s._time = Math.max(_s._time, _s._fire[trIdx]);
		_s._cycle++;
		_s._valid[trIdx] = false;
		update();
	}

	/** priority of a transition (0 when it has none or it can't be evaluated) */
	private double prio(int trIdx) {
		try {
			return _trans.get(trIdx)._prio == null ? 0 : value(_trans.get(trIdx)._prio);
		} catch (MocaException e) {
			return 0;
		}
	}

	/** the valid transition to fire first (among the instantaneous ones, or all), -1 if none */
	private int first(boolean instantaneous) {
		int[] s = getSheduler();
		for (int i = 1; i <= s[0]; i++)
			if (!instantaneous || _s._delay[s[i]] == 0) return s[i];
		return -1;
	}

	/** fires the first transitions until the condition, stops after MaxLoop firings at the same time */
	private void goUntil(double time, int trIdx) throws MocaException {
		int same = 0;
		for (int tr = first(false); tr >= 0 && _s._fire[tr] <= time && !Double.isInfinite(_s._fire[tr]); tr = first(false)) {
			double before = _s._time;
			fire(tr);
			same = _s._time == before ? same + 1 : 0;
			if (tr == trIdx) return;
			if (same >= _maxLoop) throw new MocaLoopException();
		}
		if (trIdx < 0 && time > _s._time && !Double.isInfinite(time)) _s._time = time;
	}

	// ------------------------------------------------------------------ MocaSimulator

	public int getIdxPlace(String name) {
		try {
			return _placeIds.indexOf(Integer.parseInt(name));
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	public int getIdxVar(String name) {
		return _vars.indexOf(MocaEngineManager.unQuote(name));
	}

	public int getIdxTab(String name) {
		return _tabs.indexOf(MocaEngineManager.unQuote(name));
	}

	public int getPlaceValue(int placeIdx) {
		return _s._marking[placeIdx];
	}

	public double getVarValue(int varIdx) {
		if (_varFlow.get(varIdx) == null) return _s._vars[varIdx];
		try {
			return defined(varIdx, _varFlow.get(varIdx));
		} catch (MocaException e) {
			return Double.NaN;
		}
	}

	public int getTabSize(int tabIdx) {
		return _tabFlow.get(tabIdx) != null ? _tabFlow.get(tabIdx).size() : _s._tabs[tabIdx].length;
	}

	public double getTabValue(int tabIdx, int valIdx) throws MocaException {
		if (valIdx < 1 || valIdx > getTabSize(tabIdx)) throw new MocaException("Error : index " + valIdx + " out of table " + _tabs.get(tabIdx));
		return _tabFlow.get(tabIdx) != null ? defined(((long) tabIdx + 1) << 32 | valIdx, _tabFlow.get(tabIdx).get(valIdx - 1)) : _s._tabs[tabIdx][valIdx - 1];
	}

	public boolean isTrValid(int trIdx) {
		return _s._valid[trIdx];
	}

	public boolean isTrDeterminist(int trIdx) {
		return _trans.get(trIdx)._law.equals("drc");
	}

	public double getTrFiringTime(int trIdx) {
		return _s._valid[trIdx] ? _s._fire[trIdx] : -1;
	}

	public boolean setTrFiringTime(int trIdx, double firingTime) {
		if (!_s._valid[trIdx]) return false;
		_s._fire[trIdx] = firingTime;
		return true;
	}

	public int nextInstantaneousTr() {
		return first(true);
	}

	public void goInitialState() throws MocaLoopException {
		try {
			init();
		} catch (MocaException e) {
			// shown when the simulator was created from the same net
		}
	}

	private void init() throws MocaException {
		int nt = _trans.size();
		_s = new State();
		_s._marking = _placeInit.stream().mapToInt(Integer::intValue).toArray();
		_s._vars = new double[_vars.size()];
		_s._tabs = new double[_tabs.size()][];
		_s._valid = new boolean[nt];
		_s._fire = new double[nt];
		_s._delay = new double[nt];
		_s._rest = new double[nt];
		Arrays.fill(_s._rest, Double.NaN);
		_stack.clear();
		for (int i = 0; i < _tabs.size(); i++) _s._tabs[i] = new double[_tabInit.get(i).size()];
		for (int i = 0; i < _vars.size(); i++)
			if (_varInit.get(i) != null) _s._vars[i] = typed(_varType.get(i), value(_varInit.get(i)));
		for (int i = 0; i < _tabs.size(); i++)
			for (int j = 0; j < _s._tabs[i].length; j++) _s._tabs[i][j] = typed(_tabType.get(i), value(_tabInit.get(i).get(j)));
		update();
	}

	public void goForward(int trIdx) throws MocaException, MocaLoopException {
		fire(trIdx);
	}

	public boolean goBackward(int steps) {
		if (steps > _stack.size()) return false;
		for (; steps > 0; steps--) _s = _stack.remove(_stack.size() - 1);
		return true;
	}

	public void goUntilTime(double firingTime) throws MocaException, MocaLoopException {
		goUntil(firingTime, -1);
	}

	public void goUntilTransition(int trIdx) throws MocaException, MocaLoopException {
		goUntil(Double.POSITIVE_INFINITY, trIdx);
	}

	/**
	 * Seed=n (the random draws start again from it), MaxLoop=n (firings at the same time, negative: default), NextRandom=u
	 * and FiringRule=n (the draw of the next firing of transition n); Tries=n (a try starts) draws nothing anew: the Moca-12
	 * text the programs let through holds no uncertain value (a law parameter that is a law is refused before)
	 */
	public void setOptions(String optionValue) {
		String[] kv = optionValue.split("=", 2);
		try {
			if (kv[0].equals("Seed")) _random = new Random((long) Double.parseDouble(kv[1]));
			if (kv[0].equals("MaxLoop")) _maxLoop = Integer.parseInt(kv[1]) > 0 ? Integer.parseInt(kv[1]) : 1000;
			if (kv[0].equals("NextRandom")) _nextRandom = Double.parseDouble(kv[1]);
			if (kv[0].equals("FiringRule")) _firingRule = Integer.parseInt(kv[1]);
		} catch (NumberFormatException e) {
			// a value the stand-in can't read leaves the option as it was
		}
	}

	public int getCurrentCycle() {
		return _s._cycle;
	}

	public double getCurrentTime() {
		return _s._time;
	}

	public int getStackSize() {
		return _stack.size();
	}

	public boolean withGoBack() {
		return true;
	}

	public boolean withSheduler() {
		return true;
	}

	/** [0] the number of valid transitions, then their indexes in firing order: the earliest, then the highest priority */
	public int[] getSheduler() {
		List<Integer> valid = new ArrayList<Integer>();
		double[] prio = new double[_trans.size()];
		for (int i = 0; i < _trans.size(); i++)
			if (_s._valid[i]) {
				valid.add(i);
				prio[i] = prio(i);
			}
		valid.sort((a, b) -> _s._fire[a] != _s._fire[b] ? Double.compare(_s._fire[a], _s._fire[b]) : Double.compare(prio[b], prio[a]));
		int[] res = new int[_trans.size() + 1];
		res[0] = valid.size();
		for (int i = 0; i < valid.size(); i++) res[i + 1] = valid.get(i);
		return res;
	}
}
