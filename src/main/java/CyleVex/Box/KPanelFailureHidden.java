/*
 * Builds a variant of the failure editing panel on top of KPanelFailure. It retitles the failure
 * definition area with the hidden-failure border and replaces the repair configuration area with a
 * test-type selector above a grid of nine editable parameter combo boxes. A selection change in
 * that selector drives two listeners. One repacks the enclosing BoxDialog and adjusts reparability
 * and the maintenance controls, and the other shows or hides parameter rows. initComboBox gives
 * each parameter box its own data-backed model, kept in _cbxModels so the models persist across
 * calls while their data manager is refreshed on every call.
 */
package CyleVex.Box;

import CyleVex.Doc.HidenTestType;
import CyleVex.Res.ResCyleVex;

import Bool.Res.ResAralia;

import Cvt.Box.BoxDialog;
import Cvt.Ctrl.DataComboBoxModel;
import Cvt.Help.CvtHelp;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.Txt.TextWrapper;
import Cvt.Logical.DataTypes;

import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

public class KPanelFailureHidden extends KPanelFailure {

	/**
	 * Holds the three HidenTestType values; the selected index (0, 1 or 2) decides which
	 * parameters are visible and whether the maintenance-team checkbox is enabled.
	 */
	protected JComboBox _hidfailTestTypeComboBox;
	/**
	 * The nine parameter boxes are all editable, so a value can be typed as well as picked; tau
	 * and theta are never hidden, while the other seven depend on the test type.
	 */
	protected JComboBox _hidfailTauComboBox;
	protected JComboBox _hidfailThetaComboBox;
	protected JComboBox _hidfailMuComboBox;
	protected JComboBox _hidfailLambdaComboBox;
	protected JComboBox _hidfailGammaComboBox;
	protected JComboBox _hidfailPiComboBox;
	protected JComboBox _hidfailXComboBox;
	protected JComboBox _hidfailSigmaComboBox;
	protected JComboBox _hidfailOmegaComboBox;

	protected DataComboBoxModel _hidfailParamComboBoxModel;

	protected KPanelFailureHidden() {
		CvtHelp.setHelpID(this, "Diagramme.Saisie.BlocStd.Complet.PanneCachee");
	}

	/**
	 * Keyed by combo box instance, so initComboBox creates at most one model per box and reuses it
	 * on later calls; the boxes must already have been created by
	 * createReparationConfigurationTopPanel, since the keys are read from the fields.
	 */
	private HashMap<JComboBox, DataComboBoxModel> _cbxModels = new HashMap<JComboBox, DataComboBoxModel>();

	/**
	 * Runs the superclass setup first, then makes sure each of the nine parameter boxes has a
	 * model and that all models point at the current _dataManager.
	 */
	protected void initComboBox() {
		super.initComboBox();

		// Each box gets a separate model even though all nine use the same DataTypes.CSTS kind, so
		// a selection in one box does not move the others; the null check keeps an existing model
		// instead of replacing it.
		if (_cbxModels.get(_hidfailTauComboBox) == null) {
			_cbxModels.put(_hidfailTauComboBox, new DataComboBoxModel(_dataManager, DataTypes.CSTS));
		}
		if (_cbxModels.get(_hidfailThetaComboBox) == null) {
			_cbxModels.put(_hidfailThetaComboBox, new DataComboBoxModel(_dataManager, DataTypes.CSTS));
		}
		if (_cbxModels.get(_hidfailMuComboBox) == null) {
			_cbxModels.put(_hidfailMuComboBox, new DataComboBoxModel(_dataManager, DataTypes.CSTS));
		}
		if (_cbxModels.get(_hidfailLambdaComboBox) == null) {
			_cbxModels.put(_hidfailLambdaComboBox, new DataComboBoxModel(_dataManager, DataTypes.CSTS));
		}
		if (_cbxModels.get(_hidfailGammaComboBox) == null) {
			_cbxModels.put(_hidfailGammaComboBox, new DataComboBoxModel(_dataManager, DataTypes.CSTS));
		}
		if (_cbxModels.get(_hidfailPiComboBox) == null) {
			_cbxModels.put(_hidfailPiComboBox, new DataComboBoxModel(_dataManager, DataTypes.CSTS));
		}
		if (_cbxModels.get(_hidfailXComboBox) == null) {
			_cbxModels.put(_hidfailXComboBox, new DataComboBoxModel(_dataManager, DataTypes.CSTS));
		}
		if (_cbxModels.get(_hidfailSigmaComboBox) == null) {
			_cbxModels.put(_hidfailSigmaComboBox, new DataComboBoxModel(_dataManager, DataTypes.CSTS));
		}
		if (_cbxModels.get(_hidfailOmegaComboBox) == null) {
			_cbxModels.put(_hidfailOmegaComboBox, new DataComboBoxModel(_dataManager, DataTypes.CSTS));
		}

		// Every call, including one that created no model, pushes the current _dataManager into
		// each model and reattaches it, so a manager replaced since the last call is picked up;
		// HashMap order is unspecified but each box is handled independently.
		for (Map.Entry<JComboBox, DataComboBoxModel> ent : _cbxModels.entrySet()) {
			JComboBox box = ent.getKey();
			DataComboBoxModel mod = ent.getValue();
			mod.setManager(_dataManager);
			box.setModel(mod);
		}
	}

