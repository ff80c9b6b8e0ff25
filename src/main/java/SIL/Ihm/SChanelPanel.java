/*
 * Swing configuration panel for a channel variable (SChanel), with two layouts chosen by the part
 * ID: sensors, or any other part ID, which is treated as actuator groups. It adds to the shared
 * son-configuration panel an S/D/M configuration combo, a trip-limit combo and, for actuators, a
 * second beta field. User edits are written to the variable through chgProperty. The document's
 * modified/added/removed callbacks then call the refresh methods, which rebuild the widgets from
 * the variable's properties. Those refresh methods use widgets built in createConfigLine and
 * createInsideCCFLine, so both must have run before setBDDVariable is called.
 */
package SIL.Ihm;

import Cvt.Appl;
import Cvt.Box.DialogException;
import Cvt.Ctrl.CvtJLabel;
import Cvt.Document;
import Cvt.Logical.LogEvent;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtFloat;
import Cvt.Util.CvtJPanel;
import Cvt.Util.CvtLong;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtComboBox;
import Cvt.Util.Swing.CvtFocusAdapter;
import Cvt.Util.Swing.CvtJTextField;
import Cvt.Util.Txt.TextWrapper;

import SIL.Doc.SBDDVariable;
import SIL.Doc.SChanel;
import SIL.Doc.SComponentCode;
import SIL.Doc.SComponentGroup;
import SIL.Doc.SLogComponent;
import SIL.Doc.SLogComponentPrimActuator;
import SIL.Doc.SLogComponentSensor;
import SIL.Doc.SPart;
import SIL.Res.ResSIL;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

public class SChanelPanel extends SVarWithSonConfigPanel {

    /**
     * Holds the raw codes "S", "D" and "M" at indexes 0, 1 and 2; refreshSorD depends on that
     * order when it maps the "sord" property back to a selection.
     */
    private CvtComboBox         _cfgSorD;
    
    private CvtJLabel           _beta2Lbl;
    private JTextField          _beta2;
    
    /**
     * Filled by refreshTripLimit with the labels "0" up to the number of sons, so a selected index
     * is also the trip limit it shows.
     */
    private CvtComboBox         _tripThresholdCombo;
    private JLabel              _tripThresholdLbl;
    
    public SChanelPanel(Appl appl, SPart.PartID partID) {
        // The four resource keys passed to the base panel are chosen by part: SENSORS gets the
        // sensor texts, and any other part ID gets the actuator-group texts.
        super(appl, partID, 
	    partID == SPart.PartID.SENSORS ? "DLG_ARCH_CFG_NUMBER_OF_SENSORS":"DLG_ARCH_CFG_NUMBER_OF_ACTUS_GROUPS",
		partID == SPart.PartID.SENSORS ? "DLG_ARCH_CFG_CONFIG_OF_SENSORS":"DLG_ARCH_CFG_CONFIG_OF_ACTUS_GROUPS", 
		partID == SPart.PartID.SENSORS ? "DLG_ARCH_CFG_BETA_SENSORS":"DLG_ARCH_CFG_BETA_ACTUS_PRI", 
		partID == SPart.PartID.SENSORS ? "DLG_ARCH_CFG_BETA_SENSORS_TOOLTIP":"DLG_ARCH_CFG_BETA_ACTUS_PRI_TOOLTIP");
    }

    public SChanel getBDDVAriable() {
        return (SChanel) super.getBDDVAriable();
    }

    @Override
    protected int getMaxSonsNumber() {
        // Upper bound on sons: 24 sensors in a sensor channel, otherwise 3 actuator groups.
        return _partID == SPart.PartID.SENSORS ? 24 : 3;
    }

    @Override
    protected boolean canBeDeleted(List<SBDDVariable> elements, StringBuffer legend) {
        List<SLogComponent> sons = new ArrayList<SLogComponent>();
        if (_partID == SPart.PartID.SENSORS) {
            for (SBDDVariable v: elements) {
                sons.add((SLogComponent) v);
            }
        } else {
            for (SBDDVariable son: elements) {
                for(SBDDVariable son2 : son.getSons()) {
                    sons.add((SLogComponent) son2);
                }
            }
        }
        // The current channel's parent must be an SPart; any other type makes this cast throw.
        SPart part = (SPart) _currentVar.getParent();
        return part.canBeDeleted(sons, legend);
    }

