/*
 * Undoable command that edits a spare-parts resource block through a modal dialog. The constructor
 * gets the block's logical from the document mediator. toDlg saves the name, ID, auto-name flag,
 * supply type and six formula properties as old values, and fills the dialog with the formula
 * texts. fromDlg wraps the edited texts in new FormatLogicals and compiles each non-empty one as
 * an expression for this logical. myRedo writes the new values between willBeModified and modified
 * notifications, then moves formula user registrations from the old set to the new. Redo first
 * replays the commands the dialog issued; a cancelled dialog marks the command as without effect.
 */
package Petro.Cmd;

import Cvt.Cmd.CmdArray;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogEvent;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtLong;

import Petro.Box.OBoxEditSpare;
import Petro.Doc.Blocs.OLogBlocRessourceSpare;
import Petro.Doc.Blocs.OToolBlocRessourceSpare;
import Petro.Util.Compiler.OCompilHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class OCmdEditSpare extends Command
{
	/**
	 * Used only by the constructor, to look up _log.
	 */
	protected OToolBlocRessourceSpare _spare;
	protected OLogBlocRessourceSpare _log;
	/**
	 * Each list holds the six formulas of one state, in the order init stock, supply number, min
	 * parts, supply delay, tau period, theta period; toDlg fills the old list and fromDlg the new
	 * one.
	 */
	protected Collection<FormatLogicals> _oldFormatLogicals,_newFormatLogicals;
	protected CmdArray _otherCmds;

	/**
	 * Old values come from the logical before the dialog opens, and new values come from the
	 * dialog after it is accepted.
	 */
	protected String _oldName,					_newName;
	protected long _oldId,						_newId;
	protected boolean _oldAutoName, _newAutoName;
	protected OLogBlocRessourceSpare.SupplyType _oldAskSupply,			_newAskSupply;
	protected FormatLogicals _oldInitStock,		_newInitStock;
	protected FormatLogicals _oldSupplyNumber,	_newSupplyNumber;
	protected FormatLogicals _oldMinParts,		_newMinParts;
	protected FormatLogicals _oldSupplyDelay,	_newSupplyDelay;
	protected FormatLogicals _oldSupplyPeriodTau,	_newSupplyPeriodTau;
	protected FormatLogicals _oldSupplyPeriodTheta,	_newSupplyPeriodTheta;

	public OCmdEditSpare(Document doc, OToolBlocRessourceSpare spare)
	{
		super(doc);

		_spare = spare;
		_log = (OLogBlocRessourceSpare)doc.getMediator().getLogical(spare);

		_oldFormatLogicals = new ArrayList<FormatLogicals>();
		_newFormatLogicals = new ArrayList<FormatLogicals>();

		_otherCmds = new CmdArray(doc);
	}

	/**
	 * Shared by every instance; it is built again when it is null or when the application's
	 * refresh code changes.
	 */
	protected static OBoxEditSpare _dlg = null;
	protected static int           _codeRefresh = -1;
	protected OBoxEditSpare getDlg()
	{
		if ((_dlg == null) || (_doc.getAppl().getCodeRefresh() != _codeRefresh))
		{
			_dlg = OBoxEditSpare.create(_doc.getAppl());
			_codeRefresh = _doc.getAppl().getCodeRefresh();
		}

		return _dlg;
	}

	public boolean isUndoable() { return true; }

	public void firstdo()
	{
		OBoxEditSpare dlg = getDlg();
		toDlg(dlg);

		if (!dlg.DoModal())
		{
			withoutEffect = true;
			return;
		}

		fromDlg(dlg);

		myRedo();
	}

	protected void toDlg(OBoxEditSpare spare)
	{
		// The name is read from getExport rather than the "Name" property, but undo writes it back
		// into "Name".
		_oldName = spare._name = _log.getExport();
		_oldId = spare._ID = _log.getLongProperty("ID");
		_oldAutoName = spare._autoName = _log.getBoolProperty("AutoName");
		// Each formula property must be non-null here, because getFormatedText is called on it;
		// the old value keeps the object, while the dialog gets only its text.
		_oldInitStock = _log.getFLProperty("InitStock");
		spare.initStock = _oldInitStock.getFormatedText();
		// The supply type goes to the dialog as the enum value itself, not as text.
		_oldAskSupply = spare.askSupply = (OLogBlocRessourceSpare.SupplyType)_log.getProperty("AskSupplyCal");
		_oldSupplyNumber = _log.getFLProperty("SupplyNum");
		spare.supplyNumber = _oldSupplyNumber.getFormatedText();
		_oldMinParts = _log.getFLProperty("MinParts");
		spare.minParts = _oldMinParts.getFormatedText();
		_oldSupplyDelay = _log.getFLProperty("TimeToSupply");
		spare.supplyDelay = _oldSupplyDelay.getFormatedText();
		_oldSupplyPeriodTau = _log.getFLProperty("SupplyPeriod");
		spare.supplyPeriodTau = _oldSupplyPeriodTau.getFormatedText();
		_oldSupplyPeriodTheta = _log.getFLProperty("SupplyPeriodTheta");
		spare.supplyPeriodTheta = _oldSupplyPeriodTheta.getFormatedText();

		_oldFormatLogicals.add(_oldInitStock);
		_oldFormatLogicals.add(_oldSupplyNumber);
		_oldFormatLogicals.add(_oldMinParts);
		_oldFormatLogicals.add(_oldSupplyDelay);
		_oldFormatLogicals.add(_oldSupplyPeriodTau);
		_oldFormatLogicals.add(_oldSupplyPeriodTheta);

		spare.setLogical(_log);
		spare.setDataManager(_doc.getLogicalManager());

		// Commands that the dialog issues go into _otherCmds. They are undone after the
		// properties and redone before them.
		spare.setOtherCommands(_otherCmds);
	}

	/**
	 * Created lazily, and separate from the helper in OCmdEditOptions.
	 */
	private static OCompilHelper _oCompil = null;
	public static OCompilHelper getCompilHelper()
	{
		if(_oCompil == null)
			_oCompil = new OCompilHelper();
		return _oCompil;
	}

	protected void fromDlg(OBoxEditSpare spare)
	{
		_newName = spare._name;
		_newId = spare._ID;
		_newAutoName = spare._autoName;

		// Each new formula is built from the dialog text, so the new object is distinct from the
		// old one even when the text is unchanged.
		_newInitStock = new FormatLogicals(spare.initStock);
		_newAskSupply = spare.askSupply;
		_newSupplyNumber = new FormatLogicals(spare.supplyNumber);
		_newMinParts = new FormatLogicals(spare.minParts);
		_newSupplyDelay = new FormatLogicals(spare.supplyDelay);
		_newSupplyPeriodTau = new FormatLogicals(spare.supplyPeriodTau);
		_newSupplyPeriodTheta = new FormatLogicals(spare.supplyPeriodTheta);

		List<FormatLogicals> newFormats = new ArrayList<FormatLogicals>();
		newFormats.add(_newInitStock);
		newFormats.add(_newSupplyNumber);
		newFormats.add(_newMinParts);
		newFormats.add(_newSupplyDelay);
		newFormats.add(_newSupplyPeriodTau);
		newFormats.add(_newSupplyPeriodTheta);

		OCompilHelper compilHelper = getCompilHelper();
		// The helper is initialised with this logical as context and set to parse expressions.
		compilHelper.init(_doc,_log);
		compilHelper.setParsingType(OCompilHelper.EXPRPARSING);
		compilHelper.setType(1);

		// Null or empty texts are not compiled, but all six formulas are still stored and written.
		for(FormatLogicals fl : newFormats)
			if(fl != null && fl.getText() != null && fl.getText().length() > 0)
				compilHelper.action(fl);


		// The new list is filled once per firstdo, after compilation.
		_newFormatLogicals.addAll(newFormats);
	}

	private void myRedo()
	{
		DataManager logicalManager = _doc.getLogicalManager();
		LogEvent event = new LogEvent(_log,true);
		logicalManager.willBeModified(event);
		redoProperties();
		logicalManager.modified(event);

		// The old formulas stop being registered users before the new ones are added.
		FormatLogicals.delUsers(_oldFormatLogicals);
		FormatLogicals.addUsers(_newFormatLogicals);

		_doc.setModified(true);
		refresh();
	}

	public void undo()
	{
		// Undo runs in the reverse order of redo: properties first, then user links, then other
		// commands.
		DataManager logicalManager = _doc.getLogicalManager();
		LogEvent event = new LogEvent(_log,true);
		logicalManager.willBeModified(event);
		undoProperties();
		logicalManager.modified(event);

		FormatLogicals.delUsers(_newFormatLogicals);
		FormatLogicals.addUsers(_oldFormatLogicals);

		// The dialog's commands are undone last, after the properties and user links are back to
		// their old state.
		_otherCmds.undo();
		_doc.setModified(true);
		refresh();
	}

	public void redo()
	{
		// The dialog's commands are replayed before the properties, mirroring undo.
		_otherCmds.redo();
		myRedo();
	}

	protected void undoProperties()
	{
		_log.setProperty("Name",_oldName);
		// ID and AutoName are wrapped in new CvtLong and CvtBool objects on each write.
		_log.setProperty("ID",new CvtLong(_oldId));
		_log.setProperty("AutoName",new CvtBool(_oldAutoName));
		_log.setProperty("InitStock",_oldInitStock);
		_log.setProperty("SupplyNum",_oldSupplyNumber);
		_log.setProperty("MinParts",_oldMinParts);
		_log.setProperty("AskSupplyCal", _oldAskSupply);
		_log.setProperty("TimeToSupply",_oldSupplyDelay);
		_log.setProperty("SupplyPeriod",_oldSupplyPeriodTau);
		_log.setProperty("SupplyPeriodTheta",_oldSupplyPeriodTheta);

	}

	protected void redoProperties()
	{
		_log.setProperty("Name",_newName);
		_log.setProperty("ID",new CvtLong(_newId));
		_log.setProperty("AutoName",new CvtBool(_newAutoName));
		_log.setProperty("InitStock",_newInitStock);
		_log.setProperty("SupplyNum",_newSupplyNumber);
		_log.setProperty("MinParts",_newMinParts);
		_log.setProperty("AskSupplyCal", _newAskSupply);
		_log.setProperty("TimeToSupply",_newSupplyDelay);
		_log.setProperty("SupplyPeriod",_newSupplyPeriodTau);
		_log.setProperty("SupplyPeriodTheta",_newSupplyPeriodTheta);
	}
}
