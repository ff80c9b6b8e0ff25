/*
 * Builds the failure-definition form of a block editor. A delay law panel sits on top, then a
 * middle row and a reparable check box, and below them a titled reparation section. Each subclass
 * supplies the top part of that section, and an optional bottom part picks a maintenance team. The
 * constructor assembles the whole tree through overridable create methods before any data manager
 * exists, so callers must then call setDataManager and init, which push the manager into the law
 * panel and bind or rebind the combo-box models. The reparable check box drives setReparable,
 * which shows or hides the reparation section and repacks the enclosing dialog.
 */
package CyleVex.Box;

import CyleVex.Doc.KBlocManager;
import CyleVex.Doc.KLogBlocRefCCF;
import CyleVex.Doc.KLogBlocRefTeam;
import CyleVex.KLawPanel;
import CyleVex.Res.ResCyleVex;

import Cvt.Box.BoxDialog;
import Cvt.Ctrl.DataComboBoxModel;
import Cvt.Ctrl.DataComboBoxModelLog;
import Cvt.Ctrl.JComboBoxLog;
import Cvt.Law.LawManager;
import Cvt.Logical.Logical;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Classe abstraite KPanelFailure => Definition de panne
 */
public abstract class KPanelFailure extends JPanel {
    /**
     * Law editor built in createFailureDefinitionTopPanel while _dataManager is still null, which
     * is why setDataManager passes the manager to it again.
     */
    protected KLawPanel _failDefectLawPanel;
    protected JCheckBox _failComModeCheckBox;
    /**
     * Common-mode combo; stays null in subclasses that replace createFailureDefinitionMiddlePanel,
     * and getDCC and setDCC read it without a null check.
     */
    private JComboBoxLog _failComModeComboBox;
    protected JCheckBox _failReparableCheckBox;
    protected JCheckBox _failMaintenanceTeamCheckBox;
    /**
     * Maintenance-team combo; null when createReparationConfigurationBottomPanel is overridden to
     * build nothing, which is why initComboBox checks it before installing a model.
     */
    private JComboBoxLog _failMaintenanceTeamComboBox;
    /**
     * Kept in a field so setReparable can show it only while the failure is reparable.
     */
    protected CvtJPanel _reparationConfigPanel;
    /**
     * Wraps the team combo and its button; setReparable enables it only when both the reparable
     * and team check boxes are set.
     */
    protected CvtJPanel _resourcesMaintTeamPanel;
    protected CvtJPanel _comModeDefectPanel;

    /**
     * Null until setDataManager; every widget built by the constructor sees null here.
     */
    protected KBlocManager _dataManager;

    /**
     * Created lazily by initComboBox on the first init and reused afterwards; later calls only
     * swap its manager.
     */
    protected DataComboBoxModelLog _failMaintTeamComboBoxModel;
    protected DataComboBoxModelLog _failComModeComboBoxModel;

    /**
     * createLayout runs inside the superclass constructor, so overridden create methods run before
     * subclass field initializers; a subclass field they assign must have no initializer, or that
     * value would be overwritten.
     */
    protected KPanelFailure() {
        super(new GridBagLayout());
        createLayout();
    }

    /**
     * Must come before init, because the combo models built there take their manager from
     * _dataManager.
     */
    public void setDataManager(KBlocManager dataManager) {
        _dataManager = dataManager;
        _failDefectLawPanel.setDataManager(_dataManager);
    }

    public void init() {
        initComboBox();
        revalidate();
    }

    protected void initComboBox() {
        // The first call creates the model and installs it in the combo; later calls keep the same
        // model instance.
        if (_failMaintTeamComboBoxModel == null) {
            _failMaintTeamComboBoxModel = new DataComboBoxModelLog(_dataManager, KBlocManager.getSpecifType(KLogBlocRefTeam.class));
            if (null != _failMaintenanceTeamComboBox) {
                _failMaintenanceTeamComboBox.setModel(_failMaintTeamComboBoxModel);
            }
        }
        // Compared by identity: if setDataManager later supplies a different manager and init runs
        // again, the existing model is repointed instead of rebuilt.
        if (_failMaintTeamComboBoxModel.getDataManager() != _dataManager) {
            _failMaintTeamComboBoxModel.setManager(_dataManager);
        }
        if (_failComModeComboBoxModel == null) {
            _failComModeComboBoxModel = new DataComboBoxModelLog(_dataManager, KBlocManager.getSpecifType(KLogBlocRefCCF.class));
            _failComModeComboBox.setModel(_failComModeComboBoxModel);
        }
        if (_failComModeComboBoxModel.getDataManager() != _dataManager) {
            _failComModeComboBoxModel.setManager(_dataManager);
        }
    }

