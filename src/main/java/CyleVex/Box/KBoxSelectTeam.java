/*
 * Modal dialog that lets the user pick a team bloc reference from a KPanelEditBlocTeam and hands
 * it back through the public logBlocRefTeam field. The static create factory chooses an
 * owner-specific constructor, and create() builds the panel, buttons and layout. DoModal runs
 * copyToCtrl before showing the box. When the OK command arrives, copyFromCtrl reads the panel's
 * selection into logBlocRefTeam, so the caller reads that field after DoModal returns.
 */
package CyleVex.Box;

import CyleVex.Doc.KLogBlocRefTeam;
import CyleVex.Res.ResCyleVex;
import CyleVex.Tables.KPanelEditBlocTeam;

import Cvt.Appl;
import Cvt.Box.BoxDialog;
import Cvt.Util.GBC;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class KBoxSelectTeam extends BoxDialog {
    protected KPanelEditBlocTeam _panelEditBlocTeam;

    /**
     * Only copyFromCtrl assigns this, so it stays null until OK is pressed; the panel's selection
     * is cast to KLogBlocRefTeam.
     */
    public KLogBlocRefTeam logBlocRefTeam;

    /** Construit une boite modale rattachee a la fenetre passee en parametre. */
    public static KBoxSelectTeam create(Window parent)
    {
        // A null or non-Swing parent fails both instanceof tests and falls back to Appl.getAppl()
        // as owner.
        if (parent instanceof JFrame)
            return new KBoxSelectTeam((JFrame) parent);
        else if (parent instanceof JDialog)
            return new KBoxSelectTeam((JDialog) parent);
        else
            return new KBoxSelectTeam(Appl.getAppl());
    }
    protected KBoxSelectTeam()
    {
        setTitle(ResCyleVex.getString("DLG_SELECT_BLOCS_TEAM"));
    }
    protected KBoxSelectTeam(JFrame parent)
    {
        super(parent);
        setTitle(ResCyleVex.getString("DLG_SELECT_BLOCS_TEAM"));
    }
    protected KBoxSelectTeam(JDialog parent)
    {
        super(parent);
        setTitle(ResCyleVex.getString("DLG_SELECT_BLOCS_TEAM"));
    }

    @Override
	public void actionPerformed(ActionEvent theEvent)
    {
        assert theEvent != null;

        // The selection is stored before the base class handles the command; any other command
        // leaves logBlocRefTeam as it was.
        if ("OK".equals(theEvent.getActionCommand())) {
            copyFromCtrl();
        }
        super.actionPerformed(theEvent);
    }

    public String getJavaHelpID()
    {
        return "Reseau.Tableaux";
    }

    /** EST APPELE AVANT L AFFICHAGE */
    public boolean DoModal()
    {
        // copyToCtrl is empty here, so this only forwards, but an override still runs before the
        // box is shown.
        copyToCtrl();
        return super.DoModal();
    }

    protected boolean create()
    {
        if (!super.create())
            return false;

        //-- Panel principal
        JPanel p = new JPanel(new GridBagLayout());
        p.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));

        //-- Sélection
        _panelEditBlocTeam = new KPanelEditBlocTeam(Appl.getAppl());
        _panelEditBlocTeam.init();
        _panelEditBlocTeam.hideUser();

        int y = 0;
        p.add(_panelEditBlocTeam, new GBC(0, y).setAnchor(GridBagConstraints.CENTER).setFill(GridBagConstraints.BOTH).setInsets(5, 0, 0, 0));

        //Panel Global
        _root.setLayout(new BorderLayout());
        _root.add("Center", p);
        getContentPane().add(_root);

        //Creation des boutons
        addButtons();

        // Packing comes first so centerBox centres the dialog at its final size.
        pack();
        centerBox();
        return true;
    }

    protected void copyToCtrl()
    {
    }

    protected void copyFromCtrl()
    {
        logBlocRefTeam = (KLogBlocRefTeam) _panelEditBlocTeam.getSelectedLog();
    }
}
