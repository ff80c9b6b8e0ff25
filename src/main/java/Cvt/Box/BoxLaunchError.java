package Cvt.Box;

import Cvt.Appl;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

/**
 * Boite de dialogue qui contiens une fenetre avec du texte mais non éditable<br>
 * à la façon d'une console.<br>
 *
 */
public class BoxLaunchError extends BoxDialogEX {

  /**
   *
   * <p> BLaunchError </p>
   * <p>Le texte brut contenant les erreurs.</p>
   *
   */
	private JTextPane _errorText;

	/**
   *
   * <p> titre de la boite de dialogue</p>
   *
   */
	private String _title;
  /**
   *
   * <p> DefaultStyledDocument </p>
   * <p>Le document stylé contenant le texte affiché</p>
   *
   */
	private DefaultStyledDocument _docFile;
	/**
	 * Styles proposé par defaut
	 */
	public Style _defaultStyle, _importantStyle ;

	/**
	 * Panneau des propriétés
	 */
	private JPanel _properties;
	/**
	 * Taille maximale du texte en caractéres
	 */
	private static final int MAX_SIZE = 100000;

	  /** Contructeur statique qui propose le titre d'erreur par défaut
   *
   * @param owner    propriétaire obligatoire d'ou l'heritage
   */
	 public static BoxLaunchError createBox(Window owner) {
		 return createBox(owner, ResCvt.getString("GLOBAL_ERROR"));
	}

  /** Constructeur statique
   *
   * @param title  le titre
   * @param owner  le propriétaire obligatoire d'ou l'heritage
   * @return BoxLaunchError
   */
	public static BoxLaunchError createBox(Window owner, String title) {
		// Picks the constructor that matches the owner's runtime type. Any other Window, and a
		// null owner, falls back to the application frame from Appl.getAppl().
		if (owner instanceof JDialog)
			return new BoxLaunchError((JDialog) owner, title);
		if (owner instanceof JFrame)
			return new BoxLaunchError((JFrame) owner, title);
		return new BoxLaunchError(Appl.getAppl(), title);
	}

	/** Constructeur de la boite de dialogue
	 *
	 * @param title le titre
	 * @param owner le propriétaire
	 */
	public BoxLaunchError(JFrame owner, String title) {
		super(owner);
		_title = title;
		init();
	}

	/** Constructeur de la boite de dialogue
	 *
	 * @param title le titre
	 * @param owner le propriétaire
	 */
	public BoxLaunchError(JDialog owner, String title) {
		super(owner);
		_title = title;
		init();
	}
	/** Constructeur de la boite de dialogue
	 *
	 * @param title le titre
	 * @param owner le propriétaire
	 */
	public BoxLaunchError(Window owner, String title) {
		super(owner);
		_title = title;
		init();
	}

	/**
	 * Modification de la création de la boite
	 */
	private void init() {
		this.setPreferredSize(new Dimension(800,600));

		StyleContext stylectx = new StyleContext();
		_docFile=new DefaultStyledDocument(stylectx);
		_errorText = new JTextPane(_docFile);
		// With no drop target, nothing can be dragged into the read-only pane.
		_errorText.setDropTarget(null);
		_errorText.setEditable(false);
		///Style per default
		_defaultStyle = stylectx.getStyle("default");
		StyleConstants.setFontFamily(_defaultStyle, "Monospaced");

		///Style important
		_importantStyle = stylectx.addStyle("SDEFAULT", _defaultStyle);
		StyleConstants.setFontFamily(_importantStyle, "Monospaced");
		StyleConstants.setFontSize(_importantStyle, 12);
		StyleConstants.setForeground(_importantStyle, Color.red);
		StyleConstants.setBold(_importantStyle, true);

		_properties = new JPanel();
		_properties.setBorder(BorderFactory.createEmptyBorder(0,10,0,10));
		_properties.setLayout(new GridLayout(1,1));
		// Pack after the preferred size is set, so the box starts at 800x600.
		this.pack();
	}


  /**
   * process de creation de la deuxiéme partie : la boite de dialogue:<br>
   * Mise en place des textes<br>
   */
	@Override
  protected void doCreate() {
		setTitle(_title);

		JPanel panel= new CvtJPanel();

		///Mise en place du texte expliquatif.
		panel.add(new JScrollPane(this._errorText),
				new GBC(0, 0).setInsets(20).setFill(GridBagConstraints.BOTH));

		classicInit(panel);

	}

	/**
	 * @param text
	 */
	public void append(String text) {
		 append(text, false, false);
	}
	/**
	 * @param text
	 */
	public void append(String text, boolean textImportant) {
		 append(text, textImportant, false);
	}

	/** Ajout des erreurs ou remarques dans le texte formaté (max 100000 caractéres)
	 *
	 * @param text
	 */
	public void append(String text, boolean textImportant, boolean before) {
		// Null text is ignored. Once the document holds more than MAX_SIZE characters, further
		// appends are dropped silently. A single call can still add up to MAX_SIZE characters: at
		// 99,999 characters, a 100,000-character text is inserted and the length becomes 199,999.
		if (text == null || _docFile.getLength() > MAX_SIZE)
			return;
		if (text.length() > MAX_SIZE){
			text = text.substring(0, MAX_SIZE);
		}
		try {
			// With before set, the text goes in at offset 0, ahead of the existing messages.
			// Otherwise it goes at the end.
			if(textImportant)
				_docFile.insertString(before ? 0 : _docFile.getLength(), text, _importantStyle);
			else
				_docFile.insertString(before ? 0 : _docFile.getLength(), text, _defaultStyle);
		} catch (BadLocationException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Nettoyer la zone de texte
	 */
	 
	public void cleanError() {
		try {
			_docFile.remove(0, _docFile.getLength()-1);
			_errorText.setText("");
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean DoModal() {
		// With no text appended, the box is not shown and the call returns true as if accepted.
		if (! containsError())
			return true;
		return super.DoModal();
	}

  /** Contient des messages d'erreurs
   * @return boolean
   */
  public boolean containsError() {
    // Any text counts, whether or not it uses the important style.
    return _docFile!=null && _docFile.getLength()>0;
  }

	/** Apres la creation passer le texte en parametre
	 *
	 */
	@Override
  protected void copyToCtrl() {
		super.copyToCtrl();
		_errorText.requestFocus();
		// Put the caret back at offset 0 so the view opens on the first message rather than after
		// the last append.
		_errorText.setCaretPosition(0);
	}

}
