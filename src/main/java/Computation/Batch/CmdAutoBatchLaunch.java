/*
 * Builds a batch of cases by varying chosen constants, computes each case, and records the batch
 * in the result bank. firstdo asks AutoBatchBox for parameters and their value lists. It turns
 * each chosen set of values into a clone of the default CaseAnalysis, carrying a ModelModifiers of
 * "Init" value-change commands. Each case is then computed between modify and unmodify through the
 * subclass's computeCase. The batch directory and its cases are added through CmdAddBankObject
 * commands kept in _cmds, which undo and redo replay, so firstdo has to run before either.
 */
package Computation.Batch;

import Computation.Bank.BankNode;
import Computation.Bank.CmdAddBankObject;
import Computation.Bank.ResultBank;
import Computation.Bank.ResultBankDir;
import Computation.Case.CaseAnalysis;
import Computation.WrongResultsComputationException;

import Cvt.Appl;
import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdLogChgDataProperty;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logical.LogCst;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Tables.ModelTableWithCstValue;
import Cvt.Util.CvtFloat;
import Cvt.Util.Math.CombinaisonProcessor;
import Cvt.Util.Math.Combinaisons;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Superclass for building batch commands, it takes car of the batch construction
 */
public abstract class CmdAutoBatchLaunch extends Command {

    /**
     * Appl
     */
    protected Appl _appl;

    /**
     * New Node Batch
     */
    protected BankNode _batchNode;

    /**
     * Commands array (one add by case launched)
     */
    private CmdArray _cmds;

    /**
     * Constructor
     *
     * @param doc the project
     */
    public CmdAutoBatchLaunch(Document doc) {
        super(doc);
        // Created here rather than in firstdo, so the array exists even when firstdo returns
        // before adding anything.
        _cmds = new CmdArray(doc);
    }

