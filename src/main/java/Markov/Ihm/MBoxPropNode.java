/*
 * Properties dialog for a state. On top of the name and id panel from BoxEditLogNameID, it edits
 * an initial probability, a description, an availability flag and an efficiency. copyToCtrl writes
 * the public fields into the controls. copyFromCtrl checks that both numbers lie in [0, 1] before
 * storing anything back. The efficiency label and field are enabled only while availability is
 * checked, both on load and when the box is toggled.
 */
package Markov.Ihm;

import Cvt.Appl;
import Cvt.Box.BoxEditLogNameID;
import Cvt.Box.DialogException;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJTextArea;
import Cvt.Util.Swing.CvtJTextField;

import Markov.Res.ResMarkov;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Boite de proprites des états.
 */
public class MBoxPropNode extends BoxEditLogNameID {

    protected JTextField _ctrlProb;
    protected JTextField _ctrlEff;
    protected JLabel _effLbl;
    protected JTextArea _ctrlRemark;
    protected JCheckBox _ctrlImmediate;
    protected JCheckBox _availableCheckBox;

    public double proba;
    public double eff;
    public String remark;
    public boolean immediate;
    public boolean available;

    /**
     * Constructeur par défaut.
     * 
     * @param appl
     *            application parente de la boite.
     */
    public MBoxPropNode(Appl appl) {
        super(appl);

        // titre
        setTitle(ResCvt.getString("GLOBAL_PROPERTIES"));
    }

    /**
     * Gere la création des containter de la boite de dialogue.
     */
    protected void doCreate() {

        // initialise
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));

        // y is the next free grid row: 0 name panel, 1 probability, 2 and 3 the description
        // spanning two rows, 4 availability.
        int y = 0;
        // panel nom & id
        JPanel namePanel = createPanel();
        panel.add(namePanel, new GBC(0, y, 2, 1).setAnchor(GBC.WEST).setInsets(
                2).setFill(GBC.HORIZONTAL));
        y++;

        // CtrlProb
        _ctrlProb = new CvtJTextField(8);
        panel.add(new JLabel(ResMarkov.getString("DLG_STATE_INIT_PROBA")),
                new GBC(0, y).setAnchor(GBC.WEST).setInsets(2));
        panel.add(_ctrlProb,
                new GBC(1, y).setAnchor(GBC.WEST).setInsets(2).setFill(
                        GBC.HORIZONTAL));
        y++;

        // ctrlRemark
        _ctrlRemark = new CvtJTextArea(3, 20);
        JScrollPane scrollPane = new JScrollPane(_ctrlRemark);
        scrollPane.setBorder(BorderFactory.createTitledBorder(ResCvt
                .getString("GLOBAL_DESCRIPTION")));
        panel.add(scrollPane,
                new GBC(0, y, 2, 2).setFill(GBC.BOTH).setInsets(2));
        y += 2;

        // panel availability
        JPanel availPanel = new CvtJPanel();
        _effLbl = new JLabel(ResMarkov.getString("GLOBAL_EFFICIENCY"));
        _availableCheckBox = new JCheckBox(ResMarkov
                .getString("DLG_STATE_AVAILABLE_SYS"));
        _ctrlEff = new CvtJTextField(3);
        availPanel.add(_availableCheckBox,
                new GBC(0, 0).setWeight(0.0, 100.0).setAnchor(GBC.WEST));
        availPanel.add(_effLbl, new GBC(1, 0).setWeight(0.0, 100.0).setAnchor(
                GBC.WEST).setInsets(0, 15, 0, 5));
        availPanel.add(_ctrlEff, new GBC(2, 0).setAnchor(GBC.WEST));
        panel.add(availPanel, new GBC(0, y, 2, 1).setAnchor(GBC.WEST));

        // listener
        _availableCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                boolean selected = _availableCheckBox.isSelected();

                // some choose
                if ((selected) && (_ctrlEff.getText().equals("0.0")))
                    _ctrlEff.setText("1");
                _effLbl.setEnabled(selected);
                _ctrlEff.setEnabled(selected);
            }
        });

        // This checkbox is not added to any panel here, but copyToCtrl and copyFromCtrl still pass
        // the immediate value through it.
        _ctrlImmediate = new JCheckBox();

        // creation de la boite
        _root.setLayout(new BorderLayout());
        _root.add("Center", panel);
        getContentPane().add(_root);

        // cree et affiche les boutons de la boite
        addButtons();

        pack();
        centerBox();
    }

    /**
     * Recopie vers la boite.
     */
    protected void copyToCtrl() {
        super.copyToCtrl();
        // Double.toString gives text such as "0.5" or "1.0", which copyFromCtrl parses back.
        _ctrlProb.setText(Double.toString(proba));
        _ctrlEff.setText(Double.toString(eff));
        _ctrlRemark.setText(remark);
        _ctrlImmediate.setSelected(immediate);
        _availableCheckBox.setSelected(available);
        // setSelected does not fire action events, so the enabled state is set here instead of by
        // the listener.
        _effLbl.setEnabled(available);
        _ctrlEff.setEnabled(available);
    }

    /**
     * Recopie depuis la boite.
     * 
     * @exception DialogException
     *                erreur avec un champs.
     */
    protected void copyFromCtrl() throws DialogException {
        // Name and id are checked first; if they fail, none of this box's fields change.
        super.copyFromCtrl();
        // recupere les valeurs
        double tProba, tEff;
        try {
            tProba = Double.parseDouble(_ctrlProb.getText());
        } catch (java.lang.NumberFormatException ex) {
            throw new DialogException(ResMarkov
                    .getString("DLG_MSG_NODE_PROBA_ERROR"), _ctrlProb);
        }
        // NaN fails every comparison, so it needs its own test: "NaN" is rejected here, "1.5" by
        // the upper bound, and "1" is accepted.
        if (Double.isNaN(tProba) || tProba < 0 || tProba > 1)
            throw new DialogException(ResMarkov
                    .getString("DLG_MSG_NODE_PROBA_ERROR"), _ctrlProb);
        try {
            tEff = Double.parseDouble(_ctrlEff.getText());
        } catch (java.lang.NumberFormatException ex) {
            throw new DialogException(ResMarkov
                    .getString("DLG_MSG_NODE_EFF_ERROR"), _ctrlEff);
        }
        // The efficiency is checked even when availability is unchecked and its field is disabled.
        if (Double.isNaN(tEff) || tEff < 0 || tEff > 1)
            throw new DialogException(ResMarkov
                    .getString("DLG_MSG_NODE_EFF_ERROR"), _ctrlEff);

        // all is ok
        this.eff = tEff;
        this.proba = tProba;
        remark = _ctrlRemark.getText();
        immediate = _ctrlImmediate.isSelected();
        available = _availableCheckBox.isSelected();
    }

    /*
     * (non-Javadoc)
     * 
     * @see Cvt.Box.BoxDialog#getJavaHelpID()
     */
    public String getJavaHelpID() {
        return "Diagramme.Parametrage.Etat";
    }
}
