/*
 * A consequence node whose boolean value is the OR of the sequences that reference it. It stores
 * per-matrix coefficient values as properties named by a FREQ, RISK or RISK_KEY prefix plus a
 * coefficient key. printEquation writes that OR equation. For each matrix model in the document
 * whose risk key has a value here, it also writes "set parameter" lines. These define frequency
 * and risk type parameters as products of coefficient parameters, then give each coefficient
 * parameter its formatted value. getEngineTargets selects type parameter names for matrices with a
 * risk key value, and compilation and XML output walk the same prefixed properties.
 */
package ETree.Doc;

import Bool.BooleanReference;
import Bool.BooleanReferenceUtils;
import Bool.Computation.AlbiziaEngineManager;
import Bool.Computation.Riskmatrix.CaseAnalysisRiskMatrix;
import Bool.Doc.DagVariable;

import Cvt.Box.GlobalActionType;
import Cvt.Box.GlobalActionTypeForLogNodes;
import Cvt.Import.XMLHelperReader;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Logical.LogUser;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Option.OptionsToolsInterface;
import Cvt.Res.ResIcon;
import Cvt.Util.CvtBool;
import Cvt.Util.IndentWriter;

import ETree.Res.ResETree;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

import org.xml.sax.SAXParseException;

public class ELogConsequence extends Logical implements BooleanReference {

	public static final String BASE_NAME = "Consequence";

	public static final String SEP = "::";

	public static final String ID_XML = "conseq";

	
	/**
	 * PROP_COEFF_RISK_ is itself a prefix of PROP_COEFF_RISK_KEY_, so a risk key property name
	 * also passes every startsWith test for the risk prefix.
	 */
	public static final String PROP_COEFF_FREQ_PREFIX = "PROP_COEFF_FREQ_";
	public static final String PROP_COEFF_RISK_PREFIX = "PROP_COEFF_RISK_";
	public static final String PROP_COEFF_RISK_KEY_PREFIX = "PROP_COEFF_RISK_KEY_";

	public ELogConsequence() {
		setProperty("AutoName", new CvtBool(true));
		setProperty("Observed", new CvtBool(true));
	}
	
	@Override
	public Logical clone(){
		ELogConsequence result = new ELogConsequence();
		result.copy(this);
		return result;
	}
	
	@Override
	public int getDataType() {
		return DataTypes.ETREE_CONSEQUENCES;
	}
	
	public String getBaseName() {
		return BASE_NAME;
	}
	
	@Override
	public Object getKey() {
		return getProperty("Name");
	}
	
	// ------------------------------------------------------------
	// BooleanReference interface
	// ------------------------------------------------------------
	
	public boolean canBeRef() {
		return true;
	}
	
	public String getVariableName() {
		return AlbiziaEngineManager.quote(getExport());
	}
			

	/**
	 * Same path-stack rule as for barriers: this node stays in sons only when it is ref or leads
	 * to ref.
	 */
	@Override
	// populate variables / variable list
	public boolean isBooleanSonOfRef(DagVariable ref, List<Object> sons) {
		sons.add(this);
		if (this == ref) return true;
		if (BooleanReferenceUtils.isBooleanSonOfRef(this, ref, sons)) return true;
		sons.remove(this);
		return false;
	}
	
	@Override
	public void compilFormat(FormatLogsCompiler compiler) {
		super.compilFormat(compiler);
	
		// Only coefficient values that are FormatLogicals are handed to the compiler; values of
		// any other type are skipped.
		Map<String, Object> values = getMapMatrixCoeffValues();
		for (String key : values.keySet()) {
			Object val = values.get(key);
			if (val instanceof FormatLogicals) {
				compiler.action((FormatLogicals)val);
			}
		}
	}
	

	/**
	 * The flag goes down to every sequence found by getPreviousNodes, i.e. the sequences that
	 * reference this consequence.
	 */
	public void flagDAGChildren(long protectionFlag, boolean flushOrFix, OptionsToolsInterface options) {
		if (changeFlag(protectionFlag, flushOrFix) == false) return;
		
		for (ELogSequence seq: getPreviousNodes()) {
			seq.flagDAGChildren(protectionFlag, flushOrFix, options);
		}
	}

	public void flagDAGParent(long protectionFlag, boolean flushOrFix, boolean fUpdate) {
		if (fUpdate == false && changeFlag(protectionFlag, flushOrFix) == false) return;
		BooleanReferenceUtils.flagReferenceParent(this, protectionFlag, flushOrFix);
	}
	
	// --------------------------------
	// COMPILATION PART
	// --------------------------------
	
