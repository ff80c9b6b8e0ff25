/*
 * Models a secondary actuator as a set of Boolean variables and writes them to two text outputs: a
 * DAG of variable definitions and a list of failure laws. The top variable is the OR of a PR part
 * and a PC part. PR splits into PRs and PRd, each given a law through printGLM. PC may be ORed
 * with common-cause variables taken from the owning group, its channel and the level above. Betas
 * from those levels, and from components returned by BooleanReferenceUtils.getUsers, reduce the PC
 * rates, while getBDDVariablesNodes, getBDDVariablesLeaves and getBestNormalPoints expose the same
 * variables and law parameters to the BDD and time-point code.
 */
package SIL.Doc;

import Bool.BooleanReference;
import Bool.BooleanReferenceUtils;
import Bool.Law.ArlBestPointsFinder;
import Bool.WithBooleanReference;

import Cvt.Import.XMLHelperReader;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Util.CvtLong;
import Cvt.Util.File.GrifDirectories;

import SIL.ActuatorsType;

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
 * Class for secondary actuators
 *
 */
public class SLogComponentSecActuator extends SLogComponentActuSensor {

    /**
     * Default constructor
     * @param parent associated variable
     * @param src id
     */
    public SLogComponentSecActuator(SBDDVariable parent, SComponentCode src) {
        // The parent is passed up unchanged, then defaults are set for TypeInstru and Dff;
        // readExternalXML can later replace TypeInstru.
        super(parent, src);
        setProperty("TypeInstru", ActuatorsType.TYPE1);
        setProperty("Dff", new FormatLogicals("10"));
    }

    /**
     * Get the deep clone of an object
     * @return the clone
     */
    @Override
    public SLogComponentSecActuator clone() {
        // Built with a null parent and the same component code; every other piece of state comes
        // from copy(this).
        SLogComponentSecActuator ret = new SLogComponentSecActuator(null, getCompCode());
        ret.copy(this);
        return ret;
    }

    /**
     * Get the parent component
     * @return the parent
     */
    @Override
    public SComponentGroup getParent() {
        // The cast requires the parent to be an SComponentGroup. getAppliedBeta, getBetaSub and
        // printDAG walk from it to its channel and then to the level above, so all three levels
        // must be set before those methods run.
        return (SComponentGroup) _parent;
    }

    /**
     * Read from a XML file
     * @param props properties map
     * @param reader XML reader
     * @throws SAXParseException 
     */
    @Override
    public void readExternalXML(Map props, XMLHelperReader reader) throws SAXParseException {
        super.readExternalXML(props, reader);
        
        // Runs after the base read so that the actuator-specific TypeInstru entry is parsed
        // against the ActuatorsType enum.
        readEnumPropertyXML(props,reader,"TypeInstru", ActuatorsType.class);
    }

    /**
     * Get the default model name
     * @return model name
     */
    @Override
    public File getDefaultModelName() {
        // Resolves model-sub-actu.xml inside the per-user module home of the application that owns
        // this document.
        return new File(GrifDirectories.getModuleHomeForUser(getDoc().getAppl().getID()), "model-sub-actu.xml");
    }

    /**
     * PC is listed as an internal node only when the applied beta is positive, because printDAG
     * then defines PC as an OR of its no-CCF part and the CCF variables; with zero beta PC stays a
     * leaf.
     */
    @Override
    public List<String> getBDDVariablesNodes() {
        List<String> ret = new ArrayList<String>();

        ret.add(getVariableName());
        if (getAppliedBeta()>0.0) {
        	ret.add(getPCVariableName());
        }
        ret.addAll(getBDDVariablesLeaves());

        return ret;
    }

    /**
     * The leaves are PR plus exactly one PC name: the plain PC variable when no beta applies,
     * otherwise the no-CCF variable that carries the law. For example, an applied beta of 0.05
     * gives [PR, PC no-CCF] and 0.0 gives [PR, PC].
     */
    @Override
    public List<String> getBDDVariablesLeaves() {
        List<String> ret = new ArrayList<String>();

        ret.add(getPRVariableName());
        if (getAppliedBeta()==0.0){
        	ret.add(getPCVariableName());
        } else {
        	ret.add(getPCVariableNameNoCCF());
        }
        
        return ret;
    }
    
    /**
     * Sum of the group's own beta, the channel's beta2 and the beta of the level above it.
     */
    @Override
	public double getAppliedBeta() {
		// Example: a group beta of 0.02, a channel beta2 of 0.01 and 0.0 from the level above give
		// 0.03.
		return getParent().getEffectiveBeta() + getParent().getParent().getEffectiveBeta2() + getParent().getParent().getParent().getEffectiveBeta();
	}


