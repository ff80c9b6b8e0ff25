/*
 * Edits a statistics bloc as an undoable command. firstdo shows a shared modal dialog filled from
 * the bloc's logical object and, on confirmation, applies the edited ID, name, description,
 * all-components flag, period expression and list of stat events. Old and new values are kept side
 * by side so undo and redo write one set or the other. The period and each event's min and max
 * delays are gathered into old and new collections whose user registrations are swapped. The
 * dialog's Logicals value is applied through a separate modifier command created in fromDlg, which
 * undo and redo drive after the main properties.
 */
package Petro.Cmd;

import Cvt.Cmd.CmdLogModifierFLCollectionCompiler;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogEvent;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtLong;

import Petro.Box.OBoxEditBlocStat;
import Petro.Doc.Blocs.OLogBlocStat;
import Petro.Doc.Blocs.OToolBlocStat;
import Petro.Doc.LogProp.OStatEvent;
import Petro.Util.Compiler.OCompilHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class OCmdEditBlocStat extends Command
{
	protected OToolBlocStat						_graph;
	protected OLogBlocStat						_log;
	protected Collection<FormatLogicals>		_oldFormatLogicals;
	protected Collection<FormatLogicals>		_newFormatLogicals;
	
	protected long								_oldID;
	protected long								_newID;
	
	protected String	     					_oldName;
	protected String				 			_newName;
	
	protected boolean							_oldAutoName;
	protected boolean							_newAutoName;

	protected String 							_oldDesc;
	protected String 							_newDesc;

	protected FormatLogicals					_oldPeriodFqc;
	protected FormatLogicals					_newPeriodFqc;
	
	protected List<OStatEvent>					_oldStatEvents;
	protected List<OStatEvent>					_newStatEvents;
	
	protected boolean 							_oldAllComponents;
	protected boolean 							_newAllComponents;
	
	/**
	 * Created and run only by fromDlg; it stays null after a cancelled dialog, which is why undo
	 * and redo test it.
	 */
	private CmdLogModifierFLCollectionCompiler 	_cmdModifierCollection;

	public OCmdEditBlocStat(Document doc, OToolBlocStat graph)
	{
		super(doc);
		
		_graph = graph;
		_log = (OLogBlocStat)doc.getMediator().getLogical(graph);
		
		_oldFormatLogicals	= new ArrayList<FormatLogicals>();
		_newFormatLogicals	= new ArrayList<FormatLogicals>();
	}
	
	public OCmdEditBlocStat(Document doc, OLogBlocStat log)
	{
		super(doc);
		
		_graph = (OToolBlocStat) doc.getMediator().getGraph(log);
		_log = log;
		
		_oldFormatLogicals	= new ArrayList<FormatLogicals>();
		_newFormatLogicals	= new ArrayList<FormatLogicals>();
	}

	/**
	 * The dialog is shared and rebuilt on a refresh-code change, in the same way as the ramp-up
	 * edit command.
	 */
	protected static OBoxEditBlocStat _dlg = null;
	protected static int _codeRefresh = -1;
	
	protected OBoxEditBlocStat getDlg()
	{
		if (_dlg == null || _doc.getAppl().getCodeRefresh() != _codeRefresh)
		{
			_dlg = OBoxEditBlocStat.create(_doc.getAppl());
			_codeRefresh = _doc.getAppl().getCodeRefresh();
		}
		_dlg.setTitle(ResCvt.getString("GLOBAL_PROPERTIES"));
		
		return _dlg;
	}
	
	private static OCompilHelper _oCompil = null;
	public static OCompilHelper getCompilHelper()
	{
		if (_oCompil == null)
		_oCompil = new OCompilHelper();
			
		return _oCompil;
	}
	
	public boolean isUndoable() { return true; }
	
	protected void toDlg(OBoxEditBlocStat dlg)
	{
		dlg._ID				= _oldID				= _log.getLongProperty("ID");
		dlg._autoName		= _oldAutoName			= _log.getBoolProperty("AutoName");
		dlg._name			= _oldName				= (String)_log.getProperty("Name");
		dlg._desc			= _oldDesc				= (String)_log.getProperty("Desc");
		// The flag is stored under the property name AllComps.
		dlg._allComponents	= _oldAllComponents		= _log.getBoolProperty("AllComps");
		
		_oldPeriodFqc		= _log.getFLProperty("PeriodFqc");
		dlg._periodFqc		= _oldPeriodFqc.getFormatedText();
		_oldFormatLogicals.add(_oldPeriodFqc);
		
		// The list kept for undo is the one the logical object returns, not a copy.
		_oldStatEvents = _log.getStatEvents();
		
		// The dialog edits copies so the original events stay available for undo
		dlg._statEvents = new ArrayList<OStatEvent>();
		// The old collection gets the period plus two delays per event; with two events it holds 1
		// + 2 × 2 = 5 entries.
		for (OStatEvent statEvent : _oldStatEvents)
		{
			dlg._statEvents.add((OStatEvent)statEvent.clone());
			
			_oldFormatLogicals.add(statEvent.getDelayMin());
			_oldFormatLogicals.add(statEvent.getDelayMax());
		}
		
		dlg.setLogical(_log);
		dlg.setDataManager(_doc.getLogicalManager());
	}
	
	protected void fromDlg(OBoxEditBlocStat dlg)
	{
		_newID				= dlg._ID;
		_newName			= dlg._name;
		_newAutoName		= dlg._autoName;
		_newDesc			= dlg._desc;
		_newAllComponents	= dlg._allComponents;
		
		_newPeriodFqc		= new FormatLogicals(dlg._periodFqc);
		_newFormatLogicals.add(_newPeriodFqc);
		
		// The command keeps the dialog's own list of clones. toDlg gives the dialog a fresh list
		// each time, so a later edit does not replace this reference.
		_newStatEvents = dlg._statEvents;
		for (OStatEvent statEvent : _newStatEvents)
		{
			_newFormatLogicals.add(statEvent.getDelayMin());
			_newFormatLogicals.add(statEvent.getDelayMax());
		}
		
		OCompilHelper compil = getCompilHelper();
		compil.init(_doc,_log);
		// All entries, the period and every event delay, are compiled with CSTPARSING and type 1.
		compil.setParsingType(OCompilHelper.CSTPARSING);
		compil.setType(1);
		for(FormatLogicals fl : _newFormatLogicals)
		{
			// Entries taken from the events are checked for null and empty text before compiling.
			if (fl != null && fl.getText() != null && fl.getText().length() > 0)
				compil.action(fl);
		}
		
		// Modification collection
		_cmdModifierCollection = new CmdLogModifierFLCollectionCompiler(_doc, _log);
		// Wraps the dialog's logicals in a FormatLogicals with empty text, parented to this bloc.
		// It is applied at once through the modifier's firstdo, before myRedo writes the other
		// properties.
		FormatLogicals newFl = new FormatLogicals("", dlg._logicals);
		newFl.setParent(_log);
		_cmdModifierCollection.setNewValue("Logicals", newFl);
		_cmdModifierCollection.firstdo();
	}

	public void firstdo()
	{
		OBoxEditBlocStat dlg = getDlg();

		toDlg(dlg);
		if (! dlg.DoModal())
		{
			withoutEffect = true;
			return;
		}
		fromDlg(dlg);
		
		myRedo();
	}

	private void myRedo()
	{
		DataManager dm = _doc.getLogicalManager();
		LogEvent ev = new LogEvent(_log, true);
		
		dm.willBeModified(ev);
		
		redoProperties();
		
		dm.modified(ev);
		
		FormatLogicals.delUsers(_oldFormatLogicals);
		FormatLogicals.addUsers(_newFormatLogicals);
		
		_doc.setModified(true);
		refresh();
	}

	public void undo() 
	{
		DataManager dm = _doc.getLogicalManager();
		LogEvent ev = new LogEvent(_log, true);
		
		dm.willBeModified(ev);
		
		undoProperties();
		
		dm.modified(ev);
		
		FormatLogicals.delUsers(_newFormatLogicals);
		FormatLogicals.addUsers(_oldFormatLogicals);
		
		// Runs after the properties and registrations are reverted, and is skipped when the
		// modifier is null or reported no effect.
		if (_cmdModifierCollection != null && !_cmdModifierCollection.noEffect()) _cmdModifierCollection.undo();
		
		_doc.setModified(true);
		refresh();
	}

	public void redo() 
	{ 
		myRedo();
		
		// Reapplies the Logicals change after the main properties; the document is then marked
		// modified and refreshed again.
		if (_cmdModifierCollection != null && !_cmdModifierCollection.noEffect()) _cmdModifierCollection.redo();
		
		_doc.setModified(true);
		refresh();
	}

	protected void undoProperties()
	{
		_log.setProperty("ID",			new CvtLong(_oldID));
		_log.setProperty("Name",		_oldName);
		_log.setProperty("AutoName",	new CvtBool(_oldAutoName));
		_log.setProperty("Desc",		_oldDesc);
		_log.setProperty("AllComps", 	new CvtBool(_oldAllComponents));
		_log.setProperty("PeriodFqc",	_oldPeriodFqc);
		// The whole event list is swapped back, along with the delay objects held by those events.
		_log.setStatEvents(_oldStatEvents);
	}

	protected void redoProperties()
	{
		_log.setProperty("ID",			new CvtLong(_newID));
		_log.setProperty("Name",		_newName);
		_log.setProperty("AutoName",	new CvtBool(_newAutoName));
		_log.setProperty("Desc",		_newDesc);
		_log.setProperty("AllComps", 	new CvtBool(_newAllComponents));
		_log.setProperty("PeriodFqc",	_newPeriodFqc);
		_log.setStatEvents(_newStatEvents);
	}
}
