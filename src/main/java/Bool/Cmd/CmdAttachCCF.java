/*
 * Adds a set of logicals to the "Logicals" property of one or more CCF objects as one undoable
 * command. The first constructor fixes the target CCF up front. The second resolves the selected
 * graphics into logicals and leaves the targets null, so firstdo asks the user to pick CCFs in a
 * selection dialog. For each CCF, firstdo merges the new logicals with those already attached,
 * builds a new FormatLogicals value parented to that CCF, and applies it through a modifier
 * command. Every modifier command is kept in one CmdArray, which undo and redo replay.
 */
package Bool.Cmd;

import Bool.Doc.LogCCF;
import Bool.Ihm.BoxSelectCCF;

import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdLogModifierFLCollectionCompiler;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Permet de sattacher à une ou plusieurs CCF
 * 
 */
public class CmdAttachCCF extends Command {

    /**
     * Tableau de commande
     */
    private CmdArray _cmds;
    /**
     * ccf à laquelle on veut attacher les modes
     */
    protected List<LogCCF> _ccfs;
    /**
     * Modes à attacher
     */
    private List<Logical> _logs;
    
    /**
     * Constructeur
     * @param doc le document
     * @param ccf la ccf
     * @param mode le mode
     */
    public CmdAttachCCF(Document doc, LogCCF ccf, List<Logical> mode) {
        super(doc);
        this._cmds = new CmdArray(doc);
        this._ccfs = new ArrayList<>();
        // The single CCF is put in a list so firstdo treats both constructors with the same loop,
        // and so the non-null list stops firstdo from opening the selection dialog.
        this._ccfs.add(ccf);
        this._logs = mode;
    }
    
    /**
     * Constructeur
     * @param doc le document
     * @param logs les graphiques des modes à attacher
     */
    public CmdAttachCCF(Document doc, List<ToolGraph> logs) {
        super(doc);
        this._cmds = new CmdArray(doc);
        // Null tells firstdo that the targets must still be chosen by the user.
        this._ccfs = null;
        this._logs = new ArrayList<>();

        for(ToolGraph graph:logs) {
            // Each graphic is mapped to its logical through the document mediator, and the result
            // is added without any check.
            Logical log = _doc.getMediator().getLogical(graph);
            _logs.add(log);
        }
    }

    /**
     * Effectue la commande
     */
    @Override
    public void firstdo() {
        
        if(_ccfs == null) {
            _ccfs = new ArrayList<>();
            final BoxSelectCCF dlg = BoxSelectCCF.create(_doc.getAppl());
            // Cancelling the dialog marks the command as without effect before any CCF is changed.
            if (!dlg.DoModal()) {
                withoutEffect = true;
                return;
            }
            if (null != dlg._logCCF) {
                for (Logical l:dlg._logCCF) {
                    // Only selected items that are LogCCF instances become targets; any other
                    // selected logical is ignored.
                    if (l instanceof LogCCF)
                        _ccfs.add((LogCCF) l);
                }
            }
        }

        // If the dialog is confirmed with no CCF selected, the list is empty and the command ends
        // without effect.
        if(_ccfs==null || _ccfs.isEmpty()) {
            withoutEffect = true;
            return;
        }

        for(LogCCF lcc:_ccfs) {
            FormatLogicals val = lcc.getFLProperty("Logicals");
            // The set merges the new logicals with those already on the CCF, so a logical that is
            // already attached appears only once; the resulting list follows the set's iteration
            // order.
            Set<Logical> logicals = new HashSet<>(_logs);
            if(val!=null && val.getLogicals()!=null) {
                logicals.addAll(val.getLogicals());
            }

            FormatLogicals v = new FormatLogicals("", new ArrayList<>(logicals));
            v.setParent(lcc);
        
            //on rattache les logicals.
            CmdLogModifierFLCollectionCompiler cmd = new CmdLogModifierFLCollectionCompiler(_doc , lcc);
            cmd.setNewValue("Logicals", v);
            // Each modifier runs at once and is stored in _cmds, so a single undo reverts the
            // change on every target CCF.
            cmd.firstdo();
            _cmds.add(cmd);
        }   
    }

    @Override
    public boolean isUndoable() {
        return true;
    }

    @Override
    public void undo() {
        _cmds.undo();
    }

    @Override
    public void redo() {
        _cmds.redo();
    }

}
