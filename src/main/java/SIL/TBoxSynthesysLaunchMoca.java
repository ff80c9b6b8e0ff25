package SIL;

import Cvt.Box.BoxDialogEX;
import Cvt.Box.DialogException;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJTextField;

import Moca.ResMoca;

import SIL.Res.ResSIL;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Class used to display/create a "box dialog" which is used to get the parameters to launch a MOCA synthesis
 */
public class TBoxSynthesysLaunchMoca extends BoxDialogEX
{
    /**
     * Duration of the synthesis (public members)
     */
    public double duration = 0;

    /**
     * Number of histories to be computed (public members)
     */
    public long storyNb = 0;

    /**
     * Constructor
     * @param parent the JDialog parent
     */
    public TBoxSynthesysLaunchMoca(JDialog parent)
    {
        // Callers set duration and storyNb before showing the box and read them back after it
        // closes.
        super(parent);
    }

    /**
     * Constructor
     * @param parent the JFrame parent
     */
    public TBoxSynthesysLaunchMoca(JFrame parent)
    {
        super(parent);
    }


//============================================================================================//
// Implement methods of BoxDialog
//============================================================================================//

    /**
     * Get the id for the java helps
     * @return the java help Id registered under the jjhs
     */
    public String getJavaHelpID()
    {
        return "ComputeSIL.MOCA";
    }

    /**
     * Construct a dialog box with some required parameters.
     */
    @Override
    protected void doCreate()
    {
        // Create the root panel
        _root.setLayout (new BorderLayout());
        _root.setBorder (BorderFactory.createEmptyBorder (10, 10, 0, 10));

        // Create the main panel
        JPanel panel = createPanel();
        _root.add (panel, BorderLayout.CENTER);

        // Put everything in the content pane
        getContentPane().add (_root);
        // Buttons are added before pack() so the computed size includes them.
        addButtons();
        setTitle(ResSIL.getString("MENU_DATA_AND_COMPUTE_MOCA_SDF"));
        pack();
        centerBox();
    }

    /**
     * Create the main panel of the dialog box
     * @return the complete dialog panel
     */
    private JPanel createPanel()
    {
        JPanel panel = new JPanel (new GridBagLayout());
        int row=0;      // Current line

        JLabel   durationJL       = new JLabel (ResSIL.getString("DLG_MOCA_SYNTHESIS_DURATION"));
        _durationJTF = new CvtJTextField();
        panel.add(durationJL,       new GBC(0,row).setAnchor(GridBagConstraints.WEST));
        // row++ is a post-increment, so each label and its field share a row: duration on row 0,
        // story count on row 1.
        panel.add(_durationJTF, new GBC(1,row++).setFill(GridBagConstraints.HORIZONTAL).setInsets(5).setAnchor(GridBagConstraints.WEST));

        JLabel   storyNbJL       = new JLabel (ResSIL.getString("DLG_MOCA_SYNTHESIS_NB_HISTO"));
        _storyNbJTF = new CvtJTextField();
        panel.add(storyNbJL,       new GBC(0,row).setAnchor(GridBagConstraints.WEST));
        panel.add(_storyNbJTF, new GBC(1,row++).setFill(GridBagConstraints.HORIZONTAL).setInsets(5).setAnchor(GridBagConstraints.WEST));

        return panel;
    }


//============================================================================================//
// Implement methods of BoxDialogEX
//============================================================================================//

    /**
     * Copy the properties of the class to the dialog box
     */
    @Override
    protected void copyToCtrl()
    {
        // The fields show the current public values; a duration of 0 is shown as "0.0".
        _storyNbJTF.setText(String.valueOf(storyNb));
        _durationJTF.setText(String.valueOf(duration));
        super.copyToCtrl();
    }

    /**
     * Copy the properties of the dialog box to the class
     * @throws DialogException if any problem occurs
     */
    @Override
    protected void copyFromCtrl() throws DialogException
    {
        String durationStr = _durationJTF.getText();
        try 
        {
            // Duration is parsed first. If the story count then fails, duration has already been
            // updated while storyNb keeps its old value.
            duration = Double.parseDouble(durationStr);
        }
        catch (NumberFormatException exception)
        {
            throw new DialogException(ResMoca.getString("DLG_MSG_DATABOX_LENGH"), _durationJTF);
        }

        String histoNbStr = _storyNbJTF.getText();
        try 
        {
            // Long.parseLong is used since storyNb is a long. Surrounding spaces and forms like
            // "1e3" are rejected. Negative counts are accepted.
            storyNb = Long.parseLong(histoNbStr);
        }
        catch (NumberFormatException exception)
        {
            throw new DialogException(ResMoca.getString("DLG_MSG_DATABOX_NB_H"), _storyNbJTF);
        }

        // Reached only after both fields have parsed.
        super.copyFromCtrl();
    }

//============================================================================================//
// Private members
//============================================================================================//

    /** JTextField for the duration*/
    private JTextField _durationJTF;

    /** JTextField for the number of histories requered*/
    private JTextField _storyNbJTF;
}
