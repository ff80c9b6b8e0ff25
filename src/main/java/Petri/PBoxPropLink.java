/*
 * Modal dialog that edits one link weight. The caller sets the public weight and aval fields,
 * DoModal copies weight into an editable combo, and on OK copyFromCtrl parses and checks the text
 * before writing weight back. When a check fails an error box is shown, focus moves to the combo,
 * and the dialog stays open.
 */
package Petri;

import Cvt.Box.BoxDialog;
import Cvt.Box.DialogException;
import Cvt.Res.ResCvt;

import Petri.Res.ResPetri;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class PBoxPropLink extends BoxDialog
{
	// controls
	protected 	JComboBox	_weight;

	/**
	 * Read back by the caller after OK; only written once the parsed value passes every check.
	 */
	public long weight;
	/**
	 * When true, negative weights are rejected on OK; when false, any long is accepted.
	 */
	public boolean aval;

	public PBoxPropLink( JFrame f )
	{
		super( f );
		setTitle( ResCvt.getString( "GLOBAL_PROPERTIES" ) );
	}

	// OVERRIDES BoxDialog
	public void actionPerformed( ActionEvent e )
	{
		assert( e != null );

		// Only the OK command triggers validation; every other command goes straight to the base
		// handler.
		if ( e.getActionCommand() == "OK" ) {
			try {
				copyFromCtrl();
			}
			catch( DialogException diag )
			{			
				javax.swing.JOptionPane.showMessageDialog( this, 
												diag.getMessage(), 
												ResCvt.getString( "GLOBAL_ERROR"),
												javax.swing.JOptionPane.ERROR_MESSAGE
				);		
				diag.getSrc().requestFocus();
				// Returning without calling the base handler keeps the dialog open so the user can
				// correct the value.
				return;			
			}		
		}
		
		super.actionPerformed( e );
	}
	

	public boolean DoModal()
	{		
		copyToCtrl();
		return super.DoModal();
	}
	
	protected boolean create()
	{
		if (!super.create())return false;
		this.setModal(true);
		
		JPanel p = new JPanel();
		p.setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );
		p.setLayout( new GridLayout(1,2) );		
		p.add( BoxDialog.createLabel( ResPetri.getString( "GLOBAL_WEIGHT" ) ) );
		_weight = new JComboBox();
		_weight.setBorder( BorderFactory.createEmptyBorder( 10, 0, 10, 0 ) );
		_weight.addItem("-3"); _weight.addItem("-2");_weight.addItem("-1");_weight.addItem("0");
		_weight.addItem("1");_weight.addItem("2");_weight.addItem("3");
		// Editable, so integers outside the listed -3 to 3 can be typed.
		_weight.setEditable(true);
		_weight.setSelectedItem("1");
		p.add(_weight);
		
									
		_root.setLayout( new BorderLayout() );
		_root.add( "Center", p );	
				
		this.getContentPane().add( _root );		
		addButtons();
		pack();

		centerBox();		
		return true;
	}

	protected void copyToCtrl()
	{
		// Because the combo is editable, a weight such as 5 is shown even though "5" is not in the
		// list.
		_weight.setSelectedItem( Long.toString(weight) );
	}

	protected void copyFromCtrl() throws DialogException
	{
		// Test Valid ...
		long tmp;
		try {
			// Text such as "1.5" or an empty entry raises NumberFormatException, which is turned
			// into a DialogException pointing at the combo.
			tmp = Long.parseLong((String)_weight.getSelectedItem());
		}
		catch( NumberFormatException exct )
		{
			throw new DialogException( ResPetri.getString( "DLG_MSG_LINK_WEIGHT_ERROR" ), _weight );
		}
		
		// For example "-2" is rejected when aval is true and accepted when aval is false.
		if (aval && tmp<0L) throw new DialogException( ResPetri.getString( "DLG_MSG_LINK_AVAL_WEIGHT_ERROR" ), _weight );
		
		weight = tmp;
	}
}
