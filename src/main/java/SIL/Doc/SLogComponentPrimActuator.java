/*
 * Models a primary actuator whose dangerous undetected failure rate can be split between a full
 * periodic test and an optional partial stroking test with its own efficiency, test count, Pi and
 * Khi. The properties set in the constructor drive XML reading and writing, the model property
 * list, the BDD variable names and the equations built by printDAG. printDAG writes boolean
 * equations to the dag output and failure laws to the law output. It takes common-cause beta
 * values from the group, channel and channel parent above the component, and from partner
 * components that use it as a boolean reference. getBestNormalPoints applies the same full/partial
 * split to collect time points for each law type.
 */
package SIL.Doc;

import Bool.BooleanReference;
import Bool.BooleanReferenceUtils;
import Bool.Computation.AlbiziaEngineManager;
import Bool.Doc.LogCCF;
import Bool.Law.ArlBestPointsFinder;
import Bool.Law.T0T1Retriever;
import Bool.WithBooleanReference;

import Cvt.Import.XMLHelperReader;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtLong;
import Cvt.Util.File.GrifDirectories;
import Cvt.Util.IndentWriter;
import Cvt.Util.Math.TimeUnit;

import SIL.ActuatorsType;
import SIL.Res.ResSIL;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.xml.sax.SAXParseException;

/**
 * classe composant reprsentant un actionneur primaire
 * 
 *
 */
public class SLogComponentPrimActuator extends SLogComponentActuSensor {

	/**
	 * nom de la proprit indiquant s'il ya un partial stroking
	 */
	public static final String PROPERTY_PARTIAL_STROKING = "PartialStroking";
	/**
	 * nom de la proprit indiquant s'il la loi du partial stroking suis une
	 * loi de khi
	 */
	public static final String PROPERTY_X_PARTIAL_STROKING = "KhiPartialStroking";
	/**
	 * nom de la proprit indiquant la frquence de mise en oeuvre du
	 * partial
	 */
	public static final String PROPERTY_PI_PARTIAL_STROKING = "PiPartialStroking";
	/**
	 * nom de la proprit indiquant l'unit de temps de la frquence de mise en
	 * oeuvre du partial stroking
	 */
	public static final String PROPERTY_PI_UNIT_PARTIAL_STROKING = "PiUnitPartialStroking";
	/**
	 * nom de la proprit indiquant l'efficacit de dtection du partial
	 * stroking
	 */
	public static final String PROPERTY_EFF_PARTIAL_STROKING = "EffPartialStroking";
	/**
	 * nb tests partial stroking
	 */
	public static final String PROPERTY_NB_TESTS_PARTIAL_STROKING = "nbTestsPartialStroking";

	/**
	 * constructeur standard
	 * 
	 * @param var la varablbe logique associe
	 * @param comp le code composant
	 */
	public SLogComponentPrimActuator(SBDDVariable var, SComponentCode comp) {
		// Defaults: partial stroking off, Khi on, Pi of 0 in hours, detection efficiency of 50
		// percent, one partial test per full test interval, and "Dff" set to 25.
		super(var, comp);
		setProperty("TypeInstru", ActuatorsType.TYPE1);
		setProperty(PROPERTY_PARTIAL_STROKING, new CvtBool(false));
		setProperty(PROPERTY_X_PARTIAL_STROKING, new CvtBool(true));
		setProperty(PROPERTY_PI_PARTIAL_STROKING, new FormatLogicals("0"));
		setProperty(PROPERTY_PI_UNIT_PARTIAL_STROKING, TimeUnit.HOUR);
		setProperty(PROPERTY_EFF_PARTIAL_STROKING, new FormatLogicals("50"));
		setProperty(PROPERTY_NB_TESTS_PARTIAL_STROKING, new CvtLong(1L));
		setProperty("Dff", new FormatLogicals("25"));
	}

	@Override
	public void compilFormat(FormatLogsCompiler c) {
		super.compilFormat(c);
		// Only the two formula-backed partial stroking properties go to the compiler, after the
		// base ones; the other partial stroking properties are plain booleans, longs or enums.
		c.action((FormatLogicals) getProperty(PROPERTY_PI_PARTIAL_STROKING));
		c.action((FormatLogicals) getProperty(PROPERTY_EFF_PARTIAL_STROKING));
	}

