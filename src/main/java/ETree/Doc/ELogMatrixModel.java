/*
 * Describes a risk matrix whose rows and columns come from comma-separated frequency and risk
 * names, each axis with its own interval list and unit. Three coefficient members (frequency
 * coefficients, risk coefficients and one risk-key coefficient) live in plain fields but are
 * reachable through the generic getProperty/setProperty keys. Copying clones every coefficient,
 * takes a fresh id for it from the document's logical manager and reparents it to the copy. XML
 * output writes the string properties as attributes and the acceptability list and coefficients as
 * children; reading restores the attributes and forces AutoName back off.
 */
package ETree.Doc;

import Bool.Doc.DagVariable;

import Cvt.Box.GlobalActionType;
import Cvt.Box.GlobalActionTypeForLogNodes;
import Cvt.Import.XMLHelperReader;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Option.OptionsToolsInterface;
import Cvt.Util.CvtBool;
import Cvt.Util.IndentWriter;
import Cvt.Util.Math.RateUnit;

import ETree.Res.ResETree;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xml.sax.SAXParseException;

public class ELogMatrixModel extends Logical implements DagVariable {

	public static final String BASE_NAME = "MatrixModel";

	public static final String PROP_RISK_UNIT = "RiskUnit";
	public static final String PROP_RISK_NAMES = "RiskNames";
	public static final String PROP_RISK_INTERVALS = "RiskIntervals";
	public static final String PROP_FREQUENCE_NAMES = "FrequenceNames";
	public static final String PROP_FREQUENCE_INTERVALS = "FrequenceIntervals";
	public static final String PROP_FREQUENCE_UNIT = "FrequenceUnit";

	public static final String PROP_RISK_KEY_NAME = "RiskKeyName";
	public static final String PROP_FREQ_COEFFS = "FreqCoeffs";
	public static final String PROP_RISK_COEFFS = "RiskCoeffs";
	public static final String PROP_LIST_ACCEPTABILITY = "MatrixAcceptability";

	/**
	 * These three are kept out of the property map; getProperty and setProperty route the
	 * coefficient keys here, so both access paths see the same objects.
	 */
	private List<EMatrixCoeff> _frequenceCoeffs;
	private List<EMatrixCoeff> _riskCoeffs;
	private EMatrixCoeff _riskKey;

	/**
	 * The setProperty calls below run before the coefficient fields are assigned, which works only
	 * because none of these keys is one of the three coefficient keys. Each default name list has
	 * one more entry than its interval list.
	 */
	public ELogMatrixModel() {
		super();
		setProperty("AutoName", new CvtBool(false));
		setProperty(PROP_RISK_UNIT, "Humans");
		setProperty(PROP_RISK_NAMES, "Moderate,Serious,Major,Catastrophic,Disastrous");
		setProperty(PROP_RISK_INTERVALS, "0.2,1,2,5");
		setProperty(PROP_FREQUENCE_NAMES, "Remote,Extremely Unlikely,Very Unlikely,Unlikely,Likely");
		setProperty(PROP_FREQUENCE_INTERVALS, "1E-5,1E-4,1E-3,1E-2");
		setProperty(PROP_FREQUENCE_UNIT, RateUnit.HOUR_1);

		// The acceptability list is parented to this model and stored under
		// PROP_LIST_ACCEPTABILITY, where compilFormat and isCorrect look it up.
		FormatLogicals fl = new FormatLogicals("");
		fl.setParent(this);
		setProperty(PROP_LIST_ACCEPTABILITY, fl);

		_frequenceCoeffs = new ArrayList<EMatrixCoeff>();
		_riskCoeffs = new ArrayList<EMatrixCoeff>();
		// The risk key starts with id -1; copy replaces it with a clone that gets a real id from
		// the document.
		_riskKey = new EMatrixCoeff(this, -1L, "Risk key", "",
				EMatrixCoeff.Type.RISK_KEY);
	}

	/**
	 * Adds the three coefficient keys to the base keys because the overrides below serve them
	 * rather than the superclass map.
	 */
	public Set<String> getPropertiesKeys() {
		Set<String> keys = new HashSet(super.getPropertiesKeys());
		keys.add(PROP_RISK_KEY_NAME);
		keys.add(PROP_FREQ_COEFFS);
		keys.add(PROP_RISK_COEFFS);

		return keys;
	}

