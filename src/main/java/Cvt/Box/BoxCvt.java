package Cvt.Box;

import Cvt.Help.CvtHelp;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class BoxCvt extends JDialog implements ActionListener, WindowListener
{
	/**
	 * These values equal GridBagConstraints.RELATIVE and REMAINDER, so they can be passed as a
	 * grid position or span.
	 */
	public static final int MethRelative = -1;
	public static final int MethRemainder = 0;

	/**
	 * Same values as the GridBagConstraints fill constants NONE, BOTH, HORIZONTAL and VERTICAL.
	 */
	public static final int SizeNone = 0;
	public static final int SizeBoth = 1;
	public static final int SizeHorizontal = 2;
	public static final int SizeVertical = 3;
	/**
	 * The Alig values 10 to 18 equal the GridBagConstraints anchor constants, which is why
	 * contrainte stores meth directly in anchor.
	 */
	public static final int AligC = 10; // centré
	public static final int AligN = 11; // centré Nord
	public static final int AligNE = 12; // centré Nord-Est
	public static final int AligE = 13; // centré Est
	public static final int AligSE = 14; // centré Sud Est
	public static final int AligS = 15; // centré Sud
	public static final int AligSW = 16; // centré Sud-Ouest
	public static final int AligW = 17; // centré Ouest
	public static final int AligNW = 18; // centré Nord Ouest

	/**
	 * Button whose preferred size can be frozen to its current size, so the layout cannot resize
	 * it.
	 */
	class JStaticButton extends JButton
	{
		private boolean m_static;

		public boolean isStatic()
		{
			return m_static;
		}

		public void setStatic(boolean b)
		{
			m_static = b;
		}

		public JStaticButton(String str)
		{
			super(str);
		}

		@Override
		public Dimension getPreferredSize()
		{
			// When static, the layout gets the size fixed by create() instead of the size computed
			// from the text.
			if (isStatic() == true)
			{
				return this.getSize();
			}
			else
			{
				return super.getPreferredSize();
			}
		}
	};

	/** Réponse retour de la BoxCvt */
	protected boolean m_response = false;
	protected JStaticButton m_btOK;
	protected JStaticButton m_btCancel;

	protected Frame m_Parent;

	/**
	 * Réponse retour de la BoxCvt
	 * 
	 * @return la réponse de la BoxCvt
	 */
	public boolean getResponse()
	{
		return m_response;
	}

	/**
	 * getJavaHelpID is called from the constructor through initHelp, so an override must not
	 * depend on subclass fields.
	 */
	public BoxCvt(Frame parent, String t)
	{
		super(parent, t, true);
		m_Parent = parent;

		initHelp();
	}
	
	/**
	 * m_Parent stays null when the parent is a Dialog.
	 */
	public BoxCvt(Dialog parent, String t)
	{
		super(parent, t, true);

		initHelp();
	}
	
	protected void initHelp()
	{
		CvtHelp.addHelpSystem(this, getJavaHelpID());
	}

	protected void create()
	{
		m_btOK = new JStaticButton("Ok");
		m_btOK.setActionCommand("ok");
		m_btOK.addActionListener(this);

		m_btCancel = new JStaticButton("Annuler");
		m_btCancel.setActionCommand("cancel");
		m_btCancel.addActionListener(this);

		addWindowListener(this);

		// initialize() packs and centers while the buttons still have their natural sizes; the
		// common size is applied afterwards.
		initialize();

		Dimension dimn1 = m_btOK.getPreferredSize();
		Dimension dimn2 = m_btCancel.getPreferredSize();

		// Both buttons get the larger width and the larger height, e.g. 40x26 and 75x24 give 75x26
		// for each.
		int larg = Math.max(dimn1.width, dimn2.width);
		int haut = Math.max(dimn1.height, dimn2.height);

		// les deux boutons prennent la même taille fixe
		m_btOK.setSize(larg, haut);
		m_btOK.setStatic(true);
		m_btCancel.setSize(larg, haut);
		m_btCancel.setStatic(true);
	}

	/**
	 * OK is always added; Cancel only when present is true.
	 */
	protected JPanel addButtons(boolean present)
	{
		JPanel bt_Después = new JPanel(new FlowLayout());
		bt_Después.add(m_btOK);
		if (present)
		{
			bt_Después.add(m_btCancel);
		}

		return bt_Después;
	}

	/**
	 * initialise les attributs et les controles de la Box
	 */
	protected void initialize()
	{
		// la Box se dimensionne toute seule puis se centre sur son parent
		pack();

		Dimension ds = getSize();
		Dimension ds2 = getParent().getSize();
		Point pt2 = getParent().getLocation();

		Point pt = new Point();
		// Centers on the parent with integer division: a parent at (100, 50) sized 800x600 and a
		// 200x100 box give (400, 300).
		pt.x = pt2.x + ds2.width / 2 - ds.width / 2;
		pt.y = pt2.y + ds2.height / 2 - ds.height / 2;

		setLocation(pt);
	}

	/**
	 * Fait apparaître modalement la Box et retourne la réponse (OK ou Non)
	 * 
	 * @return la réponse de la Box
	 */
	public boolean DoModal()
	{
		// The buttons are rebuilt on every call; setVisible blocks until the modal box is hidden.
		create();

		setVisible(true);

		return getResponse();
	}

	/*
	 * Utilisation de la classe GridBagLayout - getLayout doit etre modifie
	 */

	/**
	 * Fonction statique. Donne à un élément d'un GridBagLayout des caractéristiques minimales Appelé par défaut avec la méthode AligNW
	 * 
	 * @param Composite
	 *            le Panel qui contient le controle
	 * @param item
	 *            le controle
	 * @param col
	 *            la position en colonne dans le Panel
	 * @param row
	 *            la position en ligne dans le Panel
	 * @param cellsColumn
	 *            la nombre de colonne occupée par le controle
	 * @param cellsRow
	 *            le nombre de ligne occupée par le controle
	 */
	protected static void contrainte(Container Composite, Component item, int col, int row, int cellsColumn, int cellsRow)
	{
		contrainte(Composite, item, col, row, cellsColumn, cellsRow, AligNW, 0, 0, 0, 0);
	}

	/**
	 * Fonction statique. Donne à un élément d'un GridBagLayout des caractéristiques minimales
	 * 
	 * @param Composite
	 *            le Panel qui contient le controle
	 * @param item
	 *            le controle
	 * @param col
	 *            la position en colonne dans le Panel
	 * @param row
	 *            la position en ligne dans le Panel
	 * @param cellsColumn
	 *            la nombre de colonne occupée par le controle
	 * @param cellsRow
	 *            le nombre de ligne occupée par le controle
	 * @param meth
	 *            la méthode de placement du controle dans le Panel
	 */
	protected static void contrainte(Container Composite, Component item, int col, int row, int cellsColumn, int cellsRow, int meth)
	{
		contrainte(Composite, item, col, row, cellsColumn, cellsRow, meth, 0, 0, 0, 0);
	}

	/**
	 * Fonction statique. Donne à un élément d'un GridBagLayout des caractéristiques minimales
	 * 
	 * @param Composite
	 *            le Panel qui contient le controle
	 * @param item
	 *            le controle
	 * @param col
	 *            la position en colonne dans le Panel
	 * @param row
	 *            la position en ligne dans le Panel
	 * @param cellsColumn
	 *            la nombre de colonne occupée par le controle
	 * @param cellsRow
	 *            le nombre de ligne occupée par le controle
	 * @param top
	 *            taille de l'espace vide en haut
	 * @param left
	 *            taille de l'espace vide à gauche
	 * @param bottom
	 *            taille de l'espace vide en bas
	 * @param right
	 *            taille de l'espace vide à droite
	 */
	protected static void contrainte(Container Composite, Component item, int col, int row, int cellsColumn, int cellsRow, int top, int left,
			int bottom, int right)
	{
		contrainte(Composite, item, col, row, cellsColumn, cellsRow, AligNW, top, left, bottom, right);
	}

	/**
	 * Fonction statique. Donne à un élément d'un GridBagLayout des caractéristiques minimales
	 * 
	 * @param Composite
	 *            le Panel qui contient le controle
	 * @param item
	 *            le controle
	 * @param col
	 *            la position en colonne dans le Panel
	 * @param row
	 *            la position en ligne dans le Panel
	 * @param cellsColumn
	 *            la nombre de colonne occupée par le controle
	 * @param cellsRow
	 *            le nombre de ligne occupée par le controle
	 * @param meth
	 *            la méthode de placement du controle dans le Panel
	 * @param top
	 *            taille de l'espace vide en haut
	 * @param left
	 *            taille de l'espace vide à gauche
	 * @param bottom
	 *            taille de l'espace vide en bas
	 * @param right
	 *            taille de l'espace vide à droite
	 */
	protected static void contrainte(Container Composite, Component item, int col, int row, int cellsColumn, int cellsRow, int meth, int top,
			int left, int bottom, int right)
	{
		// The container must use a GridBagLayout, otherwise the cast below throws
		// ClassCastException. Fill is always NONE.
		GridBagConstraints contraintes = new GridBagConstraints();

		// positionnement et dimensionnement
		contraintes.fill = GridBagConstraints.NONE;
		contraintes.gridx = col;
		contraintes.gridy = row;
		contraintes.gridwidth = cellsColumn;
		contraintes.gridheight = cellsRow;
		contraintes.anchor = meth;

		// Espace vide
		if (top + bottom + left + right > 0)
		{
			contraintes.insets = new Insets(top, left, bottom, right);
		}

		// Controles associees a ce composant
		((GridBagLayout) Composite.getLayout()).setConstraints(item, contraintes);
		Composite.add(item);
	}

	/*
	 * Gestion des evenement declenches par la Box
	 * 
	 */
	/**
	 * Interface ActionListener - Gestion evenement declenche par la Box
	 * 
	 * @param evt
	 *            evenement capte
	 */
	@Override
	public void actionPerformed(ActionEvent evt)
	{
		// cmde recoit la commande associee a l'evenement
		final String cmde = evt.getActionCommand();

		if (cmde == "ok")
		{
			// Hiding the modal box releases DoModal, which then returns m_response.
			setVisible(false);
			m_response = true;
		}
		else if (cmde == "cancel")
		{
			setVisible(false);
			m_response = false;
		}
	} // actionPerformed

	/**
	 * Interface WindowListener
	 * 
	 */
	@Override
	public void windowOpened(WindowEvent e)
	{
	}

	/**
	 * Closing the window counts as a cancel.
	 */
	@Override
	public void windowClosing(WindowEvent e)
	{
		setVisible(false);
		m_response = false;
	}

	@Override
	public void windowClosed(WindowEvent e)
	{
	}

	@Override
	public void windowIconified(WindowEvent e)
	{
	}

	@Override
	public void windowDeiconified(WindowEvent e)
	{
	}

	@Override
	public void windowActivated(WindowEvent e)
	{
	}

	@Override
	public void windowDeactivated(WindowEvent e)
	{
	}

	/**
	 * Help topic registered by initHelp; subclasses override it to point at their own page.
	 */
	public String getJavaHelpID() 
	{
		return "UserManual";
	} 
	
}
