/*
 * Shows a modal dialog for the settings of a simulation run and saves them to the "Moca" section
 * of _options. DoModal builds the controls on first use through create and createDataPanel, fills
 * them from _options and the public type field with copyToCtrl, then blocks until the dialog
 * closes. When OK is pressed, copyFromCtrl checks the numeric fields. On the first bad field it
 * shows an error, focuses that field and keeps the dialog open. Otherwise it writes every setting
 * back and the base class closes the dialog. The caller must set _options, and usually type,
 * before calling DoModal, then read type and _options afterwards.
 */
package Moca;

import Cvt.Box.BoxDialog;
import Cvt.Box.DialogException;
import Cvt.Option.OptionsTools;
import Cvt.Res.ResCvt;
import Cvt.Util.Swing.CvtJTextField;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * It's a dialog box that gives the informations necessary to start a
 * simulation.
 */
public class Moca10BoxData extends BoxDialog {

    protected JTextField _title;

    protected JRadioButton _french;

    protected JRadioButton _english;

    protected JCheckBox _net;

    protected JCheckBox _tab;

    protected JCheckBox _delais;

    protected JTextField _duree;

    protected JTextField _nbrStorie;

    protected JTextField _nbrOutput;

    protected JTextField _firstSeed;

    protected JTextField _limitTime;

    protected JTextField _type;

    /**
     * These are the option store that the dialog reads and writes. It must be assigned before
     * DoModal, because copyToCtrl reads from it.
     */
    public OptionsTools _options;

    /**
     * type is copied into the type field when the dialog opens and read back from it when OK
     * succeeds. stats is not used in this class.
     */
    public String stats, type;

    public Moca10BoxData(final JFrame frame) {
        super(frame);
    }

    /**
     * @param parent
     * @param modal
     */
    public Moca10BoxData(final JFrame parent, final boolean modal) {
        super(parent, modal);
    }

    @Override
    public void actionPerformed(final ActionEvent evt) {
        assert evt != null;
        // Only the OK command is checked. Other commands go straight to the base class.
        if(evt.getActionCommand() == "OK") {
            try {
                this.copyFromCtrl();
            } catch(final DialogException e) {
                JOptionPane.showMessageDialog(this, //
                                              e.getMessage(), //
                                              ResCvt.getString("GLOBAL_ERROR"), //
                                              JOptionPane.ERROR_MESSAGE);
                // getSrc returns the field given to the DialogException when it was thrown, so the
                // first field that fails validation gets the focus.
                e.getSrc().requestFocus();
                return; // la valeur est erronee : ne fermer la boite
                // de dialogue seule la presse sur OK, Annuler
                // continue a etre acceptee
            }
        }
        super.actionPerformed(evt);
    }

    /**
     * @see Cvt.Box.BoxDialog#DoModal()
     */
    @Override
    public boolean DoModal() {
        // The response is reset on every call, so a cancel or window close after an earlier OK
        // returns false.
        _response = false;

        // initialisation des donnees
        if(!_isCreate) {
            // The controls are built only once. Later calls reuse them and only refill their
            // values.
            this.create();
        }
        // Values are copied on every call, so changes made to _options since the last time are
        // shown.
        this.copyToCtrl();

        // en mode modal
        this.setModal(true);
        // Because the dialog is modal, this call blocks until the dialog is hidden. Only after
        // that is _response returned.
        setVisible(true);
        return _response;
    }

    @Override
    protected boolean create() {

        if(!super.create()) {
            return false;
        }

        this.setTitle(ResMoca.getString("DLG_DATABOX"));

        this.createDataPanel();

        this.getContentPane().add(_root);

        this.addButtons();

        this.pack();
        this.centerBox();

        return true;
    }

