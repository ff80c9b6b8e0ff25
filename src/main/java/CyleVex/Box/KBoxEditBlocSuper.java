/*
 * A modal dialog that edits every parameter of a super block. The public fields hold the block's
 * values: copyToCtrl pushes them into the KPanelEditBlocSuper controls, and copyFromCtrl reads the
 * controls back, checks them and throws a DialogException tied to the offending control.
 * initialise must supply the document, command list and logical element before the controls are
 * filled. Every law panel goes through verifyLawPanel, which checks each law parameter expression
 * with the simulator's syntax checker. The override image is read and written straight on the
 * pane.
 */
package CyleVex.Box;

import CyleVex.Doc.FailureType;
import CyleVex.Doc.HidenTestType;
import CyleVex.Doc.InitialState;
import CyleVex.Doc.KDoc;
import CyleVex.Doc.KLogBlocRefSuper;
import CyleVex.Res.ResCyleVex;

import Cvt.Box.BoxEditLogNameID;
import Cvt.Box.DialogException;
import Cvt.Cmd.CmdArray;
import Cvt.Document;
import Cvt.Images.DocImage;
import Cvt.Law.JLawPanel;
import Cvt.Law.Law;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtLong;

import Petri12.Res.ResPetri12;

import com.total.moca.MoK12HelpVerifySyntax;
import com.total.moca.MoKSimulator;
import com.total.moca.MocaException;

import java.awt.BorderLayout;

import javax.swing.JFrame;

public class KBoxEditBlocSuper extends BoxEditLogNameID {
    /**
     * Built once in the constructor. Every control read or written by the copy methods lives in
     * this pane or in its failure sub-panels.
     */
    KPanelEditBlocSuper _pane;
    protected Document _doc;
    /**
     * Handed to the pane in copyToCtrl before the pane's init runs.
     */
    public CmdArray _cmdListModif;
    /* Values */
    public String capacity;
    /**
     * Selects which characteristic radio button is checked. It also decides which of the revealed,
     * critic and degraded checks copyFromCtrl applies.
     */
    public FailureType failureType;
    /**
     * Stored as a raw long. copyToCtrl turns it into an InitialState together with failureType,
     * and copyFromCtrl turns the selected InitialState back with getValInProto. It must be
     * non-null before copyToCtrl runs.
     */
    public CvtLong initalState;
    /**
     * Must be non-null and non-empty whenever withSpareParts is "1", or copyFromCtrl rejects the
     * dialog.
     */
    public Logical spareParts;
    /* preventive maintenance panel */
    public boolean pmWithPM;
    public boolean pmWithTeam;
    public Logical pmTeam;
    /* Characteristics */
    public boolean standbyWithStandby;
    public boolean standbyWithGammaFts;
    public boolean standbyWithTeam;
    public Logical standbyTeam;
    /* Revealed failure */
    public boolean revealedWithDCC;
    public Logical revealedDCC;
    public boolean revealedIsReparable;
    public boolean revealedWithTeam;
    public Logical revealedTeam;
    /* Hidden failure */
    public boolean hidenWithDCC;
    public Logical hidenDCC;
    public boolean hidenIsReparable;
    public HidenTestType hidenTestType;
    public boolean hidenWithTeam;
    public Logical hidenTeam;
    /* Critic failure */
    public boolean criticWithDCC;
    public Logical criticDCC;
    public boolean criticIsReparable;
    public boolean criticWithTeam;
    public Logical criticTeam;
    /* degraded failure */
    public boolean degradedIsReparable;
    /* specific to standby panel */
    public String withSpareParts;
    public String standbyCondToStart;
    public String standbyGamma;
    public Law standbyRepLaw;
    /* specific to revealed panel */
    public Law revealedLaw;
    public Law revealedRepLaw;
    /* specific to hiden panel */
    public Law hidenLaw;
    public String hidenTau;
    public String hidenTeta;
    public String hidenMu;
    public String hidenLbdstar;
    public String hidenGamma;
    public String hidenPi;
    public String hidenX;
    public String hidenSigma;
    public String hidenOmega;
    /* specific to critic panel */
    public Law criticLaw;
    public Law criticReplaw;
    /* specific to degraded panel */
    public Law degradedLaw;
    public Law degradedToCriticaw;
    public Law degradedRepLaw;
    public String degradedCondToRepair;
    public String degradedCapacity;
    /* preventive maintenance */
    public int pmTypeNb;
    /**
     * Frequencies and durations are kept as the raw combo box strings. They are copied whatever
     * pmTypeNb is.
     */
    public String pmType1Freq;
    public String pmType2Freq;
    public String pmType3Freq;
    public String pmType1Dur;
    public String pmType2Dur;
    public String pmType3Dur;
    public String pmCondToStart;

