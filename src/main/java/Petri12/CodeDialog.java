/*
 * Shows a code-edit panel in a modal dialog with a resource title and the base dialog's buttons;
 * when the dialog is confirmed, the base class copies the controls and then the panel's syntax
 * check must pass.
 */
package Petri12;

import Cvt.Box.BoxDialogEX;
import Cvt.Box.DialogException;
import Cvt.Res.ResCvt;

import Petri12.Tables.QPanelEditCode;

import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class CodeDialog extends BoxDialogEX {

	public QPanelEditCode _panelCode;

	/**
	 * Création du dialogue
	 */
	public CodeDialog(JFrame super_,QPanelEditCode edit) {
		super(super_);
		_panelCode = edit;
	}
	/**
	 * Création du dialogue
	 */
	public CodeDialog(JDialog super_,QPanelEditCode edit) {
		super(super_);
		_panelCode = edit;
	}
	protected void doCreate() {
		setTitle(ResCvt.getString("GLOBAL_CODE_EDITOR"));
		_root.add(_panelCode, BorderLayout.CENTER);
		getContentPane().add(_root);
		addButtons();
		pack();
		centerBox();
		setModal(true);
	}

	protected void copyFromCtrl() throws DialogException {
		super.copyFromCtrl();
		// This runs after the base copy. A failed check raises a DialogException that names the
		// edit panel as its source.
		if (!_panelCode.validPanel()) throw new DialogException(ResCvt.getString("GLOBAL_SYNTAX_ERROR"),_panelCode);
	}

}
