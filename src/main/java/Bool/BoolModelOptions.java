package Bool;

import Bool.Doc.LambdaComputationMethod;

import Cvt.Option.OptionManager;
import Cvt.Option.OptionsToolsInterface;

/**
 * <strong>The model options for the formalism of the fault trees.</strong>
 *
 */
public class BoolModelOptions {
    /**
     * The generic name for the options.
     */
    public static final String BOOL = "Bool";
    /**
     * The header of the option for emitting CCF transformation.
     */
    public static final String EVT_TRANSFORMATION_FOR_CCF = "EvtCCFTransform";
    /**
     * The header of the option for activating CCF.
     */
    public static final String ACTIVATE_CCF = "CCFActivated";
    /**
     * The header of the option for generating variables.
     */
    public static final String VARIABLE_GENERATION_TYPE = "SysCompMode";
    /**
     * The available value for generating variables: use failure mode.
     */
    public static final long VARIABLE_GENERATION_FAILURE_MODE = 0;
    /**
     * The available value for generating variables: use component.
     */
    public static final long VARIABLE_GENERATION_COMPONENT = 1;
    /**
     * The available value for generating variables: use system.
     */
    public static final long VARIABLE_GENERATION_SYSTEME = 2;
    /**
     * The option ID for generation of lambda CCF computation.
     */
    public static final String LAMBDA_CCF_COMPUTATION = "LambdaDCCComputation";
    /**
     * The option ID for generation of risk computation.
     */
    public static final String RISK_COMPUTATION_MAX = "RiskCompMax";

    /**
     * The method to add options for fault trees formalism.
     * @param modOptions option manager to add the positions.
     * @param doc option tools
     */
    public static void addOptions(OptionManager modOptions, OptionsToolsInterface doc) {
        // The group and key strings must match the literals BoolCCFUtils reads ("Bool",
        // "CCFActivated", "EvtCCFTransform"). Both CCF options default to true, so CCF and the
        // transformation apply unless the user turns them off.
        doc.defineProperty(BoolModelOptions.BOOL,
                BoolModelOptions.EVT_TRANSFORMATION_FOR_CCF,
                new Boolean(true));
        doc.defineProperty(BoolModelOptions.BOOL,
                BoolModelOptions.ACTIVATE_CCF,
                new Boolean(true));
        // Mode de generation de variables (aralia)
        doc.defineProperty(BOOL,VARIABLE_GENERATION_TYPE, new Long(VARIABLE_GENERATION_FAILURE_MODE));
        // Defaults: variable generation by failure mode (0), lambda CCF computation MAX, and risk
        // computation max off.
        doc.defineProperty(BOOL,LAMBDA_CCF_COMPUTATION, LambdaComputationMethod.MAX);
        doc.defineProperty(BOOL, RISK_COMPUTATION_MAX, new Boolean(false));
    }
}
