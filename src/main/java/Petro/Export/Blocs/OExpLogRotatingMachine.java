/*
 * Turns a rotating-machine block into Petri-net export data. createVar registers the machine's
 * boolean condition variables in a DataManager as expression strings (run, start, SIMOPS,
 * shutdown, contribution, and optionally degraded repair and PM). It then hands the flow variables
 * to a shared process or utility exporter, depending on whether the block is a utility.
 * configureRdp, doAfterVarConversion and the serialization methods delegate to static helper
 * exporters, and selectTools picks out the net's optional places and transitions from the block's
 * boolean and constant properties.
 */
package Petro.Export.Blocs;

import Cvt.Graphic.Page;
import Cvt.GrifException;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;

import Petri12.Doc.QNetManager;
import Petri12.QDoc;

import Petro.Doc.Blocs.OLogBlocRessourceSpare;
import Petro.Doc.Blocs.OLogBlocRessourceTeam;
import Petro.Doc.Blocs.OLogBlocStat;
import Petro.Doc.Blocs.OLogRotatingMachine;
import Petro.Doc.LogProp.OConditionSet;
import Petro.Doc.OComponent;
import Petro.Doc.OComponentWithAttributs;
import Petro.Doc.OComponentWithFlow;
import Petro.Doc.OComponentWithPM;
import Petro.Doc.OComponentWithRdp;
import Petro.Doc.OComponentWithSIMOPS;
import Petro.Doc.OComponentWithStat;
import Petro.Doc.OComponentWithUtilities;
import Petro.Doc.OLogBlocWithAttributsAndUtilities;
import Petro.Doc.OLogBlocWithUtilities;
import Petro.Doc.PetroManager;
import Petro.Export.OComponentExportPetri12;
import Petro.Export.OExpLogBlocWithRdp;
import Petro.Export.OExportConditionProcess;
import Petro.Util.OComponentUtils;
import Petro.Util.SerialSet;

import java.util.Collection;
import java.util.List;

/**
 * Holds no instance fields; every instance shares the static helper exporters below, and every
 * public entry point casts its component argument to OLogRotatingMachine or a flow interface, so
 * other block types fail with a ClassCastException.
 */
public class OExpLogRotatingMachine extends OExpLogBlocWithRdp {

    /**
     * Public transition (T_) and place (PL_) base names of the machine net; selectTools builds its
     * own literal names from the same bases plus suffixes such as _CCF, _D, _FTS or _C_n.
     */
    public static final String T_FAIL = "Fail";
    public static final String T_ASK = "Ask_Ressources";
    public static final String T_MOB = "Ressources_Mobilization";
    public static final String T_REP = "Approach_to_StartRep";
    public static final String T_END_REP = "End_Rep";
    public static final String T_REMOVAL = "Team_Removal";
    public static final String PL_WORK = "Work";
    public static final String PL_SB = "SB";
    public static final String PL_FAIL = "Fail";
    public static final String PL_WAIT = "Wait";
    public static final String PL_MOVE = "Move";
    public static final String PL_REP = "Rep";
    public static final String PL_REMOVE = "Remove";

    /**
     * Process exporter, used by createVar for non-utility blocks and by optimFlowPropagation and
     * all four serialization methods, each of which returns without calling it when the block is a
     * utility.
     */
    private static OComponentExportPetri12 _petri12ExporterP =
        new OExpLogBlocProcess();
    /**
     * Utility exporter, used only by createVar when the block is a utility.
     */
    private static OComponentExportPetri12 _petri12ExporterU =
        new OExpLogBlocUtility();
    /**
     * Used by configureRdp for the base net configuration, before the additional failures are
     * created.
     */
    private static OExpLogRotatingMachineConfigureRdp _expConfigure =
        new OExpLogRotatingMachineConfigureRdp();
    /**
     * Used only by doAfterVarConversion, after the superclass has run its own step.
     */
    private static OExpLogRotatingMachineNk _expNk =
        new OExpLogRotatingMachineNk();

    /**
     * Used by configureRdp once _expConfigure has finished, with the same managers and resource
     * blocks.
     */
    private static OExpLogRotatingMachineAdditionalFailures
        _expAdditionalFailures =
            new OExpLogRotatingMachineAdditionalFailures();

