/*
 * Carries out an undoable edit of a risk matrix model. firstdo fills a shared dialog through toDlg
 * with the name, description, risk and frequency settings, acceptability matrix, risk key name and
 * both coefficient lists, and reads the result with fromDlg. It applies the result through redo,
 * then runs an ECmdUpdateConsequenceCoeff for each consequence and keeps those commands in _cmds.
 * undo and redo write the properties inside a multi-property change event, then undo or redo the
 * consequence commands. getModifiedProps, getOldValues and getNewValues must list entries in the
 * same order.
 */
package ETree.Cmd;

import Cvt.Cmd.CmdArray;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogEventMultiProp;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Util.Math.RateUnit;

import ETree.Box.EBoxEditMatrixModel;
import ETree.Doc.ELogConsequence;
import ETree.Doc.ELogMatrixModel;
import ETree.Doc.EMatrixCoeff;
import ETree.Util.EMatrixAcceptabilityUtils;

import java.util.Iterator;
import java.util.List;

/**
 * Edit risk matrix command.
 */
public class ECmdEditMatrixModel extends Command {

    private final ELogMatrixModel _log;

    protected String _oldName;
    protected String _newName;
    protected String _oldDesc;
    protected String _newDesc;
    protected String _oldRiskUnit;
    protected String _newRiskUnit;
    protected String _oldRiskNames;
    protected String _newRiskNames;
    protected String _oldRiskIntervals;
    protected String _newRiskIntervals;
    protected String _oldFrequenceNames;
    protected String _newFrequenceNames;
    protected String _oldFrequenceIntervals;
    protected String _newFrequenceIntervals;
    protected RateUnit _oldFreqUnit;
    protected RateUnit _newFreqUnit;
    /**
     * The acceptability matrix is kept as a FormatLogicals; swapping it also detaches one instance
     * and attaches the other.
     */
    protected FormatLogicals _oldAcceptabilityMatrix;
    protected FormatLogicals _newAcceptabilityMatrix;
    /**
     * Only the risk key's name is recorded; undo and redo rename the same key object instead of
     * replacing it.
     */
    protected String _oldRiskKey;
    protected String _newRiskKey;
    protected List<EMatrixCoeff> _oldCoeffRisk;
    protected List<EMatrixCoeff> _newCoeffRisk;
    protected List<EMatrixCoeff> _oldCoeffFreq;
    protected List<EMatrixCoeff> _newCoeffFreq;

    // Do for each element
    private final CmdArray _cmds;

    /**
     * The dialog is cached across commands and rebuilt when the application's refresh code
     * changes.
     */
    protected static EBoxEditMatrixModel _dlg = null;
    protected static int _codeRefresh = -1;

    protected EBoxEditMatrixModel getDlg() {
        if (_dlg == null || _doc.getAppl().getCodeRefresh() != _codeRefresh) {
            _dlg = EBoxEditMatrixModel.create(_doc.getAppl());
            _codeRefresh = _doc.getAppl().getCodeRefresh();
        }
        _dlg.setTitle(ResCvt.getString("GLOBAL_PROPERTIES"));
        return _dlg;
    }

    public ECmdEditMatrixModel(Document doc, ELogMatrixModel log) {
        super(doc);

        _log = log;
        _cmds = new CmdArray(doc);
    }

