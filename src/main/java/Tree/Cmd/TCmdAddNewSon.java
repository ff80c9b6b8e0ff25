/*
 * Adds the caller-supplied node as a son of the gate that is first in the command's context, then
 * links the new son to that gate and reorganises the page. The node creation, the link creation
 * and the layout step are collected in one CmdArray, so undo and redo replay them as a unit.
 */
package Tree.Cmd;

import Cvt.Cmd.AbstractContextualCommand;
import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdCreateLink;
import Cvt.Cmd.CmdCreateNode;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolNode;

import Tree.Doc.ToolGate;
import Tree.Doc.ToolTLink;

import javax.swing.JOptionPane;

/**
 * Add a new son to a gate in a specific cluster
 */
public class TCmdAddNewSon extends AbstractContextualCommand {

  private ToolGate _parentNode;
  private CmdArray _cmds;
  private ToolNode _newNodeSon;

  public TCmdAddNewSon(Document aDoc, ToolNode newNodeSon) {
    super(aDoc);
    _cmds = new CmdArray(aDoc);
    _newNodeSon = newNodeSon;
  }

  /**
   * Creation of the new son and of its link to the targeted gate
   */
  public void firstdo() {
    ToolGraph first = getFirst();
    if ( first instanceof ToolGate ) {
      _parentNode = (ToolGate) first;
    }

    if ( _parentNode == null ) {
      // No target of which we can add a son so just exit
      withoutEffect = true;
      return;
    }
    /* Creation du graphique du fils */
    CmdCreateNode cmdCreateNode = new CmdCreateNode(_doc, _newNodeSon);
    cmdCreateNode.firstdo();
    ToolTLink aTLink;
    aTLink = new ToolTLink();
    aTLink.setParentDoc(_doc);
    aTLink.setParentPage(_doc.getCurrentPage());
    // The link runs from the new son to the parent gate, and it must be wired before
    // isGoodSrcAndDst can judge the pair.
    aTLink.setConnect(_newNodeSon, _parentNode);

    StringBuffer buffer = new StringBuffer();
    boolean goodSrcAndDst = aTLink.isGoodSrcAndDst(_doc, buffer);
    if (goodSrcAndDst) {
    CmdCreateLink cmdCreateLink = new CmdCreateLink(_doc, aTLink);
      cmdCreateLink.firstdo();
      // The node and link commands are stored only once the link is accepted, so _cmds never keeps
      // a son without its link.
      _cmds.add(cmdCreateNode);
      _cmds.add(cmdCreateLink);
    } else {
      if (buffer.length() > 0) JOptionPane.showMessageDialog(_doc.getAppl(), buffer);
      // If the link is rejected, the node already drawn is removed and _cmds stays empty, so the
      // later undo and redo change nothing.
      cmdCreateNode.undo();
    }

    if (goodSrcAndDst) {
      TCmdOrganisePage cmd = new TCmdOrganisePage(_doc);
      // When AutoLayout is off, the layout is limited to the context graphs.
      boolean needToOrganisePage = !_doc.getAppl().getApplOptions().isProperty("Insert", "AutoLayout");
      if (needToOrganisePage) {
        cmd.setSelected(_graphsList);
      }
      cmd.firstdo();
      _cmds.add(cmd);
    }
    initSelectionOnFirstGraph();
  }

  public void undo() {
    _cmds.undo();
    initSelectionOnFirstGraph();
  }

  public void redo() {
    _cmds.redo();
    initSelectionOnFirstGraph();
  }

  public boolean isUndoable() {
    return true;
  }
}
