/*
 * Carries out an undoable edit of one consequence. firstdo fills a shared dialog through toDlg
 * with the consequence's ID, auto-name flag, name and description. It also loads the sequences
 * whose consequence list holds it and one formula text per coefficient of every matrix model, then
 * reads the edits back with fromDlg. Sequence membership and coefficient formulas are changed by
 * child commands that run at once and are collected into two CmdArrays. myRedo writes the four
 * scalar properties inside a multi-property change event. undo restores the scalar properties
 * before undoing the child arrays, while redo replays the child arrays before calling myRedo.
 */
package ETree.Cmd;

import Bool.Cmd.CmdLogModifierFLBoolParamCompiler;

import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdLogChgDataProperty;
import Cvt.Cmd.CmdLogModifierFLCollectionCompiler;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogEventMultiProp;
import Cvt.Logical.LogUser;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtCollections;
import Cvt.Util.CvtLong;

import ETree.Box.EBoxEditConsequence;
import ETree.Doc.ELogConsequence;
import ETree.Doc.ELogMatrixModel;
import ETree.Doc.ELogSequence;
import ETree.Doc.EMatrixCoeff;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Edit consequence command
 */
public class ECmdEditConsequence extends Command {

    /**
     * The edited consequence; the constructor only accepts an ELogConsequence, although the field
     * is typed as a plain Logical.
     */
    protected Logical _log;

    // Modified properties
    protected long _oldID;
    protected long _newID;
    protected String _oldName;
    protected String _newName;
    protected boolean _oldAutoName;
    protected boolean _newAutoName;
    protected String _oldDesc;
    protected String _newDesc;
    /**
     * Snapshot of the sequences found among the consequence's users when the dialog opened;
     * firstdo diffs it against _newSequences to decide which sequences to update.
     */
    protected List<Logical> _oldSequences;
    protected List<Logical> _newSequences;
    /**
     * Formula text for each matrix coefficient, keyed by coefficient; an empty string stands for a
     * coefficient with no formula property on the consequence.
     */
    protected Map<EMatrixCoeff, String> _oldCoeffs;
    protected Map<EMatrixCoeff, String> _newCoeffs;

    // Related updates
    protected CmdArray _cmdUpdateCsqs;
    /**
     * Both child arrays are created in firstdo only after the dialog is accepted; undo and redo
     * run an array only when it reports an effect.
     */
    protected CmdArray _cmdUpdateCoeffs;

    public ECmdEditConsequence(Document doc, ELogConsequence log) {
        super(doc);

        _log = log;
    }

    /**
     * The dialog is shared by every instance of this command and is rebuilt when the application's
     * refresh code differs from the one recorded at creation.
     */
    protected static EBoxEditConsequence _dlg = null;
    protected static int _codeRefresh = -1;

    protected EBoxEditConsequence getDlg() {
        if (_dlg == null || _doc.getAppl().getCodeRefresh() != _codeRefresh) {
            _dlg = EBoxEditConsequence.create(_doc.getAppl());
            _codeRefresh = _doc.getAppl().getCodeRefresh();
        }
        // The title is reset on every call, including when the cached dialog is reused.
        _dlg.setTitle(ResCvt.getString("GLOBAL_PROPERTIES"));
        return _dlg;
    }

    /**
     * Undoable command.
     */
    public boolean isUndoable() {
        return true;
    }

