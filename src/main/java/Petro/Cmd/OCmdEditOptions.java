/*
 * Undoable command that edits two "Moca" document options, the output contribution and the flow
 * contribution, each held as a FormatLogicals. firstdo reads both current values and passes the
 * first logical of each to a modal dialog. If the dialog is accepted, it builds new FormatLogicals
 * from the chosen logicals' names and compiles each non-empty one. It adds a flow-users update
 * when the dialog's own commands had an effect. Redo and undo write the option pair, and move user
 * registrations between the old and new lists; the dialog's commands run before redo and before
 * undo.
 */
package Petro.Cmd;

import Cvt.Cmd.CmdArray;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logical.FormatLogicals.FormatLogicals;

import Petro.Box.OBoxEditOptions;
import Petro.Util.Compiler.OCompilHelper;

import java.util.ArrayList;
import java.util.Collection;

public class OCmdEditOptions extends Command
{
	/**
	 * The dialog receives this array through _otherCmds and records its commands there.
	 */
	private final CmdArray _cmdFlows;
	protected FormatLogicals _oldContribOutput;
	protected FormatLogicals _newContribOutput;

	protected FormatLogicals _oldContribFlow;
	protected FormatLogicals _newContribFlow;

	/**
	 * Each list holds the flow entry and then the output entry; an old entry is null when that
	 * option was not set.
	 */
	protected Collection<FormatLogicals> _oldFormatLogicals;
	protected Collection<FormatLogicals> _newFormatLogicals;

	public OCmdEditOptions(Document doc)
	{
		super(doc);

		_cmdFlows = new CmdArray(doc);

		_oldFormatLogicals = new ArrayList<FormatLogicals>();
		_newFormatLogicals = new ArrayList<FormatLogicals>();
	}

	protected static OBoxEditOptions _dlg = null;
	protected static int _codeRefresh = -1;
	protected OBoxEditOptions getDlg()
	{
		if ((_dlg == null) || (_doc.getAppl().getCodeRefresh() != _codeRefresh))
		{
			_dlg = OBoxEditOptions.create(_doc.getAppl());
			_codeRefresh = _doc.getAppl().getCodeRefresh();
		}

		return _dlg;
	}

	public boolean isUndoable() { return true; }

	public void firstdo()
	{
		OBoxEditOptions dlg = getDlg();

		dlg.setDocument(_doc);
		dlg._otherCmds = _cmdFlows;

		_oldContribOutput = (FormatLogicals)_doc.getDocOptions().getProperty("Moca",
				"ContribOuput");
		// A missing option gives the dialog null, meaning no logical is selected.
		dlg.contribOutput = (_oldContribOutput==null) ? null :
			_oldContribOutput.getFirstLogical();

		_oldContribFlow = (FormatLogicals)_doc.getDocOptions().getProperty("Moca",
			"ContribFlow");
		dlg.contribFlow = (_oldContribFlow==null) ? null :
			_oldContribFlow.getFirstLogical();

		_oldFormatLogicals.add(_oldContribFlow);
		_oldFormatLogicals.add(_oldContribOutput);

		if (!dlg.DoModal())
		{
			withoutEffect = true;
			return;
		}

		// A null selection gives a FormatLogicals over empty text, which the length check below
		// does not compile.
		_newContribOutput = new FormatLogicals(
			dlg.contribOutput == null ? "" : dlg.contribOutput.getProperty("Name").toString());
		_newContribFlow = new FormatLogicals(
			dlg.contribFlow == null ? "" : dlg.contribFlow.getProperty("Name").toString());
		_newFormatLogicals.add(_newContribFlow);
		_newFormatLogicals.add(_newContribOutput);

		// The shared helper is re-initialised with the document and no logical; the output formula
		// is parsed as a component and the flow formula as a flow.
		OCompilHelper compilHelper = getCompilHelper();
		compilHelper.init(_doc,null);
		compilHelper.setParsingType(OCompilHelper.COMPONENTPARSING);
		compilHelper.setType(1);

		FormatLogicals fl = _newContribOutput;
		if(fl != null && fl.getText() != null && fl.getText().length() > 0)
			compilHelper.action(fl);

		compilHelper.setParsingType(OCompilHelper.FLOWPARSING);
		compilHelper.setType(1);

		fl = _newContribFlow;
		if(fl != null && fl.getText() != null && fl.getText().length() > 0)
			compilHelper.action(fl);

		// The flow-users update is added only when the dialog's commands changed something.
		if (!_cmdFlows.noEffect())
		{
			OCmdUpdateFlowUsers cmd = new OCmdUpdateFlowUsers(_doc);
			cmd.firstdo();
			_cmdFlows.add(cmd);
		}

		myRedo();
	}

	/**
	 * Created lazily and shared by all instances of this class.
	 */
	private static OCompilHelper _oCompil = null;
	public static OCompilHelper getCompilHelper()
	{
		if(_oCompil == null)
			_oCompil = new OCompilHelper();
		return _oCompil;
	}

	private void myRedo()
	{
		redoProperties();

		// The old formulas stop being registered users before the new ones are added; undo does
		// the reverse.
		FormatLogicals.delUsers(_oldFormatLogicals);
		FormatLogicals.addUsers(_newFormatLogicals);

		_doc.setModified(true);
		refresh();
	}

	public void undo()
	{
		_cmdFlows.undo();

		undoProperties();

		FormatLogicals.delUsers(_newFormatLogicals);
		FormatLogicals.addUsers(_oldFormatLogicals);

		_doc.setModified(true);
		refresh();
	}

	public void redo()
	{
		_cmdFlows.redo();

		myRedo();
	}

	private void undoProperties()
	{
		_doc.getDocOptions().setProperty("Moca","ContribOuput",_oldContribOutput);
		_doc.getDocOptions().setProperty("Moca","ContribFlow",_oldContribFlow);
	}

	private void redoProperties()
	{
		_doc.getDocOptions().setProperty("Moca","ContribOuput",_newContribOutput);
		_doc.getDocOptions().setProperty("Moca","ContribFlow",_newContribFlow);
	}
}
