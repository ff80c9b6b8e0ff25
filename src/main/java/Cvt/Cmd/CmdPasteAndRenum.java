/*
 * Clipboard paste that turns on paste-and-renumber mode when built.
 */
package Cvt.Cmd;

import Cvt.Document;

public class CmdPasteAndRenum extends CmdClipboardPaste
{

	public CmdPasteAndRenum(Document doc)
	{
		super(doc);
		this.setActivatePasteAndRenum(true);
	}

}
