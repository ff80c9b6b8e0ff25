/*
 * An abstract table model gives every bloc table four shared columns: ID, name, automatic-name
 * flag and location. It reads their values from the row's Logical and turns edits into node
 * commands. Subclasses append columns after IDX_LAST and delegate back here for indices 0 to 3.
 * Cells can be edited only in create mode, and the location column can never be edited or sorted.
 */
package Petro.Tables;

import Cvt.Appl;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Graphic.ToolGraph;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Tables.ModelTableLog;
import Cvt.Util.CvtLong;
import Cvt.Util.Exception.LogModifException;

import Petro.Doc.OLogBloc;
import Petro.Doc.PetroManager;

import javax.swing.table.TableCellEditor;

@SuppressWarnings("serial")
public abstract class OModelTableBlocAbstract extends ModelTableLog
{

	public OModelTableBlocAbstract(Appl appl)
	{
		super(appl, DataTypes.BLOCS);
	}

	public OModelTableBlocAbstract(Appl appl, int type)
	{
		super(appl, type);
	}

	@Override
	public PetroManager getDataManager()
	{
		return (PetroManager) super.getDataManager();
	}

	@Override
	protected boolean isDataForMe(Logical flog)
	{
		// Any OLogBloc is accepted by default; subclasses narrow this to a data type or a class.
		if ((flog instanceof OLogBloc))
			return true;

		return false;
	}

	// -----------------------------------------------------------------------------
	protected static final int IDX_ID = 0;
	protected static final int IDX_NAME = 1;
	protected static final int IDX_AUTONAME = 2;
	protected static final int IDX_LOCATION = 3;
	/**
	 * Subclasses number their extra columns from IDX_LAST + 1; for example, the CCF table's lambda
	 * column is 4.
	 */
	protected static final int IDX_LAST = IDX_LOCATION;

	// -----------------------------------------------------------------------------
	@Override
	public int getDefaultColSorted()
	{
		return IDX_NAME;
	}

	// -----------------------------------------------------------------------------
	@Override
	public int getColumnCount()
	{
		// Gives 4 columns, indices 0 to 3.
		return IDX_LAST + 1;
	}

	// -----------------------------------------------------------------------------
	@Override
	public Class getColumnClass(int column)
	{
		switch (column)
		{
		case IDX_ID:
			return CvtLong.class;
		case IDX_NAME:
			return String.class;
		case IDX_AUTONAME:
			return Boolean.class;
		case IDX_LOCATION:
			return String.class;
		default:
			return Object.class;
		}
	}

	// -----------------------------------------------------------------------------
	@Override
	public String getColumnName(int column)
	{
		switch (column)
		{
		case IDX_ID:
			return ResCvt.getString("GLOBAL_ID");
		case IDX_NAME:
			return ResCvt.getString("GLOBAL_NAME");
		case IDX_AUTONAME:
			return ResCvt.getString("GLOBAL_AUTOMATIC");
		case IDX_LOCATION:
			return ResCvt.getString("GLOBAL_LOCALIZATION");
		default:
			// Any index outside 0 to 3 that reaches this base class gets the placeholder name
			// "err".
			return "err";
		}
	}

	// ------------------------------------------------------------------
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		// Only create mode allows edits; after that, every column except location is editable
		// here.
		if (!_appl.getCurrentMode().isCreateMode())
			return false;

		if (columnIndex == IDX_LOCATION)
			return false;

		return true;
	}

	// -----------------------------------------------------------------------------
	@Override
	public Object getValueAt(int row, int column)
	{
		Logical flog = getLogical(row);
		switch (column)
		{
		case IDX_ID:
			return flog.getProperty("ID");
		case IDX_NAME:
			// The name column shows the logical's export form.
			return flog.getExport();
		case IDX_AUTONAME:
			return flog.getBoolProperty("AutoName");
		case IDX_LOCATION:
		{
			// The location is the full name of the page that holds the bloc's graphic; a bloc with
			// no graphic shows an empty string.
			ToolGraph gph = getDoc().getMediator().getGraph(flog);
			if (gph == null)
				return "";
			else
				return gph.getParentPage().getFullName();
		}

		default:
			return "err";
		}
	}

	// ----------------------------------------------------------------------
	@Override
	public CmdLogModifier getModificationCommand(Object aValue, Logical flog, int column)
	throws LogModifException
	{
		switch (column)
		{
		case IDX_ID:
			// The ID, name and auto-name commands are all built with BLOCS as the type and with
			// both BLOCS and CONNECTORS in the type list.
			return getNodeIDModificationCommand(aValue, flog, DataTypes.BLOCS,
					new int[] { DataTypes.BLOCS, DataTypes.CONNECTORS });

		case IDX_NAME:
			return getNodeNameModificationCommand(aValue, flog, DataTypes.BLOCS,
					new int[] { DataTypes.BLOCS, DataTypes.CONNECTORS });

		case IDX_AUTONAME:
			return getNodeAutoNameModificationCommand(aValue, flog, DataTypes.BLOCS,
					new int[] { DataTypes.BLOCS, DataTypes.CONNECTORS });
		default:
			// Location, and any unknown column, gives no command.
			return null;
		}
	}

	// ---------------------------------------------------------------------
	@Override
	public TableCellEditor getColumnCellEditor(int column)
	{
		// No custom editor is set for the base columns.
		return null;
	}

	// -----------------------------------------------------------------------------
	@Override
	public boolean isSortable(int column)
	{
		// The location is computed from the graph on every read, so it is left out of sorting.
		return column != IDX_LOCATION;
	}

}
