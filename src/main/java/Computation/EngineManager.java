package Computation;

import Computation.Bank.ResultBankDir;
import Computation.Case.CaseAnalysis;

import Cvt.Document;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Util.StoppableAction;

/**
 * One instance per engine, registered in ComputeManager under its ID.
 */
public abstract class EngineManager {
	String _engineID;
	/**
	 * The ID is fixed at construction and used as the registry key, so it must be unique among
	 * engines.
	 */
	public EngineManager(String ID){
		_engineID = ID;
	}
	public String getID(){
		return _engineID;
	}
	/**
	 * 
	 * @param ca
	 * @param aideCalcul
	 * @return une stoppableAction permettant de stopper le calcul (si possible...)
	 * @throws ComputationException une exception si les donnees sont mauvaises
	 */
	protected abstract StoppableAction compute(CaseAnalysis ca, EngineComputeHelper aideCalcul, ResultDisplayer displayer) throws ComputationException;
	/**
	 * Reached through ComputeManager.parseResult, which fires the bank change only after this
	 * returns.
	 */
	protected abstract void parseResult(CaseAnalysis ca, EngineComputeHelper aideCalucl) throws WrongResultsComputationException;
	public abstract CaseAnalysis createEmptyCaseAnalysis(String name);
	public abstract void editBatch(Document currentDoc, ResultBankDir dirData);
	public abstract void computeBatch(Document currentDoc, ResultBankDir dirData);
	/**
	 * Generation du moteur de calcul
	 * @param formatted
	 */
	public abstract String toEngineCode(FormatLogicals formatted);
}
