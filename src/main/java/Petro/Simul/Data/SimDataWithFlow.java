/*
 * Base for the data of a component in a flow. It keeps the two neighbour components, amont and
 * aval, passed at construction, for subclasses and callers to read.
 */
package Petro.Simul.Data;

import Cvt.Logical.Logical;

import Petri12.Doc.QNetManager;

import Petro.Doc.OComponentWithFlow;

public abstract class SimDataWithFlow extends SimData {
	private final OComponentWithFlow _amont;
	private final OComponentWithFlow _aval;

	public SimDataWithFlow(QNetManager mgr, OComponentWithFlow flow,
			OComponentWithFlow amont, OComponentWithFlow aval) {
		super((Logical) flow);
		_amont = amont;
		_aval = aval;
	}

	public OComponentWithFlow getAval() {
		return _aval;
	}

	public OComponentWithFlow getAmont() {
		return _amont;
	}
}
