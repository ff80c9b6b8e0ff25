/*
 * Exposes the stock settings of a spare-parts bloc (supply number, initial stock, minimum parts,
 * supply mode, delay and calendar period) as typed properties that are stored as text in
 * properties of the bloc's prototype instance. getProperty and setProperty translate between the
 * public property names and the prototype property names through two static maps, and they hand
 * any other name to the superclass. configureProtoFromProperties then reads the supply mode and
 * switches the calendar group or the demand group of the prototype on or off. The spare place is
 * the main document place that the superclass keeps, and it is chosen by getMainPlaceName.
 */
package CyleVex.Doc;

import CyleVex.BlocConfigException;

import Cvt.Logging.Loggeur;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;
import Cvt.Util.CvtFloat;
import Cvt.Util.CvtLong;

import Petri12.Doc.QLogPlace;
import Petri12.Prototype.QProtoInstLogProp;

import java.util.HashMap;
import java.util.Map;

public class KLogBlocRefSpare extends KLogBlocRefRessource {
	public final static int DATA_TYPE = 25;
	final static private String XMLID = "blocspare";
	public final static String PLACE_SPARE_PARTS = "Spare_Parts";
	public final static String PROPERTY_SUPPLY_NUMBER = "SupplyNum";
	public final static String PROPERTY_INIT_STOCK = "InitStock";
	public final static String PROPERTY_MIN_PARTS = "MinParts";
	public final static String PROPERTY_ASK_SUPPLY = "AskSupplyCal";
	public final static String PROPERTY_SUPPLY_DELAY = "TimeToSupply";
	public final static String PROPERTY_SUPPLY_PERIOD_TAU = "SupplyPeriod";
	public final static String PROPERTY_SUPPLY_PERIOD_THETA = "SupplyPeriodTheta";

	public final static String PROTO_SUPPLY_NUMBER = "supply";
	public final static String PROTO_INIT_STOCK = "Stock";
	public final static String PROTO_MIN_PARTS = "min_parts";
	public final static String PROTO_ASK_SUPPLY  = "Ask_supply";
	public final static String PROTO_SUPPLY_DELAY = "supply_delay";
	public final static String PROTO_SUPPLY_PERIOD_TAU = "Calendar_tau";
	public final static String PROTO_SUPPLY_PERIOD_THETA = "Calendar_teta";
	
	/**
	 * Maps each public property name to the name of the matching property in the prototype
	 * instance; its key set decides which names this class handles itself rather than passing them
	 * to the superclass.
	 */
	static private Map<String, String> __propMap = new HashMap<String, String>();
	/**
	 * Holds the type code passed with the prototype name to _protoInst.getProperty. Its keys must
	 * match __propMap, because both maps are looked up with the same name and a missing entry here
	 * would fail on intValue().
	 */
	static private Map<String, Integer> __typeMap = new HashMap<String, Integer>();
	
	static {
		__propMap.put(PROPERTY_SUPPLY_NUMBER, PROTO_SUPPLY_NUMBER);
		__propMap.put(PROPERTY_INIT_STOCK, PROTO_INIT_STOCK);
		__propMap.put(PROPERTY_MIN_PARTS, PROTO_MIN_PARTS);
		__propMap.put(PROPERTY_ASK_SUPPLY, PROTO_ASK_SUPPLY);
		__propMap.put(PROPERTY_SUPPLY_DELAY, PROTO_SUPPLY_DELAY);
		__propMap.put(PROPERTY_SUPPLY_PERIOD_TAU, PROTO_SUPPLY_PERIOD_TAU);
		__propMap.put(PROPERTY_SUPPLY_PERIOD_THETA, PROTO_SUPPLY_PERIOD_THETA);
		
		// Every property here is registered with the same code, 101.
		__typeMap.put(PROPERTY_SUPPLY_NUMBER, new Integer(101));
		__typeMap.put(PROPERTY_INIT_STOCK, new Integer(101));
		__typeMap.put(PROPERTY_MIN_PARTS, new Integer(101));
		__typeMap.put(PROPERTY_ASK_SUPPLY, new Integer(101));
		__typeMap.put(PROPERTY_SUPPLY_DELAY, new Integer(101));
		__typeMap.put(PROPERTY_SUPPLY_PERIOD_TAU, new Integer(101));
		__typeMap.put(PROPERTY_SUPPLY_PERIOD_THETA, new Integer(101));
	}
	