	public void printEquation(Appendable equ, Appendable modif) throws IOException {
		// parent values
		List<ELogSequence> parents = getPreviousNodes();
	
		String name = getVariableName();
		
		// With no referencing sequences, no equation is written for this node at all. Parents S1
		// and S2 give name := (S1 | S2);
		if (!parents.isEmpty()) {
			equ.append(name);
			equ.append(" := (");
			for (Iterator<ELogSequence> itParents = parents.iterator(); itParents.hasNext(); ) {
				ELogSequence seq = itParents.next();			
				equ.append(seq.getVariableName());
				
				if (itParents.hasNext()) {
					equ.append(" | ");
				}
			}
			equ.append(");\n");
		} 
				
		String cName = getExport();
		
		// Each matrix gets a fresh buffer and coeffsFormat map, so one matrix's coefficient values
		// never appear in another's block.
		Iterator<?> iteratorMatrix = _doc.getLogicalManager().iterator(DataTypes.ETREE_MATRIX_MODELS);
		while (iteratorMatrix.hasNext()) {
			
			StringBuffer buffer = new StringBuffer();		

			Map<String, Object> coeffsFormat = new HashMap<String, Object>();
			
			ELogMatrixModel matrix = (ELogMatrixModel)iteratorMatrix.next();						
			String mName = matrix.getExport();

			////////////////////
			// FREQ parameter //
			////////////////////
	
			List<EMatrixCoeff> freqCoeffList = matrix.getFreqCoeffs();
			// No base factor is given for frequency, so a consequence with no frequency
			// coefficient properties gets the type parameter set to 1.
			buffer.append(printModificationCoef(null, freqCoeffList, cName, mName, EMatrixCoeff.Type.FREQUENCE.name(), coeffsFormat));
	
			////////////////////
			// RISK parameter //
			////////////////////
			
			String parameterNameRiskKey = getPropName(matrix.getRiskKey());
			Object proba = getProperty(parameterNameRiskKey);
			
			// Without a risk key value the whole block for this matrix, including the frequency
			// line already in buffer, is dropped.
			if (proba != null) {
				
				String riskKeyCoeffParameterName = getCoeffParameterName(cName, mName, parameterNameRiskKey);
				coeffsFormat.put(riskKeyCoeffParameterName, proba);
				// The risk key parameter becomes the base factor of the risk product: key K with
				// risk coefficients R1 and R2 gives (K * R1 * R2), and with none gives just K.
				buffer.append(printModificationCoef(riskKeyCoeffParameterName, matrix.getRiskCoeffs(), cName, mName, EMatrixCoeff.Type.RISK.name(), coeffsFormat));
		
				// coeffsFormat now holds frequency coefficients, the risk key and risk
				// coefficients. Each value is cast to FormatLogicals, and HashMap order means
				// these value lines follow the two type lines in no fixed order.
				for (String coeffName : coeffsFormat.keySet()) {
					FormatLogicals coeff = (FormatLogicals)coeffsFormat.get(coeffName);
					
					buffer.append("set parameter ");
					buffer.append(coeffName);
					buffer.append(" ");
					buffer.append(coeff.getFormatedText());
					buffer.append(";\n");
				}
				
				modif.append(buffer.toString());
			}
			
		}
		

		
	}
	


	/**
	 * The name is cName::mName:: followed by the property name without its first five characters,
	 * then quoted. For example, C, M and PROP_COEFF_FREQ_k give C::M::COEFF_FREQ_k before quoting;
	 * a name shorter than five characters throws.
	 */
	public static String getCoeffParameterName(String cName, String mName, String parameterName) {
		StringBuffer buff = new StringBuffer();
		buff.append(cName);
		buff.append(SEP);
		buff.append(mName);
		buff.append(SEP);
		// drop the leading "PROP_"
		buff.append(parameterName.substring(5));
		
		return AlbiziaEngineManager.quote(buff.toString());
	}
	
	/**
	 * Returns the second "::" piece, which is mName only when the first piece holds no "::"
	 * itself; a name with no separator throws ArrayIndexOutOfBoundsException.
	 */
	public static String getMatrixExportName(String parameterName) {
		String[] splitTable = parameterName.split(SEP);
		return splitTable[1];
	}
	
