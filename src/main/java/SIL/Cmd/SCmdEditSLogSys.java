/*
 * Edits the global properties of one SLogSys through a modal dialog, as an undoable command.
 * firstdo fills the shared dialog from the logical and captures every old value at the same time.
 * On acceptance it reads the new values back, lets a nested collection command replace the "Sifs"
 * list, compiles the manual configuration text and applies the six properties. Undo and redo wrap
 * each change in a LogEventMultiProp built from the three parallel arrays, and tell the data
 * manager before and after the properties are written.
 */
package SIL.Cmd;

import Cvt.Cmd.CmdLogModifierFLCollectionCompiler;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.TextFormater;
import Cvt.Logical.LogEventMultiProp;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtLong;

import SIL.Doc.SLogSys;
import SIL.Ihm.SBoxEditSLogSys;
import SIL.Util.SLogSysConfigExpressionCompiler;

public class SCmdEditSLogSys
    extends Command
{
    /**
     * Logical being edited; every property read and write of this command goes through it.
     */
    protected SLogSys _log;
    protected String _oldName;
    protected String _newName;
    protected long _oldId;
    protected long _newId;
    protected boolean _oldAutoName;
    protected boolean _newAutoName;
    protected String _oldDesc;
    protected String _newDesc;
    protected SLogSys.Config _oldConf;
    protected SLogSys.Config _newConf;
    /**
     * Manual configuration held as logical expressions; each apply detaches the outgoing instance
     * and attaches the incoming one.
     */
    protected FormatLogicals _oldConfManual;
    protected FormatLogicals _newConfManual;

    // This attribut is only used in first do, redo and undo
    // and don't correspond to actual value who must be given by
    // getOldValues() getNewValues().
    private CmdLogModifierFLCollectionCompiler _cmdModifierCollection;

    public SCmdEditSLogSys(Document doc, SLogSys log)
    {
        super(doc);
        _log = log;
    }

    /**
     * One dialog instance shared by every command of this class; it is rebuilt when the
     * application's refresh code no longer matches the one stored in _codeRefresh at creation.
     */
    protected static SBoxEditSLogSys _dlg = null;
    protected static int _codeRefresh = -1;
    protected SBoxEditSLogSys getDlg()
    {
        if (_dlg == null
            || _doc.getAppl().getCodeRefresh() != _codeRefresh) {
            _dlg = SBoxEditSLogSys.create(_doc.getAppl());
            _codeRefresh = _doc.getAppl().getCodeRefresh();
        }

        // The title is reset on every call, including when the cached dialog is reused.
        _dlg.setTitle(ResCvt.getString("GLOBAL_PROPERTIES"));
        return _dlg;
    }

    public boolean isUndoable()
    {
        return true;
    }

    /**
     * Chained assignments store each current value both in the old-value field and in the dialog,
     * so the undo data is exactly what the user started from.
     */
    protected void toDlg(SBoxEditSLogSys dlg)
    {
        _oldId       = dlg._ID         = _log.getLongProperty("ID");
        _oldName     = dlg._name       = (String)_log.getProperty("Name");
        _oldAutoName = dlg._autoName   = _log.getBoolProperty("AutoName");
        _oldDesc     = dlg._desc       = (String)_log.getProperty("Desc");
        _oldConf     = dlg._config     = (SLogSys.Config)_log.getProperty("Config");
        _oldConfManual = _log.getFLProperty("ConfigManual");

        // The manual configuration is shown as text where each referenced logical is written as
        // its ID property.
        final TextFormater formater = new TextFormater() {
                public void apprendLog(StringBuffer buf, Logical log)
                {
                    buf.append(log.getProperty("ID"));
                }
            };
        dlg._configManual = _oldConfManual.getFormatedText(formater);

        dlg.setLogical(_log);
        dlg.setDataManager(_doc.getLogicalManager());
    }

    /**
     * Must run after toDlg and an accepted DoModal. When the manual text is empty no compilation
     * is done, and the new value is the FormatLogicals built from that empty text.
     */
    protected void fromDlg(SBoxEditSLogSys dlg)
    {
        _newId       = dlg._ID;
        _newName     = dlg._name;
        _newAutoName = dlg._autoName;
        _newDesc     = dlg._desc;
        _newConf     = dlg._config;
        _newConfManual = new FormatLogicals(dlg._configManual);

        // The nested command applies the new "Sifs" list at once through its own firstdo;
        // afterwards this command replays it with undo/redo only when it reports an effect.
        _cmdModifierCollection =
            new CmdLogModifierFLCollectionCompiler(_doc, _log);

        // The selected logicals are wrapped in a FormatLogicals parented to _log, so the nested
        // command sets them as this logical's property.
        final FormatLogicals tmpFL = new FormatLogicals("", dlg._logicals);
        tmpFL.setParent(_log);
        _cmdModifierCollection.setNewValue("Sifs", tmpFL);
        _cmdModifierCollection.firstdo();

        if (!dlg._configManual.isEmpty()) {
            // The compiler is given the dialog's logicals so that the IDs in the text can be
            // resolved against them while compiling _newConfManual.
            final SLogSysConfigExpressionCompiler compiler =
                _log.getCfgManualCompiler(true);
            compiler.setLogicals(dlg._logicals);
            compiler.action(_newConfManual);
            assert !compiler.getExpressionParser().withError();
        }
    }

    public void firstdo()
    {
        final SBoxEditSLogSys dlg = getDlg();
        toDlg(dlg);
        // Cancelling marks the command as without effect, so none of the new-value fields are
        // filled and nothing is applied.
        if (!dlg.DoModal()) {
            withoutEffect = true;
            return;
        }
        fromDlg(dlg);
        myRedo();
    }

    public void undo()
    {
        final DataManager dMan = _doc.getLogicalManager();
        // Old and new arrays are swapped here: the event describes a change from the new values
        // back to the old ones.
        final LogEventMultiProp ev =
            new LogEventMultiProp(_log, getModifiedProps(),
                           getNewValues(), getOldValues());
        dMan.willBeModified(ev);

        // The new manual configuration is detached and the old one attached before the properties
        // are restored.
        _newConfManual.detachs();
        _oldConfManual.attachs();

        undoProperties();

        dMan.modified(ev);


        // The "Sifs" change is undone after the properties; null means fromDlg never ran.
        if (_cmdModifierCollection != null
            && !_cmdModifierCollection.noEffect()) {
            _cmdModifierCollection.undo();
        }

        _doc.setModified(true);
        refresh();
    }

    /**
     * Shared by firstdo and redo; the nested Sifs command is not touched here because during
     * firstdo it has already applied itself.
     */
    private void myRedo()
    {
        final DataManager dMan = _doc.getLogicalManager();
        final LogEventMultiProp ev =
            new LogEventMultiProp(_log, getModifiedProps(),
                           getOldValues(), getNewValues());
        dMan.willBeModified(ev);

        redoProperties();

        _oldConfManual.detachs();
        _newConfManual.attachs();

        dMan.modified(ev);

        _doc.setModified(true);
        refresh();
    }

    public void redo()
    {
        myRedo();

        // "Sifs" is replayed after the properties, the reverse of the order used in undo.
        if (_cmdModifierCollection != null
            && !_cmdModifierCollection.noEffect()) {
            _cmdModifierCollection.redo();
        }

        _doc.setModified(true);
        refresh();
    }

    // Lorsqu'on mokifie manuellement une propriété systeme,
    // alors si on fait un redo/undo, il faut prendre en compte
    // cette modification. Pour le faire, ce sont ces fonctions
    // que l'on doit redefinir.

    // DON'T CALL IT DIRECTLY.
    public void undoProperties()
    {
        // ID and AutoName are wrapped in CvtLong and CvtBool when stored, while the event arrays
        // carry boxed Long and Boolean.
        _log.setProperty("ID", new CvtLong(_oldId));
        _log.setProperty("Name", _oldName);
        _log.setProperty("AutoName", new CvtBool(_oldAutoName));
        _log.setProperty("Desc", _oldDesc);
        _log.setProperty("Config", _oldConf);
        _log.setProperty("ConfigManual", _oldConfManual);
    }

    // DON'T CALL IT DIRECTLY.
    public void redoProperties()
    {
        _log.setProperty("ID", new CvtLong(_newId));
        _log.setProperty("Name", _newName);
        _log.setProperty("AutoName", new CvtBool(_newAutoName));
        _log.setProperty("Desc", _newDesc);
        _log.setProperty("Config", _newConf);
        _log.setProperty("ConfigManual", _newConfManual);
    }

    /**
     * Index i here matches index i in getOldValues and getNewValues; LogEventMultiProp pairs them
     * by position, so a new property means extending all three arrays in the same order.
     */
    protected String[] getModifiedProps()
    {
        String[] props = {
            "ID",
            "Name",
            "AutoName",
            "Desc",
            "Config",
            "ConfigManual"
        };
        return props;
    }
    protected Object[] getOldValues()
    {
        Object[] objs = {
            _oldId,
            _oldName,
            _oldAutoName,
            _oldDesc,
            _oldConf,
            _oldConfManual
        };
        return objs;
    }
    protected Object[] getNewValues()
    {
        Object[] objs = {
            _newId,
            _newName,
            _newAutoName,
            _newDesc,
            _newConf,
            _newConfManual
        };
        return objs;
    }
}
