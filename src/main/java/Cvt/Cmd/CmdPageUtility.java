package Cvt.Cmd;

import Cvt.Document;
import Cvt.Graphic.GraphManager;
import Cvt.Graphic.NodeObserver;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolLink;
import Cvt.Graphic.ToolNode;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Implementation de fonction utilitaire pour d'autres commandes de page.
 * 
 * Cette classe est abstraite car elle n'a pas vocation a implementer les
 * methodes de la classe Command
 */
public abstract class CmdPageUtility extends Command
{
	// ToolGraph to manipulate
	protected ArrayList<IndexingGraph> _graphics 	= new ArrayList<IndexingGraph>();
	
	public CmdPageUtility(Document doc)	{super(doc);}
	
	// -------------------------------------------------------
	// ---- Functions to manipulate _graphics collection -----
	// -------------------------------------------------------
	
	/**
	 * Insert all selected ToolGraph in the graphics collection.
	 * 
	 */
	protected void recupSelect()
	{
		// Indexes are recorded in ascending page order; myRedo and myUndo rely on this.
		for(int i=0; i< _page.size(); i++)
		{
			ToolGraph graph	= _page.get(i);
			if(graph.isSelected())
				_graphics.add(new IndexingGraph(graph, i));
		}
	}
	
	/**
	 * @param tg, the ToolGraph where to find his equivalent.
	 * @return true if an equivalent exists, otherwise false.
	 */
	private boolean contains(ToolGraph tg)
	{
		IndexingGraph itr;
		for(Iterator<IndexingGraph> it=_graphics.iterator(); it.hasNext();)
		{
			itr = it.next();
			if(itr.graf == tg)
				return true;
		}
		return false;
	}
	// -------------------------------------------------------
	// ------------------- Utility Functions  ----------------
	// -------------------------------------------------------
	
	/**
	 * Verify that all links of nodes of the collection, and both ends of links
	 * of the collection, are inside the collection.
	 * @return boolean.
	 */
	protected boolean isSubGraph()
	{
		IndexingGraph itr;
		for(Iterator<IndexingGraph> it=_graphics.iterator(); it.hasNext();)
		{
			itr	= it.next();
			if(itr.graf instanceof ToolNode)
			{
				for(NodeObserver tn:((ToolNode)itr.graf).getObservers())
				{
					// A node attached to a link outside the collection makes it not
					// self-contained.
					if((tn instanceof ToolLink) && !contains((ToolLink)tn))
						return false;
				}
			}
			else if(itr.graf instanceof ToolLink)
			{
				if(!contains(((ToolLink)itr.graf).getSource()))
					return false;
				if(!contains(((ToolLink)itr.graf).getDestination()))
					return false;
			}
		}
		return true;
	}
	
	/**
	 * Verify that collection is connected.
	 * 
	 * @return boolean.
	 */
	protected boolean isConnexGraph()
	{
		// Zero or one element counts as connected.
		if(_graphics.size() < 2)
			return true;
		
		IndexingGraph itr	= _graphics.get(0);
		int id				= 12345678;
		
		// Marks every graphic reachable from the first, in both directions, with id; any member
		// left with another flag was not reached.
		itr.graf.propageFlagGraphic(id, null, GraphManager.Direction.BIDIR, true);
		
		for(Iterator<IndexingGraph> it=_graphics.iterator(); it.hasNext();)
		{
			itr	= it.next();
			if(itr.graf.getFlag() != id)
				return false;
		}
		return true;
	}
	
	/**
	 * Delete element of the _graphics from current page and put in newParent given.
	 * 
	 * @param newParent on put new IndexingGraph.
	 */
	protected void myRedo(Page newParent)
	{
		int idx;
		IndexingGraph itr;
		// The insertion point stays at the old end of newParent; walking backwards and inserting
		// each at that point keeps the order: A,B,C end up A,B,C.
		idx	= newParent.size();
		for(int i=_graphics.size()-1; i>=0; i--)
		{
			//------------- remove tool from the base page
			itr = _graphics.get(i);
			addClipArea(itr.graf.getBounds());
			// Going backwards, removing a higher index never shifts the lower indexes still to be
			// removed.
			_page.remove(itr.idx);
			
			itr.graf.setParentPage(newParent);
			newParent.add(idx, itr.graf);
			_grfManager.setSelected(itr.graf, true);
		}
	}
	
	/**
	 * Delete element of the _graphics from newParent and put in current page given.
	 * 
	 * @param newParent on get new IndexingGraph.
	 */
	protected void myUndo(Page newParent)
	{
		IndexingGraph itr;
		// Forward, so each graphic goes back at its stored index after the lower ones, rebuilding
		// the original positions.
		for(int i=0; i<_graphics.size(); i++)
		{
			//------------- remove tool from the new parent page
			itr = _graphics.get(i);
			addClipArea(itr.graf.getBounds());
			newParent.remove(itr.graf);

			itr.graf.setParentPage(_page);
			_page.add(itr.idx, itr.graf);
			_grfManager.setSelected(itr.graf, true);
		}
	}
	
	@Override
	public String toString()
	{
		return (_graphics == null)?"null":_graphics.toString();
	}
}
