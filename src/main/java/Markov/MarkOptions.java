/*
 * Declares the keys of the Markov option group and registers their default values. addOptions
 * installs a PeriodProfiler for MPeriod values and then defines each key under the MARKOV group
 * with its default.
 */
package Markov;

import Cvt.Option.OptionsToolsInterface;

import Markov.Doc.MPeriod;

public class MarkOptions {
	public static final String MARKOV = "Mark";
	public static final String TIMES = "Times"; // exporation mode
	public static final String PERIOD = "Period"; // exporation mode
	public static final String MATRIXES = "Matrixes"; // parameter expl mode
	public static final String MULTIACTIVATED = "Multi"; // multi word mode
	public static final String DTRATIO = "Dtratio"; // 1/(delta t * max state
													// proba)
	public static final String AUTO_DTRATIO = "DtratioAuto"; // conditionnal
																// reponse
	public static final String EPSILON = "Epsilon"; // relative error converce
													// Expiem
	public static final String EPSILONXPR = "EpsilonXPR"; // error to stop
															// series, ...
	public static final String EFF = "Eff"; // active efficiency
	public static final String UNEFF = "UuEff"; // inActive efficiency
	public static final String AVAIL = "Avail"; // active availability
	public static final String UNAVAIL = "UnAvail"; // inActive availability
	public static final String W = "W";
	public static final String LBDEQ = "LbdEq";
	public static final String WITH_SUM_AND_MEAN = "SumAndAvg";
	public static final String INITIAL_EFFICIENCY = "InitialEff";
	public static final String INITIAL_AVAILABILITY = "InitialAvail";
	public static final String INITIAL_LBDEQ = "InitialLbdEq";
	public static final String NB_STATES = "NbStates";

	public static void addOptions(OptionsToolsInterface options) {
		// The profiler is registered before the defaults, so MPeriod values such as the PERIOD
		// default below have a converter for reading and writing.
		options.addOptionToolsProfiler(MPeriod.class, new PeriodProfiler());
		// The default time grid is held as text: from 0 to 8760 in steps of 24.
		options.defineProperty(MARKOV, TIMES, new String("from 0 to 8760 step 24")); //$NON-NLS-1$
		options.defineProperty(MARKOV, PERIOD, new MPeriod()); //$NON-NLS-1$
		options.defineProperty(MARKOV, MULTIACTIVATED, new Boolean(false));
		/*
		 * Etat instable si >= 1 / (dt * (max prob etat))
		 */
		options.defineProperty(MARKOV, DTRATIO, new Double(0.01));
		// AUTO_DTRATIO defaults to true, alongside the fixed DTRATIO default of 0.01 above.
		options.defineProperty(MARKOV, AUTO_DTRATIO, new Boolean(true));
		// The two tolerances default to 1e-10 for EPSILON and 1e-9 for EPSILONXPR.
		options.defineProperty(MARKOV, EPSILON, new Double(1e-10));
		options.defineProperty(MARKOV, EPSILONXPR, new Double(1e-9));

		// All seven result flags below default to false.
		options.defineProperty(MARKOV, EFF, new Boolean(false));
		options.defineProperty(MARKOV, UNEFF, new Boolean(false));
		options.defineProperty(MARKOV, AVAIL, new Boolean(false));
		options.defineProperty(MARKOV, UNAVAIL, new Boolean(false));
		options.defineProperty(MARKOV, W, new Boolean(false));
		options.defineProperty(MARKOV, LBDEQ, new Boolean(false));
		options.defineProperty(MARKOV, WITH_SUM_AND_MEAN, new Boolean(false));

		// The three initial values default to 0.0 and are stored as Double.
		options.defineProperty(MARKOV, INITIAL_EFFICIENCY, new Double(0.0));
		options.defineProperty(MARKOV, INITIAL_AVAILABILITY, new Double(0.0));
		options.defineProperty(MARKOV, INITIAL_LBDEQ, new Double(0.0));

		// NB_STATES is stored as a Long and starts at 0.
		options.defineProperty(MARKOV, NB_STATES, new Long(0));
	}
}
