/*
 * Enumerates every index tuple of a mixed-radix counter and offers small combinatorics helpers.
 * processCombinaisons decodes each counter value into a tuple and hands it to a
 * CombinaisonProcessor. getCombinaisons uses that callback to collect the tuples as lists. cnp
 * builds on anp, and both build on factorial.
 */
package Cvt.Util.Math;

import java.util.ArrayList;
import java.util.List;

public class Combinaisons {

	/**
	 * Collects the tuples in generation order, each as a List of Integer; the list is presized to
	 * the product of the limits.
	 */
	public static List<List> getCombinaisons(int[] limites) {
		int nbCombinaison = 1;
		for (int i : limites) {
			nbCombinaison *= i;
		}
		final List<List> combinaisons = new ArrayList<List>(nbCombinaison);
		processCombinaisons(limites, new CombinaisonProcessor() {
			public void processCombinaison(int[] combinaison) {

				List combinaisonList = new ArrayList<Integer>();
				for (int i = 0; i < combinaison.length; i++) {
					combinaisonList.add(combinaison[i]);
				}

				combinaisons.add(combinaisonList);

			}
		});

		return combinaisons;
	}

	public static void processCombinaisons(int[] limites,
			CombinaisonProcessor processor) {
		int nbCombinaison = 1;
		for (int e : limites) {
			nbCombinaison *= e;
		}

		// diviseurs[i] is the product of every limit to the right of i, so the last position
		// varies fastest. Example: limites {2,3} gives diviseurs {3,1}. limites must have at least
		// one element, because the last slot is written unconditionally.
		final int[] diviseurs = new int[limites.length];
		diviseurs[diviseurs.length - 1] = 1;
		for (int i = 0; i < diviseurs.length - 1; i++) {
			int diviseur = 1;
			for (int j = i + 1; j < diviseurs.length; j++) {
				diviseur *= limites[j];
			}
			diviseurs[i] = diviseur;
		}

		// A zero limit makes nbCombinaison 0, so the processor is never called.
		for (int k = 0; k < nbCombinaison; k++) {
			int[] combinaison = new int[limites.length];
			for (int i = 0; i < combinaison.length; i++) {
				// Mixed-radix digit extraction. With limites {2,3} and k=4: 4/3%2 = 1 and 4/1%3 =
				// 1, giving [1,1]. k runs from 0 to 5, producing
				// [0,0],[0,1],[0,2],[1,0],[1,1],[1,2].
				combinaison[i] = (k / diviseurs[i]) % limites[i];
			}
			processor.processCombinaison(combinaison);
		}

	}

	public static void main(String[] args) {
		System.out.println(cnp(5, 3));
	}

	/**
	 * Number of p-element subsets of n. Example: cnp(5,3) = anp(5,3)/3! = 60/6 = 10.0.
	 */
	public static double cnp(int n, int p) {
		return anp(n, p) / factorial(p);
	}

	/**
	 * The division is integer division of two factorials. It is exact because (n-p)! divides n!,
	 * e.g. 120/2 = 60 for n=5, p=3.
	 */
	public static double anp(int n, int p) {
		return factorial(n) / factorial(n - p);
	}

	/**
	 * Returns 1 for n of 0 or below, since the loop does not run.
	 */
	public static int factorial(int n) {
		int res = 1;
		for (int i = 1; i <= n; i++) {
			res *= i;
		}

		return res;
	}

}
