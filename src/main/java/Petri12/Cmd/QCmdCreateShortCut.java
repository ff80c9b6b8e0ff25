/*
 * Creates a report tool on the current page that observes the graphic of a place, at the position
 * given to the constructor. When setToolPlace has not preset a place tool, firstdo asks the user
 * to pick one place in a modal dialog. If the dialog is cancelled, nothing is chosen or the pick
 * is not a place, the command is marked without effect. The insertion itself is handed to a
 * CmdCreateReport, which undo and redo then replay.
 */
package Petri12.Cmd;

import Cvt.Box.BoxSelectLogicals;
import Cvt.Cmd.AbstractContextualCommand;
import Cvt.Cmd.CmdCreateReport;
import Cvt.Document;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;

import Petri.Doc.PLogPlace;
import Petri.Doc.PToolPlace;
import Petri.Doc.PToolReport;

import java.awt.geom.Point2D;
import java.util.List;

public class QCmdCreateShortCut extends AbstractContextualCommand
{
	private CmdCreateReport _cmdCreate;
	private PToolPlace _toolPlace;
	private Point2D _position;
	
	public QCmdCreateShortCut(Document doc, Point2D position )
    {
    	super(doc);
    	_position = position;
    }
    
    public void firstdo()
    {	
		// This is skipped when setToolPlace was called first, so callers can create the report
		// without showing the dialog.
		if( _toolPlace == null )
		{		
			BoxSelectLogicals sel = new BoxSelectLogicals( _doc.getAppl().getCurrentModal() );;
			sel.setTitle( ResCvt.getString("DLG_COPY_LOG_SELECT_TITLE") );
			// Only places are offered in the tree. Because only one item can be selected, only the
			// first selected item is read below.
			sel.setInTreeDataTypes( new int [] { DataTypes.PLACES } );
			sel.setGrphMng( _grfManager );
			sel.setMultiSelectionAllowed(false);
			
			if( !sel.DoModal() )
			{
				 withoutEffect = true;
	        	 return;
			}
			List ret = sel.getSelectedItems();
			if ( ret.size() == 0) {
				 withoutEffect = true;
	        	 return;
			}
			Logical l = (Logical)ret.get(0); 
			if( !( l instanceof PLogPlace ) )
			{
				 withoutEffect = true;
	        	 return;        	
			}
				
			PLogPlace place = (PLogPlace)l;
			// The chosen place's graphic is found through the document mediator and becomes the
			// tool the report observes.
			_toolPlace = (PToolPlace)_doc.getMediator().getGraph(place);
		}
		
		
		
		PToolReport rep = new PToolReport();
		rep.setCoord(_position);
		rep.setObserved(_toolPlace);
        rep.setParentDoc(_doc);
        rep.setParentPage(_page);
        rep.updateRessources( null );
        
        // This is kept in a field because undo, redo and getCreatedTool all go through it.
        _cmdCreate = new CmdCreateReport(_doc, rep);
        _cmdCreate.setCurrentPage(_page);
        _cmdCreate.firstdo();
	}
	public void undo()
	{
		_cmdCreate.undo();
	}
	public void redo()
	{
		_cmdCreate.redo();
	}
	public boolean isUndoable()
	{
		return true;
	}
	
	public void setToolPlace(PToolPlace t) {
		_toolPlace = t;
	}
	
	public PToolReport getCreatedTool()
	{
		// This stays null until firstdo has reached the report creation, for example after a
		// cancelled dialog.
		if(_cmdCreate!=null)
			return (PToolReport)_cmdCreate.getReport();
		return null;
	}
	
}
