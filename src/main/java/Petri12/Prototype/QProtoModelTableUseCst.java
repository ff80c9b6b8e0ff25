/*
 * Table model through which a prototype's constants or variables are connected when it is used.
 * The constructor keeps, through the inherited filter, only the properties whose isIntern() is
 * false. _type (101 or 100) chooses how the third column is labelled, shown and parsed. setValueAt
 * checks the typed text against the row's Domain and stores it on the QProtoInstLogProp in one of
 * three forms: a FormatLogicals built from the text, one compiled by QProtoPropDefine, or a
 * reference to an existing or newly created constant. Refusals are reported through errorMessage.
 */
package Petri12.Prototype;

import Cvt.Appl;
import Cvt.Document;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogCst;
import Cvt.Logical.LogVar;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtLong;
import Cvt.Util.CvtNumber;

import Petri.Doc.PLogCst;
import Petri.Doc.PLogVar;

import Petri12.Box.QBoxCreateVar;
import Petri12.Doc.QLogVar;
import Petri12.QCompilLexer;
import Petri12.Res.ResPetri12;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import javax.swing.JOptionPane;

public class QProtoModelTableUseCst extends QProtoModelTableUse {

	/**
	 * Only 101 and 100 are handled in this class; any other value makes the third column show
	 * "Error" and leaves edits without effect.
	 */
	protected int _type;

	public QProtoModelTableUseCst( ArrayList props, int type ) {
		keepInternProperties( props );
		_type = type;
		
		// _appl supplies the current document during edits and is the owner of error dialogs.
		_appl = Appl.getAppl();
	}

	/**
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	public int getColumnCount() {
		return 3;
	}

	/**
	 * @see javax.swing.table.TableModel#getColumnName(int)
	 */
	public String getColumnName( int columnIndex ) {
		switch ( columnIndex ) {
			case 0 :
				return ResCvt.getString( "GLOBAL_NAME" );
			case 1 :
				return ResCvt.getString( "GLOBAL_DOMAIN" );
			case 2 :
				if ( _type == 101 )
					return ResCvt.getString( "GLOBAL_VALUE" );
				if ( _type == 100 )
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
			case 2 :
				return String.class;
		}
		return super.getColumnClass( columnIndex );
	}

	/**
	 * @see javax.swing.table.TableModel#isCellEditable(int, int)
	 */
	public boolean isCellEditable( int rowIndex, int columnIndex ) {
		if ( columnIndex == 2 )
			return true;
		return false;

	}

