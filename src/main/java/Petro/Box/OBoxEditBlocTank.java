/*
 * Edits a tank bloc in a modal Swing dialog. The form is built by createPanel and its helper
 * panels, and the edited values live in public fields. copyToCtrl pushes those fields into the
 * controls, and copyFromCtrl validates each control through ComponentCheck before writing it back.
 * setOtherCommands must run before copyToCtrl and copyFromCtrl, because the stored commands reach
 * every check and the start-conditions panel. Utility tanks lock the flow choice and relative
 * capacity, so only the constant capacity applies to them.
 */
package Petro.Box;

import Cvt.Appl;
import Cvt.Box.BoxEditLogNameID;
import Cvt.Box.DialogException;
import Cvt.Cmd.CmdArray;
import Cvt.Ctrl.DataComboBoxModelLog;
import Cvt.Ctrl.JComboBoxLog;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJTextArea;
import Cvt.Util.Swing.CvtJXTextField;

import Petro.Doc.Blocs.OLogBlocTank;
import Petro.Doc.LogProp.OConditionSet;
import Petro.Doc.PetroManager;
import Petro.Res.ResPetro;
import Petro.Util.ComponentCheck;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Boite de dialogue d'edition d'un BlocTank.
 */
public class OBoxEditBlocTank extends BoxEditLogNameID {
    /**
     * Picks the constructor that matches the owner window's type so the dialog is parented
     * correctly. Any other window, or null, falls back to the application object returned by
     * Appl.getAppl().
     */
    public static OBoxEditBlocTank create(Window w) {
        if (w instanceof JFrame) return new OBoxEditBlocTank((JFrame)w);
        if (w instanceof JDialog) return new OBoxEditBlocTank((JDialog)w);
        return new OBoxEditBlocTank(Appl.getAppl());
    }
    /**
     * Protected, so outside code goes through create, which chooses between these two owner types.
     */
    protected OBoxEditBlocTank(JFrame f) { super(f); }
    protected OBoxEditBlocTank(JDialog f) { super(f); }

    /**
     * Returns the fixed help identifier for this dialog. The base dialog machinery uses it to open
     * the matching help page.
     */
    public String getJavaHelpID() { return "Diagramme.Saisie.Others.Tank"; }


    /**
     * Commands handed to every ComponentCheck call in copyFromCtrl and to the conditions panel in
     * copyToCtrl. The field stays null until setOtherCommands is called.
     */
    protected CmdArray _otherCmds;

    /** Creation ou modification. */
    protected void doCreate() {
        // Builds the full form, then passes it to the base class's standard initialisation.
        classicInit(createPanel());
    }

    // *******************************************************************************
    // Description - Flow
    // *******************************************************************************
    /** Description */
    public String _desc;
    /**
     * Three-row text area, wrapped in a scroll pane in createPanel. Its text is copied to and from
     * _desc as is, with no check.
     */
    private JTextArea _ctrlDesc;
    /** Flux entrant. */
    public Logical _flow;
    /**
     * Built as a JComboBoxLog in createPanel. copyToCtrl replaces its model each time, so the list
     * of flows reflects the manager's current data when the dialog is shown.
     */
    private JComboBox _flowCtrl;

    // *******************************************************************************
    // Capacite
    // *******************************************************************************
    /** Capacite Nk. */
    public String _nk;
    /**
     * Constant capacity text. It is read back only when the constant radio is chosen or the tank
     * is a utility, and it is validated with checkConstant.
     */
    protected CvtJXTextField _nkCtrl;
    /**
     * Selects which capacity field copyFromCtrl reads back: _nkRel when true, _nk when false.
     * Utility tanks always force it to false.
     */
    public boolean _withNkRel;
    protected JRadioButton _withNkCtrl;
    protected JRadioButton _withNkRelCtrl;
    /** Capacite relative (en %). */
    public String _nkRel;
    /**
     * Editable combo, so the user may type a percentage other than the preset values; checkPrct
     * validates whatever text results.
     */
    protected JComboBox _nkRelCtrl;
    /**
     * Greyed by updateNkRadios when constant mode is active, to mirror the disabled combo beside
     * it.
     */
    protected JLabel _nkRelPrctLbl;

