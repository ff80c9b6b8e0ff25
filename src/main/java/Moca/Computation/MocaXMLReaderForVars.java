/*
 * Fills the case analysis from Monte Carlo result XML, handling each element as it opens. A state,
 * chronogram, histogram-data or non-"Tr" histogram element creates a CAResult with a target and
 * compute type. It registers that result with the case analysis and stores it under "@CAresult" in
 * the element's own attribute map. Child point, data and interval elements read that result back
 * through getFatherAttribut and add points to it. Any other element goes to MocaXMLReader, which
 * records lots, timers, options and seeds.
 */
package Moca.Computation;

import Computation.Case.CAResult;
import Computation.Case.CATarget;
import Computation.Case.Point.CAPointKeyVal;
import Computation.Case.Point.CAPointTimeValue;
import Computation.EngineComputeHelper;
import Computation.WrongResultsComputationException;

import Cvt.Logging.Loggeur;
import Cvt.Util.Math.Interval;

import java.util.Map;

import org.xml.sax.SAXException;

/**
 * A SAX2 MonteCarlo result Parser
 * Will alimentate the case analysis according to the xml result data
 */
public class MocaXMLReaderForVars extends MocaXMLReader {
	// //////////////////////////////////////////////////////////////////
	// Parser Constructor
	// //////////////////////////////////////////////////////////////////
	/**
	 * Create a moca xml input file parser
	 * @param ca the resulting moca case analysis
	 * @param helper the compute helper
	 */
	public MocaXMLReaderForVars(MocaCaseAnalysisForVars ca, EngineComputeHelper helper) {
		super(ca, helper);
	}
	// //////////////////////////////////////////////////////////////////
	// Parser Parsing methods and heuristics
	// //////////////////////////////////////////////////////////////////

	/**
	 * Method called on ending of an xml markup
	 * @param name : xml markup
	 * @param attributes : markup attributes
	 * @throws SAXException
	 */
	protected void endEntity(String name, Map attributes) throws SAXException {
		// The base endEntity does nothing, so each result is complete once its children's start
		// events have been handled.
		super.endEntity(name, attributes);
	}