    protected void createLayout() {
        /* Panne */
        add(createFailureDefinitionPanel(),
                new GBC(0, 0, 1, 2).setFill(GridBagConstraints.BOTH).setAnchor(GridBagConstraints.NORTHWEST));
        /* Reparation */
        _reparationConfigPanel = createReparationConfigurationPanel();
        // Stored in a field before adding so setReparable can toggle its visibility later.
        add(_reparationConfigPanel, new GBC(0, 2).setFill(GridBagConstraints.BOTH).setAnchor(GridBagConstraints.NORTHWEST).setInsets(0, 10, 10, 10).setWeight(100, 100));
    }

    /*
     * Defintion de panne
     */
    /**
     * Definition de panne
     */
    protected JPanel createFailureDefinitionPanel() {
        // Stacks the top, middle and bottom parts in one column; each part comes from an
        // overridable factory, so subclasses can replace any of them.
        JPanel panel = new JPanel(new GridBagLayout());
        panel.add(createFailureDefinitionTopPanel(), new GBC(0, 0).setFill(GridBagConstraints.BOTH).setAnchor(GridBagConstraints.NORTH).setInsets(10, 10, 0, 10));
        panel.add(createFailureDefinitionMiddlePanel(), new GBC(0, 1).setFill(GridBagConstraints.BOTH).setAnchor(GridBagConstraints.NORTH).setInsets(10, 10, 0, 10).setWeight(100, 100));
        panel.add(createFailureDefinitionBottomPanel(), new GBC(0, 2).setFill(GridBagConstraints.BOTH).setAnchor(GridBagConstraints.NORTH).setInsets(10, 10, 0, 10).setWeight(100, 100));
        return panel;
    }

    protected void initFailureDefinitionPanel() {
    }

    /**
     * Definition de panne - haut
     */
    protected JPanel createFailureDefinitionTopPanel() {
        // Uses the "Delay12" law manager with an initial law from createLaw(-1); the manager
        // passed on the next lines is still null during construction.
        _failDefectLawPanel = new KLawPanel(LawManager.getManager("Delay12"));
        _failDefectLawPanel.setWithHelp(false);
        _failDefectLawPanel.setDataManager(_dataManager);
        _failDefectLawPanel.setLaw(LawManager.getManager("Delay12").createLaw(-1), null);
        return _failDefectLawPanel;
    }

    protected void initFailureDefinitionTopPanel() {
    }

