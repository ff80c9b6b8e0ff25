/*
 * A repetition bloc tied to a reference bloc; it takes the reference bloc's domain and owns one
 * private output variable built from that domain with index 2. The variable is created or found in
 * the document, renamed when names change, and removed from or restored to the logical manager by
 * detachs and attachs. getOutFormula turns that variable into a positional $n$ token for building
 * formulas.
 */
package CyleVex.Doc;

import CyleVex.KDomain;

import Cvt.Bloc.LogBlocRef;
import Cvt.Bloc.LogBlocRep;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Logical.LogVar;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Util.CvtBool;
import Cvt.Util.IndentWriter;

import Petri.Doc.PLogVar;

import java.io.IOException;
import java.util.List;

public class KLogBlocRep
    extends LogBlocRep
    implements KLogWithPrivateData
{
    protected PLogVar _outVar;
    /**
     * Taken from the connected reference bloc in setConnect, or lazily in linkStateVar when it is
     * still null.
     */
    protected KDomain _logDom;

    public Logical clone()
    {
        KLogBlocRep res = new KLogBlocRep();
        res.copy(this);
        return res;
    }

    public void writeAttributXML(IndentWriter out)
        throws IOException
    {
        super.writeAttributXML(out);
        out.write(" t=\"bloc\"");
    }

    /**
     * Connect à un bloc réf
     *
     * @param ref bloc ref à connecter
     */
    public void setConnect(LogBlocRef ref) {
    	super.setConnect(ref);
        _logDom = ((KLogBlocRef) ref).getKDom() ;
    }

    public void copy(Logical other)
    {
        super.copy(other);
        assert other instanceof KLogBlocRep;
        // The domain is shared with the source bloc, but _outVar is not copied, so
        // createSpecialVar's assertion holds on a fresh copy.
        _logDom = ( (KLogBlocRep) other).getKDom();
    }

    public KDomain getKDom() {
    	return _logDom;
    }

    public PLogVar getOutVar() {
    	return _outVar;
    }

    /**
     * A mode above 2 looks up an existing private variable by its domain name and returns false if
     * there is none; for example, mode 3 with no matching variable gives false. Modes of 2 and
     * below create a new private variable and register it with the manager.
     */
    public boolean linkStateVar(int mode)
    {
        if (_logDom == null) {
            _logDom = ((KLogBlocRef)_ref).getKDom() ;
        }
        if (mode > 2) {
            String name = _logDom.getVariableName(this, 2);
            PLogVar var = (PLogVar) _doc.getLogicalManager().findByNamespace(DataTypes.VARSPRIV, name);
            if (var != null) {
                _outVar = var;
            }
            else {
                return false;
            }
        }
        else {
            _outVar = _logDom.createSpecialVar(this, 2);
            _outVar.setDoc(_doc);
            _outVar.setProperty("Private", new CvtBool(true));
            _doc.getLogicalManager().addLogical(new Logical[]{_outVar});
        }
        return true;
    }

    public void updateSpecialVar()
    {
    	if (_outVar == null) return;
        String name = _logDom.getVariableName(this, 2);
        assert(_outVar != null);
        _outVar.setProperty("Name", name);
    }

    /**
     * Unlike the creating branch of linkStateVar, this does not add the variable to the logical
     * manager.
     */
    public void createSpecialVar()
    {
        assert (_outVar == null);
        _outVar = _logDom.createSpecialVar(this, 2);
        _outVar.setDoc(_doc);
        _outVar.setProperty("Private", new CvtBool(true));
    }

    /**
     * Adds the variable to varList if it is not already there and returns its 1-based position
     * between dollar signs. With an empty list the variable is appended and the result is "$1$",
     * and a later call with the same variable returns "$1$" again.
     */
    public String getOutFormula(List varList, DataManager manager)
    {
        String name = _logDom.getVariableName(this, 2);
        LogVar var = (LogVar) manager.findByNamespace(DataTypes.VARS, name);
        assert (var != null) : name;
        if (!varList.contains(var)) {
            varList.add(var);
        }
        StringBuffer buf = new StringBuffer();
        buf.append("$");
        buf.append(varList.indexOf(var) + 1);
        buf.append("$");
        return buf.toString();
    }

    /**
     * Notifies the variable's users, detaches every format logical inside it, and then removes it
     * from the manager. attachs does the reverse: it registers the variable first, then notifies
     * users and reattaches its format logicals.
     */
    public void detachs()
    {
        if (_outVar != null) {
            _outVar.fireUsersDetach();
            _outVar.compilFormat(new FormatLogsCompiler()
            {
                public boolean action(FormatLogicals fl)
                {
                    fl.detachs();
                    return true;
                }
            });
            _doc.getLogicalManager().removeLogical(new Logical[]{_outVar});
        }
    }

    public void attachs()
    {
        if (_outVar != null) {
            _doc.getLogicalManager().addLogical(new Logical[]{_outVar});
            _outVar.fireUsersAttach();
            _outVar.compilFormat(new FormatLogsCompiler()
            {
                public boolean action(FormatLogicals fl)
                {
                    fl.attachs();
                    return true;
                }
            });
        }
    }


}
