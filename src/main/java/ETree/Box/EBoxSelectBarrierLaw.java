/*
 * Modal picker for one barrier law. doCreate embeds an EPanelEditBarrierLaw and limits its table
 * to three columns. copyFromCtrl stores the panel's selected entry in logBarrierLaw for the caller
 * to read after the dialog closes.
 */
package ETree.Box;

import Cvt.Appl;
import Cvt.Box.BoxDialogEX;
import Cvt.Util.GBC;
import Cvt.Util.Swing.table.CvtJXTableColumnFilter;

import ETree.Doc.ELogBarrierLaw;
import ETree.Res.ResETree;
import ETree.Tables.EPanelEditBarrierLaw;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class EBoxSelectBarrierLaw extends BoxDialogEX
{

    protected EPanelEditBarrierLaw _panelEditBarrierLaw;
    /**
     * Set only in copyFromCtrl; stays null until then.
     */
    public ELogBarrierLaw logBarrierLaw;

    /**
     * The parent's window type picks the constructor; any other window, or null, uses the
     * application object.
     */
    public static EBoxSelectBarrierLaw create(Window parent)
    {
        if (parent instanceof JFrame)
        {
            return new EBoxSelectBarrierLaw((JFrame) parent);
        } else if (parent instanceof JDialog)
        {
            return new EBoxSelectBarrierLaw((JDialog) parent);
        }
        return new EBoxSelectBarrierLaw(Appl.getAppl());
    }

    protected EBoxSelectBarrierLaw(JFrame parent)
    {
        super(parent);
        setTitle(ResETree.getString("DLG_SELECT_BARRIER"));
        setSize(100, 100);
    }

    protected EBoxSelectBarrierLaw(JDialog parent)
    {
        super(parent);
        setTitle(ResETree.getString("DLG_SELECT_BARRIER"));
        setSize(100, 100);
    }

    @Override
    protected void doCreate()
    {
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));

        // The embedded panel is built with the application object, not with this dialog's parent.
        _panelEditBarrierLaw = new EPanelEditBarrierLaw(Appl.getAppl());
        _panelEditBarrierLaw.init();
        _panelEditBarrierLaw.hideUser();
        // Colonnes affichees et leur ordre
        ArrayList<Integer> r = new ArrayList<Integer>();
        r.add(Integer.valueOf(1));
        r.add(Integer.valueOf(3));
        r.add(Integer.valueOf(4));
        CvtJXTableColumnFilter f = new CvtJXTableColumnFilter();
        f.setSelectedColums(r);
        f.setPreferedOrder(r);
        _panelEditBarrierLaw.getTable().setColFilter(f);
        _panelEditBarrierLaw.setPreferredSize(new Dimension(200, 150));
        panel.add(_panelEditBarrierLaw, new GBC(0, 0).setAnchor(GBC.CENTER).setFill(GBC.BOTH).setInsets(5, 0, 0, 0));
        classicInit(panel);
    }

    @Override
    public String getJavaHelpID()
    {
        return "Diagramme.Parametrage.Barrier";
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
        // The cast fails if the panel's selection is another logical type; null passes through.
        logBarrierLaw = (ELogBarrierLaw) _panelEditBarrierLaw.getSelectedLog();
    }

}
