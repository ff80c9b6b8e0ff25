/*
 * Registry of engine managers keyed by ID that hands computing and result parsing to the engine a
 * case analysis names. getInstance lazily creates a shared instance, and each call of the public
 * constructor also replaces that shared instance. Engines must be added with addEngineManager
 * before compute or parseResult can look them up.
 */
package Computation;

import Computation.Bank.ResultBank;
import Computation.Case.CaseAnalysis;

import Cvt.Util.StoppableAction;

import java.util.HashMap;
import java.util.Map;

public class ComputeManager {
	private Map<String,EngineManager> _engines;
	
	//singleton ?
	private static ComputeManager __computationManager = null;
	
	public static ComputeManager getInstance() {
		if (__computationManager == null) {
			__computationManager = new ComputeManager();
		}
		return __computationManager;
	}
	
	// to be private , as marked "Singleton"
	public ComputeManager() {
		_engines = new HashMap<String, EngineManager>();
		__computationManager = this;
	}
	
	public void addEngineManager(EngineManager em) {
		// A second manager with the same ID replaces the first, as HashMap.put does.
		_engines.put(em.getID(), em);
	}
	
	public EngineManager getEngine(String engineID) {
		return _engines.get(engineID);
	}
	
	/**
	 * Gestion de l'affichage du résultat sensible au threading
	 */
	public StoppableAction compute(CaseAnalysis ca, EngineComputeHelper aideCalcul, ResultDisplayer displayer) throws ComputationException {
		EngineManager em = getEngine(ca.getEngineID());
		return em.compute(ca, aideCalcul, displayer);			
	}
	
	/**
	 * Gestion de l'affichage du résultat sensible au threading
	 */
	public void parseResult(CaseAnalysis ca, EngineComputeHelper aideCalcul, ResultBank rb) throws WrongResultsComputationException {
			EngineManager em = getEngine(ca.getEngineID());
			em.parseResult(ca, aideCalcul);
			// The bank is notified of the change only after parsing returns; if parseResult
			// throws, no notification is sent.
			rb.fireChangeBankNode(ca);
	}

}
