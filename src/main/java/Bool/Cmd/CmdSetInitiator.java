/*
 * Sets the "Initiator" boolean property of the logicals behind the selected graphs to one value,
 * as an undoable command. firstdo gathers the graphs and keeps those that have a logical. It then
 * records each node's current value and the target value in two lists that share _selectedNodes'
 * indices, and applies them through redo. redo and undo walk those lists by index, bracket each
 * property change with willBeModified/modified notifications, and refresh once at the end.
 */
package Bool.Cmd;

import Cvt.Cmd.AbstractContextualCommand;
import Cvt.Cmd.ContextualCommand;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogEventOneProp;
import Cvt.Logical.Logical;
import Cvt.Util.CvtBool;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Une commande permettant de choisir un noeud initiateur . <BR><BR>
 */
public class CmdSetInitiator 
	extends AbstractContextualCommand
	implements ContextualCommand {
	/* les différentes variables servant à gérer la commande ... */
	private List<Logical>      _selectedNodes = new ArrayList<Logical>();
	/**
	 * Entry i is the value node i had before firstdo, which undo writes back.
	 */
	private List<CvtBool> _oldInitiators = new ArrayList<CvtBool>();
	private List<CvtBool> _newInitiators = new ArrayList<CvtBool>();
	private boolean _newInit ;
//*****************************************	
	/** Constructeur. */
	public CmdSetInitiator(Document doc, boolean newInit) {
		super(doc);
		// Every selected node receives this same value on redo.
		_newInit    = newInit;
	}
//***************************************** implements Command 	
	@Override
	public void firstdo() {
		populateGraphListIfEmpty();
		// With no selected graph, the command is flagged without effect and records nothing.
		if (_graphsList.size() == 0) {
			withoutEffect = true;
			return;
		}
		/* on ne garde que les graphes associés à un logique... */
		for (int k = 0 ; k < _graphsList.size(); ++k) {
			ToolGraph tp = _graphsList.get(k);
			// Graphs with no logical are skipped, so 3 graphs of which one has no logical give 2
			// nodes.
			Logical lg = _doc.getMediator().getLogical(tp);
			if (lg != null)
				_selectedNodes.add(lg);
		}
		if (_selectedNodes.size() == 0 ) {
			withoutEffect = true;
			return;
		}
		Iterator<Logical> k = _selectedNodes.iterator();
		while(k.hasNext()) {
			Logical lg = k.next();
			// The old value is captured before redo runs, so undo can restore each node
			// separately.
			_oldInitiators.add(new CvtBool(lg.getBoolProperty("Initiator")));
			_newInitiators.add(new CvtBool(_newInit));
		}
		redo();
	}
//*****************************************	
	/**
	 * Renvoie true.
	 */
	public boolean isUndoable() {
		return true;
	}
//*****************************************	
	public void redo() {
		DataManager dm = _doc.getLogicalManager();
		int nb = _selectedNodes.size();
		for (int i = 0 ; i < nb ; ++i) {
			Logical lg = _selectedNodes.get(i);
			CvtBool oldv = _oldInitiators.get(i);
			CvtBool newv = _newInitiators.get(i);
			// The event carries old then new values, and the manager is told before and after the
			// change.
			LogEventOneProp ev = 
				new LogEventOneProp(lg,"Initiator",oldv,newv);
			dm.willBeModified(ev);
			lg.setProperty("Initiator",newv);
			dm.modified(ev);
		}
		refresh();
	}
//*****************************************	
	public void undo() {
		DataManager dm = _doc.getLogicalManager();
		int nb = _selectedNodes.size();
		for (int i = 0 ; i < nb ; ++i) {
			Logical lg = _selectedNodes.get(i);
			CvtBool oldv = _oldInitiators.get(i);
			CvtBool newv = _newInitiators.get(i);
			LogEventOneProp ev = 
				new LogEventOneProp(lg,"Initiator",newv,oldv);
			dm.willBeModified(ev);
			lg.setProperty("Initiator",oldv);
			dm.modified(ev);
		}
		refresh();
	}
}
