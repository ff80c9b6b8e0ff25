/*
 * Combo box offering MIF algorithm numbers 1 to 3 as Integer items. A renderer shows a localized
 * name and tooltip for each number, and getAlgo and setAlgo convert between those Integer items
 * and Long or int values.
 */
package Bool.Computation.Ihm;

import Bool.Res.ResAralia;

import Cvt.Util.Swing.CvtComboBox;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * Affichage d'une combo des algo MIF
 */
public class MIFAlgoComboBox extends CvtComboBox
{
  public MIFAlgoComboBox()
  {
    super(new Object[] {new Integer(1), new Integer(2), new Integer(3)});

    setRenderer(new MIFAlgoComboBoxRenderer());
  }

  /**
   * Assumes a selection exists; the selected Integer is cast and widened to Long.
   */
  public Long getAlgo()
  {
    return new Long(((Integer)getSelectedItem()).intValue());
  }

  public void setAlgo(Long n)
  {
    // The Long is narrowed with intValue, so only values 1 to 3 correspond to an item.
    setSelectedItemCvt(new Integer(n.intValue()));
  }

  public void setAlgo(int n)
  {
    setSelectedItemCvt(new Integer(n));
  }

  private class MIFAlgoComboBoxRenderer extends BasicComboBoxRenderer
  {
    public MIFAlgoComboBoxRenderer()
        {}

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
      JLabel l = (JLabel)super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
      // Values outside 1 to 3 keep the default text produced by the superclass renderer.
      switch(((Integer)value).intValue())
      {
        case 1:
        {
          l.setText(ResAralia.getString("DLG_DATABOX_FACTOR_MIF_ALGO_1"));
          l.setToolTipText(ResAralia.getString("DLG_DATABOX_FACTOR_MIF_ALGO_1_TOOLTIP"));
          break;
        }
        case 2:
        {
          l.setText(ResAralia.getString("DLG_DATABOX_FACTOR_MIF_ALGO_2"));
          l.setToolTipText(ResAralia.getString("DLG_DATABOX_FACTOR_MIF_ALGO_2_TOOLTIP"));
          break;
        }
        case 3:
        {
          l.setText(ResAralia.getString("DLG_DATABOX_FACTOR_MIF_ALGO_3"));
          l.setToolTipText(ResAralia.getString("DLG_DATABOX_FACTOR_MIF_ALGO_3_TOOLTIP"));
          break;
        }
      } // end switch
      return l;
    }
  } // end class MIFAlgoComboBoxRenderer
}
