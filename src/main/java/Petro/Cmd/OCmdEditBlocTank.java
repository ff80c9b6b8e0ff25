/*
 * Edits a tank block's logical properties through a shared modal dialog, as an undoable command.
 * firstdo runs toDlg, which records every current value as old state and copies it into the
 * dialog. If the user confirms, fromDlg reads the new values back, builds new formula objects and
 * compiles the non-empty ones, then myRedo applies them. Undo and redo write the whole old or new
 * property set inside a pair of logical-manager notifications, and move formula user registrations
 * between the old and new collections. Undo relies on the old state that toDlg captured during
 * firstdo.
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

import Petro.Box.OBoxEditBlocTank;
import Petro.Doc.Blocs.OLogBlocTank;
import Petro.Doc.Blocs.OToolBlocTank;
import Petro.Doc.LogProp.OConditionSet;
import Petro.Util.Compiler.OCompilHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class OCmdEditBlocTank extends Command
{
	/** Constructeur
	 *@param doc Document.
	 *@param tool L'objet outil du bloc réservoir édité.
	 */
	public OCmdEditBlocTank(Document doc, OToolBlocTank tool)
	{
		super(doc);
		_tool = tool;
		// The logical is resolved once, from the tool through the document's mediator, and every
		// later read and write goes to this object.
		_log = (OLogBlocTank)_doc.getMediator().getLogical(_tool);
		_oldFormatLogicals = new ArrayList<>();
		_newFormatLogicals = new ArrayList<>();
		// Handed to the dialog in toDlg, so the dialog can add follow-up commands that redo and
		// undo replay.
		_otherCmds = new CmdArray(doc);
	}

	/**
	 * Static fields, so one dialog is shared by every instance. A refresh code of -1 together with
	 * a null dialog forces creation on first use.
	 */
	protected static OBoxEditBlocTank _dlg = null;
	protected static int _codeRefresh = -1;
	/** Retourne la boîte de dialogue d'édition d'un bloc réservoir.
	 *@return L'instance unique de OBoxEditBlocTank.
	 */
	protected OBoxEditBlocTank getDlg()
	{
		// The dialog is rebuilt whenever the application's refresh code differs from the recorded
		// one, so a stale dialog is never reused.
		if (_dlg == null || _doc.getAppl().getCodeRefresh() != _codeRefresh)
		{
			_dlg = OBoxEditBlocTank.create(_doc.getAppl());
			_codeRefresh = _doc.getAppl().getCodeRefresh();
		}
		return _dlg;
	}

	/**
	 * A single compile helper is created lazily and shared by all instances; fromDlg rebinds it
	 * with init before each use.
	 */
	private static OCompilHelper _oCompil=null;
	/**retourne le compilHelper associé à cette commande
	 *@return un objet OCompilHelper que l'on utilise pour compiler les formules
	 */
	public static OCompilHelper getCompilHelper()
	{
		if(_oCompil==null) _oCompil = new OCompilHelper();
		return _oCompil;
	}

	/**  Détermine si on peut annuler ou pas la commande.
	 * @return La commande est toujours annulable, donc retourne true.
	 */
	public boolean isUndoable()
	{
		return true;
	}

	/** Copie les propriétés du bloc réservoir dans la boîte de dialogue de modification.
	 *@param dlg Dialogue d'édition du bloc réservoir.
	 */
	protected void toDlg(OBoxEditBlocTank dlg)
	{
		// Each chained assignment stores the current value both as the command's old state and in
		// the matching dialog field.
		_oldID     = dlg._ID     = _log.getLongProperty("ID");
		_oldAutoName =  dlg._autoName = _log.getBoolProperty("AutoName");
		_oldName = dlg._name = (String)_log.getProperty("Name");
		_oldDesc = dlg._desc = (String)_log.getProperty("Desc");

		_oldFlow = _log.getFLProperty("Flow");
		// The dialog edits the flow as the first logical referenced by the formula; fromDlg
		// rebuilds the formula text from that logical's Name.
		dlg._flow =_oldFlow.getFirstLogical();
		_oldNk = _log.getFLProperty("Nk");
		dlg._nk = _oldNk.getFormatedText();
		_oldNkRel = _log.getFLProperty("NkRel");
		dlg._nkRel = _oldNkRel.getFormatedText();
		_oldWithNkRel = dlg._withNkRel =_log.getBoolProperty("WithNkRel");
		_oldPacking = dlg._packing =(OLogBlocTank.Packing)_log.getProperty("Packing");
		_oldStockMax = _log.getFLProperty("StockMax");
		dlg._stockMax = _oldStockMax.getFormatedText();
		_oldStockInit = _log.getFLProperty("StockInit");
	 	dlg._stockInit = _oldStockInit.getFormatedText();
		_oldNh = _log.getFLProperty("Nh");
	 	dlg._nh = _oldNh.getFormatedText();
		_oldNb = _log.getFLProperty("Nb");
	 	dlg._nb = _oldNb.getFormatedText();
		_oldCoeffNh = _log.getFLProperty("CoeffNh");
	 	dlg._coeffNh = _oldCoeffNh.getFormatedText();
		_oldCoeffNb = _log.getFLProperty("CoeffNb");
	 	dlg._coeffNb = _oldCoeffNb.getFormatedText();
		_oldOverCapacity = _log.getFLProperty("OverCapacity");
	 	dlg._overCapacity = _oldOverCapacity.getFormatedText();
		// The condition set is passed by reference rather than as formatted text, and its formulas
		// are added to the old collection below.
		_oldCondToStart = dlg._condStart = (OConditionSet)_log.getProperty("UserCondStart");
		_oldFormatLogicals.add(_oldFlow);
		_oldFormatLogicals.add(_oldNk);
		_oldFormatLogicals.add(_oldNkRel);
		_oldFormatLogicals.add(_oldStockMax);
		_oldFormatLogicals.add(_oldStockInit);
		_oldFormatLogicals.add(_oldNh);
		_oldFormatLogicals.add(_oldNb);
		_oldFormatLogicals.add(_oldCoeffNh);
		_oldFormatLogicals.add(_oldCoeffNb);
		_oldFormatLogicals.addAll(_oldCondToStart.getAllFls());
		_oldFormatLogicals.add(_oldOverCapacity);
		// The dialog receives the edited logical, the data manager and the extra-command array
		// before it is shown.
		dlg.setLogical(_log);
		dlg.setDataManager(_doc.getLogicalManager());
		dlg.setOtherCommands(_otherCmds);
	}
	/** Copie les propriétés de la boîte de dialogue d'édition du bloc réservoir dans les champs correspondant de la commande, puis compile les formules.
	 *@param dlg Dialogue d'édition du bloc réservoir.
	 */
	protected void fromDlg(OBoxEditBlocTank dlg)
	{

		_newID     = dlg._ID;
		_newName   = dlg._name;
		_newAutoName = dlg._autoName;
		_newDesc   = dlg._desc;
		// When no flow logical is selected, the formula gets empty text, which the compile loops
		// below skip.
		_newFlow   = new FormatLogicals(dlg._flow == null ? "" : dlg._flow.getProperty("Name").toString());
		_newNk     = new FormatLogicals(dlg._nk);
		_newNkRel  = new FormatLogicals(dlg._nkRel);
		_newWithNkRel  = dlg._withNkRel;
		_newPacking = dlg._packing;
		_newStockMax = new FormatLogicals(dlg._stockMax);
		_newStockInit = new FormatLogicals(dlg._stockInit);
		_newNh = new FormatLogicals(dlg._nh);
		_newNb = new FormatLogicals(dlg._nb);
		_newCoeffNh = new FormatLogicals(dlg._coeffNh);
		_newCoeffNb = new FormatLogicals(dlg._coeffNb);
		_newOverCapacity = new FormatLogicals(dlg._overCapacity);
		_newCondToStart = dlg._condStart;
		//compilation...
		List nkList=new ArrayList();
		List tankList=new ArrayList();
		List flowList=new ArrayList();
		List condList=new ArrayList();

		flowList.add(_newFlow);
		nkList.add(_newNk);
		nkList.add(_newNkRel);
		tankList.add(_newStockMax);
		tankList.add(_newStockInit);
		tankList.add(_newNh);
		tankList.add(_newNb);
		tankList.add(_newCoeffNh);
		tankList.add(_newCoeffNb);
		condList.addAll(_newCondToStart.getAllFls());
		nkList.add(_newOverCapacity);

		// Every new formula is gathered here so that myRedo and undo can register or unregister
		// its users in one call.
		_newFormatLogicals.addAll(flowList);
		_newFormatLogicals.addAll(nkList);
		_newFormatLogicals.addAll(tankList);
		_newFormatLogicals.addAll(condList);


		// The helper must be bound to this document and logical before any action call, and the
		// parsing type is switched before each group.
		OCompilHelper compilHelper = getCompilHelper();
		compilHelper.init(_doc, _log);
		compilHelper.setParsingType(OCompilHelper.CSTPARSING);
		compilHelper.setType(1);
		Iterator itFLs=nkList.iterator();
		while(itFLs.hasNext())
		{
			FormatLogicals fl=(FormatLogicals)itFLs.next();
			// Null or empty formulas are not compiled. For example, an empty Nk field gives text
			// of length 0 and is left as is.
			if(fl!=null && fl.getText()!=null && fl.getText().length()>0) compilHelper.action(fl);
		}
		// Stock max and initial stock, Nh, Nb and their coefficients are compiled as expressions.
		compilHelper.setParsingType(OCompilHelper.EXPRPARSING);
		compilHelper.setType(1);
		itFLs=tankList.iterator();
		while(itFLs.hasNext())
		{
			FormatLogicals fl=(FormatLogicals)itFLs.next();
			if(fl!=null && fl.getText()!=null && fl.getText().length()>0) compilHelper.action(fl);
		}
		compilHelper.setParsingType(OCompilHelper.FLOWPARSING);
		compilHelper.setType(1);
		itFLs=flowList.iterator();
		while(itFLs.hasNext())
		{
			FormatLogicals fl=(FormatLogicals)itFLs.next();
			if(fl!=null && fl.getText()!=null && fl.getText().length()>0) compilHelper.action(fl);
		}
		// Each formula of the start-condition set is compiled with component parsing.
		compilHelper.setParsingType(OCompilHelper.COMPONENTPARSING);
		compilHelper.setType(1);
		itFLs=condList.iterator();
		while(itFLs.hasNext())
		{
			FormatLogicals fl=(FormatLogicals)itFLs.next();
			if(fl!=null && fl.getText()!=null && fl.getText().length()>0)
			{
				compilHelper.action(fl);
			}
		}

	}

	/**	Exécute la commande (c-a-d execute la boîte de dialogue et effectue les modifications.
	 */
	public void firstdo()
	{
		OBoxEditBlocTank dlg = getDlg();

		toDlg(dlg);
		// On cancel, the command is flagged withoutEffect and the logical is not changed, even
		// though toDlg has already recorded the old values.
		if (!dlg.DoModal())
		{
			withoutEffect = true;
			return;
		}
		fromDlg(dlg);
		myRedo();
	}
	/** Premier appel et Redo : applique les nouvelles propriétés du bloc réservoir.
	 */
	private void myRedo()
	{
		DataManager logicalManager=_doc.getLogicalManager();
		// The same event is passed to willBeModified and to modified, so listeners see the
		// property writes framed by a matching pair of notifications.
		LogEvent evt=new LogEvent(_log,true);
		logicalManager.willBeModified(evt);

		redoProperties();

		logicalManager.modified(evt);

		// User registration moves from the old formulas to the new ones only after the properties
		// are written. undo performs the reverse swap.
		FormatLogicals.delUsers(_oldFormatLogicals);
		FormatLogicals.addUsers(_newFormatLogicals);
		_doc.setModified(true);
		refresh();
	}
	/** Undo : restaure les anciennes propriétés du bloc réservoir édité.
	 */
	public void undo()
	{

		DataManager logicalManager=_doc.getLogicalManager();
		LogEvent evt=new LogEvent(_log,true);
		logicalManager.willBeModified(evt);

		undoProperties();

		logicalManager.modified(evt);

		FormatLogicals.delUsers(_newFormatLogicals);
		FormatLogicals.addUsers(_oldFormatLogicals);

		// The extra commands are undone last, mirroring redo, which replays them first.
		_otherCmds.undo();
		_doc.setModified(true);
		refresh();
	}

	public void redo()
	{
		// The extra commands are replayed before the block's own properties, the reverse of undo,
		// which restores the properties first and undoes these commands last.
		_otherCmds.redo();
		myRedo();
	}
	protected void undoProperties()
	{
		// ID and the two flags are wrapped in CvtLong and CvtBool. The other values are the same
		// objects captured in toDlg, and they are written back under the same keys that toDlg
		// read.
		_log.setProperty("ID",           new CvtLong(_oldID));
		_log.setProperty("Name",         _oldName);
		_log.setProperty("AutoName",   new CvtBool(_oldAutoName));
		_log.setProperty("Desc",         _oldDesc);
		_log.setProperty("Flow",         _oldFlow);
		_log.setProperty("Nk",           _oldNk);
		_log.setProperty("NkRel",        _oldNkRel);
		_log.setProperty("WithNkRel",  new CvtBool(_oldWithNkRel));
		_log.setProperty("Packing",_oldPacking);
		_log.setProperty("StockMax",_oldStockMax);
		_log.setProperty("StockInit",_oldStockInit);
		_log.setProperty("Nh",_oldNh);
		_log.setProperty("Nb",_oldNb);
		_log.setProperty("CoeffNh", _oldCoeffNh);
		_log.setProperty("CoeffNb", _oldCoeffNb);
		_log.setProperty("OverCapacity", _oldOverCapacity);
		_log.setProperty("UserCondStart",_oldCondToStart);
	}
	/**
	 * Mirrors undoProperties key for key. A new property must be added to toDlg, fromDlg, both of
	 * these methods and the old/new field pairs, or undo will not restore it.
	 */
	protected void redoProperties()
	{
		_log.setProperty("ID",           new CvtLong(_newID));
		_log.setProperty("Name",         _newName);
		_log.setProperty("AutoName",   new CvtBool(_newAutoName));
		_log.setProperty("Desc",         _newDesc);
		_log.setProperty("Flow",         _newFlow);
		_log.setProperty("Nk",           _newNk);
		_log.setProperty("NkRel",        _newNkRel);
		_log.setProperty("WithNkRel",  new CvtBool(_newWithNkRel));
		_log.setProperty("Packing",_newPacking);
		_log.setProperty("StockMax",_newStockMax);
		_log.setProperty("StockInit",_newStockInit);
		_log.setProperty("Nh",_newNh);
		_log.setProperty("Nb",_newNb);
		_log.setProperty("CoeffNh",_newCoeffNh);
		_log.setProperty("CoeffNb",_newCoeffNb);
		_log.setProperty("OverCapacity",_newOverCapacity);
		_log.setProperty("UserCondStart",_newCondToStart);
	}


