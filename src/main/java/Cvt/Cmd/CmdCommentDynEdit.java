/*
 * Undoable command that replaces the FLF rule script of a dynamic field. firstdo records the
 * field's current script code and items, then takes the new script from the constructor or from a
 * shared modal dialog, parses it into new ScriptItems and makes the field the parent of their
 * format logicals. It then gathers the format logicals of the old and new items to compute the
 * inherited removed and added sets, and applies the change through redo. undo and redo swap code
 * and items between willBeModified and modified notifications, calling the superclass step inside
 * that bracket.
 */
package Cvt.Cmd;

import Cvt.Appl;
import Cvt.Box.BoxDynaArea;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Logical.LogDynaField;
import Cvt.Logical.LogEvent;
import Cvt.Logical.Logical;
import Cvt.Script.ScriptItem;
import Cvt.Script.ScriptParser;
import Cvt.Util.CvtCollections;

import java.util.ArrayList;
import java.util.List;

/**
 * Commande de modifications des regles FLF des champs dynamiques (simples)
 */
public class CmdCommentDynEdit extends CmdPropertyCode {
    protected List<ScriptItem> _oldScriptItems, _newScriptItems;
    protected String _oldCode, _newCode;
    protected LogDynaField _logDynaField;
    protected ToolGraph _graph;
    protected Appl _appl;
    /**
     * When non-null, firstdo skips the dialog and parses this text directly.
     */
    protected String _userScript; //script fourni par l'utilisateur
    public CmdCommentDynEdit(Document doc, LogDynaField lf) {
        super(doc);
        _appl=doc.getAppl();
        _logDynaField =lf;
        _graph = doc.getMediator().getGraph(_logDynaField);
    }

    public CmdCommentDynEdit(Document doc, LogDynaField lf, String userScript) {
        super(doc);
        _appl=doc.getAppl();
        _logDynaField =lf;
        _graph = doc.getMediator().getGraph(_logDynaField);
        _userScript=userScript;
    }

    /**
     * The dialog is static and shared by every instance; getDlg rebuilds it only when the
     * application's refresh code no longer matches the one recorded at its creation.
     */
    private static BoxDynaArea _dlgDyn=null;
    protected static int _codeRefresh=-1;
    protected BoxDynaArea getDlg() {
        if (_dlgDyn==null||_doc.getAppl().getCodeRefresh()!=_codeRefresh) {
            _dlgDyn=new BoxDynaArea(_doc.getAppl());
            _codeRefresh=_doc.getAppl().getCodeRefresh();
        }
        // The shared dialog is rebound to this command's document on each call, since it may last
        // have served another document.
        _dlgDyn.setDocument(_doc);
        return _dlgDyn;
    }
    public boolean isUndoable() {return true;}
    public void firstdo() {
        // The old code and items are captured before any change so that undo can restore them.
        _oldCode= _logDynaField.getProperty("ScriptCode").toString();
        _oldScriptItems= _logDynaField.getScriptItems();
        if (_userScript==null) {
            BoxDynaArea dlg=getDlg();
            dlg.setComment(_logDynaField.getCodeArea());
            boolean ok=dlg.DoModal();
            // A cancelled dialog marks the command as having no effect and returns before anything
            // is parsed or applied.
            if (!ok) {
                withoutEffect = true;
                return;
            }
            _userScript=dlg.getComment();
        }
        _newScriptItems = new ArrayList<ScriptItem>();
        try {
            _newCode=ScriptParser.parseScript(_userScript, getDoc().getLogicalManager(), _newScriptItems);
        } catch(Exception exc) {
            // On a parse failure the raw user text is kept as the script code, and _newScriptItems
            // keeps whatever it holds at that point.
            _newCode=_userScript;
        }
        // positionne le parent des regles
        LFCParentSetter s=new LFCParentSetter();
        // Every format logical reached through the new items gets the dynamic field as its parent;
        // null entries are skipped.
        s.setParent(_logDynaField);
        for (int i=0; i<_newScriptItems.size(); i++)
            _newScriptItems.get(i).compilFormat(s);

        // retrouve les formatlogicals supprimes et ajoutes
        List<FormatLogicals> oldFlf=new ArrayList<FormatLogicals>();
        RecupFormatLogicals r=new RecupFormatLogicals(oldFlf);
        for (int i=0; i<_oldScriptItems.size(); i++)
            _oldScriptItems.get(i).compilFormat(r);

        List<FormatLogicals> newFlf=new ArrayList<FormatLogicals>();
        r=new RecupFormatLogicals(newFlf);
        for (int i=0; i<_newScriptItems.size(); i++)
            _newScriptItems.get(i).compilFormat(r);
        // If diff yields the elements of its first list that are absent from the second, old {A,B}
        // and new {B,C} give removed {A} and added {C}.
        _delLogs = CvtCollections.diff(oldFlf, newFlf);
        _addLogs = CvtCollections.diff(newFlf, oldFlf);
        // The first execution goes through redo, so first run and replay follow the same path.
        redo();
    }
    /**
     * Classe interne pour recuperer les formatlogicals des regles
     */
    class RecupFormatLogicals implements FormatLogsCompiler {
        /**
         * Collects each visited FormatLogicals in visit order, duplicates included.
         */
        List<FormatLogicals> _logSet;
        RecupFormatLogicals(List<FormatLogicals> l) {
            _logSet=l;
        }
        public boolean action(FormatLogicals f) {
            _logSet.add(f);
            return true;
        }
    }
    /**
     * Est utilise pour positionner l'element parent des regles flf nouvellement creees
     */
    class LFCParentSetter implements FormatLogsCompiler {
        /**
         * Stays null until setParent is called, so action would then assign a null parent.
         */
        private Logical _parent=null;
        public void setParent(Logical logical) {
            _parent=logical;
        }

        public boolean action(FormatLogicals f) {
            if (f!=null)
                f.setParent(_parent);
            return true;
        }
    }
    public void undo() {
        DataManager lm=_doc.getLogicalManager();
        LogEvent le=new LogEvent(_logDynaField, true);
        // Listeners are told before the property and items change and again after, with the
        // superclass undo inside the same bracket.
        lm.willBeModified(le);
        _logDynaField.setProperty("ScriptCode", _oldCode);
        _logDynaField.setScriptItems(_oldScriptItems);
        super.undo();
        lm.modified(le);
        _doc.setModified(true);
        refresh();
    }
    public void redo() {
        DataManager lm=_doc.getLogicalManager();
        LogEvent le=new LogEvent(_logDynaField, true);
        // Mirror of undo with the new code and items.
        lm.willBeModified(le);
        _logDynaField.setProperty("ScriptCode", _newCode);
        _logDynaField.setScriptItems(_newScriptItems);
        super.redo();
        lm.modified(le);
        _doc.setModified(true);
        refresh();
    }
}
