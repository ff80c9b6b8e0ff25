package Cvt.Action;

import Cvt.GrifUIException;
import Cvt.Util.LanguageChangeListener;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JMenu;

/**
 * Interface of the AbstractAction object of swing with
 * some adaption to implement a internal UserInterface.
 */
public interface GrifUIAction extends LanguageChangeListener
{
	//
	// Implemente l'interface specifique de GrifUIAction
	//
	public Component addTo(JComponent cont) throws GrifUIException;
	/**
	 * Both addTo methods return the component they created. They throw GrifUIException when the
	 * action cannot be placed there.
	 */
	public Component addTo(JMenu cont) throws GrifUIException;
	/**
	 * Same signature as AbstractAction.setEnabled, so Swing-based actions get it without extra
	 * code.
	 */
	public void setEnabled(boolean b);
	public void refreshUI();
}
