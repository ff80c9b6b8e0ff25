package Petro.Util;

import Cvt.Appl;
import Cvt.Box.BoxDialogEX;
import Cvt.Box.DialogException;
import Cvt.Cmd.CmdArray;
import Cvt.Document;
import Cvt.Law.Law;
import Cvt.Law.LawManager;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Util.DialogTableCellEditor;

import Petri12.MoK12LawPanel;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Editeur de cellule ouvrant une boite de choix de loi.
 */
public class LawTableCellEditor extends DialogTableCellEditor implements TableCellEditor {

	/**
	 * DELAYLAW selects the "Delay12" law manager when the panel is built; any other type value,
	 * FIRELAW included, selects "Fire12".
	 */
	public static final int DELAYLAW = 5;
	public static final int FIRELAW = 6;
	
	// Acces aux donnees....
	private DataManager _mng;
	private Logical _log;

	private int _type = DELAYLAW;

	/**
	 * Constructeur....
	 * 
	 * @param mng
	 *            Le data manager....
	 */
	public LawTableCellEditor(DataManager mng, Logical log) {
		super();
		_mng = mng;
		_log = log;
	}

	public void setType(int type) {
		_type = type;
	}

	@Override
	protected void initialiseDialogBox(JTable table, Object value, int row, int column) {
		// A null value skips setLaw, so the box keeps whatever law it held before.
		Law l = (Law) value;
		if (l != null) {
			BoxEditLaw box = (BoxEditLaw) _dlg;
			box.setLaw(l);
		}
	}

	@Override
	protected Object retrieveObjectFromDialogBox() {
		if (_dlg != null) {
			BoxEditLaw zbox = (BoxEditLaw) _dlg;
			// The commands recorded while the dialog was open are stored in CmdArrayStore under
			// the law returned by the panel.
			Law l = zbox._lawPanel.getLaw();
			CmdArray cmd = zbox._cmds;
			CmdArrayStore.getInstance().storeCommands(l, cmd);
			return l;
		} else {
			return null;
		}
	}

	@Override
	protected BoxEditLaw createBox(Window owner) {
		// The box is parented on the owner when it is a frame or a dialog; otherwise it falls back
		// to the application window.
		if (owner instanceof JFrame) {
			return new BoxEditLaw((JFrame) owner);
		} else if (owner instanceof JDialog) {
			return new BoxEditLaw((JDialog) owner);
		} else {
			return new BoxEditLaw(Appl.getAppl());
		}
	}

	// =========================================
	// Classe Box...........
	// =========================================
	class BoxEditLaw extends BoxDialogEX {

		private Law _law;
		private MoK12LawPanel _lawPanel;
		protected CmdArray _cmds;

		/**
		 * Constructeur de la Box d'edition de loi
		 * 
		 * @param dlg
		 *            pointeur sur boite de dialog
		 */
		public BoxEditLaw(JDialog dlg) {
			super(dlg);
		}

		/**
		 * Constructeur de la Box d'edition de loi
		 * 
		 * @param frm
		 *            pointeur sur frame
		 */
		public BoxEditLaw(JFrame frm) {
			super(frm);
		}

		/**
		 * Constructeur de la Box d'edition de loi
		 * 
		 * @param w
		 *            pointeur sur fenetre
		 */
		public BoxEditLaw(Window w) {
			super(w);
		}

		/**
		 * The law manager is chosen from _type only here, when the panel is built; a later setType
		 * does not rebuild the panel.
		 */
		protected void doCreate() {
			// Creation de la panel specifier suivant le type
			setTitle(ResCvt.getString("DLG_LAW_CHOICE"));
			_lawPanel = new MoK12LawPanel(LawManager.getManager(_type == DELAYLAW ? "Delay12" : "Fire12"));
			_lawPanel.setDataManager(_mng);
			classicInit(_lawPanel);
		}

		public void setLaw(Law law) {
			_law = law;
		}

		// Traitement a l'annulation....
		protected void onCancel() {
			// Ends the command capture opened in copyToCtrl and undoes everything recorded, so the
			// document returns to its state before the dialog opened.
			_cmds = _mng.getDoc().stopCmdShortCicuit();
			_cmds.undo();
			fireEditionCanceled();
		}

		/**
		 * Validation runs first; if it throws, the capture stays open and editing is not stopped.
		 */
		protected void copyFromCtrl() throws DialogException {
			_lawPanel.validateParamsEx();
			_cmds = _mng.getDoc().stopCmdShortCicuit();
			fireEditionStopped();
		}

		@Override
		/**
		 * Copy from the document to the panel...
		 */
		public void copyToCtrl() {
			Document doc = _mng.getDoc();
			// Every document change made through the panel is collected into this fresh CmdArray
			// until cancel or validation closes the capture.
			doc.beginCmdShortCircuit(new CmdArray(doc));
			_lawPanel.setDataManager(_mng);
			_lawPanel.setLaw(_law, _log);
			_lawPanel.refresh();
		}

	}

}
