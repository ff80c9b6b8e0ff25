// Stand-in for the BDD engine's reader of the Open-PSA model exchange format (gates, events, parameters, ccf groups).
package com.total.albizia.parser;

import com.total.albizia.api.AlbiErrorHandler;
import com.total.albizia.api.AlbiNode;
import com.total.albizia.expression.Expression;
import com.total.albizia.expression.ExpressionBuiltIn;
import com.total.albizia.expression.ExpressionBuiltIn.Type;
import com.total.albizia.expression.ExpressionConstant;
import com.total.albizia.expression.ExpressionFunction;
import com.total.albizia.expression.ExpressionParameter;
import com.total.albizia.expression.ExpressionRandomDeviate;
import com.total.albizia.store.Node;
import com.total.albizia.store.Store;

import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class OpenPsaReader {
	private final Store _store;
	private final AlbiErrorHandler _handler;

	public OpenPsaReader(Store store, AlbiErrorHandler handler) { _store = store; _handler = handler; }

	/** Reads the definitions in the order of the file, as the ARALIA reader reads its statements. */
	public void read(Reader r) {
		NodeList all;
		try {
			all = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(r)).getElementsByTagName("*");
		} catch (Exception e) {
			_handler.error(e.getMessage());
			return;
		}
		for (int i = 0; i < all.getLength(); i++) {
			Element e = (Element) all.item(i);
			String name = e.getAttribute("name");
			try {
				switch (e.getTagName()) {
					case "define-gate": _store.define(_store.variable(name), formula(content(e).get(0))); break;
					case "define-house-event": _store.define(_store.variable(name), formula(content(e).get(0))); break;
					case "define-basic-event":
						_store.variable(name);
						if (!content(e).isEmpty()) _store.setVariablesDistribution(Collections.singletonList(name), expr(content(e).get(0)), null);
						break;
					case "define-parameter": _store.setParameter(name, expr(content(e).get(0))); break;
					case "define-CCF-group": ccf(e); break;
					default:
				}
			} catch (RuntimeException x) {
				_handler.error(e.getTagName() + " " + name + ": " + x.getMessage());
			}
		}
	}

	/** The child elements, labels and attributes left out. */
	private static List<Element> content(Element e) {
		List<Element> l = new ArrayList<Element>();
		for (org.w3c.dom.Node c = e.getFirstChild(); c != null; c = c.getNextSibling())
			if (c instanceof Element && !Arrays.asList("label", "attributes").contains(c.getNodeName())) l.add((Element) c);
		return l;
	}

	private void ccf(Element e) {
		List<String> members = new ArrayList<String>();
		List<Expression> factors = new ArrayList<Expression>();
		Expression law = null;
		for (Element c : content(e))
			if (c.getTagName().equals("members"))
				for (Element m : content(c)) members.add(m.getAttribute("name"));
			else if (c.getTagName().equals("distribution"))
				law = expr(content(c).get(0));
			else if (c.getTagName().equals("factor"))
				factors.add(expr(content(c).get(0)));
		_store.ccf(e.getAttribute("name"), members, e.getAttribute("model"), factors, law);
	}

	private Node formula(Element e) {
		String tag = e.getTagName();
		List<Node> children = new ArrayList<Node>();
		for (Element c : content(e)) children.add(formula(c));
		switch (tag) {
			case "gate": case "basic-event": case "house-event": case "event": return _store.variable(e.getAttribute("name"));
			case "constant": return _store.constant(Boolean.parseBoolean(e.getAttribute("value")));
			case "atleast": return _store.counting(AlbiNode.Type.ATLEAST, Integer.parseInt(e.getAttribute("min")), 0, children);
			case "cardinality":
				return _store.counting(AlbiNode.Type.CARDINALITY, Integer.parseInt(e.getAttribute("min")), Integer.parseInt(e.getAttribute("max")), children);
			default: return _store.operator(AlbiNode.Type.valueOf(tag.toUpperCase()), children);
		}
	}

	private Expression expr(Element e) {
		String tag = e.getTagName();
		List<Expression> args = new ArrayList<Expression>();
		for (Element c : content(e)) args.add(expr(c));
		switch (tag) {
			case "float": case "int": return new ExpressionConstant(Double.parseDouble(e.getAttribute("value")));
			case "bool": return new ExpressionConstant(Boolean.parseBoolean(e.getAttribute("value")) ? 1 : 0);
			case "parameter": return new ExpressionParameter(_store.parameter(e.getAttribute("name")));
			case "system-mission-time": return new ExpressionFunction("time", args);
			case "neg": return new ExpressionFunction("-", args);
			case "add": case "sub": case "mul": case "div": case "pow": {
				Expression l = args.get(0);
				for (Expression a : args.subList(1, args.size()))
					l = new ExpressionFunction("" + "+-*/^".charAt(Arrays.asList("add", "sub", "mul", "div", "pow").indexOf(tag)), Arrays.asList(l, a));
				return l;
			}
			default:
		}
		if (tag.endsWith("-deviate")) return new ExpressionRandomDeviate(ExpressionRandomDeviate.Type.fromText(tag.replace("-deviate", "")), args);
		Type law = null;
		for (Type t : Type.values())
			if (t.getExportName().equals(tag)) law = t;
		if (law == null) return new ExpressionFunction(tag, args);
		// the time-dependent laws end with the time: periodic-test has 3, 4, 10 or 11 values before it
		int n = args.size();
		if (law == Type.GPT) law = n == 4 ? Type.SPT : n == 5 ? Type.EPT : n == 11 ? Type.FPT : Type.GPT;
		if (law == Type.CST0 && n == 2) law = Type.CST;
		return new ExpressionBuiltIn(law, args);
	}
}
