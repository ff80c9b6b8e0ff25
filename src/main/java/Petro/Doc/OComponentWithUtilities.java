package Petro.Doc;

/**
 * Component whose running depends on utilities (conditions on K and P, utility demand Duc).
 */
public interface OComponentWithUtilities extends OComponentWithFlow {

    /**
     * Constant names are the suffixes of the exported utility variables.
     */
    public static enum UtilityFlow {
        condition_utilities_K, condition_utilities_P, Duc
    }

    public String getVarNameConditionUtilitiesK();

    public String getVarNameConditionUtilitiesP();

    public String getVarNameDuc();
}
