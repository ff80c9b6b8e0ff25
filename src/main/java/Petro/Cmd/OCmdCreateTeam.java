/*
 * Adds a team-resource bloc at a free position on the current page, creates its node, then edits
 * it through OCmdEditTeam; when the edit takes effect both sub-commands are stored in a CmdArray
 * so undo and redo act on them together.
 */
package Petro.Cmd;

import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdCreateNode;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logical.LogNode;

import Petro.Doc.Blocs.OToolBlocRessourceTeam;

import java.awt.geom.Point2D;

public class OCmdCreateTeam extends Command
{
	public OCmdCreateTeam(Document doc)
	{
		super(doc);
		_cmds = new CmdArray(doc);
	}

	@Override
	public void firstdo()
	{
		OToolBlocRessourceTeam graph = new OToolBlocRessourceTeam();
		Point2D coord = _doc.getCurrentPage().findAvailablePlace();
		graph.setCoord(coord.getX(), coord.getY());
		CmdCreateNode cmdCreate = new CmdCreateNode(_doc, graph);
		cmdCreate.firstdo();
		OCmdEditTeam cmdEdit = new OCmdEditTeam(_doc, graph);
		cmdEdit.firstdo();

		if (cmdEdit.noEffect())
		{
			// When the edit has no effect, the node is removed and the command is marked without
			// effect, so nothing is stored for undo.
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
