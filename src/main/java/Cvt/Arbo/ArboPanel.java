/*
 * Shows the application's current document as a tree (a CvtTreeEX over a GraphicalTreeModel), with
 * a toolbar to edit the model's GraphFilter and to add a page. The constructor only stores the
 * Appl; init() must be called next, because createLayout() creates the model and the tree that the
 * other methods use. A change listener on the application's document keeps the model in step: it
 * loads the document, enables or disables the panel and gives the model a default filter the first
 * time one is needed. The select and expand methods turn nodes into TreePaths through the model's
 * getPathToRoot.
 */
package Cvt.Arbo;

import Cvt.Appl;
import Cvt.Document;
import Cvt.Graphic.GraphEvent;
import Cvt.Graphic.ToolGraph;
import Cvt.Help.CvtHelp;
import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;
import Cvt.Util.GBC;
import Cvt.Util.LanguageChangeListener;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Panneau (JPanel) de l'arborescence du document.
 * Pour afficher l'arborescence dans une box, utiliser :
 * @see ArboDialog
 *
 */
public class ArboPanel extends JPanel implements LanguageChangeListener
{
	private Appl _appl;
	private GraphicalTreeModel _treeModel;

	private CvtTreeEX _tree;
	private JPanel _rootPanel;
	private JButton _configureFilterBut;
	private JButton _newPageBut;

	/**
	 * Creation du panneau contenant l'arborescence.
	 * @param appl Appl l'application
	 */
	public ArboPanel(Appl appl)
	{
		super(new BorderLayout());
		_appl = appl;
	}


	/**
	 * Init du panneau et affichage du document courant.
	 */
	public void init()
	{
		createLayout();
		_treeModel.refreshDoc(_appl.getDocument());
		CvtHelp.setHelpID(this, "Reseau.Tableaux");
	}

	/*
	 * Creation layout.
	 */
	private void createLayout()
	{
		_rootPanel = new JPanel(new BorderLayout());
		_rootPanel.setBorder(BorderFactory.createEtchedBorder());

		JScrollPane sp = new JScrollPane(createTree());
		sp.setBorder(BorderFactory.createEmptyBorder());
		_rootPanel.add(sp, BorderLayout.CENTER);
		JToolBar panel = createButtonsPanel();
		if(panel != null)	_rootPanel.add(panel, BorderLayout.NORTH);

		add(_rootPanel, BorderLayout.CENTER);
	}

