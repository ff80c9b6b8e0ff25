/*
 * A table model lists bloc logicals of its own type or of any of the listed petroleum machine and
 * process types. It adds a type column and a description column after the four base columns. Edits
 * are turned into document commands and are allowed only in create mode. The model also listens to
 * logical add, remove and modify events. It refreshes the whole table when an event concerns one
 * of its types; while _blockModel is set it only raises _changeRealModel.
 */
package Petro.Tables;

import Cvt.Appl;
import Cvt.Cmd.CmdLogChgNodeProperty;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Logical.LogEvent;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Util.Exception.LogModifException;
import Cvt.Util.Swing.DialogTxtTableCellEditor;
import Cvt.Util.Swing.table.CvtTableCellRenderer;

import Petro.Cmd.OCmdChgIconOfRotatingMachine;
import Petro.Doc.BlocTypeWithIcon;
import Petro.Doc.Blocs.OLogRotatingMachine;
import Petro.Doc.OLogBloc;
import Petro.Res.ResPetro;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

@SuppressWarnings("serial")
public class OModelTableBloc extends OModelTableBlocAbstract
{
	// ------------------------------------------------------------------
	public OModelTableBloc(Appl appli)
	{
		// Without an explicit type the model is bound to DataTypes.BLOCS.
		super(appli, DataTypes.BLOCS);
	}
	// ------------------------------------------------------------------
	public OModelTableBloc(Appl appli, int type)
	{
		super(appli, type);
	}
	// ------------------------------------------------------------------
	private static final int[] _specTypes = new int[] {
		DataTypes.PETRO_ROTATINGMACHINE, DataTypes.PETRO_STATICMACHINE, DataTypes.PETRO_BLOC_GENERIC, DataTypes.PETRO_BLOC_RAMPUP,

		DataTypes.PETRO_BLOC_TANK,
		DataTypes.PETRO_PROCESS_INPUT, DataTypes.PETRO_PROCESS_OUTPUT, DataTypes.PETRO_PROCESS_SOURCE, DataTypes.PETRO_PROCESS_PROFILED, DataTypes.PETRO_BLOC_TORCH, DataTypes.PETRO_UTILITY_INPUT,
		DataTypes.PETRO_UTILITY_OUTPUT
	};

	// ------------------------------------------------------------------
	public int[] getSpecTypes()
	{
		// Returns the shared static array itself, so any change to it by a caller affects every
		// instance.
		return _specTypes;
	}

	// ------------------------------------------------------------------
	public boolean isTypeForMe(int type)
	{
		// A row matches either the model's own type or any special type; for example
		// PETRO_BLOC_TANK is accepted even when _type is BLOCS.
		if (type == _type)
			return true;

		int[] types = this.getSpecTypes();
		for (int elemType : types)
		{
			if (elemType == type)
				return true;
		}
		return false;
	}

	// ------------------------------------------------------------------
	@Override
	protected boolean isDataForMe(Logical flog)
	{
		// Narrower than the base class, which accepts any OLogBloc: here the data type must be in
		// the list.
		return isTypeForMe(flog.getDataType());
	}

	// ------------------------------------------------------------------
	// ------------------------------------------------------------------
	protected static final int BLOC_TYPE_IDX = 4;
	/**
	 * The two extra columns follow the base columns 0 to 3; the type column is 4 and the
	 * description column is 5.
	 */
	protected static final int BLOC_DESC = 5;

	// ------------------------------------------------------------------
	@Override
	public int getColumnCount()
	{
		// With the base count of 4 (IDX_LAST + 1) this gives 6 columns, indices 0 to 5.
		return super.getColumnCount() + 2;
	}

	// ------------------------------------------------------------------
	@Override
	public String getDefaultCols()
	{
		// The default visible columns are name (1), location (3) and type (4); it yields the text
		// "1,3,4".
		return "" + 1 + "," + 3 + "," + BLOC_TYPE_IDX;
	}

	// ------------------------------------------------------------------
	@Override
	public Class getColumnClass(int column)
	{
		switch (column)
		{
		case BLOC_TYPE_IDX:
			return BlocTypeWithIcon.class;
		case BLOC_DESC:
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
		case BLOC_TYPE_IDX:
			return ResCvt.getString("GLOBAL_TYPE");
		case BLOC_DESC:
			return ResCvt.getString("GLOBAL_DESCRIPTION");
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
		case BLOC_TYPE_IDX:
			return 40;
		case BLOC_DESC:
			return 120;
		default:
			return super.getColPreferedSize(column);
		}
	}

	// ------------------------------------------------------------------
	@Override
	public Object getValueAt(int row, int column)
	{
		// Every row must be an OLogBloc for this cast, which the type filter in isDataForMe relies
		// on.
		OLogBloc flog = (OLogBloc) getLogical(row);

		switch (column)
		{
		case BLOC_TYPE_IDX:
			// The subtype may be null; the renderer then falls back to the component type's key
			// name.
			return flog.getComponentSubType();
		case BLOC_DESC:
			return flog.getProperty("Desc");
		default:
			return super.getValueAt(row, column);
		}
	}

