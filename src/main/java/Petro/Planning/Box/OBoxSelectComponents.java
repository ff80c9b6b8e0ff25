/*
 * Dialog listing blocs in a single-selection table, limited to those that provide at least one
 * period. On confirmation it stores the selected logicals in the public list.
 */
package Petro.Planning.Box;

import Cvt.Appl;
import Cvt.Box.BoxDialogEX;
import Cvt.Logical.Logical;
import Cvt.Tables.ModelTableLog;
import Cvt.Util.GBC;
import Cvt.Util.Swing.table.TableColumnAdjuster;

import Petro.Doc.OLogBloc;
import Petro.Planning.CvtPeriodsProvider;
import Petro.Res.ResPetro;
import Petro.Tables.OPanelEditBloc;

import java.awt.GridBagLayout;
import java.awt.Window;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;

 public class OBoxSelectComponents
 extends BoxDialogEX
{
  /**
   * Holds the table selection once copyFromCtrl has run.
   */
  public List<Logical> logicals;

  public static OBoxSelectComponents create(Window parent)
  { if (parent instanceof JFrame) return new OBoxSelectComponents((JFrame)parent);
    if (parent instanceof JDialog) return new OBoxSelectComponents((JDialog)parent);
    return new OBoxSelectComponents(Appl.getAppl());
  }
  protected OBoxSelectComponents(JFrame parent)
  { super(parent);
    setTitle(ResPetro.getString("DLG_SELECT_COMPONENTS"));
  }

  protected OBoxSelectComponents(JDialog parent)
  { super(parent);
    setTitle(ResPetro.getString("DLG_SELECT_COMPONENTS"));
  }

  protected OPanelEditBloc _panelEditBloc;

  @Override
  protected void doCreate()
    { 
      JPanel mainPanel=new JPanel(new GridBagLayout());
      mainPanel.setBorder(BorderFactory.createEmptyBorder(0,10,0,10));
      // init runs before the display, selection and filter settings are applied; the user column
      // is hidden and only one row can be selected.
      _panelEditBloc = new OPanelEditBloc(Appl.getAppl(), false, false);
      _panelEditBloc.init();
      _panelEditBloc.setDisplayLog(false);
      _panelEditBloc.setSelectionMode(ListSelectionModel.SINGLE_SELECTION, false);
      _panelEditBloc.hideUser();
      // A row shows only when its logical is a CvtPeriodsProvider whose getPeriods(null) is not
      // empty. The cast to OLogBloc expects every logical in the model to be an OLogBloc.
      _panelEditBloc.setRowFilterDev(new RowFilter<ModelTableLog, Integer>() {
        @Override
        public boolean include(javax.swing.RowFilter.Entry<? extends ModelTableLog, ? extends Integer> entry)
        { OLogBloc olb=(OLogBloc)entry.getModel().getLogical(entry.getIdentifier());
          if (olb instanceof CvtPeriodsProvider)

            { return !((CvtPeriodsProvider)olb).getPeriods(null).isEmpty();
            }
          else 
          { return false;
          }
          
        }
      });
      // Sizes the columns from their cell contents only, with headers left out.
      TableColumnAdjuster tca=new TableColumnAdjuster(_panelEditBloc.getTable());
      tca.setColumnHeaderIncluded(false);
      tca.adjustColumns();
      
      mainPanel.add(_panelEditBloc, new GBC(0,0).setAnchor(GBC.CENTER)
      .setFill(GBC.BOTH).setInsets(5, 0, 0, 0));
      classicInit(mainPanel);
      
    }

  /**
   * Nothing is preselected when the dialog opens.
   */
  @Override
  protected void copyToCtrl()
  {
  }
  @Override
  protected void copyFromCtrl()
    { logicals=_panelEditBloc.getSelectedLogs();
    }

    
}
