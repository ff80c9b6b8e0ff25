/*
 * Builds a three-row panel for choosing a logical's common-cause failure, its team and its spare
 * part. Each row pairs a label, a combo box of the document's logicals of one data type, and a
 * "..." button. doCreate creates and lays out the controls, then init stores the DataManager and
 * installs fresh combo-box models, so doCreate must run first or init meets null controls. Each
 * button runs a creation command on the manager's document and records it for undo. When the
 * command changed something, the button selects the newly created logical in its row.
 */
package Petro.Box;

import Cvt.Ctrl.DataComboBoxModelLog;
import Cvt.Ctrl.DataComboBoxModelLogWithNoValue;
import Cvt.Ctrl.JComboBoxLog;
import Cvt.Ctrl.JComboBoxLogWithNoValue;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;

import Petro.Cmd.OCmdCreateCCF;
import Petro.Cmd.OCmdCreateSpare;
import Petro.Cmd.OCmdCreateTeam;
import Petro.Res.ResPetro;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;

public class OPanelEditCCFailure extends CvtJPanel {
    
    /**
     * Stored by init and read by the button listeners at click time to reach the document;
     * doCreate passes whatever value it holds then to the combo-box constructors.
     */
    private DataManager _mng;
    private Logical _log;
    
    /** Contrôle de l'échec de cause communes */
    protected JComboBoxLog _ccfCtrl;
    
    /** Contrôle de l'équipe */
    protected JComboBoxLogWithNoValue _teamCCFCtrl;

    /** Contrôle de la pièce de rechange */
    protected JComboBoxLogWithNoValue _spareCCFCtrl;
    
