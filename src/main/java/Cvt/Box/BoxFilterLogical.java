/*
 * Filter dialog for log tables: each row's filter comes from the ModelTableLog for its column
 * instead of from the column's class.
 */
package Cvt.Box;

import Cvt.Tables.ModelTableLog;
import Cvt.Util.Swing.AbstractColumnFilter;

import javax.swing.JFrame;

public class BoxFilterLogical extends BoxFilterAndSearch {

	public BoxFilterLogical(JFrame owner, ModelTableLog realmodel,
			boolean bEnregistregType) {
		super(owner, realmodel);
	}

	@Override
	protected AbstractColumnFilter getFilterForIdx(int idx) {

		return ((ModelTableLog) _realModel)
				.getFilter(idx);
	}
}
