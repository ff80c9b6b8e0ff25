/*
 * Properties dialog for a transition, with an inverse checkbox and a multi-line text area for the
 * rate code with autocompletion. DoModal first loads the controls from _codeTrans, _inverse and
 * _autoCompleteList. On OK, copyFromCtrl compiles the text with a shared MCompilParser and stores
 * the values only if no error is reported. On error, the message is shown, focus returns to the
 * field that failed, and parsePos extracts a position from the message to place the caret there.
 */
package Markov.Ihm;

import Cvt.Appl;
import Cvt.Box.BoxDialog;
import Cvt.Box.DialogException;
import Cvt.Res.ResCvt;
import Cvt.Util.Swing.CvtJXTextArea;

import Markov.Doc.MCompilParser;
import Markov.Res.ResMarkov;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.StringReader;
import java.util.Collection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.text.JTextComponent;

/**
 * Boite de propriété des transitions.
 */
public class MBoxPropLink extends BoxDialog {

    protected JCheckBox _ctrlInverse;
    protected CvtJXTextArea _ctrlCodeTrans;

    public String _codeTrans;
    public boolean _inverse;

    public Collection<Object> _autoCompleteList;

    /**
     * Constructeur par défaut.
     *
     * @param appl
     *          application parente de la boite.
     */
    public MBoxPropLink(Appl appl) {
        super(appl);

        setTitle(ResCvt.getString("GLOBAL_PROPERTIES"));
    }

    /**
     * Matches the error message against the parser's pattern and returns capture group 3 as an
     * integer. It returns -1 when the pattern is null or nothing matches; a non-numeric group
     * throws NumberFormatException.
     */
    protected static int parsePos(String message) {
        Pattern pattern = getParser().getPattern();
        if (pattern == null)
            return -1;
        Matcher matcher = pattern.matcher(message);
        if (!matcher.find())
            return -1;
        return Integer.parseInt(matcher.group(3));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        assert e != null;

        // apply command
        if (e.getActionCommand() == "OK") {
            try {
                copyFromCtrl();
            } catch (DialogException ex) {
                JComponent comp = ex.getSrc();

                JOptionPane.showMessageDialog(this, ex.getMessage(), ResCvt
                        .getString("GLOBAL_ERROR"), JOptionPane.ERROR_MESSAGE);
                comp.requestFocus();
                if (comp instanceof JTextComponent) {
                    int pos = parsePos(ex.getMessage());
                    if (pos != -1)
                        ((JTextComponent) comp).setCaretPosition(pos);
                }
                // Returning here skips super.actionPerformed, so OK takes no further effect until
                // the text compiles.
                return;
            }
        }
        super.actionPerformed(e);
    }

    /*
     * (non-Javadoc)
     * 
     * @see Cvt.Box.BoxDialog#DoModal()
     */
    public boolean DoModal() {
        // Controls are reloaded from the public fields on every showing, so they match the fields
        // rather than text left from an earlier showing.
        copyToCtrl();
        return super.DoModal();
    }

    /**
     * Construit les contrôles de la boite.
     */
    protected boolean create() {
        // cree la boite de base
        if (super.create() == false)
            return false;

        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
        GridBagConstraints c = new GridBagConstraints();
        c.gridwidth = 1;
        c.gridheight = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.WEST;
        c.weighty = 100.0;
        c.weightx = 100.0;
        c.insets = new Insets(5, 5, 5, 5);

        c.gridx = 0;
        c.gridy = 0;
        _ctrlInverse = new JCheckBox(ResMarkov
                .getString("DLG_LINK_INVERSE_EXENTRICITY"));
        panel.add(_ctrlInverse, c);

        c.gridy++;
        panel.add(new JLabel(ResMarkov.getString("DLG_LINK_TRANS_RATE")), c);

        c.gridy++;
        // Three rows by twenty columns.
        _ctrlCodeTrans = new CvtJXTextArea(3, 20);
        _ctrlCodeTrans.installAutoComplete();
        panel.add(new JScrollPane(_ctrlCodeTrans), c);

        // creation de la boite
        _root.setLayout(new BorderLayout());
        _root.add("Center", panel);
        getContentPane().add(_root);

        addButtons();

        pack();
        centerBox();

        return true;
    }

    /**
     * Recopie vers la boite.
     */
    protected void copyToCtrl() {
        _ctrlCodeTrans.setText(_codeTrans);
        _ctrlInverse.setSelected(_inverse);
        _ctrlCodeTrans.setAutoCompleteList(_autoCompleteList);
    }

    /**
     * A single parser shared by all instances, created on first use by getParser; parsePos reads
     * its pattern as well.
     */
    static MCompilParser _parser = null;

    static MCompilParser getParser() {
        if (_parser == null)
            _parser = new MCompilParser();
        return _parser;
    }

    /**
     * Recopie depuis la boite.
     *
     * @exception DialogException
     *              erreur avec un champs.
     */
    protected void copyFromCtrl() throws DialogException {

        // check codeTrans
        String text = _ctrlCodeTrans.getText();
        MCompilParser parser = getParser();
        // The shared parser is restarted on the current text before each run, so no input carries
        // over from a previous check.
        parser.restart(new StringReader(text), null, null);
        parser.run();
        if (parser.withError())
            throw new DialogException(_parser.getErrors(), _ctrlCodeTrans);

        // recupere les valeurs
        _codeTrans = text;
        _inverse = _ctrlInverse.isSelected();
    }

    /*
     * (non-Javadoc)
     * 
     * @see Cvt.Box.BoxDialog#getJavaHelpID()
     */
    public String getJavaHelpID() {
        return "Diagramme.Parametrage.Trans";
    }
}
