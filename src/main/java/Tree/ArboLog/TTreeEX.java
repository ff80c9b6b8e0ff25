/*
 * Tree view over a TLogTreeModel. Selecting a node asks the application to display its logical
 * object. A popup offers an enable toggle, expand, collapse, delete and reload. Unchecking the
 * toggle disables expand, collapse, delete and reload. Editing opens the properties of the graphic
 * for a single selected LogNode. Deleting groups the selected nodes' graphics by page and runs one
 * clipboard-delete command per page, gathered into a single undo step.
 */
package Tree.ArboLog;

import Cvt.Action.GrifAbstractAction;
import Cvt.Action.GrifAbstractCheckAction;
import Cvt.Appl;
import Cvt.Arbo.CvtDefaultMutableTreeNode;
import Cvt.Arbo.CvtTreeLazy;
import Cvt.Arbo.CvtTreeNode;
import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdClipboardDelete;
import Cvt.Document;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolNode;
import Cvt.Logical.LogNode;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;

import Tree.Doc.LogGate;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * ArboLog:     Tree class (inherits from CvtTreeLazy).
 * Description: Add an event source to the CvtTree.
 * @see Cvt.Arbo.CvtTree
 */

public class TTreeEX extends CvtTreeLazy {

	private Appl      _appl;
	protected GrifAbstractCheckAction   _enable;