	public Object getProperty(String key) {
		if (key.equals(PROP_RISK_KEY_NAME))
			return getRiskKey().getName();
		else if (key.equals(PROP_FREQ_COEFFS))
			return getFreqCoeffs();
		else if (key.equals(PROP_RISK_COEFFS))
			return getRiskCoeffs();
		else
			return super.getProperty(key);
	}

	/**
	 * Setting the risk-key name renames the existing key coefficient instead of replacing it. The
	 * list keys swap in the given list as is and return the previous list; a value that is not a
	 * List fails the cast.
	 */
	public Object setProperty(String key, Object value) {
		if (key.equals(PROP_RISK_KEY_NAME)) {
			String oldv = getRiskKey().getName();
			getRiskKey().setName((String) value);
			return oldv;
		} else if (key.equals(PROP_FREQ_COEFFS)) {
			List<EMatrixCoeff> oldv = getFreqCoeffs();
			setFreqCoeffs((List<EMatrixCoeff>) value);
			return oldv;
		} else if (key.equals(PROP_RISK_COEFFS)) {
			List<EMatrixCoeff> oldv = getRiskCoeffs();
			setRiskCoeffs((List<EMatrixCoeff>) value);
			return oldv;
		} else
			return super.setProperty(key, value);
	}

	/**
	 * A coefficient gets its new id from the target parent's document, so the parent must already
	 * have a document and must be an ELogMatrixModel or the cast fails.
	 */
	public Object copyProperty(Object value, Logical parent) {
		if ((value != null) && (value instanceof EMatrixCoeff)) {
			EMatrixCoeff coeff = ((EMatrixCoeff) value).clone();
			coeff.setId(parent.getDoc().getLogicalManager().nextIdx());
			coeff.setParent((ELogMatrixModel) parent);
			return coeff;
		} else
			return super.copyProperty(value, parent);
	}

	/**
	 * Both lists are rebuilt rather than shared with the source. _doc must be set before this
	 * runs, as clone does, because every clone takes its id from _doc's logical manager.
	 */
	public void copy(Logical log) {
		super.copy(log);

		ELogMatrixModel srcObj = (ELogMatrixModel) log;
		_frequenceCoeffs = new ArrayList<EMatrixCoeff>();
		EMatrixCoeff coeff;
		for (EMatrixCoeff srcCoeff : srcObj._frequenceCoeffs) {
			coeff = srcCoeff.clone();
			coeff.setId(_doc.getLogicalManager().nextIdx());
			coeff.setParent(this);
			_frequenceCoeffs.add(coeff);
		}
		_riskCoeffs = new ArrayList<EMatrixCoeff>();
		for (EMatrixCoeff srcCoeff : srcObj._riskCoeffs) {
			coeff = srcCoeff.clone();
			coeff.setId(_doc.getLogicalManager().nextIdx());
			coeff.setParent(this);
			_riskCoeffs.add(coeff);
		}
		_riskKey = srcObj._riskKey.clone();
		_riskKey.setId(_doc.getLogicalManager().nextIdx());
		_riskKey.setParent(this);
	}

	/**
	 * The document is set before copy so that copy can draw ids for the cloned coefficients.
	 */
	public Logical clone() {
		Logical lmm = new ELogMatrixModel();
		lmm.setDoc(_doc);
		lmm.copy(this);
		return lmm;
	}

	public int getDataType() {
		return DataTypes.ETREE_MATRIX_MODELS;
	}

	public String getBaseName() {
		return BASE_NAME;
	}

	/**
	 * @see Cvt.Logical.Logical#compilFormat(Cvt.Logical.FormatLogicals.FormatLogsCompiler)
	 */
	public void compilFormat(FormatLogsCompiler formatLogsCompiler) {
		super.compilFormat(formatLogsCompiler);

		// After the base compilation, the acceptability list is passed to the compiler as well.
		FormatLogicals flException = getFLProperty(PROP_LIST_ACCEPTABILITY);
		formatLogsCompiler.action(flException);

	}