    /**
     * The name/ID panel built by the base class is handed to the pane before the pane lays itself
     * out, so the pane exists before doCreate adds it.
     */
    public KBoxEditBlocSuper(JFrame frame) {
        super(frame);
        setTitle(ResPetri12.getString("DLG_PROTO_USE_TITLE"));
        _pane = new KPanelEditBlocSuper();
        _pane.setCtrlNameId(super.createPanel());
        _pane.createLayout();

    }

    /**
     * Places the pane at the top of the base dialog's root panel and adds the buttons. The dialog
     * is fixed-size and modal, so the caller blocks until it closes.
     */
    protected void doCreate() {
        _root.add(_pane, BorderLayout.NORTH);
        getContentPane().add(_root);
        addButtons();
        this.setResizable(false);
        setModal(true);
    }

    /**
     * Must be called before the controls are filled. copyToCtrl casts _doc to KDoc, so any other
     * Document type fails there with a ClassCastException. Every law panel also receives _log.
     */
    public void initialise(Document doc, KLogBlocRefSuper logical,
            CmdArray cmdList) {
        _doc = doc;
        _cmdListModif = cmdList;
        _log = logical;

        centerBox();
    }

    /**
     * Key used to open the help page for this dialog.
     */
    public String getJavaHelpID() {
        return "Diagramme.Saisie.BlocStd.Complet";
    }

