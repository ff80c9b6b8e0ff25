package Tree.Cmd;

import Cvt.Cmd.CmdClipboardDelete;
import Cvt.Cmd.CmdCreateLink;
import Cvt.Cmd.CmdCreateReport;
import Cvt.Cmd.CmdPageChange;
import Cvt.Cmd.CmdPageNew;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Graphic.GraphManager;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolLink;
import Cvt.Graphic.ToolReport;

import Tree.Doc.TReportGate;
import Tree.Doc.ToolGate;
import Tree.Doc.ToolTLink;

import java.util.ArrayList;
import java.util.List;

/**
 * This command cuts the tree under a gate, moves it to a new page and
 * replaces it with a shortcut to the gate.
 * The reverse operation is {@link TCmdDevelopShortCut}.
 */
public class TCmdCutTreeUnderNode extends Command {
  
  protected ToolGate _gate;
  
  protected Command _cmdClipboardDeleteLink;
  protected CmdCreateReport _cmdCreateReport;
  protected Command _cmdCreateLink;
  protected Command _cmdCreateNewPage;
  protected CmdPageChange _cmdMoveToPage;

  public TCmdCutTreeUnderNode(Document doc, ToolGate gate) {
    super(doc);
    _gate = gate;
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
    // The report takes the gate's place at these coordinates, which are read before anything is
    // moved.
    double x = _gate.getX();
    double y = _gate.getY();

    List links = _gate.getOutGoingLinks();
    // With no outgoing link there is nothing to cut, so the command is marked without effect and
    // no sub-command is created.
    if (links.size() == 0) {
      assert false;
      withoutEffect = true;
      return;
    }

    assert links.size() == 1;
    // The destination is read before the link is deleted, because the report is later linked to
    // this same gate.
    final ToolGate destination = (ToolGate) ((ToolLink) links.get(0)).getDestination();
    
    // _gate has kids. Place kids on new shortcut on a new page.

    // delete the link as a DEL operation (see ClipboardDelete).
    _cmdClipboardDeleteLink = new CmdClipboardDelete(_doc) {
      @Override
      protected void selectDelete() {
        // for only one link on getOutGoingLinks()
        ToolLink link = (ToolLink) links.get(0);
        link.propageFlag(1, null);
      }
    };
    _cmdClipboardDeleteLink.firstdo();

    ToolReport report = new TReportGate();
    report.setParentDoc(_doc);
    report.setParentPage(_page);
    report.setObserved(_gate);
    report.setCoord(x, y);
    report.updateRessources(null);

    _cmdCreateReport = new CmdCreateReport(_doc, report);
    _cmdCreateReport.setCurrentPage(_page);
    _cmdCreateReport.firstdo();
    _grfManager.setSelected(report, false);// unselect report
    
    _cmdCreateNewPage = new CmdPageNew(_doc);
    ((CmdPageNew)_cmdCreateNewPage).setDefaultType(1);
    _cmdCreateNewPage.firstdo();
    
    List pages = _doc.getGraphicManager().getPages();
    // The page just created by CmdPageNew is taken as the last entry of getPages().
    Page page = (Page) pages.get(pages.size()-1);
    page.setName(_doc.getMediator().getLogical(_gate).getExport());
    
    // Every flag on the page is cleared first, so only graphs marked by the upstream selection
    // below carry 888.
    for (ToolGraph grf : _page) {
      grf.setFlag(0);
    }
    _grfManager.selectConnexGraph(_gate, true, GraphManager.Direction.UPSTREAM);
    
    // select only 888 flagged
    List list = new ArrayList();
    for (ToolGraph grf : _page) {
      if (grf.getFlag() == 888) list.add(grf);
    }
    
    _cmdMoveToPage = new CmdPageChange(_doc);
    _cmdMoveToPage.setChPageAfterMove(false); // do not switch from a page to the other
    _cmdMoveToPage.setCurrentPage(_page);
    _cmdMoveToPage.setDestinationPage(page);
    _cmdMoveToPage.setSelected(list);
    _cmdMoveToPage.firstdo();
    
    // create link between the report on _gate and the former destination of _gate
    ToolLink link = new ToolTLink();
    link.setParentDoc(_doc);
    link.setParentPage(_page);
    link.setConnect(report,destination);
    
    _cmdCreateLink = new CmdCreateLink(_doc, link);
    _cmdCreateLink.setCurrentPage(_page);
    _cmdCreateLink.firstdo();
    _grfManager.setSelected(link, false);// unselect link
    
  }

  /**
   * Overrides 'undo'
   */
  public void undo() {
    // Sub-commands are undone in reverse order of firstdo, so each one finds the state it was run
    // on; redo replays them in the original order.
    _cmdCreateLink.undo();
    _cmdMoveToPage.undo();
    _cmdCreateNewPage.undo();
    _cmdCreateReport.undo();
    _cmdClipboardDeleteLink.undo();
  }

  /**
   * Overrides 'redo'
   */
  public void redo() {
    _cmdClipboardDeleteLink.redo();
    _cmdCreateReport.redo();
    _cmdCreateNewPage.redo();
    _cmdMoveToPage.redo();
    _cmdCreateLink.redo();
  }

}
