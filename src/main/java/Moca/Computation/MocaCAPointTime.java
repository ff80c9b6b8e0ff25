/*
 * Extends a time/value result point with four derived columns: the standard deviation stored in
 * ecart, a confidence half-width computed from it, and the lower and upper bounds around the
 * point's value. Table and script code reach each column by index through getValue, getColumnName,
 * getColumnClass and getScriptName. These hand the time and value columns to the superclass and
 * handle indexes 2 to 5 here. The history count for the interval is read from the options on each
 * getValue call, so ecart must be set before the derived columns are read.
 */
package Moca.Computation;

import Computation.Case.Point.CAPointTimeValue;

import Cvt.Option.OptionsToolsInterface;

import Moca.ResMoca;

public class MocaCAPointTime
        extends CAPointTimeValue {
    /**
     * Indexes of the derived columns that size adds to the superclass count; any index these
     * methods do not handle trips an assertion.
     */
    public static final int IC_IDX = 2;
    public static final int STD_IDX = 3;

    /** L'index de la colonne de la borne inférieure */
    public static final int INF_IDX = 4;

    /** L'index de la colonne de la borne supérieure */
    public static final int SUP_IDX = 5;

    /**
     * Standard deviation of the point, shown in column STD_IDX and scaling the width of the
     * interval.
     */
    double ecart;
    String info;

    public double getEcart() {
        return ecart;
    }

    public void setEcart(double ecart) {
        this.ecart = ecart;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * The half-width is 1.64 times ecart over the square root of nbHisto: with ecart 2.0 and
     * nbHisto 100 it is 1.64 * 2.0 / 10 = 0.328. A nbHisto of zero gives infinity, or NaN when
     * ecart is also zero; confPercent is checked only by the assertion and does not enter the
     * formula.
     */
    public double getIC(long nbHisto, int confPercent) {
        assert confPercent == 90;
        return 1.64 * getEcart() / Math.sqrt(nbHisto);
    }

    /**
     * With a value of 5.0 and the half-width 0.328 above, the lower bound is 4.672 and
     * getICBorneSup gives 5.328.
     */
    public double getICBorneInf(long nbHisto, int conf) {
        return getValue() - getIC(nbHisto, conf);
    }

    public double getICBorneSup(long nbHisto, int conf) {
        return getValue() + getIC(nbHisto, conf);
    }

    public Object getValue(int colonne, OptionsToolsInterface options) {
        switch (colonne) {
            case TIME_IDX:
            case VALUE_IDX:
                return super.getValue(colonne, options);
            case STD_IDX:
                return new Double(getEcart());
            default:
                break;
        }
        // Without options the history count is unknown, so the interval columns report
        // Double.MAX_VALUE instead of a computed width.
        if (options == null) {
            return new Double(Double.MAX_VALUE);
        }

        // With tries activated the count is NbrTries, otherwise NbrHistory; both properties must
        // hold Long values or the cast throws ClassCastException.
        long nbHisto = -1;
        if (options.isProperty("Moca", "ActivateTries")) {
            nbHisto = ((Long)options.getProperty("Moca", "NbrTries")).longValue();
        } else {
            nbHisto = ((Long)options.getProperty("Moca", "NbrHistory")).
                    longValue();
        }
        // ConfPercent is narrowed to int before it reaches getIC.
        long conf = ((Long)options.getProperty("Moca", "ConfPercent")).longValue();
        switch (colonne) {
            case IC_IDX:
                return new Double(getIC(nbHisto, (int) conf));
            case INF_IDX:
                return new Double(getICBorneInf(nbHisto, (int) conf));
            case SUP_IDX:
                return new Double(getICBorneSup(nbHisto, (int) conf));
            default:
                assert false;
        }
        return null;
    }

    public int size() {
        return super.size() + 4;
    }

    /**
     * Columns 0 and 1 keep the superclass types; each higher index is typed as Double.
     */
    public Class getColumnClass(int column) {
        if (column <= 1) {
            return super.getColumnClass(column);
        }
        return Double.class;
    }

    public String getColumnName(int column, OptionsToolsInterface option) {
        switch (column) {
            case TIME_IDX:
            case VALUE_IDX:
                return super.getColumnName(column, option);
            case IC_IDX:
                return ResMoca.getString("DLG_ES_IC");
            case STD_IDX:
                return ResMoca.getString("DLG_ES_STDDEV");
            case INF_IDX:
                return ResMoca.getString("DLG_ES_IC_INF");
            case SUP_IDX:
                return ResMoca.getString("DLG_ES_IC_SUP");
        }
        assert false;
        return "";
    }

    public static final String SCRIPT_STD = "std";

    /** Le nom de la propriété pour l'accès aux données de la colonne <b>IC_IDX</b> */
    public static final String SCRIPT_IC = "cr";

    /** Le nom de la propriété pour l'accès aux données de la colonne <b>INF_IDX</b> */
    public static final String SCRIPT_INF = "low";

    /** Le nom de la propriété pour l'accès aux données de la colonne <b>SUP_IDX</b> */
    public static final String SCRIPT_SUP = "high";

    /**
     * Names used to address each column from scripts; time and value keep the superclass names.
     */
    public String getScriptName(int column) {
        switch (column) {
            case TIME_IDX:
            case VALUE_IDX:
                return super.getScriptName(column);
            case IC_IDX:
                return SCRIPT_IC;
            case STD_IDX:
                return SCRIPT_STD;
            case INF_IDX:
                return SCRIPT_INF;
            case SUP_IDX:
                return SCRIPT_SUP;
        }
        assert false;
        return "";
    }

    public int getBorneInfIdx() {
        return INF_IDX;
    }

    public int getBorneSupIdx() {
        return SUP_IDX;
    }

    /**
     * Only column index 1 reports an uncertainty.
     */
    public boolean hasIncertitude(int index) {
        return index == 1;
    }

}
