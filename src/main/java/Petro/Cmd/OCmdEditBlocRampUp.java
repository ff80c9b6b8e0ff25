/*
 * Edits a ramp-up bloc's properties as an undoable command. firstdo fills a shared modal dialog
 * from the bloc's logical object and, if the user confirms, reads the edited values back and
 * applies them. Every property is held twice: an old copy captured by toDlg and a new copy built
 * by fromDlg. Redo and undo then write one set or the other onto the logical object. The six delay
 * expressions are also gathered into old and new collections, whose user registrations are swapped
 * on each apply or revert. toDlg must run before fromDlg, and both before redo or undo.
 */
package Petro.Cmd;

import Cvt.Cmd.CmdArray;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogEvent;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtLong;

import Petro.Box.OBoxEditBlocRampUp;
import Petro.Doc.Blocs.OLogBlocRampUp;
import Petro.Doc.Blocs.OToolBlocRampUp;
import Petro.Util.Compiler.OCompilHelper;

import java.util.ArrayList;
import java.util.Collection;

public class OCmdEditBlocRampUp extends Command
{
	protected OToolBlocRampUp							_graph;
	protected OLogBlocRampUp							_log;
	/**
	 * Both collections list the six delays in the same fixed order, DelayBeforeRampUp first and
	 * DelayCold last. toDlg and fromDlg append to them without clearing, so each should run only
	 * once per command.
	 */
	protected Collection<FormatLogicals>				_oldFormatLogicals;
	protected Collection<FormatLogicals>				_newFormatLogicals;
	/**
	 * Extra commands handed to the dialog through setOtherCommands.
	 */
	protected CmdArray									_otherCmds;

	protected long										_oldID;
	protected long										_newID;

	protected String	     							_oldName;
	protected String				 					_newName;

	protected boolean									_oldAutoName;
	protected boolean									_newAutoName;

	protected String 									_oldDesc;
	protected String 									_newDesc;

	protected FormatLogicals							_oldDelayBeforeRampUp;
	protected FormatLogicals							_newDelayBeforeRampUp;

	protected boolean 									_oldWithPreservation;
	protected boolean 									_newWithPreservation;

	protected FormatLogicals							_oldDelayBeforePreservation;
	protected FormatLogicals							_newDelayBeforePreservation;
	
	protected FormatLogicals							_oldDelayPreservation;
	protected FormatLogicals							_newDelayPreservation;

	protected FormatLogicals							_oldDelayWarmCold;
	protected FormatLogicals							_newDelayWarmCold;

	protected FormatLogicals							_oldDelayWarm;
	protected FormatLogicals							_newDelayWarm;

	protected FormatLogicals							_oldDelayCold;
	protected FormatLogicals							_newDelayCold;

	/**
	 * The bloc can be given by either its graphic or its logical object; the mediator supplies the
	 * other one.
	 */
	public OCmdEditBlocRampUp(Document doc, OToolBlocRampUp graph)
	{
		super(doc);

		_graph = graph;
		_log = (OLogBlocRampUp)doc.getMediator().getLogical(graph);

		_oldFormatLogicals	= new ArrayList<FormatLogicals>();
		_newFormatLogicals	= new ArrayList<FormatLogicals>();
		_otherCmds			= new CmdArray(doc);
	}
	
	public OCmdEditBlocRampUp(Document doc, OLogBlocRampUp log)
	{
		super(doc);

		_graph	= (OToolBlocRampUp) doc.getMediator().getGraph(log);
		_log	= log;

		_oldFormatLogicals	= new ArrayList<FormatLogicals>();
		_newFormatLogicals	= new ArrayList<FormatLogicals>();
		_otherCmds			= new CmdArray(doc);
	}

	/**
	 * One dialog is shared by every instance. _codeRefresh keeps the application's refresh code
	 * from when the dialog was built, starting at -1 so the first getDlg call builds it.
	 */
	protected static OBoxEditBlocRampUp	_dlg		= null;
	protected static int				_codeRefresh	= -1;

