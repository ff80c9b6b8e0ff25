/*
 * Modal picker for consequences. doCreate embeds an EPanelEditConsequence after calling hideUser
 * on it. copyFromCtrl copies the panel's selected entries into logConsequences, which the add
 * button of EBoxEditSequence reads after DoModal and filters down to ELogConsequence entries.
 */
package ETree.Box;

import Cvt.Appl;
import Cvt.Box.BoxDialogEX;
import Cvt.Logical.Logical;
import Cvt.Util.GBC;

import ETree.Res.ResETree;
import ETree.Tables.EPanelEditConsequence;

import java.awt.GridBagLayout;
import java.awt.Window;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class EBoxSelectConsequence extends BoxDialogEX
{

    protected EPanelEditConsequence _panelEditEConsequence;
    /**
     * Filled only by copyFromCtrl; readers handle null and filter entries by type.
     */
    public List<Logical> logConsequences;

    /**
     * The parent's window type picks the constructor; any other window, or null, uses the
     * application object.
     */
    public static EBoxSelectConsequence create(Window parent)
    {
        if (parent instanceof JFrame)
        {
            return new EBoxSelectConsequence((JFrame) parent);
        } else if (parent instanceof JDialog)
        {
            return new EBoxSelectConsequence((JDialog) parent);
        }
        return new EBoxSelectConsequence(Appl.getAppl());
    }

    protected EBoxSelectConsequence(JFrame parent)
    {
        super(parent);
        setTitle(ResETree.getString("DLG_SELECT_CONSEQUENCE"));
    }

    protected EBoxSelectConsequence(JDialog parent)
    {
        super(parent);
        setTitle(ResETree.getString("DLG_SELECT_CONSEQUENCE"));
    }

    @Override
    protected void doCreate()
    {
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));

        // The embedded panel is built with the application object, not with this dialog's parent.
        _panelEditEConsequence = new EPanelEditConsequence(Appl.getAppl());
        _panelEditEConsequence.init();
        _panelEditEConsequence.hideUser();
        panel.add(_panelEditEConsequence, new GBC(0, 0).setAnchor(GBC.CENTER).setFill(GBC.BOTH).setInsets(5, 0, 0, 0));
        classicInit(panel);
    }

    @Override
    public String getJavaHelpID()
    {
        return "Diagramme.Parametrage.Sequence";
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
        logConsequences = _panelEditEConsequence.getSelectedLogs();
    }

}
