/*
 * Lays out the event tree of the current page as an undoable command. firstdo records the position
 * of every node and column, finds the initial event on this page, zeroes all sizes and positions,
 * places column headers left to right along the getNext chain, aligns sequence nodes horizontally,
 * stacks leaves vertically with computeSequenceY, and places each inner node from its children's
 * anchors with computeTreeY. Earlier columns then get their nodes aligned, the column height and
 * the page size are fitted, and some graphics are lowered. Node and column positions are kept in
 * before/after maps that undo and redo apply directly, while header height, column height, page
 * resize and lowering are sub-commands stored in _cmds.
 */
package ETree.Cmd;

import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdGraphicsLower;
import Cvt.Cmd.CmdPageResize;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Logical.LogLink;
import Cvt.Logical.DataTypes;
import Cvt.Util.EnumWithDesc;

import ETree.Doc.ELogColumn;
import ETree.Doc.ELogInitEvt;
import ETree.Doc.ELogInitEvtColumn;
import ETree.Doc.ELogNode;
import ETree.Doc.ELogSequenceColumn;
import ETree.Doc.EToolColumn;
import ETree.Doc.EToolInitEvt;
import ETree.Doc.EToolNode;
import ETree.Doc.EToolNodeBarrier;
import ETree.Doc.EToolSequence;
import ETree.Doc.EToolSequenceColumn;
import ETree.Res.ResETree;
import ETree.Util.EColumnVerificator;

import java.awt.Dimension;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Organise les graphiques sur la page.
 */
public class ECmdOrganisePage extends Command {

    /**
     * Options d'alignement de l'arbre
     */
    public enum NodeVerticalALignement implements EnumWithDesc {
        /**
         * Chosen in firstdo from the Boolean option Display/NodeVerticalAlignement (true gives
         * CENTER); getDesc resolves the key through ResETree.
         */
        TOP("GLOBAL_TOP"),
        CENTER("GLOBAL_CENTERED");

        private String _desc;

        NodeVerticalALignement(String desc) {
            _desc = desc;
        }

        public String getDesc() {
            return ResETree.getString(_desc);
        }

        public EnumWithDesc[] getValues() {
            return values();
        }
    }

    /**
     * Chosen with valueOf on the Sequence/Position option, so that string must be exactly LEFT,
     * CENTER or RIGHT or valueOf throws IllegalArgumentException.
     */
    public enum SequenceHorizontalALignement implements EnumWithDesc {
        LEFT("GLOBAL_LEFT"),
        CENTER("GLOBAL_CENTERED"),
        RIGHT("GLOBAL_RIGHT");

        private String _desc;

        SequenceHorizontalALignement(String desc) {
            _desc = desc;
        }

        public String getDesc() {
            return ResETree.getString(_desc);
        }

        public EnumWithDesc[] getValues() {
            return values();
        }
    }

    /**
     * Liste des commandes pour organiser la page.
     */
    private CmdArray _cmds;

    /**
     * Position des noeuds. Ancienne position.
     */
    Map<EToolNode, Point2D> _oldPositionNodes;
    /**
     * Position des noeuds. Nouvelle position.
     */
    Map<EToolNode, Point2D> _newPositionNodes;
    /**
     * Position des categories. Ancienne position.
     */
    Map<EToolColumn, Point2D> _oldPositionColumn;
    /**
     * Position des categories. Nouvelle position.
     */
    Map<EToolColumn, Point2D> _newPositionColumn;

    /**
     * Vertical slot taken by a hidden leaf in computeSequenceY, and the smallest gap left between
     * the headers and the first sequence.
     */
    private static final int SEQUENCE_HIDDEN_HEIGHT = 20;

    /**
     * Constructeur.
     *
     * @param doc document
     */
    public ECmdOrganisePage(Document doc) {
        super(doc);
        // Receives the sub-commands created during firstdo; undo and redo replay them after
        // applying the position maps.
        _cmds = new CmdArray(_doc);
    }

