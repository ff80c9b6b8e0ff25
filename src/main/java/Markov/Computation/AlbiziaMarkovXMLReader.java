/*
 * Reads a Markov results XML stream through SAX-style start and end callbacks and loads it into an
 * MCaseAnalysis. A phase field routes each element: a measures element switches to measure
 * handling, a parameters element to parameter handling, and the closing tag of each group returns
 * to the root phase. Each measure element builds a CAResult, kept in its own attribute map under
 * "@measure". Its pt children append points to that result, and the closing measure tag hands the
 * result to the case analysis. States are not read up front; targets are created on first use
 * through the case analysis's getTarget.
 */
package Markov.Computation;

import Computation.Case.CAResult;
import Computation.Case.Point.CAPointTimeValue;
import Computation.Case.Point.CAPointTimeWithAvgSum;
import Computation.EngineComputeHelper;
import Computation.WrongResultsComputationException;

import Cvt.Util.Xml.CvtXMLDefaultHandler;

import java.util.Map;

import org.xml.sax.SAXException;

/**
 * Lecture des fichiers de résultats Markov (identique à XPR)
 * mais pas de lecture des états.
 * Les états sont donc créés au fur et à mesure des résultats.
 */
public class AlbiziaMarkovXMLReader extends CvtXMLDefaultHandler{

	private static final String RESULTS = "results";
	private static final String MEASURES = "measures";
	private static final String MEASURE = "measure";
	private static final String POINT = "pt";
	private static final String PARAMETERS = "parameters";
	private static final String PARAMETER = "parameter";
	private static final String PARAMETER_NAME = "name";
	private static final String PARAMETER_VALUE = "value";
	
	/**
	 * Current routing phase; only ROOT_PART, MEASURE_PART and PARAMETERS_PART are ever assigned.
	 */
	private int _phase;
	private static final int ROOT_PART = 0;
	private static final int MEASURE_PART = 1;
	private static final int PARAMETERS_PART = 5;
	private MCaseAnalysis _ca;
	private EngineComputeHelper _helper;
	
	public AlbiziaMarkovXMLReader (MCaseAnalysis caseAnalysis, EngineComputeHelper xprHelper) {
		_ca = caseAnalysis;
		_helper = xprHelper;
		_phase = ROOT_PART;
	}

	protected void startEntity(String name, Map attributs) throws SAXException {
		if (_phase == ROOT_PART) {
			if (name.equalsIgnoreCase(MEASURES)) {
				_phase = MEASURE_PART;
			} else if (name.equalsIgnoreCase(PARAMETERS)) {
				_phase = PARAMETERS_PART;
			} else if (name.equalsIgnoreCase(RESULTS)) {
				return;
			}
		}
		// The element that opened a group falls through to its handler too; measures and
		// parameters match no branch there, so nothing is added for them.
		switch (_phase) {
		case MEASURE_PART:
			try {
				startMeasures(name, attributs);
			} catch (WrongResultsComputationException e) {
				// Only the message survives when the computation exception is turned into a
				// SAXException.
				throw new SAXException(e.getMessage());
			}
			break;
		case PARAMETERS_PART:
			startParameters(name, attributs);
			break;
		default:
			break;
		}
	}
	
	protected void startMeasures(String name, Map attributs)
			throws SAXException, WrongResultsComputationException {
		if (name.equals(POINT)) {
			// Takes the CAResult that the enclosing measure element stored under "@measure".
			CAResult result = (CAResult) getFatherAttribut("@measure");
			double t = getFloatAttribut(attributs, "t");
			double value = getFloatAttribut(attributs, "v");
			double tm = getFloatAttribut(attributs, "mean", Double.NaN);
			double ts = getFloatAttribut(attributs, "sum", Double.NaN);
			CAPointTimeValue point = null;
			// mean and sum default to NaN, and either one being present selects the richer point:
			// t=1 v=0.5 mean=0.4 gives a CAPointTimeWithAvgSum whose sum stays NaN, while t=1
			// v=0.5 alone gives a plain CAPointTimeValue.
			if (!Double.isNaN(tm) || !Double.isNaN(ts)) {
				CAPointTimeWithAvgSum p = new CAPointTimeWithAvgSum();
				p.setTimeMean(tm);
				p.setTimeSum(ts);
				point = p;
			} else {
				point = new CAPointTimeValue();
			}
			point.setTime(t);
			point.setValue(value);
			result.add(point);
		} else if (name.equals(MEASURE)) {
			String stargetName = null;
			try {
				stargetName = getAttribut(attributs, "system");
			} catch (SAXException e) {
			}
			MComputeTypes tcompute = MComputeTypes
					.getXPRComputeType(getAttribut(attributs, "type"));
			CAResult result = new CAResult();
			result.setComputeType(tcompute);
			if (stargetName != null){
				// 30 is the target type handed to getTarget; a state name already seen returns the
				// cached target, otherwise one is created through the helper and cached.
				result.setTarget(_ca.getTarget(_helper,
						30, stargetName));
			}
			attributs.put("@measure", result);
		}

	}
	
	protected void endMeasures(String name, Map attributs) {
		if (name.equals(MEASURE)) {
			CAResult result = (CAResult) attributs.get("@measure");
			// Results whose type string gave a null compute type are not added.
			if (result.getComputeType() != null) {
				_ca.addResult(result);
			}
		} else if (name.equals(MEASURES)){
			_phase = ROOT_PART;
		}
	}
	
	protected void startParameters(String name, Map attributs)
			throws SAXException {
		if (name.equals(PARAMETER)) {
			String pn = getAttribut(attributs, PARAMETER_NAME);
			double pv = getFloatAttribut(attributs, PARAMETER_VALUE);
			_ca.addParameter(pn, pv);
		}
	}
	
	protected void endParameters(String name, Map attributs) {
		if (name.equals(PARAMETERS)) {
			_phase = ROOT_PART;
		}
	}

	protected void endEntity(String name, Map attributs) throws SAXException {
		switch (_phase) {
		case ROOT_PART:
		break;
		case MEASURE_PART:
			endMeasures(name, attributs);
		break;
		case PARAMETERS_PART:
			endParameters(name, attributs);
		break;
		default:
			assert false;
		}
	}
}
