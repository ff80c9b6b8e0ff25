/*
 * Shows the prototype properties of a referenced document as a domain/name/value table, lets the
 * user edit the values, and returns the edited ones as compiled formats. Callers build the table
 * with doCreate, pass context with init, then fill it with setProperties; getProperties relies on
 * the manager, logical, data type and extra commands given to init. Each row carries its LogVar,
 * property name and current text. _protoProperties keeps the prototype values so getProperties can
 * report only the rows whose text changed.
 */
package Petro.Box;

import Cvt.Box.DialogException;
import Cvt.Cmd.CmdArray;
import Cvt.GrifException;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogVar;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Util.ColumnHeaderToolTips;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.Swing.table.CvtDefaultTableModel;
import Cvt.Util.Swing.table.CvtJXTable;

import Petri12.Doc.QLogDomain;

import Petro.Doc.PetroDoc;
import Petro.Doc.PetroManager;
import Petro.Util.Compiler.OCompilHelper;
import Petro.Util.ComponentCheck;
import Petro.Util.OLogBlocGenericUtils;

import java.awt.Dimension;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JScrollPane;

public class OPanelEditLogVar extends CvtJPanel {

	private DataManager _mng;

	private Logical _log;

	private int _dataType;

	/**
	 * other command to be analyzed in addition to _log 
	 */
	private CmdArray _otherCmds;

	private String _fileDocRef;

	/**
	 * Prototype properties shown in the table, keyed by property name; rebuilt on every
	 * setProperties call and used as the baseline for detecting edits.
	 */
	private Map<String, LogVar> _protoProperties = new HashMap<String, LogVar>();

	/**
	 * Table containing names and values.
	 */
	protected CvtJXTable _varCtrl;

	/**
	 * Table model
	 */
	protected CvtDefaultTableModel _varModel;

	public void doCreate() {
		// Creating the data table
		_varModel = new LogVarRowTableModel();
		_varModel.addColumn(ResCvt.getString("GLOBAL_DOMAIN"), null);
		_varModel.addColumn(ResCvt.getString("GLOBAL_NAME"), null);
		_varModel.addColumn(ResCvt.getString("GLOBAL_VALUE"), null);
		_varCtrl = new CvtJXTable(_varModel){
			@Override
			protected Collection getAutoCompletionList(int column) {
				// Only the value column offers completion, with variable or constant names
				// depending on _dataType; any other column or data type gets none.
				if (column == 2)
					if (DataTypes.VARS == _dataType)
						return ((PetroManager)_mng).getVarCompletionList();
					else if (DataTypes.CSTS == _dataType)
						return ((PetroManager)_mng).getCstCompletionList();
				return null;
			}
		};
		ColumnHeaderToolTips.installHeaderToolTip(_varCtrl);
		JScrollPane scrollPane = new JScrollPane(_varCtrl);
		_varCtrl.setPreferredScrollableViewportSize(new Dimension(350, 150));
		_varCtrl.setAllowCompletion(true);

		add(scrollPane, new GBC(0, 0).setInsets(5).setFill(GBC.BOTH).setWeight(100.0, 100.0));
	}

	public void init(DataManager mng, String fileDocRef, Logical log, int dataType, CmdArray otherCmds) {
		_mng = mng;
		_fileDocRef = fileDocRef;
		_log = log;
		_dataType = dataType;
		_otherCmds = otherCmds;
	}

	/**
	 * True when the last setProperties left at least one listed prototype property, not when a
	 * value has actually been edited.
	 */
	public boolean hasDiffData() {
		return !_protoProperties.isEmpty();
	}

	/**
	 * @param docRef
	 * @param formatMap
	 */
	public void setProperties(String docRef, Map<String, FormatLogicals> formatMap) {
		_varModel.clearRows();
		_protoProperties.clear();
		if (docRef != null && !docRef.isEmpty()) {
			PetroDoc doc = (PetroDoc) _mng.getDoc();
			try {
				// If reading the prototype fails, the map stays the empty one cleared above and
				// the table shows no rows.
				_protoProperties = OLogBlocGenericUtils.getProtoProperties(doc, docRef, _dataType);
			} catch (GrifException ex) {
			}
			if (_fileDocRef != null)
				try {
					// Properties that the file document's prototype also defines are dropped, so
					// only those found in docRef alone are listed.
					for (String varCst : OLogBlocGenericUtils.getProtoProperties(doc, _fileDocRef, _dataType).keySet())
						if (_protoProperties.containsKey(varCst))
							_protoProperties.remove(varCst);
				} catch (GrifException ex) {
				}
			// Maps each LogVar to its row so the saved formats below can overwrite the prototype
			// text of the matching row.
			Map<LogVar, LogVarRow> matchMap = new HashMap<LogVar, LogVarRow>();
			for (String pname : _protoProperties.keySet()) {
				LogVar lvar = _protoProperties.get(pname);
				LogVarRow row = new LogVarRow();
				row._logVar = lvar;
				row._petroPropName = pname;
				row._value = OLogBlocGenericUtils.getProtoValue(lvar);
				_varModel.addRow(CvtDefaultTableModel.makeNewRow(row, _varModel.getColumnCount()));
				matchMap.put(lvar, row);
			}

			for (String pname : formatMap.keySet()) {
				LogVar var = _protoProperties.get(pname);
				// Saved formats override the prototype value only for names still listed and of
				// the panel's data type; other entries in formatMap are ignored.
				if (var != null && var.getDataType() == _dataType) {
					LogVarRow row = matchMap.get(var);
					FormatLogicals fl = formatMap.get(pname);
					row._value = fl.toString();
				}
			}
		}
		_varModel.fireTableDataChanged();
	}

