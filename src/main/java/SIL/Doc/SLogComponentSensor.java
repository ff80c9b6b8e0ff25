/*
 * Models a sensor placed directly under a channel as Boolean variables written to a DAG stream,
 * with failure laws written to a law stream. PR is the OR of PRs and PRd, whose laws come from
 * printGLM. PC may be ORed with the channel's PC-sensor CCF and the CCF of the level above, and
 * its rate is reduced by their betas plus any new ones from referencing users. A PC_Only variable
 * is also defined, and a sensor holding a Boolean reference only aliases the referenced sensor's
 * PR, PC and PC_Only variables.
 */
package SIL.Doc;

import Bool.BooleanReference;
import Bool.BooleanReferenceUtils;
import Bool.Computation.AlbiziaEngineManager;
import Bool.Law.ArlBestPointsFinder;
import Bool.WithBooleanReference;

import Cvt.Import.XMLHelperReader;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Util.CvtLong;
import Cvt.Util.File.GrifDirectories;

import SIL.SensorsType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.xml.sax.SAXParseException;

/**
 * Class for sensors
 *
 */
public class SLogComponentSensor extends SLogComponentActuSensor {

	/**
	 * Default constructor
	 *
	 * @param parent associated variable
	 * @param src id
	 */
	public SLogComponentSensor(SBDDVariable parent, SComponentCode src) {
		// Sets defaults for TypeInstru, Dff and DC; only TypeInstru is read again by
		// readExternalXML in this class.
		super(parent, src);
		setProperty("TypeInstru", SensorsType.TYPE1);
		setProperty("Dff", new FormatLogicals("25"));  
		setProperty("DC", new FormatLogicals("70"));
	}

	/**
	 * Get the deep clone of an object
	 * @return the clone
	 */
	@Override
	public SLogComponentSensor clone() {
		// Built with a null parent and the same component code, then filled by copy(this).
		SLogComponentSensor ret = new SLogComponentSensor(null, getCompCode());
		ret.copy(this);
		return ret;
	}

	/**
	 * Get the parent component
	 * @return the parent
	 */
	@Override
	public SChanel getParent() {
		// The cast requires the parent to be an SChanel; the beta lookups use the channel's beta1
		// and then go one more level up.
		return (SChanel) _parent;
	}

	@Override
	public void readExternalXML(Map props, XMLHelperReader reader) throws SAXParseException {
		super.readExternalXML(props, reader);
		// Parsed after the base read, against the SensorsType enum.
		readEnumPropertyXML(props, reader,"TypeInstru", SensorsType.class);
	}

	/**
	 * Get the default model name
	 * @return model name
	 */
	@Override
	public File getDefaultModelName() {
		// Resolves model-sensor.xml under the per-user module home of the document's application.
		return new File(GrifDirectories.getModuleHomeForUser(getDoc().getAppl().getID()), "model-sensor.xml");
	}

	// Name of the variable true when PC fails while PR does not
	protected final String getPCOnlyVariableName(){
		StringBuffer nom = new StringBuffer();
		nom.append(getVariableName());
		nom.append("_PC_Only");
		// The composed name is quoted through AlbiziaEngineManager.quote before it is written into
		// the DAG output.
		return AlbiziaEngineManager.quote(nom.toString());
	}


