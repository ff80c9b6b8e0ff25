package Petri12;

import Cvt.Logging.Loggeur;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogCst;
import Cvt.Logical.LogVar;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Util.CvtLong;
import Cvt.Util.CvtNumber;
import Cvt.Util.Math.TimeUnit;

import Petri.Doc.PLogTab;

import Petri12.Doc.QLogTab;

import com.total.moca.MoK12HlpEvaluateCode;

import java.util.Iterator;
import java.util.List;

public class QHelpEvaluateCode implements MoK12HlpEvaluateCode {
    protected DataManager _mng = null;

    public void setManager(DataManager mng) {
        _mng = mng;
    }



    String _code = "";

    public String getCode() {
        return _code;
    }

    public void setCode(String code) {
        _code = code;
    }

    public static String getCodeVariable(LogVar lvar, boolean val) {
        if (lvar == null) {
            return "JaraError : null";
        }

        StringBuffer st = new StringBuffer(32);

        switch ((int) ((CvtLong) lvar.getProperty("Domain")).Long()) {
        case 0:
            st.append("B");
            break;
        case 1:
            st.append("I");
            break;
        case 2:
            st.append("F");
            break;
        default:
            return "JaraError : " + lvar.getExport();
        }

        if (lvar instanceof LogCst) {
            st.append("=");
        } else if (val) {
            st.append("$");
        }

        if ((lvar instanceof LogCst) || val) {
            st.append(lvar.getProperty("Init").toString());
        }

        return st.toString();
    }

    /**
     * Looks the name up among variables and always includes the value. A null result or a
     * non-LogVar gives the "is not variable" error text.
     */
    public String findVariable(String name) {
        if (_mng == null) {
            return "JaraError : No Manager";
        }

        Logical var = _mng.findByNamespace(DataTypes.VARS, name);
        if (var instanceof LogVar) {
            return getCodeVariable((LogVar) var, true);
        } else {
            return "Error :" + name + " is not variable";
        }
    }

    /**
     * Reused search key: its value is overwritten before each findByIdspace call.
     */
    protected CvtLong _finder = new CvtLong(0L);

    /**
     * Returns the place's Init as an int. Returns 0 when no manager is set and -1 when no place
     * has this id.
     */
    public int findPlace(int id) {
        if (_mng == null) {
            return 0;
        }
        _finder.setValue(id);
        Logical log = _mng.findByIdspace(DataTypes.PLACES, _finder);
        if (log == null) {
            return -1;
        }
        return (int) ((CvtNumber) log.getProperty("Init")).Long();
    }

    /**
     * Returns the table's Args joined by ", " (for example "a, b"), null for an unknown id, or
     * "Error" without a manager.
     */
    public String findTab(int id) {
        if (_mng == null) {
            return "Error";
        }
        _finder.setValue(id);
        PLogTab tab = (PLogTab) _mng.findByIdspace(DataTypes.TABS, _finder);
        if (tab == null) {
            return null;
        }
        List args = (List) tab.getProperty("Args");
        StringBuffer ret = new StringBuffer(args.size() * 32);
        Iterator it = args.iterator();
        while (it.hasNext()) {
            ret.append(it.next());
            if (it.hasNext()) {
                ret.append(", ");
            }
        }
        return ret.toString();
    }

    /**
     * Built as the domain letter, then brackets, then "={" for a flow table or "${" otherwise,
     * then the ArgsInit values comma-separated when `val` is true, then "}". The bracket holds the
     * argument count only for a non-dynamic table with at least one argument. Example: a
     * non-dynamic integer table with three arguments and inits 1, 2, 3 gives "I[3]${1,2,3}".
     */
    public static String getCodeTab(QLogTab ltab, boolean val) {
        StringBuffer st = new StringBuffer(32);

        switch ((int) ((CvtLong) ltab.getProperty("Domain")).Long()) {
        case 0:
            st.append("B");
            break;
        case 1:
            st.append("I");
            break;
        case 2:
            st.append("F");
            break;
        default:
            return "JaraError : " + ltab.getExport();
        }

        st.append("[");
        if (!ltab.getBoolProperty("Dynamic") && (ltab.getArgsCount() > 0)) {
            st.append(String.valueOf(ltab.getArgsCount()));
        }
        st.append("]");

        if (ltab.isFlowTable()) {
            st.append("={");
        } else {
            st.append("${");
        }

        if(val) {
            List init = (List) ltab.getProperty("ArgsInit");
            Iterator it = init.iterator();
            while (it.hasNext()) {
                st.append(it.next());
                if(it.hasNext()) st.append(",");
            }
        }

        st.append("}");
        return st.toString();
    }

    public String findTab(String name) {
        if (_mng == null) {
            return "Error";
        }

        // Plain tables are searched first, then profile tables under the same name.
        QLogTab ltab = (QLogTab) _mng.findByName(DataTypes.TABS, name);
        if (ltab == null) {
            ltab = (QLogTab) _mng.findByName(DataTypes.TABS_PROFIL, name);
        }

        if (ltab == null) {
            return "Error :" + name + " is not table";
        }

        return getCodeTab(ltab, true);
    }

    /**
     * Reads the "ComputeTimes" option from the "Moca" section of the document options and passes
     * its text to TimeUnit.getMaximumTime with 0.0 as the second argument.
     */
    public double getMissionTime() {
        return TimeUnit.getMaximumTime(_mng.getDoc().getDocOptions().getProperty("Moca", "ComputeTimes").toString(), 0.0);
    }

    /**
     * Simulator debug messages are logged at SEVERE.
     */
    public void printMsgDebug(String msg) {
        Loggeur.log(Loggeur.SEVERE, msg);
    }
}
