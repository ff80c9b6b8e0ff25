package Petri.Simul;

import Petri.Doc.PLogTrans;
import Petri.Doc.PSimulator;

/** class to stop simulation when a specific transition is reached
*/
public class PSimThreadGoUntilTrans extends PSimThreadGoUntil
{
  PLogTrans _transToStop;

  /** constructor
  * @param sim simulator used
  */
  public PSimThreadGoUntilTrans(PSimulator sim, PLogTrans trans, boolean graphic)
  { super(sim,graphic);
    _transToStop = trans;
  }

  /** find the next transition of the getGoUntil
  * returns null to stop, otherwise the transition to fire
  */
  protected PLogTrans getNextTransition()
  { PLogTrans t = _sim.getTransAtInSheduler(0);
    // Identity comparison; stops before firing the target transition, and also when nothing is
    // scheduled.
    if (t!=null && t!=_transToStop) return t;
    else return null;
  }


  /** special initialise when Thread launched (was pause before) */
  protected void initialise()
  { _controler.setMaximumProgress(0);
    _controler.setCurrentProgress(0);
    // Computed here so isFinished is meaningful before the first step.
    _nextTr = getNextTransition();
  }

}