    @Override
    public void firstdo() {

        addClipArea(_page);

        // padding de depart
        int left = 20;
        int top = 20;


        // The maps are rebuilt on each firstdo; their keys are the tools on the page at that
        // moment, and only those tools are moved back by undo.
        _oldPositionNodes = new HashMap<EToolNode, Point2D>();
        _newPositionNodes = new HashMap<EToolNode, Point2D>();
        _oldPositionColumn = new HashMap<EToolColumn, Point2D>();
        _newPositionColumn = new HashMap<EToolColumn, Point2D>();

        // Garder les positions des noeuds
        for (ToolGraph tgi : _page) {
            if (tgi instanceof EToolNode) {
                EToolNode n = (EToolNode) tgi;
                _oldPositionNodes.put(n, new Point2D.Double(n.getX(), n.getY()));
            }

            // Garder les positions des colonnes
            if (tgi instanceof EToolColumn) {
                EToolColumn n = (EToolColumn) tgi;
                _oldPositionColumn.put(n, new Point2D.Double(n.getX(), n.getY()));
            }
        }


        // options
        NodeVerticalALignement nodeAlignement;
        if ((Boolean) _doc.getDocOptions().getProperty("Display", "NodeVerticalAlignement")) {
            nodeAlignement = NodeVerticalALignement.CENTER;
        } else {
            nodeAlignement = NodeVerticalALignement.TOP;
        }
        // Although read under this name, the value is used only as a horizontal offset inside the
        // barrier column when nodes are aligned below.
        double barrierYPos = (Double) _doc.getDocOptions().getProperty("NodeBarrier", "Position");
        SequenceHorizontalALignement seqAlignement = SequenceHorizontalALignement.valueOf((String) _doc.getDocOptions().getProperty("Sequence", "Position"));
        double seqVSpace = (Long) _doc.getDocOptions().getProperty("Sequence", "VerticalSpace");

        // Recuperation de l'evenement initial
        ELogInitEvt root = null;
        EToolInitEvt tool = null;
        ELogSequenceColumn lastColumn = null;
        // Takes the first initial event whose graphic sits on _page; when none does, the command
        // is marked without effect and returns before any tool is moved.
        for (Iterator iterInitEvt = _doc.getLogicalManager().iterator(DataTypes.ETREE_INITIAL_EVTS); iterInitEvt.hasNext(); ) {
            ELogInitEvt node = (ELogInitEvt) iterInitEvt.next();
            tool = (EToolInitEvt) _doc.getMediator().getGraph(node);
            if (tool.getParentPage().equals(_page)) {
                root = node;
                break;
            }
        }
        if (root == null) {
            withoutEffect = true;
            return;
        }
        // Both sub-commands capture old heights in their constructors, so they are built before
        // the loops below zero every column's size.
        ELogInitEvtColumn initCol = (ELogInitEvtColumn) root.getColumn();

        CmdModifyColumnHeaderHeight cmdHeaderHeight = new CmdModifyColumnHeaderHeight(_doc, initCol);
        CmdModifyColumnHeight cmdHeight = new CmdModifyColumnHeight(_doc, initCol);

        // Position and size of every recorded node and column are zeroed so the layout starts from
        // nothing; updateRessources(null) follows each change.
        for (EToolNode tn : _oldPositionNodes.keySet()) {
            tn.setCoord(0, 0);
            tn.setWidth(0);
            tn.setHeight(0);
            tn.updateRessources(null);
        }
        for (EToolColumn tg : _oldPositionColumn.keySet()) {
            tg.setCoord(0, 0);
            tg.setWidth(0);
            tg.setHeight(0);
            tg.updateRessources(null);
        }


        // Placer les colonnes en X et en Y

        double leftItem = left;
        double topItem = top;

        // bounds starts as a zero-size rectangle at (20,20) and grows with each header; the next
        // column begins one pixel past its right edge, e.g. a header 100 wide places the next
        // column at 121.
        Rectangle2D bounds = new Rectangle2D.Double(left, top, 0, 0);

        ELogColumn nextCol = initCol;
        while (nextCol != null) {
            EToolColumn col = (EToolColumn) _doc.getMediator().getGraph(nextCol);
            col.setCoord(leftItem, topItem);

            bounds.add(col.getHeaderBounds());
            leftItem = bounds.getMaxX() + 1;

            // The column with no successor is cast to ELogSequenceColumn, so the chain must end in
            // a sequence column or a ClassCastException follows.
            if (nextCol.getNext() == null) {
                lastColumn = (ELogSequenceColumn) nextCol;
            }
            nextCol = nextCol.getNext();
        }
        // The shared header height is never below 20: headers 12 high give 20, headers 35 high
        // give 35.
        cmdHeaderHeight.setHeaderHeight(Math.max(20, bounds.getHeight()));
        cmdHeaderHeight.firstdo();
        _cmds.add(cmdHeaderHeight);


        // Placer les noeuds de la derniere colonne en fonction des preferences
        EToolSequenceColumn col = (EToolSequenceColumn) _doc.getMediator().getGraph(lastColumn);
        for (ELogNode ln : lastColumn.getNodes()) {
            EToolSequence tn = (EToolSequence) _doc.getMediator().getGraph(ln);
            switch (seqAlignement) {
                case LEFT:
                    leftItem = col.getX() + 5;
                    break;
                case RIGHT:
                    leftItem = col.getX() + (col.getWidth() - 5 - tn.getWidth());
                    break;
                case CENTER:
                    leftItem = col.getX() + (col.getWidth() / 2 - tn.getWidth() / 2);
                    break;
            }

            tn.setCoord(leftItem, tn.getY());
        }


        // Deplacer les noeuds de la colonne de la sequence
        computeSequenceY(root, bounds.getMaxY() + Math.max(SEQUENCE_HIDDEN_HEIGHT, seqVSpace), seqVSpace);


        // Choisir l'alignement du sous-arbre
        computeTreeY(root, nodeAlignement);


        // Aligner l'interieur des colonnes
        for (ELogColumn logCol = lastColumn.getPrevious(); logCol != null; logCol = logCol.getPrevious()) {
            EToolColumn toolColumn = (EToolColumn) _doc.getMediator().getGraph(logCol);
            for (ELogNode node : logCol.getNodes()) {
                EToolNode tn = (EToolNode) _doc.getMediator().getGraph(node);

                if (tn instanceof EToolNodeBarrier) {
                    // si la position de la barriere est a droite on la deplace
                    leftItem = Math.max(toolColumn.getX(), toolColumn.getX() + barrierYPos);
                } else if (tn instanceof EToolInitEvt) {
                    leftItem = Math.max(toolColumn.getX(), toolColumn.getX() + (toolColumn.getWidth() - tn.getAlignBounds().getWidth()) / 2);
                }
                tn.setCoord(leftItem, tn.getY());
            }
        }


        // The final positions are recorded for redo once the whole layout is done.
        for (EToolNode tn : _oldPositionNodes.keySet()) {
            _newPositionNodes.put(tn, new Point2D.Double(tn.getX(), tn.getY()));
            tn.updateRessources(null);
        }
        for (EToolColumn tg : _oldPositionColumn.keySet()) {
            _newPositionColumn.put(tg, new Point2D.Double(tg.getX(), tg.getY()));
            tg.updateRessources(null);
        }

        // Union of every node's bounds; column height is its bottom minus the top padding plus one
        // vertical space: maxY 400, top 20, space 10 gives 390.
        Rectangle2D bRectangle2D = null;
        for (EToolNode tn : _oldPositionNodes.keySet()) {
            if (bRectangle2D == null) {
                bRectangle2D = tn.getBounds();
            } else {
                bRectangle2D.add(tn.getBounds());
            }
        }

        // hauteur de la colonne
        double colHeight = bRectangle2D.getMaxY() - top + seqVSpace;


        // Prendre en compte la legende
        if (_doc.getDocOptions().isProperty("InitEvent", "DisplayLegend")) {
            tool = (EToolInitEvt) _doc.getMediator().getGraph(root);
            colHeight = Math.max(colHeight, tool.getY() - top + tool.getHeight() + 70 + 10);
        }


        // The height is applied to every column of the chain by CmdModifyColumnHeight.
        cmdHeight.setHeight(colHeight);
        cmdHeight.firstdo();
        _cmds.add(cmdHeight);


        // Repositionner et redimensionner la page
        Rectangle2D bArbre = _page.getBoundsOfPage(false);

        // The page keeps at least the document's standard size and grows to the tree's extent; the
        // resize command is created only when the size actually changes.
        Dimension dim = new Dimension((int) Math.max(_doc.getStandardSizePage().width, bArbre.getMaxX()), (int) Math.max(_doc.getStandardSizePage().height, bArbre.getMaxY()));
        if (!dim.equals(_page.getSize())) {
            CmdPageResize cmd = new CmdPageResize(_doc, _page, dim);
            cmd.firstdo();
            _cmds.add(cmd);
        }


        // Abaisser les graphiques retenus par EColumnVerificator
        CmdGraphicsLower cl = new CmdGraphicsLower(_doc, _doc.getCurrentPage(), new EColumnVerificator());
        cl.firstdo();
        _cmds.add(cl);
        _doc.getGraphicManager().setSelected(_page, false);
        addClipArea(_page);
        refresh();

    }