    // *******************************************************************************
    // Packing
    // *******************************************************************************
    /** Packing. */
    public OLogBlocTank.Packing _packing;
    /**
     * The two packing radios share a ButtonGroup. copyFromCtrl keeps the previous _packing when
     * neither is selected.
     */
    protected JRadioButton _withP1Ctrl;
    protected JRadioButton _withP2Ctrl;

    // *******************************************************************************
    // Autres données
    // *******************************************************************************
    /** Stock initial. */
    public String _stockInit;
    protected CvtJXTextField _stockInitCtrl;
    /** Stock max. */
    public String _stockMax;
    protected CvtJXTextField _stockMaxCtrl;
    /** Nh. */
    public String _nh;
    protected CvtJXTextField _nhCtrl;
    /** Nb. */
    public String _nb;
    protected CvtJXTextField _nbCtrl;
    /** Coefficient Nh. */
    public String _coeffNh;
    protected CvtJXTextField _coeffNhCtrl;
    /** Coefficient Nb. */
    public String _coeffNb;
    protected CvtJXTextField _coeffNbCtrl;
    /** Surcapacite (en %). */
    public String _overCapacity;
    protected CvtJXTextField _overCapacityCtrl;
    
    // *******************************************************************************
    // Conditions demarrage
    // *******************************************************************************
    /** Conditions de démarrage. */
    public OConditionSet _condStart;
    /**
     * Created in createPanel, filled in copyToCtrl from _condStart, and read back whole in
     * copyFromCtrl.
     */
    protected OPanelEditConditions _conditionsPanel;




    // *******************************************************************************
    // Interface utilisateur
    // *******************************************************************************

    /** Creation du panel de controle. */
    protected JPanel createPanel() {
        // The base panel from the parent class takes the first full-width row of the grid below.
        JPanel panel0 = super.createPanel();

        JPanel panelDesc = new CvtJPanel();
        panelDesc.add(new JLabel(ResCvt.getString("GLOBAL_DESCRIPTION")), 
                      new GBC(0,0).setFill(GBC.HORIZONTAL).setAnchor(GBC.NORTHWEST).setWeight(100,0));
        panelDesc.add(new JScrollPane(_ctrlDesc = new CvtJTextArea(3, 10)), 
                      new GBC(0,1).setFill(GBC.BOTH).setAnchor(GBC.NORTHWEST).setWeight(100,100));

        JPanel panelFlow = new CvtJPanel(new GridLayout(1,2));
        JLabel labFlowCtrl = new JLabel(ResPetro.getString("DLG_BLOC_TANK_FLOW"));
        // The manager passed here is the same one later used for the model rebuilt in copyToCtrl.
        _flowCtrl = new JComboBoxLog(_mng, DataTypes.PETRO_FLOW);
        _flowCtrl.setEditable(false);
        panelFlow.add(labFlowCtrl);
        panelFlow.add(_flowCtrl);

        JPanel panelCapacite = createCapacityPanel();
        JPanel panelPacking = createPackingPanel();

        JPanel panelParams = createContentPane();

        _conditionsPanel = new OPanelEditConditions();
        _conditionsPanel.setBorder(BorderFactory.createTitledBorder(ResPetro.getString("DLG_BLOC_TANK_CONDITION_USER")));

        // Assemblage
        int ligne = 0;
        JPanel panel = new CvtJPanel();
        // Fixed preferred size, so the dialog opens at a usable size even though the conditions
        // and description areas could grow.
        panel.setPreferredSize(new Dimension(600, 570));

        panel.add(panel0, new GBC(0, ligne++, 2, 1)
                     .setInsets(5,5,5,5).setFill(GBC.HORIZONTAL).setAnchor(GBC.NORTHWEST)
                     .setWeight(100, 0));
        panel.add(panelFlow, new GBC(0, ligne++, 2, 1)
                     .setInsets(5,5,5,5).setFill(GBC.HORIZONTAL).setAnchor(GBC.NORTHWEST)
                     .setWeight(100, 0));
        // Column 0 of the shared row; the capacity panel at column 1 is the add that moves ligne
        // on.
        panel.add(panelPacking, new GBC(0, ligne)
                     .setInsets(5,5,5,5).setFill(GBC.HORIZONTAL).setAnchor(GBC.NORTHWEST)
                     .setWeight(100, 0));
        panel.add(panelCapacite, new GBC(1, ligne++)
                     .setInsets(5,5,5,5).setFill(GBC.HORIZONTAL).setAnchor(GBC.NORTHWEST)
                     .setWeight(100, 0));
        panel.add(panelParams,      new GBC(0, ligne++, 2, 1)
                     .setInsets(0,5,0,5).setFill(GBC.HORIZONTAL).setAnchor(GBC.NORTHWEST)
                     .setWeight(100, 0));
        // Only the conditions and description rows have vertical weight 100, so extra height when
        // the dialog is resized is shared between them.
        panel.add(_conditionsPanel, new GBC(0, ligne++, 2, 1)
                     .setInsets(0,5,0,5).setFill(GBC.BOTH).setAnchor(GBC.NORTHWEST)
                     .setWeight(100, 100));
        panel.add(panelDesc, new GBC(0, ligne++, 2, 1)
                     .setInsets(0,5,5,5).setFill(GBC.BOTH).setAnchor(GBC.NORTHWEST)
                     .setWeight(100, 100));
        return panel;
    }

