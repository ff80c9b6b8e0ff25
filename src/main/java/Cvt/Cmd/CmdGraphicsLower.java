package Cvt.Cmd;

import Cvt.Document;
import Cvt.Graphic.Page;
import Cvt.Graphic.SelectVerificator;
import Cvt.Graphic.ToolGraph;
import Cvt.Verificator;

import java.util.ArrayList;

/**
 *Classe representant la commande de passage a l'arriere-plan d'un ensemble
 * de graphes de la page
 *
 */
public class CmdGraphicsLower extends Command {
    /**
     * IndexingGraph entries in decreasing order of original page index, as collected by firstdo.
     */
    private ArrayList grafs = new ArrayList();
    private Verificator _tester;


    /**
     *Constructeur de la classe CmdGraphicsLower
     *La commande agit sur les graphes selectionnes
     *
     * @param  doc  Le document template associe a cette commande
     */
    public CmdGraphicsLower(Document doc) {
        super(doc);

        // Par defaut, agir sur la selection
        _tester = new SelectVerificator();
    }


    /**
     *Constructeur de la classe CmdGraphicsLower
     *Un filtre sur les graphes peut etre envoye
     *
     * @param  doc     Le document template associe a cette commande
     * @param  page    La page contenant les objets sur lesquels agit le Lower
     * @param  tester  Filtre sur les Graphes
     */
    public CmdGraphicsLower(Document doc, Page page, Verificator tester) {
        super(doc);
        _page = page;
        _tester = tester;
    }


    /**
     *@return    Vrai si "undoable"
     */
    @Override
    public boolean isUndoable() {
        return true;
    }


    /**
     *Execute la premiere fois la commande
     */
    @Override
    public void firstdo() {
        // recuperer la liste des graphiques retenus par le filtre
        ToolGraph graf;
        // Walking from the end makes grafs descending by index, so each removal below leaves the
        // stored indexes still to be used valid.
        for (int i = _page.size() - 1; i >= 0; i--) {
            graf = _page.graphAt(i);
            if (_tester.isGood(graf))
                grafs.add(new IndexingGraph(graf, i));
        }

        if (grafs.size() == 0) {
            withoutEffect = true;
            return;
        }

        // enlever les selectionnes
        IndexingGraph g;
        for (int i = 0; i < grafs.size(); i++) {
            g = (IndexingGraph) grafs.get(i);
            _page.remove(g.idx);
        }
        for (int i = 0; i < grafs.size(); i++) {
            g = (IndexingGraph) grafs.get(i);
            // Each insert at 0 pushes the earlier ones up, so the lowered graphs keep their
            // relative order. Example: indexes 5 and 2 end at positions 0 and 1 as 2, then 5.
            _page.add(0, g.graf);
            addClipArea(g.graf.getBounds(true));
        }
        _doc.setModified(true);
        refresh();
    }


    /**
     *Undo la commande
     */
    @Override
    public void undo() {
        // selectionner les objets deplaces
        addClipArea(_grfManager.clearPage(_page));
        IndexingGraph g;
        for (int i = 0; i < grafs.size(); i++)
            _page.remove(0);
        // Reinserted from the lowest original index up, so each stored index is valid when it is
        // reached.
        for (int i = grafs.size() - 1; i >= 0; i--) {
            g = (IndexingGraph) grafs.get(i);
            _page.add(g.idx, g.graf);
            _grfManager.setSelected(g.graf, true);
            addClipArea(g.graf.getBounds(true));
        }
        _doc.setModified(true);
        refresh();
    }


    /**
     *Redo de la commande
     */
    @Override
    public void redo() {
        // selectionner les objets deplaces
        addClipArea(_grfManager.clearPage(_page));
        IndexingGraph g;
        for (int i = 0; i < grafs.size(); i++) {
            g = (IndexingGraph) grafs.get(i);
            _page.remove(g.idx);
        }
        for (int i = 0; i < grafs.size(); i++) {
            g = (IndexingGraph) grafs.get(i);
            _page.add(0, g.graf);
            _grfManager.setSelected(g.graf, true);
            addClipArea(g.graf.getBounds(true));
        }
        _doc.setModified(true);
        refresh();
    }
}
