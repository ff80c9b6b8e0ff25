package Cvt.Box;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Une boite de dialogue type
 * 
 */
public class DefaultBoxDialogEx extends BoxDialogEX {
	

	/**
	 * Construit une boite de dialogue type
	 * 
	 * @param aParent
	 * @param panel
	 */
	public DefaultBoxDialogEx( JDialog aParent, BoxDialogEXPanel panel) {
		super( aParent);
		_panel = panel;
	}
	

	//     Au lieu de _panel.doCreate() on appelle, si ceci n'a pas ete fait via un appel
	//     a setPanelAlreadyConstructed par une classe fille (qui peut avoir appele
	//     directement une surcharge de doCreate), _panel.doCreate().
	protected void doCreate() {
		if( ! _panelAlreadyConstructed)
			_panel.doCreate();
        // classicInit runs whether or not the panel was built here.
        classicInit( _panel);
	}


	/**
	 * Construit une boite de dialogue type
	 * 
	 * @param aParent
	 * @param panel
	 */
	public DefaultBoxDialogEx( JFrame aParent, BoxDialogEXPanel panel) {
		super( aParent);
		_panel = panel;
	}


	/**
	 * Construit une boite de dialogue type
	 * 
	 * @param aParent
	 * @param panel
	 */
	public DefaultBoxDialogEx( Window aParent, BoxDialogEXPanel panel) {
		super( aParent);
		_panel = panel;
	}


	/**
	 * Copie externe => interne
	 *
	 * @throws DialogException 
	 */
	protected void copyFromCtrl() throws DialogException {
		// The dialog part is copied before the panel. If the panel throws, the dialog's own data
		// has already been copied.
		super.copyFromCtrl();
		_panel.copyFromCtrl();
	}


	/**
	 * Copie interne => externe
	 *
	 */
	protected void copyToCtrl() {
		super.copyToCtrl();
		_panel.copyToCtrl();
	}

	
	/**
	 * @return le panel
	 */
	public BoxDialogEXPanel getPanel() {
		return _panel;
	}
	
	
	/**
     * Mettre a true pour empecher une construction automatique du panneau.
     */
	public void setPanelAlreadyConstructed( boolean pac) {
		// This must be set before doCreate runs; after that it has no effect.
		_panelAlreadyConstructed = pac;
    }

	protected BoxDialogEXPanel _panel;

	/**
	 * When false, doCreate builds the panel itself.
	 */
	private boolean _panelAlreadyConstructed = false;
}