    /**
     * Registers all condition variables for one machine; the start expression built here refers to
     * the run, SIMOPS and shutdown variables by name, and those three are also created in this
     * method.
     */
    public void createVar(final DataManager manager,
                          OComponent bloc,
                          final Page page) {

        OLogRotatingMachine oLogRotatingMachine = (OLogRotatingMachine)bloc;

        // With InvUserCondStart set, the stop condition is never built: the && short-circuits, so
        // addConditionToStop is not even called and createConditionToRun gets condIncludeStop
        // false and invCondition true.
        boolean withUserCond = oLogRotatingMachine.getBoolProperty("InvUserCondStart");

        // Arguments are evaluated left to right, so the startup condition is created before the
        // stop condition; e.g. InvUserCondStart off and both helpers returning true gives the run
        // expression that depends on the standby test.
        addToManager(manager,
                     createConditionToRun(oLogRotatingMachine,
                                          addConditionToStartup(manager, oLogRotatingMachine, page),
                                          !withUserCond && addConditionToStop(manager, oLogRotatingMachine, page),
                                          withUserCond)
        );

        // ---------------
        // For Utility
        // ---------------
        if (bloc.isUtility()) {

            // Préparation de la variable condStart
            // -----------------------------------
            addToManager(manager,
                         createConditionToStartUTILITY(oLogRotatingMachine));

            // export de psea
            // --------------
            _petri12ExporterU.createVar(manager, bloc, page);

            // ---------------
            // For Processing
            // ---------------
        } else {
            // Préparation de la variable condStart
            // -----------------------------------
            addToManager(manager,
                         createConditionToStartPROCESS(oLogRotatingMachine));


            // export de psea
            // --------------
            _petri12ExporterP.createVar(manager, bloc, page);


        }

        // The degraded-repair condition variable exists only for machines where withDF() holds.
        if (oLogRotatingMachine.withDF()) {
            addToManager(manager,
                          createConditionToRepairD(oLogRotatingMachine));
        }
        // When withPM is set, the user PM condition is created first; createConditionPMI then
        // produces a variable whose expression is just that user variable's name.
        if (oLogRotatingMachine.getBoolProperty("withPM")) {
            // Expression comes from the CondToPM property, or "true" when it is absent or empty.
            addToManager(manager,
                         createConditionPMIUser(oLogRotatingMachine));

            // Added after the user variable it names.
            addToManager(manager,
                          createConditionPMI(oLogRotatingMachine));
      }

      // Built from the parent users whose SIMOPS approach or intervention affects this machine;
      // "false" when there are none.
      addToManager(manager,
                   createConditionToSimops(oLogRotatingMachine));

      // OR of the shutdown variables of the stat blocks returned for this machine; "false" when
      // there are none.
      addToManager(manager,
                   createConditionToShutdown(oLogRotatingMachine));

      // Expression comes from UserCondContrib, or "true" when it is absent or empty.
      addToManager(manager,
                   createConditionToContrib(oLogRotatingMachine));
    }

    /**
     * optimFlowPropagation.
     *
     * @param manager DataManager
     * @param bOut OComponentWithFlow
     * @param inputSize long[]
     */
    public void optimFlowPropagation(final DataManager manager,
                                     final OComponentWithFlow bOut,
                                     long[] inputSize) {
        // ----------
        // UTILITIES
        // ----------
        if (!bOut.isUtility()) {

            // Only non-utility blocks propagate flow; for a utility the method does nothing.
            _petri12ExporterP.optimFlowPropagation(manager, bOut, inputSize);

        }


    }

    /**
     * configureRdp.
     *
     * @param target QDoc
     * @param it OComponentWithRdp
     * @param context Page
     * @param ohmRast OLogBlocRessourceTeam
     * @param rastSpare OLogBlocRessourceSpare
     * @throws GrifException
     */
    public void configureRdp(QDoc target,
                             OComponentWithRdp it,
                             Page context,
                             OLogBlocRessourceTeam ohmRast,
                             OLogBlocRessourceSpare rastSpare,
                             boolean exportAVAIL) throws
        GrifException {
        // The component handed in must be an OLogRotatingMachine.
        OLogRotatingMachine machine = (OLogRotatingMachine)it;
        // Source-side manager, taken from the machine's own document.
        PetroManager pman = (PetroManager)machine.getDoc().getLogicalManager();
        // Target-side manager, taken from the Petri-net document being filled.
        QNetManager qman = (QNetManager)target.getLogicalManager();

        // Base configuration runs first; exportAVAIL is passed only to this step, not to the
        // failure creation.
        _expConfigure.configure(qman,pman,machine,ohmRast,rastSpare,exportAVAIL);


        // Additional failures reuse both managers, the page context and the same team and spare
        // resource blocks.
        _expAdditionalFailures.createFailures(pman,qman,machine,context, rastSpare,ohmRast);
    }


    //////////////////
    // Private methods
    //////////////////

