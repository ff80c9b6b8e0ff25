package Cvt.Cmd;

import Cvt.Document;
import Cvt.Graphic.Page;
import Cvt.Graphic.SelectVerificator;
import Cvt.Graphic.ToolGraph;
import Cvt.Verificator;

import java.util.ArrayList;

/**
 *Classe representant la commande de passage au premier plan d'un ensemble
 * de graphes de la page
 *
 */
public class CmdGraphicsRaise extends Command {
    private ArrayList grafs = new ArrayList();
    private Verificator _tester;

    /**
     *Constructeur de la classe CmdGraphicsRaise
     *La commande agit sur les graphes selectionnes
     *
     * @param  doc  Le document template associe a cette commande
     */
    public CmdGraphicsRaise(Document doc) {
        super(doc);

        // Par defaut, agir sur la selection
        _tester = new SelectVerificator();
    }


    /**
     *Constructeur de la classe CmdGraphicsRaise
     *Un filtre sur les graphes peut etre envoye
     *
     * @param  doc     Le document template associe a cette commande
     * @param  page    La page contenant les objets sur lesquels agit le Raise
     * @param  tester  Filtre sur les Graphes
     */
    public CmdGraphicsRaise(Document doc, Page page, Verificator tester) {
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
        // methode pour ne stoquer que ceux qui doivent etre retenus
        for (int i = _page.size() - 1; i >= 0; i--) {
            // Collected from the end, so grafs is in decreasing index order and removing by stored
            // index never shifts an index still to be used.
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
        // Appending from the lowest original index up keeps the raised graphs in their former
        // relative order at the end of the page. Example: indexes 2 and 5 become the last two
        // entries, 2 before 5.
        for (int i = grafs.size() - 1; i >= 0; i--) {
            g = (IndexingGraph) grafs.get(i);
            _page.add(g.graf);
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
        // The raised graphs are the last grafs.size() entries.
        for (int i = 0; i < grafs.size(); i++)
            _page.remove(_page.size() - 1);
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
        // Same order as firstdo; this relies on the page being exactly as undo left it.
        for (int i = grafs.size() - 1; i >= 0; i--) {
            g = (IndexingGraph) grafs.get(i);
            _page.add(g.graf);
            _grfManager.setSelected(g.graf, true);
            addClipArea(g.graf.getBounds(true));
        }
        _doc.setModified(true);
        refresh();
    }
}
