/*
 * Builds the edit dialog for a process output block: the inherited name/ID panel, a description, a
 * profiles tab with an optional reference-profiles tab, and one checkbox per flow in the manager.
 * A ticked box means the flow is computed, so each box state is the inverse of that flow's
 * membership in _notComputedFlows. copyToCtrl rebuilds the checkboxes and the checkbox-to-flow map
 * from the manager on every call, and copyFromCtrl walks the same array to refill the list. The
 * reference tab is shown only while its checkbox is ticked, and updateProfilsRefPanel keeps it in
 * step.
 */
package Petro.Box;

import Cvt.Appl;
import Cvt.Box.BoxEditLogNameID;
import Cvt.Box.DialogException;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJTextArea;

import Petri12.Doc.QLogTab;

import Petro.Doc.OLogFlow;
import Petro.Res.ResPetro;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

public class OBoxEditBlocProcessOutput
extends BoxEditLogNameID
{

	public String _desc;
	private JTextArea _ctrlDesc;
	/**
	 * When true, copyFromCtrl reads the reference table and rejects a null one. When false,
	 * _profilesRef keeps whatever it held before.
	 */
	public boolean _withProfilesRef;
	private JCheckBox _withProfilesRefCtrl;
	private JTabbedPane _tabPanels;
	public QLogTab _profiles;
	private OPanelEditProfiles _profilesPanel;
	public QLogTab _profilesRef;
	private OPanelEditProfiles _profilesPanelRef;
	/**
	 * Must be non-null before copyToCtrl runs. copyFromCtrl clears and refills this same list
	 * object instead of replacing it, so a caller holding the list sees the new content.
	 */
	public List< Logical > _notComputedFlows; // liste des flux non calculés
	private JPanel _flowsPanel; // flux calculés -> panel correspondant
	/**
	 * Rebuilt in copyToCtrl together with _mapFlows, with one entry per flow in the manager's
	 * iteration order. copyFromCtrl depends on both still matching, so it must run after
	 * copyToCtrl.
	 */
	private JCheckBox[] _notComputedFlowsCtrl; // flux non calculés
	// chaque item de "_notComputedFlowsCtrl" correspond
	// à un et un seul flux de "_mng"
	// afin d'établir un lexique entre ces 2 items, nous
	// utilisons cette MAP:
	private Map< JCheckBox, Logical > _mapFlows;

	/////////////////////////
	// insertion
	/////////////////////////

	public static OBoxEditBlocProcessOutput
	create( final Window owner )
	{
		OBoxEditBlocProcessOutput box= null;

		if( owner instanceof JFrame )
			box= new OBoxEditBlocProcessOutput( (JFrame)owner );
		else if( owner instanceof JDialog )
			box= new OBoxEditBlocProcessOutput( (JDialog)owner );
		else
			box= new OBoxEditBlocProcessOutput( Appl.getAppl( ) );

		return( box );
	}

	/////////////////////////
	// construction / destruction
	/////////////////////////

	protected
	OBoxEditBlocProcessOutput( final JFrame owner )
	{
		super( owner );
	}

	public
	OBoxEditBlocProcessOutput( final JDialog owner )
	{
		super( owner );
	}

	@Override
	public String
	getJavaHelpID(  )
	{
		return
		"Diagramme.Saisie.Process.Output";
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
		_profilesPanel.setToolTipText(
			ResPetro.getString( "DLG_EDIT_BLOC_PROCESS_OUTPUT_PROFILES_TOOLTIP" ) );
		_profilesPanel.doCreate( );

		_withProfilesRefCtrl= new JCheckBox(
			ResPetro.getString( "DLG_EDIT_BLOC_PROCESS_OUTPUT_PROFILES_WITH_REF" ) );
		_withProfilesRefCtrl.setToolTipText(
			ResPetro.getString( "DLG_EDIT_BLOC_PROCESS_OUTPUT_PROFILES_REF_TOOLTIP" ) );
		_withProfilesRefCtrl.
		addActionListener(
			new ActionListener( ) {
				@Override
				public void actionPerformed( final ActionEvent e )
				{
					updateProfilsRefPanel( );
				}
			}
		);

		_profilesPanelRef= new OPanelEditProfiles( );
		_profilesPanelRef.setToolTipText(
			ResPetro.getString( "DLG_EDIT_BLOC_PROCESS_OUTPUT_PROFILES_REF_TOOLTIP" ) );
		_profilesPanelRef.doCreate( );

		_tabPanels= new JTabbedPane( );
		_tabPanels.addTab( ResPetro.getString( "DLG_EDIT_BLOC_PROCESS_OUTPUT_PROFILES" ), _profilesPanel );
		_tabPanels.setToolTipTextAt( 0, ResPetro.getString( "DLG_EDIT_BLOC_PROCESS_OUTPUT_PROFILES_TOOLTIP" ) );
		// "_profilesPanelRef" n'est ajouté qu'à la demande

		// panel externe 4
		_flowsPanel= new CvtJPanel( );
		_flowsPanel.
		setBorder(
			BorderFactory.createTitledBorder(
			ResPetro.getString( "DLG_EDIT_BLOC_PROCESS_OUTPUT_FLOWS" ) ) );
		_flowsPanel.
		setToolTipText(
			ResPetro.getString( "DLG_EDIT_BLOC_PROCESS_OUTPUT_FLOWS_TOOLTIP" ) );

		// panel externe global
		final JPanel panel= new CvtJPanel( );
		panel.setPreferredSize( new Dimension( 350, 400 ) );

		int i= 0;
		panel.add( panel1,
			 new GBC( 0, i++ ).
			setInsets( 5, 5, 5, 5 ).
			setFill( GBC.HORIZONTAL ).setAnchor( GBC.NORTHWEST ).setWeight( 100, 0 ) );
		panel.add( panel2,
			 new GBC( 0, i++ ).
			setInsets( 0, 5, 5, 5 ).
			setFill( GBC.BOTH ).setAnchor( GBC.NORTHWEST ).setWeight( 100, 15 ) );
		panel.add( _withProfilesRefCtrl,
			 new GBC( 0, i++ ).
			setInsets( 0, 5, 5, 5 ).
			setFill( GBC.HORIZONTAL ).setAnchor( GBC.NORTH ).setWeight( 100, 0 ) );
		panel.add( _tabPanels,
			 new GBC( 0, i++ ).
			setInsets( 0, 5, 5, 5 ).
			setFill( GBC.BOTH ).setAnchor( GBC.NORTH ).setWeight( 100, 20 ) );
		panel.add( _flowsPanel,
			 new GBC( 0, i++ ).
			setInsets( 0, 5, 5, 5 ).
			setFill( GBC.BOTH ).setAnchor( GBC.NORTH ).setWeight( 100, 0 ) );

		return( panel );
	}

	private void
	updateProfilsRefPanel( )
	{
		if( _withProfilesRefCtrl.isSelected( ) ){
			// The tab is added only when indexOfComponent returns -1, which keeps a single
			// reference tab. It lands at index 1 because the profiles tab at index 0 is the only
			// other tab.
			if( _tabPanels.indexOfComponent( _profilesPanelRef ) == -1 ){
				_tabPanels.addTab( ResPetro.getString( "DLG_EDIT_BLOC_PROCESS_OUTPUT_PROFILES_REF" ), _profilesPanelRef );
				_tabPanels.setToolTipTextAt( 1, ResPetro.getString( "DLG_EDIT_BLOC_PROCESS_OUTPUT_PROFILES_REF_TOOLTIP" ) );
				_tabPanels.setSelectedComponent( _profilesPanelRef );
			}
		} else {
			// JTabbedPane ignores removal of a component it does not hold, so unticking the box
			// when the tab is already gone changes nothing.
			_tabPanels.remove( _profilesPanelRef );
		}
	}


	/////////////////////////
	// transfert global
	/////////////////////////

	@Override
	protected void
	copyToCtrl(  )
	{
		super.copyToCtrl( );

		_ctrlDesc.setText( _desc );

		// construction du panel des flux calculés (avec CheckBox)
		final int nf= _mng.size( DataTypes.PETRO_FLOW );
		_mapFlows= new HashMap< JCheckBox, Logical >( );
		// The array is sized from the manager's count. The iterator must therefore yield no more
		// PETRO_FLOW items than size reports, and each item must be an OLogFlow with a non-null
		// Name property.
		_notComputedFlowsCtrl= new JCheckBox[ nf ];
		final Iterator ite= _mng.iterator( DataTypes.PETRO_FLOW );
		int i= 0;
		while( ite.hasNext( ) ){
			final OLogFlow flow= (OLogFlow)ite.next( );
			final String nameFlow= flow.getProperty( "Name" ).toString( );
			_notComputedFlowsCtrl[ i ]= new JCheckBox( nameFlow );
			// Example: with flows A, B and C, and _notComputedFlows holding B, boxes A and C are
			// ticked and box B is unticked.
			_notComputedFlowsCtrl[ i ].setSelected( !_notComputedFlows.contains( flow ) );
			_mapFlows.put( _notComputedFlowsCtrl[ i ], flow );
			i++;
		}
		// The old checkboxes are removed first so that repeated calls do not stack rows, and
		// validate lays out the new set.
		_flowsPanel.removeAll( );
		for( i= 0; i < _notComputedFlowsCtrl.length; i++ )
			_flowsPanel.add(
				_notComputedFlowsCtrl[ i ],
				new GBC( 0, i ).
				setInsets( 0, 5, 0, 5 ).
				setFill( GBC.HORIZONTAL ).setAnchor( GBC.NORTHWEST ).setWeight( 100, 0 ) );
		_flowsPanel.validate( );

		// -------
		// les onglets PROFILES(1 ou 2)
		_profilesPanel.init( _mng, _log, _profiles );
		// Both profile panels are loaded whatever _withProfilesRef holds, so the reference data is
		// ready if the user ticks the box.
		_profilesPanelRef.init( _mng, _log, _profilesRef );
		_withProfilesRefCtrl.setSelected( _withProfilesRef );
		// setSelected does not fire the ActionListener, so the reference tab is brought in line by
		// this explicit call.
		updateProfilsRefPanel( );
	}

	@Override
	protected void
	copyFromCtrl( )
	throws DialogException
	{
		super.copyFromCtrl( );

		_desc= _ctrlDesc.getText( );

		// -------
		// les onglets PROFILES(1 ou 2)
		_profiles= _profilesPanel.getNewProfiles( );
		_withProfilesRef= _withProfilesRefCtrl.isSelected( );
		// A null reference table stops here with a DialogException that points at the reference
		// panel. At that point _desc, _profiles and _withProfilesRef are already updated, but the
		// flow list is not.
		if( _withProfilesRef ){
			_profilesRef= _profilesPanelRef.getNewProfiles( );
			if( _profilesRef == null )
				throw new DialogException(
				ResPetro.getString( "DLG_EDIT_BLOC_PROCESS_OUTPUT_PROFILES_REF_ERR"),
				_profilesPanelRef );
		}

		// -------
		// contruction de la liste des flux non calculés
		_notComputedFlows.clear( );
		// Continuing the example: if the user also unticks C, the list becomes B then C, following
		// checkbox order.
		for( int i= 0; i < _notComputedFlowsCtrl.length; i++ )
			if( !_notComputedFlowsCtrl[ i ].isSelected( ) )
				_notComputedFlows.add( _mapFlows.get( _notComputedFlowsCtrl[ i ] ) );
	}
}
