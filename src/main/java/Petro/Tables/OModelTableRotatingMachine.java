/*
 * Extends the static machine table model with rotating-machine columns for the start-up phase and
 * for degraded failures, numbered 47 to 63 after the inherited columns. The new indexes are also
 * grouped into shortcut arrays, which getShorcuts returns together with inherited groups. Each
 * per-column method handles the new indexes and hands every other column to the parent. Values are
 * read from the machine's formula, boolean and condition properties, and edits become modifier
 * commands. Whether a cell is editable depends on create mode and on the machine's Perfect and
 * WithDegradedFailure flags.
 */
package Petro.Tables;

import Cvt.Appl;
import Cvt.Cmd.CmdLogChgNodeProperty;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Document;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Util.CvtBool;
import Cvt.Util.Exception.LogModifException;
import Cvt.Util.Swing.table.CvtTableCellRendererDisableable;

import Petro.Doc.Blocs.OLogBlocRessourceSpare;
import Petro.Doc.Blocs.OLogBlocRessourceTeam;
import Petro.Doc.Blocs.OLogRotatingMachine;
import Petro.Doc.LogProp.OConditionSet;
import Petro.Res.ResPetro;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class OModelTableRotatingMachine extends OModelTableStaticMachine {

	/**
	 * The shortcut key and the first start-up column share the value 47, so getShorcutName matches
	 * a shortcut by the index of its first column.
	 */
	protected static final int SHORTCUT_STARTUP_2 = 47;
	protected static final int STARTUP_DELAY = SHORTCUT_STARTUP_2;// 47;
	protected static final int COOLDOWN_DELAY = STARTUP_DELAY + 1;// 48;
	protected static final int DELAY_BEFORE_FTS = COOLDOWN_DELAY + 1;// 49;
	protected static final int MTTR_FTS = DELAY_BEFORE_FTS + 1;// 50;
	protected static final int GAMMA_FTS = MTTR_FTS + 1;// 51;
	protected static final int SPARE_FTS = GAMMA_FTS + 1;// 52;
	protected static final int TEAM_FTS = SPARE_FTS + 1;// 53;
	protected static final int NB_STEP = TEAM_FTS + 1;// 54;
	/**
	 * The start-up group lists four inherited column indexes followed by all eight start-up
	 * columns, 47 through 54.
	 */
	protected static final int[] SHORTCUT_STARTUP_2_IDS = { 15, 16, 17, 18, STARTUP_DELAY, COOLDOWN_DELAY, DELAY_BEFORE_FTS, MTTR_FTS,
			GAMMA_FTS, SPARE_FTS, TEAM_FTS, NB_STEP };

	/**
	 * As with the start-up group, the degraded-failure shortcut equals its first column, 55; the
	 * group runs up to SPARE_D at 63.
	 */
	protected static final int SHORTCUT_D = NB_STEP + 1;// 55;
	protected static final int WITH_DEGRADED_FAILURE = SHORTCUT_D;// 55;
	protected static final int USERCOND_REPAIR_D = WITH_DEGRADED_FAILURE + 1;// 56;
	protected static final int NK_DEG = USERCOND_REPAIR_D + 1;// 57;
	protected static final int NK_DEG_REPAIR = NK_DEG + 1;// 58;
	protected static final int LAMBDA_D = NK_DEG_REPAIR + 1;// 59;
	protected static final int LAMBDA_DC = LAMBDA_D + 1;// 60;
	protected static final int MTTR_D = LAMBDA_DC + 1;// 61;
	protected static final int TEAM_D = MTTR_D + 1;// 62;
	protected static final int SPARE_D = TEAM_D + 1;// 63;
	protected static final int[] SHORTCUT_D_IDS = { WITH_DEGRADED_FAILURE, USERCOND_REPAIR_D, NK_DEG, NK_DEG_REPAIR, LAMBDA_D, LAMBDA_DC,
			MTTR_D, TEAM_D, SPARE_D };

	/**
	 * The attributes group mixes inherited column indexes with the new degraded-failure checkbox
	 * column.
	 */
	protected static final int[] SHORTCUT_ATTRIBUTS_2_IDS = { 46, WITH_DEGRADED_FAILURE, 13, 24, 28, 30, 37, 40, 44 };
	/**
	 * Column groups are returned by getShorcuts in this order, inherited groups interleaved with
	 * the start-up and degraded-failure groups defined here.
	 */
	private static final int[][] SHORTCUT_IDS = { SHORTCUT_DESCRIPTION_IDS, SHORTCUT_ATTRIBUTS_2_IDS, SHORTCUT_CAPACITY_IDS,
			SHORTCUT_CONTRIB_TO_LOSS_IDS, SHORTCUT_UTILITY_IDS, SHORTCUT_STARTUP_2_IDS, SHORTCUT_C_IDS, SHORTCUT_D_IDS, SHORTCUT_CCF_IDS,
			SHORTCUT_PM_IDS, SHORTCUT_TEETHING_IDS, SHORTCUT_BP_IDS, SHORTCUT_SIMOPS_IDS, SHORTCUT_AF_IDS };

	public OModelTableRotatingMachine( Appl appl ) {
		super( appl, DataTypes.PETRO_ROTATINGMACHINE );
	}

	public OModelTableRotatingMachine( Appl appl, int dataType ) {
		super( appl, dataType );
	}

	/**
	 * Compares the exact data type, so even a model built with another data type only accepts
	 * PETRO_ROTATINGMACHINE logicals.
	 */
	@Override
	protected boolean isDataForMe( Logical logical ) {
		return logical.getDataType() == DataTypes.PETRO_ROTATINGMACHINE;
	}

	@Override
	public int[][] getShorcuts() {
		return SHORTCUT_IDS;
	}

	/**
	 * Only the two keys added here are named locally; any other key is passed to the parent.
	 */
	@Override
	public String getShorcutName( int shortcut ) {
		switch( shortcut ) {
		case SHORTCUT_STARTUP_2:
			return ResPetro.getString( "DLG_EDIT_TAB_START" );
		case SHORTCUT_D:
			return ResPetro.getString( "DLG_EDIT_TAB_DEGRADED_FAILURE" );
		}
		return super.getShorcutName( shortcut );
	}

	/**
	 * Expression columns are typed String because getValueAt returns their formatted text,
	 * resource columns carry the bloc class, and the two flags are Boolean.
	 */
	@Override
	public Class getColumnClass( int column ) {
		switch( column ) {
		case STARTUP_DELAY:
			return String.class;
		case COOLDOWN_DELAY:
			return String.class;
		case DELAY_BEFORE_FTS:
			return String.class;
		case MTTR_FTS:
			return String.class;
		case GAMMA_FTS:
			return String.class;
		case SPARE_FTS:
			return OLogBlocRessourceSpare.class;
		case TEAM_FTS:
			return OLogBlocRessourceTeam.class;
		case NB_STEP:
			return String.class;
		case WITH_DEGRADED_FAILURE:
			return Boolean.class;
		case USERCOND_REPAIR_D:
			return OConditionSet.class;
		case NK_DEG:
			return String.class;
		case NK_DEG_REPAIR:
			return Boolean.class;
		case LAMBDA_D:
			return String.class;
		case LAMBDA_DC:
			return String.class;
		case MTTR_D:
			return String.class;
		case TEAM_D:
			return OLogBlocRessourceTeam.class;
		case SPARE_D:
			return OLogBlocRessourceSpare.class;
		}
		return super.getColumnClass( column );
	}

	/**
	 * Names shared by start-up and degraded variants get the section name in parentheses, e.g. the
	 * spare label followed by " (" + start label + ")", so the two spare columns differ.
	 */
	@Override
	public String getColumnName( int column ) {
		switch( column ) {
		case STARTUP_DELAY:
			return ResPetro.getString( "DLG_EDIT_TAB_START_STARTUP_DELAY" );
		case COOLDOWN_DELAY:
			return ResPetro.getString( "DLG_EDIT_TAB_START_COOLDOWN_DELAY" );
		case DELAY_BEFORE_FTS:
			return ResPetro.getString( "DLG_EDIT_TAB_START_DELAY_BEFORE_FTS" );
		case MTTR_FTS:
			return ResPetro.getString( "DLG_EDIT_TAB_START_MTTR" ) + " (" + ResPetro.getString( "DLG_EDIT_TAB_START" ) + ")";
		case GAMMA_FTS:
			return ResPetro.getString( "DLG_EDIT_TAB_START_GAMMA" );
		case SPARE_FTS:
			return ResPetro.getString( "DLG_EDIT_TAB_FAILURE_SPARE" ) + " (" + ResPetro.getString( "DLG_EDIT_TAB_START" ) + ")";
		case TEAM_FTS:
			return ResPetro.getString( "DLG_EDIT_TAB_FAILURE_TEAM" ) + " (" + ResPetro.getString( "DLG_EDIT_TAB_START" ) + ")";
		case NB_STEP:
			return ResPetro.getString( "DLG_EDIT_TAB_START_NBSTEP" );
		case WITH_DEGRADED_FAILURE:
			return ResPetro.getString( "DLG_EDIT_TAB_DEGRADED_FAILURE" );
		case USERCOND_REPAIR_D:
			return ResPetro.getString( "DLG_EDIT_TAB_FAILURE_CONDITION_TO_REPAIR" );
		case NK_DEG:
			return ResPetro.getString( "DLG_EDIT_BLOC_PROCESS_NK_DEG" );
		case NK_DEG_REPAIR:
			return ResPetro.getString( "TABLEMODEL_ROTATINGMACHINE_DF_NK_DEG_REPAIR" );
		case LAMBDA_D:
			return ResPetro.getString( "DLG_EDIT_TAB_FAILURE_LAMBDAD" );
		case LAMBDA_DC:
			return ResPetro.getString( "DLG_EDIT_TAB_FAILURE_LAMBDADC" );
		case MTTR_D:
			return ResPetro.getString( "DLG_EDIT_TAB_FAILURE_MTTR_TOOLTIP" ) + " (" + ResPetro.getString( "DLG_EDIT_TAB_DEGRADED_FAILURE" )
					+ ")";
		case TEAM_D:
			return ResPetro.getString( "DLG_EDIT_TAB_FAILURE_TEAM" ) + " (" + ResPetro.getString( "DLG_EDIT_TAB_DEGRADED_FAILURE" ) + ")";
		case SPARE_D:
			return ResPetro.getString( "DLG_EDIT_TAB_FAILURE_SPARE" ) + " (" + ResPetro.getString( "DLG_EDIT_TAB_DEGRADED_FAILURE" )
					+ ")";

		}
		return super.getColumnName( column );
	}

	@Override
	public Object getValueAt( int row, int column ) {
		// The cast assumes every row holds an OLogRotatingMachine, which isDataForMe enforces by
		// data type.
		OLogRotatingMachine machine = (OLogRotatingMachine) getLogical( row );

		switch( column ) {
		case STARTUP_DELAY:
			return machine.getFLProperty( "StartUpDelay" ).getFormatedText();
		case COOLDOWN_DELAY:
			return machine.getFLProperty( "CoolDownDelay" ).getFormatedText();
		case DELAY_BEFORE_FTS:
			return machine.getFLProperty( "DelayBeforeFTS" ).getFormatedText();
		case MTTR_FTS:
			return machine.getFLProperty( "MttrFTS" ).getFormatedText();
		case GAMMA_FTS:
			return machine.getFLProperty( "GammaFTS" ).getFormatedText();
		// Resource columns return the first logical held by the property, matching the bloc
		// classes declared for them.
		case SPARE_FTS:
			return machine.getFLProperty( "SpareFTS" ).getFirstLogical();
		case TEAM_FTS:
			return machine.getFLProperty( "TeamFTS" ).getFirstLogical();
		case NB_STEP:
			return machine.getFLProperty( "NbStep" ).getFormatedText();
		case WITH_DEGRADED_FAILURE:
			return machine.getBoolProperty( "WithDegradedFailure" );
		case USERCOND_REPAIR_D:
			return machine.getProperty( "UserCondRepairD" );
		case NK_DEG:
			return machine.getFLProperty( "NkDeg" ).getFormatedText();
		case NK_DEG_REPAIR:
			return machine.getBoolProperty( "NkDegRepair" );
		case LAMBDA_D:
			return machine.getFLProperty( "LambdaD" ).getFormatedText();
		case LAMBDA_DC:
			return machine.getFLProperty( "LambdaDC" ).getFormatedText();
		case MTTR_D:
			return machine.getFLProperty( "MttrD" ).getFormatedText();
		case TEAM_D:
			return machine.getFLProperty( "TeamD" ).getFirstLogical();
		case SPARE_D:
			return machine.getFLProperty( "SpareD" ).getFirstLogical();
		default:
			return super.getValueAt( row, column );

		}

	}

	@Override
	public CmdLogModifier getModificationCommand( Object value, Logical logical, int column ) throws LogModifException {
		// Expression columns go through createExprModifier, with 3 rather than 1 as the last
		// argument only for NK_DEG; resource columns go through createComponentModifier.
		Document doc = getDoc();
		switch( column ) {
		case STARTUP_DELAY:
			return createExprModifier( doc, logical, value, "StartUpDelay", 1 );
		case COOLDOWN_DELAY:
			return createExprModifier( doc, logical, value, "CoolDownDelay", 1 );
		case DELAY_BEFORE_FTS:
			return createExprModifier( doc, logical, value, "DelayBeforeFTS", 1 );
		case MTTR_FTS:
			return createExprModifier( doc, logical, value, "MttrFTS", 1 );
		case GAMMA_FTS:
			return createExprModifier( doc, logical, value, "GammaFTS", 1 );
		case SPARE_FTS:
			return createComponentModifier( doc, logical, value, "SpareFTS" );
		case TEAM_FTS:
			return createComponentModifier( doc, logical, value, "TeamFTS" );
		case NB_STEP:
			return createExprModifier( doc, logical, value, "NbStep", 1 );
		case WITH_DEGRADED_FAILURE:
			// The raw cell value is wrapped in a CvtBool before being stored as a node property.
			return new CmdLogChgNodeProperty( doc, logical, "WithDegradedFailure", new CvtBool( value ) );
		case USERCOND_REPAIR_D:
			return createConditionModifier( doc, logical, value, "UserCondRepairD" );
		case NK_DEG:
			return createExprModifier( doc, logical, value, "NkDeg", 3 );
		case NK_DEG_REPAIR:
			return new CmdLogChgNodeProperty( doc, logical, "NkDegRepair", new CvtBool( value ) );
		case LAMBDA_D:
			return createExprModifier( doc, logical, value, "LambdaD", 1 );
		case LAMBDA_DC:
			return createExprModifier( doc, logical, value, "LambdaDC", 1 );
		case MTTR_D:
			return createExprModifier( doc, logical, value, "MttrD", 1 );
		case TEAM_D:
			return createComponentModifier( doc, logical, value, "TeamD" );
		case SPARE_D:
			return createComponentModifier( doc, logical, value, "SpareD" );
		}

		return super.getModificationCommand( value, logical, column );
	}

	@Override
	public boolean isCellEditable( int row, int column ) {
		// Outside create mode nothing is editable, and the Perfect and WithDegradedFailure flags
		// are read for each call.
		if( !_appl.getCurrentMode().isCreateMode() ) return false;

		OLogRotatingMachine machine = (OLogRotatingMachine) getLogical( row );

		boolean perfect = machine.getBoolProperty( "Perfect" );
		boolean withDF = machine.getBoolProperty( "WithDegradedFailure" );
		// Degraded columns need the degraded failure switched on and the machine not perfect; e.g.
		// Perfect false and WithDegradedFailure false leaves LAMBDA_D locked but the
		// WITH_DEGRADED_FAILURE checkbox editable.
		boolean degEditable = withDF && !perfect;

		switch( column ) {
		// Startup delay, cooldown delay and step count stay editable in create mode even on a
		// perfect machine.
		case STARTUP_DELAY:
		case COOLDOWN_DELAY:
		case NB_STEP:
			return true;
		case DELAY_BEFORE_FTS:
		case MTTR_FTS:
		case GAMMA_FTS:
		case SPARE_FTS:
		case TEAM_FTS:
			// Start-up failure data and the degraded-failure switch are locked once the machine is
			// marked Perfect.
			return !perfect;

		case WITH_DEGRADED_FAILURE:
			return !perfect;

		case USERCOND_REPAIR_D:
		case NK_DEG:
		case NK_DEG_REPAIR:
		case LAMBDA_D:
		case LAMBDA_DC:
		case MTTR_D:
		case TEAM_D:
		case SPARE_D:
			return degEditable;
		}

		return super.isCellEditable( row, column );
	}

	@Override
	public TableCellRenderer getColumnCellRenderer( int column ) {
		switch( column ) {
		case USERCOND_REPAIR_D:
			// The condition column shows the condition set's formatted text, with each "§" turned
			// into "_" in both the label and its tooltip; the value is cast to OConditionSet.
			return new CvtTableCellRendererDisableable() {
				@Override
				public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus,
						int row, int col ) {
					JLabel c = (JLabel) super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, col );
					String s = ( (OConditionSet) value ).getFormatedText();
					s = s.replaceAll( "§", "_" );
					c.setText( s );
					c.setToolTipText( s );
					return c;
				}
			};
		}
		return super.getColumnCellRenderer( column );
	}

	@Override
	public TableCellEditor getColumnCellEditor( int column ) {
		switch( column ) {
		case STARTUP_DELAY:
			// NK_DEG is the only expression editor created with true; the two boolean columns have
			// no entry and use the inherited editor.
			return createExprEditor( _dataManager, false );
		case COOLDOWN_DELAY:
			return createExprEditor( _dataManager, false );
		case DELAY_BEFORE_FTS:
			return createExprEditor( _dataManager, false );
		case MTTR_FTS:
			return createExprEditor( _dataManager, false );
		case GAMMA_FTS:
			return createExprEditor( _dataManager, false );
		case SPARE_FTS:
			// Resource combos are filtered by bloc data type, spare blocs for spare columns and
			// team blocs for team columns.
			return createLogCombo( _dataManager, DataTypes.PETRO_BLOC_SPARE, null );
		case TEAM_FTS:
			return createLogCombo( _dataManager, DataTypes.PETRO_BLOC_TEAM, null );
		case NB_STEP:
			return createExprEditor( _dataManager, false );

		case USERCOND_REPAIR_D:
			return new ConditionProcessTableCellEditor( this );
		case NK_DEG:
			return createExprEditor( _dataManager, true );
		case LAMBDA_D:
			return createExprEditor( _dataManager, false );
		case LAMBDA_DC:
			return createExprEditor( _dataManager, false );
		case MTTR_D:
			return createExprEditor( _dataManager, false );
		case TEAM_D:
			return createLogCombo( _dataManager, DataTypes.PETRO_BLOC_TEAM, null );
		case SPARE_D:
			return createLogCombo( _dataManager, DataTypes.PETRO_BLOC_SPARE, null );
		}

		return super.getColumnCellEditor( column );
	}

	@Override
	public Object convertStringToModelObject( String s, Class type, int row, int column ) throws LogModifException {
		switch( column ) {
		// Column 3 is read as an EngineType constant name; valueOf throws IllegalArgumentException
		// when the string is not an exact constant name.
		case 3:
			return OLogRotatingMachine.EngineType.valueOf( s );
		case SPARE_FTS:
		case SPARE_D:
			// The spare bloc is looked up by name, and a name with no match gives null.
			Logical sp = _dataManager.findByName( DataTypes.PETRO_BLOC_SPARE, s );
			if( sp != null ) return sp;

			return null;

		case TEAM_FTS:
		case TEAM_D:
			// Team columns are resolved the same way among team blocs, so a name with no match
			// also gives null.
			Logical tm = _dataManager.findByName( DataTypes.PETRO_BLOC_TEAM, s );
			if( tm != null ) return tm;

			return null;

		case USERCOND_REPAIR_D:
			// Condition text is parsed by the inherited converter into a condition set.
			return convertStringToConditionProcess( s );
		}
		return super.convertStringToModelObject( s, type, row, column );
	}

}