	@Override
	public SLogComponentPrimActuator clone() {
		// The clone is built with a null variable; copy(this) then brings over the state of this
		// component.
		SLogComponentPrimActuator clone = new SLogComponentPrimActuator(null,
				this.getCompCode());
		clone.copy(this);
		return clone;
	}

	@Override
	public SComponentGroup getParent() {
		// The cast assumes the parent is a SComponentGroup; printDAG and getBetaPrim rely on it to
		// reach the channel through getParent().getParent().
		return (SComponentGroup) _parent;
	}

	@Override
	public void writeAttributXML(IndentWriter ps) throws IOException {
		// Only the flag, Khi, Pi unit and test count are written as attributes; the efficiency and
		// Pi formulas are written by writeSIFCompProperties.
		super.writeAttributXML(ps);
		writePropertyXML(ps, PROPERTY_PARTIAL_STROKING);
		writePropertyXML(ps, PROPERTY_X_PARTIAL_STROKING);
		writePropertyXML(ps, PROPERTY_PI_UNIT_PARTIAL_STROKING);
		writePropertyXML(ps, PROPERTY_NB_TESTS_PARTIAL_STROKING);
	}

	@Override
	public void readExternalXML(Map reentrance, XMLHelperReader help)
			throws SAXParseException {
		super.readExternalXML(reentrance, help);
		// Files below DTD version 5 carry neither the instrument type nor the test count, so those
		// keep the constructor defaults.
		if (help.getBaseDtdVersion() >= 5) {
			readEnumPropertyXML(reentrance, help, "TypeInstru",
					ActuatorsType.class);
			readLongPropertyXML(reentrance, help,
					PROPERTY_NB_TESTS_PARTIAL_STROKING);
		}
		// The partial stroking flag is read at every DTD version; below version 9 Khi stays true
		// and the Pi unit stays HOUR.
		readBoolPropertyXML(reentrance, help, PROPERTY_PARTIAL_STROKING);
		if (help.getBaseDtdVersion() >= 9) {
			readBoolPropertyXML(reentrance, help, PROPERTY_X_PARTIAL_STROKING);
			readEnumPropertyXML(reentrance, help,
					PROPERTY_PI_UNIT_PARTIAL_STROKING, TimeUnit.class);
		}
	}

	@Override
	public void writeSIFCompProperties(IndentWriter ps) throws IOException {
		super.writeSIFCompProperties(ps);
		writeFLRessource(ps, PROPERTY_EFF_PARTIAL_STROKING, "0");
		writeFLRessource(ps, PROPERTY_PI_PARTIAL_STROKING, "0");
	}

	@Override
	public String[] getPropertiesForModel() {
		String[] props = super.getPropertiesForModel();
		// Six partial stroking names are appended after the base names; with a base list of 10
		// they land at indexes 10 to 15.
		String[] ret = Arrays.copyOf(props, props.length + 6);
		ret[props.length + 0] = PROPERTY_EFF_PARTIAL_STROKING;
		ret[props.length + 1] = PROPERTY_NB_TESTS_PARTIAL_STROKING;
		ret[props.length + 2] = PROPERTY_PARTIAL_STROKING;
		ret[props.length + 3] = PROPERTY_X_PARTIAL_STROKING;
		ret[props.length + 4] = PROPERTY_PI_PARTIAL_STROKING;
		ret[props.length + 5] = PROPERTY_PI_UNIT_PARTIAL_STROKING;
		return ret;
	}

	@Override
	public File getDefaultModelName() {
		// The default model file is "model-actu.xml" in the user's module home for the current
		// application ID.
		return new File(GrifDirectories.getModuleHomeForUser(getDoc().getAppl()
				.getID()), "model-actu.xml");
	}

	/**
	 * The variable name with "_PCF" appended, quoted by AlbiziaEngineManager; the "_NO_CCF"
	 * variants below name the leaf that carries only the independent law once CCF terms are OR-ed
	 * in.
	 */
	public String getPCFVariableName() {
		StringBuffer res = new StringBuffer();
		res.append(getVariableName());
		res.append("_PCF");
		return AlbiziaEngineManager.quote(res.toString());
	}

