/*
 * Runs a batch of cases, either a new one edited in BatchDialog or a recomputation of clones of an
 * existing batch directory. Each case is computed with its model modifier applied and, when its
 * "Bdd" options enable a database, with constants refreshed from that database first. The
 * application's "Bdd" options are captured beforehand and restored after each database-driven case
 * and again in finally. The bank is then reconciled: unmatched cases are added, clones are saved
 * over their originals, and originals whose clones were not returned are removed. Every bank
 * change goes into _cmds, which undo and redo replay.
 */
package Computation.Batch;

import Computation.Bank.BankNode;
import Computation.Bank.CmdAddBankObject;
import Computation.Bank.CmdRemoveBankObject;
import Computation.Bank.ResultBank;
import Computation.Bank.ResultBankDir;
import Computation.Case.CAParams;
import Computation.Case.CaseAnalysis;
import Computation.CmdSaveCaseAnalysis;
import Computation.ComputationException;
import Computation.WrongResultsComputationException;

import Cvt.Appl;
import Cvt.Bdd.BDD;
import Cvt.Bdd.BDDRecord;
import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdUpdateCstFromRecord;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logical.LogCst;
import Cvt.Logical.DataTypes;
import Cvt.Option.OptionsTools;
import Cvt.Res.ResCvt;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

/**
 * Command to launch a batch
 */
public abstract class CmdBatchLaunch extends Command {

    /**
     * Appl
     */
    protected Appl _appl;

    /**
     * The Batch Dir (if in recompute batch case, not null)
     */
    protected BankNode _batchNode;

    /**
     * Commands array (one add by case launched)
     */
    private CmdArray _cmds;

    /**
     * Map between defined case in Batch and created CaseAnalysis
     * (used only for recompute a batch)
     */
    protected Map<CaseAnalysis, CaseAnalysis> _caseMap;

    /**
     * Show the dialog user interface
     */
    private boolean _showDialog;

    /**
     * Constructor made when a user asks for a new batch
     *
     * @param doc the project
     */
    public CmdBatchLaunch(Document doc) {
        // A new batch always shows the dialog.
        this(doc, null, true);
    }

    /**
     * Constructor made when a user asks to recompute a already done batch
     *
     * @param doc   the project
     * @param batch the ResultBankDir to recompute
     */
    public CmdBatchLaunch(Document doc, ResultBankDir batch) {

        this(doc, batch, true);
    }


    /**
     * Constructor
     *
     * @param doc         the project
     * @param batch       Batch recomputation (batch != null) or None (batch == null)
     * @param showDialogs if true, display the dialog during the cmd (else, the cmd do
     *                    the batch without dialog
     */
    public CmdBatchLaunch(Document doc, BankNode batch, boolean showDialogs) {
        super(doc);
        _batchNode = batch;
        _appl = doc.getAppl();
        _showDialog = showDialogs;
        // Without a dialog an existing batch is required, because a new batch takes its name from
        // batchDialog further down.
        assert ((_batchNode != null) || _showDialog);
    }

