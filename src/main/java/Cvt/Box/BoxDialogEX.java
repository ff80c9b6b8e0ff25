/*
 * Abstract dialog base that builds its controls lazily on first display, refills them on every
 * display and reads them back on OK. The subclass supplies doCreate and may override copyToCtrl,
 * copyFromCtrl, onCancel, onClosing and startThread. A DialogException thrown from copyFromCtrl
 * keeps the dialog open and reports the message. Modal displays are registered with the
 * application while shown.
 */
package Cvt.Box;

import Cvt.Appl;
import Cvt.Help.CvtHelp;
import Cvt.Res.ResCvt;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public abstract class BoxDialogEX extends BoxDialog
{
	public BoxDialogEX(JDialog fr)
	{
		// Passing false stops BoxDialog from creating controls inside the constructor, so fields a
		// subclass sets after construction are already filled when doCreate first runs.
		super(fr, false);
	}

	public BoxDialogEX(JFrame fr)
	{
		super(fr, false);
	}

	public BoxDialogEX(Window fr)
	{
		super(fr, false);
	}

	/** Modal dialog */
	@Override
	public boolean DoModal()
	{
		return initAndDisplay(true);
	}

	/** Non modal dialog */
	public final boolean DoVisible()
	{
		return initAndDisplay(false);
	}

	/**
	 * The steps run in this order: reset the response, create the controls once, load values into
	 * them, set modality, run startThread, then show. For a modal call, setVisible blocks until
	 * the dialog is hidden. For a non-modal call it returns at once, so the value returned is the
	 * false set just before.
	 */
	private boolean initAndDisplay(boolean modal)
	{
		_response = false;

		if (_isCreate == false)
		{
			create();
			CvtHelp.addHelpSystem(this, getJavaHelpID());
		}

		copyToCtrl();

		setModal(modal);

		startThread();

		if (modal)
			registerModal();

		setVisible(true);

		if (modal)
			unregisterModal();

		return _response;
	}

	protected void registerModal()
	{
		if (Appl.getAppl() != null)
			Appl.getAppl().registerModal(this);
	}

	protected void unregisterModal()
	{
		if (Appl.getAppl() != null)
			Appl.getAppl().unRegisterModal(this);
	}

	@Override
	protected final boolean create()
	{
		// super.create returns false once the dialog has been created, so doCreate runs at most
		// once per instance, however many times the dialog is shown.
		if (super.create() == false)
			return false;

		doCreate();

		return true;
	}

	protected abstract void doCreate();

	protected void classicInit(JComponent centerPane)
	{
		_root.add(centerPane, BorderLayout.CENTER);
		
		getContentPane().add(_root);
		
		addButtons();

		/* Autodimensionnement de la Box */
		pack();
		centerBox();
	}

	/**
	 * Interface ActionListener - Gestion des evenements declenches dans la Box
	 * 
	 * @param evt
	 *            evenement capte
	 */
	@Override
	public final void actionPerformed(final ActionEvent evt)
	{
		assert evt != null;

		final String cmde = evt.getActionCommand();

		// OK first copies the control values back into fields. If that fails, the early return
		// skips the call to super, so the dialog stays visible and _response stays false.
		if (cmde.equals("OK"))
		{
			try
			{
				copyFromCtrl();
				onClosing();
			}
			catch (final DialogException e)
			{
				displayDialogException(e);
				return;
			}
		}
		else if (cmde.equals("ICONIFIED"))
		{
			Appl.getAppl().setExtendedState(Frame.ICONIFIED);
			return;
		}
		else if (cmde.equals("CANCEL"))
		{
			// Cancel runs onCancel and then onClosing; the call to super below then hides the
			// dialog without setting _response.
			onCancel();
			onClosing();
		}
		// For OK, this call sets _response to true and hides the dialog, which ends a modal
		// setVisible in initAndDisplay.
		super.actionPerformed(evt);
	}

	protected void displayDialogException(DialogException e)
	{
		// A UserInterruptException closes nothing and shows nothing; the dialog simply stays open.
		if (e instanceof UserInterruptException)
			return;

		JOptionPane.showMessageDialog(this, e.getMessage(), ResCvt.getString("GLOBAL_ERROR"), JOptionPane.ERROR_MESSAGE);
		
		// Focus returns to the control carried by the exception, so the user lands on the field
		// that failed.
		e.getSrc().requestFocus();
	}

	protected void startThread()
	{
		/* rien */
	}

	protected void onClosing()
	{
		/* rien */
	}

	protected void onCancel()
	{
		/* rien */
	}

	protected void copyToCtrl()
	{
		/* rien */
	}

	protected void copyFromCtrl() throws DialogException
	{
		/* rien */
	}

	@Override
	public void windowClosing(final WindowEvent e)
	{
		// super.windowClosing clicks the cancel button when there is one, which routes through the
		// CANCEL branch of actionPerformed, and otherwise just hides the dialog.
		super.windowClosing(e);
		onClosing();
	}
}
