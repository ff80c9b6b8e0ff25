/*
 * A plain waiting dialog with a caller-given title, a fixed "please wait" label and an animated
 * icon. All three addButtons flags are false. It runs no task and has no closing logic of its own,
 * so whoever shows it decides when it goes away.
 */
package Cvt.Box;

import Cvt.Appl;
import Cvt.Res.ResCvt;
import Cvt.Util.GBC;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class BoxWaitingSimple extends BoxDialogEX {
  protected String _title;
  
  public BoxWaitingSimple(javax.swing.JDialog parent, String title) {
    super(parent);
    _title = title;
  }

  public BoxWaitingSimple(javax.swing.JFrame parent, String title) {
    super(parent);
    _title = title;
  }

  protected void doCreate() {
    setTitle(_title);
    _root.add(createRefreshPanel(),BorderLayout.CENTER);
    getContentPane().add(_root);
    addButtons(false,false,false);
    pack();
    centerBox();
  }
  
  /**
   * The label sits in grid row 1 and the icon in row 2, both unfilled and centred with equal
   * weights, so they stay stacked in the middle as the panel resizes.
   */
  protected JPanel createRefreshPanel(){
    JPanel panel = new JPanel(new GridBagLayout());
    JLabel label = new JLabel(ResCvt.getString("DLG_WAITING_PLEASE"));
    JLabel icon = new JLabel(new ImageIcon(Appl.getImag("wait.gif")));
    panel.add(label, new GBC(0, 1).setFill(GBC.NONE).setAnchor(GBC.CENTER)
                                  .setWeight(100, 100).setInsets(15,15,0,15));
    panel.add(icon, new GBC(0, 2).setFill(GBC.NONE).setAnchor(GBC.CENTER)
                                 .setWeight(100, 100).setInsets(15,15,0,15));
    return panel;
  }
}
