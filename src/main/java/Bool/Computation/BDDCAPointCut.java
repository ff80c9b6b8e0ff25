/*
 * Holds one cut: the ordered events it contains, an optional flag per event marking it negated,
 * and an optional probability that stays NaN until set. It exposes these as three table columns
 * (order, content, probability), each with a class, a localized header, a script name and no unit.
 * addEvent builds the cut one event at a time, and getValue renders the content column from the
 * events and their flags.
 */
package Bool.Computation;

import Bool.Res.ResAralia;

import Computation.Case.CATarget;
import Computation.Case.Point.CAPoint;

import Cvt.Option.OptionsToolsInterface;
import Cvt.Util.Math.CvtUnit;
import Cvt.Util.Math.NoUnit;
import Cvt.Util.Txt.TextWrapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Informations for 1 cut.
 * -The array of Target
 * -The polarity for every Events
 *
 *
 */
public class BDDCAPointCut implements CAPoint {
	/**
	 * Column indexes
	 */
	public static final int IDX_CUT_ORDER = 0;
	public static final int IDX_CUT_CONTENT = 1;
	public static final int IDX_CUT_PROBA = 2;
	/**
	 * Liste des evenements
	 */
	private final Collection<CATarget> _evts = new ArrayList();
	/**
	 * Probabilite de la coupe, NaN si non utilisee
	 */
	private double _proba = Double.NaN;
	/**
	 * null if all events positive
	 * or (if not null) the same size of _evts
	 */
	private List<Boolean> _negatives = null;
	// Scripting
	public static final String SCRIPT_ORDER = "order";
	public static final String SCRIPT_PRODUCT = "product";
	public static final String SCRIPT_PROBA = "proba";

	/**
	 * nb events
	 * @return int
	 */
	public int getOrder() {
		// The order is the number of events added so far, so an empty cut has order 0.
		return _evts.size();
	}

	public Collection<CATarget> getEvents() {
		// Callers get a read-only view, so events can only be added through addEvent, which keeps
		// the negation list in step.
		return Collections.unmodifiableCollection(_evts);
	}

	/**
	 * NaN if not used
	 * @return double
	 */
	public double getProba() {
		return _proba;
	}

	public void setProba(double proba) {
		_proba = proba;
	}

	/**
	 * number of columns
	 * @return int
	 */
	public int size() {
		// Fixed at three, matching IDX_CUT_ORDER, IDX_CUT_CONTENT and IDX_CUT_PROBA.
		return 3;
	}

	/**
	 * value for this cut
	 * @param idx int
	 * @return Object
	 */
	public Object getValue(int idx, OptionsToolsInterface ignoreIfNull) {
		if (idx == IDX_CUT_ORDER) {
			return new Integer(getOrder());
		} else if (idx == IDX_CUT_CONTENT) {
			// Builds a comma-separated list of event names, prefixing "-" where the matching flag
			// is true. For example, A added with false and then B with true gives "A,-B".
			StringBuffer res = new StringBuffer();
			boolean dotml = false;
			// Flags are read in step with events, so both lists must be the same length whenever
			// flags exist.
			assert _negatives == null || _evts.size() == _negatives.size();
			Iterator itEvt = _evts.iterator();
			Iterator<Boolean> itNeg = _negatives == null ? null : _negatives.
				iterator();
			boolean first = true;
			while (itEvt.hasNext()) {
				if (first) {
					first = false;
				} else {
					res.append(",");
				}
				CATarget evt = (CATarget) itEvt.next();
				if (_negatives != null) {
					res.append(itNeg.next() ? "-" : "");
				}
				String s = evt.getTargetName();
				// HTML names lose their own header and footer so that the whole list can be
				// wrapped only once below.
				if (s.startsWith("<html>")) {
					s = TextWrapper.removeHtmlHeaderFooter(s);
					if (!dotml) {
						dotml = true;
					}
				}
				res.append(s);
			}
			// A single HTML name is enough to wrap the whole result, so plain and HTML names can
			// be mixed.
			if (dotml) {
				res.replace(0, 0, "<html>");
				res.append("</html>");
			}
			return res.toString();
		} else if (idx == IDX_CUT_PROBA) {
			// The value is NaN when no probability was set.
			return new Double(_proba);
		} else {
			assert false;
		}
		return null;
	}

	public Class getColumnClass(int idx) {
		if (idx == IDX_CUT_ORDER) {
			return Integer.class;
		} else if (idx == IDX_CUT_CONTENT) {
			return String.class;
		} else if (idx == IDX_CUT_PROBA) {
			return Double.class;
		} else {
			return Object.class; // unknown
		}

	}

	public String getColumnName(int idx,
								OptionsToolsInterface optionsOrNullForMF) {
		if (idx == IDX_CUT_ORDER) {
			return ResAralia.getString("DLG_RESULT_CUTS_ORDER_TITLE");
		} else if (idx == IDX_CUT_CONTENT) {
			return ResAralia.getString("DLG_RESULT_CUTS_CONTENT_TITLE");
		} else if (idx == IDX_CUT_PROBA) {
			StringBuffer res = new StringBuffer();
			res.append(ResAralia.getString("DLG_RESULT_CUTS_PROBA"));
			// The time from the "CutsTime" option is appended only when options are given, for
			// example "(t = 100 h)".
			if (optionsOrNullForMF != null) {
				res.append(" (");
				res.append( "t = " );
				res. append(
					optionsOrNullForMF.getProperty("Aralia", "CutsTime"));
				res.append(" h)");
			}
			return res.toString();
		} else { // unknown
			return null;
		}
	}

	public String getScriptName(int idx) {
		if (idx == IDX_CUT_ORDER) {
			return SCRIPT_ORDER;
		} else if (idx == IDX_CUT_CONTENT) {
			return SCRIPT_PRODUCT;
		} else if (idx == IDX_CUT_PROBA) {
			return SCRIPT_PROBA;
		} else { // unknown
			return null;
		}
	}

	/**
	 * Pas d'unite pour les colonnes d'une coupe
	 * @param idx int
	 * @return CvtUnit
	 */
	public CvtUnit getUnit(int idx) {
		return NoUnit.NO_UNIT;
	}

	public void addEvent(CATarget evt, boolean polarity) {
		assert (evt != null);
		// The flag list is created only when the first true flag arrives. It is then backfilled
		// with false for the events already present, so earlier events stay positive and the two
		// lists have the same length.
		if (polarity && _negatives == null) {
			_negatives = new ArrayList<Boolean>();
			// on complete l'historique
			for (int i = 0; i < _evts.size(); i++) {
				_negatives.add(Boolean.FALSE);
			}

		}
		_evts.add(evt);
		if (_negatives != null) {
			_negatives.add(polarity);
		}
	}

	public int getBorneInfIdx() {
		// A value of -1 means the cut has no confidence-bound columns.
		return -1;
	}

	public int getBorneSupIdx() {
		return -1;
	}

	public boolean hasIncertitude(int i) {
		return false;
	}

	public String toString() {
		return _evts.toString();
	}

}
