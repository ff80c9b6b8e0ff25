package SIL.Doc;

import Bool.BooleanReferenceUtils;
import Bool.Doc.LambdaComputationMethod;
import Bool.Doc.LogCCF;
import Bool.Parsing.ExpressionParser;
import Bool.WithBooleanReference;

import Cvt.Import.XMLHelperReader;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtFloat;
import Cvt.Util.CvtLong;
import Cvt.Util.EnumWithDesc;

import SIL.Res.ResSIL;
import SIL.Util.SChanelExpressionCompiler;
import SIL.Util.SILComputationUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xml.sax.SAXParseException;

/** 
 * Part of sensors or actuators.
 * This class is used for Sensors and Actuators
 * Some modification can be applied for the ccf in this class
 */
public class SPart extends LogSILBDDVariable {
	public static final String PROP_PART_ACTIVATE_CCF = "ccfactivate";

	/** Beta factor between channels, in percent */
	public static final String PROP_PART_BETA_INTER_CHANEL = "beta";
	
	/** true if period of the ccf test is computed on component true DU */
	public static final String PROP_PART_CCF_PERIOD_AUTO = "ccfperiodauto";
	
	/** Contain the period of test for the periodic ccf test */
	public static final String PROP_PART_CCF_PERIOD = "ccfperiod";
	public static final String PROP_PART_ACTIVATE_CONFIG_MANUAL = "cgfmanualactivate";
	public static final String PROP_PART_CONFIG_K = "cgfk";
	public static final String PROP_PART_CONFIG_MANUAL = "cgfmanual";
	public static final String PROP_PART_PARTID = "partid";
	
	/** The default value of the period of test when the ccf test is periodic */
	public static final int PROP_PART_CCF_PERIOD_DEFAULT_VALUE = 52560;
	
	/** Channels of this part */
	private final List<SChanel> _channels = new ArrayList<SChanel>();
	
	public enum PartID implements EnumWithDesc{
		SENSORS ("DLG_SIL_SENSORS","DLG_SIL_SENSORS_PREFIX","S"),
		SOLVERS ("DLG_SIL_SOLVERS","DLG_SIL_SOLVER_PREFIX","SOLVER"),
		ACTUATORS ("DLG_SIL_ACTUATORS","DLG_SIL_ACTUATORS_PREFIX","A");

		/** Key for tittle in resources */
		private String _keyTitle;
		
		/** Key for the description of the prefix of the channels */
		private String _keyPrefix;
		
		/** Prefix used for code of the part (Called Part ID to avoid ambiguty)  */
		private String _codePrefix;
		
		private PartID (String keyTitle,String keyPrefix,String codePrefix){
			_keyTitle = keyTitle;
			_keyPrefix = keyPrefix; 
			_codePrefix = codePrefix;
		}
		/** @return the resource key of the title of this part. */
		public String getKey(){
			return _keyTitle;
		}
		
		/** @return the prefix used for code of part ID (Called part prefix */
		public String getCodePrefix(){
			return _codePrefix;
		}
		
		/** @return the localised description of this part */
		public String getDesc(){
			return ResCvt.getString(_keyTitle);
		}
		
		/** @return the localised description of the prefix of the channels. */
		public String getDescPrefix(){
			return ResCvt.getString(_keyPrefix);
		}
		
		/** @return all values of this enumeration */
		public EnumWithDesc[] getValues(){
			return values();
		}
	}
	
