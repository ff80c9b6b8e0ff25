package Cvt.Logical;

import Cvt.Bloc.LogBlocRef;

/**
 * A node that reports another one (its reference), see LogBlocRep.
 */
public interface LogNodeReport {
	public LogBlocRef getRef();

	public void setConnect(Logical ref);
}
