/*
 * Edits a law held in a table cell through a modal dialog that contains an ArlLawPanel.
 * initialiseDialogBox gives the panel the table's data manager and a clone of the cell's law, so
 * cancelling leaves the cell's law object untouched. retrieveObjectFromDialogBox then returns the
 * panel's law. OK keeps the dialog open when validation fails, while Cancel or closing the window
 * cancels the edit.
 */
package Bool.Law;

import Cvt.Appl;
import Cvt.Box.BoxDialog;
import Cvt.Law.Law;
import Cvt.Law.LawManager;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Tables.DialogLogTableCellEditor;
import Cvt.Tables.TableModelWithDataManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.table.TableCellEditor;

public class ArlLawTableCellEditor extends DialogLogTableCellEditor implements TableCellEditor {

	public ArlLawTableCellEditor( TableModelWithDataManager m ) {
		super(m);
	}

	protected void initialiseDialogBox(Object data, Logical log ) {
		((BoxEditLaw)_dlg)._lawPanel.setDataManager(_tablemodel.getDataManager());
		((BoxEditLaw)_dlg)._lawPanel.setLaw(((Law)data).clone(), log);
		((BoxEditLaw)_dlg)._lawPanel.refresh();
		if(log != null) {
			((BoxEditLaw)_dlg).setTitle(ResCvt.getString("DLG_LAW_CHOICE") + " : " + log.toString());
		} else {
			((BoxEditLaw)_dlg).setTitle(ResCvt.getString("DLG_LAW_CHOICE"));
		}
		_dlg.pack();
	}

	protected Object retrieveObjectFromDialogBox() {
		if (_dlg != null) {
			return ((BoxEditLaw)_dlg)._lawPanel.getLaw();
		}
		return null;
	}

	/**
	 * A frame or dialog becomes the parent; any other window falls back to Appl.getAppl().
	 */
	protected BoxEditLaw createBox(Window w) {
		if( w instanceof JFrame ) {
			return new BoxEditLaw( (JFrame)w );
		} else if( w instanceof JDialog ) {
			return new BoxEditLaw( (JDialog)w );
		} else {
			return new BoxEditLaw(Appl.getAppl());
		}
	}

	class BoxEditLaw extends BoxDialog  {
		ArlLawPanel	_lawPanel;

		BoxEditLaw( JFrame w ) {
			super( w,true );
		}

		BoxEditLaw( JDialog w ) {
			super( w,true );
		}
		protected boolean create() {
			if( !super.create() ) {
				return false;
			}
			this.setTitle( ResCvt.getString("DLG_LAW_CHOICE") );
			_root.setLayout( new BorderLayout() );
			_lawPanel = new ArlLawPanel( LawManager.getManager("Aralia") );
			_lawPanel.setDataManager(_tablemodel.getDataManager());
			_root.add( _lawPanel, BorderLayout.CENTER );
			getContentPane().add(_root);
			addButtons();
			pack();
			Dimension d = getSize();
			// The size is packed first and then raised to at least 350 by 250. A packed size of
			// 300x200 becomes 350x250, and larger sizes are kept.
			setSize( Math.max( d.width, 350 ), Math.max( d.height, 250 ) );
			centerBox();

			setModal( true );
			addWindowListener( new WindowAdapter() {
				public void windowClosing(WindowEvent e ) {
					fireEditionCanceled();
				}
			});
			return true;
		}
		public String getJavaHelpID() {
			return "Lois.Lois";
		}
		/**
		 * The edit is stopped or cancelled before super.actionPerformed runs, and a failed OK
		 * validation returns before the base handler is reached.
		 */
		public void actionPerformed( ActionEvent e ) {
			String cmd = e.getActionCommand();
			if( cmd == "OK" ) {
				if( !_lawPanel.validateParams() ) {
					return; //don't close the dialogs
				}
				fireEditionStopped();
			} else if (cmd == "CANCEL") {
				fireEditionCanceled();
			}
			super.actionPerformed(e);
		}
	}
}
