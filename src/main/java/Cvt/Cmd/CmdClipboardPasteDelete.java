/*
 * Delete command for pasted graphics in the destination document. Its firstdo only flags and
 * records the items, with no deletability check and no removal. Local data is registered or
 * unregistered directly with the mediator, with attach or detach notifications, instead of through
 * a page-property event.
 */
package Cvt.Cmd;

import Cvt.Document;
import Cvt.Graphic.ToolGraph;

public class CmdClipboardPasteDelete extends CmdClipboardDelete
{
	protected Document _srcDoc;
	protected Document _dstDoc;
	
	public CmdClipboardPasteDelete(Document srcDoc, Document dstDoc)
	{
		super(dstDoc);
		_srcDoc = srcDoc;
		_dstDoc = dstDoc;
	}
	
	public void firstdo()
	{
		resetFlag();
		selectDelete();
		memoriseData();
	}

    protected boolean isToDelete(ToolGraph grf)
    {
    	return grf.getFlag()>0;
    }
	
	protected void undoForLocalData(InfoGraph info)
	{
		_doc.getMediator().addLogical(info._grf, info._log);
		info._log.fireUsersAttach();
		info._log.fireUsedAttach();
	}
	
	protected void redoForLocalData(InfoGraph info)
	{
		info._log.fireUsersDetach();
		info._log.fireUsedDetach();
		_doc.getMediator().removeLogical(info._grf);
	}
}
