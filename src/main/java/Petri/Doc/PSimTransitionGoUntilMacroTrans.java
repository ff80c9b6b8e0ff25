package Petri.Doc;

import Petri.Res.ResPetri;

/** Is a transition on the historical that correspond to the GoUntil(a_untilTr) on Simulator,
 * the simulation goes until the logical transition _untilTr is fired.
 */
public class PSimTransitionGoUntilMacroTrans extends PSimTransitionGoUntilMacro {
	
	/** 
	 * Transition of GoUntilTransi(a_untilTr) on Simulator
	 * contained the transition and the equivalent logical transition (one transition can lead to several
	 * mathematical ones with same name in the original PMarkingMarked).
	 */
	private PLogTrans _untilTr;
	
	/**
	 * Constructor
	 */
	public PSimTransitionGoUntilMacroTrans(PLogTrans logTrans) {
		_untilTr = logTrans;
	}
	
	/**
	 *  get the _untilTr
	 */
	public PLogTrans getUntilTrans() { return _untilTr; }

	/** 
	 * Get the export Simul transition format "&rarr; #T1 [4]"
	 * (goUntilTrans result format)
	 */
	public String getExport() { 
		StringBuffer infos=new StringBuffer();
		infos.append("\u2192 "); //"&rarr;"
		// Example: a target exporting as "#T1", completed after 4 steps, gives "→ #T1 [4]". When
		// not completed, the "not reached" text comes before the brackets.
		infos.append(_untilTr.getExport());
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
	public boolean equals(Object simTransUntil)  {
		if (!super.equals(simTransUntil)) return false; // call PSimTransitionGoUntilMacro.equals(Object)
		// super.equals accepts any macro subclass, so the type is checked again here.
		if (!(simTransUntil instanceof PSimTransitionGoUntilMacroTrans)) return false;
		
		// Targets are compared by reference, not by export text.
		if (((PSimTransitionGoUntilMacroTrans)simTransUntil).getUntilTrans() != getUntilTrans()) 
			return false;
		return true;
	 }

}
