/*
 * Base for actions that work on the application's current document. actionPerformed fetches the
 * document from Appl and passes it to the subclass's document overload, or beeps when none is
 * open.
 */
package Cvt.Action;

import Cvt.Appl;
import Cvt.Document;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * Action which need a document
 */
public abstract class DocGrifAbstractAction extends GrifAbstractAction
{
	public DocGrifAbstractAction(String keyName, Icon icon, KeyStroke keyStroke) {
		super(keyName, icon, keyStroke);
	}
	public DocGrifAbstractAction(String keyName, Icon icon) {
		super(keyName, icon);
	}
	public DocGrifAbstractAction(String keyName) {
		super(keyName);
	}

	/**
	 * @see javax.swing.Action#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent arg0) {
		// With no document open the event is dropped after an audible beep, so subclasses never
		// receive a null document.
		Document doc = Appl.getAppl().getDocument();
		if (doc == null) // No document : NO-OP
			Toolkit.getDefaultToolkit().beep();
		else
			actionPerformed(doc);
	}

	public abstract void actionPerformed(Document doc);
}
