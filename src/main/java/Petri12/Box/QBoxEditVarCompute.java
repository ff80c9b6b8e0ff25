/*
 * Dialog with two tabs that edits the Monte Carlo computation settings of a variable, held in a
 * map of property objects under a fixed set of names. The caller first fills the map with
 * initFromVar or initFromMap. copyToCtrl then fills the controls through the typed getters.
 * copyFromCtrl checks the histogram class counts and writes the controls back into the map, and
 * getConfigMap hands out a copy of it. Values the user cannot edit, and values whose option is
 * left unselected, pass through unchanged.
 */
package Petri12.Box;

import Cvt.Appl;
import Cvt.Box.BoxDialogEX;
import Cvt.Box.DialogException;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtJPanel;
import Cvt.Util.CvtLong;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJTextField;

import Moca.MocaFullTimeSelectionPanel;
import Moca.MocaStatTypesSelectionPanel;
import Moca.ResMoca;

import java.awt.Window;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * Configuration of the Monte Carlo computation of a variable: specific times, statistic types,
 * chronogram, histogram and its classes. Reads and gives the variable properties (DefTime, Time,
 * TimeType, TimeUnit, TS1..TS7, Chrono, Histo, HstFix, HstFixNb, HstEq, HstEqNb, HstDef,
 * HstDefInt, HstDefLeftIncl; Observed is passed through).
 */
public class QBoxEditVarCompute extends BoxDialogEX {
	/**
	 * Holds the compute tab and the histogram tab, both built in doCreate.
	 */
	protected JTabbedPane _tabbedPane;

	/**
	 * The controls are created only by the two tab builders, so they stay null until doCreate has
	 * run, and copyToCtrl and copyFromCtrl depend on them.
	 */
	protected JCheckBox _specificTimesCtrl;
	protected MocaFullTimeSelectionPanel _timesCtrl;
	protected MocaStatTypesSelectionPanel _typesCtrl;
	protected JCheckBox _chronoCtrl;
	protected JCheckBox _histoCtrl;
	protected JRadioButton _hstFixCtrl;
	protected JTextField _hstFixNbCtrl;
	protected JRadioButton _hstEqCtrl;
	protected JTextField _hstEqNbCtrl;
	protected JRadioButton _hstDefCtrl;
	protected IntervalSelectionPanel _hstDefCtrlPanel;

	// values
	protected Map<String, Object> _config = new HashMap<String, Object>();

	/**
	 * Picks the constructor that matches the type of the parent window. Any other window, or null,
	 * falls back to the application object from Appl.getAppl().
	 */
	public static QBoxEditVarCompute create(Window parent) {
		if (parent instanceof JFrame) return new QBoxEditVarCompute((JFrame) parent);
		if (parent instanceof JDialog) return new QBoxEditVarCompute((JDialog) parent);
		return new QBoxEditVarCompute(Appl.getAppl());
	}

	public QBoxEditVarCompute(JFrame parent) {
		super(parent);
	}

	public QBoxEditVarCompute(JDialog parent) {
		super(parent);
	}

	/**
	 * The 21 property names copied in by both init methods. A key missing from the source is
	 * stored as null, which the readers below treat as false, 0 or "". Observed is never written
	 * by copyFromCtrl, so it leaves exactly as it came in.
	 */
	private static final String[] KEYS = { "Observed", "DefTime", "Time", "TimeType", "TimeUnit", "Chrono", "Histo", "TS1",
		"TS2", "TS3", "TS4", "TS5", "TS6", "TS7", "HstFix", "HstFixNb", "HstEq", "HstEqNb", "HstDef", "HstDefInt",
		"HstDefLeftIncl" };

	/** takes the settings of a variable */
	public void initFromVar(Logical var) {
		// Values are stored as returned by getProperty and overwrite any earlier values for the
		// same keys.
		for (String key : KEYS)
			_config.put(key, var.getProperty(key));
	}

	/** takes the settings from a map of the same properties */
	public void initFromMap(Map map) {
		for (String key : KEYS)
			_config.put(key, map.get(key));
	}

	/** the settings as a map of properties */
	public Map getConfigMap() {
		// A new map is returned, so changes the caller makes to it do not reach this dialog's
		// state. The value objects themselves are shared.
		return new HashMap<String, Object>(_config);
	}

	private boolean bool(String key) {
		Object o = _config.get(key);
		// Non-null values under boolean keys must be CvtBool, because the cast is not checked.
		return o != null && ((CvtBool) o).Bool();
	}

	private long number(String key) {
		Object o = _config.get(key);
		// Non-null values under numeric keys must be CvtLong.
		return o == null ? 0 : ((CvtLong) o).Long();
	}

	private String text(String key) {
		Object o = _config.get(key);
		return o == null ? "" : o.toString();
	}

	public boolean isSpecificTimes() {
		// DefTime true means the variable uses the default times, so specific times is its
		// negation. A missing DefTime therefore counts as specific times.
		return !bool("DefTime");
	}

