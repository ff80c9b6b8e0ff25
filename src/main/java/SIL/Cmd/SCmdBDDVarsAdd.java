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
import SIL.Doc.SLogComponent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Command qui ajoute des variables
 * 
 */
public class SCmdBDDVarsAdd extends Command {

	/** les noeuds parents des variables ajoutees dans l'ordre des variables contenues dans _vars */
	private List<LogSILBDDVariable> _parents ;
	
	/** les variables ajoutees */
	private List<SBDDVariable>   _vars ;

	/** Commande utilisee pour l'application de modeles par defaut aux composants nouvellement ajoutes.*/
	private CmdArray _modelApplyCmds;
	
	
	/** Commande regroupant les commandes de mise à jour du nombre de trip limit des SChanels. */
	private CmdArray _tripLimitUpdateCmds;
	
	
	/** Constructeur.
	 * @param doc le document ou a lieu cette commande
	 * @param vars les SBDDVariable a ajouter
	 */
	public SCmdBDDVarsAdd(Document doc, List<SBDDVariable> vars) {
		super(doc);
		_vars   = vars;		
		
		// Parents are captured here, index-aligned with _vars, so undo and redo reattach each
		// variable to the parent it had when the command was built.
		_parents= new ArrayList<LogSILBDDVariable>();
		for (SBDDVariable var : vars) 
			_parents.add(var.getParent());
		
		_modelApplyCmds = new CmdArray(_doc);
		_tripLimitUpdateCmds = new CmdArray(_doc);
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
	public boolean isUndoable() {	return true;  }

	/** execution premiere. */
	public void firstdo() {
		// The variables must be attached and registered before trip limits are recomputed and
		// default models applied.
		redo();
		
		// On enregistre des commandes qui mettront à jour les SChanels dont un descendant a été ajouté
		createAndFirstdoTripLimitUpdateCommands();
		
		// On applique le modèle par défaut aux composants nouvellement ajoutés.
		for (int i = 0; i< _vars.size(); i++) {
			Logical logical = (Logical) _vars.get(i) ;
			// Data type 500 marks a component. Any other type is cast to LogSILBDDVariable and
			// handled as a gate.
			if (logical.getDataType()== DataTypes.SIF_COMP) { // composant
				SLogComponent logComp= (SLogComponent) logical;
				File defaultModelFile = logComp.getDefaultModelName();
				// A default model is applied only when its file exists. Each application is kept
				// so undo and redo can replay it.
				if (defaultModelFile.exists()) {  // Applique le modèle par défaut du composant.
					SCmdSifUseModel modelUseCmd = new SCmdSifUseModel(_doc, 
							logComp, defaultModelFile);
					modelUseCmd.firstdo();
					_modelApplyCmds.add(modelUseCmd);
				}
			}
			else { // Un "gate" a été ajouté !
				LogSILBDDVariable bddVar = (LogSILBDDVariable) logical;
				// On applique le modèle par défaut à tous les composants de ce gate.
				for (SLogComponent logComp : bddVar.getAllComponentsRec()) {
					File defaultModelFile = logComp.getDefaultModelName();
					if (!defaultModelFile.exists())
						continue;
					SCmdSifUseModel modelUseCmd = new SCmdSifUseModel(_doc, logComp,  defaultModelFile);
					modelUseCmd.firstdo();
					_modelApplyCmds.add(modelUseCmd);
				}
			}
		}
	}
	


	/** annulation de la commande
	 */
	public void undo() {
		
		// Undo runs in the reverse order of firstdo: model applications, then trip limit updates,
		// then detaching and removing the variables.
		_modelApplyCmds.undo();  // 1 - On annule les applications de modele par défaut.
		_tripLimitUpdateCmds.undo(); // 2 - On annule les mises à jour des nombres de trip limit des SChanels.
		
		DataManager mngr= getDoc().getLogicalManager();
		List<Logical> logicalList = new ArrayList<Logical>();
		for (int i = 0; i< _vars.size(); i++) {
			Logical logical = (Logical) _vars.get(i) ;
			// Si c'est un composant.
			int dataType = logical.getDataType();
			if ( dataType== DataTypes.SIF_COMP) {
				SLogComponent logComp= (SLogComponent) logical;
				logicalList.add(logComp); // On l'ajoute à la liste des Logical à détruire.
			}
			else { // (gate)
				LogSILBDDVariable logGate = (LogSILBDDVariable) logical;
				logicalList.add(logGate);
				// The removal list holds the same Logicals that redo adds: each component, or each
				// gate followed by all its recursive components.
				List<SLogComponent> componentList = logGate.getAllComponentsRec();
				for (SLogComponent logComp : componentList)
					logicalList.add(logComp);
			}
		}
		// On détache les BDDVariables à détruire de leurs parents respectifs :
		for (int i=_vars.size()-1; i>=0; i--) {
			_parents.get(i).removeSon(_vars.get(i));
		}
		// On supprime nos BDDVariables :
		mngr.removeLogical(2, logicalList.toArray(new Logical[0]));
		// Only components (type 500) receive detach notifications. Used is detached before users,
		// the reverse of redo.
		for (Logical logical : logicalList) {
			int dataType= logical.getDataType();
			if (dataType == DataTypes.SIF_COMP) {
				logical.fireUsedDetach();
				logical.fireUsersDetach();
			}
		}
		_doc.setModified(true);
	}
	
	
	/** execution apres un undo
	 */
	public void redo() {
		DataManager	mngr= getDoc().getLogicalManager();

		// On rajoute
		for (int i=0; i<_parents.size(); i++)
			_parents.get(i).addSon(_vars.get(i));		
		
		List<Logical> logicalList = new ArrayList<Logical>();		
		for (int i = 0; i< _vars.size(); i++) {
			Logical logical = (Logical) _vars.get(i) ;
			// Si c'est un composant.
			int dataType = logical.getDataType();
			if ( dataType== DataTypes.SIF_COMP) {
				SLogComponent logComp= (SLogComponent) logical;
				logicalList.add(logComp); // On l'ajoute à la liste des Logical à ajouter.
			}
			else { // (gate)
				LogSILBDDVariable logGate = (LogSILBDDVariable) logical;
				logicalList.add(logGate);
				List<SLogComponent> componentList = logGate.getAllComponentsRec();
				for (SLogComponent logComp : componentList)
					logicalList.add(logComp);
			}
		}
		// On ajoute les BDDVariables
		mngr.addLogical(2, logicalList.toArray(new Logical[0]));
		for (Logical logical : logicalList) {
			int dataType= logical.getDataType();
			if (dataType == DataTypes.SIF_COMP) {
				logical.fireUsersAttach();
				logical.fireUsedAttach();
			}
		}

		// On réapplique les modèles par défaut :
		_modelApplyCmds.redo();
		// On répète les mises à jour de nombre de trip limit :
		_tripLimitUpdateCmds.redo();

	    _doc.setModified(true);
	}

	
	/**
	 * On enregistre des commandes qui mettront à jour les SChanels dont un descendant a été ajouté.
	 */
	protected void createAndFirstdoTripLimitUpdateCommands() {
		// On récupère les éventuels SChanels parents des variables.
		List<SChanel> chanelList = new ArrayList<SChanel>();
		// Only parents that are SChanel are kept. A channel parenting several added variables is
		// listed once per variable.
		for (int i = 0; i< _parents.size(); i++) {
			LogSILBDDVariable parent = _parents.get(i);
			if (parent instanceof SChanel)
				chanelList.add((SChanel) parent);
		}
		// Pour chaque SChanel...
		for (SChanel chanel : chanelList) {
			// On ne traite pas les SChanels de mode M.
			if (chanel.getProperty("sord").equals("M"))
				continue;
			// On créé la commande qui mettra à jour ce SChanel :
			SCmdBDDVarChange trpLmtChgCmd = new SCmdBDDVarChange(_doc, chanel, 
					"tripLimit", new CvtLong(chanel.getExpectedTripLimit()));
			// Channels whose "sord" property is "M" are skipped. For the others, the expected trip
			// limit is written, and the command is kept so undo restores the previous value.
			trpLmtChgCmd.firstdo();
			_tripLimitUpdateCmds.add(trpLmtChgCmd);
		}
			
	}
}
