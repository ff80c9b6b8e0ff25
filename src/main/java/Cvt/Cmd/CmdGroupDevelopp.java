/*
 * Ungroups the first graphic of the contextual list: the group's members are moved onto the
 * current page and the group itself is removed. firstdo requires that graphic to be a ToolGroup
 * and shows an error dialog otherwise. It then records the page size and the group's index and
 * calls redo. undo puts the group back at that index, points its members at the group's own page
 * again, and trims the page to the recorded size. This relies on redo having appended the members
 * at the end of the page.
 */
package Cvt.Cmd;

import Cvt.Document;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolGroup;
import Cvt.Res.ResCvt;

import java.util.Iterator;

import javax.swing.JOptionPane;

public class CmdGroupDevelopp extends AbstractContextualCommand  implements ContextualCommand {
	ToolGroup _group = null;
	int _idx;
	int _size;
	public CmdGroupDevelopp(Document doc) {
		super(doc);
	}
    public boolean isUndoable() { return true; }
    public void firstdo() {
		populateGraphListIfEmpty();
		if (_graphsList.size()==0) {
			withoutEffect = true;
			return;
		}
		ToolGraph grf = _graphsList.get(0);
		if (grf instanceof ToolGroup) _group = (ToolGroup)grf;
		if (_group == null) {
            JOptionPane.showMessageDialog(_doc.getAppl(),
                                          ResCvt.getString("DLG_MSG_VIEW_NO_GROUP"),
                                          ResCvt.getString("GLOBAL_WARNING"),
                                          JOptionPane.ERROR_MESSAGE);
			withoutEffect = true;
			return;
		}
		// Page size before any member is appended. For a page of 5 whose group at index 2 holds 3
		// members, redo gives 8 entries and then 7, undo's insert gives 8, and trimming to 5 drops
		// the 3 members.
		_size = _page.size();
		_group = (ToolGroup)grf;
		_idx = _page.indexOf(_group);
		redo();
	}
	public void redo() {
		// deplacer les objets de la page du groupe vers la page du document
		Iterator it = _group.getGroup().iterator();
		while (it.hasNext()) {
			ToolGraph tg = (ToolGraph)it.next();
			tg.setParentPage(_page);
			_page.add(tg);
			addClipArea(tg.getBounds());
		}
		addClipArea(_group.getBounds());
		_page.remove(_idx);
		_doc.getGraphicManager().firePageChange(_page);
		_doc.setModified(true);
		refresh();
	}
	public void undo() {
		// retablir le groupe
		_page.add(_idx, _group);
		addClipArea(_group.getBounds());
		Page pg = _group.getGroup();
		Iterator it = pg.iterator();
		while (it.hasNext()) {
			ToolGraph tg = (ToolGraph)it.next();
			addClipArea(tg.getBounds());
			tg.setParentPage(pg);
		}
		// Entries are removed from the tail, which is where redo appended the members.
		while (_page.size()>_size) { _page.remove(_page.size()-1); }
		_doc.getGraphicManager().firePageChange(_page);
		_doc.setModified(true);
		refresh();
	}
}
