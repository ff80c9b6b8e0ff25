/*
 * Undoable command that removes unused logical items of the chosen types. It builds cleaning
 * sub-commands from the data manager and replays them on redo and undo. In auto mode it cleans in
 * passes until nothing unused remains, because cleaning can free further items, and keeps one
 * nested array per pass. In interactive mode it builds a single array from the dialog's selection.
 */
package Cvt.Cmd;

import Cvt.Box.BoxCleanUnused;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Res.ResCvt;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

public class CmdCleanUnused extends Command
{
	/**
	 * Filled by firstdo and then replayed by redo and undo.
	 */
	private CmdArray _cmds;
	private int[] _types;
	private boolean _autoClean;
	
	public CmdCleanUnused(Document doc)
	{
		this(doc, false, doc.getLogicalManager().getCleanableType());
	}
	
	public CmdCleanUnused(Document doc, int[] types)
	{
		this(doc, false, types);
	}
	
	public CmdCleanUnused(Document doc, boolean autoClean, int[] types)
	{
		super(doc);
		_autoClean = autoClean;
		_types = types;
	}

	public void firstdo()
	{
		DataManager mng = _doc.getLogicalManager();
		if(_autoClean)
		{
			_cmds = new CmdArray(_doc);
			// Cleaning may free further items, so repeat until nothing unused remains
			while(true)
			{
				List sels = new ArrayList();
				for(int type : _types)
					sels.addAll(mng.getUnusedLogs(type));

				if(sels.isEmpty())
				{
					// The command is marked as having no effect only when the very first pass
					// finds nothing; a later empty pass just ends the loop.
					if(_cmds.sizeOfCmds()==0)
						withoutEffect = true;
					return;
				}
				else
				{
					CmdArray arr = mng.createCleaningCmds(sels);
					arr.firstdo();
					_cmds.add(arr);
				}
			}
		}
		else
		{
			// This emptiness check covers all unused items, not only those of _types.
			if(mng.getUnusedLogs().size()==0)
			{
				JOptionPane.showMessageDialog(_doc.getAppl(), ResCvt.getString("DLG_CLEAN_NOTHING_TO_DO"));
				withoutEffect = true;
				return;
			}
	
			BoxCleanUnused dlg = new BoxCleanUnused(_doc.getAppl(), _doc, _types);
			if(!dlg.DoModal())
			{
				withoutEffect = true;
				return;
			}

			_cmds = mng.createCleaningCmds(dlg.getSelected());
			_cmds.firstdo();
		}
	}

	public boolean isUndoable()
	{
		return true;
	}

	public void redo()
	{
		_cmds.redo();
	}

	public void undo()
	{
		_cmds.undo();
	}
}
