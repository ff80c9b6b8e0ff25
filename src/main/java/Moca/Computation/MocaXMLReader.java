package Moca.Computation;

import Computation.EngineComputeHelper;

import Cvt.Util.Xml.CvtXMLDefaultHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xml.sax.SAXException;

/**
 * A SAX2 MonteCarlo input XML parser
 */
public class MocaXMLReader extends CvtXMLDefaultHandler {
	// //////////////////////////////////////////////////////////////////
	// Static balises for the xml
	// //////////////////////////////////////////////////////////////////

	/** transition balise */
	public final static String TRANSITION = "tr";

	/** transition id attribut */
	public final static String TRANSITION_ID_ATT = "id";

	/** transition name attribut */
	public final static String TRANSITION_NAME_ATT = "name";

	/** transition frequence attribut */
	public final static String TRANSITION_FREQ_ATT = "frequence";

	/** place balise */
	public final static String PLACE = "pl";

	/** place id attribut */
	public final static String PLACE_ID_ATT = "id";

	/** place name attribut */
	public final static String PLACE_NAME_ATT = "name";

	/** place time mean attribut */
	public final static String PLACE_TIME_MEAN_ATT = "time-mean";

	/** place time sd attribut */
	public final static String PLACE_TIME_SD_ATT = "time-SD";

	/** place mark mean attribut */
	public final static String PLACE_MARK_MEAN_ATT = "mark-mean";

	/** place mark sd attribut */
	public final static String PLACE_MARK_SD_ATT = "mark-SD";

	/** place mark end mean attribut */
	public final static String PLACE_MARK_END_MEAN_ATT = "end-mark-mean";

	/** place mark end sd attribut */
	public final static String PLACE_MARK_END_SD_ATT = "end-mark-SD";

	/** parameter balise */
	public final static String PARAMETER = "parameter";

	/** parameter name attribut */
	public final static String PARAMETER_NAME_ATT = "name";

	/** parameter value attribut */
	public final static String PARAMETER_VALUE_ATT = "value";

	/** state type attribut */
	public final static String STATES_TYPE_ATT = "type";

	/** state balise */
	public final static String STATE = "state";

	/** state name attribut */
	public final static String STATE_NAME_ATT = "name";

	/** point identifier */
	public final static String POINT = "point";

	/** point time attribut */
	public final static String POINT_TIME_ATT = "time";

	/** point value attribut */
	public final static String POINT_VALUE_ATT = "value";

	/** standard deviation attibut **/
	public final static String POINT_STDDEV_ATT = "sd";

	/** The CHronogram Balise */
	public final static String CHRO = "chronogram";

	/** chronogram name attribut */
	public final static String CHRO_NAME_ATT = "name";

	/** Option balise */
	public final static String OPTION = "option";

	/** option name attribut */
	public final static String OPTION_NAME_ATT = "name";

	/** option value attribut */
	public final static String OPTION_VALUE_ATT = "value";

	/** Temps utilisateur */
	public final static String TIMER = "timer";

	/** Temps utilisateur total */
	public final static String TIMER_TOTAL_ATT = "total";

	/** Temps utilisateur consommé */
	public final static String TIMER_USER_ATT = "user";

	/** Group of Monte Carlo compute node */
	public final static String LOTS = "lots";

	/** lots type attribute */
	public final static String LOTS_TYPE_ATT = "type";

	/** One Lot balise */
	public final static String LOT = "lot";

	/** Lot name attribut */
	public final static String LOT_NAME_ATT = "name";

	/** Lot hst-nb attribut */
	public final static String LOT_HST_NB = "hst-nb";

	/** Lot seed-first attribut */
	public final static String LOT_SEED_FIRST = "seed-first";

	/** lot seed-current attribut */
	public final static String LOT_SEED_CURRENT = "seed-current";

	/** Histogram data balise */
	public final static String HISTODATA = "histogram-data";

	/** Histogram data type attribut */
	public final static String HISTODATA_TYPE_ATT = "type";

	/** Histogram data name attribut */
	public final static String HISTODATA_NAME_ATT = "name";

	/** Histogram data id attribut */
	public final static String HISTODATA_ID_ATT = "id";

	/** Histogram data baslise */
	public final static String HISTODATA_DATA = "data";

	/** Histogram data history attribut */
	public final static String HISTODATA_DATA_HISTORY_ATT = "history";

	/** Histogram data value attibut */
	public final static String HISTODATA_DATA_VALUE_ATT = "value";

	/** Histogram result point */
	public final static String HISTOGRAM = "histogram";

	/** Type Histo attribut */
	public final static String HISTOGRAM_TYPEHISTO_ATT = "typehst";

	/** Type Histo attribut fixstep */
	public final static String HISTOGRAM_TYPEHISTO_FIX = "fixstep";

	/** Type Histo attribut eqproba */
	public final static String HISTOGRAM_TYPEHISTO_EQUI = "eqproba";

	/** Type Histo attribut defineborne */
	public final static String HISTOGRAM_TYPEHISTO_DEF = "defineborne";

	/** Type Stat attribut */
	public final static String HISTOGRAM_TYPESTAT_ATT = "type";

	/** Name att */
	public final static String HISTOGRAM_NAME_ATT = "name";

	/** Id att */
	public final static String HISTOGRAM_ID_ATT = "id";

