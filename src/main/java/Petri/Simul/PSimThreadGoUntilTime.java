package Petri.Simul;

import Cvt.Util.CvtNumber;

import Petri.Doc.PLogTrans;
import Petri.Doc.PSimulator;

/** class implementing the goUntilTime
*/
public class PSimThreadGoUntilTime extends PSimThreadGoUntil
{
  double _timeUntil;

  /** constructor
  * @param sim simulator used
  */
  public PSimThreadGoUntilTime(PSimulator sim, double timeUntil, boolean graphic)
  { super(sim,graphic);
    _timeUntil = timeUntil;
  }

  /** find the next transition of the getGoUntil until time is reach
  * returns null to stop, otherwise the transition to fire
  */
  protected PLogTrans getNextTransition()
  { PLogTrans t = _sim.getTransAtInSheduler(0);
    if (t!=null)
    { CvtNumber n = (CvtNumber)t.getProperty("Moca.Idx");
      // A scheduled transition without a Moca.Idx property stops the run instead of being fired.
      if (n==null) return null;
      // Stops before any transition due at or after _timeUntil: with _timeUntil 10, a transition
      // due at 10 is not fired.
      if (_sim.getMocaSimulator().getTrFiringTime((int)n.Long())>=_timeUntil) return null;
    }
    return t;
  }



  /** special initialise when Thread launched (was pause before) */
  protected  void initialise()
  { _controler.setMaximumProgress(_timeUntil-_timeInit);
    _controler.setCurrentProgress(0);
    _nextTr = getNextTransition();
  }


}
