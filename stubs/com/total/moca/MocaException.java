// Stand-in for the simulation engine's checked exception (the native engine is not available).
package com.total.moca;

public class MocaException extends Exception {
	public MocaException() {
		super();
	}

	public MocaException(String msg) {
		super(msg);
	}
}
