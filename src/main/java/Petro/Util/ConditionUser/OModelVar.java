/*
 * Base for condition variables: a name plus an optional flow index. Variables are compared and
 * hashed by getCode, so two variables with the same code are equal whatever their subclass.
 */
package Petro.Util.ConditionUser;

public abstract class OModelVar
{
	private String _var;
	
	private int _flowIdx;
	
	public OModelVar() {}
	
	public OModelVar(String var, int flowIdx) { _var=var; _flowIdx=flowIdx; }
	
	@Override
	public boolean equals(Object obj)
	{
		if (!(obj instanceof OModelVar)) return false;
		OModelVar var = (OModelVar) obj;
		return getCode().equals(var.getCode());
	}

	@Override
	public int hashCode()
	{
		return getCode().hashCode();
	}

	/**
	 * Text after '[' up to ']' is a 1-based flow index, stored zero-based: "P[2]" gives var P and
	 * index 1, and getCode turns it back into "P[2]". Without brackets the index is -1 and getCode
	 * returns the bare name.
	 */
	public void setCode(String code)
	{
		String code2[] = code.split("\\[");
		_var     = code2[0];
		_flowIdx = -1;
		
		if (code2.length == 2)
		{
			_flowIdx = Integer.valueOf(code2[1].split("\\]")[0])-1;
		}
	}

		public String getCode() { return _flowIdx==-1 ? _var : _var+"["+String.valueOf(_flowIdx+1)+"]"; }
	
		public String getVar() { return _var; }
	
		public int getFlowIdx() { return _flowIdx; }
}