    protected JPanel createPackingPanel() {
        _withP1Ctrl = new JRadioButton(ResPetro.getString("DLG_BLOC_TANK_PACKING_P1"));
        _withP1Ctrl.setToolTipText(ResPetro.getString("DLG_BLOC_TANK_PACKING_P1_TOOLTIP"));
        _withP2Ctrl = new JRadioButton(ResPetro.getString("DLG_BLOC_TANK_PACKING_P2"));
        _withP2Ctrl.setToolTipText(ResPetro.getString("DLG_BLOC_TANK_PACKING_P2_TOOLTIP"));
        // Creation d'un groupe de JRadioButton pour avoir une exclusion mutuelle
        ButtonGroup selectPackingGrp = new ButtonGroup();
        selectPackingGrp.add(_withP1Ctrl);
        selectPackingGrp.add(_withP2Ctrl);

        int ligne = 0;
        JPanel panel = new CvtJPanel();
        panel.setBorder(BorderFactory.createTitledBorder(ResPetro.getString("DLG_BLOC_TANK_PACKING")));
        panel.add(_withP1Ctrl,
                  new GBC(0, ligne++)
                      .setInsets(0,5,5,0)
                      .setFill(GBC.HORIZONTAL)
                      .setAnchor(GBC.NORTHWEST)
                      .setWeight(100, 0));
        panel.add(_withP2Ctrl,
                  new GBC(0, ligne++)
                      .setInsets(0,5,5,0)
                      .setFill(GBC.HORIZONTAL)
                      .setAnchor(GBC.NORTHWEST)
                      .setWeight(100, 0));
        return panel;
    }

