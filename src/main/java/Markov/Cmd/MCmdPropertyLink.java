/*
 * Edits a link's transition rate and inverse flag through one dialog. The rate change is delegated
 * to MCmdChgTransRate, while the inverse flag is kept and applied here.
 */
package Markov.Cmd;

import Cvt.Document;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.DataTypes;

import Markov.Doc.MLogLink;
import Markov.Doc.MToolLink;
import Markov.Ihm.MBoxPropLink;

public class MCmdPropertyLink extends MCmdChgTransRate {
	MToolLink _link;
	boolean	_oldInv, _newInv;

	public MCmdPropertyLink(Document doc, MToolLink link) 
	{ 
		super(doc); 
		_link = link;
		setTrans((MLogLink)doc.getMediator().getLogical(_link));
	}

	/**
	 * One dialog shared by all instances, rebuilt whenever the application's refresh code differs
	 * from the one stored when it was built.
	 */
	private static MBoxPropLink _dlg = null;
	protected	static int _codeRefresh = -1;
	protected MBoxPropLink getDlg()
	{
		if(_dlg == null || _doc.getAppl().getCodeRefresh() != _codeRefresh)
		{
			_dlg = new MBoxPropLink(_doc.getAppl());
			_codeRefresh = _doc.getAppl().getCodeRefresh();
		}
		return _dlg;
	}
	public boolean isUndoable()  { return true;}

	public void firstdo() 
	{		
		MBoxPropLink dlg = getDlg();
		dlg._autoCompleteList = _doc.getLogicalManager().logicals(DataTypes.CSTS);
		_oldInv = dlg._inverse = _link.getInverse();
		dlg._codeTrans = _log.getProperty("Trans").toString();


		// Cancelling leaves the command without effect and changes nothing.
		if 	(!dlg.DoModal())
		{
			withoutEffect= true;
			return;
		}		
		_newInv = dlg._inverse;
		setNewRate( new FormatLogicals(dlg._codeTrans));

		withoutEffect= false;
		// The superclass may mark the command without effect; in that case the inverse flag is not
		// applied either.
		super.firstdo();		
		if(withoutEffect)
			return;

		redoInverse();
	}

	public void undo() 
	{
		addClipArea(_link);
		_link.setInverse(_oldInv);
		_link.updateRessources(null);
		// The inverse flag is restored before the superclass restores the rate.
		super.undo();
		_doc.setModified(true);
		refresh();			
	}

	private void redoInverse(){
		addClipArea(_link);
		_link.setInverse(_newInv);
		_link.updateRessources(null);
		_doc.refresh(_link);
	}

	public void redo(){
		redoInverse();		
		super.redo();
	}

	public String getXMLID(){ throw new NoSuchMethodError();}

}
