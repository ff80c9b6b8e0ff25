/*
 * Edits a connector's description and its ConnectorDivType, and shows the avals list, on top of
 * the fields built by the BoxEditLogNameID superclass. The caller fills the public fields first.
 * copyToCtrl pushes them into the widgets, and copyFromCtrl reads the description and the chosen
 * type back into those fields. The widgets are created by createPanel through doCreate, so both
 * copy methods depend on it having run.
 */
package Petro.Box;

import Cvt.Appl;
import Cvt.Box.BoxEditLogNameID;
import Cvt.Box.DialogException;
import Cvt.Res.ResCvt;
import Cvt.Util.ArrayListModel;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJTextArea;

import Petro.Doc.Connector.OLogConnectConvDiv.ConnectorDivType;
import Petro.Res.ResPetro;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Window;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Dialog de modification des caractéristiques d'un connecteur de dévion
 *
 */
public class OBoxEditConnectorDiv extends BoxEditLogNameID
{
  /**
   * Description text, exchanged with the text area by copyToCtrl and copyFromCtrl.
   */
  public String _desc;
  private JTextArea _ctrlDesc;
  /**
   * Selected distribution type; copyFromCtrl leaves it unchanged when no radio button is selected.
   */
  public ConnectorDivType connectorType;
  /**
   * Radio buttons for EQUI, PRIORITY_ORDERED and PRIORITY_NOT_ORDERED, in that order.
   */
  private JRadioButton _type0Ctrl;
  private JRadioButton _type1Ctrl;
  private JRadioButton _type2Ctrl;
  public boolean utility;
  /**
   * Names shown in the avals list; copyToCtrl hands this list to the list model.
   */
  public ArrayList<String> avals;
  private JList _avalsCtrl;

  /**
   * Global creation method for this dialog
   */
  public static OBoxEditConnectorDiv create(Window parent)
  {
    OBoxEditConnectorDiv dialog = null;
    // Picks the constructor that matches the parent's window type. Any other window, or null
    // (instanceof is false for null), falls back to Appl.getAppl().
    if (parent instanceof JFrame) dialog = new OBoxEditConnectorDiv((JFrame) parent);
    else if (parent instanceof JDialog) dialog = new OBoxEditConnectorDiv((JDialog) parent);
    else dialog = new OBoxEditConnectorDiv(Appl.getAppl());
    return dialog;
  }

  /**
   * Constructors
   */
  protected OBoxEditConnectorDiv(JFrame parent)
  {
    super(parent);
  }

  public OBoxEditConnectorDiv(JDialog parent)
  {
    super(parent);
  }

  /**
   * Gets javahelp ID.
   */
  @Override
  public String getJavaHelpID()
  {
    return "Diagramme.Saisie.Connectors.Div";
  }

  /**
   * Final creation method call by constructor
   */
  @Override
  protected void doCreate()
  {
    // Builds the full panel and hands it to classicInit. createPanel assigns the widget fields, so
    // it must run before copyToCtrl or copyFromCtrl use them.
    classicInit(createPanel());
  }

  /**
   * Create default panel
   * @return JComponent default panel
   */
  @Override
  protected JPanel createPanel()
  {
    // Starts from the superclass panel and adds the type, avals and description sections around
    // it.
    JPanel ctrl = super.createPanel();

    JPanel desc = new CvtJPanel();
    desc.add(new JLabel(ResCvt.getString("GLOBAL_DESCRIPTION")), new GBC(0, 0).setFill(GridBagConstraints.HORIZONTAL).setAnchor(GridBagConstraints.NORTHWEST).setWeight(100, 0));
    // _ctrlDesc is assigned inside the expression. Three rows by ten columns is only the initial
    // size, and the scroll pane lets longer text scroll.
    JScrollPane scroll = new JScrollPane(_ctrlDesc = new CvtJTextArea(3, 10));
    desc.add(scroll, new GBC(0, 1).setFill(GridBagConstraints.BOTH).setAnchor(GridBagConstraints.NORTHWEST).setWeight(100, 100));

    JPanel content = createContentPanel();

    // Types and avals side by side
    JPanel split = new JPanel(new GridLayout(1, 2));

    // The list model is created empty here; copyToCtrl fills it from avals.
    _avalsCtrl = new JList(new ArrayListModel<String>());
    _avalsCtrl.setBorder(BorderFactory.createEmptyBorder());
    _avalsCtrl.setToolTipText(ResPetro.getString("DLG_EDIT_CONNECTOR_AVALS_TOOLTIP"));
    JPanel avals = new CvtJPanel();
    avals.setBorder(BorderFactory.createTitledBorder(ResPetro.getString("DLG_EDIT_CONNECTOR_AVALS")));
    avals.add(new JScrollPane(_avalsCtrl), new GBC(0, 0).setFill(GridBagConstraints.BOTH).setWeight(100, 100));

    // GridLayout(1, 2) gives the type panel and the avals panel equal halves of the row.
    split.add(content);
    split.add(avals);

    // Order panels on dialog
    JPanel mainContent = new CvtJPanel();
    // Preferred size is set on the dialog itself, not on mainContent.
    setPreferredSize(new Dimension(400, 400));
    int y = 0;
    // Three rows: the superclass fields spanning two columns, the type/avals split in one column,
    // then the description spanning two. The split and description rows both have vertical weight
    // 100 and share extra height. The top row keeps its natural height.
    mainContent.add(ctrl, new GBC(0, y++, 2, 1).setInsets(5, 5, 5, 5).setFill(GridBagConstraints.HORIZONTAL).setAnchor(GridBagConstraints.NORTHWEST).setWeight(100, 0));
    mainContent.add(split, new GBC(0, y++, 1, 1).setInsets(5, 5, 5, 5).setFill(GridBagConstraints.BOTH).setAnchor(GridBagConstraints.WEST).setWeight(100, 100));
    mainContent.add(desc, new GBC(0, y++, 2, 1).setInsets(0, 5, 5, 5).setFill(GridBagConstraints.BOTH).setAnchor(GridBagConstraints.NORTHWEST).setWeight(100, 100));
    return mainContent;
  }

