package Bool.Computation;

import Computation.Case.CAResult;
import Computation.Case.CATarget;
import Computation.Case.Point.CAPointTimeValue;
import Computation.Case.Point.CAPointTimeWithAvgSum;
import Computation.EngineComputeHelper;
import Computation.WrongResultsComputationException;

import Cvt.Util.Xml.CvtXMLDefaultHandler;

import java.util.Map;

import org.xml.sax.SAXException;

/**
 * Reader specifique au format XML Aralia 4
 *
 */
public class Aralia4XMLReader extends CvtXMLDefaultHandler {
	/**
	 * tag racine des resultats, ignore
	 */
	private static final String RESULTS = "results";
	/**
	 * tag dans l'etat ROOT_PART
	 * si on recoit le tag, on active l'etat MEASURE_PART
	 */
	private static final String MEASURES = "measures";
	//<editor-fold defaultstate="collapsed" desc="TAGS ET ATTRIBS POUR MEASURES">
	/**
	 * tag dans l'etat MEASURE_PART
	 * si on le recoit, on est dans une mesure
	 */
	private static final String MEASURE = "measure";
	/**
	 * atribut de MEASURE donnant le composant
	 * d'un facteur d'importance
	 */
	private static final String MEASURE_TARGET2 = "component";

	/**
	 * tag dans l'etat MEASURE_PART
	 * tag qui donne un intervalle d'une echelle de temps de sejour
	 */
	private static final String SOJOURN_TIME = "sojourn-time";
	private static final String POINT = "pt";
	//</editor-fold>

	//<editor-fold defaultstate="collapsed" desc="TAGS ET ATTRIBS POUR PARAMETERS">
	/**
	 * tag dans l'etat ROOT_PART
	 * si on le recoit, on active l'etat PARAMETERS_PART
	 * chaque parameter est un parametre
	 */
	private static final String PARAMETERS = "parameters";
	private static final String PARAMETER = "parameter";
	private static final String PARAMETER_NAME = "name";
	private static final String PARAMETER_VALUE = "value";
	//</editor-fold>

	//<editor-fold defaultstate="collapsed" desc="TAGS ET ATTRIBS POUR PRODUCTS">
	/**
	 * tag dans l'etat MEASURE_PART
	 * donne une valeur sum, mean, max ou min de la mesure
	 */
	private static final String GENERIC_ENTITY = "generic";
	/**
	 * tag dans l'etat ROOT_PART
	 * si on recoit ce tag, on active l'etat PRODUCTS_PART
	 */
	private static final String CUTS_PART_ENTITY = "products-part";
	/**
	 * tag dans l'etat PRODUCTS_PART
	 * si on recoit ce tag, on est dans coupes minimales d'un systeme
	 */
	private static final String CUTS_CUTS_ENTITY = "products";
	/**
	 * atribut de CUTS_CUTS_ENTITY donnant le systeme
	 */
	public static final String CUTS_SYS_ATT = "sys";
	/**
	 * atribut de CUTS_CUTS_ENTITY indiquant si on etends
	 * les coupes des composants au systemes
	 */
	public static final String CUTS_GENERATION_MODE_ATT = "mode";
	/**
	 * tag dans l'etat PRODUCTS_PART
	 * si on recoit ce tag, on est dans une cut.
	 */
	private static final String CUTS_CUT_ENTITY = "product";
	/**
	 * tag dans l'etat PRODUCTS_PART
	 * si on recoit ce tag, on est dans une var
	 */
	private static final String CUTS_VAR_ENTITY = "variable";
	/**
	 * atribut de CUTS_VAR_ENTITY pour recuperer le nom
	 */
	private static final String CUTS_VAR_NAME_ATT = "name";
	/**
	 * atribut de CUTS_VAR_ENTITY pour recuperer la polarite
	 */
	private static final String CUTS_VAR_POLARITY_ATT = "polarity";
	/**
	 * tag dans l'etat PRODUCTS_PART
	 * si on recoit ce tag, on est dans une
	 * ligne qui precise le nombre de cuts pour l'ordre donne.
	 */
	private static final String CUTS_CUTS_COUNT_ENTITY = "all-products";
	/**
	 * atribut de CUTS_CUTS_COUNT_ENTITY
	 * nombre de cuts
	 */
	private static final String CUTS_CUTS_COUNT_NB_ATT = "count";
	/**
	 * atribut de CUTS_CUTS_COUNT_ENTITY
	 * ordre de cut
	 */
	private static final String CUTS_CUTS_COUNT_ORDERS_ATT = "order";
	//</editor-fold>
	/**
	 * On recoit le status des tags globaux (<measures/>....)
	 */
	private static final int ROOT_PART = 0; // en cours de lecture de (root)
	private static final int MEASURE_PART = 1; // en cours de lecture de (measures)
	private static final int PRODUCTS_PART = 4;  // en cours de lecture de (products-part)
	private static final int PARAMETERS_PART = 5;  // en cours de lecture de (parameters)
	/**
	 * Phase de l'analyse, acces aux constantes ROOT_PART, MEASURE_PART ...
	 */
	private int _phase;
	/**
	 * Analyse modifiee au fur et a mesure de l'analyse du fichier XML
	 */
	private final BDDDefaultCaseAnalysis _ca;
	/**
	 * Helper correspondant a CA. Methodes d'utilite generale
	 */
	private final EngineComputeHelper _helper;
	/**
	 * True si il faut cree des propag
	 */
	private final boolean _withTriesProba;
	/**
	 * True si il faut cree des propag
	 */
	private final boolean _withTriesIF;
	/**
	 * True si il faut cree des point de somme
	 */
	private final boolean _withSum;
	/**
	 * True si il faut cree des point de mean
	 */
	private final boolean _withMean;
	/**
	 * True si il faut cree des point d'interval (scale)
	 */
	private final boolean _withScale;
	/**
	 * true si il faut generer l'insantane pour les coupes
	 */
	private final boolean _cutsWithProba;

