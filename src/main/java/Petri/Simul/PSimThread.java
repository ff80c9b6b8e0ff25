package Petri.Simul;

import Cvt.Ctrl.ControlerAction;
import Cvt.Document;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Mediator;
import Cvt.Util.StoppableAction;
import Cvt.View;

import Petri.Doc.PSimulator;

import com.total.moca.MocaException;

import java.awt.Cursor;
import java.awt.EventQueue;
import java.util.Iterator;

/**
 * Thread de simulation générique <p>
 * Ce thread s'occupe d'actualiser les vues lorsque c'est nécessaire <br>
 *  Il lance en fonction des options une régénération des vues.
 */

public abstract class PSimThread extends Thread implements StoppableAction
	{
	/**
	 * information sur la simulation
	 */
	protected ControlerAction _controler;
	protected PSimulator _sim;
	protected Document _doc;

	/**
	 * Construit un nouvelle simulaiton
	 */
	protected PSimThread(PSimulator simul)
		{
		_sim = simul;
		// simul must not be null, and its document is read once for the whole thread.
		_doc = _sim.getDoc();
		
		// objet visuelle ?
		_controler = _doc.getAppl().createControlerAction();

		// These options must hold a Boolean and a Long, because the cast and unboxing fail
		// otherwise.
		_optGraphic = (Boolean)_doc.getDocOptions().getProperty("Simul", "Graphic");		
		_optGraphicDelay = (Long)_doc.getDocOptions().getProperty("Simul", "Delay");
		}

	// les méthodes d'arrêts

	/**
	 * un boléen qui permet de savoir si l'action a été demandée arrêt
	 */
	volatile boolean _requestStop = false;
	/**
	 * un boléen qui permet de savoir si l'action a été demandée en suspension
	 */
	volatile boolean _requestSuspend = false;

	/**
	 * cette fonction cesse la simulation le plus tôt possible
	 */
	public void requestStop()
		{
		_requestStop = true;
		}
	
	/**
	 * cette fonction suspend la simulation le plus tôt possible
	 */
	public void requestSuspend()
		{
		_requestSuspend = true;
		}

	/**
	 * cette fonction réveille la simulation le plus tôt possible
	 */
	public void requestResume()
		{
		_requestSuspend = false;
		}

	public PSimulator getSimulator()
		{
		return _sim;
		}

	// efficacité graphique
		
	/**
	 * certaine simulation sont menées à vitesse rapide du simulateur (bcp de simulations)
	 * Ce booléen permet de gérer ces vitesses de simulation
	 */
	protected boolean _optGraphic;
	/**
	 * si les vues sont actualisé à chaque pas de simulation, certaine simulation en deviennent inefficaces
	 * Ce long permet de moduler le temps de latence entre deux visu
	 */
	protected long _optGraphicDelay;
	
	// simulation
	protected abstract void initialise();
	public abstract boolean isFinished();
	protected abstract void playOneStep() throws MocaException;

	/**
	 * L'action est elle lancée
	 * 
	 * @return true si l'action est bien lancé
	 * @see Cvt.Util.StoppableAction#isLaunched
	 */
	public boolean isLaunched()
		{
		// Always true, and isResultOK is always true as well; a stop is reported only through
		// isStopped.
		return true;
		}

	/**
	 * En cas de fin, est-ce que la simulation s'est bien passé
	 * 
	 * @return true si l'action c'est bien passé
	 * @see Cvt.Util.StoppableAction#isResultOK
	 */
	public boolean isResultOK()
		{
		return true;
		}

	/**
	 * L'action a-elle été arrêté
	 * 
	 * @return true si c'est le cas
	 * @see Cvt.Util.StoppableAction#isStopped
	 */
	public boolean isStopped()
		{
		return _requestStop;
		}

	/**
	 * L'action a-elle été suspendu
	 * 
	 * @return true si c'est le cas
	 * @see Cvt.Util.StoppableAction#isSuspended
	 */
	public boolean isSuspended()
		{
		return _requestSuspend;
		}

	/**
	 * L'action admet-elle la suspension
	 * 
	 * @return true si c'est le cas
	 * @see Cvt.Util.StoppableAction#isSuspendable
	 */
	public boolean isSuspendable()
		{
		return true;
		}
		
	/**
	 * Lance l'action
	 * 
	 * @see Cvt.Util.StoppableAction#launchAction
	 */
	public void launchAction()
		{
		// Thread.start, so each instance can be launched only once.
		start();
		}

	/**
	 * La boucle qui permet d'effectuer la simulation pas à pas
	 * La suite des opérations dépend de la sous méthode playOneStep()
	 * 
	 * @throws MocaException
	 */
	protected void runAction() throws MocaException, InterruptedException
		{
		// The loop ends when the subclass reports it is finished or when a stop is requested. A
		// stop also ends a suspended loop, because suspension only polls every 250 ms without
		// playing a step.
		while (! isFinished() && ! _requestStop)
			{
			// mise en pause a la demande de la fenêtre
			if (_requestSuspend)
				{
				sleep(250);
				continue;
				}

			// pour calculer si assez de temps s'est écoulé entre deux pas de simulation
			long ref = System.currentTimeMillis();
			
			// simulation d'une boucle
			playOneStep();
			
			// Without graphics the views are not refreshed at each step; run() does a single
			// refresh at the end.
			if(_optGraphic)
				{
				// mise à jour des données
				refreshData();

				// on attend avant la prochaine simu
				long delay = System.currentTimeMillis() - ref;
				// Only the remainder of the delay is slept. With a delay of 100 ms and a step plus
				// refresh that took 30 ms, the thread sleeps 70 ms; if they took 120 ms, it does
				// not sleep.
				if (delay < _optGraphicDelay)
					sleep(_optGraphicDelay - delay);
				}
			else
				{
				// dodo 1 ms pour laisser du temps au autre thread?
				sleep(1);
				}
			}
		}

	/**
	 * cette méthode lance la simulation
	 */
	public void run()
		{
		// initialise runs on this thread. If the simulation is already finished, for example with
		// an empty list, run returns before the controller is shown and before the finally block,
		// so there is no refresh at all.
		initialise();
		if (isFinished())
			return;

		try
			{
			try
				{
				_controler.setControlable(this);
				// The controller is shown through invokeLater, so it is made visible on the event
				// dispatch thread.
				EventQueue.invokeLater(new Runnable()
					{
					public void run()
	                     {
	                     _controler.setVisible(true);
	                     }
					});
				try
					{
					// lancement de la boucle de simulation
					runAction();
					}
				catch (InterruptedException ex)
					{
					// s'il il y a une interruption de la boucle de simulation
					// CA RATE, on passe en non graphique
					ex.printStackTrace();
					// Switching to non-graphic mode makes the final refresh below run.
					_optGraphic = false;
					}

				// mise à jour finale si la simulation n'était pas graphique
				if (! _optGraphic)
					refreshData();
				}
			// calcul d'une exception
			catch (MocaException ex)
				{
				// refresh
				try
					{
					// After a failure, the views are still refreshed to show the state reached,
					// and both the refresh error and the original error are traced.
					refreshData();
					}
				// bilan,calcul d'une exception pendant 2nd reresh
				catch (MocaException refreshEx)
					{
					_sim.getMng().traceMocaException(refreshEx);
					}
					
				_sim.getMng().traceMocaException(ex);
				}
			}
		finally
			{
			// Always runs once the loop has started: it hides the controller, restores the cursor
			// and repaints the bounds of each logical from iterator(103).
			_controler.setVisible(false);
			_doc.getAppl().setCursor(Cursor.DEFAULT_CURSOR);
			View view = _doc.getAppl().getView();
			Mediator mediator = _doc.getMediator();
			// rafraîchissement des zones des marques
			for (Iterator it = _doc.getLogicalManager().iterator(DataTypes.DYNAFIELDS) ; it.hasNext() ; )
				view.addClipArea(mediator.getGraph((Logical)it.next()).getBounds());
			view.updateView();
			}
		}

	/**
	 * @throws MocaException
	 */
	protected void refreshData() throws MocaException
		{
		// Subclasses extend this step to notify the simulation listeners after the view update.
		_sim.updateViewAfterFireOrBack();
		}
	}
