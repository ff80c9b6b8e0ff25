/*
 * Builds every attribute variable name by appending an underscore and a suffix to getExport(). The
 * suffix is either a ComponentVar constant name or a fixed Coeff_ text. For an export name P1,
 * getVarNameAk gives P1_Ak and getVarNameCoeffK gives P1_Coeff_K. The names therefore change
 * whenever the export name changes, and two blocs sharing an export name share all these names.
 */
package Petro.Doc;

public abstract class OLogBlocWithAttributsAndUtilities extends OLogBlocWithUtilities implements
        OComponentWithAttributs {

    public String getVarNameAk() {
        return this.getExport() + "_" + ComponentVar.Ak.name(); //$NON-NLS-1$
    }

    public String getVarNamePk() {
        return this.getExport() + "_" + ComponentVar.Pk.name(); //$NON-NLS-1$
    }

    public String getVarNameNk() {
        return this.getExport() + "_" + ComponentVar.Nk.name(); //$NON-NLS-1$
    }

    public String getVarNameState() {
        return this.getExport() + "_" + ComponentVar.state.name(); //$NON-NLS-1$
    }

    public String getVarNameConditionToRun() {
        return this.getExport() + "_" + ComponentVar.condition_to_run.name(); //$NON-NLS-1$
    }

    public String getVarNameConditionToStartup() {
        return this.getExport() + "_" + ComponentVar.condition_to_startup.name(); //$NON-NLS-1$
    }

    public String getVarNameConditionToStart() {
        return this.getExport() + "_" + ComponentVar.condition_to_start.name(); //$NON-NLS-1$
    }

    public String getVarNameConditionToStop() {
        return this.getExport() + "_" + ComponentVar.condition_to_stop.name(); //$NON-NLS-1$
    }

    public String getVarNameConditionToFail() {
        return this.getExport() + "_" + ComponentVar.condition_to_fail.name(); //$NON-NLS-1$
    }

    public String getVarNameConditionToRepairD() {
        return this.getExport() + "_" + ComponentVar.condition_to_repair_D.name(); //$NON-NLS-1$
    }

    public String getVarNameConditionToContrib() {
        return this.getExport() + "_" + ComponentVar.condition_to_contrib.name(); //$NON-NLS-1$
    }

    /**
     * The four Coeff names use literal suffixes with no ComponentVar constant, so renaming
     * ComponentVar entries does not affect them.
     */
    public String getVarNameCoeffK() {
        return this.getExport() + "_Coeff_K"; //$NON-NLS-1$
    }

    public String getVarNameCoeffD() {
        return this.getExport() + "_Coeff_D"; //$NON-NLS-1$
    }

    public String getVarNameCoeffN() {
        return this.getExport() + "_Coeff_N"; //$NON-NLS-1$
    }

    public String getVarNameCoeffP() {
        return this.getExport() + "_Coeff_P"; //$NON-NLS-1$
    }

}
