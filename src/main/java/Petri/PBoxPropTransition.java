/*
 * Transition properties dialog that extends the logical name/ID editor with a delay law panel,
 * memory and histogram check boxes, and input and output message fields. The law panel uses the
 * "Delay10" manager, the same one that supplies the default law option. copyFromCtrl validates in
 * this order: law panel parameters, base fields, the law itself, named law parameters against the
 * data manager's constants, then both message fields. The public fields are assigned only after
 * all checks pass. Message text must be whitespace-separated nonzero integers, unique by absolute
 * value, and the input field may begin with OU or OR.
 */
package Petri;

import Cvt.Box.BoxEditLogNameID;
import Cvt.Box.DialogException;
import Cvt.Law.Law;
import Cvt.Law.LawManager;
import Cvt.Law.ParamNamed;
import Cvt.Logical.DataManager;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Util.Swing.CvtJTextField;

import Petri.Res.ResPetri;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class PBoxPropTransition extends BoxEditLogNameID
{
	protected JCheckBox _mem;
	protected JCheckBox _hst;

	protected JTextField	_msgIn;
	protected JTextField	_msgOut;

	protected MoK10LawPanel _ctrlLaw;

	public boolean mem;
	public boolean hst;

	public String msgIn;
	public String msgOut;

	public Law delay;

	public PBoxPropTransition( JFrame f )
	{
		super( f );
		setTitle( ResCvt.getString( "GLOBAL_PROPERTIES" ) );
		
		// Created in the constructor rather than in doCreate, so setDataManager can reach it even
		// before doCreate has run.
		_ctrlLaw = new MoK10LawPanel( LawManager.getManager("Delay10") );
	}

	// OVERRIDES BoxDialog
	protected void doCreate()
	{				
		_root.setLayout( new BorderLayout() );
		_root.setBorder( BorderFactory.createEmptyBorder( 10, 10, 0, 10 ) );
		
		// 1st
		JPanel log = super.createPanel();	
		_root.add( "North", log );	
		
		// 2nd
		JPanel pbord = new JPanel( new BorderLayout() );
		pbord.add( "Center", _ctrlLaw );
		pbord.add( "South", createOthers() );
		
		_root.add( "Center", pbord );	

		this.getContentPane().add( _root );		
		addButtons();
		pack();
		// The packed size is enlarged by 50 pixels in width and 110 in height.
		Dimension size = this.getSize();
		size.width += 50;
		size.height += 110;
		this.setSize(size);
		
		centerBox();		
	}
	
	protected JPanel createOthers()
	{
		JPanel ret = new JPanel( new BorderLayout() );
		JPanel pmem = new JPanel( new GridLayout( 1, 2 ) );
		pmem.setBorder( BorderFactory.createEmptyBorder( 0, 10, 0, 10 ) ); 
		_mem = new JCheckBox( ResPetri.getString( "GLOBAL_MEMORY" ), false );
		_hst = new JCheckBox( ResPetri.getString( "GLOBAL_HISTOGRAMME" ), false );

		pmem.add( _mem );
		pmem.add( _hst );
		ret.add( "North", pmem );
		
		// trans affect & guard
		JPanel paffg = new JPanel( new GridLayout( 2, 2 ) );
		paffg.setBorder( BorderFactory.createTitledBorder( BorderFactory.createEtchedBorder(), ResPetri.getString("DLG_TRANS_MESSAGES") ) );

		paffg.add( new JLabel( ResPetri.getString( "DLG_TRANS_MESSAGES_IN" ) ) );
		
		_msgIn = new CvtJTextField();	
		paffg.add( _msgIn );
		
		paffg.add( new JLabel( ResPetri.getString( "DLG_TRANS_MESSAGES_OUT" ) ) );

		_msgOut = new CvtJTextField();
		paffg.add( _msgOut );
		ret.add( "Center", paffg );

		return ret;
	}


	protected void displayDialogException( DialogException diag )
	{
		// An exception with no source control is dropped silently; copyFromCtrl throws such an
		// exception when the law panel rejects its parameters, so no box is shown for it.
		if( diag.getSrc() == null ) return;
		
		super.displayDialogException( diag );
	}
	
	protected void copyToCtrl()
	{
		super.copyToCtrl();
		
		_mem.setSelected(mem);
		_hst.setSelected(hst);

		_msgIn.setText(msgIn);
		_msgOut.setText(msgOut);

		// The law panel receives the current delay and the base class's _log.
		_ctrlLaw.setLaw( delay, _log );
		_ctrlLaw.refresh();
	}

	public void setDataManager( DataManager d )
	{
		super.setDataManager( d );
		_ctrlLaw.setDataManager( d );
	}
	
	protected void copyFromCtrl() throws DialogException
	{
		// Law panel parameters are checked before the base name/ID fields.
		if( !_ctrlLaw.validateParams() ) throw new DialogException( "", null );
		super.copyFromCtrl();
		
		Law tmp = _ctrlLaw.getLaw();
		if( tmp == null )
			throw new DialogException( ResCvt.getString("DLG_MSG_INVALID_LAW"), _ctrlLaw );

		// Collects the values of the ParamNamed parameters; each one must pass _mng.verifyName as
		// a DataTypes.CSTS name.
		Vector mns = new Vector();
		for( int i=0; i<tmp.getNbrParam(); i++ )
			if( tmp.getParamAt( i ) instanceof ParamNamed )
				mns.add( tmp.getParamAt(i).getValue() );

		if( mns.size() > 0 )
		{
			String v;
			Enumeration e = mns.elements();
			while( e.hasMoreElements() )
			{
				v = (String)e.nextElement();
				
				if( !_mng.verifyName( DataTypes.CSTS, v ) )
					throw new DialogException( ResCvt.getString( "VERIFY_LAW_BAD_PARAM" ), _ctrlLaw );
			}
		}
		// Messages are checked only after the law; any error points at the offending field.
		msgValid( _msgIn.getText(), true );
		msgValid( _msgOut.getText(), false );
		
		mem = _mem.isSelected();
		hst = _hst.isSelected();
		msgIn = _msgIn.getText();
		msgOut = _msgOut.getText();

		// delay is assigned last, after every check has passed.
		delay = tmp;
	}


  protected void msgValid( String msg, boolean bin ) throws DialogException
	{
		// Only space, tab and CR separate tokens, so "1\n2" stays a single token and fails to
		// parse.
		StringTokenizer st = new StringTokenizer( msg, " \t\r" );
		ArrayList arr = new ArrayList();
		String tk;
		
		
		// Empty or whitespace-only text is accepted with no checks.
		if( !st.hasMoreTokens()) return;
		tk = st.nextToken();	
		// Only for the input field: a leading OU or OR is skipped if more tokens follow, so "OR 3
		// 4" checks 3 and 4, while "OR" alone fails to parse.
		if( bin && st.hasMoreTokens() && (tk.equalsIgnoreCase("OU") || tk.equalsIgnoreCase("OR")) )
			tk = st.nextToken();

		long k;
		Long l;
		while( tk != null )
		{
			try {
				k = Long.parseLong(tk);
				// This DialogException is not a NumberFormatException, so it passes through the
				// catch below unchanged.
				if( k == 0 ) throw new DialogException( ResPetri.getString( "DLG_MSG_TRANS_MESSAGE_0" ), bin?_msgIn:_msgOut );
			}
			catch( NumberFormatException exc )
			{
				throw new DialogException( ResPetri.getString( "DLG_MSG_TRANS_MESSAGE_FORMAT" ), bin?_msgIn:_msgOut );
			}
			
			// Retourne Val Abs
			if(k<0)
				k *= -1;

			// Values are compared by absolute value, so "3 -3" fails as a duplicate, and the
			// message names the token "-3".
			l = new Long(k);
			if( arr.contains(l) )
				throw new DialogException( tk+" : "+ResPetri.getString( "DLG_MSG_TRANS_MESSAGE_DUP" ), bin?_msgIn:_msgOut );

			arr.add(l);
			// A null token ends the loop once the tokenizer is exhausted.
			tk = st.hasMoreTokens()?st.nextToken():null;
		}
	}
}
