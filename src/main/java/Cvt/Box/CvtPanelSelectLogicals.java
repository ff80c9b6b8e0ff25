package Cvt.Box;

import Bool.Res.ResAralia;

import Cvt.Arbo.CvtTree;
import Cvt.Arbo.CvtTreeNode;
import Cvt.Arbo.GraphicalTreeModel;
import Cvt.Graphic.GraphManager;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolGroup;
import Cvt.Logical.Logical;
import Cvt.Util.Filter;
import Cvt.Util.GBC;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * La liste des booleens de GRAFCET et GRAPHCET
 * 
 */
public class CvtPanelSelectLogicals extends BoxDialogEXPanel {

	/**
	 * Construit de la liste des booleens de GRAFCET et GRAPHCET
	 */
	public CvtPanelSelectLogicals( GraphManager grphMng) {
		_grphMng = grphMng;
	}
	

	public void doCreate() {
		// This check only runs when assertions are enabled.
		assert _grphMng != null;
		_treeModel =  new GraphicalTreeModel( _grphMng);
		_tree = new CvtTree( _treeModel);
		_treeModel.setTree( _tree);
		// The filter is installed before the first reload, so even the first load hides graphs
		// that the filter rejects.
		_treeModel.setFilter( new LogicalFilter());
		_tree.setCellRenderer( new BooleanRefRenderer());
		// The mode is read only here, so setMultiSelectionAllowed must be called before doCreate;
		// later calls do not change the tree.
		_tree.getSelectionModel().setSelectionMode( _multiSelectionAllowed 
				? TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION : TreeSelectionModel.SINGLE_TREE_SELECTION); 
		_treeModel.reload();
		add( new JScrollPane( _tree), new GBC( 0, 0).setAnchor( GBC.CENTER).setFill( GBC.BOTH).setWeight( 100, 100));
	}
		

	/**
	 * Impose si sete selection mutltiple autorisee
	 * @param multiSelectionAllowed
	 */
	public void setMultiSelectionAllowed( boolean multiSelectionAllowed) {
		_multiSelectionAllowed = multiSelectionAllowed;
	}
	

	/**
	 * Impose les booleens selectionnes
	 * @param refs
	 */
	public void setSelectedItems( List<Logical> refs) {
		_selectedItems = refs;
	}
	

	/**
	 * Impose le planGrafcet
	 * @param grphMng
	 */
	public void setGrphMng( GraphManager grphMng) {
		_grphMng = grphMng;
	}
	

	/**
	 * @return les booleens selectionnes
	 */
	public List<Logical> getSelectedItems() {
		return _selectedItems;
	}
	

	/**
	 * Copie interne => externe
	 */
	public void copyToCtrl() {
		// The root is reset on every call, so a manager given later through setGrphMng is the one
		// shown. The reload comes before the paths below are built from the model.
		_treeModel.setRoot( _grphMng);
		_treeModel.reload();
		for( Page page : _grphMng.getPages()) {
			TreePath path = new TreePath( _treeModel.getPathToRoot( page));
			_tree.expandPath( path);
		}
		if( _selectedItems != null) {
			List<TreePath> paths = new ArrayList<TreePath>();
			for( Logical logical : _selectedItems) {
				ToolGraph toolGraph = _grphMng.getMediator().getGraph( logical);
				if( toolGraph != null) {
					TreeNode[] nodes = _treeModel.getPathToRoot( toolGraph);
					// A graph is only selected if its path has more than the root alone. Logicals
					// with no graph or no such path are skipped silently.
					if( (nodes != null) && (nodes.length > 1)) {
						TreePath path = new TreePath( nodes);
						_tree.scrollPathToVisible( path);
						paths.add( path);
					}
				}
			}
			// This replaces the whole selection. An empty list clears it.
			_tree.setSelectionPaths( paths.toArray( new TreePath[ 0]));
		}
	}


	/**
	 * Copie externe => interne
	 * 
	 * @throws DialogException
	 */
	public void copyFromCtrl() throws DialogException {
		List<CvtTreeNode> nodes = _tree.getSelectedNodes();
		List<Logical> logicals = new ArrayList<Logical>();
		// An empty selection yields an empty list, not an error.
		for( CvtTreeNode node : nodes) {
			// One node that is not a ToolGraph rejects the whole selection. _selectedItems is
			// assigned only after the loop, so on failure it keeps its previous value.
			if( !( node instanceof ToolGraph)) {
				throw new DialogException( ResAralia.getString( "DLG_MSG_BOOL_REF_SELECT_REF"), _tree);
			}
			logicals.add( _grphMng.getMediator().getLogical( (ToolGraph)node));
		}
		_selectedItems = logicals;
	}


	/**
	 * Filtre la liste des booleens de GRAFCET et GRAPHCET
	 * 
	 */
	protected class LogicalFilter implements Filter {

		public LogicalFilter() {
			/* EMPTY */
		}


		public boolean isUseFull() {
			return true;
		}


		/**
		 * Filtre la liste des booleens de GRAFCET et GRAPHCET
		 * 
		 * @param node
		 * @return boolean
		 */
		public boolean matchFilter( Object node) {
			// Nodes that are not graphs always pass this filter.
			if( !(node instanceof ToolGraph)) {
				return true;
			}
			
			// les groupes sont toujours acceptes
			if( node instanceof ToolGroup) {
				return true;
			}
			
			ToolGraph gr = (ToolGraph)node;
			Logical logical = _grphMng.getMediator().getLogical( gr);
			// Graphs with no logical are hidden.
			if( logical == null) {
				return false;
			}
			return isAllowed( logical);
		}
	}
		

	/**
	 * Affichage arbo des booleens de GRAFCET et GRAPHCET
	 * 
	 */
	protected class BooleanRefRenderer extends DefaultTreeCellRenderer {
		
		public BooleanRefRenderer() {
			/* EMPTY */
		}
		

		/**
		 * Parametrages de Aspect en tant que DefaultTreeCellRenderer
		 * 
		 * @param tree
		 * @param value
		 * @param isSelected
		 * @param isExpanded
		 * @param isLeaf
		 * @param row
		 * @param hasFocus
		 * @return Component
		 */
		public Component getTreeCellRendererComponent( JTree tree, Object value, boolean isSelected, boolean isExpanded, boolean isLeaf, int row, boolean hasFocus) {
			JLabel label = (JLabel)super.getTreeCellRendererComponent( tree, value, isSelected, isExpanded, isLeaf, row, hasFocus);
			if( value instanceof CvtTreeNode) {
				label.setText( ((CvtTreeNode)value).getDisplayedName());
				Icon icon = (( CvtTreeNode)value).getDisplayedIcon();
				if( icon != null) {
					label.setIcon( icon);
				}

				if( value instanceof ToolGraph) {
					ToolGraph tlGraph = (ToolGraph)value;
					Logical logical = _grphMng.getMediator().getLogical( tlGraph);
					// With the base isAllowed, every graph that has a logical gets the grey
					// background.
					if( logical != null && isAllowed( logical)) {
						label.setBackground( Color.LIGHT_GRAY);
					}
				}
			}
			return label;
		}
	}


	/**
	 * @return le filtrage de la saisie est a appliquer
	 */
	protected boolean isAllowed( Logical ref) {
		return true;
	}
	

	protected GraphicalTreeModel _treeModel;
	protected CvtTree _tree;
	protected GraphManager _grphMng;
	protected List<Logical> _selectedItems;
	protected boolean _multiSelectionAllowed = true;
}
