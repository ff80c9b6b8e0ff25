/*
 * Variable compared between two logicals, delta1 and delta2, each optionally reached through its
 * own aval logical. Only one code and flow index from OModelVar are kept, so both sides share the
 * variable. LineConditionProcess renders it as an ite(...) difference.
 */
package Petro.Util.ConditionUser;

import Cvt.Logical.Logical;

public class OModelVarDelta extends OModelVar
{
	private Logical _delta1;

	private Logical _aval1;

	private Logical _delta2;

	private Logical _aval2;

	public OModelVarDelta() {}
	
	public OModelVarDelta(String code, int flowIdx, Logical delta1, Logical aval1, Logical delta2, Logical aval2)
	{
		super(code, flowIdx);

		_delta1 = delta1;
		_aval1  = aval1;

		_delta2 = delta2;
		_aval2  = aval2;
	}

	public void setDelta1(Logical delta1)
	{
		_delta1 = delta1;
	}
	public Logical getDelta1() { return _delta1; }

	public void setDelta2(Logical delta2)
	{
		_delta2 = delta2;
	}
	public Logical getDelta2() { return _delta2; }

	
	public void setAvalDelta1(Logical aval1)
	{
		_aval1 = aval1;
	}
	public Logical getAvalDelta1() { return _aval1; }

	public void setAvalDelta2(Logical aval2)
	{
		_aval2 = aval2;
	}
	public Logical getAvalDelta2() { return _aval2; }
}
