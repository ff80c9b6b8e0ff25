/*
 * Orders rows by component type key name when both providers are OLogBloc, then by name and
 * creation order through the parent classes; any other pair is compared by name only.
 */
package Petro.Planning;

import Petro.Doc.OLogBloc;

import com.jidesoft.comparator.AlphanumComparator;

import java.util.Comparator;

/** tri des types*/
public class CvtPlanningSorterTypes extends CvtPlanningSorterNames {
	/** tri alphanumerique des chaines de caracteres */
	private final static Comparator ALPHA_COMPARATOR = new AlphanumComparator(true);

	/** tri des types de composants */
	@Override
	public int compare(CvtPeriodSet o1, CvtPeriodSet o2) {
		
		if(!(o1.getPeriodsProvider() instanceof OLogBloc) || !(o2.getPeriodsProvider() instanceof OLogBloc))
			return super.compare(o1,o2);
		
		final OLogBloc log1 = (OLogBloc)o1.getPeriodsProvider();
		final OLogBloc log2 = (OLogBloc)o2.getPeriodsProvider();
		
		// Digit runs compare by value, so a key ending in 2 sorts before one ending in 10.
		final int comp = ALPHA_COMPARATOR.compare(log1.getComponentTypeKeyName(),log2.getComponentTypeKeyName());
		if(comp != 0) return comp;

		return  super.compare(o1, o2);
	}
}
