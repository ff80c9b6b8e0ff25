/*
 * Runs an edit dialog on behalf of a cell editor and reports the outcome to it. Cancelling calls
 * the base cancel and then tells the editor that editing was cancelled. Confirming tells the
 * editor that editing stopped, but only after the base copyFromCtrl returns without throwing a
 * DialogException.
 */
package Cvt.Tables;

import Cvt.Box.BoxDialogEXPanel;
import Cvt.Box.DefaultBoxDialogEx;
import Cvt.Box.DialogException;
import Cvt.Util.CvtDefaultCellEditor;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class DefaultBoxDialogExEditor 
	extends DefaultBoxDialogEx
{
	private CvtDefaultCellEditor _editor;

	public DefaultBoxDialogExEditor( JDialog parent, BoxDialogEXPanel panel, CvtDefaultCellEditor editor )
	{
		super( parent, panel ) ;
		_editor = editor;
	}
	
	public DefaultBoxDialogExEditor( JFrame parent, BoxDialogEXPanel panel, CvtDefaultCellEditor editor )
	{
		super( parent, panel ) ;
		_editor = editor;
	}

	public DefaultBoxDialogExEditor( Window parent, BoxDialogEXPanel panel, CvtDefaultCellEditor editor )
	{
		super( parent, panel ) ;
		_editor = editor;
	}
	
	@Override
	protected void doCreate()
	{
		super.doCreate();
	}

	@Override
	protected void onCancel()
	{
		super.onCancel();
		// Runs after the base cancel, so the editor is notified only once the dialog has handled
		// the cancel itself.
		_editor.fireEditionCanceled() ;
	}

	@Override
	protected void copyFromCtrl() 
		throws DialogException
	{
		super.copyFromCtrl();
		// Skipped when super.copyFromCtrl throws, so a failed validation leaves the editor still
		// editing.
		_editor.fireEditionStopped() ;
	}
}
