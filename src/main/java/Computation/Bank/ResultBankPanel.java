/*
 * Swing panel showing the result bank as a tree, with a row of action buttons above it. The
 * constructor builds the model and the tree, links them to each other, and then lays out the
 * components. registerDocumentChanging must be called separately so that later document changes
 * hide or show the tree and pass the document to the model.
 */
package Computation.Bank;

import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.Document;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJPanelWithTitleAndIcon;

import java.awt.GridBagLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ResultBankPanel extends CvtJPanelWithTitleAndIcon
{

  protected ResultBank _bank;
  protected BankTree _bankTree; // version swing
  protected BankTreeModel _bankTreeModel;
  protected Appl _appl;

  /* services */
  public ResultBankPanel(Appl appl)
  {
    _appl = appl;
    _keyTitle = "DLG_EDIT_RESULT_BANK";

    // The model comes first because the tree takes it. It is then given the tree back, since each
    // refers to the other.
    _bankTreeModel = new BankTreeModel(); // add listeners OK
    _bankTree = new BankTree(_bankTreeModel, _appl);//derniere
    _bankTreeModel.setTree(_bankTree);//pb lien circulaire treemodel et treece

    // Called last because both the toolbar and the scroll pane use _bankTree.
    create();
  }

  /* Creation */
  protected ResultBankPanel()
  {
  }

  protected void create()
  {
    // An empty panel with all the horizontal weight pushes the toolbar to the right edge of the
    // top row.
    this.add(new JPanel(), new GBC(0, 0).setFill(GBC.HORIZONTAL).setWeight(100, 0));
    this.add(createButtons(), new GBC(1, 0).setAnchor(GBC.EAST).setFill(GBC.HORIZONTAL).setWeight(0, 0).setInsets(0, 0, 0, 5));
    this.add(new JScrollPane(_bankTree), new GBC(0, 1, 2, 1).setFill(GBC.BOTH));
  }

  public void registerDocumentChanging()
  {
     _appl.getDoc().addChangeListener(new ChangeListener()
     {
       @Override
       public void stateChanged(ChangeEvent e)
       {
         Document doc = _appl.getDocument();
         _bankTree.setVisible(doc != null);
         _bankTreeModel.refreshDoc(doc);
       }
     });
  }

  // refresh arbre
  @Override
  public void refreshUI()
  {
    _bankTreeModel.reload();
  }

  /* create toolbar*/
  protected JButton createButton(GrifAbstractAction action)
  {
    // A null action gives a null button instead of an exception.
    if (action == null)
    {
      return null;
    }
    JButton button = action.createButton();
    button.setHideActionText(true);
    button.setSize(16, 16);
    return button;
  }

  private JToolBar createButtons()
  {
    JToolBar result = new JToolBar();
    result.setFloatable(false);
    result.setRollover(true);

    // Create the panel UI
    result.setLayout(new GridBagLayout());

    GrifAbstractAction[] providedButtons = _bankTree.getActionsForButtons().toArray(new GrifAbstractAction[0]);
    JButton button;
    int j = 0;
    GBC gbc = new GBC(j, 0).setAnchor(GBC.WEST).setFill(GBC.NONE).setWeight(0, 0).setInsets(0, 1, 0, 1);
    // Each action gets its own grid column, placed left to right in the order the tree provides
    // them.
    for (int i = 0; i < providedButtons.length; i++)
    {
      button = createButton(providedButtons[i]);
      result.add(button, gbc.setGridX(j++));
    }
    return result;
  }
}