	/**
	 * Options are read once here, so later changes to the analysis parameters do not reach this
	 * reader.
	 */
	public Aralia4XMLReader(BDDDefaultCaseAnalysis analysis,
							EngineComputeHelper helper) {
		_ca = analysis;
		_helper = helper;
		_phase = ROOT_PART;
		_withTriesProba = _ca.getParams().isProperty("Aralia", "Activatepropag");
		_withSum = _ca.getParams().isProperty("Aralia", "Sum");
		_withMean = _ca.getParams().isProperty("Aralia", "Mean");
		_withScale = _ca.getParams().isProperty("Aralia", "Scales");
		_withTriesIF = _ca.getParams().isProperty("Aralia", "ActivatepropagIF");
		_cutsWithProba = _ca.getParams().isProperty("Aralia", "CutsProba");
	}

	// <editor-fold defaultstate="collapsed" desc="ROOT">

	@Override
	protected void startEntity(String entity, Map attributes) throws SAXException 
	{
		// si on attend un tag, pour le cas ou le precedant tag de fermerai pas
		if (_phase == ROOT_PART) 
		{ // attente tag
			// A part tag switches the phase and then reaches the switch below, so the part handler
			// also receives its own opening tag and ignores it. Unknown tags at root level are
			// dropped.
			if (entity.equalsIgnoreCase(MEASURES)) 
			{
				_phase = MEASURE_PART;
			} 
			else if (entity.equalsIgnoreCase(CUTS_PART_ENTITY)) 
			{
				_phase = PRODUCTS_PART;
			} 
			else if (entity.equalsIgnoreCase(PARAMETERS)) 
			{
				_phase = PARAMETERS_PART;
			}
			else if (entity.equalsIgnoreCase(RESULTS)) 
			{
				// peut etre ignore
				return;
			}
		}
		// There is no case for ROOT_PART, so tags outside measures, products-part and parameters
		// are ignored.
		switch (_phase) {
			case MEASURE_PART:
				startMeasures(entity, attributes);
				break;
			case PRODUCTS_PART:
				startCuts(entity, attributes);
				break;
			case PARAMETERS_PART:
				startParameters(entity, attributes);
				break;
		}
	}

