/*
 * A table model lists only the CCF resource blocs and adds, after the four shared bloc columns, a
 * lambda column read from and written to their lambdaCCF formula property.
 */
package Petro.Tables;

import Cvt.Appl;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Logical.Logical;
import Cvt.Util.Exception.LogModifException;

import Petro.Doc.Blocs.OLogBlocRessourceCCF;
import Petro.Doc.PetroManager;
import Petro.Res.ResPetro;

@SuppressWarnings("serial")
public class OModelTableBlocCCF extends OModelTableBlocAbstract
{

	public OModelTableBlocCCF(Appl appl)
	{
		// The model's data type is looked up from the OLogBlocRessourceCCF class.
		super(appl, PetroManager.getDataType(OLogBlocRessourceCCF.class));
	}

	@Override
	protected boolean isDataForMe(Logical flog)
	{
		// Rows are filtered by class, so subclasses of the CCF resource bloc are accepted too.
		if (flog instanceof OLogBlocRessourceCCF)
			return true;

		return false;
	}

	// ------------------------------------------------------------------
	protected static final int LAMBDA_IDX = OModelTableBlocAbstract.IDX_LAST + 1;

	// ------------------------------------------------------------------
	@Override
	public int getColumnCount()
	{
		// 4 base columns plus lambda gives 5 columns, and lambda takes index 4.
		return super.getColumnCount() + 1;
	}

	// ------------------------------------------------------------------
	@Override
	public Class getColumnClass(int column)
	{
		switch (column)
		{
		case LAMBDA_IDX:
			return String.class;
		default:
			return super.getColumnClass(column);
		}
	}

	// ------------------------------------------------------------------
	@Override
	public String getColumnName(int column)
	{
		switch (column)
		{
		case LAMBDA_IDX:
			return ResPetro.getString("DLG_BLOC_CCF_LAMBDA");
		default:
			return super.getColumnName(column);
		}
	}

	// ------------------------------------------------------------------
	@Override
	public int getColPreferedSize(int column)
	{
		switch (column)
		{
		case LAMBDA_IDX:
			return 80;
		default:
			return super.getColPreferedSize(column);
		}
	}

	// ------------------------------------------------------------------
	@Override
	public Object getValueAt(int row, int column)
	{
		Logical flog = getLogical(row);
		switch (column)
		{
		case LAMBDA_IDX:
			// The lambda value is shown as its formatted formula text, not as a computed number.
			return flog.getFLProperty("lambdaCCF").getFormatedText();
		default:
			return super.getValueAt(row, column);
		}
	}

	// ------------------------------------------------------------------
	@Override
	public CmdLogModifier getModificationCommand(Object aValue, Logical flog, int column)
	throws LogModifException
	{
		switch (column)
		{
		case LAMBDA_IDX:
			// The edited value must be a String; the base helper builds the command that sets
			// lambdaCCF.
			return getFLCmdLogModifier(flog, "lambdaCCF", (String) aValue);
		default:
			return super.getModificationCommand(aValue, flog, column);
		}
	}

}
