/*
 * Extends a base variable with three optional properties: a profile formula, a condition set and a
 * model data set. Each of these is compiled, checked and written to XML when present, and while
 * any is present, updateData makes no change. A static GlobalActionType tells global merge and
 * duplication commands how to name, identify, find, rename, compare, duplicate and merge
 * variables. It identifies them by "Name" and by the integer value of "ID".
 */
package Petro.Doc;

import Cvt.Box.GlobalActionType;
import Cvt.Cmd.CmdGlobalMerge;
import Cvt.Cmd.CmdLogMerge;
import Cvt.Cmd.CmdLogVarDuplicate;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Logical.LogEvent;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtFloat;
import Cvt.Util.CvtLong;
import Cvt.Util.CvtNumber;
import Cvt.Util.IndentWriter;

import Petri12.Doc.QLogVar;

import Petro.Doc.LogProp.OConditionSet;
import Petro.Doc.LogProp.OModelDataSet;
import Petro.Res.ResPetro;

import java.io.IOException;
import java.util.Collection;


public class OLogVar extends QLogVar
{


    public static final String PROP_PROFILS = "profils";
    public static final String PROP_CONDITION = "condition";
    public static final String PROP_MODELDATA = "modeldata";




    public OLogVar()
    {
        super();
    }

    /**
     * The typed constructors pass flag 0 with a boolean, 1 with a long and 2 with a double to the
     * general constructor.
     */
    public OLogVar(String name, boolean value)
    {
        this(name, 0L, new CvtBool(value));
    }

    public OLogVar(String name, long value)
    {
        this(name, 1L, new CvtLong(value));
    }

    public OLogVar(String name, double value)
    {
        this(name, 2L, new CvtFloat(value));
    }


    /**
     * All three extra properties start as null, which the other methods read as absent.
     */
    public OLogVar(String name, long flag, CvtNumber init)
    {
        super(name, flag, init);
        setProperty(PROP_PROFILS, null);
        setProperty(PROP_CONDITION, null);
        setProperty(PROP_MODELDATA, null);
    }


    public Logical clone()
    {
        Logical l = new OLogVar();
        l.copy(this);
        return l;
    }

    /**
     * Copies into a plain QLogVar, which drops the OLogVar subclass type.
     */
    public QLogVar toQLogVar()
    {
        QLogVar l = new QLogVar();
        l.copy(this);
        return l;
    }

    public void compilFormat(FormatLogsCompiler fl)
    {
        super.compilFormat(fl);

        FormatLogicals pr = getFLProperty(PROP_PROFILS);
        if (pr != null)
            fl.action(pr);

        OConditionSet cnd = (OConditionSet) getProperty(PROP_CONDITION);
        if (cnd != null)
            cnd.compilFormat(fl);

        OModelDataSet mdl = (OModelDataSet) getProperty(PROP_MODELDATA);
        if (mdl != null)
            mdl.compilFormat(fl);

    }


    /**
     * Returns false without updating in "simul" mode, or when a profile, condition or model data
     * is set; only a plain variable defers to the base update.
     */
    public boolean updateData(Logical log)
    {
        if (_doc.getAppl().getCurrentMode().isMode(_doc, "simul"))
            return false;

        if (getFLProperty(PROP_PROFILS) != null)
            return false;

        if ((OConditionSet) getProperty(PROP_CONDITION) != null)
            return false;

        if ((OModelDataSet) getProperty(PROP_MODELDATA) != null)
            return false;

        return super.updateData(log);
    }


    /**
     * Produces <var attrs init="...">, then the Define and ProtoDefine resources, then any
     * profile, condition and model data children, then </var>; the init attribute is omitted when
     * "Init" is null.
     */
    public void writeExternalXML(IndentWriter write) throws IOException
    {
        write.write("<var ");
        writeAttributXML(write);
        CvtNumber init = (CvtNumber) getProperty("Init");
        if (init != null)
        {
            write.write(" init=\"");
            write.write(this.getProperty("Init").toString());
            write.write("\"");
        }
        write.write(">\n");
        write.addIndent(1);

        writeFLRessource(write, "Define", "");
        writeFLRessource(write, "ProtoDefine", "");

        if (getFLProperty(PROP_PROFILS) != null)
            writeFLRessource(write, PROP_PROFILS, "");

        OConditionSet cnd = (OConditionSet) getProperty(PROP_CONDITION);
        if (cnd != null)
        {
            cnd.writeExternalXML(write, PROP_CONDITION);
        }

        OModelDataSet mdl = (OModelDataSet) getProperty(PROP_MODELDATA);
        if (mdl != null)
        {
            mdl.writeExternalXML(write, PROP_MODELDATA);
        }

        write.addIndent(-1);
        write.write("</var>");

    }