    /**
     * type: OVar
     * doc: Full Condition for RotatingMachine
     * @param bloc OComponentWithAttributs
     * @param condIncludeStartup boolean
     * @param condIncludeStop boolean
     * @param invCondition boolean
     * @return Logical
     */
    private Logical createConditionToRun(final OComponentWithAttributs bloc,
                                         final boolean condIncludeStartup,
                                         final boolean condIncludeStop,
                                         final boolean invCondition) {
        // Cast to get at the startup and stop variable names, which the attribute interface alone
        // does not provide.
        OLogBlocWithAttributsAndUtilities oLogRotatingMachine = (OLogBlocWithAttributsAndUtilities)bloc;
        // Overwritten in every branch below, so the empty string never reaches createVar.
        String condRun = "";
        StringBuffer tmp = new StringBuffer();
        // tmp becomes "<state var> == <StandBy value>", the test shared by each ite call below.
        tmp.append(bloc.getVarNameState());
        tmp.append(" == ");
        tmp.append(String.valueOf(OComponentWithAttributs.ComponentState.StandBy.
                                  getValue()));
        // Both conditions present: ite gets the standby test, the startup name and the negated
        // stop name, e.g. startup S and stop T give ite("X == sb", "S", "!T").
        if (condIncludeStartup && condIncludeStop) {
            condRun = ite(tmp.toString(),
                          oLogRotatingMachine.getVarNameConditionToStartup(),
                          "!"+oLogRotatingMachine.getVarNameConditionToStop());
        } else if (condIncludeStartup && invCondition) {
            // Inverted user condition: run is the startup variable alone, with no standby test;
            // condIncludeStop is false here because createVar short-circuits the stop helper.
            condRun = oLogRotatingMachine.getVarNameConditionToStartup();
        } else if (condIncludeStartup) {
            // Startup condition only: the non-standby argument is the literal "true".
            condRun = ite(tmp.toString(),
                          oLogRotatingMachine.getVarNameConditionToStartup(),
                          "true");
        } else if (!condIncludeStartup && condIncludeStop) {
            // Stop condition only: the standby argument is "true" and the other is the negated
            // stop name.
            condRun = ite(tmp.toString(),
                          "true",
                          "!"+oLogRotatingMachine.getVarNameConditionToStop());
        } else if (!condIncludeStartup && invCondition){
            // No startup condition under inversion gives the same "true" as the final fallback.
            condRun = "true";
        } else {
            // Neither condition was built, so the machine may run unconditionally.
            condRun = "true";
        }

        // Registered under the run-condition name with initial value 0; the start expressions
        // below reference this name.
        return createVar(bloc.getVarNameConditionToRun(), 0,
                         condRun);
    }

    /**
     * Create Var for PROCESS
     * @param bloc OLogRotatingMachine
     * @return Logical
     */
    private Logical createConditionToStartPROCESS(OLogRotatingMachine bloc) {

        // Upstream and downstream neighbours must be flow components; they are only used when
        // StandByAuto is set.
        OComponentWithFlow bIN  = (OComponentWithFlow)bloc.getPrevious();
        OComponentWithFlow bOUT = (OComponentWithFlow)bloc.getNext();

        // StandByAuto adds two flow-availability terms ahead of the shared ones.
        boolean hasStandBy = bloc.getBoolProperty("StandByAuto");

        StringBuffer condStart = new StringBuffer("(");
        if (hasStandBy) {
            // sumT over the upstream K variable and the block's flow size, then the same over the
            // downstream Dr variable, each compared "> 0" and joined with " & ".
            condStart.append(sumT(bIN.getVarNameK(bloc), bloc.getFlowSize()));
            condStart.append(" > 0 & ");
            condStart.append(sumT(bOUT.getVarNameDr(bloc), bloc.getFlowSize()));
            condStart.append(" > 0 & ");

        }

        // The four shared terms always follow, e.g. "(K & !SIMOPS & !Shutdown & Run)" without
        // standby and "(sumK > 0 & sumDr > 0 & K & !SIMOPS & !Shutdown & Run)" with it.
        condStart.append(bloc.getVarNameConditionUtilitiesK());
        condStart.append(" & ");
        condStart.append("!").append(bloc.getVarNameConditionToSimops());
        condStart.append(" & ");
        condStart.append("!").append(bloc.getVarNameConditionToShutdown());
        condStart.append(" & ");
        condStart.append(bloc.getVarNameConditionToRun());
        condStart.append(")");

        // Both the process and the utility variant register under the same start-condition name;
        // createVar calls only one of them.
        return createVar(bloc.getVarNameConditionToStart(), 0,
                         condStart.toString());
    }
    /**
     * Create Var for UTILITY
     * @param bloc OLogRotatingMachine
     * @return Logical
     */
    private Logical createConditionToStartUTILITY(OLogRotatingMachine bloc) {

        // Same neighbour casts as the process variant; they are only used when StandByAuto is set.
        OComponentWithFlow bIN  = (OComponentWithFlow)bloc.getPrevious();
        OComponentWithFlow bOUT = (OComponentWithFlow)bloc.getNext();

        boolean hasStandBy = bloc.getBoolProperty("StandByAuto");

        StringBuffer condStart = new StringBuffer("(");
        if (hasStandBy) {
            // Unlike the process variant, this reads single entries via getTabVar at index 0,
            // using the upstream P variable and the downstream Dr variable rather than summing
            // over the flow size.
            condStart.append(getTabVar(bIN.getVarNameP(bloc), 0));
            condStart.append(" > 0 & ");
            condStart.append(getTabVar(bOUT.getVarNameDr(bloc), 0));
            condStart.append(" > 0 & ");
        }

        // The shared tail is identical to the process variant's.
        condStart.append(bloc.getVarNameConditionUtilitiesK());
        condStart.append(" & ");
        condStart.append("!").append(bloc.getVarNameConditionToSimops());
        condStart.append(" & ");
        condStart.append("!").append(bloc.getVarNameConditionToShutdown());
        condStart.append(" & ");
        condStart.append(bloc.getVarNameConditionToRun());
        condStart.append(")");

        return createVar(bloc.getVarNameConditionToStart(), 0,
                         condStart.toString());
    }