    /**
     * The pane gets the document and command list and runs its own init before the base class
     * fills the name/ID controls. Without this order the combo boxes would not yet hold their
     * choices when values are selected below.
     */
    protected void copyToCtrl() {
        /* copy basic data in the common panel */
        _pane.setDocument((KDoc)_doc);
        _pane.setCmdList(_cmdListModif);
        _pane.init();
        super.copyToCtrl();
        // Both the selected item and the editor text are set, so the editable combo shows the
        // stored string as text.
        _pane._descMaxCapacityComboBox.setSelectedItem(this.capacity);
        _pane._descMaxCapacityComboBox.getEditor().setItem(this.capacity);
        /* Copy capacity specific data */
        _pane._charRevealedFailRadioButton
                .setSelected(FailureType.REVEALED == failureType);
        _pane._charHiddenFailRadioButton
                .setSelected(FailureType.HIDEN == failureType);
        _pane._charHiddenRevealedFailRadioButton
                .setSelected(FailureType.HIDENREVEALED == failureType);
        _pane._charCriticFailRadioButton
                .setSelected(FailureType.CRITIC == failureType);
        _pane._charCriticDamagedFailRadioButton
                .setSelected(FailureType.CRITICDEGRADED == failureType);
        /* spare parts */
        _pane._charSparePartsCheckBox.setSelected(withSpareParts.equals("1"));
        _pane.setSpareParts(this.spareParts);
        _pane._charSparePartsMngtSelPanel
                .setEnabled(withSpareParts.equals("1"));
        /* Preventive maintenance */
        _pane._charPrevMaintenanceCheckBox.setSelected(pmWithPM);
        /* standby characteristics */
        _pane._charStandbyCheckBox.setSelected(standbyWithStandby);
        // The standby details panel is only visible when the block has a standby mode.
        _pane._charMainBottomPanel.setVisible(standbyWithStandby);
        _pane.setWithFailToStart(standbyWithGammaFts);
        _pane._charCurativeTeamCheckBox.setSelected(standbyWithTeam);
        _pane._charCurativeTeamComboBox.setSelectedItem(standbyTeam);
        _pane._charStartConditionsTextField.setText(standbyCondToStart);
        _pane._charNoStartProbaComboBox.setSelectedItem(standbyGamma);
        _pane._charNoStartProbaComboBox.getEditor().setItem(standbyGamma);
        _pane._charRepairLawPanel.setLaw(standbyRepLaw, _log);
        /* preventive maintenance */
        _pane.setPMWithTeam(pmWithTeam);
        _pane._prevMaintenanceTeamComboBox.setSelectedItem(pmTeam);
        // Example: pmTypeNb = 2 checks types 1 and 2 and leaves type 3 unchecked.
        _pane._prevType1CheckBox.setSelected(pmTypeNb >= 1);
        _pane._prevType2CheckBox.setSelected(pmTypeNb >= 2);
        _pane._prevType3CheckBox.setSelected(pmTypeNb >= 3);
        _pane._prevFreqType1ComboBox.setSelectedItem(pmType1Freq);
        _pane._prevFreqType2ComboBox.setSelectedItem(pmType2Freq);
        _pane._prevFreqType3ComboBox.setSelectedItem(pmType3Freq);
        _pane._prevLengthType1ComboBox.setSelectedItem(pmType1Dur);
        _pane._prevLengthType2ComboBox.setSelectedItem(pmType2Dur);
        _pane._prevLengthType3ComboBox.setSelectedItem(pmType3Dur);
        _pane._prevFreqType1ComboBox.getEditor().setItem(pmType1Freq);
        _pane._prevFreqType2ComboBox.getEditor().setItem(pmType2Freq);
        _pane._prevFreqType3ComboBox.getEditor().setItem(pmType3Freq);
        _pane._prevLengthType1ComboBox.getEditor().setItem(pmType1Dur);
        _pane._prevLengthType2ComboBox.getEditor().setItem(pmType2Dur);
        _pane._prevLengthType3ComboBox.getEditor().setItem(pmType3Dur);
        _pane._prevStartConditionsTextField.setText(pmCondToStart);
        // Runs after all type checkboxes are set, so the frequency and duration fields it enables
        // match the stored count.
        _pane.enableFreqDur();
        /* revealed failure */
        _pane._revealedFailurePanel.setWithDCC(revealedWithDCC);
        _pane._revealedFailurePanel.setDCC(revealedDCC);
        _pane._revealedFailurePanel
                .setReparable(revealedIsReparable, revealedWithTeam);
        _pane._revealedFailurePanel.setMaintenanceTeam(revealedTeam);
        _pane._revealedFailurePanel._failDefectLawPanel.setLaw(revealedLaw,
                _log);
        _pane._revealedFailurePanel._revfailReparationLawPanel.setLaw(
                revealedRepLaw, _log);
        /* hidden failure */
        _pane._hiddenFailurePanel.setWithDCC(hidenWithDCC);
        _pane._hiddenFailurePanel.setDCC(hidenDCC);
        _pane._hiddenFailurePanel.setReparable(hidenIsReparable, hidenWithTeam);
        _pane._hiddenFailurePanel.setMaintenanceTeam(hidenTeam);
        _pane._hiddenFailurePanel._hidfailTestTypeComboBox
                .setSelectedItem(hidenTestType);
        _pane._hiddenFailurePanel._failDefectLawPanel.setLaw(hidenLaw, _log);
        _pane._hiddenFailurePanel._hidfailTauComboBox.setSelectedItem(hidenTau);
        _pane._hiddenFailurePanel._hidfailThetaComboBox
                .setSelectedItem(hidenTeta);
        _pane._hiddenFailurePanel._hidfailMuComboBox.setSelectedItem(hidenMu);
        _pane._hiddenFailurePanel._hidfailLambdaComboBox
                .setSelectedItem(hidenLbdstar);
        _pane._hiddenFailurePanel._hidfailGammaComboBox
                .setSelectedItem(hidenGamma);
        _pane._hiddenFailurePanel._hidfailPiComboBox.setSelectedItem(hidenPi);
        _pane._hiddenFailurePanel._hidfailXComboBox.setSelectedItem(hidenX);
        _pane._hiddenFailurePanel._hidfailSigmaComboBox
                .setSelectedItem(hidenSigma);
        _pane._hiddenFailurePanel._hidfailOmegaComboBox
                .setSelectedItem(hidenOmega);

        _pane._hiddenFailurePanel._hidfailTauComboBox.getEditor().setItem(
                hidenTau);
        _pane._hiddenFailurePanel._hidfailThetaComboBox.getEditor().setItem(
                hidenTeta);
        _pane._hiddenFailurePanel._hidfailMuComboBox.getEditor()
                .setItem(hidenMu);
        _pane._hiddenFailurePanel._hidfailLambdaComboBox.getEditor().setItem(
                hidenLbdstar);
        _pane._hiddenFailurePanel._hidfailGammaComboBox.getEditor().setItem(
                hidenGamma);
        _pane._hiddenFailurePanel._hidfailPiComboBox.getEditor()
                .setItem(hidenPi);
        _pane._hiddenFailurePanel._hidfailXComboBox.getEditor().setItem(hidenX);
        _pane._hiddenFailurePanel._hidfailSigmaComboBox.getEditor().setItem(
                hidenSigma);
        _pane._hiddenFailurePanel._hidfailOmegaComboBox.getEditor().setItem(
                hidenOmega);
        /* critic failure */
        _pane._criticFailurePanel.setWithDCC(criticWithDCC);
        _pane._criticFailurePanel.setDCC(criticDCC);
        _pane._criticFailurePanel.setReparable(criticIsReparable, criticWithTeam);
        _pane._criticFailurePanel.setMaintenanceTeam(criticTeam);
        _pane._criticFailurePanel._failDefectLawPanel.setLaw(criticLaw, _log);
        _pane._criticFailurePanel._critfailReparationLawPanel.setLaw(criticReplaw,
                _log);
        /* degraded failure */
        _pane._damagedFailurePanel.setReparable(degradedIsReparable, false);
        _pane._damagedFailurePanel._failDefectLawPanel.setLaw(degradedLaw,
                _log);
        _pane._damagedFailurePanel._damfailToCriticLawPanel.setLaw(
                degradedToCriticaw, _log);
        _pane._damagedFailurePanel._damfailReparationLawPanel.setLaw(
                degradedRepLaw, _log);
        _pane._damagedFailurePanel._damfailReparationTextField
                .setText(degradedCondToRepair);
        _pane._damagedFailurePanel._damfailCapacityComboBox
                .setSelectedItem(degradedCapacity);
        _pane._damagedFailurePanel._damfailCapacityComboBox.getEditor()
                .setItem(degradedCapacity);
        /* N'afficher que les onglets utiles ( les onglets <> ont été "hidden" */
        _pane.displayTabsFromSelection();
        /* Etat initial */
        InitialState ini = InitialState.getInitialState(initalState.Long(),
                failureType);
        _pane._charInitialStateComboBox.setSelectedItem(ini);
        // Resizes the dialog to fit the tabs that are now visible.
        pack();
    }

