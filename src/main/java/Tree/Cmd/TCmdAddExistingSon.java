package Tree.Cmd;

import Bool.Doc.DagVariable;

import Cvt.Box.BoxSelectLogicals;
import Cvt.Cmd.AbstractContextualCommand;
import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdCreateLink;
import Cvt.Cmd.CmdCreateNode;
import Cvt.Cmd.CmdCreateReport;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolNode;
import Cvt.Graphic.ToolReport;
import Cvt.Logical.LogNode;
import Cvt.Logical.Logical;
import Cvt.Option.OptionsTools;
import Cvt.Res.ResCvt;

import Tree.Doc.LogGate;
import Tree.Doc.ToolGate;
import Tree.Doc.ToolTLink;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Add a new son based on existing gate to a gate targeted in a specific cluster
 */
public class TCmdAddExistingSon extends AbstractContextualCommand {

  private final CmdArray _cmds;
  private ToolGate       _parentNode;
  private final int[]    _filterTypes;
  private final ToolNode[] _newToolNodesModel;
  private List<Logical>    _sonsToBeAdded;
  private boolean		   _duringImport=false;
  private List<ToolNode>   _createdNodes;

  /**
   * Static, so one dialog is shared by every instance of this command.
   */
  private static BoxSelectLogicals _box; // for optimisation, create only once

  public TCmdAddExistingSon(Document aDoc, int[] filterTypes, ToolNode[] newToolNodesModel ) {
    super(aDoc);
    _cmds = new CmdArray(aDoc);
    _filterTypes=filterTypes;
    _newToolNodesModel=newToolNodesModel;
    _createdNodes=new ArrayList<>();
  }

  /** Get the existing box to select a gate in the doc */
  private BoxSelectLogicals getBox() {
    if (_box == null) {
      _box = BoxSelectLogicals.create(_doc.getAppl());
    }
    return _box;
  }

