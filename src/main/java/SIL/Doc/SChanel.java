/*
 * Models one redundant channel of a part (sensors, actuators or solvers) as an ordered list of
 * child variables, plus configuration properties: the k value, the S/D/M code, the trip limit, CCF
 * activation, the two beta percentages and the CCF test period. printDAG, printSpuriousDag and
 * printDAGModeComponent read the parent part's "partid" and write a textual expression for the
 * channel: a single child name or an "@(k,[...])" vote over child names. They then recurse into
 * the children. When CCF is active and there is more than one child, printDAG also sends
 * common-cause laws to a separate ccf stream through printCCFDAG. The effective betas, the CCF
 * variable names and isCorrect all read the same property map that the constructor fills with
 * defaults and readExternalXML overwrites.
 */
package SIL.Doc;

import Bool.BooleanReference;
import Bool.BooleanReferenceUtils;
import Bool.Doc.LambdaComputationMethod;
import Bool.Doc.LogCCF;
import Bool.Law.LambdaRetriever;

import Cvt.Import.XMLHelperReader;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtFloat;
import Cvt.Util.CvtLong;
import Cvt.Util.EnumWithDesc;

import SIL.Res.ResSIL;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xml.sax.SAXParseException;

public class SChanel extends LogSILBDDVariable {

   /**
    * Master switch for common-cause handling. When false, both effective betas return 0, isCorrect
    * skips the mixed-test check, and the DAG printers write no CCF laws.
    */
   public static final String PROP_PART_ACTIVATE_CCF = "ccfactivate";

   // This one is the same for sensors and actuators, it's the amount of
   // dependance between the nodes of the chanel.
   public static final String PROP_PART_BETA_INTRA_CHANEL = "beta";
   public static final String PROP_PART_BETA2_INTRA_CHANEL = "beta2";

   // This properties are used in case ccfperiodauto is false, thus, the user could print here
   // the first two parameters for the periodic test computation
   public static final String PROP_PART_CCF_PERIOD_AUTO = "ccfperiodauto";
   public static final String PROP_PART_CCF_PERIOD = "ccfperiod";

   /**
    * Configured k, default 1. The failure votes use getKDisfunctional (sons - k + 1), while
    * printSpuriousDag for actuators, and for sensors in S mode, votes with k as stored.
    */
   public static final String PROP_PART_CONFIG_K = "cgfk";
   /**
    * Holds one of the three codes below. getExpectedTripLimit handles only S and D, and
    * getDisplayableConfigType maps D to the letter "A" for display.
    */
   public static final String PROP_PART_CONFIG_S_OR_D_OR_M = "sord";
   public static final String CONFIG_S_CODE = "S";
   public static final String CONFIG_D_CODE = "D";
   public static final String CONFIG_M_CODE = "M";
   public static final String CONFIG_S_CODE_TO_DISPLAY = "S";
   public static final String CONFIG_D_CODE_TO_DISPLAY = "A";
   public static final String CONFIG_M_CODE_TO_DISPLAY = "M";
   
   /**
    * Read only by printSpuriousDag for sensor channels whose code is not S; readExternalXML
    * defaults it to 1 when absent.
    */
   public static final String PROP_TRIP_LIMIT = "tripLimit";

   /**
    * Stores the ChanelID enum itself; getVariableName uses its enum name(), not its localized
    * description.
    */
   public static final String PROP_CHANELID = "chanelid";

   /**
    * Order matters: it fixes the order of names inside every printed vote, and solver channels use
    * only the first child.
    */
   private final List<SBDDVariable> _sons = new ArrayList<SBDDVariable>();

   /**
    * Defaults are k = 1, S mode, trip limit 1, CCF off, both betas 2.0 (a percentage, so 0.02 once
    * CCF is on), and an automatic CCF period with a manual fallback of 52560 hours.
    */
   public SChanel(SBDDVariable parent, ChanelID id) {
      super(parent);
      setProperty("Name", id.getDesc());
      setProperty(PROP_CHANELID, id);
      setProperty(PROP_PART_CONFIG_K, new CvtLong(1l));
      setProperty(PROP_PART_CONFIG_S_OR_D_OR_M, CONFIG_S_CODE);
      setProperty(PROP_TRIP_LIMIT, new CvtLong(1l));
      setProperty(PROP_PART_ACTIVATE_CCF, new CvtBool(false));
      setProperty(PROP_PART_BETA_INTRA_CHANEL, new CvtFloat(2.0));
      setProperty(PROP_PART_BETA2_INTRA_CHANEL, new CvtFloat(2.0));

      setProperty(PROP_PART_CCF_PERIOD_AUTO, new CvtBool(true));
      // six years, in hours
      setProperty(PROP_PART_CCF_PERIOD, new CvtFloat(52560.0));
   }

   public int getDataType() {
      return DataTypes.SIF_CHANEL;
   }