	public List<String> getEngineTargets() {
		List<String> targets = new ArrayList<String>();
		String cName = getExport();
		
		// Attention : il ne faut prendre en compte la matrice de risque QUE si la clé de la matrice de risque est renseignée!
		Iterator<?> iteratorMatrix = _doc.getLogicalManager().iterator(DataTypes.ETREE_MATRIX_MODELS);
		while (iteratorMatrix.hasNext()) {		
			ELogMatrixModel matrix = (ELogMatrixModel)iteratorMatrix.next();			
			String mName = matrix.getExport();

			String keyCoeffParameterName = getPropName(matrix.getRiskKey());
			Object coeffValue = getProperty(keyCoeffParameterName);
					
			if (coeffValue != null) {			
				// A null map means only the text is built and no coefficient values are collected.
				String freqParameter = printModificationCoef(null, matrix.getFreqCoeffs(), cName, mName, EMatrixCoeff.Type.FREQUENCE.name(), null);
				String riskParameter = printModificationCoef(null, matrix.getRiskCoeffs(), cName, mName, EMatrixCoeff.Type.RISK.name(), null);
				
				if ((freqParameter.isEmpty() == false) && (riskParameter.isEmpty() == false)) {
					String typeFreqParameterName = CaseAnalysisRiskMatrix.getTypeParameterName(cName, mName, EMatrixCoeff.Type.FREQUENCE.name());				
					String typeRiskParameterName = CaseAnalysisRiskMatrix.getTypeParameterName(cName, mName, EMatrixCoeff.Type.RISK.name());
					
					targets.add(typeFreqParameterName);
					targets.add(typeRiskParameterName);
				}
			}
		}
		return targets;
	}
	
	/**
	 * Builds "set parameter <type> <expr>;" where expr multiplies the parameter names of
	 * coefficients that have a property on this consequence. It is prefixed by freqOfGravity when
	 * given, becomes 1 with neither, or just freqOfGravity with no coefficients.
	 */
	private String printModificationCoef(String freqOfGravity, List<EMatrixCoeff> freqCoeffList, String cName, String mName, String typeName, Map<String, Object> coeffsFormat) {
		
		StringBuffer typeParameter = new StringBuffer();
		String typeParameterName = CaseAnalysisRiskMatrix.getTypeParameterName(cName, mName, typeName);
		typeParameter.append("set parameter ");
		typeParameter.append(typeParameterName);
		
		StringBuffer buffer = new StringBuffer();
		
		StringBuffer multiplyBuffer = new StringBuffer();
		for (Iterator<EMatrixCoeff> itCoeff = freqCoeffList.iterator(); itCoeff.hasNext(); ) {
			EMatrixCoeff matrixCoeff = itCoeff.next();
			
			String parameterName = getPropName(matrixCoeff); 
			Object flPropCoef = getProperty(parameterName);
			// Coefficients with no property on this consequence add neither a factor nor a value
			// entry.
			if (flPropCoef != null) {
				
				if (multiplyBuffer.length() > 0) {
					multiplyBuffer.append(" * ");
				}				
				String coeffParameterName = getCoeffParameterName(cName, mName, parameterName);				
				multiplyBuffer.append(coeffParameterName);
				
				if (coeffsFormat != null) {
					coeffsFormat.put(coeffParameterName, flPropCoef);
				} 
			}
		}
		
		buffer.append(typeParameter.toString());
		if (multiplyBuffer.length() == 0  && freqOfGravity == null) {
			buffer.append(" 1");
		} else if (multiplyBuffer.length() == 0) {
			buffer.append(" ");
			buffer.append(freqOfGravity);
		} else {
			buffer.append(" (");
			if (freqOfGravity != null) {
				buffer.append(freqOfGravity);
				buffer.append(" * ");
			}
			buffer.append(multiplyBuffer);
			buffer.append(")");
		}
		buffer.append(";\n");
		
		return buffer.toString();
	}
	
	public boolean isCorrect(StringBuffer propNames, int iMode) {
		return super.isCorrect(propNames, iMode);
	}
	
	public void writeExternalXML(IndentWriter out)throws IOException{
		out.write("<" + ID_XML);
		writeAttributXML(out);
		out.write(" >\n");
		out.addIndent(1);
		Map<String, Object> matrixCoeffValues = getMapMatrixCoeffValues();
		// Every prefixed coefficient property is written as a resource inside the element, in
		// HashMap order.
		for (String key : matrixCoeffValues.keySet()) {
			writeFLRessource(out, key);
		}
		out.addIndent(-1);
		out.write("</" + ID_XML + ">");
	}

	public void writeAttributXML(IndentWriter out) throws IOException {
		super.writeAttributXML(out);
		writePropertyXML(out, "Observed");
	}
	
	@Override
	public void readExternalXML(Map atts, XMLHelperReader importer) throws SAXParseException{
		super.readExternalXML(atts, importer);

		readBoolPropertyXML(atts, importer, "Observed", false);
		// Loaded nodes have AutoName turned off after the base read.
		setProperty("AutoName", new CvtBool(false));
	}
	
	/**
	 * Only users that are FormatLogicals with a sequence as parent count. There is no
	 * de-duplication, so a sequence holding several such references appears several times; null
	 * users give an empty list.
	 */
	public List<ELogSequence> getPreviousNodes() {
		List<ELogSequence> lst = new ArrayList<ELogSequence>();
		Collection<LogUser> linkList = getUsers();
		if (linkList != null) {
			Iterator<LogUser> iterator = linkList.iterator();
			while (iterator.hasNext()) {
				Object obj = iterator.next();
				if (obj instanceof FormatLogicals){
					FormatLogicals formatLogicals = (FormatLogicals)obj;
					if (formatLogicals.getParent() != null && formatLogicals.getParent() instanceof ELogSequence)
						lst.add((ELogSequence)formatLogicals.getParent());
				}
			}
		}
		return lst;
	}
	
