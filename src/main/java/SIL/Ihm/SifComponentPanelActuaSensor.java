/*
 * Swing editor panel for one actuator or sensor component of a SIF, shared by subclasses that
 * supply the copy-from help id and can add MTTR2 widgets or an extra section. createLayout builds
 * the identification, test, instrument-parameter, optional extra and advanced sections. Each
 * editable field writes back through chgProperty when it really loses focus, after an
 * InputVerifier has checked it. initFromSifComponent and refreshParameter push model values back
 * into the widgets. refreshListOfBrother decides from the "IdenticalTo" and "Boolref" properties
 * whether the identical-to controls and the lower sections are shown.
 */
package SIL.Ihm;

import Bool.BooleanReference;
import Bool.BooleanReferenceUtils;

import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.Box.DialogException;
import Cvt.Ctrl.CvtJLabel;
import Cvt.Logging.Loggeur;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogEvent;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;
import Cvt.Util.CvtJPanel;
import Cvt.Util.CvtLong;
import Cvt.Util.EnumWithDesc;
import Cvt.Util.GBC;
import Cvt.Util.JComboBoxForEnum;
import Cvt.Util.Math.CvtDimension;
import Cvt.Util.Math.TimeUnit;
import Cvt.Util.Swing.CvtCheckBox;
import Cvt.Util.Swing.CvtComboBox;
import Cvt.Util.Swing.CvtFocusAdapter;
import Cvt.Util.Swing.FilterDataComboBoxModel;
import Cvt.Util.Swing.LimitedJTextField;

import SIL.Cmd.SCmdCopyFrom;
import SIL.Doc.SComponentCode;
import SIL.Doc.SLogComponent;
import SIL.Doc.SLogComponentActuSensor;
import SIL.Doc.SSIF;
import SIL.Res.ResSIL;
import SIL.SifUtility;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.text.MessageFormat;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

/**
 * Many widgets used here (_t0/_t1/_lambda/_mttr/_gamma fields, _lawComboBox, _detCharPanel,
 * _advConfigPanel) are inherited from SifComponentPanel. Their fields must be created by
 * createLayout before any refresh or init method runs.
 */
public abstract class SifComponentPanelActuaSensor extends SifComponentPanel {

	/**
	 * When checked, this component mirrors the brother chosen in _identicalToComboBox, and
	 * refreshListOfBrother hides the test and instrument sections.
	 */
	private CvtCheckBox _identicalToCheckBox;
	private CvtComboBox _identicalToComboBox;
	private CvtJPanel _identificationPanel;
	private JLabel _nameLabel;

	private JLabel _instrumentLabel;
	private JComboBoxForEnum _instrumentComboBox;

	private CvtJPanel _testPanel;

	private JLabel _lawTypeLabel;

	private CvtJPanel _instrumentParamsPanel;

	private JLabel _dffLabel;
	private JComboBox _dffComboBox;
	private JLabel _dcLabel;
	private JComboBox _dcComboBox;

	private GrifAbstractAction _copyFromAction;
	private JButton _copyFromButton;

	/**
	 * Filtered lists of time, rate, factor or probability constants offered in the editable
	 * combos. They are created in createLayout and rebound in setManager.
	 */
	private FilterDataComboBoxModel _sffComboBoxModel;
	private FilterDataComboBoxModel _dcComboBoxModel;
	private FilterDataComboBoxModel _piValueComboBoxModel;
	private FilterDataComboBoxModel _sigmaComboBoxModel;
	private FilterDataComboBoxModel _omegaComboBoxModel;

	public SifComponentPanelActuaSensor(Appl appli) {
		super(appli);

	}

	/**
	 * Registers this panel's widgets under the property keys used by chgProperty and
	 * refreshParameter, so the superclass map can reach them by key. It runs after super.initMap
	 * so these entries are added to the shared map.
	 */
	@Override
	protected void initMap() {
		super.initMap();
		__keyComponentMap.put("IdenticalTo",
				_identicalToComboBox);
		__keyComponentMap.put("Name", _nameTextField);

		__keyComponentMap.put("TypeInstru",
				_instrumentComboBox);
		__keyComponentMap.put("Dff", _dffComboBox);
		__keyComponentMap.put("DC", _dcComboBox);

	}

	/**
	 * Rebinds each filter model to the new data manager so the offered constants come from it.
	 * Models not yet created by createLayout are null and are skipped.
	 */
	@Override
	protected void setManager(DataManager data) {
		super.setManager(data);

		if (null != _sffComboBoxModel) {
			_sffComboBoxModel.setManager(_data);
		}
		if (null != _dcComboBoxModel) {
			_dcComboBoxModel.setManager(_data);
		}
		if (null != _piValueComboBoxModel) {
			_piValueComboBoxModel.setManager(_data);
		}
		if (null != _sigmaComboBoxModel) {
			_sigmaComboBoxModel.setManager(_data);
		}
		if (null != _omegaComboBoxModel) {
			_omegaComboBoxModel.setManager(_data);
		}

	}

	/**
	 * The copy-from action builds an SCmdCopyFrom from the document, the edited component and its
	 * identical-brother codes. It runs the command once with firstdo and then pushes it on the
	 * document's undo stack, so the copy can be undone like other edits.
	 */
	@Override
	protected void createActions() {
		super.createActions();

		_copyFromAction = new GrifAbstractAction("DLG_SIF_COPY_FROM",
				ResIcon.getIcon("copy.gif")) {

			@Override
			public void actionPerformed(ActionEvent e) {

				SCmdCopyFrom cmd = new SCmdCopyFrom(_doc, getBDDVAriable(),
						getBDDVAriable().getIdenticalBrothersCode(),
						getCopyFromHelpId());
				cmd.firstdo();
				_doc.addCommandUndo(cmd);
			}

		};

	}

	/**
	 * Help identifier handed to SCmdCopyFrom; each concrete sensor or actuator panel supplies its
	 * own.
	 */
	protected abstract String getCopyFromHelpId();