   /**
    * Builds a fresh channel with a null parent and the same id, then lets copy bring over the
    * properties and deep-copy the children.
    */
   public SChanel clone() {
      SChanel cloned = new SChanel(null, (ChanelID) getProperty(PROP_CHANELID));
      cloned.copy(this);
      return cloned;
   }

   /**
    * Each child of the copied channel is cloned and appended to this channel's list. The list is
    * not cleared first, so the result holds only copies when it starts empty, as after the
    * constructor.
    */
   public void copy(Logical copied) {
      super.copy(copied);
      if (copied instanceof SChanel) {
         SChanel constComponentCopy = (SChanel) copied;
         for (SBDDVariable var : constComponentCopy._sons) {
            addSon((SBDDVariable) ((Logical) var).clone());
         }
      }

   }

   public SPart getParent() {
      return (SPart) _parent;
   }

   /**
    * Read-only view; changes go through addSon and removeSon.
    */
   public List<SBDDVariable> getSons() {
      return Collections.unmodifiableList(_sons);
   }

   /**
    * Example: if the parent's name is "P" and the id is CHANEL2, the result is "P_CHANEL2". The
    * CCF and failure names below build on this.
    */
   public String getVariableName() {
      StringBuffer buf = new StringBuffer();
      buf.append(getParent().getVariableName());
      buf.append("_");
      buf.append(((ChanelID) getProperty(PROP_CHANELID)).name());
      return buf.toString();
   }

   /**
    * Errors accumulate in the buffer and res is ANDed, so one failing check does not stop the
    * others.
    */
   public boolean isCorrect(StringBuffer errors, int maxNbErrors) {
      boolean res = true;
      boolean activateCCF = (Boolean) ((CvtBool) getProperty(PROP_PART_ACTIVATE_CCF)).Bool();
      if (activateCCF) {
         res &= isCorrectMixedTest(errors, maxNbErrors);
      }

      // test set of components
      Set<SLogComponent> seens = new HashSet<SLogComponent>();
      for (SLogComponent comp : getAllComponentsRec()) {
         // Resolves a reference to the component it points at, so two references to the same
         // component count as a duplicate.
         BooleanReference ref = BooleanReferenceUtils.getTrueBooleanReference(comp);
         if (ref != null) {
            comp = (SLogComponent) ref;
         }
         // Reported on the second and each later occurrence, as sif name / part / channel /
         // component name followed by the localized message.
         if (seens.contains(comp)) {

            SComponentCode code = comp.getCompCode();
            errors.append(getSif().getProperty("Name"));
            errors.append("/");
            errors.append(code.getPart().getDesc());
            errors.append("/");
            errors.append(code.getChanel().getDesc());
            errors.append("/");
            errors.append(comp.getProperty("Name"));
            errors.append(" : ");
            errors.append(ResSIL.getString("VERIFY_COMPONENTS_ALREADY_IN_CHANEL"));
            errors.append("\n");
            res = false;
         }
         seens.add(comp);
      }

      return res;
   }

   /**
    * Adds 1 to the given index. The sensor printer passes j from 1, so getVariableNameFailurePR(1)
    * on "P_CHANEL1" gives "P_CHANEL1_Failure_2_PR".
    */
   public String getVariableNameFailurePR(int i) {
      StringBuffer buf = new StringBuffer();
      buf.append(getVariableName());
      buf.append("_Failure_");
      buf.append(String.valueOf(i + 1));
      buf.append("_PR");
      return buf.toString();
   }

   /**
    * Single CCF variable name used for sensor channels.
    */
   public String getCCFVariableNamePCSensors() {
      StringBuffer buf = new StringBuffer();
      buf.append("CCF_");
      buf.append(getVariableName());
      return buf.toString();
   }

   /**
    * Name of the CCF law for primary actuators under full-stroke testing; printCCFDAG uses the
    * same name.
    */
   public String getCCFVariableNamePCF() {
      StringBuffer buf = new StringBuffer();
      buf.append("CCF_");
      buf.append(getVariableName());
      buf.append("_Prim_Full");
      return buf.toString();
   }

   /**
    * Name of the CCF law for primary actuators under partial-stroke testing, listed only if some
    * primary component has PartialStroking set.
    */
   public String getCCFVariableNamePCP() {
      StringBuffer buf = new StringBuffer();
      buf.append("CCF_");
      buf.append(getVariableName());
      buf.append("_Prim_Partial");
      return buf.toString();
   }

   /**
    * Name of the CCF law for secondary actuator components, weighted by beta2.
    */
   public String getCCFVariableNameSub() {
      StringBuffer buf = new StringBuffer();
      buf.append("CCF_");
      buf.append(getVariableName());
      buf.append("_Sub");
      return buf.toString();

   }

