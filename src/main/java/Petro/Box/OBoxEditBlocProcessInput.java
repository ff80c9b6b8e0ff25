/*
 * Builds the edit dialog for a process input block: the inherited name/ID panel, a description
 * area, and an OPanelEditProfiles panel for the block's profile table. copyToCtrl loads _desc and
 * _profiles into those controls. copyFromCtrl reads them back and assigns _profiles from the table
 * the panel builds.
 */
package Petro.Box;

import Cvt.Appl;
import Cvt.Box.BoxEditLogNameID;
import Cvt.Box.DialogException;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJTextArea;

import Petri12.Doc.QLogTab;

import Petro.Res.ResPetro;

import java.awt.Dimension;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class OBoxEditBlocProcessInput
extends BoxEditLogNameID
{
	public String _desc;
	private JTextArea _ctrlDesc;
	/**
	 * Given to the profiles panel in copyToCtrl and reassigned to the result of getNewProfiles in
	 * copyFromCtrl, rather than being updated in place.
	 */
	public QLogTab _profiles;
	private OPanelEditProfiles _profilesPanel;

	/////////////////////////
	// insertion
	/////////////////////////

	public static OBoxEditBlocProcessInput
	create( final Window owner )
	{
		OBoxEditBlocProcessInput box= null;

		// The owner type decides the constructor: JFrame first, then JDialog, otherwise the
		// application frame returned by Appl.getAppl().
		if( owner instanceof JFrame )
			box= new OBoxEditBlocProcessInput( (JFrame)owner );
		else if( owner instanceof JDialog )
			box= new OBoxEditBlocProcessInput( (JDialog)owner );
		else
			box= new OBoxEditBlocProcessInput( Appl.getAppl( ) );

		return( box);
	}

	/////////////////////////
	// construction/destruction
	/////////////////////////

	protected
	OBoxEditBlocProcessInput( final JFrame owner )
	{
		super( owner );
	}

	public
	OBoxEditBlocProcessInput( final JDialog owner )
	{
		super( owner );
	}

	@Override
	public String
	getJavaHelpID(  )
	{
		return
		"Diagramme.Saisie.Process.Input";
	}

	@Override
	protected void
	doCreate( )
	{
		classicInit( createPanel( ) );
	}

	/////////////////////////
	// panels
	/////////////////////////

	protected JPanel
	createPanel( )
	{
		JPanel tmp= null;

		// panels externes (1, 2 et 3)
		tmp= super.createPanel( );
		final JPanel panel1= tmp;

		// panel externe 2
		final JPanel panel2= new CvtJPanel( );
		panel2.add(
			new JLabel( ResCvt.getString( "GLOBAL_DESCRIPTION" ) ),
			new GBC( 0, 0 ).
			setFill( GBC.HORIZONTAL ).setAnchor( GBC.NORTHWEST ).setWeight( 100, 0 ) );
		panel2.add(
			new JScrollPane( _ctrlDesc= new CvtJTextArea( 3, 10 ) ),
			new GBC( 0, 1 ).
			setFill( GBC.BOTH ).setAnchor( GBC.NORTHWEST ).setWeight( 100, 100 ) );

		// panel externe 3
		_profilesPanel= new OPanelEditProfiles( );
		_profilesPanel.
		setBorder(
			BorderFactory.createTitledBorder(
			ResPetro.getString( "DLG_EDIT_BLOC_PROCESS_INPUT_PROFILES" ) ) );
		// The titled border is set before doCreate. The panel's data arrives later, through init
		// in copyToCtrl.
		_profilesPanel.doCreate( );

		// panel externe global
		final JPanel panel= new CvtJPanel( );
		panel.setPreferredSize( new Dimension( 350, 400 ) );

		// Three rows, numbered 0 to 2, with vertical weights 0, 15 and 20. The profiles panel
		// carries the largest weight.
		int i= 0;
		panel.add( panel1,
			 new GBC( 0, i++ ).
			setInsets( 5, 5, 5, 5 ).
			setFill( GBC.HORIZONTAL ).setAnchor( GBC.NORTHWEST ).setWeight( 100, 0 ) );
		panel.add( panel2,
			 new GBC( 0, i++ ).
			setInsets( 0, 5, 5, 5 ).
			setFill( GBC.BOTH ).setAnchor( GBC.NORTHWEST ).setWeight( 100, 15 ) );
		panel.add( _profilesPanel,
			 new GBC( 0, i++ ).
			setInsets( 0, 5, 5, 5 ).
			setFill( GBC.BOTH ).setAnchor( GBC.NORTH ).setWeight( 100, 20 ) );

		return( panel );
	}

	/////////////////////////
	// transfert
	/////////////////////////

	@Override
	protected void
	copyToCtrl( )
	{
		super.copyToCtrl( );

		_ctrlDesc.setText( _desc );
		_profilesPanel.init( _mng, _log, _profiles );
	}

	@Override
	protected void
	copyFromCtrl( )
	throws DialogException
	{
		super.copyFromCtrl( );

		// The description is taken exactly as typed, with no trimming or emptiness check.
		_desc= _ctrlDesc.getText( );
		_profiles= _profilesPanel.getNewProfiles( );
	}

}
