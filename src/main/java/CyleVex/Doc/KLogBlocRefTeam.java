/*
 * Models a team (repair crew) bloc whose numeric settings are stored as text in its prototype
 * instance, and adds two boolean switches, WithMob and WithHours, that the superclass keeps and
 * that go to and from XML. Besides the main Team_In place held by the superclass, it owns two more
 * private document places, for the Ask_Team and Team_Stop_Working prototype places. Those places
 * are created or found by name, renamed, attached and detached together with the superclass's own
 * data, and connectToPrivateData binds them to the prototype places. configureProtoFromProperties
 * uses the two switches to turn the mobilization group and the working-hours group on or off.
 */
package CyleVex.Doc;

import CyleVex.BlocConfigException;

import Cvt.Import.XMLHelperReader;
import Cvt.Logging.Loggeur;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtFloat;
import Cvt.Util.CvtLong;
import Cvt.Util.IndentWriter;

import Petri12.Doc.QLogPlace;
import Petri12.Prototype.QProtoInstLogProp;
import Petri12.Prototype.QPrototypeInstance;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.SAXParseException;

public class KLogBlocRefTeam extends KLogBlocRefRessource {
	public final static int DATA_TYPE = 24;
	final static private String XMLID = "blocteam";
	public final static String PLACE_TEAM_IN = "Team_In";
	public final static String PLACE_ASK_TEAN = "Ask_Team";
	public final static String PLACE_TEAM_STOP = "Team_Stop_Working";
	public final static String PROPERTY_WITH_MOB = "WithMob";
	public final static String PROPERTY_WITH_HOURS = "WithHours";
	public final static String PROPERTY_TEAM_COUNT = "TeamCount";
	public final static String PROPERTY_MOBILIZATION_TIME = "MobTime";
	public final static String PROPERTY_START_HOUR = "StartHour";
	public final static String PROPERTY_STOP_HOUR = "StopHour";
	public final static String PROPERTY_NB_FAIL_TO_START = "NbFailToStart"; 
	public final static String PROTO_TEAM_COUNT = "Nb_Rep";
	public final static String PROTO_MOBILIZATION_TIME = "Mobil_duration";
	public final static String PROTO_START_HOUR = "hour_to_start";
	public final static String PROTO_STOP_HOUR = "hour_to_stop";
	public final static String PROTO_NB_FAIL_TO_START = "Nb_Fail";

	
	/**
	 * The two private places beyond the main one. They are null after construction or copy until
	 * createSpecialVar or linkStateVar sets them.
	 */
	protected QLogPlace _placeAskTeamKDoc;
	protected QLogPlace _placeTeanStopKDoc;

	/**
	 * These maps hold only the numeric team settings. WithMob and WithHours are not in them, so
	 * those names go through the superclass's property storage.
	 */
	static private Map<String, String> __propMap = new HashMap<String, String>();
	static private Map<String, Integer> __typeMap = new HashMap<String, Integer>();
	
	static {
		__propMap.put(PROPERTY_TEAM_COUNT, PROTO_TEAM_COUNT);
		__propMap.put(PROPERTY_MOBILIZATION_TIME, PROTO_MOBILIZATION_TIME);
		__propMap.put(PROPERTY_START_HOUR, PROTO_START_HOUR);
		__propMap.put(PROPERTY_STOP_HOUR, PROTO_STOP_HOUR);
		__propMap.put(PROPERTY_NB_FAIL_TO_START, PROTO_NB_FAIL_TO_START);
		
		// The same code, 101, is passed for every team property, as it is for the spare bloc.
		__typeMap.put(PROPERTY_TEAM_COUNT, new Integer(101));
		__typeMap.put(PROPERTY_MOBILIZATION_TIME, new Integer(101));
		__typeMap.put(PROPERTY_START_HOUR, new Integer(101));
		__typeMap.put(PROPERTY_STOP_HOUR, new Integer(101));
		__typeMap.put(PROPERTY_NB_FAIL_TO_START, new Integer(101));
	}
	