	/**
	 * @param parent the parent of this Part.
	 * @param id ID of this part.
	 */
	public SPart (SBDDVariable parent,PartID id){
		super (parent);
		
		setProperty("Name",id.getDesc());
		setProperty(PROP_PART_PARTID,id);
		// With K=1 and no manual formula, the part defaults to 1ooN.
		setProperty(PROP_PART_CONFIG_K,new CvtLong(1));
		setProperty(PROP_PART_ACTIVATE_CONFIG_MANUAL,new CvtBool(false));
		setProperty(PROP_PART_CONFIG_MANUAL,"");
		
		// Property for Common Cause Failure
		setProperty(PROP_PART_ACTIVATE_CCF,new CvtBool(false));
		// Stored in percent and divided by 100 in getEffectiveBeta.
		setProperty(PROP_PART_BETA_INTER_CHANEL,new CvtFloat(2));// 2%

		setProperty(PROP_PART_CCF_PERIOD_AUTO,new CvtBool(true));
		setProperty(PROP_PART_CCF_PERIOD,new CvtFloat(PROP_PART_CCF_PERIOD_DEFAULT_VALUE));
	}

	/**
	 * @return identifier of this type of Logical.
	 */
	public int getDataType(){
		return DataTypes.SIF_PART;
	}
	
	@Override
	public SPart clone(){
		// The new part starts with no channels, so copy() leaves it with exactly one clone of each
		// source channel.
		SPart newPart = new SPart(null,(PartID)getProperty(PROP_PART_PARTID));
		newPart.copy(this);
		return newPart;
	}
	
	@Override
	public void copy(Logical part) {
		// Channels are appended without clearing, so copying into a part that already has channels
		// keeps the old ones too.
		super.copy(part);
		if (part instanceof SPart){
			for (SChanel chanel: ((SPart)part)._channels){
				addSon(chanel.clone());
			}		
		}
	}

	@Override
	public SSIF getParent() {
		return (SSIF)_parent;
	}

	public List<SChanel> getSons() {
		return Collections.unmodifiableList(_channels);
	}
	
	/** 
	 * Return the variable name of this part
	 * ex : the variable name of the SIF followed by _SENSORS
	 */
	@Override
	public String getVariableName(){
		SSIF parent = getParent();
		
		StringBuilder vbname = new StringBuilder();
		vbname.append(parent.getVariableName());
		vbname.append("_");
		// Uses the enum name, not the localised title, so the result is "<parent>_SENSORS" in
		// every language.
		vbname.append(((SPart.PartID)getProperty(PROP_PART_PARTID)).name()); // ex : SENSORS
		return vbname.toString();
	}
	
	@Override
	public List<String> getCCFVariablesList() {
		double beta = getEffectiveBeta();
		if (beta>0){
			List<String> varsNames = new ArrayList<String>();
			varsNames.add(getCCFVariableName());
			return varsNames;
		}
		// Returns null rather than an empty list when there is no CCF.
		return null;
	}

	public void addSon(SBDDVariable comp) {
		_channels.add((SChanel)comp);
	}
	
	public void removeSon(SBDDVariable component) {
		_channels.remove(component);
	}

	/** @return max SIL given by the classic Tables */
	public int getMaxSILOfArchitecture(){
		return SILComputationUtils.getMaxSILOfArchitecture(_doc, this);
	}
	
	/** 
	 * Return the Maximum SIL that can be reach for this part from the PFDavg.
	 */
	public int getMaxSILFromPFD(){
		return SILComputationUtils.getMaxSILFromPFD(_doc, this);
	}
	
	/** 
	 * Return the Maximum SIL that can be reach for this part from the PFH.
	 */
	public int getMaxSILFromPFH(){
		return SILComputationUtils.getMaxSILFromPFH(_doc, this);
	}
	
	/**
	 * Return the worst Achieved SIL of this part.
	 * @return the achieved SIL for the PFD mode and for a single SIF
	 */
	public int getAchievedSILPFD(){
		int maxOfArchi = getMaxSILOfArchitecture();
		// An architecture limit of -1 is read as no limit and replaced by 4, so the PFD result
		// alone decides. For example, architecture -1 and PFD 2 give 2, and architecture 1 and PFD
		// 3 give 1.
		return Math.min((maxOfArchi!=-1?maxOfArchi:4),getMaxSILFromPFD());
	}
	
