/*
 * Flow component exposing a Qt variable name and the Profiles property key.
 */
package Petro.Doc;

public interface OComponentWithProfile extends OComponentWithFlow {

    public static final String PROP_PROFILES = "Profiles";

    public String getVarNameQt();
}
