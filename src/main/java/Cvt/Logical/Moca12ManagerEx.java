/*
 * Extends Moca12Manager with code editor creation, the list of Moca functions, place types,
 * exception tracing, simulator clearing and creation of a verify-evaluation helper. The
 * compute-type accessors are redeclared from the parent.
 */
package Cvt.Logical;

import Cvt.Tables.TableModelWithDataManager;

import Moca.Functions.MocaFunction;
import Moca.Moca12Manager;
import Moca.MocaCodeEditor;

import Petri12.QHelpVerifyEvaluation;

import com.total.moca.MocaException;

import java.util.ArrayList;

public interface Moca12ManagerEx extends Moca12Manager{
  @Override
  public String getComputeTypes();
  @Override
  public void setComputeTypes(String computeTypes);
  public MocaCodeEditor getCodeEditor(int TYPE, TableModelWithDataManager dataModel);
  public ArrayList<MocaFunction> getMocaFunctions();  
  public int getAllPlaceType();
  public void traceMocaException(MocaException e);
  public void clearSimulator();
  public QHelpVerifyEvaluation createVerifyEvaluationHelper();
}