	/**
	 * 
	 * @return the achieved SIL for the PFH mode and for a single SIF
	 */
	public int getAchievedSILPFH(){
		int maxOfArchi = getMaxSILOfArchitecture();
		// Same rule as the PFD case: -1 from the architecture table means the PFH result alone
		// decides.
		return Math.min((maxOfArchi!=-1?maxOfArchi:4),getMaxSILFromPFH());
	}
	
	/**
	 * Look if these components can be delete from this part of the SIF.
	 * return true if the target components do not destroy something else in the SIF.
	 * @param targetComponents the components we try to delete.
	 * @param message A message describing the reason of a failure 
	 * @return true if can delete these components
	 */
	public boolean canBeDeleted(List<? extends SLogComponent> targetComponents, StringBuffer message){
		List<SLogComponent> components = getAllComponentsRec();
		//create a list of all components expect the component currently deleted
		components.removeAll(targetComponents);

		// create a correspondance table of identical components
		Map<String,String> correspondanceTable = new HashMap<String,String>();
		// Maps each "IdenticalTo" code to the code of a remaining component that declares it.
		// Later entries overwrite earlier ones, so only one referrer per code is reported.
		for (Logical lc: components){
			SComponentCode property = (SComponentCode)lc.getProperty("IdenticalTo");
			if (property!=null){
				correspondanceTable.put(property.getCode(),((SLogComponent)lc).getCompCode().getCode());
			}
		}

		// check if the target component is not identical to a part of the SIF
		for (SLogComponent comp: targetComponents){
			// A target that a remaining component declares itself identical to cannot be removed.
			// Only the first such target is reported.
			String code = comp.getCompCode().getCode();
			String code2 = correspondanceTable.get(code);
			if (code2!=null){
				message.append(ResCvt.msgFormat("DLG_MSG_ARCH_CAN_NOT_DELETE_MF",code,code2));
				return false;
			}
		}

		// check if the component is not used by another element
		for (SLogComponent comp: targetComponents){
			SComponentCode componentCode = comp.getCompCode();
			Collection<WithBooleanReference> userList = BooleanReferenceUtils.getUsers(comp);
			// A target that still has users blocks the deletion. The message lists those users and
			// stops at the first blocked component.
			if (userList!=null && !userList.isEmpty()){
				StringBuffer msg = new StringBuffer();
				msg.append("[");

				Iterator<WithBooleanReference> it = userList.iterator();
				while (it.hasNext()) {
					WithBooleanReference wbr= it.next();
					if (wbr instanceof SLogComponent){
						msg.append(((SLogComponent)wbr).getSif().getProperty("Name"));
						msg.append("_");
						msg.append(((SLogComponent)wbr).getProperty("Code"));
					} else {
						msg.append(wbr.getVariableName());
					}
					if (it.hasNext()){
						msg.append(", ");
					}
				}
				msg.append("]");

				message.append(ResCvt.msgFormat("DLG_MSG_ARCH_CAN_NOT_DELETE_MF",componentCode,msg.toString()));
				return false;
			}
		}
		return true;
	}
	
	public String getGraphConfiguration(){
		StringBuilder chaine = new StringBuilder();
		int nSens = getSons().size();
		if (((CvtBool)getProperty(SPart.PROP_PART_ACTIVATE_CONFIG_MANUAL)).Bool()){
			// With more than 5 channels, the manual formula is replaced in the graph by a fixed
			// label.
			if (nSens>5){
				chaine.append(ResSIL.getString("DLG_SIF_CONFIG_MANUAL"));
			} else {
				chaine.append("  ");
				chaine.append(getProperty(SPart.PROP_PART_CONFIG_MANUAL));
				chaine.append("  ");
			}
		} else {
			chaine.append(getProperty(SPart.PROP_PART_CONFIG_K));
			// KooN text, for example K=2 with 3 channels gives "2oo3".
			chaine.append("oo");
			chaine.append(nSens);
		}
		return chaine.toString();
	}
	
