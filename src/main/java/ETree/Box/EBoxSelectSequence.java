/*
 * Modal picker for sequences. doCreate embeds an EPanelEditSequence after calling
 * setDisplayLog(false) on it. copyFromCtrl copies the panel's selected entries into logSequences
 * for the caller to read once the dialog closes.
 */
package ETree.Box;

import Cvt.Appl;
import Cvt.Box.BoxDialogEX;
import Cvt.Logical.Logical;
import Cvt.Util.GBC;

import ETree.Res.ResETree;
import ETree.Tables.EPanelEditSequence;

import java.awt.GridBagLayout;
import java.awt.Window;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class EBoxSelectSequence extends BoxDialogEX
{

    protected EPanelEditSequence _panelEditSequence;
    /**
     * Filled only by copyFromCtrl, so it stays null until then.
     */
    public List<Logical> logSequences;

    /**
     * The parent's window type picks the constructor; any other window, or null, uses the
     * application object.
     */
    public static EBoxSelectSequence create(Window parent)
    {
        if (parent instanceof JFrame)
        {
            return new EBoxSelectSequence((JFrame) parent);
        } else if (parent instanceof JDialog)
        {
            return new EBoxSelectSequence((JDialog) parent);
        }
        return new EBoxSelectSequence(Appl.getAppl());
    }

    protected EBoxSelectSequence(JFrame parent)
    {
        super(parent);
        setTitle(ResETree.getString("DLG_SELECT_SEQUENCE"));
    }

    protected EBoxSelectSequence(JDialog parent)
    {
        super(parent);
        setTitle(ResETree.getString("DLG_SELECT_SEQUENCE"));
    }

    @Override
    protected void doCreate()
    {
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));

        // The embedded panel is built with the application object rather than this dialog's
        // parent.
        _panelEditSequence = new EPanelEditSequence(Appl.getAppl());
        _panelEditSequence.init();
        _panelEditSequence.setDisplayLog(false);
        panel.add(_panelEditSequence, new GBC(0, 0).setAnchor(GBC.CENTER).setFill(GBC.BOTH).setInsets(5, 0, 0, 0));
        classicInit(panel);
    }

    @Override
    public String getJavaHelpID()
    {
        return "Diagramme.Parametrage.Consequence";
    }

    /**
     * Nothing is preloaded, so the selection starts from the panel's own state.
     */
    @Override
    protected void copyToCtrl()
    {

    }

    @Override
    protected void copyFromCtrl()
    {
        logSequences = _panelEditSequence.getSelectedLogs();
    }

}
