package Cvt.Box;

import Cvt.Help.CvtHelp;
import Cvt.Res.ResCvt;
import Cvt.Util.CaptureAction;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Base dialog: the layout goes into _root and the buttons go south of it. Escape and window
 * closing go through the Cancel button when it exists.
 */
public class BoxDialog extends JDialog implements ActionListener, WindowListener
{
	// actions du clavier
	protected static String ESCAPE = "Grif.Escape";

	private static final String KEYMAP_SCREEN_CAPTURE = "Grif.Capture";

	/** Cadre e l'origine de l'ouverture de la Box */
	protected JFrame _parentFrame;
	protected Window _parentWin;

	/*
	 * Groupe les differents composant de la Box au sein d'un Panel que l'on associera a la ContentPane (Theoriquement, on remplace 'this' par
	 * '_root' pour placer les composants de la Box)
	 */
	protected JPanel _root;

	/** Bouton OK */
	protected JButton _buttonOK;

	/** Bouton Cancel */
	protected JButton _buttonCANCEL;

	protected JButton _buttonHELP;

	/** Réponse retour de la Box */
	protected boolean _response;

	/**
	 * Constructeur
	 * 
	 */
	public BoxDialog()
	{
		// No parent, and create is false, so nothing is built before DoModal.
		super((JFrame) null);
		myInit(null, false);

		initShortCuts();
	}

	public BoxDialog(JFrame fr)
	{
		this(fr, true);
	}

	/**
	 * With create true, create() runs inside the constructor, before subclass fields are
	 * initialized.
	 */
	public BoxDialog(JFrame fr, boolean create)
	{
		super(fr);
		myInit(fr, create);

		initShortCuts();
	}

	public BoxDialog(JDialog fr)
	{
		this(fr, true);
	}

	public BoxDialog(JDialog fr, boolean create)
	{
		super(fr);
		myInit(fr, create);

		initShortCuts();
	}

	public BoxDialog(Window fr)
	{
		this(fr, true);
	}

	public BoxDialog(Window fr, boolean create)
	{
		super(fr);
		myInit(fr, create);

		initShortCuts();
	}
	
	/**
	 * getJavaHelpID is called here from the constructor, so an override must not read subclass
	 * fields.
	 */
	protected void initShortCuts()
	{
		CvtHelp.addHelpSystem(this, getJavaHelpID());
		
		ActionMap actionMap;

		/*
		 * TOUCHE ECHAP
		 */
		actionMap = getRootPane().getActionMap();
		actionMap.put(ESCAPE, new AbstractAction()
		{
			@Override
			public void actionPerformed(ActionEvent ev)
			{
				// Clicking Cancel takes the same actionPerformed path as a mouse click.
				if (_buttonCANCEL != null)
					_buttonCANCEL.doClick();
				else
					setVisible(false);
			}
		});

		// WHEN_IN_FOCUSED_WINDOW makes the key work whichever child has focus.
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("ESCAPE"), ESCAPE);

