package Cvt.Cmd;

import Cvt.Document;
import Cvt.Graphic.ToolGraph;

import java.util.ArrayList;

/**
 *Classe representant la commande d'ancrage de graphes
 *
 */
public class CmdGraphicsAnchor extends AbstractContextualCommand {


    /**
     *Cette commande s'appliquera a tous les graphiques selectionnes
     * au premier "do" de la commande
     *
     * @param  doc  Le document template associe a cette commande
     */
    public CmdGraphicsAnchor(Document doc) {
        super(doc);
    }


    /**
     *Constructeur de la classe CmdGraphicsAnchor, les objet a "ancrer" sont specifies
     *
     * @param  doc  Le document template associe a cette commande
     * @param  graf Le graphe a "ancrer"
     */
    public CmdGraphicsAnchor(Document doc, ToolGraph graf) {
        super(doc);
        _graphsList = new ArrayList<ToolGraph>();
        // Only this graph is anchored; the list is fixed at construction.
        _graphsList.add(graf);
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
        // The first run is identical to redo.
        redo();
    }


    /**
     *Undo de la commande
     */
    @Override
    public void undo() {
        for (ToolGraph graf : _graphsList) {
            // Undo always leaves these graphs unanchored.
            graf.setAnchor(false);
            addClipArea(graf);
        }
        _doc.setModified(true);
        refresh();
    }


    /**
     *Redo de la commande
     */
    @Override
    public void redo() {
        for (ToolGraph graf : _graphsList) {
            graf.setAnchor(true);
            addClipArea(graf);
        }
        _doc.setModified(true);
        refresh();
    }
}
