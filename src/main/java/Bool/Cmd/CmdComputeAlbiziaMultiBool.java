/*
 * Runs the base Albizia computation, then configures each SIF that shares a page with a curve,
 * using both the old and the new case analyses. Before the computation starts, the destination
 * falls back to the document's default case analysis, and a clone of it is kept as _oldCA. Each
 * configure command runs at once and is collected in a CmdArray. That array is pushed onto the
 * document's undo stack, while this command reports itself as not undoable and its own undo and
 * redo do nothing.
 */
package Bool.Cmd;

import Computation.Case.CaseAnalysis;

import Cvt.Cmd.CmdArray;
import Cvt.Courbe.CourbeControleur;
import Cvt.Document;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolGraph;

import SIL.Cmd.SCmdConfigureSIF;
import SIL.Doc.SSIF;
import SIL.Doc.SToolCourbe;
import SIL.Doc.ToolSIF;

import java.util.Iterator;

public class CmdComputeAlbiziaMultiBool extends CmdComputeAlbizia {

    private CaseAnalysis _oldCA;
    private CmdArray _cmds;
    
    /**
     * Constructeur
     *
     * @param document document courant
     */
    public CmdComputeAlbiziaMultiBool(Document document) {
        this(document, false);
    }

    /**
     * Constructeur
     *
     * @param document document courant
     * @param autoSave Indicator, si vrai , alors le résultats est
     * sauvegardé sans la boite de dialogue
     */
    public CmdComputeAlbiziaMultiBool(Document document, boolean autoSave) {
        super(document, autoSave);
    }

    @Override
    public void firstdo() {
        // This uses the same fallback as the parent, but it is set early so the clone below has a
        // destination to copy.
        if (_dest == null)
            _dest = _doc.getResultBank().getDefaultCaseAnalysis();
        // The clone is taken before super.firstdo can save new results into _dest, so it keeps the
        // earlier results, which are passed to every SCmdConfigureSIF.
        _oldCA = _dest.clone();

        super.firstdo();
        
        this._cmds = new CmdArray(_doc);
        //boucle sur les pages
        for (Iterator it = _grfManager.pageIterator();it.hasNext();) {
            //on recupere une page
            Page p = (Page)it.next();
            
            // Both are reset for each page, so a curve and a SIF from different pages are never
            // paired.
            SToolCourbe curve = null;
            ToolSIF sif = null;
            
            //on parcourt les graphiques
            for(Iterator itT = p.graphicIterator();itT.hasNext();){
                ToolGraph tg = (ToolGraph)itT.next();
                // The scan stops as soon as both are found, so with curves A and B followed by SIF
                // S on one page, B is paired with S.
                if (tg instanceof SToolCourbe)
                    curve = (SToolCourbe)tg;
                else if (tg instanceof ToolSIF)
                    sif = (ToolSIF)tg;
                
                //on sort au plus vite...
                if (curve!=null && sif!=null) break;
            }
            
            // A page that lacks either a curve or a SIF is skipped.
            if (curve!=null && sif!=null) {
                SSIF cSif = (SSIF)_doc.getMediator().getLogical(sif);
                CourbeControleur cc = (CourbeControleur)_doc.getMediator().getLogical(curve);
                
                SCmdConfigureSIF cmd = new SCmdConfigureSIF(_doc, _oldCA, _newCA, _dest);
                cmd.init(cSif, cc);
                cmd.firstdo();
                _cmds.add(cmd);
            }
        }
        // The configure commands are registered as a separate undo entry, so undoing that entry
        // reverts the SIF configurations.
        _doc.addCommandUndo(_cmds);
    }

    @Override
    public void undo() {
    }

    @Override
    public void redo() {
    }
    
    @Override
    public boolean isUndoable() {
        // The command is not undoable itself, because its effects are undone through the CmdArray
        // registered in firstdo.
        return false;
    }
}
