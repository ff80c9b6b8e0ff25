/*
 * Extends the inherited time selection panel with an auto mode, made of a radio button and a text
 * field that must hold a non-negative number. The auto choice is stored in the inherited
 * computeTimeSt string as "auto " followed by the field text, and copyToCtrl reads that form back;
 * other forms go through the superclass. selectAuto, selectAt and selectFromToStep keep only the
 * active mode's inputs enabled.
 */
package Bool;

import Bool.Res.ResAralia;

import Cvt.Box.DialogException;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtJPanel;
import Cvt.Util.CvtTimeSelectionPanel;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJTextField;

import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class ArlTimeSelectionPanel
  extends CvtTimeSelectionPanel
{
  protected JRadioButton _autoRB;
  protected JTextField _autoJTF;

  public ArlTimeSelectionPanel()
  {
  }

  /**
   * Both parameters are ignored, and the superclass is always created with false, false. _autoRB
   * and _autoJTF are built first because setup places both into the layout.
   */
  public void create(boolean needOutputTime, boolean needInputTimeFor)
  {
    _autoRB = new JRadioButton(ResAralia.getString("DLG_DATABOX_AUTO_TIMES"));
    _autoRB.addItemListener(new ItemListener()
    {

      public void itemStateChanged(ItemEvent event)
      {
        // Only selecting the auto button reacts; deselecting it does nothing here.
        if (event.getStateChange() == ItemEvent.SELECTED)
        {
          selectAuto();
          ArlTimeSelectionPanel.this.applyPartialChange();
        }
      }

    });
    _autoJTF = new CvtJTextField(5);
    super.create(false, false);
  }



  protected void setup()
  {
    // Rows from top to bottom: auto times, iteration, and at times.
    add(createAutoTimes(), (new GBC(0, 0)).setAnchor(17).setWeight(100D, 0.0D).setInsets(0).setFill(2));
    add(createIteration(), (new GBC(0, 1)).setAnchor(17).setWeight(100D, 0.0D).setInsets(0).setFill(2));
    add(createAtTimes(), (new GBC(0, 2)).setAnchor(17).setWeight(100D, 0.0D).setInsets(0).setFill(2));
    _groupe.add(_autoRB);
  }

  private JPanel createAutoTimes()
  {
    CvtJPanel result = new CvtJPanel(new GridBagLayout());
    result.add(_autoRB, (new GBC(0, 0)).setAnchor(17).setWeight(0.0D, 0.0D).setInsets(5));
    result.add(_autoJTF, (new GBC(1, 0)).setAnchor(17).setFill(0).setWeight(100D, 0.0D).setInsets(5));
    return result;
  }

  /**
   * In auto mode the field must parse as a double of at least 0. A parse failure and a negative
   * value both end in the same DialogException on the field, because the inner throw is caught and
   * rethrown by the catch. The trimmed text is stored as typed, so "02.50" becomes "auto 02.50".
   * Other modes defer to the superclass.
   */
  public void copyFromCtrl() throws DialogException
  {
    if (_autoRB.isSelected())
    {
      String col3 = _autoJTF.getText().trim();
      try
      {

        double step = Double.parseDouble(col3.trim());
        if(step < 0)
          {
            throw new DialogException(ResCvt.getString("DLG_COURBE_DATA_COMPUTETIMES_ERROR"), _autoJTF);
          }
      }
      catch (Exception e)
      {
        throw new DialogException(ResCvt.getString("DLG_COURBE_DATA_COMPUTETIMES_ERROR"), _autoJTF);
      }
      StringBuffer buf = new StringBuffer();
      buf.append("auto ");
      buf.append(col3);
      computeTimeSt = buf.toString();
    }
    else
    {
      super.copyFromCtrl();
    }
  }

  /**
   * An empty string, or any string containing auto, takes the auto branch. "auto 2.5" gives field
   * text 2.5, and an empty string leaves the field blank with auto selected, so an unset value
   * opens in auto mode.
   */
  public void copyToCtrl()
  {
    if( !computeTimeSt.equals("") && !computeTimeSt.contains("auto"))
      {
        super.copyToCtrl();
      }
    else
      {
        _autoJTF.setText(computeTimeSt.replace("auto", "").trim());
        selectAuto();
      }  
  }

  /**
   * setSelected fires the item listener only on a state change; its second call to selectAuto
   * finds the button already selected, so the chain stops there.
   */
  protected void selectAuto()
  {
    _autoRB.setSelected(true);
    _at.setEnabled(false);
    _from.setEnabled(false);
    _to.setEnabled(false);
    _step.setEnabled(false);
    _autoJTF.setEnabled(true);
  }

  /**
   * Disables the auto field before the superclass switches to at mode; selectFromToStep does the
   * same for its mode.
   */
  protected void selectAt()
  {
    _autoJTF.setEnabled(false);
    super.selectAt();
  }

  protected void selectFromToStep()
  {
    _autoJTF.setEnabled(false);
    super.selectFromToStep();
  }

  public void refreshUI()
  {
    super.refreshUI();
    // The auto label comes from ResAralia, so it is re-read here after the superclass refresh.
    _autoRB.setText(ResAralia.getString("DLG_DATABOX_AUTO_TIMES"));
   
  }
}
