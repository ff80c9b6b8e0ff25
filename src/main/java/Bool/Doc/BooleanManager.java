package Bool.Doc;

import Bool.Computation.ComputationTarget;

import Computation.Case.CaseAnalysis;

import Cvt.Logical.Logical;
import Cvt.Option.OptionsToolsInterface;

import java.awt.Color;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * BooleanManager
 *  Interface des fonctions utilisees relatives au calcul Boolean
 *  Et definition des proprietes communes a tout les calculs Boolean.
 *  Il doit permettre aux differents engine de fonctionner.
 */

public interface BooleanManager {

  public final static String CCF_SHORT = "ccf";
  public final static String NODES_SHORT = "nodes";
  /**
   * Put before a node name to build quoted moca variable names, e.g. 'UnAvail.P1' and
   * 'UnReliab.P1'.
   */
  public final static String UNAVAIL_PREFIX = "UnAvail.";
  public final static String UNRELIAB_PREFIX = "UnReliab.";

  public final static String PROP_OBSERVED = "Observed";
  public final static String PROP_RELIABLE = "Reliable";
  public final static String PROP_INITITOR = "Initiator";

  public final static Color COLOR_INITIATOR = Color.ORANGE;

  /**
   * Each flag occupies its own bit so flags can be combined in one long. INITIATOR is 1, NEGATION
   * 2, SELECTED_FOR_DAG_PRINTING 4, and the two DAG verification flags are 16 and 32.
   */
  public final static long SELECTED_FOR_DAG_PRINTING = (1L << 2);

  public final static long INITIATOR_FLAG = (1L << 0);
  public final static long NEGATION_FLAG = (1L << 1);

  /**
   * The shift is done on int and then widened. This is exact for these small bit positions.
   */
  public final static long FLAG_VERIFY_DAG_IN_PROCESS = (1 << 4);
  public final static long FLAG_VERIFY_DAG_FINISHED = (1 << 5);

  /**
   * Getter of the property BestTimes
   * @param time double
   * @param mcNames List
   * @param onLeafs boolean
   * @param shift boolean
   * @param nearTo boolean
   * @return Set
   */
  public Set<Double> getBestTimes(double time, List<String> mcNames, boolean onLeafs, boolean shift, boolean nearTo);

  /**
   * Retourne la liste des leaves
   * @return List
   */
  public List<String> getEngineLeaves(OptionsToolsInterface attr);

  /**
   * Retourne la liste des systemes possible à partir de mcNames. Chaque systemes est une expression booléenne des
   * elements de mcNames.
   * Le format du systeme depends de l'engine. Tout comme l'affichage
   * @param targets ComputationTarget
   * @param mcNames List
   * @param attr OptionsToolsInterface
   * @return List
   */
  public List<String> getSystems(ComputationTarget targets, List<String> mcNames, OptionsToolsInterface attr);


  //-------- Methodes servant principalement a la Verification de DAG ---------

  public List<String> getInitiatorsParents(boolean onGates);

  public ComputationTarget[] getTargets();

  public void printDag(CaseAnalysis cAna, boolean isSymbolic, Appendable  dagDefinition, boolean terminate) throws IOException;

  public boolean canBeReference(int index);

//-----------------methode for computation typically in verification dag

  public void flagDAGChildren(long flag, ComputationTarget target, OptionsToolsInterface attr);

  /**
   * Sets the given flag bits on every DAG variable.
   */
  public void flagAllDagVar(long flags);

  public Iterator<? extends Logical> iteratorLogDagVar();
  
  public boolean flagNegativPart(long flag, boolean set, OptionsToolsInterface attr);

  public BoolBDDCache getBDDCache();

}
