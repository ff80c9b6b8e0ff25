/*
 * Reverses a shortcut: it finds the gate a selected shortcut observes, deletes the shortcut and
 * its outgoing link, and moves the gate with its upstream graphs from the gate's page to the
 * current page. It then links the gate to the shortcut's former destination, puts it where the
 * shortcut was and organises the page. In glue mode the selection must also hold a group and a
 * glued subtree, and the glue is destroyed and the group developed first. Every step runs as a
 * sub-command stored in _cmds, so undo and redo replay the whole sequence as one command.
 */
package Tree.Cmd;

import Cvt.Cmd.AbstractContextualCommand;
import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdClipboardDelete;
import Cvt.Cmd.CmdCreateLink;
import Cvt.Cmd.CmdGlueDestroy;
import Cvt.Cmd.CmdGraphicsTranslate;
import Cvt.Cmd.CmdGroupDevelopp;
import Cvt.Cmd.CmdPageChange;
import Cvt.Cmd.ContextualCommand;
import Cvt.Document;
import Cvt.Graphic.GraphManager;
import Cvt.Graphic.Group;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolGroup;
import Cvt.Graphic.ToolLink;

import Tree.Doc.TReportGate;
import Tree.Doc.ToolGate;
import Tree.Doc.ToolGlueSubTree;
import Tree.Doc.ToolTLink;
import Tree.Res.ResTree;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * This command, develop a gate shortcut.
 */
public class TCmdDevelopShortCut extends AbstractContextualCommand implements ContextualCommand {

  /**
   * Holds each sub-command after its firstdo has run; undo and redo only delegate to this array.
   */
  protected CmdArray _cmds;
  
  protected TReportGate _shortcut;
  protected ToolGate _gate;
  protected ToolGroup _toolGroup;
  protected Page _pgOfGate;
  /**
   * Chooses the three-graph selection check and the glue-destroy and group-develop steps.
   */
  protected boolean _inGlue = false;
  
  public TCmdDevelopShortCut(Document doc) {
    this(doc, false);
  }
  
  public TCmdDevelopShortCut(Document doc, boolean inGlue) {
    super(doc);
    _inGlue = inGlue;
    _cmds = new CmdArray(doc);
  }

  /**
   * Overrides 'isUndoable'
   */
  public boolean isUndoable() {
    return true;
  }

