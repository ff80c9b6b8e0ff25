/*
 * A modal, resizable dialog that shows a text in a scrollable area under a fixed verification
 * title, with the standard buttons. DoModal builds it through create, scrolls to the start of the
 * text and blocks until the dialog closes, then returns the response kept by the base class.
 * setText fills the area that create builds.
 */
package Cvt.Box;

import Cvt.Appl;
import Cvt.Res.ResCvt;
import Cvt.Util.Swing.CvtJXTextArea;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

public class BoxVerify extends BoxDialog {
	protected CvtJXTextArea _infos;

	public static BoxVerify create(java.awt.Window parent) {
		if (parent instanceof javax.swing.JFrame) {
			return new BoxVerify((javax.swing.JFrame) parent, true);
		}
		else if (parent instanceof javax.swing.JDialog) {
			return new BoxVerify((javax.swing.JDialog) parent, true);
		}
		return new BoxVerify(Appl.getAppl(), true);
	}

	protected BoxVerify(javax.swing.JFrame frame, boolean createToolbar) {
		super(frame, createToolbar);
	}

	protected BoxVerify(javax.swing.JDialog dialog, boolean createToolbar) {
		super(dialog, createToolbar);
	}

	/**
	 * Returns false without building anything if the base create fails. Otherwise it places the
	 * text area in a scroll pane at the centre of _root, adds the buttons, then packs and centres
	 * the window.
	 */
	protected boolean create() {
		if (!super.create())
			return false;
		// construction 
		setSize(260, 250);
		getContentPane().add(_root);
		setResizable(true);
		setModal(true);
		setTitle(ResCvt.getString("GLOBAL_VERIFICATION"));
		// Ajout de l'area
		_root.setLayout(new BorderLayout());
		_infos = new CvtJXTextArea();
		_infos.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		JScrollPane js = new JScrollPane(_infos, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		_root.add(js, BorderLayout.CENTER);
		// ajout du bouton standard
		addButtons(false);
		setPreferredSize(new Dimension(250, 250));
		pack();
		centerBox();
		return true;
	}

	/**
	 * Setting the caret to 0 makes the view open at the top of the text. Because the dialog is
	 * modal, setVisible returns only after it closes, and _response then holds the user's answer.
	 */
	public boolean DoModal() {
		create();
		_infos.requestFocus();
		_infos.setCaretPosition(0);
		setModal(true);
		setVisible(true);
		return _response;
	}

	public void setText(String infos) {
		_infos.setText(infos);
	}
}