	/**
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public Object getValueAt( int rowIndex, int columnIndex ) {
		assert _props != null;
		QProtoInstLogProp prop = (QProtoInstLogProp) _props.get( rowIndex );
		Logical log = prop.getLogical(); 
		switch ( columnIndex ) {
			case 0 :
				return log.getProperty( "Name" );
			case 1 :
				// Domain codes 0, 1 and 2 map to boolean, integer and float labels; any other code
				// gives a null cell.
				switch ( (int) ((CvtLong) log.getProperty( "Domain" )).Long() ) {
					case 0 :
						return ResCvt.getString( "GLOBAL_BOOLEAN" );
					case 1 :
						return ResCvt.getString( "GLOBAL_INTEGER" );
					case 2 :
						return ResCvt.getString( "GLOBAL_FLOAT" );
				}
				return null;
			case 2 :
				Object userDef = prop.getUserDefinition();
				// A stored user definition wins over the defaults and gets a "!" prefix when the
				// property is negated, so a negated definition x shows "!x".
				if ( userDef != null )
					return ( prop.isNeg() ? "!" : "" ) +  userDef.toString();
				if ( _type == 101 )
					return log.getProperty( "Init" ).toString();
				if ( _type == 100 )
					return "";
				return "Error";
		}
		return null;
	}

	/**
	 * @see javax.swing.table.TableModel#setValueAt(Object, int, int)
	 */
	public void setValueAt( Object aValue, int rowIndex, int columnIndex ) {
		// Null or blank input returns at once without a row update, so emptying the cell never
		// clears an existing definition.
		if ( aValue == null )
			return;
		assert aValue instanceof String;
		String val = ( (String) aValue ).trim();
		if ( val.trim().length() == 0 )
			return;
		if ( columnIndex == 2 ) {
			assert _props != null;
			QProtoInstLogProp prop = (QProtoInstLogProp) _props.get( rowIndex );
			Logical log = prop.getLogical();
			assert log != null;
			CvtLong domain = (CvtLong) log.getProperty( "Domain" );
			switch ( _type ) {
				case 100 :
					PLogVar tmpVar = null;
					if ( domain.Long() == 0 )
						tmpVar = new QLogVar( "tmp", true );
					if ( domain.Long() == 1 )
						tmpVar = new QLogVar( "tmp", (long) 0 );
					if ( domain.Long() == 2 )
						tmpVar = new QLogVar( "tmp", (double) 0 );
					Document doc = _appl.getDocument();
					tmpVar.setDoc( doc );
					// The text is compiled against the row's logical; a null result or null text
					// means it was rejected and nothing is stored.
					QProtoPropDefine pdf = new QProtoPropDefine( doc, log, null, val );
					FormatLogicals cmd  = pdf.compileTxt();

					if ( cmd == null
					  || cmd.getText() == null )
						return;
					boolean isModified = ( (PLogVar) prop.getLogical() ).isModifiedInDoc();
					// simpl is true when the whole definition, ignoring surrounding spaces and
					// newlines, is the single placeholder $1$. That one referenced logical must
					// then be a PLogVar with the row's Domain.
					boolean simpl = cmd.getText().trim().replace( "\n", "" ).equals( "$1$" );
					if ( simpl ) {
						Logical simplLog = cmd.getLogicals().get( 0 );
						if ( !domain.equals( simplLog.getProperty( "Domain" ) )
						  || !( simplLog instanceof PLogVar ) ) {
							errorMessage( (int)domain.Long() );
							return;
						}
					}
					// When the row's variable is modified in the document, only such a single
					// reference is allowed, and the referenced logical must not have a Define of
					// its own.
					if ( isModified ) {
						if ( !simpl ) {
							JOptionPane.showMessageDialog( _parentWindow, 
														   ResPetri12.getString( "DLG_MSG_PROTO_VAR_DEFINITION_FORBIDEN" ) );
							return;
						}
						if ( cmd.getLogicals().get( 0 ).getProperty( "Define" ) != null ) {
							JOptionPane.showMessageDialog( _parentWindow, 
														   ResPetri12.getString( "DLG_MSG_PROTO_VAR_CONNECT_TO_MODIFIED_VAR" ) );
							return;
						}
					}
					// This is reached only after every check passes; each refusal above returns
					// before the row update.
					cmd.detachs();
					cmd.setParent( prop.getParent() );
					prop.setUserDefinition( cmd );
					break;
				case 101 :
					// All spaces are removed, so " 1 2 " becomes "12" before any lookup or parse.
					String txt = val.replace( " ", "" );

					// A name found among constants must be a LogCst of the same Domain and is
					// stored as a reference. A name found among variables is refused. These
					// refusals break rather than return, so the row is still repainted.
					Logical log0 = _mng.findByNamespace( DataTypes.CSTS, txt );
					if ( log0 != null ) {
						if ( !( log0 instanceof LogCst )
						  || !domain.equals( log0.getProperty( "Domain" ) ) ) {
							errorMessage( (int)domain.Long() );
							break;
						}
						prop.setUserDefinitionAsFL( log0 );
						break;
					}
					log0 = _mng.findByNamespace( DataTypes.VARS, txt );
					if ( log0 != null ) {
						errorMessage( (int)domain.Long() );
						break;
					}

					// token stays 0 if the lexer throws, which sends the text to the literal
					// branch.
					int token = 0;
					try {
						token = new QCompilLexer( new StringReader( txt ) ).nextToken();
					}
					catch ( IOException ioException ) {
					}


					// si constante alors créer la constante avant
					if ( token == 274 ) {
						// contruire une boite de dialogue de variables
						QBoxCreateVar dlg = QBoxCreateVar.create( _parentWindow );
						// The dialog's type, domain and name are pre-filled and locked to this row
						// and the typed name. Its value starts from the row's Init number when
						// there is one.
						dlg._type = _type == 101;
						dlg._typeDisable = true;
						dlg._domain = (int)domain.Long();
						dlg._domainDisable = true;
						dlg._name = txt;
						dlg._nameDisable = true;
						CvtNumber init = (CvtNumber) prop.getLogical().getProperty( "Init" );
						if ( init != null )
							dlg._value = init.Float();
						if ( dlg.DoModal() ) {
							LogVar newCst = null;
							// The dialog value is converted per domain: 0 gives true for any
							// non-zero value, 1 truncates (2.9 becomes 2), and 2 keeps it as is.
							switch ( dlg._domain ) {
								case 0 :
									newCst = new PLogCst( dlg._name, dlg._value != 0 );
									break;
								case 1 :
									newCst = new PLogCst( dlg._name, (long) dlg._value );
									break;
								case 2 :
									newCst = new PLogCst( dlg._name, dlg._value );
									break;
							}
							doc = _appl.getDocument();
							newCst.setDoc( doc );
							// The new constant is added to the data manager as well as being set
							// as the row's definition.
							_mng.addLogical( new Logical[]{ newCst } );
							prop.setUserDefinitionAsFL( newCst );
						}
					}
					else {
						// Parse results are discarded; only a thrown NumberFormatException
						// matters, for example "1.5" in domain 1, and it leads to the domain
						// error.
						boolean isBad = false;
						try {
							if ( domain.Long() == 0 ) 
								Boolean.parseBoolean( txt );
							if ( domain.Long() == 1 )
								Integer.parseInt( txt );
							if ( domain.Long() == 2 )
								Float.parseFloat( txt );
						}
						catch ( NumberFormatException nfe ) {
							isBad = true;
						}
						if ( isBad ) {
							errorMessage( (int)domain.Long() );
							return;
						}
						FormatLogicals fl = new FormatLogicals( txt );
						fl.detachs();
						fl.setParent( prop.getParent() );
						prop.setUserDefinition( fl );
					}
					break;
			}
		}
		fireTableRowsUpdated( rowIndex, rowIndex );
	}


	/**
	 * The message is a prefix chosen by _type, a space and the domain label; an unknown _type or
	 * domain leaves that part empty.
	 */
	protected void errorMessage( int domain ) {
		StringBuffer msg = new StringBuffer();
		if ( _type == 101 )
			msg.append( ResPetri12.getString( "DLG_MSG_PROTO_CST_CONNECT_ERROR" ) );
		if ( _type == 100 )
			msg.append( ResPetri12.getString( "DLG_MSG_PROTO_VAR_CONNECT_ERROR" ) );
		msg.append( " " );
		switch( domain ) {
			case 0 :
				msg.append( ResCvt.getString( "GLOBAL_BOOLEAN" ) );
					break;
			case 1 :
				msg.append( ResCvt.getString( "GLOBAL_INTEGER" ) );
					break;
			case 2 :
				msg.append( ResCvt.getString( "GLOBAL_FLOAT" ) );
					break;
		}
		JOptionPane.showMessageDialog( _appl, msg.toString() );
	}

	/**
	 * Returns the position of log in _props, matched by equals, or -1 when it is absent.
	 */
	public int indexOf( Logical log ) {
		return _props.indexOf( log );
	}
}
