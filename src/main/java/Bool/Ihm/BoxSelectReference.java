/*
 * Presents a dialog in which the user picks a BooleanReference, either as a graph node from a
 * filtered tree built on a GraphManager or as a row of a table listing Logical items from a
 * DataManager. Two grouped radio buttons choose which side is active. copyToCtrl rebuilds the
 * tree, preselects the graph of the current reference and fills the table. copyFromCtrl validates
 * the active side's selection and stores the chosen Logical, which getRef then returns. setGrphMng
 * must be called before the dialog is filled, since copyToCtrl dereferences _grphMng.
 */
package Bool.Ihm;

import Bool.BooleanReference;
import Bool.Res.ResAralia;

import Cvt.Arbo.CvtTree;
import Cvt.Arbo.CvtTreeNode;
import Cvt.Arbo.GraphicalTreeModel;
import Cvt.Box.BoxDialogEX;
import Cvt.Box.DialogException;
import Cvt.Graphic.GraphManager;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolGroup;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Util.ColumnHeaderToolTips;
import Cvt.Util.CvtJPanel;
import Cvt.Util.CvtJScrollPane;
import Cvt.Util.Filter;
import Cvt.Util.GBC;
import Cvt.Util.Swing.table.CvtTableCellRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;



public class BoxSelectReference extends BoxDialogEX {

  
  private GraphManager _grphMng;
  private DataManager _dataMng;
  /**
   * Reference preselected by copyToCtrl and replaced by copyFromCtrl; it stays unchanged when
   * neither radio button is selected.
   */
  private Logical _ref;
  
  private CvtTree _tree;
  private GraphicalTreeModel _treeModel;
  
  /**
   * Holds the table side; copyToCtrl hides it when there is no DataManager or no matching items.
   */
  private JPanel _panLog;
  private JTable _logicalTable;

  private JRadioButton _radioGrph;
  private JRadioButton _radioLog;
  
  public BoxSelectReference(JFrame parentFrame) {
    super(parentFrame);
  }

  protected void doCreate() {
	  
	  _treeModel = new GraphicalTreeModel(_grphMng);
	  _tree = new CvtTree(_treeModel);
	  _treeModel.setTree(_tree);
	  _treeModel.setFilter(new BooleanRefFilter());
	  _tree.setCellRenderer(new BooleanRefRenderer());
	  // Single selection matches copyFromCtrl, which rejects anything but exactly one selected
	  // node.
	  _tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
      _treeModel.reload();
      
      _logicalTable= new JTable();
      // Single row selection, since copyFromCtrl reads only getSelectedRow.
      _logicalTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      ColumnHeaderToolTips.installHeaderToolTip(_logicalTable);
	  
      CvtJScrollPane scrollGrph =  new CvtJScrollPane(_tree);

      CvtJPanel panel = new CvtJPanel();
      
      panel.add(scrollGrph,
              new GBC(0, 0)
              .setFill(GBC.BOTH));
      CvtJScrollPane scrollLog =  new CvtJScrollPane(_logicalTable);
      CvtJPanel panel1 = new CvtJPanel();
      
      panel1.add(scrollLog,
              new GBC(0, 0)
              .setFill(GBC.BOTH));
	  

	  _radioGrph = new JRadioButton(ResAralia.getString("DLG_SELECT_BOOL_REFERENCE_GRPH"));
	  _radioGrph.setToolTipText(ResAralia.getString("MENU_TOOLS_SET_BOOL_REFERENCE"));
	  
	  // Switching to graph mode marks the tree pane enabled and the table pane disabled; the table
	  // radio below does the reverse.
	  _radioGrph.addActionListener(new ActionListener(){
		  public void actionPerformed(ActionEvent e){
			  ((JScrollPane) scrollGrph).setEnabled(true);
			  ((JScrollPane) scrollLog).setEnabled(false);
		  }
	  });
	  
	  _radioLog = new JRadioButton(ResAralia.getString("DLG_SELECT_BOOL_REFERENCE_LOG"));
	  _radioLog.setToolTipText(ResAralia.getString("MENU_TOOLS_SET_BOOL_REFERENCE"));
	  _radioLog.addActionListener(new ActionListener(){
		  public void actionPerformed(ActionEvent e){
			  ((JScrollPane) scrollGrph).setEnabled(false);
			  ((JScrollPane) scrollLog).setEnabled(true);
		  }
	  });
	  
	  ButtonGroup grp = new ButtonGroup();
	  grp.add(_radioGrph);
	  grp.add(_radioLog);
	  
	  
	  JPanel panel2 =  new CvtJPanel(new GridBagLayout());  

	  // Each side's panel gets a blank-titled CustomTitledBorder, which places that side's radio
	  // button in the title gap when painted.
	  panel.setBorder(new CustomTitledBorder(_radioGrph));
	  panel2.add(_radioGrph, new GBC(0, 0)
	  .setWeight(0, 0)
	  .setAnchor(GBC.NORTHWEST));
	  panel2.add(panel, new GBC(0, 1)
	  .setFill(GBC.BOTH)
	  .setWeight(100, 100));

	  _panLog = new JPanel(new GridBagLayout());  
	  
	  panel1.setBorder(new CustomTitledBorder(_radioLog));
	  _panLog.add(_radioLog, new GBC(0, 0)
	  .setWeight(0, 0)
	  .setAnchor(GBC.NORTHWEST));
	  _panLog.add(panel1, new GBC(0, 1)
	  .setFill(GBC.BOTH)
	  .setWeight(100, 100));


	  // Graph side sits in column 0 and table side in column 1; the -5 top inset pulls both up
	  // under the outer titled border.
	  JPanel panRef = new JPanel(new GridBagLayout());
	  panRef.setBorder(BorderFactory.createTitledBorder(ResAralia.getString("MENU_TOOLS_SET_BOOL_REFERENCE")));
	  panRef.add(panel2, new GBC(0, 0)
	  .setFill(GBC.BOTH)
	  .setInsets(-5,0,0,0));
	  panRef.add(_panLog, new GBC(1, 0)
	  .setFill(GBC.BOTH)
	  .setInsets(-5,5,0,0));

	  classicInit(panRef);
	  
	  // doClick also runs the graph radio's listener, so the dialog opens in graph mode with both
	  // pane enabled states already set.
	  _radioGrph.doClick();
  }
  
  
  private class CustomTitledBorder extends TitledBorder{
	  
