/*
 * Adapts primary actuators to the T0/T1 retriever interface, returning partial stroking teta as T0
 * and tau as T1.
 */
package SIL.Doc;

import Bool.Law.T0T1Retriever;

import Cvt.Logical.Logical;

public class SPartialStrokingT0T1Retriever implements T0T1Retriever{

	public double getT0(Logical logical) {
		// Casts without checking, so any other logical type throws ClassCastException.
		return ((SLogComponentPrimActuator)logical).getTetaPartialStroking();
	}

	public double getT1(Logical logical) {
		return ((SLogComponentPrimActuator)logical).getTauPartialStroking();
	}

}
