package SIL.Cmd;

import Bool.Parsing.LawParamCompiler;

import Cvt.Cmd.CmdLogChgDataProperty;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsRecupData;
import Cvt.Logical.FormatLogicals.FormatLogsRecupUsers;
import Cvt.Logical.LogCst;
import Cvt.Logical.LogEventOneProp;
import Cvt.Logical.Logical;
import Cvt.Util.CvtCollections;

import SIL.Util.SParamCompiler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Changes one property of a logical. When the old or new value is a FormatLogicals, it also moves
 * user links and creates constants. Otherwise it defers to the base command.
 */
public class SCmdLogSifCompChgDataProperty
    extends CmdLogChgDataProperty
{
    protected Collection _newCsts = new ArrayList();
    protected Collection _addLogs;
    protected Collection _delLogs;

    public SCmdLogSifCompChgDataProperty(Document doc, Logical log, String key, Object value)
    {
        super(doc, log, key, value);
    }

    public SCmdLogSifCompChgDataProperty(Document doc)
    {
        super(doc);
    }

    protected DataManager getLogicalManager()
    {
        return getDoc().getLogicalManager();
    }

    public boolean isUndoable()
    {
        return true;
    }

    /**
     * These helpers are shared by all instances. The data helper is re-initialised with this
     * document and logical on each call.
     */
    private static FormatLogsRecupData _formatLogsRecupData  = null;
    private static FormatLogsRecupUsers _formatLogsRecupUsers = null;
    protected FormatLogsRecupData getRecupDataHelper(boolean compile)
    {
        if (_formatLogsRecupData == null) {
            _formatLogsRecupData = new SParamCompiler();
        }
        ((LawParamCompiler)_formatLogsRecupData).init(_doc, _log);
        ((LawParamCompiler)_formatLogsRecupData).setCompile(compile);
        return _formatLogsRecupData;
    }
    protected FormatLogsRecupUsers getRecupUsersHelper()
    {
        if (_formatLogsRecupUsers == null) {
            _formatLogsRecupUsers = new FormatLogsRecupUsers();
        }
        return _formatLogsRecupUsers;
    }

    public void firstdo()
    {
        // Check if the is an effect in redo with this value

        // Nouvelle valeur == null donc c'est un delete et la
        // valeur est currente, donc il ne faut rien faire
        // Ancienne valeur et nouvelle valeur sont null
        // une recopie ne vaut pas la peine car dans ce cas
        // elle n'est pas recopiée
        Object obj = _log.getProperty(_key);
        // Null to null, and values with equal string forms, are no-ops. For example, "3" replacing
        // "3" ends without effect even if the objects differ in type.
        if (obj == null && _nVal == null) {
            withoutEffect = true    ;
            return;
        }

        // Ancienne valeur == nouvelle valeur, une recopie ne
        // vaut pas la peine car dans ce cas elle n'est pas
        // recopiée
        if (obj != null && _nVal != null
            && obj.toString().equals(_nVal.toString())) {
            withoutEffect = true;
            return;
        }

        // La valeur doit être recuperee pendant un undo,
        // on doit garder pour redo l'oldValue.
        // Si la valeur est une standard logicals,
        // appeler la methode de base,
        // sinon il faut faire le traitement de la classe
        // CmdLogChangeUserLogData + CmdLogChangeUserLogDataFormatLog.
        if (!(_nVal instanceof FormatLogicals)
            && !(obj instanceof FormatLogicals)) {
            // Taken only when neither value is a FormatLogicals. If recupChangeValue returns
            // false, the command ends without effect.
            if (!recupChangeValue()) {
                withoutEffect = true;
                return;
            }
            redo();
        }
        // CmdLogChangeUserLogDataFormatLog
        else {
            // Set context
            _oVal = _log.getProperty(_key);
            DataManager dMan = _doc.getLogicalManager();

            // Check if some recup must be do
            int failed = 0;
            // A null new value skips the numeric check and constant recovery. Only the users of
            // the old value are collected.
            if (_nVal != null) {
                try {
                    Double.parseDouble(((FormatLogicals)_nVal).getFormatedText());
                }
                catch(Exception ex) {
                    failed = 1;
                }
            }
            // Recup constantes eventuelles dans le nVal
            ArrayList nVals = new ArrayList();
            ArrayList oVals = new ArrayList();

            if (failed != 0 && _nVal != null) {
                FormatLogsRecupData compiler = getRecupDataHelper(false);
                compiler.init(nVals, _newCsts);
                compiler.action((FormatLogicals)_nVal);
            }
            // Recuperation des collections nescessaires
            FormatLogsRecupData unCompiler = getRecupUsersHelper();
            unCompiler.init(oVals, null);
            if (_oVal != null) {
                unCompiler.action((FormatLogicals)_oVal);
            }

            // _delLogs holds entries found only for the old value, and _addLogs those found only
            // for the new one. Entries found for both keep their user links untouched.
            _delLogs = CvtCollections.diff(oVals, nVals);
            _addLogs = CvtCollections.diff(nVals, oVals);

            // Constants must be in the manager before the compiling pass below.
            for (Iterator it = _newCsts.iterator(); it.hasNext();) {
                LogCst cst = (LogCst)it.next();
                dMan.addLogical(new Logical[]{cst});
            }

            // On compile si necessaire
            if (failed != 0 && _nVal != null) {
                getRecupDataHelper(true).action((FormatLogicals)_nVal);
            }

            // On fait l'action
            myRedo(dMan);
        }
    }

    public void undo()
    {
        // SifData,
        // on fait tout a fait le contraire de la recherche de firstdo
        if (_nVal instanceof FormatLogicals || _oVal instanceof FormatLogicals) {
            // Set context
            DataManager dMan = _doc.getLogicalManager();

            // On fait le undo en gerant conjointement l'ajout de user et le remplacement
            // des anciennes logical
            // Modify value
            LogEventOneProp ev =
                new LogEventOneProp(_log, _key, _nVal, _oVal);
            // The property is restored inside one event. User links and constants are reverted
            // afterwards, the reverse of myRedo.
            dMan.willBeModified(ev);

            _log.setProperty(_key, _oVal);

            dMan.modified(ev);

            // Add/Remove new user
            for (Iterator it = _addLogs.iterator(); it.hasNext();) {
                FormatLogicals fl = (FormatLogicals)it.next();
                for (Iterator itLog = fl.getLogicals().iterator();
                     itLog.hasNext();) {
                    ((Logical)itLog.next()).delUser(fl);
                }
            }
            for (Iterator it = _delLogs.iterator(); it.hasNext();) {
                FormatLogicals fl = (FormatLogicals)it.next();
                for (Iterator itLog = fl.getLogicals().iterator();
                     itLog.hasNext();) {
                    ((Logical)itLog.next()).addUser(fl);
                }
            }

            // Constants are removed last, once the old value is back in place.
            for (Iterator it = _newCsts.iterator(); it.hasNext();) {
                LogCst cst = (LogCst)it.next();
                dMan.removeLogical(new Logical[]{cst});
            }
            _doc.setModified(true);
            refresh();
        }
        // CmdLogChangeUserLogData
        else {
            super.undo();
        }
    }

    public void redo()
    {
        // SifData,
        // on n'utilise pas le redo de la classe de base.
        if (_nVal instanceof FormatLogicals || _oVal instanceof FormatLogicals) {
            // Set context
            DataManager dMan = _doc.getLogicalManager();
            // Constants are added back before myRedo, so the logicals of the new value exist in
            // the manager.
            for (Iterator it = _newCsts.iterator(); it.hasNext();) {
                LogCst cst = (LogCst)it.next();
                dMan.addLogical(new Logical[]{cst});
            }

            // Exec action
            myRedo(dMan);
        }
        // CmdLogChangeUserLogData
        else {
            super.redo();
        }
    }

    private final void myRedo(DataManager dMan)
    {
        // The property is set inside one event. User links move afterwards, with removed ones
        // dropped before added ones are linked.
        LogEventOneProp ev = new LogEventOneProp(_log, _key, _oVal, _nVal);
        getLogicalManager().willBeModified(ev);

        _log.setProperty(_key, _nVal);

        getLogicalManager().modified(ev);

        // Add/Remove new user
        for (Iterator it = _delLogs.iterator(); it.hasNext();) {
            FormatLogicals fl = (FormatLogicals)it.next();
            for (Iterator itLog = fl.getLogicals().iterator();
                 itLog.hasNext();) {
                ((Logical)itLog.next()).delUser(fl);
            }
        }
        for (Iterator it = _addLogs.iterator(); it.hasNext();) {
            FormatLogicals fl = (FormatLogicals)it.next();
            for (Iterator itLog = fl.getLogicals().iterator();
                 itLog.hasNext();) {
                ((Logical)itLog.next()).addUser(fl);
            }
        }

        _doc.setModified(true);
        refresh();
    }

    /**
     * The XML identifier is the fully qualified class name.
     */
    public String getXMLID()
    {
        return "SIL.Cmd.SCmdLogSifCompChgDataProperty";
    }

}