	private final static String GROUP_MOBIL = "Team_Mobil";
	private final static String GROUP_HOURS = "Working_Hours";

	/**
	 * Both switches start false. Since they are not keys in __propMap, these calls go to the
	 * superclass's setProperty.
	 */
	public KLogBlocRefTeam() {
		setProperty(PROPERTY_WITH_MOB, new CvtBool(false));
		setProperty(PROPERTY_WITH_HOURS, new CvtBool(false));
	}

	public Logical clone() {
		KLogBlocRefTeam res = new KLogBlocRefTeam();
		res.copy(this);
		return res;
	}

	/**
	 * The extra places are cleared rather than shared with the source, so a copy needs
	 * createSpecialVar or linkStateVar before updateSpecialVar or connectToPrivateData can use
	 * them.
	 */
	public void copy(Logical other) {
		super.copy(other);
		_placeAskTeamKDoc = null;
		_placeTeanStopKDoc = null; 
	}

	public QLogPlace getAskPlace() {
		return _placeAskTeamKDoc;
	}

	public QLogPlace getTeamInPlace() {
		return _placeMainKDoc;
	}

	public QLogPlace getStopPlace() {
		return _placeTeanStopKDoc;
	}

	/**
	 * Converts the stored text to CvtLong for the team count and failure count, and to CvtFloat
	 * for the mobilization time and the hours. A NumberFormatException is logged and gives null.
	 */
	public Object getProperty(String name) {
		if(__propMap.keySet().contains(name)) {
			try {
				QProtoInstLogProp prop = _protoInst
						.getProperty(__typeMap.get(name).intValue(), __propMap.get(name));
				FormatLogicals value = (FormatLogicals) prop.getUserDefinition();
				if (name.equals(PROPERTY_TEAM_COUNT))
					return new CvtLong(value.toString());
				else if (name.equals(PROPERTY_NB_FAIL_TO_START))
					return new CvtLong(value.toString());
				else if (name.equals(PROPERTY_MOBILIZATION_TIME))
					return new CvtFloat(value.toString());
				else if (name.equals(PROPERTY_START_HOUR))
					return new CvtFloat(value.toString());
				else if (name.equals(PROPERTY_STOP_HOUR))
					return new CvtFloat(value.toString());
				else
					return null;
			} catch (NumberFormatException e) {
				Loggeur.log(Loggeur.SEVERE, e);
				return null;
			}
		} else {
			return super.getProperty(name);
		}
	}

	/**
	 * Stores any value as its toString() text and returns the value that was converted before the
	 * write.
	 */
	public Object setProperty(String propName, Object val) {
		if(__propMap.keySet().contains(propName)) {
			Object old = getProperty(propName);
			QProtoInstLogProp prop = _protoInst
					.getProperty(__typeMap.get(propName).intValue(), __propMap.get(propName));
			prop.setUserDefinition(new FormatLogicals(val.toString()));
			return old;
		} else {
			return super.setProperty(propName, val);
		}
	}

	protected String getMainPlaceName() {
		return PLACE_TEAM_IN;
	}

	/**
	 * Detaches the two extra places first and then lets the superclass detach its own data.
	 * attachs keeps the same order.
	 */
	public void detachs() {
		detachs(_placeAskTeamKDoc);
		detachs(_placeTeanStopKDoc);
		super.detachs();

	}

	public void attachs() {
		attachs(_placeAskTeamKDoc);
		attachs(_placeTeanStopKDoc);
		super.attachs();
	}

	/**
	 * Does nothing while _stateVar is null. Otherwise it renames both extra places from the
	 * current private place names before the superclass updates the main place.
	 */
	public void updateSpecialVar() {
		if (_stateVar == null)
			return;
		assert (_placeAskTeamKDoc != null);
		_placeAskTeamKDoc.setProperty("Name",
				getKDocPrivatePlaceName(PLACE_ASK_TEAN));
		_placeTeanStopKDoc.setProperty("Name",
				getKDocPrivatePlaceName(PLACE_TEAM_STOP));
		super.updateSpecialVar();
	}

