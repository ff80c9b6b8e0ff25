/*
 * Passes recursive evaluation of a named logical to an evaluator chosen by the logical's data
 * type. That evaluator comes from the per-type manager of the BoolMultiManager and is cached on
 * first use.
 */
package Bool;

import Bool.Doc.BoolMultiManager;

import Cvt.Evaluator.EvaluateHelper;
import Cvt.Evaluator.RecursiveEvaluator;
import Cvt.GrifException;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BoolMutliRecursiveEvaluator implements RecursiveEvaluator
{
  /**
   * Keyed by data type, so each type's manager is asked for its evaluator at most once per
   * instance.
   */
  private Map<Integer,RecursiveEvaluator> _evaluators = new HashMap<Integer,RecursiveEvaluator>();
  protected EvaluateHelper _evaluateHelper;
  protected DataManager _mng;
    
  public BoolMutliRecursiveEvaluator(EvaluateHelper evaluateHelper, DataManager dataManager)
  {
	  _evaluateHelper = evaluateHelper;
	  _mng = dataManager;
  }
	
  public final void evaluateNamedData(Logical var, List<Logical> args) throws GrifException
  {
	  final int type =  var.getDataType();
	  
	  RecursiveEvaluator evaluator = _evaluators.get(type);
	  if (evaluator == null)
	  {
		  // The cast requires the DataManager given to the constructor to be a BoolMultiManager;
		  // any other manager makes the first lookup of each type throw ClassCastException.
		  evaluator = ((BoolMultiManager)_mng).getManager(type).getRecursiveEvaluator();
		  _evaluators.put(type, evaluator);
	  } 
	  
	  evaluator.evaluateNamedData(var, args);
  }
}