    @Override
    public void printDAG(Appendable abDAG, Appendable abLAW) throws IOException {
        // A non-null reference means this actuator reuses another actuator's model, so only five
        // alias lines are written and no law lines. The cast requires the referenced object to be
        // an SLogComponentSecActuator.
        BooleanReference brCopied = getBooleanReference();
        if (brCopied != null) {
        	
        	abDAG.append(getVariableName());
            abDAG.append(" := ");
            abDAG.append(((SLogComponentSecActuator) brCopied).getVariableName());
            abDAG.append(";\n");
            
        	abDAG.append(getPRVariableName());
            abDAG.append(" := ");
            abDAG.append(((SLogComponentSecActuator) brCopied).getPRVariableName());
            abDAG.append(";\n");
            
            abDAG.append(getPRsVariableName());
            abDAG.append(" := ");
            abDAG.append(((SLogComponentSecActuator) brCopied).getPRsVariableName());
            abDAG.append(";\n");
            
            abDAG.append(getPRdVariableName());
            abDAG.append(" := ");            
            abDAG.append(((SLogComponentSecActuator) brCopied).getPRdVariableName());
            abDAG.append(";\n");
            
            abDAG.append(getPCVariableName());
            abDAG.append(" := ");
            abDAG.append(((SLogComponentSecActuator) brCopied).getPCVariableName());
            abDAG.append(";\n");
        } else {
        	// Otherwise the top variable is PR or PC, and PR is PRs or PRd. The printGLM laws use
        	// lambdaDD for PRd and lambdaS for PRs, and both share gamma and mu.
        	abDAG.append(getVariableName());
            abDAG.append(" := (");
            abDAG.append(getPRVariableName());
            abDAG.append(" | ");   
            abDAG.append(getPCVariableName());     
            abDAG.append(");\n");
            abDAG.append(getPRVariableName());
            abDAG.append(" := (");
            abDAG.append(getPRsVariableName());
            abDAG.append(" | ");   
            abDAG.append(getPRdVariableName());     
            abDAG.append(");\n");
            printGLM(abLAW, getPRdVariableName(), getGamma(), getLambdaDD(), getMu());
            printGLM(abLAW, getPRsVariableName(), getGamma(), getLambdaS(), getMu());
            
            // The set holds distinct CCF names so that each common cause adds its beta only once;
            // global_beta starts as the sum of this component's three betas, and a zero term adds
            // nothing.
            Set<String> ccfsCreated = new HashSet<String>();
            double beta = getParent().getEffectiveBeta();
            double beta2 = getParent().getParent().getEffectiveBeta2();
            double beta3 = getParent().getParent().getParent().getEffectiveBeta();
            double global_beta = beta + beta2 + beta3;
            if (beta != 0.0) {
                ccfsCreated.add(getParent().getCCFVariableName());
            }
            if (beta2 != 0.0) {
                ccfsCreated.add(getParent().getParent().getCCFVariableNameSub());
            }
            if (beta3 != 0.0) {
                ccfsCreated.add(getParent().getParent().getParent().getCCFVariableName());
            }
            // Each component that uses this one as a reference adds a beta only for a CCF name not
            // seen before. Example: own betas of 0.02, 0.01 and 0 give 0.03 and two names. A user
            // in another group with beta 0.02 adds its group's CCF and brings the total to 0.05,
            // while its shared channel name is skipped. The cast requires every user to be an
            // SLogComponentSecActuator.
            for (WithBooleanReference rw : BooleanReferenceUtils.getUsers(this)) {
                SLogComponentSecActuator br = (SLogComponentSecActuator) rw;

                beta = br.getParent().getEffectiveBeta();
                beta2 = br.getParent().getParent().getEffectiveBeta2();
                beta3 = br.getParent().getParent().getParent().getEffectiveBeta();
                if (beta != 0.0) {
                    String ccf = br.getParent().getCCFVariableName();
                    if (!ccfsCreated.contains(ccf)) {
                        ccfsCreated.add(ccf);
                        global_beta += beta;
                    }
                }
                if (beta2 != 0.0) {
                    String ccf = br.getParent().getParent().getCCFVariableNameSub();
                    if (!ccfsCreated.contains(ccf)) {
                        ccfsCreated.add(ccf);
                        global_beta += beta2;
                    }
                }
                if (beta3 != 0.0){
                	String ccf = br.getParent().getParent().getParent().getCCFVariableName();
                	if (!ccfsCreated.contains(ccf)) {
                		ccfsCreated.add(ccf);
                		global_beta += beta3;
                	}
                }
            }

            // When any beta is present, PC becomes the no-CCF variable ORed with every collected
            // CCF name; the terms follow HashSet iteration order, not insertion order.
            if (global_beta != 0.0) {

                StringBuffer ccfPart = new StringBuffer();

                for (String ccf : ccfsCreated) {
                    ccfPart.append(" | "+ccf);
                }

                abDAG.append(getPCVariableName());
                abDAG.append(" := (");
                abDAG.append(getPCVariableNameNoCCF());
                abDAG.append(ccfPart.toString());
                abDAG.append(");\n");                

            }

            // The property must hold a CvtLong, and its value selects the law written below.
            CvtLong typeOfLaw = (CvtLong) getTrueProperty("LawType");

            abLAW.append("law ");
            // When PC is an OR node, the law is attached to the no-CCF variable, which matches the
            // leaf name that getBDDVariablesLeaves reports.
            if (global_beta != 0.0) {
                abLAW.append(getPCVariableNameNoCCF());                
            } else {
                abLAW.append(getPCVariableName());
            }
            // law type 2: exponential, 0: periodic test with repair, otherwise periodic test without repair
            if (typeOfLaw.Long() == EXP_NO_TEST) {
                abLAW.append(" exponential ");
                // Scaling by (1 - global_beta) leaves the beta share to the CCF variables; for
                // example, lambdaDU 1e-6 with global_beta 0.05 writes a rate of about 9.5E-7.
                abLAW.append(String.valueOf((1 - global_beta) * getLambdaDU()));
            } else {
                // The periodic-test arguments are positional: scaled lambdaDU, scaled
                // lambdaStarDU, mu or Infinity, tau, teta, gamma, pi or 0, x, sigma, omega test
                // and omega repair.
                abLAW.append(" periodic-test ");
                abLAW.append(String.valueOf((1 - global_beta) * getLambdaDU()));
                abLAW.append(" ");
                abLAW.append(String.valueOf((1 - global_beta) * getLambdaStarDU()));
                abLAW.append(" ");
                // Only TPC_MARCHE writes a real mu and pi; any other periodic type writes Infinity
                // and 0 in those slots.
                if (typeOfLaw.Long() == TPC_MARCHE) {
                    abLAW.append(String.valueOf(getMu()));
                } else {
                    abLAW.append(String.valueOf(Double.POSITIVE_INFINITY));
                }
                abLAW.append(" ");
                abLAW.append(String.valueOf(getTau()));
                abLAW.append(" ");
                abLAW.append(String.valueOf(getTeta()));
                abLAW.append(" ");
                abLAW.append(String.valueOf(getGamma()));
                abLAW.append(" ");
                if (typeOfLaw.Long() == TPC_MARCHE) {
                    abLAW.append(String.valueOf(getPi()));
                } else {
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
    }
    
    @Override
    public void printSpuriousDag(Appendable abDAG) throws IOException {
        // The spurious variable aliases PRs alone, whereas the sensor's version aliases the whole
        // PR.
        abDAG.append(getSpuriousVarName());
        abDAG.append(" := ");
        abDAG.append(getPRsVariableName());
        abDAG.append(";\n");     
    }

    @Override
    public SortedSet<Double> getBestNormalPoints(double maxTime, boolean considerAllFailures, boolean considerAllTestBouts, boolean considerAllReparations) {
        // Returns sorted, de-duplicated time points up to maxTime for the same law type printDAG
        // uses. The rate is scaled by getBetaSub, not by global_beta, so the group's own beta and
        // users' betas are not removed here.
        SortedSet<Double> ret = new TreeSet<Double>();

        CvtLong typeOfLaw = (CvtLong) getTrueProperty("LawType");

        if (typeOfLaw.Long() == EXP_NO_TEST) {
            // A zero lambda makes 1 / lambda evaluate to Infinity in double arithmetic rather than
            // throw.
            double lambda = (1 - getBetaSub()) * getLambdaDU();
            ArlBestPointsFinder.addPointsOfFailure(ret, 1 / lambda, 0.0, maxTime, considerAllFailures, considerAllTestBouts, considerAllReparations);
        } else if (typeOfLaw.Long() == TPS_ARRET) {
            // TPS_ARRET passes zero for lambdaStar, mu, pi and x, then adds the discontinuity
            // points of that test type.
            ret.addAll(ArlBestPointsFinder.getBestNormalPointsTPC((1 - getBetaSub()) * getLambdaDU(), 0.0, 0.0, getTau(), getTeta(), 0.0, 0, maxTime, considerAllFailures, considerAllTestBouts, considerAllReparations));
            ret.addAll(ArlBestPointsFinder.getDiscontinuityPointsTPSTPE(getTau(), getTeta(), maxTime));
        } else {
            // Any other type, TPC_MARCHE included, passes the full periodic-test parameters and
            // adds the TPC discontinuity points.
            ret.addAll(ArlBestPointsFinder.getBestNormalPointsTPC((1 - getBetaSub()) * getLambdaDU(), (1 - getBetaSub()) * getLambdaStarDU(), getMu(), getTau(), getTeta(), getPi(), getX(), maxTime, considerAllFailures, considerAllTestBouts, considerAllReparations));
            ret.addAll(ArlBestPointsFinder.getDiscontinuityPointsTPC(getTau(), getTeta(), getPi(), maxTime));
        }

        return ret;
    }

    /**
     * Only the channel's beta2 and the level-above beta are summed; for example, 0.01 + 0.0 scales
     * lambdaDU by 0.99.
     */
    private double getBetaSub() {
        SChanel channel = getParent().getParent();    
        return (channel.getEffectiveBeta2()) + (channel.getParent().getEffectiveBeta());
    }
}
