/*
 * Copies database records chosen by the user into the document as constants, as one undoable
 * command. firstdo() shows a shared selection dialog and checks each chosen record's name. For
 * each record it queues sub-commands in _cmds: it either changes the "Init" value of an existing
 * constant or creates and adds a new one, and then adds a CmdLogChgCstPropertyBDD. The queued
 * commands run together only at the end, and undo() and redo() pass the whole batch on to the
 * CmdArray.
 */
package Cvt.Bdd;

import Cvt.Appl;
import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdLogChgCstPropertyBDD;
import Cvt.Cmd.CmdLogChgDataProperty;
import Cvt.Cmd.CmdLogDataAdd;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogCst;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtFloat;
import Cvt.Util.Math.CvtDimension;

import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;

public class CmdCopyBDD  extends Command {

    /**
     * This dialog is static, so every instance of the command shares it and its last selection.
     */
    private static BoxSelectRecordBDD __dlg = null;

    private static long __currentIndice = -1;

    private static Appl _appl;

    private CmdArray _cmds;

	public CmdCopyBDD(Document doc) {
		super(doc);

		// _appl is static and is set only by the first command created. Commands built later for
		// other documents keep that first application.
		if (_appl==null) {
			_appl = doc.getAppl();
		}

		_cmds = new CmdArray(doc);
	}

    private static BoxSelectRecordBDD getDlg(){
        long indice = _appl.getApplOptions().getIndice();
        // The dialog is rebuilt when none exists yet or when the application's options indice is
        // larger than __currentIndice.
        if (__dlg==null || __currentIndice < indice) {
            __dlg = new BoxSelectRecordBDD(_appl, _appl.getBDD());
            __dlg.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        }
        return __dlg;
	}

	public void firstdo() {
		BoxSelectRecordBDD dlg = getDlg();

		if (!dlg.DoModal()) {
			withoutEffect = true;
			return;
		}

		// If nothing is selected, or the first record is the EMPTYRECORD placeholder, the command
		// is marked as having no effect.
		if (dlg.currentRecords==null || dlg.currentRecords.length==0 || dlg.currentRecords[0].equals(BDDRecord.EMPTYRECORD)){
			withoutEffect = true;
			return;
		}

		DataManager mng = _doc.getLogicalManager();
		Logical cst;
		Logical lg;
		String nameCst;
		BDDRecord rc;
		// While decide is 0, each name conflict asks the user. "Yes for all" sets it to 1, and
		// later conflicts are then overwritten without asking.
		int decide=0;
		String[] options = new String[] {ResCvt.getString("GLOBAL_YES"),
										 ResCvt.getString("GLOBAL_YES_FOR_ALL"),
										 ResCvt.getString("GLOBAL_NO"),
										 ResCvt.getString("GLOBAL_CANCEL")
		};
		for (int i = 0; i < dlg.currentRecords.length; i++) {
			rc=dlg.currentRecords[i];
			nameCst=rc.getName();
			// An invalid name stops the whole command before _cmds.firstdo(). Sub-commands already
			// queued for earlier records never run.
			if (!mng.verifyName(DataTypes.CSTS, nameCst)){
				JOptionPane.showMessageDialog(_appl, "Invalid name : '"+nameCst+"'");
				withoutEffect = true;
				return;
			}

			lg=mng.findByNamespace(DataTypes.CSTS, nameCst);
			if (lg!=null){
				if (decide==0){
					// The returned value is an index into options: 0 yes, 1 yes for all, 2 no (the
					// default), 3 cancel.
					int but = JOptionPane.showOptionDialog(_appl,
											 ResCvt.getString("DLG_MSG_BDD_COPY_CONFLICT"),
											 lg.toString(),
											 JOptionPane.YES_NO_OPTION,
											 JOptionPane.WARNING_MESSAGE,
										     null,
											 options,
											 options[2]);

				    if (but==2){
				    	continue;
				    }

				    // Cancel, or closing the prompt, drops the whole copy, and nothing queued is
				    // executed.
				    if (but==3 || but==JOptionPane.CLOSED_OPTION){
						withoutEffect = true;
						return;
				    }
				    if (but==1){
				    	decide=1;
				    }
				}
				// A name found by the lookup that does not belong to a constant is skipped without
				// a message, even after "yes".
				if (lg.getDataType()!=DataTypes.CSTS){
					continue;
				}
				cst=lg;
				_cmds.add(new CmdLogChgDataProperty(_doc, cst, "Init", new CvtFloat(rc.getValue()), true));
			}
			else{
				cst=createCsts(nameCst, rc.getValue(), rc.getDim());
				_cmds.add(new CmdLogDataAdd(_doc,_doc.getLogicalManager(), DataTypes.CSTS, cst));
			}
			// This is queued both for overwritten constants and for newly created ones.
			_cmds.add(new CmdLogChgCstPropertyBDD(_doc, cst, rc));
		}
		// All queued changes run at once, so one undo reverts the entire batch.
		_cmds.firstdo();
	}

	protected LogCst createCsts(String name, Double val, CvtDimension unite){

		// Unboxing a null val throws NullPointerException.
		return new LogCst(name, val.doubleValue(), unite);

	}


	public boolean isUndoable() {
		return true;
	}


	public void redo() {
			_cmds.redo();
	}

	public void undo() {
			_cmds.undo();
	}


}
