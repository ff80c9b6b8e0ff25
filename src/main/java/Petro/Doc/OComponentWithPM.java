/*
 * Extends OComponent with CvtPeriodsProvider and declares variable-name getters, an
 * operational-time flag and a state variable name.
 */
package Petro.Doc;

import Petro.Planning.CvtPeriodsProvider;

public interface OComponentWithPM extends OComponent, CvtPeriodsProvider {

    public static enum PMVar {
        Condition_to_PM_user, Delay_PM_Planning, Condition_to_PM;
    }

    public String getVarNameConditionPMIUser();

    public String getVarNameDelayPMPlanning();

    public String getVarNameConditionPMI();

    public boolean isOperationalTime();

    public String getVarNameState();

}
