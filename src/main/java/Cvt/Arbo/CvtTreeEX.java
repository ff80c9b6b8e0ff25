/*
 * Extends CvtTree into the page tree. Selecting a node shows a graph or switches the page. Actions
 * add a group, add a page, rename a page or delete the selection, and top-level graphs and groups
 * can be dragged onto another page. Each change is a command: firstdo applies it and the
 * document's undo list then receives it. Several commands are bundled in a CmdArray so one undo
 * reverts a whole delete or drop. The tree selection is shared state: updateAction and createPopup
 * read it to enable or pick actions, and importData takes the drop destination from it, while
 * _dragActive keeps the selection listener from switching pages during a drag.
 */
package Cvt.Arbo;

import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdCreateGroupEmpty;
import Cvt.Cmd.CmdPageAdministrator;
import Cvt.Cmd.CmdPageChange;
import Cvt.Cmd.CmdPageRename;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Graphic.Group;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolGraphsTransferable;
import Cvt.Graphic.ToolGroup;
import Cvt.Res.ResCvt;
import Cvt.Util.Swing.CvtTransferHandler;

import java.awt.EventQueue;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeModel;

/** Tree supporting tool groups and page lists. */
public class CvtTreeEX extends CvtTree {

    /**
     * Every action reads the current Document from here on each call, so the actions follow
     * whichever document the application holds.
     */
    private Appl _appl;

    /**
     * Built in the constructor; updateAction sets their enabled state and refreshUI forwards to
     * each of them.
     */
    private GrifAbstractAction _newgGrp;
    private GrifAbstractAction _newgPg;
    private GrifAbstractAction _renamePge;

    public CvtTreeEX(TreeModel model, Appl appl) {
        super(model);
        _appl = appl;
        addTreeSelectionListener(new CvtTreeSelListener());

        _newgGrp = new GrifAbstractAction("DLG_GROUP_NEW_GRP") {
            public void actionPerformed(ActionEvent arg0) {
                // The command is applied by firstdo before it is registered, so the undo list only
                // receives commands that have already run.
                CmdCreateGroupEmpty cmd = new CmdCreateGroupEmpty(_appl.getDocument());
                cmd.firstdo();
                _appl.getDocument().addCommandUndo(cmd);
            }
        };
        // Enabled only while the Document root alone is selected, see updateAction.
        _newgPg = new GrifAbstractAction("MENU_TOOLS_PAGE_NEW") {
            public void actionPerformed(ActionEvent arg0) {
                _appl.getDocument().selectedPageNew(true);
            }
        };
        _renamePge = new GrifAbstractAction("DLG_PAGE_RENAME") {
            public void actionPerformed(ActionEvent arg0) {
                //resolve null doc.
                Document doc = _appl.getDocument();
                if(doc == null)
                    return;
                // ge selected tool
                List<CvtTreeNode> nodes = getSelectedNodes();

                // Renaming needs exactly one target; with several nodes selected nothing happens
                // rather than renaming the first one.
                if (nodes.size() != 1)
                    return;

                CvtTreeNode node = nodes.get(0);

                // Group is a subtype of Page, so a selected group is renamed through the same
                // command.
                if (node instanceof Page) {
                    CmdPageRename cmd = new CmdPageRename(doc, (Page) node);
                    cmd.firstdo();
                    _appl.getDocument().addCommandUndo(cmd);
                }
            }
        };

        initDnd();
    }

    public void refreshUI() {
        _newgGrp.refreshUI();
        _newgPg.refreshUI();
        _renamePge.refreshUI();
    }

    /**
     * Runs after the base class has updated its own actions. Delete needs any selection, new group
     * and rename need one Page or Group, and new page needs the Document root alone.
     */
    protected void updateAction() {
        super.updateAction();

        List<CvtTreeNode> nodes = getSelectedNodes();

        _delete.setEnabled(nodes.size() >= 1);
        _newgGrp.setEnabled(nodes.size() == 1 && nodes.get(0) instanceof Page);
        _newgPg.setEnabled(nodes.size() == 1 && nodes.get(0) instanceof Document);
        _renamePge.setEnabled(nodes.size() == 1 && nodes.get(0) instanceof Page);

    }

    /**
     * When false, CvtTreeSelListener ignores every selection event, so selection changes made
     * meanwhile neither display graphs nor switch pages.
     */
    private boolean _activateSelListener = true;

    protected void setActivateSelListener(boolean b) {
        _activateSelListener = b;
    }

    class CvtTreeSelListener implements TreeSelectionListener {