    /**
     * Fields are assigned in panel order, and the first failed check throws at once. Fields
     * assigned before that point keep their new values. For example, a missing standby team throws
     * after capacity, failureType, initalState and spareParts have already been overwritten.
     */
    protected void copyFromCtrl() throws DialogException {
        /* Copy basic data (parent) */
        super.copyFromCtrl();
        /* Description panel */
        capacity = (String)_pane._descMaxCapacityComboBox.getSelectedItem();
        /* Main panel */
        failureType = _pane.getFailureType();
        // The chosen InitialState is turned back into the long form stored on the block.
        initalState = new CvtLong(((InitialState)_pane._charInitialStateComboBox
                .getSelectedItem()).getValInProto());
        spareParts = _pane.getSpareParts();
        pmWithPM = _pane._charPrevMaintenanceCheckBox.isSelected();
        /* Characteristics */
        standbyWithStandby = _pane._charStandbyCheckBox.isSelected();
        standbyWithGammaFts = _pane._charNoStartProbaCheckBox.isSelected();
        standbyWithTeam = _pane._charCurativeTeamCheckBox.isSelected();
        standbyTeam = _pane._charCurativeTeamComboBox.getSelectedItem();
        // A standby team name is required only when fail-to-start probability and team are both
        // ticked. A null or empty selection then throws.
        if (standbyWithGammaFts
                && standbyWithTeam
                && (standbyTeam == null || standbyTeam.equals(""))) {
            throw new DialogException(ResCyleVex
                    .getString("VERIFY_BLOC_SUPER_STANDBY_TEAM"),
                    _pane._charCurativeTeamComboBox);
        }
        // Converts the checkbox into the "1"/"0" string that copyToCtrl tests.
        if (_pane._charSparePartsCheckBox.isSelected()) {
            withSpareParts = "1";
        } else {
            withSpareParts = "0";
        }
        if (withSpareParts.equals("1")
                && (spareParts == null || spareParts.equals(""))) {
            throw new DialogException(ResCyleVex
                    .getString("VERIFY_BLOC_SUPER_SPAREPARTS"),
                    _pane._charSparePartsCheckBox);
        }
        standbyCondToStart = _pane._charStartConditionsTextField.getText();
        standbyGamma = (String)_pane._charNoStartProbaComboBox
                .getSelectedItem();
        // The law is verified before it is stored, so a bad parameter throws before standbyRepLaw
        // changes.
        verifyLawPanel(_pane._charRepairLawPanel);
        standbyRepLaw = _pane._charRepairLawPanel.getLaw();
        /* Preventive maintenance */
        pmWithTeam = _pane._prevMaintenanceTeamCheckBox.isSelected();
        pmTeam = _pane._prevMaintenanceTeamComboBox.getSelectedItem();
        // A preventive maintenance team is required only when the team checkbox is ticked.
        if (pmWithTeam && (pmTeam == null || pmTeam.equals(""))) {
            throw new DialogException(ResCyleVex
                    .getString("VERIFY_BLOC_SUPER_PM_TEAM"),
                    _pane._prevMaintenanceTeamComboBox);
        }
        // The highest ticked box wins, not the count of ticks. Example: only type 3 ticked gives
        // 3, and reopening then shows all three ticked.
        pmTypeNb = 0;
        if (_pane._prevType1CheckBox.isSelected()) {
            pmTypeNb = 1;
        }
        if (_pane._prevType2CheckBox.isSelected()) {
            pmTypeNb = 2;
        }
        if (_pane._prevType3CheckBox.isSelected()) {
            pmTypeNb = 3;
        }

        pmType1Freq = (String)_pane._prevFreqType1ComboBox.getSelectedItem();
        pmType2Freq = (String)_pane._prevFreqType2ComboBox.getSelectedItem();
        pmType3Freq = (String)_pane._prevFreqType3ComboBox.getSelectedItem();
        pmType1Dur = (String)_pane._prevLengthType1ComboBox.getSelectedItem();
        pmType2Dur = (String)_pane._prevLengthType2ComboBox.getSelectedItem();
        pmType3Dur = (String)_pane._prevLengthType3ComboBox.getSelectedItem();
        pmCondToStart = _pane._prevStartConditionsTextField.getText();
        /* revealed failure */
        revealedWithDCC = _pane._revealedFailurePanel._failComModeCheckBox
                .isSelected();
        revealedDCC = _pane._revealedFailurePanel.getDCC();
        revealedIsReparable = _pane._revealedFailurePanel._failReparableCheckBox
                .isSelected();
        revealedWithTeam = _pane._revealedFailurePanel._failMaintenanceTeamCheckBox
                .isSelected();
        revealedTeam = _pane._revealedFailurePanel.getMaintenanceTeam();
        // Both revealed laws are verified for every failure type. Only the DCC and team checks
        // below depend on the type.
        verifyLawPanel(_pane._revealedFailurePanel._failDefectLawPanel);
        verifyLawPanel(_pane._revealedFailurePanel._revfailReparationLawPanel);
        revealedLaw = _pane._revealedFailurePanel._failDefectLawPanel.getLaw();
        revealedRepLaw = _pane._revealedFailurePanel._revfailReparationLawPanel
                .getLaw();
        // DCC and team presence are enforced only when the block actually has a revealed failure
        // mode.
        if ((failureType == FailureType.REVEALED)
                || (failureType == FailureType.HIDENREVEALED)) {
            if (revealedWithDCC
                    && (revealedDCC == null || revealedDCC.equals(""))) {
                throw new DialogException(ResCyleVex
                        .getString("VERIFY_BLOC_SUPER_REVEALED_DCC"),
                        _pane._revealedFailurePanel._failComModeCheckBox);
            }
            if (revealedIsReparable
                    && revealedWithTeam
                    && (revealedTeam == null || revealedTeam.equals(""))) {
                throw new DialogException(ResCyleVex
                        .getString("VERIFY_BLOC_SUPER_REVEALED_TEAM"),
                        _pane._revealedFailurePanel._failMaintenanceTeamCheckBox);
            }
        }
        /* hidden failure */
        hidenWithDCC = _pane._hiddenFailurePanel._failComModeCheckBox
                .isSelected();
        hidenDCC = _pane._hiddenFailurePanel.getDCC();
        // Unlike the revealed and critic checks, the hidden DCC and team checks run for every
        // failure type. The error is attached to the whole hidden panel.
        if (hidenWithDCC && (hidenDCC == null || hidenDCC.equals(""))) {
            throw new DialogException(ResCyleVex
                    .getString("VERIFY_BLOC_SUPER_HIDEN_DCC"),
                    _pane._hiddenFailurePanel);
        }
        hidenIsReparable = _pane._hiddenFailurePanel._failReparableCheckBox
                .isSelected();
        hidenTestType = (HidenTestType)_pane._hiddenFailurePanel._hidfailTestTypeComboBox
                .getSelectedItem();
        hidenWithTeam = _pane._hiddenFailurePanel._failMaintenanceTeamCheckBox
                .isSelected();
        hidenTeam = _pane._hiddenFailurePanel.getMaintenanceTeam();
        if (hidenIsReparable
                && hidenWithTeam
                && (hidenTeam == null || hidenTeam.equals(""))) {
            throw new DialogException(ResCyleVex
                    .getString("VERIFY_BLOC_SUPER_HIDEN_TEAM"),
                    _pane._hiddenFailurePanel);
        }
        // Only the hidden failure law is verified. The tau to omega values are stored as the
        // selected strings with no check here.
        verifyLawPanel(_pane._hiddenFailurePanel._failDefectLawPanel);
        hidenLaw = _pane._hiddenFailurePanel._failDefectLawPanel.getLaw();
        hidenTau = (String)_pane._hiddenFailurePanel._hidfailTauComboBox
                .getSelectedItem();
        hidenTeta = (String)_pane._hiddenFailurePanel._hidfailThetaComboBox
                .getSelectedItem();
        hidenMu = (String)_pane._hiddenFailurePanel._hidfailMuComboBox
                .getSelectedItem();
        hidenLbdstar = (String)_pane._hiddenFailurePanel._hidfailLambdaComboBox
                .getSelectedItem();
        hidenGamma = (String)_pane._hiddenFailurePanel._hidfailGammaComboBox
                .getSelectedItem();
        hidenPi = (String)_pane._hiddenFailurePanel._hidfailPiComboBox
                .getSelectedItem();
        hidenX = (String)_pane._hiddenFailurePanel._hidfailXComboBox
                .getSelectedItem();
        hidenSigma = (String)_pane._hiddenFailurePanel._hidfailSigmaComboBox
                .getSelectedItem();
        hidenOmega = (String)_pane._hiddenFailurePanel._hidfailOmegaComboBox
                .getSelectedItem();

        /* critic failure */
        criticWithDCC = _pane._criticFailurePanel._failComModeCheckBox
                .isSelected();
        criticDCC = _pane._criticFailurePanel.getDCC();
        criticIsReparable = _pane._criticFailurePanel._failReparableCheckBox
                .isSelected();
        criticWithTeam = _pane._criticFailurePanel._failMaintenanceTeamCheckBox
                .isSelected();
        criticTeam = _pane._criticFailurePanel.getMaintenanceTeam();
        // Both critic laws are verified for every failure type before the type-dependent checks
        // below.
        verifyLawPanel(_pane._criticFailurePanel._failDefectLawPanel);
        verifyLawPanel(_pane._criticFailurePanel._critfailReparationLawPanel);
        criticLaw = _pane._criticFailurePanel._failDefectLawPanel.getLaw();
        criticReplaw = _pane._criticFailurePanel._critfailReparationLawPanel
                .getLaw();
        // Applies to the two types that have a critic failure mode.
        if ((failureType == FailureType.CRITIC)
                || (failureType == FailureType.CRITICDEGRADED)) {
            if (criticWithDCC
                    && (criticDCC == null || criticDCC.equals(""))) {
                throw new DialogException(ResCyleVex
                        .getString("VERIFY_BLOC_SUPER_CRITICAL_DCC"),
                        _pane._criticFailurePanel._failComModeCheckBox);
            }
            if (criticIsReparable
                    && criticWithTeam
                    && (criticTeam == null || criticTeam.equals(""))) {
                throw new DialogException(ResCyleVex
                        .getString("VERIFY_BLOC_SUPER_CRITICAL_DCC"),
                        _pane._criticFailurePanel._failMaintenanceTeamCheckBox);
            }
        }
        /* degraded failure */
        degradedIsReparable = _pane._damagedFailurePanel._failReparableCheckBox
                .isSelected();
        // All three degraded laws are verified and stored whatever the failure type.
        verifyLawPanel(_pane._damagedFailurePanel._failDefectLawPanel);
        degradedLaw = _pane._damagedFailurePanel._failDefectLawPanel.getLaw();
        verifyLawPanel(_pane._damagedFailurePanel._damfailToCriticLawPanel);
        degradedToCriticaw = _pane._damagedFailurePanel._damfailToCriticLawPanel
                .getLaw();
        verifyLawPanel(_pane._damagedFailurePanel._damfailReparationLawPanel);
        degradedRepLaw = _pane._damagedFailurePanel._damfailReparationLawPanel
                .getLaw();
        degradedCondToRepair = _pane._damagedFailurePanel._damfailReparationTextField
                .getText();
        // Read from the editor text rather than the selected item, so a value typed but not
        // committed is still taken.
        degradedCapacity = (String)_pane._damagedFailurePanel._damfailCapacityComboBox
                .getEditor().getItem();
        // Only for CRITICDEGRADED must capacity be at least the degraded capacity. Example:
        // capacity "100" and degraded "120" gives 100 < 120 and throws. "100" and "80" passes, and
        // "abc" throws NumberFormatException, so the comparison is skipped.
        if (failureType == FailureType.CRITICDEGRADED) {
            try {
                if (Double.parseDouble(capacity) < Double
                        .parseDouble(degradedCapacity)) {
                    throw new DialogException(ResCyleVex
                            .getString("VERIFY_BLOC_SUPER_DEGRADEDCAPACITY"),
                            _pane._damagedFailurePanel._damfailCapacityComboBox);
                }
            } catch (NumberFormatException ex) {
                /* non-numeric capacities are not compared */
            }
        }
    }

