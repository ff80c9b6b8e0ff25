/*
 * Place properties dialog that extends the logical name/ID editor with a jets count. The base
 * panel spans row 0, the jets label and editable combo sit on row 1, and a subclass may add a
 * centre panel through getAdditionalPanel. Both copy methods run the base version first and then
 * handle jets.
 */
package Petri;

import Cvt.Appl;
import Cvt.Box.BoxEditLogNameID;
import Cvt.Box.DialogException;
import Cvt.Res.ResCvt;
import Cvt.Util.GBC;

import Petri.Res.ResPetri;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PBoxPropPlace extends BoxEditLogNameID
{
	protected	JComboBox	_jets;
	
	public long jets;

	public PBoxPropPlace( Appl m )
	{
		super( m );
		setTitle( ResCvt.getString( "GLOBAL_PROPERTIES" ) );		
	}

	// OVERRIDES BoxDialog
	protected void doCreate()
	{
		JPanel p1 = new JPanel( new GridBagLayout() );
		p1.setBorder( BorderFactory.createEmptyBorder( 0, 10, 0, 10 ) );
		int nRow = 0;
		p1.add( super.createPanel(), new GBC(0,nRow, 2, 1).setAnchor(GridBagConstraints.WEST).
					setInsets(2).setFill(GridBagConstraints.HORIZONTAL) );
		nRow ++;		
				
		_jets = new JComboBox();
		// Offers "0" to "5"; editable so larger counts can be typed.
		for( int i=0; i<6; i++ ) _jets.addItem( Integer.toString(i) );
		_jets.setEditable(true);
		p1.add( new JLabel( ResPetri.getString( "GLOBAL_JETS" ) ), new GBC( 0, nRow ).
								setAnchor(GridBagConstraints.WEST).setInsets(2) );		
		p1.add( _jets, new GBC( 1, nRow ).setAnchor(GridBagConstraints.WEST).
									setInsets(2).setFill(GridBagConstraints.HORIZONTAL) );
		nRow ++;	
							
		_root.setLayout( new BorderLayout() );
		_root.add( "North", p1 );	

		// Subclass hook; this class returns null, so nothing is added to the centre.
		JPanel p2 = getAdditionalPanel();
		if( p2 != null )
			_root.add( "Center", p2 );
					
		getContentPane().add( _root );
		
		addButtons();
		pack();
		
		centerBox();		
	}
	
	protected JPanel getAdditionalPanel()
	{
		return null;
	}

	protected void copyToCtrl()
	{
		super.copyToCtrl();
		_jets.setSelectedItem( Long.toString(jets) );
	}

	protected void copyFromCtrl() throws DialogException
	{
		// Base fields are validated first, so their errors are reported before any jets error.
		super.copyFromCtrl();

		// Test Valid ...
		long tmp;
		try {
			tmp = Long.parseLong((String)_jets.getSelectedItem());
		}
		catch( NumberFormatException e )
		{
			throw new DialogException( ResPetri.getString( "DLG_MSG_PLACE_INVALID_JETS" ), _jets );
		}
		// Zero is accepted; a parsed value such as -1 fails with the same message as unparsable
		// text.
		if( tmp<0 )
			throw new DialogException( ResPetri.getString( "DLG_MSG_PLACE_INVALID_JETS" ), _jets );
		
		// jets changes only after both the parse and the sign check pass.
		jets = tmp;
	}

}
