package Cvt.Logical;

import Cvt.Tables.TableModelWithDataManager;

import javax.swing.RowFilter;

/**
 * RowFilter qui répond aux logicals qui n'ont pas de Graphout associé.
 *
 */
public class LogFilterLogWithoutGraph extends RowFilter
{
	@Override
	public boolean include(RowFilter.Entry entry)
	{
		// The model must be a TableModelWithDataManager, and the identifier an Integer model row
		// index. A row is kept only when the mediator has no graph for its logical.
		Logical logical = ((TableModelWithDataManager)entry.getModel()).getLogical(((Integer)entry.getIdentifier()).intValue());

		if(logical.getDoc().getMediator().getGraph(logical) == null)
			return true;

		return false;
	}
}