    public void firstdo() {
        // Both are rebuilt on each firstdo, so a repeated call starts from an empty command list
        // and map.
        _cmds = new CmdArray(_doc);
        _caseMap = new HashMap<CaseAnalysis, CaseAnalysis>();
        BatchDialog batchDialog = null;
        List<CaseAnalysis> cases = new ArrayList<CaseAnalysis>();
        if (_showDialog) {
            batchDialog = new BatchDialog(_doc.getAppl(), _doc);
        }

        ResultBank root = _doc.getResultBank();
        if (_batchNode != null) {
            List<CaseAnalysis> nodecases = new ArrayList<CaseAnalysis>();
            // Every case below the batch node is collected, and each one is cloned so computing
            // never touches the stored original. The clone-to-original map later decides whether a
            // case is saved over or added.
            _batchNode.fillAllCA_Rec(nodecases);
            for (CaseAnalysis initial : nodecases) {
                CaseAnalysis cas = initial.clone();
                _caseMap.put(cas, initial);
                cases.add(cas);
            }
            if (_showDialog) {
                batchDialog.setInitialCases(cases);
                batchDialog.setBatchName(_batchNode.getDisplayedName());
            }
        }

        if (_showDialog) {
            // The dialog is reopened until the name is acceptable: a recomputed batch may keep its
            // own name but no other node's, and a new batch needs an unused name. Cancelling marks
            // the command as having no effect.
            while (true) {
                if (!batchDialog.DoModal()) {
                    withoutEffect = true;
                    return;
                }

                String name = batchDialog.getBatchName();
                BankNode node = root.getNode(name);
                if ((_batchNode != null && node != _batchNode)
                        || (_batchNode == null && node != null)) {
                    JOptionPane.showMessageDialog(_appl.getCurrentModal(),
                            ResCvt.getString("VERIFY_DATA_NAME_ALREADY_EXISTS"));
                    continue;
                }

                break;
            }

            // The dialog's list replaces the clones. Map keys it no longer returns are left in
            // _caseMap, so their originals are removed at the end.
            cases = batchDialog.getCases();
        }

        // Snapshot of the application's database options, restored after database-driven cases.
        OptionsTools initOptions = _appl.getApplOptions().cloneKey("Bdd");
        try {
            for (CaseAnalysis cas : cases) {
                CAParams params = cas.getParams();
                OptionsTools options = params.cloneKey("Bdd");
                boolean useBdd = options.isProperty("Bdd", "Use");
                // Starts true so the warning below is written only when a database was used and no
                // constant was updated from it.
                boolean paramsModified = true;
                if (useBdd) {
                    paramsModified = updateParametersFromBDD(options);
                }
                final ModelModifier modifier = params.getModelModifier();
                if (modifier != null) {
                    modifier.modify();
                }
                try {
                    computeCase(cas);
                } finally {
                    if (modifier != null) {
                        modifier.unmodify();
                    }
                }

                if (!paramsModified) {
                    String message = ResCvt.msgFormat(
                            "DLG_MSG_BATCH_NO_UPDATED_PARAMS_WITH_DATABASE_MF",
                            options.getProperty("Bdd", "Name"));
                    if (_showDialog) {
                        JOptionPane.showMessageDialog(_appl.getCurrentModal(), message);
                    }
                    // The warning is appended, not overwritten, to the case's StdErr file, and is
                    // shown too when dialogs are on.
                    File err = cas.getFile("StdErr");
                    FileWriter writer = new FileWriter(err, true);
                    writer.write(message);
                    writer.close();
                }

                if (useBdd) {
                    // Restores the application's database settings before the next case, whose own
                    // options may not use a database.
                    updateParametersFromBDD(initOptions);
                }

            }
        } catch (ComputationException e) {
            JOptionPane.showMessageDialog(_doc.getAppl(), e.getMessage());
        } catch (Exception e) {
            JOptionPane.showMessageDialog(_doc.getAppl(), e.getMessage());
        } finally {
            // Runs on every exit path, so the application reconnects with its original options
            // even when no case used a database.
            updateParametersFromBDD(initOptions);
        }

        // Only a new batch needs a directory; batchDialog is non-null here because the constructor
        // requires a dialog when no batch is given.
        if (_batchNode == null) {
            _batchNode = new ResultBankDir();
            ((ResultBankDir) _batchNode).setType(BankNode.TYPE_DIR_FOR_BATCH);
            String name = batchDialog.getBatchName();
            _batchNode.setName(name);
            _batchNode.setParent(root);
            CmdAddBankObject addbatch = new CmdAddBankObject(_doc, _batchNode, root);
            addbatch.firstdo();
            _cmds.add(addbatch);
        }
        for (CaseAnalysis newCase : cases) {
            // Removing each match leaves in _caseMap exactly the originals whose clones were not
            // returned by the dialog.
            CaseAnalysis prevCase = _caseMap.remove(newCase);
            if (prevCase == null) {
                CmdAddBankObject cmd = new CmdAddBankObject(_doc, newCase, _batchNode);
                cmd.firstdo();
                _cmds.add(cmd);
            } else {
                // A matched clone is saved over its original, so results replace the existing case
                // instead of adding a duplicate.
                CmdSaveCaseAnalysis cmd = new CmdSaveCaseAnalysis(_doc, _doc.getAppl(),
                        newCase, prevCase);
                cmd.firstdo();
                _cmds.add(cmd);
            }
        }
        // Originals dropped from the batch in the dialog are removed from the bank.
        for (CaseAnalysis oldCase : _caseMap.values()) {
            CmdRemoveBankObject cmd = new CmdRemoveBankObject(_doc, oldCase);
            cmd.firstdo();
            _cmds.add(cmd);
        }
    }

    /**
     * Update data from BDD
     *
     * @return true if at least one parameter was updated
     */
    protected boolean updateParametersFromBDD(OptionsTools options) {
        // The given options become the application's and the database is reconnected, so a case's
        // options and the restore call share this path.
        _appl.getApplOptions().copy(options);
        _appl.reconnectBDD();
        BDD bdd = _appl.getBDD();
        boolean paramsModified = false;
        if ((bdd != null) && bdd.isReady()) {
            CmdArray cmds = new CmdArray(_doc);
            // Constants with an empty Idbdd are skipped; each constant whose record is found gets
            // one update command.
            Iterator iter = _doc.getLogicalManager().iterator(DataTypes.CSTS);
            while (iter.hasNext()) {
                LogCst param = (LogCst) iter.next();
                String idbdd = (String) param.getProperty("Idbdd");
                if (idbdd.equals("")) {
                    continue;
                }
                BDDRecord rec = bdd.getRecordByStringID(idbdd, true);
                if (rec != null) {
                    cmds.add(new CmdUpdateCstFromRecord(_doc, param, rec));
                    if (!paramsModified) {
                        paramsModified = true;
                    }
                }
            }
            // The updates run together; they are not added to _cmds, so undoing the batch does not
            // undo them.
            cmds.firstdo();
        }
        return paramsModified;
    }


    /**
     * compute the case
     *
     * @param ca the case to compute
     * @throws WrongResultsComputationException
     *          exception occured during the computing
     * @throws IOException exception writing output to case dir
     */
    protected abstract void computeCase(CaseAnalysis ca)
            throws WrongResultsComputationException,
            IOException;


    /**
     * @return if the command undoable
     */
    public boolean isUndoable() {
        // Undo and redo replay the bank changes recorded in _cmds; the computations are not
        // repeated.
        return true;
    }

    /**
     * redo
     */
    public void redo() {
        _cmds.redo();
    }

    /**
     * undo
     */
    public void undo() {
        _cmds.undo();

    }

}
