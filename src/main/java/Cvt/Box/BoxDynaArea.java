/*
 * Modal, resizable dialog for editing a multi-line dynamic text, with a button that inserts a
 * script reference at the caret. setDocument must be called before the first display, because
 * doCreate reads the document's logical manager and result bank. The caller sets the starting text
 * with setComment, calls DoModal, and reads getComment after an OK.
 */
package Cvt.Box;

import Cvt.Document;
import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;
import Cvt.Script.ScriptItemDataBox;
import Cvt.Script.ScriptJTextArea;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class BoxDynaArea extends BoxDialogEX
{
	private Document _doc;

	/** Commentaire en cours d'edition */
	protected JTextArea _commentText;

	/** Texte du champ dynamique */
	protected String _comment;

	protected JButton _insertScriptButton;

	public BoxDynaArea(JFrame fr)
	{
		super(fr);
		setTitle(ResCvt.getString("MENU_NET_COMMENT_DYN"));
	}

	@Override
	protected void doCreate()
	{
		setSize(450, 300);
		setResizable(true);
		setModal(true);

		/* Saisie du commentaire du réseau OPERATOIRE */
		_commentText = new ScriptJTextArea(8, 30, _doc.getLogicalManager(), _doc.getResultBank());

		JScrollPane sp = new JScrollPane(_commentText);

		sp.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		_insertScriptButton = new JButton(ResIcon.getIcon("insert-script"));
		_insertScriptButton.setToolTipText(ResCvt.getString("DLG_DYNAFIELD_INSERT_DATA"));
		_insertScriptButton.setBorder(BorderFactory.createEmptyBorder());
		_insertScriptButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// A nested modal dialog lets the user pick a data item from the document's logical
				// manager; only an OK from it inserts anything.
				ScriptItemDataBox dlg = new ScriptItemDataBox(BoxDynaArea.this);
				dlg.setMng(_doc.getLogicalManager());
				// The script text goes in at the current caret position and does not replace any
				// selection.
				if (dlg.DoModal() == true)
					_commentText.insert(dlg.getScript(), _commentText.getCaretPosition());
			}
		});

		CvtJPanel btPanel = new CvtJPanel();
		btPanel.add(sp, new GBC(0,0).setAnchor(GBC.WEST).setFill(GBC.BOTH));
		// The text area takes the first column and fills both ways. The button sits top-right in
		// the second column, with a 10-pixel top and right inset.
		btPanel.add(_insertScriptButton,new GBC(1,0).setAnchor(GBC.NORTHEAST).setFill(GBC.NONE).setInsets(10,0,0,10).setWeight(0.0, 100.0));
		// classicInit adds the panel to the centre, adds the OK, Cancel and Help buttons, packs
		// the dialog and centres it on its parent.
		classicInit(btPanel);
	}

	// ======================================================================
	// DIALOGUE AVEC LA Box
	// ======================================================================

	// ----------------------------------------------------------------------
	// Dialogue Box -> INSTANCE pour recuperer "_comment"
	// ----------------------------------------------------------------------

	/**
	 * Dialogue avec la BOX Construit "_comment"
	 */
	@Override
	protected void copyFromCtrl() throws DialogException
	{
		super.copyFromCtrl();
		// This runs only when OK is pressed, so a cancelled edit leaves _comment at its previous
		// value.
		_comment = _commentText.getText();
	}

	// ----------------------------------------------------------------------
	// Dialogue INSTANCE -> Box
	// ----------------------------------------------------------------------

	/**
	 * Dialogue avec la Box Remplissage de la ligne de commentaire
	 */
	@Override
	protected void copyToCtrl()
	{
		super.copyToCtrl();
		
		// When _comment is null, the control keeps its current text. After a cancel, reopening the
		// same box restores the last accepted text, because _comment was not overwritten.
		if (_comment != null)
		{
			_commentText.setText(_comment);
			_commentText.requestFocus();
		}
	}

	/*
	 ***************************************************************************
	 * Gestion du commentaire du réseau
	 ***************************************************************************
	 */

	/**
	 * Retourne le commentaire utilisateur du réseau
	 */
	public String getComment()
	{
		return _comment;
	}

	/**
	 * Définit le commentaire du réseau
	 */
	public void setComment(final String com)
	{
		// A null comment is rejected only when assertions are enabled; null is otherwise stored
		// and then skipped by copyToCtrl.
		assert com != null;
		
		_comment = com;
	}

	public void setDocument(Document doc)
	{
		assert doc != null;
		
		_doc = doc;
	}

	@Override
	public String getJavaHelpID()
	{
		return "Saisie.ChampsDynamiques";
	}

}
