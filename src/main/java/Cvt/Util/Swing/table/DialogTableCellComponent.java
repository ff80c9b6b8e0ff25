package Cvt.Util.Swing.table;

import Cvt.Box.BoxDialog;

import java.awt.EventQueue;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JDialog;
import javax.swing.JTextField;

/**
 * <b>description :</b><br/>
 * text field that opens its dialog when it gains the focus<br/>
 */
public class DialogTableCellComponent extends JTextField 
{
	// fields
	protected JDialog _dlg = null;
	
	/** */
	public DialogTableCellComponent()
	{
		super();

		// The dialog opens every time the field gains focus, not only the first time.
		addFocusListener(new FocusAdapter() {

			@Override
			public void focusGained(FocusEvent e)
			{
				super.focusGained(e);

				// on open the dlg when the focus is gained
				EventQueue.invokeLater(new Runnable() {

					// Deferred with invokeLater so the dialog opens after the current focus event
					// has been processed.
					@Override
					public void run()
					{
						// no dlg ?
						if(_dlg == null)
							return;

						// BoxDialog is opened through DoModal; any other dialog is just made
						// visible.
						if(_dlg instanceof BoxDialog)
						{
							((BoxDialog) _dlg).DoModal();
						}
						else
						{
							// open dlg
							_dlg.setVisible(true);
						}
					}
				});
			}
		});
	}

	public void setDlg(JDialog dlg)
	{
		// Null disables opening on focus.
		_dlg = dlg;
	}
}
