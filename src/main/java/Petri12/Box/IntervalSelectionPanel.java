/*
 * Extends the inherited time-selection panel with a fourth mode, in which the user types a "from"
 * value, a "to" value and a count. It also adds a choice of whether the left or the right bound of
 * each interval is included. create() builds the extra controls, then lets the parent build its
 * own, and setup() lays all of them out. The select* methods switch which fields are enabled for
 * the chosen mode. copyFromCtrl() checks the fields and encodes the choice into the inherited
 * computeTimeSt string, such as "log from 10 to 100 nb 50", and copyToCtrl() parses that string
 * back into the fields. _leftIncluded carries the inclusion choice between those two calls.
 */
package Petri12.Box;

import Cvt.Box.DialogException;
import Cvt.Logging.Loggeur;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtJPanel;
import Cvt.Util.CvtTimeSelectionPanel;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJTextField;
import Cvt.Util.Txt.TextWrapper;

import Moca.ResMoca;

import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Panneau pour saisir un intervalle de temps personnalisé
 */
public class IntervalSelectionPanel extends CvtTimeSelectionPanel {
	/**
	 * Selecting this radio calls selectFromToStepLog() through the listener added in create().
	 */
	private JRadioButton _iterationLogRB;
	private JLabel _nbLogLbl;
	private JTextField _nbLog;
	private JLabel _fromLogLbl;
	private JTextField _fromLog;
	private JLabel _toLogLbl;
	private JTextField _toLog;
	private JLabel _remark;
	private JRadioButton _leftIncludedRB;
	private JRadioButton _rightIncludedRB;
	private ButtonGroup _includedGrp;

	/**
	 * True when the left-inclusion radio was selected at the last copyFromCtrl(), false for right.
	 * copyToCtrl() pushes it back into both radios, and setLeftIncluded() can preset it.
	 */
	private boolean _leftIncluded;

	public IntervalSelectionPanel() {
		super();
		_atBeforeFromToStep = true;
	}

