// Stand-in of the external Markov engine (MarkXPR) that stubs/Markov/mark-xpr.sh starts: it runs the <xprstudy> command file on the <xprmodel> data file by the uniformisation of AlbiziaMarkovEngineManager.
package Markov.Computation;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Arguments: the data file and the command file. Each history starts from the initial
 * probabilities; its prints go to the standard output, as MarkXPRReader.parseXPROut reads them,
 * and a plot writes "time TAB value" after each compute past time 0 into its file. An error goes to the
 * standard error with exit code 1.
 */
public class MarkXPREngine {

	/** One graph of the model: its chain, its state numbers and names, initial probabilities, properties. */
	static class Graph {
		AlbiziaMarkovEngineManager.Chain _chain = new AlbiziaMarkovEngineManager.Chain();
		List<String> _numbers = new ArrayList<String>(), _names = new ArrayList<String>();
		double[] _initial;
		Map<String, double[]> _properties = new HashMap<String, double[]>();
	}

	Map<String, Element> _parameters = new HashMap<String, Element>(), _matrices = new HashMap<String, Element>();
	Map<String, Graph> _graphs = new HashMap<String, Graph>();
	Graph _graph;
	double[] _p;
	double _t;
	Map<String, Double> _sojourn;

	public static void main(String[] args) {
		try {
			MarkXPREngine engine = new MarkXPREngine(read(args[0]));
			for (Element history : elements(read(args[1]), "history"))
				engine.history(history);
		} catch (Exception e) {
			System.err.println(e.getMessage() != null ? e.getMessage() : e.toString());
			System.exit(1);
		}
	}