        public void valueChanged(TreeSelectionEvent event) {

            // Only paths being added are handled; deselection does nothing, and each branch is
            // skipped while _dragActive is true.
            if (_activateSelListener) {
                Object node = event.getPath().getLastPathComponent();

                if (event.isAddedPath()) {

                    if (node instanceof ToolGraph && !_dragActive) {
                        _appl.displayGraphical((ToolGraph) node, true, true, false, true);
                    } else if (node instanceof Page && !_dragActive) {
                        // The current page is cleared through the graphic manager before the page
                        // list is told to select the chosen page.
                        _appl.getDocument().getGraphicManager().clearPage(_appl.getDocument().getCurrentPage());
                        _appl.getPages().setSelectedItem(node);

                    } else if (node instanceof Document && !_dragActive) {
                        _appl.getDocument().getGraphicManager().clearPage(_appl.getDocument().getCurrentPage());
                        // Selecting the Document root selects the first entry of the page list.
                        _appl.getPages().setSelectedItem(_appl.getPages().getElementAt(0));
                    }
                }
            }
        }
    }

    protected JPopupMenu createPopup() {
        JPopupMenu pop = new JPopupMenu();
        pop.add(_expandAll);
        pop.add(_collapseAll);
        pop.add(_delete);
        List<CvtTreeNode> nodes = getSelectedNodes();
        // A single node without a parent is the root and gets new page. Any other selection,
        // including none or several nodes, gets new group, whose enabled state updateAction still
        // limits to one Page.
        if (nodes.size() == 1 && nodes.get(0).getParent() == null) {
            pop.add(_newgPg);
        } else {
            pop.add(_newgGrp);
        }
        pop.add(_renamePge);
        pop.add(_reload);

        return pop;
    }

    /**
     * Only a single selected ToolGraph is edited, through its own setProperties; pages and
     * multi-selections are ignored.
     */
    protected void editSelection() {
        List<CvtTreeNode> nodes = getSelectedNodes();

        if (nodes.size() != 1)
            return;

        if (nodes.get(0) instanceof ToolGraph) {
            ToolGraph graph = (ToolGraph) nodes.get(0);
            graph.setProperties();
        }
    }

    protected void deleteSelection() {

        Document doc = _appl.getDocument();
        if(doc == null) //resolve null doc.
            return;

        // The graphic selection is cleared and its area repainted before the tree selection is
        // read, so this also happens when nothing is selected in the tree.
        doc.getAppl().getView().addClipArea(doc.getGraphicManager().clearAllSelection());
        doc.getAppl().getView().updateView();

        List<CvtTreeNode> selection = getSelectedNodes();

        if (selection.size() == 0)
            return;

        List<Page> allPages = new ArrayList<Page>();
        List<Page> selectedPages = new ArrayList<Page>();

        for (CvtTreeNode selected : selection)
            if (selected instanceof Page)
                allPages.add((Page) selected);

        // Keeps only pages without a selected ancestor page, because deleting the ancestor removes
        // them as well. Example: page A and group G inside A both selected give selectedPages =
        // [A].
        for (CvtTreeNode selected : selection) {
            if (!(selected instanceof Page))
                continue;
            Page page = (Page) selected;

            boolean useIt = true;
            for (Page p : allPages)
                if (p != selected)
                    if (p.isParentPageOf(page)) {
                        useIt = false;
                        break;
                    }

            if (useIt)
                selectedPages.add(page);
        }

        //don't delete if all pages are in selection
        {
            // Only plain pages are counted against the document's page list; groups are left out.
            // Example: a document with 2 pages and both selected gives 2 >= 2, so a message is
            // shown and nothing is deleted.
            Set<Page> set = new HashSet<Page>();
            for (Page p : selectedPages) {
                if (p instanceof Group)
                    continue;
                set.add(p);
            }

            if (set.size() >= doc.getPages().size()) {
                JOptionPane.showMessageDialog(this, ResCvt.getString("DLG_ARBO_ACTION_AT_LEAST_ONE_PAGE_LEFT"));
                return;
            }
        }

        //calc selection of toolgraph to delete and filter allready added
        Map<Page, List<ToolGraph>> mapToDelete = new HashMap<Page, List<ToolGraph>>();

        // Graphs inside a page being deleted, directly or through an ancestor, are skipped. The
        // rest are grouped by parent page so each page gets one delete command. The label lets the
        // inner loop move on to the next selected node.
        selectedGraph:
        for (CvtTreeNode selected : selection) {
            if (!(selected instanceof ToolGraph))
                continue;
            ToolGraph graph = (ToolGraph) selected;
            Page page = graph.getParentPage();

            for (Page p : selectedPages) {
                if (page == p)
                    continue selectedGraph;
                if (p.isParentPageOf(page))
                    continue selectedGraph;
            }

            if (mapToDelete.get(page) == null)
                mapToDelete.put(page, new ArrayList<ToolGraph>());
            mapToDelete.get(page).add(graph);
        }

        {
            //make command to delete
            CmdArray cmdArray = new CmdArray(doc);

            //add page directly
            for (Page page : selectedPages) {
                //case group => must removeTool 
                if (page instanceof Group) {
                    // A group is removed by deleting its ToolGroup graph through the document's
                    // delete command, with a null page argument.
                    Group grp = (Group) page;
                    ArrayList<ToolGraph> list = new ArrayList<ToolGraph>();
                    list.add(grp.getToolGroup());
                    Command cmd = doc.getDeleteCmd(null, list);
                    cmd.firstdo();
                    cmdArray.add(cmd);
                } else {
                    //case page. remove
                    ArrayList<Page> newPList = new ArrayList<Page>(doc.getPages());
                    newPList.remove(page);

                    // A page whose removal would empty the list is skipped with a message; the
                    // other deletions still go ahead.
                    if (newPList.size() == 0) {
                        JOptionPane.showMessageDialog(this, ResCvt.getString("DLG_ARBO_ACTION_AT_LEAST_ONE_PAGE_LEFT"));
                        continue;
                    }
                    CmdPageAdministrator cmd = new CmdPageAdministrator(doc);
                    cmd.forceNewPagesList(newPList);
                    cmd.firstdo();
                    cmdArray.add(cmd);
                }
            }

            // One delete command per parent page, for the graphs collected in mapToDelete.
            for (Map.Entry<Page, List<ToolGraph>> entry : mapToDelete.entrySet()) {
                //add cmd
                Command cmd = doc.getDeleteCmd(entry.getKey(), entry.getValue());
                cmd.firstdo();
                cmdArray.add(cmd);
            }
            // Every sub-command has already run, so the CmdArray is only registered here, letting
            // one undo restore the whole deletion.
            doc.addCommandUndo(cmdArray);
        }

    }


// Dnd

