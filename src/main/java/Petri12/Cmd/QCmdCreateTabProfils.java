/*
 * Creates a two-column profile table, adds it to the document and opens the profile edit dialog
 * with variable creation enabled. If the dialog is cancelled, the add is undone and the command is
 * without effect. When the edit returns a variable, generateProfil adds a new variable with value
 * 0.0 and attaches it to the table through a CmdCreateProfilGroup. All kept sub-commands go into
 * one CmdArray. Undo and redo also detach and reattach the users of the table's column names
 * around that array.
 */
package Petri12.Cmd;

import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdLogDataAdd;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.DataTypes;
import Cvt.Util.CvtLong;

import Petri12.Doc.QLogTab;
import Petri12.Doc.QLogVar;

import java.util.List;

public class QCmdCreateTabProfils extends Command 
{
	protected CmdArray _cmds; 
	protected QLogTab _createLog;

	public QCmdCreateTabProfils( Document doc )
	{
		super(doc);
		_cmds = new CmdArray(doc);
	}
	
	public QLogTab getCreatedLog() {
		return _createLog;
	}
	
	protected QLogTab createNewLog() 
	{
		DataManager mng = _doc.getLogicalManager();
    	long newID = mng.getLastID( DataTypes.TABS_PROFIL ) + 1;
    	
    	QLogTab log = new QLogTab( newID );
    	// The profile table starts with a column count of 2.
    	log.setProperty("colcount", new CvtLong(2L) );
    	log.setProperty("Name", mng.findAvailableName(log.getBaseName(), DataTypes.TABS_PROFIL, (int)newID ) );
    	return log;
	}

	protected QCmdEditTabProfils getCmdEditTabProfils()
	{
		QCmdEditTabProfils cmd = new QCmdEditTabProfils(_doc, _createLog );
		// Enabling variable creation lets the dialog report a variable name, which firstdo then
		// turns into a profile variable.
		cmd.setCreateVar( true );
		return cmd;
	}
	

	public void firstdo()
	{
		_createLog = createNewLog();
		DataManager mng = _doc.getLogicalManager();
		
        // On lui rajoute une table
        CmdLogDataAdd cmdAdd = new CmdLogDataAdd(_doc, mng, DataTypes.TABS_PROFIL, _createLog);
        cmdAdd.firstdo();
        
        QCmdEditTabProfils cmdEdit = getCmdEditTabProfils();
        cmdEdit.firstdo();
        if( cmdEdit.noEffect() )
        {
        	cmdAdd.undo();
        	withoutEffect = true;
        	return;
        }
        
        // Il n'a pas été annulé : j'ajoute les sous commandes à 'undoer'
        _cmds.add( cmdAdd );
        _cmds.add( cmdEdit);
        
        // This runs after cmdEdit has been stored, so the variable sub-commands come after it in
        // the array and are undone before it.
        if(cmdEdit.createVar())
        	generateProfil( cmdEdit.getCreateVarName() ) ;
        
        _doc.setModified(true);
	}
	
	protected void generateProfil(String varName)
	{
		DataManager mng = _doc.getLogicalManager();
		QLogVar v = new QLogVar(varName, 0.0);				
		
		//On lui rajoute une variable profil
		CmdLogDataAdd cmdAddVar = new CmdLogDataAdd(_doc, mng, DataTypes.VARS, v);
		cmdAddVar.firstdo();
		
		
		// On rattache la variable au tableau
		CmdCreateProfilGroup cmdProf = new CmdCreateProfilGroup(_doc);
		cmdProf.setProfil(_createLog);
		cmdProf.setVariable(v);
		cmdProf.firstdo();
		
		// If the variable cannot be attached, its add is undone and neither sub-command is kept,
		// so the table stays without a profile variable.
		if (cmdProf.noEffect())
			cmdAddVar.undo();
		else {
			_cmds.add( cmdAddVar );
			_cmds.add( cmdProf);			
		}
	}
	
	
	//--------------------------------------------------------------------
	public void undo()
	{
		// The column-name users are removed before the sub-commands are undone. Redo adds them
		// back only after the sub-commands are redone, mirroring this order.
		FormatLogicals.delUsers( (List)_createLog.getProperty("colnames") );
		_cmds.undo();			
	}
	public void redo()
	{
		_cmds.redo();
		FormatLogicals.addUsers( (List)_createLog.getProperty("colnames") );
	}
	public boolean isUndoable() {
		return true;
	}

	//--------------------------------------------------------------------
	
}