    /**
     * Put data in the dialog box.
     * @param dlg the dialog box
     */
    protected void toDlg(EBoxEditConsequence dlg) {
        // ID
        _oldID = dlg._ID = _log.getLongProperty("ID");
        // AutoName
        _oldAutoName = dlg._autoName = _log.getBoolProperty("AutoName");
        // Name
        _oldName = dlg._name = (String) _log.getProperty("Name");
        // Description
        _oldDesc = dlg._desc = (String) _log.getProperty("Desc");

        // Used by sequences
        _oldSequences = new ArrayList<Logical>();
        // The dialog gets its own list, so changes made to it in the dialog leave the
        // _oldSequences snapshot intact for the later diff.
        dlg._sequences = new ArrayList<Logical>();
        Collection users = _log.getUsers();
        if (users != null) {
            for (Object obj : users) {
                LogUser user = (LogUser) obj;
                // A sequence counts as using this consequence only when the user is a
                // FormatLogicals whose parent is an ELogSequence; any other kind of user is
                // ignored.
                if (user instanceof FormatLogicals) {
                    FormatLogicals fl = (FormatLogicals) user;
                    if (fl.getParent() != null && fl.getParent() instanceof ELogSequence) {
                        ELogSequence sequence = (ELogSequence) fl.getParent();
                        _oldSequences.add(sequence);
                        dlg._sequences.add(sequence);
                    }
                }
            }
        }

        // Every coefficient of every matrix model gets an entry, with "" when the consequence has
        // no property for it, so later comparisons never meet a missing old value.
        _oldCoeffs = new HashMap<EMatrixCoeff, String>();
        dlg._coeffs = new HashMap<EMatrixCoeff, String>();
        for (Object obj : _doc.getLogicalManager().logicals(DataTypes.ETREE_MATRIX_MODELS)) {
            ELogMatrixModel model = (ELogMatrixModel) obj;
            for (EMatrixCoeff coeff : model.getCoeffs()) {
                String prop = ELogConsequence.getPropName(coeff);
                FormatLogicals fl = _log.getFLProperty(prop);
                if (fl != null) {
                    _oldCoeffs.put(coeff, fl.getFormatedText());
                    dlg._coeffs.put(coeff, fl.getFormatedText());
                } else {
                    _oldCoeffs.put(coeff, "");
                    dlg._coeffs.put(coeff, "");
                }
            }
        }

        dlg.setLogical(_log);
        dlg.setDataManager(_doc.getLogicalManager());
    }

    /**
     * Copies references, so _newSequences and _newCoeffs are the dialog's own collections rather
     * than copies of them.
     */
    protected void fromDlg(EBoxEditConsequence dlg) {
        _newID = dlg._ID;

        _newName = dlg._name;
        _newAutoName = dlg._autoName;
        _newDesc = dlg._desc;
        _newSequences = dlg._sequences;
        _newCoeffs = dlg._coeffs;
    }

    /**
     * Initial actions. Displays dialog box and stores input into object properties.
     */
    public void firstdo() {
        EBoxEditConsequence dlg = getDlg();
        // Fill with current properties
        toDlg(dlg);
        // Call the dialog box. Returns if cancel
        if (dlg.DoModal() == false) {
            // On cancel nothing is built or applied, and the command is marked as having no
            // effect.
            withoutEffect = true;
            return;
        }
        // Put new properties in the object
        fromDlg(dlg);

        // Update sequences
        _cmdUpdateCsqs = new CmdArray(_doc);
        // remove from
        Collection<Logical> removeFrom = CvtCollections.diff(_oldSequences, _newSequences);
        // add to
        Collection<Logical> addTo = CvtCollections.diff(_newSequences, _oldSequences);
        // The sequence's list is copied before the consequence is removed, so the sequence itself
        // is only changed by the compiler command, which can then undo and redo the change.
        for (Logical seq : removeFrom) {
            // We assume the consequence was there
            FormatLogicals fl = seq.getFLProperty("Consequence");
            // The sequence is expected to list this consequence already; the asserts check this
            // only when assertions are enabled.
            assert (fl.getLogicals() != null);
            // Make a copy
            List<Logical> logs = new ArrayList<Logical>(fl.getLogicals());
            boolean removed = logs.remove(_log);
            assert (removed);
            CmdLogModifierFLCollectionCompiler updateSequenceC =
                    new CmdLogModifierFLCollectionCompiler(_doc, seq, DataTypes.ETREE_CONSEQUENCES);
            // The replacement list gets empty text and the sequence as parent, and is installed as
            // the sequence's "Consequence" property.
            FormatLogicals newFL = new FormatLogicals("", logs);
            newFL.setParent(seq);
            updateSequenceC.setNewValue("Consequence", newFL);
            // Runs immediately, so sequence updates take effect before myRedo writes the scalar
            // properties.
            updateSequenceC.firstdo();
            _cmdUpdateCsqs.add(updateSequenceC);
        }
        for (Logical seq : addTo) {
            FormatLogicals fl = seq.getFLProperty("Consequence");
            List<Logical> logs;
            // Unlike the removal loop, a sequence with no list yet is handled by starting from an
            // empty one.
            if (fl.getLogicals() == null) {
                logs = new ArrayList<Logical>();
            } else {
                logs = new ArrayList<Logical>(fl.getLogicals());
            }
            logs.add(_log);
            CmdLogModifierFLCollectionCompiler updateSequenceC =
                    new CmdLogModifierFLCollectionCompiler(_doc, seq, DataTypes.ETREE_CONSEQUENCES);
            FormatLogicals newFL = new FormatLogicals("", logs);
            newFL.setParent(seq);
            updateSequenceC.setNewValue("Consequence", newFL);
            updateSequenceC.firstdo();
            _cmdUpdateCsqs.add(updateSequenceC);
        }

        // Update coefficients
        _cmdUpdateCoeffs = new CmdArray(_doc);
        // Only coefficients known when the dialog opened are checked; newFormula may be null if
        // the dialog's map has no entry for a coefficient.
        for (final EMatrixCoeff coeff : _oldCoeffs.keySet()) {
            final String oldFormula = _oldCoeffs.get(coeff);
            final String newFormula = _newCoeffs.get(coeff);

            // oldFormula is never null, because toDlg stored either the formatted text or "".
            // Going from "" to "" is skipped, while going from "2*x" to "" removes the property.
            if (!oldFormula.equals(newFormula)) {
                final String propName = ELogConsequence.getPropName(coeff);
                // A non-empty formula is compiled as a FormatLogicals parented to the consequence;
                // a null or empty one clears the property by setting it to null.
                if (newFormula != null && !newFormula.isEmpty()) {
                    FormatLogicals flParam = new FormatLogicals(newFormula);
                    flParam.setParent(_log);

                    CmdLogModifierFLBoolParamCompiler cmd = new CmdLogModifierFLBoolParamCompiler(_doc, _log);
                    cmd.setNewValue(propName, flParam);
                    cmd.firstdo();

                    _cmdUpdateCoeffs.add(cmd);
                } else {
                    // Remove property
                    CmdLogChgDataProperty cmd = new CmdLogChgDataProperty(_doc, _log, propName, null);
                    cmd.firstdo();

                    _cmdUpdateCoeffs.add(cmd);
                }
            }
        }

        // Does the job
        myRedo();
    }

