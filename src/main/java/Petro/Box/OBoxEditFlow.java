/*
 * Edits a flow line's type, volume unit, time unit and color, on top of the superclass fields. The
 * caller sets the public fields. copyToCtrl loads them into two enum combo boxes, a text field and
 * a color button, and copyFromCtrl reads them back. Between the two calls the color lives in the
 * button's ColoredIcon. Clicking the button opens a modal JColorChooser dialog and writes the
 * picked color into that icon.
 */
package Petro.Box;

import Cvt.Appl;
import Cvt.Box.BoxEditLogNameID;
import Cvt.Box.DialogException;
import Cvt.Util.CvtColor;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.JComboBoxForEnum;
import Cvt.Util.Math.SmallTimeUnit;
import Cvt.Util.Swing.ColoredIcon;
import Cvt.Util.Swing.CvtJXTextField;

import Petro.Doc.OLogFlow.FlowType;
import Petro.Res.ResPetro;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Dialog de modification des caractéristiques d'une ligne de flux.
 */
public class OBoxEditFlow extends BoxEditLogNameID
{
  /**
   * Unit names given as the auto-completion list of the volume unit field.
   */
  private static final String[] __defaultVolUnits = { "m³", "Mm³", "L", "ML" };
  public FlowType type;
  public String volUnit;
  public SmallTimeUnit timeUnit;
  /**
   * Set by copyFromCtrl to a new CvtColor built from the button icon's color.
   */
  public CvtColor color;
  private JComboBoxForEnum _typeCtrl;
  private CvtJXTextField _volUnitCtrl;
  private JComboBoxForEnum _timeUnitCtrl;
  /**
   * Its icon holds the color being edited. copyToCtrl must set that icon before the button is
   * clicked or copyFromCtrl runs, since both cast and read it.
   */
  private JButton _colorBut;

  public static OBoxEditFlow create(Window parent)
  {

    // Any other parent type, or null, falls back to Appl.getAppl().
    if (parent instanceof JFrame) return new OBoxEditFlow((JFrame) parent);
    if (parent instanceof JDialog) return new OBoxEditFlow((JDialog) parent);
    return new OBoxEditFlow(Appl.getAppl());
  }

  /**
   * Constructors
   */
  protected OBoxEditFlow(JFrame parent)
  {
    super(parent);
  }

  protected OBoxEditFlow(JDialog parent)
  {
    super(parent);
  }

  /**
   * Gets javahelp ID.
   */
  @Override
  public String getJavaHelpID()
  {
    return "Diagramme.Saisie.Config";
  }

  /**
   * Final creation method call by constructor
   */
  @Override
  protected void doCreate()
  {
    classicInit(createPanel());
  }

