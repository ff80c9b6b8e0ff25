package Petri.Simul;

import Petri.Doc.PLogTrans;
import Petri.Doc.PSimTransition;
import Petri.Doc.PSimulator;

import com.total.moca.MocaException;

/**
 * Permet de tirer une transition <p>
 * puis de poursuivre avec l'exécution instantanée
 * 
 *
 */
public class PSimThreadFireTransition extends PSimThreadWithInstantaneous
	{
	/**
	 * La transition à tirer,
	 * mise à <code>null</code> une fois tirée
	 */
	PLogTrans _tr;
	
	/**
	 * Initialisation de la simulation
	 */
	public PSimThreadFireTransition(PSimulator simulProcess, PLogTrans tr)
		{
		// _tr being non-null marks that the transition has not been fired yet.
		super(simulProcess);
		_tr = tr;
		}

	/**
	 * @see Petri.Simul.PSimThread#isFinished()
	 */
	public boolean isFinished()
		{
		// la simulation a-t-elle déjà commençée ?
		if (_tr != null)
			return false;
			
		// le suite dépend de la fin de la fin d'execution instantanée
		return isFinishInstantaneous();
		}


	/**
	 * Méthode de simulation
	 * 
	 * @see #isFinished()
	 */
	protected void playOneStep() throws MocaException
		{
		// au début, on tire la transition désirée
		// ensuite, exécution des instantanées
		if (_tr != null)
			{
			// The first step fires the chosen transition and sets the progress to _optMaxLoop;
			// later steps only run instantaneous execution.
			PSimTransition trSim = _sim.createSimTransition(_tr);
			_sim.fireTransition(trSim, true);

			// progression complète
			_controler.setCurrentProgress(_optMaxLoop);
			// Clearing _tr switches isFinished and playOneStep over to the instantaneous phase, so
			// the transition is fired only once.
			_tr = null;
			}
		// simulation en cours avec la gestion des instantanées
		else
			{
			playOneInstantaneous();
			}
		}

	/**
	 * mise à jour des informations sur la simulation
	 */
	protected void refreshData() throws MocaException
		{
		super.refreshData();
		// Listeners are told of a forward move after the views are updated.
		_sim.fireSimulForward();
		}
	}
