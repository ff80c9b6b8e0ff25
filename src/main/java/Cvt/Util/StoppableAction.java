/*
 * Contract for long-running work that can be launched, asked to stop, suspend or resume, and
 * polled for whether it is launched, stopped, suspended, suspendable or finished, and whether its
 * result is OK.
 */
package Cvt.Util;

import Cvt.Ctrl.ControlableAction;

public interface StoppableAction extends ControlableAction {

    public void launchAction();

    public boolean isLaunched();

    public void requestStop();

    public boolean isStopped();

    public void requestSuspend();

    public boolean isSuspended();

    public void requestResume();

    public boolean isSuspendable();

    public boolean isFinished();

    public boolean isResultOK();


}