  /**
   * Create default panel
   * @return JComponent default panel
   */
  @Override
  protected JPanel createPanel()
  {
    JPanel dialog = super.createPanel();
    JLabel lType = new JLabel(ResPetro.getString("DLG_EDIT_FLOW_TYPES"));
    _typeCtrl = new JComboBoxForEnum(FlowType.values());

    JLabel lVolUnit = new JLabel(ResPetro.getString("DLG_EDIT_FLOW_VOL_UNIT"));
    _volUnitCtrl = new CvtJXTextField(5);
    _volUnitCtrl.setAutoCompleteList(Arrays.asList(__defaultVolUnits));

    JLabel lTimeUnit = new JLabel(ResPetro.getString("DLG_EDIT_FLOW_TIME_UNIT"));
    _timeUnitCtrl = new JComboBoxForEnum(SmallTimeUnit.values());

    JLabel lColor = new JLabel(ResPetro.getString("DLG_EDIT_FLOW_COLOR"));
    // The chooser and its dialog are built once per createPanel call and reused by every click on
    // the color button.
    final JColorChooser _colorChooser = new JColorChooser();
    // The dialog is modal. No OK listener is given; only the cancel listener below.
    final JDialog _dialog = JColorChooser.createDialog(this, "Pick a Color", true, _colorChooser, null, new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent ev)
      {
        // Cancel or closing the chooser puts back the icon's color, so the icon keeps it.
        _colorChooser.setColor(((ColoredIcon) _colorBut.getIcon()).getColor());
      }
    });
    _colorBut = new JButton();
    _colorBut.setActionCommand("editColor");
    _colorBut.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent ev)
      {
        // Reacts only to the command set on the button.
        if ("editColor".equals(ev.getActionCommand()))
        {
          ColoredIcon icon = (ColoredIcon) _colorBut.getIcon();
          // Opens the chooser on the icon's current color.
          _colorChooser.setColor(icon.getColor());
          // The dialog is modal, so this call blocks until it closes. On OK the chooser keeps the
          // picked color. On cancel the listener above resets it first. Either way, the next line
          // writes back the new or the unchanged color.
          _dialog.setVisible(true);
          icon.setColor(_colorChooser.getColor());
        }
      }
    });
    // Without its border, the button shows just its 16x16 colored icon within a 30x20 area.
    _colorBut.setBorderPainted(false);
    _colorBut.setPreferredSize(new Dimension(30, 20));

    JPanel content = new CvtJPanel();
    int y = 0;
    // The superclass panel spans both columns. Below it, each row pairs a label in column 0 with
    // its control in column 1.
    content.add(dialog, new GBC(0, y++, 2, 1).setFill(GridBagConstraints.HORIZONTAL).setWeight(100, 0).setAnchor(GridBagConstraints.NORTHWEST).setInsets(5));
    content.add(lType, new GBC(0, y).setFill(GridBagConstraints.NONE).setWeight(100, 0).setAnchor(GridBagConstraints.NORTHWEST).setInsets(5));
    content.add(_typeCtrl, new GBC(1, y++).setFill(GridBagConstraints.NONE).setWeight(100, 0).setAnchor(GridBagConstraints.NORTHWEST).setInsets(5));
    content.add(lVolUnit, new GBC(0, y).setFill(GridBagConstraints.NONE).setWeight(100, 0).setAnchor(GridBagConstraints.NORTHWEST).setInsets(5));
    content.add(_volUnitCtrl, new GBC(1, y++).setFill(GridBagConstraints.NONE).setWeight(100, 0).setAnchor(GridBagConstraints.NORTHWEST).setInsets(5));
    content.add(lTimeUnit, new GBC(0, y).setFill(GridBagConstraints.NONE).setWeight(100, 0).setAnchor(GridBagConstraints.NORTHWEST).setInsets(5));
    content.add(_timeUnitCtrl, new GBC(1, y++).setFill(GridBagConstraints.NONE).setWeight(100, 0).setAnchor(GridBagConstraints.NORTHWEST).setInsets(5));
    content.add(lColor, new GBC(0, y).setFill(GridBagConstraints.NONE).setWeight(100, 0).setAnchor(GridBagConstraints.NORTHWEST).setInsets(5));
    content.add(_colorBut, new GBC(1, y++).setFill(GridBagConstraints.NONE).setWeight(100, 0).setAnchor(GridBagConstraints.NORTHWEST).setInsets(5));
    return content;
  }

  /**
   * Copy to ctrl
   */
  @Override
  protected void copyToCtrl()
  {
    super.copyToCtrl();
    _typeCtrl.setSelectedItem(type);
    _volUnitCtrl.setText(volUnit);
    _timeUnitCtrl.setSelectedItem(timeUnit);
    // A new 16x16 icon on each call, carrying the color to edit.
    _colorBut.setIcon(new ColoredIcon(16, 16, color));
  }

  /**
   * Copy from ctrl
   */
  @Override
  protected void copyFromCtrl() throws DialogException
  {
    super.copyFromCtrl();
    // These casts rely on the combos having been built from FlowType.values() and
    // SmallTimeUnit.values().
    type = (FlowType) _typeCtrl.getSelectedItem();
    volUnit = _volUnitCtrl.getText();
    timeUnit = (SmallTimeUnit) _timeUnitCtrl.getSelectedItem();
    // Reads the icon's current color, which reflects any choice made in the chooser since
    // copyToCtrl.
    color = new CvtColor(((ColoredIcon) _colorBut.getIcon()).getColor());
  }
}
