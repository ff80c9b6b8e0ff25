/*
 * Shows one SIF-system result in a dialog and lets the user set the expected SIL and RRF. The
 * caller fills the public string fields, the SIF list and the logical, and calls setDataManager
 * and setLogical. The dialog base then builds the controls with doCreate, copies the values in
 * with copyToCtrl and, when the user confirms, validates and copies them back with copyFromCtrl. A
 * listener on the expected-SIL combo keeps the expected RRF in range and rebuilds the conclusion
 * and comment. The synthesis chart comes from one of two static builders, chosen by the logical's
 * PFD flag and fed from the document's default case analysis.
 */
package SIL.Ihm;

import Bool.Computation.BDDComputeTypes;

import Computation.Case.CaseAnalysis;
import Computation.WrongResultsComputationException;

import Cvt.Appl;
import Cvt.Box.BoxDialogEX;
import Cvt.Box.DialogException;
import Cvt.Courbe.CourbeCA;
import Cvt.Courbe.CourbeControleur;
import Cvt.Courbe.CourbeStyleOptions;
import Cvt.Courbe.JFreeChartUtils;
import Cvt.Courbe.SimpleChartCourbeControleurPanel;
import Cvt.Ctrl.CvtJLabel;
import Cvt.Document;
import Cvt.Logging.Loggeur;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.Math.Interval;
import Cvt.Util.Math.NoUnit;
import Cvt.Util.Math.TimeUnit;
import Cvt.Util.Swing.CvtJTextArea;
import Cvt.Util.Swing.CvtJTextField;
import Cvt.Util.Swing.LimitedJTextArea;

import SIL.Doc.SLogSys;
import SIL.Doc.SSIF;
import SIL.Res.ResSIL;
import SIL.Util.SILComputationUtils;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;

import org.jfree.chart.JFreeChart;

/** A box for viewing the result Sif Sys in DLG_RESULTS */
public class SBoxResultSLogSys extends BoxDialogEX {
	/** Result */
	private SLogSys _log;
	/**
	 * Supplies the document whose result bank and logical manager feed the chart. copyToCtrl
	 * dereferences it, so setDataManager must run before the box shows its data.
	 */
	private DataManager _mng;
	/**
	 * These public value fields are the box's data: the caller fills them before display,
	 * copyToCtrl pushes them into the controls, and copyFromCtrl writes the edited text back after
	 * validation.
	 */
	public String _name;
	public String _config;
	/**
	 * copyToCtrl casts each element to SSIF, so any other Logical subtype in this list makes that
	 * cast fail. An empty list gives an empty SIF text.
	 */
	public List<Logical> _sifs;
	/** Corresponding CONTROLS views */
	private JTextField _nameCtrl;
	private JTextField _confCtrl;
	private JTextArea _loopsCtrl;

	// Results
	public String _expectedSILValue;
	/**
	 * Kept as text but rewritten by copyFromCtrl from the parsed int, so an entry such as 0150
	 * comes back as 150.
	 */
	public String _expectedRRFValue;
	private JComboBox _expectedSILValueCombo;
	private JTextField _expectedRRFValueJTF;
	/**
	 * The combo listener parses the computed SIL and RRF texts as integers, so _computedSILValue
	 * and _computedRRFValue must hold integer text when the box is shown.
	 */
	public String _computedDuration;
	public String _computedPFHDValue;
	public String _computedSILValue;
	public String _computedRRFValue;
	private JTextField _computedDurationJTF;
	private JLabel _computedPFHDValueLabel;
	private JTextField _computedPFHDValueJTF;
	private JTextField _computedSILValueJTF;
	private JTextField _computedRRFValueJTF;
	/**
	 * Shown read-only. The combo listener rewrites the conclusion and comment controls, and
	 * copyFromCtrl copies the controls back into these fields.
	 */
	public String _achievedValue;
	public String _conclusion;
	public String _comment;
	/**
	 * The only result text the user types. It is edited in the length-limited area built in
	 * createResultsPanel.
	 */
	public String _commentUser;
	private JTextField _achievedValueField;
	private JTextField _conclusionField;
	private JTextArea _commentArea;
	private JTextArea _commentAreaByUser;
	/**
	 * Created with no chart by createSynthesisPanel. copyToCtrl installs a chart and its
	 * controller each time data is copied in.
	 */
	private SimpleChartCourbeControleurPanel _chartPanel;

