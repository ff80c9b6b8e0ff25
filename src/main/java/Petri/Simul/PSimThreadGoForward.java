package Petri.Simul;

import Petri.Doc.PSimTrans;
import Petri.Doc.PSimulator;

import com.total.moca.MocaException;

import java.util.Iterator;
import java.util.List;

/**
 * Fires the transitions of the list, in list order, one per step.
 */
public class PSimThreadGoForward extends PSimThread
	{
	List<PSimTrans> _trList; // la liste des transitions
	Iterator<PSimTrans> _trIter; // liste des transitions à déclencher
	int _trCpt;
	
	public PSimThreadGoForward(PSimulator simulProcess, List<PSimTrans> trList)
		{
		super(simulProcess);
		_trList = trList;
		// The iterator is taken once. An empty list ends the thread in run() before the controller
		// is shown.
		_trIter = _trList.iterator();
		_trCpt = 0;
		}

	protected void initialise()
		{
		// The progress runs from 0 to the list size, one unit for each transition fired.
		_controler.setMaximumProgress(_trList.size());
		_controler.setCurrentProgress(_trCpt);
		// trace éventuelle de ce processus
		if (_sim.traceActivated())
			{
			_sim.doTrace("goForward (" + _trList.size() + ")\n");
			}
		}

	public boolean isFinished()
		{
		// reste-t-il des transitions ?
		if (_trIter.hasNext())
			return false;
		// non
		return true;
		}

	protected void playOneStep() throws MocaException
		{
		if (_trIter.hasNext())
			{
			PSimTrans tr = _trIter.next();
			// tir de la transition
			_sim.fireTransition(tr, true);
			// pour la gestion de la progresse bar
			_trCpt++;
			// Updated only after the transition has been fired without error.
			_controler.setCurrentProgress(_trCpt);
			}
		}

	protected void refreshData() throws MocaException
		{
		super.refreshData();
		_sim.fireSimulForward();
		}
	}