    /**
     * run the process, build the new batch and cases to compute
     */
    @SuppressWarnings({"OverlyComplexInnerClass", "AnonymousInnerClass"})
    public void firstdo() {
        List<LogCst> params;
        // With no constants in the model there is nothing to vary, so the command is marked as
        // having no effect.
        if (_doc.getLogicalManager().size(DataTypes.CSTS) == 0) {
            JOptionPane.showMessageDialog(getView(),
                    ResCvt.getString("DLG_MSG_AUTOBATCH_NO_PARAM"));
            withoutEffect = true;
            return;
        }
        AutoBatchBox box = new AutoBatchBox(_doc.getAppl(), _doc.getLogicalManager());
        // Cancelling the box returns without setting withoutEffect.
        if (!box.DoModal()) {
            return;
        }
        params = new ArrayList<LogCst>();
        final List<List<Double>> values = new ArrayList<List<Double>>();
        for (int i = 0; i < box.getLineNumber(); i++) {
            List<Double> values2 = box.getValueVariations(i, true);
            // Rows without any variation are skipped, and params and values are filled together so
            // index p refers to the same parameter in both.
            if ((values2 == null) || (values2.size() == 0)) {
                continue;
            }
            params.add(box.getParam(i));
            values.add(values2);
        }
        final List<CaseAnalysis> cases = new ArrayList<CaseAnalysis>();
        // Column index of the constant's value in the constants table model, used as the property
        // key of every modifier built below.
        final int valueIdx = ((ModelTableWithCstValue)
                _doc.getLogicalManager().createTableModel(DataTypes.CSTS)).getValueIdx();
        boolean exhaustive = !box.withAllCombinations();
        // When withAllCombinations is false, case i takes the i-th value of every parameter, so
        // all lists must have the same length. For example A={1,2,3} and B={10,20,30} give three
        // cases, (1,10), (2,20) and (3,30), while a B with two values aborts with no case and no
        // batch.
        if (exhaustive) {
            for (int i = 1; i < params.size(); i++) {
                if (values.get(i).size() != values.get(0).size()) {
                    withoutEffect = true;
                    return;
                }
            }

            // With no parameters left, size is 0 and no case is created, but the batch directory
            // is still added below.
            int size = values.isEmpty() ? 0 : values.get(0).size();
            for (int i = 0; i < size; i++) {
                final CaseAnalysis analysis =
                        _doc.getResultBank().getDefaultCaseAnalysis().clone();
                analysis.getParams().copyOptionsTools(_doc.getDocOptions());
                cases.add(analysis);
                ModelModifiers modifiers = new ModelModifiers();
                for (int p = 0; p < params.size(); p++) {
                    LogCst param = params.get(p);
                    Double pval = values.get(p).get(i);
                    final CmdLogChgDataProperty cmd = new CmdLogChgDataProperty(_doc, param,
                            "Init", new CvtFloat(pval));
                    modifiers.addModifier(new DefaultModelModifier(valueIdx, cmd));
                }
                // A single parameter names the case after its value, for example "A=1.0".
                // Otherwise the base name gets a 1-based index, so the first case ends in "1".
                if (params.size() == 1) {
                    final StringBuffer buffer = new StringBuffer();
                    buffer.append(params.get(0).getProperty("Name"));
                    buffer.append("=");
                    buffer.append(values.get(0).get(i));
                    analysis.setName(buffer.toString());
                } else {
                    analysis.setName(ResCvt.getString("DLG_BATCH_CASE_BASE_NAME")
                            + String.valueOf(i + 1));
                }
                analysis.getParams().setModelModifier(modifiers);
            }
        } else {

            // Each entry is the number of values of one parameter. The callback reads
            // combinaison[i] as an index into values.get(i), so {1,0} with A={1,2} and B={10,20}
            // names the case "A=2.0,B=10.0".
            int[] valCount = new int[params.size()];
            for (int i = 0; i < params.size(); i++) {
                valCount[i] = values.get(i).size();
            }
            Combinaisons.processCombinaisons(valCount, new CombinaisonProcessor() {
                public void processCombinaison(int[] combinaison) {
                    CaseAnalysis analysis =
                            _doc.getResultBank().getDefaultCaseAnalysis().clone();
                    cases.add(analysis);
                    ModelModifiers modifiers = new ModelModifiers();
                    StringBuffer buffer = new StringBuffer();
                    for (int i = 0; i < combinaison.length; i++) {
                        LogCst param = params.get(i);
                        Double pval = values.get(i).get(combinaison[i]);
                        final CmdLogChgDataProperty cmd = new CmdLogChgDataProperty(_doc,
                                param, "Init", new CvtFloat(pval));
                        modifiers.addModifier(new DefaultModelModifier(valueIdx, cmd));
                        if (i > 0) {
                            buffer.append(",");
                        }
                        buffer.append(param.getProperty("Name"));
                        buffer.append("=");
                        buffer.append(pval);
                    }
                    analysis.getParams().setModelModifier(modifiers);
                    analysis.setName(buffer.toString());
                }
            });
        }

        // modify applies the case's constant values to the model and unmodify in finally reverts
        // them, even when computeCase throws. An exception ends the loop, so later cases stay
        // uncomputed, yet every case is still added to the batch below.
        try {
            for (CaseAnalysis cas : cases) {
                final ModelModifier modifier = cas.getParams().getModelModifier();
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

            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(_doc.getAppl(), e.getMessage());
        }

        // The batch directory is created only after computing, named from the box and placed under
        // the result bank root. Its add command is run first so that each case can then be added
        // beneath it.
        _batchNode = new ResultBankDir();
        ((ResultBankDir) _batchNode).setType(BankNode.TYPE_DIR_FOR_BATCH);
        _batchNode.setName(box.getBatchName());
        ResultBank root = _doc.getResultBank();
        _batchNode.setParent(root);
        CmdAddBankObject addbatch = new CmdAddBankObject(_doc, _batchNode, root);
        addbatch.firstdo();
        _cmds.add(addbatch);
        for (CaseAnalysis cas : cases) {
            CmdAddBankObject cmd = new CmdAddBankObject(_doc, cas, _batchNode);
            cmd.firstdo();
            _cmds.add(cmd);
        }
    }


    /**
     * compute the case
     *
     * @param ca the case to compute
     * @throws WrongResultsComputationException
     *          exception occured during the computing
     */
    protected abstract void computeCase(CaseAnalysis ca)
            throws WrongResultsComputationException;


    /**
     * @return is the command undoable
     */
    public boolean isUndoable() {
        // Undo and redo replay only the bank additions recorded in _cmds; the computations are not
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