    /**
     * Create the dialog box
     */
    protected void createDataPanel() {
        // creer le conteneur du panneau de donnees
        final JPanel dataPanel = new JPanel();
        dataPanel.setLayout(new BorderLayout());

        // creer la partie superieure
        final JPanel topPanel = new JPanel(new GridLayout(1, 2));
        topPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        topPanel.add(new JLabel(ResMoca.getString("DLG_DATABOX_TITLE")));
        _title = new CvtJTextField();
        topPanel.add(_title);

        dataPanel.add(BorderLayout.NORTH, topPanel);

        // creer la partie centraux-basse
        final JPanel bottompPanel = new JPanel(new BorderLayout());

        // creer la partie de gauche
        final JPanel leftPanel = new JPanel(new GridLayout());
        leftPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));

        final JPanel outPanel = new JPanel(new BorderLayout());
        outPanel.setBorder(
                BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), ResMoca.getString("DLG_DATABOX_OUT")));

        final JPanel langPanel = new JPanel(new GridLayout(1, 2));
        final ButtonGroup languegrp = new ButtonGroup();
        _french = new JRadioButton(ResMoca.getString("DLG_DATABOX_FRENCH"));
        _english = new JRadioButton(ResMoca.getString("DLG_DATABOX_ENGLISH"));
        languegrp.add(_french);
        languegrp.add(_english);
        langPanel.add(_french);
        langPanel.add(_english);

        outPanel.add(BorderLayout.NORTH, langPanel);

        final JPanel otherPanel = new JPanel(new GridLayout(3, 1));

        _net = new JCheckBox(ResMoca.getString("DLG_DATABOX_NET"), false);
        _tab = new JCheckBox(ResMoca.getString("DLG_DATABOX_TAB"), false);
        _delais = new JCheckBox(ResMoca.getString("DLG_DATABOX_DELAIS"), false);

        otherPanel.add(_net);
        otherPanel.add(_tab);
        otherPanel.add(_delais);

        outPanel.add(BorderLayout.CENTER, otherPanel);

        leftPanel.add(BorderLayout.CENTER, outPanel);

        bottompPanel.add(BorderLayout.NORTH, leftPanel);

        // creer la partie de droite
        final JPanel rightPanel = new JPanel(new GridLayout(6, 2));
        rightPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        rightPanel.add(new JLabel(ResMoca.getString("DLG_DATABOX_TYPE")));
        _type = new CvtJTextField(12);
        rightPanel.add(_type);

        // "Duree de l'histoire (en heures) :"
        rightPanel.add(new JLabel(ResMoca.getString("DLG_DATABOX_DUREE")));
        _duree = new CvtJTextField();
        rightPanel.add(_duree);

        // "Nombre d'histoires :"
        rightPanel.add(new JLabel(ResMoca.getString("DLG_DATABOX_NB_H")));
        _nbrStorie = new CvtJTextField();
        rightPanel.add(_nbrStorie);

        // "Nombre de sorties :"
        rightPanel.add(new JLabel(ResMoca.getString("DLG_DATABOX_NBOUT")));
        _nbrOutput = new CvtJTextField();
        rightPanel.add(_nbrOutput);

        rightPanel.add(new JLabel(ResMoca.getString("DLG_DATABOX_FIRST")));
        _firstSeed = new CvtJTextField();
        rightPanel.add(_firstSeed);

        rightPanel.add(new JLabel(ResMoca.getString("DLG_DATABOX_LIMIT")));
        _limitTime = new CvtJTextField();
        rightPanel.add(_limitTime);

        bottompPanel.add(BorderLayout.CENTER, rightPanel);

        dataPanel.add(BorderLayout.CENTER, bottompPanel);

        _root.setLayout(new BorderLayout());
        _root.add(BorderLayout.CENTER, dataPanel);
    }

    /**
     * Copies value from model to controls
     */
    protected void copyToCtrl() {
        _type.setText(type);
        _title.setText(_options.getProperty("Moca", "Title").toString());
        // These casts expect the properties to have the types that copyFromCtrl stores: Boolean
        // here, Long for the counts and OutTab, and Double for the durations and seed.
        if((Boolean) _options.getProperty("Moca", "English")) {
            _english.setSelected(true);
        } else {
            _french.setSelected(true);
        }
        _net.setSelected((Boolean) _options.getProperty("Moca", "NetPrint"));
        // OutTab is stored as a Long. Any value above 0 ticks the box, and saving writes back 1 or
        // 0.
        _tab.setSelected((((Long) _options.getProperty("Moca", "OutTab")).intValue() > 0));
        _delais.setSelected((Boolean) _options.getProperty("Moca", "PrintDelay"));
        _duree.setText(_options.getProperty("Moca", "DelayHistory").toString());
        _nbrStorie.setText(_options.getProperty("Moca", "NbrHistory").toString());
        _nbrOutput.setText(_options.getProperty("Moca", "NbrDisplay").toString());
        _firstSeed.setText(_options.getProperty("Moca", "Seed").toString());
        _limitTime.setText(_options.getProperty("Moca", "DelayCompute").toString());
    }

    /**
     * Copies datas from controls to model
     *
     * @throws DialogException
     */
    protected void copyFromCtrl() throws DialogException {
        // get and verify the number of stories
        long u;
        // Checks run in the order stories, outputs, duration, seed, then limit. Nothing is written
        // to _options until all of them pass. For example, "0" or "1.5" for stories fails here,
        // and the other fields are left as they were.
        try {
            u = Long.parseLong(_nbrStorie.getText());
        } catch(final NumberFormatException e) {
            throw new DialogException(ResMoca.getString("DLG_MSG_OPTION_STORY_NUMBER_ERROR"), _nbrStorie);
        }
        if(u <= 0) {
            throw new DialogException(ResMoca.getString("DLG_MSG_OPTION_STORY_NUMBER_ERROR"), _nbrStorie);
        }

        // get and verify the number of outputs
        long l;
        try {
            l = Long.parseLong(_nbrOutput.getText());
        } catch(final NumberFormatException e) {
            throw new DialogException(ResMoca.getString("DLG_MSG_DATABOX_NB_OUT"), _nbrOutput);
        }
        if(l <= 0) {
            throw new DialogException(ResMoca.getString("DLG_MSG_DATABOX_NB_OUT"), _nbrOutput);
        }

        // get and verify the lenght
        double d;
        try {
            d = Double.parseDouble(_duree.getText());
        } catch(final NumberFormatException e) {
            throw new DialogException(ResMoca.getString("DLG_MSG_DATABOX_LENGH"), _duree);
        }
        if(d <= 0) {
            throw new DialogException(ResMoca.getString("DLG_MSG_DATABOX_LENGH"), _duree);
        }

        // get and verify the first seed
        double f;
        // The seed is read as a double, so a value such as "0.5" passes, while "0" or a negative
        // value is rejected.
        try {
            f = Double.parseDouble(_firstSeed.getText());
        } catch(final NumberFormatException e) {
            throw new DialogException(ResMoca.getString("DLG_MSG_DATABOX_FIRST"), _firstSeed);
        }
        if(f <= 0) {
            throw new DialogException(ResMoca.getString("DLG_MSG_DATABOX_FIRST"), _firstSeed);
        }

        double lim;
        try {
            // The computation limit must be a number greater than 0, the same rule as the
            // duration.
            lim = Double.parseDouble(_limitTime.getText());
        } catch(final NumberFormatException e) {
            throw new DialogException(ResMoca.getString("DLG_MSG_DATABOX_LIMIT"), _limitTime);
        }
        if(lim <= 0) {
            throw new DialogException(ResMoca.getString("DLG_MSG_DATABOX_LIMIT"), _limitTime);
        }

        // At this point all five numbers have passed validation, so the settings are written
        // together.
        _options.setProperty("Moca", "Title", (new String(_title.getText())));
        _options.setProperty("Moca", "English", new Boolean(_english.isSelected()));
        _options.setProperty("Moca", "NetPrint", new Boolean(_net.isSelected()));
        // The tick box is stored as the Long 1 or 0, which matches the check in copyToCtrl.
        _options.setProperty("Moca", "OutTab", new Long(_tab.isSelected() ? 1 : 0));
        _options.setProperty("Moca", "PrintDelay", new Boolean(_delais.isSelected()));
        _options.setProperty("Moca", "DelayHistory", new Double(d));
        _options.setProperty("Moca", "NbrHistory", new Long(u));
        _options.setProperty("Moca", "NbrDisplay", new Long(l));
        _options.setProperty("Moca", "Seed", new Double(f));
        _options.setProperty("Moca", "DelayCompute", new Double(lim));

        // type is updated last, only after every check has passed and the options have been
        // written.
        type = _type.getText();
    }
}
