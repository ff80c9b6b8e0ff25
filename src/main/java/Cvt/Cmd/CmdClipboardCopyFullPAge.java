/*
 * Copy variant that takes every graphic whose root page is the given page, whatever its selection
 * flag.
 */
package Cvt.Cmd;

import Cvt.Document;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolGraph;

public class CmdClipboardCopyFullPAge extends CmdClipboardCopy
{
	Page _rootPage;
	
	public CmdClipboardCopyFullPAge(Document doc, Page rootPage)
	{
		super(doc);
		_rootPage = rootPage;
	}
	
	protected boolean isToDelete(ToolGraph grf)
    {
		return grf.getParentPage().getRootPage()==_rootPage;
	}
}
