/*
 * Reverses the direction of selected links, in the logical LogLink and in the graphic ToolLink
 * together. A second reversal restores the original state, so undo simply calls redo.
 */
package Cvt.Cmd;

import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolLink;
import Cvt.Logical.LogLink;

import java.util.ArrayList;
import java.util.Iterator;

public class CmdLinksReverse extends AbstractContextualCommand {
	protected ArrayList m_links; 
    public CmdLinksReverse(Document doc)	{ super(doc); }
    public boolean isUndoable() { return true; }
    public void firstdo() {
    	m_links = new ArrayList();
    	// ne traiter que les liens selectionnes, reversibles et presents dans la population d'origine
    	for (int i=_page.size()-1; i>=0; i--) {
    		ToolGraph grf = _page.graphAt(i);
    		if (grf.isSelected() && grf instanceof ToolLink
                && ((LogLink)_doc.getMediator().getLogical(grf)).isReversable()
          	    && (_graphsList==null || _graphsList.contains(grf))) {
    			m_links.add(grf);
    		}
    	}	    	
    	if (m_links.size() == 0) {
    		withoutEffect = true;
    	} else {
    		redo();
    	}
    }
    public void undo() {
    	redo();
    }
    public void redo() {
		Iterator it = m_links.iterator();
		while (it.hasNext()) {
			ToolLink lnk = (ToolLink)it.next();
			addClipArea(lnk.getBounds());
			((LogLink)_doc.getMediator().getLogical(lnk)).reverse();
			lnk.reverse();
			lnk.update(lnk.getDestination(), 1);
			lnk.update(lnk.getSource(), 1);
			lnk.updateRessources(null);
			addClipArea(lnk.getBounds());
		}
		_doc.setModified(true);
		refresh();
    }
}