	/**
	 * The two places get IDs just above the last private-place ID: if getLastID returns 40, the
	 * ask place gets 42 and the stop place gets 43. The superclass creates its own data after
	 * that.
	 */
	public void createSpecialVar() {
		long id = ((KBlocManager) _doc.getLogicalManager()).getLastID(DataTypes.PLACESPRIV);
		id = id + 2;
		_placeAskTeamKDoc = createPlace(getKDocPrivatePlaceName(PLACE_ASK_TEAN),
				id);
		_placeTeanStopKDoc = createPlace(getKDocPrivatePlaceName(PLACE_TEAM_STOP),
				id + 1);
		super.createSpecialVar();
	}

	/**
	 * Finds both places by their private names. If either one is missing, the method returns false
	 * without changing the fields and without calling the superclass.
	 */
	public boolean linkStateVar(int mode) {
		QLogPlace place = (QLogPlace) _doc.getLogicalManager().findByName(
				DataTypes.PLACESPRIV, getKDocPrivatePlaceName(PLACE_ASK_TEAN));

		QLogPlace place2 = (QLogPlace) _doc.getLogicalManager().findByName(
				DataTypes.PLACESPRIV, getKDocPrivatePlaceName(PLACE_TEAM_STOP));
		if (place2 == null || place == null)
			return false;
		_placeAskTeamKDoc = place;
		_placeTeanStopKDoc = place2;
		return super.linkStateVar(mode);
	}

	/**
	 * For each extra place, copies the Init value of the prototype place onto the document place,
	 * and then makes the document place the user definition of that prototype property. It needs
	 * the places set beforehand.
	 */
	public void connectToPrivateData() {
		super.connectToPrivateData();
		QProtoInstLogProp prop = _protoInst .getProperty(QPrototypeInstance.PLACES, PLACE_ASK_TEAN);
		_placeAskTeamKDoc.setProperty("Init", prop.getLogical().getProperty("Init"));
		prop.setUserDefinitionAsFL(_placeAskTeamKDoc);
		prop = _protoInst .getProperty(QPrototypeInstance.PLACES, PLACE_TEAM_STOP);
		_placeTeanStopKDoc.setProperty("Init", prop.getLogical().getProperty("Init"));
		prop.setUserDefinitionAsFL(_placeTeanStopKDoc);
	}

	public void configureProtoFromProperties() throws BlocConfigException {
		// The stored value must be a CvtBool, which the constructor and readExternalXML provide.
		boolean group = ((CvtBool) getProperty(PROPERTY_WITH_MOB)).Bool();
		_protoInst.setGroupToBeUsed(GROUP_MOBIL, group);

		boolean group2 = ((CvtBool) getProperty(PROPERTY_WITH_HOURS)).Bool();
		_protoInst.setGroupToBeUsed(GROUP_HOURS, group2);
	}

	/**
	 * Writes the two switches after the superclass attributes. readExternalXML reads the same two
	 * names back as booleans.
	 */
	public void writeAttributXML(IndentWriter out) throws IOException {
		super.writeAttributXML(out);
		writePropertyXML(out, PROPERTY_WITH_MOB);
		writePropertyXML(out, PROPERTY_WITH_HOURS);
	}

	public void readExternalXML(Map atts, XMLHelperReader handler)
			throws SAXParseException {
		super.readExternalXML(atts, handler);
		readBoolPropertyXML(atts, handler, PROPERTY_WITH_MOB);
		readBoolPropertyXML(atts, handler, PROPERTY_WITH_HOURS);
	}

	public Class getToolClass() {
		return KToolBlocTeam.class;
	}

	public String getXMLKey() {
		return XMLID;
	}
	public int getDataType() { return DATA_TYPE; }
}
