/*
 * Edits a connector's ID, name, auto-name flag and, when it has more than one predecessor, its
 * K-of-N threshold, as an undoable command. firstdo copies current values into old-value fields
 * and a shared dialog, reshows the dialog until verify accepts it or the user cancels, and applies
 * the result through redo. Undo and redo set the properties between willBeModified and modified
 * notifications, repaint the graphic's area before and after, and notify observers when the
 * graphic is a node. Two dialogs are kept statically, one with the K-of-N field enabled, and are
 * rebuilt together on a refresh-code change.
 */
package Cvt.Bloc;

import TalveVel.Res.ResTalveVel;

import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolNode;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogEventMultiProp;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtLong;

import javax.swing.JOptionPane;

public class CmdEditConnect extends Command
{
	protected ToolGraph	_graph;
	protected Logical		_log;
	protected CvtLong			_oldID, _newID;
	protected String		_oldName, _newName;
	protected CvtBool		_oldAutoName, _newAutoName;
	protected CvtLong          _oldK, _newK;
	/**
	 * Set in the constructor from the predecessor count; getDlg reads it, so setKofNEnable only
	 * takes effect if called before firstdo.
	 */
	protected boolean _KofNEnable;
	
	public void setKofNEnable(boolean ne)
	{
		_KofNEnable = ne;
	}

	
	public CmdEditConnect(Document doc, ToolConnect graph)
	{
		super(doc);
		_graph = graph;
		_log = doc.getMediator().getLogical(graph);
		_KofNEnable = ((LogConnect) _log).getCountPrev() > 1;
	}

	private static BoxEditConnect _dlgK = null;
	private static BoxEditConnect _dlg = null;
	protected BoxEditConnect getDlg()
	{
		if (_dlg == null || _doc.getAppl().getCodeRefresh() != _codeRefresh)
		{
			_dlg = BoxEditConnect.create(_doc.getAppl());
			_dlg.setTitle(ResCvt.getString("GLOBAL_PROPERTIES"));
			_dlgK = BoxEditConnect.create(_doc.getAppl());
			_dlgK._KofNEnable = true;
			_dlgK.setTitle(ResCvt.getString("GLOBAL_PROPERTIES"));
			_codeRefresh = _doc.getAppl().getCodeRefresh();
		}
		// A connector with three predecessors gets _dlgK; one with a single predecessor gets _dlg.
		return _KofNEnable ? _dlgK : _dlg;
	}

	public boolean isUndoable()
	{
		return true;
	}

	public void firstdo()
	{
		BoxEditConnect dlg = getDlg();
		_oldID = (CvtLong)_log.getProperty("ID");
			// The dialog holds the ID as an int, so the CvtLong value is narrowed with Int().
			dlg._ID =_oldID.Int();
		_oldName = (String)_log.getProperty("Name");
			dlg._name = _oldName;
	 	_oldAutoName = new CvtBool(_log.getBoolProperty("AutoName"));
			dlg._autoName = _oldAutoName.Bool();
		if (_KofNEnable)
			{
				_oldK= (CvtLong)_log.getProperty("KofN");
				dlg._K = _oldK.Int();
			}
		dlg.setDataManager(_doc.getLogicalManager());
		dlg.setLogical(_log);
		while (true)
		{
			if (!dlg.DoModal())
			{
				withoutEffect = true;
				return;
			}
			if (verify(_log, dlg))
				break;
		}
		_newID = new CvtLong(dlg._ID);
		_newName = dlg._name;
		_newAutoName = new CvtBool(dlg._autoName);
		// _newK is built even when K-of-N is disabled, but redo only writes it when _KofNEnable is
		// set; _oldK then stays null.
		_newK = new CvtLong(dlg._K);
		redo();
	}
		
	protected boolean verify(Logical oldLog, BoxEditConnect dlg)
	{
		// K may not exceed the number of previous nodes: with three predecessors, K = 4 is
		// rejected and focus returns to the K field with the caret at its start.
		if (dlg._K > ((LogConnect)_log).getPreviousNodes().size())
		{
			JOptionPane.showMessageDialog(dlg, ResTalveVel.getString("VERIFY_CONNECT_K_SUP_N"));
			dlg._ctrlKofN.requestFocus();
			dlg._ctrlKofN.setCaretPosition(0);
			return false;
		}
		Logical log = _doc.getLogicalManager().findByIdspace(DataTypes.CONNECTORS,new CvtLong(dlg._ID));
		// Finding the connector itself is allowed, so keeping the current ID or name passes; any
		// other connector holding it is a clash.
		if (log != null && log != oldLog)
		{
			JOptionPane.showMessageDialog(_doc.getAppl(), ResCvt.getString("VERIFY_DATA_ID_ALREADY_EXISTS"));
			return false;
		}
		log = _doc.getLogicalManager().findByNamespace(DataTypes.CONNECTORS, dlg._name);
		if (log != null && log != oldLog)
		{
			JOptionPane.showMessageDialog(_doc.getAppl(), ResCvt.getString("VERIFY_DATA_NAME_ALREADY_EXISTS"));
			return false;
		}
		return true;
	}

	public void undo()
	{
		DataManager logMgr = _doc.getLogicalManager();
		// Adding a clip area both before and after the change repaints the old bounds as well as
		// the new ones.
		_view.addClipArea(_graph.getBounds(true));
		LogEventMultiProp EM = new LogEventMultiProp(_log, getModifiedProps(), getNewValues(), getOldValues(), true);
		logMgr.willBeModified(EM);
		_log.setProperty("ID", _oldID);
		_log.setProperty("Name", _oldName);
		_log.setProperty("AutoName", _oldAutoName);
		if(_KofNEnable)
			_log.setProperty("KofN", _oldK);
		logMgr.modified(EM);
		_graph.updateRessources(null);
		_view.addClipArea(_graph.getBounds(true));
		if (_graph instanceof ToolNode)
			((ToolNode)_graph).notifyObservers(ToolNode.NOTIFY_PROPERTY);
		_doc.setModified(true);
		refresh();
	}

	public void redo()
	{
		DataManager logMgr = _doc.getLogicalManager();
		_view.addClipArea(_graph.getBounds(true));
		LogEventMultiProp EM = new LogEventMultiProp(_log, getModifiedProps(), getOldValues(), getNewValues(), true);
		logMgr.willBeModified(EM);
		_log.setProperty("ID", _newID);
		_log.setProperty("Name", _newName);
		_log.setProperty("AutoName", _newAutoName);
		if(_KofNEnable)
			_log.setProperty("KofN", _newK);
		logMgr.modified(EM);
		_graph.updateRessources(null);
		_view.addClipArea(_graph.getBounds(true));
		if (_graph instanceof ToolNode)
			((ToolNode)_graph).notifyObservers(ToolNode.NOTIFY_PROPERTY);
		_doc.setModified(true);
		refresh();
	}
	
	protected String[] getModifiedProps()
	{
		String[] modif = {"ID", "Name", "AutoName", "KofN"};
		return modif;
	}
	protected Object[] getOldValues()
	{
		Object[] prop = {_oldID, _oldName, _oldAutoName, _oldK};
		return prop;
	}
	protected Object[] getNewValues()
	{
		Object[] prop = {_newID, _newName, _newAutoName, _newK};
		return prop;
	}
	/**
	 * Shared by both dialogs; it is -1 before any dialog has been built.
	 */
	protected static int _codeRefresh = -1;

}
