/*
 * Collects every group on every page, nested sub-groups included, and deletes each group that has
 * no members. firstdo builds the list, wraps one CmdDeleteGroup per empty group in a CmdArray and
 * runs that array. undo and redo only forward to the array, so firstdo must have run first. When
 * no group exists at all, the command is flagged without effect and no array is built.
 */
package Cvt.Cmd;

import Cvt.Document;
import Cvt.Graphic.Group;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolGroup;

import java.util.Iterator;
import java.util.LinkedList;

public class CmdGroupDeleteEmpty extends Command {
	/**
	 * All groups found by firstdo, with nested groups placed ahead of the groups that contain
	 * them.
	 */
	LinkedList<Group> _groups;
	CmdArray _cmds;
	public CmdGroupDeleteEmpty(Document doc)	{ super(doc); }
    public void firstdo() {
		// prepare la liste de tous les groupes, sous-groupes compris
		_groups = new LinkedList<Group>();
		Iterator it = _doc.getGraphicManager().getPages().iterator();
		while (it.hasNext()) {
			Page pg = (Page)it.next();
			Iterator it1 = pg.iterator();
			while (it1.hasNext()) {
				ToolGraph tg = (ToolGraph)it1.next();
				if (tg instanceof ToolGroup) {
					ToolGroup group = (ToolGroup)tg;
					createGroupList(group.getGroup(), _groups);
				}
			}
		}
		// The test is on the number of groups, not on empty ones: if groups exist but none is
		// empty, an empty CmdArray is still built and run.
		if (_groups.size() == 0) {
			withoutEffect = true;
			return;
		}
		_cmds = new CmdArray(_doc);
		Iterator<Group> it2 = _groups.iterator();
		while (it2.hasNext()) {
			Group group = it2.next();
			// Emptiness is tested for every group before any delete runs, so a group whose only
			// members are empty groups has a size above zero and is kept.
			if (group.size()==0) {
				CmdDeleteGroup dg = new CmdDeleteGroup(_doc, group.getToolGroup());
				_cmds.add(dg);
			}
		}
		_cmds.firstdo();
	}
	public boolean isUndoable() { return true; }
	public void redo()	{ _cmds.redo(); }
	public void undo()	{ _cmds.undo(); }
	/**
	 * Depth-first walk that pushes each group to the front before visiting its children, so
	 * children end up ahead of their parents: A holding B holding C gives [A], then [B, A], then
	 * [C, B, A].
	 */
	private static void createGroupList(Group group, LinkedList<Group> groups) {
		groups.addFirst(group);
		Iterator it = group.iterator();
		while (it.hasNext()) {
			ToolGraph tg = (ToolGraph)it.next();
			if (tg instanceof ToolGroup) {
				ToolGroup gg = (ToolGroup)tg;
				createGroupList(gg.getGroup(), groups);
			}
		}
	}
    /**
     * Delete command bound to one given group: selectDelete calls propageFlag(1, null) on that
     * group instead of using the current selection.
     */
    class CmdDeleteGroup extends CmdClipboardDelete {
    	public CmdDeleteGroup(Document doc, ToolGroup tg) {
    		super(doc);
    		_tg=tg;
    	}
    	protected void selectDelete() {
    		_tg.propageFlag(1, null);
    	}
    	private ToolGroup _tg;
    }
}
