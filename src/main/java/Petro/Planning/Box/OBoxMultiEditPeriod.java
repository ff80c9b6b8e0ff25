/*
 * Dialog that collects edits for several periods at once: a shift with its time unit, a new length
 * with its time unit, and a maintenance type. Callers set the public fields before showing it and
 * read them back afterwards. copyToCtrl writes the fields into the controls, and copyFromCtrl
 * parses them back, failing on the first field that is not a number.
 */
package Petro.Planning.Box;

import Cvt.Appl;
import Cvt.Box.BoxDialogEX;
import Cvt.Box.DialogException;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.JComboBoxForEnum;
import Cvt.Util.Math.FullTimeUnit;
import Cvt.Util.Swing.CvtJTextField;

import Petro.Planning.OPeriodMaintenance;
import Petro.Res.ResPetro;

import java.awt.Window;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

 public class OBoxMultiEditPeriod
 extends BoxDialogEX
{
  /**
   * Shift amount expressed in _deltaUnit.
   */
  public double           _delta;
  public FullTimeUnit     _deltaUnit;

  /**
   * Length value expressed in _lengthUnit.
   */
  public double           _length;
  public FullTimeUnit     _lengthUnit;

  public OPeriodMaintenance.MaintenanceType  _type;

  private JTextField   _deltaCtrl;
  private JComboBox    _deltaUnitCtrl;

  private JTextField   _lengthCtrl;
  private JComboBox    _lengthUnitCtrl;

  private JComboBox     _typeCtrl;

  public OBoxMultiEditPeriod(JFrame parent)
    { super(parent);
    }
  public OBoxMultiEditPeriod(JDialog parent)
    { super(parent);
    }
  /**
   * A JFrame or JDialog owner is used as is; anything else, including null, falls back to
   * Appl.getAppl().
   */
  public static OBoxMultiEditPeriod create(Window parent)
    { OBoxMultiEditPeriod res=null;
      if (parent instanceof JFrame) res=new OBoxMultiEditPeriod((JFrame)parent);
      else if (parent instanceof JDialog) res=new OBoxMultiEditPeriod((JDialog)parent);
      else res=new OBoxMultiEditPeriod(Appl.getAppl());
      return res;
    }

  /**
   * Lays out three grid rows of label, value and unit, with i moving to the next row after each
   * unit combo. The type combo spans both the value and unit columns, and the finished panel goes
   * to classicInit.
   */
  protected void doCreate()
    { // Translation de t0
      JLabel lblDelta=new JLabel(ResPetro.getString("PLANNING_MENU_TRANSLATE_PERIODS"));
      _deltaCtrl=new CvtJTextField(10);
      _deltaUnitCtrl=new JComboBoxForEnum(FullTimeUnit.values());
      // Length
      JLabel lblLength=new JLabel(ResPetro.getString("DLG_EDIT_PERIOD_MAINTENANCE_LENGTH"));
      _lengthCtrl=new CvtJTextField(10);
      _lengthUnitCtrl=new JComboBoxForEnum(FullTimeUnit.values());
      // Type
      JLabel lblType=new JLabel(ResPetro.getString("DLG_EDIT_PERIOD_MAINTENANCE_TYPE"));
      _typeCtrl=new JComboBoxForEnum(OPeriodMaintenance.MaintenanceType.values());

      CvtJPanel mainPanel=new CvtJPanel();
      int i=0;
      mainPanel.add(lblDelta, new GBC(0,i).setFill(GBC.HORIZONTAL)
                                          .setAnchor(GBC.WEST).setWeight(100,0).setInsets(5));
      mainPanel.add(_deltaCtrl, new GBC(1,i).setFill(GBC.HORIZONTAL)
                                         .setAnchor(GBC.EAST).setWeight(100,0).setInsets(5));
      mainPanel.add(_deltaUnitCtrl, new GBC(2,i++).setFill(GBC.HORIZONTAL)
                                         .setAnchor(GBC.EAST).setWeight(100,0).setInsets(5));

      mainPanel.add(lblLength, new GBC(0,i).setFill(GBC.HORIZONTAL)
                                          .setAnchor(GBC.WEST).setWeight(100,0).setInsets(5));
      mainPanel.add(_lengthCtrl, new GBC(1,i).setFill(GBC.HORIZONTAL)
                                         .setAnchor(GBC.EAST).setWeight(100,0).setInsets(5));
      mainPanel.add(_lengthUnitCtrl, new GBC(2,i++).setFill(GBC.HORIZONTAL)
                                         .setAnchor(GBC.EAST).setWeight(100,0).setInsets(5));
      mainPanel.add(lblType, new GBC(0,i).setFill(GBC.HORIZONTAL)
                                          .setAnchor(GBC.WEST).setAnchor(GBC.WEST).setWeight(100,0).setInsets(5));
      mainPanel.add(_typeCtrl, new GBC(1,i,2,1).setFill(GBC.HORIZONTAL)
                                         .setAnchor(GBC.EAST).setWeight(100,0).setInsets(5));
      classicInit(mainPanel);
     }
  @Override
  protected void copyToCtrl()
    { _deltaCtrl.setText(String.valueOf(_delta));
      _deltaUnitCtrl.setSelectedItem(_deltaUnit);
      _lengthCtrl.setText(String.valueOf(_length));
      _lengthUnitCtrl.setSelectedItem(_lengthUnit);
      _typeCtrl.setSelectedItem(_type);
    }
  @Override
  protected void copyFromCtrl() throws DialogException
    { try 
      { _delta=Double.parseDouble(_deltaCtrl.getText());
      } catch (NumberFormatException nfe)
      { throw new DialogException(ResCvt.getString("VERIFY_GLOBAL_NUMBER_ERROR"),
                                 _deltaCtrl);
      }
      _deltaUnit=(FullTimeUnit)_deltaUnitCtrl.getSelectedItem();
      try 
      { _length=Double.parseDouble(_lengthCtrl.getText());
      } catch (NumberFormatException nfe)
      { throw new DialogException(ResCvt.getString("VERIFY_GLOBAL_NUMBER_ERROR"),
                                 _lengthCtrl);
      }
      _lengthUnit=(FullTimeUnit)_lengthUnitCtrl.getSelectedItem();
      _type=(OPeriodMaintenance.MaintenanceType)_typeCtrl.getSelectedItem();
    }
}
