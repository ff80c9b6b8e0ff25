/*
 * Presents every flow logical of the document as one table row and turns cell edits into undoable
 * modifier commands. Columns are fixed indexes; each per-column method switches on them to give
 * the class, header, value, command, editor or renderer for that column. Cell values come from the
 * flow's export name and its named properties, and are written back through CmdLogChgDataProperty
 * or inherited node helpers. Editing is allowed only while the application is in create mode.
 */
package Petro.Tables;

import Cvt.Appl;
import Cvt.Cmd.CmdLogChgDataProperty;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Ctrl.ComboBoxCellEditor;
import Cvt.Document;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Tables.ColorTableCellEditor;
import Cvt.Tables.ModelTableLog;
import Cvt.Util.CvtColor;
import Cvt.Util.CvtLong;
import Cvt.Util.Exception.LogModifException;
import Cvt.Util.JComboBoxForEnum;
import Cvt.Util.Math.SmallTimeUnit;
import Cvt.Util.Swing.table.CvtTableCellRenderer;

import Petro.Doc.OLogFlow;
import Petro.Doc.PetroManager;
import Petro.Res.ResPetro;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class OModelTableFlow extends ModelTableLog {
	/**
	 * Each index is the previous one plus one, giving ID 0, NAME 1, AUTONAME 2, TYPE 3, VOL_UNIT
	 * 4, TIME_UNIT 5, COLOR 6; getColumnCount depends on COLOR staying last.
	 */
	protected static final int IDX_ID = 0;
	protected static final int IDX_NAME = IDX_ID + 1;
	protected static final int IDX_AUTONAME = IDX_NAME + 1;
	protected static final int IDX_TYPE = IDX_AUTONAME + 1;
	protected static final int IDX_VOL_UNIT = IDX_TYPE + 1;
	protected static final int IDX_TIME_UNIT = IDX_VOL_UNIT + 1;
	protected static final int IDX_COLOR = IDX_TIME_UNIT + 1;

	public OModelTableFlow( Appl appl ) {
		super( appl, DataTypes.PETRO_FLOW );
	}

	/**
	 * Lets a caller supply a data type other than PETRO_FLOW; the other constructor fixes it to
	 * PETRO_FLOW.
	 */
	public OModelTableFlow( Appl appl, int dataType ) {
		super( appl, dataType );
	}

	@Override
	public PetroManager getDataManager() {
		return (PetroManager) super.getDataManager();
	}

	/**
	 * Uses instanceof, so rows are picked by Java type and any subclass of OLogFlow also matches,
	 * whatever the data type passed to the constructor.
	 */
	@Override
	protected boolean isDataForMe( Logical logical ) {
		return logical instanceof OLogFlow;
	}

	/**
	 * COLOR + 1 gives 7 columns, covering indexes 0 to 6.
	 */
	@Override
	public int getColumnCount() {
		return IDX_COLOR + 1;
	}

	/**
	 * Builds the string "1,3,4,5,6", so ID and AUTONAME are left out of the default column set.
	 */
	@Override
	public String getDefaultCols() {
		return IDX_NAME + "," + IDX_TYPE + "," + IDX_VOL_UNIT + "," + IDX_TIME_UNIT + "," + IDX_COLOR;
	}

	@Override
	public Class getColumnClass( int column ) {
		switch( column ) {
		case IDX_ID:
			return CvtLong.class;
		case IDX_NAME:
			return String.class;
		case IDX_AUTONAME:
			return Boolean.class;
		case IDX_TYPE:
		case IDX_VOL_UNIT:
		case IDX_TIME_UNIT:
			return String.class;
		case IDX_COLOR:
			return CvtColor.class;
		}
		return Object.class;
	}

	@Override
	public String getColumnName( int column ) {
		switch( column ) {
		case IDX_ID:
			return ResCvt.getString( "GLOBAL_ID" );
		case IDX_NAME:
			return ResCvt.getString( "GLOBAL_NAME" );
		case IDX_AUTONAME:
			return ResCvt.getString( "GLOBAL_AUTOMATIC" );
		case IDX_TYPE:
			return ResPetro.getString( "DLG_EDIT_FLOW_TYPES" );
		case IDX_VOL_UNIT:
			return ResPetro.getString( "DLG_EDIT_FLOW_VOL_UNIT" );
		case IDX_TIME_UNIT:
			return ResPetro.getString( "DLG_EDIT_FLOW_TIME_UNIT" );
		case IDX_COLOR:
			return ResPetro.getString( "DLG_EDIT_FLOW_COLOR" );
		}
		return "err";
	}

	/**
	 * No per-column or per-row rule applies: outside create mode nothing is editable, and in
	 * create mode every cell is.
	 */
	@Override
	public boolean isCellEditable( int row, int column ) {
		if( !_appl.getCurrentMode().isCreateMode() ) return false;

		return true;
	}

	/**
	 * The name column reads the export value, while the other columns return the raw stored
	 * property, which the column classes above describe.
	 */
	@Override
	public Object getValueAt( int row, int column ) {
		Logical flow = getLogical( row );
		switch( column ) {
		case IDX_ID:
			return flow.getProperty( "ID" );
		case IDX_NAME:
			return flow.getExport();
		case IDX_AUTONAME:
			return flow.getBoolProperty( "AutoName" );
		case IDX_TYPE:
			return flow.getProperty( "Type" );
		case IDX_VOL_UNIT:
			return flow.getProperty( "VolUnit" );
		case IDX_TIME_UNIT:
			return flow.getProperty( "TimeUnit" );
		case IDX_COLOR:
			return flow.getProperty( "Color" );
		}
		return "err";
	}

	/**
	 * ID, name and auto-name always pass PETRO_FLOW to the inherited helpers, even when the model
	 * was built with another data type; the cast assumes the logical is an OLogFlow. An unknown
	 * column gives null instead of a command.
	 */
	@Override
	public CmdLogModifier getModificationCommand( Object value, Logical logical, int column ) throws LogModifException {
		assert logical != null;
		OLogFlow flow = (OLogFlow) logical;
		Document doc = _appl.getDocument();
		switch( column ) {
		case IDX_ID:
			return getNodeIDModificationCommand( value, logical, DataTypes.PETRO_FLOW );
		case IDX_NAME:
			return getNodeNameModificationCommand( value, logical, DataTypes.PETRO_FLOW );
		case IDX_AUTONAME:
			return getNodeAutoNameModificationCommand( value, logical, DataTypes.PETRO_FLOW );
		case IDX_TYPE:
			return new CmdLogChgDataProperty( doc, flow, "Type", value );
		case IDX_VOL_UNIT:
			return new CmdLogChgDataProperty( doc, flow, "VolUnit", value );
		case IDX_TIME_UNIT:
			return new CmdLogChgDataProperty( doc, flow, "TimeUnit", value );
		case IDX_COLOR:
			return new CmdLogChgDataProperty( doc, flow, "Color", value );
		}
		return null;
	}

	@Override
	public TableCellEditor getColumnCellEditor( int column ) {
		// A new editor is built on each call; type and time unit offer enum combo boxes, while the
		// volume unit has no editor here and takes the inherited one.
		if( column == IDX_TYPE ) return new ComboBoxCellEditor( new JComboBoxForEnum( OLogFlow.FlowType.values() ) );

		if( column == IDX_COLOR ) return new ColorTableCellEditor();

		if( column == IDX_TIME_UNIT ) return new ComboBoxCellEditor( new JComboBoxForEnum( SmallTimeUnit.values() ) );

		return super.getColumnCellEditor( column );
	}

	@Override
	public TableCellRenderer getColumnCellRenderer( int column ) {
		// Background and foreground both take the cell's colour, so the text is painted in the
		// fill colour and the cell shows only the colour.
		if( column == IDX_COLOR ) return new CvtTableCellRenderer() {
			@Override
			public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus,
					int row, int col ) {

				Component render = super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, col );
				CvtColor c = (CvtColor) value;
				render.setBackground( c );
				render.setForeground( c );
				return render;
			}
		};
		return super.getColumnCellRenderer( column );
	}

}