	/**
	 * Rebuilds the shared dialog when there is none or the application's refresh code has changed.
	 * For example, a dialog built at code 3 is reused while the code stays 3 and recreated once it
	 * becomes 4. The title is reset on every call.
	 */
	protected OBoxEditBlocRampUp getDlg()
	{
		if (_dlg == null || _doc.getAppl().getCodeRefresh() != _codeRefresh)
		{
			_dlg = OBoxEditBlocRampUp.create(_doc.getAppl());
			_codeRefresh = _doc.getAppl().getCodeRefresh();
		}
		_dlg.setTitle(ResCvt.getString("GLOBAL_PROPERTIES"));

		return _dlg;
	}

	/**
	 * A single compile helper is created lazily and shared by all instances; fromDlg
	 * re-initialises it before each use.
	 */
	private static OCompilHelper _oCompil = null;
	public static OCompilHelper getCompilHelper()
	{
		if (_oCompil == null)
		_oCompil = new OCompilHelper();

		return _oCompil;
	}

	public boolean isUndoable() { return true; }

	/**
	 * Each property is read once from the logical object and stored both as the old value and in
	 * the dialog field. The delays reach the dialog as formatted text, while the FormatLogicals
	 * objects themselves are kept for undo. This requires getFLProperty to return a non-null
	 * object for every delay name.
	 */
	protected void toDlg(OBoxEditBlocRampUp dlg)
	{
		dlg._ID				= _oldID				= _log.getLongProperty("ID");
		dlg._autoName		= _oldAutoName			= _log.getBoolProperty("AutoName");
		dlg._name			= _oldName				= (String)_log.getProperty("Name");
		dlg._desc			= _oldDesc				= (String)_log.getProperty("Desc");

		_oldDelayBeforeRampUp = _log.getFLProperty("DelayBeforeRampUp");
		dlg._delayBeforeRampUp = _oldDelayBeforeRampUp.getFormatedText();

		dlg._withPreservation		= _oldWithPreservation	= _log.getBoolProperty("WithPreservation");

		_oldDelayBeforePreservation = _log.getFLProperty("DelayBeforePreservation");
		dlg._delayBeforePreservation = _oldDelayBeforePreservation.getFormatedText();
		_oldDelayPreservation = _log.getFLProperty("DelayPreservation");
		dlg._delayPreservation = _oldDelayPreservation.getFormatedText();
		_oldDelayWarmCold = _log.getFLProperty("DelayWarmCold");
		dlg._delayWarmCold = _oldDelayWarmCold.getFormatedText();
		_oldDelayWarm = _log.getFLProperty("DelayWarm");
		dlg._delayWarm = _oldDelayWarm.getFormatedText();
		_oldDelayCold = _log.getFLProperty("DelayCold");
		dlg._delayCold = _oldDelayCold.getFormatedText();

		_oldFormatLogicals.add(_oldDelayBeforeRampUp);
		_oldFormatLogicals.add(_oldDelayBeforePreservation);
		_oldFormatLogicals.add(_oldDelayPreservation);
		_oldFormatLogicals.add(_oldDelayWarmCold);
		_oldFormatLogicals.add(_oldDelayWarm);
		_oldFormatLogicals.add(_oldDelayCold);

		dlg.setLogical(_log);
		dlg.setDataManager(_doc.getLogicalManager());

		dlg.setOtherCommands(_otherCmds);
	}

