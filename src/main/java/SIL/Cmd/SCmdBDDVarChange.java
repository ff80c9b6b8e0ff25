package SIL.Cmd;

import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogEventOneProp;
import Cvt.Logical.Logical;

import SIL.Doc.SBDDVariable;

/** commande : changement d'un champ d'une variable BDD
 * 
 */
public class SCmdBDDVarChange extends Command {

	
	/** l'SBDDVariable qui change */
	protected Logical _var;
	
	/** le nom de la propriete qu'on change */
	protected String  _key;

	/** la nouvelle valeur de la propriete */
	protected Object  _nVal;

	/** l'ancienne valeur de la propriete */
	protected Object _oVal;
	
	/** constructeur
	 * @param doc le document contenant la commande
	 * @param var  l'SBDDVariable dont on veut changer une propriete
	 * @param key  le nom de la propriete a changer
	 * @param val  la nouvelle valeur de la propriete
	 */
	public SCmdBDDVarChange(Document doc, SBDDVariable var, String key, Object val) {
		super(doc);
		_var=(Logical)var;
		_key= key;
		_nVal= val;
		assert _nVal!=null;
	}

	/** accesseur
	 * @return le DataManager relatif au document
	 */
	protected DataManager getLogicalManager() {
		return getDoc().getLogicalManager();
	}

	/** est-ce que cette commande peut etre annulee ?
	 * @return true car il s'agit d'une commande undoable
	 */
	public boolean isUndoable() {
		return true;
	}
	
	/** fonction appelee a l'execution de la commande
	 * memorise la valeur precedente et effectue la mise a jour
	 */
	public void firstdo() {
		_oVal=_var.getProperty(_key);
		// When the old value equals the new one, the command is marked withoutEffect and nothing
		// is set or notified. A null old value always counts as a change.
		if (_oVal!=null && _oVal.equals(_nVal)) {
			withoutEffect=true;
			return;
		}
		redo();
	}


	/** annule la commande : remet l'ancienne valeur
	 */
	public void undo() {
		DataManager mngr= getLogicalManager();

		// Old and new are swapped relative to redo, so the event describes the change being
		// applied now: from _nVal back to _oVal.
		LogEventOneProp ev= new LogEventOneProp(_var, _key, _nVal, _oVal);
		// willBeModified must come before setProperty and modified after it, so listeners see the
		// value both before and after.
		mngr.willBeModified(ev);
		// met a jour la valeur
		_var.setProperty(_key, _oVal);		  	
		// dit au mediateur que la variable a ete modifiee
		mngr.modified(ev);
		
		// Undo also leaves the document marked modified.
		_doc.setModified(true);
	}
	
	/** fonction reexecutee apres un undo
	 */
	public void redo() {
		DataManager mngr= getLogicalManager();
		LogEventOneProp ev= new LogEventOneProp(_var, _key, _oVal, _nVal);
		mngr.willBeModified(ev);
		
		// met a jour la valeur
		_var.setProperty(_key, _nVal);		  	

		// dit au mediateur que la variable a ete modifiee
		mngr.modified(ev);
		
		_doc.setModified(true);
	}
}