    /**
     * One checker is reused for every law parameter. verifyLawPanel resets its target and code
     * before each check, so nothing carries over between parameters.
     */
    MoK12HelpVerifySyntax _vSyntax = new MoK12HelpVerifySyntax();

    /**
     * First the panel's own parameter validation runs, then a null law is rejected. Each parameter
     * is then written out as expression text and run through the simulator's syntax check. The
     * error is attached to that parameter's own control, so with three parameters and a bad second
     * one, the control at index 1 is reported.
     */
    protected void verifyLawPanel(JLawPanel panel) throws DialogException {
        panel.validateParamsEx();
        Law law = panel.getLaw();
        if (law == null) {
            throw new DialogException(ResCvt.getString("VERIFY_LAW_BAD_PARAM"),
                    panel);
        }
        _vSyntax.setTarget(2);
        for (int i = 0; i < law.getNbrParam(); i++) {
            StringBuffer expr;
            // The buffer grows past 64 characters if a parameter expression is longer.
            expr = new StringBuffer(64);
            law.getParamAt(i).write(expr);
            _vSyntax.setCode(expr.toString());
            try {
                // A MocaException here means the expression failed the syntax check. Its message
                // becomes the dialog error.
                MoKSimulator.verifyCode(_vSyntax);
            } catch (MocaException e) {
                throw new DialogException(e.getMessage(), panel.getCtrlAt(i));
            }
        }
    }

    /* Specific for super bloc */
    public DocImage getSpecificImg() {
        // Image override specific to super blocks, read directly from the pane's image panel.
        return _pane._panelOverrideImg.getImage();
    }

    public void setSpecificImg(DocImage img) {
        // Sets the image on the pane directly, so it shows without going through copyToCtrl.
        _pane._panelOverrideImg.setImage(img);
    }
}
