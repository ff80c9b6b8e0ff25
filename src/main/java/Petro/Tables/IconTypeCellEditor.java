/*
 * Lets a table cell holding a BlocTypeWithIcon be changed by picking from the type's values in an
 * OSelectIconTypePanel dialog. The dialog is its own IconSelectionBox, which tells the outer
 * editor when editing is canceled or stopped. retrieveObjectFromDialogBox returns the selected
 * type without recording any commands.
 */
package Petro.Tables;

import Cvt.Appl;
import Cvt.Box.DefaultBoxDialogEx;
import Cvt.Box.DialogException;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Tables.DialogLogTableCellEditor;
import Cvt.Tables.TableModelWithDataManager;

import Petro.Cmd.OSelectIconTypePanel;
import Petro.Doc.BlocTypeWithIcon;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JWindow;

/**
 * Permet de sélectionner un type d'icône à utiliser dans un tableau
 *
 */
public class IconTypeCellEditor extends DialogLogTableCellEditor {

	public IconTypeCellEditor(TableModelWithDataManager tblm) {
		super(tblm);
	}

	@Override
	protected void initialiseDialogBox(Object obj, Logical log) {
		final IconSelectionBox box=(IconSelectionBox)_dlg;
		final OSelectIconTypePanel pnl=(OSelectIconTypePanel) box.getPanel();
		final BlocTypeWithIcon type=(BlocTypeWithIcon)obj;
		// The choices offered are the values of the edited type itself, and that type starts out
		// selected.
		pnl.setTypes(type.getValues());
		pnl.setSelectedType(type);
		// The title names the table model's type as the data manager resolves it.
		String nomtype=_tablemodel.getDataManager().getTypeName(_tablemodel.getType());
		box.setTitle(ResCvt.msgFormat("DLG_BLOC_CHANGE_ICON_SAME_DATA_TITLE_MF", nomtype));
	}

	@Override
	protected Object retrieveObjectFromDialogBox() {
		OSelectIconTypePanel pnl=(OSelectIconTypePanel) ((IconSelectionBox)_dlg).getPanel();
		return pnl.getSelectedType();
	}

	@Override
	protected JDialog createBox(Window parent) {
		if (parent instanceof JFrame)
			return new IconSelectionBox((JFrame) parent);
		if (parent instanceof JDialog)
			return new IconSelectionBox((JDialog) parent);
		return new IconSelectionBox(Appl.getAppl());
	}
	
	private class IconSelectionBox extends DefaultBoxDialogEx {

		public IconSelectionBox(JDialog dlg) {
			super(dlg, new OSelectIconTypePanel());
		}
		public IconSelectionBox(JFrame frame) {
			super(frame, new OSelectIconTypePanel());
		}
		
		public IconSelectionBox(JWindow window) {
			super(window, new OSelectIconTypePanel());
		}
		
		@Override
		protected void onCancel() {
			super.onCancel();
			// The outer editor is told of the cancel only after the base dialog has handled it.
			IconTypeCellEditor.this.fireEditionCanceled();
		}

		@Override
		protected void copyFromCtrl() throws DialogException {
			super.copyFromCtrl();
			// Stop is fired only once super.copyFromCtrl returns, so a DialogException there skips
			// it.
			IconTypeCellEditor.this.fireEditionStopped();
		}
	}

}