    public boolean isCorrect(StringBuffer sb, int compatXML)
    {
        boolean correct = super.isCorrect(sb, compatXML);

        FormatLogicals pr = getFLProperty(PROP_PROFILS);
        if (pr != null)
        {
            // A detached profile, or profile text containing "<undef>", adds one message and
            // returns false at once, so the condition and model data checks are skipped.
            if (pr.withDetach() || (pr.getText() != null && pr.getText().contains("<undef>")))
            {
                sb.append(this.getExport());
                sb.append(" - ");
                sb.append(ResPetro.getString("DLG_VARS_PROFILS"));
                sb.append(":");
                sb.append(ResCvt.getString("VERIFY_DEFINE_DETACH"));
                sb.append("\n");
                return false;
            }
        }

        // Each set appends its own messages under its localized label, and &= keeps any earlier
        // failure.
        OConditionSet cnd = (OConditionSet) getProperty(PROP_CONDITION);
        if (cnd != null)
            correct &= cnd.isCorrect(sb, compatXML, ResPetro.getString("DLG_VARS_CONDITION"));


        OModelDataSet mdl = (OModelDataSet) getProperty(PROP_MODELDATA);
        if (mdl != null)
            correct &= mdl.isCorrect(sb, compatXML, ResPetro.getString("DLG_VARS_MODELDATA"));

        return correct;
    }


    public static GlobalActionType getGlobalAction()
    {
        return _globalAction;
    }


    /**
     * Shared by every variable; it describes how global actions treat OLogVar objects.
     */
    protected static GlobalActionType _globalAction = new GlobalActionType()
    {

        public String getTypeName()
        {
            return ResCvt.getString("GLOBAL_VARIABLES");
        }


        public boolean canAction(int id)
        {
            // Only action id 2 is refused; every other id is allowed.
            switch (id)
            {

                case 2:
                    return false;
                default:
                    break;
            }
            return true;
        }

        // For an OLogVar this returns how many parent users it has, or Integer.MAX_VALUE when that
        // collection is null; any other object gives Integer.MIN_VALUE.
        public int isDataOf(Object log)
        {
            if (log instanceof OLogVar)
            {
                Collection<Logical> prnt = ((Logical) log).getParentUsers();
                return prnt == null ? Integer.MAX_VALUE : prnt.size();
            }
            return Integer.MIN_VALUE;
        }


        public String getKeyName(Object log)
        {
            return (String) ((Logical) log).getProperty("Name");
        }


        public boolean verifyName(Document doc, String val)
        {
            return doc.getLogicalManager().verifyName(DataTypes.VARS, val);
        }

        // Reads the CvtLong "ID" property and narrows it to int.
        public int getKeyID(Object log)
        {
            return (int) ((CvtLong) ((Logical) log).getProperty("ID")).Long();
        }


        public boolean verifyKeyID(int val)
        {
            // Only positive ids are accepted, so 0 and negative values are rejected.
            return val > 0;
        }


        public void define(Object log, String key, int id)
        {
            OLogVar var = (OLogVar) log;
            // The variable is changed only if the name or id differs. willBeModified and modified
            // bracket both property changes so the manager sees them as one event.
            if (!key.equals(var.getProperty("Name")) || ((CvtLong) var.getProperty("ID")).Long() != id)
            {
                DataManager mgr = var.getDoc().getLogicalManager();
                LogEvent evt = new LogEvent(var, true);
                mgr.willBeModified(evt);
                var.setProperty("Name", key);
                var.setProperty("ID", new CvtLong(id));
                mgr.modified(evt);
            }
        }


        // Searches by name alone in the VARS namespace; the ignore and id arguments are not used.
        public Object find(Document doc, Object ignore, String key, int id)
        {
            return doc.getLogicalManager().findByNamespace(DataTypes.VARS, key);
        }


        // Orders by id alone: for example, ids 3 and 7 give -4, so the first sorts before the
        // second.
        public int compare(Object log1, String key1, int id1,
                           Object log2, String key2, int id2)
        {
            return id1 - id2;
        }


        public CmdGlobalMerge duplicate(Object log, String newkey, int id, Document doc)
        {
            // Builds a duplicate command under the new name and sets its key id to the given id.
            CmdLogVarDuplicate dupl = new CmdLogVarDuplicate(doc, (OLogVar) log, newkey);
            dupl.setKeyID(id);
            return dupl;
        }


        public CmdGlobalMerge merge(Object gold, Object gnew, Document doc)
        {
            return new CmdLogMerge(doc, (Logical) gold, (Logical) gnew);
        }


    };
}
