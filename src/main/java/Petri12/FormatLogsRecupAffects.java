/*
 * Turns a logical format into Moca code, compiles it with a reused QCompilParser, and adds the
 * states the parser reports to a collection that the caller supplies. Callers set that collection
 * with init(Collection, Collection), the DataManager with init(DataManager) and the parse kind
 * with setType, all before action. A compile error is logged as a warning and makes action return
 * false.
 */
package Petri12;

import Cvt.Logging.Loggeur;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsRecupData;

import Moca.Computation.MocaEngineManager;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Collection;
import java.util.List;
import java.util.Set;

public class FormatLogsRecupAffects implements FormatLogsRecupData {

	private DataManager _mng = null;
	private Collection _varAffected = null;
	private int _type = -1;
	/**
	 * initialise la collection qui reçoit les variables affectées
	 */
	public void init(Collection affecte, Collection valeursOldValues) {
		assert(affecte != null);
		// The second collection is expected to be null, because old values are not gathered.
		assert(valeursOldValues == null);
		_varAffected = affecte;
	}

	public void init(DataManager mng) {
		_mng = mng;
	}

	public void setType(int param){
		switch (param){
		case 1 :
			_type = QCompilLexer.T_EXPR;
			break;
		case 2 :
			_type = QCompilLexer.T_COND;
			break;
		case 3 :
			_type = 260;
			break;
		case 4 :
			_type = QCompilLexer.T_AFFECT;
			break;
		case 5 :
			_type = QCompilLexer.T_LAW;
			break;
		case 6 :
			_type = QCompilLexer.T_FIRE;
			break;
		case 7 :
			_type = QCompilLexer.T_CODE;
			break;
		default :
			// An unknown code fails the assertion when assertions are enabled; otherwise the type
			// becomes -1 and is passed to the parser as it is.
			assert(false);
			_type = -1;
		}
	}
	/**
	 * One parser serves every call; restart gives it the new reader, type and DataManager each
	 * time.
	 */
	protected QCompilParser _parser = new QCompilParser();
	/**
	 * retourne true si le code a été compilé sans erreur
	 */
	public boolean action(FormatLogicals root) {
		// A detached format, an empty logical list and empty generated code each return false
		// without touching the collection.
		if (root.withDetach()) return false;
		List logs = root.getLogicals();
		if (logs == null || logs.isEmpty()) return false;
		String moca = MocaEngineManager.toMocaCode(root);
		if (moca == null || moca.isEmpty()) return false;
		StringReader reader = new StringReader(moca);
		_parser.restart(reader, _type,_mng);
		_parser.run();
		if (_parser.withError()) {
			StringWriter writer = new StringWriter(128);
			try {
				writer.write("Error to compil LogicalsFormat :"+moca+'\n');
				_parser.printError(writer);
				writer.close();
				fail(writer.toString());
				return false;
			} catch (IOException bug) {
				bug.printStackTrace();
				fail(bug.getMessage());
				return false;
			}
		}
		// Only a successful parse reaches this point. The states are appended, so whether
		// duplicates are kept depends on the collection given to init.
		Set things = _parser.getStates();
		if(things != null && !things.isEmpty()){
			_varAffected.addAll(things);
		}
		return true;
	}

	private void fail(String msg) {
		Loggeur.log(Loggeur.WARNING, msg);
	}
}