    protected void toDlg(EBoxEditMatrixModel dlg) {
        // Name
        _oldName = dlg._name = (String) _log.getProperty("Name");
        // Description
        _oldDesc = dlg._desc = (String) _log.getProperty("Desc");
        // Risk Unit
        _oldRiskUnit = dlg._riskUnit = (String) _log.getProperty("RiskUnit");
        // Risk Names
        _oldRiskNames = dlg._riskNames = (String) _log.getProperty("RiskNames");
        // Risk Intervals
        _oldRiskIntervals = dlg._riskIntervals = (String) _log.getProperty("RiskIntervals");
        // Frequence Names
        _oldFrequenceNames = dlg._frequenceNames = (String) _log.getProperty("FrequenceNames");
        // Frequence Intervals
        _oldFrequenceIntervals = dlg._frequenceIntervals = (String) _log.getProperty("FrequenceIntervals");
        // RateUnit
        _oldFreqUnit = dlg._frequenceUnit = (RateUnit) _log.getProperty("FrequenceUnit");
        // acceptability matrix
        _oldAcceptabilityMatrix = _log.getFLProperty("MatrixAcceptability");
        // The dialog edits the matrix as the raw list of logicals; fromDlg builds a new
        // FormatLogicals from the edited list.
        dlg._matrix = _oldAcceptabilityMatrix.getLogicals();
        // risk key
        _oldRiskKey = dlg._riskKey = _log.getRiskKey().getName();
        // _oldCoeffRisk and the dialog field refer to the same list object, and _oldCoeffFreq
        // likewise.
        _oldCoeffRisk = dlg._coeffRisk = _log.getRiskCoeffs();
        _oldCoeffFreq = dlg._coeffFreq = _log.getFreqCoeffs();

        dlg.setLogical(_log);
        dlg.setDataManager(_doc.getLogicalManager());
    }

    protected void fromDlg(EBoxEditMatrixModel dlg) {
        _newName = dlg._name;
        _newDesc = dlg._desc;
        _newRiskUnit = dlg._riskUnit;
        _newRiskKey = dlg._riskKey;
        _newRiskNames = dlg._riskNames;
        _newRiskIntervals = dlg._riskIntervals;
        _newFrequenceNames = dlg._frequenceNames;
        _newFrequenceIntervals = dlg._frequenceIntervals;
        _newFreqUnit = dlg._frequenceUnit;
        // The new matrix is parented to the model before redoProperties installs and attaches it.
        _newAcceptabilityMatrix = EMatrixAcceptabilityUtils.createFormatLogical(dlg._matrix);
        _newAcceptabilityMatrix.setParent(_log);
        _newCoeffRisk = dlg._coeffRisk;
        _newCoeffFreq = dlg._coeffFreq;
    }

    /**
     * Make changes.
     */
    public void firstdo() {
        EBoxEditMatrixModel dlg = getDlg();
        // Fill with current properties
        toDlg(dlg);
        // Call the dialog box. Returns if cancel
        if (dlg.DoModal() == false) {
            withoutEffect = true;
            return;
        }
        // Put new properties in the object
        fromDlg(dlg);

        // Does the job
        redo();

        // Update consequence coeffs
        Iterator iter = _doc.getLogicalManager().logicals(DataTypes.ETREE_CONSEQUENCES).iterator();
        // Each consequence in the document is updated against the newly written model, so the
        // coefficient updates see the edited coefficient lists.
        while (iter.hasNext()) {
            ELogConsequence csq = (ELogConsequence) iter.next();
            ECmdUpdateConsequenceCoeff cmd = new ECmdUpdateConsequenceCoeff(_doc, csq, _log);
            cmd.firstdo();
            _cmds.add(cmd);
        }

        _doc.setModified(true);
    }

    /**
     * Undo the change.
     */
    public void undo() {
        // The event lists new values as "before" and old values as "after", the reverse of redo.
        DataManager dm = _doc.getLogicalManager();
        LogEventMultiProp ev = new LogEventMultiProp(_log,
                getModifiedProps(),
                getNewValues(),
                getOldValues(),
                true);
        dm.willBeModified(ev);
        undoProperties();
        dm.modified(ev);
        // The consequence coefficient commands are undone after the model's own properties are
        // restored.
        _cmds.undo();
        _doc.setModified(true);

    }

    /**
     * Redo.
     */
    public void redo() {
        DataManager dm = _doc.getLogicalManager();
        LogEventMultiProp ev = new LogEventMultiProp(_log,
                getModifiedProps(),
                getOldValues(),
                getNewValues(),
                true);
        dm.willBeModified(ev);
        redoProperties();
        dm.modified(ev);
        _cmds.redo();
        _doc.setModified(true);
    }

