/*
 * Dialog whose content is a TLogSelectionPanel built when the dialog is created and disposed when
 * it closes.
 */
package Tree.ArboLog;

import Cvt.Appl;
import Cvt.Box.BoxDialogEX;

import Tree.Res.ResTree;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * ArboLog:     BoxDialog class.
 * Description: Box to display the logical tree of the reseau.
 */

public class TLogTreeBox extends BoxDialogEX {

  private TLogSelectionPanel _logTree;

  public TLogTreeBox(JDialog dialog) {
    super(dialog);
  }

  public TLogTreeBox(JFrame frame) {
    super(frame);
  }

  public TLogTreeBox(Window win) {
    super(win);
  }

  protected void doCreate() {
    setTitle(ResTree.getString("MENU_TOOLS_DISPLAY_LOGICAL_TREE"));
    _logTree = new TLogSelectionPanel(Appl.getAppl());
    // init must run before classicInit so the panel already holds its tree when it is installed in
    // the dialog.
    _logTree.init();
    classicInit(_logTree);
  }
  
  protected void onClosing() {
     // The panel is disposed before the superclass closing handling runs.
     _logTree.dispose();
     super.onClosing();
  }
}