	public String getConfiguration(){
		StringBuilder chaine = new StringBuilder();
		int nSens = getSons().size();
		if (((CvtBool)getProperty(SPart.PROP_PART_ACTIVATE_CONFIG_MANUAL)).Bool()){
			chaine.append(getProperty(SPart.PROP_PART_CONFIG_MANUAL));
		} else {
			chaine.append(getProperty(SPart.PROP_PART_CONFIG_K));
			chaine.append("oo");
			chaine.append(nSens);
		}
		return chaine.toString();
	}

	public boolean isCorrect(StringBuffer message, int nOfChanelSensor) {
		boolean correct = true;
		
		// test all sensor of the part
		for (SChanel chan: _channels){
			// The channel check is written first so that every channel is checked and adds its
			// messages, even after an earlier failure.
			correct = chan.isCorrect(message, nOfChanelSensor) && correct;
		}
		
		if (((CvtBool)getProperty(PROP_PART_ACTIVATE_CCF)).Bool()){
			// The same ordering keeps this check from being skipped once correct is false.
			correct = isCorrectMixedTest(message, nOfChanelSensor) && correct;
		}
		
		if (((CvtBool)getProperty(PROP_PART_ACTIVATE_CONFIG_MANUAL)).Bool()){
			String formula = (String)getProperty(PROP_PART_CONFIG_MANUAL);
			if (formula.isEmpty()){
				message.append(ResSIL.getString("DLG_SIF_CONFIG_MANUAL_EMPTY"));
				correct = false;
			} else {
				SChanelExpressionCompiler compiler = getCfgManualCompiler(true);
				compiler.action(new FormatLogicals(formula));
				ExpressionParser exParser = compiler.getExpressionParser();
				if (exParser.withError()){
					message.append(exParser.getErrors());
					correct = false;
				}
			}
		}
		return correct;
	}

	@Override
	protected List<String> getExportableProperties() {
		return  Arrays.asList(new String[]{
				"Name",
				SPart.PROP_PART_ACTIVATE_CCF,
				SPart.PROP_PART_BETA_INTER_CHANEL,
				SPart.PROP_PART_CCF_PERIOD_AUTO,
				SPart.PROP_PART_CCF_PERIOD,
				SPart.PROP_PART_CONFIG_K,
				SPart.PROP_PART_PARTID,
				SPart.PROP_PART_ACTIVATE_CONFIG_MANUAL,
				SPart.PROP_PART_CONFIG_MANUAL
			});
	}

	public static final String ID_XML = "PART";
	public String getIdXML() {
		return ID_XML;
	}
	

	public void readExternalXML(
			Map properties, XMLHelperReader reader)throws SAXParseException {
		
		readStringPropertyXML(properties, reader, "Name",false);
		readEnumPropertyXML(properties, reader, SPart.PROP_PART_PARTID,PartID.class);
		readBoolPropertyXML(properties, reader, SPart.PROP_PART_ACTIVATE_CCF);
		readLongPropertyXML(properties, reader, SPart.PROP_PART_CONFIG_K);
		readFloatPropertyXML(properties, reader, SPart.PROP_PART_BETA_INTER_CHANEL);
		
		// These properties exist only from DTD version 8. Older files keep the values set in the
		// constructor.
		if (reader.getBaseDtdVersion()>=8){
			readBoolPropertyXML(properties, reader, SPart.PROP_PART_ACTIVATE_CONFIG_MANUAL);
			readStringPropertyXML(properties, reader, SPart.PROP_PART_CONFIG_MANUAL,false);
			readBoolPropertyXML(properties, reader, SPart.PROP_PART_CCF_PERIOD_AUTO);
			readFloatPropertyXML(properties, reader, SPart.PROP_PART_CCF_PERIOD);
		}
	}

