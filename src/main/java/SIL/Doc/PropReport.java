/*
 * Names the report properties stored on a Logical and gives their defaults. createDefaultProps
 * sets each of the 17 keys, all empty except expvalue at 1 and exprrf at 11, and getProperties
 * lists the same keys.
 */
package SIL.Doc;

import Cvt.Logical.Logical;

public abstract class PropReport
{

    // -----------------------------constantes--------------------------------

    public final static String PROP_REVISION = "rev";
    public final static String PROP_DATE = "date";
    public final static String PROP_AUTHOR = "auth";
    public final static String PROP_CHECKER = "checker";
    public final static String PROP_VALIDATOR = "validator";
    public final static String PROP_LOCATION = "loc";
    public final static String PROP_UNITPROCEDE = "unit";
    public final static String PROP_FUNCTION = "func";
    public final static String PROP_SENSORS_LOCATION = "sensorsloc";
    public final static String PROP_SOLVER_LOCATION = "solverloc";
    public final static String PROP_ACTU_LOCATION = "actuloc";
    public final static String PROP_PID = "pid";
    public final static String PROP_SOURCE = "source";
    public final static String PROP_COMMENT = "cmt";
    public final static String PROP_REQUIERED_SIL = "expvalue";
    public final static String PROP_COMMENT3 = "cmt3";
    public final static String PROP_REQUIERED_RRF = "exprrf";

    /**
     * Lists all 17 keys; a new key has to be added here as well as in createDefaultProps to appear
     * in both.
     */
    private final static String[] properties = {
        PROP_REVISION, PROP_DATE, PROP_AUTHOR, PROP_CHECKER, PROP_VALIDATOR,
        PROP_LOCATION, PROP_UNITPROCEDE, PROP_FUNCTION, PROP_SENSORS_LOCATION,
        PROP_SOLVER_LOCATION, PROP_ACTU_LOCATION, PROP_PID, PROP_SOURCE,
        PROP_COMMENT, PROP_REQUIERED_SIL, PROP_COMMENT3, PROP_REQUIERED_RRF };

    // ---------------------------methodes---------------------------------------

    public static void createDefaultProps(Logical logical)
    {
        logical.setProperty(PROP_REVISION, "");
        logical.setProperty(PROP_DATE, "");
        logical.setProperty(PROP_AUTHOR, "");
        logical.setProperty(PROP_CHECKER, "");
        logical.setProperty(PROP_VALIDATOR, "");
        logical.setProperty(PROP_LOCATION, "");
        logical.setProperty(PROP_UNITPROCEDE, "");
        logical.setProperty(PROP_FUNCTION, "");
        logical.setProperty(PROP_SENSORS_LOCATION, "");
        logical.setProperty(PROP_SOLVER_LOCATION, "");
        logical.setProperty(PROP_ACTU_LOCATION, "");
        logical.setProperty(PROP_PID, "");
        logical.setProperty(PROP_SOURCE, "");
        logical.setProperty(PROP_COMMENT, "");
        logical.setProperty(PROP_COMMENT3, "");
        // The two required-value keys are the only ones with non-empty defaults, stored as the
        // strings 1 and 11, not as numbers.
        logical.setProperty(PROP_REQUIERED_SIL, "1");
        logical.setProperty(PROP_REQUIERED_RRF, "11");
    }

    public static String[] getProperties()
    {
        // Returns the shared array itself, so a caller that writes into it changes the list for
        // every caller.
        return properties;
    }

}