	/*
	 * Creation du panel de boutons.
	 */
	private JToolBar createButtonsPanel()
	{
		JToolBar panel = new JToolBar();
		panel.setLayout(new GridBagLayout());
		panel.setFloatable(false);

		_configureFilterBut = new JButton(ResCvt.getString("GLOBAL_FILTRE"), ResIcon.getIcon("filter.gif"));
		_configureFilterBut.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent e)
			{
				assert _appl != null;
				if(_appl.getDocument() == null) return;

				// The box is shared and only rebuilt when the application's refresh code changes,
				// so it keeps the state of its last use.
				ArboConfigFilterBox box = ArboConfigFilterBox.createBox(_appl, _treeModel);

				GraphFilter filter = (GraphFilter) _treeModel.getFilter();
				// Without a current filter the box is not preset and shows the classes it held
				// from its previous use, or none for a new box.
				if(filter != null)	box.setSelectedClasses(filter.getVisibleClass());
				// DoModal returns once the box is closed; on true, a new filter is built from the
				// checked classes and reload() rebuilds the whole tree with it.
				if(box.DoModal())
				{
					_treeModel.setFilter(new GraphFilter(box.getSelectedClasses()));
					_treeModel.reload();
				}

			}

		});
		panel.add(_configureFilterBut, new GBC(0, 0).setFill(GridBagConstraints.NONE).setAnchor(GridBagConstraints.WEST));

		_newPageBut = new JButton(ResIcon.getIcon("newpage.gif"));
		_newPageBut.setToolTipText(ResCvt.getString("MENU_TOOLS_PAGE_NEW"));
		_newPageBut.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				if(_appl.getDocument() == null) return;
				_appl.getDocument().selectedPageNew(true);
			}
		});
		if(!Appl.WINDOWS_LAF)	_newPageBut.setBorder(BorderFactory.createEtchedBorder());
		panel.add(_newPageBut, new GBC(1, 0).setFill(GridBagConstraints.BOTH).setAnchor(GridBagConstraints.EAST));

		return panel;
	}

	/*
	 * Creation de l'arbo et de son model.
	 */
	private JTree createTree()
	{
		Document doc = _appl.getDocument();
		// The model gets a null graphic manager when no document is open; the change listener
		// later passes it the document through refreshDoc.
		_treeModel = new GraphicalTreeModel(doc == null ? null : doc.getGraphicManager());

		_tree = new CvtTreeEX(_treeModel, _appl);
		_treeModel.setTree(_tree);

		_appl.getDoc().addChangeListener(new ChangeListener()
		{

			public void stateChanged(ChangeEvent e)
			{
				// Events that arrive while the panel is not visible are dropped here, so the tree
				// is not brought up to date until a later event or call.
				if(!isVisible()) return;
				
				Document doc = _appl.getDocument();
				_tree.setVisible(doc != null);

				_treeModel.refreshDoc(doc);

				setEnabled(doc != null);

				if(doc != null)
				{
					GraphFilter filter = (GraphFilter) _treeModel.getFilter();
					// A default filter from the document's default elements is built only when the
					// model has none; after that the existing filter, including one chosen in the
					// filter box, is kept across document changes.
					if(filter == null)
					{
						filter = new GraphFilter(doc.getDefaultElements());
						_treeModel.setFilter(filter);
					}
					_treeModel.reload();
				}
			}
		}
		);

		return _tree;
	}


	/* (non-Javadoc)
	 * @see Cvt.Util.LanguageChangeListener#refreshUI()
	 */
	public void refreshUI()
	{
		if(_configureFilterBut != null)	_configureFilterBut.setText(ResCvt.getString("GLOBAL_FILTRE"));
		if(_newPageBut != null)			_newPageBut.setToolTipText(ResCvt.getString("MENU_TOOLS_PAGE_NEW"));

		_tree.refreshUI();
	}


		/**
	 * Selection d'un node.
	 * @param node le node a selectionné
	 */
	public void selectNode(TreeNode node)
	{
		// The selection listener is switched off through setActivateSelListener around the change
		// and back on afterwards; the path is scrolled into view before being selected. Nothing
		// happens when the model gives no path.
		TreeNode[] nodePath = _treeModel.getPathToRoot(node);
		if(nodePath != null && nodePath.length > 0)
		{
			_tree.setActivateSelListener(false);
			TreePath t = new TreePath(nodePath);
			_tree.scrollPathToVisible(t);
			_tree.setSelectionPath(t);
			_tree.setActivateSelListener(true);
		}
	}

	/**
	 * Selection d'une liste de nodes.
	 * @param nodes les nodes a selectionnés
	 */
	public void selectNode(List<TreeNode> nodes)
	{
		// A null or empty list clears the selection.
		if(nodes == null || nodes.size() == 0)
		{
			_tree.clearSelection();
			return;
		}

		TreePath[] nodePath = new TreePath[nodes.size()];
		for (int i = 0; i < nodes.size(); i++)
		{
			nodePath[i] =new TreePath(_treeModel.getPathToRoot(nodes.get(i)));
		}
			
		_tree.setActivateSelListener(false);
		_tree.setSelectionPaths(nodePath);
		// Only the last node is scrolled into view; for nodes [a, b, c], c is shown.
		_tree.scrollPathToVisible((nodePath[nodePath.length-1]));
		_tree.setActivateSelListener(true);
	}
	
	
	/**
	 * Adds to the current selection instead of replacing it and, unlike selectNode, leaves the
	 * selection listener on.
	 */
	public void addSelectNode(TreeNode node)
	{
		TreeNode[] nodePath = _treeModel.getPathToRoot(node);
		if(nodePath != null && nodePath.length > 0)
		{
			TreePath t = new TreePath(nodePath);
			_tree.addSelectionPath(t);
			_tree.scrollPathToVisible(t);
		}
	}

	/**
	 * Ouverture d'un node (path vers le node).
	 * @param node le node a ouvrir
	 */
	public void expandNode(TreeNode node)
	{
		TreeNode[] nodePath = _treeModel.getPathToRoot(node);
		if(nodePath != null && nodePath.length > 0)
		{
			TreePath t = new TreePath(nodePath);
			_tree.expandPath(t);
			_tree.scrollPathToVisible(t);
		}
	}


	/**
	 * Force le refresh de tout l'arbre.
	 * A utiliser avec modération...
	 */
	public void refreshTree()
	{
		_treeModel.reload();
	}


	/**
	 * Reconstruction d'un node (path vers le node).
	 * A utiliser avec modération...
	 * @param node le node a reconstruire
	 */
	public void refreshNode(TreeNode node)
	{
		// Only ToolGraph nodes are rebuilt; others are ignored. The node is reported to the model
		// as a modification at its position in its parent page, found with indexOf.
		if(node instanceof ToolGraph)
		{
			ToolGraph g = (ToolGraph) node;
			_treeModel.modifyGraph(new GraphEvent(g.getParentPage(), g, g.getParentPage().indexOf(g)));
		}
	}

	public void setEnabled(boolean b)
	{
		// The tree and both toolbar buttons follow the panel's enabled state; the change listener
		// calls this with whether a document is open.
		_tree.setEnabled(b);
		_configureFilterBut.setEnabled(b);
		_newPageBut.setEnabled(b);
		super.setEnabled(b);
	}

	public CvtTree getTree()
	{
		return _tree;
	}

	public GraphicalTreeModel getTreeModel()
	{
		return _treeModel;
	}

}