    /**
     * Create Var avec les conditions de démarrage
     *
     * @param manager DataManger
     * @param bloc OComponent
     * @param page Page
     * @return boolean
     */
    private boolean addConditionToStartup(final DataManager manager,
                                          final OComponentWithAttributs bloc,
                                          final Page page) {

    // The UserCondStart property is handed to OExportConditionProcess together with the startup
    // variable name and "false"; the boolean it returns becomes condIncludeStartup in
    // createConditionToRun.
    OConditionSet cond = (OConditionSet)((OLogRotatingMachine)bloc).getProperty("UserCondStart");

    return
     OExportConditionProcess.createCondition(manager,bloc,page,cond,bloc.getVarNameConditionToStartup(),"false",1020, true);

  }


  /**
   * Create Var avec les conditions d'arrêt
   *
   * @param manager DataManger
   * @param bloc OComponent
   * @param page Page
   * @return boolean
   */
  private boolean addConditionToStop(final DataManager manager,
                                     final OComponentWithAttributs bloc,
                                     final Page page) {

      // Same pattern for UserCondStop; createVar calls this only when InvUserCondStart is off, and
      // the result becomes condIncludeStop.
      OConditionSet cond = (OConditionSet)((OLogRotatingMachine)bloc).getProperty("UserCondStop");


    return
        OExportConditionProcess.createCondition(manager,bloc,page,cond,bloc.getVarNameConditionToStop(),"false",1020, true);

  }

    /**
     * Conditions de report de la maintenance
     *
     * @param bloc OComponentWithSIMOPS
     * @return Logical
     */
    private Logical createConditionToSimops(OComponentWithSIMOPS bloc){

        // Collects an OR of parent approach and intervention variable names.
        StringBuffer condSimops = new StringBuffer("");

       // The machine must also be an OLogBlocWithUtilities to reach its parent users.
       OLogBlocWithUtilities user = (OLogBlocWithUtilities)bloc;
        // A null parent collection, or one with no SIMOPS parents, leaves the buffer empty.
        Collection parents = user.getParentUsers();
        // firstCond actually means "something already appended", so " | " goes before every term
        // except the first.
        boolean firstCond = false;
        if (parents != null){
            for (Logical logical : (Collection<Logical>)parents) {
                if (logical instanceof OComponentWithSIMOPS){
                    OComponentWithSIMOPS parent = (OComponentWithSIMOPS)logical;
                    // One parent can add both its approach and its intervention variable, e.g. "PA
                    // | PI"; a second parent adds " | QA" and so on.
                    if (parent.isSimopsApproachImpactedComponent(bloc)) {
                        if (firstCond) condSimops.append(" | ");
                        condSimops.append(parent.getVarNameApproach());
                        firstCond = true;
                    }
                    if (parent.isSimopsInterventionImpactedComponent(bloc)) {
                        if (firstCond) condSimops.append(" | ");
                        condSimops.append(parent.getVarNameIntervention());
                        firstCond = true;
                    }
                }
            }
        }

        // An empty buffer becomes "false", so the SIMOPS term in the start condition, negated to
        // "!var", does not block starting.
        return createVar(bloc.getVarNameConditionToSimops(), 0,
                         condSimops.length() == 0 ? "false" : condSimops.toString());

    }

    /**
     * Conditions de report de la maintenance
     *
     * @param bloc OComponentWithStat
     * @return Logical
     */
    private Logical createConditionToShutdown(OComponentWithStat bloc){

        StringBuffer condShutdown = new StringBuffer("");

        // Each stat returned for the machine adds its own shutdown variable, joined with " | ".
        List stats = OLogBlocStat.getLogStats((OLogBlocWithUtilities)bloc);
        boolean firstCond = false;
        for (OLogBlocStat stat : (List<OLogBlocStat>)stats){

            if (firstCond) condShutdown.append(" | ");
            condShutdown.append(stat.getVarNameConditionToShutdown());

            firstCond = true;

        }

        // No stats gives "false", which the start condition negates to a term that does not block
        // starting.
        return createVar(bloc.getVarNameConditionToShutdown(), 0,
                         condShutdown.length() == 0 ? "false" : condShutdown.toString());
    }

