/*
 * Lists the computation kinds. Each constant binds a lookup key matched by getAraliaComputeType, a
 * resource key for its tooltip and description, a flag that is true only for MIF, CIF, DIF, RAW
 * and RRW, a math symbol, a display function name and a function key name. toString shows the
 * function name.
 */
package Bool.Computation;

import Cvt.Res.ResCvt;
import Cvt.Util.EnumWithDesc;
import Cvt.Util.Swing.WithToolTip;

public enum  BDDComputeTypes implements WithToolTip,EnumWithDesc {
    /**
     * Arguments follow the constructor order: key, tooltip resource, flag, symbol, function name,
     * function key. PRODUCTS, PRODUCTS_FOR_COMPS and PRODUCTS_FOR_SYS share one tooltip key, and
     * so do RISK and RISKFRQ, so each group shows the same text.
     */
    PR             ("Pr",                      "DLG_DATABOX_PROBABILITY",              false     ,"U"     ,"U(t)","FUNCTION_SYMBOL_PR"),
    AVAIL          ("Availability",            "DLG_DATABOX_AVAILABILITY",             false     ,"A",    "A(t)",    "FUNCTION_SYMBOL_AVAIL"),
    UFI            ("UFI",                     "DLG_DATABOX_PROBAW",                   false     ,"W",    "W(t)", "FUNCTION_SYMBOL_UFI"),
    LBDEQ          ("CFI",                     "DLG_DATABOX_PROBALBDEQ",               false     ,"\u03bbeq",    "\u03bbeq(t)", "FUNCTION_SYMBOL_LBDEQ"),
    R              ("Reliability",             "DLG_DATABOX_PROBARELIABILITY",         false     ,"R",    "R(t)", "FUNCTION_SYMBOL_R"),
    F              ("Unreliability",           "DLG_DATABOX_PROBAUNRELIABILITY",       false     ,"F",    "F(t)", "FUNCTION_SYMBOL_F"),
    PRODUCTS       ("CUTS_LIST",               "DLG_DATABOX_CUTSLIST",                 false     ,"cutsets","cutsets", "FUNCTION_SYMBOL_PRODUCTS"),
    PRODUCTS_FOR_COMPS("COMPS_CUTSETS_LIST",    "DLG_DATABOX_CUTSLIST",                 false     ,"comp-cutset","comp-cutset", "FUNCTION_SYMBOL_PRODUCTS_FOR_COMPS"),
    PRODUCTS_FOR_SYS("SYS_CUTSETS_LIST",    "DLG_DATABOX_CUTSLIST",                 false     ,"sys-cutset","sys-cutset", "FUNCTION_SYMBOL_PRODUCTS_FOR_SYS"),
    MIF            ("MIF",                      "DLG_DATABOX_FACTOR_MIF",              true     ,"Ib",    "Ib", "FUNCTION_SYMBOL_MIF"),
    CIF            ("CIF",                      "DLG_DATABOX_FACTOR_CIF",              true     ,"L",     "L", "FUNCTION_SYMBOL_CIF"),
    DIF            ("DIF",                      "DLG_DATABOX_FACTOR_DIF",              true     ,"VF",     "VF", "FUNCTION_SYMBOL_DIF"),
    RAW            ("RAW",                      "DLG_DATABOX_FACTOR_RAW",              true     ,"RAW",     "RAW", "FUNCTION_SYMBOL_RAW"),
    RRW            ("RRW",                      "DLG_DATABOX_FACTOR_RRW",              true     ,"RRW",     "RRW", "FUNCTION_SYMBOL_RRW"),
    RISK           ("Risk",                    "DLG_DATABOX_RISK",                     false     ,"Risk","Risk", "FUNCTION_SYMBOL_RISK"),
    RISKFRQ        ("RiskFreq",                 "DLG_DATABOX_RISK",                     false     ,"RiskFreq","RiskFreq", "FUNCTION_SYMBOL_RISKFRQ");

    private String _araliaKey;
    private String _mathSymbol;
    private String _functionName;
    private String _functionKeyName;
    private String _tooltip;
    private boolean _isIFType;

    BDDComputeTypes(String araliaKey, String tooltip,boolean isIFType,String mathSymbol,String functionName,String functionKeyName){
        _araliaKey=araliaKey;
        _tooltip=tooltip;
        _isIFType=isIFType;
        _mathSymbol=mathSymbol;
        _functionName=functionName;
        _functionKeyName=functionKeyName;
    }

    public boolean isIFType() { return _isIFType; }

    /**
     * Does a case-insensitive linear match against each constant's key and returns the first match
     * or null; name must not be null. Example: "cfi" returns LBDEQ, because LBDEQ's key is "CFI",
     * not its constant name.
     */
    public static BDDComputeTypes getAraliaComputeType(String name){
        BDDComputeTypes[] values = values();
        for(int i=0; i<values.length; i++)
            if(values[i]._araliaKey.toLowerCase().equals(name.toLowerCase())) {
                return values[i];
            }
        return null;
    }

    /**
     * The resource string is looked up on every call, so it follows the current resources.
     */
    public String getToolTip() { return ResCvt.getString(_tooltip); }

    public String getDesc() { return getToolTip(); }

    @SuppressWarnings("element-type-mismatch")
    public EnumWithDesc[] getValues() { return values(); }
    
    public String getMathSymbol() { return _mathSymbol; }

    public String getFunctionName() { return _functionName; }
    
    public String getFunctionKeyName() { return _functionKeyName; }
    
    
    /**
     * Returns the function name, for example "U(t)" for PR, so the printed text is not the
     * constant name and cannot be fed back to valueOf.
     */
    public String toString(){
        return getFunctionName();
    }
    
}
