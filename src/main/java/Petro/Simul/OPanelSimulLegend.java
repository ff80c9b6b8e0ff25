/*
 * Legend panel for simulation mode, stacked in three rows: the transition legend, a flow legend
 * and a component state legend. doCreate builds the transition and state parts once from the
 * ComponentState enum and creates the flow container empty. copyToCtrl then rebuilds that
 * container from the flows of the current application document each time it is called, so doCreate
 * must run first. copyFromCtrl reads nothing back, so the panel only displays.
 */
package Petro.Simul;

import Cvt.Appl;
import Cvt.Box.BoxDialogEXPanel;
import Cvt.Box.DialogException;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.Swing.ColoredIcon;

import Petri12.Box.QPanelLegendTrans;

import Petro.Doc.OComponentWithAttributs;
import Petro.Doc.OLogFlow;
import Petro.Res.Blocs.BlocsIcon;
import Petro.Res.Blocs.Misc.ResourceTeam;
import Petro.Res.ResPetro;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import Cvt.Logical.DataTypes;

public class OPanelSimulLegend extends BoxDialogEXPanel {

  /**
   * Created in doCreate and emptied and refilled on every copyToCtrl call.
   */
  private CvtJPanel _panelFlow;

  @Override
  protected void doCreate() {
    QPanelLegendTrans panelLegend = new QPanelLegendTrans(Appl.getAppl());
    _panelFlow = new CvtJPanel();
    JPanel panelState = new CvtJPanel();
    OComponentWithAttributs.ComponentState[] values = OComponentWithAttributs.ComponentState.values();
    // Height reserves 26 pixels per enum value, including states skipped below for having no
    // color; for example, 5 values give a height of 130.
    panelState.setPreferredSize(new Dimension(300, values.length * 26));
    panelState.setBorder(BorderFactory.createTitledBorder(ResPetro.getString("DLG_SIMUL_LEGEND_STATE")));
    {
      int index = 0;
      for (OComponentWithAttributs.ComponentState state : values) {
        Color color = state.getColor();
        // States without a color get no row, and index is not advanced, so the remaining rows stay
        // contiguous.
        if (color == null)
          continue;
        Icon icon = null;
        // Reperation is drawn with a resource team icon fixed at 20 by 10 and configured for
        // simulation mode, instead of a color swatch; its color only serves the null check above.
        if (state == OComponentWithAttributs.ComponentState.Reperation) {
          ResourceTeam resourceTeam = new ResourceTeam() {
            @Override
            public Dimension getPreferedSize() {
              return new Dimension(20,10);
            }
          };
          BlocsIcon.configureIcon(resourceTeam, BlocsIcon.OIconConfiguration.SIMULMODE);
          icon = resourceTeam;
        }
        else {
          icon = new ColoredIcon(20, 10, color);
        }
        // Column 0 holds the icon with weight 0, and column 1 holds the description with weight
        // 100, so the text takes all extra width.
        panelState.add(new JLabel(icon), new GBC(0, index).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.HORIZONTAL).setInsets(5, 5, 5, 5).setWeight(0, 0));
        panelState.add(new JLabel(state.getDesc()), new GBC(1, index).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.HORIZONTAL).setInsets(5, 5, 5, 5).setWeight(100, 0));
        index++;
      }
    }
    // Rows 0, 1 and 2 are the transition, flow and state legends, in that order.
    add(panelLegend, new GBC(0, 0).setFill(GridBagConstraints.HORIZONTAL).setWeight(100, 100));
    add(_panelFlow, new GBC(0, 1).setFill(GridBagConstraints.HORIZONTAL).setWeight(100, 100).setInsets(5));
    add(panelState, new GBC(0, 2).setFill(GridBagConstraints.HORIZONTAL).setWeight(100, 100).setInsets(5));
  }

  @Override
  public void copyFromCtrl() throws DialogException {
  }

  @Override
  public void copyToCtrl() {
    // Clearing first keeps repeated calls from stacking duplicate flow rows.
    _panelFlow.removeAll();
    _panelFlow.setBorder(BorderFactory.createTitledBorder(ResPetro.getString("DLG_SIMUL_LEGEND_FLOW")));
    // Each element is cast to OLogFlow; its "Color" property becomes a 20 by 4 line swatch, and
    // its "Name" property, via toString, becomes the label.
    Iterator iterator = Appl.getAppl().getDocument().getLogicalManager().iterator(DataTypes.PETRO_FLOW);
    {
      int index = 0;
      while (iterator.hasNext()) {
        OLogFlow flow = (OLogFlow)iterator.next();
        _panelFlow.add(new JLabel(new ColoredIcon(20, 4, (Color)flow.getProperty("Color"))), new GBC(0, index).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.HORIZONTAL).setInsets(5, 5, 5, 5).setWeight(0, 0));
        _panelFlow.add(new JLabel(flow.getProperty("Name").toString()), new GBC(1, index).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.HORIZONTAL).setInsets(5, 5, 5, 5).setWeight(100, 0));
        index++;
      }
    }
    // revalidate lays out the newly added rows before the parent box is packed, since the number
    // of flows can change between calls.
    _panelFlow.revalidate();
    packParentBox();
  }

}
