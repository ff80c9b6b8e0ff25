package Cvt.Cmd;

import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolLink;

import java.awt.Dimension;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 *Classe representant la commande de translation d'un ensemble de graphes.
 * Les graphes vont etre translates dx ou/et dy points dans les directions
 * horizontales ou verticales.
 *
 */
public class CmdGraphicsTranslate extends Command {
    /**
     * This is the list given to the constructor itself, so graphs collected in firstdo are also
     * added to the caller's list.
     */
    private List<ToolGraph> _grafs; // objet(s) a deplacer
    private double _dx;
    private double _dy;

    /**
     * Union of every moved graph's bounds before and after the move; every execute repaints it.
     */
    private Rectangle2D _rLim = null;

    /**
     * Holds the page resize done by firstdo, if any, so that undo and redo replay it.
     */
    private CmdArray _cmds = null;


    /**
     *Constructeur de la classe CmdGraphicsTranslate.
     *Cette commande s'applique a tous les graphiques selectionnes
     * et deplacables au moment du premier "do" sur le document
     *
     * @param  doc  Le document template associe a cette commande
     * @param  dx   La translation en x
     * @param  dy   La translation en y
     */
    public CmdGraphicsTranslate(Document doc, double dx, double dy) {
        this(doc, new ArrayList<ToolGraph>(), dx, dy);
    }


    /**
     *Constructeur de la classe CmdGraphicsTranslate.
     *Cette commande s'applique uniquement a la liste des objets
     * 'graphs' envoyes lors de la construction.
     *
     * @param  doc     Le document template associe a cette commande
     * @param  graphs  liste des objets a translater
     * @param  dx      La translation en x
     * @param  dy      La translation en y
     */
    public CmdGraphicsTranslate(Document doc, List<ToolGraph> graphs, double dx, double dy) {
        super(doc);
        _grafs = graphs;
        _dx = dx;
        _dy = dy;
        _cmds = new CmdArray(doc);
    }


    /**
     *Constructeur de la classe CmdGraphicsTranslate.
     *Cette commande s'applique uniquement au graphe 'graph'
     * envoye lors de la construction.
     *
     * @param  doc    Le document template associe a cette commande
     * @param  graph  objet a translater
     * @param  dx     La translation en x
     * @param  dy     La translation en y
     */
    public CmdGraphicsTranslate(Document doc, ToolGraph graph, double dx, double dy) {
        this(doc, new ArrayList<ToolGraph>(), dx, dy);
        _grafs.add(graph);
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
        withoutEffect = true;

        // A zero move does nothing and collects nothing.
        if ((_dx != 0.0D) || (_dy != 0.0D)) {
            // recuperation des objets concernes par la translation
            if (_grafs.isEmpty())
                // lors de la premiere translation, on ne recupere que les objets selectionnes
                for (int i = 0; i < _page.size(); i++) {
                    // Only selected, draggable graphs are collected; the list is kept, so undo and
                    // redo act on the same graphs.
                    ToolGraph tool = _page.graphAt(i);
                    if (tool.isSelected() && tool.isDraggable()) {

                        if (tool instanceof ToolLink) {
                            ToolLink toolLink = (ToolLink) tool;
                            if (!toolLink.getSource().isSelected() || !toolLink.getDestination().isSelected()) {
                                continue;
                            }
                        }
                        // un lien n'est retenu que si sa source et sa destination sont selectionnees
                        _grafs.add(tool);
                    }
                }

            // deplacement physique des objets et
            // recuperation du cadre minimum qui englobe tous ces
            // objets
            for (ToolGraph graf : _grafs) {
                if (_rLim == null)
                    _rLim = graf.getBounds();
                else
                    _rLim = _rLim.createUnion(graf.getBounds());
                graf.translate(_dx, _dy, false);
                // The new bounds are added as well, so both the old area and the new one are
                // repainted.
                _rLim = _rLim.createUnion(graf.getBounds());
            }

            if (!_grafs.isEmpty()) {
                // il n'y a que si au moins un objet a ete deplace que la
                // page est redessinee
                withoutEffect = false;
                addClipArea(_rLim);
                Rectangle2D bounds = _page.getBoundsOfPage(false);

                // The page only grows to fit the content and never shrinks. Example: an 800x600
                // page with content reaching x 850 and y 400 becomes 850x600.
                int newWidth = (int) Math.max(_page.getSize().width, bounds.getMaxX());
                int newHeight = (int) Math.max(_page.getSize().height, bounds.getMaxY());
                Dimension newSize = new Dimension(newWidth, newHeight);

                if (!newSize.equals(_page.getSize())) {
                    CmdPageResize cmd = new CmdPageResize(_doc, _page, newSize);
                    // The resize is applied at once and kept in _cmds for undo and redo.
                    cmd.firstdo();
                    _cmds.add(cmd);
                }

                _doc.setModified(true);
                refresh(false);
            }
        }
    }


    /**
     * @param newz    sens d'application : 1 pour redo, -1 pour undo
     */
    private void execute(int newz) {
        // selection des objets deplaces
        addClipArea(_grfManager.clearPage(_page));

        // deplacement physique des objets
        for (ToolGraph graf : _grafs) {
            // The old area is added before the move; _rLim already covers the new one.
            addClipArea(graf.getBounds(true));
            graf.translate(newz * _dx, newz * _dy, false);
            _grfManager.setSelected(graf, true);
        }

        addClipArea(_rLim);
        _doc.setModified(true);
        refresh();
    }


    /**
     *Undo
     */
    @Override
    public void undo() {
        execute(-1);
        // The page size is restored only after the graphs have moved back.
        _cmds.undo();
    }


    /**
     *Redo
     */
    @Override
    public void redo() {
        execute(1);
        _cmds.redo();
    }
}
