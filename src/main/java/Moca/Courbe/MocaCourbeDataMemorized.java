/*
 * Collects the attributes of a curve into one map from two XML sources and turns them into a
 * description string. processXMLParam stores each name/value parameter as raw strings.
 * readExternalXML, only for base DTD versions below 5, sets defaults and splits the legacy "comp"
 * attribute according to the type given by setOldType. initialize then builds _desc from the map,
 * so setOldType must come before both readExternalXML and initialize.
 */
package Moca.Courbe;

import Cvt.Courbe.CourbeDataMemorized;
import Cvt.Import.XMLHelperReader;
import Cvt.Util.Math.TimeUnit;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import org.xml.sax.SAXParseException;

public class MocaCourbeDataMemorized extends CourbeDataMemorized {
	/**
	 * Shared by both readers and initialize; parameter values stay Strings while legacy parsing
	 * stores Long, Integer, Boolean and TimeUnit values under the PROP_ keys, and a key never set
	 * appends "null" in initialize.
	 */
	private Map<String,Object> _attributs = new HashMap<String, Object>();

	private static final String PROP_LEGEND = "leg";
	private static final String PROP_ID = "id";
	private static final String PROP_LOGSTRING = "logstr";
	private static final String PROP_COMPTYPE = "comptype";
	private static final String PROP_COMPTIME = "comptime";
	private static final String PROP_TIMETYPE = "timetype";
	private static final String PROP_TIMEUNIT = "timeunit";
	private static final String PROP_STEPS = "steps";
	private static final String PROP_LEFT_INCLUDED = "leftincl";
	private static final String PROP_NB_CLASSES = "nbclass";
	private static final String PROP_FIXSTEPS = "fixstep";
	/**
	 * Stays "" unless setOldType is called with one of the TYPE_ constants, in which case
	 * readExternalXML stores only log string and comp type and initialize adds no HST part.
	 */
	private String _oldType = "";
	public static final String TYPE_MOCA12 = "moca12";
	public static final String TYPE_CHRONO = "moca12Chro";
	public static final String TYPE_DEFINED_STEP = "moca12HstDef";
	public static final String TYPE_EQUIPROB = "moca12HstEq";
	public static final String TYPE_FIX_STEP = "moca12HstFix";
	public static final String TYPE_MOCAARALIA = "MocaAralia";

	public MocaCourbeDataMemorized() {
		super();
	}

