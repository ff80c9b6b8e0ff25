package Petri12.Prototype;

import Cvt.Ctrl.ComboBoxCellEditor;
import Cvt.Ctrl.DataComboBoxModel;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Logical.Moca12ManagerEx;
import Cvt.Logical.DataTypes;
import Cvt.Tables.TableModelWithDataManager;

import Moca.MocaCodeEditor;

import Petri12.Tables.Moca12TableCellEditor;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

/**
 * Base for tables that connect the properties of a prototype instance. Subclass constructors fill
 * _props with a filtered subset of the properties.
 */
public abstract class QProtoModelTableUse extends QProtoModelTable implements TableModelWithDataManager {


	protected DataManager _mng;

	/**
	 * These editors and combo models are static, so every table of these types shares them.
	 * defineCellEditor points the existing combo models at the latest manager instead of
	 * rebuilding them.
	 */
	static protected MocaCodeEditor _varEditor = null;
	static protected ComboBoxCellEditor _cstEditor = null;
	static protected ComboBoxCellEditor _placeEditor = null;
	static protected Moca12TableCellEditor _transEditor = null;

	static protected DataComboBoxModel _cstModel = null;
	static protected DataComboBoxModel _placeModel = null;


	public DataManager getDataManager() {
		return _mng;
	}

	protected void keepInternProperties( ArrayList props ) {
		Iterator it = props.iterator();
		while ( it.hasNext() ) {
			QProtoInstLogProp prop = (QProtoInstLogProp) it.next();
			// Appends to _props without clearing it, and skips properties marked intern.
			if ( !prop.isIntern() )
				_props.add( prop );
		}
	}

	protected void keepPrivProperties( ArrayList props ) {
		Iterator it = props.iterator();
		while ( it.hasNext() ) {
			QProtoInstLogProp prop = (QProtoInstLogProp) it.next();
			// Appends to _props without clearing it, and skips properties marked private.
			if ( !prop.isPriv() )
				_props.add( prop );
		}
	}


	/**
	 * cellType chooses the column and the editor. Any other value installs no editor, but the row
	 * height is still recomputed.
	 */
	public void defineCellEditor( JTable table, DataManager mng, int cellType ) {
		_mng = mng;
		_table = table;
		ComboBoxCellEditor edt = null;
		TableColumnModel tcm = table.getColumnModel();
		switch ( cellType ) {
			case 101 :
				if ( _cstModel == null )
					_cstModel = new DataComboBoxModel( mng, DataTypes.CSTS );
				else
					_cstModel.setManager( mng );
				if ( _cstEditor == null )
					_cstEditor = new ComboBoxCellEditor( _cstModel );
				edt = _cstEditor;
				tcm.getColumn( 2 ).setCellEditor( edt );
				break;
			case 100 :
			case 6 :
				// Rebuilt on every call, as the transition editor is, because it is bound to this model.
				_varEditor = ((Moca12ManagerEx)mng).getCodeEditor( 1, this );
				tcm.getColumn( 2 ).setCellEditor( _varEditor );
				break;
			case 3 :
				if ( _placeModel == null )
					_placeModel = new DataComboBoxModel( mng, ((Moca12ManagerEx)mng).getAllPlaceType() );
				else
					_placeModel.setManager( mng );
				if ( _placeEditor == null ) 
					_placeEditor = new ComboBoxCellEditor( _placeModel );
				edt = _placeEditor;
				tcm.getColumn( 1 ).setCellEditor( edt );
				break;
			case 4 :
				// Unlike the combo editors, this one is rebuilt on every call because it is bound
				// to this model.
				_transEditor = new Moca12TableCellEditor( this );
				tcm.getColumn( 1 ).setCellEditor( _transEditor );
				break;
		}
		redefineRowHigh();
	}

	public Logical getLogical( int rowIndex ) {
		return ( (QProtoInstLogProp) _props.get( rowIndex ) ).getLogical();
	}


	public int getType() {
		return -1;
	}

}