	  private JComponent internalComponent;
	  {
		  internalComponent = null;
	  }
	  
	  public CustomTitledBorder(final JComponent internalComponent) {
		  super(" ");
		  this.internalComponent = internalComponent;
	  }

	  /**
	   * Paints the border 2 pixels higher and 2 pixels taller, then moves the given component to
	   * (10,17) in its parent's coordinates, so every repaint overrides the layout manager's
	   * position for that radio button.
	   */
	  public void paintBorder(final Component c, final Graphics g, int x, int y, int width, int height)
	  {
		  super.paintBorder(c, g, x, (y - 2), width, (height + 2));
		  internalComponent.setLocation(10, 17);
	  }
  }
  

  
  public void setGrphMng(GraphManager grphMng) {
	  _grphMng = grphMng;
  }
  
  public void setDataMng(DataManager dataMng) {
	  _dataMng = dataMng;
  }
   
  public Logical getRef(){
	  return _ref;
  }
  
  public void setRef(Logical ref){
	  _ref = ref;
  }
  
  /**
   * Validates only the active side; every failure raises the same message, naming the tree or the
   * table as the component concerned.
   */
  protected void copyFromCtrl() throws DialogException {
    super.copyFromCtrl();
    if(_radioGrph.isSelected()){
	    List selNodes = _tree.getSelectedNodes();
	    // Exactly one node is required; no selection and several selected nodes both fail.
	    if (selNodes.size()!=1) {
	      throw new DialogException( ResAralia.getString("DLG_MSG_BOOL_REF_SELECT_REF"),_tree);
	    }
	    CvtTreeNode node = (CvtTreeNode)selNodes.get(0);
	    if (!(node instanceof ToolGraph)) {
	        throw new DialogException( ResAralia.getString("DLG_MSG_BOOL_REF_SELECT_REF"),_tree);
	    }
	    // The selected graph is mapped to its Logical through the mediator, and only a
	    // BooleanReference is accepted.
	    _ref = _grphMng.getMediator().getLogical((ToolGraph) node);
	    if (!(_ref instanceof BooleanReference))
	    	throw new DialogException( ResAralia.getString("DLG_MSG_BOOL_REF_SELECT_REF"),_tree);
    }else if (_radioLog.isSelected()){
    	int selRow = _logicalTable.getSelectedRow();
    	if (selRow < 0)
    		throw new DialogException( ResAralia.getString("DLG_MSG_BOOL_REF_SELECT_REF"),_logicalTable);
        // Column 0 holds the Logical object itself, so the cell value is cast directly.
        _ref  = ((Logical)_logicalTable.getValueAt(selRow,0));
        if (!(_ref instanceof BooleanReference))
        	throw new DialogException( ResAralia.getString("DLG_MSG_BOOL_REF_SELECT_REF"),_logicalTable);
    }
  }

  
  
