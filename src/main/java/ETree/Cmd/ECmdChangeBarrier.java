package ETree.Cmd;

import Bool.Cmd.CmdUseReference;

import Cvt.Cmd.AbstractContextualCommand;
import Cvt.Cmd.CmdArray;
import Cvt.Cmd.ContextualCommand;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;

import ETree.Box.EBoxSelectBarrierLaw;
import ETree.Doc.ELogBarrier;
import ETree.Doc.ELogBarrierLaw;
import ETree.Doc.EToolBarrier;

/**
 * Cette commande modifie le lien logique associe a une barriere
 */
public class ECmdChangeBarrier extends AbstractContextualCommand implements ContextualCommand {

	/**
	 * la barriere source stocke en EToolBarrier
	 */
	private EToolBarrier _srcToolBarrier; 
		
	/**
	 * Commandes constituant le changement
	 * 1 commande
	 * -changement de lien vers le nouveau lien
	 */
	private CmdArray _cmds;
	
	/**
	 * boite
	 */
	private static EBoxSelectBarrierLaw __box;
	
	/************************************
	 * CONSTRUCTEUR
	 ***********************************/
	/**
	 * @param graph : la barriere
	 */
	
	public ECmdChangeBarrier (Document doc, ToolGraph graph) {
		super(doc);
		// Any graph other than a barrier leaves the barrier and the command array null, and
		// firstdo then marks the command without effect.
		if (!(graph instanceof EToolBarrier)){
			return;
		}
		_srcToolBarrier = (EToolBarrier) graph;
		_cmds = new CmdArray(_doc);
	}
	
	public ECmdChangeBarrier (Document doc){
		this(doc,doc.getGraphicManager().getSelectedGraph()) ;
	}
		
	
	/*************************************************************************************************
	* UTILITAIRES DE MODIFS INTERNES DE LA COMMANDE SPECIFIQUES A CETTE COMMANDE 
	*************************************************************************************************/
	/*******************************************
	 * getter de la boite de selection de loi de barriere
	 *******************************************/
	private EBoxSelectBarrierLaw getBox() {
		// The box is static and shared by every instance. It is created once, from the application
		// of the first document that asks for it.
		if (__box == null){
			__box = EBoxSelectBarrierLaw.create(_doc.getAppl());
		}
		return __box;
	}
	
	/**********************************************
	 * FIRSTDO
	 *********************************************/
	public void firstdo() {
		if( _srcToolBarrier == null){
			withoutEffect = true;
			return;
			
		}
		//recuperation de la barriere comme objet logique
		ELogBarrier barrier = (ELogBarrier) _doc.getMediator().getLogical(_srcToolBarrier);	
		// Recuperation du lien de la barriere
		ELogBarrierLaw srcBarrierLaw = (ELogBarrierLaw)barrier.getBooleanReference();		
		// Recherche et affectation de la loi de la barriere 
		EBoxSelectBarrierLaw boxChosse = getBox();		
		// Cancelling returns without setting withoutEffect, so the command stays with an empty
		// array and undo and redo do nothing.
		if (boxChosse.DoModal() == false) {
			 //annulation 
			 return ;
		}		
		// Only a different, non-null law yields a sub-command. Choosing the current law leaves the
		// array empty.
		if ( (boxChosse.logBarrierLaw != null) && (boxChosse.logBarrierLaw != srcBarrierLaw)){
			//Utilisation de l'utilitaire suivant pour modifier la formule booleenne de la barriere
			CmdUseReference cmdChangeFormula = new CmdUseReference (_doc,barrier);
			cmdChangeFormula.setReferenceToUse(boxChosse.logBarrierLaw);
			// The sub-command is executed here and then stored, so that undo and redo replay it
			// through the array.
			cmdChangeFormula.firstdo();
			_cmds.add(cmdChangeFormula);
		}
	}
	
	/**********************************************
	 * UNDO
	 *********************************************/
	public void undo(){
		_cmds.undo();
	}
	
	/**********************************************
	 * REDO
	 *********************************************/
	public void redo(){
		_cmds.redo();
	}
	
	/**********************************************
	 * EST UNDOABLE
	 *********************************************/
	public boolean isUndoable(){
		return true;
	}


}
