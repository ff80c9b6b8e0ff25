/*
 * Represents a Petri net variable with a domain (0 bool, 1 int, 2 float, set by the typed
 * constructors) and an initial value that a Define expression can compute. Outside simulation
 * mode, updateData re-evaluates that expression when the variable itself or a logical it
 * references changes. It then stores the new initial value between the data manager's change
 * notifications and propagates the change to parents. The remaining methods compile the
 * expressions, check that the definition has no detached reference, write the Moca declaration and
 * definition lines, and decide whether only untraced statistics use the variable.
 */
package Petri.Doc;

import Cvt.Appl;
import Cvt.GrifException;
import Cvt.Logging.Loggeur;
import Cvt.Logical.BoolProperty;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Logical.LogCst;
import Cvt.Logical.LogEvent;
import Cvt.Logical.LogUser;
import Cvt.Logical.LogVar;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.ToolsMode;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtFloat;
import Cvt.Util.CvtLong;
import Cvt.Util.CvtNumber;
import Cvt.Util.Math.CvtDimension;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

/**
 * But : Variable utilisee dans Petri
 */
public class PLogVar extends LogVar {
    static final long serialVersionUID = -5481108405547714418L;

    // ************************************************************************* 
    // ****************************** Constructeurs **************************** 
    // ************************************************************************* 
    public PLogVar() {
        super();
    }

    /**
     * Intern and private flags start as UNDEF, and each typed constructor passes
     * CvtDimension.OTHER as the dimension.
     */
    protected PLogVar(String nom, long domain, CvtNumber data) {
        super(nom, domain, data, CvtDimension.OTHER);
        setIntern(BoolProperty.UNDEF);
        setPriv(BoolProperty.UNDEF);
    }

    public PLogVar(String nom, boolean data) {
        // Domain codes 0, 1 and 2 pair with CvtBool, CvtLong and CvtFloat values; printDeclToMoca
        // maps the same codes to bool, int and float.
        this(nom, 0L, new CvtBool(data));
    }

    public PLogVar(String nom, long data) {
        this(nom, 1L, new CvtLong(data));
    }

    public PLogVar(String nom, double data) {
        this(nom, 2L, new CvtFloat(data));
    }

    // ************************************************************************* 
    // ****************************** Methodes generales *********************** 
    // ************************************************************************* 
    public String getBaseName() {
        return "Var";
    }

    public Logical clone() {
        PLogVar pReturn = new PLogVar();
        pReturn.copy(this);
        return pReturn;
    }

    public int getDataType() {
        return DataTypes.VARS;
    }

    /**
     * Shared by every instance and filled on the first call; the same list object is returned each
     * time after that.
     */
    private static List<String> __script_ket_words;

    public List<String> getScriptKeyWords() {
        if (__script_ket_words == null) {
            __script_ket_words = new ArrayList<>();
            __script_ket_words.add("value");
            __script_ket_words.add("definition");
            __script_ket_words.add("name");
        }
        return __script_ket_words;
    }

    // ************************************************************************* 
    // ****************************** Manipulation des donnees ***************** 
    // ************************************************************************* 
    public CvtNumber getValue(ToolsMode mode) {
        // Simulation mode reads the running value, statistics mode has no value and returns null,
        // and any other mode returns the initial value.
        if (mode.isMode(_doc, "simul"))
            return _value;
        else if (mode.isMode(_doc, "stats"))
            return null;
        else
            return _initValue;
    }

    // ************************************************************************* 
    // ****************************** Compilation des logiques ***************** 
    // ************************************************************************* 
    public void compilFormat(FormatLogsCompiler compiler) {
        super.compilFormat(compiler);

        FormatLogicals fl = (FormatLogicals) getProperty("Define");
        if (fl != null) compiler.action(fl);
        fl = (FormatLogicals) getProperty("ProtoDefine");
        if (fl != null) compiler.action(fl);
    }

    // ************************************************************************** 
    // ************************** Gestion "alternatif" des logiques ************* 
    // ************************************************************************** 
    public boolean updateData(Logical source) {
        Appl appl = Appl.getAppl();
        ToolsMode modeApp = appl.getCurrentMode();
        // During simulation the initial value is never recomputed, so false is returned without
        // touching it.
        if (modeApp.isMode(_doc, "simul"))
            return false;
        Object pForm = getProperty("Define");
        if ((pForm != null) && (pForm instanceof FormatLogicals)) {
            FormatLogicals fl = (FormatLogicals) pForm;


            if (fl.withDetach()) {
                // A detached definition sets the initial value to NaN and reports a change, unless
                // the current value is already NaN.
                if (!Double.isNaN(_initValue.Float())) {
                    modifyInitValue(Double.NaN);
                    return true;
                }
            } else if ((source == this) || fl.getLogicals().contains(source)) {
                // Reached only when the change comes from this variable or from a logical the
                // definition references; any other source leaves the value alone.
                DataManager dataManager = _doc.getLogicalManager();
                double value = Double.NaN;
                try {
                    value = dataManager.getEvaluateHelper().evaluate(fl);
                } catch (GrifException exp) {
                    // An evaluation failure is logged as a warning and reported as no change,
                    // leaving the initial value as it was.
                    Loggeur.log(Loggeur.WARNING, exp);
                    return false;
                }
                // Only a different value is stored and propagated. For example, a definition
                // evaluating to 5.0 while the initial value is already 5.0 returns false. Because
                // NaN never equals itself, an evaluation that gives NaN always counts as a change.
                if (value != _initValue.Float()) {
                    modifyInitValue(value);
                    fireParentsUpdateData();
                    return true;
                }
            }
            return false;
        }
        return false;//soit la variable est definie par defaut
    }