    /**
     * Undo the change
     */
    public void undo() {
        // The event carries new values as "before" and old values as "after", mirroring myRedo;
        // the scalar properties are restored before the sequence and coefficient commands are
        // undone.
        DataManager dm = _doc.getLogicalManager();
        LogEventMultiProp ev = new LogEventMultiProp(_log,
                new String[] { "ID", "Name", "AutoName", "Desc" },
                new Object[] { _newID, _newName, _newAutoName, _newDesc },
                new Object[] { _oldID, _oldName, _oldAutoName, _oldDesc });
        dm.willBeModified(ev);
        undoProperties();
        dm.modified(ev);

        if (!_cmdUpdateCsqs.noEffect()) {
            _cmdUpdateCsqs.undo();
        }
        if (!_cmdUpdateCoeffs.noEffect()) {
            _cmdUpdateCoeffs.undo();
        }
        // The document is marked modified even if only the child arrays changed anything.
        _doc.setModified(true);
        refresh();
    }

    /**
     * Apply the change. It is not the public redo() function since we might want to do more
     * actions before calling myRedo().
     */
    private void myRedo() {
        // Only writes the scalar properties, then displays the consequence; child arrays are left
        // to firstdo, which runs them itself, and to redo.
        DataManager dm = _doc.getLogicalManager();
        LogEventMultiProp ev = new LogEventMultiProp(_log,
                new String[] { "ID", "Name", "AutoName", "Desc" },
                new Object[] { _oldID, _oldName, _oldAutoName, _oldDesc },
                new Object[] { _newID, _newName, _newAutoName, _newDesc });
        dm.willBeModified(ev);
        redoProperties();
        dm.modified(ev);

        _doc.setModified(true);
        _doc.getAppl().displayLogical(_log);
        refresh();
    }

    /**
     * Redo
     */
    public void redo() {
        // Replays sequence updates, then coefficient updates, then the scalar properties, which is
        // the reverse of the order used by undo.
        if (!_cmdUpdateCsqs.noEffect()) {
            _cmdUpdateCsqs.redo();
        }
        if (!_cmdUpdateCoeffs.noEffect()) {
            _cmdUpdateCoeffs.redo();
        }
        myRedo();
    }

    /**
     * Undo modifications only on properties
     */
    protected void undoProperties() {
        // ID and AutoName are stored wrapped in CvtLong and CvtBool, the forms read back by
        // getLongProperty and getBoolProperty in toDlg.
        _log.setProperty("ID", new CvtLong(_oldID));
        _log.setProperty("Name", _oldName);
        _log.setProperty("AutoName", new CvtBool(_oldAutoName));
        _log.setProperty("Desc", _oldDesc);
    }

    /**
     * Apply modifications only on properties
     */
    protected void redoProperties() {
        _log.setProperty("ID", new CvtLong(_newID));
        _log.setProperty("Name", _newName);
        _log.setProperty("AutoName", new CvtBool(_newAutoName));
        _log.setProperty("Desc", _newDesc);
    }

}