	/** Create a box */
	public static SBoxResultSLogSys create(Window w) {
		// Picks the constructor from the window's runtime type so the box gets a matching owner.
		// Any other window type, or null, since instanceof is false on null, falls back to the
		// application frame.
		if (w instanceof JFrame)
			return new SBoxResultSLogSys((JFrame) w);
		else if (w instanceof JDialog)
			return new SBoxResultSLogSys((JDialog) w);
		else
			return new SBoxResultSLogSys(Appl.getAppl());
	}

	/** Create a box */
	public SBoxResultSLogSys(JFrame f) {
		super(f);
	}

	/** Create a box */
	public SBoxResultSLogSys(JDialog d) {
		super(d);
	}

	/** Create a box */
	public SBoxResultSLogSys(Window w) {
		super(w);
	}

	public void setDataManager(DataManager mng) {
		_mng = mng;
	}

	/** Set the surrount logical */
	public void setLogical(SLogSys log) {
		_log = log;
	}

	@Override
	protected void copyToCtrl() {
		// The PFD flag picks both the label text and the chart builder below, so the label and the
		// chart always name the same quantity.
		boolean pfd = _log.isPFD();
		if (pfd) {
			this._computedPFHDValueLabel
					.setText(ResSIL.getString("DLG_REPORT_PFD"));
		} else {
			this._computedPFHDValueLabel
					.setText(ResSIL.getString("DLG_REPORT_PFH"));
		}
		// Description
		_nameCtrl.setText(_name);
		_confCtrl.setText(_config);
		// SIFs
		StringBuffer buffer = new StringBuffer();
		int size = _sifs.size();
		for (int i = 0; i < size; i++) {
			buffer.append((String) ((SSIF) _sifs.get(i))
					.getProperty("Name"));
			if ((i + 1) < size)
				buffer.append(", ");
		}
		_loopsCtrl.setText(buffer.toString());

		_computedDurationJTF.setText(_computedDuration);
		_computedPFHDValueJTF.setText(_computedPFHDValue);
		_computedSILValueJTF.setText(_computedSILValue);
		_computedRRFValueJTF.setText(_computedRRFValue);
		_achievedValueField.setText(_achievedValue);
		_conclusionField.setText(_conclusion);
		_commentArea.setText(_comment);
		_commentAreaByUser.setText(_commentUser);
		_expectedRRFValueJTF.setText(_expectedRRFValue);
		// JComboBox fires its action event on setSelectedItem, so the listener may reset the
		// expected RRF and rebuild the conclusion and comment from the fields set above. For that
		// reason this line stays after them.
		_expectedSILValueCombo.setSelectedItem(_expectedSILValue);

		// Chart data comes from the document's default case analysis. On a computation failure the
		// error is logged and the method returns with all text controls already filled and the
		// previous chart left in place.
		CourbeControleur courbe = null;
		Document doc = _mng.getDoc();
		CaseAnalysis ca = doc.getResultBank().getDefaultCaseAnalysis();
		try {
			if (pfd) {
				courbe = configureChartPFD(doc, ca, _log);
			} else {
				courbe = configureChartPFH(doc, ca, _log);
			}
		} catch (WrongResultsComputationException e) {
			Loggeur.log(e);
			return;
		}
		// The chart and the controller it was built from go to the panel together, so the two stay
		// paired.
		JFreeChart chart = JFreeChartUtils.createChart(doc, courbe);
		_chartPanel.setChart(chart);
		_chartPanel.setCourbeControleur(courbe);
	}