	protected void startMeasures(String entity, Map attributes) throws SAXException {
		if (entity.equals(POINT)) { // creation et ajout d'un point de TS
			CAResult result =
				(CAResult) getFatherAttribut("@measure");
			double t = getFloatAttribut(attributes, "t");
			CAPointTimeValue x;
			// The casts below assume the created point is a BDDCAPointTimeFull whenever the
			// matching tries flag is set, and a CAPointTimeWithAvgSum whenever mean or sum is set.
			if (((BDDComputeTypes) result.getComputeType()).isIFType()) {
				x = _ca.createIFPoint(_withTriesIF);
				if (_withTriesIF) {
					((BDDCAPointTimeFull) x).setStdDev(getFloatAttribut(attributes, "std"));
				}
			} else {
				x = _ca.createProbabilityPoint(_withMean, _withSum, _withTriesProba);
				if (_withMean) {
					((CAPointTimeWithAvgSum) x).setTimeMean(getFloatAttribut(attributes, "mean"));
				}
				if (_withSum) {
					((CAPointTimeWithAvgSum) x).setTimeSum(getFloatAttribut(attributes, "sum"));
				}
				if (_withTriesProba) {
					((BDDCAPointTimeFull) x).setStdDev(getFloatAttribut(attributes, "std"));
				}
			}
			x.setValue(getFloatAttribut(attributes, "v"));
			x.setTime(t);
			// This point becomes the holder for nested q and quantiles elements.
			attributes.put("@quantilizable", x);
			result.add(x);
		} else
		if (entity.equals("q")) { // ajout d'un quantile
			QuantilisableResult result =
				(QuantilisableResult) getFatherAttribut("@quantilizable");
			// A q with no enclosing quantilizable holder is skipped.
			if (result != null) {
				// num is read as a long, narrowed to int and used as an index into the holder's
				// quantiles.
				result.setQuantile((int) getLongAttribut(attributes, "num").
								   longValue(),
								   getFloatAttribut(attributes, "v"));
			}
		} else
		if (entity.equals("quantiles")) { // nombre de quantiles
			QuantilisableResult result =
				(QuantilisableResult) getFatherAttribut("@quantilizable");
			long s = getLongAttribut(attributes, "number").longValue();
			if (result != null) {
				result.setQuantilesSize((int) s);
			}
		} else
		if (_withScale && entity.equals(SOJOURN_TIME)) { // debut d'un intervalle de temps de sejour
			BDDCAResult result =
				(BDDCAResult) getFatherAttribut("@measure");
			BDDScaleInterval interval =
				new BDDScaleInterval(getAttribut(attributes, "name"),
									 getFloatAttribut(attributes, "min-borne").
									 doubleValue(),
									 getFloatAttribut(attributes, "max-borne").
									 doubleValue(),
									 getBoolAttribut(attributes, "min-include").
									 booleanValue(),
									 getBoolAttribut(attributes, "max-include").
									 booleanValue(),
									 getFloatAttribut(attributes,
					"pc").
					doubleValue());
			if (_withTriesProba) {
				interval.setStdDev(getFloatAttribut(attributes, "std"));
			}
			result.addInterval(interval);
			attributes.put("@quantilizable", interval);
		} else
		if (entity.equals(GENERIC_ENTITY)) { // valeur sum, mean, max ou min de la mesure
			BDDCAResult result =
				(BDDCAResult) getFatherAttribut("@measure");
			DefaultQuantilisableResult vect = new DefaultQuantilisableResult();
			BDDComputeTypes type = (BDDComputeTypes) result.getComputeType();
			// The quantile count comes from the analysis settings, not from the file. std is read
			// only when tries are active for this measure's kind, IF or probability.
			if (_withTriesIF && type.isIFType()) {
				vect.setQuantilesSize(_ca.getQuantilesIF());
				vect.setStdDev(getFloatAttribut(attributes, "std"));
			} else
			if (_withTriesProba && !type.isIFType()) {
				vect.setQuantilesSize(_ca.getQuantilesProba());
				vect.setStdDev(getFloatAttribut(attributes, "std"));
			}
			vect.setValue(getFloatAttribut(attributes, "v"));
			String name = getAttribut(attributes, "name");
			// A name other than sum, mean, max or min builds a value that is not attached to the
			// result, but it is still registered for its quantiles.
			if (name.equals("sum")) { // le resultat est une somme
				result.setTimeSum(vect);
			} else
			if (name.equals("mean")) { // le resultat est une avg time
				result.setTimeMean(vect);
			}
			if (name.equals("max")) { // le resultat est un max
				result.setTimeMax(vect);
			}
			if (name.equals("min")) { // le resultat est un min
				result.setTimeMin(vect);
			}
			attributes.put("@quantilizable", vect);
		} else
		if (entity.equals(MEASURE)) { // debut de mesure
			CAResult result;
			String targetName = getAttribut(attributes, "system");
			BDDComputeTypes type =
				BDDComputeTypes.getAraliaComputeType(getAttribut(attributes, "type"));
			CATarget target;
			try {
				target = _ca.getTarget(_helper, targetName);
				// A measure with a scale attribute uses the result returned by getCAResult for
				// index -1 instead of creating one. Type and target are passed to that call rather
				// than set afterwards.
				if (attributes.get("scale") != null) {
					result = _ca.getCAResult(new Integer( -1), type, target);
				} else {
					if (type.isIFType()) {
						result = new BDDCAResultImportanceFactor();
					} else {
						result = new BDDCAResult();
					}
					result.setComputeType(type);
					result.setTarget(target);
					// Importance-factor measures also name their component through the component
					// attribute.
					if (type.isIFType()) {
						String componentName = getAttribut(attributes, MEASURE_TARGET2);
						CATarget composant = _ca.getTarget(_helper, componentName);
						((BDDCAResultImportanceFactor) result).setComponent(composant);
					}
				}
				attributes.put("@measure", result);
			} catch (WrongResultsComputationException ex) {
				// Only the message of the lookup failure is kept.
				throw new SAXException(ex.getMessage());
			}
		}
	}