	@Override
	public void printDAG(Appendable abDAG, Appendable abLAW) throws IOException {
		BooleanReference brCopied = getBooleanReference();
		// With a reference, three aliases are written and the method returns at once, so no PR
		// split, CCF or law lines are emitted for this sensor.
		if(brCopied!=null){
			abDAG.append(getPRVariableName());
			abDAG.append(" := ");
			abDAG.append(((SLogComponentSensor)brCopied).getPRVariableName());
			abDAG.append(";\n");

			abDAG.append(getPCVariableName());
			abDAG.append(" := ");
			abDAG.append(((SLogComponentSensor)brCopied).getPCVariableName());
			abDAG.append(";\n");

			abDAG.append(getPCOnlyVariableName());
			abDAG.append(" := ");
			abDAG.append(((SLogComponentSensor)brCopied).getPCOnlyVariableName());
			abDAG.append(";\n");
			return;
		} else{
			abDAG.append(getPRVariableName());
			abDAG.append(" := (");
			abDAG.append(getPRsVariableName());
			abDAG.append(" | ");
			abDAG.append(getPRdVariableName());
			abDAG.append(");\n");
			printGLM(abLAW, getPRdVariableName(), getGamma(), getLambdaDD(), getMu());
			printGLM(abLAW, getPRsVariableName(), getGamma(), getLambdaS(), getMu());
		}

		// Distinct CCF names are collected over two levels: the channel's beta1 with its PC-sensor
		// CCF, and the level above. Example: 0.02 and 0.01 give 0.03. A user on another channel
		// with beta1 0.02 raises the total to 0.05, while a user on the same channel adds nothing.
		Set<String> ccfsCreated = new HashSet<String>();
		double beta = getParent().getEffectiveBeta1();
		double beta2 = getParent().getParent().getEffectiveBeta();
		double global_beta = beta + beta2;
		if(beta!=0.0){
			ccfsCreated.add(getParent().getCCFVariableNamePCSensors());
		}
		if(beta2!=0.0){
			ccfsCreated.add(getParent().getParent().getCCFVariableName());
		}
		for(WithBooleanReference rw : BooleanReferenceUtils.getUsers(this)){
			SLogComponentSensor br = (SLogComponentSensor)rw;

			beta = br.getParent().getEffectiveBeta1();
			beta2 = br.getParent().getParent().getEffectiveBeta();

			if(beta!=0.0){
				String ccf = br.getParent().getCCFVariableNamePCSensors();
				if(!ccfsCreated.contains(ccf)){
					ccfsCreated.add(ccf);
					global_beta += beta;
				}
			}
			if(beta2!=0.0){
				String ccf = br.getParent().getParent().getCCFVariableName();
				if(!ccfsCreated.contains(ccf)){
					ccfsCreated.add(ccf);
					global_beta += beta2;
				}
			}
		}

		if(global_beta!=0.0){
			StringBuffer ccfPart = new StringBuffer();
			for(String ccf : ccfsCreated){
				ccfPart.append(" | "+ccf);
			}
			abDAG.append(getPCVariableName());
			abDAG.append(" := (");
			abDAG.append(getPCVariableNameNoCCF());
			abDAG.append(ccfPart.toString());
			abDAG.append(");\n");
		}


		// PC_Only is PC and not PR. It uses PC after any CCF OR, so common-cause failures are
		// included.
		abDAG.append(getPCOnlyVariableName());
		abDAG.append(" := (");
		abDAG.append(getPCVariableName());
		abDAG.append(" & ");
		abDAG.append("-(");
		abDAG.append(getPRVariableName());
		abDAG.append(")");
		abDAG.append(");\n");

		abLAW.append("law ");
		// The law goes on the no-CCF variable whenever PC was redefined as an OR above.
		if(global_beta!=0.0){
			abLAW.append(getPCVariableNameNoCCF());
		} else{
			abLAW.append(getPCVariableName());
		}
		CvtLong typeOfLaw = (CvtLong)getTrueProperty("LawType");
		// law type 2: exponential, 0: periodic test with repair, otherwise periodic test without repair
		if(typeOfLaw.Long()==EXP_NO_TEST){
			abLAW.append(" exponential ");
			// For example, lambdaDU 2e-6 with global_beta 0.03 writes about 1.94E-6.
			abLAW.append(String.valueOf((1-global_beta)*getLambdaDU()));

		} else{
			abLAW.append(" periodic-test ");
			abLAW.append(String.valueOf((1-global_beta)*getLambdaDU()));

			abLAW.append(" ");
			abLAW.append(String.valueOf((1-global_beta)*getLambdaStarDU()));
			abLAW.append(" ");
			// Only TPC_MARCHE writes mu and pi; other periodic types write Infinity and 0 in these
			// positions.
			if(typeOfLaw.Long()==TPC_MARCHE){
				abLAW.append(String.valueOf(getMu()));
			} else{
				abLAW.append(String.valueOf(Double.POSITIVE_INFINITY));
			}

			abLAW.append(" ");
			abLAW.append(String.valueOf(getTau()));
			abLAW.append(" ");
			abLAW.append(String.valueOf(getTeta()));
			abLAW.append(" ");
			abLAW.append(String.valueOf(getGamma()));

			abLAW.append(" ");
			if(typeOfLaw.Long()==TPC_MARCHE){
				abLAW.append(String.valueOf(getPi()));
			} else{
				abLAW.append(String.valueOf(0));
			}

			abLAW.append(" ");
			abLAW.append(String.valueOf(getX()));
			abLAW.append(" ");
			abLAW.append(String.valueOf(getSigma()));

			abLAW.append(" ");
			abLAW.append(String.valueOf(getOmegaTest()));
			abLAW.append(" ");
			abLAW.append(String.valueOf(getOmegaReparation()));
		}
		abLAW.append(";\n");
	}

