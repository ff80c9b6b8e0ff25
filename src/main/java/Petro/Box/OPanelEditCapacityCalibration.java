/*
 * Lets the user choose how a capacity is calibrated: from a flow type taken from the
 * ComponentFlowType enum, or from a flow logical taken from a combo box whose model init supplies.
 * Two exclusive radio buttons pick the source, and each one's listener enables the combo on its
 * own row and disables the other. updateRadios applies the same rule from the current selection
 * and disables both combos while the panel itself is disabled. The constructor builds the whole
 * titled two-row grid, so init only adds the flow list.
 */
package Petro.Box;

import Cvt.Ctrl.DataComboBoxModelLog;
import Cvt.Ctrl.JComboBoxLog;
import Cvt.Logical.DataManager;
import Cvt.Logical.DataTypes;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.JComboBoxForEnum;

import Petro.Doc.OComponentWithFlow;
import Petro.Res.ResPetro;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

/** Composant d'édition des informations utilisées pour la calibration de la capacité */
public class OPanelEditCapacityCalibration extends CvtJPanel {
    /** Radio button du flux de capacité, type */
    protected JRadioButton _withCapacityFlowTypeCtrl;
    
    /** Nom de la propriété du flux nominale (type de flux) */
    protected JComboBoxForEnum _capacityFlowTypeCtrl;
    
    /** Radio button du flux de capacité, logical */
    protected JRadioButton _withCapacityFlowCtrl;
    
    /** Nom de la propriété du flux nominale (log) */
    protected JComboBoxLog _capacityFlowCtrl;
    
    /** Inintialise les contrôles
     */
    public void init(DataManager mng) {
        // The constructor creates this combo with no data; only here does it get a model of the
        // manager's PETRO_FLOW logicals.
        _capacityFlowCtrl.setModel(new DataComboBoxModelLog(mng, DataTypes.PETRO_FLOW));
    }

    public OPanelEditCapacityCalibration() {
        _withCapacityFlowTypeCtrl = new JRadioButton(ResPetro.getString("DLG_EDIT_TAB_DESCRIPTION_CAPACITY_FLOW_TYPE"));
        _withCapacityFlowTypeCtrl.setToolTipText(ResPetro.getString("DLG_EDIT_TAB_DESCRIPTION_CAPACITY_FLOW_TYPE_TOOLTIP"));
        // The listener reads both combo fields, which are only created further down; this works
        // because it runs on a click, after the constructor has finished.
        _withCapacityFlowTypeCtrl.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                _capacityFlowTypeCtrl.setEnabled(_withCapacityFlowTypeCtrl.isSelected());
                _capacityFlowCtrl.setEnabled(!_withCapacityFlowTypeCtrl.isSelected());
            }
        });
        _capacityFlowTypeCtrl = new JComboBoxForEnum(OComponentWithFlow.ComponentFlowType.values());
        _capacityFlowTypeCtrl.setToolTipText(ResPetro.getString("DLG_EDIT_TAB_DESCRIPTION_CAPACITY_FLOW_TYPE_TOOLTIP"));
        _capacityFlowTypeCtrl.setPreferredSize(new Dimension(160, 25));
        _withCapacityFlowCtrl = new JRadioButton(ResPetro.getString("DLG_EDIT_TAB_DESCRIPTION_CAPACITY_FLOW"));
        _withCapacityFlowCtrl.setToolTipText(ResPetro.getString("DLG_EDIT_TAB_DESCRIPTION_CAPACITY_FLOW_TOOLTIP"));
        _withCapacityFlowCtrl.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                _capacityFlowTypeCtrl.setEnabled(!_withCapacityFlowCtrl.isSelected());
                _capacityFlowCtrl.setEnabled(_withCapacityFlowCtrl.isSelected());
            }
        });
        _capacityFlowCtrl = new JComboBoxLog();
        _capacityFlowCtrl.setToolTipText(ResPetro.getString("DLG_EDIT_TAB_DESCRIPTION_CAPACITY_FLOW_TOOLTIP"));
        _capacityFlowCtrl.setPreferredSize(new Dimension(160, 25));
        
        // The group makes the radios exclusive. Neither is selected at first, and in that state
        // updateRadios falls into the flow-logical branch.
        ButtonGroup bg = new ButtonGroup();
        bg.add(_withCapacityFlowCtrl);
        bg.add(_withCapacityFlowTypeCtrl);
        
        int nline = 0;
        this.setBorder(BorderFactory.createTitledBorder(ResPetro.getString("DLG_EDIT_TAB_DESCRIPTION_CAPACITY_FLOW_TITLE")));
        this.setToolTipText(ResPetro.getString("DLG_EDIT_TAB_DESCRIPTION_CAPACITY_FLOW_TITLE_TOOLTIP"));
        add(_withCapacityFlowTypeCtrl, new GBC(0, nline).setInsets(0, 5, 5, 5).setFill(GBC.HORIZONTAL).setAnchor(GBC.NORTHWEST).setWeight(0, 0));
        // Weight 100 gives column 1 the spare width, while fill NONE keeps each combo box at its
        // 160x25 preferred size.
        add(_capacityFlowTypeCtrl, new GBC(1, nline++).setInsets(0, 5, 5, 5).setFill(GBC.NONE).setAnchor(GBC.NORTHWEST).setWeight(100, 0));
        add(_withCapacityFlowCtrl, new GBC(0, nline).setInsets(0, 5, 5, 5).setFill(GBC.HORIZONTAL).setAnchor(GBC.NORTHWEST).setWeight(0, 0));
        add(_capacityFlowCtrl, new GBC(1, nline++).setInsets(0, 5, 5, 5).setFill(GBC.NONE).setAnchor(GBC.NORTHWEST).setWeight(100, 0));
    }
    
    /** Mise à jour des contrôles
     */
    public void updateRadios() {
        // Only the two combo boxes follow isEnabled; the radio buttons keep their own state.
        // Example: with the panel enabled and no radio selected, the else branch enables the
        // flow-logical box.
        if (isEnabled()) {
            if (_withCapacityFlowTypeCtrl.isSelected()) {
                _capacityFlowTypeCtrl.setEnabled(true);
                _capacityFlowCtrl.setEnabled(false);
            } else {
                _capacityFlowTypeCtrl.setEnabled(false);
                _capacityFlowCtrl.setEnabled(true);
            }
        } else {
            _capacityFlowTypeCtrl.setEnabled(false);
            _capacityFlowCtrl.setEnabled(false);
        }
    }
}