  private JPanel createContentPanel()
  {
    JPanel content = new CvtJPanel();
    content.setBorder(BorderFactory.createTitledBorder(ResPetro.getString("DLG_EDIT_CONNECTOR_TYPES")));

    // Create and add items to choose connector type
    _type0Ctrl = new JRadioButton(ConnectorDivType.EQUI.getDesc());
    _type0Ctrl.setToolTipText(ConnectorDivType.EQUI.getToolTip());
    _type1Ctrl = new JRadioButton(ConnectorDivType.PRIORITY_ORDERED.getDesc());
    _type1Ctrl.setToolTipText(ConnectorDivType.PRIORITY_ORDERED.getToolTip());
    _type2Ctrl = new JRadioButton(ConnectorDivType.PRIORITY_NOT_ORDERED.getDesc());
    _type2Ctrl.setToolTipText(ConnectorDivType.PRIORITY_NOT_ORDERED.getToolTip());
    // The group makes the three choices exclusive, so selecting one deselects the others.
    ButtonGroup group = new ButtonGroup();
    group.add(_type0Ctrl);
    group.add(_type1Ctrl);
    group.add(_type2Ctrl);

    int y = 0;
    content.add(_type0Ctrl, new GBC(0, y++).setAnchor(GridBagConstraints.NORTHWEST).setFill(GridBagConstraints.HORIZONTAL).setWeight(100, 0).setInsets(5, 5, 2, 0));
    content.add(_type1Ctrl, new GBC(0, y++).setAnchor(GridBagConstraints.NORTHWEST).setFill(GridBagConstraints.HORIZONTAL).setWeight(100, 0).setInsets(2, 5, 2, 0));
    content.add(_type2Ctrl, new GBC(0, y++).setAnchor(GridBagConstraints.NORTHWEST).setFill(GridBagConstraints.HORIZONTAL).setWeight(100, 0).setInsets(2, 5, 2, 0));

    return content;
  }

  /**
   * Copy to ctrl
   */
  @Override
  protected void copyToCtrl()
  {
    super.copyToCtrl();
    _ctrlDesc.setText(_desc);
    // Copy type
    _type0Ctrl.setSelected(connectorType == ConnectorDivType.EQUI);
    _type1Ctrl.setSelected(connectorType == ConnectorDivType.PRIORITY_ORDERED);
    _type2Ctrl.setSelected(connectorType == ConnectorDivType.PRIORITY_NOT_ORDERED);
    // copy avals
    ArrayListModel<String> model = (ArrayListModel)_avalsCtrl.getModel();
    // Swaps in avals as the displayed list, then revalidate re-lays out the list for its new
    // contents.
    model.setList(avals);
    _avalsCtrl.revalidate();
  }

  /**
   * Copy from ctrl
   */
  @Override
  protected void copyFromCtrl() throws DialogException
  {
    super.copyFromCtrl();
    _desc = _ctrlDesc.getText();
    // The buttons share one group, so at most one test succeeds. When none is selected,
    // connectorType keeps its previous value.
    if (_type0Ctrl.isSelected()) connectorType = ConnectorDivType.EQUI;
    if (_type1Ctrl.isSelected()) connectorType = ConnectorDivType.PRIORITY_ORDERED;
    if (_type2Ctrl.isSelected()) connectorType = ConnectorDivType.PRIORITY_NOT_ORDERED;
  }
}
