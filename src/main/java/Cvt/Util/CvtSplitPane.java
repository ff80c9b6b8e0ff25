package Cvt.Util;

import Cvt.Util.Swing.ICvtTabbedablePanel;

import com.jidesoft.swing.JideSplitPane;

import java.awt.Component;

import javax.swing.Icon;

/**
 * Renommage de la classe JideSplitPane.
 */
public class CvtSplitPane extends JideSplitPane implements ICvtTabbedablePanel
{
	public static final int VERTICAL_SPLIT	= 0;	// 1 panneau au dessus de l'autre
	public static final int HORIZONTAL_SPLIT= 1;	// 1 panneau à gauche de l'autre.

	// Titre du panneau.
	protected String _keyTitle;
	// Icône du panneau.
	protected Icon _icon;

	/**
	 * Constructeur.
	 */
	public CvtSplitPane()
	{
		super();
		init();
	}
	
	/**
	 * Constructeur.
	 */
	public CvtSplitPane(int orientation)
	{
		super(orientation);
		init();
	}

	/**
	 * Constructeur.
	 */
	public CvtSplitPane(int orientation, boolean continuousLayout)
	{
		super(orientation);
		setContinuousLayout(continuousLayout);
		init();
	}

	/**
	 * Constructeur.
	 */
	public CvtSplitPane(int orientation, Component firstComponent, Component secondComponent)
	{
		super(orientation);
		add(firstComponent);
		add(secondComponent);
		// init runs last in every constructor, after orientation, layout mode and components are
		// set.
		init();
	}

	/**
	 * Constructeur.
	 */
	public CvtSplitPane(int orientation, boolean continuousLayout, Component firstComponent, Component secondComponent)
	{
		super(orientation);
		setContinuousLayout(continuousLayout);
		add(firstComponent);
		add(secondComponent);
		init();
	}
	
	/**
	 * Initialisation.
	 */
	protected void init()
	{
		setShowGripper(true);
	}

	/**
	 * Fixe la position du séparateur, en se basant sur l'index 0.
	 */
	public void setDividerLocation(int nPos)
	{
		// Index 0 is the first divider; with more than two panes, the other dividers do not move.
		setDividerLocation(0, nPos);
	}
	/**
	 * Fixe la position du séparateur par le ratio en position.
	 */
	public void setDividerLocation(double fPos)
	{
		// Proportional layout is switched on before the proportions are set. A single value covers
		// the one divider between two panes; for example, 0.3 gives the first pane 30%.
		setProportionalLayout(true);
		double[] fProportion = {fPos};
		setProportions(fProportion);
	}
	
	/**
	 * Fixe le ratio de déplacement des panneaux.
	 */
	public void setResizeWeight(double fPos)
	{
		setProportionalLayout(true);
		double[] fProportion = {fPos};
		setProportions(fProportion);
	}

	/**
	 * Active ou non les composants du panneau.
	 */
	public void setEnabled(boolean bEnabled)
	{
		// Disabling the split pane does not disable its children, so each direct child is set too;
		// deeper levels depend on the children's own setEnabled.
		super.setEnabled(bEnabled);
	
		Component[] components = getComponents();
		
		for (Component component : components)
			component.setEnabled(bEnabled);
	}

	/**
	 * Retourne le titre de l'onglet.
	 */
	public final String getKeyTitle()
	{
		return _keyTitle;
	}

	/**
	 * Modifie le titre de l'onglet.
	 */
	public final void setKeyTitle(String keyTile)
	{
		this._keyTitle = keyTile;
	}

	/**
	 * Retourne l'icône de l'onglet.
	 */
	public final Icon getIcon()
	{
		return _icon;
	}

	
	/**
	 * Modifie l'icône de l'onglet.
	 */
	public final void setIcon(Icon icone)
	{
		this._icon = icone;
	}
	
	/**
	 * Rafraichie l'IHM si des controles ont été insérés avec des clefs de langue.
	 */
	public void refreshUI()
	{
		Component[] components = getComponents();
		
		for (Component component : components)
		{
			// Only direct children that listen for language changes are refreshed.
			if (component instanceof LanguageChangeListener)
			{
				((LanguageChangeListener) component).refreshUI();
			}
		}
	}

	/**
	 * Retourne l'existence de donnée dans des sous panneaux.
	 */
	@Override
	public boolean containsData()
	{
		boolean bRet = false;
		
		for (int nI = 0; nI < getPaneCount(); nI++)
		{
			Component component = getPaneAt(nI);
			
			// Any pane that is not an ICvtTabbedablePanel counts as holding data and ends the
			// search at once. With no panes the result is false.
			if (! (component instanceof ICvtTabbedablePanel))
				return true;
			
			bRet |= ((ICvtTabbedablePanel)component).containsData();
		}
		
		return bRet;
	}
}