	@Override
	protected void copyFromCtrl() throws DialogException {
		// validate field content!!
		Integer intComputedSil = new Integer(_expectedSILValueCombo
				.getSelectedItem().toString());
		// SIL 4 can be chosen in the combo but is refused here, before any RRF check, so the
		// dialog cannot be confirmed with it.
		if (4 == intComputedSil.intValue()) {
			// SIL4 can be wanted but not reached!
			throw new DialogException(ResSIL
					.getString("DLG_SIF_SIL4_NOT_REACHABLE"),
					_expectedSILValueCombo);
		}
		// Text in the RRF field that is not an integer becomes a DialogException aimed at that
		// field.
		int intExpectedRRF = 0;
		try {
			intExpectedRRF = Integer.parseInt(_expectedRRFValueJTF.getText());
		} catch (NumberFormatException e) {
			throw new DialogException(ResCvt
					.getString("DLG_SIF_EXPVALUE_RRF_ERROR"),
					_expectedRRFValueJTF);
		}
		// attention les bornes sont inversées
		Interval low = new Interval(1.0 / Math.pow(10, -intComputedSil
				.intValue()), 1.0 / Math.pow(10, -(intComputedSil.intValue() + 1)), false,
				true);
		// 1.0 / 10^-n equals 10^n, so the interval runs from 10^SIL to 10^(SIL+1). SIL 2 gives
		// bounds 100 and 1000, and the two flags set how each bound is included. An RRF outside
		// the interval is rejected.
		if (!low.contains(intExpectedRRF))
			throw new DialogException(ResCvt
					.getString("DLG_SIF_EXPVALUE_RRF_ERROR"),
					_expectedRRFValueJTF);
		// transfer to real fields
		this._expectedSILValue = String.valueOf(intComputedSil.intValue());
		// Both expected values are stored from the parsed ints, not the raw text.
		this._expectedRRFValue = String.valueOf(intExpectedRRF);
		// The computed and result fields are copied back exactly as displayed, with no checks.
		_computedDuration = _computedDurationJTF.getText();
		_computedPFHDValue = _computedPFHDValueJTF.getText();
		_computedSILValue = _computedSILValueJTF.getText();
		_computedRRFValue = _computedRRFValueJTF.getText();
		_achievedValue = _achievedValueField.getText();
		_conclusion = _conclusionField.getText();
		_comment = _commentArea.getText();
		_commentUser = _commentAreaByUser.getText();
	}

	@Override
	protected void doCreate() {
		// The panels are built first so every control field exists. They are then stacked in one
		// column, with y counting rows. Only the results and synthesis panels get vertical weight,
		// 100 and 300, so most extra height goes to the chart.
		JPanel descPanel = createDescPanel();
		JPanel valueRequieredPanel = createRequieredValuePanel();
		JPanel valueComputedPanel = createComputedValuePanel();
		JPanel resultsPanel = createResultsPanel();
		JPanel synthesisPanel = createSynthesisPanel();

		JPanel p = new CvtJPanel();
		int y = 0;
		p.add(descPanel, new GBC(0, y++).setAnchor(GBC.WEST).setFill(
				GBC.HORIZONTAL).setInsets(5, 5, 0, 5).setWeight(100, 0));
		p.add(valueRequieredPanel, new GBC(0, y++).setAnchor(GBC.WEST).setFill(
				GBC.HORIZONTAL).setInsets(5, 5, 0, 5).setWeight(100, 0));
		p.add(valueComputedPanel, new GBC(0, y++).setAnchor(GBC.WEST).setFill(
				GBC.HORIZONTAL).setInsets(5, 5, 0, 5).setWeight(100, 0));
		p.add(resultsPanel, new GBC(0, y++).setAnchor(GBC.WEST).setFill(
				GBC.BOTH).setInsets(5, 5, 0, 5).setWeight(100, 100));
		p.add(synthesisPanel, new GBC(0, y++).setAnchor(GBC.WEST).setFill(
				GBC.BOTH).setInsets(5, 5, 0, 5).setWeight(100, 300));
		// Initialization
		this.classicInit(p);
	}

