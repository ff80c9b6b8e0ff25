package Cvt.Logical;

import java.util.EventListener;

/**
 * Listener of the logicals of a DataManager (and of a logical's parents), see
 * DataManager.addLogicalListener.
 */
public interface LogListener extends EventListener {
	public void willBeAdded(LogEvent... evts);

	public void added(LogEvent... evts);

	public void willBeRemoved(LogEvent... evts);

	public void removed(LogEvent... evts);

	public void willBeModified(LogEvent... evts);

	public void modified(LogEvent... evts);

	// every logical of the given type changed
	public void modified(int type);

	// the logicals of the given type changed in structure
	public void structureChange(int type);
}
