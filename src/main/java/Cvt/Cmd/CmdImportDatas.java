/*
 * Imports logical data of one type from a file chosen by the user and merges it into the
 * document's DataManager, with undo. firstdo reads the file through getDatas and sorts the entries
 * by their Name property. Unknown names go to _newLogs. Known names are kept only if the user
 * confirms overwriting them, along with a clone of the existing entry. redo adds the new entries
 * and copies the confirmed values onto the existing ones, and undo removes the added entries and
 * copies the clones back. Subclasses can change the file filter and the reader through
 * getExtension and getDatas.
 */
package Cvt.Cmd;

import Cvt.Document;
import Cvt.GrifException;
import Cvt.Logging.Loggeur;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Util.FileUtility;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Command to import CVT internal data from XML File
 *
 */
public class CmdImportDatas extends Command {
	/**
	 * Data type key passed to importData, findByName and copyData.
	 */
	protected int _type;
	protected File _file;
	
    /**
     * Entries whose name was unknown when the file was read.
     */
    protected List<Logical> _newLogs;
    /**
     * _newLogsToBeModif and _oldLogsToBeModif are filled together, so the same index in each
     * refers to the same name: the imported values and a clone of the values they replace.
     */
    protected List<Logical> _newLogsToBeModif;
    protected List<Logical> _oldLogsToBeModif;
    
	protected DataManager _manager;
	public CmdImportDatas(Document doc, int type) {
		super(doc);
		_type = type;
		
		_manager = _doc.getLogicalManager();
		
        _newLogs = new ArrayList<Logical>();
        _newLogsToBeModif = new ArrayList<Logical>();
        _oldLogsToBeModif = new ArrayList<Logical>();
	}
	
	public void firstdo() {
		_file = FileUtility.chooserOpenFile(_doc.getAppl(), getExtension(), null);             
        // Cancelling the chooser or picking a file that does not exist ends the command with no
        // effect and no message.
        if (_file==null || !_file.exists()) { withoutEffect = true; return; }

        List datas = null;
        try {
            datas = getDatas();
        } catch (GrifException grfException) {
            JOptionPane.showMessageDialog(_doc.getAppl(), grfException.getMessage(),
                                          ResCvt.getString("GLOBAL_ERROR"),
                                          JOptionPane.ERROR_MESSAGE);
            withoutEffect = true;
            return;
        } 
        catch (Exception e) {
        	
            JOptionPane.showMessageDialog(_doc.getAppl(),
                                          ResCvt.getString("DLG_MSG_IMPORT_NO_DATA"),
                                          ResCvt.getString("GLOBAL_ERROR"),
                                          JOptionPane.ERROR_MESSAGE);
            withoutEffect = true;
            return;
		}
	    
        if (datas==null || datas.size()==0) {
            JOptionPane.showMessageDialog(_doc.getAppl(),
                                          ResCvt.getString("DLG_MSG_IMPORT_NO_DATA"),
                                          ResCvt.getString("GLOBAL_ERROR"),
                                          JOptionPane.ERROR_MESSAGE);
            withoutEffect = true;
            return;
        }
        Iterator it = datas.iterator();
        while (it.hasNext()) {
            Logical data = (Logical)it.next();
            // Si le nom existe deja, il faut demander la confirmation d'ecrasement
            Logical logical = _manager.findByName(_type, (String)data.getProperty("Name"));
            if (logical==null) { // New data
                _newLogs.add(data);
                continue;
            }
            // already exist
            // Confirm override or not
            if (JOptionPane.showConfirmDialog(_doc.getAppl(),
                                              MessageFormat.format(ResCvt.getString("DLG_MSG_IMPORT_OVERRIDE"), data.getExport()),
                                              ResCvt.getString("GLOBAL_WARNING"),
                                              JOptionPane.OK_CANCEL_OPTION)==JOptionPane.YES_OPTION) {
            	_newLogsToBeModif.add(data);
                // The clone is taken before redo overwrites the entry, so undo has the previous
                // values.
                _oldLogsToBeModif.add(logical.clone());
            }
        }
        redo();
	}
    
    protected String getExtension() {
        return "*.xml";
    }
    
    protected ArrayList<Logical> getDatas() throws Exception {
    	return _doc.importData(_file, _type);
    }
    
    public boolean isUndoable() {
        return true;
    }
    
    /**
     * Add datas to document
     */
    public void redo() {
        Iterator it = _newLogs.iterator();
        while (it.hasNext()) {
            Logical logical = (Logical)it.next();
            // Verify if data exists by name
            Logical log = _manager.findByName(_type, (String)logical.getProperty("Name"));
            // Names are checked again at each redo: an entry whose name now exists is skipped with
            // a warning and is not added.
            if (log!=null) {
                Loggeur.log(Loggeur.WARNING, ResCvt.getString("VERIFY_DATA_NAME_ALREADY_EXISTS") + " : " + logical.getProperty("Name")); //$NON-NLS-1$
                continue;
            }
            _doc.getLogicalManager().addLogical(new Logical[] { logical });
        }
        
        it = _newLogsToBeModif.iterator();
        while (it.hasNext()) {
            Logical logical = (Logical)it.next();
            // The existing entry is kept as an object and receives the imported values. copyData
            // takes the existing entry first and the source second, the same order undo uses to
            // restore from the clone.
            Logical old = _manager.findByName(_type, (String)logical.getProperty("Name"));
            assert old!=null;
            _manager.copyData(_type, old, logical);
        }
        
        getDoc().setModified(true);
    }

    public void undo() {
        // Every entry of _newLogs is passed to removeLogical, including any that redo skipped.
        Iterator it = _newLogs.iterator();
        while (it.hasNext()) {
            Logical log = (Logical)it.next();
            _manager.removeLogical(new Logical[] { log });
        }
        // Restore old datas
        it = _oldLogsToBeModif.iterator();
        while (it.hasNext()) {
            Logical logical = (Logical)it.next();
            // The entry to restore is found by name again, not through a stored reference.
            Logical log = _manager.findByName(_type, (String)logical.getProperty("Name"));
            assert log!=null;
            _manager.copyData(_type, log, logical);
        }
        
        getDoc().setModified(true);
    }
}
