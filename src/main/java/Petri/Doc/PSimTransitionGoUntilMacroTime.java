package Petri.Doc;

import Petri.Res.ResPetri;

/** 
 * Stochastic firing, is a transition on the historical that correspond to the GoUntil(a_untilTime) on Simulator
 * This macro gives deux transitions to the historical, the frist one just befor begin of
 * MacroGoUntil and the second at the end (therefore prevFireTime === nextFireTime.
 */
public class PSimTransitionGoUntilMacroTime extends PSimTransitionGoUntilMacro {
	
	/** 
	 * Time to reach with PSimulator.goUntil(_untilTime)
	 */
	private double _untilTime;
	
	/**
	 * Constructor
	 * @param untilTime time of end to simulate
	 */
	public PSimTransitionGoUntilMacroTime(double untilTime) {
		_untilTime = untilTime;
	}
	
	/**
	 *  get the _untilTime
	 */
	public double getUntilTime() { return _untilTime; }
	
	/** 
	 * Get the export Simul transition format "&rarr; t=3.6 [4]"
	 */
	public String getExport() {
		StringBuffer infos=new StringBuffer();
		// Example: untilTime 3.6, completed after 4 steps, gives "→ t=3.6 [4]". When not
		// completed, the "not reached" resource text goes before the brackets.
		infos.append("\u2192 "); //"&rarr;"
		infos.append("t=");
		infos.append(_untilTime);
		if (!isCompleted()) {
			infos.append(' ');
			infos.append(ResPetri.getString("DLG_MSG_SIMUL_NOT_REACHED") );
		}
		infos.append(" [");
		infos.append(getNbSteps());
		infos.append("]");
		
		return infos.toString();
	} // getExport()
	
	/** 
	 * Equal, define the commun caracteristic, used to determine if we can
	 * split the swith initial to 2 actions like (SRC simu in a) -->
	 * (--- to simu) -->(---- simu out a)
	 */
	public boolean equals(Object eventSimulGo)  {
		if (!super.equals(eventSimulGo)) return false; // call PSimTransitionGoUntilMacro.equals(Object)
		// Needed besides super.equals, which accepts any PSimTransitionGoUntilMacro; the target
		// time must match exactly.
		if (!(eventSimulGo instanceof PSimTransitionGoUntilMacroTime)) return false;
		
		if (((PSimTransitionGoUntilMacroTime)eventSimulGo).getUntilTime() != getUntilTime()) 
			return false;
		return true;
	 }
}
