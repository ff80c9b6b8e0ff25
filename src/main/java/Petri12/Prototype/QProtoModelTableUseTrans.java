/*
 * Table model for setting transition delays when a prototype is used. The constructor keeps,
 * through the inherited filter, the properties whose isPriv() is false, and each row shows the
 * transition name and a Law. The delay cell is editable, and whatever the editor returns is stored
 * unchecked as the row's user definition.
 */
package Petri12.Prototype;

import Cvt.Law.Law;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;

import Petri12.Res.ResPetri12;

import com.total.moca.MoK12HelpVerifySyntax;

import java.util.ArrayList;

public class QProtoModelTableUseTrans extends QProtoModelTableUse {

	MoK12HelpVerifySyntax _vSyntax = new MoK12HelpVerifySyntax();
	
	public QProtoModelTableUseTrans(ArrayList props) {
		keepPrivProperties( props );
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
				return ResPetri12.getString( "DLG_PROTO_TRANS_DELAY" );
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
				// Declaring Law as the column class lets a JTable pick a default renderer
				// registered for Law.
				return Law.class;
		}
		return super.getColumnClass( columnIndex );
	}

	/**
	 * @see javax.swing.table.TableModel#isCellEditable(int, int)
	 */
	public boolean isCellEditable( int rowIndex, int columnIndex ) {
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
		QProtoInstLogProp prop = (QProtoInstLogProp) _props.get( rowIndex );
		switch ( columnIndex ) {
			case 0 :
				return prop.getLogical().getProperty( "Name" );
			case 1 :
				// A stored user law wins; otherwise the cell shows the result of clone() on the
				// logical's own Delay law.
				Law law = (Law) prop.getUserDefinition();
				if ( law == null )
					return ( (Law) prop.getLogical().getProperty( "Delay" ) ).clone();
				return law;
		}
		return null;
	}

	/**
	 * @see javax.swing.table.TableModel#setValueAt(Object, int, int)
	 */
	public void setValueAt( Object aValue, int rowIndex, int columnIndex ) {
		assert _props != null;
		QProtoInstLogProp prop = (QProtoInstLogProp) _props.get( rowIndex );
		switch ( columnIndex ) {
			case 1 :
				// There is no type check: the value is stored as given, and getValueAt later casts
				// it to Law.
				prop.setUserDefinition( aValue );
				break;
		}
		fireTableRowsUpdated( rowIndex, rowIndex );
	}

	/**
	 * Returns the position of log in _props, matched by equals, or -1 when it is absent.
	 */
	public int indexOf( Logical log ) {
		return _props.indexOf( log );
	}

}