	@Override
	public void processXMLParam(Map context, XMLHelperReader xmlReader)
			throws SAXParseException {
		super.processXMLParam(context, xmlReader);

		String name = xmlReader.getAttribut(context, "name");

		// A repeated parameter name overwrites the earlier value in the map.
		String value = xmlReader.getAttribut(context, "value");
		_attributs.put(name, value);
	}
	@Override
	public void readExternalXML(Map context, XMLHelperReader xmlReader)
			throws SAXParseException {
		super.readExternalXML(context, xmlReader);
		// Files with base DTD version 5 or later stop after the superclass read; only older files
		// go through the legacy "comp" parsing below.
		if (xmlReader.getBaseDtdVersion()>=5){
			// on ne fait plus rien
			return;
		}
		// Defaults of time type 0 and hour unit are set before the comp string is examined, so
		// they remain even when comp is empty.
		_attributs.put(PROP_TIMETYPE, 0L);
		_attributs.put(PROP_TIMEUNIT, TimeUnit.HOUR);
		_attributs.put(PROP_LEGEND, xmlReader.getAttribut(context, "leg"));
		_attributs.put(PROP_ID, xmlReader.getAttribut(context, "id"));

		String comp = xmlReader.getAttribut(context, "comp");
		if (comp.equals("")) {
			return;
		}
		// comp is split on whitespace: first token is the log string, second must parse as an int;
		// a missing or non-numeric token throws. Example with TYPE_MOCA12, "log1 2 at 10 20" gives
		// logstr "log1", comptype 2, comptime "at 10 20".
		StringTokenizer stC = new StringTokenizer(comp);
		_attributs.put(PROP_LOGSTRING, stC.nextToken());
		_attributs.put(PROP_COMPTYPE, Integer.parseInt(stC.nextToken()));
		if (_oldType.equals(TYPE_MOCA12) || _oldType.equals(TYPE_CHRONO)) {
			StringBuffer comptime = new StringBuffer();
			while (stC.hasMoreTokens()) {
				comptime.append(stC.nextToken());
				// Joins the remaining tokens with single spaces and no trailing space.
				if (stC.hasMoreElements())
					comptime.append(" ");
			}
			_attributs.put(PROP_COMPTIME, comptime.toString());
		} else if (_oldType.equals(TYPE_DEFINED_STEP)) {
			String token = stC.nextToken();
			// A leading "[" marks the left bound included and the next token is the step list;
			// otherwise the token itself is the list with left bound excluded. Example "log 1 [
			// 1,2,3 at 5" gives leftincl true, steps "at 1,2,3", comptime "at 5".
			if (token.equals("[")) {
				_attributs.put(PROP_LEFT_INCLUDED, true);
				token = stC.nextToken();
				// Only the exact step list "1E-4,1E-3,1E-2,1E-1" is taken as the "sil" split.
				if ("1E-4,1E-3,1E-2,1E-1".equals(token.trim())) {
					// c'est le découpage en sil
					_attributs.put(PROP_STEPS, "sil");
				} else {
					// c'est un at
					_attributs.put(PROP_STEPS, "at " + token);
				}
			} else {
				_attributs.put(PROP_LEFT_INCLUDED, false);
				_attributs.put(PROP_STEPS, "at " + token);
			}
			StringBuffer comptime = new StringBuffer();
			while (stC.hasMoreTokens()) {
				comptime.append(stC.nextToken());
				if (stC.hasMoreElements())
					comptime.append(" ");
			}
			_attributs.put(PROP_COMPTIME, comptime.toString());
		} else if (_oldType.equals(TYPE_EQUIPROB)) {
			StringBuffer comptime = new StringBuffer();
			String token = stC.nextToken();
			// An "at" or "from" token starts comptime; any other token must be the class count.
			// Example "log 1 10 from 5" gives nbclass 10, comptime "from 5".
			if (token.equals("at") || token.equals("from")) {
				comptime.append(token);
				comptime.append(" ");
			} else {
				_attributs.put(PROP_NB_CLASSES, Integer.parseInt(token));
			}

			while (stC.hasMoreTokens()) {
				comptime.append(stC.nextToken());
				if (stC.hasMoreElements())
					comptime.append(" ");
			}
			_attributs.put(PROP_COMPTIME, comptime.toString());
		} else if (_oldType.equals(TYPE_FIX_STEP)) {
			if (xmlReader.getBaseDtdVersion()>4){
				_attributs.put(PROP_TIMETYPE, Long.parseLong(stC.nextToken()));
			}
			StringBuffer comptime = new StringBuffer();
			String token = stC.nextToken();
			// Same split as the equiprobable case, but the number is the fixed step count.
			if (token.equals("at") || token.equals("from")) {
				comptime.append(token);
				comptime.append(" ");
			} else {
				_attributs.put(PROP_FIXSTEPS, Integer.parseInt(token));
			}

			while (stC.hasMoreTokens()) {
				comptime.append(stC.nextToken());
				if (stC.hasMoreElements())
					comptime.append(" ");
			}
			_attributs.put(PROP_COMPTIME, comptime.toString());
		}
	}

	@Override
	public void initialize() {
		super.initialize();
		// Example for TYPE_FIX_STEP with logstr "log1", comptype 2, comptime "at 10", fixstep 5:
		// "log1 TS2 at 10  HST FixStep 5 (GRIF200X)", with two spaces before HST.
		StringBuffer desc = new StringBuffer();
		desc.append( _attributs.get(PROP_LOGSTRING));
		desc.append(" TS");
		desc.append( _attributs.get(PROP_COMPTYPE));
		desc.append(" ");
		desc.append( _attributs.get(PROP_COMPTIME));
		desc.append(" ");
		if (_oldType.equals(TYPE_FIX_STEP)) {
			desc.append(" HST FixStep ");
			desc.append( _attributs.get(PROP_FIXSTEPS));
		} else if (_oldType.equals(TYPE_DEFINED_STEP)) {
			desc.append(" HST DefinedStep ");
			desc.append( _attributs.get(PROP_STEPS));
		} else if (_oldType.equals(TYPE_EQUIPROB)) {
			desc.append(" HST Equipro ");
			desc.append( _attributs.get(PROP_NB_CLASSES));
		}
		desc.append(" (GRIF200X)");
		_desc = desc.toString();
	}
	public void setOldType(String oldType) {
		_oldType = oldType;
	}

}
