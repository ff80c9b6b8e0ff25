/*
 * Places a new stat bloc at a free spot on the current page, creates its node and runs the stat
 * edit command at once, keeping both as one undoable unit in a CmdArray for undo and redo.
 */
package Petro.Cmd;

import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdCreateNode;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logical.LogNode;

import Petro.Doc.Blocs.OToolBlocStat;

import java.awt.geom.Point2D;

public class OCmdCreateStat extends Command
{
	public OCmdCreateStat(Document doc)
	{
		super(doc);
		_cmds = new CmdArray(doc);
	}

	@Override
	public void firstdo()
	{
		OToolBlocStat graph = new OToolBlocStat();
		Point2D coord = _doc.getCurrentPage().findAvailablePlace();
		graph.setCoord(coord.getX(), coord.getY());
		CmdCreateNode cmdCreate = new CmdCreateNode(_doc, graph);
		cmdCreate.firstdo();
		OCmdEditBlocStat cmdEdit = new OCmdEditBlocStat(_doc, graph);
		cmdEdit.firstdo();

		if (cmdEdit.noEffect())
		{
			// If the edit changed nothing, the freshly created node is undone again and this
			// command is flagged without effect, leaving _cmds and _createdLog empty.
			cmdCreate.undo();
			withoutEffect = true;
			return;
		}


		_createdLog = cmdCreate.getCreatedLog();
		_cmds.add(cmdCreate);
		_cmds.add(cmdEdit);
	}
	public LogNode getCreatedLog()
	{
		return _createdLog;
	}
	@Override
	public void undo()
	{
		_cmds.undo();
	}
	@Override
	public void redo()
	{
		_cmds.redo();
	}
	@Override
	public boolean isUndoable()
	{
		return true;
	}

	private CmdArray _cmds;
	private LogNode _createdLog;

}
