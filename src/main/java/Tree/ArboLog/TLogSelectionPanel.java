/*
 * Shows the open document's logical model as a scrollable tree that follows document changes. The
 * constructor only stores the application; init must run next, because it builds the tree and its
 * model, registers a change listener that reloads the model and toggles visibility and enabled
 * state, and loads the current document. Until init runs, refreshUI fails and the getters return
 * null. dispose empties the model and detaches it from the tree.
 */
package Tree.ArboLog;

import Cvt.Appl;
import Cvt.Arbo.CvtTree;
import Cvt.Document;
import Cvt.Help.CvtHelp;
import Cvt.Util.LanguageChangeListener;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * ArboLog:       Object tree class.
 * Description:   Graph the logical tree.
 */

public class TLogSelectionPanel extends JPanel implements LanguageChangeListener {

   private TLogTreeModel   _treeModel;
   private TTreeEX         _tree;
   private JPanel          _rootPanel;
   private Appl            _appl;

  /**
   * Constructor defines layout manager for this JPanel.
   */
	public TLogSelectionPanel(Appl appl) {
		super(new BorderLayout());
		_appl = appl;
	}

   public void init() {
      _rootPanel = new JPanel(new BorderLayout());
      _rootPanel.add(new JScrollPane(createTree()), BorderLayout.CENTER);
	  add(_rootPanel, BorderLayout.CENTER);
	  // _treeModel exists only after createTree has run in the line above, so this order is
	  // required.
	  _treeModel.refreshDoc(_appl.getDocument());
      CvtHelp.setHelpID(this, "Reseau.Tableaux");
   }

  /**
   * Create and initialize a new Tree jTree tree.
   */
	private JTree createTree() {
		_treeModel = new TLogTreeModel();
		_tree = new TTreeEX(_treeModel, _appl);
		// The model gets a back-reference to the tree it feeds.
		_treeModel.setTree(_tree);
		_appl.getDoc().addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				// dispose nulls _tree without unregistering this listener, so this guard turns
				// later notifications into no-ops.
				if(_tree == null)
				   return;
				Document doc = _appl.getDocument();
				// A null document hides the tree, empties the model and disables the panel; a
				// non-null one restores all three.
				_tree.setVisible(doc != null);
				_treeModel.refreshDoc(doc);
				TLogSelectionPanel.this.setEnabled(doc != null);
			}
		});
      return _tree;
   }

	public void dispose() {
      if(_treeModel != null) {
         // The model is emptied before the references are dropped.
         _treeModel.refreshDoc(null);
         _treeModel = null;
      }
      if(_tree != null) {
         _tree.setModel(null);
         _tree = null;
      }
   }
		
   public void refreshUI() {
      _tree.refreshUI();
   }
   
   public TLogTreeModel getTreeModel() {
	   return _treeModel;
   }
   
   public CvtTree getTree() {
	   return _tree;
   }
}
