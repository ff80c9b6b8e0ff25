/*
 * Copy command that reuses the delete command's flagging and recording but removes nothing and
 * cannot be undone. It places the recorded selection on the application clipboard and an image of
 * the current page, rendered at scale 2.0, on the system clipboard.
 */
package Cvt.Cmd;

import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolLink;
import Cvt.Graphic.ToolNode;
import Cvt.Logging.Loggeur;

import java.awt.Toolkit;
import java.awt.image.BufferedImage;

public class CmdClipboardCopy extends CmdClipboardDelete
{
	public CmdClipboardCopy(Document doc)
	{
		super(doc);
	}

	public boolean isUndoable()
	{
		return false;
	}
	
    public void firstdo()
    {
		copyToSystemClipBoard();
    	resetFlag();
    	selectDelete();
    	memoriseData();
    	_doc.getAppl().getClipboard().setContents(_delSelect, null);
    	_doc.modifEnabledCommand();
    }
	
	protected boolean isToDelete(ToolGraph grf)
    {
    	// Odd flag values count as copied, and a link is copied only when both its source and
    	// destination nodes are copied too.
    	boolean b = (grf.getFlag()%2)==1;
    	if(b && grf instanceof ToolLink)
    	{
    		ToolLink link = (ToolLink)grf;
    		ToolNode src = link.getSource();
    		ToolNode dst = link.getDestination();
    		if(!isToDelete(src) || !isToDelete(dst))
    			b = false;
    	}
    	return b;
    }

    protected void copyToSystemClipBoard()
    {
		copyImageToSystemClipBoard(_doc.getGraphicManager().getCurrentPage().getImage(true, 2.0));
	}
	
	static public void copyImageToSystemClipBoard(final BufferedImage img)
	{
		if(img==null)
			return;
		
		final TransferableImage tr = new TransferableImage(img);
		// The system clipboard is set on a separate thread, and any failure there is logged rather
		// than thrown to the caller.
		new Thread("System Clipboard")
		{
			public void run()
			{
				try
				{
					Toolkit.getDefaultToolkit().getSystemClipboard().setContents(tr, null);
				}
				catch(Throwable e)
				{
					Loggeur.log(e);
				}
			}
		}.start();
	}
}
