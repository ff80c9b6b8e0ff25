/*
 * Creates a new table data, adds it to the document and opens the table edit dialog on it. The
 * name and ID come from createNewLog. If the user cancels the edit, the add is undone and the
 * command is left without effect. Otherwise both sub-commands are stored in a CmdArray, which
 * drives undo and redo.
 */
package Petri12.Cmd;

import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdLogDataAdd;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.DataTypes;

import Petri12.Doc.QLogTab;

public class QCmdCreateTab extends Command 
{
	private CmdArray _cmds; 
	private QLogTab _createLog;
	private String _defaultName;

	public QCmdCreateTab(Document doc)
	{
		super(doc);
		_cmds = new CmdArray(doc);
		_defaultName = null;
	}
	
	public void setName( String name ) 
	{
		_defaultName = name;
	}
	
	public QLogTab getCreatedLog(){
		return _createLog;
	}
	
	protected QLogTab createNewLog()
	{
		DataManager mng = _doc.getLogicalManager();
    	// The new ID follows the last table ID, so a last ID of 4 gives 5, which also seeds the
    	// free-name search.
    	long newID = mng.getLastID( DataTypes.TABS ) + 1;
    	
    	QLogTab log = new QLogTab( newID ); 
        
    	String name = null;
    	// A name set through setName is used as it is, without checking that it is free.
    	if ( _defaultName == null )
        	name = mng.findAvailableName(log.getBaseName(), DataTypes.TABS, (int)newID );
    	else
    		name = _defaultName; 
    	
    	log.setProperty("Name", name );
    	log.updateAutoname();
    	return log;
	}
	

	public void firstdo()
	{
		_createLog = createNewLog();
		
		DataManager mng = _doc.getLogicalManager();
		
        // On lui rajoute une table
        CmdLogDataAdd cmdAdd = new CmdLogDataAdd(_doc, mng, DataTypes.TABS, _createLog );
        cmdAdd.firstdo();
        
        QCmdEditTab cmdEdit = new QCmdEditTab(_doc, _createLog );
        cmdEdit.firstdo();
        // The table has already been added while the dialog is shown, so cancelling must undo the
        // add to remove it again.
        if( cmdEdit.noEffect() )
        {
        	cmdAdd.undo();
        	withoutEffect = true;
        	return;
        }
        
        // Il n'a pas été annulé : j'ajoute les sous commandes à 'undoer'
        _cmds.add( cmdAdd );
        _cmds.add( cmdEdit);
	}
	
	//--------------------------------------------------------------------
	public void undo()
	{
		_cmds.undo();
	}
	public void redo()
	{
		_cmds.redo();
	}
	public boolean isUndoable()
    {
		return true;
	}

	//--------------------------------------------------------------------
	
}
