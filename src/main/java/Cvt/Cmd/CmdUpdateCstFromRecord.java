package Cvt.Cmd;

import Cvt.Bdd.BDDRecord;
import Cvt.Document;
import Cvt.Logical.LogCst;
import Cvt.Logical.Logical;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtFloat;
import Cvt.Util.CvtLong;
import Cvt.Util.CvtNumber;

/** Commande pour MAJ les attributs d'une cst depuis les info du bddrecord. */
public class CmdUpdateCstFromRecord extends DefaultCmdLogModifier {
	protected CmdArray _cmdArray;
	/** new property of logical. */
	private BDDRecord _record;
	private LogCst _cst;

	/** Construct a new command for edition of a property of a logical.
	 * 
	 * @param doc the document of the logical
	 * @param log the logical to edit
	 * @param newProperty the new property
	 *  */
	public CmdUpdateCstFromRecord(Document doc, LogCst log, BDDRecord newProperty) {
		super(doc);
		_record = newProperty;
		_cst = log;
		_cmdArray = new CmdArray(_doc);
	}

	/** empty constructor for xml read. */
	public CmdUpdateCstFromRecord(Document doc) {
		super(doc);
		_cmdArray = new CmdArray(_doc);
	}

	@Override
	public boolean noEffect() {
		// Depends on the array built by the constructors.
		return _cmdArray.noEffect();
	}

	@Override
	public void firstdo() {
		// An empty record ID means no record: only Idbdd and Namebdd are cleared, and Init and the
		// other bdd properties keep their values.
		if (_record.getID().equals("")) { // il n'y a pas d'enregistrement
			// enlever les propriétés Idbdd et Namebdd
			CmdLogChgDataProperty cmd = new CmdLogChgDataProperty(_doc, _cst, "Idbdd", "");
			_cmdArray.add(cmd);

			cmd = new CmdLogChgDataProperty(_doc, _cst, "Namebdd", "");
			_cmdArray.add(cmd);
		} else {
			Double dv = _record.getValue();
			CvtNumber initValue = null;
			// 0 : booléen, 1 : entier, 2 : réel
			long type = ((CvtLong)_cst.getProperty("Domain")).Long();
			if (type == 0L) {
				initValue = new CvtBool(dv);
			} else if (type == 1L) {
				// The integer domain truncates toward zero, e.g. a record value of 3.7 gives 3.
				initValue = new CvtLong(dv.longValue());
			} else if (type == 2L) {
				initValue = new CvtFloat(dv);
			}
			CmdLogChgDataProperty cmd = new CmdLogChgDataProperty(_doc, _cst,
					"Idbdd", _record.getID().toString());
			_cmdArray.add(cmd);
			cmd = new CmdLogChgDataProperty(_doc, _cst,
					"Namebdd", _record.getName());
			_cmdArray.add(cmd);
			cmd = new CmdLogChgDataProperty(_doc, _cst,
					"Init", initValue, true);
			_cmdArray.add(cmd);

			cmd = new CmdLogChgDataProperty(_doc, _cst,
					"Lastbdd", _cst.getDoc().getAppl().getApplOptions().getProperty(
							"Bdd", "Name"));
			_cmdArray.add(cmd);
			cmd = new CmdLogChgDataProperty(_doc, _cst,
					"Datebdd", new CvtLong(System.currentTimeMillis()));
			_cmdArray.add(cmd);
		}
		// The sub-commands are only collected above; they all run here, and undo and redo replay
		// the same array.
		_cmdArray.firstdo();
	}

	@Override
	public void undo() {
		_cmdArray.undo();
	}

	@Override
	public void redo() {
		_cmdArray.redo();
	}

	@Override
	public boolean isUndoable() {
		return true;
	}

	@Override
	public Logical getLogical() {
		return _cst;
	}

	@Override
	public void setLogical(Logical logical) {
		_cst = (LogCst) logical;
	}

	@Override
	public Object getNewProperty() {
		return _record;
	}

	@Override
	public String getPropertyKey() {
		// The key is the literal text "null", and it is written as such into the propkey
		// attribute.
		return "null";
	}

	@Override
	protected void setNewProperty(Object property) {
		_record = (BDDRecord) property;
	}

	@Override
	public void setPropertyKey(String key) {
	}



	@Override
	public String getXMLID() {
		return "Cvt.Cmd.CmdUpdateCstFromRecord";
	}
}