    /**
     * Conditions de contribution
     *
     * @param bloc OLogRotatingMachine
     * @return Logical
     */
    private Logical createConditionToContrib(OLogRotatingMachine bloc){

        // Default when the property is missing or empty.
        String cond = "true";

        OConditionSet contribWithCondProp = (OConditionSet)bloc.getProperty("UserCondContrib");
        if ((contribWithCondProp != null) && (!contribWithCondProp.isEmpty())) {
            // Every "§" in the formatted condition text becomes "_", e.g. "A§B" becomes "A_B".
            cond = contribWithCondProp.getFormatedText().replaceAll("§","_");

        }

        return createVar(bloc.getVarNameConditionToContrib(), 0, cond);

    }

    /**
     * Conditions for repair on Degraded
     *
     * @param bloc OLogRotatingMachine
     * @return Logical
     */
    private Logical createConditionToRepairD(OLogRotatingMachine bloc){

        // Default when UserCondRepairD is missing or empty.
        String cond = "true";

        OConditionSet contribWithCondProp = (OConditionSet)bloc.getProperty("UserCondRepairD");
        if ((contribWithCondProp != null) && (!contribWithCondProp.isEmpty())) {
            // Same "§" to "_" substitution as the contribution condition.
            cond = contribWithCondProp.getFormatedText().replaceAll("§","_");

        }

        return createVar(bloc.getVarNameConditionToRepairD(), 0, cond);

    }

    /**
     * Conditions de declenchement de la PM
     *
     * @param bloc OComponentWithPM
     * @return Logical
     */
    private Logical createConditionPMI(OComponentWithPM bloc){

        StringBuffer condPM = new StringBuffer();

        // The PM trigger is exactly the user PM variable's name, so the two variables always
        // evaluate the same.
        condPM.append(bloc.getVarNameConditionPMIUser());

        return createVar(bloc.getVarNameConditionPMI(), 0,
                         condPM.toString());
    }

    /**
     * Conditions de la declenchement de la PM
     *
     * @param bloc OLogRotatingMachine
     * @return Logical
     */
    private Logical createConditionPMIUser(OLogRotatingMachine bloc){
        // Default when CondToPM is missing or empty.
        String cond = "true";

        OConditionSet pmiWithCondProp = (OConditionSet)bloc.getProperty("CondToPM");
        if ((pmiWithCondProp != null) && (!pmiWithCondProp.isEmpty())) {
            // Same "§" to "_" substitution as the other user conditions.
            cond = pmiWithCondProp.getFormatedText().replaceAll("§","_");

        }

        return createVar(bloc.getVarNameConditionPMIUser(), 0, cond);
    }

    /**
     * Sixteen constant names: nine for critical failures, four for degraded failures, three
     * general ones.
     */
    private static final String[] cstsVars = new String[]{
            "lambda_C","mu_C","delay_SIMOPS_Approach","delay_StartUp","nb_step","delay_Before_StartUp","gamma","mu_FTS","delay_Before_FTS", // Critical 9 variables
            "lambda_D","lambda_DC","mu_D","delay_BP", // Degraded 4 variables
            "Nk","Nk_D","Nk_BP" // genral variables 3 variables
    };

    @Override
    public String[] getCstVars() {
        // Returns the shared static array itself, not a copy, so a caller that writes into it
        // changes it for every instance.
        return cstsVars;
    }