    public void initDnd() {
        // Dragging and dropping go through CvtTreeTransferHandler; the constructor calls this
        // once.
        setDragEnabled(true);
        setTransferHandler(new CvtTreeTransferHandler());
    }

    /**
     * Drop graphs to destination page.
     */
    public void drop(List<ToolGraph> graphs, Page destinationPage) {
        Document doc = _appl.getDocument();

        // Any graph the document refuses to paste onto destinationPage cancels the whole drop
        // before anything moves.
        for (ToolGraph g : graphs)
            if (!doc.allowPagePaste(g, destinationPage)) {
                JOptionPane.showMessageDialog(this, ResCvt.getString("VERIFY_MOVING_NOT_ALLOWED"));
                return;
            }

        //check name
        List<ToolGroup> toolGroupsInPage = new ArrayList<ToolGroup>();

        // Iterating a Page yields its ToolGraphs. The ToolGroups already there are collected so
        // that a dropped group with the same Group name cancels the drop.
        for (ToolGraph g : destinationPage)
            if (g instanceof ToolGroup)
                toolGroupsInPage.add((ToolGroup) g);

        for (ToolGraph graph : graphs)
            if (graph instanceof ToolGroup) {
                String name = ((ToolGroup) graph).getGroup().getName();
                for (ToolGroup g : toolGroupsInPage)
                    if (name.equals(g.getGroup().getName())) {
                        JOptionPane.showMessageDialog(this, ResCvt.getString("VERIFY_DATA_NAME_ALREADY_EXISTS"));
                        return;
                    }
            }

        // Graphs are grouped by source page because each CmdPageChange moves the graphs of one
        // current page.
        Set<Page> pagesSource = new HashSet<Page>();
        for (ToolGraph graph : graphs)
            pagesSource.add(graph.getParentPage());

        Map<Page, List<ToolGraph>> map = new HashMap<Page, List<ToolGraph>>();

        for (Page p : pagesSource)
            map.put(p, new ArrayList<ToolGraph>());

        for (ToolGraph graph : graphs) {
            Page page = graph.getParentPage();
            if (map.get(page) == null) // src is in a page which have already make a move
                map.put(page, new ArrayList<ToolGraph>());
            map.get(page).add(graph);
        }

        // create a move command for each src page
        CmdArray cmdArray = new CmdArray(doc);
        for (Map.Entry<Page, List<ToolGraph>> entry : map.entrySet()) {
            Page currentPage = entry.getKey();
            List<ToolGraph> selection = entry.getValue();
            if (selection.size() == 0)
                continue;

            // Each command moves its source page's graphs to destinationPage with
            // setChPageAfterMove(true).
            CmdPageChange cmd = new CmdPageChange(doc);
            cmd.setChPageAfterMove(true);
            cmd.setCurrentPage(currentPage);
            cmd.setSelected(selection);
            cmd.setDestinationPage(destinationPage);
            cmdArray.add(cmd);
        }

        // Unlike deleteSelection, the sub-commands have not run yet; the CmdArray applies them all
        // and is then registered as one undo step.
        cmdArray.firstdo();
        doc.addCommandUndo(cmdArray);

    }

