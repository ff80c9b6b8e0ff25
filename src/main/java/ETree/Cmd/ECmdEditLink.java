package ETree.Cmd;

import Cvt.Box.BoxEditVarAralia;
import Cvt.Cmd.CmdEditVarAralia;
import Cvt.Document;
import Cvt.Law.Law;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtNumber;

import ETree.Box.EBoxEditLink;
import ETree.Doc.ELogBarrier;
import ETree.Doc.ELogBarrierLaw;
import ETree.Doc.ELogLink;
import ETree.Doc.ELogNode;
import ETree.Doc.EToolLink;

/**
 * Edition des liens d'arbre
 */
public class ECmdEditLink extends CmdEditVarAralia {

    // Modified properties
    protected CvtBool _oldSpecificLaw;
    /**
     * SpecificLaw is added to the base class's old and new values and reported in the same event.
     */
    protected CvtBool _newSpecificLaw;

    public ECmdEditLink(Document doc, EToolLink tool) {
        super(doc, tool);
    }

    public ECmdEditLink(Document doc, ELogLink log) {
        super(doc, log);
    }

    /**
     * Gets the modified properties. To be overriden or completed if needed.
     *
     * @return the modified properties.
     */
    @Override
    protected String[] getModifiedProps() {
        // Names must line up index for index with getOldValues and getNewValues.
        return new String[] { "Law", "ID", "Name", "AutoName", "Desc", "Reliable", "Neg", "SpecificLaw" };
    }

    /**
     * Returns an array of old values matching the order of the modified properties array. To be
     * overriden or completed if needed.
     *
     * @return an array of old values matching the order of the modified property array.
     */
    @Override
    protected Object[] getOldValues() {
        return new Object[] { _oldLaw, _oldID, _oldName, _oldAutoName, _oldDesc, _oldReliab,
                _oldNegate, _oldSpecificLaw };
    }

    /**
     * Returns an array of new values matching the order of the modified properties array. To be
     * overriden or completed if needed.
     *
     * @return an array of new values matching the order of the modified property array.
     */
    @Override
    protected Object[] getNewValues() {
        return new Object[] { _newLaw, _newID, _newName, _newAutoName, _newDesc, _newReliab,
                _newNegate, _newSpecificLaw };
    }

    /**
     * Redoes the addition, then reorganises the page.
     */
    @Override
    protected void redoAfterLogicalAdded() {
        super.redoAfterLogicalAdded();
        // The page reorganisation runs immediately and is not kept, so it is run again after every
        // undo and redo of the addition.
        new ECmdOrganisePage(_doc).firstdo();
    }

    /**
     * Undoes the addition, then reorganises the page.
     */
    @Override
    protected void undoAfterLogicalAdded() {
        super.undoAfterLogicalAdded();
        new ECmdOrganisePage(_doc).firstdo();
    }

    protected static BoxEditVarAralia _dlg = null;
    protected static int _codeRefresh = -1;

    @Override
    protected BoxEditVarAralia getDlg() {
        if (_dlg == null || _doc.getAppl().getCodeRefresh() != _codeRefresh) {
            _dlg = EBoxEditLink.create(_doc.getAppl());
            _codeRefresh = _doc.getAppl().getCodeRefresh();
        }
        _dlg.setTitle(ResCvt.getString("GLOBAL_PROPERTIES"));
        return _dlg;
    }

    /**
     * Put data in the dialog box.
     */
    protected void toDlg(BoxEditVarAralia dlg) {
        // ID
        _oldID = dlg._ID = (int) ((CvtNumber) _log.getProperty("ID")).Long();
        // Name
        _oldName = dlg._name = (String) _log.getProperty("Name");
        // AutoName
        _oldAutoName = dlg._autoName = _log.getBoolProperty("AutoName");
        // Description
        _oldDesc = dlg._desc = (String) _log.getProperty("Desc");

        // Law
        _oldLaw = (Law) _log.getProperty("Law");
        // A link with no law of its own shows a copy of its source column's barrier law. _oldLaw
        // stays null, so undo restores the absence of a law. The casts require an ELogNode source
        // in an ELogBarrier column whose boolean reference is an ELogBarrierLaw.
        if (_oldLaw != null) {
            dlg._law = _oldLaw.clone();
        } else {
            // Use source column's law
            ELogNode src = (ELogNode) ((ELogLink) _log).getSrc();
            ELogBarrier col = (ELogBarrier) src.getColumn();
            ELogBarrierLaw log = (ELogBarrierLaw) col.getBooleanReference();
            Law law = (Law) log.getProperty("Law");
            dlg._law = law.clone();
        }

        // Specific law
        _oldSpecificLaw = new CvtBool(_log.getBoolProperty("SpecificLaw"));
        ((EBoxEditLink) dlg)._specificLaw = _oldSpecificLaw.Bool();

        dlg.setLogical(_log);
        dlg.setDataManager(_doc.getLogicalManager());
    }

    protected void fromDlg(BoxEditVarAralia dlg) {
        _newID = dlg._ID;

        _newName = dlg._name;
        _newAutoName = dlg._autoName;
        _newDesc = dlg._desc;

        // The law is cloned, so later use of the shared dialog cannot change the stored new law. A
        // law is always stored here, even when it came from the column.
        _newLaw = dlg._law.clone();

        // Specific law
        _newSpecificLaw = new CvtBool(((EBoxEditLink) dlg)._specificLaw);
    }

    /**
     * Apply modifications only on properties
     */
    @Override
    public void redoProperties() {
        super.redoProperties();

        // Applied after the base properties.
        _log.setProperty("SpecificLaw", _newSpecificLaw);
    }

    /**
     * Undo the modifications only on properties
     */
    @Override
    public void undoProperties() {
        super.undoProperties();

        _log.setProperty("SpecificLaw", _oldSpecificLaw);
    }
}