   /**
    * Returns null for fewer than 2 sons, for solvers, and for actuators whose two betas are both
    * 0. Sensors whose beta1 is not positive fall through to the parent class. For actuators the
    * partial name is listed when at least one primary actuator component has PartialStroking.
    */
   public List<String> getCCFVariablesList() {
      // A single child cannot share a common-cause failure with anything, so there is no list at
      // all.
      if(getSons().size() < 2) {
         return null;
      }

      SPart.PartID partId = (SPart.PartID) getParent().getProperty("partid");
      if (partId == SPart.PartID.SENSORS) {
         if (getEffectiveBeta1() > 0) {
            List<String> res = new ArrayList<String>();
            res.add(getCCFVariableNamePCSensors());
            return res;
         }
      } else if (partId == SPart.PartID.ACTUATORS) {

         // Both effective betas are 0 when CCF is off, so this also covers a deactivated channel.
         if (getEffectiveBeta1() + getEffectiveBeta2() == 0) {
            return null;
         }

         List<String> res = new ArrayList<String>();
         if (getEffectiveBeta1() > 0) {
            res.add(getCCFVariableNamePCF());
            boolean hasPartial = false;
            for (SLogComponent comp : getAllComponentsRec()) {
               // The flag is read through getTrueProperty, so a referenced component's own setting
               // counts; secondary components are ignored.
               if (!comp.getCompCode().isSecondary() && ((CvtBool) comp.getTrueProperty("PartialStroking")).Bool()) {
                  hasPartial = true;
               }
            }
            if (hasPartial) {
               res.add(getCCFVariableNamePCP());
            }
         }
         if (getEffectiveBeta2() > 0) {
            res.add(getCCFVariableNameSub());
         }
         return res;
      } else if (partId == SPart.PartID.SOLVERS) {
         return null;
      }

      // Reached for sensors whose effective beta1 is not positive and for any part id other than
      // the three above.
      return super.getCCFVariablesList();
   }

   /**
    * These retrievers pick the lambda passed to LogCCF.computeLambdaOfCCF for primary actuators;
    * the casts require every component they see to be an SLogComponentPrimActuator.
    */
   private static LambdaRetriever LAMBDA_FULL_STR_RETRIEVER = new LambdaRetriever() {
      @Override
      public double getLambda(Logical comp) {
         SLogComponentPrimActuator casted = (SLogComponentPrimActuator) comp;
         return casted.getLambdaDUFullStroking();
      }
   };

   private static LambdaRetriever LAMBDA_PARTIAL_STR_RETRIEVER = new LambdaRetriever() {
      @Override
      public double getLambda(Logical comp) {
         SLogComponentPrimActuator casted = (SLogComponentPrimActuator) comp;
         return casted.getLambdaDUPArtialStroking();
      }
   };

