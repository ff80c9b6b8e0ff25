package Cvt.Cmd;

import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolRectangle;
import Cvt.Util.Draw.BoxRectanglePaintConfig;
import Cvt.Util.Draw.RectanglePaintConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 *  Commande de modification de la configuration de dessin des rectangles
 *
 */
public class CmdGraphEditRectangle extends AbstractContextualCommand implements ContextualCommand {
    /**
     * One entry per element of _graphsList, in the same order; redo and undo pair graphs and
     * configurations by index.
     */
    private List<RectanglePaintConfiguration> _oldConfigs;
    private List<RectanglePaintConfiguration> _newConfigs;


    /**
     *@param  doc     Le document template associe a cette commande
     *@param  graphs  Les graphiques a modifier (seuls les rectangles sont retenus)
     */
    public CmdGraphEditRectangle(Document doc, List<ToolGraph> graphs) {
        super(doc);
        // Only rectangles are kept, so every index in _graphsList gets a matching configuration in
        // firstdo.
        _graphsList = new ArrayList<ToolGraph>();
        for (ToolGraph graph : graphs) {
            if (graph instanceof ToolRectangle) {
                _graphsList.add(graph);
            }
        }
    }


    /**
     *Constructeur de la classe CmdGraphEditRectangle
     *
     *@param  doc   Le document template associe a cette commande
     *@param  graf  Le graphique a modifier
     */
    public CmdGraphEditRectangle(Document doc, ToolGraph graf) {
        super(doc);
        _graphsList = new ArrayList<ToolGraph>();
        if (graf instanceof ToolRectangle) {
            _graphsList.add(graf);
        }
    }


    /**
     *Constructeur de la classe CmdGraphEditRectangle
     *
     *@param  doc  Le document template associe a cette commande
     */
    public CmdGraphEditRectangle(Document doc) {
        // Acts on whatever is selected when the command is built, not when it first runs.
        this(doc, doc.getGraphicManager().getSelectedGraphs());
    }


    /**
     *Execute la premiere fois la commande
     */
    @Override
    public void firstdo() {
        // With no rectangle to edit, the command has no effect and no dialog opens.
        if (_graphsList == null || _graphsList.size() == 0) {
            withoutEffect = true;
            return;
        }
        // recuperation des anciennes configurations
        _oldConfigs = new ArrayList<RectanglePaintConfiguration>();
        _newConfigs = new ArrayList<RectanglePaintConfiguration>();
        for (ToolGraph graph : _graphsList) {
            if (graph instanceof ToolRectangle) {
                ToolRectangle toolRectangle = (ToolRectangle) graph;
                _oldConfigs.add(toolRectangle.getConfiguration());
            }
        }
        BoxRectanglePaintConfig boxConfig = new BoxRectanglePaintConfig(_doc.getAppl());
        // The dialog starts from a clone of the first rectangle's settings; with several
        // rectangles, all of them receive the one result.
        boxConfig.setConfiguration(_oldConfigs.get(0).clone());
        // Cancelling the dialog leaves every rectangle unchanged.
        if (!boxConfig.DoModal()) {
            withoutEffect = true;
            return;
        }
        for (int i = 0; i < _graphsList.size(); i++) {
            // Each rectangle gets its own clone, so no two rectangles share one configuration
            // object.
            _newConfigs.add(boxConfig.getConfiguration().clone());
        }
        redo();
    }


    /**
     *@return    Vrai si "undoable"
     */
    @Override
    public boolean isUndoable() {
        return true;
    }


    /**
     *Redo de la commande
     */
    @Override
    public void redo() {
        for (int i = 0; i < _graphsList.size(); i++) {
            ToolGraph graph = _graphsList.get(i);
            if (graph instanceof ToolRectangle) {
                ToolRectangle toolRectangle = (ToolRectangle) graph;
                // Bounds are added both before and after the change, so a shrinking outline and a
                // growing one are both repainted.
                addClipArea(toolRectangle.getBounds(true)); // soit le graphique s'est retreci
                toolRectangle.setConfiguration(_newConfigs.get(i));
                toolRectangle.updateRessources(null);
                addClipArea(toolRectangle.getBounds(true)); // soit le graphique s'est agrandi
            }
        }
        refresh();
        _doc.setModified(true);
    }


    /**
     *Undo de la commande
     */
    @Override
    public void undo() {
        for (int i = 0; i < _graphsList.size(); i++) {
            ToolGraph graph = _graphsList.get(i);
            if (graph instanceof ToolRectangle) {
                ToolRectangle toolRectangle = (ToolRectangle) graph;
                addClipArea(toolRectangle.getBounds(true)); // soit le graphique s'est retreci
                toolRectangle.setConfiguration(_oldConfigs.get(i));
                toolRectangle.updateRessources(null);
                addClipArea(graph.getBounds(true)); // soit le graphique s'est agrandi
            }
        }
        refresh();
        _doc.setModified(true);
    }
}
