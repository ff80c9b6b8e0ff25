/*
 * Runs its actions one after another on the thread that calls launchAction. Each action is started
 * and then polled every 100 ms until it finishes, and the next one starts unless a stop was
 * requested. _currentAction is written by the launching thread and read by the control methods, so
 * suspend and resume reach only the action running now. A stop reaches the current action and
 * every pending one.
 */
package Cvt.Util;

import java.util.LinkedList;

public class StoppableActionSeries implements StoppableAction {
    LinkedList<StoppableAction> _actions;
    StoppableAction _currentAction;
    /**
     * Volatile because requestStop is expected from another thread while launchAction is looping.
     */
    volatile boolean _requestStop = false;
    boolean _requestPause = false;
    boolean _requestResume = false;

    public StoppableActionSeries() {
        _actions = new LinkedList<StoppableAction>();
    }

    public void addAction(StoppableAction newAction) {
        if (newAction != null) _actions.add(newAction);
    }

    public boolean isFinished() {
        for (StoppableAction ac : _actions) {
            if (!ac.isFinished()) return false;
        }
        return true;
    }

    public boolean isResultOK() {
        for (StoppableAction ac : _actions) {
            if (!ac.isResultOK()) return false;
        }
        return true;
    }

    public void requestStop() {
        _requestStop = true;
        // The current action is stopped first. Any pending action that is neither finished nor
        // stopped is also told to stop before it is ever launched.
        if (_currentAction != null && !_currentAction.isFinished()) _currentAction.requestStop();
        for (StoppableAction ac : _actions) {
            if (ac.isFinished() || ac.isStopped()) continue;
            ac.requestStop();
        }
    }

    public boolean isStopped() {
        return _requestStop;
    }

    public void launchAction() {
        try {
            for (StoppableAction ac : _actions) {
                _currentAction = ac;
                // The call blocks until this action finishes. A stop requested meanwhile lets the
                // action end and then breaks out, so later actions are never launched.
                ac.launchAction();
                while (!ac.isFinished()) Thread.sleep(100);
                if (isStopped()) break;
            }
        } catch (Exception e) {
            // Any exception, including an interrupt during the sleep, ends the series after
            // printing the trace.
            e.printStackTrace();
        }
    }

    public boolean isLaunched() {
        if (_actions.size() == 0) return true;
        return _actions.get(0).isLaunched();
    }

    public boolean isSuspended() {
        // Suspension is reported only for the action running now, and is false before the first
        // launch.
        return _currentAction != null && _currentAction.isSuspended();
    }

    public boolean isSuspendable() {
        return _currentAction != null && _currentAction.isSuspendable();
    }

    public void requestSuspend() {
        _requestPause = true;
        if (_currentAction != null && !_currentAction.isFinished()) _currentAction.requestSuspend();
    }

    public void requestResume() {
        _requestResume = true;
        if (_currentAction != null && !_currentAction.isFinished()) _currentAction.requestResume();
    }
}