	public String getPCFVariableNameNoCCF() {
		StringBuffer res = new StringBuffer();
		res.append(getVariableName());
		res.append("_PCF");
		res.append("_NO_CCF");
		return AlbiziaEngineManager.quote(res.toString());
	}

	public String getPCPVariableName() {
		StringBuffer res = new StringBuffer();
		res.append(getVariableName());
		res.append("_PCP");
		return AlbiziaEngineManager.quote(res.toString());
	}

	public String getPCPVariableNameNoCCF() {
		StringBuffer res = new StringBuffer();
		res.append(getVariableName());
		res.append("_PCP");
		res.append("_NO_CCF");
		return AlbiziaEngineManager.quote(res.toString());
	}

	@Override
	public List<String> getBDDVariablesNodes() {
		// Nodes are the component variable, every leaf, and, when a beta is applied, PCF and PCP,
		// which are then defined as ORs instead of carrying a law.
		List<String> list = new ArrayList<String>();
		list.add(getVariableName());
		list.addAll(getBDDVariablesLeaves());
		// PCF (and PCP with partial stroking) is a node only when CCF terms are OR-ed into it.
		if (getAppliedBeta() > 0) {
			list.add(getPCFVariableName());
			if (((CvtBool) getTrueProperty(PROPERTY_PARTIAL_STROKING)).Bool()) {
				list.add(getPCPVariableName());
			}
		}
		return list;
	}

	@Override
	public List<String> getBDDVariablesLeaves() {
		// PR is always a leaf; PCF and PCP are leaves themselves when no beta is applied,
		// otherwise their NO_CCF variants are. PCP appears only with partial stroking on.
		List<String> list = new ArrayList<String>();
		list.add(getPRVariableName());
		boolean partial = ((CvtBool) getTrueProperty(PROPERTY_PARTIAL_STROKING))
				.Bool();
		if (getAppliedBeta() == 0) {
			list.add(getPCFVariableName());
			if (partial) {
				list.add(getPCPVariableName());
			}
		} else {
			list.add(getPCFVariableNameNoCCF());
			if (partial) {
				list.add(getPCPVariableNameNoCCF());
			}
		}
		return list;
	}

	/**
	 * retourne le lambdaDU du "full stroking"
	 * 
	 * @return double
	 */
	public double getLambdaDUFullStroking() {
		// Share of lambdaDU left to the full test; e.g. lambdaDU 2e-6 with a 50 percent efficiency
		// gives 1e-6, and with partial stroking off the factor is 1, so all of lambdaDU goes here.
		return super.getLambdaDU() * (1.0 - getPCDetectedByPartial());
	}

	/**
	 * retourne la valeur du lambdaDU pour le partial stroking (valid si
	 * partial stroking)
	 * 
	 * @return double
	 */
	public double getLambdaDUPArtialStroking() {
		// Complement of the full stroking share; it is 0 when partial stroking is off.
		return super.getLambdaDU() * getPCDetectedByPartial();
	}