//attributes :

	protected OToolBlocTank _tool;

	protected OLogBlocTank _log;
	/**
	 * The old collection is filled in toDlg and the new one in fromDlg. They are the argument sets
	 * for delUsers and addUsers.
	 */
	protected Collection<FormatLogicals> _oldFormatLogicals;
	protected Collection<FormatLogicals> _newFormatLogicals;

	/// commandes supplémentaires à exécuter pour finaliser la commande
	protected CmdArray _otherCmds;


	protected String _oldName;
	protected String _newName;
	protected long _oldID;
	protected long _newID;
	protected boolean _oldAutoName;
	protected boolean _newAutoName;
	protected String _oldDesc;
	protected String _newDesc;
	protected FormatLogicals _oldFlow;
	protected FormatLogicals _newFlow;
	protected FormatLogicals _oldNk;
	protected FormatLogicals _newNk;
	protected FormatLogicals _oldNkRel;
	protected FormatLogicals _newNkRel;
	protected boolean _oldWithNkRel;
	protected boolean _newWithNkRel;
	protected OConditionSet _oldCondToStart;
	protected OConditionSet _newCondToStart;
	protected OLogBlocTank.Packing _oldPacking;
	protected OLogBlocTank.Packing _newPacking;
	protected FormatLogicals _oldStockInit;
	protected FormatLogicals _newStockInit;
	protected FormatLogicals _oldStockMax;
	protected FormatLogicals _newStockMax;
	protected FormatLogicals _oldNh;
	protected FormatLogicals _newNh;
	protected FormatLogicals _oldNb;
	protected FormatLogicals _newNb;
	protected FormatLogicals _oldCoeffNh;
	protected FormatLogicals _newCoeffNh;
	protected FormatLogicals _oldCoeffNb;
	protected FormatLogicals _newCoeffNb;
	protected FormatLogicals _oldOverCapacity;
	protected FormatLogicals _newOverCapacity;

}