	public boolean isHistogram() {
		return bool("Histo");
	}

	public boolean isChronogram() {
		return bool("Chrono");
	}

	public String getSelectedTimes() {
		return text("Time");
	}

	public long getSelectedTimestype() {
		return number("TimeType");
	}

	public String getSelectedTimesUnit() {
		return text("TimeUnit");
	}

	/** the selected statistic types, as "2, 5" */
	public String getSelectedTypes() {
		StringBuffer types = new StringBuffer();
		// Each true flag adds its number, with ", " before every number but the first. For
		// example, TS2 and TS5 set give "2, 5", and no flags give "".
		for (int i = 1; i <= 7; i++)
			if (bool("TS" + i)) types.append(types.length() > 0 ? ", " : "").append(i);
		return types.toString();
	}

	public boolean isHistoFixStep() {
		return bool("HstFix");
	}

	public long getHistoFixStepNb() {
		return number("HstFixNb");
	}

	public boolean isHistoEquiProb() {
		return bool("HstEq");
	}

	public long getHistoEquiProbNb() {
		return number("HstEqNb");
	}

	public boolean isHistoDefinedStep() {
		return bool("HstDef");
	}

	public String getHistoDefinedInterval() {
		return text("HstDefInt");
	}

	public boolean isHistoDefinedLeftIncl() {
		return bool("HstDefLeftIncl");
	}

	@Override
	protected void doCreate() {
		setTitle(ResCvt.getString("GLOBAL_PROPERTIES"));
		_tabbedPane = new JTabbedPane();
		_tabbedPane.addTab(ResMoca.getString("DLG_CONFIGBOX_COMPUTE_TAB_TITLE"), createComputeTabPanel());
		_tabbedPane.addTab(ResMoca.getString("DLG_CONFIGBOX_HISTO_TAB_TITLE"), createHistoTabPanel());
		classicInit(_tabbedPane);
	}

	protected JPanel createComputeTabPanel() {
		_specificTimesCtrl = new JCheckBox(ResMoca.getString("DLG_DATABOX_TIMES_LIST"));
		_timesCtrl = new MocaFullTimeSelectionPanel();
		_timesCtrl.setAtBeforeFromToStep(true);
		_timesCtrl.create(false, false);
		_typesCtrl = new MocaStatTypesSelectionPanel();
		_typesCtrl.create();
		_chronoCtrl = new JCheckBox(ResMoca.getString("DLG_DATABOX_CHRONOGRAM"));
		_histoCtrl = new JCheckBox(ResMoca.getString("DLG_DATABOX_HISTOGRAM"));

		JPanel panel = new CvtJPanel();
		panel.add(_specificTimesCtrl, new GBC(0, 0).setAnchor(GBC.WEST).setInsets(5));
		panel.add(_timesCtrl, new GBC(0, 1).setFill(GBC.HORIZONTAL).setWeight(100, 0).setInsets(5));
		panel.add(_typesCtrl, new GBC(0, 2).setFill(GBC.HORIZONTAL).setWeight(100, 0).setInsets(5));
		panel.add(_chronoCtrl, new GBC(0, 3).setAnchor(GBC.WEST).setInsets(5));
		panel.add(_histoCtrl, new GBC(0, 4).setAnchor(GBC.WEST).setInsets(5));
		return panel;
	}

	protected JPanel createHistoTabPanel() {
		_hstFixCtrl = new JRadioButton(ResMoca.getString("DLG_CONFIGBOX_HISTO_FIXSTEP"));
		_hstFixNbCtrl = new CvtJTextField(5);
		_hstEqCtrl = new JRadioButton(ResMoca.getString("DLG_CONFIGBOX_HISTO_EQUIPROB"));
		_hstEqNbCtrl = new CvtJTextField(5);
		_hstDefCtrl = new JRadioButton(ResMoca.getString("DLG_CONFIGBOX_HISTO_DEFINEDSTEP"));
		_hstDefCtrlPanel = new IntervalSelectionPanel();
		_hstDefCtrlPanel.create();
		// The group makes the three histogram modes exclusive, so at most one can be selected.
		ButtonGroup group = new ButtonGroup();
		group.add(_hstFixCtrl);
		group.add(_hstEqCtrl);
		group.add(_hstDefCtrl);

		JPanel panel = new CvtJPanel();
		panel.add(_hstFixCtrl, new GBC(0, 0).setAnchor(GBC.WEST).setInsets(5));
		panel.add(BoxDialogEX.createLabel(ResMoca.getString("DLG_CONFIGBOX_HISTO_FIXSTEP_NBSTEP")), new GBC(1, 0).setInsets(5));
		panel.add(_hstFixNbCtrl, new GBC(2, 0).setAnchor(GBC.WEST).setInsets(5));
		panel.add(_hstEqCtrl, new GBC(0, 1).setAnchor(GBC.WEST).setInsets(5));
		panel.add(BoxDialogEX.createLabel(ResMoca.getString("DLG_CONFIGBOX_HISTO_EQUIPROB_NB_CLASS")), new GBC(1, 1).setInsets(5));
		panel.add(_hstEqNbCtrl, new GBC(2, 1).setAnchor(GBC.WEST).setInsets(5));
		panel.add(_hstDefCtrl, new GBC(0, 2).setAnchor(GBC.WEST).setInsets(5));
		// The interval panel spans the three columns below the radio buttons and stretches
		// horizontally.
		panel.add(_hstDefCtrlPanel, new GBC(0, 3, 3, 1).setFill(GBC.HORIZONTAL).setWeight(100, 0).setInsets(5));
		return panel;
	}

