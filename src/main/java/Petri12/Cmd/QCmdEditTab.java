/*
 * Edits a table's ID, name and auto-name flag through a modal dialog, then defines its arguments
 * with a QCmdTabDefine kept in a CmdArray. toDlg records the old values and fromDlg records the
 * new ones. Each property change is wrapped between willBeModified and modified events, so the
 * data manager sees both sets of values. Undo restores the old properties first and then undoes
 * the definition, while redo applies the new properties before redoing it. Subclasses can replace
 * the dialog and the define command through createBox and getCmdTabDefine.
 */
package Petri12.Cmd;

import Cvt.Appl;
import Cvt.Cmd.CmdArray;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Util.CvtNumber;
import Cvt.Logical.LogEventMultiProp;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtLong;

import Petri12.Box.QBoxEditOneTab;
import Petri12.Doc.QLogTab;

import java.util.List;

public class QCmdEditTab extends Command
{
	private QLogTab _log;
	
	protected CvtLong _oldID;
	protected CvtLong _newID;
	protected String _oldName;
	protected String _newName;
	protected CvtBool _oldAutoName;
	protected CvtBool _newAutoName;
	
	
	// Sous-commandes de définition du tableau
	private CmdArray _cmds;
	
	public QCmdEditTab(Document doc, QLogTab t){
		super( doc );
		_log = t;
		_cmds = new CmdArray(doc);
	}

	public void firstdo(){  
		QBoxEditOneTab dlg = createBox();
		toDlg(dlg);
		// On cancel nothing is changed; only the old values have been read.
		if( ! dlg.DoModal() )
		{
			withoutEffect = true;
			return;
		}
		fromDlg(dlg);
		List<FormatLogicals> args = dlg.getArgs();
		
		// The definition is applied before the property change, using the arguments read from the
		// dialog.
		QCmdTabDefine cmdDef = getCmdTabDefine( _doc, _log, args ); 
		cmdDef.firstdo();
		_cmds.add( cmdDef );

		myRedo();
		_doc.setModified(true);
		refresh();
	}
	
	protected QCmdTabDefine getCmdTabDefine(Document doc, QLogTab t, List<FormatLogicals> args)
	{
		return new QCmdTabDefine( doc, t, args );
	}
	
	protected QBoxEditOneTab createBox()
	{
		Appl appl = Appl.getAppl();
		QBoxEditOneTab dlg = QBoxEditOneTab.create( appl.getCurrentWindowFocusOwner() );
		dlg.setWithSimul(false);
		dlg.headerPanelVisible( true );
		return dlg;
	}
	
	protected void toDlg(QBoxEditOneTab dlg)
	{
		// The old values must be read before the dialog is shown, because undo and the events
		// reuse them.
		_oldID = (CvtLong)_log.getProperty("ID");
		dlg._ID = _oldID.Long();
		
		_oldName = (String)_log.getProperty("Name");
		dlg._name = _oldName;
		
		_oldAutoName = new CvtBool ( _log.getBoolProperty("AutoName") );
		dlg._autoName = _oldAutoName.Bool();
		
		dlg.setArgs( (List<FormatLogicals>)_log.getProperty("Args") );
		dlg.setArgsSimul( (List<CvtNumber>)_log.getProperty("ArgsSimul") );
		
		dlg.setLogical(_log);
		dlg.setDataManager( _doc.getLogicalManager() );
	}
	//--------------------------------------------------------------------
	protected void fromDlg(QBoxEditOneTab dlg)
	{
		_newID = new CvtLong( dlg._ID );
		_newName = dlg._name;
		_newAutoName = new CvtBool( dlg._autoName );
	}
	
	//--------------------------------------------------------------------
	public void undo()
	{
		DataManager mng = _doc.getLogicalManager();
    	// The event lists the new values as old and the old values as new, because the properties
    	// go back to their earlier state.
    	LogEventMultiProp eventTab = new LogEventMultiProp( _log, getModifiedProps(), getNewValues(), getOldValues(), true ) ;
    	mng.willBeModified( eventTab );
    	undoProperties();
    	mng.modified(eventTab);
    	

    	
    	_cmds.undo();
    	
		_doc.setModified(true);
		refresh();
	}
	
	private void myRedo()
	{
		DataManager mng = _doc.getLogicalManager();
    	LogEventMultiProp eventTab = new LogEventMultiProp( _log, getModifiedProps(), getOldValues(), getNewValues(), true ) ;
    	mng.willBeModified( eventTab );
    	redoProperties();
    	mng.modified(eventTab);
	}
	
	public void redo()
	{
		myRedo();
    	_cmds.redo();
    	
		_doc.setModified(true);
		refresh();
	}
	public boolean isUndoable(){ return true; }
	
	public void undoProperties()
	{
		_log.setProperty("ID", _oldID );
		_log.setProperty("Name", _oldName );
		_log.setProperty("AutoName", _oldAutoName );
	}

	public void redoProperties()
	{
		_log.setProperty("ID", _newID );
		_log.setProperty("Name",_newName  );
		_log.setProperty("AutoName", _newAutoName  );
	}

	/**
	 * The order of these names must match the order of values in getOldValues and getNewValues;
	 * for example, index 1 is the name.
	 */
	protected String[] getModifiedProps()
	{
		String props[] = 
		{			
				"ID",
				"Name",
				"AutoName",
		};
		return props;
	}

	protected Object[] getOldValues()
	{
		Object oldValues[] = 
		{
				_oldID,
				_oldName, 
				_oldAutoName, 
		};
		return oldValues;		
	}

	protected Object[] getNewValues()
	{
		Object newValues[] = 
		{
				_newID,
				_newName, 
				_newAutoName, 
		};			
		return newValues;
	}
    
}
