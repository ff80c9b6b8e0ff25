/*
 * Links a logical to a database record, or clears that link, by setting four properties together:
 * Idbdd, Namebdd, Lastbdd and Datebdd. firstdo reads the current values as the old state, works
 * out the new state from the record, then calls redo. redo and undo write one state or the other
 * between willBeModified and modified calls on the DataManager with a LogEventMultiProp. Both then
 * fire the parents' update, mark the document modified and refresh. getModifiedProps, getOldValues
 * and getNewValues return arrays in the same order, so index i of each describes the same
 * property.
 */
package Cvt.Cmd;

import Cvt.Bdd.BDDRecord;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogEventMultiProp;
import Cvt.Logical.Logical;
import Cvt.Util.CvtLong;

/**
 * Command to change properties of BDD Association for CST
 *
 */
public class CmdLogChgCstPropertyBDD extends Command {
    /**
     * Old and new values of the four properties, in pairs, captured by firstdo.
     */
    protected String _oldIdbdd;
    protected String _newIdbdd;
    protected String _oldNamebdd;
    protected String _newNamebdd;
    protected String _oldLastbdd;
    protected String _newLastbdd;
    protected CvtLong _oldDateBdd;
    protected CvtLong _newDateBdd;
    protected Logical _log;
    
    /**
     * Record to link. A null record or EMPTYRECORD means clear the link.
     */
    private BDDRecord _record;

    public CmdLogChgCstPropertyBDD(Document doc, Logical logical, BDDRecord record) {
        super(doc);
        _log = logical;
        _record = record;
    }

    public boolean isUndoable() {
        return true;
    }

    public void firstdo() {
        // The old state is read on the first run only, so redo and undo later switch between two
        // fixed states.
        _oldIdbdd = (String)_log.getProperty("Idbdd");
        _oldNamebdd = (String)_log.getProperty("Namebdd");
        _oldLastbdd = (String)_log.getProperty("Lastbdd");
        _oldDateBdd = (CvtLong)_log.getProperty("Datebdd");
        
        // -- NEWSTATE
        if(_record==null || _record.equals(BDDRecord.EMPTYRECORD)) {
        	_newIdbdd = "";
        	_newNamebdd = "";
        	_newLastbdd = "";
        	_newDateBdd = new CvtLong(-1L);
        }
        else {
        	assert (_record != null && _record.getIDString()!=null && _record.getName()!=null);
        	// The ID is taken from getID().toString(), while the assert checks getIDString.
        	_newIdbdd = _record.getID().toString();
        	_newNamebdd = _record.getName();
        	
        	// Lastbdd takes the database name from the application options under Bdd and Name, and
        	// Datebdd gets the current time in milliseconds.
        	_newLastbdd = (String)_doc.getAppl().getApplOptions().getProperty("Bdd", "Name");
        	_newDateBdd = new CvtLong(System.currentTimeMillis());
        }
        
        redo();
    }

    public void redo() {
   		DataManager mng =  _doc.getLogicalManager();

   		//-- DeclareWillBeModified every modified props
   		LogEventMultiProp event = new LogEventMultiProp(_log, getModifiedProps(),
   				getOldValues(), getNewValues());
   		mng.willBeModified(event);
   		
   		//-- Do Change
   		_log.setProperty("Idbdd", _newIdbdd);
   		_log.setProperty("Namebdd", _newNamebdd);
   		_log.setProperty("Lastbdd", _newLastbdd);
   		_log.setProperty("Datebdd", _newDateBdd);
   		
   		//-- Declare modifications Done
   		mng.modified(event);
   		
    	_log.fireParentsUpdateData();
        _doc.setModified(true);
        refresh();
    }

    public void undo() {
      	DataManager mng =  _doc.getLogicalManager();

      	//-- DeclareWillBeModified every modified props
   		LogEventMultiProp event = new LogEventMultiProp(_log, getModifiedProps(),
   				getNewValues(), getOldValues());
   		mng.willBeModified(event);
   		
    	// The four properties are written back in the same order as in redo.
    	_log.setProperty("Idbdd", _oldIdbdd);
   		_log.setProperty("Namebdd", _oldNamebdd);
   		_log.setProperty("Lastbdd", _oldLastbdd);
   		_log.setProperty("Datebdd", _oldDateBdd);

   		//-- Declare modifications Done
   		mng.modified(event);
   		
    	_log.fireParentsUpdateData();
        _doc.setModified(true);
        refresh();
    }

    /**
     * Text form made of the logical's export name and the record. String.valueOf prints a null
     * record as null.
     */
    public String toString() {
    	StringBuffer buf = new StringBuffer();
    	buf.append("log="); //$NON-NLS-1$
    	buf.append(_log.getExport());
    	buf.append(" "); //$NON-NLS-1$
    	buf.append("record="); //$NON-NLS-1$
    	buf.append(String.valueOf(_record));
    	return buf.toString();
    }

    /**
     * Order must match getOldValues and getNewValues: Idbdd, Namebdd, Lastbdd, Datebdd.
     */
    protected String[] getModifiedProps()
    {
    	return new String[]{"Idbdd",
    			"Namebdd",
    			"Lastbdd",
    			"Datebdd"};
    }
    protected Object[] getOldValues()
    {
    	return new Object[] { _oldIdbdd, 
    			_oldNamebdd, 
    			_oldLastbdd, 
    			_oldDateBdd};
    }
    protected Object[] getNewValues()
    {
    	return new Object[] { _newIdbdd, 
    			_newNamebdd, 
    			_newLastbdd, 
    			_newDateBdd};
    }
}
