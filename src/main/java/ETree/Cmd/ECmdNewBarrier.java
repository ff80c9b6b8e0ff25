/*
 * Undoable command that inserts a new barrier column to the right or left of a selected column and
 * fills it with copies of that column's nodes. The barrier law is either created new, taking the
 * next free ID and optionally a copy of the document's default law, or picked from a shared
 * selection dialog. firstdo clones the column, binds the law to it and inserts it next to its
 * neighbour. Then, for each neighbour of each source node, it clones the node, reroutes one
 * existing link into the clone, links the clone onward and attaches it to the new column. Each
 * sub-command runs at once and is appended to _cmds, so undo and redo replay the whole batch.
 */
package ETree.Cmd;

import Bool.Cmd.CmdUseReference;

import Cvt.Cmd.AbstractContextualCommand;
import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdChgLinkDestination;
import Cvt.Cmd.CmdCreateLink;
import Cvt.Cmd.CmdCreateNode;
import Cvt.Cmd.CmdLogDataAdd;
import Cvt.Cmd.ContextualCommand;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Law.Law;
import Cvt.Logging.Loggeur;
import Cvt.Util.CvtLong;
import Cvt.Logical.DataTypes;

import ETree.Box.EBoxSelectBarrierLaw;
import ETree.Doc.ELogBarrierLaw;
import ETree.Doc.ELogColumn;
import ETree.Doc.ELogNode;
import ETree.Doc.EToolColumn;
import ETree.Doc.EToolLink;
import ETree.Doc.EToolNode;
import ETree.Res.ResETree;

import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

public class ECmdNewBarrier extends AbstractContextualCommand implements ContextualCommand {

    private EToolColumn _srcToolNode;
    private boolean _left;
    private boolean _newBarrierLaw; // sinon la loi est choisie parmi les lois existantes
    private CmdArray _cmds;
    /**
     * The selection dialog is created lazily, once, for all instances, and it is never rebuilt.
     */
    private static EBoxSelectBarrierLaw __box;

    public ECmdNewBarrier(Document doc, ToolGraph g, boolean left, boolean newLaw) {
        super(doc);
        // A null or non-column graph leaves _srcToolNode and _cmds null, and firstdo then ends
        // without effect.
        if (g == null || !(g instanceof EToolColumn)) {
            return;
        }
        _newBarrierLaw = newLaw;
        _left = left;
        _srcToolNode = (EToolColumn) g;
        _cmds = new CmdArray(_doc);
    }

    public ECmdNewBarrier(Document doc, boolean left, boolean newLaw) {
        // This constructor uses the document's currently selected graph as the source column.
        this(doc, doc.getGraphicManager().getSelectedGraph(), left, newLaw);
    }

    private EBoxSelectBarrierLaw getBox() {
        if (__box == null) {
            __box = EBoxSelectBarrierLaw.create(_doc.getAppl());
        }
        return __box;
    }

