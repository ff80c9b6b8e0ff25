package Cvt.Box;

import javax.swing.JComponent;

/**
 * Une syntaxe incorrecte dans une boite de dialogue EX
 * 
 */
public class DialogSyntaxException extends DialogException {
	

	/**
	 * Construit une erreur de syntaxe dans une boite de dialogue
	 * 
	 * @param msg
	 * @param src
	 */
	public DialogSyntaxException( String msg, JComponent src) {
		// The separate type lets callers catch syntax errors apart from other dialog errors.
		super( msg, src);
	}
}
