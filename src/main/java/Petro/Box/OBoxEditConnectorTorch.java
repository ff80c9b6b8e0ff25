/*
 * Edits a connector's description and picks its output among the nodes returned by getNextNodes of
 * the edited OLogConnectTorch, on top of the superclass fields. The caller sets _desc and _output
 * before display. copyToCtrl fills the text area and rebuilds the combo box from _log.
 * copyFromCtrl then stores the text and the chosen node back into the public fields.
 */
package Petro.Box;

import Cvt.Appl;
import Cvt.Box.BoxEditLogNameID;
import Cvt.Box.DialogException;
import Cvt.Logical.LogNode;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJTextArea;

import Petro.Doc.Connector.OLogConnectTorch;
import Petro.Res.ResPetro;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Dialog de modification des caractéristiques d'une torchère
 */
public class OBoxEditConnectorTorch extends BoxEditLogNameID
{
  public String _desc;
  private JTextArea _ctrlDesc;
  /**
   * Chosen output. After copyFromCtrl it holds the combo's selection, or null when the combo has
   * no items.
   */
  public Logical _output;
  /**
   * Not editable, so only the nodes that copyToCtrl lists can be chosen.
   */
  private JComboBox _outputCtrl;

  /**
   * Global creation method for this dialog
   */
  public static OBoxEditConnectorTorch create(Window parent)
  {
    OBoxEditConnectorTorch dialog = null;
    if (parent instanceof JFrame) dialog = new OBoxEditConnectorTorch((JFrame) parent);
    else if (parent instanceof JDialog) dialog = new OBoxEditConnectorTorch((JDialog) parent);
    else dialog = new OBoxEditConnectorTorch(Appl.getAppl());
    return dialog;
  }

  /**
   * Constructors
   */
  protected OBoxEditConnectorTorch(JFrame parent)
  {
    super(parent);
  }

  public OBoxEditConnectorTorch(JDialog parent)
  {
    super(parent);
  }

  /**
   * Gets javahelp ID.
   */
  @Override
  public String getJavaHelpID()
  {
    return "Diagramme.Saisie.Connectors.Flare";
  }

  /**
   * Final creation method call by constructor
   */
  @Override
  protected void doCreate()
  {
    // createPanel assigns _ctrlDesc and _outputCtrl, so it must run before either copy method.
    classicInit(createPanel());
  }

  /**
   * Create default panel
   * @return JComponent default panel
   */
  @Override
  protected JPanel createPanel()
  {
    // Fields for instance
    JPanel ctrl = super.createPanel();

    // Fields for description
    JPanel desc = new CvtJPanel();
    JLabel labelDesc = new JLabel(ResCvt.getString("GLOBAL_DESCRIPTION"));
    desc.add(labelDesc, new GBC(0, 0).setFill(GridBagConstraints.HORIZONTAL).setAnchor(GridBagConstraints.NORTHWEST).setWeight(100, 0));
    JScrollPane scroll = new JScrollPane(_ctrlDesc = new CvtJTextArea(3, 10));
    desc.add(scroll, new GBC(0, 1).setFill(GridBagConstraints.BOTH).setAnchor(GridBagConstraints.NORTHWEST).setWeight(100, 100));

    // Fields for content
    JPanel content = createContentPane();

    // Order panels
    JPanel mainPanel = new CvtJPanel();
    // Preferred size of the whole content. Only the description row has vertical weight, so it
    // takes all extra height while the other two rows keep their natural size.
    mainPanel.setPreferredSize(new Dimension(350, 300));
    int y = 0;
    mainPanel.add(ctrl, new GBC(0, y++).setInsets(5, 5, 5, 5).setFill(GridBagConstraints.HORIZONTAL).setAnchor(GridBagConstraints.NORTHWEST).setWeight(100, 0));
    mainPanel.add(desc, new GBC(0, y++).setInsets(0, 5, 5, 5).setFill(GridBagConstraints.BOTH).setAnchor(GridBagConstraints.NORTHWEST).setWeight(100, 100));
    // The bottom inset of 20 leaves space under the output row.
    mainPanel.add(content, new GBC(0, y++).setInsets(0, 5, 20, 5).setFill(GridBagConstraints.HORIZONTAL).setAnchor(GridBagConstraints.NORTHWEST).setWeight(100, 0));
    return mainPanel;
  }

  /**
   * Builds a two-column grid: an explanatory label spanning both columns, then the output label
   * with the combo box stretching to its right.
   */
  private JPanel createContentPane()
  {
    JLabel labelDesc = new JLabel(ResPetro.getString("DLG_EDIT_CONNECTOR_TORCH_DESC"));
    JLabel labelOutput = new JLabel(ResPetro.getString("DLG_EDIT_CONNECTOR_TORCH_OUTPUT"));
    _outputCtrl = new JComboBox();
    _outputCtrl.setEditable(false);

    JPanel content = new CvtJPanel();
    int y = 0;
    content.add(labelDesc, new GBC(0, y++, 2, 1).setInsets(20, 5, 10, 5).setFill(GridBagConstraints.HORIZONTAL).setAnchor(GridBagConstraints.NORTHWEST).setWeight(100, 0));
    content.add(labelOutput, new GBC(0, y).setInsets(0, 5, 5, 5).setFill(GridBagConstraints.NONE).setAnchor(GridBagConstraints.NORTHWEST).setWeight(0, 0));
    content.add(_outputCtrl, new GBC(1, y++).setInsets(0, 5, 5, 5).setFill(GridBagConstraints.HORIZONTAL).setAnchor(GridBagConstraints.NORTHWEST).setWeight(100, 0));

    return content;
  }

  /**
   * Copy to ctrl
   */
  @Override
  protected void copyToCtrl()
  {
    // Fields for instance
    super.copyToCtrl();
    // Fields for description
    _ctrlDesc.setText(_desc);
    // Fields for results
    DefaultComboBoxModel model = new DefaultComboBoxModel();
    // The cast requires _log to be an OLogConnectTorch. A fresh model is built on each call, so
    // nodes from an earlier call are dropped, and the first node added becomes the default
    // selection.
    for (LogNode node : ((OLogConnectTorch) _log).getNextNodes()) model.addElement(node);
    _outputCtrl.setModel(model);
    // For a non-editable combo, an _output that is not among the listed nodes leaves that first
    // node selected.
    _outputCtrl.setSelectedItem(_output);
  }

  /**
   * Copy from ctrl
   */
  @Override
  protected void copyFromCtrl() throws DialogException
  {
    // Fields for instance
    super.copyFromCtrl();
    // Fields for description
    _desc = _ctrlDesc.getText();
    // Fields for results
    _output = (Logical) _outputCtrl.getSelectedItem();
  }
}
