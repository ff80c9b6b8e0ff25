/*
 * Links a generic bloc to the Petri model file it names, whose variables and constants it exposes
 * as bloc properties stored under names carrying the "PetriProp_" prefix. getProtoProperties lists
 * the model's public entries under those prefixed keys, getModelProperties reads back the ones set
 * on a bloc, and isCorrect checks each of these against the model, adding report lines for every
 * problem.
 */
package Petro.Util;

import Cvt.GrifException;
import Cvt.Logical.BoolProperty;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogVar;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;

import Petri.Doc.PLogCst;

import Petri12.QDoc;

import Petro.Doc.OComponentWithRdp;
import Petro.Doc.PetroDoc;
import Petro.Res.ResPetro;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class OLogBlocGenericUtils {
	
	public static final String PROP_MODEL_PREFIX = "PetriProp_";
	
	/**
	 * Strips the prefix without checking that it is there, so "PetriProp_X" gives "X".
	 */
	public static final String toPetriPropName(String value) {
		return value.substring(PROP_MODEL_PREFIX.length());
	}
	
	public static final String toPetroPropName(String value) {
		return PROP_MODEL_PREFIX + value;
	}
	
	/**
	 * Only keys starting with the prefix are kept, and the map keys still carry the prefix.
	 */
	public static Map<String, FormatLogicals> getModelProperties(Logical l) {
		Map<String, FormatLogicals> modelProperties = new HashMap<String, FormatLogicals>();
		Set<String> pks = l.getPropertiesKeys();
		for (String k : pks) {
			if ( k.startsWith(PROP_MODEL_PREFIX) )
				modelProperties.put(k, l.getFLProperty(k));
		}
		return modelProperties;
	}
	
	/**
	 * A model that cannot be loaded gives one report line with the exception message and ends the
	 * check. For each property, an entry missing from the model or marked internal is reported.
	 * The value is then checked as a constant when the model entry is a constant, otherwise as an
	 * expression without detach; a missing entry takes the second path. All problems are collected
	 * before returning.
	 */
	public static boolean isCorrect(OComponentWithRdp blocGen, StringBuffer rep, int isCorrect) {
		Logical lbloc = (Logical) blocGen;
		PetroDoc doc = (PetroDoc) lbloc.getDoc();
		String szModelFile = blocGen.getPetriFilePath();
		QDoc modelDoc = null;
		try {
			modelDoc = doc.getModel(szModelFile);
		} catch (GrifException e) {
			rep.append(lbloc.getExport()).append(":").append(e.getMessage()).append("\n");
			return false;
		}
		boolean res = true;
		Map<String, FormatLogicals> modelProperties = getModelProperties(lbloc);
		for (String propName: modelProperties.keySet()) {
			String protoName = toPetriPropName(propName);
			LogVar lv = getProperty(modelDoc, protoName);
			if (lv == null) {
				rep.append(lbloc.getExport()).append(" - ").append(protoName).append(":").append(
						ResPetro.getString("VERIFY_BLOC_GEN_VAR_UNDEF")).append("\n");
				res = false;
			} else if (lv.isIntern() == BoolProperty.TRUE) {
				rep.append(lbloc.getExport()).append(" - ").append(protoName).append(":").append(
						ResPetro.getString("VERIFY_BLOC_GEN_VAR_PRIVATE")).append("\n");
				res = false;
			}
			if (lv instanceof PLogCst)
				res &= OComponentUtils.isCorrectConstant(lbloc, rep, isCorrect, modelProperties.get(propName), protoName);
			else
				res &= OComponentUtils.isWithoutDetach(lbloc, rep, isCorrect, modelProperties.get(propName), protoName);
		}
		
		return res;
	}
	
	/**
	 * Internal entries and those whose export name starts with "_" are skipped; the others are
	 * keyed by their prefixed name.
	 */
	public static Map<String, LogVar> getProtoProperties(PetroDoc doc, String szFile, int type) throws GrifException {
		assert type == DataTypes.CSTS || type == DataTypes.VARS;
		QDoc udoc = doc.getModel(szFile);
		DataManager lm = udoc.getLogicalManager();
		Map<String, LogVar> protoProperties = new HashMap<String, LogVar>();
		for (Iterator<Logical> iterator =lm.iterator(type); iterator
		.hasNext();) {
			LogVar lv = (LogVar) iterator.next();
			if (lv.isIntern() == BoolProperty.TRUE || lv.getExport().startsWith("_"))
				continue;
			protoProperties.put(toPetroPropName(lv.getExport()), lv);
		}
		
		return protoProperties;
	}
	
	/**
	 * Falls back to the "Init" property when the prototype init is null or empty, and to "" when
	 * that is absent too.
	 */
	public static String getProtoValue(LogVar lv) {
		String value = lv.getProtoInitOrDefine();
		if (value == null || value.isEmpty()) {
			Object o = lv.getProperty("Init");
			value = o==null? "" : o.toString();
		}
		return value;
	}
	
	/**
	 * Variables are searched before constants, so a variable wins over a constant of the same
	 * name.
	 */
	public static LogVar getProperty(QDoc modelDoc, String petriPropName) {
		DataManager lm = modelDoc.getLogicalManager();
		Logical l = lm.findByName(DataTypes.VARS, petriPropName);
		if (l == null)
			l = lm.findByName(DataTypes.CSTS, petriPropName);
		return (LogVar) l;
	}
}