    @Override
    public void selectTools(QDoc qdoc, OComponentWithRdp el, boolean exportAvail) throws
        GrifException {
        // The superclass selection runs first, and the machine-specific selections are added after
        // it.
        super.selectTools(qdoc, el, exportAvail);
        OLogRotatingMachine machine =  (OLogRotatingMachine)el;
        // May be null; only used to decide libMode.
        String petriFile = (String)machine.getProperty("PetriFile");
        boolean libMode=false;
        // libMode is true only for a generic machine with a non-empty PetriFile, and it goes
        // unchanged to every selectToolGraph call below.
        if(machine.isGeneric() && petriFile != null && !petriFile.isEmpty()){
            libMode=true;
        }
        // graph 3 holds the places, graph 4 the transitions
        //nb counters
        if(!exportAvail){
          // The counter transition is selected only when availability is not being exported.
          selectToolGraph(qdoc, DataTypes.TRANSS, "to_count_nb",false, libMode);
        }

        // Without CCF, all five CCF places and six CCF transitions are selected.
        if(!machine.getBoolProperty("WithCCF")){
          selectToolGraph(qdoc, DataTypes.PLACES, "Fail_CCF",false, libMode);
          selectToolGraph(qdoc, DataTypes.PLACES, "Wait_CCF",false, libMode);
          selectToolGraph(qdoc, DataTypes.PLACES, "Rep_CCF",false, libMode);
          selectToolGraph(qdoc, DataTypes.PLACES, "Move_CCF",false, libMode);
          selectToolGraph(qdoc, DataTypes.PLACES, "Remove_CCF",false, libMode);
          selectToolGraph(qdoc, DataTypes.TRANSS, "CCF",false, libMode);
          selectToolGraph(qdoc, DataTypes.TRANSS, "Ask_Ressources_CCF",false, libMode);
          selectToolGraph(qdoc, DataTypes.TRANSS, "Ressources_Mobilization_CCF",false, libMode);
          selectToolGraph(qdoc, DataTypes.TRANSS, "Approach_to_StartRep_CCF",false, libMode);
          selectToolGraph(qdoc, DataTypes.TRANSS, "End_Rep_CCF",false, libMode);
          selectToolGraph(qdoc, DataTypes.TRANSS, "Team_Removal_CCF",false, libMode);
        }
        // Degraded-failure elements are selected only when withDF() holds but WithDegradedFailure
        // is off.
        if(machine.withDF() && !machine.getBoolProperty("WithDegradedFailure") ){
          selectToolGraph(qdoc, DataTypes.PLACES, "Fail_D",false, libMode);
          selectToolGraph(qdoc, DataTypes.PLACES, "Wait_D",false, libMode);
          selectToolGraph(qdoc, DataTypes.PLACES, "Move_D",false, libMode);
          selectToolGraph(qdoc, DataTypes.PLACES, "Rep_D",false, libMode);
          selectToolGraph(qdoc, DataTypes.PLACES, "Remove_D",false, libMode);
          selectToolGraph(qdoc, DataTypes.TRANSS, "Fail_D",false, libMode);
          selectToolGraph(qdoc, DataTypes.TRANSS, "Ask_Ressources_D",false, libMode);
          selectToolGraph(qdoc, DataTypes.TRANSS, "Ressources_Mobilization_D",false, libMode);
          selectToolGraph(qdoc, DataTypes.TRANSS, "Approach_to_StartRep_D",false, libMode);
          selectToolGraph(qdoc, DataTypes.TRANSS, "End_Rep_D",false, libMode);
          selectToolGraph(qdoc, DataTypes.TRANSS, "Team_Removal_D",false, libMode);
        }

        // The loop covers indexes min..max-1 with 1-based suffixes; e.g. max 3, WithCF on with 1
        // critical failure gives _C_2 and _C_3, while WithCF off starts at 0 and gives _C_1 to
        // _C_3.
        int maxCriticalFailures = machine.getNumberMaxPanneCritique();
        boolean withCF = machine.getBoolProperty("WithCF");
        int minCriticalFailures = !withCF?0: machine.getCriticalFailures().size();
        for(int i=minCriticalFailures;i < maxCriticalFailures;i++){
          String suffix = "_C_"+String.valueOf(i+1);
          selectToolGraph(qdoc, DataTypes.PLACES, "Wait"+suffix,false, libMode);
          selectToolGraph(qdoc, DataTypes.PLACES, "Move"+suffix,false, libMode);
          selectToolGraph(qdoc, DataTypes.PLACES, "Rep"+suffix,false, libMode);
          selectToolGraph(qdoc, DataTypes.PLACES, "Remove"+suffix,false, libMode);
          selectToolGraph(qdoc, DataTypes.TRANSS, "Ask_Ressources"+suffix,false, libMode);
          selectToolGraph(qdoc, DataTypes.TRANSS, "Ressources_Mobilization"+suffix,false, libMode);
          selectToolGraph(qdoc, DataTypes.TRANSS, "Approach_to_StartRep"+suffix,false, libMode);
          selectToolGraph(qdoc, DataTypes.TRANSS, "End_Rep"+suffix,false, libMode);
          selectToolGraph(qdoc, DataTypes.TRANSS, "Team_Removal"+suffix,false, libMode);
        }
        // Without WithCF, Fail_C and the Fail_C_n places are also selected, over the same index
        // range as the loop above.
        if(!withCF){
          selectToolGraph(qdoc, DataTypes.TRANSS, "Fail_C",false, libMode);
          for(int i=minCriticalFailures;i < maxCriticalFailures;i++){
            String suffix = "_C_"+String.valueOf(i+1);
            selectToolGraph(qdoc, DataTypes.PLACES, "Fail"+suffix,false, libMode);
          }
        }

        // Everything in this block depends on constant values evaluated through the PetroManager.
        if(machine.withFTS()){
          PetroManager pman = (PetroManager)machine.getDoc().getLogicalManager();

          // gammaUsed is true only if GammaFTS passes isCorrectConstant and evaluates to NaN or
          // 0.0; a non-constant or nonzero value leaves it false.
          FormatLogicals gammaFTS=machine.getFLProperty("GammaFTS");
          boolean gammaUsed=false;
          if(OComponentUtils.isCorrectConstant(machine, new StringBuffer(), 0, gammaFTS, "")){
            double val=pman.evaluate(gammaFTS);
            if(Double.isNaN(val)||val==0.0){
              gammaUsed=true;
            }
          }
          // Same rule for StartUpDelay: time_delay is true only if it is a valid constant that
          // evaluates to NaN or 0.0.
          FormatLogicals startUpDelay=machine.getFLProperty("StartUpDelay");
          boolean time_delay=false;
          if(OComponentUtils.isCorrectConstant(machine, new StringBuffer(), 0, startUpDelay, "")){
            double val=pman.evaluate(startUpDelay);
            if(Double.isNaN(val)||val==0.0){
              time_delay=true;
            }
          }


          // The FTS repair chain (four places, five transitions) depends only on gammaUsed.
          if(gammaUsed){
            selectToolGraph(qdoc, DataTypes.PLACES, "Wait_FTS",false, libMode);
            selectToolGraph(qdoc, DataTypes.PLACES, "Move_FTS",false, libMode);
            selectToolGraph(qdoc, DataTypes.PLACES, "Rep_FTS",false, libMode);
            selectToolGraph(qdoc, DataTypes.PLACES, "Remove_FTS",false, libMode);
            selectToolGraph(qdoc, DataTypes.TRANSS, "Ask_Ressources_FTS",false, libMode);
            selectToolGraph(qdoc, DataTypes.TRANSS, "Ressources_Mobilization_FTS",false, libMode);
            selectToolGraph(qdoc, DataTypes.TRANSS, "Approach_to_StartRep_FTS",false, libMode);
            selectToolGraph(qdoc, DataTypes.TRANSS, "End_Rep_FTS",false, libMode);
            selectToolGraph(qdoc, DataTypes.TRANSS, "Team_Removal_FTS",false, libMode);
          }
          // The startup elements depend only on time_delay.
          if(time_delay){
            selectToolGraph(qdoc, DataTypes.PLACES, "No_StartUp",false, libMode);
            selectToolGraph(qdoc, DataTypes.PLACES, "StartUp",false, libMode);
            selectToolGraph(qdoc, DataTypes.TRANSS, "Start_StartUp",false, libMode);
            selectToolGraph(qdoc, DataTypes.TRANSS, "End_StartUp_on_delay",false, libMode);
            selectToolGraph(qdoc, DataTypes.TRANSS, "End_StartUp_on_state",false, libMode);
            selectToolGraph(qdoc, DataTypes.TRANSS, "to_update_coef_SU",false, libMode);
          }
          // The timing elements follow the two flags: gamma only selects Time_FTS, delay only
          // selects Time_StartUp, both select Timer plus three transitions, and neither selects
          // nothing.
          if(!time_delay && gammaUsed){
            selectToolGraph(qdoc, DataTypes.TRANSS, "Time_FTS",false, libMode);
          } else if(time_delay && !gammaUsed){
            selectToolGraph(qdoc, DataTypes.TRANSS, "Time_StartUp",false, libMode);
          } else if(time_delay && gammaUsed){
            selectToolGraph(qdoc, DataTypes.PLACES, "Timer",false, libMode);
            selectToolGraph(qdoc, DataTypes.TRANSS, "Time_FTS",false, libMode);
            selectToolGraph(qdoc, DataTypes.TRANSS, "Time_StartUp",false, libMode);
            selectToolGraph(qdoc, DataTypes.TRANSS, "Time_init",false, libMode);
          }

          // NbStep counts as zero-or-one when it is a valid constant evaluating to NaN, 0.0 or
          // 1.0.
          FormatLogicals nbStep=machine.getFLProperty("NbStep");
          boolean nbStepZeroOrOne=false;
          if(OComponentUtils.isCorrectConstant(machine, new StringBuffer(), 0, nbStep, "")){
            double val=pman.evaluate(nbStep);
            if(Double.isNaN(val)||val==0.0||val ==1.0){
              nbStepZeroOrOne=true;
            }
          }
          // to_update_coef_SU may already have been selected in the time_delay branch, so it can
          // be passed here a second time.
          if(nbStepZeroOrOne) selectToolGraph(qdoc, DataTypes.TRANSS, "to_update_coef_SU",false, libMode);

        }
        // Without WithByPass, the two bypass places and three bypass transitions are selected.
        if(!machine.getBoolProperty("WithByPass")){
          selectToolGraph(qdoc, DataTypes.PLACES, "No_ByPass",false, libMode);
          selectToolGraph(qdoc, DataTypes.PLACES, "ByPass",false, libMode);
          selectToolGraph(qdoc, DataTypes.TRANSS, "Start_BP",false, libMode);
          selectToolGraph(qdoc, DataTypes.TRANSS, "End_BP_on_delay",false, libMode);
          selectToolGraph(qdoc, DataTypes.TRANSS, "End_BP_on_state",false, libMode);
        }

        // Without WithTeethingProblems, the teething place and update_K are selected.
        if(!machine.getBoolProperty("WithTeethingProblems")){
          selectToolGraph(qdoc, DataTypes.PLACES, "Teething_problems",false, libMode);
          selectToolGraph(qdoc, DataTypes.TRANSS, "update_K",false, libMode);
        }

        // Without withPM, the PM place and its start and end transitions are selected; createVar
        // builds the PM variables only in the opposite case.
        if(!machine.getBoolProperty("withPM")){
          selectToolGraph(qdoc, DataTypes.PLACES, "PM",false, libMode);
          selectToolGraph(qdoc, DataTypes.TRANSS, "Start_PM",false, libMode);
          selectToolGraph(qdoc, DataTypes.TRANSS, "End_PM",false, libMode);
        }



    }

