/*
 * Undoable command that adds one new node linked to a reference node, as its predecessor when
 * _father is true or its successor otherwise, then runs an auto layout from the reference node.
 * firstdo runs a node-creation, a link-creation and a layout command and keeps all three in a
 * CmdArray, so undo and redo only replay that array and reset the selection.
 */
package Petri12.Cmd;

import Cvt.Cmd.AbstractContextualCommand;
import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdAutoLayoutNodes;
import Cvt.Cmd.CmdCreateLink;
import Cvt.Cmd.CmdCreateNode;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolNode;

import Petri12.Doc.QToolLink;
import Petri12.Doc.QToolPlace;
import Petri12.Doc.QToolTrans;

import Tree.Doc.ToolGate;

/**
 * Lazy implementation. Just add a new son or father.
 */
public class QCmdAddNewSonOrFather extends AbstractContextualCommand {

    /**
     * When null, firstdo uses the first selected graph if it is a place or a transition, and is
     * without effect otherwise.
     */
    private ToolNode _referenceNode;
    private ToolNode _newSonOrFather;
    private CmdArray _cmds;
    private boolean _father;

    public QCmdAddNewSonOrFather(final Document doc, final ToolNode refNode,
            final ToolNode sonOrFather, final boolean father) {
        super(doc);
        _cmds = new CmdArray(doc);
        _referenceNode = refNode;
        _newSonOrFather = sonOrFather;
        _father = father;
    }

    @Override
    public void firstdo() {
        if (_referenceNode == null) {
            final ToolGraph g = getFirst();
            if (g instanceof QToolPlace || g instanceof QToolTrans) {
                _referenceNode = (ToolGate) g;
            }
        }
        if (_referenceNode == null) {
            withoutEffect = true;
            return;
        }
        // Place the new node at the page edge along the auto layout direction
        int autoLayoutNodeDir = (int) _doc.getAppl().getApplOptions().getLongProperty("Options", "NodeAutoLayoutDir");
        double x = 0, y = 0;
        // Directions 0 and 1 put the node at the page's bottom edge with x 0, directions 2 and 3
        // at its right edge with y 0; any other value leaves it at the origin.
        if ((autoLayoutNodeDir == 0) || (1 == autoLayoutNodeDir)) {
            y = _page.getSize().getHeight();
        }
        if ((2 == autoLayoutNodeDir) || (3 == autoLayoutNodeDir)) {
            x = _page.getSize().getWidth();
        }
        _newSonOrFather.setCoord(x, y);
        _newSonOrFather.setParentDoc(_doc);
        _newSonOrFather.setParentPage(_page);
        _newSonOrFather.updateRessources(null);
        final CmdCreateNode createNode = new CmdCreateNode(_doc, _newSonOrFather);
        createNode.firstdo();

        final QToolLink l = new QToolLink();
        l.setParentDoc(_doc);
        l.setParentPage(_doc.getCurrentPage());
        // For a father the link runs from the new node to the reference node; for a son it runs
        // the other way.
        if ( _father) {
            l.setConnect(_newSonOrFather, _referenceNode);
        } else {
            l.setConnect(_referenceNode, _newSonOrFather);
        }
        l.initialize();
        final CmdCreateLink createLink = new CmdCreateLink(_doc, l);
        createLink.firstdo();
        _cmds.add(createNode);
        _cmds.add(createLink);
        // The layout runs after the node and link exist, with the reference node selected and the
        // direction read from the options.
        final CmdAutoLayoutNodes autoLayout = new CmdAutoLayoutNodes(_doc, autoLayoutNodeDir, _father, !_father);
        autoLayout.setSelected(_referenceNode  );
        autoLayout.firstdo();
        _cmds.add( autoLayout);
        initSelectionOnFirstGraph();
    }

    @Override
    public void undo() {
        _cmds.undo();
        initSelectionOnFirstGraph();
    }

    @Override
    public void redo() {
        _cmds.redo();
        initSelectionOnFirstGraph();
    }

    @Override
    public boolean isUndoable() {
        return true;
    }
}
