/*
 * Base for a StoppableAction that runs runAction on a new thread each time launchAction is called.
 * It counts as finished once runAction returns or a stop is requested. It never reports launched,
 * stopped or suspended, so isResultOK is always true.
 */
package Cvt.Util;

public abstract class DefaultStoppableAction implements StoppableAction {

  @Override
  public boolean isStopped() {
    return false;
  }

  @Override
  public boolean isLaunched() {
    return false;
  }

  @Override
  public boolean isFinished() {
    return _finished;
  }

  @Override
  public boolean isResultOK() {
    return !isStopped();
  }

  /**
   * Volatile so a write from the worker thread or requestStop is seen by threads polling
   * isFinished.
   */
  private volatile boolean _finished = false;

  @Override
  public void launchAction() {
    new Thread() {

      @Override
      public void run() {
        runAction();
        _finished = true;
      }
    }.start();
  }

  public abstract void runAction();

  @Override
  public void requestStop() {
    _finished = true;
  }

  @Override
  public boolean isSuspended() {
    return false;
  }

  @Override
  public boolean isSuspendable() {
    return false;
  }

  @Override
  public void requestSuspend() {}

  @Override
  public void requestResume() {}
}