	@Override
	public void printDAG(Appendable dag, Appendable law) throws IOException {
		boolean partial = ((CvtBool) getTrueProperty(PROPERTY_PARTIAL_STROKING))
				.Bool();
		BooleanReference equiv = getBooleanReference();
		// With a boolean reference, every variable is set equal to the referenced component's
		// variable and no law is written, so the laws come only from the referenced component; the
		// cast assumes that component is also a primary actuator.
		if (equiv != null) {
			dag.append(getVariableName());
			dag.append(" := ");
			dag.append(((SLogComponentPrimActuator) equiv).getVariableName());
			dag.append(";\n");
			dag.append(getPRVariableName());
			dag.append(" := ");
			dag.append(((SLogComponentPrimActuator) equiv)
					.getPRVariableName());
			dag.append(";\n");
			dag.append(getPRsVariableName());
			dag.append(" := ");
			dag.append(((SLogComponentPrimActuator) equiv)
					.getPRsVariableName());
			dag.append(";\n");
			dag.append(getPRdVariableName());
			dag.append(" := ");
			dag.append(((SLogComponentPrimActuator) equiv)
					.getPRdVariableName());
			dag.append(";\n");
			dag.append(getPCFVariableName());
			dag.append(" := ");
			dag.append(((SLogComponentPrimActuator) equiv)
					.getPCFVariableName());
			dag.append(";\n");
			if (partial) {
				dag.append(getPCPVariableName());
				dag.append(" := ");
				dag.append(((SLogComponentPrimActuator) equiv)
						.getPCPVariableName());
				dag.append(";\n");
			}
		} else {
			// Without a reference, the component fails if PR, PCF or PCP fails, and PR fails if
			// its safe or detected part fails.
			dag.append(getVariableName());
			dag.append(" := (");
			dag.append(getPRVariableName());
			dag.append(" | ");
			dag.append(getPCFVariableName());
			if (partial) {
				dag.append(" | ");
				dag.append(getPCPVariableName());
			}
			dag.append(");\n");
			dag.append(getPRVariableName());
			dag.append(" := (");
			dag.append(getPRsVariableName());
			dag.append(" | ");
			dag.append(getPRdVariableName());
			dag.append(");\n");

			// Detected and safe failures each get a law from printGLM with the shared gamma and
			// mu.
			printGLM(law, getPRdVariableName(), getGamma(), getLambdaDD(),
					getMu());
			printGLM(law, getPRsVariableName(), getGamma(), getLambdaS(),
					getMu());
			Set<String> pcfList = new HashSet<String>();
			Set<String> pcpList = new HashSet<String>();
			// betaPrim comes from the channel (the group's parent) and betaSecond from the
			// channel's parent.
			double betaPrim = getParent().getParent().getEffectiveBeta1();
			double betaSecond = getParent().getParent().getParent()
					.getEffectiveBeta();
			double betaSum = betaPrim + betaSecond;
			// The two sums start equal but can drift apart, because a partner's betas are added to
			// each sum only when its CCF name is new to the matching set.
			double betaSumPCP = betaPrim + betaSecond;
			// on entre que si le canal a un CCF non null
			if (betaPrim != 0.0) {
				// The sets keep each CCF name once; since they are HashSets, the order of the OR
				// terms written below is not fixed.
				pcfList.add(getParent().getParent().getCCFVariableNamePCF());
				pcpList.add(getParent().getParent().getCCFVariableNamePCP());
			}
			if (betaSecond != 0.0) {
				String name = getParent().getParent().getParent()
						.getCCFVariableName();
				pcfList.add(name);
				pcpList.add(name);
			}
			// voyons les partners
			for (WithBooleanReference wbrr : BooleanReferenceUtils.getUsers(this)) {
				SLogComponentPrimActuator pa = (SLogComponentPrimActuator) wbrr;
				double betaPrim1 = pa.getParent().getParent()
						.getEffectiveBeta1();
				double betaSecond1 = pa.getParent().getParent().getParent()
						.getEffectiveBeta();
				if (betaPrim1 != 0) {
					// si ce n'est pas encore ajout
					String pcfPrim = pa.getParent().getParent()
							.getCCFVariableNamePCF();
					if (!pcfList.contains(pcfPrim)) {
						pcfList.add(pcfPrim);
						betaSum += betaPrim1;
					}
					String pcpPrim = pa.getParent().getParent()
							.getCCFVariableNamePCP();
					if (!pcpList.contains(pcpPrim)) {
						pcpList.add(pcpPrim);
						betaSumPCP += betaPrim1;
					}
				}
				if (betaSecond1 != 0.0) {
					String name = pa.getParent().getParent().getParent()
							.getCCFVariableName();
					if (!pcfList.contains(name)) {
						pcfList.add(name);
						betaSum += betaSecond1;
					}
					if (!pcpList.contains(name)) {
						pcpList.add(name);
						betaSumPCP += betaSecond1;
					}
				}
			}

			double pc = getPCDetectedByPartial();

			CvtLong lawType = (CvtLong) getTrueProperty("LawType");
			// When betaSum is non-zero, PCF becomes the OR of its NO_CCF leaf and every collected
			// CCF variable, and the law goes on the NO_CCF leaf; otherwise the law is written
			// directly on PCF.
			if (betaSum != 0.0) {
				StringBuffer str = new StringBuffer();
				for (String nam : pcfList) {
					str.append(" | " + nam);
				}
				dag.append(getPCFVariableName());
				dag.append(" := (");
				dag.append(getPCFVariableNameNoCCF());
				dag.append(str.toString());
				dag.append(");\n");
			}
			law.append("law ");
			if (betaSum != 0.0) {
				law.append(getPCFVariableNameNoCCF());
			} else {
				law.append(getPCFVariableName());
			}
			// For the exponential law the rate is (1 - betaSum) times the full stroking share;
			// e.g. lambdaDU 2e-6, efficiency 50 percent and betaSum 0.1 give 9e-7.
			if (lawType.Long() == EXP_NO_TEST) {
				law.append(" exponential ");
				law.append(String.valueOf((1 - betaSum)
						* getLambdaDUFullStroking()));
			} else {
				// The periodic-test parameters are positional and space-separated, in the order
				// the inline comments give, from lambdaDU to omegaReparation.
				law.append(" periodic-test ");
				// lambdaDU
				law.append(String.valueOf((1 - betaSum)
						* getLambdaDUFullStroking()));
				law.append(" ");
				// lambdaDUPrim
				law.append(String.valueOf((1 - betaSum) * getLambdaStarDU()
						* (1.0 - pc)));
				law.append(" ");
				// mu
				if (lawType.Long() == TPC_MARCHE) {
					law.append(String.valueOf(getMu()));
				} else {
					law.append(String.valueOf(Double.POSITIVE_INFINITY));
				}
				law.append(" ");
				// tau
				law.append(String.valueOf(getTau()));
				law.append(" ");
				// teta
				law.append(String.valueOf(getTeta()));
				law.append(" ");
				// gamma
				law.append(String.valueOf(getGamma()));
				law.append(" ");
				// pi
				if (lawType.Long() == TPC_MARCHE) {
					law.append(String.valueOf(getPi()));
				} else {
					law.append(String.valueOf(0));
				}
				law.append(" ");
				// x
				law.append(String.valueOf(getX()));
				law.append(" ");
				// sigma
				law.append(String.valueOf(getSigma()));
				law.append(" ");
				// omegaTest
				law.append(String.valueOf(getOmegaTest()));
				law.append(" ");
				// omegaReparation
				law.append(String.valueOf(getOmegaReparation()));
			}
			law.append(";\n");
			// The PCP law mirrors the PCF law, but uses the partial share, betaSumPCP and the
			// partial tau, teta, Pi and Khi; gamma, sigma and both omegas are shared.
			if (partial) {
				if (betaSumPCP != 0.0) {
					StringBuffer str = new StringBuffer();
					for (String nam : pcpList) {
						str.append(" | " + nam);
					}
					dag.append(getPCPVariableName());
					dag.append(" := (");
					dag.append(getPCPVariableNameNoCCF());
					dag.append(str.toString());
					dag.append(");\n");
				}
				law.append("law ");
				if (betaSumPCP != 0.0) {
					law.append(getPCPVariableNameNoCCF());
				} else {
					law.append(getPCPVariableName());
				}
				if (lawType.Long() == EXP_NO_TEST) {
					law.append(" exponential ");
					// lambdaDU
					law.append(String.valueOf((1 - betaSumPCP)
							* getLambdaDUPArtialStroking()));
				} else {
					law.append(" periodic-test ");
					// lambdaDU
					law.append(String.valueOf((1 - betaSumPCP)
							* getLambdaDUPArtialStroking()));
					law.append(" ");
					// lambdaDUPrim
					law.append(String.valueOf((1 - betaSumPCP)
							* getLambdaStarDU() * pc));
					law.append(" ");
					// mu
					if (lawType.Long() == TPC_MARCHE) {
						law.append(String.valueOf(getMu()));
					} else {
						law.append(String.valueOf(Double.POSITIVE_INFINITY));
					}
					law.append(" ");
					// tau
					law.append(String.valueOf(getTauPartialStroking()));
					law.append(" ");
					// teta
					law.append(String.valueOf(getTetaPartialStroking()));
					law.append(" ");
					// gamma
					law.append(String.valueOf(getGamma()));
					law.append(" ");

					// pi
					if (lawType.Long() == TPC_MARCHE) {
						law.append(String.valueOf(getPiPartialStroking()));
					} else {
						law.append(String.valueOf(0));
					}
					law.append(" ");
					// x
					law.append(String.valueOf(getXPartialStroking()));
					law.append(" ");
					// sigma
					law.append(String.valueOf(getSigma()));
					law.append(" ");
					// omegaTest
					law.append(String.valueOf(getOmegaTest()));
					law.append(" ");
					// omegaReparation
					law.append(String.valueOf(getOmegaReparation()));
				}
				law.append(";\n");
			}
		}
	}