	static Element read(String file) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(file)).getDocumentElement();
	}

	/** The child elements of e with that name, or all of them for a null name. */
	static List<Element> elements(Element e, String name) {
		List<Element> l = new ArrayList<Element>();
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && (name == null || n.getNodeName().equals(name)))
				l.add((Element) n);
		return l;
	}

	static double number(Element e, String attribute) {
		return Double.parseDouble(e.getAttribute(attribute));
	}

	MarkXPREngine(Element model) throws Exception {
		for (Element p : elements(model, "parameter"))
			_parameters.put(p.getAttribute("number"), p);
		for (Element m : elements(model, "matrix"))
			_matrices.put(m.getAttribute("number"), m);
		for (Element g : elements(model, "graph")) {
			Graph graph = new Graph();
			for (Element s : elements(elements(g, "states").get(0), "state")) {
				graph._numbers.add(s.getAttribute("number"));
				graph._names.add(s.getAttribute("name"));
			}
			int n = graph._numbers.size();
			graph._initial = new double[n];
			boolean[] immediate = new boolean[n];
			for (Element s : elements(elements(g, "states").get(0), "state")) {
				int i = graph._numbers.indexOf(s.getAttribute("number"));
				graph._initial[i] = s.hasAttribute("initial") ? number(s, "initial") : 0;
				immediate[i] = s.getAttribute("immediate").equals("yes");
			}
			double[][] rate = new double[n][n];
			for (Element t : elements(elements(g, "transitions").get(0), "transition"))
				rate[graph._numbers.indexOf(t.getAttribute("source"))][graph._numbers.indexOf(t.getAttribute("target"))] +=
						t.hasAttribute("value") ? number(t, "value") : parameter(t.getAttribute("parameter"));
			graph._chain._available = new boolean[n];
			AlbiziaMarkovEngineManager.generator(graph._chain, rate, immediate);
			for (Element p : elements(elements(g, "properties").get(0), "property")) {
				double[] v = new double[n];
				for (Element s : elements(p, "state"))
					v[graph._numbers.indexOf(s.getAttribute("number"))] = number(s, "value");
				graph._properties.put(p.getAttribute("name"), v);
			}
			_graphs.put(g.getAttribute("number"), graph);
		}
	}

	double parameter(String number) {
		Element p = _parameters.get(number);
		return p.hasAttribute("value") ? number(p, "value") : value(elements(p, null).get(0));
	}

	/** An expression of a parameter: constant, parameter, add, sub, mul or div. */
	double value(Element e) {
		if (e.getNodeName().equals("constant"))
			return number(e, "value");
		if (e.getNodeName().equals("parameter"))
			return parameter(e.getAttribute("number"));
		double a = value(elements(e, null).get(0)), b = value(elements(e, null).get(1));
		switch (e.getNodeName()) {
		case "add": return a + b;
		case "sub": return a - b;
		case "mul": return a * b;
		default: return a / b;
		}
	}

	void history(Element history) throws Exception {
		List<Element> plots = elements(history, "plot");
		Element plot = plots.isEmpty() ? null : plots.get(0);
		Writer out = plot == null ? null : new FileWriter(plot.getAttribute("file"));
		_graph = null;
		_p = null;
		_t = 0;
		_sojourn = new HashMap<String, Double>();
		run(elements(plot == null ? history : plot, "let").get(0), plot, out);
		if (out != null)
			out.close();
		System.out.flush();
	}

	void run(Element block, Element plot, Writer out) throws Exception {
		for (Element e : elements(block, null)) {
			if (e.getNodeName().equals("compute")) {
				if (_p == null) {
					_graph = _graphs.get(e.getAttribute("graph"));
					_p = AlbiziaMarkovEngineManager.applyFold(_graph._chain, _graph._initial);
				}
				double[] s = new double[_p.length];
				_p = AlbiziaMarkovEngineManager.advance(_graph._chain, _p, s, number(e, "duration"), null);
				for (int i = 0; i < s.length; i++)
					_sojourn.put(_graph._numbers.get(i), sojourn(i) + s[i]);
				_t += number(e, "duration");
				// no point at time 0 (a first compute of duration 0): the program adds it from its initial values
				if (out != null && _t > 0)
					out.write(_t + "\t" + observe(plot) + "\n");
			} else if (e.getNodeName().equals("print")) {
				System.out.println("Graph " + e.getAttribute("graph") + " Period: " + _t + " probabilities");
				System.out.println("------------\nstate\tname\tprobability\tprobability\tsojourn\n------------\n");
				for (int i = 0; i < _p.length; i++)
					System.out.println(_graph._numbers.get(i) + "\t" + _graph._names.get(i) + "\t" + _p[i] + "\t" + _p[i] + "\t" + sojourn(i));
				System.out.println("------------");
			} else if (e.getNodeName().equals("repeat")) {
				for (int k = 0; k < Integer.parseInt(e.getAttribute("iterations")); k++)
					run(e, plot, out);
			} else if (e.getNodeName().equals("transfer")) {
				Element m = _matrices.get(e.getAttribute("matrix"));
				Graph next = _graphs.get(m.getAttribute("target"));
				double[] np = new double[next._numbers.size()];
				for (Element t : elements(m, "transition"))
					np[next._numbers.indexOf(t.getAttribute("target"))] += _p[_graph._numbers.indexOf(t.getAttribute("source"))] * number(t, "value");
				_graph = next;
				_p = AlbiziaMarkovEngineManager.applyFold(next._chain, np);
			}
		}
	}

	double sojourn(int i) {
		Double s = _sojourn.get(_graph._numbers.get(i));
		return s == null ? 0 : s;
	}

	/** The plotted property: its expectation, or for a loss observation its rate of decrease over its expectation. */
	double observe(Element plot) throws IOException {
		double[] v = _graph._properties.get(plot.getAttribute("property"));
		if (v == null)
			throw new IOException("property " + plot.getAttribute("property"));
		double expectation = 0, loss = 0;
		for (int i = 0; i < _p.length; i++) {
			expectation += _p[i] * v[i];
			for (int j = 0; j < _p.length; j++)
				if (j != i)
					loss += _p[i] * _graph._chain._q[i][j] * Math.max(v[i] - v[j], 0);
		}
		return plot.getAttribute("observation").equals("loss") ? (expectation > 0 ? loss / expectation : 0) : expectation;
	}
}
