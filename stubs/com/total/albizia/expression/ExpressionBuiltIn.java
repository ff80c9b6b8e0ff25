// Stand-in for the BDD engine's built-in reliability laws: q(t) and w(t) of each law at the current time.
package com.total.albizia.expression;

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
				q = qa + (g - qa) * Math.exp(-(lambda + mu) * t);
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
			case SPT: lambda = a(0); q = periodic(lambda, 0, 0, a(1), a(2), t); break;
			case EPT: lambda = a(0); q = periodic(lambda, a(1), 0, a(2), a(3), t); break;
			case FPT: case GPT: lambda = a(0); q = periodic(lambda, a(2), a(5), a(3), a(4), t); break;
			default: throw new IllegalStateException("law " + _type + " is not computed by this engine");
		}
		return intensity ? lambda * (1 - q) : q;
	}

	/**
	 * Periodically tested component: failure rate lambda, first test at theta then every tau,
	 * a failure found at a test is repaired with rate mu (instantly when mu is 0), gamma is the
	 * probability to fail at the test itself.
	 */
	static double periodic(double lambda, double mu, double gamma, double tau, double theta, double t) {
		if (t < theta || tau <= 0) return 1 - Math.exp(-lambda * t);
		double qb = 1 - Math.exp(-lambda * theta), u = t - theta;
		long n = (long) Math.floor(u / tau);
		for (long i = 0; i < Math.min(n, 10000); i++)
			qb = q1(lambda, mu, Math.min(1, qb + gamma), tau);
		return q1(lambda, mu, Math.min(1, qb + gamma), u - n * tau);
	}

	private static double q1(double lambda, double mu, double qb, double u) {
		double rep = mu > 0 ? qb * Math.exp(-mu * u) : 0;
		return rep + (1 - rep) * (1 - Math.exp(-lambda * u));
	}

	public String toString() { return _type._export + " " + argsText(" "); }
}