	@Override
	public void printSpuriousDag(Appendable dag) throws IOException {
		// The spurious variable is set equal to the safe failure variable PRs.
		dag.append(getSpuriousVarName());
		dag.append(" := ");
		dag.append(getPRsVariableName());
		dag.append(";\n");
	}

	/**
	 * retourne la valeur du Tau pour le partial stroking
	 * 
	 * @return double
	 */
	public double getTauPartialStroking() {
		// nb partial tests split the full interval into nb + 1 equal parts; e.g. tau 8760 with nb
		// 1 gives 4380.
		int nb = (int) getNumericValue(PROPERTY_NB_TESTS_PARTIAL_STROKING);
		return getTau() / (nb + 1);
	}

	/**
	 * retourne la valeur du Teta pour le partial stroking
	 * 
	 * @return double
	 */
	public double getTetaPartialStroking() {
		double tau = getTauPartialStroking();
		// Teta is reduced modulo the partial interval; e.g. teta 5000 and a partial tau of 4380
		// give k = 1 and a result of 620.
		int k = (int) (getTeta() / tau);
		return getTeta() - tau * k;
	}

	/**
	 * retourne le Khi
	 * 
	 * @return int
	 */
	public int getXPartialStroking() {
		// Khi as an integer: 1 when the Khi property is true, else 0.
		return ((CvtBool) getTrueProperty(PROPERTY_X_PARTIAL_STROKING)).Bool() ? 1
				: 0;
	}