		/*
		 * CAPTURE ECRAN
		 */
		actionMap = getRootPane().getActionMap();
		actionMap.put(KEYMAP_SCREEN_CAPTURE, new CaptureAction(this));
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("ctrl shift alt F12"), KEYMAP_SCREEN_CAPTURE);
	}

	public String getJavaHelpID() 
	{
		return "UserManual";
	} 

	private void myInit(java.awt.Window fr, boolean create)
	{
		_parentWin = fr;
		// _parentFrame is the window itself or its nearest JFrame ancestor, and null when there is
		// none.
		if (fr instanceof JFrame)
			_parentFrame = (JFrame) fr;
		else
			_parentFrame = (JFrame) SwingUtilities.getAncestorOfClass(JFrame.class, fr);

		_root = new JPanel(new BorderLayout());

		addWindowListener(this);
		setTitle(ResCvt.getString("DLG_TITLE_DEFAULT"));

		if (create == true)
			create();
	} // init

	public void windowOpened(WindowEvent e)
	{
	}

	public void windowClosing(WindowEvent e)
	{
		if (_buttonCANCEL != null)
			_buttonCANCEL.doClick();
		else
			setVisible(false);
	}

	public void windowClosed(WindowEvent e)
	{
		if (_buttonCANCEL != null)
			_buttonCANCEL.doClick();
		else
			setVisible(false);
	}

	public void windowIconified(WindowEvent e)
	{
	}

	public void windowDeiconified(WindowEvent e)
	{
	}

	public void windowActivated(WindowEvent e)
	{
	}

	public void windowDeactivated(WindowEvent e)
	{
	}

	protected boolean _isCreate = false;
	protected JPanel _buttons;

	/**
	 * Returns true only on the first call, so subclasses build their controls once.
	 */
	protected boolean create()
	{
		if (_isCreate == true)
			return false;

		_isCreate = true;

		return true;
	}

	/** Modal dialog */
	public boolean DoModal()
	{
		// Reset so that closing without OK returns false.
		_response = false;

		if (_isCreate == false)
			create();

		setModal(true);

		// Blocks until the box is hidden by OK, Cancel, Escape or closing the window.
		setVisible(true);
		return _response;
	}

	protected void centerBox()
	{
		setLocationRelativeTo(_parentWin);
	}

	protected void addButtons()
	{
		addButtons(true);
	}

	protected void createButtons(boolean bOk, boolean bCancel, boolean bHelp)
	{
		if (bOk)
		{
			_buttonOK = createButtonOK();
			resizeButton(_buttonOK);
		}

		if (bCancel)
		{
			_buttonCANCEL = createButtonCancel();
			resizeButton(_buttonCANCEL);
		}

		if (bHelp)
		{
			_buttonHELP = new JButton(ResCvt.getString("GLOBAL_HELP"));
			_buttonHELP.setActionCommand("HELP");
			_buttonHELP.addActionListener(this);
			resizeButton(_buttonHELP);
		}

	}

	protected void resizeButton(JButton bt)
	{
		// Every button gets the same preferred size of 100x26.
		bt.setPreferredSize(new Dimension(100, 26));
	}

	protected final void addButtons(final boolean bOk, final boolean bCancel, final boolean bHelp)
	{
		assert _root != null;

		JPanel bt_Después = new JPanel();

		bt_Después.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		if (bOk || bCancel || bHelp)
		{
			int cnt = (bOk ? 1 : 0) + (bCancel ? 1 : 0) + (bHelp ? 1 : 0);

			// One row with one equal-width column per button, e.g. three columns for OK, Cancel
			// and Help.
			bt_Después.setLayout(new GridLayout(0, cnt));

		}
		_buttons = bt_Después;

		createButtons(bOk, bCancel, bHelp);

		/* Placement des 'JButton' dans un panel rattache 'root' */
		if (bOk)
			bt_Después.add(_buttonOK);
		if (bCancel)
			bt_Después.add(_buttonCANCEL);
		if (bHelp)
			bt_Después.add(_buttonHELP);

		/* Le panel contenant les boutons de la Box */
		if (bt_Después.getComponentCount() != 0)
			_root.add(bt_Después, BorderLayout.SOUTH);

		/* Définition du bouton par défaut */
		JRootPane rootPane = SwingUtilities.getRootPane(_root);
		if (rootPane != null)
		{
			if (_buttonOK != null)
				rootPane.setDefaultButton(_buttonOK);
		}

	} // addButtons

	protected JButton createButtonOK()
	{
		JButton button = new JButton(ResCvt.getString("GLOBAL_OK"));
		button.setActionCommand("OK");
		button.addActionListener(this);
		button.setDefaultCapable(true);

		return button;
	} // createButtonOK

	protected JButton createButtonCancel()
	{
		JButton button = new JButton(ResCvt.getString("GLOBAL_CANCEL"));
		button.setActionCommand("CANCEL");
		button.addActionListener(this);

		return button;
	}

	/**
	 * Ajoute les boutons du bas de la Box (OK, Cancel optionnel, Aide)
	 * 
	 * @param cancel
	 *            pour indiquer que le bouton Cancel est présent
	 */
	protected void addButtons(boolean cancel)
	{
		addButtons(true, cancel, true);
	}

	/**
	 * Interface ActionListener - Gestion des evenements declenches dans la Box
	 * 
	 * @param evt
	 *            evenement capte
	 */
	public void actionPerformed(final ActionEvent evt)
	{
		if (evt == null)
			return;

		// cmde recoit la commande associee a l'evenement
		final String cmde = evt.getActionCommand();

		if (cmde == null)
			return;

		if (cmde.equals("OK"))
		{
			// Set before hiding so that DoModal reads true once setVisible returns.
			_response = true;
			setVisible(false);
		}
		else if (cmde.equals("CANCEL"))
		{
			// _response keeps the false value set by DoModal.
			setVisible(false);
		}
		else if (cmde.equals("HELP"))
			CvtHelp.displayHelp(this, getJavaHelpID(), evt);

	} // actionPerformed

	/**
	 * Créé une JLabel à afficher dans la Box
	 * 
	 * @param label
	 *            le texte de la JLabel
	 * @return la JLabel, ou null si le texte est null
	 */
	public static JLabel createLabel(final String label)
	{
		if (label == null)
			return null;
		return new JLabel(label);
	}

}
