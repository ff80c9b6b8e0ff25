/*
 * Straightens each selected polyline link on the page by removing its intermediate points, and
 * lets the change be toggled. firstdo stores each link together with the point list returned by
 * setLinkPoints(null, false). reverse swaps the stored list back in and keeps the list it
 * replaced, so one method serves both undo and redo, each call flipping the links between their
 * two shapes. After each change both link ends are updated, and the bounds before and after are
 * added to the repaint area.
 */
package Cvt.Cmd;

import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolLinkPoly;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CmdLinksRedress  extends Command {
    protected ArrayList m_datum;
    public CmdLinksRedress(Document doc)	{ super(doc); }
    public boolean isUndoable() { return true; }



    public void firstdo() {
    	m_datum = new ArrayList();
    	
    	// The page is scanned from last to first, so m_datum holds the links in reverse page
    	// order.
    	for (int i=_page.size()-1; i>=0; i--) {
    		ToolGraph grf = _page.graphAt(i);
    		if (grf.isSelected() && grf instanceof ToolLinkPoly) {
    			ToolLinkPoly lnk = (ToolLinkPoly)grf;
    			addClipArea(lnk.getBounds());
    			DataLink dl = new DataLink(lnk);
    			// on supprime les points
    			dl._points=lnk.setLinkPoints(null, false);
    			m_datum.add(dl);
    			lnk.update(lnk.getDestination(), 1);
    			lnk.update(lnk.getSource(), 1);
    			addClipArea(lnk.getBounds());
    		}
    	}	    	
    	if (m_datum.size() == 0) {
    		withoutEffect = true;
    		return;
    	}
		_doc.setModified(true);
		refresh();    	
    }

	protected void reverse() {
		Iterator<DataLink> it = m_datum.iterator();
		while (it.hasNext()) {
			DataLink dl = it.next();
			ToolLinkPoly lnk = dl._link;
			addClipArea(lnk.getBounds());
			// Swap: the stored points are applied, and the points they replace become the stored
			// ones for the next toggle.
			dl._points = lnk.setLinkPoints(dl._points, false);
			lnk.update(lnk.getDestination(), 1);
			lnk.update(lnk.getSource(), 1);
			// Each toggled link is selected again.
			_grfManager.setSelected(lnk, true);
			addClipArea(lnk.getBounds());
		}
		_doc.setModified(true);
		refresh();
	}
	
	public void undo() {
    	reverse();
    }
    public void redo() {
    	reverse();
    }
    
    /**
     * Pairs a link with the point list not currently applied to it.
     */
    class DataLink {
    	ToolLinkPoly _link;
    	List _points;
    	DataLink(ToolLinkPoly lnk) { _link = lnk; }
    }
}
