/*
 * Repoints each FormatLogicals at the counterparts of its logicals in a destination document,
 * using a source-to-destination map. If any logical already belongs to that document, the object
 * is left unchanged and true is returned. An unmapped logical is logged, a message is shown, the
 * document is dumped and false is returned before anything is switched. Otherwise
 * switchToNewLogsWithUpdate swaps every entry, marking each one attached and registering it.
 */
package Cvt.Logical.FormatLogicals;

import Cvt.Document;
import Cvt.Logging.Loggeur;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

public class FormatLogsCompilerForSwitchMap implements FormatLogsCompiler {

	private Map<Logical, Logical> _switchMap;
	private Document _dstDoc;

	public FormatLogsCompilerForSwitchMap(Map<Logical, Logical> switchedMap, Document dstDoc) {
		_switchMap = switchedMap;
		_dstDoc = dstDoc;
	}

	public boolean action(FormatLogicals logList) {
		List logs = logList.getLogicals();
		
		// A missing or empty list returns false and nothing is switched.
		if ( logs == null || logs.size() == 0 ){
			return false;
		}
		
		List<Logical> destListLs = new ArrayList<Logical>();
		
		for ( Object o : logs ){
			final Logical log = (Logical) o;
		
			//already in the destination document as the logical selected
			//for paste
			if(log.getDoc()== _dstDoc){
				return true;
			}
			
			final Logical destLog = _switchMap.get(log);
		    if (destLog == null) {
		    	// exception recovery: no destination logical found
		    	Loggeur.log(Loggeur.SEVERE, "No destLogical for " + log.toString() + " " + log.getClass().getName());		        
		    	JOptionPane.showMessageDialog(_dstDoc.getAppl().getCurrentModal(),ResCvt.getString("DLG_MSG_RESALER_CONTACT"));
		    	_dstDoc.dump();
		    	return false;
		    }
		    
		    destListLs.add(destLog);
		}
		
		logList.switchToNewLogsWithUpdate(destListLs);
		return true;
	}
}