    @Override
    public void undo() {

        // Positions are restored straight from the old map; the sub-commands then undo header
        // height, column height, page size and lowering.
        addClipArea(_page);
        for (EToolNode mt : _oldPositionNodes.keySet()) {
            mt.setCoord(_oldPositionNodes.get(mt));
            mt.updateRessources(null);
        }

        for (EToolColumn tg : _oldPositionColumn.keySet()) {
            tg.setCoord(_oldPositionColumn.get(tg));
            tg.updateRessources(null);
        }

        _cmds.undo();
        _doc.getGraphicManager().setSelected(_page, false);

        addClipArea(_page);
        refresh();
    }

    @Override
    public void redo() {

        addClipArea(_page);
        // Mirror of undo: positions come from the map filled at the end of firstdo, then the
        // sub-commands are replayed.
        for (EToolNode mt : _newPositionNodes.keySet()) {
            mt.setCoord(_newPositionNodes.get(mt));
            mt.updateRessources(null);
        }

        for (EToolColumn tg : _newPositionColumn.keySet()) {
            tg.setCoord(_newPositionColumn.get(tg));
            tg.updateRessources(null);
        }

        _cmds.redo();
        _doc.getGraphicManager().setSelected(_page, false);
        addClipArea(_page);
        refresh();
    }

