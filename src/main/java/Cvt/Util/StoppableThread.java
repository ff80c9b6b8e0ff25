/*
 * Adapts Thread to StoppableAction. Launching starts the thread, stopping interrupts it and marks
 * it stopped, and it counts as finished once it is no longer alive. Its result is OK only if no
 * stop was requested. It cannot be suspended: it reports false and ignores suspend and resume
 * requests.
 */
package Cvt.Util;

public class StoppableThread extends Thread implements StoppableAction {
    private boolean _stopped = false;
    public boolean isStopped() {
        return _stopped;
    }

    public boolean isFinished() {
        return !isAlive();
    }

    public boolean isResultOK() {
        return !isStopped();
    }

    public void requestStop() {
        try {
            interrupt();
            // The flag is set only after interrupt returns. Interrupting ends run() only if the
            // body checks the interrupt flag or is blocked in an interruptible call.
            _stopped = true;
        } catch (Exception e) {
            _stopped = false;
            e.printStackTrace();
        }

    }

    public synchronized void launchAction() {
        // Thread.start throws IllegalThreadStateException on a second call, so each instance can
        // be launched only once.
        start();
    }

    public synchronized boolean isLaunched() {
        return isAlive();
    }

    public boolean isSuspended() {
        return false;
    }

    public boolean isSuspendable() {
        return false;
    }

    public void requestSuspend() {
    }

    public void requestResume() {
    }


}