   /**
    * The law type is taken from the first component only, so the list must be non-empty and is
    * treated as uniform. Sensor channels produce one law. Actuator channels produce a full-stroke
    * law, an optional partial-stroke law and an optional secondary law.
    */
   public void printCCFDAG(Appendable out) throws IOException {
      List<SLogComponent> all = getAllComponentsRec();
      boolean isExpo = ((CvtLong) all.get(0).getTrueProperty("LawType")).Long() == SLogComponentActuSensor.EXP_NO_TEST;

      // Document-wide option that chooses how LogCCF combines the components' lambdas into one CCF
      // lambda.
      LambdaComputationMethod ratio = (LambdaComputationMethod) getDoc().getDocOptions().getProperty("Bool", "LambdaDCCComputation");

      SPart.PartID partId = (SPart.PartID) getParent().getProperty("partid");

      if (partId == SPart.PartID.SENSORS) {

         if (isExpo) {
            double newLambdaCCF = LogCCF.computeLambdaOfCCF(ratio, all, LAMBDA_DU_RETRIEVER);
            printExponential(out, getCCFVariableNamePCSensors(), newLambdaCCF * getEffectiveBeta1());
         } else {

            double[] t1T0;
            // The automatic period comes from the components. The manual period puts the user
            // value first and 0 second in the pair passed to printTestedCCF.
            if (getBoolProperty(PROP_PART_CCF_PERIOD_AUTO)) {
               t1T0 = SLogComponent.getT1T0ForCCF(all);
            } else {
               t1T0 = new double[2];
               t1T0[0] = getFloatProperty(PROP_PART_CCF_PERIOD);
               t1T0[1] = 0;
            }

            double newLambdaCCF = LogCCF.computeLambdaOfCCF(ratio, all, LAMBDA_DU_RETRIEVER);
            printTestedCCF(out, getCCFVariableNamePCSensors(), (List) all, newLambdaCCF * getEffectiveBeta1(), t1T0);
         }

      } else if (partId == SPart.PartID.ACTUATORS) {

         // Primary and secondary components get separate CCF laws because they use different
         // lambdas and betas.
         List<SLogComponentPrimActuator> full = new ArrayList<SLogComponentPrimActuator>();
         List<SLogComponentSecActuator> sub = new ArrayList<SLogComponentSecActuator>();

         boolean addPartialCCF = false;
         for (SLogComponent comp : all) {
            SLogComponentActuSensor compActu = (SLogComponentActuSensor) comp;
            SComponentCode code = compActu.getCompCode();
            if (code.isSecondary()) {
               sub.add((SLogComponentSecActuator) compActu);
            } else {
               full.add((SLogComponentPrimActuator) compActu);
               boolean partialStroke = ((CvtBool) compActu.getTrueProperty("PartialStroking")).Bool();

               if (partialStroke) {
                  addPartialCCF = true;
               }
            }
         }

         String subVar = getCCFVariableNameSub();
         String pfVar = getCCFVariableNamePCF();
         String ppVar = getCCFVariableNamePCP();

         // Only the full-stroke law switches on the law type. The partial-stroke block below
         // always writes a periodic-test law.
         if (isExpo) {
            double newLambdaCCF = LogCCF.computeLambdaOfCCF(ratio, full, LAMBDA_FULL_STR_RETRIEVER);
            printExponential(out, pfVar, newLambdaCCF * getEffectiveBeta1());
         } else {

            double[] t1T0;
            if (getBoolProperty(PROP_PART_CCF_PERIOD_AUTO)) {
               t1T0 = SLogComponent.getT1T0ForCCF(full);
            } else {
               t1T0 = new double[2];
               t1T0[0] = getFloatProperty(PROP_PART_CCF_PERIOD);
               t1T0[1] = 0;
            }

            double newLambdaCCF = LogCCF.computeLambdaOfCCF(ratio, full, LAMBDA_FULL_STR_RETRIEVER);
            printTestedCCF(out, pfVar, full, newLambdaCCF * getEffectiveBeta1(), t1T0);
         }

         if (addPartialCCF) {

            double[] t1T0;
            if (getBoolProperty(PROP_PART_CCF_PERIOD_AUTO)) {
               // Partial-stroke test periods come from a dedicated helper over the primary
               // components only.
               t1T0 = SLogComponentPrimActuator.getT1T0ForCCFPartial(full);


            } else {
               t1T0 = new double[2];
               t1T0[0] = getFloatProperty(PROP_PART_CCF_PERIOD);
               t1T0[1] = 0;
            }

            double newLambdaCCF = LogCCF.computeLambdaOfCCF(ratio, full, LAMBDA_PARTIAL_STR_RETRIEVER);
            // Weighted by beta1, the same factor as the full-stroke law.
            printTestedCCF(out, ppVar, full, newLambdaCCF * getEffectiveBeta1(), t1T0);

         }

         // Skipped when no component is secondary, even if beta2 is non-zero.
         if (sub.size() > 0) {
            if (isExpo) {
               double newLambdaCCF = LogCCF.computeLambdaOfCCF(ratio, sub, LAMBDA_DU_RETRIEVER);
               printExponential(out, subVar, newLambdaCCF * getEffectiveBeta2());
            } else {

               double[] t1T0;
               if (getBoolProperty(PROP_PART_CCF_PERIOD_AUTO)) {
                  t1T0 = SLogComponent.getT1T0ForCCF(sub);
               } else {
                  t1T0 = new double[2];
                  t1T0[0] = getFloatProperty(PROP_PART_CCF_PERIOD);
                  t1T0[1] = 0;
               }

               double newLambdaCCF = LogCCF.computeLambdaOfCCF(ratio, sub, LAMBDA_DU_RETRIEVER);
               printTestedCCF(out, subVar, sub, newLambdaCCF * getEffectiveBeta2(), t1T0);
            }
         }

      }
   }

   /**
    * A zero lambda prints a constant-0 law. Example: lam = 1.0E-6 with t1t0 = {8760.0, 0.0} in the
    * short form prints "law N periodic-test 1.0E-6 8760.0 0.0;".
    */
   private void printTestedCCF(Appendable out, String name, List<? extends SLogComponentActuSensor> all, double lam, double[] t1t0) throws IOException {
      if (lam == 0) {
         out.append("law ").append(name).append(" constant 0;\n");
         return;
      }

      boolean t1t0sDifferent = false;
      // The first component is the reference for tau and teta, which requires a non-empty list.
      // The loop stops at the first mismatch.
      double t1 = all.get(0).getTau();
      double t0 = all.get(0).getTeta();
      for (SLogComponentActuSensor act : all) {
         double myt1 = act.getTau();
         if (myt1 != t1) {
            t1t0sDifferent = true;
            break;
         }
         double myt0 = act.getTeta();
         if (myt0 != t0) {
            t1t0sDifferent = true;
            break;
         }
      }
      // True only for 3 children with k = 2, since 3 - 2 + 1 = 2. Only this case with mismatched
      // test parameters uses the long form, with the literal fields written as given.
      boolean is2OO3 = getKDisfunctional() == 2 && getSons().size() == 3;
      if (is2OO3 && t1t0sDifferent) {
         out.append("law ").append(name).append(" periodic-test ");
         out.append(String.valueOf(lam)).append(" ");
         out.append(String.valueOf(lam)).append(" ");
         out.append(String.valueOf(SLogComponent.getMinMu(all)));
         out.append(" ");
         out.append(String.valueOf(t1t0[0])).append(" ");
         out.append(String.valueOf(t1t0[1])).append(" ");
         out.append("0").append(" ");
         out.append(String.valueOf(SLogComponent.getMaxPi(all))).append(" ");
         out.append("1").append(" ");
         out.append("1").append(" ");
         out.append("0.66").append(";\n");
      } else {

         out.append("law ").append(name).append(" periodic-test ");
         out.append(String.valueOf(lam)).append(" ");
         out.append(String.valueOf(t1t0[0])).append(" ");
         out.append(String.valueOf(t1t0[1])).append(";\n");
      }
   }

