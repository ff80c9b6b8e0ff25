package CyleVex.Box;

import CyleVex.Doc.KLogBlocRefCCF;
import CyleVex.Res.ResCyleVex;
import CyleVex.Tables.KPanelEditBlocCCF;

import Cvt.Appl;
import Cvt.Box.BoxDialog;
import Cvt.Util.GBC;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Boîte de sélection
 */
public class KBoxSelectCCF extends BoxDialog {

	/**
	 * fabricant de boîte de dialogue
	 */
	public static KBoxSelectCCF create( Window parent) {
		// Only a JFrame or JDialog parent is used as given; any other Window, null included, gets
		// Appl.getAppl() as parent.
		if ( parent instanceof JFrame) {
			return new KBoxSelectCCF ( (JFrame) parent);
		}
		else if ( parent instanceof JDialog) {
			return new KBoxSelectCCF ( (JDialog) parent);
		}
		else {
			return new KBoxSelectCCF ( Appl.getAppl());
		}
	}

	/**
	 * panneau d'édition : table des groupes CCF
	 * -------------------------------------
	 */
	protected KPanelEditBlocCCF _panelEditBlocCCF;

    /**
	 * groupe CCF sélectionné
	 */
	public KLogBlocRefCCF logBlocRefCCF;
    
    
    /**
	 * construction
	 */
	protected KBoxSelectCCF(  ) {
		// Uses the base class no-argument constructor, so no parent window is set here.
		setTitle( ResCyleVex.getString("DLG_SELECT_BLOCS_CCF"));
	}
	/**
	 * construction
	 * @param parent fenêtre parente
	 */
	protected KBoxSelectCCF( JFrame parent) {
		super( parent);
		setTitle( ResCyleVex.getString("DLG_SELECT_BLOCS_CCF"));
	}
    
    /**
	 * construction
	 * @param parent boîte parente
	 */
	protected KBoxSelectCCF( JDialog parent) {
		super( parent);
		setTitle( ResCyleVex.getString("DLG_SELECT_BLOCS_CCF"));
	}
    
    
     public void actionPerformed( ActionEvent event) {
		assert ( event != null);
		// The selection is copied before the base class handles the event, so logBlocRefCCF is set
		// when the box reports OK.
		if ( event.getActionCommand() == "OK") {
			copyFromCtrl();
		}
		super.actionPerformed( event);
	}

	/**
	 * @return identifiant d'aide Java
	 */
	public String getJavaHelpID()
	{		return "Reseau.Tableaux";		}
    
    
    /**
	 * affichage de la boîte
	 * @return vrai si validée
	 */
	public boolean DoModal() {
		// copyToCtrl does nothing, so the table shows whatever state init gave it.
		copyToCtrl();
		return super.DoModal();
	}

    
    /**
	 * création des contrôles
	 * @return vrai si réussi
	 */
	protected boolean create() {
		// If base creation fails, no controls are built and false is returned.
		if ( !super.create()) {
			return false;
		}

		// disposition de la boîte
		JPanel panel = new JPanel( new GridBagLayout());
		panel.setBorder(BorderFactory.createEmptyBorder( 0, 10, 0, 10));

        _panelEditBlocCCF = new KPanelEditBlocCCF( Appl.getAppl());
        _panelEditBlocCCF.init();
        _panelEditBlocCCF.hideUser();
        
        panel.add( _panelEditBlocCCF, new GBC(0,0).setAnchor(GBC.CENTER).setFill(GBC.BOTH).setInsets(5,0,0,0) );

		// disposition finale
		_root.setLayout( new BorderLayout());
		_root.add( "Center", panel);
		getContentPane().add( _root);

		addButtons();
		pack();
		centerBox();
		return true;
	}


	/**
	 * copie des données vers les contrôles : appelé par DoModal
	 */
	protected void copyToCtrl() {
	}

	/**
	 * copie des contrôles vers les données : appelé par actionPerformed
	 */
	protected void copyFromCtrl() {
		// A null result stays null through the cast; any object that is not a KLogBlocRefCCF
		// throws ClassCastException.
		logBlocRefCCF = (KLogBlocRefCCF) _panelEditBlocCCF.getSelectedLog();
	}
}
