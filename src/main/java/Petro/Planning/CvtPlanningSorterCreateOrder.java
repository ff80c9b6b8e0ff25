/*
 * Orders planning rows by the creation order of their Logical providers, using the hash-code
 * difference as the final tie-break; the name, date and type sorters extend it and end their
 * chains here.
 */
package Petro.Planning;

import Cvt.Logical.LogComparator.LogComparatorCreate;
import Cvt.Logical.Logical;

import java.util.Comparator;

/**tri selon l'ordre de creation
 * 
 * */
public class CvtPlanningSorterCreateOrder implements Comparator<CvtPeriodSet>{

	/** comparateur pour le tri des logiques*/
	private final static Comparator _logComparator = new LogComparatorCreate();
	
	/** tri des cellules logiques */
	public int compare(CvtPeriodSet o1, CvtPeriodSet o2) {
		// Unless both providers are Logical, hash codes alone decide.
		if(!(o1.getPeriodsProvider() instanceof Logical) || !(o2.getPeriodsProvider() instanceof Logical))
			return o1.hashCode()-o2.hashCode();
		
		final Logical log1 = (Logical)o1.getPeriodsProvider();
		final Logical log2 = (Logical)o2.getPeriodsProvider();
		
		int comp = _logComparator.compare(log1,log2);
		if(comp != 0) return comp;
		return o1.hashCode()-o2.hashCode();
	}
}
