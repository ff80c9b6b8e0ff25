/*
 * Shows a Swing tree whose root holds logical systems (SLogSys) as direct children and SIF objects
 * (SSIF) one level below. Node depth decides the role: the root itself, a child of the root (a
 * system), or any deeper node (a SIF). Popup menus and action enabling are built from counts of
 * those roles in the current selection. Every edit is run as a document command: firstdo() applies
 * it at once, then addCommandUndo registers it so it can be undone. Selecting a node whose user
 * object is a Logical hands it to the application for display, and collapsing any node is vetoed.
 */
package SIL.ArboLog;

import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.Arbo.CvtDefaultMutableTreeNode;
import Cvt.Arbo.CvtTreeLazy;
import Cvt.Arbo.CvtTreeNode;
import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdLogDataAdd;
import Cvt.Cmd.CmdLogDataDel;
import Cvt.Cmd.CmdLogModifierFLCollectionCompiler;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResIcon;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtLong;

import SIL.Cmd.SCmdEditSLogSys;
import SIL.Cmd.SCmdResultSLogSys;
import SIL.Doc.SLogSys;
import SIL.Doc.SSIF;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JPopupMenu;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeNode;

public class SLogSysTree extends CvtTreeLazy {

	private Appl _appl;
	protected GrifAbstractAction _createSysAction;
	protected GrifAbstractAction _editSysAction;
	protected GrifAbstractAction _resultsAction;
	/**
	 * A toggle click count of -1 can never equal a real click count, so clicks never expand or
	 * collapse nodes.
	 */
	public SLogSysTree(final SLogSysTreeModel model, final Appl appl) {
		super(model);
		_appl = appl;
		setToggleClickCount(-1);
		// Every will-expand listener already on the tree, including any the superclass added, is
		// removed first, so only the listener below decides: expansion is allowed and every
		// collapse throws a veto, keeping nodes open.
		TreeWillExpandListener[] treeWillExpandListeners = getTreeWillExpandListeners();
		for (TreeWillExpandListener treeWillExpandListener : treeWillExpandListeners) {
			removeTreeWillExpandListener(treeWillExpandListener);
		}
		addTreeWillExpandListener(new TreeWillExpandListener(){
			public void treeWillExpand(TreeExpansionEvent event)
					throws ExpandVetoException {
			}
			public void treeWillCollapse(TreeExpansionEvent event)
					throws ExpandVetoException {
				throw new ExpandVetoException(event);
			}	
		});
		addTreeSelectionListener(new TreeSelectionListener(){
			public void valueChanged(TreeSelectionEvent event) {				
				// Only the last selected node is shown; a cleared selection gives null, and user
				// objects that are not Logical are ignored.
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) getLastSelectedPathComponent();
				if (node == null) return;
				Object o = node.getUserObject();
				if (o instanceof Logical) {
					_appl.displayLogical((Logical)o);							
				}
			}});
	
	}
	@Override
	public void refreshUI() {
		// _delete and _reload are inherited fields replaced in createAction, so createAction must
		// have run before this method.
		super.refreshUI();
		_createSysAction.refreshUI();
		_editSysAction.refreshUI();
		_resultsAction.refreshUI();
		_delete.refreshUI();
		_reload.refreshUI();
	}

	@Override
	protected void createAction() {
		// The superclass builds its actions first (including _expandAll, used in the popups), then
		// _delete and _reload are overwritten with versions tied to this tree's own delete and
		// reload.
		super.createAction();	
		_createSysAction = new GrifAbstractAction("GLOBAL_ADD", ResIcon.getIcon("Global.Add"), null) {		
			public void actionPerformed(ActionEvent e) {	
				createNewSystem();
			}
		};
		_editSysAction = new GrifAbstractAction("GLOBAL_PROPERTIES", ResIcon.getIcon("Global.Edit"), null) {		
			public void actionPerformed(ActionEvent e) {	
				editSelection();
			}
		};
		_resultsAction = new GrifAbstractAction("DLG_ARBO_SIFSYS_RESULTS") {		
			public void actionPerformed(ActionEvent e) {	
				resultSelection();
			}
		};
		_delete = new GrifAbstractAction("GLOBAL_REMOVE", ResIcon.getIcon("Global.Del"), null) {		
			public void actionPerformed(ActionEvent e) {	
				deleteSelection();
			}
		};	
		_reload = new GrifAbstractAction("GLOBAL_REFRESH", ResIcon.getIcon("refresh.gif"), null) {		
			public void actionPerformed(ActionEvent e) {	
				getModel().reload();
			}
		};	
	}
	@Override
	protected JPopupMenu createPopup() {
		// Nodes are counted by role: the root as substitute, a child of the root as system,
		// anything deeper as sif. An empty selection gives no popup.
		List<CvtTreeNode> ltn = getSelectedNodes();
		if (ltn.size() == 0) return null;
		
		CvtTreeNode root = (CvtTreeNode)getModel().getRoot();
		int substitute = 0;
		int system = 0;
		int sif = 0;
		for (CvtTreeNode node : ltn) {
			if (node == root) {
				substitute++;
			} else if (node.getParent() == root) {
				system++;
			} else {
				sif++;
			}
		}
		
		// Example: only the root selected gives counts 1/0/0 and a menu of reload, expand all and
		// create system.
		if (substitute == 1 && system == 0 && sif == 0) {
			// seule la racine est sélectionnée
			_popupMenu = new JPopupMenu();
			_popupMenu.add(_reload);
			_popupMenu.add(_expandAll);
			_popupMenu.addSeparator();
			_popupMenu.add(_createSysAction);
			return _popupMenu;
		}
		
		// Any number of SIFs with no root or system gives reload and delete only.
		if (substitute == 0 && system == 0 && sif > 0) {
			// uniquement des SIF sélectionnées
			_popupMenu = new JPopupMenu();
			_popupMenu.add(_reload);
			_popupMenu.addSeparator();
			_popupMenu.add(_delete);
			return _popupMenu;
		}
		
		// Every other mix gets the full menu; whether each entry is usable is left to
		// updateAction.
		_popupMenu = new JPopupMenu();
		_popupMenu.add(_reload);
		_popupMenu.add(_expandAll);
		_popupMenu.addSeparator();
		_popupMenu.add(_createSysAction);
		_popupMenu.add(_delete);
		_popupMenu.addSeparator();
		_popupMenu.add(_resultsAction);
		_popupMenu.add(_editSysAction);
		return _popupMenu;
	}
	@Override
	protected void updateAction() {
		// Counts roles the same way createPopup does.
		List<CvtTreeNode> ltn = getSelectedNodes();
		CvtTreeNode root = (CvtTreeNode)getModel().getRoot();
		int substitute = 0;
		int system = 0;
		int sif = 0;
		for (CvtTreeNode node : ltn) {
			if (node == root) {
				substitute++;
			} else if (node.getParent() == root) {
				system++;
			} else {
				sif++;
			}
		}
		
		// Delete needs a selection made only of SIFs or only of systems. Example: two systems and
		// one SIF give size 3, system 2, sif 1, so delete is disabled. An empty list makes both
		// tests 0 == 0 and enables it.
		_delete.setEnabled(ltn.size() == sif || ltn.size() == system);
		// Exactly one node of any role enables results and edit; resultSelection and editSelection
		// then decide what to do with that role.
		_resultsAction.setEnabled(ltn.size() == 1);
		_editSysAction.setEnabled(ltn.size() == 1);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void deleteSelection() {
		Document doc = _appl.getDocument();
		if (doc == null) return;
		// The graphic selection is cleared and the view redrawn before anything is removed.
		doc.getAppl().getView().addClipArea(doc.getGraphicManager().clearAllSelection());
		doc.getAppl().getView().updateView();
		List<CvtTreeNode> ltn = getSelectedNodes();
		if (ltn.size() == 0) return;
	
		CmdArray cmda = new CmdArray(doc);
		// First pass: SIFs are grouped by their parent system so each system's "Sifs" list is
		// rewritten only once.
		Map<SLogSys, List<SSIF> > toDelete = new HashMap<SLogSys, List<SSIF> >();
		for (CvtTreeNode node : ltn) {		
			TreeNode parent = node.getParent();
			if (parent == getModel().getRoot()) continue;
			
			SLogSys system = (SLogSys)((CvtDefaultMutableTreeNode)parent).getUserObject();
			SSIF sif = (SSIF)((CvtDefaultMutableTreeNode)node).getUserObject();
			List<SSIF> lc = toDelete.get(system);
			// Get-or-create of the per-system list.
			if (lc == null) lc = new ArrayList<SSIF>();
			lc.add(sif);
			toDelete.put(system, lc);
		}
		for (Map.Entry<SLogSys, List<SSIF> > entry : toDelete.entrySet()) {
			SLogSys system = entry.getKey();
			List<SSIF> ltc = entry.getValue();
			// The remaining SIFs go through a HashSet, so duplicates collapse and the new list
			// follows the set's order, not the old one.
			Set<SSIF> newLtc = new HashSet<SSIF>();
			FormatLogicals flTarget = system.getFLProperty("Sifs");
			if (flTarget != null && flTarget.getLogicals() != null ) {
				newLtc.addAll((List) flTarget.getLogicals());
			}
			newLtc.removeAll(ltc);
			flTarget = new FormatLogicals("", new ArrayList<Logical>(newLtc));
			flTarget.setParent(system);			
			// The new "Sifs" list is applied now through a collection command, which joins the
			// shared CmdArray.
			CmdLogModifierFLCollectionCompiler cmd = new CmdLogModifierFLCollectionCompiler(doc, system);		
			cmd.setNewValue("Sifs", flTarget);
			cmd.firstdo();
			cmda.add(cmd);		
		}
		// Second pass: selected systems are deleted after the SIF lists are rewritten. A system
		// and some of its SIFs can be selected together; those SIFs are first removed from its
		// list.
		for (CvtTreeNode node : ltn) {		
			TreeNode parent = node.getParent();
			if (parent != getModel().getRoot()) continue;
						
			SLogSys system = (SLogSys)((CvtDefaultMutableTreeNode)node).getUserObject();			
			CmdLogDataDel cmd = new CmdLogDataDel(doc, doc.getLogicalManager(), DataTypes.SIF_SYS, system);
			cmd.firstdo();
			cmda.add(cmd);
		}		
		// The single CmdArray makes the whole deletion one undo step.
		doc.addCommandUndo(cmda);
	}
	
	@Override
	protected boolean editOnlyLeafOnDbleClick() {
		return false;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void editSelection() {
		Document doc = _appl.getDocument();
		if (doc == null) return;
		List<CvtTreeNode> ltn = getSelectedNodes();
		// Only a single selected node is handled: a system opens its edit command, the root (null
		// parent) creates a new system, and a SIF does nothing.
		if (ltn.size() != 1) return;
		CvtDefaultMutableTreeNode classNode = (CvtDefaultMutableTreeNode) ltn.get(0);	
		TreeNode parent = classNode.getParent();			
		if (parent != getModel().getRoot() && parent != null) return;
		if (parent == null) {
			createNewSystem();
		} else {		
			SLogSys aclass = (SLogSys)classNode.getUserObject();

			SCmdEditSLogSys cmd = new SCmdEditSLogSys(doc, aclass);
			cmd.firstdo();		
			doc.addCommandUndo(cmd);
		}					
	}

	private void createNewSystem() {
		Document doc = _appl.getDocument();
		if (doc == null) return;
		
		DataManager dm = doc.getLogicalManager();
		SLogSys newSys = new SLogSys();
		
		// The new ID is the manager's last ID for this data type plus one. Example: last ID 4
		// gives ID 5 and name "system5", with AutoName set to true.
		long id = dm.getLastID(newSys.getDataType())+1;
		String name = "system"+id;
		((CvtLong)newSys.getProperty("ID")).setValue(id);
		newSys.setProperty("Name", name);
		newSys.setProperty("AutoName", new CvtBool(true));
		
		CmdLogDataAdd cmd = new CmdLogDataAdd(doc, doc.getLogicalManager(), DataTypes.SIF_SYS, newSys);
		cmd.firstdo();		
		doc.addCommandUndo(cmd);	
	}
	
	protected void resultSelection() {
		Document doc = _appl.getDocument();
		if (doc == null) return;
		List<CvtTreeNode> ltn = getSelectedNodes();
		// Acts only on one selected system node; the root and SIF nodes are ignored.
		if (ltn.size() != 1) return;
		CvtDefaultMutableTreeNode classNode = (CvtDefaultMutableTreeNode) ltn.get(0);	
		TreeNode parent = classNode.getParent();			
		if (parent != getModel().getRoot() && parent != null) return;
		if (parent != null) {		
			SLogSys aclass = (SLogSys)classNode.getUserObject();

			SCmdResultSLogSys cmd = new SCmdResultSLogSys(doc, aclass);
			cmd.firstdo();		
			doc.addCommandUndo(cmd);
		}					
	}
}