   /**
    * Solver channels are transparent: the channel is defined as its first child, and only that
    * child is printed.
    */
   private void printDAGSolver(Appendable out, Appendable ccfout) throws IOException {
      out.append(getVariableName());
      out.append(" := (");
      SBDDVariable comp = _sons.get(0);
      out.append(comp.getVariableName());
      out.append(");\n");

      // what we had to say we said it.. the chanel is transparent to musters
      comp.printDAG(out, ccfout);
   }

   /**
    * S mode writes "@( n-k+1,[...] )" over PC-only names. Other modes vote over PC names, OR in
    * one failure-PR variable per trip level from 1 to the expected trip limit minus 1, and then
    * define each of those variables.
    */
   private void printDAGSensorsV2(Appendable out, Appendable ccfout) throws IOException {
      int size = _sons.size();
      int k = getLongProperty(PROP_PART_CONFIG_K).intValue();
      String sord = (String) getProperty(PROP_PART_CONFIG_S_OR_D_OR_M);
      if (sord.equals(CONFIG_S_CODE)) {
         out.append(getVariableName());
         out.append(" := (");
         out.append("@( ");
         out.append(String.valueOf(getKDisfunctional()));
         out.append(",[");

         for (int i = 0; i < size; i++) {
            SLogComponentSensor sens = (SLogComponentSensor) _sons.get(i);
            if (i != 0) {
               out.append(", ");
            }
            out.append(sens.getPCOnlyVariableName());
         }

         out.append("] )");

         out.append(");\n");
      } else {
         out.append(getVariableName());
         out.append(" := (");
         out.append("@( ");
         out.append(String.valueOf(getKDisfunctional()));
         out.append(",[");

         for (int i = 0; i < size; i++) {
            SLogComponentSensor sens = (SLogComponentSensor) _sons.get(i);
            if (i != 0) {
               out.append(", ");
            }
            out.append(sens.getPCVariableName());
         }

         out.append("]) ");

         // Example: D mode with 3 children gives a trip limit of 3, so "| P_CHANEL1_Failure_2_PR |
         // P_CHANEL1_Failure_3_PR" is appended and both are defined afterwards.
         int expectedTripLimit = getExpectedTripLimit();
         for (int j = 1; j < expectedTripLimit; j++) {
            out.append(" | ");
            out.append(getVariableNameFailurePR(j));
         }

         out.append(");\n");

         for (int j = 1; j < expectedTripLimit; j++) {
            out.append(getVariableNameFailurePR(j));
            out.append(" := (");
            out.append(getFailurePR(size, k, j));
            out.append(");\n");
         }
      }

      // what we had to say we said it.
      for (int i = 0; i < size; i++) {
         SLogComponentSensor sens = (SLogComponentSensor) _sons.get(i);
         sens.printDAG(out, ccfout);
      }

      boolean activateCCF = (Boolean) ((CvtBool) getProperty(PROP_PART_ACTIVATE_CCF)).Bool();
      // CCF laws go to the separate stream, after all children are printed, and only for activated
      // channels with at least two children.
      if (size > 1 && activateCCF) {
         printCCFDAG(ccfout);
      }
   }

   /**
    * Builds "#(i, i, [PR names]) & @(kf, [PC-only names])", pairing the count test on PR variables
    * with a vote whose threshold comes from getKFailurePR.
    */
   private String getFailurePR(int size, int k, int i) {
      StringBuffer buf = new StringBuffer();
      buf.append("#(");
      buf.append(i);
      buf.append(", ");
      buf.append(i);
      buf.append(", [");
      for (int j = 0; j < size; j++) {
         SLogComponentSensor sens = (SLogComponentSensor) _sons.get(j);
         buf.append(sens.getPRVariableName());
         if (j + 1 < size) {
            buf.append(", ");
         }
      }
      buf.append("])");
      buf.append(" & ");
      buf.append("@(");
      buf.append(String.valueOf(getKFailurePR(size, k, i)));
      buf.append(", [");
      for (int j = 0; j < size; j++) {
         SLogComponentSensor sens = (SLogComponentSensor) _sons.get(j);
         buf.append(sens.getPCOnlyVariableName());
         if (j + 1 < size) {
            buf.append(", ");
         }
      }
      buf.append("])");
      return buf.toString();
   }

