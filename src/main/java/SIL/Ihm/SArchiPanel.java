/*
 * Builds a panel that stacks two SPartPanel editors, sensors above and actuators below, in a
 * vertical split pane. Each editor sits in its own scrollable panel under a centered, etched,
 * titled border. refreshUI rebuilds both borders from the resource strings and then refreshes each
 * editor. The three register methods pass listener registration on to both editors, actuators
 * first.
 */
package SIL.Ihm;

import Cvt.Appl;
import Cvt.Util.CvtJPanel;
import Cvt.Util.CvtSplitPane;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJPanelWithTitleAndIcon;

import SIL.Doc.SPart;
import SIL.Res.ResSIL;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.border.TitledBorder;

public class SArchiPanel extends CvtJPanelWithTitleAndIcon {
    private SPartPanel _sensors;
    private SPartPanel _actus;
    private CvtSplitPane _split;

    public SArchiPanel(Appl appl) {
        super();        
        
        _sensors = new SPartPanel(appl, SPart.PartID.SENSORS, 
                                  "DLG_ARCH_CFG_NUMBER_OF_CHANELS",
                                  "DLG_ARCH_CFG_CONFIG_OF_CHANELS");
        // The title text is fixed into the TitledBorder when it is built, so refreshUI replaces
        // the whole border to show the current resource string.
        _sensors.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), ResSIL.getString("DLG_SENSORS_ARCH_CFG_TITLE"), TitledBorder.CENTER, TitledBorder.TOP));
        JPanel top = new CvtJPanel();
        top.add(_sensors, new GBC(0, 0).setAnchor(GBC.NORTH).setFill(GBC.HORIZONTAL).setInsets(2));
        // An empty panel is placed in row 1 under the editor with fill BOTH. The editor is
        // anchored north above it.
        top.add(new JPanel(), new GBC(0, 1).setAnchor(GBC.NORTH).setFill(GBC.BOTH));
        
        _actus = new SPartPanel(appl, SPart.PartID.ACTUATORS,
                                "DLG_ARCH_CFG_NUMBER_OF_CHANELS",
                                "DLG_ARCH_CFG_CONFIG_OF_CHANELS");
        _actus.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), ResSIL.getString("DLG_ACTUS_ARCH_CFG_TITLE"), TitledBorder.CENTER, TitledBorder.TOP));
        JPanel bottom = new CvtJPanel();
        bottom.add(_actus, new GBC(0, 0).setAnchor(GBC.NORTH).setFill(GBC.HORIZONTAL).setInsets(2));
        bottom.add(new JPanel(), new GBC(0, 1).setAnchor(GBC.NORTH).setFill(GBC.BOTH));

        _split = new CvtSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(top), new JScrollPane(bottom));
        // A proportional location of 0.4 gives the sensors side about 40% of the split pane's
        // height. For example, 160 of 400 pixels.
        _split.setDividerLocation(0.4);
        
        add(_split, new GBC(0, 0).setFill(GBC.BOTH).setInsets(5));
    }

    @Override
    public void refreshUI() {
        _sensors.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), ResSIL.getString("DLG_SENSORS_ARCH_CFG_TITLE"), TitledBorder.CENTER, TitledBorder.TOP));
        _actus.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), ResSIL.getString("DLG_ACTUS_ARCH_CFG_TITLE"), TitledBorder.CENTER, TitledBorder.TOP));
        // Borders are replaced before each editor refreshes its own contents.
        _sensors.refreshUI();
        _actus.refreshUI();
    }

    public void registerSIFChangeDocListener() {
        // Each call is forwarded to both editors. No dependency between the two calls is visible
        // here.
        _actus.registerSIFChangeDocListener();
        _sensors.registerSIFChangeDocListener();
    }

    public void registerSIFChangePageListener() {
        _actus.registerSIFChangePageListener();
        _sensors.registerSIFChangePageListener();
    }

    public void registerSIFChangeSelectionListener() {
        _actus.registerSIFChangeSelectionListener();
        _sensors.registerSIFChangeSelectionListener();
    }
}
