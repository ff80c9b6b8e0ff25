package SIL.Cmd;

import Bool.ViewOneLogSelection;

import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdCreateGraph;
import Cvt.Cmd.CmdPageNew;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Graphic.Page;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogCompilerFixParent;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Util.CvtLong;

import SIL.Doc.SLogComponent;
import SIL.Doc.SSIF;
import SIL.Doc.ToolSIF;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Duplicates a SIF and its ToolSIF onto a new page, possibly in another document. It also creates
 * the results and the curve tool for the copy. Every step is recorded in _cmds.
 */
public class SCmdDuplicateSSIF extends Command
{
	private CmdArray _cmds;
	private final ToolSIF _toolSif;
	private final SSIF _sif;
	private SSIF _newSif;
	private Document _destDoc;
	private Page _pageOfNewSif;
	
	public SCmdDuplicateSSIF(Document doc, ToolSIF tool)
	{
		super(doc);
		_toolSif = tool;
		// Each constructor finds the other half of the SIF/tool pair through the mediator.
		_sif = (SSIF)_doc.getMediator().getLogical(_toolSif);
		_destDoc = doc;
	}
	
	public SCmdDuplicateSSIF(Document doc, SSIF sif)
	{
		super(doc);
		_sif = sif;
		_toolSif =  (ToolSIF)_doc.getMediator().getGraph(_sif);
		_destDoc = doc;
	}

	/**
	 * Allow to set dest doc if it differs from doc where
	 * the source SIF has to be duplicated.
	 * By default, both documents are assumed to be same.
	 * @param doc te doc where to create the copy.
	 */
	public void setDestDoc(Document doc)
	{
		// Must be called before firstdo(), which reads _destDoc for every step.
		_destDoc = doc;
	}
	
	// Splits a name ending with "_<number>" into its base and its number
	private static Pattern _nameAndIDSeparator = 
		Pattern.compile("^(.*)_([0-9]+)$");
	
	public void firstdo()
	{
		// _cmds only exists once firstdo() has run, so undo() and redo() depend on it.
		_cmds= new CmdArray(_destDoc);
		DataManager logMgr = _destDoc.getLogicalManager();
		
		// Create a new page for the copy
		CmdPageNew cpn = new CmdPageNew(_destDoc, true);
		cpn.setDefaultType(2);
		cpn.firstdo();
		_pageOfNewSif = cpn.getNewPage();
		_cmds.add(cpn);

		List<String> names = new ArrayList<String>();
		_newSif = _sif.clone();
		
		// Give a name to new SIF
		CvtLong svld = (CvtLong)_newSif.getProperty("ID");
		// The copy gets the next ID in the namespace its name is checked in. For example, a last
		// ID of 12 gives 13.
		svld.setValue(logMgr.getLastID(DataTypes.SSIFS)+1);
		String snew = (String)_sif.getProperty("Name");
		// The source name is kept when it is free; otherwise a new one is generated from it.
		if (logMgr.findByNamespace(DataTypes.SSIFS, snew) != null)
			snew = logMgr.getNewName(snew, DataTypes.SSIFS);
		names.add(snew);
		_newSif.setProperty("Name",snew);
		_newSif.setDoc(_destDoc);
		
		// Also change the names of the components
		List allSons = _newSif.getAllSonsRec();
		
		for (Iterator it=allSons.iterator(); it.hasNext();)
		{
			Object e  = it.next();
			if (e instanceof SLogComponent)
			{
				SLogComponent sdata = (SLogComponent)e;
				String n = (String)sdata.getProperty("Name");
				String newn = null;
				// Default name: rebuild it from the new SIF's variable name
				if (n.equals(_sif.getVariableName()+"_"+sdata.getCompCode().getCode()))
					newn = _newSif.getVariableName()+"_"+sdata.getCompCode().getCode();
				else
					// Otherwise generate a new unique name
					newn = logMgr.getNewName(n, DataTypes.SIF_COMP, names, _nameAndIDSeparator);
				names.add(newn);
				sdata.setProperty("Name", newn);
			}
		}
		
		// Clone the tool sif and bind it to the new sif
		ToolSIF newTs = (ToolSIF)_toolSif.clone();
		newTs.setParentPage(_pageOfNewSif);
		newTs.setParentDoc(_destDoc);
		newTs.setCoord(20, 15);
		newTs.setSif(_newSif);
		// General compil to make formula consistants with their variables
		List ls = _newSif.getAllSonsRec();
		FormatLogCompilerFixParent parentFixer = new FormatLogCompilerFixParent();
		for (Iterator it = ls.iterator(); it.hasNext();)
		{
			Logical o = (Logical)it.next();
			parentFixer.setParent(o);
			o.compilFormat(parentFixer);
		}
		
		{
			// Registers the tool and SIF pair in the mediator. firstdo() is redo(), and undo()
			// removes the pair.
			Command cmd = new Command(_destDoc)
			{
				public void undo()
				{
					_doc.getMediator().removeLogical(newTs);
				}
				
				public void redo()
				{
					_doc.getMediator().addLogical(newTs,_newSif);
				}
	
				public boolean isUndoable()
				{
					return true;
				}

				public void firstdo()
				{
					redo();
				}
			};
			cmd.setCurrentPage(_pageOfNewSif);
			cmd.firstdo();
			_cmds.add(cmd);
		}
			
		CmdCreateGraph ccg = new CmdCreateGraph(_destDoc, newTs);
		ccg.setCurrentPage(_pageOfNewSif);
		ccg.firstdo();
		_cmds.add(ccg);

		// Call cmd to create results
		SCmdInitBDDCAResult cmd0 = new SCmdInitBDDCAResult(_destDoc, _newSif);
		cmd0.setCurrentPage(_pageOfNewSif);
		cmd0.firstdo();
		_cmds.add(cmd0);
		
		// Create the curve tool
		SCmdCreateSToolCourbe cmd = new SCmdCreateSToolCourbe(_destDoc, _newSif);
		cmd.setCurrentPage(_pageOfNewSif);
		cmd.firstdo();
		_cmds.add(cmd);
		
		// Assumes the application's view is a ViewOneLogSelection.
		ViewOneLogSelection selectionView = (ViewOneLogSelection)_destDoc.getAppl().getView();
		selectionView.setSelection(_newSif,true);
	}

	public void undo()
	{
		_cmds.undo();
	}

	public void redo()
	{
		_cmds.redo();
	}


	public boolean isUndoable()
	{
		return true;
	}

	// Only set once firstdo() has been called
	public SSIF getNewSif() {
		return _newSif;
	}
}
