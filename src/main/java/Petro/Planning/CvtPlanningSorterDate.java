package Petro.Planning;

/** tri selon la premiere periode, les ensembles vides en dernier*/
public class CvtPlanningSorterDate extends CvtPlanningSorterNames {

	/** tri par date de la premiere periode, puis par nom */
	@Override
	public int compare(CvtPeriodSet o1, CvtPeriodSet o2) {
		
		boolean o1Null = o1.getPeriods().isEmpty();
		boolean o2Null = o2.getPeriods().isEmpty();
		
		int comp;
		// Empty sets sort after all non-empty ones. Two empty sets fall through to the name order.
		if (o1Null && !o2Null)
			comp = 1;
		else if (!o1Null && o2Null)
			comp = -1;
		else if (o1Null && o2Null)
			comp = 0;
		else
			comp = o1.getPeriods().first().compareTo(o2.getPeriods().first());
		if (comp != 0)
			return comp;

		return  super.compare(o1, o2);
	}
}