   /**
    * Examples: size 3 with k 3 gives 1. Size 3, k 1, i 1 gives 3-1-1+1 = 3. Size 3, k 2, i 1 gives
    * 2. Size 3, k 2, i 2 gives 1. A negative size - i hits the assertion and returns 1 when
    * assertions are off.
    */
   private int getKFailurePR(int size, int k, int i) {
      if (size == k) {
         return 1;
      }
      if (size - i > k) {
         return size - i - k + 1;
      }
      if (size - i >= 2) {
         return 2;
      }
      if (size - i == 1) {
         return 1;
      }
      assert (false);
      return 1;
   }

   /**
    * Number of failed children that makes the channel fail. Example: 3 children with k = 2 gives 3
    * - 2 + 1 = 2; a k larger than the child count gives 0 or less.
    */
   private int getKDisfunctional() {
      return _sons.size() - ((CvtLong) getProperty(PROP_PART_CONFIG_K)).Int() + 1;
   }

   public int getExpectedTripLimit() {
      return getExpectedTripLimit(getSons().size(), getLongProperty(PROP_PART_CONFIG_K).intValue(),
            (String) getProperty(PROP_PART_CONFIG_S_OR_D_OR_M));
   }

   /**
    * S returns k. D returns m for 1, 2 or 3 and 3 for any other count. Other codes, M included,
    * trip the assertion and return 1 when assertions are off.
    */
   public static int getExpectedTripLimit(int m, int k, String sOrDsOrM) {
      if (sOrDsOrM.equals(CONFIG_S_CODE)) {
         return k;
      } else if (sOrDsOrM.equals(CONFIG_D_CODE)) {
         if (m == 3) {
            return 3;
         } else if (m == 2) {
            return 2;
         } else if (m == 1) {
            return 1;
         } else {
            return 3;
         }
      } else {
         assert (false);
      }
      return 1;
   }

   /**
    * Same vote as the sensor S mode but over the children's plain variable names. Each child then
    * prints its own DAG.
    */
   private void printDAGActuators(Appendable out, Appendable ccfout) throws IOException {
      int size = _sons.size();

      out.append(getVariableName());
      out.append(" := (");

      // to avoid creating an useless musters for only 1 muster
      if (size == 1) {
         out.append(_sons.get(0).getVariableName());

      } else {
         out.append("@( ");
         out.append(String.valueOf(getKDisfunctional()));
         out.append(",[");

         boolean first = true;
         for (SBDDVariable comp : _sons) {
            if (first) {
               first = false;
            } else {
               out.append(", ");
            }
            out.append(comp.getVariableName());
         }

         out.append("] )");
      }
      out.append(");\n");

      // what we had to say we said it.
      for (SBDDVariable comp : _sons) {
         comp.printDAG(out, ccfout);
      }

      boolean activateCCF = (Boolean) ((CvtBool) getProperty(PROP_PART_ACTIVATE_CCF)).Bool();
      if (size > 1 && activateCCF) {
         printCCFDAG(ccfout);
      }
   }

   /**
    * The parent's "partid" selects the printer. The assertion documents that a channel must have
    * at least one child before printing.
    */
   public void printDAG(Appendable out, Appendable ccfout) throws IOException {
      int size = _sons.size();
      assert (size > 0);

      SPart.PartID partId = (SPart.PartID) getParent().getProperty("partid");
      switch (partId) {
      case SOLVERS:
         printDAGSolver(out, ccfout);
         break;
      case SENSORS:
         printDAGSensorsV2(out, ccfout);
         break;
      case ACTUATORS:
         printDAGActuators(out, ccfout);
         break;
      }
   }

   /**
    * One child is aliased directly. Otherwise the vote threshold is 1 for solvers, k for actuators
    * and sensors in S mode, and the trip limit for other sensors. Every child must implement
    * WithSpuriousTrip and is printed after the channel line.
    */
   public void printSpuriousDag(Appendable out) throws IOException {
      int size = _sons.size();
      out.append(getSpuriousVarName());
      out.append(" := ");
      if (size == 1) {
         WithSpuriousTrip component = (WithSpuriousTrip) _sons.get(0);
         out.append(component.getSpuriousVarName());
         out.append(";\n");
      } else {

         Long k = 0l;
         assert (size > 0);
         SPart.PartID partId = (SPart.PartID) getParent().getProperty("partid");
         switch (partId) {
         case SOLVERS:
            k = 1l;
            break;
         case SENSORS:
            if (((String) getProperty(PROP_PART_CONFIG_S_OR_D_OR_M)).equals(CONFIG_S_CODE)) {
               k = getLongProperty(PROP_PART_CONFIG_K);
            } else {
               k = getLongProperty(PROP_TRIP_LIMIT);
            }
            break;
         case ACTUATORS:
            k = getLongProperty(PROP_PART_CONFIG_K);
            break;
         }

         out.append("@( ");
         out.append(k.toString());
         out.append(",[");
         for (int i = 0; i < _sons.size(); i++) {
            WithSpuriousTrip component = (WithSpuriousTrip) _sons.get(i);

            if (i > 0) {
               out.append(", ");
            }
            out.append(component.getSpuriousVarName());
         }
         out.append("] );\n");

      }

      for (int i = 0; i < _sons.size(); i++) {
         WithSpuriousTrip component = (WithSpuriousTrip) _sons.get(i);
         component.printSpuriousDag(out);
      }
   }

