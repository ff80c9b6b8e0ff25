package Petri.Simul;

import Petri.Doc.PSimTransitionGoUntilMacroTime;
import Petri.Doc.PSimulator;

import com.total.moca.MocaException;

/** class implementing the goUntilTime in macro Mode
*/
public class PSimThreadGoUntilMacroTime extends PSimThreadGoUntilMacro
{
  /**
   * Target simulated time handed to the macro transition.
   */
  private double _timeUntil;


  /** constructor
  * @param sim simulator used
  */
  public PSimThreadGoUntilMacroTime(PSimulator sim, double timeUntil)
  { super(sim);
    _timeUntil = timeUntil;
  }


  /** special initialise when Thread launched (was pause before) */
  protected void initialise()
  { super.initialise();
    //
    _controler.setMaximumProgress(0);
    // Maximum and current progress stay at 0: no progress scale is shown in macro mode.
    _controler.setCurrentProgress(0);

    if (_sim.traceActivated()) _sim.doTrace("goUntilTime ("+String.valueOf(_timeUntil)+")\n");
  }


  /** operation used in the simulation cycle after each move */
  protected void playOneStep() throws MocaException
  { PSimTransitionGoUntilMacroTime tr = new PSimTransitionGoUntilMacroTime(_timeUntil);
    // The whole advance to _timeUntil is a single macro transition, so one step completes the
    // thread.
    _sim.fireTransition(tr,false); // move ...
    _controler.setCurrentProgress(0);
    _finished = true;
  }

}