	/**
	 * Keeps the superclass layout and only swaps its border for the hidden-failure title.
	 */
	protected JPanel createFailureDefinitionTopPanel() {
		JPanel failureDefinitionTopPanel= super.createFailureDefinitionTopPanel();
		failureDefinitionTopPanel.setBorder(BorderFactory.createTitledBorder(ResCyleVex
				.getString("DLG_EDITBLOCK_HIDDENFAILUREDEFINITION"))); //$NON-NLS-1$
		return failureDefinitionTopPanel;
	}

	/**
	 * Returns a panel with the test-type row at grid cell (0,0) and the titled parameters panel at
	 * (0,1), which fills both directions.
	 */
	protected CvtJPanel createReparationConfigurationTopPanel() {
		CvtJPanel reparationConfigurationTopPanel = new CvtJPanel(new GridBagLayout());
		CvtJPanel typePanel = new CvtJPanel(new GridBagLayout());
		JLabel typeLabel = new JLabel(ResCyleVex.getString("DLG_EDITBLOCK_TESTTYPE")); //$NON-NLS-1$
		_hidfailTestTypeComboBox = new JComboBox();
		// First listener: repacks the dialog and sets repair options from the chosen test type.
		_hidfailTestTypeComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Recalcul du Dialog
				BoxDialog box = (BoxDialog) SwingUtilities.getAncestorOfClass(BoxDialog.class,
						_hidfailTestTypeComboBox);
				// getAncestorOfClass returns null while the panel is not inside a BoxDialog, and
				// packing is then skipped.
				if (box != null) {
					box.pack();
				}
				// Index 0 is SIMPLE in TestTypeComboBoxModel; no selection gives -1 and counts as
				// not simple.
				boolean simpleTest = _hidfailTestTypeComboBox.getSelectedIndex() == 0 ? true : false;
				if (simpleTest) {
					// Only the simple test forces reparability and disables the resources team
					// panel; the other types leave both untouched and just enable the checkbox.
					setReparable(true, false);
					_resourcesMaintTeamPanel.setEnabled(false);
				}
				_failMaintenanceTeamCheckBox.setEnabled(!simpleTest);
			}
		});
		// The renderer shows each HidenTestType through its getDesc text instead of toString.
		_hidfailTestTypeComboBox.setModel(new TestTypeComboBoxModel());
		_hidfailTestTypeComboBox.setRenderer(new TestTypeComboBoxRenderer());
		typePanel.add(typeLabel, new GBC(0, 0).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(0));
		typePanel.add(_hidfailTestTypeComboBox, new GBC(1, 0).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(0, 10, 0,
				10));
		reparationConfigurationTopPanel.add(typePanel, new GBC(0, 0).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(0,
				10, 0, 0));

		CvtJPanel lawParametersPanel = new CvtJPanel(new GridBagLayout());

		// The labels are final so the second listener's anonymous class can toggle their
		// visibility together with their boxes.
		final JLabel tauLabel = new JLabel(ResCyleVex.getString("DLG_EDITBLOCK_TAU")); //$NON-NLS-1$
		final JLabel thetaLabel = new JLabel(ResCyleVex.getString("DLG_EDITBLOCK_THETA")); //$NON-NLS-1$
		final JLabel muLabel = new JLabel(ResCyleVex.getString("DLG_EDITBLOCK_MU")); //$NON-NLS-1$
		final JLabel lambdaStarLabel = new JLabel(ResCyleVex.getString("DLG_EDITBLOCK_LAMBDA")); //$NON-NLS-1$
		final JLabel gammaLabel = new JLabel(ResCyleVex.getString("DLG_EDITBLOCK_GAMMA")); //$NON-NLS-1$
		final JLabel piLabel = new JLabel(ResCyleVex.getString("DLG_EDITBLOCK_PI")); //$NON-NLS-1$
		final JLabel xLabel = new JLabel(ResCyleVex.getString("DLG_EDITBLOCK_X")); //$NON-NLS-1$
		final JLabel sigmaLabel = new JLabel(ResCyleVex.getString("DLG_EDITBLOCK_SIGMA")); //$NON-NLS-1$
		final JLabel omegaLabel = new JLabel(ResCyleVex.getString("DLG_EDITBLOCK_OMEGA")); //$NON-NLS-1$

		// Each label and its combo box share the same wrapped ResAralia description as tooltip.
		tauLabel.setToolTipText(TextWrapper.toHtml(ResAralia.getString("DLG_LAW_ARALIA_TPC_PARAM_TAU_DESC")));
		thetaLabel.setToolTipText(TextWrapper.toHtml(ResAralia.getString("DLG_LAW_ARALIA_TPC_PARAM_TETA_DESC")));
		muLabel.setToolTipText(TextWrapper.toHtml(ResAralia.getString("DLG_LAW_ARALIA_TPC_PARAM_MU_DESC")));
		lambdaStarLabel.setToolTipText(TextWrapper
				.toHtml(ResAralia.getString("DLG_LAW_ARALIA_TPC_PARAM_LAMBDASTAR_DESC")));
		gammaLabel.setToolTipText((TextWrapper.toHtml(ResAralia.getString("DLG_LAW_ARALIA_TPC_PARAM_GAMMA_DESC"))));
		piLabel.setToolTipText((TextWrapper.toHtml(ResAralia.getString("DLG_LAW_ARALIA_TPC_PARAM_PI_DESC"))));
		xLabel.setToolTipText((TextWrapper.toHtml(ResAralia.getString("DLG_LAW_ARALIA_TPC_PARAM_X_DESC"))));
		sigmaLabel.setToolTipText((TextWrapper.toHtml(ResAralia.getString("DLG_LAW_ARALIA_TPC_PARAM_SIGMA_DESC"))));
		omegaLabel.setToolTipText((TextWrapper.toHtml(ResAralia.getString("DLG_LAW_ARALIA_TPC_PARAM_OMEGA_DESC"))));

		_hidfailTauComboBox = new JComboBox();
		_hidfailTauComboBox.setToolTipText(TextWrapper.toHtml(ResAralia.getString("DLG_LAW_ARALIA_TPC_PARAM_TAU_DESC")));
		_hidfailThetaComboBox = new JComboBox();
		_hidfailThetaComboBox.setToolTipText(TextWrapper
				.toHtml(ResAralia.getString("DLG_LAW_ARALIA_TPC_PARAM_TETA_DESC")));
		_hidfailMuComboBox = new JComboBox();
		_hidfailMuComboBox.setToolTipText(TextWrapper.toHtml(ResAralia.getString("DLG_LAW_ARALIA_TPC_PARAM_MU_DESC")));
		_hidfailLambdaComboBox = new JComboBox();
		_hidfailLambdaComboBox.setToolTipText(TextWrapper
				.toHtml(ResAralia.getString("DLG_LAW_ARALIA_TPC_PARAM_LAMBDASTAR_DESC")));
		_hidfailGammaComboBox = new JComboBox();
		_hidfailGammaComboBox.setToolTipText(TextWrapper
				.toHtml(ResAralia.getString("DLG_LAW_ARALIA_TPC_PARAM_GAMMA_DESC")));
		_hidfailPiComboBox = new JComboBox();
		_hidfailPiComboBox.setToolTipText(TextWrapper.toHtml(ResAralia.getString("DLG_LAW_ARALIA_TPC_PARAM_PI_DESC")));
		_hidfailXComboBox = new JComboBox();
		_hidfailXComboBox.setToolTipText(TextWrapper.toHtml(ResAralia.getString("DLG_LAW_ARALIA_TPC_PARAM_X_DESC")));
		_hidfailSigmaComboBox = new JComboBox();
		_hidfailSigmaComboBox.setToolTipText(TextWrapper
				.toHtml(ResAralia.getString("DLG_LAW_ARALIA_TPC_PARAM_SIGMA_DESC")));
		_hidfailOmegaComboBox = new JComboBox();
		_hidfailOmegaComboBox.setToolTipText(TextWrapper
				.toHtml(ResAralia.getString("DLG_LAW_ARALIA_TPC_PARAM_OMEGA_DESC")));

		_hidfailTauComboBox.setEditable(true);
		_hidfailThetaComboBox.setEditable(true);
		_hidfailMuComboBox.setEditable(true);
		_hidfailLambdaComboBox.setEditable(true);
		_hidfailGammaComboBox.setEditable(true);
		_hidfailPiComboBox.setEditable(true);
		_hidfailXComboBox.setEditable(true);
		_hidfailSigmaComboBox.setEditable(true);
		_hidfailOmegaComboBox.setEditable(true);

		// Label/box pairs fill two column pairs: tau|theta on row 0, mu|lambda on row 1,
		// omega|gamma on row 2, pi|x on row 3 and sigma alone on row 4. Rows after the first get a
		// 5-pixel top inset, and the last row also gets a 10-pixel bottom inset.
		lawParametersPanel.add(tauLabel, new GBC(0, 0).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(0, 10, 0, 0)
				.setWeight(0., 0.));
		lawParametersPanel.add(_hidfailTauComboBox, new GBC(1, 0).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL)
				.setInsets(0, 10, 0, 10));
		lawParametersPanel.add(thetaLabel, new GBC(2, 0).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(0, 10, 0, 0)
				.setWeight(0., 0.));
		lawParametersPanel.add(_hidfailThetaComboBox, new GBC(3, 0).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL)
				.setInsets(0, 10, 0, 10));
		lawParametersPanel.add(muLabel, new GBC(0, 1).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(5, 10, 0, 0)
				.setWeight(0., 0.));
		lawParametersPanel.add(_hidfailMuComboBox, new GBC(1, 1).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL)
				.setInsets(5, 10, 0, 10));
		lawParametersPanel.add(lambdaStarLabel, new GBC(2, 1).setAnchor(GBC.WEST).setFill(GBC.NONE)
				.setInsets(5, 10, 0, 0).setWeight(0., 0.));
		lawParametersPanel.add(_hidfailLambdaComboBox, new GBC(3, 1).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL)
				.setInsets(5, 10, 0, 10));
		lawParametersPanel.add(omegaLabel, new GBC(0, 2).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(5, 10, 0, 0)
				.setWeight(0., 0.));
		lawParametersPanel.add(_hidfailOmegaComboBox, new GBC(1, 2).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL)
				.setInsets(5, 10, 0, 10));
		lawParametersPanel.add(gammaLabel, new GBC(2, 2).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(5, 10, 0, 0)
				.setWeight(0., 0.));
		lawParametersPanel.add(_hidfailGammaComboBox, new GBC(3, 2).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL)
				.setInsets(5, 10, 0, 10));
		lawParametersPanel.add(piLabel, new GBC(0, 3).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(5, 10, 0, 0)
				.setWeight(0., 0.));
		lawParametersPanel.add(_hidfailPiComboBox, new GBC(1, 3).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL)
				.setInsets(5, 10, 0, 10));
		lawParametersPanel.add(xLabel, new GBC(2, 3).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(5, 10, 0, 0)
				.setWeight(0., 0.));
		lawParametersPanel.add(_hidfailXComboBox, new GBC(3, 3).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL)
				.setInsets(5, 10, 0, 10));
		lawParametersPanel.add(sigmaLabel, new GBC(0, 4).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(5, 10, 10, 0)
				.setWeight(0., 0.));
		lawParametersPanel.add(_hidfailSigmaComboBox, new GBC(1, 4).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL)
				.setInsets(5, 10, 10, 10));
		lawParametersPanel.setBorder(BorderFactory.createTitledBorder(ResCyleVex.getString("DLG_EDITBLOCK_PARAMETERS"))); //$NON-NLS-1$

		reparationConfigurationTopPanel.add(lawParametersPanel, new GBC(0, 1).setAnchor(GBC.WEST)
				.setFill(GBC.BOTH).setInsets(5, 5, 0, 5));

		// Both listeners on the test-type box run on a selection; this one shows parameters
		// cumulatively: 0 (SIMPLE) keeps only tau and theta, 1 (EXTENDED) adds mu, 2 (COMPLETE)
		// shows all nine. Any other index, such as -1, matches no case and leaves visibility
		// unchanged.
		_hidfailTestTypeComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JComboBox cb = (JComboBox) e.getSource();
				switch (cb.getSelectedIndex()) {
				case 0:
					muLabel.setVisible(false);
					_hidfailMuComboBox.setVisible(false);
					lambdaStarLabel.setVisible(false);
					_hidfailLambdaComboBox.setVisible(false);
					omegaLabel.setVisible(false);
					_hidfailOmegaComboBox.setVisible(false);
					gammaLabel.setVisible(false);
					_hidfailGammaComboBox.setVisible(false);
					piLabel.setVisible(false);
					_hidfailPiComboBox.setVisible(false);
					xLabel.setVisible(false);
					_hidfailXComboBox.setVisible(false);
					sigmaLabel.setVisible(false);
					_hidfailSigmaComboBox.setVisible(false);
					break;
				case 1:
					muLabel.setVisible(true);
					_hidfailMuComboBox.setVisible(true);
					lambdaStarLabel.setVisible(false);
					_hidfailLambdaComboBox.setVisible(false);
					omegaLabel.setVisible(false);
					_hidfailOmegaComboBox.setVisible(false);
					gammaLabel.setVisible(false);
					_hidfailGammaComboBox.setVisible(false);
					piLabel.setVisible(false);
					_hidfailPiComboBox.setVisible(false);
					xLabel.setVisible(false);
					_hidfailXComboBox.setVisible(false);
					sigmaLabel.setVisible(false);
					_hidfailSigmaComboBox.setVisible(false);
					break;
				case 2:
					muLabel.setVisible(true);
					_hidfailMuComboBox.setVisible(true);
					lambdaStarLabel.setVisible(true);
					_hidfailLambdaComboBox.setVisible(true);
					omegaLabel.setVisible(true);
					_hidfailOmegaComboBox.setVisible(true);
					gammaLabel.setVisible(true);
					_hidfailGammaComboBox.setVisible(true);
					piLabel.setVisible(true);
					_hidfailPiComboBox.setVisible(true);
					xLabel.setVisible(true);
					_hidfailXComboBox.setVisible(true);
					sigmaLabel.setVisible(true);
					_hidfailSigmaComboBox.setVisible(true);
					break;
				}

			}
		});

		return reparationConfigurationTopPanel;
	}

	@Override
	protected void initReparationConfigurationTopPanel() {
		// Resets the selector to SIMPLE through JComboBox, which fires the action listeners so the
		// simple-test visibility and repair settings are applied.
		_hidfailTestTypeComboBox.setSelectedIndex(0);
	}

	/**
	 * Fixed three-entry model whose selection lives in _current, which starts as null; JComboBox
	 * finds the selected index by comparing _current with getElementAt for indexes 0 to 2.
	 */
	private class TestTypeComboBoxModel extends AbstractListModel implements ComboBoxModel {
		HidenTestType _current;

		TestTypeComboBoxModel() {
		}

		public Object getSelectedItem() {
			return _current;
		}

		/**
		 * The assertion is checked only when assertions are enabled; without it, a value of
		 * another type still fails at the cast, and null clears the selection.
		 */
		public void setSelectedItem(Object elt) {
			assert (elt instanceof HidenTestType);
			_current = (HidenTestType) elt;
		}

		/**
		 * The count 3 must match the three cases in getElementAt and the three branches of the
		 * visibility switch.
		 */
		public int getSize() {
			return 3;
		}

		/**
		 * Index order fixes the meaning of the selected index used by both listeners: 0 SIMPLE, 1
		 * EXTENDED, 2 COMPLETE; out-of-range indexes yield null.
		 */
		public Object getElementAt(int index) {
			switch (index) {
			case 0:
				return HidenTestType.SIMPLE;
			case 1:
				return HidenTestType.EXTENDED;
			case 2:
				return HidenTestType.COMPLETE;
			default:
				return null;
			}
		}
	}

	/**
	 * Renders each entry with the list's own colours and font, picking selection colours when
	 * isSelected is true.
	 */
	private class TestTypeComboBoxRenderer extends BasicComboBoxRenderer {
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
				boolean cellHasFocus) {
			if (isSelected) {
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			} else {
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}
			setFont(list.getFont());
			// Casts value directly, so every rendered item must be a HidenTestType.
			setText(((HidenTestType) value).getDesc());
			return this;
		}
	}
}
