/*
 * Adds a maintenance-type choice to the inherited period editor. createPanel places a label and
 * combo above the base panel, and the type moves between _type and the combo right after the base
 * class copies its own values.
 */
package Petro.Planning.Box;

import Cvt.Appl;
import Cvt.Box.DialogException;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.JComboBoxForEnum;

import Petro.Planning.OPeriodMaintenance;
import Petro.Res.ResPetro;

import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

 public class OBoxEditPeriod
 extends CvtBoxEditPeriod
{
  /**
   * Maintenance type shown when the dialog opens, and the user's choice after copyFromCtrl.
   */
  public OPeriodMaintenance.MaintenanceType   _type;

  private JComboBox     _typeCtrl;

  public OBoxEditPeriod(JFrame parent)
    { super(parent);
    }
  public OBoxEditPeriod(JDialog parent)
    { super(parent);
    }
  /**
   * Picks the constructor that matches the owner's type; any other Window, or null, falls back to
   * Appl.getAppl() as parent.
   */
  public static OBoxEditPeriod create(Window parent)
    { OBoxEditPeriod res=null;
      if (parent instanceof JFrame) res=new OBoxEditPeriod((JFrame)parent);
      else if (parent instanceof JDialog) res=new OBoxEditPeriod((JDialog)parent);
      else res=new OBoxEditPeriod(Appl.getAppl());
      return res;
    }

  protected JPanel createPanel()
    { JPanel res=super.createPanel();
      // Panel Pour widget User Ctrl
      JPanel ppType=new CvtJPanel();
      // FlowLayout
      JPanel mainType=new CvtJPanel(new FlowLayout(FlowLayout.LEFT));
      JLabel lblType=new JLabel(ResPetro.getString("DLG_EDIT_PERIOD_MAINTENANCE_TYPE"));
      _typeCtrl=new JComboBoxForEnum(OPeriodMaintenance.MaintenanceType.values());
      mainType.add(lblType);
      mainType.add(_typeCtrl);

      // Type row on top at full width, with the base panel below taking all extra space.
      ppType.add(mainType, new GBC(0,0).setFill(GBC.HORIZONTAL).setInsets(5,5,0,0));
      ppType.add(res, new GBC(0,1).setFill(GBC.BOTH).setInsets(5,5,0,0).setWeight(100.0,100.0));
      return ppType;
    }
  @Override
  protected void copyToCtrl()
    { super.copyToCtrl();
      _typeCtrl.setSelectedItem(_type);
    }
  @Override
  protected void copyFromCtrl() throws DialogException
    { super.copyFromCtrl();
      _type=(OPeriodMaintenance.MaintenanceType)_typeCtrl.getSelectedItem();
    }
}
