package Cvt.Bloc;

import Cvt.Appl;
import Cvt.Box.BoxEditLogNameID;
import Cvt.Box.DialogException;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJTextArea;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**The class may be used for the creation and for the ulterior
 * modification of bloc tool.
 * The title, identifiant, description and, when enabled, the negate
 * option of the bloc are modifiable.
 */
public class BoxEditBloc extends BoxEditLogNameID
{
    /** Text control for bloc description.*/
    protected JTextArea _ctrlDesc;
    /** Check control for bloc negate.*/
    protected JCheckBox _ctrlNegate;

    /** Bloc descriptive comment*/
    public String _desc;
    /** Bloc negate (defaut:false).*/
    public boolean _negate;

    /** Whether the negate option is shown (defaut:false).*/
    public boolean _negateEnable;

    /** Creates the dialog box for the given parent window */
    public static BoxEditBloc create(Window parent)
    {
        // Picks the constructor matching the parent type. Any other window falls back to
        // Appl.getAppl().
        BoxEditBloc retour = null;
        if (parent instanceof JFrame)
            retour = new BoxEditBloc((JFrame)parent);
        else
        if (parent instanceof JDialog)
            retour = new BoxEditBloc((JDialog)parent);
        else
            retour = new BoxEditBloc(Appl.getAppl());
        return retour;
    }

    /** Constructor of a dialog box used to create a new device */
    protected BoxEditBloc(JFrame win)
    {
        super(win);
        init();
    }

    /** Constructor of a dialog box used to create a new device */
    protected BoxEditBloc(JDialog win)
    {
        super(win);
        init();
    }

    protected void init()
    {
        // Callers turn the option on by setting _negateEnable after construction. createPanel and
        // copyToCtrl read it, so it must be set before the dialog is built.
        _negateEnable = false;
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

        JPanel descPanel = new JPanel(new BorderLayout());
        descPanel.add(new JLabel(ResCvt.getString("GLOBAL_DESCRIPTION")), BorderLayout.NORTH);
        // Three visible rows, ten columns; longer text scrolls.
        descPanel.add(new JScrollPane(_ctrlDesc = new CvtJTextArea(3,10)), BorderLayout.CENTER);
        // Always created, even when not added, so copyToCtrl and copyFromCtrl can use it.
        _ctrlNegate = new JCheckBox(ResCvt.getString("GLOBAL_NEGATE"));
        if (_negateEnable)
            descPanel.add(_ctrlNegate, BorderLayout.SOUTH);

        JPanel panel = new CvtJPanel();
        // Fixed preferred size. Only descPanel has a vertical weight, so it takes any extra
        // height.
        panel.setPreferredSize(new Dimension(350, 200));
        int y = 0;
        panel.add(mainPanel,   new GBC(0, y++).setInsets(5, 5, 5, 5).setFill(GridBagConstraints.HORIZONTAL).setAnchor(GridBagConstraints.NORTHWEST).setWeight(100, 0));
        panel.add(descPanel,   new GBC(0, y++).setInsets(0, 5, 5, 5).setFill(GridBagConstraints.BOTH).setAnchor(GridBagConstraints.NORTHWEST).setWeight(100, 15));
        return panel;
    }

    /**Copy settings of the computer object in to object's controls.*/
    protected void copyToCtrl()
    {
        super.copyToCtrl();
        _ctrlDesc.setText(_desc);
        // When disabled, the box is hidden and cleared, so copyFromCtrl always stores false.
        if (_negateEnable)
        {
            _ctrlNegate.setVisible(true);
            _ctrlNegate.setSelected(_negate);
        }
        else
        {
            _ctrlNegate.setVisible(false);
            _ctrlNegate.setSelected(false);
        }
    }

    /**Copy form controls' settings in to computer object.
     * @exception DialogException Information entered was not consistant */
    protected void copyFromCtrl() throws DialogException
    {
        super.copyFromCtrl();
        _desc = _ctrlDesc.getText();
        _negate = _ctrlNegate.isSelected();
    }

    /**Return the java help id associated to this dialog box.*/
    public String getJavaHelpID()
    {
        return "Diagramme.Parametrage.Blocs";
    }
}