	// ------------------------------------------------------------------
	@Override
	public CmdLogModifier getModificationCommand(Object aValue, Logical fl, int column)
	throws LogModifException
	{
		if (column == BLOC_TYPE_IDX)
		{
			// The type column is editable only when the bloc has a subtype, and the command built
			// here expects a rotating machine; with assertions enabled any other bloc fails here.
			assert (fl instanceof OLogRotatingMachine);
			return new OCmdChgIconOfRotatingMachine(this.getDoc(), (OLogBloc) fl,
					(BlocTypeWithIcon) aValue);
		}
		else if (column == BLOC_DESC)
		{
			// String.valueOf turns a null value into the text "null" before it is stored in Desc.
			return new CmdLogChgNodeProperty(this.getDoc(), fl, "Desc", String.valueOf(aValue));
		}

		return super.getModificationCommand(aValue, fl, column);
	}

	// ------------------------------------------------------------------
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		// la modification ne doit etre possible qu'en mode creation
		if (!_appl.getCurrentMode().isCreateMode())
			return false;

		switch (columnIndex)
		{
		case BLOC_TYPE_IDX:
		{
			Logical log = getLogical(rowIndex);

			// A bloc with no component subtype has no icon choice, so its type cell stays
			// read-only.
			if ((log == null) || (((OLogBloc) log).getComponentSubType() == null))
			{
				return false;
			}
		}
			return true;

		case BLOC_DESC:
			return true;

		default:
			return super.isCellEditable(rowIndex, columnIndex);

		}
	}

	// ------------------------------------------------------------------
	@Override
	public TableCellRenderer getColumnCellRenderer(int column)
	{
		// A new renderer is built on every call; it shows the localised type name both as text and
		// as tooltip.
		if (column == BLOC_TYPE_IDX)
			return new CvtTableCellRenderer()
			{
				// ------------------------------------------------------------------
				@Override
				public Component getTableCellRendererComponent(
						JTable exTable,
						Object aValue,
						boolean isSelected,
						boolean isFocus,
						int row,
						int col)
				{
					JLabel lbl = (JLabel) super.getTableCellRendererComponent(exTable, aValue, isSelected, isFocus, row,
							col);

					BlocTypeWithIcon icon = (BlocTypeWithIcon) aValue;

					if (icon != null)
					{
						// With a subtype, its key name is translated through ResPetro.
						String typeTxt = ResPetro.getString(icon.getKeyName());
						lbl.setText(typeTxt);
						lbl.setToolTipText(typeTxt);
					}
					else
					{
						// Without a subtype, the row is mapped from view to model and the bloc's
						// general component type key is shown instead.
						OLogBloc log = (OLogBloc) OModelTableBloc.this.getLogical(exTable.convertRowIndexToModel(row));
						String typeTxt = ResPetro.getString(log.getComponentTypeKeyName());
						lbl.setText(typeTxt);
						lbl.setToolTipText(typeTxt);
					}

					return lbl;
				}
			};
		return super.getColumnCellRenderer(column);
	}

	// ------------------------------------------------------------------
	@Override
	public TableCellEditor getColumnCellEditor(int column)
	{
		if (column == BLOC_TYPE_IDX)
		{
			// The type column gets an icon-type editor, the description column a text dialog, and
			// the other columns fall through to the base class, which returns null.
			return new IconTypeCellEditor(this);
		}
		else if (column == BLOC_DESC)
		{
			return new DialogTxtTableCellEditor(this, ResCvt.getString("GLOBAL_DESCRIPTION"));
		}
		else
		{
			return super.getColumnCellEditor(column);
		}
	}
	// ---------------------------------------------------------------
	@Override
	public void willBeAdded(LogEvent... eventArray)
	{
		// rien
	}
	// ---------------------------------------------------------------
	@Override
	public void added(LogEvent... eventArray)
	{
		// A non-null _blockModel marks the model as blocked, for example while the code dialog is
		// open.
		if (_blockModel != null)
		{
			// le changement sera effectue au retour
			_changeRealModel = true;
		}
		else
		{
			// The loop stops at the first matching logical, so a batch of events causes at most
			// one full refresh.
			for (LogEvent event : eventArray)
			{
				Logical log = event.getLogical();
				if (isDataForMe(log))
				{
					this.fireTableDataChanged();
					break;
				}
			}
		}
	}
	// ------------------------------------------------------------------
	@Override
	public void willBeRemoved(LogEvent... eventArray)
	{
		// rien
	}

	// ---------------------------------------------------------------
	@Override
	public void removed(LogEvent... eventArray)
	{
		if (_blockModel != null)
		{
			// le changement sera effectue au retour
			_changeRealModel = true;
		}
		else
		{
			for (LogEvent event : eventArray)
			{
				Logical log = event.getLogical();
				if (isDataForMe(log))
				{
					this.fireTableDataChanged();
					break;
				}
			}
		}
	}
	// ------------------------------------------------------------------
	@Override
	public void willBeModified(LogEvent... eventArray)
	{
		// rien
	}

	// ---------------------------------------------------------------
	@Override
	public void modified(LogEvent... eventArray)
	{
		if (_blockModel != null)
		{
			// le changement sera effectue au retour
			_changeRealModel = true;
		}
		else
		{
			for (LogEvent event : eventArray)
			{
				Logical log = event.getLogical();
				if (isDataForMe(log))
				{
					this.fireTableDataChanged();
					break;
				}
			}
		}
	}

	// ---------------------------------------------------------------------------
	@Override
	public void modified(int type)
	{
		// Type-level notice: a full data refresh happens only for a type this model shows.
		if (isTypeForMe(type))
		{
			this.fireTableDataChanged();
		}
	}

	// ---------------------------------------------------------------------------
	@Override
	public void structureChange(int type)
	{
		if (isTypeForMe(type))
		{
			// A structure change also rebuilds the columns, not only the rows.
			this.fireTableStructureChanged();
		}
	}
}
