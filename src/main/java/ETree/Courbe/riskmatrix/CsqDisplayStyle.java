/*
 * Choices for where consequence labels are placed: four shared instances for top, bottom, right
 * and left, each shown under its localized name. getStyle(long) maps a stored id back to one of
 * these instances.
 */
package ETree.Courbe.riskmatrix;

import Cvt.Res.ResCvt;

public class CsqDisplayStyle {
    public CsqDisplayStyle(int type) {
        _type = type;
    }
    /* top, bottom, right, left */
    public static final CsqDisplayStyle[] STYLES = {
        new CsqDisplayStyle(0), new CsqDisplayStyle(1), new CsqDisplayStyle(2),
        new CsqDisplayStyle(3)
    };

    @Override
    public String toString() {
        switch (_type) {
        case 0:
            return ResCvt.getString("GLOBAL_TOP");
        case 1:
            return ResCvt.getString("GLOBAL_BOTTOM");
        case 2:
            return ResCvt.getString("GLOBAL_RIGHT");
        case 3:
            return ResCvt.getString("GLOBAL_LEFT");
        default:
            // The four instances in STYLES never reach this case. It only applies to other type
            // codes.
            return "";
        }
    }

    int _type;

    public long getStyle() {
        return _type;
    }

    /**
     * getStyle(2) returns the right-side style. An unknown id such as 7 falls back to STYLES[0],
     * the top style.
     */
    public static CsqDisplayStyle getStyle(long id) {
        for (int i = 0; i < STYLES.length; ++i) {
            CsqDisplayStyle csq = STYLES[i];
            if (csq.getStyle() == id)
                return csq;
        }
        return STYLES[0];
    }
}
