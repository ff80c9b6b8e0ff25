/*
 * A JTree over a DefaultTreeModel that adds wrapped tooltips, recursive expand and collapse, and
 * four actions (expand, collapse, remove, refresh) whose enabled state updateAction sets from the
 * selection. Clicks go through CvtTreeMouseListener: a click with any button but the first selects
 * the row under the cursor and shows the popup from createPopup, and a double click edits a single
 * leaf. Delete and Enter call deleteSelection and editSelection, which do nothing here, while
 * createPopup returns null and verifyLoop returns true. An exception during event processing makes
 * the model reload.
 */
package Cvt.Arbo;

import Cvt.Action.GrifAbstractAction;
import Cvt.Logging.Loggeur;
import Cvt.Res.ResIcon;
import Cvt.Util.Txt.TextWrapper;

import java.awt.AWTEvent;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class CvtTree extends JTree
{
	public CvtTree(TreeModel newModel)
	{
		super(newModel);
		setLargeModel(true);
		// getModel() casts to DefaultTreeModel; the assert only checks this when assertions are
		// enabled.
		assert newModel instanceof DefaultTreeModel;
	
		setCellRenderer(new CvtTreeCellRenderer());
		// Registration with the ToolTipManager makes Swing ask getToolTipText(MouseEvent) for this
		// tree's tooltips.
		ToolTipManager.sharedInstance().registerComponent(this);
		addMouseListener(new CvtTreeMouseListener(this));
		// createAction runs inside the constructor, so an override runs before the subclass's own
		// fields are initialised.
		createAction();
	}

	/**
	 * Fonction pour verifier qu'une action sur tree ne cree pas une
	 * boucle (page fille d'elle meme...).
	 * @return vrai si ok.
	 */
	protected boolean verifyLoop(CvtTreeNode newNode)
	{
		return true;
	}
	
	public DefaultTreeModel getModel()
	{
		return ((DefaultTreeModel) super.getModel());
	}
	
	public TreePath getPath( TreeNode node)
	{
		return new TreePath(getModel().getPathToRoot(node));
	}
	
	protected CvtTreeNode getNode(TreePath treepath)
	{
		return (CvtTreeNode) treepath.getLastPathComponent();
	}
	
	public List<CvtTreeNode> getSelectedNodes()
	{
		List<CvtTreeNode> res = new ArrayList<CvtTreeNode>();

		TreePath tabSelPath[] = this.getSelectionPaths();
		if (tabSelPath == null) return res;
			for (int i = 0; i < tabSelPath.length; i++)
				res.add((CvtTreeNode) tabSelPath[i].getLastPathComponent());

		return res;
	}

	
	public String getToolTipText(MouseEvent me)
	{
		// The closest row is used, so a point below the last row still gets the nearest node's
		// tooltip; null comes only when no row is shown.
		TreePath path = getClosestPathForLocation(me.getX(), me.getY());
		if (path == null) return super.getToolTipText(me);
		
		CvtTreeNode node = getNode(path);
		if (node == null || node.getToolTip(me) == null) 
			return super.getToolTipText(me);
		
		
		return TextWrapper.wrapToHtml(node.getToolTip(me),40);
	}
	
	

	public void refreshUI()
	{
		_expandAll.refreshUI();
		_collapseAll.refreshUI();
		_delete.refreshUI();
		_reload.refreshUI();
	}
	

	
	/**
	 * Expands the node, then each descendant that allows children in the pre-order given by
	 * findChildPages, so every ancestor is opened before its descendants.
	 */
	protected void expandRecursiv( CvtTreeNode parentNode, int rowAdd)
	{
		expandPath(getPath(parentNode));
		for (CvtTreeNode child : findChildPages(parentNode))
			expandPath(getPath(child));
	}
	
	protected void collpaseRecursiv( CvtTreeNode parentNode)
	{
		List<CvtTreeNode> children = findChildPages(parentNode);
			
		// Goes from the last descendant back to the first and ends with the node itself, because
		// collapsePath first expands the ancestors of the path it collapses; collapsing a parent
		// before its children would reopen it.
		for(int i = children.size()-1; i >= 0; i--)
				collapsePath(getPath(children.get(i)));
			
	
		collapsePath(getPath(parentNode));
	}


	/**
	 * Depth-first list of descendants that allow children, each parent before its own descendants.
	 * Example: A has children B and D, B has child C; B and C allow children, D does not; the
	 * result is [B, C].
	 */
	private List<CvtTreeNode> findChildPages(CvtTreeNode parentNode)
	{
		ArrayList<CvtTreeNode> childs = new ArrayList<CvtTreeNode>();
		
		if(!parentNode.getAllowsChildren()) return childs;
		
		for (int i = 0 ; i < parentNode.getChildCount(); i++)
		{
			CvtTreeNode node = (CvtTreeNode) parentNode.getChildAt(i);
			if(node.getAllowsChildren())
			{
				childs.add(node);
				childs.addAll(findChildPages(node));
			}
		}
		return  childs;
	}
	
	
	
	// Non implémenté ici
	protected void deleteSelection()
	{
		
	}
	
	// Non implémenté ici
	protected void editSelection()
	{
	
	}


	
	protected GrifAbstractAction _expandAll;
	protected GrifAbstractAction _collapseAll;
	protected GrifAbstractAction _delete;
	protected GrifAbstractAction _reload;
	
	protected void createAction()
	{
		_expandAll = new GrifAbstractAction("GLOBAL_EXPAND", ResIcon.getIcon("expand.gif"), null)
		{
			public void actionPerformed(ActionEvent e)
			{
				TreePath tabSelPath[] = getSelectionPaths();
				if (tabSelPath == null) return;
				for (int i=0; i<tabSelPath.length; i++)
				{
					CvtTreeNode node = getNode( tabSelPath[i]);
					if (verifyLoop(node)) expandRecursiv(node,0);

				}
			}
		};
		
		_collapseAll = new GrifAbstractAction("GLOBAL_COLLAPSE", ResIcon.getIcon("collapse.gif"), null)
		{
			public void actionPerformed(ActionEvent e)
			{
				TreePath tabSelPath[] = getSelectionPaths();
				if (tabSelPath == null) return;
				for (int i=0; i<tabSelPath.length; i++)
				{
					CvtTreeNode node =  getNode( tabSelPath[i]);
					if (verifyLoop(node)) collpaseRecursiv(node);
				}
			}
		};
		
		_delete = new GrifAbstractAction("GLOBAL_REMOVE", ResIcon.getIcon("Global.Del"), null)
		{
			public void actionPerformed(ActionEvent e)
			{
				deleteSelection();
			}
		};
		
		_reload = new GrifAbstractAction("GLOBAL_REFRESH", ResIcon.getIcon("refresh.gif"), null)
		{
			public void actionPerformed(ActionEvent e)
			{
				getModel().reload();
			}
		};	
	}
	
	
	protected void updateAction()
	{
		boolean hasChild = false;
		List<CvtTreeNode> lst = getSelectedNodes();
		for(CvtTreeNode n : lst)
		{
			if (n.getChildCount() > 0)
			{
				hasChild = true;
				break;
			}
		}
	
		// Expand and collapse are enabled only if a selected node has a child; remove needs
		// modifications allowed and at least one selected node.
		_expandAll.setEnabled(hasChild);
		_collapseAll.setEnabled(hasChild);
		_delete.setEnabled(_allowModifications && lst.size() >= 1);
		_reload.setEnabled(true);
	}
	
	protected boolean _allowModifications = true;
	
	public void setAllowModifications(boolean value)
	{
		_allowModifications = value;
	}
	
	
	protected final void processKeyEvent(KeyEvent e) 
	{
		if (e.isConsumed()) return;
			
		// Only KEY_PRESSED for Delete and Enter is taken over and consumed; other keys, and all
		// keys when modifications are off, get the normal JTree handling.
		if ((_allowModifications) && (e.getID() == KeyEvent.KEY_PRESSED))
		{
			if (e.getKeyCode() == KeyEvent.VK_DELETE) 
			{
				deleteSelection();
				e.consume();
				return;
			}
			if (e.getKeyCode() == KeyEvent.VK_ENTER)
			{
				editSelection();
				e.consume();
				return;
			}
		}
			super.processKeyEvent(e);
	}
	
	
	
	class CvtTreeMouseListener extends MouseAdapter
	{
		private CvtTree _tree;
		
		public CvtTreeMouseListener(CvtTree tree)
		{
			_tree = tree;
		}
		
		public void mouseClicked(MouseEvent me)
		{
			if (me.getButton() != MouseEvent.BUTTON1)
			{
				TreePath tp = _tree.getClosestPathForLocation(me.getX(), me.getY());
				// A selection that already contains the clicked row is kept, so the popup can act
				// on several nodes.
				if(!_tree.isPathSelected(tp))
					_tree.setSelectionPath(tp);
	
				JPopupMenu pop = createPopup();
				// The actions' enabled state is updated after the popup is built and before it is
				// shown.
				updateAction();
				
				if(pop == null) return;
				
				pop.show(_tree, me.getX(), me.getY());
			}
			else if (me.getClickCount() == 2)
			{
				updateAction();
				List<CvtTreeNode> lst = getSelectedNodes();
				// Editing needs exactly one selected node, and with editOnlyLeafOnDbleClick true
				// that node must have no children.
				if (lst.size() == 1)
					if ( (!editOnlyLeafOnDbleClick()) || (lst.get(0).getChildCount() == 0))
						editSelection();
			}
			else
				updateAction();
		}
	}
		
	protected boolean editOnlyLeafOnDbleClick()
	{
		return true;
	}
	
	protected JPopupMenu createPopup(){return null;}

	protected void processEvent(AWTEvent event)
	{
		try
		{
			// Any Exception from Swing's event processing is caught here: the whole model is
			// reloaded and a warning logged instead of the exception propagating.
			super.processEvent(event);
		}
		catch(Exception e)
		{
			getModel().reload();
			Loggeur.log(Loggeur.WARNING, getClass() +" processEvent() error => reload"); 
			Loggeur.log(Loggeur.FINEST, e);
		}
	}
	
	
	public Window getParentWindow()
	{
		// Nearest enclosing Window, or null when the tree is not inside one.
		return (Window)SwingUtilities.getAncestorOfClass(Window.class, this);
	}
}