	protected void endMeasures(String entity, Map attributes) {
		if (entity.equals(MEASURE)) { // fin de mesure
			// The measure's own map holds the result. It is added to the analysis only at the
			// closing tag, after all points, intervals and generic values are attached.
			CAResult result =
				(CAResult) attributes.get("@measure");
			// Intervals are sorted once, before the result is handed to the analysis.
			if (_withScale && (result instanceof BDDCAResult)) {
				((BDDCAResult) result).sortInterval();
			}
			_ca.addResult(result);
		} else
		if (entity.equals(MEASURES)) { // fin des mesures
			_phase = ROOT_PART;
		}
	}

	// </editor-fold>
	// <editor-fold defaultstate="collapsed" desc="CUTS">

	protected void startCuts(String entity, Map attributes) throws SAXException {
		if (entity.equals(CUTS_CUTS_ENTITY)) {
			BDDCAResultCutsOfSys result = new BDDCAResultCutsOfSys();
			String mode = (String) attributes.get(CUTS_GENERATION_MODE_ATT);
			if (mode == null) {
				// A missing mode means plain products.
				mode = "0";
			}
			// A non-numeric mode throws NumberFormatException.
			long mo = Long.parseLong(mode);
			if (mo == 0) {
				result.setComputeType(BDDComputeTypes.PRODUCTS);
			} else if (mo == 1) {
				result.setComputeType(BDDComputeTypes.
									  PRODUCTS_FOR_COMPS);
			} else if (mo == 2) {
				result.
					setComputeType(BDDComputeTypes.PRODUCTS_FOR_SYS);
			} else {
				// Other modes fail here only when assertions are on; otherwise no compute type is
				// set.
				assert false;
			}
			// The result is stored before the target lookup so that nested elements can reach it
			// through getFatherAttribut.
			attributes.put("@products", result);
			String targetName =
				getAttribut(attributes, "sys");
			CATarget target;
			try {
				target = _ca.getTarget(_helper, targetName);
				result.setTarget(target);
			} catch (WrongResultsComputationException ex) {
				throw new SAXException(ex.getMessage());
			}
		} else
		if (entity.equals(CUTS_CUT_ENTITY)) {
			BDDCAPointCut cut = new BDDCAPointCut();
			attributes.put("@product", cut);
			// Without CutsProba or a probability attribute, the cut keeps a NaN probability.
			if (_cutsWithProba) {
				String val = (String) attributes.get("probability");
				if (val != null) {
					cut.setProba(Double.parseDouble(val));
				}
			}
		} else
		if (entity.equals(CUTS_VAR_ENTITY)) {
			String varName = getAttribut(attributes, CUTS_VAR_NAME_ATT);
			boolean power = false;
			String polarity = (String) attributes.get(CUTS_VAR_POLARITY_ATT);
			if (polarity != null) {
				// Polarity 0 marks a negated event; an absent polarity or any other value is
				// positive.
				power = polarity.equals("0");
			}
			BDDCAPointCut cut = (BDDCAPointCut)
								getFatherAttribut("@product");
			try {
				CATarget target = _ca.getTarget(_helper, varName);
				cut.addEvent(target, power);
			} catch (WrongResultsComputationException ex) {
				throw new SAXException(ex.getMessage());
			}
		} else
		if (entity.equals(CUTS_CUTS_COUNT_ENTITY)) {
			BDDCAResultCutsOfSys result = (BDDCAResultCutsOfSys)
										  getFatherAttribut("@products");
			// Order -1 carries the count before filtering; any other order gives the count for
			// that cut order. count is read as a float and truncated to long, so 12.9 becomes 12.
			int order = (int) getLongAttribut(attributes,
											  CUTS_CUTS_COUNT_ORDERS_ATT).
						longValue();
			long count = getFloatAttribut(attributes, CUTS_CUTS_COUNT_NB_ATT).
						 longValue();
			if (order == -1) {
				result.setCountWithOutFilter(count);
			} else {
				result.setNbCutsByOrders(order, count);
			}
		}
	}

