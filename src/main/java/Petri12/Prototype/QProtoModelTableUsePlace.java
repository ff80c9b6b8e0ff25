/*
 * Table model for connecting a prototype's places when it is used. It keeps, from the given list,
 * the properties whose isIntern() is false and shows each as its name and its current connection.
 * A connection is typed as a numeric place ID, looked up among the data manager's places and
 * stored on the row as a reference. Text that resolves to no place brings up a syntax error
 * dialog.
 */
package Petri12.Prototype;

import Cvt.Appl;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtLong;

import Petri12.Res.ResPetri12;

import com.total.moca.MoK12HelpVerifySyntax;

import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

public class QProtoModelTableUsePlace extends QProtoModelTableUse {


	MoK12HelpVerifySyntax _vSyntax = new MoK12HelpVerifySyntax();
	
	public QProtoModelTableUsePlace( ArrayList props  ) {
		keepInternProperties( props );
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
				return ResPetri12.getString( "DLG_PROTO_CONNECTED" );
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
				return String.class;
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
				// Returns the stored definition object itself, not text built from it.
				return prop.getUserDefinition();
		}
		return null;
	}

	/**
	 * @see javax.swing.table.TableModel#setValueAt(Object, int, int)
	 */
	public void setValueAt( Object aValue, int rowIndex, int columnIndex ) {
		// Null input returns without a row update. Blank text skips the lookup but still repaints
		// the row, leaving the connection unchanged.
		if ( aValue == null )
			return;
		assert _props != null;
		QProtoInstLogProp prop = (QProtoInstLogProp) _props.get( rowIndex );
		Logical log = null;
		switch ( columnIndex ) {
			case 1 :
				log = prop.getLogical();
				assert log != null;
				assert aValue instanceof String;
				String txt = (String) aValue;
				if ( txt.trim().length() > 0 ) {
					Logical log0 = null;
					try {
						// The text must be a place ID, for example "42". If converting or looking
						// it up throws, log0 stays null and the syntax error below is shown, just
						// as for an ID that matches no place.
						CvtLong id = new CvtLong( txt );
						log0 = _mng.findByIdspace( DataTypes.PLACES, id );
					}
					catch ( NumberFormatException nfe ) {
					}
					catch ( Exception e ) {
						e.printStackTrace();
					}
					if ( log0 != null )
						prop.setUserDefinitionAsFL( log0 );
					else {
						JOptionPane.showMessageDialog( Appl.getAppl(), 
													   ResCvt.getString( "GLOBAL_SYNTAX_ERROR" ) );
					}
				}
				break;
		}
		fireTableRowsUpdated( rowIndex, rowIndex );
	}
	
	/**
	 * Returns this model for callers that need an AbstractTableModel.
	 */
	public AbstractTableModel getTableModel() {
		return this;
	}

	/**
	 * Returns the position of log in _props, matched by equals, or -1 when it is absent.
	 */
	public int indexOf( Logical log ) {
		return _props.indexOf( log );
	}

}