    @Override
    public boolean isUndoable() {
        return true;
    }

    /**
     * Stores one header height for the whole chain; the old value comes only from the
     * initial-event column, and undo writes it back to every column. setHeaderHeight must be
     * called before firstdo, or the new height is the default 0.0.
     */
    private class CmdModifyColumnHeaderHeight extends Command {

        /**
         * Colonne d'initialisation
         */
        private ELogInitEvtColumn _initCol;

        /**
         * Taille de la colonne
         */
        private double _oldHeight;
        private double _newHeight;

        public CmdModifyColumnHeaderHeight(Document doc, ELogInitEvtColumn initCol) {
            super(doc);
            _initCol = initCol;
            EToolColumn tc = (EToolColumn) _doc.getMediator().getGraph(initCol);
            _oldHeight = tc.getHeaderHeight();
        }

        public void setHeaderHeight(double height) {
            _newHeight = height;
        }

        @Override
        public void firstdo() {
            // First execution and redo are identical: the stored height is written to each column.
            redo();
        }

        @Override
        public void undo() {
            ELogColumn col = _initCol;
            // Walks the chain from the initial-event column through getNext until null, updating
            // every column.
            while (col != null) {
                EToolColumn tc = (EToolColumn) _doc.getMediator().getGraph(col);
                tc.setHeaderHeight(_oldHeight);
                tc.updateRessources(null);
                col = col.getNext();
            }
        }

        @Override
        public void redo() {
            ELogColumn col = _initCol;
            while (col != null) {
                EToolColumn tc = (EToolColumn) _doc.getMediator().getGraph(col);
                tc.setHeaderHeight(_newHeight);
                tc.updateRessources(null);
                col = col.getNext();
            }
        }

        @Override
        public boolean isUndoable() {
            return true;
        }
    }

    /**
     * Same pattern as the header command but for the full column height; the old value is read
     * from the initial-event column in the constructor, before firstdo zeroes sizes.
     */
    private class CmdModifyColumnHeight extends Command {

        /**
         * Colonne d'initialisation
         */
        private ELogInitEvtColumn _initCol;

        /**
         * Taille de la colonne
         */
        private double _oldHeight;
        private double _newHeight;

        public CmdModifyColumnHeight(Document doc, ELogInitEvtColumn initCol) {
            super(doc);
            _initCol = initCol;
            EToolColumn tc = (EToolColumn) _doc.getMediator().getGraph(initCol);
            _oldHeight = tc.getHeight();
        }

        public void setHeight(double height) {
            _newHeight = height;
        }

        @Override
        public void firstdo() {
            redo();
        }

        @Override
        public void undo() {
            ELogColumn col = _initCol;
            while (col != null) {
                EToolColumn tc = (EToolColumn) _doc.getMediator().getGraph(col);
                tc.setHeight(_oldHeight);
                tc.updateRessources(null);
                col = col.getNext();
            }
        }

        @Override
        public void redo() {
            ELogColumn col = _initCol;
            while (col != null) {
                EToolColumn tc = (EToolColumn) _doc.getMediator().getGraph(col);
                tc.setHeight(_newHeight);
                tc.updateRessources(null);
                col = col.getNext();
            }
        }

        @Override
        public boolean isUndoable() {
            return true;
        }
    }