	/**
	 * retourne la valeur du Pi
	 * 
	 * @return double
	 */
	public double getPiPartialStroking() {
		// The stored Pi value is converted from its own unit to the standard time unit by
		// TimeUnit.
		double val = getNumericValue(PROPERTY_PI_PARTIAL_STROKING);
		TimeUnit un = (TimeUnit) getTrueProperty(PROPERTY_PI_UNIT_PARTIAL_STROKING);
		return un.toStandardValue(val);
	}

	@Override
	public SortedSet<Double> getBestNormalPoints(double windowSize,
			boolean searchT1, boolean searchT0, boolean searchINT) {
		// The TreeSet keeps the points sorted and drops duplicates from the full and partial
		// searches.
		SortedSet<Double> res = new TreeSet<Double>();
		CvtLong type = (CvtLong) getTrueProperty("LawType");
		boolean partial = ((CvtBool) getTrueProperty(PROPERTY_PARTIAL_STROKING))
				.Bool();
		if (type.Long() == EXP_NO_TEST) {
			// The exponential case uses the whole lambdaDU with no partial split; e.g. beta 0.1
			// and lambdaDU 1e-6 put the failure point at about 1.11e6.
			ArlBestPointsFinder.addPointsOfFailure(res, 1.0 / ((1 - getBetaPrim()) * getLambdaDU()), 0.0, windowSize, searchT1, searchT0, searchINT);
		} else if (type.Long() == TPS_ARRET) {
			// TPS_ARRET passes 0 for lambdaStarDU, mu, Pi and Khi, then adds the discontinuities
			// of the full test; the partial test adds its own points when enabled.
			res.addAll(ArlBestPointsFinder.getBestNormalPointsTPC(
					(1 - getBetaPrim()) * getLambdaDU()
					* (1.0 - getPCDetectedByPartial()), 0.0, 0.0, getTau(), getTeta(), 0.0, 0,
					windowSize, searchT1, searchT0, searchINT));
			res.addAll(ArlBestPointsFinder.getDiscontinuityPointsTPSTPE(getTau(), getTeta(), windowSize));
			if (partial) {
				res.addAll(ArlBestPointsFinder.getBestNormalPointsTPC(
						(1 - getBetaPrim()) * getLambdaDU()
						* getPCDetectedByPartial(), 0.0, 0.0, getTauPartialStroking(),
						getTetaPartialStroking(), 0.0, 0, windowSize,
						searchT1, searchT0, searchINT));
				res.addAll(ArlBestPointsFinder.getDiscontinuityPointsTPSTPE(
						getTauPartialStroking(), getTetaPartialStroking(), windowSize));
			}
		} else {
			// Any other law type is treated as TPC, with lambdaStarDU, mu, Pi and Khi included and
			// scaled by the same full/partial shares.
			res.addAll(ArlBestPointsFinder.getBestNormalPointsTPC(
					(1 - getBetaPrim()) * getLambdaDU()
					* (1.0 - getPCDetectedByPartial()),
					(1 - getBetaPrim()) * getLambdaStarDU()
					* (1.0 - getPCDetectedByPartial()), getMu(), getTau(),
					getTeta(), getPi(), getX(), windowSize, searchT1, searchT0,
					searchINT));
			res.addAll(ArlBestPointsFinder.getDiscontinuityPointsTPC(getTau(), getTeta(), getPi(), windowSize));
			if (partial) {
				res.addAll(ArlBestPointsFinder.getBestNormalPointsTPC(
						(1 - getBetaPrim()) * getLambdaDU()
						* getPCDetectedByPartial(),
						(1 - getBetaPrim()) * getLambdaStarDU()
						* getPCDetectedByPartial(), getMu(),
						getTauPartialStroking(), getTetaPartialStroking(),
						getPiPartialStroking(), getXPartialStroking(),
						windowSize, searchT1, searchT0, searchINT));
				res.addAll(ArlBestPointsFinder.getDiscontinuityPointsTPC(
						getTauPartialStroking(), getTetaPartialStroking(),
						getPiPartialStroking(), windowSize));
			}
		}
		return res;
	}