	/** desc SIF system section initialization */
	private JPanel createDescPanel() {
		// Name Control
		JLabel lb_nameCtrl = new JLabel(ResCvt.getString("GLOBAL_NAME"));
		// The description controls are read-only and are filled only by copyToCtrl.
		_nameCtrl = new CvtJTextField();
		_nameCtrl.setEditable(false);
		// Loops Control
		JLabel lb_loopsCtrl = new JLabel(ResSIL.getString("DLG_EDIT_SIFSYS_SIFS"));
		_loopsCtrl = new CvtJTextArea();
		_loopsCtrl.setLineWrap(true);
		_loopsCtrl.setEditable(false);
		// The wrapped area takes the text field's background and border, and the scroll pane's own
		// border is emptied, so the SIF list looks like the single-line fields around it.
		_loopsCtrl.setBackground(_nameCtrl.getBackground());
		JScrollPane spane = new JScrollPane(_loopsCtrl);
		_loopsCtrl.setBorder(_nameCtrl.getBorder());
		spane.setBorder(BorderFactory.createEmptyBorder());
		JLabel lb_confCtrl = new JLabel(ResSIL.getString("DLG_EDIT_SIFSYS_CONF"));
		_confCtrl = new CvtJTextField();
		_confCtrl.setEditable(false);
		// panel edition
		JPanel p = new CvtJPanel();
		p.setBorder(BorderFactory.createTitledBorder(ResSIL
				.getString("DLG_SIF_HEADER1")));
		int y = 0;
		// Each label sits in column 0 with no weight and its control in column 1 taking all extra
		// width, one row per pair.
		p.add(lb_nameCtrl, new GBC(0, y).setFill(GBC.NONE)
				.setAnchor(GBC.WEST).setWeight(0, 0).setInsets(2, 2, 2, 5));
		p.add(_nameCtrl, new GBC(1, y++).setFill(GBC.HORIZONTAL).setWeight(100,
				0).setInsets(2));
		p.add(lb_loopsCtrl, new GBC(0, y).setFill(GBC.NONE).setAnchor(
				GBC.WEST).setWeight(0, 0).setInsets(2, 2, 2, 5));
		p.add(spane, new GBC(1, y++).setFill(GBC.HORIZONTAL).setWeight(100, 0)
				.setInsets(2));
		p.add(lb_confCtrl, new GBC(0, y).setFill(GBC.NONE).setAnchor(GBC.WEST)
				.setWeight(0, 0).setInsets(2, 2, 2, 5));
		p.add(_confCtrl, new GBC(1, y++).setFill(GBC.HORIZONTAL).setWeight(100,
				0).setInsets(2));
		return p;
	}

