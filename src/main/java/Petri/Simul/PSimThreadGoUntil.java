package Petri.Simul;

import Petri.Doc.PLogTrans;
import Petri.Doc.PSimTransition;
import Petri.Doc.PSimulator;

import com.total.moca.MocaException;

import java.util.ArrayList;

/** abstract Thread for all the moves that can be done in the simulation until somthing else drives the step
*/
public abstract class PSimThreadGoUntil extends PSimThread
{

  /** countains the real time for the beginning of the simulation: used to calculate progression */
  protected double       _timeInit;

  /**
   * Transition fired by the next step; null ends the thread through isFinished.
   */
  protected PLogTrans    _nextTr;
  /** number of loops, setted from option panel */
  private long _optMaxLoop=0;

  /**
   * Transitions fired in a row without the simulated time moving; cleared as soon as time
   * advances.
   */
  private final ArrayList<PSimTransition> _loops;

  /** constructor
  * @param sim simulator used
  */
  public PSimThreadGoUntil(PSimulator sim, boolean graphic)
  { super(sim);
    _timeInit = _sim.getCurrentTime();
    _optGraphic = graphic;
    // set option from PSimulOption
    _optMaxLoop = ((Long)_doc.getDocOptions().getProperty("Simul","Loop")).longValue();
    // A Loop option below 1 becomes 1, so a single same-time fire is then enough to stop the run.
    if (_optMaxLoop<1) _optMaxLoop = 1; // corrected _optMaxLoop
    //
    _loops = new ArrayList<>();
  }

  /** find the next transition of the getGoUntil
  * returns null to stop, otherwise the transition to fire
  */
  protected abstract PLogTrans  getNextTransition() ;

  /** should be redefined to verify the specdific condition to stop the simul */
  public final boolean isFinished()
  { if (_nextTr!= null) return false;
    return true;
  }
  /** operation used in the simulation cycle after each move */
  protected final void playOneStep() throws MocaException
  { if (_nextTr != null)
    { PSimTransition t= _sim.createSimTransition(_nextTr);
      // Time before the fire, compared afterwards to detect fires that leave the clock unchanged.
      double time = _sim.getCurrentTime();    // record time for the same additionnal fire
      _sim.fireTransition(t,false);                // move ...
      _controler.setCurrentProgress(_sim.getCurrentTime()-_timeInit);
      _nextTr = getNextTransition();
      // Exact equality: only fires that do not move the clock count toward the limit. With Loop=3,
      // three consecutive same-time fires stop the run and list them.
      if (time==_sim.getCurrentTime())        // same time
      { _loops.add(t);
        if (_loops.size()>= _optMaxLoop)      // infinite loop ?
        { requestStop();
          PSimThreadWithInstantaneous.BoxLoops dlg = PSimThreadWithInstantaneous.getDlgLoop();
          dlg.setList(_loops);
          dlg.DoModal();
          // Clearing _nextTr makes isFinished true even if getNextTransition just found another
          // transition.
          _nextTr = null; // stop immediatly
        }
      }
      else _loops.clear();                    // clear _loops
    }
  }
  /** refresh data for the simulation */
  protected void refreshData() throws MocaException
  { super.refreshData();
    _sim.fireSimulForward();
  }
}