	public boolean isCorrect(StringBuffer errorBuffer, int where) {
		boolean correct = super.isCorrect(errorBuffer, where);

		FormatLogicals fl = getFLProperty(ELogMatrixModel.PROP_LIST_ACCEPTABILITY);
		// When the acceptability list reports withDetach, one line of the form "export : message"
		// is appended and the result becomes false, whatever the base check said.
		if ((fl != null) && (fl.withDetach())) {
			errorBuffer.append(getExport());
			errorBuffer.append(" : ");
			errorBuffer.append(ResETree.getString("VERIFY_MATRIX_ACCEPTABILITY_NOT_CONNECTED"));
			errorBuffer.append("\n");
			correct = false;
		}

		return correct;
	}

	public static final String SEPARATOR = ",";

	/**
	 * Joins with commas, e.g. {"a","b"} gives "a,b" and an empty array gives "". A name that
	 * contains a comma would come back from makeArrayFromProperty as two entries.
	 */
	public static String makeStringProperty(String[] lst) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < lst.length; i++) {
			sb.append(lst[i]);
			if (i + 1 < lst.length) {
				sb.append(SEPARATOR);
			}
		}
		return sb.toString();
	}

	public static String[] makeArrayFromProperty(ELogMatrixModel logModel, String key) {
		// The property must be a String. String.split drops trailing empty entries, so "a,b,"
		// yields two elements.
		return ((String) logModel.getProperty(key)).split(SEPARATOR);
	}

	/**
	 * Gives one row per frequency name, so the defaults give 5 rows; nbCols likewise gives 5
	 * columns from the five risk names.
	 */
	public int nbRows() {
		String frequences = (String) getProperty(PROP_FREQUENCE_NAMES);
		return frequences.split(SEPARATOR).length;
	}

	public int nbCols() {
		String risks = (String) getProperty(PROP_RISK_NAMES);
		return risks.split(SEPARATOR).length;
	}

	/**
	 * Linear search that returns the first coefficient whose key equals cellKey, or null if none
	 * matches. cellKey must not be null, because equals is called on it.
	 */
	private final static EMatrixCoeff getCoeff(List<EMatrixCoeff> coeffs, Object cellKey) {
		assert coeffs != null;
		for (EMatrixCoeff coeff : coeffs) {
			if (cellKey.equals(coeff.getKey())) {
				return coeff;
			}
		}
		return null;
	}

	public EMatrixCoeff getRiskKey() {
		return _riskKey;
	}

	public void setRiskKey(EMatrixCoeff value) {
		_riskKey = value;
	}

	public List<EMatrixCoeff> getRiskCoeffs() {
		return _riskCoeffs;
	}

	public EMatrixCoeff getRiskCoeff(Object cellKey) {
		return getCoeff(_riskCoeffs, cellKey);

	}

	public List<EMatrixCoeff> getFreqCoeffs() {
		return _frequenceCoeffs;

	}

	public EMatrixCoeff getFreqCoeff(Object cellKey) {
		return getCoeff(_frequenceCoeffs, cellKey);

	}

	/**
	 * Appends without checking for duplicates; getCoeff would then only ever find the first match.
	 */
	public void addRiskCoeff(EMatrixCoeff coeff) {
		_riskCoeffs.add(coeff);
	}

	public void addFreqCoeff(EMatrixCoeff coeff) {
		_frequenceCoeffs.add(coeff);
	}

	/**
	 * Both setters store the caller's list reference, not a copy.
	 */
	public void setFreqCoeffs(List<EMatrixCoeff> coeffs) {
		_frequenceCoeffs = coeffs;
	}

	public void setRiskCoeffs(List<EMatrixCoeff> coeffs) {
		_riskCoeffs = coeffs;
	}

	/**
	 * Returns a new list in the order frequency coefficients, risk coefficients, then the risk key
	 * last. Changing this list leaves the model's own lists untouched.
	 */
	public List<EMatrixCoeff> getCoeffs() {
		List<EMatrixCoeff> coeffs = new ArrayList<EMatrixCoeff>();
		coeffs.addAll(getFreqCoeffs());
		coeffs.addAll(getRiskCoeffs());
		coeffs.add(getRiskKey());
		return coeffs;
	}

	/**
	 * Parses each interval entry, e.g. the default "0.2,1,2,5" becomes {0.2, 1.0, 2.0, 5.0}. A
	 * non-numeric entry throws NumberFormatException.
	 */
	public double[] getRiskIntervalValues() {
		return getDoubleValues(makeArrayFromProperty(this, PROP_RISK_INTERVALS));
	}

	public double[] getFreqIntervalValues() {
		return getDoubleValues(makeArrayFromProperty(this, PROP_FREQUENCE_INTERVALS));
	}

	/**
	 * Children are written in this order: the acceptability list, the risk key, the risk
	 * coefficients, then the frequency coefficients, each coefficient followed by a newline.
	 */
	public void writeExternalXML(IndentWriter out) throws IOException {
		out.write("<" + ID_XML);
		writeAttributXML(out);
		out.write(">\n");
		out.addIndent(1);
		writeFLRessource(out, PROP_LIST_ACCEPTABILITY);
		_riskKey.writeExternalXML(out);
		out.write("\n");
		for (EMatrixCoeff coeff : _riskCoeffs) {
			coeff.writeExternalXML(out);
			out.write("\n");
		}
		for (EMatrixCoeff coeff : _frequenceCoeffs) {
			coeff.writeExternalXML(out);
			out.write("\n");
		}
		out.addIndent(-1);
		out.write("</" + ID_XML + ">");
	};

	public static final String ID_XML = "matrixmod";

	public void writeAttributXML(IndentWriter out) throws IOException {
		super.writeAttributXML(out);

		writePropertyXML(out, PROP_RISK_UNIT);
		out.write("\n");
		writePropertyXML(out, PROP_RISK_NAMES);
		out.write("\n");
		writePropertyXML(out, PROP_RISK_INTERVALS);
		out.write("\n");
		writePropertyXML(out, PROP_FREQUENCE_NAMES);
		out.write("\n");
		writePropertyXML(out, PROP_FREQUENCE_INTERVALS);
		out.write("\n");
		// The frequency unit is written as an enum property, unlike the five string properties
		// above.
		writeEnumPropertyXML(out, PROP_FREQUENCE_UNIT);
	}

	public void readExternalXML(Map attributs, XMLHelperReader reader) throws SAXParseException {
		super.readExternalXML(attributs, reader);

		readStringPropertyXML(attributs, reader, PROP_RISK_UNIT, false);
		readStringPropertyXML(attributs, reader, PROP_RISK_NAMES, false);
		readStringPropertyXML(attributs, reader, PROP_RISK_INTERVALS, false);
		readStringPropertyXML(attributs, reader, PROP_FREQUENCE_NAMES, false);
		readStringPropertyXML(attributs, reader, PROP_FREQUENCE_INTERVALS,
				false);
		// The frequency unit is read only when the base DTD version is 9 or more. Any failure
		// while reading it is swallowed, leaving the unit as it was (the constructor default for a
		// new model).
		if (reader.getBaseDtdVersion() >= 9) {
			try {
				readEnumPropertyXML(attributs, reader, PROP_FREQUENCE_UNIT,
						RateUnit.class);
			} catch (Exception exception) {
			}
		}
		// override super reading
		setProperty("AutoName", new CvtBool(false));
	}

	private static double[] getDoubleValues(String[] lst) {
		double[] result = new double[lst.length];

		for (int i = 0; i < lst.length; i++) {
			result[i] = Double.parseDouble(lst[i]);
		}
		return result;
	}

	/**
	 * Both DAG flagging methods are empty, and isBooleanSonOfRef always returns false, so the
	 * model never takes part in propagation or dependency searches.
	 */
	public void flagDAGChildren(long flag, boolean same, OptionsToolsInterface options) {
	}

	public void flagDAGParent(long flag, boolean same, boolean fromFault) {
	}

	public String getVariableName() {
		return getExport();
	}

	public boolean isBooleanSonOfRef(DagVariable var, List<Object> enoughNodes) {
		return false;
	}

	public static GlobalActionType getGlobalAction() {
		return _globalAction;
	}

	/**
	 * Global action for the matrix-model data type; its display name is taken from the ETree
	 * resources.
	 */
	protected static GlobalActionType _globalAction = new GlobalActionTypeForLogNodes(
	DataTypes.ETREE_MATRIX_MODELS) {
		public String getTypeName() {
			return ResETree.getString("MENU_NET_MATRIX_MODEL");
		}
	};
}