	// -------------------------------------
	// GRAPHICAL INTERFACE
	// -------------------------------------

	public Icon getDisplayedIcon(){
		return ResIcon.getIcon("matrix");
	}


	
	/**
	 * A FREQUENCE coefficient with key k maps to PROP_COEFF_FREQ_k; getMatrixCoeff performs the
	 * reverse lookup.
	 */
	public static String getPropName(EMatrixCoeff matrixCoeff) {
		String prefix = null;
		switch (matrixCoeff.getType()) {
		case FREQUENCE:
			prefix = PROP_COEFF_FREQ_PREFIX;
			break;
		case RISK:
			prefix = PROP_COEFF_RISK_PREFIX;
			break;
		case RISK_KEY:
			prefix = PROP_COEFF_RISK_KEY_PREFIX;
			break;
		}
		return prefix + matrixCoeff.getKey().toString();
	}		

	/**
	 * Matrices are searched in manager order and the first non-null match wins. For
	 * PROP_COEFF_RISK_KEY_k, bRisk is also true, but the bKey assignments run last, so key is k
	 * and result is that matrix's risk key.
	 */
	public static EMatrixCoeff getMatrixCoeff(DataManager manager, String propName) 
	{
		boolean bFreq = propName.startsWith(PROP_COEFF_FREQ_PREFIX);
		boolean bRisk = propName.startsWith(PROP_COEFF_RISK_PREFIX);
		boolean bKey = propName.startsWith(PROP_COEFF_RISK_KEY_PREFIX);
		
		if (!bRisk && !bFreq && !bKey) return null;
		
		String key = null;
		if (bFreq) key = propName.substring(PROP_COEFF_FREQ_PREFIX.length());
		if (bRisk) key = propName.substring(PROP_COEFF_RISK_PREFIX.length());
		if (bKey) key = propName.substring(PROP_COEFF_RISK_KEY_PREFIX.length());

		EMatrixCoeff result = null;
		
		Iterator<?> iterator = manager.iterator(DataTypes.ETREE_MATRIX_MODELS);
		while (iterator.hasNext()) {
			ELogMatrixModel at = (ELogMatrixModel)iterator.next();
			if (bFreq) result = at.getFreqCoeff(key);
			if (bRisk) result = at.getRiskCoeff(key);
			if (bKey) result = at.getRiskKey();
			
			if (result != null) return result;
		}
		
		return null;
	}
	
	/**
	 * Reads _properties directly and returns a new map, so callers can change it without touching
	 * this node's properties.
	 */
	public Map<String, Object> getMapMatrixCoeffValues() {
		Map<String, Object> matrixCoeff = new HashMap<String, Object>();
		for (String key : _properties.keySet()) {
			if (key.startsWith(PROP_COEFF_FREQ_PREFIX) || key.startsWith(PROP_COEFF_RISK_PREFIX) || key.startsWith(PROP_COEFF_RISK_KEY_PREFIX)) {
				matrixCoeff.put(key, _properties.get(key));
			}
		}
		return matrixCoeff;
	}
	
	// ********** SCRIPT KEY WORDS  **********
	
	private static List<String> __script_ket_words;
	
	/**
	 * Shared static list like the barrier's, but without a "law" keyword.
	 */
	public List<String> getScriptKeyWords() {
		if (__script_ket_words == null) {
			__script_ket_words = new ArrayList<String>();
			__script_ket_words.add("name");
			__script_ket_words.add("id");
		}
		return __script_ket_words;
	}

	
	/**
	 * Each old key with a non-null value is moved to its new key, overwriting any value already
	 * there; absent keys are ignored.
	 */
	public void switchCoefProperties(Map<String, String> replaceProperties) {
		for (Map.Entry<String, String> entry : replaceProperties.entrySet()) {
			String oldKey = entry.getKey();
			Object value = getProperty(oldKey);
			if (value != null) {
				_properties.remove(oldKey);
				String newKey = entry.getValue();
				_properties.put(newKey, value);
			}
		}
	}
		
	// ------------------------------
	// GRAPHICAL INTERFACE
	// ------------------------------

	public static GlobalActionType getGlobalAction(){
		return _globalAction;
	}

	protected static GlobalActionType _globalAction =
		new GlobalActionTypeForLogNodes(DataTypes.ETREE_CONSEQUENCES){
			public String getTypeName(){
				return ResETree.getString("MENU_NET_CONSEQUENCE");
			}
	};

}