	/**
	 * Builds new FormatLogicals from the dialog's text rather than altering the old objects, so
	 * undo can put the originals back untouched.
	 */
	protected void fromDlg(OBoxEditBlocRampUp dlg)
	{
		_newID				= dlg._ID;
		_newName			= dlg._name;
		_newAutoName		= dlg._autoName;
		_newDesc			= dlg._desc;
		_newDelayBeforeRampUp = new FormatLogicals(dlg._delayBeforeRampUp);

		_newWithPreservation = dlg._withPreservation;
		_newDelayBeforePreservation = new FormatLogicals(dlg._delayBeforePreservation);
		_newDelayPreservation = new FormatLogicals(dlg._delayPreservation);
		_newDelayWarmCold = new FormatLogicals(dlg._delayWarmCold);
		_newDelayWarm = new FormatLogicals(dlg._delayWarm);
		_newDelayCold = new FormatLogicals(dlg._delayCold);

		_newFormatLogicals.add(_newDelayBeforeRampUp);
		_newFormatLogicals.add(_newDelayBeforePreservation);
		_newFormatLogicals.add(_newDelayPreservation);
		_newFormatLogicals.add(_newDelayWarmCold);
		_newFormatLogicals.add(_newDelayWarm);
		_newFormatLogicals.add(_newDelayCold);

		// Compile every non-empty delay expression
		OCompilHelper compil = getCompilHelper();
		// Because the helper is shared, init binds it to this document and bloc before compiling.
		// EXPRPARSING and type 1 apply to all six delays.
		compil.init(_doc,_log);
		compil.setParsingType(OCompilHelper.EXPRPARSING);
		compil.setType(1);
		for(FormatLogicals fl : _newFormatLogicals)
		{
			// A cleared delay field (text length 0) is still stored, but it is not compiled.
			if (fl != null && fl.getText() != null && fl.getText().length() > 0)
				compil.action(fl);
		}
	}

	public void firstdo()
	{
		OBoxEditBlocRampUp dlg = getDlg();

		toDlg(dlg);
		// On cancel, only the old values have been captured and no property is written;
		// withoutEffect marks the command as doing nothing.
		if (! dlg.DoModal())
		{
			withoutEffect = true;
			return;
		}
		fromDlg(dlg);

		myRedo();
	}

	/**
	 * Writes the new properties between willBeModified and modified on a single LogEvent, so
	 * listeners see one change. User registrations are swapped only after that.
	 */
	private void myRedo()
	{
		DataManager dm = _doc.getLogicalManager();
		LogEvent ev = new LogEvent(_log, true);

		dm.willBeModified(ev);

		redoProperties();

		dm.modified(ev);

		// Registrations are removed from the old expressions before being added to the new ones;
		// undo does the same with the two sets exchanged.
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

		_doc.setModified(true);
		refresh();
	}

	public void redo()
	{
		myRedo();
	}

	/**
	 * Restores the values captured in toDlg, wrapping the long and booleans in CvtLong and
	 * CvtBool. The delay objects written back are the same instances that were read earlier.
	 */
	protected void undoProperties()
	{
		_log.setProperty("ID",			new CvtLong(_oldID));
		_log.setProperty("Name",		_oldName);
		_log.setProperty("AutoName",	new CvtBool(_oldAutoName));
		_log.setProperty("Desc",		_oldDesc);
		_log.setProperty("DelayBeforeRampUp", _oldDelayBeforeRampUp);

		_log.setProperty("WithPreservation", new CvtBool(_oldWithPreservation));
		_log.setProperty("DelayBeforePreservation", _oldDelayBeforePreservation);
		_log.setProperty("DelayPreservation", _oldDelayPreservation);
		_log.setProperty("DelayWarmCold", _oldDelayWarmCold);
		_log.setProperty("DelayWarm", _oldDelayWarm);
		_log.setProperty("DelayCold", _oldDelayCold);
	}

	/**
	 * Writes the values read by fromDlg, with the same property names and wrapping as
	 * undoProperties.
	 */
	protected void redoProperties()
	{
		_log.setProperty("ID",			new CvtLong(_newID));
		_log.setProperty("Name",		_newName);
		_log.setProperty("AutoName",	new CvtBool(_newAutoName));
		_log.setProperty("Desc",		_newDesc);
		_log.setProperty("DelayBeforeRampUp", _newDelayBeforeRampUp);

		_log.setProperty("WithPreservation", new CvtBool(_newWithPreservation));
		_log.setProperty("DelayBeforePreservation", _newDelayBeforePreservation);
		_log.setProperty("DelayPreservation", _newDelayPreservation);
		_log.setProperty("DelayWarmCold", _newDelayWarmCold);
		_log.setProperty("DelayWarm", _newDelayWarm);
		_log.setProperty("DelayCold", _newDelayCold);
	}
}