  /**
   * Overrides 'firstdo'
   */
  public void firstdo() {
    // A selection set beforehand is kept; otherwise the graph manager's current selection is used.
    if (_graphsList == null) _graphsList = _grfManager.getSelectedGraphs();
    
    if (!_inGlue) {
      // The selection must be exactly one graph, and that graph must be a shortcut.
      if (_graphsList.size() == 0 || _graphsList.size() > 1 || !(_graphsList.get(0) instanceof TReportGate)) {
        JOptionPane.showMessageDialog(getDoc().getAppl(), ResTree.getString("DLG_MSG_SHORTCUT_DEV_NEED_ONE_GATE_SHORTCUT"));
        withoutEffect = true;
        return;
      }
      
      _shortcut = (TReportGate) _graphsList.get(0);
    } else {
      // Glue mode needs exactly three graphs, one each of group, glued subtree and shortcut; two
      // shortcuts and a group would leave toolSubTree null and abort at the check below.
      if (_graphsList.size() != 3) {
        JOptionPane.showMessageDialog(getDoc().getAppl(), ResTree.getString("DLG_MSG_SHORTCUT_DEV_NEED_ONE_GATE_SHORTCUT"));
        withoutEffect = true;
        return;
      }
      
      ToolGlueSubTree toolSubTree = null;
      for (ToolGraph grf : _graphsList) {
        if (grf instanceof ToolGroup) {
          _toolGroup = (ToolGroup) grf;
          continue;
        }
        if (grf instanceof ToolGlueSubTree) {
          toolSubTree = (ToolGlueSubTree) grf;
          continue;
        }
        if (grf instanceof TReportGate) {
          _shortcut = (TReportGate) grf;
          continue;
        }
      }
      
      if ( _toolGroup == null || toolSubTree == null || _shortcut == null) {
        JOptionPane.showMessageDialog(getDoc().getAppl(), ResTree.getString("DLG_MSG_SHORTCUT_DEV_NEED_ONE_GATE_SHORTCUT"));
        withoutEffect = true;
        return;
      }
    }
    
    if (_inGlue) {
      // These are added to _cmds before the gate check, so a failed check can roll them back.
      CmdGlueDestroy cmd = new CmdGlueDestroy(_doc, false);
      cmd.setSelected(_graphsList);
      cmd.firstdo();
      _cmds.add(cmd);
      CmdGroupDevelopp cmdDevP = new CmdGroupDevelopp(_doc);
      List list = new ArrayList();
      list.add(_toolGroup);
      cmdDevP.setSelected(list);
      cmdDevP.firstdo();
      _cmds.add(cmdDevP);
    }
    
    // The shortcut's source is the gate it was created to observe.
    _gate = (ToolGate) _shortcut.getSource();
    _pgOfGate = _gate.getParentPage();
    
    // checking
    if (_gate.getNexts().size() > 0) {
      JOptionPane.showMessageDialog(getDoc().getAppl(), ResTree.getString("DLG_MSG_SHORTCUT_CAN_NOT_BE_DEVELOPED"));
      // Rolls back the glue steps already run; outside glue mode _cmds is still empty here.
      if (_inGlue) _cmds.undo();
      withoutEffect = true;
      return;
    }
    
    // trouver le lien et créer la commande de suppression. le noeud est la cible de ce lien (il faut en effet le réutiliser
    // avant que ce lien ne soit effacé).
    ToolGate to = null;
    // The destination is read before cmdD1 deletes the link, because it is needed for the new link
    // further down.
    final List links = _shortcut.getOutGoingLinks();
    if (links.size() > 0) {
        to = (ToolGate) ((ToolLink)links.get(0)).getDestination();    
        CmdClipboardDelete cmdD1 = new CmdClipboardDelete(_doc) {
          @Override
          protected void selectDelete() {
            // for only one link on getOutGoingLinks()
            ToolLink link = (ToolLink)links.get(0);
            // Flag 1 marks the link for CmdClipboardDelete; only the first outgoing link is taken.
            link.propageFlag(1, null);
          }
        };
        cmdD1.firstdo();
        _cmds.add(cmdD1);
    }

    CmdClipboardDelete cmdD2 = new CmdClipboardDelete(_doc) {
      @Override
      protected void selectDelete() {
        // The shortcut itself is deleted after its link.
        TCmdDevelopShortCut.this._shortcut.propageFlag(1, null);
      }
    };
    cmdD2.firstdo();
    _cmds.add(cmdD2);
    
    // page to affected
    _doc.setCurrentPage(_pgOfGate);
    
    // select nodes behind the Gate to affect
    for (ToolGraph grf : _pgOfGate) {
      // Clearing every flag first ensures that only graphs reached from _gate carry 888
      // afterwards.
      grf.setFlag(0);
    }
    // Marks with 888 the graphs reached upstream from _gate.
    _grfManager.selectConnexGraph(_gate,true, GraphManager.Direction.UPSTREAM);
    
    // select only 888 flagged
    List list = new ArrayList();
    for (ToolGraph grf : _pgOfGate) {
      if (grf.getFlag() == 888) list.add(grf);
    }
    
    CmdPageChange moveto = new CmdPageChange(_doc);
    moveto.setCurrentPage(_pgOfGate);
    // The subtree moves onto the page this command runs on.
    moveto.setDestinationPage(_page);
    moveto.setSelected(list);
    moveto.setChPageAfterMove(false); // do not switch from a page to the other
    moveto.firstdo();
    _cmds.add(moveto);
    
    _doc.setCurrentPage(_page);
    
    // Is the page under gate a `group` -- delete it ...
    if (_pgOfGate instanceof Group && _pgOfGate.size() == 0) {
      // Moving the subtree out left this group page empty, so its group graphic is deleted from
      // the parent page.
      Group grp = (Group) _pgOfGate;
      final ToolGroup tgrp = grp.getToolGroup();
      final Page parentPage = tgrp.getParentPage();
      
      CmdClipboardDelete cmdD = new CmdClipboardDelete(_doc) {
        @Override
        protected void selectDelete() {
          tgrp.propageFlag(1, null);
        }
      };
      cmdD.setCurrentPage(parentPage);
      cmdD.firstdo();
      _cmds.add(cmdD);
    }
        
    if (to != null) {
      // creation of the new Link
      ToolLink link = new ToolTLink();
      link.setParentDoc(_doc);
      link.setParentPage(_page);
      // Restores the link from the gate to the node that the shortcut pointed to.
      link.setConnect(_gate,to);
      
      CmdCreateLink cmd1 = new CmdCreateLink(_doc, link);
      cmd1.setCurrentPage(_page);
      cmd1.firstdo();
      _cmds.add(cmd1);
      _grfManager.setSelected(link, false);// unselect link
    }

    // Shifts the gate by the shortcut's offset: a gate at (10,20) and a shortcut at (50,80) give a
    // move of (40,60), so the gate lands where the shortcut was.
    CmdGraphicsTranslate c = new CmdGraphicsTranslate(_doc, _gate, _shortcut.getX() - _gate.getX(), _shortcut.getY() - _gate.getY());    
    c.firstdo();
    _cmds.add(c);
    
    // Organises the page starting from _gate, and this step is also stored for undo.
    TCmdOrganisePage cmdO = new TCmdOrganisePage(_doc);
    List list1 = new ArrayList();
    list1.add(_gate);
    cmdO.setSelected(list1); 
    cmdO.setCurrentPage(_page);
    cmdO.firstdo();
    // organize the current page
    _cmds.add(cmdO);
    
  }

  /**
   * Overrides 'undo'
   */
  public void undo() {
    _cmds.undo();
  }

  /**
   * Overrides 'redo'
   */
  public void redo() {
    _cmds.redo();
  }

}