	/**
	 * Sections are stacked in one column of the superclass's main panel, with gridyIdx advancing
	 * once per added section. A final filler with heavy vertical weight absorbs the extra height
	 * so the sections stay packed at the top. The result is wrapped in a scroll pane that scrolls
	 * vertically and never horizontally.
	 */
	@Override
	protected JComponent createLayout() {
		JPanel mainPanel = (JPanel) super.createLayout();
		int gridyIdx = 1;
		int gridxIdx = 0;
		int gridxSpan = 1;
		_identificationPanel = new CvtJPanel(new GridBagLayout());
		TitledBorder titledBorder = BorderFactory
				.createTitledBorder(ResSIL.getString("DLG_SIF_IDENTIFICATION"));
		_identificationPanel.setBorder(titledBorder);
		mainPanel.add(_identificationPanel, new GBC(gridxIdx, gridyIdx)
				.setAnchor(GridBagConstraints.NORTHWEST).setFill(GridBagConstraints.HORIZONTAL).setInsets(5)
				.setWeight(100.0, 0.0));
		gridyIdx++;


		// Rows inside the identification panel: 0 holds name and model button, 1 the identical-to
		// controls, 2 the instrument type; gridy++ in the last cell of each row moves to the next
		// one.
		int gridy = 0;
		_nameLabel = new JLabel(ResSIL.getString("DLG_SIF_NAME"));
		_nameTextField = new LimitedJTextField(16, 30);
		_identificationPanel.add(_nameLabel, new GBC(gridxIdx, gridy)
				.setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.NONE)
				.setInsets(0, 10, 0, 0));
		_identificationPanel.add(_nameTextField, new GBC(gridxIdx + 1, gridy)
				.setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.HORIZONTAL)
				.setInsets(0, 10, 0, 10));

		// The model button opens a popup with the four model save/use actions inherited from the
		// superclass, shown at the button's top-left corner.
		final JButton modelButton = new JButton(
				ResIcon.getIcon("menuContextuel.gif"));
		modelButton.setToolTipText(ResSIL.getString("DLG_SIFCOMP_MODEL_TOOLTIP"));
		final JPopupMenu popup = new JPopupMenu();
		popup.setInvoker(modelButton);
		popup.add(_modelSaveDefaultAction);
		popup.add(_modelUseDefaultAction);
		popup.add(_modelSaveAction);
		popup.add(_modelUseAction);
		modelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				popup.show(modelButton, 0, 0);
			}
		});
		modelButton.setBorder(BorderFactory.createEtchedBorder());
		_identificationPanel.add(modelButton, new GBC(gridxIdx + 2, gridy++).setAnchor(GridBagConstraints.EAST)
				.setFill(GridBagConstraints.NONE).setInsets(0, 10, 0, 10).setWeight(0.0, 0.0));


		// A DialogException from verifyName shows its message and returns false, which keeps focus
		// in the name field until the name is accepted.
		_nameTextField.setInputVerifier(new InputVerifier() {
			@Override
			public boolean verify(JComponent input) {
				try {
					verifyName();
					return true;
				} catch (DialogException exc) {
					JOptionPane.showMessageDialog(exc.getSrc(),
							exc.getMessage());
					return false;
				}
			}
		});
		_nameTextField.addFocusListener(new CvtFocusAdapter() {
			@Override
			public void focusReallyLost(FocusEvent e) {
				chgProperty("Name", _nameTextField.getText());
			}
		});

		_identicalToCheckBox = new CvtCheckBox(
				ResSIL.getString("DLG_SIF_EQUAL_TO"), false);
		_identicalToComboBox = new CvtComboBox();
		// Renders each brother entry as its "Code" property. The "Name" property is appended in
		// parentheses only when it differs from the variable name; a brother with code C and name
		// N renders as "C (N)". Without a SIF, or when the code matches no component, the default
		// label text is kept.
		_identicalToComboBox.setRenderer(new DefaultListCellRenderer() {
			@Override
			public Component getListCellRendererComponent(JList list,
					Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				JLabel jLabel = (JLabel) super.getListCellRendererComponent(
						list, value, index, isSelected, cellHasFocus);
				SComponentCode key = (SComponentCode) value;
				SSIF sif = getSif();
				if (sif == null){
					return jLabel;
				}
				SLogComponent comp = sif.getComponent(key);
				if (comp == null) {
					Loggeur.log(Loggeur.INFO, "no component with code: "
							+ key.toString());
					return jLabel;
				}
				StringBuffer sb = new StringBuffer();
				sb.append(comp.getProperty("Code"));
				String name =comp.getProperty("Name").toString();
				if (!name.equals(comp.getVariableName())) {
					sb.append(" (");
					sb.append(name);
					sb.append(")");
				}
				jLabel.setText(sb.toString());
				jLabel.setToolTipText(sb.toString());
				return jLabel;
			}
		});
		_identicalToComboBox.setEditable(false);

		// Checking the box walks the brother list from index 0 and keeps the first brother that
		// verifyIdenticalTo accepts, writing it to "IdenticalTo". With three brothers where 0 and
		// 1 are rejected, the loop stops at i = 2. If every brother is rejected, i ends equal to
		// the list size, the message names the last one tried, and the box is unchecked again.
		// refreshListOfBrother shows the checkbox only when the brother list is non-empty, so the
		// loop has at least one candidate.
		_identicalToCheckBox.addUserActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (_identicalToCheckBox.isSelected()) {
					// select the first brother this component is allowed to be identical to
					int i;
					int noBrother = 0;
					// The loop header first sets i to 0 from noBrother and then reuses noBrother
					// as the list size.
					for (i = noBrother, noBrother = _identicalToComboBox
							.getModel().getSize(); i < noBrother; i++) {
						try {
							_identicalToComboBox.setSelectedIndexCvt(i);
							verifyIdenticalTo();

							chgProperty(
									"IdenticalTo",
									_identicalToComboBox.getSelectedItem());

							break;
						} catch (DialogException exc) {
							continue;
						}
					}
					if (i == noBrother) {
						SComponentCode c = (SComponentCode) _identicalToComboBox
								.getSelectedItem();
						JOptionPane
								.showMessageDialog(
										_identicalToCheckBox,
										MessageFormat
												.format(ResSIL
														.getString("DLG_SIF_ALREADY_IDENTICAL_TO"),
														c.getCode(),
														getBDDVAriable()
																.getCompCode()
																.getCode()));
						_identicalToCheckBox.setSelectedCvt(false);
					}
				} else {
					chgProperty("IdenticalTo",
							null);
				}
			}
		});

		// Index -1 means nothing is selected, for example while the list is being rebuilt, so
		// nothing is written. A rejected choice shows the message and then refreshes
		// "IdenticalTo", which reselects the brother already stored in the model.
		_identicalToComboBox.addUserActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				try {
					if (_identicalToComboBox.getSelectedIndex() == -1) {
						return;
					}
					verifyIdenticalTo();
					chgProperty("IdenticalTo",
							_identicalToComboBox.getSelectedItem());

				} catch (DialogException exc) {
					JOptionPane
							.showMessageDialog(exc.getSrc(), exc.getMessage());
					refreshParameter("IdenticalTo");
				}

			}
		});
		_identificationPanel.add(_identicalToCheckBox, new GBC(gridxIdx, gridy).setAnchor(GridBagConstraints.WEST)
				.setFill(GridBagConstraints.HORIZONTAL).setInsets(5, 5, 5, 10).setWeight(0.0, 0.0));

		_identificationPanel.add(_identicalToComboBox, new GBC(gridxIdx+1, gridy).setAnchor(GridBagConstraints.WEST)
				.setFill(GridBagConstraints.HORIZONTAL).setInsets(5, 10, 5, 10).setWeight(0.0, 0.0));

		// The copy-from button shows only the action's icon because its text is cleared.
		_copyFromButton = _copyFromAction.createButton();
		_copyFromButton.setText(null);
		_copyFromButton.setBorder(BorderFactory.createEtchedBorder());

		_identificationPanel.add(_copyFromButton, new GBC(gridxIdx+2, gridy++).setAnchor(GridBagConstraints.EAST)
				.setFill(GridBagConstraints.NONE).setInsets(0,10,0,10).setWeight(0.0, 0.0));
		_instrumentLabel = new JLabel(ResSIL.getString("DLG_SIF_INSTRUMENT"));
		// Created without values; initFromSifComponent fills it from the allowed values of the
		// component's "TypeInstru" enum.
		_instrumentComboBox = new JComboBoxForEnum(null);
		_instrumentComboBox.setEditable(false);
		_identificationPanel.add(_instrumentLabel, new GBC(gridxIdx, gridy)
				.setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.NONE)
				.setInsets(0, 10, 5, 0));
		_identificationPanel.add(_instrumentComboBox,
				new GBC(gridxIdx + 1, gridy++).setAnchor(GridBagConstraints.WEST)
						.setFill(GridBagConstraints.HORIZONTAL).setInsets(0, 10, 5, 10));

		_instrumentComboBox.addFocusListener(new CvtFocusAdapter() {
			@Override
			public void focusReallyLost(FocusEvent e) {
				chgProperty("TypeInstru",
						_instrumentComboBox.getSelectedItem());
			}
		});


		// Subclasses may return null here, in which case no detection-characteristics row is
		// added.
		_detCharPanel = createCompDetCharPanel();

		if (null != _detCharPanel) {
			mainPanel.add(_detCharPanel, new GBC(gridxIdx, gridyIdx++)
					.setAnchor(GridBagConstraints.NORTHWEST).setFill(GridBagConstraints.HORIZONTAL)
					.setInsets(0, 5, 5, 5).setWeight(100.0, 0.0));
		}
		// Test panel columns: 0 label, 1 value combo, 2 unit combo; the law combo spans two
		// columns starting at gridx + gridxSpan - 1, so at column 1.
		int gridx = gridxIdx;
		gridy = 0;
		gridxSpan = 2;
		int gap = 5;
		_testPanel = new CvtJPanel(new GridBagLayout());
		titledBorder = BorderFactory.createTitledBorder(ResSIL
				.getString("DLG_SIF_TEST"));
		_testPanel.setBorder(titledBorder);
		mainPanel.add(_testPanel, new GBC(gridxIdx, gridyIdx++)
				.setAnchor(GridBagConstraints.NORTHWEST).setFill(GridBagConstraints.HORIZONTAL)
				.setInsets(0, 5, 5, 5).setWeight(100.0, 0.0));

		_lawTypeLabel = new JLabel(ResSIL.getString("DLG_SIF_LAW"));
		// The law is stored as the selected position in this three-item array and read back
		// through LawType.getTypeFromInt. The array order must therefore agree with that
		// conversion.
		LawType[] values = { LawType.TESTUNITWORK, LawType.TESTUNITSTOP,
				LawType.EXP };
		_lawComboBox = new JComboBoxForEnum(values);
		_lawComboBox.setEditable(false);
		_testPanel.add(_lawTypeLabel, new GBC(gridx, gridy).setAnchor(
				GridBagConstraints.WEST).setFill(GridBagConstraints.NONE).setInsets(0, 5, 0, 0).setWeight(
				0.0, 0.0));
		_testPanel.add(_lawComboBox, new GBC(gridx + gridxSpan - 1, gridy++, 2, 1)
				.setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.NONE)
				.setInsets(0, 5, 0, 0).setWeight(100.0, 0.0));

		_lawComboBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				JComboBox jcombo = (JComboBox) e.getSource();
				chgProperty("LawType", new CvtLong(jcombo
						.getSelectedIndex()));

			}
		});


		_t1Label = new JLabel(ResSIL.getString("DLG_SIF_T1"));
		// Editable combos let the user either type a value or pick a time constant from the data
		// manager. The typed text is committed as a FormatLogicals on focus loss.
		_t1ValueComboBoxModel = new FilterDataComboBoxModel(_data,
				DataTypes.CSTS, "Dimension", CvtDimension.TIME);
		_t1ValueComboBox = new JComboBox();
		_t1ValueComboBox.setModel(_t1ValueComboBoxModel);
		_t1ValueComboBox.setEditable(true);
		_t1UnitComboBox = new JComboBoxForEnum(TimeUnit.values());
		_t1UnitComboBox.setEditable(false);
		_testPanel.add(_t1Label, new GBC(gridx, gridy).setAnchor(GridBagConstraints.WEST)
				.setFill(GridBagConstraints.NONE).setInsets(gap, 5, 0, 0).setWeight(0.0, 0.0));
		_testPanel.add(_t1ValueComboBox, new GBC(gridx + 1, gridy)
				.setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.HORIZONTAL)
				.setInsets(gap, 5, 0, 0).setWeight(100.0, 0.0));
		_testPanel.add(_t1UnitComboBox, new GBC(gridx + 2, gridy++).setAnchor(
				GridBagConstraints.WEST).setFill(GridBagConstraints.NONE).setInsets(gap, 5, 0, 5).setWeight(
				100.0, 0.0));

		((JComponent) _t1ValueComboBox.getEditor().getEditorComponent())
				.setInputVerifier(new InputVerifier() {
					@Override
					public boolean verify(JComponent input) {
						try {
							verifyT1(true);
							return true;
						} catch (DialogException exc) {
							JOptionPane.showMessageDialog(exc.getSrc(),
									exc.getMessage());
							return false;
						}
					}
				});

		_t1ValueComboBox.getEditor().getEditorComponent().addFocusListener(
				new CvtFocusAdapter() {

					@Override
					public void focusReallyLost(FocusEvent e) {
						chgProperty("T1",
								new FormatLogicals(
										(String) _t1ValueComboBox.getEditor()
												.getItem()));
					}
				});

		_t1UnitComboBox.addFocusListener(new CvtFocusAdapter() {
			@Override
			public void focusReallyLost(FocusEvent e) {
				chgProperty("T1Unit", _t1UnitComboBox
						.getSelectedItem());
			}
		});

		_t0Label = new JLabel(ResSIL.getString("DLG_SIF_T0"));
		_t0ValueComboBoxModel = new FilterDataComboBoxModel(_data,
				DataTypes.CSTS, "Dimension", CvtDimension.TIME);
		_t0ValueComboBox = new JComboBox();
		_t0ValueComboBox.setModel(_t0ValueComboBoxModel);
		_t0ValueComboBox.setEditable(true);
		_t0UnitComboBox = new JComboBoxForEnum(TimeUnit.values());
		_t0UnitComboBox.setEditable(false);
		_testPanel.add(_t0Label, new GBC(gridx, gridy).setAnchor(GridBagConstraints.WEST)
				.setFill(GridBagConstraints.NONE).setInsets(gap, 5, gap, 0).setWeight(0.0, 0.0));
		_testPanel.add(_t0ValueComboBox, new GBC(gridx + 1, gridy)
				.setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.HORIZONTAL).setInsets(gap, 5,
						gap, 0).setWeight(100.0, 0.0));
		_testPanel.add(_t0UnitComboBox, new GBC(gridx + 2, gridy++).setAnchor(
				GridBagConstraints.WEST).setFill(GridBagConstraints.NONE).setInsets(gap, 5, gap, 5).setWeight(
				0.0, 0.0));

		((JComponent) _t0ValueComboBox.getEditor().getEditorComponent())
				.setInputVerifier(new InputVerifier() {
					@Override
					public boolean verify(JComponent input) {
						try {
							verifyT0(true);
							return true;
						} catch (DialogException exc) {
							JOptionPane.showMessageDialog(exc.getSrc(),
									exc.getMessage());
							return false;
						}
					}
				});

		_t0ValueComboBox.getEditor().getEditorComponent().addFocusListener(
				new CvtFocusAdapter() {

					@Override
					public void focusReallyLost(FocusEvent e) {
						// A temporary focus loss, such as a popup or window switch, returns early,
						// so T0 is written only when focus moves to another component.
						if (e.isTemporary()) {
							return;
						}
						chgProperty("T0",
								new FormatLogicals(
										(String) _t0ValueComboBox.getEditor()
												.getItem()));
					}
				});

		_t0UnitComboBox.addFocusListener(new CvtFocusAdapter() {
			@Override
			public void focusReallyLost(FocusEvent e) {
				chgProperty("T0Unit", _t0UnitComboBox
						.getSelectedItem());
			}
		});


		gridx = gridxIdx;
		gridy = 0;
		_instrumentParamsPanel = new CvtJPanel(new GridBagLayout());
		titledBorder = BorderFactory.createTitledBorder(ResSIL
				.getString("DLG_SIF_INSTRUMENT_PARAMS"));
		_instrumentParamsPanel.setBorder(titledBorder);
		mainPanel.add(_instrumentParamsPanel, new GBC(gridxIdx, gridyIdx++)
				.setAnchor(GridBagConstraints.NORTHWEST).setFill(GridBagConstraints.HORIZONTAL).setInsets(0, 5,
						5, 5).setWeight(100.0, 0.0));
		// Instrument-parameter rows follow the same label / value / unit column pattern, with
		// gridy advancing per row.
		_lambdaLabel = new JLabel(ResSIL.getString("DLG_SIF_LAMBDA"));
		_lambdaComboBoxModel = new FilterDataComboBoxModel(_data,
				DataTypes.CSTS, "Dimension",
				CvtDimension.RATE);
		_lambdaComboBox = new JComboBox();
		_lambdaComboBox.setModel(_lambdaComboBoxModel);
		_lambdaComboBox.setEditable(true);
		CvtJLabel lambdaUnitLabel = new CvtJLabel(ResSIL.getString("DLG_SIF_H_1_UNIT"));
		_instrumentParamsPanel.add(_lambdaLabel, new GBC(gridx, gridy).setAnchor(
				GridBagConstraints.WEST).setFill(GridBagConstraints.NONE).setInsets(0, 5, 0, 0).setWeight(0.0,
				0.0));
		_instrumentParamsPanel.add(_lambdaComboBox, new GBC(gridx + 1, gridy).setAnchor(
				GridBagConstraints.WEST).setFill(GridBagConstraints.HORIZONTAL).setInsets(0, 5, 0, 0).setWeight(
				100.0, 0.0));
		_instrumentParamsPanel.add(lambdaUnitLabel, new GBC(gridx + 2, gridy++).setAnchor(
				GridBagConstraints.WEST).setFill(GridBagConstraints.HORIZONTAL).setInsets(0, 5, 0, 5).setWeight(
				0.0, 0.0));
		((JComponent) _lambdaComboBox.getEditor().getEditorComponent())
				.setInputVerifier(new InputVerifier() {
					@Override
					public boolean verify(JComponent input) {
						try {
							verifyLambda(true);
							return true;
						} catch (DialogException exc) {
							JOptionPane.showMessageDialog(exc.getSrc(),
									exc.getMessage());
							return false;
						}
					}
				});

		_lambdaComboBox.getEditor().getEditorComponent().addFocusListener(
				new CvtFocusAdapter() {

					@Override
					public void focusReallyLost(FocusEvent e) {
						chgProperty("Lambda",
								new FormatLogicals(
										(String) _lambdaComboBox.getEditor()
												.getItem()));
					}
				});

		// Dff and DC accept factor constants and are checked as 0 to 100 by verifyDff and
		// verifyDc, matching the percent unit label.
		_dffLabel = new JLabel(ResSIL.getString("DLG_SIF_SFF"));
		_sffComboBoxModel = new FilterDataComboBoxModel(_data,
				DataTypes.CSTS, "Dimension", CvtDimension.FACTOR);
		_dffComboBox = new JComboBox();
		_dffComboBox.setModel(_sffComboBoxModel);
		_dffComboBox.setEditable(true);
		CvtJLabel dffUnitLabel = new CvtJLabel(ResSIL.getString("DLG_SIF_PERCENT"));
		_instrumentParamsPanel.add(_dffLabel, new GBC(gridx, gridy)
				.setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.NONE)
				.setInsets(gap, 5, 0, 0).setWeight(0.0, 0.0));
		_instrumentParamsPanel.add(_dffComboBox, new GBC(gridx + 1, gridy)
				.setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.HORIZONTAL)
				.setInsets(gap, 5, 0, 0).setWeight(100.0, 0.0));
		_instrumentParamsPanel.add(dffUnitLabel, new GBC(gridx + 2, gridy++).setAnchor(
				GridBagConstraints.WEST).setFill(GridBagConstraints.HORIZONTAL).setInsets(gap, 5, 0, 5).setWeight(
				0.0, 0.0));
		((JComponent) _dffComboBox.getEditor().getEditorComponent())
				.setInputVerifier(new InputVerifier() {
					@Override
					public boolean verify(JComponent input) {
						try {
							verifyDff(true);
							return true;
						} catch (DialogException exc) {
							JOptionPane.showMessageDialog(exc.getSrc(),
									exc.getMessage());
							return false;
						}
					}
				});
		_dffComboBox.getEditor().getEditorComponent().addFocusListener(
				new CvtFocusAdapter() {

					@Override
					public void focusReallyLost(FocusEvent e) {
						chgProperty("Dff",
								new FormatLogicals((String) _dffComboBox
										.getEditor().getItem()));
					}
				});
		_dcLabel = new JLabel(ResSIL.getString("DLG_SIF_DC"));
		_dcComboBoxModel = new FilterDataComboBoxModel(_data,
				DataTypes.CSTS, "Dimension", CvtDimension.FACTOR);
		_dcComboBox = new JComboBox();
		_dcComboBox.setModel(_dcComboBoxModel);
		_dcComboBox.setEditable(true);
		CvtJLabel dcUnitLabel = new CvtJLabel(ResSIL.getString("DLG_SIF_PERCENT"));
		_instrumentParamsPanel.add(_dcLabel, new GBC(gridx, gridy)
				.setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.NONE)
				.setInsets(gap, 5, 0, 0).setWeight(0.0, 0.0));
		_instrumentParamsPanel.add(_dcComboBox, new GBC(gridx + 1, gridy)
				.setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.HORIZONTAL)
				.setInsets(gap, 5, 0, 0).setWeight(100.0, 0.0));
		_instrumentParamsPanel.add(dcUnitLabel, new GBC(gridx + 2, gridy++).setAnchor(
				GridBagConstraints.WEST).setFill(GridBagConstraints.HORIZONTAL).setInsets(gap, 5, 0, 5).setWeight(
				0.0, 0.0));
		((JComponent) _dcComboBox.getEditor().getEditorComponent())
				.setInputVerifier(new InputVerifier() {
					@Override
					public boolean verify(JComponent input) {
						try {
							verifyDc(true);
							return true;
						} catch (DialogException exc) {
							JOptionPane.showMessageDialog(exc.getSrc(),
									exc.getMessage());
							return false;
						}
					}
				});
		_dcComboBox.getEditor().getEditorComponent().addFocusListener(
				new CvtFocusAdapter() {

					@Override
					public void focusReallyLost(FocusEvent e) {
						chgProperty("DC",
								new FormatLogicals((String) _dcComboBox
										.getEditor().getItem()));
					}
				});
		_mttrLabel = new JLabel(ResSIL.getString("DLG_SIF_MTTR"));
		_mttrValueComboBoxModel = new FilterDataComboBoxModel(_data,
				DataTypes.CSTS, "Dimension",
				CvtDimension.TIME);
		_mttrValueComboBox = new JComboBox();
		_mttrValueComboBox.setModel(_mttrValueComboBoxModel);
		_mttrValueComboBox.setEditable(true);
		_mttrUnitComboBox = new JComboBoxForEnum(TimeUnit.values());
		_mttrUnitComboBox.setEditable(false);
		// The N/A label sits in the same cell as the MTTR value combo and starts hidden.
		// refreshParameterMTTR shows one or the other depending on whether the model's MTTR is
		// NaN.
		_mttrNALabel = new JLabel(ResSIL.getString("DLG_SIF_NA"));
		_mttrNALabel.setVisible(false);
		_instrumentParamsPanel.add(_mttrLabel, new GBC(gridx, gridy)
				.setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.NONE)
				.setInsets(gap, 5, 0, 0).setWeight(0.0, 0.0));
		_instrumentParamsPanel.add(_mttrValueComboBox, new GBC(gridx + 1, gridy)
				.setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.HORIZONTAL)
				.setInsets(gap, 5, 0, 0).setWeight(100.0, 0.0));
		_instrumentParamsPanel.add(_mttrUnitComboBox, new GBC(gridx + 2, gridy)
				.setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.NONE).setInsets(
						gap, 5, 0, 5).setWeight(0.0, 0.0));
		_instrumentParamsPanel.add(_mttrNALabel, new GBC(gridx + 1, gridy++)
				.setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.HORIZONTAL).setInsets(gap, 5,
						0, 5).setWeight(0.0, 0.0));
		((JComponent) _mttrValueComboBox.getEditor().getEditorComponent())
				.setInputVerifier(new InputVerifier() {
					@Override
					public boolean verify(JComponent input) {
						try {
							verifyMttr(true);
							return true;
						} catch (DialogException exc) {
							JOptionPane.showMessageDialog(exc.getSrc(),
									exc.getMessage());
							return false;
						}
					}
				});
		_mttrValueComboBox.getEditor().getEditorComponent().addFocusListener(
				new CvtFocusAdapter() {

					@Override
					public void focusReallyLost(FocusEvent e) {
						chgProperty("MTTR",
								new FormatLogicals((String) _mttrValueComboBox
										.getEditor().getItem()));
					}
				});
		_mttrUnitComboBox.addFocusListener(new CvtFocusAdapter() {
			@Override
			public void focusReallyLost(FocusEvent e) {
				chgProperty("MTTRUnit",
						_mttrUnitComboBox.getSelectedItem());
			}
		});

		// the MTTR2 widgets always exist, they are only shown when supported
		_mttr2Label = new JLabel(ResSIL.getString("DLG_SIF_MTTR2"));
		_mttr2ValueComboBoxModel = new FilterDataComboBoxModel(_data,
				DataTypes.CSTS, "Dimension",
				CvtDimension.TIME);
		_mttr2ValueComboBox = new JComboBox();
		_mttr2ValueComboBox.setModel(_mttr2ValueComboBoxModel);
		_mttr2ValueComboBox.setEditable(true);
		_mttr2UnitComboBox = new JComboBoxForEnum(TimeUnit.values());
		_mttr2UnitComboBox.setEditable(false);
		_mttr2NALabel = new JLabel(ResSIL.getString("DLG_SIF_NA"));
		_mttr2NALabel.setVisible(false);
		// The MTTR2 row, its verifier and its focus listeners are installed only for subclasses
		// that enable withMttr2. When it returns false the widgets exist but are never added to
		// the panel.
		if (withMttr2()) {

			_instrumentParamsPanel.add(_mttr2Label, new GBC(gridx, gridy)
					.setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.NONE).setInsets(gap, 5, 0,
							0).setWeight(0.0, 0.0));
			_instrumentParamsPanel.add(_mttr2ValueComboBox, new GBC(gridx + 1,
					gridy).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.HORIZONTAL)
					.setInsets(gap, 5, 0, 0).setWeight(100.0, 0.0));
			_instrumentParamsPanel.add(_mttr2UnitComboBox, new GBC(gridx + 2,
					gridy).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.NONE)
					.setInsets(gap, 5, 0, 5).setWeight(0.0, 0.0));
			_instrumentParamsPanel.add(_mttr2NALabel, new GBC(gridx + 1, gridy++)
					.setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.HORIZONTAL).setInsets(gap,
							5, 0, 5).setWeight(0.0, 0.0));
			((JComponent) _mttr2ValueComboBox.getEditor().getEditorComponent())
					.setInputVerifier(new InputVerifier() {
						@Override
						public boolean verify(JComponent input) {
							try {
								verifyMttr2(true);
								return true;
							} catch (DialogException exc) {
								JOptionPane.showMessageDialog(exc.getSrc(), exc
										.getMessage());
								return false;
							}
						}
					});
			_mttr2ValueComboBox.getEditor().getEditorComponent()
					.addFocusListener(new CvtFocusAdapter() {

						@Override
						public void focusReallyLost(FocusEvent e) {
							chgProperty("MTTR2",
									new FormatLogicals(
											(String) _mttr2ValueComboBox
													.getEditor().getItem()));
						}
					});
			_mttr2UnitComboBox.addFocusListener(new CvtFocusAdapter() {
				@Override
				public void focusReallyLost(FocusEvent e) {
					chgProperty("MTTR2Unit",
							_mttr2UnitComboBox.getSelectedItem());
				}
			});
		}

		_gammaLabel = new JLabel(ResSIL.getString("DLG_SIF_GAMMA"));
		_gammaComboBoxModel = new FilterDataComboBoxModel(_data,
				DataTypes.CSTS, "Dimension",
				CvtDimension.PROBABILITY);

		_gammaComboBox = new JComboBox();
		_gammaComboBox.setModel(_gammaComboBoxModel);
		_gammaComboBox.setEditable(true);

		// _gammaUnitLabel and _gammaNALabel are toggled against the gamma combo by
		// refreshParameterGamma when the model's gamma is NaN.
		_gammaUnitLabel = new CvtJLabel(ResSIL.getString("DLG_SIF_PROBABILITY"));
		_gammaNALabel = new JLabel(ResSIL.getString("DLG_SIF_NA"));
		_gammaNALabel.setVisible(false);

		_instrumentParamsPanel.add(_gammaLabel, new GBC(gridx, gridy)
				.setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.NONE).setInsets(gap,
						5, gap, 0).setWeight(0.0, 0.0));
		_instrumentParamsPanel.add(_gammaComboBox, new GBC(gridx + 1,
				gridy).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.HORIZONTAL).setInsets(
				gap, 5, gap, 0).setWeight(100.0, 0.0));
		_instrumentParamsPanel.add(_gammaUnitLabel, new GBC(gridx + 2, gridy)
				.setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.HORIZONTAL)
				.setInsets(gap, 5, gap, 5).setWeight(0.0, 0.0));
		_instrumentParamsPanel.add(_gammaNALabel, new GBC(gridx + 1,
				gridy++).setAnchor(GridBagConstraints.WEST)
				.setFill(GridBagConstraints.HORIZONTAL).setInsets(gap, 5, gap, 5).setWeight(0.0, 0.0));
		((JComponent) _gammaComboBox.getEditor().getEditorComponent())
				.setInputVerifier(new InputVerifier() {
					@Override
					public boolean verify(JComponent input) {
						try {
							verifyGamma(true);
							return true;
						} catch (DialogException exc) {
							JOptionPane.showMessageDialog(exc.getSrc(), exc
									.getMessage());
							return false;
						}
					}
				});
		_gammaComboBox.getEditor().getEditorComponent().addFocusListener(
				new CvtFocusAdapter() {

					@Override
					public void focusReallyLost(FocusEvent e) {
						chgProperty("Gamma",
								new FormatLogicals((String) _gammaComboBox
										.getEditor().getItem()));
					}
				});


		// An optional subclass section placed between the instrument parameters and the advanced
		// configuration.
		JComponent specificPanel = createOhters();
		if (null != specificPanel) {
			mainPanel.add(specificPanel, new GBC(gridxIdx, gridyIdx++)
					.setAnchor(GridBagConstraints.NORTHWEST).setFill(GridBagConstraints.HORIZONTAL).setInsets(0,
							5, 5, 5).setWeight(100.0, 0.0));
		}


		_advConfigPanel = createAdvConfigPanel();
		mainPanel.add(_advConfigPanel, new GBC(gridxIdx, gridyIdx++)
				.setAnchor(GridBagConstraints.NORTHWEST).setFill(GridBagConstraints.HORIZONTAL).setInsets(0, 5,
						5, 5).setWeight(100.0, 0.0));

		// Empty filler with weight 500 vertically that takes up spare height.
		mainPanel.add(new JPanel(), new GBC(0, gridyIdx++).setAnchor(GridBagConstraints.NORTHWEST)
				.setFill(GridBagConstraints.BOTH).setWeight(100.0, 500.0));

		// Tooltips are set last because setToolTips touches widgets created throughout this
		// method.
		setToolTips();
		return new JScrollPane(mainPanel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

	}

	/**
	 * Subclasses return true to add and manage the MTTR2 row; the default leaves it out.
	 */
	protected boolean withMttr2() {
		return false;

	}

	/**
	 * Hook for a subclass section; returning null adds nothing to the layout.
	 */
	protected JComponent createOhters() {
		return null;
	}

	/**
	 * An exponential law has no test intervals, so T0, T1 and their units are disabled for EXP and
	 * enabled for the two test laws. MTTR, MTTR2 and gamma N/A states and the advanced panel
	 * visibility are then re-evaluated for the new law.
	 */
	protected void refreshParamLaw(LawType type) {
		setLawToolTip();
		boolean notExpLaw = !LawType.EXP.equals(type);
		_t0ValueComboBox.setEnabled(notExpLaw);
		_t1ValueComboBox.setEnabled(notExpLaw);
		_t0UnitComboBox.setEnabled(notExpLaw);
		_t1UnitComboBox.setEnabled(notExpLaw);
		refreshParameterMTTR();
		if (withMttr2())
			refreshParameterMTTR2();
		refreshParameterGamma();
		refreshParamAdvConfig();
	}

	/**
	 * The advanced configuration panel is shown only when the law is not EXP, the component is not
	 * identical to a brother, and no boolean reference is found for it. Any one of these hides it.
	 */
	protected void refreshParamAdvConfig() {
		LawType type = LawType.getTypeFromInt(((CvtLong) getBDDVAriable()
				.getProperty("LawType")).Int());

		boolean show = !LawType.EXP.equals(type);
		SComponentCode identicalTo = (SComponentCode) getBDDVAriable()
				.getProperty("IdenticalTo");
		BooleanReference ref = BooleanReferenceUtils
				.getBooleanReference(getBDDVAriable());
		_advConfigPanel.setVisible(show && identicalTo == null
				&& ref == null);

	}

	/**
	 * Shows or hides the identification panel, then lets refreshListOfBrother decide the lower
	 * sections from the identical-to and Boolref state.
	 */
	@Override
	protected void configureSubPanel(boolean configure) {
		super.configureSubPanel(configure);
		_identificationPanel.setVisible(configure);
		refreshListOfBrother();
	}

	/**
	 * Shows or hides the instrument type row and the detection, test and instrument-parameter
	 * sections. When showing, it first refreshes the law-dependent widgets from the stored
	 * "LawType". Advanced panel visibility is recomputed in both cases.
	 */
	private void configureBottom(boolean configure) {
		_instrumentLabel.setVisible(configure);
		_instrumentComboBox.setVisible(configure);
		if (null != _detCharPanel){
			_detCharPanel.setVisible(configure);
		}

		_testPanel.setVisible(configure);
		CvtLong lawType = (CvtLong) getBDDVAriable().getProperty(
				"LawType");
		LawType type = LawType.getTypeFromInt(lawType.Int());
		if (configure) {
			refreshParamLaw(type);
		}
		_testPanel.setVisible(configure);
		_instrumentParamsPanel.setVisible(configure);
		refreshParamAdvConfig();
	}

	/**
	 * Checks run in order identical-to, name, Dff, DC after the superclass checks. The first
	 * failure throws a DialogException and stops the rest.
	 */
	@Override
	public void verifyParameters() throws DialogException {
		super.verifyParameters();
		verifyIdenticalTo();
		verifyName();
		verifyDff(true);
		verifyDc(true);

	}

	/**
	 * Validates the text in the Dff editor as a factor against bounds 0 and 100. showDialog is
	 * passed through to SifUtility, and the combo is given as the source component of any error.
	 */
	private void verifyDff(boolean showDialog) throws DialogException {
		SifUtility.verifyParameter(showDialog, _dffComboBox, _doc,
				_dffComboBox.getEditor().getItem(),
				CvtDimension.FACTOR, true, 0, true, 100);
	}

	private void verifyDc(boolean showDialog) throws DialogException {
		SifUtility.verifyParameter(showDialog, _dcComboBox, _doc,
				_dcComboBox.getEditor().getItem(),
				CvtDimension.FACTOR, true, 0, true, 100);
	}

	/**
	 * Checked only while the identical-to box is selected. The model's canBeIdenticalTo decides
	 * whether the selected brother is allowed, and a refusal names both component codes.
	 */
	private void verifyIdenticalTo() throws DialogException {
		if (_identicalToCheckBox.isSelected()) {
			SComponentCode current = (SComponentCode) _identicalToComboBox
					.getSelectedItem();

			if (!((SLogComponentActuSensor)getBDDVAriable()).canBeIdenticalTo(current)){
				throw new DialogException(MessageFormat.format(ResSIL
					.getString("DLG_SIF_ALREADY_IDENTICAL_TO"), current
					.getCode(), getBDDVAriable().getCompCode().getCode()),
					_identicalToComboBox);
			}
		}
	}

	/**
	 * Loads the widgets from the edited component; when no variable is set it returns after the
	 * superclass init.
	 */
	@Override
	public void initFromSifComponent() {
		super.initFromSifComponent();
		if (_currentVar == null){
			return;
		}
		// The allowed instrument types come from the enum value currently stored in "TypeInstru",
		// so the list is rebuilt for each loaded component.
		EnumWithDesc[] typeInstrument = ((EnumWithDesc) getBDDVAriable()
				.getProperty("TypeInstru"))
				.getValues();
		_instrumentComboBox.removeAllItems();

		for (EnumWithDesc enumWithDesc : typeInstrument) {
			_instrumentComboBox.addItem(enumWithDesc);
		}

		_nameTextField.setText((String) getBDDVAriable().getProperty(
				"Name"));

		_instrumentComboBox.setSelectedItem(getBDDVAriable().getProperty(
				"TypeInstru"));

		// Both the editor text and the selected item are set, so the typed text and the list
		// selection show the same stored value.
		_dffComboBox.getEditor().setItem(
				(getBDDVAriable().getProperty("Dff")
						.toString()));
		_dffComboBox.setSelectedItem(getBDDVAriable().getProperty(
				"Dff").toString());

		_dcComboBox.getEditor().setItem(
				getBDDVAriable().getProperty("DC")
						.toString());
		_dcComboBox.setSelectedItem(getBDDVAriable().getProperty(
				"DC").toString());

		// Applying "LawType" selects the law and refreshes the dependent widgets, then
		// refreshListOfBrother sets up the identical-to controls and section visibility.
		refreshParameter("LawType");

		refreshListOfBrother();

	}


	/**
	 * Rejects a name already used by a different SIF component; finding this component under its
	 * own name is allowed. Then it writes identical-to, name, instrument type, Dff and DC.
	 */
	@Override
	protected void saveSifComponent() throws DialogException {
		super.saveSifComponent();
		SLogComponent component = (SLogComponent) _data.findByNamespace(
				DataTypes.SIF_COMP, _nameTextField.getText());
		if (component != null && component != getBDDVAriable()) {
			throw new DialogException(ResCvt
					.getString("VERIFY_DATA_NAME_ALREADY_EXISTS"),
					_nameTextField);
		}
		// "IdenticalTo" is kept only while the checkbox is both visible and checked. A hidden
		// checkbox, such as when there are no brothers or a Boolref is set, clears the link.
		if (_identicalToCheckBox.isVisible() && _identicalToCheckBox.isSelected()) {
			chgProperty("IdenticalTo",
					_identicalToComboBox.getSelectedItem());
		}
		else{
			chgProperty("IdenticalTo", null);
		}
		chgProperty("Name", _nameTextField.getText());
		chgProperty("TypeInstru",
				_instrumentComboBox.getSelectedItem());
		chgProperty("Dff", new FormatLogicals(
				(String) _dffComboBox.getEditor().getItem()));
		chgProperty("DC", new FormatLogicals(
				(String) _dcComboBox.getEditor().getItem()));

	}

	/**
	 * Re-reads every localized label and section title, for example after a language change. The
	 * copy-from text is cleared again after the action refresh so the button keeps showing only
	 * its icon.
	 */
	@Override
	public void refreshUI() {
		super.refreshUI();
		_identicalToCheckBox.setText(ResSIL.getString("DLG_SIF_EQUAL_TO"));

		((TitledBorder) _identificationPanel.getBorder()).setTitle(ResSIL
				.getString("DLG_SIF_IDENTIFICATION"));
		_nameLabel.setText(ResSIL.getString("DLG_SIF_NAME"));
		_instrumentLabel.setText(ResSIL.getString("DLG_SIF_INSTRUMENT"));

		((TitledBorder) _testPanel.getBorder()).setTitle(ResSIL
				.getString("DLG_SIF_TEST"));
		_lawTypeLabel.setText(ResSIL.getString("DLG_SIF_LAW"));
		_t1Label.setText(ResSIL.getString("DLG_SIF_T1"));
		_t0Label.setText(ResSIL.getString("DLG_SIF_T0"));

		((TitledBorder) _instrumentParamsPanel.getBorder()).setTitle(ResSIL
				.getString("DLG_SIF_INSTRUMENT_PARAMS"));
		_lambdaLabel.setText(ResSIL.getString("DLG_SIF_LAMBDA"));
		_dffLabel.setText(ResSIL.getString("DLG_SIF_SFF"));
		_dcLabel.setText(ResSIL.getString("DLG_SIF_DC"));
		_mttrLabel.setText(ResSIL.getString("DLG_SIF_MTTR"));
		_gammaLabel.setText(ResSIL.getString("DLG_SIF_GAMMA"));
		_gammaUnitLabel
				.setText(ResSIL.getString("DLG_SIF_PROBABILITY"));
		_mttr2Label.setText(ResSIL.getString("DLG_SIF_MTTR2"));
		_copyFromAction.refreshUI();
		_copyFromButton.setText(null);
		setToolTips();
	}

	/**
	 * Tooltip texts are wrapped to HTML; MTTR2 tooltips are set only when that row exists.
	 */
	@Override
	protected void setToolTips() {
		super.setToolTips();
		_nameLabel.setToolTipText(wrapToHtml(ResSIL
				.getString("DLG_SIF_NAME_TOOLTIP")));
		_nameTextField.setToolTipText(wrapToHtml(ResSIL
				.getString("DLG_SIF_NAME_TOOLTIP")));
		_instrumentLabel.setToolTipText(wrapToHtml(ResSIL
				.getString("DLG_SIF_INSTRUMENT_TOOLTIP")));
		_instrumentComboBox.setToolTipText(wrapToHtml(ResSIL
				.getString("DLG_SIF_INSTRUMENT_TOOLTIP")));
		_lawTypeLabel.setToolTipText(wrapToHtml(ResSIL
				.getString("DLG_SIF_LAW_TOOLTIP")));
		setLawToolTip();
		_t1Label.setToolTipText(wrapToHtml(ResSIL
				.getString("DLG_SIF_T1_TOOLTIP")));
		_t1ValueComboBox.setToolTipText(wrapToHtml(ResSIL
				.getString("DLG_SIF_T1_TOOLTIP")));
		_t0Label.setToolTipText(wrapToHtml(ResSIL
				.getString("DLG_SIF_T0_TOOLTIP")));
		_t0ValueComboBox.setToolTipText(wrapToHtml(ResSIL
				.getString("DLG_SIF_T0_TOOLTIP")));
		_lambdaLabel.setToolTipText(wrapToHtml(ResSIL
				.getString("DLG_SIF_LAMBDA_TOOLTIP")));
		_lambdaComboBox.setToolTipText(wrapToHtml(ResSIL
				.getString("DLG_SIF_LAMBDA_TOOLTIP")));
		_dffLabel.setToolTipText(wrapToHtml(ResSIL
				.getString("DLG_SIF_SFF_TOOLTIP")));
		_dffComboBox.setToolTipText(wrapToHtml(ResSIL
				.getString("DLG_SIF_SFF_TOOLTIP")));
		_dcLabel.setToolTipText(wrapToHtml(ResSIL
				.getString("DLG_SIF_DC_TOOLTIP")));
		_dcComboBox.setToolTipText(wrapToHtml(ResSIL
				.getString("DLG_SIF_DC_TOOLTIP")));
		_mttrLabel.setToolTipText(wrapToHtml(ResSIL
				.getString("DLG_SIF_MTTR_TOOLTIP")));
		_mttrValueComboBox.setToolTipText(wrapToHtml(ResSIL
				.getString("DLG_SIF_MTTR_TOOLTIP")));

		if (withMttr2()) {
			_mttr2Label.setToolTipText(wrapToHtml(ResSIL
					.getString("DLG_SIF_MTTR2_TOOLTIP")));
			_mttr2ValueComboBox.setToolTipText(wrapToHtml(ResSIL
					.getString("DLG_SIF_MTTR2_TOOLTIP")));
		}

		_gammaLabel.setToolTipText(wrapToHtml(ResSIL
				.getString("DLG_SIF_GAMMA_TOOLTIP")));
		_gammaComboBox.setToolTipText(wrapToHtml(ResSIL
				.getString("DLG_SIF_GAMMA_TOOLTIP")));
	}

	/**
	 * Routes a property change from the model to the widgets that depend on it. A DC change
	 * re-evaluates the MTTR and gamma N/A states (and MTTR2 when enabled), and a Dff change
	 * touches MTTR2 only.
	 */
	@Override
	protected void refreshParameter(String name) {

		if ("IdenticalTo".equals(name)) {
			refreshListOfBrother();
		} else if ("LawType".equals(name)) {
			// Turns the stored integer back into a LawType, selects it in the combo and updates
			// the law-dependent widgets.
			LawType type = LawType.getTypeFromInt(((CvtLong) getBDDVAriable()
					.getProperty("LawType")).Int());
			_lawComboBox.setSelectedItem(type);
			refreshParamLaw(type);
		} else if ("DC".equals(name)) {
			super.refreshParameter(name);
			refreshParameterMTTR();
			refreshParameterGamma();
			if (withMttr2()) {
				refreshParameterMTTR2();

			}

		} else if ("Dff".equals(name)) {
			super.refreshParameter(name);
			if (withMttr2()) {
				refreshParameterMTTR2();

			}

		} else {
			super.refreshParameter(name);
		}

	}

	/**
	 * A NaN MTTR from the model means the value does not apply, so the value and unit combos are
	 * hidden and the N/A label shown in their place.
	 */
	private void refreshParameterMTTR() {
		boolean na = Double.isNaN(((SLogComponentActuSensor)_currentVar)
				.getMTTR());
		_mttrValueComboBox.setVisible(!na);
		_mttrUnitComboBox.setVisible(!na);
		_mttrNALabel.setVisible(na);
	}

	private void refreshParameterMTTR2() {
	}

	private void refreshParameterGamma() {
		boolean na = Double.isNaN(((SLogComponentActuSensor)_currentVar)
				.getGamma());
		_gammaComboBox.setVisible(!na);
		_gammaUnitLabel.setVisible(!na);
		_gammaNALabel.setVisible(na);
	}

	/**
	 * Releases each filter model that was created and unbinds the panel from its variable before
	 * the superclass finalizer runs.
	 */
	@Override
	protected void finalize() throws Throwable {
		if (null != _sffComboBoxModel) {
			_sffComboBoxModel.dispose();
		}
		if (null != _dcComboBoxModel) {
			_dcComboBoxModel.dispose();
		}
		if (null != _piValueComboBoxModel) {
			_piValueComboBoxModel.dispose();
		}
		if (null != _sigmaComboBoxModel) {
			_sigmaComboBoxModel.dispose();
		}
		if (null != _omegaComboBoxModel) {
			_omegaComboBoxModel.dispose();
		}
		setBDDVariable(null, null);
		super.finalize();
	}

	/**
	 * Removing or adding data can change which brothers exist, so the identical-to list is rebuilt
	 * after each such event.
	 */
	@Override
	public void removed(LogEvent... events) {
		super.removed(events);
		refreshListOfBrother();
	}

	@Override
	public void added(LogEvent... events) {
		super.added(events);
		refreshListOfBrother();
	}

	/**
	 * Syncs the identical-to controls with the model. The checkbox follows whether "IdenticalTo"
	 * is set. The controls are visible only with no "Boolref" and at least one brother. The combo
	 * is enabled only while checked, and copy-from is shown only while unchecked.
	 */
	private void refreshListOfBrother() {
		SComponentCode identicalTo = (SComponentCode) getBDDVAriable()
				.getProperty("IdenticalTo");
		_identicalToCheckBox.setSelectedCvt(identicalTo != null);
		List brotherCodes = getBDDVAriable()
				.getIdenticalBrothersCode();
		boolean visible = (getBDDVAriable().getProperty(
				"Boolref") == null)
				& brotherCodes.size() > 0;
		_identicalToComboBox.setVisible(visible);
		_identicalToCheckBox.setVisible(visible);
		_identicalToComboBox.setEnabled(visible & _identicalToCheckBox.isSelected());
		_copyFromButton.setVisible(visible & (!_identicalToCheckBox.isSelected()));
		// Rebuilds the combo from the current brother list and selects the stored brother, or the
		// first entry when none is stored.
		_identicalToComboBox.removeAllItems();
		for (int i = 0; i < brotherCodes.size(); i++) {
			_identicalToComboBox.addItem(brotherCodes.get(i));
		}
		if (identicalTo != null) {
			_identicalToComboBox.setSelectedItemCvt(identicalTo);
		} else {
			if (_identicalToComboBox.getModel().getSize() > 0) {
				_identicalToComboBox.setSelectedIndexCvt(0);
			}

		}
		_identicalToComboBox.revalidate();
		_identicalToComboBox.repaint();
		// The lower sections are shown only when there is no "Boolref" and the component is not
		// identical to a brother. For example, a component identical to another keeps only the
		// identification panel visible.
		visible = (getBDDVAriable().getProperty(
				"Boolref") == null)
				& (!_identicalToCheckBox.isSelected());
		configureBottom(visible);
	}

}