    /**
     * Undoable command.
     */
    public boolean isUndoable() {
        return true;
    }

    /**
     * Undo modifications only on properties
     */
    protected void undoProperties() {
        _log.setProperty("Name", _oldName);
        _log.setProperty("Desc", _oldDesc);
        _log.setProperty("RiskUnit", _oldRiskUnit);
        _log.setProperty("RiskNames", _oldRiskNames);
        _log.setProperty("RiskIntervals", _oldRiskIntervals);
        _log.setProperty("FrequenceNames", _oldFrequenceNames);
        _log.setProperty("FrequenceIntervals", _oldFrequenceIntervals);
        _log.setProperty("FrequenceUnit", _oldFreqUnit);
        // The new matrix is detached before the old one is put back and attached again;
        // redoProperties mirrors this order.
        if (_newAcceptabilityMatrix != null) {
            _newAcceptabilityMatrix.detachs();
        }
        _log.setProperty("MatrixAcceptability", _oldAcceptabilityMatrix);
        if (_oldAcceptabilityMatrix != null) {
            _oldAcceptabilityMatrix.attachs();
        }
        _log.getRiskKey().setName(_oldRiskKey);
        // Frequency coefficients are set before risk coefficients, the same order used by
        // redoProperties.
        _log.setFreqCoeffs(_oldCoeffFreq);
        _log.setRiskCoeffs(_oldCoeffRisk);
    }

    /**
     * Apply modifications only on properties
     */
    protected void redoProperties() {
        _log.setProperty("Name", _newName);
        _log.setProperty("Desc", _newDesc);
        _log.setProperty("RiskUnit", _newRiskUnit);
        _log.setProperty("RiskNames", _newRiskNames);
        _log.setProperty("RiskIntervals", _newRiskIntervals);
        _log.setProperty("FrequenceNames", _newFrequenceNames);
        _log.setProperty("FrequenceIntervals", _newFrequenceIntervals);
        _log.setProperty("FrequenceUnit", _newFreqUnit);
        if (_oldAcceptabilityMatrix != null) {
            _oldAcceptabilityMatrix.detachs();
        }
        _log.setProperty("MatrixAcceptability", _newAcceptabilityMatrix);
        if (_newAcceptabilityMatrix != null) {
            _newAcceptabilityMatrix.attachs();
        }
        _log.getRiskKey().setName(_newRiskKey);
        _log.setFreqCoeffs(_newCoeffFreq);
        _log.setRiskCoeffs(_newCoeffRisk);
    }

    /**
     * Modified properties
     */
    protected String[] getModifiedProps() {
        // Entries pair with getOldValues and getNewValues by index; for example, entry 9
        // "RiskKeyName" matches _oldRiskKey and _newRiskKey, and entry 10 "FreqCoeffs" matches the
        // frequency lists.
        return new String[] { "Name", "Desc", "RiskUnit", "RiskNames", "RiskIntervals",
                "FrequenceNames", "FrequenceIntervals", "FrequenceUnit", "MatrixAcceptability",
                "RiskKeyName", "FreqCoeffs", "RiskCoeffs" };
    }

    /**
     * Old properties
     */
    protected Object[] getOldValues() {
        return new Object[] { _oldName, _oldDesc, _oldRiskUnit, _oldRiskNames, _oldRiskIntervals,
                _oldFrequenceNames, _oldFrequenceIntervals, _oldFreqUnit, _oldAcceptabilityMatrix,
                _oldRiskKey, _oldCoeffFreq, _oldCoeffRisk };
    }

    /**
     * New Properties
     */
    protected Object[] getNewValues() {
        return new Object[] { _newName, _newDesc, _newRiskUnit, _newRiskNames, _newRiskIntervals,
                _newFrequenceNames, _newFrequenceIntervals, _newFreqUnit, _newAcceptabilityMatrix,
                _newRiskKey, _newCoeffFreq, _newCoeffRisk };
    }

}
