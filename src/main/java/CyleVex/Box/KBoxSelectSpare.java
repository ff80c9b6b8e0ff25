package CyleVex.Box;

import CyleVex.Doc.KLogBlocRefSpare;
import CyleVex.Res.ResCyleVex;
import CyleVex.Tables.KPanelEditBlocSpare;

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
public class KBoxSelectSpare extends BoxDialog {

	/**
	 * fabricant de boîte de dialogue
	 */
	public static KBoxSelectSpare create( Window parent) {
		// Only a JFrame or JDialog parent is used as given; any other Window, null included, falls
		// back to Appl.getAppl() as parent.
		if ( parent instanceof JFrame) {
			return new KBoxSelectSpare ( (JFrame) parent);
		}
		else if ( parent instanceof JDialog) {
			return new KBoxSelectSpare ( (JDialog) parent);
		}
		else {
			return new KBoxSelectSpare ( Appl.getAppl());
		}
	}

	/**
	 * panneau d'édition : table des groupes Spare
	 * -------------------------------------
	 */
	protected KPanelEditBlocSpare _panelEditBlocSpare;

    /**
	 * groupe Spare sélectionné
	 */
	public KLogBlocRefSpare logBlocRefSpare;
    
    
    /**
	 * construction
	 */
	protected KBoxSelectSpare(  ) {
		// No parent is passed; the base class no-argument constructor is used.
		setTitle( ResCyleVex.getString("DLG_SELECT_BLOCS_SPARE"));
	}
	/**
	 * construction
	 * @param parent fenêtre parente
	 */
	protected KBoxSelectSpare( JFrame parent) {
		super( parent);
		setTitle( ResCyleVex.getString("DLG_SELECT_BLOCS_SPARE"));
	}
    
    /**
	 * construction
	 * @param parent boîte parente
	 */
	protected KBoxSelectSpare( JDialog parent) {
		super( parent);
		setTitle( ResCyleVex.getString("DLG_SELECT_BLOCS_SPARE"));
	}
    
    
     public void actionPerformed( ActionEvent event) {
		assert ( event != null);
		// The selection is captured before the base class processes the event, so logBlocRefSpare
		// is set by the time the box returns.
		if ( "OK".equals( event.getActionCommand())) {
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
		// copyToCtrl is empty, so the Spare table keeps the state set up by init.
		copyToCtrl();
		return super.DoModal();
	}

    
    /**
	 * création des contrôles
	 * @return vrai si réussi
	 */
	protected boolean create() {
		// If the base creation fails, nothing here is built and false is returned.
		if ( !super.create()) {
			return false;
		}

		// disposition de la boîte
		JPanel panel = new JPanel( new GridBagLayout());
		panel.setBorder(BorderFactory.createEmptyBorder( 0, 10, 0, 10));

        _panelEditBlocSpare = new KPanelEditBlocSpare( Appl.getAppl());
        _panelEditBlocSpare.init();
        _panelEditBlocSpare.hideUser();
        
        panel.add( _panelEditBlocSpare, new GBC(0,0).setAnchor(GBC.CENTER).setFill(GBC.BOTH).setInsets(5,0,0,0) );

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
		// A null result stays null; any object other than a KLogBlocRefSpare throws
		// ClassCastException on the cast.
		logBlocRefSpare = (KLogBlocRefSpare) _panelEditBlocSpare.getSelectedLog();
	}
}
