/*
 * Swing table model for creating a prototype from places. Each row is a QProtoLogProp from the
 * list given to the constructor, shown as its name, its ID, an intern checkbox and a fourth text
 * column. The checkbox is always editable. The fourth column is editable only while the row is
 * intern, and its edits go to the inherited updatePropertyWithInit.
 */
package Petri12.Prototype;

import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtNumber;

import Petri12.Res.ResPetri12;

import java.util.ArrayList;

public class QProtoModelTableCreatePlace extends QProtoModelTableCreate {

	/**
	 * The caller's list itself is kept, not a copy of it.
	 */
	public QProtoModelTableCreatePlace( ArrayList props ) {
		_props = props;
	}

	/**
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	public int getColumnCount() {
		return 4;
	}

	/**
	 * @see javax.swing.table.TableModel#getColumnName(int)
	 */
	public String getColumnName( int columnIndex ) {
		switch ( columnIndex ) {
			case 0 :
				return ResCvt.getString( "GLOBAL_NAME" );
			case 1 :
				return ResCvt.getString( "GLOBAL_NUMBER" );
			case 2 :
				return ResPetri12.getString( "DLG_PROTO_INTERN" );
			case 3 :
				return ResPetri12.getString( "DLG_PLACE_INIT_JETS" );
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
			case 2 :
				return Boolean.class;
			case 3 :
				return String.class;
		}
		return super.getColumnClass( columnIndex );
	}

	/**
	 * @see javax.swing.table.TableModel#isCellEditable(int, int)
	 */
	public boolean isCellEditable( int rowIndex, int columnIndex ) {
		assert _props != null;
		QProtoLogProp prop = (QProtoLogProp) _props.get( rowIndex );

		switch ( columnIndex ) {
			case 0 :
				return false;
			case 1 :
				return false;
			case 2 :
				return true;
			case 3 :
				// Column 3 depends on the intern flag, so toggling column 2 must repaint the row;
				// setValueAt does this.
				return prop.isIntern();
		}
		return false;
	}

	/**
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public Object getValueAt( int rowIndex, int columnIndex ) {
		assert _props != null;
		QProtoLogProp prop = (QProtoLogProp) _props.get( rowIndex );
		String s = null;

		switch ( columnIndex ) {
			case 0 :
				return prop.getLogical().getProperty( "Name" );
			case 1 :
				return prop.getLogical().getProperty( "ID" );
			case 2 :
				return prop.isIntern();
			case 3 :
				// The raw Jets text is read before the intern check and becomes the result when
				// the row has neither a define nor an init number.
				s = prop.getLogical().getProperty( "Jets" ).toString();
				if ( !prop.isIntern() )
					return ResPetri12.getString( "DLG_PROTO_NO_INIT_BECAUSE_EXTERN" );
				FormatLogicals fl = prop.getDefine();
				CvtNumber jets = prop.getInit();
				// An external row shows a fixed message. Otherwise a define wins over the init
				// number, which wins over the raw Jets text; for example, an intern row with no
				// define and init 3 shows "3".
				if ( fl == null && jets == null )
					return s;
				if ( fl != null ) {
					String flText = fl.getFormatedText();
					// une définition en erreur est supprimée
					if ( flText.indexOf( "<err>" ) != -1 ) {
						// Clearing the define and firing an update makes the next getValueAt fall
						// back to the init number or the raw Jets text, but this call itself
						// yields null.
						prop.setDefine( null );
						fireTableRowsUpdated( rowIndex, rowIndex );
						return null;
					}
					else {
						return flText;
					}
				}
				else {
					return jets.toString();
				}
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
			case 2 :
				// The cast relies on the editor returning a Boolean, as getColumnClass declares
				// for column 2.
				prop.setIntern( ( (Boolean) aValue ).booleanValue() );
				break;
			case 3 :
				assert aValue instanceof String;
				updatePropertyWithInit( prop, (String)aValue );
				break;
		}
		// The update fires for every column, including ones with no write branch, so the dependent
		// column 3 always redraws.
		fireTableRowsUpdated( rowIndex, rowIndex );
	}

}
