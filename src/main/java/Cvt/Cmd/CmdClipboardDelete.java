/*
 * Undoable delete of the selected graphics. Flags are reset, each selected graphic propagates flag
 * 1, and every flagged graphic on every page is recorded with its index, its logical object and
 * any observed value. Redo removes the recorded graphics in descending index order and detaches
 * their logical data. Undo reinserts them in ascending order and reattaches that data. Subclasses
 * replace the filter, the selection step or the handling of local data to build the copy, cut and
 * paste variants.
 */
package Cvt.Cmd;

import Cvt.Document;
import Cvt.Graphic.NodeReport;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolData;
import Cvt.Graphic.ToolDraw;
import Cvt.Graphic.ToolGlue;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolGroup;
import Cvt.Graphic.ToolLink;
import Cvt.Graphic.ToolNode;
import Cvt.Graphic.ToolUtil;
import Cvt.Logical.LogEventOneProp;
import Cvt.Logical.LogLink;
import Cvt.Logical.LogVar;
import Cvt.Mediator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

public class CmdClipboardDelete extends Command
{
	/**
	 * Pages holding the graphics to remove, each with its index; filled by memoriseData and walked
	 * by undo and redo.
	 */
	protected InfoSelect _delSelect;

	public CmdClipboardDelete(Document doc)
	{
		super(doc);
		_delSelect = new InfoSelect(doc);
	}

	public boolean isUndoable()
	{
		return true;
	}

	public void firstdo()
	{
		resetFlag();
		selectDelete();
		memoriseData();
		// Nothing is removed if any recorded graphic refuses deletion, and the command is then
		// marked as having no effect.
		if(verifyDeletable())
			redo();
		else
			withoutEffect = true;
	}

	protected void resetFlag()
	{
		for(Iterator<ToolGraph> it=_doc.getGraphicManager().graphicIterator(); it.hasNext(); )
			it.next().setFlag(0);
	}
	
	protected void selectDelete()
	{
	    for(ToolGraph grf: _page)
		{
			if(grf.isSelected())
			{
				grf.propageFlag(1, null);
			}
		}
	}

    protected boolean isToDelete(ToolGraph grf)
    {
    	return grf.getFlag()>0;
    }

	protected void memoriseData()
	{
		Mediator mng = _doc.getMediator();
		for(Iterator<Page> it=_doc.getGraphicManager().pageIterator(); it.hasNext(); )
		{
			Page pge = it.next();
			InfoPage pageInfo = null;
			// Indices are recorded in ascending order as the page is scanned, and both undo and
			// redo depend on that order.
			for(int i=0; i<pge.size(); ++i)
			{
				ToolGraph grf = pge.graphAt(i);
				if(isToDelete(grf))
				{
					// An InfoPage is created only on the first match, so pages with nothing to
					// delete are never added.
					if(pageInfo == null)
						pageInfo = new InfoPage(pge);
					InfoGraph graphInfo = pageInfo.add(i, grf);
					graphInfo._log = mng.getLogical(grf);
					if(grf instanceof NodeReport)
						graphInfo._obs = ((NodeReport)grf).getObserved();
				}
			}
			if(pageInfo != null)
				_delSelect.add(pageInfo);
		}
	}

	private boolean verifyDeletable()
	{
		// Glues being deleted are gathered first, so that each canBeDeleted check can take into
		// account the glues removed along with it.
		List<ToolGlue> glues = new ArrayList<ToolGlue>();
		for(int i=0; i<_delSelect.size(); ++i)
		{
			InfoPage pge = _delSelect.get(i);
			for(int j=pge.size()-1; j>=0; --j)
			{
				InfoGraph info = pge.get(j);
				if(info._grf instanceof ToolGlue)
					glues.add((ToolGlue)info._grf);
			}
		}

		StringBuffer msg = new StringBuffer();
		for(int i=0; i<_delSelect.size(); ++i)
		{
			InfoPage pge = _delSelect.get(i);
			for(int j=pge.size()-1; j>=0; --j)
			{
				// The first refusal shows the message collected in msg and stops the check.
				if(!pge.get(j)._grf.canBeDeleted(glues, msg))
				{
					JOptionPane.showMessageDialog(_doc.getAppl(), msg);
					return false;
				}
			}
		}
		return true;
	}