    /*
     * Insère une nouvelle colonne barrière à gauche ou à droite de la colonne sélectionnée
     */
    @Override
    public void firstdo() {
        if (_srcToolNode == null) {
            withoutEffect = true;
            return;
        }
        ELogColumn srcColumn = (ELogColumn) _doc.getMediator().getLogical(_srcToolNode);
        EToolColumn srcColumnTool = _srcToolNode;
        ELogBarrierLaw newBarrierLaw = null;
        if (_newBarrierLaw) {
            // The new law's ID is one past the last barrier-law ID the data manager reports, so a
            // last ID of 4 gives 5. Its name is set to its export ID.
            newBarrierLaw = new ELogBarrierLaw();
            ((CvtLong) newBarrierLaw.getProperty("ID")).setValue(
                    _doc.getLogicalManager().getLastID(DataTypes.ETREE_BARRIER_LAWS) + 1L);
            newBarrierLaw.setProperty("Name", newBarrierLaw.getExportID());
            // A document option decides whether the default law is copied. A clone is stored so
            // the new law does not hold the option's own Law instance.
            Boolean useLawDeflt = (Boolean) _doc.getDocOptions().getProperty(
                    "Barrier", "Law.Default.Used");
            if (useLawDeflt) {
                Law lawDeflt = (Law) _doc.getDocOptions().getProperty(
                        "Barrier", "Law.Default");
                newBarrierLaw.setProperty("Law", lawDeflt.clone());
            }
            // Adding the new law to the data manager is itself recorded as an undoable step.
            CmdLogDataAdd cmd = new CmdLogDataAdd(_doc, _doc.getLogicalManager(), DataTypes.ETREE_BARRIER_LAWS, newBarrierLaw);
            cmd.firstdo();
            _cmds.add(cmd);
        } else { // pas nouvelle
            EBoxSelectBarrierLaw dlg = getBox();
            boolean r = dlg.DoModal();
            if (!r) {
                withoutEffect = true;
                return;
            }
            // If the user confirms without choosing a law, a message is shown and the command ends
            // without effect.
            if (dlg.logBarrierLaw == null) {
                JOptionPane.showMessageDialog(_doc.getAppl().getCurrentModal(),
                        ResETree.getString("DLG_MSG_BARRIER_MISSING"));
                withoutEffect = true;
                return;
            }
            newBarrierLaw = dlg.logBarrierLaw;
        }

        // cloner la colonne
        EToolColumn dstToolNode = (EToolColumn) srcColumnTool.clone();
        dstToolNode.setParentDoc(_doc);
        dstToolNode.setParentPage(_doc.getCurrentPage());
        CmdCreateNode cmd1 = new CmdCreateNode(_doc, dstToolNode);
        // View updates are turned off for each creation, and the layout and refresh at the end
        // redraw everything.
        cmd1.setUpdateView(false);
        cmd1.firstdo();
        _cmds.add(cmd1);
        ELogColumn dstColumn = (ELogColumn) cmd1.getCreatedLog();
        // associer la loi de barrière à la nouvelle colonne
        CmdUseReference cmdRef = new CmdUseReference(_doc, dstColumn);
        cmdRef.setReferenceToUse(newBarrierLaw);
        cmdRef.firstdo();
        _cmds.add(cmdRef);
        // ajouter cette colonne
        ELogColumn afterColumn = null;
        // Inserting after the source places the new column to its right. For a left insert, the
        // new column goes after the source's predecessor, which is just before the source.
        if (!_left) {
            afterColumn = srcColumn;
        } else {
            afterColumn = srcColumn.getPrevious();
        }
        ECmdColumnInsertAfter cmd2 = new ECmdColumnInsertAfter(_doc, afterColumn, dstColumn);
        cmd2.firstdo();
        _cmds.add(cmd2);

        // pour chaque noeud de la colonne
        ELogNode dstNode = null;
        Iterator it = srcColumn.getNodes().iterator();
        while (it.hasNext()) {
            ELogNode oldNode = (ELogNode) it.next();
            // cloner
            EToolNode oldNodeTool = (EToolNode) _doc.getMediator().getGraph(oldNode);
            EToolNode dstNodeTool = null;

            // Each successor of a source node (right) or each predecessor (left) produces one
            // clone, so a node with two successors gives two clones.
            List l = null;
            if (!_left) {
                l = oldNode.getOrderedNextNodes();
            } else {
                l = oldNode.getOrderedPreviousNodes();
            }
            Iterator itSucc = l.iterator();
            while (itSucc.hasNext()) {
                ELogNode succNode = (ELogNode) itSucc.next();
                dstNodeTool = (EToolNode) oldNodeTool.clone();
                dstNodeTool.setParentDoc(_doc);
                dstNodeTool.setParentPage(_doc.getCurrentPage());
                CmdCreateNode cmd3 = new CmdCreateNode(_doc, dstNodeTool);
                cmd3.setUpdateView(false);
                cmd3.firstdo();
                _cmds.add(cmd3);
                dstNode = (ELogNode) cmd3.getCreatedLog();
                // rediriger le lien existant vers le nouveau noeud
                EToolNode succNodeTool = (EToolNode) _doc.getMediator().getGraph(succNode);
                EToolLink linkTool = null;
                List lll = null;
                // On the right, the link arriving at the successor is rerouted; on the left, the
                // link arriving at the source node is rerouted. When the list does not hold
                // exactly one link, this is logged at FINEST level and the first entry is still
                // used.
                if (!_left) {
                    lll = succNodeTool.getArrivingLinks();
                } else {
                    lll = oldNodeTool.getArrivingLinks();
                }
                if (lll.size() != 1) {
                    Loggeur.log(Loggeur.FINEST, "dstToolNode " + succNodeTool.toString());
                }
                linkTool = (EToolLink) lll.get(0);
                CmdChgLinkDestination cmd4 = new CmdChgLinkDestination(_doc, linkTool, dstNodeTool);
                cmd4.firstdo();
                _cmds.add(cmd4);
                // le lier
                linkTool = new EToolLink();
                linkTool.setParentDoc(_doc);
                linkTool.setParentPage(_doc.getCurrentPage());
                // On the right, the new link runs from the clone to the successor; on the left, it
                // runs from the clone to the source node. Together with the reroute, this places
                // the clone between the two original nodes in the chain.
                if (!_left) {
                    linkTool.setConnectAndAttach(dstNodeTool, succNodeTool);
                } else {
                    linkTool.setConnectAndAttach(dstNodeTool, oldNodeTool);
                }
                CmdCreateLink cmd5 = new CmdCreateLink(_doc, linkTool);
                cmd5.setUpdateView(false);
                cmd5.firstdo();
                _cmds.add(cmd5);
                // attacher
                ECmdAttachDetachNodeToColumn cmd6 = new ECmdAttachDetachNodeToColumn(_doc, dstColumn, dstNode);
                cmd6.firstdo();
                _cmds.add(cmd6);
            }
        }
        // The layout step is stored in _cmds, so it is undone and redone along with the batch.
        ECmdOrganisePage orga = new ECmdOrganisePage(_doc);
        orga.firstdo();
        _cmds.add(orga);
        // The new column is selected after the batch completes.
        _doc.getGraphicManager().setSelected(dstToolNode, true);
        refresh();
    }

    @Override
    public void undo() {
        // Undo and redo delegate the entire insertion to the recorded batch.
        _cmds.undo();
    }

    @Override
    public void redo() {
        _cmds.redo();
    }

    @Override
    public boolean isUndoable() {
        return true;
    }

}
