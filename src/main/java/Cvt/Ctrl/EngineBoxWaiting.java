/*
 * Waiting dialog for a long computation, titled from resources, holding a stop/suspend control and
 * an iconify button. Subclasses supply the work in actionMoca, and action wraps it by binding the
 * control component to it; for progress-reporting actions, the same component also serves as the
 * progress display. createCtrlActionComponent is a hook run inside createRefreshPanel, which
 * doCreate calls before the panel is placed and the box is packed and centred.
 */
package Cvt.Ctrl;

import Cvt.Box.BoxWaiting;
import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;
import Cvt.Util.GBC;
import Cvt.Util.ProgressingAction;
import Cvt.Util.StoppableAction;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class EngineBoxWaiting extends BoxWaiting
{
	/**
	 * Controle associe.
	 */
	protected CtrlActionComponent _ctrlComponent;
	
	/**
	 * Constructor
	 */	 
	public EngineBoxWaiting( JDialog parent )
	{
		super( parent , ResCvt.getString("DLG_COMPUTATION_LAUNCH") , "" , false  );
	}
	
	/**
	 * Constructor
	 */	 
	public EngineBoxWaiting( JFrame parent )
	{
		super( parent , ResCvt.getString("DLG_COMPUTATION_LAUNCH") , "" , false );
	}
	
	/**
	 * Constructor
	 */	 
	public EngineBoxWaiting( Window parent )
	{
		super( parent , ResCvt.getString("DLG_COMPUTATION_LAUNCH") , "" , false );
	}

	/**
	 * Creation de la boite.
	 */
	protected void doCreate()
	{
		setTitle( _title );
		setSize( 260 , 150 );
		
		createRefreshPanel();
		
		getContentPane().add( _root );
		
		addButtons(false, false, false);
		
		// pack resizes the box to its preferred layout size, which replaces the 260x150 set above;
		// centring comes after so that it uses the final size.
		pack();
		centerBox();
	}
	
	/**
	 * Creation du composant action associe. 
	 */
	protected CtrlActionComponent createCtrlActionComponent()
	{
		return new CtrlActionComponent( true );
	}
	

	/**
	 * Creation du panneau de rafraichissement.
	 */
	protected void createRefreshPanel()
	{
		panel = new JPanel( new GridBagLayout() );
		
		_label = new JLabel( "" );

		_ctrlComponent = createCtrlActionComponent();
		
		// Stopping the action hides the box.
		_ctrlComponent.addActionListenerStop( new ActionListener()
		{
			public void actionPerformed( ActionEvent ae )
			{
				EngineBoxWaiting.this.setVisible( false );
			}
		});

		JButton iconify = new JButton( ResIcon.getIcon( "minimise.gif" ) );
		iconify.setBorder( null );
		iconify.setToolTipText( ResCvt.getString("GLOBAL_ICONIFY") );

		iconify.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent ae )
			{
				// Passes the click to the box's own actionPerformed as an event with id 1001
				// (ActionEvent.ACTION_PERFORMED) and command ICONIFIED; the source is the
				// anonymous listener, not the button.
				EngineBoxWaiting.this.actionPerformed( new ActionEvent( this , 1001 , "ICONIFIED" ) );
			}
		});
		
		panel.add( _ctrlComponent, new GBC( 0 , 0 ).setFill( GridBagConstraints.NONE ).setAnchor( GridBagConstraints.CENTER ).setWeight( 100.0 , 100.0 ).setInsets( 5 ) );
		panel.add( iconify, new GBC( 1 , 0 ).setFill( GridBagConstraints.NONE ).setAnchor( GridBagConstraints.EAST ).setWeight( 0.0 , 0.0 ).setInsets( 5 , 0 , 5 , 10 ) );
		
		_root.add( panel , BorderLayout.CENTER );
	}
	
	@Override
	protected StoppableAction action() throws Exception
	{
		StoppableAction action = actionMoca();
		
		// Uses the _ctrlComponent built in createRefreshPanel, so this must not run before the box
		// has been created.
		_ctrlComponent.setControlable( action );
		
		if (action instanceof ProgressingAction)
			((ProgressingAction)action).setProgressDisplayer( _ctrlComponent );
		
		return action;
	}
	
	protected abstract StoppableAction actionMoca() throws Exception;
}
