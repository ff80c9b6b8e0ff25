/*
 * Places the system tree in a scrolling panel and ties it to the application's current document.
 * The constructor only stores the application; init builds the model and tree, fills them from the
 * current document, and registers a document change listener that hides the tree and disables the
 * panel while no document is open. refreshUI and the getters rely on init having run.
 */
package SIL.ArboLog;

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

public class SLogSysTreePanel extends JPanel implements LanguageChangeListener {
	private SLogSysTreeModel _treeModel;		// Modèle de l'arbre
	private SLogSysTree _tree;	// l'arbre des systèmes
	private JPanel _rootPanel;
	private Appl _appl;

	public SLogSysTreePanel(Appl appl) {
		super(new BorderLayout());
		_appl = appl;
	}
	
	public void init() {
		_rootPanel = new JPanel(new BorderLayout());	
		// createTree must run before refreshDoc because it is what assigns _treeModel.
		_rootPanel.add(new JScrollPane(createTree()), BorderLayout.CENTER );
		this.add(_rootPanel, BorderLayout.CENTER);
		_treeModel.refreshDoc(_appl.getDocument());		
		CvtHelp.setHelpID(this, "Reseau.Tableaux");
    }

	private JTree createTree() {
		_treeModel = new SLogSysTreeModel();
		_tree = new SLogSysTree(_treeModel, _appl);
		// The model needs the tree reference for the node expansions it performs.
		_treeModel.setTree(_tree);		
		_appl.getDoc().addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent event) {
				// The null check lets the listener do nothing once dispose has cleared the tree.
				if (_tree == null) return;
				Document doc =_appl.getDocument();			
				_tree.setVisible(doc != null);
				_treeModel.refreshDoc(doc);
				setEnabled(doc != null);
			}});
		return _tree;
	}
	
    public void dispose () {
    	if (_treeModel != null) {
    		// refreshDoc(null) detaches the model from the document before the fields are cleared.
    		// The change listener stays registered but stops at its null check.
    		_treeModel.refreshDoc(null);
    		_treeModel = null;
    	}
    	if (_tree != null) {
    		_tree.setModel(null);
    		_tree = null;
    	}
    }
	
	@Override
	public void refreshUI() {
		_tree.refreshUI();
	}
	public SLogSysTreeModel getTreeModel() {
		return _treeModel;
	}
	public CvtTree getTree() {
		return _tree;
	}
}
