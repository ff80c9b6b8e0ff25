package Cvt.Option;

import java.util.EventListener;

/**
 * Told when the compute options of a document change (DataManager.fireComputeOptionChangeAll).
 */
public interface ComputeOptionListener extends EventListener {
	public void changeComputeOptionAll();
}
