/*
 * Builds a Swing tab that edits a BDD variable owning son variables: a combo choosing how many
 * sons it has, a combo choosing a configuration stored as the "cgfk" property, and a CCF area with
 * a beta percentage and a period in hours. User edits reach the model through listeners that call
 * chgProperty, or that run add/remove commands which are executed with firstdo and then pushed
 * onto the document's undo stack. Model changes come back through modified, added and removed,
 * which call the refresh methods to copy properties into the widgets. Every refresh returns early
 * until setBDDVariable has supplied a non-null variable.
 */
package SIL.Ihm;

import Cvt.Appl;
import Cvt.Box.DialogException;
import Cvt.Ctrl.CvtJLabel;
import Cvt.Document;
import Cvt.Logical.LogEvent;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtFloat;
import Cvt.Util.CvtJPanel;
import Cvt.Util.CvtLong;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtComboBox;
import Cvt.Util.Swing.CvtFocusAdapter;
import Cvt.Util.Swing.CvtJTextField;
import Cvt.Util.ToggleBorderLayout;

import SIL.Cmd.SCmdBDDVarsAdd;
import SIL.Cmd.SCmdBDDVarsRemove;
import SIL.Doc.SBDDVariable;
import SIL.Doc.SPart;
import SIL.Res.ResSIL;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.InputVerifier;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Subclasses supply the maximum son count and the factory for new sons, and may override
 * canBeDeleted to refuse a reduction in the son count.
 */
public abstract class SVarWithSonConfigPanel extends SPanelTabForBDDVariable {
    private CvtJLabel _nbOfVarLbl;
    protected CvtComboBox _nbVarCombo;
    protected CvtJLabel _cfgKooNLbl;
    protected CvtComboBox _cfgKooNCombo;

    protected JPanel _ccfFullPanel;
    protected JPanel _insideActivate;
    protected JCheckBox _activateCCF;
    protected CvtJLabel _betaLbl;
    protected JTextField _beta;
    protected JCheckBox _periodAuto;
    protected JTextField _period;
    protected JPanel _insidePeriod;

    protected SPart.PartID _partID;

    /**
     * The resource keys for the count and configuration labels are null when the four-argument
     * constructor is used; refreshUI skips relabelling for any null key.
     */
    private final String _numberOkKeyName;
    private final String _configKeyName;
    private final String _betaKeyName;
    private final String _betaToolTipKeyName;

    /**
     * createPanel runs inside this constructor, so any subclass override of the create methods
     * runs before the subclass's own field initialisers.
     */
    public SVarWithSonConfigPanel(Appl appl, SPart.PartID partID, String numberOk, String config , String beta, String betaToolTip) {
        super(appl);
        _partID = partID;
        _allowNotUseFullTabRemoval = false;
        _numberOkKeyName = numberOk ;
        _configKeyName = config ;
        _betaKeyName = beta;
        _betaToolTipKeyName= betaToolTip;
        createPanel();
    }

    public SVarWithSonConfigPanel(Appl appl, SPart.PartID partID , String beta, String betaToolTip) {
        this(appl, partID , null, null , beta, betaToolTip);
    }

    /**
     * Sets the size of the son-count combo: entry i shows i+1, so a maximum of 4 gives the entries
     * "1" to "4".
     */
    protected abstract int getMaxSonsNumber();