    /** Construit l'interface utilisateur de cet panel
     */
    public void doCreate() {
        // Échec de cause communes
        final JLabel ccfLabel = new JLabel(ResPetro.getString("DLG_EDIT_TAB_CC_FAILURE"));
        // The model this constructor builds is replaced in init by a DataComboBoxModelLog of the
        // same data type, bound to the stored manager.
        _ccfCtrl = new JComboBoxLog(_mng, DataTypes.PETRO_BLOC_CCF);
        _ccfCtrl.setPreferredSize(new Dimension(200, 20));
        _ccfCtrl.setMinimumSize(new Dimension(200, 20));
        final JButton ccfButton = new JButton("...");
        ccfButton.setPreferredSize(new Dimension(35, 20));
        ccfButton.setMinimumSize(new Dimension(35, 20));
        // firstdo runs the creation at once, and addCommandUndo then puts it in the document's
        // undo history. The new item is selected only when noEffect is false, so a creation that
        // did nothing leaves the current choice unchanged.
        ccfButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final OCmdCreateCCF cmd = new OCmdCreateCCF(_mng.getDoc());
                cmd.firstdo();
                _mng.getDoc().addCommandUndo(cmd);

                if (!cmd.noEffect()) {
                    _ccfCtrl.setSelectedItem(cmd.getCreatedLog());
                }
            }
        });

        // Équipe
        final JLabel teamLabel = new JLabel(ResPetro.getString("DLG_EDIT_TAB_FAILURE_TEAM"));
        // Unlike the failure box, the team and spare boxes use the with-no-value variant, which is
        // passed null as its extra argument.
        _teamCCFCtrl = new JComboBoxLogWithNoValue( _mng, DataTypes.PETRO_BLOC_TEAM, null);
        _teamCCFCtrl.setPreferredSize(new Dimension(200, 20));
        _teamCCFCtrl.setMinimumSize(new Dimension(200, 20));
        final JButton teamButton = new JButton("...");
        teamButton.setPreferredSize(new Dimension(35, 20));
        teamButton.setMinimumSize(new Dimension(35, 20));
        teamButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final OCmdCreateTeam cmd = new OCmdCreateTeam(_mng.getDoc());
                cmd.firstdo();
                _mng.getDoc().addCommandUndo(cmd);

                if (!cmd.noEffect()) {
                    _teamCCFCtrl.setSelectedItem(cmd.getCreatedLog());
                }
            }
        });

        // Pièces de rechanges communes
        final JLabel spareLabel = new JLabel(ResPetro.getString("DLG_EDIT_TAB_FAILURE_SPARE"));
        _spareCCFCtrl = new JComboBoxLogWithNoValue( _mng, DataTypes.PETRO_BLOC_SPARE, null);
        _spareCCFCtrl.setPreferredSize(new Dimension(200, 20));
        _spareCCFCtrl.setMinimumSize(new Dimension(200, 20));
        final JButton spareButton = new JButton("...");

        spareButton.setPreferredSize(new Dimension(35, 20));
        spareButton.setMinimumSize(new Dimension(35, 20));
        spareButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final OCmdCreateSpare cmd = new OCmdCreateSpare(_mng.getDoc());
                cmd.firstdo();
                _mng.getDoc().addCommandUndo(cmd);

                if (!cmd.noEffect()) {
                    _spareCCFCtrl.setSelectedItem(cmd.getCreatedLog());
                }
            }
        });
        
        // Row counter: the third add of each row post-increments it, so the failure, team and
        // spare rows land on grid rows 0, 1 and 2.
        int nline = 0;
        final CvtJPanel zoneG = new CvtJPanel();
        zoneG.add(ccfLabel, new GBC(0, nline).setInsets(5, 5, 5, 5).setAnchor(GBC.WEST).setWeight(0, 0).setFill(GBC.NONE));
        // A zero right inset on the combo and a zero left inset on the button keep the "..."
        // button flush against its combo box.
        zoneG.add(_ccfCtrl, new GBC(1, nline).setInsets(5, 5, 5, 0).setAnchor(GBC.WEST).setWeight(0, 0).setFill(GBC.NONE));
        zoneG.add(ccfButton, new GBC(2, nline++).setInsets(5, 0, 5, 5).setAnchor(GBC.WEST).setWeight(0, 0).setFill(GBC.NONE));
        zoneG.add(teamLabel, new GBC(0, nline).setInsets(5, 5, 5, 5).setAnchor(GBC.WEST).setWeight(0, 0).setFill(GBC.NONE));
        zoneG.add(_teamCCFCtrl, new GBC(1, nline).setInsets(5, 5, 5, 0).setAnchor(GBC.WEST).setWeight(0, 0).setFill(GBC.NONE));
        zoneG.add(teamButton, new GBC(2, nline++).setInsets(5, 0, 5, 5).setAnchor(GBC.WEST).setWeight(0, 0).setFill(GBC.NONE));
        zoneG.add(spareLabel, new GBC(0, nline).setInsets(5, 5, 5, 5).setAnchor(GBC.WEST).setWeight(0, 0).setFill(GBC.NONE));
        zoneG.add(_spareCCFCtrl, new GBC(1, nline).setInsets(5, 5, 5, 0).setAnchor(GBC.WEST).setWeight(0, 0).setFill(GBC.NONE));
        zoneG.add(spareButton, new GBC(2, nline++).setInsets(5, 0, 5, 5).setAnchor(GBC.WEST).setWeight(0, 0).setFill(GBC.NONE));
        add(zoneG, new GBC(0, 0).setInsets(0).setAnchor(GBC.WEST));
    }

    public void init(DataManager mng, Logical log) {
        _mng = mng;
        _log = log;
        
        // All three models are rebuilt from the manager just stored, replacing those made in
        // doCreate.
        _ccfCtrl.setModel(new DataComboBoxModelLog(_mng, DataTypes.PETRO_BLOC_CCF));
        _teamCCFCtrl.setModel(new DataComboBoxModelLogWithNoValue(_mng, DataTypes.PETRO_BLOC_TEAM, null));
        _spareCCFCtrl.setModel(new DataComboBoxModelLogWithNoValue(_mng, DataTypes.PETRO_BLOC_SPARE, null));
    }
}
