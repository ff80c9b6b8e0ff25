/*
 * Edits a process source block. The dialog stacks the inherited panel from super.createPanel, a
 * combo of PETRO_FLOW logicals taken from the manager, and a free description. copyToCtrl fills
 * those widgets from the public fields desc and flow, and copyFromCtrl writes the widgets back
 * into them. create builds the dialog for the given owner, and doCreate assembles the panel before
 * handing it to classicInit.
 */
package Petro.Box;

import Cvt.Appl;
import Cvt.Box.BoxEditLogNameID;
import Cvt.Box.DialogException;
import Cvt.Ctrl.DataComboBoxModelLog;
import Cvt.Ctrl.JComboBoxLog;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJTextArea;

import Petro.Res.ResPetro;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Propriétés d'un bloc source de processus
 */
public class OBoxEditBlocProcessSource extends BoxEditLogNameID {

  /**
   * Description du processus
   */
  public String desc;
  private JTextArea _ctrlDesc;

  /**
   * PSP associé
   */
  public Logical flow;
  private JComboBox _flowCtrl;


  /**
   * @param owner fenêtre propriétaire du dialogue
   * @return instance du dialogue demandé
   */
  static public OBoxEditBlocProcessSource create(Window owner) {
    OBoxEditBlocProcessSource box = null;
    // The owner's type picks the constructor. Any other Window, including null, falls back to the
    // application window from Appl.getAppl().
    if (owner instanceof JFrame)  box = new OBoxEditBlocProcessSource((JFrame)owner);
    else if (owner instanceof JDialog)  box = new OBoxEditBlocProcessSource((JDialog)owner);
    else box = new OBoxEditBlocProcessSource(Appl.getAppl());
    return box;
  }

  protected OBoxEditBlocProcessSource(JFrame owner) { super(owner); }
  public OBoxEditBlocProcessSource(JDialog owner) { super(owner); }


  /**
   * @return identifiant de l'aide associée
   */
  public String getJavaHelpID() { return "Diagramme.Saisie.Others.SrcProf"; }


  /**
   * Construction graphique de la boîte de dialogue
   */
  protected void doCreate() {
                                              // construction du panel principal
    JPanel pp = createPanel();
    classicInit(pp);
  }

  protected JPanel createPanel() {
    JPanel pp = super.createPanel();          // panel principal

                                              // description
    JPanel pd = new CvtJPanel();
    pd.add(new JLabel(ResCvt.getString("GLOBAL_DESCRIPTION")), new GBC(0, 0).setFill(GBC.HORIZONTAL).setAnchor(GBC.NORTHWEST).setWeight(100.0,  0.0));
    pd.add(new JScrollPane(_ctrlDesc = new CvtJTextArea(3, 10)),
                                               new GBC(0, 1).setFill(GBC.BOTH)      .setAnchor(GBC.NORTHWEST).setWeight(100.0,100.0));

                                              // création du sous-panel PSP
    JPanel pt = createPanelPsp();


    JPanel ppp = new CvtJPanel();
    ppp.setPreferredSize(new Dimension(350, 200));

    int r = 0;
    ppp.add(pp, new GBC(0, r++).setInsets(5, 5, 5, 5).setFill(GBC.HORIZONTAL).setAnchor(GBC.NORTHWEST).setWeight(100.0,  0.0));
    ppp.add(pt, new GBC(0, r++).setInsets(0, 5, 5, 5).setFill(GBC.HORIZONTAL).setAnchor(GBC.NORTH    ).setWeight(100.0,  0.0));
    // Only the description row has a nonzero vertical weight. It therefore takes any extra height,
    // while the inherited panel and the flow row keep their preferred heights.
    ppp.add(pd, new GBC(0, r++).setInsets(0, 5, 5, 5).setFill(GBC.BOTH).setAnchor(GBC.NORTHWEST).setWeight(100.0, 15.0));

    return ppp;
  }

  private JPanel createPanelPsp() {
    // One row of two equal cells holds the label on the left and the combo on the right.
    JPanel panel = new JPanel(new GridLayout(1, 2));
    panel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

    // Relies on _mng from the superclass being set before createPanel runs. The combo's initial
    // model is replaced on every copyToCtrl.
    _flowCtrl = new JComboBoxLog(_mng, DataTypes.PETRO_FLOW);
    _flowCtrl.setEditable(false);

    panel.add(new JLabel(ResPetro.getString("DLG_EDIT_BLOC_PROCESS_PSP")));
    panel.add(_flowCtrl);
    return panel;
  }


  /**
   * Recopie de l'objet sur les widgets
   */
  protected void copyToCtrl() {
    super.copyToCtrl();

    _ctrlDesc.setText(desc);
    // A fresh model is built on each copy so the list reflects the manager's current flows. It
    // must be set before setSelectedItem, which matches against the new list.
    _flowCtrl.setModel(new DataComboBoxModelLog(_mng, DataTypes.PETRO_FLOW));
    _flowCtrl.setSelectedItem(flow);
  }


  /**
   * Recopie depuis les widgets
   */
  protected void copyFromCtrl() throws DialogException {
    super.copyFromCtrl();

    desc = _ctrlDesc.getText();
    // Yields null when the combo has no selection.
    flow =       (Logical) _flowCtrl.getSelectedItem();
  }
}