	/**
	 * One compiler is shared by every part. Each call to getCfgManualCompiler rebinds it to the
	 * calling part, so use a returned compiler before the next call.
	 */
	private static SChanelExpressionCompiler _dataCfgManual = null;

	public static final int MAX_NUMBER_OF_CHANEL_IN_SENSOR_PART = 16;
	public static final int MAX_NUMBER_OF_CHANEL_IN_ACTU_PART = 24;

	public SChanelExpressionCompiler getCfgManualCompiler(boolean compil){
		if (_dataCfgManual==null){
			_dataCfgManual = new SChanelExpressionCompiler();
		}
		_dataCfgManual.init(_doc,this);
		_dataCfgManual.setCompile(compil);
		return _dataCfgManual;
	}

	
	/**
	 * Function used to print the Part in DAG Format.
	 */
	private void printDAG(Appendable out,Appendable outCCF, boolean forComponentMode) throws IOException{
		// The part needs at least one channel. The assert is only checked when assertions are
		// enabled.
		assert (_channels.size()!=0);
		
		out.append(getVariableName());
    
    out.append(" := (");
    // With one channel the part is just that channel, and both K and the manual formula are
    // ignored.
    if(_channels.size() == 1){
      out.append(_channels.get(0).getVariableName());
    } else {
    	if (getBoolProperty(PROP_PART_ACTIVATE_CONFIG_MANUAL)){
      	out.append(SChanelExpressionCompiler.getFailureFormulaFromcode((String)getProperty(PROP_PART_CONFIG_MANUAL),this));
      } else {
	      out.append("@( ");
	      // The failure form takes N-K+1, the number of failed channels needed for the part to
	      // fail.
	      out.append(String.valueOf(getKDisfunctional()));
	      out.append(",[");
	      boolean first = true;
	      for (SChanel chanel: _channels){
	        if (first){
	          first = false;
	        } else {
	          out.append(", ");
	        }
	        out.append(chanel.getVariableName());
	      }
	      out.append("] )");
      }
    }
    out.append(" );\n");
    
    // parcourir les sorties des autres
    for (SChanel chanel: _channels){
    	if (forComponentMode){
    		chanel.printDAGModeComponent(out);
    	} else {
    		chanel.printDAG(out,outCCF);
    	}
    }
	}
	
	/**
	 * Function used to print the Part in SPURIOUS_DAG Format.
	 */
	@Override
	public void printSpuriousDag(Appendable out) throws IOException {
		
		out.append(getSpuriousVarName());
    
    out.append(" := (");
    if(_channels.size() == 1){
      out.append(_channels.get(0).getSpuriousVarName());
    } else {
    	if (getBoolProperty(PROP_PART_ACTIVATE_CONFIG_MANUAL)){
      	out.append(SChanelExpressionCompiler.getSpuriousFormulaFromcode((String)getProperty(PROP_PART_CONFIG_MANUAL),this));
      } else {
	      out.append("@( ");
	      // Unlike the failure form, the spurious form takes K itself.
	      out.append(getLongProperty(PROP_PART_CONFIG_K).toString());
	      out.append(",[");
	      boolean first = true;
	      for (SChanel chanel: _channels){
	        if (first){
	          first = false;
	        } else {
	          out.append(", ");
	        }
	        out.append(chanel.getSpuriousVarName());
	      }
	      out.append("] )");
      }
    }
    out.append(" );\n");
    
    // parcourir les sorties des autres
    for (SChanel chanel: _channels){
    	chanel.printSpuriousDag(out);
    }
	}

	/**
	 * Function used to print the Part in DAG Format.
	 */
	public void printDAG(Appendable out,Appendable outCCF) throws IOException {
		printDAG(out,outCCF,false);
		// The CCF law is written to outCCF only when the effective beta is nonzero.
		if (getEffectiveBeta()!=0.0){
			printDAGCCF(outCCF);
		}
	}

