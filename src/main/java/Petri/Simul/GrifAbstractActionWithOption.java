package Petri.Simul;

import Cvt.Action.GrifAbstractAction;
import Cvt.GrifUIException;
import Cvt.Res.ResIcon;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

/**
 * Action globale Petri/Grif/....
 * mais avec une option
 *
 */
public abstract class GrifAbstractActionWithOption extends GrifAbstractAction
	{
	/**
	 * type des options
	 */
	public enum TypeOption
		{
		/**
		 * option de type menu
		 */
		MENU,
		/**
		 * option de type ajout
		 */
		ADD
		}
	
	/**
	 * Both fields stay null until defineOption. While _actionOpt is null, addTo and setEnabled
	 * behave like the base action.
	 */
	TypeOption _typeOpt;
	AbstractAction _actionOpt;
	
	/**
	 * Création de l'action
	 */
	public GrifAbstractActionWithOption(String title, Icon icon,KeyStroke accel)
		{
		super(title,icon,accel);		
		}

	/**
	 * Création de l'action
	 */
	public GrifAbstractActionWithOption(String title, Icon icon)
		{
		super(title,icon);
		}
		
	/**
	 * Création de l'action
	 */
	public GrifAbstractActionWithOption(String title)
		{
		super(title);
		}

	/**
	 * Mise en forme de l'option
	 * 
	 * @param type	le type d'option
	 * @param action	l'action sous jacente
	 */
	public void defineOption(TypeOption type, AbstractAction action)
		{
		_typeOpt = type;
		_actionOpt = action;
		
		ImageIcon icon = null;
		// Any other type leaves icon null, and the option action then keeps its own icon.
		switch(type)
			{
			case ADD:
				icon = ResIcon.getIcon("ActionOptAdd");
				break;
			case MENU:
				icon = ResIcon.getIcon("ActionOptMenu");
				break;
			}
		
		if (icon != null)
			action.putValue(SMALL_ICON, icon);
		
		// The tooltip and long description are copied once at this point. Later changes to this
		// action are not passed on to the option.
		action.putValue(SHORT_DESCRIPTION, getValue(SHORT_DESCRIPTION));
		action.putValue(LONG_DESCRIPTION, getValue(LONG_DESCRIPTION));
		}

	/**
	 * surcharge de la méthode afin de défini elle aussi l'option
	 * 
	 * @see javax.swing.AbstractAction#setEnabled(boolean)
	 */
	public void setEnabled(boolean newValue)
		{
		super.setEnabled(newValue);
		// Keeps the option button enabled exactly when the main action is.
		if (_actionOpt != null)
			_actionOpt.setEnabled(newValue);
		}

	/**
	 * surcharge de la méthode afin de défini elle aussi l'option
	 * 
	 * @see Cvt.Action.GrifAbstractAction#addTo(javax.swing.JComponent)
	 */
	public Component addTo(JComponent container) throws GrifUIException	
		{
		Component comp = super.addTo(container);
		if (_actionOpt != null)
			{
			JButton button = new JButton(_actionOpt);
			Insets inset = button.getMargin();
			// Zero side margins and hidden text keep the option button a narrow icon next to the
			// main button.
			button.setMargin(new Insets(inset.top, 0, inset.bottom, 0));
			button.setHideActionText(true);
			container.add(button);
			
			// SPECIAL CAS TOOLBAR, nécessaire pour que l'ensemble bouton normal / bouton + ait une séparation commune
			if (container instanceof JToolBar)
				{
				((JToolBar) container).addSeparator(new Dimension(2,2));
				}			
			}
		// Only the main component is returned; the option button is added to the container
		// directly.
		return comp;
		}
	}