  /**
   * Add given nodes  as new nodes on targeted nodes
   */
  public void firstdo() {
    // A parent set through setParentNode takes precedence; the context is used only when none was
    // set.
    if ( _parentNode == null ) {
      ToolGraph first = getFirst();
      if ( first instanceof ToolGate ) {
        _parentNode = (ToolGate) first;
      }
    }

    if ( _parentNode == null ) {
      // No target of which we can add a son so just exit
      withoutEffect = true;
      return;
    }

    // Sons given through setSonToBeAdded or setSonsToBeAdded skip the dialog.
    if ( _sonsToBeAdded == null ) {
      // ask user to select nodes to be added in the box
      BoxSelectLogicals dlg = getBox();
      dlg.setGrphMng(_doc.getGraphicManager());
      dlg.setInTreeDataTypes(_filterTypes);
      // The dialog is shared, so the previous selection is cleared before showing it.
      dlg.setSelectedItems(null);
      if ( ! dlg.DoModal() ) {
        withoutEffect = true;
        return;
      }
      _sonsToBeAdded = dlg.getSelectedItems();
    }
    // now create requested nodes, like an iteration on firstDo
    boolean effectDone=false;
    OptionsTools opt = _doc.getDocOptions();
    LogGate LParent=(LogGate) _doc.getMediator().getLogical(_parentNode);
    for (Logical newLogSon:_sonsToBeAdded) {
      ToolNode newTSon = null;
      ToolNode oldTSon = (ToolNode)_doc.getMediator().getGraph(newLogSon);

      // Loop check: the parent flag is cleared, then the son's descendants are flagged. If the
      // parent ends up flagged, it lies below the son, so the link would close a cycle and this
      // son is skipped.
      LParent.setFlag(0);
      ((DagVariable)newLogSon).flagDAGChildren(0,false,opt);
      ((DagVariable)newLogSon).flagDAGChildren(1,false,opt);
      if ( LParent.getFlag()==1 ) {
         JOptionPane.showMessageDialog(_doc.getAppl(),ResCvt.getString("VERIFY_LOOP"));
         continue;
      }
      // look which tree node will be allocated
      for (int i=0;i<_filterTypes.length;i++) {
        if (_filterTypes[i]==newLogSon.getDataType()) {
          newTSon = (ToolNode) _newToolNodesModel[i].clone();
          break;
        }
      }
      // Recorded before the link check, so this list also holds nodes whose creation is undone
      // below.
      _createdNodes.add(newTSon);
      // create its graphical
      Command cmdCreateNode;
      if (newTSon instanceof ToolReport) {
          ToolReport toolRpt = (ToolReport) newTSon;
          toolRpt.setParentDoc(_doc);
          toolRpt.setParentPage(_page);
          // The new report observes the son's existing graphic instead of copying it.
          toolRpt.setObserved(oldTSon);
          cmdCreateNode = new CmdCreateReport(_doc, toolRpt);
          cmdCreateNode.firstdo();
      } else {
          assert false;
          cmdCreateNode = new CmdCreateNode(_doc, newTSon);
          cmdCreateNode.firstdo();
      }
      ToolTLink aTLink;
      aTLink = new ToolTLink();
      aTLink.setParentDoc(_doc);
      aTLink.setParentPage(_doc.getCurrentPage());
      // Connection is only set here for the check; attaching waits until the pair is accepted.
      aTLink.setConnect(newTSon, _parentNode);

      StringBuffer buffer = new StringBuffer();
      if (aTLink.isGoodSrcAndDst(_doc, buffer)) {
        aTLink.setConnectAndAttach(newTSon, _parentNode);
        CmdCreateLink cmdCreateLink = new CmdCreateLink(_doc, aTLink);
        cmdCreateLink.firstdo();
        // Only accepted node and link pairs go into _cmds. A rejected node is undone at once, so
        // undo has nothing of it to replay.
        _cmds.add(cmdCreateNode);
        _cmds.add(cmdCreateLink);
        effectDone=true;
      } else {
        cmdCreateNode.undo();
        if (buffer.length() > 0) {
          JOptionPane.showMessageDialog(_doc.getAppl(), buffer);
        }
      }
    }
    boolean needToOrganisePage;
    // Layout is skipped when nothing was added and during import. Import also skips the selection
    // reset below.
    if ( effectDone && (! _duringImport)) {
        TCmdOrganisePage cmd = new TCmdOrganisePage(_doc);
        // With AutoLayout off, organising is limited to the context graphs; with it on, no
        // selection is given to TCmdOrganisePage.
        needToOrganisePage = !_doc.getAppl().getApplOptions().isProperty("Insert", "AutoLayout");
        if (needToOrganisePage) {
            cmd.setSelected(_graphsList);
        }
        cmd.firstdo();
        _cmds.add(cmd);
    }
    if (! _duringImport) {
      initSelectionOnFirstGraph();
    }
  }

  public void undo() {
    // Selection is reset after replay so it refers to the graphs the replay restored.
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

  /**
   * Changes the target node where sons will be added
   * @param newParentNode New target node
   */
  public void setParentNode(ToolGate newParentNode) {
    _parentNode = newParentNode;
  }
  /**
   * Changes the target node where sons will be added
   * @param newParentNode New target node
   */
  public void setParentNode(LogGate newParentNode) {
    _parentNode = (ToolGate)_doc.getMediator().getGraph(newParentNode);
  }
  /**
   * Set existing node to be added as unique added son.
   * If such method is called, no ask to user will done for selecting the new node
   * @param newSonNode Added node to the parent gate
   */
  public void setSonToBeAdded(LogNode newSonNode) {
    _sonsToBeAdded = new ArrayList<>();
    _sonsToBeAdded.add(newSonNode);
  }

  /**
 * Set existing nodes to be added as added sons.
 * If such method is called, no ask to user will done for selecting the new nodes
 * @param sonsToBeAdded Added nodes to the parent gate
 */
public void setSonsToBeAdded(List<Logical> sonsToBeAdded) {
  _sonsToBeAdded=sonsToBeAdded;
}

public void setDuringImport() {
  _duringImport=true;
}

public List<ToolNode> getCreatedToolNodes() {
  return _createdNodes;
}

}
