/*
 * Callback contract: receives each combination that Combinaisons.processCombinaisons generates, as
 * an int array.
 */
package Cvt.Util.Math;

public interface CombinaisonProcessor {

	public void processCombinaison(int[] combinaison);

}