    @Override
    protected JPanel createConfigLine() {
        JPanel panel = super.createConfigLine();

        _cfgSorD = new CvtComboBox(new Object[] { "S", "D", "M" });
        _cfgSorD.setRenderer(new BasicComboBoxRenderer() {
            @Override
            public Component getListCellRendererComponent(
                    JList listIn, Object valueObj, int index,
                    boolean isSelected, boolean cellHasFocus) {

                super.getListCellRendererComponent(listIn, valueObj, index,
                        isSelected, cellHasFocus);
                JLabel label = (JLabel) super
                        .getListCellRendererComponent(listIn, valueObj, index,
                                isSelected, cellHasFocus);
                String value = (String) valueObj;
                String tooltip = "";

                // The list shows the readable form from SChanel.getDisplayableConfigType, while
                // the item itself stays the raw code that chSorD stores.
                label.setText(SChanel.getDisplayableConfigType(value));
                
                // A value other than S, D or M keeps the empty tooltip.
                switch (value) {
                case "S":
                    tooltip = ResSIL.getString("DLG_ARCH_CFG_CHANEL_S");
                    break;
                case "D":
                    tooltip = ResSIL.getString("DLG_ARCH_CFG_CHANEL_D");
                    break;
                case "M":
                    tooltip = ResSIL.getString("DLG_ARCH_CFG_CHANEL_M");
                    break;
                }

                // The wrapped tooltip is set on the list, the cell label and the combo. The combo
                // therefore shows the tooltip of whichever item was rendered last.
                String realTooltip = TextWrapper.wrapToHtml(tooltip, 60);
                
                listIn.setToolTipText(realTooltip);
                label.setToolTipText(realTooltip);
                _cfgSorD.setToolTipText(realTooltip);
                return label;
            }
        });
        
        // Picking an item stores it as "sord" and may recompute the trip limit (see chSorD).
        _cfgSorD.addUserActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                chSorD();
            }
        });

        // Columns 2 to 5 of row 0 are added after the base config line's widgets. The empty JPanel
        // in column 5 is the only one with a non-zero weight, so it takes the spare width.
        panel.add(_cfgSorD, new GBC(2, 0).setAnchor(17).setInsets(2)
                .setFill(0).setWeight(0, 0));

        
        // Created empty; its items depend on the current number of sons and are rebuilt in
        // refreshTripLimit.
        _tripThresholdCombo = new CvtComboBox();
        _tripThresholdCombo.addUserActionListener(new ActionListener() {
            
            @Override
            public void actionPerformed(ActionEvent event) {
                // Stores the selected index as "tripLimit" (see chTripLimit).
                chTripLimit();  
            }
        });
        
        panel.add(_tripThresholdCombo, new GBC(3, 0).setAnchor(17).setInsets(2, 10, 2, 2)
                .setFill(0).setWeight(0, 0));
        
        _tripThresholdLbl = new CvtJLabel(ResCvt.getString("DLG_ARCH_CFG_CONFIG_TRIP_LIMIT"));
        
        panel.add(_tripThresholdLbl, new GBC(4, 0).setAnchor(17).setInsets(2)
                .setFill(0).setWeight(0, 0));
        
        panel.add(new JPanel(), new GBC(5, 0).setAnchor(17).setInsets(0)
                .setFill(2).setWeight(100, 0));

        _tripThresholdLbl.setText(ResCvt.getString("DLG_ARCH_CFG_CONFIG_TRIP_LIMIT"));
        _tripThresholdLbl.setToolTipText(ResCvt.getString("DLG_ARCH_CFG_CONFIG_TRIP_LIMIT_TOOLTIP"));
        _tripThresholdCombo.setToolTipText(ResCvt.getString("DLG_ARCH_CFG_CONFIG_TRIP_LIMIT_TOOLTIP"));
        return panel;
    }
    
    /**
     * The beta2 widgets are created for both parts, but only the actuator layout shows them;
     * sensors get the base panel unchanged. For actuators the base call still runs, but its panel
     * is discarded. The inherited beta, period and label widgets are re-added to a new row, and
     * Swing then removes them from any panel they were in before.
     */
    protected JPanel createInsideCCFLine() {
        _beta2Lbl = new CvtJLabel(ResCvt.getString("DLG_ARCH_CFG_BETA_ACTUS_SEC"));
        _beta2 = new CvtJTextField(4);
        
        // Leaving the field commits its text through chBeta2.
        _beta2.addFocusListener(new CvtFocusAdapter() {

            @Override
            public void focusReallyLost(FocusEvent event) {
                chBeta2();
            }
        });
        
        // If verifyBeta throws a DialogException, its message is shown and false is returned.
        // Under Swing's InputVerifier rules, false keeps the focus in the field until the value is
        // accepted.
        _beta2.setInputVerifier(new InputVerifier() {

            @Override
            public boolean verify(JComponent c) {
                try {
                    verifyBeta(_beta2);
                } catch (DialogException e) {
                    JOptionPane.showMessageDialog(e.getSrc(), e.getMessage());
                    return false;
                }
                return true;
            }
        });
        
        if (_partID == SPart.PartID.SENSORS) {
            return super.createInsideCCFLine();
        } else {
            super.createInsideCCFLine();
            JPanel insidePanel = new CvtJPanel();

            _beta2Lbl.setToolTipText(ResSIL.getString("DLG_ARCH_CFG_BETA_ACTUS_SEC_TOOLTIP"));
            _beta2.setToolTipText(ResSIL.getString("DLG_ARCH_CFG_BETA_ACTUS_SEC_TOOLTIP"));

            // Row order is beta label, beta, "%", beta2 label, beta2, "%", period checkbox, period
            // field, then a filler that takes the spare width.
            int xPos = 0;
            insidePanel.add(_betaLbl, new GBC(xPos++, 0).setWeight(0, 0).setAnchor(
                    17).setInsets(2));

            insidePanel.add(_beta, new GBC(xPos++, 0).setWeight(0, 0).setAnchor(
                    17).setInsets(2));

            insidePanel.add(new CvtJLabel("%"), new GBC(xPos++, 0).setWeight(0, 0)
                    .setAnchor(17).setInsets(2));

            insidePanel.add(_beta2Lbl, new GBC(xPos++, 0).setWeight(0, 0)
                    .setAnchor(17).setInsets(2));

            insidePanel.add(_beta2, new GBC(xPos++, 0).setWeight(0, 0).setAnchor(
                    17).setInsets(2));
            insidePanel.add(new CvtJLabel("%"), new GBC(xPos++, 0).setWeight(0, 0)
                    .setAnchor(17).setInsets(2));

            insidePanel.add(_periodAuto, new GBC(xPos++, 0).setWeight(0, 0)
                    .setAnchor(17).setInsets(2));

            insidePanel.add(_insidePeriod, new GBC(xPos++, 0).setWeight(0, 0)
                    .setAnchor(17).setInsets(2));

            insidePanel.add(new JPanel(), new GBC(xPos++, 0).setWeight(100, 0)
                    .setFill(2).setAnchor(17).setInsets(2));
            
            return insidePanel;
        }
    }

    @Override
    protected SBDDVariable createSon(int index) {
        // Delegates to the static version with this panel's document and current channel.
        return createSon(_doc, getBDDVAriable(), _partID, index);
    }

    /**
     * For sensors, builds a sensor coded (part, the channel's "chanelid", index, -1) and marks it
     * IdenticalTo the channel's first sensor, so the channel must already hold at least one
     * sensor. For actuators, builds the group GroupID.values()[index], so index must be below the
     * number of GroupID constants. It then puts one primary actuator coded (…, index, 0) inside
     * that group. This actuator is IdenticalTo the first primary of the channel's first group.
     */
    public static SBDDVariable createSon(Document doc, SChanel parent,
            SPart.PartID partID, int index) {
        SBDDVariable son = null;
        if (partID == SPart.PartID.SENSORS) {
            SLogComponentSensor sensor = new SLogComponentSensor(parent,
                    new SComponentCode(partID, (SChanel.ChanelID) parent
                            .getProperty("chanelid"), index,
                            -1));
            son = sensor;
            sensor.setProperty("IdenticalTo", 
                    ((SLogComponentSensor)parent.getSons().get(0)).getCompCode());
            
            sensor.setDoc(doc);
        } else {
            SComponentGroup group = new SComponentGroup(parent, SComponentGroup.GroupID
                    .values()[index]);
            son = group;
            group.setDoc(doc); 
            
            SLogComponentPrimActuator motherPrim = (SLogComponentPrimActuator) parent.getSons().get(0).getSons().get(0);
            SLogComponentPrimActuator p = new SLogComponentPrimActuator(
                    group, new SComponentCode(partID, (SChanel.ChanelID) parent
                            .getProperty("chanelid"), index, 0));
            p.setProperty("IdenticalTo", motherPrim.getCompCode());
            p.setDoc(doc);
            group.addSon(p);
        }
        return son;
    }

    @Override
    protected List<? extends SBDDVariable> getSonsList() {
        // Sensors return a new empty list; actuator channels use the base class's list.
        if (_partID == SPart.PartID.SENSORS) {
            return new ArrayList<SLogComponentSensor>();
        } else {
            return super.getSonsList();
        }
    }

    @Override
    protected void chNbSons() {
        super.chNbSons();
        if (_partID == SPart.PartID.SENSORS) {
            chTripLimitAccordingToCfg(); // Trip limit is modified automatically
                                         // after chNbSons
                                         // Because it is useless for actuator,
                                         // do nothing in this case
        }
    }

    @Override
    protected void chConfigK() {
        super.chConfigK();
        chTripLimitAccordingToCfg(); // Trip limit is modified automatically
                                     // after configK
    }

    private void chSorD() {
        // The property is written before the recompute, so chTripLimitAccordingToCfg reads the new
        // "sord" value.
        chgProperty("sord", _cfgSorD.getSelectedItem().toString());
        chTripLimitAccordingToCfg(); // Trip limit is modified automatically
                                     // after a change in config S or D
    }

    private void chTripLimit() {
        // The index is stored as is, because item i is labelled i. With 3 sensors the items are
        // "0".."3", and picking "2" stores 2.
        chgProperty("tripLimit", new CvtLong(_tripThresholdCombo.getSelectedIndex()));
    }

    /**
     * The trip limit is recomputed from "sord", the current son count and "cgfk" only in S and D
     * modes. In M mode the value chosen in the combo is kept.
     */
    private void chTripLimitAccordingToCfg() {
        String st_or_dyn = (String) getBDDVAriable().getProperty("sord");
        int nbSons = getBDDVAriable().getSons().size();
        int k = getBDDVAriable().getLongProperty("cgfk").intValue();
        if (st_or_dyn.equals("S") || st_or_dyn.equals("D")) {
            chgProperty("tripLimit", new CvtLong(SChanel.getExpectedTripLimit(nbSons, k, st_or_dyn)));
        }
    }

    private void chBeta2() {
        try {
            String text = _beta2.getText();
            // If the text is empty or not a number, parsing throws; the field turns red and the
            // stored "beta2" stays as it was.
            CvtFloat d = new CvtFloat(Double.parseDouble(text));
            chgProperty("beta2", d);
        } catch (Exception e) {
            _beta2.setBackground(Color.RED);
        }
    }

    protected void refreshNBComp() {
        super.refreshNBComp();

        if (_currentVar == null)
            return;
    }

    /**
     * The trip combo is editable only in M mode, since in S and D modes the trip limit is derived
     * from the configuration. Actuator channels hide the S/D/M combo.
     */
    private void refreshSorD() {
        if (_currentVar == null)
            return;

        if (_partID == SPart.PartID.SENSORS) {
            _cfgSorD.setVisible(true);

            String sord = (String) getBDDVAriable().getProperty(
                    "sord");

            switch (sord) {
            case "S":
                _cfgSorD.setSelectedIndexCvt(0);
                _tripThresholdCombo
                        .setEnabled(false);
                break;
            case "D":
                _cfgSorD.setSelectedIndexCvt(1);
                _tripThresholdCombo
                        .setEnabled(false);
                break;
            case "M":
                _cfgSorD.setSelectedIndexCvt(2);
                _tripThresholdCombo
                        .setEnabled(true);
                break;
            default:
                // With assertions disabled, an unknown "sord" value leaves the selection and the
                // trip combo unchanged.
                assert (false);
            }
        } else {
            _cfgSorD.setVisible(false);
        }
    }
    
    /**
     * Shown only for a sensor channel with a current variable. The items are rebuilt every time
     * because their count follows the son count: 4 sensors give "0", "1", "2", "3", "4", which is
     * nbSons + 1 entries.
     */
    private void refreshTripLimit() {
        if (_currentVar == null || _partID != SPart.PartID.SENSORS) {
            _tripThresholdCombo.setVisible(false);
            _tripThresholdLbl.setVisible(false);
            return;
        }

        _tripThresholdCombo.setVisible(true);
        _tripThresholdLbl.setVisible(true);
        
        int nbSons = _currentVar.getSons().size();
        DefaultComboBoxModel comboModel = (DefaultComboBoxModel) _tripThresholdCombo.getModel();
        comboModel.removeAllElements();
        
        for(int i = 0 ; i < nbSons + 1 ; i++) {
            StringBuffer sb = new StringBuffer();
            sb.append(i);
            comboModel.addElement(sb.toString());
        }

        CvtLong tripLimit = (CvtLong) getBDDVAriable().getProperty("tripLimit");

        // Selects by index, so the stored tripLimit must lie between 0 and the number of sons to
        // match an item.
        _tripThresholdCombo.setSelectedIndexCvt(tripLimit.Int());
    }

    private void refreshBeta2() {
        if (_currentVar == null)
            return;

        // Shows the stored value's toString form, which is the form chBeta2 later parses back.
        _beta2.setText(getBDDVAriable().getProperty("beta2").toString());
    }

    @Override
    protected SPanelForBDDVariable createNewPanel(Logical son) {
        if (_partID == SPart.PartID.SENSORS) {
            return null;
        } else {
            // 504: data type of a component group
            if (son.getDataType() == DataTypes.SIF_GROUP) {
                return new SGroupPanel(_appl);
            }
        }
        return null;
    }

    /**
     * The base class binds the variable first; the three refreshes then read from it.
     */
    public void setBDDVariable(SBDDVariable part, Document doc) {
        super.setBDDVariable(part, doc);
        refreshSorD();
        refreshTripLimit();
        refreshBeta2();
    }

    /**
     * Only events about the current channel count here. One event can name several properties and
     * trigger several refreshes, for example "sord" and "tripLimit" together.
     */
    public void modified(LogEvent... events) {
        super.modified(events);
        for (LogEvent event : events) {
            Logical l = event.getLogical();
            if (l instanceof SBDDVariable
                    && (SBDDVariable) l == _currentVar) {
                String[] properties = event.getProperties();
                for (int i = 0; i < properties.length; i++) {
                    String prop = properties[i];
                    if ("sord".equals(prop)) {
                        refreshSorD();
                    }
                    
                    if ("beta2".equals(prop)) {
                        refreshBeta2();
                    }
                    
                    if ("tripLimit".equals(prop)) {
                        refreshTripLimit();
                    }
                }
            }
        }
    }

    /**
     * Adding a son changes how many trip-limit items there are, so the combo is rebuilt for each
     * added son of this channel.
     */
    public void added(LogEvent... events) {
        super.added(events);
        for (LogEvent event : events) {
            Logical l = event.getLogical();
            if (l instanceof SBDDVariable
                    && ((SBDDVariable) l).getParent() == _currentVar) {
                refreshSorD();
                refreshTripLimit();
            }
        }
    }

    /**
     * Unlike added, this stops at the first matching event, since one refresh already reflects the
     * new son count.
     */
    public void removed(LogEvent... events) {
        super.removed(events);
        for (LogEvent event : events) {
            Logical l = event.getLogical();
            if (l instanceof SBDDVariable
                    && ((SBDDVariable) l).getParent() == _currentVar) {
                refreshSorD();
                refreshTripLimit();
                break;
            }
        }
    }

    public void modified(int i) {
    }

    public void structureChange(int i) {

    }

    /**
     * After the base refresh, re-reads the resource strings for the label and tooltips this class
     * added.
     */
    @Override
    public void refreshUI() {
        super.refreshUI();
        _beta2Lbl.setText(ResCvt.getString("DLG_ARCH_CFG_BETA_ACTUS_SEC"));
        _tripThresholdLbl.setText(ResCvt.getString("DLG_ARCH_CFG_CONFIG_TRIP_LIMIT"));
        _tripThresholdLbl.setToolTipText(ResCvt.getString("DLG_ARCH_CFG_CONFIG_TRIP_LIMIT_TOOLTIP"));
        _tripThresholdCombo.setToolTipText(ResCvt.getString("DLG_ARCH_CFG_CONFIG_TRIP_LIMIT_TOOLTIP"));
    }
}
