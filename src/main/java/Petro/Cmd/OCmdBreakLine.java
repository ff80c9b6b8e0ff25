/*
 * Splits a link between two nodes into an output tag placed near (x, y) and linked from the
 * source, plus an input tag that observes it and links to the destination, all as one undoable
 * command. firstdo deletes the original link and creates the two tags and two new links through
 * sub-commands kept in _cmds. If a new link lands at a different index than the old one, it is
 * switched back to the old link's position on that endpoint. Some format logicals are then moved
 * onto the created output node. Undo moves them back before undoing _cmds, and redo replays _cmds
 * before moving them again.
 */
package Petro.Cmd;

import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdClipboardDelete;
import Cvt.Cmd.CmdCreateLink;
import Cvt.Cmd.CmdCreateNode;
import Cvt.Cmd.CmdCreateReport;
import Cvt.Cmd.CmdSwitchLinkOrder;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Graphic.ToolLink;
import Cvt.Graphic.ToolNode;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogLink;
import Cvt.Logical.LogNode;

import Petro.Doc.Connector.OLogConnectSep;
import Petro.Doc.Connector.OLogConnectTorch;
import Petro.Doc.OToolLink;
import Petro.Doc.OToolTagInput;
import Petro.Doc.OToolTagOutput;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class OCmdBreakLine extends Command {

  private final ToolLink _toolLink;
  private final ToolNode _toolNodeSrc;
  private final ToolNode _toolNodeDst;
  private final CmdArray _cmds;
  /**
   * Break point: the output tag is placed to its left and the input tag to its right.
   */
  private final int _x;
  private final int _y;
  /**
   * Logical node of the created output tag; moved formats are attached to it.
   */
  private LogNode _createdNode;


  /**
   * Formats moved with the destination node as the origin; filled by fillFLtoMove.
   */
  private List<FormatLogicals> _formatLogicalsMoveDst;

  /**
   * Formats moved with the source node as the origin.
   */
  private List<FormatLogicals> _formatLogicalsMoveSrc;

  public OCmdBreakLine(Document doc, ToolLink link, int x, int y) {
    super(doc);
    _toolLink = link;
    _toolNodeSrc = link.getSource();
    _toolNodeDst = link.getDestination();
    _x = x;
    _y = y;
    _cmds = new CmdArray(_doc);
  }

  @Override
  public void firstdo() {
    // If either end of the link is unattached, nothing is created and the command has no effect.
    if (_toolNodeSrc != null && _toolNodeDst != null) {
      LogNode srcNode = (LogNode) _doc.getMediator().getLogical(_toolNodeSrc.getSource());
      LogNode dstNode = (LogNode) _doc.getMediator().getLogical(_toolNodeDst.getSource());
      LogLink link = (LogLink) _doc.getMediator().getLogical(_toolLink);

      // Indexes of the original link in each endpoint's link list, taken before deletion so the
      // replacement links can be restored to the same places.
      int posSrc = srcNode.indexOfLink(link);
      int posDst = dstNode.indexOfLink(link);

      // selectDelete is overridden to flag the broken link through propageFlag, so the delete acts
      // on that link.
      CmdClipboardDelete delCmd = new CmdClipboardDelete(_doc) {
        @Override
        protected void selectDelete() {
          _toolLink.propageFlag(1, null);
        }
      };

      delCmd.firstdo();
      _cmds.add(delCmd);

      OToolTagOutput out = new OToolTagOutput();
      // The output tag's right edge sits 7.5 left of x, and the tag is centred vertically on y;
      // for example, with x = 100 and width 20 its left edge is at 72.5.
      out.setCoord(_x - 7.5 - out.getWidth(),
                   _y - (out.getHeight() / 2.0));

      CmdCreateNode createOutCmd = new CmdCreateNode(_doc, out);
      createOutCmd.firstdo();
      _cmds.add(createOutCmd);
      _createdNode = createOutCmd.getCreatedLog();

      OToolTagInput in = new OToolTagInput();
      in.setCoord(_x + 7.5, _y - (in.getHeight() / 2.0));
      // Ties the input tag to the output tag; the input is created as a report rather than a plain
      // node.
      in.setObserved(out);

      CmdCreateReport createInCmd = new CmdCreateReport(_doc, in);
      createInCmd.firstdo();
      _cmds.add(createInCmd);

      OToolLink fromSrcToOut = new OToolLink();
      fromSrcToOut.setParentDoc(_doc);
      fromSrcToOut.setParentPage(_doc.getCurrentPage());
      fromSrcToOut.setConnectAndAttach(_toolNodeSrc, out);

      CmdCreateLink fromSrcToOutCmd = new CmdCreateLink(_doc, fromSrcToOut);
      fromSrcToOutCmd.firstdo();
      _cmds.add(fromSrcToOutCmd);
      LogLink newLink = fromSrcToOutCmd.getCreatedLink();

      OToolLink fromInToDst = new OToolLink();
      fromInToDst.setParentDoc(_doc);
      fromInToDst.setParentPage(_doc.getCurrentPage());
      fromInToDst.setConnectAndAttach(in, _toolNodeDst);
      CmdCreateLink fromInToDstCmd = new CmdCreateLink(_doc, fromInToDst);
      fromInToDstCmd.firstdo();
      _cmds.add(fromInToDstCmd);
      LogLink newDestLink = fromInToDstCmd.getCreatedLink();

      // For example, if the old link was at index 0 on srcNode and the new link was appended at
      // index 2, the switch moves it from 2 to 0.
      int posFinalSrc = srcNode.indexOfLink(newLink);
      if (posSrc != posFinalSrc) {
        CmdSwitchLinkOrder switchSrc = new CmdSwitchLinkOrder(_doc, srcNode, posFinalSrc, posSrc);
        switchSrc.firstdo();
        _cmds.add(switchSrc);
      }

      int posFinalDst = dstNode.indexOfLink(newDestLink);
      if (posDst != posFinalDst) {
        CmdSwitchLinkOrder switchDst = new CmdSwitchLinkOrder(_doc, dstNode, posFinalDst, posDst);
        switchDst.firstdo();
        _cmds.add(switchDst);
      }


      _formatLogicalsMoveDst = new ArrayList();
      _formatLogicalsMoveSrc = new ArrayList();

      // Called after every creation step, so _createdNode already exists as the move target.
      fillFLtoMove(srcNode, dstNode);

      ListIterator it = _formatLogicalsMoveDst.listIterator();
      while (it.hasNext()) {
        FormatLogicals fl = (FormatLogicals) it.next();
        fl.move(dstNode, _createdNode, true);
      }

      it = _formatLogicalsMoveSrc.listIterator();
      while (it.hasNext()) {
        FormatLogicals fl = (FormatLogicals) it.next();
        fl.move(srcNode, _createdNode, true);
      }

    } else {
      withoutEffect = true;
    }
  }


  /**
   * Picks CoeffRep from a separator source and TorchOutput from a torch source; a node of both
   * kinds contributes both.
   */
  protected void fillFLtoMove(LogNode srcNode, LogNode dstNode) {
    if (srcNode instanceof OLogConnectSep) {
      FormatLogicals coeff = ( (OLogConnectSep) srcNode).getFLProperty("CoeffRep");
      _formatLogicalsMoveDst.add(coeff);
    }

    if (srcNode instanceof OLogConnectTorch) {
      FormatLogicals torch = ( (OLogConnectTorch) srcNode).getFLProperty("TorchOutput");
      _formatLogicalsMoveDst.add(torch);
    }
  }

  @Override
  public boolean isUndoable() {
    return true;
  }

  @Override
  public void undo() {
    LogNode srcNode = (LogNode) _doc.getMediator().getLogical(_toolNodeSrc);
    LogNode dstNode = (LogNode) _doc.getMediator().getLogical(_toolNodeDst);

    // Formats go back before _cmds.undo, while the created node still exists.
    ListIterator it = _formatLogicalsMoveDst.listIterator();
    while (it.hasNext()) {
      FormatLogicals fl = (FormatLogicals) it.next();
      fl.move(_createdNode, dstNode, true);
    }

    it = _formatLogicalsMoveSrc.listIterator();
    while (it.hasNext()) {
      FormatLogicals fl = (FormatLogicals) it.next();
      fl.move(_createdNode, srcNode, true);
    }

    _cmds.undo();
  }

  @Override
  public void redo() {
    // _cmds is replayed first so the created node exists again before formats move onto it.
    _cmds.redo();
    LogNode srcNode = (LogNode) _doc.getMediator().getLogical(_toolNodeSrc);
    LogNode dstNode = (LogNode) _doc.getMediator().getLogical(_toolNodeDst);

    ListIterator it = _formatLogicalsMoveDst.listIterator();
    while (it.hasNext()) {
      FormatLogicals fl = (FormatLogicals) it.next();
      fl.move(dstNode, _createdNode, true);
    }

    it = _formatLogicalsMoveSrc.listIterator();
    while (it.hasNext()) {
      FormatLogicals fl = (FormatLogicals) it.next();
      fl.move(srcNode, _createdNode, true);
    }
  }

}
