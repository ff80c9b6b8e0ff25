package Bool.Cmd;

import Bool.Doc.Factor;

import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogsRecupData;
import Cvt.Logical.LogCst;
import Cvt.Logical.Logical;
import Cvt.Util.CvtCollections;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Classe encapsulant la modification des facteurs d'une loi. <BR><BR>
 */
public class CmdLogModifierFactors
	extends CmdLogModifierFLBoolParamCompiler {
		
	/**
	 * Constructeur.
	 * Les paramètres:
	 * bcmp ,  le logique que l'on compile
	 * d'autres logiques ...
	 */
	public CmdLogModifierFactors(
		Document doc,
		Logical bcmp,
		String propName,
		Object nVal) {
			super(doc,bcmp);
			setNewValue(propName,nVal);
			
	}
//*****************************************	
	 public void myFirstdo() {
		// When recupChangeValue reports no change, the command is flagged without effect and
		// nothing is compiled or registered.
		if (! recupChangeValue()) {
			withoutEffect = true;
			return;
		}
			
		/* parfois il n'y a pas de logiques modifiés... il pourrait
		 * suffire de faire addLog/delLogs a priori 
		 * Mais comment sait-on que la compil n'a pas lieu du tout ?
		 * c'est ce que l'on veut absolument éviter... */
		 ArrayList newLogs = new ArrayList();
		 ArrayList oldLogs = new ArrayList();	
		/* on récupère les logiques du fact dans newLogs et oldLogs.
		 * On aura une plus grande facilité à détruire
		 * les anciens et à créer les nouveaux.*/
		FormatLogsRecupData fcomp = getCompiler(false);
		if (_nVal != null) {
			fcomp.init(newLogs, _newCsts);
			/* On commence par les facteurs du nouveau fact,
			 * puis on compile ceux de l'ancien. */
			Iterator frm = ((List) _nVal).iterator();
			while(frm.hasNext()) {
				Factor kFct = (Factor) frm.next();
				kFct.compilFormat(fcomp);
			}
		}	
		if (_oVal != null) {
			// The old factors get a throwaway constants list, so _newCsts only ever holds
			// constants coming from the new factors.
			fcomp.init(oldLogs, new ArrayList());
			Iterator frm = ((List) _oVal).iterator();
			while(frm.hasNext()) {
				Factor kFct = (Factor) frm.next();
				kFct.compilFormat(fcomp);
			}
		}
		// The argument order decides which set is to delete and which is to add; swapping them
		// would invert the change.
		_delLogs = CvtCollections.diff(oldLogs,newLogs);
		_addLogs = CvtCollections.diff(newLogs,oldLogs);
		
		// New constants are registered in the logical manager before the second compilation pass
		// over the new factors.
		DataManager dm = _doc.getLogicalManager();
		Iterator itCst = _newCsts.iterator();
		while(itCst.hasNext()) {
			LogCst lg = (LogCst) itCst.next();
			dm.addLogical(new Logical[]{lg});
		}
		/* on suppose que doNactions est appelé par la suite... */
		fcomp = getCompiler(true); 
		if (_nVal != null) {
			Iterator frm = ((List) _nVal).iterator();
			while(frm.hasNext()) {
				Factor kFct = (Factor) frm.next();
				kFct.compilFormat(fcomp);
			}
		} // s'il n'y a pas de valeur, on ne sait pas si
		// il s'agit d'un logique ou d'un fact, donc on
		// ne sait pas quels sont les facteurs à compiler
	}
//*****************************************	
	public String getXMLID() {
		return "Bool.Cmd.CmdLogModifierFactors";	
	}
//*****************************************	
	
}
