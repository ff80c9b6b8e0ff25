/*
 * Declares a component's SIMOPS variable names and two predicates that test a target component for
 * approach and intervention impact.
 */
package Petro.Doc;

public interface OComponentWithSIMOPS extends OComponent {

    public abstract String getVarNameConditionToSimops();

    public abstract String getVarNameApproach();

    public abstract String getVarNameIntervention();

    public abstract boolean isSimopsApproachImpactedComponent(OComponentWithSIMOPS target);

    public abstract boolean isSimopsInterventionImpactedComponent(OComponentWithSIMOPS target);

}
