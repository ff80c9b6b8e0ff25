package Petri.Simul;

import Petri.Doc.PSimulator;

import com.total.moca.MocaException;

/** Thread to reach the initial state of the Simulation
* May be the first state of the simulation or return to the initial user state
*/
public class PSimThreadGoInitialState extends PSimThreadWithInstantaneous
{

  /** Flag to detect that GoInitialState was done once */
  boolean _firstAction=false;
  /** Flag to detect that updateStructures was done once */
  boolean _firstUpdate=false;

  /** constructor
  * @param sim simulator used
  */
  public PSimThreadGoInitialState(PSimulator sim) {
    super(sim);
  }

 /** constructor
  * @param sim simulator used
  */
  public PSimThreadGoInitialState(PSimulator sim, boolean preInitDone) {
    // With preInitDone true, the initial move is skipped and every refresh announces a forward
    // move, so the thread only fires instantaneous transitions.
    super(sim);
    _firstAction = preInitDone;
    _firstUpdate = preInitDone;
    }

  /** should be redefined to verify the specdific condition to stop the simul or false to handle on stop */
  public boolean isFinished()
  { if (!_firstAction) return false;  // for first step
    return isFinishInstantaneous(); // for next step : you (maybe) have to do some instantaneous
  }

  /** operation used in the simulation cycle after each move
  * should be redefined (return Type should be used by the simulation thread to refresh the appropriate structures: status line etc... )
  */
  protected void playOneStep() throws MocaException
  { if (!_firstAction) {
       // The move to the initial state is done only once; every later step fires instantaneous
       // transitions instead.
       _sim.goInitialState();                       // move ...
       _controler.setCurrentProgress(_optMaxLoop);
       if (_sim.traceActivated()) _sim.doTrace("goInitialState\n"); // to trace (always done after move)
    	_firstAction = true ;
      _sim.fireSimulBackward(true);
    } else playOneInstantaneous();
  }

  /** refresh data for the simulation; this operation is made by the one who have the calculated moves
  * should be redefined for specific action (like firing instantaneous)
  */
  protected void refreshData() throws MocaException
  { super.refreshData();
    // The first refresh follows the backward move already announced by fireSimulBackward, so only
    // later refreshes announce a forward move.
    if (!_firstUpdate) _firstUpdate=true; else _sim.fireSimulForward();
  }


}