	/**
	 * Method called on beginning of a new xml markup
	 * @param name : xml markup
	 * @param attributes : markup attributes
	 * @throws SAXException
	 */
	protected void startEntity(String name, Map attributes) throws SAXException {
		// Any WrongResultsComputationException, for example from a target lookup, is caught below,
		// so the element is skipped and parsing goes on instead of failing with a SAXException.
		try {
			if (name.equals(MocaXMLReader.PARAMETER)) {
				String parName = getAttribut(attributes, MocaXMLReader.PARAMETER_NAME_ATT);
				double number = getFloatAttribut(attributes, MocaXMLReader.PARAMETER_VALUE_ATT);
				_ca.addParameter(parName, number);
			} else if (name.equals(MocaXMLReader.STATE)) {
				// The parent's type attribute must be an integer string, since it is passed to new
				// Integer; a non-numeric value throws NumberFormatException, which this method
				// does not catch.
				String typeName = this.getFatherAttribut(MocaXMLReader.STATES_TYPE_ATT).toString();
				// The key 100 is the same one MocaResultProviderForVars passes to getAllTargets
				// and getCAResult, so results added here show up in that provider's tree.
				CATarget target = _ca.getTarget(_helper, 100, getAttribut(attributes, MocaXMLReader.STATE_NAME_ATT));
				assert (target != null);
				CAResult res = new MocaCAResult();
				res.setTarget(target);
				res.setComputeType(MocaComputeType.getEScomputeType(new Integer(typeName)));
				_ca.addResult(res);
				// Storing the result in this element's own map is what lets the nested point
				// elements find it.
				attributes.put("@CAresult", res);
			} else if (name.equals(MocaXMLReader.CHRO)) {
				CATarget target = _ca.getTarget(_helper, 100, getAttribut(attributes, MocaXMLReader.CHRO_NAME_ATT));
				assert (target != null);
				CAResult res = new MocaCAResult();
				res.setTarget(target);
				res.setComputeType(MocaComputeType.STAT_CHRO);
				_ca.addResult(res);
				attributes.put("@CAresult", res);
			} else if (name.equals(MocaXMLReader.POINT)) {
				CAResult res = (CAResult) this.getFatherAttribut("@CAresult");
				if (res != null) {
					// Points with a NaN value are ignored
					if (!getFloatAttribut(attributes, MocaXMLReader.POINT_VALUE_ATT).isNaN()) {
						CAPointTimeValue point = null;
						if (getFatherName().equals(MocaXMLReader.STATE)) {
							// A point under a state gets its standard deviation from the "sd"
							// attribute; a point under a chronogram carries only a time and a
							// value.
							point = new MocaCAPointTime();
							((MocaCAPointTime) point).setEcart(getFloatAttribut(attributes, MocaXMLReader.POINT_STDDEV_ATT));
						} else if (getFatherName().equals(MocaXMLReader.CHRO)) {
							point = new CAPointTimeValue();
						}
						point.setTime(getFloatEspsilonAttribut(attributes, MocaXMLReader.POINT_TIME_ATT));
						point.setValue(this.getFloatAttribut(attributes, MocaXMLReader.POINT_VALUE_ATT));
						// For STAT_TYPE6 only, the optional "censored" text is parsed as a float
						// and truncated to a long. For example, "12.7" is stored as the info "12".
						if (res.getComputeType() == MocaComputeType.STAT_TYPE6) {
							String ains = (String) attributes.get("censored");
							if (ains != null) {
								Long ain = new Float(ains).longValue();
								((MocaCAPointTime) point).setInfo(String.valueOf(ain));
							}
						}
						res.add(point);
					}
				} else {
					Loggeur.log(Loggeur.FINEST, "Point for unkownES");
				}
			} else if (name.equals(MocaXMLReader.HISTODATA)) {
				String type = getAttribut(attributes, MocaXMLReader.HISTODATA_TYPE_ATT);
				// A "Tr" histogram stores no "@CAresult", so its data children reach the logging
				// branch below.
				if (!type.equals("Tr")) {
					assert (type.startsWith("ES") && type.length() == 3);
					// The id is everything after the "ES" prefix, so "ES4" gives 4. The assertion
					// allows only one digit, and only when assertions are enabled.
					int id = Integer.parseInt(type.substring(2));
					CAResult res = new CAResult();
					String targetName = getAttribut(attributes, MocaXMLReader.HISTODATA_NAME_ATT);
					res.setTarget(_ca.getTarget(_helper, 100, targetName));
					res.setComputeType(MocaComputeType.getESHSTcomputeType(id));
					_ca.addResult(res);
					attributes.put("@CAresult", res);
				}
			} else if (name.equals(MocaXMLReader.HISTODATA_DATA)) {
				CAResult res = (CAResult) this.getFatherAttribut("@CAresult");
				if (res != null) {
					long history = getLongAttribut(attributes, MocaXMLReader.HISTODATA_DATA_HISTORY_ATT).longValue();
					double value = getFloatAttribut(attributes, MocaXMLReader.HISTODATA_DATA_VALUE_ATT).doubleValue();
					// Each data child becomes one key/value point that maps a history number to
					// its value.
					CAPointKeyVal point = new CAPointKeyVal(history, value);
					res.add(point);
				} else {
					Loggeur.log(Loggeur.FINEST, "Histo for unkownES");
				}
			} else if (name.equals(MocaXMLReader.HISTOGRAM)) {
				String type = getAttribut(attributes, MocaXMLReader.HISTOGRAM_TYPESTAT_ATT);
				if (!type.equals("Tr")) {
					assert (type.startsWith("ES") && type.length() == 3);
					int id = Integer.parseInt(type.substring(2));
					MocaComputeType typemoca = null;
					// The typehst attribute chooses the fixed-step, defined-bound or
					// equal-probability family of compute types for the same id. Any other value
					// leaves typemoca null once assertions are off.
					String typehst = getAttribut(attributes, MocaXMLReader.HISTOGRAM_TYPEHISTO_ATT);
					if (typehst.equals(MocaXMLReader.HISTOGRAM_TYPEHISTO_FIX)) {
						typemoca = MocaComputeType.getESHSTFixComputeType(id);
					} else if (typehst.equals(MocaXMLReader.HISTOGRAM_TYPEHISTO_DEF)) {
						typemoca = MocaComputeType.getESHSTDefinedComputeType(id);
					} else if (typehst.equals(MocaXMLReader.HISTOGRAM_TYPEHISTO_EQUI)) {
						typemoca = MocaComputeType.getESHSTEquiComputeType(id);
					} else {
						assert (false);
					}
					CAResult res = new CAResult();
					String targetName = getAttribut(attributes, MocaXMLReader.HISTOGRAM_NAME_ATT);
					res.setTarget(_ca.getTarget(_helper, 100, targetName));
					res.setComputeType(typemoca);
					_ca.addResult(res);
					attributes.put("@CAresult", res);
				}
			} else if (name.equals(MocaXMLReader.INTERVAL)) {
				double xbeg = getFloatAttribut(attributes, MocaXMLReader.INTERVAL_BEGIN_ATT);
				boolean isBegInclude = getBoolAttribut(attributes, MocaXMLReader.INTERVAL_BEGIN_INCLUDED_ATT);
				double xend = getFloatAttribut(attributes, MocaXMLReader.INTERVAL_END_ATT);
				boolean isEndInclude = getBoolAttribut(attributes, MocaXMLReader.INTERVAL_END_INCLUDED_ATT);
				Interval inter = new Interval(xbeg, xend, isBegInclude, isEndInclude);
				// Each interval element becomes one point that holds the bounds, their inclusion
				// flags and the "number" attribute as its count of stories.
				MocaCAPointInterval point = new MocaCAPointInterval();
				point.setInterval(inter);
				point.setNbStories(this.getLongAttribut(attributes, MocaXMLReader.INTERVAL_NB_HISTO_ATT));
				// An interval is kept only as a direct child of an element that stored "@CAresult",
				// in practice a non-"Tr" histogram.
				CAResult res = (CAResult) this.getFatherAttribut("@CAresult");
				if (res != null) {
					res.add(point);
				} else {
					Loggeur.log(Loggeur.FINEST, "Interval for unkownES");
				}
			} else {
				super.startEntity(name, attributes);
			}
		} catch (WrongResultsComputationException e) {
			// The message is logged at FINE, and only the current element is lost.
			Loggeur.log(Loggeur.FINE, "Model not compatible with results :" + e.getMessage());
		}
	}
}