    /**
     * Set by canImport and reset on a later pass of the event queue; CvtTreeSelListener ignores
     * selection changes while it is true.
     */
    private boolean _dragActive = false;

// Dnd Transfer Handler

    class CvtTreeTransferHandler extends CvtTransferHandler {

        /**
         * We support drop for ToolGraph
         */
        public boolean canImport(JComponent c, DataFlavor[] flavors) {

            // Only the call that sets the flag queues the reset, so repeated canImport calls
            // during a drag do not queue one Runnable each.
            if (!_dragActive) {
                _dragActive = true;
                EventQueue.invokeLater(new Runnable() {
                    public void run() {
                        _dragActive = false;
                    }
                });
            }

            // Any flavor list that holds the ToolGraph flavor is accepted; the destination is only
            // checked in importData.
            for (int i = 0; i < flavors.length; i++) {
                if (flavors[i].equals(ToolGraphsTransferable.toolGraphFlavor)) {
                    return true;
                }
            }
            return false;
        }

        public boolean importData(JComponent c, Transferable t) {
            if (t.isDataFlavorSupported(ToolGraphsTransferable.toolGraphFlavor)) {
                try {

                    // The first selected node is taken as the drop destination.
                    List<CvtTreeNode> selection = getSelectedNodes();

                    //only page is dest supported
                    if (selection.size() == 0)
                        return false;

                    List<ToolGraph> graphs = (List<ToolGraph>) t.getTransferData(ToolGraphsTransferable.toolGraphFlavor);
                    // A single graph dropped onto itself counts as done, with nothing moved.
                    if (graphs.size() == 1 && graphs.get(0) == selection.get(0))
                        return true;

                    // Only a Page or Group can receive graphs; a ToolGraph destination is refused
                    // with a message.
                    if (!(selection.get(0) instanceof Page)) {
                        JOptionPane.showMessageDialog(CvtTreeEX.this, ResCvt.getString("DLG_ARBO_CAN_NOT_MOVE_TO_GRAPH"));
                        return false;
                    }

                    drop(graphs, (Page) selection.get(0));

                    return true;
                } catch (Exception e) {
                    // Any failure, including reading the transfer data, is shown with its message
                    // and the import reports false.
                    JOptionPane.showMessageDialog(CvtTreeEX.this, e.getMessage());
                    return false;
                }
            }
            return false;
        }

        protected void exportDone(JComponent c, Transferable data, int action) {
            // unused here.
        }

        /**
         * You can only move Top level ToolGraph or Page/Group. in the case of
         * Page/Group the parent must be not selected
         */
        protected Transferable createTransferable(JComponent c) {
            // A selected plain Page cancels the drag with a message and a null result. A selected
            // Group is carried as its ToolGroup.
            List<CvtTreeNode> selection = getSelectedNodes();

            List<Group> groups = new ArrayList<Group>();
            for (CvtTreeNode node : selection)
                if (node instanceof Group)
                    groups.add((Group) node);

            List<ToolGraph> selectedGraphs = new ArrayList<ToolGraph>();
            for (CvtTreeNode s : selection) {

                ToolGraph graph = null;
                if (s instanceof ToolGraph) {
                    graph = (ToolGraph) s;
                } else if (s instanceof Group) {
                    Group g = (Group) s;
                    graph = g.getToolGroup();
                } else { //case of page.
                    JOptionPane.showMessageDialog(CvtTreeEX.this, ResCvt.getString("DLG_ARBO_CAN_NOT_MOVE_TOP_PAGE"));
                    return null;
                }

                //verify if selected is in a selected group
                boolean useIt = true;

                // A graph whose parent page is a selected group, or lies anywhere under one, is
                // left out because moving the group already carries it. Example: group G and a
                // graph inside G selected give only G's ToolGroup.
                Page page = graph.getParentPage();
                if (groups.contains(page))
                    useIt = false;
                else
                    for (Page p : groups)
                        if (p.isParentPageOf(page)) {
                            useIt = false;
                            break;
                        }
                if (useIt)
                    selectedGraphs.add(graph);
            }

            return new ToolGraphsTransferable(selectedGraphs);
        }

        public int getSourceActions(JComponent c) {
            // Only moves are offered, never copies.
            return MOVE;
        }

    }

}