  /**
   * Refills both sides from the managers. The tree is re-rooted and reloaded each time, and the
   * graph of the current _ref is then looked up; when its path has more than one node, so it is
   * not the root, it is selected and scrolled into view.
   */
  @SuppressWarnings("unchecked")
  protected void copyToCtrl() {
    super.copyToCtrl();
    
    _treeModel.setRoot(_grphMng);
    _treeModel.reload();
    ToolGraph graf =_grphMng.getMediator().getGraph(_ref);
    if (graf!=null) {
	    TreeNode[] treePath = _treeModel.getPathToRoot(graf);
	    if (treePath != null && treePath.length > 1) {
	      TreePath treeP = new TreePath(treePath);
	      _tree.setSelectionPath(treeP);
	      _tree.scrollPathToVisible(treeP);
	    }
    }
    
    // Without a DataManager, or when the iterator over the two data types yields nothing, the
    // table side is hidden and its model is left as it was.
    if (_dataMng==null){
    	_panLog.setVisible(false);
    	return;
    }
    
    Iterator iter = _dataMng.iterator(DataTypes.ETREE_CONSEQUENCES, DataTypes.ETREE_BARRIER_LAWS);
    if (!iter.hasNext()){
    	_panLog.setVisible(false);
    	return;
    }
    // Each row holds the same Logical in both columns; the renderers below display its ID and Name
    // properties, while the raw object stays available to copyFromCtrl.
    Vector data = new Vector();
    while(iter.hasNext()){    	
    	Logical logical=(Logical)iter.next();
	    Vector row = new Vector();
	    
	    row.add(logical);
	    row.add(logical);
	    data.add(row);
	  }
    
    Vector headers = new Vector();
    headers.add(ResCvt.getString("GLOBAL_ID"));
    headers.add(ResCvt.getString("GLOBAL_NAME"));

    // Cells are read-only, and the column count is fixed at 2 to match the two headers.
    DefaultTableModel model = new DefaultTableModel(data, headers) {
      public boolean isCellEditable(int row, int column) {
        return false;
      }
      public int getColumnCount() {
        return 2;
      }

    };
    
    _logicalTable.setModel(model);
    
    TableColumnModel cm = _logicalTable.getColumnModel();
    cm.getColumn(0).setCellRenderer(new CvtTableCellRenderer() {
      public Component getTableCellRendererComponent(JTable table,
          Object value, boolean isSelected, boolean hasFocus,
          int row, int column) {
        JLabel label = (JLabel)super.getTableCellRendererComponent(table,
            value, isSelected, hasFocus, row, column);
        if (value != null) {
           // String.valueOf accepts any ID property type; a null ID shows as the text null.
           label.setText(String.valueOf(((Logical) value).getProperty("ID")));
        }
        return label;
      }
    });

    cm.getColumn(1).setCellRenderer(new CvtTableCellRenderer() {
      public Component getTableCellRendererComponent(JTable table,
          Object value, boolean isSelected, boolean hasFocus,
          int row, int column) {
        JLabel label = (JLabel)super.getTableCellRendererComponent(table,
            value, isSelected, hasFocus, row, column);
        if (value != null) {
        
       	// The Name property must be a String here, or this cast fails while rendering.
       	label.setText((String)((Logical) value).getProperty("Name"));
        }
        return label;
      }
    });
  }
  
  
  /**
   * Shows each CvtTreeNode by its displayed name and icon, keeping the default icon when the node
   * has none, and gives graphs whose Logical is a BooleanReference a light gray background.
   */
  class BooleanRefRenderer extends DefaultTreeCellRenderer{
      public BooleanRefRenderer() {}
      public Component getTreeCellRendererComponent(
              JTree tree,
              Object value,
              boolean sel,
              boolean expanded,
              boolean leaf,
              int row,
              boolean hasFocus) {
          JLabel l = (JLabel) super.getTreeCellRendererComponent(
                  tree, value, sel,
                  expanded, leaf, row,
                  hasFocus);
          if (value instanceof CvtTreeNode) {
              l.setText(((CvtTreeNode)value).getDisplayedName());
              Icon icon = ((CvtTreeNode)value).getDisplayedIcon();
              if (icon != null){
                  l.setIcon(icon);
              }
              if (value instanceof ToolGraph){
                  ToolGraph g = (ToolGraph)value;
                  Logical logical = _grphMng.getMediator().getLogical(g);
                  if (logical != null){
                     if (logical instanceof BooleanReference)
                     	l.setBackground(Color.LIGHT_GRAY);
                  }
              }
          }
          return l;
      }
  }
  
  class BooleanRefFilter implements Filter{
	  public boolean isUseFull(){
		  return true;
	  }
	  /**
	   * Keeps every node that is not a ToolGraph, and every ToolGroup, so groups stay in the tree;
	   * a plain ToolGraph is kept only when its Logical is a BooleanReference whose canBeRef
	   * returns true.
	   */
	  public boolean matchFilter(Object value){
	      if (!(value instanceof ToolGraph))
	          return true;
	      if (value instanceof ToolGroup)
	          return true;
	      ToolGraph grph = (ToolGraph)value;
	      Logical l = _grphMng.getMediator().getLogical(grph);
	      if (l == null)
	          return false;
	      if (l instanceof BooleanReference){
	        BooleanReference ref = (BooleanReference)l;
	        return ref.canBeRef();
	      }
	      return false;
	  }
  
  }
  
}
