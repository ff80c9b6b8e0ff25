/*
 * Modal dialog with one text field that edits a link weight as an expression. DoModal fills the
 * field from _expr. On OK, copyFromCtrl checks the syntax through the Moca simulator and only then
 * stores the text back into _expr. A failed check shows the message and keeps the dialog open with
 * the field focused.
 */
package Petri12.Box;

import Cvt.Box.BoxDialog;
import Cvt.Box.DialogException;
import Cvt.Res.ResCvt;

import Petri.Res.ResPetri;

import com.total.moca.MoK12HelpVerifySyntax;
import com.total.moca.MoKSimulator;
import com.total.moca.MocaException;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Edits the weight of a link as an expression. The caller sets _expr and aval before DoModal and
 * reads _expr afterwards.
 */
public class QBoxPropLink extends BoxDialog
{
	// controls
	protected JTextField _weight;

	/**
	 * In-and-out value: read by copyToCtrl when the dialog opens, and replaced by copyFromCtrl
	 * only after a successful check.
	 */
	public String _expr = "";
	public boolean aval;

	protected MoK12HelpVerifySyntax _vSyntax = new MoK12HelpVerifySyntax();

	public QBoxPropLink(JFrame f)
	{
		super(f);
		setTitle(ResCvt.getString("GLOBAL_PROPERTIES"));
	}

	// OVERRIDES BoxDialog
	public void actionPerformed(ActionEvent e)
	{
		if (e.getActionCommand() == "OK") {
			try {
				copyFromCtrl();
			}
			catch (DialogException diag)
			{
				javax.swing.JOptionPane.showMessageDialog(this, diag.getMessage(), ResCvt.getString("GLOBAL_ERROR"),
					javax.swing.JOptionPane.ERROR_MESSAGE);
				diag.getSrc().requestFocus();
				// Returning here skips super.actionPerformed, so the dialog stays open for
				// correction.
				return;
			}
		}
		super.actionPerformed(e);
	}

	public boolean DoModal()
	{
		// The field must be filled before the modal loop starts, so that it shows the current
		// _expr.
		copyToCtrl();
		return super.DoModal();
	}

	protected boolean create()
	{
		if (!super.create()) return false;
		this.setModal(true);

		JPanel p = new JPanel();
		p.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		p.setLayout(new GridLayout(1, 2));
		p.add(BoxDialog.createLabel(ResPetri.getString("GLOBAL_WEIGHT")));
		_weight = new JTextField(12);
		p.add(_weight);

		_root.setLayout(new BorderLayout());
		_root.add("Center", p);

		this.getContentPane().add(_root);
		addButtons();
		pack();

		centerBox();
		return true;
	}

	protected void copyToCtrl()
	{
		_weight.setText(_expr);
	}

	protected void copyFromCtrl() throws DialogException
	{
		String expr = _weight.getText();
		// the weight is an expression, checked for syntax only
		if (expr.trim().length() > 0) {
			_vSyntax.setTarget(1);
			_vSyntax.setCode(expr);
			try {
				MoKSimulator.verifyCode(_vSyntax);
			}
			catch (MocaException ex) {
				// The MocaException is turned into a DialogException bound to the weight field,
				// which actionPerformed reports and then focuses.
				throw new DialogException(ex.getMessage(), _weight);
			}
		}
		// A blank or whitespace-only expression skips verification and is stored exactly as typed.
		_expr = expr;
	}
}
