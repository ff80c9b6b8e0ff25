package Bool.Import;

import Bool.Doc.BoolMultiDoc;

import Cvt.Appl;
import Cvt.Cmd.CmdClipboardPaste;
import Cvt.Cmd.CmdCreateGroupEmpty;
import Cvt.Cmd.CmdPageChange;
import Cvt.Cmd.CmdPageNew;
import Cvt.Cmd.CmdPasteAndRenum;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Graphic.GraphManager;
import Cvt.Graphic.Group;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolGraph;

import ETree.Cmd.ECmdClipboardPaste;
import ETree.Doc.ETreeManager;

import java.awt.Cursor;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CmdImportTreeTalveVel extends Command
{
  private final Appl _appl;
  private CmdPageNew _newPageCmd;
  private Command _paste; //copy/paste.firstdo() is already done, but not undo/redo
  
  protected final Document _importedDoc;

  public CmdImportTreeTalveVel(Document doc,Document importedDoc)
  {
    super(doc);
    _appl = _doc.getAppl();
    _importedDoc = importedDoc;
  }
  
  /**
   * Do the import into the document. 
   */
  @Override
  public void firstdo()
  {
    // A null imported document makes the command without effect.
    if(_importedDoc == null)
    {
      withoutEffect = true;
      return;
    }
    //---Group all pages to allow importing
    GraphManager gm = _importedDoc.getGraphicManager();
    List pages   = _importedDoc.getPages();
    // The imported document must have at least one page, or get(0) throws.
    Page firstPage = (Page)pages.get(0);
    // With several pages, each page gets an empty group on the first page and its content is moved
    // into it. The whole import then lies on one page that can be copied at once. Groups sit at x
    // 50, y 50, 100, 150 and so on.
    if(pages.size() > 1)
    {
      Group grp;
      int delta = 0;
      //p'tit groupe vide dans lequel on va rapatrier l'ensemble des pages de l'import
      CmdCreateGroupEmpty createGrp = new CmdCreateGroupEmpty(_importedDoc,firstPage.getName(),new Point(50,(delta+=50)));
      createGrp.setCurrentPage(firstPage);
      createGrp.firstdo();
      grp = createGrp.getCreatedGroup();
      
      gm.clearAllSelection();
      gm.setSelectAllGraphDeaply(firstPage,true);
      // The new group is unselected so it is not moved into itself.
      gm.setSelected(createGrp.getCreatedGroup().getToolGroup(),false);
      CmdPageChange mvToPage = new CmdPageChange(_importedDoc);
      mvToPage.setCurrentPage(firstPage);
      mvToPage.setDestinationPage(grp);
      mvToPage.firstdo();
    
      for (int i=1;i<pages.size();i++)
      {
        Page pageSrc = (Page)pages.get(i);
        //+50 décale le groupe vers le bas; the group is created in firstPage
        createGrp = new CmdCreateGroupEmpty(_importedDoc,pageSrc.getName(),new Point(50,(delta+=50)));
        createGrp.setCurrentPage(firstPage);
        createGrp.firstdo();
        grp = createGrp.getCreatedGroup();
        gm.clearAllSelection();
        gm.setSelectAllGraphDeaply(pageSrc,true);
        mvToPage = new CmdPageChange(_importedDoc);
        mvToPage.setCurrentPage(pageSrc);
        mvToPage.setDestinationPage(grp);
        mvToPage.firstdo();
      }
    }
    //Create a page... into which the _importedDoc content will be imported
    _newPageCmd = new CmdPageNew(_doc,true);
    int type = -1;
    // Flag to page type: 1 to 1, 3 to 10, 4 to 2, 2 to 3.
    switch(_importedDoc.getFlag())
    {
      case 1 : type= 1;
              break;
      case 3 : type = 10;
              break;
      case 4 : type= 2;
              break;
      case 2 : type= 3;
              break;
      default:assert(false);

    }
    _newPageCmd.setDefaultType(type);
    _newPageCmd.firstdo();
    Page newPage = _newPageCmd.getNewPage();

    newPage.setName(_importedDoc.getFileName());
    //---Fin import, on va copier et coller les elements de la page unique de _importedDoc
    // dans la page courante de _doc courant
    _importedDoc.setCurrentPage(firstPage);
    gm.clearAllSelection();
    gm.setSelectAllGraphDeaply(firstPage,true);

    // The copy must run on the imported document before the current page of _doc is switched to
    // the new page that receives the paste.
    doCopy();
    //apres la copie, on peut donc modifier le document courant
    _doc.setCurrentPage(newPage);
    // ne pas mettre de paste.undo()
    _paste = doPaste();
    
    //update ressources of the pasted graphics
    for(Iterator itPasted = newPage.graphicIterator();itPasted.hasNext();)
    {
      ((ToolGraph)itPasted.next()).updateRessources(null);
    }
    _appl.setCursor(Cursor.DEFAULT_CURSOR);  
  }

  /**
   * Copy selected item into a clipboard.
   */
  protected Command doCopy()
  {
    final ArrayList grphs = _importedDoc.getGraphicManager().getSelectedGraphs();
    final Command copy = BoolMultiDoc.getCopyCmd(_importedDoc,grphs);
    copy.firstdo();
    return copy;
  }

  /**
   * Paste last copied items from the clipboard into the selected Node/Tree.
   */
  protected Command doPaste()
  {
    if (_doc.getCurrentPage().getMngType() == ETreeManager.TYPE)
    {
      CmdClipboardPaste paste = new ECmdClipboardPaste(_doc);
      paste.setAutoRenumAndRename(true);
      paste.firstdo();
      return paste;
    }
    else
    {
      CmdClipboardPaste paste = new CmdPasteAndRenum(_doc);
      paste.setAutoRenumAndRename(true);
      paste.firstdo();
      return paste;
    }
  }
  
  /**
   * Undo reverses firstdo: paste first, then the new page. Redo recreates the page before the
   * paste. The grouping and the copy done on the imported document are not undone.
   */
  @Override
  public void undo()
  {
    _paste.undo();
    _newPageCmd.undo();
  }

  @Override
  public void redo()
  {
    _newPageCmd.redo();
    _paste.redo();
  }
  @Override
  public boolean isUndoable()
  {
    return true;
  }

}
