/*
 * Configuration panel for one actuator group: it sets how many secondary actuators the group has
 * (0 to 2) and their k-out-of-n configuration. It replaces the base class's number line and config
 * line with its own combos. The group's first son is the primary actuator created by
 * SChanelPanel.createSon, so the secondary count shown is the son count minus one. Changes go
 * through chgProperty or the inherited chNbSons, and the document's callbacks then refresh the
 * combos.
 */
package SIL.Ihm;

import Cvt.Appl;
import Cvt.Ctrl.CvtJLabel;
import Cvt.Document;
import Cvt.Logical.LogEvent;
import Cvt.Logical.Logical;
import Cvt.Util.CvtJPanel;
import Cvt.Util.CvtLong;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtComboBox;

import SIL.Doc.SBDDVariable;
import SIL.Doc.SChanel;
import SIL.Doc.SComponentCode;
import SIL.Doc.SLogComponentSecActuator;
import SIL.Doc.SPart;
import SIL.Res.ResSIL;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JPanel;

public class SGroupPanel extends SVarWithSonConfigPanel {

    private CvtJLabel _nbPrimaryLbl;
    private CvtJLabel _nbSecondaryLbl;
    
    public SGroupPanel(Appl appl) {
        super(appl, SPart.PartID.ACTUATORS, 
        		"DLG_ARCH_CFG_BETA_ACTUS_SEC_2", 
        		"DLG_ARCH_CFG_BETA_ACTUS_SEC_2_TOOLTIP" );
    }

