/*
 * Orders planning rows by the names of their Logical providers; ties, and pairs where either
 * provider is not a Logical, fall through to the creation-order comparison.
 */
package Petro.Planning;

import Cvt.Logical.LogComparator.LogComparatorName;
import Cvt.Logical.Logical;

import java.util.Comparator;

/** tri par noms*/
public class CvtPlanningSorterNames extends CvtPlanningSorterCreateOrder {

	/** comparateur pour le tri des logiques*/
	private final static Comparator _logComparator = new LogComparatorName();
	
	/** tri par nom des logiques */
	@Override
	public int compare(CvtPeriodSet o1, CvtPeriodSet o2) {
		if(!(o1.getPeriodsProvider() instanceof Logical) || !(o2.getPeriodsProvider() instanceof Logical))
			return super.compare(o1,o2);

		final Logical log1 = (Logical)o1.getPeriodsProvider();
		final Logical log2 = (Logical)o2.getPeriodsProvider();
		int comp;
			
		comp =_logComparator.compare(log1,log2);
		if (comp != 0)
			return comp;

		// Equal names are ordered by creation, then by hash code.
		return  super.compare(o1, o2);
	}
}
