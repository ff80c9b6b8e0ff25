/*
 * Integer codes for the kinds of data a document holds. A logical reports its code through
 * getDataType, for example LogCst gives CSTS, and the data manager uses the code to index and look
 * up logicals (indice, verifyName, findByNamespace). Codes are grouped in sparse ranges with
 * unused gaps, such as 1-2 and 9, so they cannot serve as dense array indices. Nothing here
 * enforces that values are distinct, so a new code must pick an unused number within its group.
 */
package Cvt.Logical;

public abstract class DataTypes {
    
    /**
     * Code 0 stands alone, ahead of the groups below.
     */
    public static final int LOGICALS=0;

    /**
     * Group 3-8; the private/all pairs are separate codes, not flags combined into one value.
     */
    public static final int PLACES=3;
    public static final int TRANSS=4;
    public static final int VARSPRIV=5;
    public static final int VARSALL=6;
    public static final int PLACESPRIV=7;
    public static final int PLACESALL=8;

    /**
     * Group 10-12.
     */
    public static final int EVENTS=10;
    public static final int GATES=11;
    public static final int LINKS_TREE=12;

    /**
     * Group 20-23.
     */
    public static final int BLOCS=20;
    public static final int CONNECTORS=21;
    public static final int LINKS_BLOC=22;
    public static final int BLOCSNORMALBIBLIO=23;

    /**
     * Group 30-31.
     */
    public static final int NODES=30;
    public static final int LINKS_NET=31;

    /**
     * Group 40-52; CCF and SYSCOMPS continue this numbering without a prefix.
     */
    public static final int ETREE_INITIAL_EVTS=40;
    public static final int ETREE_NODES=41;
    public static final int ETREE_LINKS=42;
    public static final int ETREE_SEQUENCES=43;
    public static final int ETREE_CONSEQUENCES=44;
    public static final int ETREE_BARRIERS=45;
    public static final int ETREE_INITIAL_EVT_COLUMNS=46;
    public static final int ETREE_SEQUENCE_COLUMNS=47;
    public static final int ETREE_BARRIER_LAWS=48;
    public static final int ETREE_ACCEPTABILITIES=49;
    public static final int ETREE_MATRIX_MODELS=50;
    public static final int CCF=51;
    public static final int SYSCOMPS=52;

    /**
     * Group 70-90, all sharing the PETRO_ prefix.
     */
    public static final int PETRO_BLOC_GENERIC=70;
    public static final int PETRO_PROCESS_INPUT=71;
    public static final int PETRO_PROCESS_OUTPUT=72;
    public static final int PETRO_PROCESS_SOURCE=73;
    public static final int PETRO_PROCESS_PROFILED=74;
    public static final int PETRO_UTILITY_INPUT=75;
    public static final int PETRO_UTILITY_OUTPUT=76;
    public static final int PETRO_CONNECTOR=77;
    public static final int PETRO_CONNECTOR_SEP=78;
    public static final int PETRO_CONNECTOR_TORCH=79;
    public static final int PETRO_ROTATINGMACHINE=80;
    public static final int PETRO_STATICMACHINE=81;
    public static final int PETRO_BLOC_CCF=82;
    public static final int PETRO_BLOC_SPARE=83;
    public static final int PETRO_BLOC_TEAM=84;
    public static final int PETRO_BLOC_TORCH=85;
    public static final int PETRO_SIMOPS=86;
    public static final int PETRO_BLOC_RAMPUP=87;
    public static final int PETRO_BLOC_STAT=88;
    public static final int PETRO_FLOW=89;
    public static final int PETRO_BLOC_TANK=90;

    /**
     * Group 100-107; CSTS, COMMENTS and DYNAFIELDS are returned by LogCst, LogComment and
     * LogDynaField.
     */
    public static final int VARS=100;
    public static final int CSTS=101;
    public static final int COMMENTS=102;
    public static final int DYNAFIELDS=103;
    public static final int COURBES=104;
    public static final int TABS=105;
    public static final int STATS=106;
    public static final int TABS_PROFIL=107;

    public static final int MATRIXES=200;

    /**
     * Group 500-505.
     */
    public static final int SIF_COMP=500;
    public static final int SSIFS=501;
    public static final int SIF_PART=502;
    public static final int SIF_CHANEL=503;
    public static final int SIF_GROUP=504;
    public static final int SIF_SYS=505;

}
