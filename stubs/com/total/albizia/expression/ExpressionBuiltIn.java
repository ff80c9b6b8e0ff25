// Stand-in for the BDD engine's built-in reliability laws: q(t) and w(t) of each law at the current time.
package com.total.albizia.expression;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ExpressionBuiltIn extends Expression {
	/** Law types; the last argument of the time-dependent ones is the time expression. */
	public enum Type {
		CST("constant"), CST0("constant"), EXP("exponential"), GLM("GLM"), AGLM("GLM-asymptotic"),
		WEB("Weibull"), SPT("periodic-test"), EPT("periodic-test"), FPT("periodic-test"), GPT("periodic-test"),
		NRD("NRD"), CMT("CMT"), DRM("dormant"), BTI("bounded-time");
		private final String _export;
		Type(String e) { _export = e; }
		public String getExportName() { return _export; }
	}

	private final Type _type;

	public ExpressionBuiltIn(Type type, List<Expression> args) { _type = type; _args.addAll(args); }

	public Type getType() { return _type; }

	private double a(int i) { return _args.get(i).getValue(); }

	/** the 11 parameters of a periodic test law (see periodic), those its short forms leave out at their defaults; else null */
	public double[] getPeriodicParams() {
		switch (_type) {
			case SPT: return new double[] {a(0), a(0), Double.POSITIVE_INFINITY, a(1), a(2), 0, 0, 1, 1, 0, 0};
			case EPT: return new double[] {a(0), a(0), a(1), a(2), a(3), 0, 0, 1, 1, 0, 0};
			case FPT: case GPT: {
				double[] p = new double[11];
				for (int i = 0; i < 10; i++) p[i] = a(i);
				p[10] = _type == Type.GPT ? a(10) : p[9];
				return p;
			}
			default: return null;
		}
	}

	/**
	 * The same law with its failure rates (the probability and frequency of a constant law)
	 * multiplied by factor, as the beta-factor model of a ccf group shares them out.
	 */
	public ExpressionBuiltIn scaled(Expression factor) {
		int n = Arrays.asList(Type.CST, Type.FPT, Type.GPT).contains(_type) ? 2 : Arrays.asList(Type.CST0, Type.EXP, Type.SPT, Type.EPT).contains(_type) ? 1 : 0;
		if (n == 0) throw new IllegalStateException("law " + this + " is not shared by a ccf group");
		List<Expression> args = new ArrayList<Expression>(_args);
		for (int i = 0; i < n; i++) args.set(i, new ExpressionFunction("*", Arrays.asList(factor, args.get(i))));
		return new ExpressionBuiltIn(_type, args);
	}

	public double getValue() { return eval(false); }

	public double getIntensity() { return eval(true); }

	/** Returns q(t), or w(t) when intensity is true. */
	private double eval(boolean intensity) {
		double t = __time, q, lambda;
		switch (_type) {
			case CST: return intensity ? a(1) : a(0);
			case CST0: return intensity ? 0 : a(0);
			case EXP: lambda = a(0); q = 1 - Math.exp(-lambda * t); break;
			case GLM: {
				double g = a(0), mu = a(2); lambda = a(1);
				double qa = lambda / (lambda + mu);
				q = t == 0 ? g : qa + (g - qa) * Math.exp(-(lambda + mu) * t);
				break;
			}
			case AGLM: lambda = a(0); q = lambda / (lambda + a(1)); break;
			case WEB: {
				double u = Math.max(0, t - a(2)), al = a(0), be = a(1);
				q = 1 - Math.exp(-Math.pow(u / al, be));
				return intensity ? (u <= 0 ? 0 : be / al * Math.pow(u / al, be - 1) * (1 - q)) : q;
			}
			case NRD: return intensity ? 0 : Math.exp(-a(0) * a(1));
			case CMT: return intensity ? 0 : 1 - (1 - a(2)) * Math.exp(-a(0) * a(1));
			case DRM: lambda = a(0); q = 1 - Math.exp(-lambda * (a(1) + a(2) / 2)); break;
			case SPT: case EPT: case FPT: case GPT: return periodic(getPeriodicParams(), t, intensity);
			default: throw new IllegalStateException("law " + _type + " is not computed by this engine");
		}
		return intensity ? lambda * (1 - q) : q;
	}

	/**
	 * Periodically tested component, p = lambda, lambda* (rate during a test), mu (repair rate,
	 * infinite for an instant repair), tau, theta (first test), gamma (failure caused by the test),
	 * pi (test duration), x (1: available during the test), sigma (test coverage), omega1 and
	 * omega2 (left unavailable after a test, after a repair). Tests are at theta + k tau; the value
	 * at a test date is the one just before it. Returns q(t), or w(t) when intensity is true.
	 */
	static double periodic(double[] p, double t, boolean intensity) {
		double lambda = p[0], tau = p[3], theta = p[4], pi = p[6];
		double[] s = {0, 0}; // failed (undetected) and under repair
		if (t <= theta || tau <= 0) {
			run(s, lambda, p, t);
			return intensity ? lambda * (1 - s[0] - s[1]) : s[0] + s[1];
		}
		run(s, lambda, p, theta);
		long n = (long) Math.ceil((t - theta) / tau) - 1;
		for (long i = 0; i < n; i++) {
			double f = s[0], r = s[1];
			test(s, p);
			run(s, lambda, p, tau - pi);
			if (Math.abs(s[0] - f) + Math.abs(s[1] - r) <= 1e-15 * (f + r)) break; // steady cycle reached
		}
		double u = t - theta - n * tau;
		if (u <= pi) {
			s[0] += p[5] * (1 - s[0] - s[1]);
			run(s, p[1], p, u);
			return intensity ? p[1] * (1 - s[0] - s[1]) : p[7] == 0 ? 1 : s[0] + s[1];
		}
		test(s, p);
		run(s, lambda, p, u - pi);
		return intensity ? lambda * (1 - s[0] - s[1]) : s[0] + s[1];
	}

	/** One test: its start (gamma), its duration at rate lambda*, then detection and restart. */
	private static void test(double[] s, double[] p) {
		s[0] += p[5] * (1 - s[0] - s[1]);
		run(s, p[1], p, p[6]);
		double found = p[8] * s[0];
		s[0] -= found;
		if (Double.isInfinite(p[2])) s[0] += p[10] * found;
		else s[1] += found;
		s[0] += p[9] * (1 - s[0] - s[1]);
	}

	/** Failures at rate l and repairs at rate mu during u; a repair leaves it failed with omega2. */
	private static void run(double[] s, double l, double[] p, double u) {
		if (u <= 0) return;
		double mu = p[2], r = s[1], el = Math.exp(-l * u);
		s[0] -= (1 - s[0] - r) * Math.expm1(-l * u);
		if (r > 0) {
			double er = Math.exp(-mu * u);
			double back = (1 - p[10]) * r * (Math.abs(l - mu) > 1e-9 * (l + mu) ? mu * (er - el) / (l - mu) : mu * u * el);
			s[0] += r - r * er - back;
			s[1] = r * er;
		}
	}

	public String toString() { return _type._export + " " + argsText(" "); }
}
