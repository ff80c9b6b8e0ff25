/*
 * Undoable command that, starting from a barrier node, copies the chain reached by always
 * following the last ordered successor, and hangs the copies off the barrier node as a new branch.
 * At each step it clones the current original node and links the previous copy (at first the
 * barrier node) to the clone. It then sets the link's SuccessType to the link's position among the
 * outgoing links, and attaches the clone right after the original in the original's column. Every
 * sub-command is stored in _cmds, and a page layout is added unless setOrganisePage(false) turns
 * it off.
 */
package ETree.Cmd;

import Cvt.Cmd.AbstractContextualCommand;
import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdCreateLink;
import Cvt.Cmd.CmdCreateNode;
import Cvt.Cmd.ContextualCommand;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Util.CvtLong;

import ETree.Doc.ELogColumn;
import ETree.Doc.ELogLink;
import ETree.Doc.ELogNode;
import ETree.Doc.EToolLink;
import ETree.Doc.EToolNode;
import ETree.Doc.EToolNodeBarrier;

import java.util.ArrayList;
import java.util.List;

public class ECmdNewBranch extends AbstractContextualCommand implements ContextualCommand {

    private EToolNode _srcToolNode;
    private CmdArray _cmds;
    private boolean _organisePage;

    public ECmdNewBranch(Document doc, ToolGraph g) {
        super(doc);
        // Only EToolNodeBarrier graphs are accepted; any other graph leaves the command empty, so
        // firstdo ends without effect.
        if (g == null || !(g instanceof EToolNodeBarrier)) {
            return;
        }
        _srcToolNode = (EToolNode) g;
        _cmds = new CmdArray(_doc);

        _organisePage = true; // par défaut
    }

    public ECmdNewBranch(Document doc) {
        this(doc, doc.getGraphicManager().getSelectedGraph());
    }

    /**
     * This only takes effect when called before firstdo.
     */
    public void setOrganisePage(boolean flag){
        _organisePage = flag;
    }
    
    /**
     * Produit une nouvelle branche à partir du noeud barrière: clone la chaîne
     * des derniers successeurs et relie chaque clone au précédent.
     */
    @Override
    public void firstdo() {
        if (_srcToolNode == null) {
            withoutEffect = true;
            return;
        }
        EToolNode dstToolNode, srcToolNode = _srcToolNode;
        // -------------------
        List<ELogNode> l = ((ELogNode) _doc.getMediator().getLogical(_srcToolNode)).getOrderedNextNodes();
        int count = 0;
        List<EToolNode> produits = new ArrayList<EToolNode>();
        while (l != null && !l.isEmpty()) {
            // The last ordered successor is followed each time: for a barrier with successors [A,
            // B], B is copied first, then B's last successor, and so on until a node has no
            // successors.
            ELogNode srcLogNode = l.get(l.size() - 1);

            dstToolNode = (EToolNode) ((EToolNode) _doc.getMediator().getGraph(srcLogNode)).clone();
            dstToolNode.setParentDoc(_doc);
            dstToolNode.setParentPage(_doc.getCurrentPage());

            CmdCreateNode cmd = new CmdCreateNode(_doc, dstToolNode);
            cmd.setUpdateView(false);
            cmd.firstdo();
            _cmds.add(cmd);
            ELogNode dstLogNode = (ELogNode) cmd.getCreatedLog();
            produits.add(dstToolNode);
            // connecter
            EToolLink dstToolLink = new EToolLink();
            dstToolLink.setParentDoc(_doc);
            dstToolLink.setParentPage(_doc.getCurrentPage());
            // The link runs from the previous copy, or from the barrier node on the first step, to
            // the new clone.
            dstToolLink.setConnectAndAttach(srcToolNode, dstToolNode);

            CmdCreateLink cmd2 = new CmdCreateLink(_doc, dstToolLink);
            cmd2.setUpdateView(false);

            cmd2.firstdo();
            _cmds.add(cmd2);
            // forcer le lien en position
            ELogLink dstLink = (ELogLink) cmd2.getCreatedLink();
            // SuccessType receives the new link's index in the source's outgoing links, so the
            // third link gets 2. After the first step, the source is the previous clone.
            int n = srcToolNode.getOutGoingLinks().lastIndexOf(dstToolLink);
            dstLink.setProperty("SuccessType", new CvtLong(n));

            // attacher à la même colonne
            ELogColumn colDst = srcLogNode.getColumn();
            // The clone is placed right after its original in that column; if the original is not
            // found, lastIndexOf returns -1 and the index becomes 0.
            int indexInCol = colDst.getNodes().lastIndexOf(srcLogNode) + 1;
            ECmdAttachDetachNodeToColumn cmd3 = new ECmdAttachDetachNodeToColumn(_doc, colDst, dstLogNode, indexInCol);
            cmd3.firstdo();
            _cmds.add(cmd3);
            // The clone becomes the source for the next link, which chains the copies together.
            srcToolNode = dstToolNode;

            // The walk continues from the original node's successors, not from the clone's.
            l = srcLogNode.getOrderedNextNodes();
        }
        if (_organisePage) {
            ECmdOrganisePage page = new ECmdOrganisePage(_doc);
            page.firstdo();
            _cmds.add(page);
        }

        // The barrier node is notified with code 1 after do, undo and redo alike.
        _srcToolNode.notifyObservers(1);
        _doc.getGraphicManager().setSelected(_srcToolNode, true);
        refresh();
    }

    @Override
    public void undo() {
        _cmds.undo();
        _srcToolNode.notifyObservers(1);
    }

    @Override
    public void redo() {
        _cmds.redo();
        _srcToolNode.notifyObservers(1);
    }

    @Override
    public boolean isUndoable() {
        return true;
    }
}