    @Override
    public boolean isSerializable(final OComponentWithFlow startBloc) {

        // A utility start block makes serialization unavailable; every other start block allows
        // it.
        if (startBloc.isUtility())
            return false;
        else
            return true;
    }

    //
    // Optimisation de la serialisation
    //

    /**
     * optimSerialization.
     *
     * @param target QNetManager
     * @param serialSet SerialSet
     * @param bOut OutputFlow
     */
    public void optimSerialization(final QNetManager target,
                                   final SerialSet serialSet,
                                   final OComponentWithFlow.OutputFlow bOut) {

        // ----------
        // UTILITIES
        // ----------
        if (!((OComponentWithFlow)serialSet.getInNode()).isUtility()) {

            // The check is on the serial set's input node, not on this machine; only a non-utility
            // input node reaches the process exporter.
            _petri12ExporterP.optimSerialization(target, serialSet, bOut);

        }
    }

    /**
     * optimSerializationPostCompile.
     *
     * @param target QNetManager
     * @param serialSet SerialSet
     * @param bOut OutputFlow
     */
    public void optimSerializationPostCompile(final QNetManager target,
                                              final SerialSet serialSet,
                                              final OComponentWithFlow.OutputFlow bOut) {
        // ----------
        // UTILITIES
        // ----------
        if (!((OComponentWithFlow)serialSet.getInNode()).isUtility()) {

            // Same input-node guard for the post-compile step of output-flow serialization.
            _petri12ExporterP.optimSerializationPostCompile(target, serialSet,
                bOut);

        }
    }