	/**
	 * Names of prototype groups that configureProtoFromProperties switches on or off according to
	 * the supply mode.
	 */
	private final static String GROUP_CALENDAR = "Supply_Calendar";
	private final static String GROUP_DEMAND = "Supply_demand";

	public KLogBlocRefSpare() {
	}

	/**
	 * Builds a fresh instance and lets copy transfer the state, so the clone has this class's
	 * static property mapping.
	 */
	public Logical clone() {
		KLogBlocRefSpare res = new KLogBlocRefSpare();
		res.copy(this);
		return res;
	}

	/**
	 * Returns the main place that the superclass set up under the name given by getMainPlaceName.
	 */
	public QLogPlace getSparePlace() {
		return _placeMainKDoc;
	}

	/**
	 * Reads the prototype property's text and converts it to the type of that property: CvtLong
	 * for the three counts, SupplyType for the supply mode, and CvtFloat for the delay and period
	 * values. For example, stored text "12" under InitStock gives a CvtLong built from "12".
	 */
	public Object getProperty(String name) {
		if(__propMap.keySet().contains(name)) {
			try {
				QProtoInstLogProp prop = _protoInst
						.getProperty(__typeMap.get(name).intValue(), __propMap.get(name));
				// The stored user definition is expected to be a FormatLogicals, and its
				// toString() text is what gets parsed.
				FormatLogicals value = (FormatLogicals) prop.getUserDefinition();
				if (name.equals(PROPERTY_SUPPLY_NUMBER))
					return new CvtLong(value.toString());
				else if (name.equals(PROPERTY_INIT_STOCK))
					return new CvtLong(value.toString());
				else if (name.equals(PROPERTY_MIN_PARTS))
					return new CvtLong(value.toString());
				else if (name.equals(PROPERTY_ASK_SUPPLY))
					return SupplyType.getEnumFromVal(value.toString());
				else if (name.equals(PROPERTY_SUPPLY_DELAY))
					return new CvtFloat(value.toString());
				else if (name.equals(PROPERTY_SUPPLY_PERIOD_TAU))
					return new CvtFloat(value.toString());
				else if (name.equals(PROPERTY_SUPPLY_PERIOD_THETA))
					return new CvtFloat(value.toString());
				else
					return null;
			} catch (NumberFormatException e) {
				// Only a NumberFormatException is caught: it is logged as severe and the caller
				// gets null instead of a value.
				Loggeur.log(Loggeur.SEVERE, e);
				return null;
			}
		} else {
			return super.getProperty(name);
		}
	}

	/**
	 * Writes the value as text into the prototype property and returns the value held before the
	 * write, as getProperty converts it.
	 */
	public Object setProperty(String propName, Object val) {
		if(__propMap.keySet().contains(propName)) {
			// Read before the overwrite below, so that the caller receives the previous value and
			// not the new one.
			Object old = getProperty(propName);
			QProtoInstLogProp prop = _protoInst
					.getProperty(__typeMap.get(propName).intValue(), __propMap.get(propName));
			// The supply mode must be passed as a SupplyType. Its getVal() is stored as a string
			// so that getEnumFromVal can rebuild the same constant when the value is read back.
			if (propName.equals(PROPERTY_ASK_SUPPLY))
				prop.setUserDefinition(
						new FormatLogicals(String.valueOf(((SupplyType) val).getVal())));
			else
				prop.setUserDefinition(new FormatLogicals(val.toString()));
			return old;
		} else {
			return super.setProperty(propName, val);
		}
	}

	protected String getMainPlaceName() {
		return PLACE_SPARE_PARTS;
	}

	/**
	 * Turns on exactly one supply group when the mode is CALENDAR or ONDEMAND. If the mode is
	 * anything else, including null after a parse failure, both groups are turned off.
	 */
	public void configureProtoFromProperties() throws BlocConfigException {
		boolean withCalendar = this.getProperty(PROPERTY_ASK_SUPPLY) == SupplyType.CALENDAR;
		_protoInst.setGroupToBeUsed(GROUP_CALENDAR, withCalendar);
		boolean withDemand = this.getProperty(PROPERTY_ASK_SUPPLY) == SupplyType.ONDEMAND;
		_protoInst.setGroupToBeUsed(GROUP_DEMAND, withDemand);
		
	}
	
	public Class getToolClass() {
		return KToolBlocSpare.class;
	}

	/**
	 * Key written by writeAttributTypeXML as the t attribute of this bloc.
	 */
	public String getXMLKey() {
		return XMLID;
	}
	public int getDataType() { return DATA_TYPE; }

}
