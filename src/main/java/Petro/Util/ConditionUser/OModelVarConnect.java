/*
 * Variable read on the line's logical through a second, aval logical, written "ref§aval§var" in
 * condition text.
 */
package Petro.Util.ConditionUser;

import Cvt.Logical.Logical;

public class OModelVarConnect extends OModelVar
{
	private Logical _aval;

	public OModelVarConnect() {}

	public OModelVarConnect(String var, int flowIdx, Logical aval)
	{
		super(var, flowIdx);

		_aval = aval;
	}

	public void setAvalComponent(Logical aval)
	{
		_aval = aval;
	}
	public Logical getAvalComponent() { return _aval; }
}
