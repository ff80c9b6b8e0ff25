package Petri.Simul;

import Petri.Doc.PLogTrans;
import Petri.Doc.PSimTransitionGoUntilMacroTrans;
import Petri.Doc.PSimulator;

import com.total.moca.MocaException;

/** class to stop simulation when a specific transition is reached, in macro mode
*/
public class PSimThreadGoUntilMacroTrans extends PSimThreadGoUntilMacro
{
  private PLogTrans _transToStop;

  /** constructor
  * @param sim simulator used
  */
  public PSimThreadGoUntilMacroTrans(PSimulator sim, PLogTrans trans)
  { super(sim);
    // The assert is checked only when JVM assertions are enabled; otherwise a null trans fails
    // later, in initialise, when reading its Name.
    assert(trans!=null);
    _transToStop = trans;
  }


  /** special initialise when Thread launched (was pause before) */
  protected void initialise()
  { super.initialise();
    //
    _controler.setMaximumProgress(0);
    _controler.setCurrentProgress(0);
    if (_sim.traceActivated()) _sim.doTrace("goUntilTrans ("+_transToStop.getProperty("Name")+")\n");
  }


  /** operation used in the simulation cycle after each move */
  protected void playOneStep() throws MocaException
  { PSimTransitionGoUntilMacroTrans tr = new PSimTransitionGoUntilMacroTrans(_transToStop);
    // A single macro transition runs until the target transition, so one step finishes the thread.
    _sim.fireTransition(tr,false); // move ...
    _controler.setCurrentProgress(0);
    _finished = true;
  }

}