	public TTreeEX(TLogTreeModel model, Appl appl) {
		super(model);
		_appl = appl;
		addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				// Only the last selected path component is used, and a node whose user object is
				// not a Logical does nothing.
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)getLastSelectedPathComponent();
				if(node == null) return;
				Object obj = node.getUserObject();
				if (obj instanceof Logical) {
					// Clic sur un Logical => l'afficher
					_appl.displayLogical((Logical)obj);
				}
			}
		});
		_enable = new GrifAbstractCheckAction("GLOBAL_ENABLE") {
			public void actionPerformed(ActionEvent e) {
				TLogTreeModel model = (TLogTreeModel)TTreeEX.this.getModel();
				// When checked, the model is emptied and the tree is disabled. When unchecked, the
				// model is reloaded from the current document.
				boolean bSelected = isSelected(); 
				// Selection active => on desactive l'arbre => null
				if (bSelected)
					model.refreshDoc(null);
				else
					model.refreshDoc(_appl.getDocument());
				// Recupere l'etat precedent
				refreshSelect(!bSelected);
				TTreeEX.this.updateAction();
				TTreeEX.this.setEnabled(!bSelected);
			}
		};
	}

	// Verifie si un logGate a une connexion
	@Override
	protected boolean verifyLoop(CvtTreeNode node) {
		// Leaves pass without any check.
		if (node.isLeaf())
			return true;

		Object obj = ((DefaultMutableTreeNode)node).getUserObject();
		if (obj instanceof LogGate) {
			LogGate lg = (LogGate)obj;
			// A gate whose findLoop call returns false triggers the VERIFY_LOOP message and fails
			// the check.
			boolean founded = lg.findLoop(new StringBuffer(), 1234, 5678);
			if (!founded) {
				JOptionPane.showMessageDialog(this, ResCvt.getString("VERIFY_LOOP"));
				return false;
			}
		}
		return true;
	}
	
	// Menu
	@Override
	protected void createAction() {
		super.createAction();
		_delete = new GrifAbstractAction("GLOBAL_REMOVE", ResIcon.getIcon("Global.Del"), null) {
			public void actionPerformed(ActionEvent e) {
				deleteSelection();
			}
		};
		_reload = new GrifAbstractAction("GLOBAL_REFRESH", ResIcon.getIcon("refresh.gif"), null) {
			public void actionPerformed(ActionEvent e) {
				TTreeEX.this.getModel().reload();
			}
		};
	}
	
	@Override
	protected JPopupMenu createPopup() {
		// The popup is built once and reused.
		if(_popupMenu == null) {
			_popupMenu = new JPopupMenu();
			_enable.addTo(_popupMenu);
			_popupMenu.addSeparator();
			_popupMenu.add(_expandAll);
			_popupMenu.add(_collapseAll);
			_popupMenu.add(_delete);
			_popupMenu.add(_reload);
		}
		return _popupMenu;
	}
	
	@Override
	public void refreshUI() {
		super.refreshUI();
		_enable.refreshUI();
	}
	
	// Cas ou on decoche enable
	@Override
	protected void updateAction() {
		// The toggle itself stays usable in every state, so the tree can always be switched back
		// on.
		_enable.setEnabled(true);
		if(!_enable.isSelected()) {
			_expandAll.setEnabled(false);
			_collapseAll.setEnabled(false);
			_delete.setEnabled(false);
			_reload.setEnabled(false);
		}
		else 
			super.updateAction();
	}
	
	@Override
	protected void editSelection() {
		Document doc = _appl.getDocument();
		if (doc == null) return; // Un document doit être disponible

		// Verifie le nombre de noeud voir le nombre de pages
		List selection = this.getSelectedNodes();
		// Any selection other than exactly one node is ignored.
		if (selection.size() != 1) return; // Un seul noeud
		Object obj = ((CvtDefaultMutableTreeNode)selection.get(0)).getUserObject();
		if (obj instanceof LogNode) {
			LogNode log = (LogNode)obj;
			// The cast assumes the mediator returns a ToolNode for a LogNode.
			ToolNode tool = (ToolNode)doc.getMediator().getGraph(log);
			tool.setProperties();
		}
	}
	@Override
	protected void deleteSelection() {
		// Un document doit être disponible
		Document doc = _appl.getDocument(); 
		if (doc == null) return;
		// Clear toutes les selections
		doc.getAppl().getView().addClipArea(doc.getGraphicManager().clearAllSelection());
		doc.getAppl().getView().updateView();
		// Verifie le nombre de noeud voir le nombre de pages
		List selection = this.getSelectedNodes();
		if(selection.size() == 0) return;
		// La HashMap recupères tous les ToolNodes qui doivent être supprimés sur chaque page
		Map map = new HashMap();
		for(Iterator iter = selection.iterator(); iter.hasNext();) {
			CvtDefaultMutableTreeNode obj = (CvtDefaultMutableTreeNode)(CvtTreeNode)iter.next();
			Object objLog = obj.getUserObject();
			if(objLog instanceof LogNode){
				LogNode log = (LogNode)objLog;
				ToolNode tool = (ToolNode)doc.getMediator().getGraph(log);
				Page page = tool.getParentPage();

				if(map.get(page) == null)
					map.put(page, new ArrayList());
				((List)map.get(page)).add(tool);
			}
			else
				JOptionPane.showMessageDialog(this, ResCvt.getString("DLG_ARBO_ACTION_AT_LEAST_ONE_PAGE_LEFT"));
		}
		// Une commande par page
		CmdArray cmdTotal = new CmdArray(doc);
		for(Map.Entry<Page, List> entry : ((Set<Map.Entry<Page,List>>)map.entrySet())) {
			final List grfs = entry.getValue();
			CmdClipboardDelete cmd = new CmdClipboardDelete(doc) {
				// The command's delete set is the gathered tools, each marked through propageFlag
				// instead of the page's own selection.
				protected void selectDelete() {
					Iterator  iter = grfs.iterator();
					while(iter.hasNext()){
						((ToolGraph)iter.next()).propageFlag(1, null);
					}
				}
			};
			cmd.setCurrentPage(entry.getKey());
			// Each page command runs immediately. Example: three nodes spread over two pages give
			// two commands inside one CmdArray, which the document registers as a single undo
			// step.
			cmd.firstdo();
			cmdTotal.add(cmd);
		}
		doc.addCommandUndo(cmdTotal);
	}
}