    protected JPanel createNumberOfLine() {
        _nbPrimaryLbl = new CvtJLabel(ResSIL.getString("DLG_ARCH_CFG_NB_ACTU_PRIM"));
        _nbSecondaryLbl = new CvtJLabel(ResSIL.getString("DLG_ARCH_CFG_NB_ACTU_SEC"));
        // Index equals the number of secondary actuators, which matches getMaxSonsNumber's limit
        // of 2.
        _nbVarCombo = new CvtComboBox(new Object[] { "0", "1", "2" });
        _nbVarCombo.addUserActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chNbSons();
            }
        });

        CvtJPanel panel = new CvtJPanel();

        panel.add(_nbPrimaryLbl, new GBC(0, 0).setInsets(5));
        panel.add(_nbVarCombo, new GBC(1, 0).setInsets(5));
        panel.add(_nbSecondaryLbl, new GBC(2, 0).setInsets(5, 0, 5, 5));

        return panel;
    }

    protected JPanel createConfigLine() {
        _cfgKooNLbl = new CvtJLabel(ResSIL.getString("DLG_ARCH_CFG_CONFIG_OF_SUB_ACTUATORS"));
        // Created empty; refreshNBComp fills it with one "koon" entry per possible k.
        _cfgKooNCombo = new CvtComboBox();
        _cfgKooNCombo.addUserActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                chConfigK();
            }
        });

        CvtJPanel panel = new CvtJPanel();

        panel.add(_cfgKooNLbl, new GBC(0, 0).setAnchor(17).setInsets(2)
                .setFill(0).setWeight(0, 0));
        panel.add(_cfgKooNCombo, new GBC(1, 0).setAnchor(17).setInsets(2)
                .setFill(0).setWeight(100, 0));
        return panel;
    }

    /**
     * An empty combo (no secondary actuators) has index -1, and nothing is stored. Otherwise k is
     * index + 1: "2oo2" at index 1 stores cgfk = 2.
     */
    protected void chConfigK() {
        if (_cfgKooNCombo.getSelectedIndex() == -1)
            return;

        int newCFGk = _cfgKooNCombo.getSelectedIndex() + 1;

        chgProperty("cgfk", new CvtLong(newCFGk));
    }

    protected int getMaxSonsNumber() {
        return 2;
    }

    protected List<? extends SBDDVariable> getSonsList() {
        // No elements in this case
        return new ArrayList<SBDDVariable>();
    }

    protected SBDDVariable createSon(int index) {
        return createSon(_doc, _currentVar, _partID, index);
    }

    /**
     * The code is built from the channel's "chanelid" (read from the group's parent), the group's
     * position among the channel's sons, and index. The group passed in must therefore already
     * have a parent channel that lists it.
     */
    public static SBDDVariable createSon(Document doc, SBDDVariable parent, SPart.PartID partID, int index) {
        SComponentCode code = new SComponentCode(partID, 
            (SChanel.ChanelID) parent.getParent().getProperty("chanelid"), 
            parent.getParent().getSons().indexOf(parent), index);

        SLogComponentSecActuator p = new SLogComponentSecActuator(parent, code);
        p.setDoc(doc);
        return p;
    }

    /**
     * Rebuilds the config combo selection when "cgfk" of this group changes.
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
                    if ("cgfk".equals(prop)) {
                        refreshConfigCombo();
                    }
                }
            }
        }
    }

    /**
     * Leaves out the primary actuator: 3 sons give nb = 2 and the items "1oo2", "2oo2", while 0 or
     * 1 son gives nb = 0 and an empty, disabled combo. The CCF panel needs at least two
     * secondaries, and its inner part also needs the activate checkbox ticked.
     */
    protected void refreshNBComp() {
        if (_currentVar == null)
            return;

        int nb = _currentVar.getSons().size();
        if (nb > 1) {
            nb--;
        } else {
            nb = 0;
        }

        _nbVarCombo.setSelectedIndexCvt(nb);
        DefaultComboBoxModel modCombo = (DefaultComboBoxModel) (_cfgKooNCombo
                .getModel());
        modCombo.removeAllElements();
        for (int j = 0; j < nb; j++) {
            StringBuffer buffer = new StringBuffer();
            buffer.append(j + 1);
            buffer.append("oo");
            buffer.append(nb);
            modCombo.addElement(buffer.toString());
        }
        _cfgKooNLbl.setEnabled(nb > 0);
        _cfgKooNCombo.setEnabled(nb > 0);
        _ccfFullPanel.setEnabled(nb > 1);
        _insideActivate.setEnabled(nb > 1 && _activateCCF.isSelected());
    }

    /**
     * Re-reads the resource strings for the three labels this class creates.
     */
    public void refreshUI() {
        super.refreshUI();
        _nbPrimaryLbl.setText(ResSIL.getString("DLG_ARCH_CFG_NB_ACTU_PRIM"));
        _nbSecondaryLbl.setText(ResSIL.getString("DLG_ARCH_CFG_NB_ACTU_SEC"));
        _cfgKooNLbl.setText(ResSIL.getString("DLG_ARCH_CFG_CONFIG_OF_SUB_ACTUATORS"));
    }

    public void setBDDVariable(SBDDVariable zone, Document doc) {
        super.setBDDVariable(zone, doc);

        // The config items are rebuilt first, so refreshConfigCombo then works on the list that
        // matches the current count.
        refreshNBComp();
        refreshConfigCombo();
    }

    protected SPanelForBDDVariable createNewPanel(Logical son) {
        return null;
    }

    /**
     * Refreshes once and returns at the first event about a son of this group; removed below does
     * the same.
     */
    public void added(LogEvent... events) {
        super.added(events);
        for (LogEvent event : events) {
            Logical l = event.getLogical();
            if (l instanceof SBDDVariable
                    && ((SBDDVariable) l).getParent() == _currentVar) {
                refreshNBComp();
                refreshConfigCombo();
                return;
            }
        }

    }

    public void removed(LogEvent... events) {
        super.removed(events);
        for (LogEvent event : events) {
            Logical l = event.getLogical();
            if (l instanceof SBDDVariable
                    && ((SBDDVariable) l).getParent() == _currentVar) {
                refreshNBComp();
                refreshConfigCombo();
                return;
            }
        }
    }

}