    /**
     * optimSerialization.
     *
     * @param target QNetManager
     * @param serialSet SerialSet
     * @param utilityFlow UtilityFlow
     */
    public void optimSerialization(final QNetManager target,
                                   final SerialSet serialSet,
                                   final OComponentWithUtilities.UtilityFlow utilityFlow) {

        // ----------
        // UTILITIES
        // ----------
        if (!((OComponentWithFlow)serialSet.getInNode()).isUtility()) {

            // Utility-flow overload with the same input-node guard, still delegating to the
            // process exporter.
            _petri12ExporterP.optimSerialization(target, serialSet,
                                                 utilityFlow);

        }
    }

    /**
     * optimSerializationPostCompile.
     *
     * @param target QNetManager
     * @param serialSet SerialSet
     * @param utilityFlow UtilityFlow
     */
    public void optimSerializationPostCompile(final QNetManager target,
                                              final SerialSet serialSet,
                                              final OComponentWithUtilities.UtilityFlow utilityFlow) {

        // ----------
        // UTILITIES
        // ----------
        if (!((OComponentWithFlow)serialSet.getInNode()).isUtility()) {

            // Post-compile step for utility flows, with the same guard and the same process
            // exporter.
            _petri12ExporterP.optimSerializationPostCompile(target, serialSet,
                utilityFlow);

        }


    }

    /**
     * Runs after the variables have been converted into the target document.
     */
    @Override
  public void doAfterVarConversion(QDoc qdoc,OComponentWithRdp el,Page page) throws GrifException{
    // The superclass step runs before the Nk creation.
    super.doAfterVarConversion(qdoc,el,page);
    OLogRotatingMachine machine =  (OLogRotatingMachine)el;
    QNetManager qman = (QNetManager)qdoc.getLogicalManager();
    PetroManager pman = (PetroManager)machine.getDoc().getLogicalManager();
    // Creates the Nk elements from the source manager, target manager, machine and page.
    _expNk.createNk(pman,qman, machine, page);
  }

}