   @Override
   public void printDAGModeComponent(Appendable out) throws IOException {
      int size = _sons.size();
      assert (size > 0);

      SPart.PartID partId = (SPart.PartID) getParent().getProperty("partid");
      switch (partId) {
      case SOLVERS:
         out.append(getVariableName());
         out.append(" := (");
         SBDDVariable comp = getSons().get(0);
         out.append(comp.getVariableName());
         out.append(");\n");
         break;
      case SENSORS:
         out.append(getVariableName());
         out.append(" := ");

         // to avoid creating an useless musters for only 1 muster
         if (size == 1) {
            out.append(_sons.get(0).getVariableName());
            out.append(";\n");
         } else {

            out.append("@( ");
            out.append(String.valueOf(getKDisfunctional()));
            out.append(",[");

            boolean first = true;
            for (SBDDVariable comp2 : _sons) {
               if (first) {
                  first = false;
               } else {
                  out.append(", ");
               }
               out.append(comp2.getVariableName());
            }

            out.append("] );\n");
         }
         break;
      case ACTUATORS:
         out.append(getVariableName());
         out.append(" := ");

         // to avoid creating an useless musters for only 1 muster
         if (size == 1) {
            out.append(_sons.get(0).getVariableName());
            out.append(";\n");

         } else {
            out.append("@( ");
            out.append(String.valueOf(getKDisfunctional()));
            out.append(",[");

            boolean first = true;
            for (SBDDVariable comp2 : _sons) {
               if (first) {
                  first = false;
               } else {
                  out.append(", ");
               }
               out.append(comp2.getVariableName());
            }

            out.append("] );\n");
         }

         // what we had to say we said it.
         for (SBDDVariable actuComp : _sons) {
            SComponentGroup actuG = (SComponentGroup) actuComp;
            actuG.printDAGModeComponent(out);
         }

         break;
      }

   }

   /**
    * The beta is stored as a percentage. Example: 2.0 gives 0.02. It is 0 when CCF is off or there
    * is a single child.
    */
   public double getEffectiveBeta1() {
      if (!((CvtBool) getProperty(PROP_PART_ACTIVATE_CCF)).Bool()) {
         return 0.0;
      }
      if (_sons.size() == 1) {
         return 0.0;
      }
      return ((CvtFloat) getProperty(PROP_PART_BETA_INTRA_CHANEL)).Float() / 100.0;
   }

   /**
    * Same rule as beta1 for the second beta. The assertion restricts it to actuator channels.
    */
   public double getEffectiveBeta2() {
      assert (getParent().getProperty("partid") == SPart.PartID.ACTUATORS);
      if (_sons.size() == 1) {
         return 0.0;
      }
      if (!((CvtBool) getProperty(PROP_PART_ACTIVATE_CCF)).Bool()) {
         return 0.0;
      }
      return ((CvtFloat) getProperty(PROP_PART_BETA2_INTRA_CHANEL)).Float() / 100.0;
   }


   /**
    * Twenty-four fixed channel ids, each with a resource key for its localized label and a
    * zero-based position equal to its declaration order.
    */
   public enum ChanelID implements EnumWithDesc {
      CHANEL1("DLG_COMP_CHANEL1", 0),
      CHANEL2("DLG_COMP_CHANEL2", 1),
      CHANEL3("DLG_COMP_CHANEL3", 2),
      CHANEL4("DLG_COMP_CHANEL4", 3),
      CHANEL5("DLG_COMP_CHANEL5", 4),
      CHANEL6("DLG_COMP_CHANEL6", 5),
      CHANEL7("DLG_COMP_CHANEL7", 6),
      CHANEL8("DLG_COMP_CHANEL8", 7),
      CHANEL9("DLG_COMP_CHANEL9", 8),
      CHANEL10("DLG_COMP_CHANEL10", 9),
      CHANEL11("DLG_COMP_CHANEL11", 10),
      CHANEL12("DLG_COMP_CHANEL12", 11),
      CHANEL13("DLG_COMP_CHANEL13", 12),
      CHANEL14("DLG_COMP_CHANEL14", 13),
      CHANEL15("DLG_COMP_CHANEL15", 14),
      CHANEL16("DLG_COMP_CHANEL16", 15),
      CHANEL17("DLG_COMP_CHANEL17", 16),
      CHANEL18("DLG_COMP_CHANEL18", 17),
      CHANEL19("DLG_COMP_CHANEL19", 18),
      CHANEL20("DLG_COMP_CHANEL20", 19),
      CHANEL21("DLG_COMP_CHANEL21", 20),
      CHANEL22("DLG_COMP_CHANEL22", 21),
      CHANEL23("DLG_COMP_CHANEL23", 22),
      CHANEL24("DLG_COMP_CHANEL24", 23);