	private double getBetaPrim() {
		// Unlike printDAG, this sums only the channel's beta1 and the channel parent's beta,
		// without partner contributions.
		SChanel ch = getParent().getParent();
		return ch.getEffectiveBeta1() + ch.getParent().getEffectiveBeta();
	}

	private double getPCDetectedByPartial() {
		// The efficiency is a percentage, so the default 50 gives 0.5; it is 0 when partial
		// stroking is off.
		return ((CvtBool) getTrueProperty(PROPERTY_PARTIAL_STROKING))
				.Bool() ? getNumericValue(PROPERTY_EFF_PARTIAL_STROKING)
				/ 100. : 0.0;
	}

	@Override
	public boolean isCorrect(StringBuffer sb, int verificationType) {
		boolean partial = ((CvtBool) getTrueProperty(PROPERTY_PARTIAL_STROKING))
				.Bool();
		// Partial stroking needs a periodic test, so combining it with the exponential law adds a
		// message naming the component code.
		int incorrectMessage = partial
				&& ((CvtLong) getTrueProperty("LawType")).Long() == EXP_NO_TEST ? 1
				: 0;
		if (incorrectMessage != 0) {
			sb.append(ResSIL.getString("VERIFY_PARTIAL_NEED_TEST"));
			sb.append(":");
			/* On identifie le composant */
			sb.append(getCompCode());
		}
		// super.isCorrect is evaluated first, so its own messages are appended even when the
		// partial stroking check has already failed.
		return super.isCorrect(sb, verificationType) && incorrectMessage == 0;
	}

	/**
	 * One shared retriever instance serves every call to getT1T0ForCCFPartial.
	 */
	private static T0T1Retriever __t0t1retreiver = new SPartialStrokingT0T1Retriever();

	public static double[] getT1T0ForCCFPartial(
			List<SLogComponentPrimActuator> slistComp) {
		// T1/T0 for the common-cause group is computed by LogCCF, with the partial stroking
		// retriever supplying the per-component values.
		return LogCCF.getT1T0ForCCF(slistComp, __t0t1retreiver);
	}

}