	protected void endCuts(String entity, Map attributes) {
		if (entity.equals(CUTS_PART_ENTITY)) { // fin de mesures min
			_phase = ROOT_PART;
		} else
		if (entity.equals(CUTS_CUTS_ENTITY)) {
			BDDCAResultCutsOfSys result = (BDDCAResultCutsOfSys)
										  attributes.get("@products");
			// A products result is added to the analysis only at its closing tag, with all its
			// cuts attached.
			_ca.addResult(result);
		} else
		if (entity.equals(CUTS_CUT_ENTITY)) {
			BDDCAPointCut cut = (BDDCAPointCut)
								attributes.get("@product");
			BDDCAResultCutsOfSys result = (BDDCAResultCutsOfSys)
										  getFatherAttribut("@products");
			// Each cut joins its products result at its own closing tag, after its variables have
			// been added.
			result.add(cut);
		}
	}

	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc="PARAMETERS">

	protected void startParameters(String entity, Map attributes) throws SAXException {
		if (entity.equals(PARAMETER)) { // ajout d'1 param
			String paramame = getAttribut(attributes, PARAMETER_NAME);
			// Parameter values are read as floats.
			double paramvalue = getFloatAttribut(attributes, PARAMETER_VALUE);
			_ca.addParameter(paramame, paramvalue);
		}
	}

	protected void endParameters(String entity, Map attributes) {
		if (entity.equals(PARAMETERS)) { // fin des param
			_phase = ROOT_PART;
		}
	}

	// </editor-fold>

	@Override
	protected void endEntity(String entity, Map attributes) throws SAXException {
		switch (_phase) {
			case PARAMETERS_PART:
				endParameters(entity, attributes);
				break;
			case PRODUCTS_PART:
				endCuts(entity, attributes);
				break;
			case MEASURE_PART:
				endMeasures(entity, attributes);
				break;
			// Closing tags at root level, such as results, need no handling.
			case ROOT_PART:
				break;
			default:
				assert false;
		}
	}

}