    /**
     * Definition de panne - milieu
     */
    protected JPanel createFailureDefinitionMiddlePanel() {
        JPanel panel = new JPanel(new GridBagLayout());

        JPanel comModeDefPanel = new JPanel(new GridBagLayout());
        // Groups the combo and its "..." button so setWithDCC can enable or disable them as one
        // unit.
        _comModeDefectPanel = new CvtJPanel(new GridBagLayout());

        _failComModeCheckBox = new JCheckBox(ResCyleVex.getString("DLG_EDITBLOCK_COMMONMODEDEFECT"));

        _failComModeComboBox = new JComboBoxLog(_dataManager, KBlocManager.getSpecifType(KLogBlocRefCCF.class));
        _failComModeComboBox.setPreferredSize(new Dimension(200, 20));
        final JButton comModeDefectButton = new JButton("...");
        comModeDefectButton.setPreferredSize(new Dimension(35, 20));

        _comModeDefectPanel.add(_failComModeComboBox, new GBC(0, 0).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.NONE).setInsets(0, 10, 0, 0));
        _comModeDefectPanel.add(comModeDefectButton, new GBC(1, 0).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.NONE).setInsets(0, 0, 0, 0));

        comModeDefPanel.add(_failComModeCheckBox, new GBC(0, 0).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.NONE).setInsets(0, 0, 0, 0));
        comModeDefPanel.add(_comModeDefectPanel, new GBC(1, 0).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.NONE).setInsets(0, 0, 0, 0));

        panel.add(comModeDefPanel, new GBC(0, 0).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.NONE).setInsets(0, 0, 0, 0));

        // Routing the click through setWithDCC keeps the check state and the group's enabled state
        // in step.
        _failComModeCheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                setWithDCC(_failComModeCheckBox.isSelected());
            }
        });

        comModeDefectButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Opens a modal selector owned by this panel's window; a cancelled dialog (DoModal
                // false) leaves the combo untouched, and a null choice is ignored.
                KBoxSelectCCF ccfBox = KBoxSelectCCF.create(SwingUtilities.getWindowAncestor(KPanelFailure.this));
                if (false == ccfBox.DoModal()) {
                    return;
                }
                if (null != ccfBox.logBlocRefCCF) {
                    _failComModeComboBox.setSelectedItem(ccfBox.logBlocRefCCF);
                    _failComModeComboBox.repaint();
                }
            }
        });

        return panel;
    }

    protected void initFailureDefinitionMiddlePanel() {
        // Resets to no common mode, the same state setWithDCC(false) produces.
        _failComModeCheckBox.setSelected(false);
        _comModeDefectPanel.setEnabled(false);
    }

    /**
     * Definition de panne - bas
     */
    protected JPanel createFailureDefinitionBottomPanel() {
        JPanel panel = new JPanel(new GridBagLayout());

        _failReparableCheckBox = new JCheckBox(ResCyleVex.getString("DLG_EDITBLOCK_REPARABLE"));
        panel.add(_failReparableCheckBox, new GBC(0, 0).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.NONE).setInsets(0, 0, 10, 10));

        _failReparableCheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {

                // Both boxes are read with null guards: the team box does not exist when no
                // reparation bottom panel was built, and it then counts as unchecked.
                boolean failReparable = false;
                if (null != _failReparableCheckBox) {
                    failReparable = _failReparableCheckBox.isSelected();
                }
                boolean failMaintTeam = false;
                if (null != _failMaintenanceTeamCheckBox) {
                    failMaintTeam = _failMaintenanceTeamCheckBox.isSelected();
                }
                setReparable(failReparable, failMaintTeam);
            }
        });

        return panel;
    }

    protected void setWithDCC(boolean set) {
        _failComModeCheckBox.setSelected(set);
        _comModeDefectPanel.setEnabled(set);
    }

    /**
     * Example: (true, false) shows the reparation section but disables the team group, while
     * (false, true) hides the whole section even though the team box stays ticked.
     */
    protected void setReparable(boolean failReparable, boolean failMaintTeam) {
        if (null != _failReparableCheckBox) {
            _failReparableCheckBox.setSelected(failReparable);
        }
        if (null != _failMaintenanceTeamCheckBox) {
            _failMaintenanceTeamCheckBox.setSelected(failMaintTeam);
        }
        if (null != _resourcesMaintTeamPanel) {
            _resourcesMaintTeamPanel.setEnabled(failReparable && failMaintTeam);
        }
        if (null != _reparationConfigPanel) {
            _reparationConfigPanel.setVisible(failReparable);
        }
        // Showing or hiding the section changes the preferred size, so the enclosing dialog is
        // repacked to fit.
        packParent();
    }

    /**
     * Selects log only when the model holds it and otherwise clears the selection, so a value
     * missing from the list leaves nothing selected; the cast throws ClassCastException if the
     * combo's model is not a DataComboBoxModel.
     */
    protected final void setMaintenanceTeam(Logical log) {
        DataComboBoxModel model = (DataComboBoxModel) _failMaintenanceTeamComboBox.getModel();
        if (model.contains(log)) {
            _failMaintenanceTeamComboBox.setSelectedItem(log);
        } else {
            _failMaintenanceTeamComboBox.setSelectedItem(null);
        }
    }

    protected final Logical getMaintenanceTeam() {
        return _failMaintenanceTeamComboBox.getSelectedItem();
    }

    /**
     * Same rule as setMaintenanceTeam, applied to the common-mode combo; unlike that method it is
     * not final, so subclasses may replace it.
     */
    protected void setDCC(Logical log) {
        DataComboBoxModel model = (DataComboBoxModel) _failComModeComboBox.getModel();
        if (model.contains(log)) {
            _failComModeComboBox.setSelectedItem(log);
        } else {
            _failComModeComboBox.setSelectedItem(null);
        }
    }

    protected final Logical getDCC() {
        return _failComModeComboBox.getSelectedItem();
    }

    protected void initFailureDefinitionBottomPanel() {
        // setSelected does not fire action listeners, so this reset alone does not hide the
        // reparation section; setReparable does that.
        _failReparableCheckBox.setSelected(false);
    }

    /*
     * Configuration de reparation
     */
    /**
     * Configuration de reparation
     */
    protected CvtJPanel createReparationConfigurationPanel() {
        // The top part always comes from the subclass; the bottom part is added only when its
        // factory returns non-null.
        CvtJPanel panel = new CvtJPanel(new GridBagLayout());

        panel.setBorder(BorderFactory.createTitledBorder(ResCyleVex.getString("DLG_EDITBLOCK_REPARATIONCONFIGURATION")));

        panel.add(createReparationConfigurationTopPanel(), new GBC(0, 0).setFill(GridBagConstraints.BOTH).setAnchor(GridBagConstraints.NORTHWEST).setInsets(10, 0, 10, 1).setWeight(100, 100));
        CvtJPanel bottomPanel = createReparationConfigurationBottomPanel();
        if (null != bottomPanel) {
            panel.add(bottomPanel, new GBC(0, 1).setFill(GridBagConstraints.BOTH).setAnchor(GridBagConstraints.NORTHWEST).setInsets(0, 10, 10, 10).setWeight(100, 100));
        }
        return panel;
    }

    protected void initReparationConfigurationPanel() {
    }

    /**
     * Configuration de reparation - haut
     */
    protected abstract CvtJPanel createReparationConfigurationTopPanel();

    protected abstract void initReparationConfigurationTopPanel();

    /**
     * Configuration de reparation - bas
     */
    protected CvtJPanel createReparationConfigurationBottomPanel() {
        // Assigns _failMaintenanceTeamCheckBox and _failMaintenanceTeamComboBox, which other
        // methods null-check because an override may skip this factory.
        CvtJPanel panel = new CvtJPanel(new GridBagLayout());

        _failMaintenanceTeamCheckBox = new JCheckBox(ResCyleVex.getString("DLG_EDITBLOCK_CURATIVETEAM"));

        // Constructed while _dataManager is still null; its real model is installed later by
        // initComboBox.
        _failMaintenanceTeamComboBox = new JComboBoxLog(_dataManager, KBlocManager.getSpecifType(KLogBlocRefTeam.class));
        _failMaintenanceTeamComboBox.setPreferredSize(new Dimension(200, 20));
        final JButton resourcesMaintTeamButton = new JButton("...");
        resourcesMaintTeamButton.setPreferredSize(new Dimension(35, 20));

        _resourcesMaintTeamPanel = new CvtJPanel(new GridBagLayout());
        _resourcesMaintTeamPanel.add(_failMaintenanceTeamComboBox, new GBC(0, 0).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.NONE).setInsets(0));
        _resourcesMaintTeamPanel.add(resourcesMaintTeamButton, new GBC(1, 0).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.NONE).setInsets(0));

        panel.add(_failMaintenanceTeamCheckBox, new GBC(0, 0).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.NONE).setInsets(10, 0, 0, 0));
        panel.add(_resourcesMaintTeamPanel, new GBC(1, 0).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.NONE).setInsets(10, 10, 0, 0));

        // Enables the combo and button directly, separately from the _resourcesMaintTeamPanel
        // enabling done in setReparable.
        _failMaintenanceTeamCheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                JCheckBox check = (JCheckBox) e.getSource();

                _failMaintenanceTeamComboBox.setEnabled(check.isSelected());
                resourcesMaintTeamButton.setEnabled(check.isSelected());
            }
        });

        resourcesMaintTeamButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Same modal pattern as the common-mode selector: a cancel or a null choice keeps
                // the current selection.
                KBoxSelectTeam teamBox = KBoxSelectTeam.create(SwingUtilities.getWindowAncestor(KPanelFailure.this));
                if (false == teamBox.DoModal()) {
                    return;
                }
                if (null != teamBox.logBlocRefTeam) {
                    _failMaintenanceTeamComboBox.setSelectedItem(teamBox.logBlocRefTeam);
                    _failMaintenanceTeamComboBox.repaint();
                }

            }
        });

        return panel;
    }

    protected void initReparationConfigurationBottomPanel() {
        // Like the reparable reset, this programmatic change does not run the listener that
        // enables the combo and button.
        _failMaintenanceTeamCheckBox.setSelected(false);
    }

    private void packParent() {
        // Null when the panel is not inside a BoxDialog, for example before it is added to one;
        // nothing is resized then.
        BoxDialog window = (BoxDialog) SwingUtilities.getAncestorOfClass(BoxDialog.class, this);
        if (null != window) {
            window.pack();
        }
    }
}