	public void create() {
		_remark = new JLabel();
		_remark.setText(TextWrapper.toHtml(ResMoca.getString("DLG_COURBE_COURBEDATA_HISTO_DEFSTEP_REMARK")));

		_iterationLogRB = new JRadioButton(ResMoca.getString("DLG_COURBE_COURBEDATA_HISTO_DEFSTEP_ITER_LOGA"));
		_iterationLogRB.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					selectFromToStepLog();
				}
			}
		});

		_fromLogLbl = new JLabel(ResCvt.getString("GLOBAL_FROM"), SwingConstants.CENTER);
		_fromLogLbl.setAlignmentX(1.0f/2f);
		_fromLog = new CvtJTextField(6);
		_toLogLbl = new JLabel(ResCvt.getString("GLOBAL_TO"), SwingConstants.CENTER);
		_toLogLbl.setAlignmentX(1.0f/2f);
		_toLog = new CvtJTextField(6);
		_nbLogLbl = new JLabel(ResMoca.getString("DLG_COURBE_COURBEDATA_HISTO_DEFSTEP_NB_LOGA"), SwingConstants.CENTER);
		_nbLog = new CvtJTextField(3);

		_leftIncludedRB = new JRadioButton(ResMoca.getString("DLG_COURBE_COURBEDATA_HISTO_DEFSTEP_LEFT_INCL"));
		_rightIncludedRB = new JRadioButton(ResMoca.getString("DLG_COURBE_COURBEDATA_HISTO_DEFSTEP_RIGHT_INCL"));
		_includedGrp = new ButtonGroup();
		_includedGrp.add(_leftIncludedRB);
		_includedGrp.add(_rightIncludedRB);

		// création des composants parents
		super.create(false, true);

		// _groupe is the inherited group. The new radio is added only after super.create(false,
		// true) has run.
		_groupe.add(_iterationLogRB);
	}

	@Override
	public void create(boolean avecParam, boolean entete) {
		// Both arguments are ignored, so the parent is always built with (false, true) whatever
		// the caller passes.
		create();
	}

	@Override
	protected void setup() {
		super.setup();
		_defautRB.setText(ResMoca.getString("DLG_COURBE_COURBEDATA_HISTO_DEFSTEP_SIL"));
		_listRB.setText(ResMoca.getString("DLG_COURBE_COURBEDATA_HISTO_DEFSTEP_USERCHOICE"));

		// The log-mode row goes in grid row 3, the inclusion radios in row 4 and the remark in row
		// 5.
		add(createIterationLog(), new GBC(0, 3).setAnchor(GBC.WEST).setWeight(100, 0).setInsets(0).setFill(GBC.HORIZONTAL));

		
		
		JPanel sideBySidePanel = new CvtJPanel();
		sideBySidePanel.add(_leftIncludedRB, new GBC(0,0));
		sideBySidePanel.add(_rightIncludedRB, new GBC(1,0));
		add(sideBySidePanel, new GBC(0,4));
		
		add(_remark, new GBC(0, 5).setInsets(5).setAnchor(GBC.WEST).setWeight(0, 0));
	}

	protected JPanel createIterationLog() {
		CvtJPanel panel = new CvtJPanel(new GridBagLayout());
		panel.add(_iterationLogRB, new GBC(0, 0).setAnchor(GBC.WEST).setWeight(0, 0).setInsets(5));

		panel.add(_fromLogLbl, new GBC(1, 0).setAnchor(GBC.WEST).setWeight(0, 0).setInsets(5));
		panel.add(_fromLog, new GBC(2, 0).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setWeight(100, 0).setInsets(5));
		panel.add(_toLogLbl, new GBC(3, 0).setAnchor(GBC.WEST).setWeight(0, 0).setInsets(5));
		panel.add(_toLog, new GBC(4, 0).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setWeight(100, 0).setInsets(5));
		panel.add(_nbLogLbl, new GBC(5, 0).setAnchor(GBC.WEST).setWeight(0, 0).setInsets(5));
		panel.add(_nbLog, new GBC(6, 0).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setWeight(100, 0).setInsets(5));

		return panel;
	}

	@Override
	protected void selectDefaut() {
		super.selectDefaut();
		_fromLog.setEnabled(false);
		_toLog.setEnabled(false);
		_nbLog.setEnabled(false);

		// The default mode forces left inclusion and locks both inclusion radios so the user can't
		// change it.
		_leftIncludedRB.setSelected(true);
		_leftIncludedRB.setEnabled(false);
		_rightIncludedRB.setEnabled(false);
	}

	@Override
	protected void selectAt() {
		super.selectAt();
		_fromLog.setEnabled(false);
		_toLog.setEnabled(false);
		_nbLog.setEnabled(false);

		_leftIncludedRB.setEnabled(true);
		_rightIncludedRB.setEnabled(true);
	}

	@Override
	protected void selectFromToStep() {
		super.selectFromToStep();
		_fromLog.setEnabled(false);
		_toLog.setEnabled(false);
		_nbLog.setEnabled(false);

		_leftIncludedRB.setEnabled(true);
		_rightIncludedRB.setEnabled(true);
	}

	/**
	 * Does not call a super method, so it selects its own radio and disables the inherited _from,
	 * _to, _step and _at fields itself. If the radio was not yet selected, setSelected(true) fires
	 * the item listener, which re-enters this method once. The nested call finds the radio already
	 * selected, so no further event follows.
	 */
	protected void selectFromToStepLog() {
		_iterationLogRB.setSelected(true);
		_fromLog.setEnabled(true);
		_toLog.setEnabled(true);
		_nbLog.setEnabled(true);
		_from.setEnabled(false);
		_to.setEnabled(false);
		_step.setEnabled(false);
		_at.setEnabled(false);

		_leftIncludedRB.setEnabled(true);
		_rightIncludedRB.setEnabled(true);
	}

	@Override
	public void updateRadios() {
		super.updateRadios();
		// Runs after the parent so that the log-mode enable states override whatever the parent
		// has just set.
		if (_iterationLogRB.isSelected()) {
			selectFromToStepLog();
		}
	}

	@Override
	public void copyFromCtrl() throws DialogException {
		// The parent fills computeTimeSt first. This method replaces it only when _iterationRB is
		// not selected and either the default radio or the log radio is.
		super.copyFromCtrl();
		// Idem que super mais pour l'ajout du radio _iterationLogRB
		if (!_iterationRB.isSelected()) {
			if (_defautRB.isSelected()) {
				// copyToCtrl() recognises this token case-insensitively.
				computeTimeSt = "sil";
			} else if (!_listRB.isSelected() && _iterationLogRB.isSelected()) {
				double fromLog, toLog;
				try {
					fromLog = Double.parseDouble(_fromLog.getText());
					if (fromLog <= 0)
						throw new DialogException(ResCvt.getString("VERIFY_GLOBAL_VALUE_ERROR"), _fromLog);
				} catch (Exception e) {
					throw new DialogException(ResCvt.getString("VERIFY_GLOBAL_VALUE_ERROR"), _fromLog);
				}
				try {
					toLog = Double.parseDouble(_toLog.getText());
					if (toLog == 0 || toLog < fromLog)
						throw new DialogException(ResCvt.getString("VERIFY_GLOBAL_VALUE_ERROR"), _toLog);
				} catch (Exception e) {
					throw new DialogException(ResCvt.getString("VERIFY_GLOBAL_VALUE_ERROR"), _toLog);
				}
				try {
					int nbIter = Integer.parseInt(_nbLog.getText());
					if (nbIter <= 0)
						throw new DialogException(ResCvt.getString("VERIFY_GLOBAL_VALUE_ERROR"), _nbLog);
				} catch (Exception e) {
					throw new DialogException(ResCvt.getString("VERIFY_GLOBAL_VALUE_ERROR"), _nbLog);
				}
				// The string is built from the raw field texts, not the parsed numbers, so "10.0"
				// is stored as typed.
				StringBuffer sb = new StringBuffer();
				sb.append("log from ");
				sb.append(_fromLog.getText());
				sb.append(" to ");
				sb.append(_toLog.getText());
				sb.append(" nb ");
				sb.append(_nbLog.getText());
				computeTimeSt = sb.toString();
			}
		}

		// Recorded in every mode, including when validation above did not run.
		_leftIncluded = _leftIncludedRB.isSelected();

	}

	@Override
	public void copyToCtrl() {
		// The inclusion radios are restored before the mode is parsed, so selectDefaut() below can
		// still force left inclusion.
		_leftIncludedRB.setSelected(_leftIncluded);
		_rightIncludedRB.setSelected(!_leftIncluded);

		// log from 10 to 100 nb 50
		if (computeTimeSt != null && !computeTimeSt.equals("")) {
			try {
				// Parses the format shown above using fixed offsets. "log from " is 9 characters
				// long, so for "log from 10 to 100 nb 50", posTo=12 gives "10", posNb=19 gives
				// "100" from substring(15,19), and substring(22) gives "50". Any exception while
				// parsing is logged and the parent's parsing is used instead.
				if (computeTimeSt.contains("log")) {
					int posTo = computeTimeSt.indexOf("to");
					_fromLog.setText(computeTimeSt.substring(9, posTo).trim());
					int posNb = computeTimeSt.indexOf("nb");
					_toLog.setText(computeTimeSt.substring(posTo + 3, posNb).trim());
					_nbLog.setText(computeTimeSt.substring(posNb + 3).trim());
					selectFromToStepLog();
				} else if (computeTimeSt.toLowerCase().contains("sil")) {
					selectDefaut();
				} else {
					super.copyToCtrl();
				}
			} catch (Exception e) {
				Loggeur.log(e);
				super.copyToCtrl();
			}
		} else {
			super.copyToCtrl();
		}

	}

	public boolean isLeftIncluded() {
		return _leftIncluded;
	}

	public void setLeftIncluded(boolean leftIncluded) {
		this._leftIncluded = leftIncluded;
	}

	@Override
	public void refreshUI() {
		super.refreshUI();
		_iterationLogRB.setText(ResMoca.getString("DLG_COURBE_COURBEDATA_HISTO_DEFSTEP_ITER_LOGA"));
		_fromLogLbl.setText(ResCvt.getString("GLOBAL_FROM"));
		_toLogLbl.setText(ResCvt.getString("GLOBAL_TO"));
		_nbLogLbl.setText(ResMoca.getString("DLG_COURBE_COURBEDATA_HISTO_DEFSTEP_NB_LOGA"));

		_stepLbl.setText(ResCvt.getString("GLOBAL_STEP"));
		_defautRB.setText(ResMoca.getString("DLG_COURBE_COURBEDATA_HISTO_DEFSTEP_SIL"));
		_listRB.setText(ResMoca.getString("DLG_COURBE_COURBEDATA_HISTO_DEFSTEP_USERCHOICE"));
		_remark.setText(TextWrapper.toHtml(ResMoca.getString("DLG_COURBE_COURBEDATA_HISTO_DEFSTEP_REMARK")));
	}

}