	/**
	 * Sums the channel's beta1 and the level-above beta with no contribution from users; for
	 * example, 0.02 + 0.01 scales lambdaDU by 0.97.
	 */
	private double getBeta() {        
		return (getParent().getEffectiveBeta1()) + (getParent().getParent().getEffectiveBeta());	
	}

	@Override
	public SortedSet<Double> getBestNormalPoints(double maxTime, boolean considerAllFailures, boolean considerAllTestBouts, boolean considerAllReparations) {
		// Follows the same three law types as printDAG, but scales the rates by getBeta instead of
		// the global_beta built there.
		SortedSet<Double> ret = new TreeSet<Double>();

		CvtLong typeOfLaw = (CvtLong) getTrueProperty("LawType");

		if (typeOfLaw.Long() == EXP_NO_TEST) {
			double lambda = (1 - getBeta()) * getLambdaDU();
			ArlBestPointsFinder.addPointsOfFailure(ret, 1 / lambda, 0.0, maxTime, considerAllFailures, considerAllTestBouts, considerAllReparations);
		} else if (typeOfLaw.Long() == TPS_ARRET) {
			ret.addAll(ArlBestPointsFinder.getBestNormalPointsTPC((1 - getBeta()) * getLambdaDU(), 0.0, 0.0, getTau(), getTeta(), 0.0, 0, maxTime, considerAllFailures, considerAllTestBouts, considerAllReparations));
			ret.addAll(ArlBestPointsFinder.getDiscontinuityPointsTPSTPE(getTau(), getTeta(), maxTime));
		} else {
			ret.addAll(ArlBestPointsFinder.getBestNormalPointsTPC((1 - getBeta()) * getLambdaDU(), (1 - getBeta()) * getLambdaStarDU(), getMu(), getTau(), getTeta(), getPi(), getX(), maxTime, considerAllFailures, considerAllTestBouts, considerAllReparations));
			ret.addAll(ArlBestPointsFinder.getDiscontinuityPointsTPC(getTau(), getTeta(), getPi(), maxTime));
		}

		return ret;
	}
	
    @Override
    public void printSpuriousDag(Appendable abDAG) throws IOException {
        // The spurious variable is the whole PR, which covers both PRs and PRd.
        abDAG.append(getSpuriousVarName());
        abDAG.append(" := ");
        abDAG.append(getPRVariableName());
        abDAG.append(";\n");     
    }	

	/**
	 * The order is the top variable, then PC when the applied beta is positive, then PR, which
	 * printDAG defines as an OR node for a sensor without a reference, and finally the leaves.
	 */
	@Override
	public List<String> getBDDVariablesNodes() {
		List<String> ret = new ArrayList<String>();

		ret.add(getVariableName());
		if (getAppliedBeta()>0.0) {
			ret.add(getPCVariableName());
		}
		ret.add(getPRVariableName());
		ret.addAll(getBDDVariablesLeaves());

		return ret;
	}
	
	@Override
	public List<String> getBDDVariablesLeaves() {
		// One PC name is chosen as in the actuator, followed by PRd and PRs, the variables that
		// receive the printGLM laws.
		List<String> ret = new ArrayList<String>();

		if (getAppliedBeta()==0.0){
			ret.add(getPCVariableName());
		} else {
			ret.add(getPCVariableNameNoCCF());
		}
		ret.add(getPRdVariableName());
		ret.add(getPRsVariableName());

		return ret;
	}

}
