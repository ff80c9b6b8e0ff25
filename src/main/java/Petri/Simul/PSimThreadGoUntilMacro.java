package Petri.Simul;

import Petri.Doc.PSimulator;

import com.total.moca.MocaException;

/** abstract Thread for all moves that can be done in the simulation until specific macro stop
*/
public abstract class PSimThreadGoUntilMacro extends PSimThread
{
  /**
   * Set only by the subclasses' playOneStep; reset on each launch by initialise.
   */
  protected boolean  _finished;

  /** constructor
  * @param sim simulator used
  */
  public PSimThreadGoUntilMacro(PSimulator sim)
  { super(sim);
  }

  /**
   * Subclasses call super.initialise so that a relaunched thread does not start finished.
   */
  protected void initialise()
  { _finished = false;
  }

  /** should be redefined to verify the specdific condition to stop the simul */
  public final boolean isFinished()
  { return _finished;
  }

  /** refresh data for the simulation */
  protected void refreshData() throws MocaException
  { super.refreshData();
    _sim.fireSimulForward();
  }

}
