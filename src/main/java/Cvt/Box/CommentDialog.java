/*
 * A modal dialog for editing one comment string. A comment given through setComment is placed in
 * the text area by copyToCtrl. copyFromCtrl checks the edited text with verifyComment and stores
 * it for getComment. The dialog also gives its own help identifier.
 */
package Cvt.Box;

import Cvt.Res.ResCvt;
import Cvt.Util.Swing.CvtJTextArea;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class CommentDialog extends BoxDialogEX {

	protected JTextArea _commentText;
	protected String _comment;

	public CommentDialog(JFrame frame) {
		super(frame);
		setTitle(ResCvt.getString("GLOBAL_COMMENT"));
	}

	protected void doCreate() {

		setSize(260, 220);
		setResizable(true);
		setModal(true);
		_commentText = new CvtJTextArea(8, 30);

		JScrollPane js = new JScrollPane(_commentText);
		js.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		classicInit(js);

	}


	protected JTextArea createTextArea() {
		return new CvtJTextArea();
	}

	/**
	 * The base class runs first. If the check fails, a DialogException naming the text area is
	 * thrown and _comment keeps its previous value.
	 */
	protected void copyFromCtrl() throws DialogException {
		super.copyFromCtrl();
		String txt = _commentText.getText();
		if (!verifyComment(txt)) {
			throw new DialogException(ResCvt.getString("DLG_MSG_INVALID_CHARACTER"), _commentText);
		}

		_comment = txt;
	}

	/**
	 * With a null comment the area keeps its current text and does not take focus.
	 */
	protected void copyToCtrl() {
		super.copyToCtrl();
		if (_comment != null) {
			_commentText.setText(_comment);
			_commentText.requestFocus();
		}
	}

	/**
	 * Returns true for every input, so copyFromCtrl never throws on content.
	 */
	public static boolean verifyComment(String txt) {
		return true;
	}

	public String getComment() {
		return _comment;
	}

	public void setComment(String txt) {
		// The assert runs only when assertions are enabled; otherwise a null is stored as is.
		assert null != txt;
		_comment = txt;
	}

	public String getJavaHelpID() {
		return "Reseau.Saisie.Commentaire";
	}
}