	public void undo()
	{
		Mediator mng = _doc.getMediator();
		for(int i=0; i<_delSelect.size(); ++i)
		{
			InfoPage pge = _delSelect.get(i);
			// Ascending order puts each graphic back at its original index; for example, items
			// recorded at 2 and 5 are reinserted at 2 first, then at 5.
			for(int j=0; j<pge.size(); ++j)
			{
				InfoGraph info = pge.get(j);
				
                if(info._grf instanceof ToolDraw)
                {
                	ToolDraw drw = (ToolDraw)info._grf;
                	if(drw.getImagesList()!=null && drw.getImagesList().size()>0)
                		_doc.getGenInfo().getImages().addListener(drw);
                }
				
				if(info._grf instanceof ToolNode)
				{
					if(info._log != null)
						mng.addLogical(info._grf, info._log);
					if(info._grf instanceof NodeReport)
						((NodeReport)info._grf).setObserved(info._obs);
				}
				else if(info._grf instanceof ToolLink)
				{
					// A link reattaches its logical link and both end nodes before it is
					// registered again with the mediator.
					assert(info._log!=null);
					((LogLink)info._log).attach();
					ToolLink lnk = (ToolLink)info._grf;
					lnk.getSource().attach(lnk, true);
					lnk.getDestination().attach(lnk, true);
					mng.addLogical(lnk, info._log);
				}
				else if(info._grf instanceof ToolData)
					undoForLocalData(info);
				else if(info._grf instanceof ToolUtil)
					mng.addLogical(info._grf, info._log);
				else if(info._log != null)
					mng.addLogical(info._grf, info._log);
				if(info._log != null)
				{
					info._log.fireUsersAttach();
					info._log.fireUsedAttach();
				}
				
				pge._pge.add(info._idx, info._grf);
				// Only graphics on this command's page add to the repaint area.
				if(pge._pge == _page)
					addClipArea(info._grf.getBounds());
			}
		}
		_doc.setModified(true);
		_doc.modifEnabledCommand();
		refresh();
	}

	public void redo()
	{
		
		Mediator mng = _doc.getMediator();
		boolean refreshPageList = false;
		for(int i=0; i<_delSelect.size(); ++i)
		{
			InfoPage pge = _delSelect.get(i);
			// Removing from the highest index down keeps the lower recorded indices valid; for
			// example, with items at 2 and 5, removing 5 first leaves index 2 unchanged.
			for(int j=pge.size()-1; j>=0; --j)
			{
				InfoGraph info = pge.get(j);
				
				if(pge._pge == _page)
					addClipArea(info._grf.getBounds());
				pge._pge.remove(info._idx);
				if(info._grf instanceof ToolGroup)
				{
					ToolGroup group = (ToolGroup)info._grf;
					// If a removed group is, or contains, the current page, the view later
					// switches to the first page and the page list is refreshed.
					if(group.getGroup()==_doc.getCurrentPage() || group.getGroup().isParentPageOf(_doc.getCurrentPage()))
						refreshPageList = true;
				}

                if(info._grf instanceof ToolDraw)
                {
                	ToolDraw drw = (ToolDraw)info._grf;
                	if(drw.getImagesList()!=null && drw.getImagesList().size()>0)
                		_doc.getGenInfo().getImages().removeListener(drw);
                }

				if(info._grf instanceof ToolNode)
				{
					// The logical object returned by the mediator is kept in info so that undo can
					// register it again.
					info._log = mng.removeLogical(info._grf);
					if(info._grf instanceof NodeReport)
					{
						// The observed value is saved before it is cleared, so undo can restore
						// it.
						info._obs = ((NodeReport)info._grf).getObserved();
						((NodeReport)info._grf).setObserved(null);
					}
				}
				else if(info._grf instanceof ToolLink)
				{
					ToolLink lnk = (ToolLink)info._grf;
					((LogLink)info._log).detach();
					lnk.getSource().detach(lnk);
					lnk.getDestination().detach(lnk);
					info._log = mng.removeLogical(lnk);
				}
				else if(info._grf instanceof ToolData)
					redoForLocalData(info);
				else if(info._grf instanceof ToolUtil)
					mng.removeLogical(info._grf);
				else if(info._log != null)
					mng.removeLogical(info._grf);
				// LogVar objects are not sent detach notifications.
				if(info._log != null && !(info._log instanceof LogVar))
				{
					info._log.fireUsedDetach();
					info._log.fireUsersDetach();
				}
			}
		}
		
		if(refreshPageList)
		{
			_doc.setCurrentPage(_doc.getPages().get(0));
		}
		
		_doc.setModified(true);
		_doc.modifEnabledCommand();
		refresh(!refreshPageList);
	}
	
	protected void undoForLocalData(InfoGraph info)
	{
		// Local data is reconnected between willBeModified and modified, which report a "ToolPage"
		// change from empty to the parent page name.
		LogEventOneProp evt = new LogEventOneProp(info._log, "ToolPage", "", info._grf.getParentPage().getName());
		_doc.getLogicalManager().willBeModified(evt);
		_doc.getMediator().addConnect(info._grf, info._log);
    	_doc.getLogicalManager().modified(evt);
	}
	
	protected void redoForLocalData(InfoGraph info)
	{
    	// Mirror of undoForLocalData: the "ToolPage" property goes from the page name to empty
    	// around the disconnection.
    	LogEventOneProp evt = new LogEventOneProp(info._log, "ToolPage", info._grf.getParentPage().getName(), "");
    	_doc.getLogicalManager().willBeModified(evt);
		_doc.getMediator().removeConnect(info._grf, info._log);
    	_doc.getLogicalManager().modified(evt);
	}

	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append(_delSelect.toString());
		return buffer.toString();
	}
}