    protected void createPanel() {
        _activateCCF = new JCheckBox(ResSIL.getString("DLG_SIF_PART_ACTIVATE_CCF"));
        _activateCCF.setToolTipText(ResSIL.getString("DLG_SIF_BETA_TOOLTIP"));
        _activateCCF.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                changeActivateCCF();
            }
        });

        ToggleBorderLayout tbl = new ToggleBorderLayout();

        _ccfFullPanel = new CvtJPanel(tbl);
        _insideActivate = createInsideCCFLine();

        ToggleBorderLayout.configureEX(_ccfFullPanel, _activateCCF, _insideActivate, 0, true);

        // Row 0 holds the count line and the configuration line side by side, and only the
        // configuration line takes extra width; the CCF panel sits on row 1 beneath them.
        _topPanel.add(createNumberOfLine(), new GBC(0, 0).setWeight(0.00, 0.00).setFill(GBC.NONE).setAnchor(GBC.WEST));
        _topPanel.add(createConfigLine(), new GBC(1, 0).setWeight(100.00, 0.00).setFill(GBC.HORIZONTAL).setAnchor(GBC.WEST));

        _topPanel.add(_ccfFullPanel, new GBC(0, 1, 2, 0).setWeight(100.00, 0.00).setAnchor(GBC.WEST).setFill(GBC.BOTH));
    }

    protected JPanel createNumberOfLine() {
        // Nombre de sous-variables
        _nbOfVarLbl = new CvtJLabel(ResSIL.getString(_numberOkKeyName));

        Object vNB[] = new Object[getMaxSonsNumber()];
        for (int i = 0; i < vNB.length; i++) {
            vNB[i] = String.valueOf(i + 1);
        }

        _nbVarCombo = new CvtComboBox(vNB);
        _nbVarCombo.addUserActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                chNbSons();
            }
        });


        CvtJPanel first = new CvtJPanel();
        first.add(_nbOfVarLbl, new GBC(0, 0).setWeight(0.00, 0).setAnchor(GBC.WEST).setInsets(2));
        first.add(_nbVarCombo, new GBC(1, 0).setWeight(0.00, 0).setAnchor(GBC.WEST).setInsets(2, 2, 2, 5));
        return first;
    }

    protected JPanel createConfigLine() {
        _cfgKooNLbl = new CvtJLabel(ResSIL.getString(_configKeyName));

        _cfgKooNCombo = new CvtComboBox();
        _cfgKooNCombo.addUserActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                chConfigK();
            }
        });

        CvtJPanel second = new CvtJPanel();
        second.add(_cfgKooNLbl, new GBC(0, 0).setAnchor(GBC.WEST).setInsets(2).setFill(GBC.NONE).setWeight(0.00, 0));
        second.add(_cfgKooNCombo, new GBC(1, 0).setAnchor(GBC.WEST).setInsets(2).setFill(GBC.NONE).setWeight(0.00, 0));

        return second;
    }

    protected JPanel createInsideCCFLine() {
        CvtJPanel panel = new CvtJPanel();

        _betaLbl = new CvtJLabel(ResSIL.getString(_betaKeyName));
        _beta = new CvtJTextField(4);
        // Leaving the field commits beta through chBeta1, while the verifier below keeps focus in
        // the field and shows the message whenever verifyBeta rejects the text.
        _beta.addFocusListener(new CvtFocusAdapter() {
            public void focusReallyLost(FocusEvent e) {
                chBeta1();
            }
        });
        _beta.setInputVerifier(new InputVerifier() {
            public boolean verify(JComponent input) {
                try {
                    verifyBeta(_beta);
                    return true;
                } catch (DialogException ex) {
                    JOptionPane.showMessageDialog(ex.getSrc(), ex.getMessage());
                    return false;
                }
            }
        });
        _betaLbl.setToolTipText(ResSIL.getString(_betaToolTipKeyName));
        _beta.setToolTipText(ResSIL.getString(_betaToolTipKeyName));

        _periodAuto = new JCheckBox(ResSIL.getString("DLG_SIF_PERIODE_AUTO"));
        _periodAuto.setToolTipText(ResSIL.getString("DLG_SIF_PERIODE_AUTO_TOOLTIP"));
        _periodAuto.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            changePeriodeAuto();
          }
        });


        _period = new CvtJTextField(6);
        _period.addFocusListener(new CvtFocusAdapter() {
            public void focusReallyLost(FocusEvent e) {
                chPeriode();
            }
        });
        _period.setInputVerifier(new InputVerifier() {
            public boolean verify(JComponent input) {
                try {
                    verifyPeriode(_period);
                    return true;
                } catch (DialogException ex) {
                    JOptionPane.showMessageDialog(ex.getSrc(), ex.getMessage());
                    return false;
                }
            }
        });

        _insidePeriod = new CvtJPanel();
        _insidePeriod.add(_period,    new GBC(0,0).setWeight(0.00,0).setAnchor(GBC.WEST).setInsets(2));
        _insidePeriod.add(new CvtJLabel("h"),   new GBC(1,0).setWeight(0.00,0).setAnchor(GBC.WEST).setInsets(2));

        panel.add(_betaLbl,  new GBC(0,0).setWeight(0.00,0).setAnchor(GBC.WEST).setInsets(2));
        panel.add(_beta,     new GBC(1,0).setWeight(0.00,0).setAnchor(GBC.WEST).setInsets(2));
        // Beta is typed and stored as a percentage, and the period is typed in hours, as the unit
        // labels beside each field show.
        panel.add(new CvtJLabel("%"), new GBC(2,0).setWeight(0.00,0).setAnchor(GBC.WEST).setInsets(2));
        panel.add(_periodAuto, new GBC(3,0).setWeight(0.00,0).setAnchor(GBC.WEST).setInsets(2));
        panel.add(_insidePeriod, new GBC(4,0).setWeight(100.00,0).setAnchor(GBC.WEST).setInsets(2));
        
        // The empty weighted panel absorbs spare width so the real fields stay packed to the left.
        panel.add(new JPanel(), new GBC(5, 0).setWeight(100.00, 0).setAnchor(GBC.WEST).setInsets(2));

        return panel;
    }

    /**
     * Converts the 0-based combo index into a wanted son count and compares it with the current
     * number of sons. For example, with 4 sons, choosing "2" gives index 1 and a value of 2, so
     * sons 2 and 3 are removed; choosing "4" changes nothing.
     */
    protected void chNbSons() {
        if (_currentVar == null)
            return;
        int value = _nbVarCombo.getSelectedIndex();

        if (value == -1)
            return;

        value++;

        List vars = _currentVar.getSons();
        int size = vars.size();

        if (value == size)
            return;

        Document dInstance = _appl.getDocument();
        if (value < size) {
            // Effacement de BDDVar
            List dels = new ArrayList();
            // Only the trailing sons, from position value to the end, are removed, so the first
            // sons always survive.
            for (int i = value; i < size; i++)
                dels.add(vars.get(i));

            // On vérifie que les variables peuvent être supprimées
            StringBuffer errorMessage = new StringBuffer();
            // When the deletion is refused, both combos are rebuilt from the unchanged model so
            // the display goes back to the real son count.
            if (!canBeDeleted(dels, errorMessage)) {
                JOptionPane.showMessageDialog(this, errorMessage.toString());
                refreshNBComp();
                refreshConfigCombo();
                return;
            }

            SCmdBDDVarsRemove commande = new SCmdBDDVarsRemove(_doc, dels);
            // The command is executed first and only then registered for undo.
            commande.firstdo();
            dInstance.addCommandUndo(commande);
            // Resetting cgfk to 1 keeps the stored configuration inside the range of the smaller
            // configuration combo, which now has only value entries.
            chgProperty("cgfk", new CvtLong(1L));
        } else if (value > size) {
            // Ajout de BDDVariable
            List vAdd = new ArrayList();

            // New sons take the indexes that follow the existing ones; for example, going from 2
            // to 4 sons calls createSon(2) and then createSon(3).
            for (int i = size; i < value; i++)
                vAdd.add(createSon(i));

            SCmdBDDVarsAdd commande = new SCmdBDDVarsAdd(_doc, vAdd);
            commande.firstdo();
            dInstance.addCommandUndo(commande);
        }
    }

    /**
     * The default accepts every deletion; an override returns false and appends the reason to
     * errorMessage, which chNbSons then shows.
     */
    protected boolean canBeDeleted(List<SBDDVariable> dels, StringBuffer errorMessage) {
        return true;
    }

    /**
     * Text that does not parse leaves the field red and the property unchanged.
     */
    private void chBeta1() {
        try {
            String value = _beta.getText();
            chgProperty("beta", new CvtFloat(Double.parseDouble(value)));
        } catch (Exception ex) {
            _beta.setBackground(Color.RED);
        }
    }

    protected void chPeriode () {
      try {
        String value = _period.getText();
        chgProperty("ccfperiod", new CvtFloat(Double.parseDouble(value)));
      } catch (Exception ex) {
        _period.setBackground(Color.RED);
      }
    }

    protected abstract SBDDVariable createSon(int index);

    /**
     * The combo index is 0-based while cgfk is 1-based, so the first entry stores 1.
     */
    protected void chConfigK() {
        if (_cfgKooNCombo.getSelectedIndex() == -1)
            return;
        int value = _cfgKooNCombo.getSelectedIndex();
        value++;
        chgProperty("cgfk", new CvtLong(value));
    }

    protected void changeActivateCCF() {
        chgProperty("ccfactivate", new CvtBool(_activateCCF.isSelected()));
    }

    protected void changePeriodeAuto () {
      chgProperty("ccfperiodauto", new CvtBool(_periodAuto.isSelected()));
    }

    /**
     * Selects the entry matching the son count, then rebuilds the configuration entries as "1ooN"
     * up to "NooN"; for example, 3 sons give "1oo3", "2oo3" and "3oo3". Emptying the model loses
     * the selection, so callers follow this method with refreshConfigCombo.
     */
    protected void refreshNBComp() {
        if (_currentVar == null)
            return;

        _nbVarCombo.setSelectedIndexCvt(_currentVar.getSons().size()-1);

        int value = _nbVarCombo.getSelectedIndex();
        value++;

        // Ajoute un modele
        DefaultComboBoxModel model = (DefaultComboBoxModel) _cfgKooNCombo.getModel();
        model.removeAllElements();

        for (int j = 0; j < value; j++) {
            StringBuffer val1 = new StringBuffer();

            val1.append(j + 1);
            val1.append("oo");   // PAS DE TRADUCTION !!!
            val1.append(value);

            model.addElement(val1.toString());
        }

        // The CCF area is enabled only when there are at least two sons, its inner fields only
        // when CCF is also ticked, and the period only when it is not automatic.
        _ccfFullPanel.setEnabled(value > 1);
        _insideActivate.setEnabled(_ccfFullPanel.isEnabled() && _activateCCF.isSelected());
        _insidePeriod.setEnabled(_insideActivate.isEnabled() && !_periodAuto.isSelected());
    }

    protected void refreshConfigCombo() {
        if (_currentVar == null)
            return;

        // cgfk is 1-based and is selected only if the combo has that many entries; for example, a
        // cgfk of 3 with only 2 entries leaves the selection untouched.
        CvtLong indx = (CvtLong) (((Logical) _currentVar).getProperty("cgfk"));

        if (_cfgKooNCombo.getItemCount() >= indx.Int())
            _cfgKooNCombo.setSelectedIndexCvt(indx.Int() - 1);
    }

    protected void refreshCCF() {
        if (_currentVar == null) {
            return;
        }

        Logical log = ((Logical) _currentVar);

        CvtBool value = (CvtBool) (log.getProperty("ccfactivate"));
        _activateCCF.setSelected(value.Bool());

        // Re-runs refreshPeriod because the enabled state of the period depends on the CCF area.
        refreshPeriod();
    }

    protected void refreshBeta1() {
        if (_currentVar == null) {
            return;
        }

        Logical log = ((Logical) _currentVar);

        CvtFloat value = (CvtFloat) (log.getProperty("beta"));
        _beta.setText(value.toString());
    }

    protected void refreshPeriodAuto() {
        if (_currentVar == null) {
            return;
        }

        Logical log = (Logical) _currentVar;

        boolean periodAuto = log.getBoolProperty("ccfperiodauto");
        _periodAuto.setSelected(periodAuto);

        // Both the automatic-period checkbox and the period field are shown only when the
        // document's Display/ConfigCCFPeriods option is set.
        boolean showPeriodAuto = _doc.getDocOptions().isProperty("Display", "ConfigCCFPeriods");
        _periodAuto.setVisible(showPeriodAuto);
    }

    protected void refreshPeriod() {
        if (_currentVar == null) {
            return;
        }

        Logical log = (Logical) _currentVar;

        CvtFloat periode = (CvtFloat) log.getProperty("ccfperiod");
        // A period property that is absent shows as an empty field.
        _period.setText(periode == null ? "" : periode.toString());

        _insidePeriod.setEnabled(_insideActivate.isEnabled() && !_periodAuto.isSelected());

        boolean showPeriodAuto = _doc.getDocOptions().isProperty("Display", "ConfigCCFPeriods");
        _insidePeriod.setVisible(showPeriodAuto);
    }

    /**
     * The field is turned red before parsing, so any thrown error leaves it red and only a value
     * from 0 to 100 inclusive turns it white. Both a non-number and an out-of-range value report
     * the same percent message.
     */
    protected void verifyBeta(JTextField jt) throws DialogException {
        try {
            jt.setBackground(Color.RED);
            double value = Double.parseDouble(jt.getText());

            if (value < 0 || value > 100)
                throw new DialogException(ResCvt.getString("VERIFY_NOT_PERCENT_ERROR"), jt);

            jt.setBackground(Color.WHITE);
        } catch (NumberFormatException ex) {
            throw new DialogException(ResCvt.getString("VERIFY_NOT_PERCENT_ERROR"), jt);
        }
    }

    /**
     * Accepts only strictly positive numbers: 0 and negative values give the positive-number
     * message, and text that does not parse gives the general number message.
     */
    protected void verifyPeriode(JTextField jt) throws DialogException {
        try {
            jt.setBackground(Color.RED);
            double value = Double.parseDouble(jt.getText());

            if (value <= 0.)
                throw new DialogException(ResCvt.getString("VERIFY_GLOBAL_STRIC_POSITIVE_NUMBER_ERROR"), jt);

            jt.setBackground(Color.WHITE);
        } catch (NumberFormatException ex) {
            throw new DialogException(ResCvt.getString("VERIFY_GLOBAL_NUMBER_ERROR"), jt);
        }
    }

    /**
     * Adds the beta range check to the inherited validation, and any failure is raised as a
     * DialogException.
     */
    public void forceValidation() throws DialogException {
        super.forceValidation();
        verifyBeta(_beta);
    }

    public void setBDDVariable(SBDDVariable v, Document doc) {
        // The tab is hidden when there is no variable. The refreshes run in this order because
        // refreshNBComp rebuilds the model that refreshConfigCombo selects from, and refreshPeriod
        // must run after refreshPeriodAuto because the period's enabled state reads the automatic
        // checkbox.
        setVisible(v != null);

        super.setBDDVariable(v, doc);

        if (_currentVar == null)
            return;

        refreshNBComp();
        refreshConfigCombo();
        refreshBeta1();
        refreshCCF();
        refreshPeriodAuto();
        refreshPeriod();
    }

    /**
     * Only events for the variable being edited are handled, and each changed property name is
     * sent to the refresh that reads it. The two manual configuration properties also refresh the
     * configuration combo.
     */
    public void modified(LogEvent... le) {
        super.modified(le);

        for (LogEvent aLe : le) {
            Logical a = aLe.getLogical();

            if (a instanceof SBDDVariable && ((SBDDVariable) a) == _currentVar) {
                String[] props = aLe.getProperties();

                for (int i = 0; i < props.length; i++) {
                    if ("cgfk".equals(props[i])
									|| "cgfmanualactivate".equals(props[i])
									|| "cgfmanual".equals(props[i])) {
                        refreshConfigCombo();
                    } else if ("ccfactivate".equals(props[i])) {
                        refreshCCF();
                    }
                    else if ("beta".equals(props[i])) {
                        refreshBeta1();
                    }
                    else if ("ccfperiod".equals(props[i])) {
                      refreshPeriod();
                    }
                    else if ("ccfperiodauto".equals(props[i])) {
                      // Changing the automatic flag also refreshes the period, because the
                      // period's enabled state depends on that flag.
                      refreshPeriodAuto();
                      refreshPeriod();
                    }
                }
            }
        }
    }

    public void added(LogEvent... le) {
        super.added(le);
        for (LogEvent aLe : le) {
            Logical a = aLe.getLogical();

            // Any event for a son of the current variable rebuilds both combos once; break stops
            // the loop because one refresh already covers every son added in the batch.
            if (a instanceof SBDDVariable && ((SBDDVariable) a).getParent() == _currentVar) {
                refreshNBComp();
                refreshConfigCombo();
                break;
            }
        }
    }

    public void removed(LogEvent... le) {
        super.removed(le);
        for (LogEvent aLe : le) {
            Logical a = aLe.getLogical();

            if (a instanceof SBDDVariable && ((SBDDVariable) a).getParent() == _currentVar) {
                refreshNBComp();
                refreshConfigCombo();
                break;
            }
        }
    }

    /**
     * Re-reads every resource string and reapplies the Display/ConfigCCFPeriods visibility to both
     * period widgets.
     */
    public void refreshUI() {
        super.refreshUI();
        if (_numberOkKeyName != null) {
            _nbOfVarLbl.setText(ResSIL.getString(_numberOkKeyName));
        }
        if (_configKeyName != null) {
            _cfgKooNLbl.setText(ResSIL.getString(_configKeyName));
        }

        _activateCCF.setText(ResSIL.getString("DLG_SIF_PART_ACTIVATE_CCF"));
        _activateCCF.setToolTipText(ResSIL.getString("DLG_SIF_BETA_TOOLTIP"));

        if (_betaKeyName != null) {
            _betaLbl.setText(ResSIL.getString(_betaKeyName));
        }
        if (_betaToolTipKeyName != null) {
            _betaLbl.setToolTipText(ResSIL.getString(_betaToolTipKeyName));
        }
        if (_betaToolTipKeyName != null) {
            _beta.setToolTipText(ResSIL.getString(_betaToolTipKeyName));
        }
        _periodAuto.setText(ResSIL.getString("DLG_SIF_PERIODE_AUTO"));
        _periodAuto.setToolTipText(ResSIL.getString("DLG_SIF_PERIODE_AUTO_TOOLTIP"));
        boolean showPeriodAuto = _doc.getDocOptions().isProperty("Display", "ConfigCCFPeriods");
        _periodAuto.setVisible(showPeriodAuto);
        _insidePeriod.setVisible(showPeriodAuto);
    }
}
