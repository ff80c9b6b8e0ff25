/*
 * Shows a tree of case-analysis results and turns the chosen node into a slash-separated path
 * string. doCreate builds the tree, and copyToCtrl fills it from the case, so setCase must be
 * called before the dialog shows its controls. copyFromCtrl reads the selection and uses the
 * manager given to setMng to name the first level, and getPath then returns the built path.
 */
package Computation.Ihm;

import Computation.Case.CAResultNode;
import Computation.Case.CATarget;
import Computation.Case.CaseAnalysis;

import Cvt.Box.BoxDialogEX;
import Cvt.Box.DialogException;
import Cvt.Logical.DataManager;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class CAResultSelectorBox extends BoxDialogEX  {

  private JTree _tree;
  private CaseAnalysis _case;
  private DataManager _mng;
	
	public CAResultSelectorBox(JDialog dialog) {
		super(dialog);
	}

	public CAResultSelectorBox(JFrame frame) {
		super(frame);
	}

	public CAResultSelectorBox(Window window) {
		super(window);
	}

  @Override
  protected void doCreate() {
  	_tree = new JTree();
  	classicInit(new JScrollPane(_tree));
  }
  
  @Override
  protected void copyToCtrl() {
  	super.copyToCtrl();
  	// A new result provider is asked for its root each time the controls are filled, so the tree
  	// reflects the case as it is at that moment.
  	_tree.setModel(new DefaultTreeModel(_case.createResultProvider().getRoot()));
  	pack();
  }

	public void setCase(CaseAnalysis caseA) {
		_case = caseA;
	}

  public void setMng(DataManager mng) {
		_mng = mng;
	}
  
  /**
   * Stays "/" until a node below the root is chosen and accepted, because copyFromCtrl returns
   * early otherwise.
   */
  String _path = "/"; 
  
  @Override
  protected void copyFromCtrl() throws DialogException {
  	super.copyFromCtrl();
  	TreePath selectionPath = _tree.getSelectionPath();
  	// A count below 2 means nothing or only the root is selected, and the previous path is kept.
  	if (selectionPath == null || selectionPath.getPathCount() < 2) {
  		return;
  	}
  	// Component 1 is the first level under the root, whose value is an Integer type that the
  	// manager maps to its short name.
  	CAResultNode root = (CAResultNode) selectionPath.getPathComponent(1);
  	Integer type = (Integer)root.getPathValue();
  	String name = _mng.getTypeShortName(type);
  	StringBuffer buf = new StringBuffer();
  	buf.append("/");
  	buf.append(name);

  	for (int i = 2; i < selectionPath.getPathCount(); i++) {
  		buf.append("/");
  		Object value = ((CAResultNode) selectionPath.getPathComponent(i)).getPathValue();
  		// Enums give their name(), targets give their engine ID and anything else gives
  		// toString(), so a three-level selection yields a path like "/name/ENUM_NAME/id".
  		if (value instanceof Enum) { // valeur enumeree : on utilise son nom
  			buf.append(((Enum)value).name());
    	}
  		else if (value instanceof CATarget) {
  			buf.append(((CATarget)value).getEngineID());
    	}
  		else {
  			buf.append(value.toString());
  		}
  	}
  	_path = buf.toString();
  }

	public String getPath() {
		return _path;
	}
  
}
