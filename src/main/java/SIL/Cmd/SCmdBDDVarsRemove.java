package SIL.Cmd;

import Cvt.Cmd.CmdArray;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Util.CvtLong;

import SIL.Doc.LogSILBDDVariable;
import SIL.Doc.SBDDVariable;
import SIL.Doc.SChanel;

import java.util.ArrayList;
import java.util.List;

/** Command qui supprime des variables : l'inverse de SCmdBDDVarsAdd.
 * 
 */
public class SCmdBDDVarsRemove extends Command {

	/** les noeuds parents des variables supprimees dans l'ordre des variables contenues dans _vars */
	private List<LogSILBDDVariable> _parents ;
	
	/** les variables supprimees */
	private List<SBDDVariable>   _vars ;

	/** Commande regroupant les commandes de mise à jour du nombre de trip limit des SChanels. */
	private CmdArray _tripLimitUpdateCmds;

	/** Constructeur.
	 * @param doc le document ou a lieu cette commande
	 * @param vars les SBDDVariable a supprimer
	 */
	public SCmdBDDVarsRemove(Document doc, List<SBDDVariable> vars) {
		super(doc);
		_vars   = vars;
		_parents= new ArrayList<LogSILBDDVariable>();
		for (SBDDVariable var : vars) 
			_parents.add(var.getParent());
		_tripLimitUpdateCmds = new CmdArray(_doc);
	}

	/** est-ce que cette commande peut etre annulee ?
	 * @return true car il s'agit d'une commande undoable
	 */
	public boolean isUndoable() {	return true;  }

	/** execution premiere. */
	public void firstdo() {
		redo();
		// Les SChanels qui ont perdu un descendant mettent a jour leur trip limit.
		for (int i = 0; i< _parents.size(); i++) {
			LogSILBDDVariable parent = _parents.get(i);
			if (!(parent instanceof SChanel) || parent.getProperty("sord").equals("M"))
				continue;
			SChanel chanel = (SChanel) parent;
			SCmdBDDVarChange trpLmtChgCmd = new SCmdBDDVarChange(_doc, chanel, 
					"tripLimit", new CvtLong(chanel.getExpectedTripLimit()));
			trpLmtChgCmd.firstdo();
			_tripLimitUpdateCmds.add(trpLmtChgCmd);
		}
	}

	/** les Logical touches : chaque composant, ou chaque gate suivi de tous ses composants. */
	private List<Logical> getLogicals() {
		List<Logical> logicalList = new ArrayList<Logical>();
		for (SBDDVariable var : _vars) {
			Logical logical = (Logical) var;
			logicalList.add(logical);
			if (logical.getDataType() != DataTypes.SIF_COMP)
				logicalList.addAll(((LogSILBDDVariable) logical).getAllComponentsRec());
		}
		return logicalList;
	}

	/** annulation : les variables sont remises sous leurs parents. */
	public void undo() {
		_tripLimitUpdateCmds.undo();
		for (int i=0; i<_parents.size(); i++)
			_parents.get(i).addSon(_vars.get(i));
		List<Logical> logicalList = getLogicals();
		getDoc().getLogicalManager().addLogical(2, logicalList.toArray(new Logical[0]));
		for (Logical logical : logicalList) {
			if (logical.getDataType() == DataTypes.SIF_COMP) {
				logical.fireUsersAttach();
				logical.fireUsedAttach();
			}
		}
		_doc.setModified(true);
	}

	/** execution : les variables sont detachees de leurs parents et supprimees. */
	public void redo() {
		DataManager mngr= getDoc().getLogicalManager();
		List<Logical> logicalList = getLogicals();
		for (int i=_vars.size()-1; i>=0; i--)
			_parents.get(i).removeSon(_vars.get(i));
		mngr.removeLogical(2, logicalList.toArray(new Logical[0]));
		for (Logical logical : logicalList) {
			if (logical.getDataType() == DataTypes.SIF_COMP) {
				logical.fireUsedDetach();
				logical.fireUsersDetach();
			}
		}
		_tripLimitUpdateCmds.redo();
		_doc.setModified(true);
	}
}
