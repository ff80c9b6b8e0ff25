/*
 * Builds the edit dialog for a profiled process block: the inherited name/ID panel, a description,
 * an explanatory label, and a tab pane holding a profiles editor and a utility-condition editor.
 * copyToCtrl loads _desc, _profiles and _condUtility into those editors. copyFromCtrl reads them
 * back, assigning _profiles and _condUtility from the objects the panels return. The utility
 * editor also receives _otherCmds, which setOtherCommands must supply before copyToCtrl runs.
 */
package Petro.Box;

import Cvt.Appl;
import Cvt.Box.BoxEditLogNameID;
import Cvt.Box.DialogException;
import Cvt.Cmd.CmdArray;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJTextArea;

import Petri12.Doc.QLogTab;

import Petro.Doc.LogProp.OConditionSet;
import Petro.Res.ResPetro;

import java.awt.Dimension;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

public class OBoxEditBlocProcessProfiled
extends BoxEditLogNameID
{
	/**
	 * Read only by copyToCtrl, which forwards it to the utility panel. It stays null if
	 * setOtherCommands was never called.
	 */
	protected CmdArray _otherCmds;

	public String _desc;
	private JTextArea _ctrlDesc;

	public QLogTab _profiles;
	private OPanelEditProfiles _tabProfilesPanel;

	/**
	 * Condition set shown in the utility tab. copyFromCtrl assigns it from the result of
	 * getOConditionSet.
	 */
	public OConditionSet _condUtility;
	private OPanelEditUtility _tabUtilityPanel;

	/////////////////////////
	// insertion
	/////////////////////////

	public static OBoxEditBlocProcessProfiled
	create( final Window owner )
	{
		// Same owner dispatch as the other edit boxes: JFrame first, then JDialog, otherwise the
		// application frame from Appl.getAppl().
		OBoxEditBlocProcessProfiled b= null;

		if( owner instanceof JFrame )
			b= new OBoxEditBlocProcessProfiled( (JFrame)owner );
		else if( owner instanceof JDialog )
			b= new OBoxEditBlocProcessProfiled( (JDialog)owner );
		else
			b= new OBoxEditBlocProcessProfiled( Appl.getAppl( ) );

		return( b );
	}

	/////////////////////////
	// construction / destruction
	/////////////////////////

	protected
	OBoxEditBlocProcessProfiled( final JFrame owner )
	{
		super( owner );
	}

	public
	OBoxEditBlocProcessProfiled( final JDialog owner )
	{
		super( owner );
	}

	@Override
	public String
	getJavaHelpID( )
	{
		return
		"Diagramme.Saisie.Others.Profile";
	}

	@Override
	protected void
	doCreate( )
	{
		classicInit( createPanel( ) );
	}

	@Override
	protected JPanel
	createPanel( )
	{
		JLabel lab= null;
		JPanel tmp= null;

		// en extérieur: l'onglet d'identification
		tmp= super.createPanel( );
		final JPanel panel_1= tmp;

		// en extérieur la description
		final JPanel panel_2= new CvtJPanel( );
		panel_2.add(
			new JLabel( ResCvt.getString( "GLOBAL_DESCRIPTION" ) ),
			new GBC( 0, 0 ).
			setFill( GBC.HORIZONTAL ).setAnchor( GBC.NORTHWEST ).setWeight( 100, 0 ) );
		panel_2.add(
			new JScrollPane( _ctrlDesc= new CvtJTextArea( 3, 10 ) ),
			new GBC( 0, 1 ).
			setFill( GBC.BOTH ).setAnchor( GBC.NORTHWEST ).setWeight( 100, 100 ) );

		// en centre les 2 onglets
		final JTabbedPane panel_3= new JTabbedPane( JTabbedPane.TOP, JTabbedPane.WRAP_TAB_LAYOUT );
		// panel_3 is built with WRAP_TAB_LAYOUT, so tab titles wrap onto extra rows instead of
		// scrolling when space runs short.
		panel_3.setBorder( new EmptyBorder( 5, 5, 5, 5 ) );
		_tabProfilesPanel= new OPanelEditProfiles( );
		_tabProfilesPanel.doCreate( );
		panel_3.addTab( ResPetro.getString( "DLG_EDIT_BLOC_PROCESS_PROFILES" ), _tabProfilesPanel );
		_tabUtilityPanel= new OPanelEditUtility( );
		panel_3.addTab( ResPetro.getString( "DLG_EDIT_TAB_UTILITY" ), _tabUtilityPanel );

		// en extérieur description des profils
		lab= new JLabel( ResPetro.getString( "DLG_EDIT_BLOC_PROCESS_PROFILES_DESC" ) );

		// panel global
		final JPanel panel= new CvtJPanel( );
		panel.setPreferredSize( new Dimension( 430, 330 ) );

		// Four rows: identification (vertical weight 0), description (15), the profiles label (0)
		// and the tab pane (20).
		int i= 0;
		panel.add( panel_1,
			 new GBC( 0, i++ ).
			setInsets( 5, 5, 5, 5 ).
			setFill( GBC.HORIZONTAL ).setAnchor( GBC.NORTHWEST ).setWeight( 100, 0 ) );
		panel.add( panel_2,
			 new GBC( 0, i++ ).
			setInsets( 0, 5, 5, 5 ).
			setFill( GBC.BOTH ).setAnchor( GBC.NORTHWEST ).setWeight( 100, 15 ) );
		panel.add( lab,
			 new GBC( 0, i++ ).setInsets( 10, 5, 10, 5 ).
			setFill( GBC.HORIZONTAL ).setAnchor( GBC.NORTHWEST ).setWeight( 100, 0 ) );
		panel.add( panel_3,
			 new GBC( 0, i++ ).
			setInsets( 0, 5, 5, 5 ).
			setFill( GBC.BOTH ).setAnchor( GBC.NORTH ).setWeight( 100, 20 ) );

		return( panel );
	}

	public void
	setOtherCommands(
		final CmdArray v )
	{
		_otherCmds= v;
	}

	@Override
	protected void
	copyToCtrl( )
	{
		super.copyToCtrl( );

		_ctrlDesc.setText( _desc );

		_tabProfilesPanel.init( _mng, _log, _profiles );

		// _condUtility and _otherCmds reach the utility panel in the same call, so both must be
		// set before the dialog is filled.
		_tabUtilityPanel.init( _mng, _log, _condUtility, _otherCmds );
	}

	@Override
	protected void
	copyFromCtrl( )
	throws DialogException
	{
		super.copyFromCtrl( );

		_desc= _ctrlDesc.getText( );

		// Both tabs are read in fixed order, profiles first and then utility conditions, whichever
		// tab is currently showing.
		_profiles= _tabProfilesPanel.getNewProfiles( );

		_condUtility= _tabUtilityPanel.getOConditionSet( );
	}

}
