/*
 * Undoable command that edits an OLogConnectSep's ID, name, auto-name flag, description and
 * CoeffRep coefficients. toDlg turns the CoeffRep FormatLogicals into an editable table with one
 * row per downstream node and one percentage column per flow. fromDlg rebuilds a text expression
 * from the edited table, wraps it in a new FormatLogicals and passes it through a shared
 * OCompilHelper in expression-parsing mode. redo and undo swap the properties inside DataManager
 * notifications. They also move user registration between the old and new FormatLogicals
 * collections.
 */
package Petro.Cmd;

import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogEvent;
import Cvt.Logical.LogNode;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtLong;
import Cvt.Util.Swing.table.CvtDefaultTableModel;

import Petro.Box.OBoxEditConnectorSep;
import Petro.Doc.Connector.OLogConnectSep;
import Petro.Doc.Connector.OToolConnectSep;
import Petro.Doc.OComponent;
import Petro.Doc.OComponentWithFlow;
import Petro.Res.ResPetro;
import Petro.Util.Compiler.OCompilHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class OCmdEditConnectorSep extends Command {

    protected ToolGraph _graph;
    protected Logical _log;

    // ancien valeurs
    protected long _oldID;
    protected String _oldName;
    protected boolean _oldAutoName;
    protected String _oldDesc;
    protected FormatLogicals _oldCoeffs;

    // nouvelles valeurs
    protected long _newID;
    protected String _newName;
    protected boolean _newAutoName;
    protected String _newDesc;
    protected FormatLogicals _newCoeffs;
    
    /**
     * Each collection holds the CoeffRep object of its side. On redo the users of the old
     * collection are removed and those of the new one added; undo does the reverse.
     */
    protected Collection<FormatLogicals> _oldFormatLogicals;
    protected Collection<FormatLogicals> _newFormatLogicals;
	
	public OCmdEditConnectorSep(Document doc, OToolConnectSep tool) {
		super(doc);
		_graph = (ToolGraph)tool;
		_log = doc.getMediator().getLogical(tool);
		_oldFormatLogicals = new ArrayList<FormatLogicals>();
		_newFormatLogicals = new ArrayList<FormatLogicals>();
	}

	/**
	 * Requires logical to also be a Logical; both the mediator lookup and _log rely on that cast.
	 */
	public OCmdEditConnectorSep(Document doc, OComponent logical) {
		super(doc);
		_graph = doc.getMediator().getGraph((Logical) logical);
		_log = (Logical) logical;
		_oldFormatLogicals = new ArrayList<FormatLogicals>();
		_newFormatLogicals = new ArrayList<FormatLogicals>();
	}

    static protected OBoxEditConnectorSep _dlg = null;
    static protected int _codeRefresh = -1;

	protected OBoxEditConnectorSep getDlg() {
		if (_dlg == null || _doc.getAppl().getCodeRefresh() != _codeRefresh) {
			_dlg = OBoxEditConnectorSep.create(_doc.getAppl());
			_codeRefresh = _doc.getAppl().getCodeRefresh();
		}
		_dlg.setTitle(ResCvt.getString("GLOBAL_PROPERTIES"));
		return _dlg;
	}

	public boolean isUndoable() {
		return true;
	}

	/**
	 * Returns a new list in the same order, with each node cast to OComponentWithFlow; any node
	 * that is not one throws ClassCastException.
	 */
	protected static List<OComponentWithFlow> convert(
			List<LogNode> nodes) {
		List<OComponentWithFlow> out = new ArrayList<OComponentWithFlow>();
		for (LogNode node : nodes)
			out.add((OComponentWithFlow) node);
		return out;
	}
    
	/**
	 * Load values from the object to the dialog box.
	 */
	protected void toDlg(OBoxEditConnectorSep bo) {
		
		// The chained assignments record the undo snapshot and preload the dialog with the same
		// values.
		_oldID = bo._ID = _log.getLongProperty("ID");
		_oldAutoName = bo._autoName = _log.getBoolProperty("AutoName");
		_oldName = bo._name = (String) _log.getProperty("Name");
		_oldDesc = bo._desc = (String) _log.getProperty("Desc");
		
		OLogConnectSep sep = (OLogConnectSep) _log;
		// Requires _log to be an OLogConnectSep. The current CoeffRep is kept both as the undo
		// value and as the old side of user registration.
		_oldCoeffs = sep.getFLProperty("CoeffRep");
		
		_oldFormatLogicals.add(_oldCoeffs);
		List<LogNode> nextNodes = sep.getNextNodes();
		int flowSize = sep.getFlowSize();
		List<List> datas = new ArrayList<List>();
		// One row per downstream node: the displayed name, then each flow's coefficient scaled to
		// a percentage, for example 0.25 shown as 25.0. coeffs needs at least flowSize entries.
		for (int i = 0; i < nextNodes.size(); i++) {
			OComponentWithFlow node = (OComponentWithFlow) nextNodes.get(i);
			List<Object> data = new ArrayList<Object>();
			data.add(((LogNode) node).getDisplayedName());
			double[] coeffs = OLogConnectSep.getCoeffsRepartition(_oldCoeffs, node);
			for (int j = 0; j < flowSize; j++) {
				data.add(new Double(coeffs[j] * 100.0));
			}
			datas.add(data);
		}
		// The header's first label comes from the resources, followed by the flow names in index
		// order, which matches the data columns.
		List head = new ArrayList();
		head.add(ResPetro.getString("DLG_EDIT_CONNECTOR_SEP_REPARTITION"));
		for (int i = 0; i < flowSize; i++) {
			head.add(((OLogConnectSep) _log).getFlowName(i));
		}
		
		// Column 0 holds the node names, so it is not editable and is typed String. The flow
		// columns are typed Double so that edits come back as numbers.
		bo._coeffsModel = new CvtDefaultTableModel((List) datas, head) {
			public boolean isCellEditable(int row, int col) {
				return col == 0 ? false : true;
			}
			
			public Class<?> getColumnClass(int col) {
				return col == 0 ? String.class : Double.class;
			}
		};
		
		bo.setLogical(_log);
		bo.setDataManager(_doc.getLogicalManager());
	}

	/**
	 * Helper created on the first getCompilHelper call and shared by every instance afterwards.
	 */
	private static OCompilHelper _oCompil = null;
	
    public static OCompilHelper getCompilHelper() {
        if (_oCompil == null) {
            _oCompil = new OCompilHelper();
        }
        return _oCompil;
    }
	
    protected void fromDlg(OBoxEditConnectorSep bo) {
		_newID = bo._ID;
		_newName = bo._name;
		_newAutoName = bo._autoName;
		_newDesc = bo._desc;

		CvtDefaultTableModel model = bo._coeffsModel;
		// Resulting text: the flow list, ", ", then one repartition entry per table row, separated
		// by ", " with none after the last row.
		StringBuffer coeffs = new StringBuffer("");
		
		// First, we must write all the flows that have to be described
		coeffs.append(OLogConnectSep.getFlows((OLogConnectSep) _log));
		coeffs.append(", ");
		
		// Then, for each downstream node write its repartition
		for(int i = 0; i < model.getRowCount(); i++) {
			// One value per flow column, leaving out the name column. Percentages are divided by
			// 100 (25.0 becomes 0.25), and an empty cell counts as 0.
			double[] values = new double[model.getColumnCount()-1];
			for(int j = 1; j < model.getColumnCount(); j++) {
				Double value = (Double)model.getValueAt(i, j); 
				if (value != null)
					values[j-1] = value / 100;
				else
					values[j-1] = 0;
			}
			// Each entry is keyed by the row's column 0 text, which is the displayed name toDlg
			// placed there.
			coeffs.append(OLogConnectSep.getCoeffsRepartition((String)model.getValueAt(i, 0), values));
			if (i+1 < model.getRowCount())
				coeffs.append(", ");
		}
		
		_newCoeffs = new FormatLogicals(coeffs.toString());
		
		// Because the helper is shared, it is re-initialised with this document and logical, plus
		// expression-parsing mode and type 2, before each use.
		OCompilHelper comp = getCompilHelper();
		comp.init(_doc, _log);

		comp.setParsingType(OCompilHelper.EXPRPARSING);
		comp.setType(2);
		
        // The expression is only compiled when the built text is non-empty.
        if (_newCoeffs != null && _newCoeffs.getText() != null && 
        		_newCoeffs.getText().length() > 0) {
            comp.action(_newCoeffs);
        }
        
		_newFormatLogicals.add(_newCoeffs);
	}
	
	public void firstdo() {
		OBoxEditConnectorSep bo = getDlg();

		toDlg(bo);
		if (!bo.DoModal()) {
			withoutEffect = true;
			return;
		}

		fromDlg(bo);

		myRedo();
	}

	/**
	 * User registration moves from the old coefficients to the new ones only after modified has
	 * been fired; undo moves it back in the same order.
	 */
	private void myRedo() {

		DataManager manager = _doc.getLogicalManager();
		LogEvent evt = new LogEvent(_log, true);
		manager.willBeModified(evt);

		redoProperties();

		manager.modified(evt);
		FormatLogicals.delUsers(_oldFormatLogicals);
		FormatLogicals.addUsers(_newFormatLogicals);
		_doc.setModified(true);
		refresh();
	}

	public void undo() {
		DataManager manager = _doc.getLogicalManager();
		LogEvent evt = new LogEvent(_log, true);
		manager.willBeModified(evt);

		undoProperties();

		manager.modified(evt);
		FormatLogicals.delUsers(_newFormatLogicals);
		FormatLogicals.addUsers(_oldFormatLogicals);
		_doc.setModified(true);
		refresh();
	}

	public void redo() {
		myRedo();
	}

	protected void undoProperties() {
		_log.setProperty("ID", new CvtLong(_oldID));
		_log.setProperty("Name", _oldName);
		_log.setProperty("AutoName", new CvtBool(_oldAutoName));
		_log.setProperty("Desc", _oldDesc);
		_log.setProperty("CoeffRep", _oldCoeffs);
	}

	protected void redoProperties() {
		_log.setProperty("ID", new CvtLong(_newID));
		_log.setProperty("Name", _newName);
		_log.setProperty("AutoName", new CvtBool(_newAutoName));
		_log.setProperty("Desc", _newDesc);
		_log.setProperty("CoeffRep", _newCoeffs);
	}

}
