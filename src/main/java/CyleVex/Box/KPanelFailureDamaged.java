/*
 * Degraded-failure form: keeps the base law panel and reparable check box, but replaces the
 * common-mode row with an editable capacity combo and a delay law leading to the critical state,
 * and builds no maintenance-team row. The reparation section holds a condition text field, edited
 * through a modal code editor, and a repair delay law. Because the base common-mode and team
 * widgets are never created, the overrides of initComboBox and the init hooks avoid touching them.
 */
package CyleVex.Box;

import CyleVex.Doc.KBlocManager;
import CyleVex.KLawPanel;
import CyleVex.Res.ResCyleVex;

import Cvt.Appl;
import Cvt.Ctrl.DataComboBoxModel;
import Cvt.Help.CvtHelp;
import Cvt.Law.LawManager;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJTextField;
import Cvt.Logical.DataTypes;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class KPanelFailureDamaged extends KPanelFailure {
    /**
     * Every one of these is set by a create method that runs inside the base constructor; none has
     * an initializer, so those values persist.
     */
    protected KLawPanel _damfailToCriticLawPanel;
    protected KLawPanel _damfailReparationLawPanel;
    protected JTextField _damfailReparationTextField;
    protected JComboBox _damfailCapacityComboBox;
    protected DataComboBoxModel _damfailCapacityComboBoxModel;
    /**
     * Built on the first click of the reparation button and reused for later edits.
     */
    private KBoxEditCode _boxEditCode;

    protected KPanelFailureDamaged() {
        super();
        CvtHelp.setHelpID(this, "Diagramme.Saisie.BlocStd.Complet.PanneDegradee");
    }

    @Override
    protected void initComboBox() {
        // the common-mode and maintenance-team combo boxes are not built here,
        // so only the capacity combo box gets a model
        if (_damfailCapacityComboBoxModel == null) {
            // Model over DataTypes.CSTS entries of the current manager; built once, then repointed
            // when the manager changes.
            _damfailCapacityComboBoxModel = new DataComboBoxModel(_dataManager, DataTypes.CSTS);
            _damfailCapacityComboBox.setModel(_damfailCapacityComboBoxModel);
        }
        if (_damfailCapacityComboBoxModel.getDataManager() != _dataManager) {
            _damfailCapacityComboBoxModel.setManager(_dataManager);
        }
    }

    @Override
    public void setDataManager(KBlocManager dataManager) {
        super.setDataManager(dataManager);
        // Both law panels were created during the superclass constructor, so they are not
        // null here.
        _damfailReparationLawPanel.setDataManager(_dataManager);
        _damfailToCriticLawPanel.setDataManager(_dataManager);
    }

    @Override
    protected JPanel createFailureDefinitionTopPanel() {
        JPanel panel = super.createFailureDefinitionTopPanel();
        panel.setBorder(BorderFactory.createTitledBorder(ResCyleVex.getString("DLG_EDITBLOCK_DAMAGEDFAILUREDEFINITION")));
        return panel;
    }

    @Override
    protected JPanel createFailureDefinitionMiddlePanel() {
        JPanel mainPanel = new JPanel(new GridBagLayout());

        JLabel capacityLabel = new JLabel(ResCyleVex.getString("DLG_EDITBLOCK_DAMAGEDMODECAPACITY"));
        _damfailCapacityComboBox = new JComboBox();
        // Editable, so a value that is not in the model's list can also be typed.
        _damfailCapacityComboBox.setEditable(true);

        mainPanel.add(capacityLabel, new GBC(0, 0).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.NONE).setInsets(0, 5, 0, 0).setWeight(0.0, 0.0));
        mainPanel.add(_damfailCapacityComboBox, new GBC(1, 0).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.NONE).setInsets(0, 10, 0, 0).setWeight(100.0, 0.0));

        _damfailToCriticLawPanel = new KLawPanel(LawManager.getManager("Delay12"));
        _damfailToCriticLawPanel.setWithHelp(false);
        _damfailToCriticLawPanel.setDataManager(_dataManager);
        _damfailToCriticLawPanel.setLaw(LawManager.getManager("Delay12").createLaw(-1), null);
        _damfailToCriticLawPanel.setBorder(BorderFactory.createTitledBorder(ResCyleVex.getString("DLG_EDITBLOCK_DAMAGEDFAILURETOCRITICAL")));
        // Spans both grid columns beneath the capacity label and combo.
        mainPanel.add(_damfailToCriticLawPanel, new GBC(0, 1, 2, 1).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.BOTH).setInsets(10, 0, 0, 0));

        return mainPanel;
    }

    /**
     * Left empty because the base version would touch _failComModeCheckBox, which this class never
     * creates.
     */
    @Override
    protected void initFailureDefinitionMiddlePanel() {
    }

    @Override
    protected CvtJPanel createReparationConfigurationTopPanel() {
        CvtJPanel panel = new CvtJPanel(new GridBagLayout());

        CvtJPanel reparationConditionPanel = new CvtJPanel(new GridBagLayout());
        JLabel reparationConditionLabel = new JLabel(ResCyleVex.getString("DLG_EDITBLOCK_REPARATIONCONDITION"));
        _damfailReparationTextField = new CvtJTextField(20);
        JButton reparationButton = new JButton("...");
        reparationButton.setPreferredSize(new Dimension(35, 20));
        reparationConditionPanel.add(reparationConditionLabel, new GBC(0, 0).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.NONE).setInsets(0, 5, 0, 0));
        reparationConditionPanel.add(_damfailReparationTextField, new GBC(1, 0).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.NONE).setInsets(0, 10, 0, 0));
        reparationConditionPanel.add(reparationButton, new GBC(2, 0).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.NONE).setInsets(0, 0, 0, 10));

        panel.add(reparationConditionPanel, new GBC(0, 0).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.NONE).setInsets(0, 5, 0, 5));

        _damfailReparationLawPanel = new KLawPanel(LawManager.getManager("Delay12"));
        _damfailReparationLawPanel.setWithHelp(false);
        _damfailReparationLawPanel.setDataManager(_dataManager);
        _damfailReparationLawPanel.setLaw(LawManager.getManager("Delay12").createLaw(-1), null);
        panel.add(_damfailReparationLawPanel, new GBC(0, 1).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.BOTH).setInsets(10, 5, 0, 5));

        reparationButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // KBoxEditCode is given an owner of the matching type, JFrame or JDialog, and the
                // argument 1; the editor is created once and then reused.
                if (null == _boxEditCode) {
                    Window window = SwingUtilities.getWindowAncestor(KPanelFailureDamaged.this);
                    if (window instanceof JFrame) {
                        _boxEditCode = new KBoxEditCode((JFrame) window, 1);
                    } else if (window instanceof JDialog) {
                        _boxEditCode = new KBoxEditCode((JDialog) window, 1);
                    }
                }

                // Reloads the editor with the current field text and the application's document on
                // every opening, so edits typed into the field since the last opening are kept.
                _boxEditCode.initPanelEditCode(_damfailReparationTextField.getText(), Appl.getAppl().getDocument());

                // Only a confirmed dialog writes the text back; a cancel leaves the field as it
                // was.
                if (_boxEditCode.DoModal()) {
                    _damfailReparationTextField.setText(_boxEditCode.getTextPanelEditCode());
                }
            }
        });

        return panel;
    }

    @Override
    protected void initReparationConfigurationTopPanel() {
    }

    @Override
    protected CvtJPanel createReparationConfigurationBottomPanel() {
        // Returning null tells createReparationConfigurationPanel to add no bottom part, so the
        // team check box and combo stay null and the reparable listener treats the team as
        // unchecked.
        return null;
    }

    @Override
    protected void initReparationConfigurationBottomPanel() {
    }
}