    protected JPanel createCapacityPanel() {
        // Both capacity radios call updateNkRadios on each action event, which keeps the field and
        // combo enabled states matching the chosen mode.
        _withNkCtrl = new JRadioButton(ResPetro.getString("DLG_EDIT_BLOC_TORCH_NK_REAL")); 
        _withNkCtrl.setToolTipText(ResPetro.getString("DLG_EDIT_BLOC_TORCH_NK_REAL_TOOLTIP")); 
        _withNkCtrl.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ev) { updateNkRadios(); }
            });
        _nkCtrl = new CvtJXTextField(5);
        _nkCtrl.setToolTipText(ResPetro.getString("DLG_EDIT_BLOC_TORCH_NK_REAL_TOOLTIP")); 

        _withNkRelCtrl = new JRadioButton(ResPetro.getString("DLG_EDIT_BLOC_TORCH_NK_REL"));
        _withNkRelCtrl.setToolTipText(ResPetro.getString("DLG_EDIT_BLOC_TORCH_NK_REL_TOOLTIP")); 
        _withNkRelCtrl.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ev) { updateNkRadios(); }
            });
        _nkRelPrctLbl = new JLabel("%");

        // Preset relative capacities, stored as strings because _nkRel and the checks work on the
        // text.
        _nkRelCtrl = new JComboBox(new String[]{
                "20.0",
                "25.0",
                "30.0",
                "33.0",
                "50.0",
                "75.0",
                "100.0",
            });
        _nkRelCtrl.setToolTipText(ResPetro.getString("DLG_EDIT_BLOC_TORCH_NK_REL_TOOLTIP")); 
        _nkRelCtrl.setEditable(true);
        // A fixed preferred and minimum size stop the editable combo from collapsing when the
        // weight-0 column is narrow.
        _nkRelCtrl.setPreferredSize(new Dimension(100,20));
        _nkRelCtrl.setMinimumSize(new Dimension(100,20));

        // Creation d'un groupe de JRadioButton pour avoir une exclusion mutuelle
        ButtonGroup grp = new ButtonGroup();
        grp.add(_withNkCtrl);
        grp.add(_withNkRelCtrl);

        int ligne = 0;
        JPanel panel0 = new CvtJPanel();
        panel0.setBorder(BorderFactory.createTitledBorder(ResPetro.getString("DLG_BLOC_TANK_NK")));
        panel0.add(_withNkCtrl, new GBC(0,ligne)
                       .setInsets(0,5,5,0)
                       .setFill(GBC.NONE)
                       .setAnchor(GBC.NORTHWEST)
                       .setWeight(100, 0));
        panel0.add(_nkCtrl, new GBC(1, ligne)
                       .setInsets(0,0,5,5)
                       .setFill(GBC.HORIZONTAL)
                       .setAnchor(GBC.NORTHEAST)
                       .setWeight(0, 0));
        // An empty filler in column 2 of the first row lines up with the "%" label in column 2 of
        // the second row, so both inputs keep the same width.
        panel0.add(new JPanel(), new GBC(2, ligne++)
                       .setInsets(0,5,5,5)
                       .setFill(GBC.HORIZONTAL)
                       .setAnchor(GBC.NORTHEAST)
                       .setWeight(100, 0));
        panel0.add(_withNkRelCtrl, new GBC(0,ligne)
                       .setInsets(0,5,5,0)
                       .setFill(GBC.NONE)
                       .setAnchor(GBC.NORTHWEST)
                       .setWeight(100, 0));
        panel0.add(_nkRelCtrl, new GBC(1, ligne)
                       .setInsets(0,0,5,5)
                       .setFill(GBC.HORIZONTAL)
                       .setAnchor(GBC.NORTHEAST)
                       .setWeight(0, 0));
        panel0.add(_nkRelPrctLbl, new GBC(2, ligne++)
                       .setInsets(0,5,5,5)
                       .setFill(GBC.HORIZONTAL)
                       .setAnchor(GBC.NORTHEAST)
                       .setWeight(100, 0));
        return panel0;
    }

    protected JPanel createContentPane() {
        // Builds a four-column grid of label and field pairs, two pairs per row. Label columns
        // have weight 0 and field columns weight 100, so extra width goes to the space after the
        // fields.
        JLabel labStockMaxCtrl = new JLabel(ResPetro.getString("DLG_BLOC_TANK_STOCK_MAX"));
        labStockMaxCtrl.setToolTipText(ResPetro.getString("DLG_BLOC_TANK_STOCK_MAX_TOOLTIP"));
        _stockMaxCtrl = new CvtJXTextField(5);
        _stockMaxCtrl.setToolTipText(ResPetro.getString("DLG_BLOC_TANK_STOCK_MAX_TOOLTIP"));

        JLabel labStockInitCtrl = new JLabel(ResPetro.getString("DLG_BLOC_TANK_STOCK_INIT"));
        labStockInitCtrl.setToolTipText(ResPetro.getString("DLG_BLOC_TANK_STOCK_INIT_TOOLTIP"));
        _stockInitCtrl = new CvtJXTextField(5);
        _stockInitCtrl.setToolTipText(ResPetro.getString("DLG_BLOC_TANK_STOCK_INIT_TOOLTIP"));

        JLabel labNhCtrl = new JLabel(ResPetro.getString("DLG_BLOC_TANK_NH"));
        labNhCtrl.setToolTipText(ResPetro.getString("DLG_BLOC_TANK_NH_TOOLTIP"));
        _nhCtrl = new CvtJXTextField(5);
        _nhCtrl.setToolTipText(ResPetro.getString("DLG_BLOC_TANK_NH_TOOLTIP"));

        JLabel labNbCtrl = new JLabel(ResPetro.getString("DLG_BLOC_TANK_NB"));
        labNbCtrl.setToolTipText(ResPetro.getString("DLG_BLOC_TANK_NB_TOOLTIP"));
        _nbCtrl = new CvtJXTextField(5);
        _nbCtrl.setToolTipText(ResPetro.getString("DLG_BLOC_TANK_NB_TOOLTIP"));

        JLabel labCoeffNhCtrl = new JLabel(ResPetro.getString("DLG_BLOC_TANK_COEFF_NH"));
        labCoeffNhCtrl.setToolTipText(ResPetro.getString("DLG_BLOC_TANK_COEFF_NH_TOOLTIP"));
        _coeffNhCtrl = new CvtJXTextField(5);
        _coeffNhCtrl.setToolTipText(ResPetro.getString("DLG_BLOC_TANK_COEFF_NH_TOOLTIP"));

        JLabel labCoeffNbCtrl = new JLabel(ResPetro.getString("DLG_BLOC_TANK_COEFF_NB"));
        labCoeffNbCtrl.setToolTipText(ResPetro.getString("DLG_BLOC_TANK_COEFF_NB_TOOLTIP"));
        _coeffNbCtrl = new CvtJXTextField(5);
        _coeffNbCtrl.setToolTipText(ResPetro.getString("DLG_BLOC_TANK_COEFF_NB_TOOLTIP"));
        
        JLabel labOverCapacityCtrl = new JLabel(ResPetro.getString("DLG_BLOC_TANK_OVERCAPACITY"));
        labOverCapacityCtrl.setToolTipText(ResPetro.getString("DLG_BLOC_TANK_OVERCAPACITY_TOOLTIP"));
        // A narrower field than the others, followed by a "%" label in a nested panel so the two
        // stay side by side.
        _overCapacityCtrl = new CvtJXTextField(3);
        _overCapacityCtrl.setToolTipText(ResPetro.getString("DLG_BLOC_TANK_OVERCAPACITY_TOOLTIP"));
        JLabel prctOver = new JLabel("%");
        JPanel overDefPanel = new JPanel();
        overDefPanel.add(_overCapacityCtrl);
        overDefPanel.add(prctOver);

        JPanel panelPrm = new CvtJPanel();
        panelPrm.setBorder(BorderFactory.createTitledBorder(ResPetro.getString("DLG_BLOC_TANK_PARAMS")));
        int ligne = 0;
        panelPrm.add(labStockMaxCtrl, new GBC(0, ligne)
                         .setInsets(0,5,5,5)
                         .setAnchor(GBC.WEST)
                         .setWeight(0, 0)
                         .setFill(GBC.NONE));
        panelPrm.add(_stockMaxCtrl, new GBC(1, ligne)
                         .setInsets(0,5,5,5)
                         .setAnchor(GBC.WEST)
                         .setWeight(100, 0)
                         .setFill(GBC.NONE));
        panelPrm.add(labStockInitCtrl, new GBC(2, ligne)
                         .setInsets(0,5,5,5)
                         .setAnchor(GBC.WEST)
                         .setWeight(0, 0)
                         .setFill(GBC.NONE));
        panelPrm.add(_stockInitCtrl, new GBC(3, ligne++)
                         .setInsets(0,5,5,5)
                         .setAnchor(GBC.WEST)
                         .setWeight(100, 0)
                         .setFill(GBC.NONE));
        panelPrm.add(labNhCtrl, new GBC(0, ligne)
                         .setInsets(0,5,5,5)
                         .setAnchor(GBC.WEST)
                         .setWeight(0, 0)
                         .setFill(GBC.NONE));
        panelPrm.add(_nhCtrl, new GBC(1, ligne)
                         .setInsets(0,5,5,5)
                         .setAnchor(GBC.WEST)
                         .setWeight(100, 0)
                         .setFill(GBC.NONE));
        panelPrm.add(labCoeffNhCtrl, new GBC(2, ligne)
                         .setInsets(0,5,5,5)
                         .setAnchor(GBC.WEST)
                         .setWeight(0, 0)
                         .setFill(GBC.NONE));
        panelPrm.add(_coeffNhCtrl, new GBC(3, ligne++)
                         .setInsets(0,5,5,5)
                         .setAnchor(GBC.WEST)
                         .setWeight(100, 0)
                         .setFill(GBC.NONE));
        panelPrm.add(labNbCtrl, new GBC(0, ligne)
                         .setInsets(0,5,5,5)
                         .setAnchor(GBC.WEST)
                         .setWeight(0, 0)
                         .setFill(GBC.NONE));
        panelPrm.add(_nbCtrl, new GBC(1, ligne)
                         .setInsets(0,5,5,5)
                         .setAnchor(GBC.WEST)
                         .setWeight(100, 0)
                         .setFill(GBC.NONE));
        panelPrm.add(labCoeffNbCtrl, new GBC(2, ligne)
                         .setInsets(0,5,5,5)
                         .setAnchor(GBC.WEST)
                         .setWeight(0, 0)
                         .setFill(GBC.NONE));
        panelPrm.add(_coeffNbCtrl, new GBC(3, ligne++)
                         .setInsets(0,5,5,5)
                         .setAnchor(GBC.WEST)
                         .setWeight(100, 0)
                         .setFill(GBC.NONE));
        panelPrm.add(labOverCapacityCtrl, new GBC(0, ligne)
                         .setInsets(0,5,5,5)
                         .setAnchor(GBC.WEST)
                         .setWeight(0, 0)
                         .setFill(GBC.NONE));
        // Spans columns 1 to 3, because the over-capacity row has a single pair plus the "%"
        // label.
        panelPrm.add(overDefPanel, new GBC(1, ligne++, 3, 1)
                         .setInsets(0,5,5,5)
                         .setAnchor(GBC.WEST)
                         .setWeight(100, 0)
                         .setFill(GBC.NONE));
        return panelPrm;
    }

    /** Ajout d'autres commandes */
    public void setOtherCommands(CmdArray otherCmds) {
        // Stores the commands used by validation and the conditions panel. Call it before the
        // dialog copies values so they are not null at that point.
        _otherCmds = otherCmds;
    }

    /** Affichage du groupe. */
    protected void copyToCtrl() {
        // The parent fills its own controls first; only then are _log and _mng cast to the tank
        // and petro types this dialog needs.
        super.copyToCtrl();
        OLogBlocTank log = (OLogBlocTank)_log;
        PetroManager mng = (PetroManager)_mng;

        _ctrlDesc.setText(_desc);
        // A fresh model is built before selecting _flow, so the selection is made against the
        // current list of flows.
        _flowCtrl.setModel(new DataComboBoxModelLog(_mng, DataTypes.PETRO_FLOW));
        _flowCtrl.setSelectedItem(_flow);

        _nkCtrl.setAutoCompleteList(mng.getCstCompletionList());
        _nkCtrl.setText(_nk);

        // The relative value is set even for utility tanks, but for them the combo is disabled
        // right after.
        _nkRelCtrl.setSelectedItem(_nkRel);
        // Utility tanks cannot choose a flow or a relative capacity, so those controls are
        // disabled and the constant radio is forced whatever _withNkRel holds.
        if (log.isUtility()) {
            _flowCtrl.setEnabled(false);
            _nkRelCtrl.setEnabled(false);
            _withNkRelCtrl.setEnabled(false);
            // MAJ interface
            _withNkCtrl.setSelected(false);
            // setSelected alone fires no ActionEvent. Clearing the radio and then calling doClick
            // both selects it and fires the listener, so updateNkRadios runs and the enabled
            // states match.
            _withNkCtrl.doClick();
        } else {
            _flowCtrl.setEnabled(true);
            _nkRelCtrl.setEnabled(true);
            _withNkRelCtrl.setEnabled(true);
            // Same clear-then-click pattern, but for the radio matching the stored mode.
            if (_withNkRel) {
                // MAJ interface
                _withNkRelCtrl.setSelected(false);
                _withNkRelCtrl.doClick();
            } else {
                // MAJ interface
                _withNkCtrl.setSelected(false);
                _withNkCtrl.doClick();
            }
        }
        // When _packing is neither P1 nor P2, for example null, both radios are set to false and
        // no packing is shown.
        _withP1Ctrl.setSelected(_packing == OLogBlocTank.Packing.P1);
        _withP2Ctrl.setSelected(_packing == OLogBlocTank.Packing.P2);

        // Stock initial
        _stockInitCtrl.setAutoCompleteList(mng.getCstCompletionList());
        _stockInitCtrl.setText(_stockInit);
        // Stock max
        _stockMaxCtrl.setAutoCompleteList(mng.getVarCompletionList());
        _stockMaxCtrl.setText(_stockMax);
        // Nh
        _nhCtrl.setAutoCompleteList(mng.getVarCompletionList());
        _nhCtrl.setText(_nh);
        // Nb
        _nbCtrl.setAutoCompleteList(mng.getVarCompletionList());
        _nbCtrl.setText(_nb);
        // CoeffNh
        _coeffNhCtrl.setAutoCompleteList(mng.getVarCompletionList());
        _coeffNhCtrl.setText(_coeffNh);
        // CoeffNb
        _coeffNbCtrl.setAutoCompleteList(mng.getVarCompletionList());
        _coeffNbCtrl.setText(_coeffNb);
        // Over-capacity
        _overCapacityCtrl.setAutoCompleteList(mng.getCstCompletionList());
        _overCapacityCtrl.setText(_overCapacity);

        // Conditions demarrage
        _conditionsPanel.init(_mng, _log, _condStart, _otherCmds);
    }

    /**
     * Lecture du panel et maj de la variable globale. La lecture commence par
     * l'ancetre puis sur la classe de l'objet pour finir dans le caller
     * (classe derivee).
     */
    protected void copyFromCtrl() throws DialogException {
        // Parent values are read and validated first. Each later field is written only after its
        // own check returns, in the order listed below.
        super.copyFromCtrl();
        OLogBlocTank log = (OLogBlocTank)_log;

        // Description
        _desc = _ctrlDesc.getText();

        // Flux
        if (log.isUtility()) {
            ComponentCheck.checkConstant(_mng, _otherCmds, _nkCtrl);
            _withNkRel = false;
            _nk = _nkCtrl.getText();
        } else {
            _flow = (Logical)_flowCtrl.getSelectedItem();
            // Capacité
            _withNkRel = _withNkRelCtrl.isSelected();
            // Only the active capacity field is checked and stored. For example, in relative mode
            // _nk keeps its previous value even if the disabled text field holds something else.
            if (!_withNkRel) {
                ComponentCheck.checkConstant(_mng, _otherCmds, _nkCtrl);
                _nk = _nkCtrl.getText();
            } else {
                ComponentCheck.checkPrct(_mng, _otherCmds, _nkRelCtrl);
                // The combo's current item, typed or chosen, is converted to a string; it has just
                // passed checkPrct.
                _nkRel = _nkRelCtrl.getSelectedItem().toString();
            }
        }

        // Packing
        if (_withP1Ctrl.isSelected()) _packing = OLogBlocTank.Packing.P1;
        if (_withP2Ctrl.isSelected()) _packing = OLogBlocTank.Packing.P2;

        // Initial stock is checked as a constant while maximum stock and the Nh/Nb values are
        // checked as variables. This matches the completion lists offered in copyToCtrl.
        ComponentCheck.checkConstant(_mng, _otherCmds, _stockInitCtrl);
        _stockInit = _stockInitCtrl.getText();
        ComponentCheck.checkVariable(_mng, _otherCmds, _stockMaxCtrl);
        _stockMax = _stockMaxCtrl.getText();
        ComponentCheck.checkVariable(_mng, _otherCmds, _nhCtrl);
        _nh = _nhCtrl.getText();
        ComponentCheck.checkVariable(_mng, _otherCmds, _nbCtrl);
        _nb = _nbCtrl.getText();
        ComponentCheck.checkVariable(_mng, _otherCmds, _coeffNhCtrl);
        _coeffNh = _coeffNhCtrl.getText();
        ComponentCheck.checkVariable(_mng, _otherCmds, _coeffNbCtrl);
        _coeffNb = _coeffNbCtrl.getText();
        // Over-capacity is validated as a percentage, like the relative capacity combo.
        ComponentCheck.checkPrct(_mng, _otherCmds, _overCapacityCtrl);
        _overCapacity = _overCapacityCtrl.getText();

        // Conditions demarrage
        _condStart = _conditionsPanel.getOConditionSet();
    }

    /** BPO de maj des boutons radio de Nk */
    private void updateNkRadios() {
        // Called from both radio listeners and, through doClick, from copyToCtrl. It relies only
        // on the constant radio's state, since the ButtonGroup makes the relative mode the other
        // case.
        if (_withNkCtrl.isSelected()) {
            // Constant
            _nkCtrl.setEnabled(true);
            _nkRelCtrl.setEnabled(false);
            _nkRelPrctLbl.setForeground(Color.GRAY);
        } else {
            // Relatif
            _nkCtrl.setEnabled(false);
            _nkRelCtrl.setEnabled(true);
            // A null foreground makes the label take its parent's colour again, which undoes the
            // grey set in constant mode.
            _nkRelPrctLbl.setForeground(null);
        }
    }
}