    /**
     * The same event wraps the write between willBeModified and modified, so the data manager sees
     * one bracketed modification.
     */
    private void modifyInitValue(double nval) {
        DataManager clmanager = _doc.getLogicalManager();
        LogEvent ev = new LogEvent(this, true);
        clmanager.willBeModified(ev);
        _initValue.setValue(nval);
        clmanager.modified(ev);
    }

    public boolean isModifiedInDoc() {
        // The variable counts as modified when any parent user reports that it modifies this
        // variable; with no parent users it does not.
        if (_parentUsers == null)
            return false;

        Logical log;
        Iterator it = _parentUsers.keySet().iterator();
        while (it.hasNext()) {
            log = (Logical) it.next();
            if (log.isModifying(this))
                return true;
        }
        return false;
    }

    // ************************************************************************* 
    // ****************************** Verification ***************************** 
    // ************************************************************************* 
    public boolean isCorrect(StringBuffer erreur, int nature) {

        boolean validity = super.isCorrect(erreur, nature);

        FormatLogicals def = (FormatLogicals) getProperty("Define");
        if ((def != null) && def.withDetach()) {
            validity = false;
            erreur.append(ResCvt.getString("VERIFY_DEFINE_DETACH"));
            erreur.append(" : ");
            erreur.append(getExport());
            erreur.append(" [");
            erreur.append(def.getFormatedText());
            erreur.append("]\n");
        }

        return validity;
    }

    // ************************************************************************* 
    // ****************************** Cvt->Moca ******************************** 
    // ************************************************************************* 

    /**
     * Ecrit la declaration de la variable au format Moca, selon son domaine
     * @param o la sortie
     */
    public void printDeclToMoca(Appendable o)
            throws IOException {
        // Domain values other than 0, 1 and 2 write no type keyword, so only the name and the
        // semicolon appear.
        switch ((int) ((CvtLong) getProperty("Domain")).Long()) {
            case 0:
                o.append("  bool ");
                break;
            case 1:
                o.append("  int ");
                break;
            case 2:
                o.append("  float ");
                break;
            default:
        }
        o.append((String) getProperty("Name"));
        o.append(";\n");
    }

    /**
     * Ecrit la definition de la variable au format Moca
     * @param o la sortie
     */
    public void printDefToMoca(Appendable o)
            throws IOException {
        boolean bPrinted = false;
        Object pDef = getProperty("Define");
        if (pDef != null) {
            if (pDef instanceof FormatLogicals) {
                FormatLogicals fl = (FormatLogicals) pDef;
                // A constant definition is written as an AI: initial assignment unless its text
                // calls time, story, nlog, unif or norm. Such calls, and non-constant definitions,
                // fall through to a plain name = text line.
                if (LogCst.isCstLogicalFormats(fl)) {
                    String val = pDef.toString();
                    if (val.length() > 0) {
                        Pattern pathern = Pattern.compile("((time)|(story)|(nlog)|(unif)|(norm))\\s*\\(");
                        java.util.regex.Matcher mat = pathern.matcher(val);
                        if (!mat.find()) {
                            o.append("  AI: ");
                            o.append((String) getProperty("Name"));
                            o.append(" = ");
                            o.append(val);
                            bPrinted = true;
                        }
                    }
                }
            }
            if (bPrinted == false) {
                String val = pDef.toString();
                if (val.length() > 0) {
                    o.append("  ");
                    o.append((String) getProperty("Name"));
                    o.append(" = ");
                    o.append(val);
                    bPrinted = true;
                }
            }
        }
        // With no Define, or an empty one, the current initial value is written as an AI: line, so
        // each variable gets exactly one line ending in a semicolon.
        if (!bPrinted) {
            o.append("  AI: ");
            o.append((String) getProperty("Name"));
            o.append(" = ");
            o.append(_initValue.toString());
        }
        o.append(";\n");
    }

    public boolean isNotUseful() {
        // With no users the variable is not useful. Otherwise it is not useful only if every
        // user's parent is a PLogStat not used in a curve; a user with no parent, or with any
        // other kind of parent, makes it useful.
        boolean b = (getUsers() == null) || (getUsers().size() == 0);
        if (b)
            return true;

        Iterator<LogUser> it = getUsers().iterator();
        LogUser user;
        Logical ppLog;
        while (it.hasNext()) {
            user = it.next();
            ppLog = user.getParent();
            if (ppLog == null)
                return false;
            assert ppLog != null;
            if (ppLog instanceof PLogStat) {
                if (((PLogStat) ppLog).isUsedInCourbe())
                    return false;
            } else return false;
        }
        return true;//true: seules des stats non tracees l'utilisent
    }
} // classe PLogVar