	@Override
	protected void copyToCtrl() {
		// Each sub-panel gets its setters called before its own copyToCtrl, so it displays the
		// values just given to it.
		_specificTimesCtrl.setSelected(isSpecificTimes());
		_timesCtrl.setComputeTimeSt(getSelectedTimes());
		_timesCtrl.setTimeType(getSelectedTimestype());
		_timesCtrl.setTimeUnit(getSelectedTimesUnit());
		_timesCtrl.copyToCtrl();
		_typesCtrl.setTypes(getSelectedTypes());
		_typesCtrl.copyToCtrl();
		_chronoCtrl.setSelected(isChronogram());
		_histoCtrl.setSelected(isHistogram());
		_hstFixCtrl.setSelected(isHistoFixStep());
		// A missing count shows as "0". If that mode is selected on OK, readNumber rejects it.
		_hstFixNbCtrl.setText(String.valueOf(getHistoFixStepNb()));
		_hstEqCtrl.setSelected(isHistoEquiProb());
		_hstEqNbCtrl.setText(String.valueOf(getHistoEquiProbNb()));
		_hstDefCtrl.setSelected(isHistoDefinedStep());
		_hstDefCtrlPanel.setComputeTimeSt(getHistoDefinedInterval());
		_hstDefCtrlPanel.setLeftIncluded(isHistoDefinedLeftIncl());
		_hstDefCtrlPanel.copyToCtrl();
	}

	private long readNumber(JTextField ctrl) throws DialogException {
		try {
			// Only positive integers are accepted, after trimming spaces: " 12 " gives 12, while
			// "0", "-3", "abc" and "" all throw a DialogException tied to the field.
			long nb = Long.parseLong(ctrl.getText().trim());
			if (nb > 0) return nb;
		} catch (NumberFormatException e) {
		}
		throw new DialogException(ResCvt.getString("VERIFY_GLOBAL_VALUE_ERROR"), ctrl);
	}

	@Override
	protected void copyFromCtrl() throws DialogException {
		// Both counts are read before any map entry changes, so an invalid count leaves the map
		// untouched. An unselected mode keeps its previous count.
		long fixNb = _hstFixCtrl.isSelected() ? readNumber(_hstFixNbCtrl) : getHistoFixStepNb();
		long eqNb = _hstEqCtrl.isSelected() ? readNumber(_hstEqNbCtrl) : getHistoEquiProbNb();
		// the times are read only when the variable has its own
		if (_specificTimesCtrl.isSelected()) {
			// When the box is unchecked, Time, TimeType and TimeUnit keep their previous values.
			_timesCtrl.copyFromCtrl();
			_config.put("Time", _timesCtrl.getComputeTimeSt());
			_config.put("TimeType", new CvtLong(_timesCtrl.getTimeType()));
			_config.put("TimeUnit", _timesCtrl.getTimeUnit());
		}
		// When defined steps is not selected, the stored interval and its left-included flag are
		// kept.
		if (_hstDefCtrl.isSelected()) {
			_hstDefCtrlPanel.copyFromCtrl();
			_config.put("HstDefInt", _hstDefCtrlPanel.getComputeTimeSt());
			_config.put("HstDefLeftIncl", new CvtBool(_hstDefCtrlPanel.isLeftIncluded()));
		}
		_typesCtrl.copyFromCtrl();
		_config.put("DefTime", new CvtBool(!_specificTimesCtrl.isSelected()));
		String types = _typesCtrl.getTypes();
		// Each flag is true when its digit appears in the text of the types panel. For example,
		// "2, 5" sets TS2 and TS5 and clears the other five.
		for (int i = 1; i <= 7; i++)
			_config.put("TS" + i, new CvtBool(types.contains(String.valueOf(i))));
		_config.put("Chrono", new CvtBool(_chronoCtrl.isSelected()));
		_config.put("Histo", new CvtBool(_histoCtrl.isSelected()));
		_config.put("HstFix", new CvtBool(_hstFixCtrl.isSelected()));
		_config.put("HstFixNb", new CvtLong(fixNb));
		_config.put("HstEq", new CvtBool(_hstEqCtrl.isSelected()));
		_config.put("HstEqNb", new CvtLong(eqNb));
		_config.put("HstDef", new CvtBool(_hstDefCtrl.isSelected()));
	}
}