	/** The panel to get the expected value */
	private JPanel createRequieredValuePanel() {
		JLabel lb_exSIL = new JLabel(ResSIL.getString("DLG_SIF_EXPVALUE"));
		// The choices are the texts 1 to 4. Both copyFromCtrl and the listener parse the selected
		// text back to an int.
		_expectedSILValueCombo = new JComboBox(
				new String[] { "1", "2", "3", "4" });
		// For SIL 4 the listener warns and stops. For other choices it keeps the expected RRF
		// inside the chosen SIL's range and rebuilds the conclusion and comment.
		_expectedSILValueCombo.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				Integer intComputedSil = new Integer(_expectedSILValueCombo
						.getSelectedItem().toString());
				if (4 == intComputedSil.intValue()) {
					JOptionPane.showMessageDialog(Appl.getAppl(), ResSIL
							.getString("DLG_SIF_SIL4_NOT_REACHABLE"), ResCvt
							.getString("GLOBAL_INFORMATION"),
							JOptionPane.WARNING_MESSAGE);
					return;
				}
				Interval low = new Interval(1.0 / Math.pow(10, -intComputedSil
						.intValue()), 1.0 / Math
						.pow(10, -(intComputedSil.intValue() + 1)), false, true);
				// Unparsable RRF text leaves 0, which is below every lower bound (at least 10), so
				// such text is always reset below.
				int intExpectedRRF = 0;
				try {
					intExpectedRRF = Integer
							.parseInt(_expectedRRFValueJTF.getText());
				} catch (NumberFormatException nfe) {
					// nothing to do!
				}
				// The reset picks a value just above 10^SIL: choosing SIL 2 while the field holds
				// 50 sets 101. SIL 4 returned earlier, so the three branches cover every choice
				// that reaches here.
				if (!low.contains(intExpectedRRF)) {
					// Reset the value
					if (intComputedSil.intValue() == 1)
						intExpectedRRF = 11;
					else if (intComputedSil.intValue() == 2)
						intExpectedRRF = 101;
					else if (intComputedSil.intValue() == 3)
						intExpectedRRF = 1001;
					_expectedRRFValueJTF.setText(String
							.valueOf(intExpectedRRF));
				}
				// Redo de conclusion
				int intComputedSIL = Integer.parseInt(_computedSILValueJTF
						.getText());
				int intComputedRRF = Integer.parseInt(_computedRRFValueJTF
						.getText());

				_conclusionField.setText(SILComputationUtils.createConclusion(
						_log, intComputedSIL, intComputedSil.intValue(),
						intComputedRRF, intExpectedRRF));
				_commentArea.setText(SILComputationUtils.createComment(_log,
						intComputedSIL, intComputedSil.intValue(),
						intComputedRRF, intExpectedRRF));
			}
		});
		JLabel lb_exRRF = new JLabel(ResSIL.getString("DLG_SIF_EXPVALUE_RRF"));
		// Editable and not checked here. Its text is validated only in copyFromCtrl and adjusted
		// by the combo listener.
		_expectedRRFValueJTF = new CvtJTextField();
		// Panel edition
		JPanel p = new CvtJPanel();
		p.setBorder(BorderFactory.createTitledBorder(ResSIL
				.getString("DLG_SIFSYS_RESULTS_SIF_FOR_SYSTEM")));
		int y = 0;
		// One row of four columns: SIL label, combo, RRF label, RRF field. The two inputs share
		// the extra width equally.
		p.add(lb_exSIL, new GBC(0, y).setAnchor(GBC.WEST).setFill(GBC.NONE)
				.setInsets(5, 10, 2, 0).setWeight(0, 0));
		p.add(_expectedSILValueCombo, new GBC(1, y).setAnchor(GBC.WEST)
				.setFill(GBC.HORIZONTAL).setInsets(5, 10, 2, 10).setWeight(100,
						0));
		p.add(lb_exRRF, new GBC(2, y).setAnchor(GBC.WEST).setFill(GBC.NONE)
				.setInsets(5, 10, 2, 0).setWeight(0, 0));
		p.add(_expectedRRFValueJTF, new GBC(3, y++).setAnchor(GBC.WEST)
				.setFill(GBC.HORIZONTAL).setInsets(5, 10, 2, 10)
				.setWeight(100, 0));
		return p;
	}

	private JPanel createComputedValuePanel() {
		CvtJLabel lb_duration = new CvtJLabel(ResSIL
				.getString("DLG_OPERATION_DURATION_YEAR"));
		_computedDurationJTF = new CvtJTextField();
		// All computed-value fields are read-only and show only what copyToCtrl puts in them.
		_computedDurationJTF.setEditable(false);
		// fullfilled when visible
		_computedPFHDValueLabel = new CvtJLabel(ResSIL
				.getString("DLG_REPORT_PFD"));
		_computedPFHDValueJTF = new CvtJTextField();
		_computedPFHDValueJTF.setEditable(false);
		CvtJLabel lb_sil = new CvtJLabel(ResSIL
				.getString("DLG_SIF_COMPUTED_VALUE_SIL"));
		_computedSILValueJTF = new CvtJTextField();
		_computedSILValueJTF.setEditable(false);
		CvtJLabel lb_rrf = new CvtJLabel(ResSIL
				.getString("DLG_SIF_COMPUTED_VALUE_RRF"));
		_computedRRFValueJTF = new CvtJTextField();
		_computedRRFValueJTF.setEditable(false);
		// Panel edition
		JPanel p = new CvtJPanel();
		p.setBorder(BorderFactory.createTitledBorder(ResSIL
				.getString("DLG_SIF_COMPUTED_VALUE_TITLE")));
		int y = 0;
		// Two rows of four columns: duration with PFD/PFH, then SIL with RRF.
		p.add(lb_duration, new GBC(0, y).setAnchor(GBC.WEST).setFill(GBC.NONE)
				.setInsets(5, 10, 2, 0).setWeight(0, 0));
		p.add(_computedDurationJTF, new GBC(1, y).setAnchor(GBC.WEST).setFill(
				GBC.HORIZONTAL).setInsets(5, 10, 2, 10).setWeight(100, 0));
		// Unlike the other labels, this one is anchored east and fills horizontally. copyToCtrl
		// replaces its default PFD text when the logical uses PFH.
		p.add(_computedPFHDValueLabel, new GBC(2, y).setAnchor(GBC.EAST)
				.setFill(GBC.HORIZONTAL).setInsets(5, 10, 2, 10).setWeight(100,
						0));
		p.add(_computedPFHDValueJTF, new GBC(3, y++).setAnchor(GBC.WEST)
				.setFill(GBC.HORIZONTAL).setInsets(5, 10, 2, 10).setWeight(100,
						0));
		p.add(lb_sil, new GBC(0, y).setAnchor(GBC.WEST).setFill(GBC.NONE)
				.setInsets(5, 10, 2, 0).setWeight(0, 0));
		p.add(_computedSILValueJTF, new GBC(1, y).setAnchor(GBC.WEST).setFill(
				GBC.HORIZONTAL).setInsets(5, 10, 2, 10).setWeight(100, 0));
		p.add(lb_rrf, new GBC(2, y).setAnchor(GBC.WEST).setFill(GBC.NONE)
				.setInsets(5, 10, 2, 0).setWeight(0, 0));
		p.add(_computedRRFValueJTF, new GBC(3, y++).setAnchor(GBC.WEST).setFill(
				GBC.HORIZONTAL).setInsets(5, 10, 2, 10).setWeight(100, 0));
		return p;
	}

	/** Panel number 3 with results from computation */
	private JPanel createResultsPanel() {
		JLabel lb_achieved = new JLabel(ResSIL.getString("DLG_SIF_ACHIEVEDVALUE"));
		_achievedValueField = new CvtJTextField(15);
		_achievedValueField.setEditable(false);
		JLabel lb_conclusion = new JLabel(ResSIL
				.getString("DLG_SIFSYS_RESULTS_CONCLUSION"));
		_conclusionField = new CvtJTextField(15);
		_conclusionField.setEditable(false);
		JLabel lb_remark = new JLabel(ResSIL.getString("DLG_SIF_REMARK"));
		_commentArea = new CvtJTextArea(2,25);
		_commentArea.setLineWrap(true);
		_commentArea.setEditable(false);
		// The read-only remark area takes a plain panel's background so it reads as output, unlike
		// the editable user comment below.
		_commentArea.setBackground(new JPanel().getBackground());
		JScrollPane comment = new JScrollPane(_commentArea);
		JLabel lb_cmtByUser = new JLabel(ResSIL.getString("DLG_SIF_CMT"));
		_commentAreaByUser = new LimitedJTextArea(3, 25, 300);
		_commentAreaByUser.setLineWrap(true);
		// The vertical scrollbar appears only when needed and there is never a horizontal one, so
		// long user text wraps instead of widening the dialog.
		JScrollPane commentByUser = new JScrollPane(_commentAreaByUser,
				ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		// The remark and user comment go in a nested panel, with labels in column 0 and text areas
		// in column 1.
		JPanel lbRemarkPanel = new CvtJPanel();
		lbRemarkPanel.add(lb_remark, new GBC(0, 0, 1, 1).setAnchor(GBC.WEST)
				.setFill(GBC.NONE).setInsets(0, 10, 5, 0).setWeight(0, 100));
		lbRemarkPanel
				.add(comment, new GBC(1, 0, 1, 2).setAnchor(GBC.WEST).setFill(
						GBC.HORIZONTAL).setInsets(0, 10, 5, 10).setWeight(100,
						100));
		lbRemarkPanel.add(lb_cmtByUser, new GBC(0, 2, 1, 1)
				.setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(0, 10, 5, 0)
				.setWeight(0, 100));
		lbRemarkPanel.add(commentByUser, new GBC(1, 2, 1, 3).setAnchor(
				GBC.WEST).setFill(GBC.HORIZONTAL).setInsets(0, 10, 5, 10)
				.setWeight(100, 100));
		JPanel panel_Results = new CvtJPanel();
		panel_Results.setBorder(BorderFactory.createTitledBorder(ResSIL
				.getString("DLG_SIF_RESULTS")));
		int y = 0;
		panel_Results.add(lb_achieved, new GBC(0, y).setAnchor(GBC.WEST).setFill(GBC.NONE)
				.setInsets(5, 10, 5, 0).setWeight(0, 0));
		panel_Results.add(_achievedValueField, new GBC(1, y++).setAnchor(GBC.WEST)
				.setFill(GBC.HORIZONTAL).setInsets(5, 10, 5, 10).setWeight(100,
						0));
		panel_Results.add(lb_conclusion, new GBC(0, y).setAnchor(GBC.WEST).setFill(GBC.NONE)
				.setInsets(0, 10, 5, 0).setWeight(0, 0));
		panel_Results.add(_conclusionField, new GBC(1, y++).setAnchor(GBC.WEST)
				.setFill(GBC.HORIZONTAL).setInsets(0, 10, 5, 10).setWeight(100,
						0));
		// The nested remark panel fills both ways below the achieved-value and conclusion rows.
		panel_Results.add(lbRemarkPanel, new GBC(0, y, 4, 2).setInsets(2, 0, 0, 0)
				.setFill(GBC.BOTH));
		return panel_Results;
	}

	private JPanel createSynthesisPanel() {
		JPanel p = new CvtJPanel();
		p.setBorder(BorderFactory.createTitledBorder(ResSIL
				.getString("DLG_SIF_RESULTS_SYNTHESIS")));
		// Chart panel
		_chartPanel = new SimpleChartCourbeControleurPanel(null, null, true,
				true, false);
		// Gives the chart area a starting size while the panel still holds no chart.
		_chartPanel.setPreferredSize(new Dimension(500, 270));
		p.add(_chartPanel, new GBC(0, 0).setInsets(2).setFill(GBC.BOTH));
		return p;
	}

	/**
	 * Builds a controller with two curves over one result path: index 0, type PR, and the case
	 * analysis's target for the logical's variable. c11 plots y column 2 as the average in black
	 * and shows only its Max generic. c12 plots y column 1 as PFD(t) in red, with weight 2, its
	 * mean shown, and Max and Min hidden. The x axis is set in years, and initialize runs last,
	 * once both curves are in. A WrongResultsComputationException from these steps goes to the
	 * caller, and copyToCtrl catches it.
	 */
	public static CourbeControleur configureChartPFD(Document doc,
			CaseAnalysis ca, SLogSys sysSif)
			throws WrongResultsComputationException {
		// generate Courbe 1
		CourbeControleur courbe1 = new CourbeControleur();
		courbe1.setDocOnly(doc);
		courbe1.setProperty("Name", "PFD");
		courbe1.getStyle().getOptions().setProperty("Unit", "X",
				TimeUnit.YEAR.name());
		// Max or Avg informations
		CourbeCA c11 = new CourbeCA();
		c11.setCA(ca);
		c11.setDoc(doc);
		// Both curves share this path, so they plot columns of one result set, with x from column
		// 0 in each.
		c11.setResultPath(new Object[] {
				0,
				BDDComputeTypes.PR,
				ca
						.getTarget(doc.getLogicalManager(), sysSif
								.getVariableName()) });
		c11.setXidx(0);
		c11.setYidx(2);
		c11.setLegend("PFDAvg");
		courbe1.addData(c11);
		courbe1.getStyle().getCourbeOptions(c11.getID()).setProperty("Courbe",
				"Color", "BLACK");
		// Compute generic
		c11.computeGenerics(NoUnit.NO_UNIT);
		// All generics of the average curve are hidden first, then only Max is shown again.
		c11.hideAllGenerics();
		c11.getGeneric("Max").setDisplay(true);
		// The curves entries
		CourbeCA c12 = new CourbeCA();
		c12.setCA(ca);
		c12.setDoc(doc);
		c12.setResultPath(new Object[] {
				0,
				BDDComputeTypes.PR,
				ca
						.getTarget(doc.getLogicalManager(), sysSif
								.getVariableName()) });
		c12.setXidx(0);
		c12.setYidx(1);
		c12.setLegend("PFD(t)");
		courbe1.addData(c12);
		CourbeStyleOptions options = courbe1.getStyle().getCourbeOptions(
				c12.getID());
		options.setProperty("Courbe", "Color", "RED");
		options.setProperty("Courbe", "Heavy", new Long(2));
		options.setProperty("Courbe", "ShowMean", new Boolean(true));
		// Compute generics
		c12.computeGenerics(NoUnit.NO_UNIT);
		// The instantaneous curve keeps its computed generics but hides Max and Min; its mean line
		// comes from the ShowMean option above.
		c12.getGeneric("Max").setDisplay(false);
		c12.getGeneric("Min").setDisplay(false);
		// Initialize
		courbe1.initialize();
		return courbe1;
	}

	/**
	 * Repeats configureChartPFD step for step, but reads the UFI result type and uses PFH legends.
	 * The two charts look alike only while both builders are edited together.
	 */
	public static CourbeControleur configureChartPFH(Document doc,
			CaseAnalysis ca, SLogSys sysSif)
			throws WrongResultsComputationException {
		// generate Courbe 1
		CourbeControleur courbe1 = new CourbeControleur();
		courbe1.setDocOnly(doc);
		courbe1.setProperty("Name", "PFH");
		courbe1.getStyle().getOptions().setProperty("Unit", "X",
				TimeUnit.YEAR.name());
		// Max or Avg informations
		CourbeCA c11 = new CourbeCA();
		c11.setCA(ca);
		c11.setDoc(doc);
		// UFI in place of PR is the only way this path differs from the PFD chart's.
		c11.setResultPath(new Object[] {
				0,
				BDDComputeTypes.UFI,
				ca
						.getTarget(doc.getLogicalManager(), sysSif
								.getVariableName()) });
		c11.setXidx(0);
		c11.setYidx(2);
		c11.setLegend("PFHAvg");
		courbe1.addData(c11);
		courbe1.getStyle().getCourbeOptions(c11.getID()).setProperty("Courbe",
				"Color", "BLACK");
		// Compute generic
		c11.computeGenerics(NoUnit.NO_UNIT);
		c11.hideAllGenerics();
		c11.getGeneric("Max").setDisplay(true);
		// The curves entries
		CourbeCA c12 = new CourbeCA();
		c12.setCA(ca);
		c12.setDoc(doc);
		c12.setResultPath(new Object[] {
				0,
				BDDComputeTypes.UFI,
				ca
						.getTarget(doc.getLogicalManager(), sysSif
								.getVariableName()) });
		c12.setXidx(0);
		c12.setYidx(1);
		c12.setLegend("PFH(t)");
		courbe1.addData(c12);
		CourbeStyleOptions options = courbe1.getStyle().getCourbeOptions(
				c12.getID());
		options.setProperty("Courbe", "Color", "RED");
		options.setProperty("Courbe", "Heavy", new Long(2));
		options.setProperty("Courbe", "ShowMean", new Boolean(true));
		// Compute generics
		c12.computeGenerics(NoUnit.NO_UNIT);
		c12.getGeneric("Max").setDisplay(false);
		c12.getGeneric("Min").setDisplay(false);
		// Initialize
		courbe1.initialize();
		// initialize has already run after both curves and their styles were set, so the returned
		// controller is ready for JFreeChartUtils.createChart.
		return courbe1;
	}
}
