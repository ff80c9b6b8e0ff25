/*
 * Cut runs an inner copy that uses this command's selection step, marks the copied clipboard data
 * as cut, and then records and deletes the same items.
 */
package Cvt.Cmd;

import Cvt.Document;

public class CmdClipboardCut extends CmdClipboardDelete
{
	protected CmdClipboardCopy _cmdCopy;
	
	public CmdClipboardCut(Document doc)
	{
		super(doc);
		_cmdCopy = new CmdClipboardCopy(doc)
		{
			protected void selectDelete()
			{
				CmdClipboardCut.this.selectDelete();
			}
		};
	}

	public boolean isUndoable()
	{
		return true;
	}
	
    public void firstdo()
    {
    	_cmdCopy.firstdo();
    	_cmdCopy._delSelect._flagcut = true;
    	memoriseData();
    	redo();
    }
}
