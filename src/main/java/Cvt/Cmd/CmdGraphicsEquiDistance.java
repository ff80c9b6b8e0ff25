/*
 * Lines up the non-link graphs of the command's graph list on a shared axis coordinate and spaces
 * them evenly across the page along the other axis, and supports undo. firstdo picks the axis
 * coordinate, which is the first graph's left or top edge unless one was given, then moves each
 * graph and stores its offset in a DataAlignment. redo and undo replay those offsets through
 * execute, translating by minus the delta on redo and by plus it on undo.
 */
package Cvt.Cmd;

import Cvt.Document;
import Cvt.Graphic.ToolLink;
import Cvt.Res.ResCvt;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

/**
 *Classe representant la commande d'equidistance d'un set de graphes. La distance est
 * effectuee soit horizontalement, soit verticalement
 *
 */
public class CmdGraphicsEquiDistance extends AbstractContextualCommand implements ContextualCommand {

    /**
     * HORIZONTAL gives every graph the same x and spreads them over the page height; VERICAL gives
     * them the same y and spreads them over the page width.
     */
    public static final int AXE_HORIZONTAL = 0;
    public static final int AXE_VERICAL = 1;

    private int _alignType;

    /**
     * Holds one entry per non-link graph, in list order; a graph's position in this list sets its
     * slot on the page.
     */
    private List<DataAlignment> _translateInfo;

    /**
     * -1 stands for no coordinate given, in which case firstdo takes the first graph's edge; a
     * caller cannot request -1 itself.
     */
    private double _axeCoord = -1;


    /**
     * @param  doc     Le document template associe a cette commande     
     * @param  alignType    AXE_HORIZONTAL OU AXE_VERTICAL
     */
    public CmdGraphicsEquiDistance(Document doc, int alignType) {
        this(doc, alignType, -1);
    }


    /**
     * @param  doc     Le document template associe a cette commande
     * @param  alignType    AXE_HORIZONTAL OU AXE_VERTICAL
     * @param  axeCoord    coordonnee de l'axe, -1 pour prendre celle du premier graphe
     */
    public CmdGraphicsEquiDistance(Document doc, int alignType, int axeCoord) {
        super(doc);
        _alignType = alignType;
        _translateInfo = new ArrayList<DataAlignment>();
        // The int argument is stored as a double, so only whole coordinates can be passed through
        // this constructor.
        _axeCoord = axeCoord;
        assert alignType == AXE_HORIZONTAL || alignType == AXE_VERICAL;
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
        populateGraphListIfEmpty();

        for (int i = 0; i < _graphsList.size(); i++) {
            if (!(_graphsList.get(i) instanceof ToolLink)) {
                _translateInfo.add(new DataAlignment(_graphsList.get(i)));
            }
        }

        // Only an empty set is refused, so a single graph is still moved, to the middle slot.
        if (_translateInfo.size() < 1) {
            withoutEffect = true;
            JOptionPane.showMessageDialog(_doc.getAppl(), ResCvt.getString("DLG_MSG_VIEW_TWO_ELTS_AT_LEAST"), ResCvt.getString("GLOBAL_ERROR"), JOptionPane.ERROR_MESSAGE);
            return;
        }

        double dy = 0;
        double dx = 0;

        withoutEffect = true;

        // rechercher x -y de premiere aligne
        if (_axeCoord == -1) {
            // The axis comes from the first non-link graph: its left edge for HORIZONTAL, its top
            // edge for VERICAL.
            if (_alignType == AXE_HORIZONTAL) {
                _axeCoord = _translateInfo.get(0).graf.getAlignBounds().getX();
            } else if (_alignType == AXE_VERICAL) {
                _axeCoord = _translateInfo.get(0).graf.getAlignBounds().getY();
            }
        }

        for (int i = 0; i < _translateInfo.size(); i++) {
            DataAlignment toolAligmentCmd = _translateInfo.get(i);

            Rectangle2D alignBounds = toolAligmentCmd.graf.getAlignBounds();

            if (_alignType == AXE_HORIZONTAL) {
                dx = alignBounds.getX() - _axeCoord;
                // Slot i sits at (i + 1) / (n + 1) of the page size, computed with integer
                // division. A height of 1000 with three graphs gives a step of 1000 / 4 = 250, so
                // top edges land at 250, 500 and 750; a height of 1003 still gives 250 per step.
                dy = alignBounds.getY() - _page.getSize().height / (_translateInfo.size() + 1) * (i + 1);
            } else if (_alignType == AXE_VERICAL) {
                dx = alignBounds.getX() - _page.getSize().width / (_translateInfo.size() + 1) * (i + 1);
                dy = alignBounds.getY() - _axeCoord;
            }

            // Only graphs that actually move get a delta and clear withoutEffect; each one is
            // repainted at its old and new bounds.
            if (dx != 0 || dy != 0) {
                withoutEffect = false;
                toolAligmentCmd.setDelta(dx, dy);
                _doc.getAppl().getView().addClipArea(toolAligmentCmd.graf.getBounds(true));
                toolAligmentCmd.graf.translate(-dx, -dy, false);
                _doc.getAppl().getView().addClipArea(toolAligmentCmd.graf.getBounds(true));
            }
        }

        if (!withoutEffect)
            _doc.getAppl().getView().updateView();
    }


    /**
     * @param newz    sens d'application : 1 pour redo, -1 pour undo
     */
    private void execute(int newz) {
        // selection uniquement les objets alignes
        addClipArea(_grfManager.getSelectedBounds(_graphsList));
        // Every entry is selected, and graphs with a non-zero delta are translated by -newz times
        // it: redo repeats the move made by firstdo, and undo reverses it.
        for (int i = 0; i < _translateInfo.size(); i++) {
            DataAlignment toolAligmentCmd = _translateInfo.get(i);
            _grfManager.setSelected(toolAligmentCmd.graf, true);
            if (toolAligmentCmd.dx != 0 || toolAligmentCmd.dy != 0) {
                _doc.getAppl().getView().addClipArea(toolAligmentCmd.graf.getBounds(true));

                toolAligmentCmd.graf.translate(-newz * toolAligmentCmd.dx, -newz * toolAligmentCmd.dy, false);
            }
            _doc.getAppl().getView().addClipArea(toolAligmentCmd.graf.getBounds(true));
        }
        _doc.setModified(true);
        refresh();
    }


    /**
     *Undo
     */
    @Override
    public void undo() {
        execute(-1);
    }


    /**
     *Redo
     */
    @Override
    public void redo() {
        execute(1);
    }
}