	/**
	 * Helper used to compile formats
	 */
	private static OCompilHelper _oCompil = null;
	/**
	 * returns the shared compilation helper
	 */
	public static OCompilHelper getCompilHelper () {
		// Created lazily once and shared by all panels; getProperties re-inits it with its own
		// document and logical before each use.
		if (_oCompil == null) _oCompil = new OCompilHelper();
		return _oCompil;
	} 

	/**
	 * Returns the user-entered formats that differ from the
	 * prototype values, keyed by property name.
	 * @return
	 * @throws DialogException
	 */
	public Map<String, FormatLogicals> getProperties() throws DialogException {
		Map<String, FormatLogicals> result = new HashMap<String, FormatLogicals>();
		// Commits any cell still being edited so its text is in the row before the comparison.
		_varCtrl.fireEditingStopped();
		OCompilHelper oCompilHelper = getCompilHelper();
		oCompilHelper.init(_mng.getDoc(), _log);
		oCompilHelper.setParsingType((DataTypes.CSTS == _dataType) ? OCompilHelper.CSTPARSING : OCompilHelper.EXPRPARSING);
		oCompilHelper.setType(1);
		for (int i = 0, size=_varModel.getRowCount(); i < size; i++) {
			LogVarRow row = (LogVarRow)_varModel.getRowValue(i);
			String newValue = row._value;
			String oldValue = OLogBlocGenericUtils.getProtoValue(_protoProperties.get(row._petroPropName));
			// Rows still equal to the prototype value are left out, so an empty result means
			// nothing was changed.
			if (!oldValue.equals(newValue)) {
				if (DataTypes.CSTS == _dataType)
					ComponentCheck.checkConstant(_mng, _otherCmds, _varCtrl, i, 2);
				else
					ComponentCheck.checkVariable(_mng, _otherCmds, _varCtrl, i, 2);
				// An empty value is still returned as a format, but only non-empty text is passed
				// to the compiler helper.
				FormatLogicals formatLog = new FormatLogicals(newValue);
				if (null != formatLog && null != formatLog.getText() && formatLog.getText().length()>0)
					oCompilHelper.action(formatLog);
				result.put(row._petroPropName, formatLog);
			}
		}
		return result;
	}
	
	/**
	 * Cell value class. See LogVarRowTableModel
	 */
	class LogVarRow {
		LogVar _logVar; 
		String _petroPropName;
		String _value;
	}
	
	/**
	 * Table model.
	 */
	class LogVarRowTableModel extends CvtDefaultTableModel {

		protected static final int IDX_DOMAIN = 0;
		protected static final int IDX_NAME = 1;
		protected static final int IDX_VALUE = 2;

		/**
		 * Constructor
		 */
		public LogVarRowTableModel() {
		}

		@Override
		public Class<?> getColumnClass(int columnIndex) {
			switch (columnIndex) {
			case IDX_DOMAIN :
				return String.class;
			case IDX_NAME :
				return String.class;
			case IDX_VALUE :
				return String.class;
			}
			return super.getColumnClass(columnIndex);
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			LogVarRow row = (LogVarRow) getRowValue(rowIndex);
			switch (columnIndex) {
			case IDX_DOMAIN:
				// The domain column shows the QLogDomain selected by the variable's Domain
				// property; the name column shows its export name.
				return QLogDomain.get(row._logVar.getLongProperty(
						"Domain").intValue()).toString();
			case IDX_NAME:
				return row._logVar.getExport();
			case IDX_VALUE:
				return row._value;
			default :
				return null;
			}
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			return column == IDX_VALUE;
		}

		@Override
		public void setValueAt(Object aValue, int row, int column) {
			if (column == IDX_VALUE) {
				LogVarRow r = (LogVarRow) getRowValue(row);
				// Only the value column is written; null becomes an empty string so later
				// comparisons against the prototype text never see null.
				r._value = aValue == null ? "" : aValue.toString();
				super.setValueAt(r, row, column);
			}
		}

	}

}