	/**
	 * Function used to print the Part in DAG Format.
	 */
	public void printDAGModeComponent(Appendable out) throws IOException {
		// Component mode passes no CCF output and never writes a CCF law.
		printDAG(out,null,true);
	}

	/**
	 * Get the kDisfunctionnel of the part : the number of failed channels
	 * that makes a KooN part fail, that is N-K+1.
	 */
	private int getKDisfunctional(){
		// For example, 2oo3 gives 3 - 2 + 1 = 2 failed channels. K is not checked against the
		// channel count here, so K > N gives zero or less.
		return _channels.size() - ((CvtLong)getProperty(PROP_PART_CONFIG_K)).Int() + 1;
	}
	
	/** 
	 * Return beta. If the CCF is not taken into account, we return 0
	 * 
	 * We return beta in percent divide by 100. example if beta is 5% we return 0.05.
	 * The value of beta is between 0-100
	 */
	public double getEffectiveBeta(){
		// A single channel never has a common cause failure, whatever the CCF flag says. The value
		// 0 also stops the CCF law from being printed and makes getCCFVariablesList return null.
		if (_channels.size()==1){
			return 0;
		}
		boolean useCcf = ((CvtBool)getProperty(PROP_PART_ACTIVATE_CCF)).Bool(); 
		if (!useCcf){
			return 0.0;
		}
		double beta = ((CvtFloat)getProperty(PROP_PART_BETA_INTER_CHANEL)).Float(); 
		// The property holds a percentage, so 2 becomes 0.02.
		return beta/100.0;
	}

	/**
	 * @return the name of the variable corresponds to this case.
	 */
	public String getCCFVariableName() {
		StringBuilder buffer = new StringBuilder();
		buffer.append("CCF_");
		buffer.append(getVariableName());
		return  buffer.toString();
	}

	
	/**
	 * Print the DAG of the CCF
	 */
	private void printDAGCCF(Appendable str) throws IOException {
		str.append("law ");
		str.append(getCCFVariableName());
		str.append(" periodic-test ");
		str.append("");

		List<SLogComponent> allComp = getAllComponentsRec();
		LambdaComputationMethod lambdaMethod = (LambdaComputationMethod)getDoc().getDocOptions().getProperty("Bool","LambdaDCCComputation");
		  
		// compute lambda
		str.append("(");
		// CCF rate = lambda of all components times the effective beta, for example lambda L with
		// 2% gives "(L * 0.02)".
		str.append(String.valueOf(LogCCF.computeLambdaOfCCF(lambdaMethod,allComp,LAMBDA_DU_RETRIEVER)));
		str.append(" * ");
		str.append(String.valueOf(getEffectiveBeta()));
		str.append(") ");
	
		// compute the test periods
		double[] t1T0;
  	// Auto mode takes both periods from the components. Manual mode uses the configured period as
  	// the first value and 0 as the second.
  	if (getBoolProperty(SPart.PROP_PART_CCF_PERIOD_AUTO)){
  		t1T0 = SLogComponent.getT1T0ForCCF(allComp);
  	} else {
  		t1T0 = new double[2];
  		t1T0[0] = getFloatProperty(SPart.PROP_PART_CCF_PERIOD);
  		t1T0[1] = 0.0;
  	}

		str.append(String.valueOf(t1T0[0]));
		str.append(" ");
		str.append(String.valueOf(t1T0[1]));
		str.append(";\n");
	}

	/**
	 * Return the maximum of sons of this logical.
	 */
	protected int getMaxSonsNumber() {
		// Actuator parts allow up to 24 channels. Sensor and solver parts allow 16.
		return (getProperty(PROP_PART_PARTID)==PartID.ACTUATORS)?MAX_NUMBER_OF_CHANEL_IN_ACTU_PART:MAX_NUMBER_OF_CHANEL_IN_SENSOR_PART;
	}
}
