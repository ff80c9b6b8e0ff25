package Cvt.Bloc;

import TalveVel.Res.ResTalveVel;

import Cvt.Appl;
import Cvt.Box.BoxEditLogNameID;
import Cvt.Box.DialogException;
import Cvt.Res.ResCvt;
import Cvt.Util.Swing.CvtJTextField;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**The class may be used for the creation and for the ulterior
 * modification of connector tool.
 * The title and identifiant of the connector are modifiable and,
 * when enabled, its K of N value.
 */
public class BoxEditConnect extends BoxEditLogNameID
{
    /** Text control for the K of N value.*/
    public JTextField _ctrlKofN;
    
    /**
     * K of N value. It is written back only when _KofNEnable, and it is then always positive.
     */
    public int _K;
    
    /** Whether the K of N value is editable (defaut:false).*/
    public boolean _KofNEnable;


    /** Creates the dialog box for the given parent window */
    public static BoxEditConnect create(Window parent)
    {
        // Same parent selection as BoxEditBloc.create; other windows fall back to Appl.getAppl().
        BoxEditConnect retour = null;
        if (parent instanceof JFrame)
            retour = new BoxEditConnect((JFrame)parent);
        else
        if (parent instanceof JDialog)
            retour = new BoxEditConnect((JDialog)parent);
        else
            retour = new BoxEditConnect(Appl.getAppl());
        return retour;
    }

    /** Constructor of a dialog box used to create a new device */
    protected BoxEditConnect(JFrame win)
    {
        super(win);
        init();
    }

    /** Constructor of a dialog box used to create a new device */
    protected BoxEditConnect(JDialog win)
    {
        super(win);
        init();
    }

    protected void init()
    {
        // Must be set true after construction and before the dialog is built, or _ctrlKofN is
        // never created.
        _KofNEnable = false;
    }

    /**Create the dialog box with his buttons.*/
    protected void doCreate()
    {
        classicInit(createPanel());
    }

    /**Create and return the dialog box content panel with his controls..
     * @return The content panel.
     */
    protected JPanel createPanel()
    {
        JPanel mainPanel = super.createPanel();

        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
        panel.add(mainPanel, BorderLayout.NORTH);
        if (_KofNEnable)
        {
            JPanel KofnPanel = new JPanel(new GridLayout(1,2));
            KofnPanel.add(new JLabel(ResCvt.getString("GLOBAL_K_OF_N")));
            _ctrlKofN = new CvtJTextField();
            // Keeps the automatic name in step with K as it is typed. changedUpdate is ignored
            // because attribute changes do not alter the text.
            _ctrlKofN.getDocument().addDocumentListener(new DocumentListener()
            {
                public void removeUpdate(DocumentEvent e) { updateName(); }
                public void insertUpdate(DocumentEvent e) { updateName(); }
                public void changedUpdate(DocumentEvent e) { }
                public void updateName()
                {
                    if (_ctrlAutomaticName.isSelected())
                    {
                        // Cleared only while the generated name is written, then restored.
                        _updateDeselectName = false;
                        _ctrlName.setText(generateAutoName());
                        _updateDeselectName = true;
                    }
                }
            });
            KofnPanel.add(_ctrlKofN);
            panel.add(KofnPanel, BorderLayout.SOUTH);
        }
        return panel;
    }

    /**Copy settings of the computer object in to object's controls.*/
    protected void copyToCtrl()
    {
        super.copyToCtrl();
        // _ctrlKofN exists only when enabled, so it is touched only under this test.
        if (_KofNEnable)
        {
            _ctrlKofN.setText(Integer.toString(_K));
            _ctrlKofN.setVisible(true);
        }
    }

    /**Copy form controls' settings in to computer object.
     * @exception DialogException Information entered was not consistant */
    protected void copyFromCtrl() throws DialogException
    {
        super.copyFromCtrl();
        if (_KofNEnable)
        {
            // Non-numeric text and values of 0 or less raise the same DialogException, reported
            // against _ctrlKofN. E.g. "0", "-3" and "abc" are rejected; "4" gives _K=4.
            int kofn=-1;
            try
            {
                kofn=Integer.parseInt(_ctrlKofN.getText());
                if (kofn<=0)
                    throw new NumberFormatException();
            }
            catch (NumberFormatException e)
            {
                throw new DialogException(ResTalveVel.getString("VERIF_CONNECT_KOFN"), _ctrlKofN);
            }
            _K = kofn;
        }
    }

    /**Return the java help id associated to this dialog box.*/
    public String getJavaHelpID()
    {
        return "Diagramme.Parametrage.Connecteurs";
    }

    protected String generateAutoName()
    {
        // Unparsable text falls back to 1 instead of failing, since this runs on every edit. An
        // empty field gives getBaseName(1) followed by the ID.
        int nK = 1;
        if (_KofNEnable)
        {
           try
           {
               nK = Integer.parseInt(_ctrlKofN.getText());
           }
           catch (NumberFormatException e)
           {
               nK = 1;
           }
        }
        return LogConnect.getBaseName(nK) + _ctrlID.getText();
    }
}
