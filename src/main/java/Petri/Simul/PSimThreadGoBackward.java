package Petri.Simul;

import Petri.Doc.PSimTrans;
import Petri.Doc.PSimulator;

import com.total.moca.MocaException;

import java.util.Iterator;
import java.util.List;

/**
 * Goes back over the transitions of the list, in list order, one per step.
 */
public class PSimThreadGoBackward extends PSimThread
	{
	List<PSimTrans> _trList; // la liste des transitions
	Iterator<PSimTrans> _trIter; // liste des transitions à déclencher
	int _trCpt;

	public PSimThreadGoBackward(PSimulator simulProcess, List<PSimTrans> trList)
		{
		super(simulProcess);
		_trList = trList;
		// The iterator is taken once. An empty list makes isFinished true at once, so run()
		// returns without showing the controller.
		_trIter = _trList.iterator();
		_trCpt = 0;
		}

	/**
	 * initialise la simulation
	 */
	protected void initialise()
		{
		// The progress runs from 0 to the list size; with 5 transitions it reaches 5 after the
		// last one is undone.
		_controler.setMaximumProgress(_trList.size());
		_controler.setCurrentProgress(_trCpt);
		// trace éventuelle de ce processus
		if (_sim.traceActivated())
			{
			_sim.doTrace("goBackward (" + _trList.size() + ")\n");
			}
		}

	/**
	 * La simulation est elle finie ?
	 * 
	 * @see Petri.Simul.PSimThread#isFinished()
	 */
	public boolean isFinished()
		{
		// reste-t-il des transitions ?
		if (_trIter.hasNext())
			return false;
		// non
		return true;
		}

	/**
	 * la méthode de simulation proprement dite <p>
	 * 
	 * EN CAS DE PROBLEME, l'exception éventuelle MocaException est remontée et à gérer
	 */
	protected void playOneStep() throws MocaException
		{
		if (_trIter.hasNext())
			{
			PSimTrans tr = _trIter.next();
			// retour arrière sur la transition
			_sim.goBackward(tr);
			// pour la gestion de la progresse bar
			_trCpt++;
			// The counter moves only after the undo succeeds; a MocaException leaves it at the
			// last completed step.
			_controler.setCurrentProgress(_trCpt);
			}
		}

	/**
	 * mise à jour des informations sur la simulation
	 */
	protected void refreshData() throws MocaException
		{
		super.refreshData();
		// Listeners are told of a backward move after the views are updated.
		_sim.fireSimulBackward(false);
		}
	}
