/*
 * Swing table model listing transitions as a name and a Boolean priv flag, one row per
 * QProtoLogProp in the list passed to the constructor; only the flag column is editable, and
 * writing it updates the row's property and repaints the row.
 */
package Petri12.Prototype;

import Cvt.Res.ResCvt;

import Petri12.Res.ResPetri12;

import java.util.ArrayList;

public class QProtoModelTableCreateTrans extends QProtoModelTableCreate {

	public QProtoModelTableCreateTrans( ArrayList props ) {
		_props = props;
	}

	/**
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	public int getColumnCount() {
		return 2;
	}

	/**
	 * @see javax.swing.table.TableModel#getColumnName(int)
	 */
	public String getColumnName( int columnIndex ) {
		switch ( columnIndex ) {
			case 0 :
				return ResCvt.getString( "GLOBAL_NAME" );
			case 1 :
				return ResPetri12.getString( "DLG_TRANS_PRIV" );
		}
		return "Error";
	}

	/**
	 * @see javax.swing.table.TableModel#getColumnClass(int)
	 */
	public Class getColumnClass( int columnIndex ) {
		switch ( columnIndex ) {
			case 0 :
				return String.class;
			case 1 :
				return Boolean.class;
		}
		return super.getColumnClass( columnIndex );
	}

	/**
	 * @see javax.swing.table.TableModel#isCellEditable(int, int)
	 */
	public boolean isCellEditable( int rowIndex, int columnIndex ) {
		// Editability depends on the column alone, never on the row.
		assert _props != null;
		switch ( columnIndex ) {
			case 0 :
				return false;
			case 1 :
				return true;
		}
		return false;
	}

	/**
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public Object getValueAt( int rowIndex, int columnIndex ) {
		assert _props != null;
		QProtoLogProp prop = (QProtoLogProp) _props.get( rowIndex );

		switch ( columnIndex ) {
			case 0 :
				return prop.getLogical().getProperty( "Name" );
			case 1 :
				// isPriv() is autoboxed to Boolean, matching getColumnClass, so a JTable renders
				// it with its Boolean checkbox.
				return prop.isPriv();
		}
		return null;
	}

	/**
	 * @see javax.swing.table.TableModel#setValueAt(Object, int, int)
	 */
	public void setValueAt( Object aValue, int rowIndex, int columnIndex ) {
		assert _props != null;
		QProtoLogProp prop = (QProtoLogProp) _props.get( rowIndex );

		switch ( columnIndex ) {
			case 1 :
				// The value is cast to Boolean as the declared column class implies; other columns
				// are ignored but the row is still repainted.
				prop.setPriv( ( (Boolean) aValue ).booleanValue() );
				break;
		}
		fireTableRowsUpdated( rowIndex, rowIndex );
	}

}
