/*
 * Builds the edit dialog for a generic block: the inherited name/ID panel, a description area, a
 * file path chooser, and two OPanelEditLogVar tabs for global variables and global parameters.
 * copyToCtrl pushes the public fields into these controls, and copyFromCtrl reads them back. The
 * file path and the shared _mapProperties go to both tabs, so each tab shows properties for that
 * file. The file panel's updateFileCtrl sends the current path to both tabs again each time it is
 * called.
 */
package Petro.Box;

import Cvt.Appl;
import Cvt.Box.BoxEditLogNameID;
import Cvt.Box.DialogException;
import Cvt.Cmd.CmdArray;
import Cvt.GrifException;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJTextArea;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

public class OBoxEditBlocGeneric
extends BoxEditLogNameID
{
	/**
	 * Stored as given and passed unchanged to both tabs' init calls in copyToCtrl, so it must be
	 * set before copyToCtrl runs to reach them.
	 */
	private CmdArray _otherCmds;
	public String _desc;
	private JTextArea _ctrlDesc;
	public String _filePath;
	protected OPanelEditFile _filePanel;

	/**
	 * Handed to both tabs as they are filled. copyFromCtrl assigns a new map here rather than
	 * editing the old one, so a reference taken before that call keeps the old content.
	 */
	public Map<String, FormatLogicals> _mapProperties;

	// onglets
	protected JTabbedPane _rootTabbedPane;
	protected OPanelEditLogVar _tabVars; // onglet variables (globales)
	protected OPanelEditLogVar _tabCsts; // onglet constantes (globales)

	/////////////////////////
	// insertion
	/////////////////////////

	public static OBoxEditBlocGeneric
	create( final Window owner )
	{
		OBoxEditBlocGeneric box= null;

		// The Window is tested as JFrame first, then as JDialog. Any other owner, null included,
		// falls back to Appl.getAppl() through the frame constructor.
		if( owner instanceof JFrame )
			box= new OBoxEditBlocGeneric( (JFrame)owner );
		else if( owner instanceof JDialog )
			box= new OBoxEditBlocGeneric( (JDialog)owner );
		else
			box= new OBoxEditBlocGeneric( Appl.getAppl( ) );

		return( box);
	}

	/////////////////////////
	// construction/destruction
	/////////////////////////

	protected
	OBoxEditBlocGeneric( final JFrame owner )
	{
		super( owner );
	}

	public
	OBoxEditBlocGeneric( final JDialog owner )
	{
		super( owner );
	}

	@Override
	public String
	getJavaHelpID(  )
	{
		return
		"Diagramme.Saisie.Bloc.Gen";
	}


	@Override
	protected void
	doCreate( )
	{
		classicInit( createPanel( ) );
	}

	public void
	setOtherCommands(
		final CmdArray a )
	{
		_otherCmds= a;
	}

	/////////////////////////
	// onglets
	/////////////////////////

	protected JPanel
	createPanel( )
	{
		JPanel tmp= null;

		// panels externes (1, 2 et 3)
		tmp= super.createPanel( );
		final JPanel panel1= tmp;

		// panel externe 2
		_filePanel=
		new OPanelEditFile( )
		{
			public void
			updateFileCtrl( )
			{
				// Relies on _tabVars and _tabCsts, which are assigned below, so it must not run
				// before createPanel finishes. If the first setProperties throws, the exception is
				// printed and the constants tab keeps its old path.
				try
				{
					final String path= getFilePath( );
					_tabVars.setProperties( path, _mapProperties );
					_tabCsts.setProperties( path, _mapProperties );
				} catch ( final GrifException exc ) {
					exc.printStackTrace( );
				}
			}
		};

		// panel externe 3
		_tabVars= new OPanelEditLogVar( );
		_tabVars.doCreate( );
		_tabCsts= new OPanelEditLogVar( );
		_tabCsts.doCreate( );
		_rootTabbedPane= new JTabbedPane( );
		_rootTabbedPane.add( _tabVars, ResCvt.getString( "GLOBAL_VARIABLES" ) );
		_rootTabbedPane.add( _tabCsts, ResCvt.getString( "GLOBAL_PARAMETERS" ) );

		// panel externe 4
		final JPanel panel4= new CvtJPanel( );
		panel4.add(
			new JLabel( ResCvt.getString( "GLOBAL_DESCRIPTION" ) ),
			new GBC( 0, 0 ).
			setFill( GBC.HORIZONTAL ).setAnchor( GBC.NORTHWEST ).setWeight( 100, 0 ) );
		panel4.add(
			new JScrollPane( _ctrlDesc= new CvtJTextArea( 3, 10 ) ),
			new GBC( 0, 1 ).
			setFill( GBC.BOTH ).setAnchor( GBC.NORTHWEST ).setWeight( 100, 100 ) );

		// panel externe global
		final JPanel panel= new CvtJPanel( );
		panel.setPreferredSize( new Dimension( 400, 400 ) );

		// Rows are numbered by i in add order, from 0 to 3. The tab pane gets vertical weight 100,
		// the description gets 15, and the other rows get 0.
		int i= 0;
		panel.add( panel1,
			 new GBC( 0, i++ ).
			setInsets( 5, 5, 5, 5 ).
			setFill( GBC.HORIZONTAL ).setAnchor( GBC.NORTHWEST ).setWeight( 100, 0 ) );
		panel.add( panel4,
			 new GBC( 0, i++ ).
			setInsets( 0, 5, 5, 5 ).
			setFill( GBC.BOTH ).setAnchor( GBC.NORTHWEST ).setWeight( 100, 15 ) );
		panel.add( _filePanel,
			 new GBC( 0, i++ ).
			setInsets( 5, 5, 5, 5 ).
			setFill( GBC.HORIZONTAL ).setAnchor( GBC.NORTHWEST ).setWeight( 100, 0 ) );
		panel.add( _rootTabbedPane,
			 new GBC( 0, i++ ).
			setInsets( 5, 5, 5, 5 ).
			setFill( GBC.BOTH ).setAnchor( GBC.NORTHWEST ).setWeight( 100, 100 ) );

		return panel;
	}

	/////////////////////////
	// transfert global
	/////////////////////////

	@Override
	protected void
	copyToCtrl( )
	{
		super.copyToCtrl( );

		_ctrlDesc.setText( _desc );
		_filePanel._fileCtrl.setText( _filePath );

		// Both tabs get the same manager, log and other commands. Each tab is then given the
		// current file path and properties map.
		_tabVars.init( _mng, null, _log, 100, _otherCmds );
		_tabVars.setProperties( _filePath, _mapProperties );

		_tabCsts.init( _mng, null, _log, 101, _otherCmds );
		_tabCsts.setProperties( _filePath, _mapProperties );
	}

	@Override
	protected void
	copyFromCtrl( )
	throws DialogException
	{
		super.copyFromCtrl( );

		_desc= _ctrlDesc.getText( );
		_filePath= _filePanel.getFilePath( );

		// A fresh map is filled from the variables tab and then from the constants tab. For a name
		// present in both, the second putAll leaves the constants value.
		_mapProperties= new HashMap<String, FormatLogicals>( );

		// Each tab is selected before its getProperties call, and the tab the user had open is
		// selected again at the end.
		final Component selection= _rootTabbedPane.getSelectedComponent( );
		// variables
		_rootTabbedPane.setSelectedComponent( _tabVars );
		final Map< String, FormatLogicals > mapVars= _tabVars.getProperties( );
		_mapProperties.putAll( mapVars );

		// constantes
		_rootTabbedPane.setSelectedComponent( _tabCsts );
		final Map< String, FormatLogicals > mapCsts= _tabCsts.getProperties( );
		_mapProperties.putAll( mapCsts );

		_rootTabbedPane.setSelectedComponent( selection );
	}

}
