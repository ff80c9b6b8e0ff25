/*
 * Adds a maintenance-type combo above the inherited new-period form and makes each new period an
 * OPeriodMaintenance carrying the selected type.
 */
package Petro.Planning.Box;

import Cvt.Appl;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.JComboBoxForEnum;

import Petro.Planning.CvtPeriod;
import Petro.Planning.OPeriodMaintenance;
import Petro.Res.ResPetro;

import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

 public class OBoxNewPeriod
 extends CvtBoxNewPeriod
{
  private JComboBox     _typeCtrl;

  public OBoxNewPeriod(JFrame parent)
    { super(parent);
    }
  public OBoxNewPeriod(JDialog parent)
    { super(parent);
    }
  /**
   * Any owner other than a JFrame or JDialog, including null, falls back to Appl.getAppl().
   */
  public static OBoxNewPeriod create(Window parent)
    { OBoxNewPeriod res=null;
      if (parent instanceof JFrame) res=new OBoxNewPeriod((JFrame)parent);
      else if (parent instanceof JDialog) res=new OBoxNewPeriod((JDialog)parent);
      else res=new OBoxNewPeriod(Appl.getAppl());
      return res;
    }

  /**
   * Type row on top at full width, with the base panel below taking the extra space.
   */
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

      ppType.add(mainType, new GBC(0,0).setFill(GBC.HORIZONTAL).setInsets(5,5,0,0));
      ppType.add(res, new GBC(0,1).setFill(GBC.BOTH).setInsets(5,5,0,0).setWeight(100.0,100.0));
      return ppType;
    }
  /**
   * Builds a fresh OPeriodMaintenance and sets only its type here. _typeCtrl is created in
   * createPanel, so this relies on the panel having been built first.
   */
  protected CvtPeriod getNewPeriod()
    { OPeriodMaintenance p=new OPeriodMaintenance();
      p.setType((OPeriodMaintenance.MaintenanceType)_typeCtrl.getSelectedItem());
      return p;
    }
}