	/** Size attribute */
	public final static String HISTOGRAM_SIZE_ATT = "size";

	/** Minimum att */
	public final static String HISTOGRAM_MIN_ATT = "minimum";

	/** Max att */
	public final static String HISTOGRAM_MAX_ATT = "maximum";

	/** Interval Histogram */
	public final static String INTERVAL = "interval";

	/** Number of histogram to record associated to an intervalle x */
	public final static String INTERVAL_NB_HISTO_ATT = "number";
	
	/** Ratio of bin to record */
	public final static String INTERVAL_RATIO_ATT="ratio";

	/** Beginning of the interval */
	public final static String INTERVAL_BEGIN_ATT = "beg";

	/** Beginning of the interval included */
	public final static String INTERVAL_BEGIN_INCLUDED_ATT = "include-beg";

	/** End of the interval */
	public final static String INTERVAL_END_ATT = "end";

	/** End of the interval included */
	public final static String INTERVAL_END_INCLUDED_ATT = "include-end";

	/** Seeds prefix for sub batching */
	public final static String SEEDS = "seeds";

	/** seed balise */
	public final static String SEED = "hst";

	/** seed num attribut */
	public final static String SEED_NUM_ATT = "num";

	/** seed value attribut */
	public final static String SEED_VAL_ATT = "value";

	// //////////////////////////////////////////////////////////////////
	// Parser fields
	// //////////////////////////////////////////////////////////////////

	/** The resulting moca case analysis (mutual regerences) */
	protected MocaCaseAnalysis _ca;

	/** getter of Places and transitions */
	protected EngineComputeHelper _helper;

	// //////////////////////////////////////////////////////////////////
	// Parser Constructor
	// //////////////////////////////////////////////////////////////////

	/**
	 * Create a moca xml input file parser
	 * @param mocaCa the resulting moca case analysis
	 * @param mocaHelper the compute helper
	 */
	public MocaXMLReader(MocaCaseAnalysis mocaCa, EngineComputeHelper mocaHelper) {
		// The reader fills mocaCa as it parses. _helper is passed on when targets are resolved.
		_ca = mocaCa;
		_helper = mocaHelper;
	}

	// //////////////////////////////////////////////////////////////////
	// Parser Methods and heuristics
	// //////////////////////////////////////////////////////////////////

	/**
	 * Method called on beginning of a new xml markup
	 * @param name : xml markup
	 * @param attributes : markup attributes
	 * @throws SAXException
	 */
	protected void startEntity(String name, Map attributes) throws SAXException {
		// Each lots element stores a new empty list under "Info-Lots". Lot elements append to that
		// list, so they must appear inside a lots element.
		if (name.equals(MocaXMLReader.LOTS)) {
			List<MocaLot> list = new ArrayList<MocaLot>();
			_ca.addInfo("Info-Lots", list);
		} else if (name.equals(MocaXMLReader.LOT)) {
			// Get the origin of xml file for specific reading
			String xmlType = (String) this.getFatherAttribut(MocaXMLReader.LOTS_TYPE_ATT);

			// Build the object according to it
			MocaLot lot = null;
			// The type comes from the parent lots element. Only "dist" gives MocaLotDist; a
			// missing or different type gives MocaLot.
			if (MocaLotDist.LOTS_TYPE_DIST.equals(xmlType)) {
				lot = new MocaLotDist();
			} else {
				lot = new MocaLot();
			}

			// The lot reads its own attributes before it is added to the list.
			lot.readXML(this, attributes);
			((List<MocaLot>) _ca.getInfo("Info-Lots")).add(lot);
		} else if (name.equals(MocaXMLReader.TIMER)) {
			// Get the attributes total and user
			_ca.addInfo("Timer-Total", attributes.get(MocaXMLReader.TIMER_TOTAL_ATT));
			// Timer values are stored as raw attribute values, with no conversion.
			_ca.addInfo("Timer-User", attributes.get(MocaXMLReader.TIMER_USER_ATT));
		} else if (name.equals(MocaXMLReader.OPTION)) {
			// Get the attributes name and value
			_ca.addInfo(getAttribut(attributes, MocaXMLReader.OPTION_NAME_ATT), attributes.get(MocaXMLReader.OPTION_VALUE_ATT));
		} else if (name.equals(MocaXMLReader.SEED)) {
			// Get the attributes num and value
			assert (getLongAttribut(attributes, MocaXMLReader.SEED_NUM_ATT) == _ca.getSeeds().size() + 1);
			// hst elements must come in num order 1, 2, 3 and so on. The assertion, checked only
			// when assertions are enabled, requires num to equal the list size plus one; for
			// example, the third seed has num 3 when two seeds are already stored. The value is
			// appended, not placed by num.
			_ca.getSeeds().add(getFloatAttribut(attributes, MocaXMLReader.SEED_VAL_ATT));
		} else if (name.equals(MocaXMLReader.SEEDS)) {
			// A seeds element is expected before any hst has been read.
			assert (_ca.getSeeds().size() == 0);
		}
	}

	/**
	 * Method called on ending of an xml markup
	 * @param name : xml markup
	 * @param attributes : markup attributes
	 * @throws SAXException
	 */
	protected void endEntity(String name, Map attributes) throws SAXException {
		// nothing to do
	}
}
