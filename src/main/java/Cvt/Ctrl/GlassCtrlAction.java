/*
 * Control component installed as the application's glass pane, covering the whole window while an
 * action runs. Showing it needs an attached action; it then resets the stop, suspend and resume
 * buttons and locks the application. Hiding it detaches the action and unlocks the application.
 * The mouse listener, whose handlers are empty, is registered only while the pane is visible, so
 * clicks are absorbed and do not reach the components beneath.
 */
package Cvt.Ctrl;

import Cvt.Appl;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class GlassCtrlAction extends CtrlActionComponent implements MouseListener
{
	Appl _appl;	
	
	public GlassCtrlAction( Appl appl)
	{
		super();
		
		_appl = appl;
		_appl.setGlassPane( this );
	}
	
	public void setVisible( boolean b )
	{
		if (b)
		{
			// With no action attached, the call returns early and the pane's visibility is left
			// unchanged.
			if (_ctrlableAction == null)
				return;
			this.addMouseListener( this );
			_stopBut.setEnabled( true );
			_suspendBut.setEnabled( true );
			_resumeBut.setEnabled( false );
			_appl.setLockApplication( true );
		}
		else
		{
			this.removeMouseListener( this );
			_ctrlableAction = null;
			_appl.setLockApplication( false );
		}
		
		super.setVisible( b );
	}

	public void mouseClicked(MouseEvent e){}

	public void mouseEntered(MouseEvent e){}
	public void mouseExited(MouseEvent e){}
	public void mousePressed(MouseEvent e)
	{
	}
	public void mouseReleased(MouseEvent e){}
}
