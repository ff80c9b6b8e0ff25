/*
 * Imports SIL content by reusing the tree/TALVEVEL import sequence and replacing only its copy and
 * paste steps; the inherited firstdo selects the imported graphs, calls doCopy, then keeps the
 * command returned by doPaste for undo and redo.
 */
package Bool.Import;

import Cvt.Cmd.CmdClipboardCopy;
import Cvt.Cmd.CmdClipboardPaste;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Logical.DataTypes;

import SIL.Cmd.SCmdPasteAndRenum;

import java.util.ArrayList;

public class CmdImportSIL extends CmdImportTreeTalveVel
{
  public CmdImportSIL(Document doc,Document importedDoc)
  {
    super(doc,importedDoc);
  }
  
  @Override
  protected Command doCopy()
  {
  //copy part !
    final ArrayList grphs = _importedDoc.getGraphicManager().getSelectedGraphs();
    // The selection is read before the copy, so selectDelete flags exactly those graphs.
    CmdClipboardCopy copy = new CmdClipboardCopy(_importedDoc)
    {
	  /** 
	   * Propagate flag 1 on every graph selected before the copy
	   */
	   @Override
	   protected void selectDelete()
	   {
		 for (ToolGraph pg : (ArrayList<ToolGraph>) grphs)
		 {
		   pg.propageFlag(1,null);
		 }
	   }    
    };
    copy.firstdo();
    return copy;
  }
  
  @Override
  protected Command doPaste()
  {
    CmdClipboardPaste paste = new SCmdPasteAndRenum(_doc);
    paste.setAutoRenumAndRename(true);
    // Also pastes the imported SIF_SYS logicals.
    paste.setFurtherLogicalsToPaste(_importedDoc.getLogicalManager().logicals(DataTypes.SIF_SYS));
    paste.firstdo();
    return paste;
  }
}
