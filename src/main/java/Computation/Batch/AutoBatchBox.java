/*
 * A dialog that collects a batch name and one to six parameter lines, each pairing a constant from
 * the data manager with a list of values to try. A line takes either a from/to/step range or
 * comma-separated manual values. Its widgets sit at the same index in parallel lists, are built on
 * demand by ensureLigneNumber, and are recounted by updateLine whenever a field or checkbox
 * changes. copyFromCtrl checks the name and every visible line before callers read the results
 * through the public getters.
 */
package Computation.Batch;

import Cvt.Box.BoxDialogEX;
import Cvt.Box.DialogException;
import Cvt.Ctrl.DataComboBoxModelLog;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogCst;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJTextField;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class AutoBatchBox extends BoxDialogEX {
	private JTextField _batchNameJTF;
	private JComboBox _numberOfParams;
	private JCheckBox _allCombinaisonCheck;

	/**
	 * Element i of each list belongs to line i. createLinePanel appends to all of them together,
	 * so the indices stay aligned, and lines are never removed from them.
	 */
	private final java.util.List<JComboBox> _paramCombos = new ArrayList<JComboBox>();
	private final java.util.List<JCheckBox> _manualCheckboxs = new ArrayList<JCheckBox>();
	private final java.util.List<JPanel> _fromToStepPanels = new ArrayList<JPanel>();
	private final java.util.List<JTextField> _fromJTFs = new ArrayList<JTextField>();
	private final java.util.List<JTextField> _toJTFs = new ArrayList<JTextField>();
	private final java.util.List<JTextField> _stepsJTFs = new ArrayList<JTextField>();
	private final java.util.List<JTextField> _manualValuesJTFs = new ArrayList<JTextField>();
	private final java.util.List<JLabel> _numberOfValuesLabels = new ArrayList<JLabel>();

	/**
	 * Holds every line panel ever built. Lines beyond the selected count stay here with their
	 * input, so choosing a higher count again shows that input.
	 */
	private final java.util.List<JPanel> _linesList = new ArrayList<JPanel>();
	private JPanel _linesPanel;
	private final DataManager _mng;

	public AutoBatchBox(JFrame parent, DataManager mng) {
		super(parent);
		_mng = mng;
	}

	@Override
	protected void doCreate(){
		JPanel jp = new CvtJPanel();

		_batchNameJTF = new CvtJTextField();
		jp.add(new JLabel(ResCvt.getString("DLG_BATCH_NAME")), new GBC(0, 0).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(5).setWeight(0.0, 0.0));
		jp.add(_batchNameJTF, new GBC(1, 0, 2, 1).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setInsets(5).setWeight(100.0, 0.0));

		// PARAM NUMBER
		_numberOfParams = new JComboBox(new Object[] { "1", "2", "3", "4", "5", "6" });
		// Selected index 0 to 5 maps to 1 to 6 visible lines.
		_numberOfParams.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				ensureLigneNumber(_numberOfParams.getSelectedIndex() + 1);
			}
		});
		jp.add(new JLabel(ResCvt.getString("DLG_AUTOBATCH_NB_PARAMS")), new GBC(0, 1).setFill(GBC.NONE).setAnchor(GBC.WEST).setInsets(5).setWeight(0.0, 0.0));
		jp.add(_numberOfParams, new GBC(1, 1).setFill(GBC.NONE).setAnchor(GBC.WEST).setInsets(5));


		_allCombinaisonCheck = new JCheckBox(ResCvt.getString("DLG_AUTOBATCH_ALL_COMBINAISON"));
		_allCombinaisonCheck.setToolTipText(ResCvt.getString("DLG_AUTOBATCH_ALL_COMBINAISON_TOOLTIP"));
		jp.add(_allCombinaisonCheck, new GBC(2, 1).setFill(GBC.NONE).setAnchor(GBC.WEST).setInsets(5));

		_linesPanel = new CvtJPanel();
		// Must run after _linesPanel exists, because ensureLigneNumber calls removeAll on it.
		ensureLigneNumber(1);
		jp.add(_linesPanel, new GBC(0, 2, 3, 1).setFill(GBC.BOTH).setAnchor(GBC.WEST).setInsets(5));

		classicInit(jp);
	}

	/**
	 * Builds any missing line panels up to nbLignes, then re-adds only the first nbLignes and
	 * repacks so the dialog resizes. For example, going from 3 lines to 2 builds nothing, and
	 * panel 2 is simply not re-added.
	 */
	private void ensureLigneNumber(int nbLignes) {
		int counter = _linesList.size();
		while (counter < nbLignes) {
			JPanel pLine = createLinePanel(counter);
			_linesList.add(pLine);
			counter++;
		}
		
		_linesPanel.removeAll();
		for (int i = 0; i < nbLignes; i++) {
			_linesPanel.add(_linesList.get(i), new GBC(0,i).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL));
			updateLine(i);
		}
		repaint();
		pack();
	}

	/**
	 * idx is captured by the listeners so each line refreshes only its own count.
	 */
	private JPanel createLinePanel(final int idx) {

        JPanel jp = new CvtJPanel();

		JComboBox variableCombo = new JComboBox();
		variableCombo.setModel(new DataComboBoxModelLog(_mng, DataTypes.CSTS, false));
		_paramCombos.add(variableCombo);

        JCheckBox manualCheck =  new JCheckBox(ResCvt.getString("DLG_AUTOBATCH_MANUAL_VARIATION"));
        manualCheck.setToolTipText(ResCvt.getString("DLG_AUTOBATCH_MANUAL_VARIATION_TOOLTIP"));
        manualCheck.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				updateLine(idx);
			}
		});
        _manualCheckboxs.add(manualCheck);

        JPanel fromToStepPanel = new CvtJPanel();
        JLabel fromL = new JLabel(ResCvt.getString("GLOBAL_FROM"));
		JTextField fromJTF = new CvtJTextField(6);
		// These defaults give round(0.0008 / 0.0001 + 1) = 9 values.
		fromJTF.setText("0.0001");
		_fromJTFs.add(fromJTF);
		
		JLabel toL = new JLabel(ResCvt.getString("GLOBAL_TO"));
		JTextField toJTF = new CvtJTextField(6);
		toJTF.setText("0.0009");
		_toJTFs.add(toJTF);
		
		JLabel stepL = new JLabel(ResCvt.getString("GLOBAL_STEP"));
		JTextField stepJTF = new CvtJTextField(6);
		stepJTF.setText("0.0001");
		_stepsJTFs.add(stepJTF);
		
		int counter = 0;
		fromToStepPanel.add(fromL, new GBC(counter++, 0).setAnchor(GBC.WEST).setWeight(0.0, 0.0).setInsets(5));
		fromToStepPanel.add(fromJTF, new GBC(counter++, 0).setAnchor(GBC.WEST).setWeight(100.0, 0.0).setInsets(5).setFill(GBC.HORIZONTAL));
		fromToStepPanel.add(toL, new GBC(counter++, 0).setAnchor(GBC.WEST).setWeight(0.0, 0.0).setInsets(5));
		fromToStepPanel.add(toJTF, new GBC(counter++, 0).setAnchor(GBC.WEST).setWeight(100.0, 0.0).setInsets(5).setFill(GBC.HORIZONTAL));
		fromToStepPanel.add(stepL, new GBC(counter++, 0).setAnchor(GBC.WEST).setWeight(0.0, 0.0).setInsets(5));
		fromToStepPanel.add(stepJTF, new GBC(counter++, 0).setAnchor(GBC.WEST).setWeight(100.0, 0.0).setInsets(5).setFill(GBC.HORIZONTAL));

		_fromToStepPanels.add(fromToStepPanel);
		
		JTextField manualValuesJTF = new CvtJTextField(25);
		manualValuesJTF.setText("1E-5, 1E-4, 1E-3");
		_manualValuesJTFs.add(manualValuesJTF);

		addLineModifListener(fromJTF, idx);
		addLineModifListener(toJTF, idx);
		addLineModifListener(stepJTF, idx);
		addLineModifListener(manualValuesJTF, idx);

		
		counter = 0;
		JLabel numerOfValues = new JLabel("0");
		_numberOfValuesLabels.add(numerOfValues);
		JLabel valuesL = new JLabel(ResCvt.getString("DLG_AUTOBATCH_VALUES"));

		jp.add(variableCombo, new GBC(counter++, 0).setAnchor(GBC.WEST).setWeight(0.0, 0.0).setInsets(5));
		jp.add(manualCheck, new GBC(counter++, 0).setAnchor(GBC.WEST).setWeight(0.0, 0.0).setInsets(5));
		// The manual field and the from/to/step panel share one grid cell, because counter is not
		// incremented here; updateLine keeps exactly one of them visible.
		jp.add(manualValuesJTF, new GBC(counter, 0).setAnchor(GBC.WEST).setWeight(100.0, 0.0).setInsets(5).setFill(GBC.HORIZONTAL));
		jp.add(fromToStepPanel, new GBC(counter++, 0).setAnchor(GBC.WEST).setWeight(100.0, 0.0).setInsets(5).setFill(GBC.HORIZONTAL));
		jp.add(numerOfValues, new GBC(counter++, 0).setAnchor(GBC.EAST).setWeight(1.0, 0.0).setInsets(5));
		jp.add(valuesL, new GBC(counter++, 0).setAnchor(GBC.WEST).setWeight(0.0, 0.0).setInsets(5));
		
		return jp;
	}

	/**
	 * Uses key release so that getText already includes the typed character when the count is
	 * updated.
	 */
	private void addLineModifListener(JComponent jc, final int idx) {
		jc.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				updateLine(idx);
			}
		});
	}

	/**
	 * Toggles which input is visible and shows the value count. A range gives round((max - min) /
	 * step + 1), so 0 to 1 with step 0.25 gives 5, and any parse failure leaves 0. Manual mode
	 * counts comma-separated pieces without parsing them.
	 */
	private void updateLine(int i) {
		boolean manual = _manualCheckboxs.get(i).isSelected();
		_fromToStepPanels.get(i).setVisible(!manual);
		_manualValuesJTFs.get(i).setVisible(manual);
		
		if (!manual) {
			long number = 0;
			try {
				double min = Double.parseDouble(_fromJTFs.get(i).getText());
				double max = Double.parseDouble(_toJTFs.get(i).getText());
				double steps = Double.parseDouble(_stepsJTFs.get(i).getText());
				number = Math.round((max - min) / steps + 1);
			} catch (Exception e) {
			} finally {
				_numberOfValuesLabels.get(i).setText(String.valueOf(number));
			}
		} else {
			String sValues = _manualValuesJTFs.get(i).getText();
			
			String[] splits = sValues.split(",");
			int number = 0;
			// Splitting an empty string returns one empty element, so this case is counted as 0
			// values rather than 1.
			if (splits.length == 1 && (splits[0] == null || splits[0].length() == 0)) {
				number = 0;
			} else {
				number = splits.length;
			}
			_numberOfValuesLabels.get(i).setText(String.valueOf(number));
		}
	}

	@Override
	protected void copyToCtrl() {
		super.copyToCtrl();
	}

	@Override
	protected void copyFromCtrl() throws DialogException {
		super.copyFromCtrl();
		// The trimmed name is used only for these checks; getBatchName returns the untrimmed text.
		String name = _batchNameJTF.getText().trim();
		if (name.length() == 0)
			throw new DialogException(ResCvt.getString("VERIFY_GLOBAL_NAME_ERROR"), _batchNameJTF);

		if (_mng.getDoc().getResultBank().getNode(name) != null)
			throw new DialogException(ResCvt.getString("VERIFY_DATA_NAME_ALREADY_EXISTS"), _batchNameJTF);
		
		List<Double> valueVariations = getValueVariations(0, true);
		for (int i = 0; i < getLineNumber(); i++) {
			if (getParam(i) == null)
				throw new DialogException(ResCvt.msgFormat("DLG_MSG_AUTOBATCH_BAD_PARAM_AT_LINE_MF", i + 1), _paramCombos.get(i));
			
			List<Double> localValues = getValueVariations(i, true);
			
			if (localValues == null || localValues.size() == 0)
				throw new DialogException(ResCvt.msgFormat("DLG_MSG_AUTOBATCH_BAD_VALUES_AT_LINE_MF", i + 1), _paramCombos.get(i));
			
			if (!withAllCombinations() && localValues.size() != valueVariations.size())
				throw new DialogException(ResCvt.getString("DLG_MSG_AUTOBATCH_NB_OF_VARIATION_MUST_BE_EQUALS"), _paramCombos.get(i));
		}
	}
	
	/**
	 * Only lines up to this count are validated and used by callers; hidden extra lines are
	 * ignored.
	 */
	public int getLineNumber() {
		return _numberOfParams.getSelectedIndex() + 1;
	}

	/**
	 * Returns null when the combo has no selection, which copyFromCtrl reports as a bad parameter.
	 */
	public LogCst getParam(int i) {
		return (LogCst) _paramCombos.get(i).getSelectedItem();
	}

	/**
	 * With strict set, any unparsable manual token or range returns null. Otherwise bad manual
	 * tokens are skipped, and a failing range returns an empty list, since every failure occurs
	 * before the first value is added.
	 */
	public List<Double> getValueVariations(int i, boolean strict) {
		List<Double> values = new ArrayList<Double>();
		if (_manualCheckboxs.get(i).isSelected()) {
			String manualJTF = _manualValuesJTFs.get(i).getText();
			StringTokenizer st = new StringTokenizer(manualJTF, ",");
			while (st.hasMoreElements()) {
				try {
					String sCrt = (String) st.nextElement();
					values.add(new Double(sCrt.trim()));
				} catch (Exception e) {
					if (strict) return null;
				}
			}
		} else {
			try {
				double min = Double.parseDouble(_fromJTFs.get(i).getText());
				double max = Double.parseDouble(_toJTFs.get(i).getText());
				double steps = Double.parseDouble(_stepsJTFs.get(i).getText());
				
				// Each value is formatted to at most ten fraction digits and parsed back. This
				// trims accumulated floating error: 0.1 + 0.1 * 2 gives 0.30000000000000004, which
				// formats to "3E-1" and parses back as 0.3.
				DecimalFormat df = new DecimalFormat("0.##########E0");
				df.setDecimalFormatSymbols(new DecimalFormatSymbols(new Locale("en")));
				
				// The count is rounded, so a range that the step does not divide evenly stops
				// before max: 1 to 2 with step 0.3 gives round(4.33) = 4 values, namely 1, 1.3,
				// 1.6 and 1.9.
				long number = Math.round((max - min) / steps + 1);
				
				// Checked after the count is computed, so a zero or negative step ends the range
				// as a parse failure.
				if (steps <= 0)
					throw new NumberFormatException();

				for (int counter = 0; counter < number; counter++) {
					String sCrt = df.format(min + steps * counter);
					values.add(new Double(sCrt));
				}
			} catch (Exception e) {
				if (strict) 
					return null;
			}
		}

		return values;
	}

	public String getBatchName() {
		return _batchNameJTF.getText();
	}

	public boolean withAllCombinations() {
		return _allCombinaisonCheck.isSelected();
	}

	/**
	 * Prints the unformatted product 0.3 * 6, which is not exactly 1.8 in double arithmetic.
	 */
	public static void main(String[] args) {
		System.out.println(0.3 * 6);
	}
}
