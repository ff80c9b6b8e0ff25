/*
 * Variable read directly on the line's logical, written "ref§var" in condition text.
 */
package Petro.Util.ConditionUser;

public class OModelVarBloc extends OModelVar
{
	public OModelVarBloc() {}

	public OModelVarBloc(String var) { super(var, -1); }
	
	public OModelVarBloc(String var, int flowIdx) { super(var, flowIdx); }
}
