/*
 * Edits a text table cell in a dialog box that holds a text area. createBox builds a TxtDialog
 * under the given window, and initialiseDialogBox hands it the cell's current string. copyToCtrl
 * moves that string into the text area, and copyFromCtrl reads the edited text back and tells
 * listeners that editing stopped, after which retrieveObjectFromDialogBox returns it. The inner
 * dialog reads the editor's title and completion flag, so both are fixed once the editor is
 * constructed.
 */
package Cvt.Util.Swing;

import Cvt.Appl;
import Cvt.Box.BoxDialogEX;
import Cvt.Box.DialogException;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Tables.DialogLogTableCellEditor;
import Cvt.Tables.TableModelWithDataManager;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.table.TableCellEditor;

/**
 * Dialog based table cell editor for text values.
 * 
 */
public class DialogTxtTableCellEditor
	extends DialogLogTableCellEditor
	implements TableCellEditor {

	private String	_title;
	/**
	 * Read by TxtDialog both when it builds the text area and when it fills it, so it governs
	 * completion and its list refresh.
	 */
	private boolean	_withParameterCompletion	= false;

	public DialogTxtTableCellEditor( TableModelWithDataManager model,
			String title ) {
		this( model, title, false );
	}

	/**
	 * Constructor.
	 * 
	 * @param model
	 * @param title
	 * @param withParameterCompletion
	 */
	public DialogTxtTableCellEditor( TableModelWithDataManager model,
			String title, boolean withParameterCompletion ) {
		super( model );
		_title = title;
		_withParameterCompletion = withParameterCompletion;
	}

	@Override
	protected void initialiseDialogBox( Object ref, Logical selection ) {
		// The cast assumes _dlg holds the TxtDialog made by createBox; a non-String ref throws
		// ClassCastException, while null passes through to setText.
		TxtDialog d = ((TxtDialog) _dlg);
		d._txt = (String) ref;
	}

	@Override
	protected JDialog createBox( Window base ) {
		// Picks the dialog constructor that matches the owner's type; any other window, including
		// null, falls back to Appl.getAppl() as owner.
		if( base instanceof JFrame ) return new TxtDialog( (JFrame) base );
		if( base instanceof JDialog ) return new TxtDialog( (JDialog) base );
		return new TxtDialog( Appl.getAppl() );
	}

	@Override
	protected Object retrieveObjectFromDialogBox() {
		// Returns null while no dialog exists yet.
		if( _dlg != null ) {
			return ((TxtDialog) _dlg)._txt;
		}
		else {
			return null;
		}
	}

	/**
	 * The dialogbox that allows editing the text. TxtDialog implements the GUI
	 * elements, title, etc. of the dialogbox and wraps a text area.
	 * 
	 */
	class TxtDialog extends BoxDialogEX {

		String	_txt		= "";

		public TxtDialog( JDialog parent ) {
			super( parent );
			setSize( new Dimension( 250, 200 ) );
		}

		@SuppressWarnings( "unused" )
		public TxtDialog( JFrame base ) {
			super( base );
			setSize( new Dimension( 250, 200 ) );
		}

		CvtJXTextArea	_textArea	= null;

		@Override
		protected void doCreate() {
			setTitle( _title );
			JPanel panel = new CvtJPanel();
			_textArea = new CvtJXTextArea( 3, 25 );
			if( _withParameterCompletion ) {
				_textArea.installAutoComplete();
			}
			panel.add( _textArea, new GBC( 0, 0 ).setFill( GridBagConstraints.BOTH )
					.setInsets( 15 ) );
			super.classicInit( panel );
		}

		@Override
		protected void copyFromCtrl() throws DialogException {
			super.copyFromCtrl();
			_txt = _textArea.getText();
			// _txt is set before listeners hear that editing stopped, so a listener reading the
			// value gets the edited text.
			fireEditionStopped(); // call the listener to travers information
		}

		@Override
		protected void copyToCtrl() {
			super.copyToCtrl();
			// The completion list is rebuilt on every copy into the controls, from the data
			// manager's logicals of type DataTypes.CSTS.
			if( _withParameterCompletion ) {
				_textArea.setAutoCompleteList( _tablemodel.getDataManager()
						.logicals( DataTypes.CSTS ) );
			}
			_textArea.setText( _txt );
		}

		@Override
		protected void onCancel() {
			// Cancelling only notifies listeners; _txt keeps its last value.
			fireEditionCanceled();
		}

		@Override
		protected void onClosing() {}
	}
}