      private String _keyName;

      private int _positionInPart;

      private ChanelID(String keyName, int positionInPart) {
         _keyName = keyName;
         _positionInPart = positionInPart;
      }

      public int getIdxInPart() {
         return _positionInPart;
      }

      public String getKey() {
         return _keyName;
      }

      @Override
      public String getDesc() {
         return ResCvt.getString(_keyName);
      }

      @Override
      public EnumWithDesc[] getValues() {
         return ChanelID.values();
      }
   }

   public void addSon(SBDDVariable son) {
      _sons.add(son);
   }

   /**
    * Sensor limit returned by getMaxSonsNumber. The actuator limit there is the literal 3, equal
    * to the constant below.
    */
   public static final int MAX_NUMBER_OF_SENSOR_IN_CHANEL = 24;

   public static final int MAX_NUMBER_OF_ACTU_GROUPS_IN_CHANEL = 3;

   @Override
   public void removeSon(SBDDVariable son) {
      _sons.remove(son);
   }

   /**
    * Appends the k property's text, "oo" and the child count. Sensor channels add the display
    * letter, so k = 2 with 3 children in D mode gives "2oo3A".
    */
   public String getFullConfiguration() {

      int size = getSons().size();
      StringBuffer sb = new StringBuffer();
      sb.append(getProperty(SChanel.PROP_PART_CONFIG_K));
      sb.append("oo");
      sb.append(size);

      SPart.PartID partid = (SPart.PartID) getParent().getProperty("partid");
      if (partid.equals(SPart.PartID.SENSORS)) {
         sb.append(getDisplayableConfigType((String) getProperty(SChanel.PROP_PART_CONFIG_S_OR_D_OR_M)));
      }

      return sb.toString();

   }

   /**
    * Maps stored codes to display letters. An unknown code trips the assertion and returns an
    * empty string when assertions are off.
    */
   public static String getDisplayableConfigType(String confType) {
      switch (confType) {
      case CONFIG_S_CODE:
         return CONFIG_S_CODE_TO_DISPLAY;
      case CONFIG_D_CODE:
         return CONFIG_D_CODE_TO_DISPLAY;
      case CONFIG_M_CODE:
         return CONFIG_M_CODE_TO_DISPLAY;
      default:
         assert (false);
         return "";
      }
   }


   /**
    * Properties written on export. It covers everything readExternalXML reads, including the CCF
    * period pair.
    */
   protected List<String> getExportableProperties() {

      return Arrays.asList(new String[] {
      "Name",
            PROP_PART_ACTIVATE_CCF,
            PROP_PART_BETA_INTRA_CHANEL,
            PROP_PART_BETA2_INTRA_CHANEL,
            PROP_PART_CCF_PERIOD_AUTO,
            PROP_PART_CCF_PERIOD,
            PROP_PART_CONFIG_K,
            PROP_PART_CONFIG_S_OR_D_OR_M,
            PROP_CHANELID,
            PROP_TRIP_LIMIT });
   }

   // Xml io

   public static final String ID_XML = "CHANEL";

   @Override
   public String getIdXML() {
      return ID_XML;
   }

   /**
    * The CCF period flag and value are read only from DTD version 8 on. The trip limit falls back
    * to 1 when absent.
    */
   public void readExternalXML(Map props, XMLHelperReader xml) throws SAXParseException {

      // prop XML
      readStringPropertyXML(props, xml, "Name", false);
      readEnumPropertyXML(props, xml, PROP_CHANELID, ChanelID.class);
      readBoolPropertyXML(props, xml, PROP_PART_ACTIVATE_CCF);
      readFloatPropertyXML(props, xml, PROP_PART_BETA_INTRA_CHANEL);
      readFloatPropertyXML(props, xml, PROP_PART_BETA2_INTRA_CHANEL);
      readLongPropertyXML(props, xml, PROP_PART_CONFIG_K);
      readStringPropertyXML(props, xml, PROP_PART_CONFIG_S_OR_D_OR_M, false);

      if (xml.getBaseDtdVersion() >= 8) {
         readBoolPropertyXML(props, xml, PROP_PART_CCF_PERIOD_AUTO);
         readFloatPropertyXML(props, xml, PROP_PART_CCF_PERIOD);
      }

      readLongPropertyXML(props, xml, PROP_TRIP_LIMIT, 1l);
   }

   /**
    * Actuator channels allow at most 3 children; all other parts allow up to 24.
    */
   protected int getMaxSonsNumber() {
      if ((SPart.PartID) getParent().getProperty("partid") == SPart.PartID.ACTUATORS) {
         return 3;
      }
      return MAX_NUMBER_OF_SENSOR_IN_CHANEL;
   }


}