    /**
     * Depth-first walk that stacks leaves vertically: each leaf gets y = currentY and the counter
     * moves past it, and the next free y is returned. With start 100, space 10 and leaves 30 and
     * 40 high: 100, then 140, returning 190.
     */
    private double computeSequenceY(ELogNode root, double currentY, double seqVSpace) {
        List nodes = root.getOrderedNextNodes();
        EToolNode tNode = (EToolNode) _doc.getMediator().getGraph(root);

        if (nodes.isEmpty()) {
            // on arrive sur une feuille
            tNode.setCoord(tNode.getX(), currentY);

            // A hidden leaf takes the fixed 20 px slot instead of its own height.
            if (tNode.getHidden()) {
                // on avance de "margin pixels"
                currentY += SEQUENCE_HIDDEN_HEIGHT + seqVSpace;
            } else {

                // on ajoute la taille du noeud au compteur
                currentY += tNode.getHeight() + seqVSpace;
            }
        } else {

            if (tNode.getHidden()) {
                // seul l'enfant a success est a considerer
                Iterator itOut = root.getOutLinks().iterator();
                while (itOut.hasNext()) {
                    LogLink link = (LogLink) itOut.next();
                    // Under a hidden inner node only the first out-link with SuccessType 0 is
                    // followed; without one, currentY comes back unchanged.
                    if (link.getLongProperty("SuccessType") == 0) {
                        currentY = computeSequenceY((ELogNode) link.getDest(), currentY, seqVSpace);
                        break;
                    }
                }

            } else {

                for (Iterator iterator = nodes.iterator(); iterator.hasNext(); ) {
                    ELogNode child = (ELogNode) iterator.next();
                    currentY = computeSequenceY(child, currentY, seqVSpace);
                }
            }

        }
        return currentY;
    }

    /**
     * Post-order walk that returns each node's vertical anchor. A leaf's anchor is its middle, or
     * y+10 when hidden; an inner node's anchor is the midpoint of its children's lowest and
     * highest anchors (CENTER) or the lowest (TOP), and the node is then moved so its align bounds
     * are centred on that anchor.
     */
    private double computeTreeY(ELogNode root, NodeVerticalALignement alignement) {
        List nodes = root.getOrderedNextNodes();
        EToolNode tNode = (EToolNode) _doc.getMediator().getGraph(root);

        if (nodes.isEmpty()) {

            // on arrive sur une feuille
            double py = 0;
            // si le noeud est a cacher on pense a le prendre en compte
            if (tNode.getHidden()) {
                // 10 is half of SEQUENCE_HIDDEN_HEIGHT, the middle of a hidden leaf's slot.
                py = tNode.getY() + 10;
            } else {
                py = tNode.getY() + tNode.getHeight() / 2;
            }
            return py;

        } else {

            // py stays 0 when the node is hidden and none of its out-links has SuccessType 0.
            double py = 0;

            if (tNode.getHidden()) {

                // seul l'enfant success est a considerer
                Iterator itOut = root.getOutLinks().iterator();
                while (itOut.hasNext()) {
                    LogLink link = (LogLink) itOut.next();
                    if (link.getLongProperty("SuccessType") == 0) {
                        py = computeTreeY((ELogNode) link.getDest(), alignement);
                        break;
                    }
                }
            } else {

                switch (alignement) {
                    case CENTER: {

                        double ymin = Double.MAX_VALUE;
                        double ymax = 0;

                        for (Iterator iterator = nodes.iterator(); iterator.hasNext(); ) {
                            ELogNode child = (ELogNode) iterator.next();
                            double ytmp = computeTreeY(child, alignement);
                            ymin = Math.min(ymin, ytmp);
                            ymax = Math.max(ymax, ytmp);
                        }

                        // Children anchored at 115 and 160 give 137.5 under CENTER and 115 under
                        // TOP; a node with align height 30 then gets y = 122.5 under CENTER.
                        py = (ymin + ymax) / 2;

                        break;
                    }

                    case TOP: {

                        double ymin = Double.MAX_VALUE;

                        for (Iterator iterator = nodes.iterator(); iterator.hasNext(); ) {
                            ELogNode child = (ELogNode) iterator.next();
                            double ytmp = computeTreeY(child, alignement);
                            ymin = Math.min(ymin, ytmp);
                        }

                        py = ymin;

                        break;
                    }
                }

            }

            // on centre le noeud au point
            tNode.setCoord(tNode.getX(), py - tNode.getAlignBounds().getHeight() / 2);

            // et on passe au parent ;)
            return py;

        }
    }

}
