package Cvt.Box;

import Cvt.GrifException;

import javax.swing.JComponent;

/**
 * Une source de message d'erreurs dans une boite de dialogue EX
 * 
 */
public class DialogException extends GrifException {
	

	/**
	 * Construit une erreur de saisie dans une boite de dialogue
	 * 
	 * @param msg
	 * @param src
	 */
	public DialogException( String msg, JComponent src) {
		super( msg);
		// Callers such as GeneralInfoBox call requestFocus on the source, so it should not be
		// null.
		_src = src;
	}
	

	/**
	 * @return la source du message d'erreur
	 */
	public JComponent getSrc() {
		return _src;
	}


	/** source du message d'erreur */
	JComponent _src;
}
