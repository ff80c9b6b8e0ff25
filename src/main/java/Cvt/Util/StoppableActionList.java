/*
 * Groups actions that run side by side. Launch, stop, suspend and resume are forwarded to the
 * members in insertion order. isFinished and isResultOK need every member to agree, while
 * isSuspendable needs only one. isStopped, isLaunched and isSuspended report only the first
 * member.
 */
package Cvt.Util;

import java.util.ArrayList;

public class StoppableActionList implements StoppableAction {
    ArrayList<StoppableAction> _threads;

    public StoppableActionList() {
        _threads = new ArrayList<StoppableAction>();
    }

    public void addAction(StoppableAction newAction) {
        // Null actions are ignored, so every member can be called without a check.
        if (newAction != null) _threads.add(newAction);
    }

    public boolean isFinished() {
        for (StoppableAction thread : _threads) {
            if (!thread.isFinished()) return false;
        }
        return true;
    }

    public boolean isResultOK() {
        for (StoppableAction thread : _threads) {
            if (!thread.isResultOK()) return false;
        }
        return true;

    }

    public void requestStop() {
        for (StoppableAction thread : _threads) thread.requestStop();
    }

    public boolean isStopped() {
        // An empty list counts as stopped and launched but not suspended. isFinished and
        // isResultOK are also true when empty, since their loops never run.
        if (_threads.size() == 0) return true;
        return _threads.get(0).isStopped();
    }

    public void launchAction() {
        for (StoppableAction thread : _threads) thread.launchAction();
    }

    public boolean isLaunched() {
        if (_threads.size() == 0) return true;
        return _threads.get(0).isLaunched();
    }

    public boolean isSuspended() {
        if (_threads.size() == 0) return false;
        return _threads.get(0).isSuspended();
    }

    public boolean isSuspendable() {
        for (StoppableAction thread : _threads) {
            if (thread.isSuspendable()) return true;
        }
        return false;
    }

    public void requestSuspend() {
        for (StoppableAction thread : _threads) {
            // Only members that report themselves suspendable receive suspend and resume requests.
            if (thread.isSuspendable()) thread.requestSuspend();
        }
    }

    public void requestResume() {
        for (StoppableAction thread : _threads) {
            if (thread.isSuspendable()) thread.requestResume();
        }
    }
}
