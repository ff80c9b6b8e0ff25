/*
 * Swing editing panel for a solver component, built on SifComponentPanel and bound to a solver
 * variable obtained through getBDDVAriable(). createLayout stacks titled sub-panels on the
 * parent's content: identification, configuration, test, parameters, advanced configuration and a
 * filler. Most editable fields get two handlers. An InputVerifier runs a verify method and shows
 * its DialogException in a message box. A focus-loss listener then writes the field into the
 * variable through chgProperty under a property key. initFromSifComponent copies the variable's
 * properties into the widgets, and saveSifComponent writes them back after a name-uniqueness
 * check. The law combo decides which group is shown: PFD/PFH fields for CST, or test,
 * lambda/MTTR/gamma and the advanced button for TPC.
 */
package SIL.Ihm;

import Cvt.Appl;
import Cvt.Box.DialogException;
import Cvt.Ctrl.CvtJLabel;
import Cvt.Logical.DataManager;
import Cvt.Logical.DataTypes;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;
import Cvt.Util.CvtJPanel;
import Cvt.Util.CvtLong;
import Cvt.Util.EnumWithDesc;
import Cvt.Util.GBC;
import Cvt.Util.JComboBoxForEnum;
import Cvt.Util.Math.CvtDimension;
import Cvt.Util.Math.SILConverter;
import Cvt.Util.Math.TimeUnit;
import Cvt.Util.Swing.CvtFocusAdapter;
import Cvt.Util.Swing.FilterDataComboBoxModel;
import Cvt.Util.Swing.LimitedJTextField;

import SIL.Cmd.SCmdEditAdvConfig;
import SIL.Doc.SLogComponent;
import SIL.Doc.SLogComponentSolver;
import SIL.Res.ResSIL;
import SIL.SifUtility;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.border.TitledBorder;

public class SifComponentPanelSolver extends SifComponentPanel {

	/**
	 * Titled box holding the name field, the model menu button and the type combo;
	 * configureSubPanel hides it with the other boxes.
	 */
	private CvtJPanel _identificationPanel;

	private JLabel _nameLabel;

	private JLabel _typeLabel;

	/**
	 * Starts empty (built with a null item array) and is filled once, in initFromSifComponent,
	 * from the values of the TypeInstru enum property.
	 */
	private JComboBox _typeComboBox;

	private CvtJPanel _confPanel;

	private JLabel _lawTypeLabel;

	/**
	 * Holds the T1 and T0 rows. It is shown only for the TPC law, and configureSubPanel also
	 * requires that the variable has no Boolref.
	 */
	private CvtJPanel _testPanel;

	private CvtJPanel _parametersPanel;

	/**
	 * Shares grid cell (0,0) of _parametersPanel with _tpcParamsPanel; setLawParameters keeps
	 * exactly one of the two visible.
	 */
	private CvtJPanel _pfdParamsPanel;

	private CvtJPanel _pfhParamsPanel;

	/**
	 * Holds the lambda, MTTR and gamma rows used by the TPC law.
	 */
	private CvtJPanel _tpcParamsPanel;

	private JLabel _pfdLabel;

	private JLabel _pfhLabel;

	private JComboBox _pfdComboBox;

	private JComboBox _pfhComboBox;

	private JLabel _pfdUnitLabel;

	private JLabel _pfhUnitLabel;
	
	/**
	 * Shows the SIL level derived from the stored PFD value; setSilInfo sets its text, which is
	 * empty until then.
	 */
	private JLabel _silPFDInfoLabel;
	
	private JLabel _silPFHInfoLabel;

	/**
	 * Suggests CSTS data whose Dimension is PROBABILITY. This class creates it, rebinds it in
	 * setManager and disposes it in finalize.
	 */
	private FilterDataComboBoxModel _pfdComboBoxModel;

	private FilterDataComboBoxModel _pfhComboBoxModel;

	/**
	 * Constructeur de la classe.
	 * 
	 * @param appl
	 *            l'application
	 */
	public SifComponentPanelSolver(Appl appl) {
		super(appl);
	}

	/**
	 * Registers the widgets edited by this class under the property keys that chgProperty uses,
	 * after the parent's own entries.
	 */
	@Override
	protected void initMap() {
		super.initMap();
		__keyComponentMap.put("Name", _nameTextField);
		__keyComponentMap.put("TypeInstru", _typeComboBox);
		__keyComponentMap.put("SolverPFD", _pfdComboBox);
		__keyComponentMap.put("SolverPFH", _pfhComboBox);

	}

	/**
	 * Initialisation du manager pour les cas spécifiques.
	 * 
	 * @param theManager
	 *            Manager de données
	 * 
	 */
	@Override
	protected void setManager(DataManager theManager) {
		// The models are rebound with the panel's _data after the parent call. The null checks
		// cover a call made before createLayout has created the models.
		super.setManager(theManager);
		if (null != _pfdComboBoxModel) {
			_pfdComboBoxModel.setManager(_data);
		}
		if (null != _pfhComboBoxModel) {
			_pfhComboBoxModel.setManager(_data);
		}
	}

	/**
	 * @see java.lang.Object#finalize()
	 */
	@Override
	protected void finalize() throws Throwable {
		// Unbinds the edited variable first, then releases the two probability models that this
		// class creates.
		setBDDVariable(null, null);
		if (null != _pfdComboBoxModel) {
			_pfdComboBoxModel.dispose();
		}
		if (null != _pfhComboBoxModel) {
			_pfhComboBoxModel.dispose();
		}
		super.finalize();
	}

	@Override
	protected JComponent createLayout() {

		// Reuses the parent's content panel and fills its single grid column. Rows start at 1, so
		// row 0 of that grid is not used by this method.
		JPanel content = (JPanel) super.createLayout();
		int i = 1;

		// Identification

		int j = 0;

		_identificationPanel = new CvtJPanel(new GridBagLayout());
		_identificationPanel.setBorder(BorderFactory.createTitledBorder(ResSIL.getString("DLG_SIF_IDENTIFICATION")));
		content.add(_identificationPanel, new GBC(0, i++).setAnchor(GridBagConstraints.WEST)
				.setFill(GridBagConstraints.HORIZONTAL).setInsets(5).setWeight(100, 0));

		// - Nom :
		_nameLabel = new JLabel(ResSIL.getString("DLG_SIF_NAME"));
		_nameTextField = new LimitedJTextField(16, 30);

		_identificationPanel.add(_nameLabel, new GBC(0, j).setAnchor(GridBagConstraints.WEST)
				.setFill(GridBagConstraints.NONE).setInsets(0, 10, 0, 0));

		_identificationPanel
				.add(_nameTextField,
						new GBC(1, j).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.HORIZONTAL)
								.setInsets(0, 10, 0, 10));

		// If verifyName throws, the message is shown at the exception's source component and the
		// verifier returns false; by the InputVerifier contract, focus then stays in the field.
		_nameTextField.setInputVerifier(new InputVerifier() {

			@Override
			public boolean verify(JComponent input) {
				try {
					verifyName();
					return true;
				} catch (DialogException ex) {
					JOptionPane.showMessageDialog(ex.getSrc(), ex.getMessage());
					return false;
				}
			}
		});

		// The name is written to the variable only when focus is really lost, not on each
		// keystroke.
		_nameTextField.addFocusListener(new CvtFocusAdapter() {
			@Override
			public void focusReallyLost(FocusEvent arg0) {
				chgProperty("Name", _nameTextField.getText());
			}
		});

		// bouton Modèle...
		JButton buttonModel = new JButton(ResIcon.getIcon("menuContextuel.gif"));
		buttonModel.setToolTipText(ResSIL.getString("DLG_SIFCOMP_MODEL_TOOLTIP"));

		// The popup offers the parent's four model actions (save/use default, save/use). It opens
		// at the button's top-left corner, at offset 0,0.
		final JPopupMenu popupMenu = new JPopupMenu();
		popupMenu.setInvoker(buttonModel);
		popupMenu.add(_modelSaveDefaultAction);
		popupMenu.add(_modelUseDefaultAction);
		popupMenu.add(_modelSaveAction);
		popupMenu.add(_modelUseAction);

		buttonModel.addActionListener(new ActionListener() {

			/**
			 * @see java.awt.event.ActionListener#actionPerformed(java.awt.
			 *      event.ActionEvent)
			 */
			@Override
			public void actionPerformed(ActionEvent e) {
				popupMenu.show(buttonModel, 0, 0);
			}

		});

		buttonModel.setBorder(BorderFactory.createEtchedBorder());

		// Column 2 of the name row, so that row holds label, field and button; j++ moves the type
		// combo to the next row.
		_identificationPanel.add(buttonModel, new GBC(2, j++).setAnchor(GridBagConstraints.EAST)
				.setFill(GridBagConstraints.NONE).setInsets(0, 10, 0, 10).setWeight(0, 0));

		// - Type :

		_typeLabel = new JLabel(ResSIL.getString("DLG_SIF_TYPE_SOLVER"));
		_typeComboBox = new JComboBoxForEnum(null);
		_typeComboBox.setEditable(false);

		_identificationPanel.add(_typeLabel, new GBC(0, j).setAnchor(GridBagConstraints.WEST)
				.setFill(GridBagConstraints.NONE).setInsets(10, 10, 10, 0));

		_identificationPanel.add(_typeComboBox, new GBC(1, j++).setAnchor(GridBagConstraints.WEST)
				.setFill(GridBagConstraints.HORIZONTAL).setInsets(10, 10, 10, 10));

		_typeComboBox.addFocusListener(new CvtFocusAdapter() {
			@Override
			public void focusReallyLost(FocusEvent arg0) {
				// Stores the selected enum value itself, not its index.
				chgProperty("TypeInstru", _typeComboBox.getSelectedItem());
			}
		});

		// compléments de caractérisation...

		createCompDetCharPanel();

		// Configuration

		_confPanel = new CvtJPanel(new GridBagLayout());
		_confPanel.setBorder(BorderFactory.createTitledBorder(ResSIL.getString("DLG_SIF_CONFIGURATION")));

		content.add(_confPanel, new GBC(0, i++).setAnchor(GridBagConstraints.NORTHWEST)
				.setFill(GridBagConstraints.HORIZONTAL).setInsets(0, 5, 5, 5).setWeight(100, 0));

		int k = 0;

		_lawTypeLabel = new JLabel(ResSIL.getString("DLG_SIF_LAW_SOLVER"));

		// The stored LawType is the index in this array (0 for CST, 1 for TPC), while
		// initFromSifComponent compares the stored value with SLogComponentSolver.CST_LAW. Keep
		// this order in line with those constants.
		LawType[] lawSolvvers = { LawType.CST, LawType.TPC };
		_lawComboBox = new JComboBoxForEnum(lawSolvvers);
		_lawComboBox.setEditable(false);

		_confPanel.add(_lawTypeLabel, new GBC(0, k).setAnchor(GridBagConstraints.WEST)
				.setFill(GridBagConstraints.NONE).setInsets(0, 5, 5, 0).setWeight(20, 100));

		_confPanel.add(_lawComboBox, new GBC(1, k++).setAnchor(GridBagConstraints.WEST)
				.setFill(GridBagConstraints.NONE).setInsets(0, 5, 5, 0).setWeight(100, 100));

		// Switches the visible panels as soon as a law is picked. The value itself is persisted
		// only by the focus listener below.
		_lawComboBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				JComboBox combo = (JComboBox) e.getSource();
				setLawParameters((LawType) combo.getSelectedItem());
				setLawToolTip();
			}
		});

		_lawComboBox.addFocusListener(new CvtFocusAdapter() {
			@Override
			public void focusReallyLost(FocusEvent arg0) {
				// Persists the selected index wrapped in CvtLong rather than the LawType value.
				chgProperty("LawType", new CvtLong(_lawComboBox.getSelectedIndex()));
			}
		});

		// Boite de test
		_testPanel = new CvtJPanel(new GridBagLayout());
		_testPanel.setBorder(BorderFactory.createTitledBorder(ResSIL.getString("DLG_SIF_TEST")));

		content.add(_testPanel, new GBC(0, i++).setAnchor(GridBagConstraints.NORTHWEST).setFill(GridBagConstraints.HORIZONTAL)
				.setInsets(0, 5, 5, 5).setWeight(100, 0));

		// Row index inside the test box, with T1 on row 0 and T0 on row 1.
		int l = 0;

		_t1Label = new JLabel(ResSIL.getString("DLG_SIF_T1"));
		_t1ValueComboBox = new JComboBox();
		// The editable combo suggests CSTS data of TIME dimension; users can still type free text,
		// which is read back from the editor.
		_t1ValueComboBoxModel = new FilterDataComboBoxModel(_data, DataTypes.CSTS, "Dimension", CvtDimension.TIME);
		_t1ValueComboBox.setModel(_t1ValueComboBoxModel);
		_t1ValueComboBox.setEditable(true);

		_t1UnitComboBox = new JComboBoxForEnum(TimeUnit.values());
		_t1UnitComboBox.setEditable(false);

		_testPanel.add(_t1Label, new GBC(0, l).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.NONE)
				.setInsets(0, 5, 0, 0));

		_testPanel.add(_t1ValueComboBox, new GBC(1, l).setAnchor(GridBagConstraints.WEST)
				.setFill(GridBagConstraints.HORIZONTAL).setInsets(0, 5, 0, 0));

		_testPanel.add(_t1UnitComboBox, new GBC(2, l++).setAnchor(GridBagConstraints.WEST)
				.setFill(GridBagConstraints.NONE).setInsets(0, 5, 0, 5));

		((JComponent) _t1ValueComboBox.getEditor().getEditorComponent()).setInputVerifier(new InputVerifier() {

			// Field-level checks pass false for the redraw flag, whereas verifyParameters passes
			// true for PFD and PFH.
			@Override
			public boolean verify(JComponent input) {
				try {
					verifyT1(false);
					return true;
				} catch (DialogException ex) {
					JOptionPane.showMessageDialog(ex.getSrc(), ex.getMessage());
					return false;
				}
			}
		});

		_t1ValueComboBox.getEditor().getEditorComponent().addFocusListener(new CvtFocusAdapter() {
			@Override
			public void focusReallyLost(FocusEvent arg0) {
				// The raw editor text, cast to String, is wrapped in FormatLogicals, so a typed
				// value and a picked suggestion are stored the same way.
				chgProperty("T1", new FormatLogicals((String) _t1ValueComboBox.getEditor().getItem()));
			}
		});
		_t1UnitComboBox.addFocusListener(new CvtFocusAdapter() {
			@Override
			public void focusReallyLost(FocusEvent arg0) {
				chgProperty("T1Unit", _t1UnitComboBox.getSelectedItem());
			}
		});

		// T0 mirrors T1: same TIME filter, same unit enum, and its own verifier and property keys.
		_t0Label = new JLabel(ResSIL.getString("DLG_SIF_T0"));
		_t0ValueComboBox = new JComboBox();
		_t0ValueComboBoxModel = new FilterDataComboBoxModel(_data, DataTypes.CSTS, "Dimension", CvtDimension.TIME);
		_t0ValueComboBox.setModel(_t0ValueComboBoxModel);
		_t0ValueComboBox.setEditable(true);

		_t0UnitComboBox = new JComboBoxForEnum(TimeUnit.values());
		_t0UnitComboBox.setEditable(false);

		_testPanel.add(_t0Label, new GBC(0, l).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.NONE)
				.setInsets(5, 5, 5, 0));

		_testPanel.add(_t0ValueComboBox, new GBC(1, l).setAnchor(GridBagConstraints.WEST)
				.setFill(GridBagConstraints.HORIZONTAL).setInsets(5, 5, 5, 0));

		_testPanel.add(_t0UnitComboBox, new GBC(2, l++).setAnchor(GridBagConstraints.WEST)
				.setFill(GridBagConstraints.NONE).setInsets(5, 5, 5, 5));

		((JComponent) _t0ValueComboBox.getEditor().getEditorComponent()).setInputVerifier(new InputVerifier() {

			@Override
			public boolean verify(JComponent input) {
				try {
					verifyT0(false);
					return true;
				} catch (DialogException ex) {
					JOptionPane.showMessageDialog(ex.getSrc(), ex.getMessage());
					return false;
				}
			}
		});
		_t0ValueComboBox.getEditor().getEditorComponent().addFocusListener(new CvtFocusAdapter() {
			@Override
			public void focusReallyLost(FocusEvent arg0) {
				chgProperty("T0", new FormatLogicals((String) _t0ValueComboBox.getEditor().getItem()));
			}
		});
		_t0UnitComboBox.addFocusListener(new CvtFocusAdapter() {
			@Override
			public void focusReallyLost(FocusEvent arg0) {
				chgProperty("T0Unit", _t0UnitComboBox.getSelectedItem());
			}
		});

		// Paramètres

		_parametersPanel = new CvtJPanel(new GridBagLayout());
		_parametersPanel.setBorder(BorderFactory.createTitledBorder(ResSIL.getString("DLG_SIF_INSTRUMENT_PARAMS")));

		content.add(_parametersPanel, new GBC(0, i++).setAnchor(GridBagConstraints.WEST)
				.setFill(GridBagConstraints.HORIZONTAL).setInsets(0, 5, 5, 5).setWeight(100, 0));

		// One counter is shared by three separate grids and keeps growing. PFD uses rows 0-1, PFH
		// rows 2-3, lambda row 4, MTTR row 5 and gamma row 6. Each panel has its own
		// GridBagLayout, so the unused row indices take no space.
		int m = 0;

		// Panel pfdParams
		_pfdParamsPanel = new CvtJPanel(new GridBagLayout());

		// Panel pfhParams
		_pfhParamsPanel = new CvtJPanel(new GridBagLayout());
		
		// Panel tpc
		_tpcParamsPanel = new CvtJPanel(new GridBagLayout());

		// PFD :
		_pfdLabel = new JLabel(ResSIL.getString("DLG_SIF_PFD"));
		_pfdComboBox = new JComboBox();
		_pfdComboBoxModel = new FilterDataComboBoxModel(_data, DataTypes.CSTS, "Dimension",
				CvtDimension.PROBABILITY);
		_pfdComboBox.setModel(_pfdComboBoxModel);
		_pfdComboBox.setEditable(true);

		_pfdUnitLabel = new JLabel(ResSIL.getString("DLG_SIF_PROBABILITY"));

		_pfdParamsPanel.add(_pfdLabel, new GBC(0, m).setAnchor(GridBagConstraints.WEST)
				.setFill(GridBagConstraints.NONE).setInsets(0, 5, 0, 0));

		_pfdParamsPanel.add(_pfdComboBox, new GBC(1, m).setAnchor(GridBagConstraints.WEST)
				.setFill(GridBagConstraints.HORIZONTAL).setInsets(0, 5, 0, 0));

		_pfdParamsPanel.add(_pfdUnitLabel, new GBC(2, m++).setAnchor(GridBagConstraints.WEST)
				.setFill(GridBagConstraints.HORIZONTAL).setInsets(0, 5, 0, 5));
		
		_silPFDInfoLabel = new CvtJLabel("");
		// The SIL info label spans all three columns under the PFD row.
		_pfdParamsPanel.add(_silPFDInfoLabel, new GBC(0, m++, 3, 1).setAnchor(GridBagConstraints.CENTER)
				.setInsets(5, 5, 5, 5));

		((JComponent) _pfdComboBox.getEditor().getEditorComponent()).setInputVerifier(new InputVerifier() {

			@Override
			public boolean verify(JComponent input) {
				try {
					verifyPfd(false);
					return true;
				} catch (DialogException ex) {
					JOptionPane.showMessageDialog(ex.getSrc(), ex.getMessage());
					return false;
				}
			}
		});
		_pfdComboBox.getEditor().getEditorComponent().addFocusListener(new CvtFocusAdapter() {
			@Override
			public void focusReallyLost(FocusEvent arg0) {
				// The value is written first because setSilInfo reads the stored numeric value
				// from the variable, not the editor text.
				chgProperty("SolverPFD", new FormatLogicals((String) _pfdComboBox.getEditor().getItem()));
				setSilInfo();
			}
		});

		// PFD box at (0,0) and PFH box at (0,1) of the parameters grid.
		_parametersPanel.add(_pfdParamsPanel, new GBC(0, 0).setAnchor(GridBagConstraints.WEST)
				.setFill(GridBagConstraints.HORIZONTAL).setInsets(0));

		// PFH :
		_pfhLabel = new JLabel(ResSIL.getString("DLG_SIF_PFH"));
		_pfhComboBox = new JComboBox();
		_pfhComboBoxModel = new FilterDataComboBoxModel(_data, DataTypes.CSTS, "Dimension",
				CvtDimension.PROBABILITY);
		_pfhComboBox.setModel(_pfhComboBoxModel);
		_pfhComboBox.setEditable(true);

		_pfhUnitLabel = new JLabel(ResSIL.getString("DLG_SIF_PROBABILITY"));

		_pfhParamsPanel.add(_pfhLabel, new GBC(0, m).setAnchor(GridBagConstraints.WEST)
				.setFill(GridBagConstraints.NONE).setInsets(0, 5, 0, 0));

		_pfhParamsPanel.add(_pfhComboBox, new GBC(1, m).setAnchor(GridBagConstraints.WEST)
				.setFill(GridBagConstraints.HORIZONTAL).setInsets(0, 5, 0, 0));

		_pfhParamsPanel.add(_pfhUnitLabel, new GBC(2, m++).setAnchor(GridBagConstraints.WEST)
				.setFill(GridBagConstraints.HORIZONTAL).setInsets(0, 5, 0, 5));
		
		_silPFHInfoLabel = new CvtJLabel("");
		_pfhParamsPanel.add(_silPFHInfoLabel, new GBC(0, m++, 3, 1).setAnchor(GridBagConstraints.CENTER)
				.setInsets(5, 5, 5, 5));		

		((JComponent) _pfhComboBox.getEditor().getEditorComponent()).setInputVerifier(new InputVerifier() {

			@Override
			public boolean verify(JComponent input) {
				try {
					verifyPfh(false);
					return true;
				} catch (DialogException ex) {
					JOptionPane.showMessageDialog(ex.getSrc(), ex.getMessage());
					return false;
				}
			}
		});
		_pfhComboBox.getEditor().getEditorComponent().addFocusListener(new CvtFocusAdapter() {
			@Override
			public void focusReallyLost(FocusEvent arg0) {
				chgProperty("SolverPFH", new FormatLogicals((String) _pfhComboBox.getEditor().getItem()));
				setSilInfo();
			}
		});

		_parametersPanel.add(_pfhParamsPanel, new GBC(0, 1).setAnchor(GridBagConstraints.WEST)
				.setFill(GridBagConstraints.HORIZONTAL).setInsets(0));

		// lambda :
		
		_lambdaLabel = new JLabel(ResSIL.getString("DLG_SIF_LAMBDA"));
		_lambdaComboBox = new JComboBox();
		// Lambda suggestions are filtered on the RATE dimension, unlike the TIME and PROBABILITY
		// filters used elsewhere.
		_lambdaComboBoxModel = new FilterDataComboBoxModel(_data, DataTypes.CSTS, "Dimension", CvtDimension.RATE);
		_lambdaComboBox.setModel(_lambdaComboBoxModel);
		_lambdaComboBox.setEditable(true);

		CvtJLabel lambdaUnitLabel = new CvtJLabel(ResSIL.getString("DLG_SIF_H_1_UNIT"));

		_tpcParamsPanel.add(_lambdaLabel, new GBC(0, m).setAnchor(GridBagConstraints.WEST)
				.setFill(GridBagConstraints.NONE).setInsets(0, 5, 0, 0));

		_tpcParamsPanel.add(_lambdaComboBox, new GBC(1, m).setAnchor(GridBagConstraints.WEST)
				.setFill(GridBagConstraints.HORIZONTAL).setInsets(0, 5, 0, 0));

		_tpcParamsPanel.add(lambdaUnitLabel, new GBC(2, m++).setAnchor(GridBagConstraints.WEST)
				.setFill(GridBagConstraints.HORIZONTAL).setInsets(0, 5, 0, 5));

		((JComponent) _lambdaComboBox.getEditor().getEditorComponent()).setInputVerifier(new InputVerifier() {

			@Override
			public boolean verify(JComponent input) {
				try {
					verifyLambda(false);
					return true;
				} catch (DialogException ex) {
					JOptionPane.showMessageDialog(ex.getSrc(), ex.getMessage());
					return false;
				}
			}
		});

		_lambdaComboBox.getEditor().getEditorComponent().addFocusListener(new CvtFocusAdapter() {
			@Override
			public void focusReallyLost(FocusEvent arg0) {
				chgProperty("Lambda", new FormatLogicals((String) _lambdaComboBox.getEditor().getItem()));
			}
		});

		// MTTR :
		_mttrLabel = new JLabel(ResSIL.getString("DLG_SIF_MTTR"));
		_mttrValueComboBox = new JComboBox();
		_mttrValueComboBoxModel = new FilterDataComboBoxModel(_data, DataTypes.CSTS, "Dimension", CvtDimension.TIME);
		_mttrValueComboBox.setModel(_mttrValueComboBoxModel);
		_mttrValueComboBox.setEditable(true);

		_mttrUnitComboBox = new JComboBoxForEnum(TimeUnit.values());
		_mttrUnitComboBox.setEditable(false);

		_tpcParamsPanel.add(_mttrLabel, new GBC(0, m).setAnchor(GridBagConstraints.WEST)
				.setFill(GridBagConstraints.NONE).setInsets(5, 5, 5, 0));

		_tpcParamsPanel.add(_mttrValueComboBox, new GBC(1, m).setAnchor(GridBagConstraints.WEST)
				.setFill(GridBagConstraints.HORIZONTAL).setInsets(5, 5, 5, 0));

		_tpcParamsPanel.add(_mttrUnitComboBox, new GBC(2, m++).setAnchor(GridBagConstraints.WEST)
				.setFill(GridBagConstraints.NONE).setInsets(5, 5, 5, 5));

		((JComponent) _mttrValueComboBox.getEditor().getEditorComponent()).setInputVerifier(new InputVerifier() {

			@Override
			public boolean verify(JComponent input) {
				try {
					verifyMttr(false);
					return true;
				} catch (DialogException ex) {
					JOptionPane.showMessageDialog(ex.getSrc(), ex.getMessage());
					return false;
				}
			}
		});
		// MTTR value and unit are stored under separate keys, MTTR and MTTRUnit, each on its own
		// focus loss.
		_mttrValueComboBox.getEditor().getEditorComponent().addFocusListener(new CvtFocusAdapter() {
			@Override
			public void focusReallyLost(FocusEvent arg0) {
				chgProperty("MTTR", new FormatLogicals((String) _mttrValueComboBox.getEditor().getItem()));
			}
		});
		_mttrUnitComboBox.addFocusListener(new CvtFocusAdapter() {
			@Override
			public void focusReallyLost(FocusEvent arg0) {
				chgProperty("MTTRUnit", _mttrUnitComboBox.getSelectedItem());
			}
		});

		_mttr2Label = new JLabel(ResSIL.getString("DLG_SIF_MTTR2"));
		// The second MTTR combo and its unit combo are created with their model here, and
		// refreshUI relabels _mttr2Label.
		_mttr2ValueComboBox = new JComboBox();
		_mttr2ValueComboBoxModel = new FilterDataComboBoxModel(_data, DataTypes.CSTS, "Dimension",
				CvtDimension.TIME);
		_mttr2ValueComboBox.setModel(_mttr2ValueComboBoxModel);
		_mttr2ValueComboBox.setEditable(true);

		_mttr2UnitComboBox = new JComboBoxForEnum(TimeUnit.values());
		_mttr2UnitComboBox.setEditable(false);

		// gamma
		_gammaLabel = new JLabel(ResSIL.getString("DLG_SIF_GAMMA"));
		_gammaComboBox = new JComboBox();
		_gammaComboBoxModel = new FilterDataComboBoxModel(_data, DataTypes.CSTS, "Dimension",
				CvtDimension.PROBABILITY);
		_gammaComboBox.setModel(_gammaComboBoxModel);
		_gammaComboBox.setEditable(true);

		// Gamma is a probability and reuses the probability unit text.
		_gammaUnitLabel = new CvtJLabel(ResSIL.getString("DLG_SIF_PROBABILITY"));

		_tpcParamsPanel.add(_gammaLabel, new GBC(0, m).setAnchor(GridBagConstraints.WEST)
				.setFill(GridBagConstraints.NONE).setInsets(0, 5, 0, 0));

		_tpcParamsPanel.add(_gammaComboBox, new GBC(1, m).setAnchor(GridBagConstraints.WEST)
				.setFill(GridBagConstraints.HORIZONTAL).setInsets(0, 5, 0, 0));

		_tpcParamsPanel.add(_gammaUnitLabel, new GBC(2, m++).setAnchor(GridBagConstraints.WEST)
				.setFill(GridBagConstraints.HORIZONTAL).setInsets(0, 5, 0, 5));

		((JComponent) _gammaComboBox.getEditor().getEditorComponent()).setInputVerifier(new InputVerifier() {

			@Override
			public boolean verify(JComponent input) {
				try {
					verifyGamma(false);
					return true;
				} catch (DialogException ex) {
					JOptionPane.showMessageDialog(ex.getSrc(), ex.getMessage());
					return false;
				}
			}
		});
		_gammaComboBox.getEditor().getEditorComponent().addFocusListener(new CvtFocusAdapter() {
			@Override
			public void focusReallyLost(FocusEvent arg0) {
				chgProperty("Gamma", new FormatLogicals((String) _gammaComboBox.getEditor().getItem()));
			}
		});

		// Same cell as _pfdParamsPanel. Because visibility is switched by law, only one of them
		// shows in that cell at a time.
		_parametersPanel.add(_tpcParamsPanel, new GBC(0, 0).setAnchor(GridBagConstraints.WEST)
				.setFill(GridBagConstraints.HORIZONTAL).setInsets(0));

		// Configuration avancée :

		_advConfigPanel = createAdvConfigPanel();

		// The advanced configuration panel comes from the parent and goes in the row after the
		// parameters box.
		content.add(_advConfigPanel, new GBC(0, i++).setAnchor(GridBagConstraints.NORTHWEST)
				.setFill(GridBagConstraints.HORIZONTAL).setInsets(0, 5, 5, 5).setWeight(100, 0));

		JPanel filler = new JPanel();

		// All other rows have weighty 0, so this filler's weight of 500 takes the spare height and
		// keeps the boxes packed at the top.
		content.add(filler, new GBC(0, i++).setAnchor(GridBagConstraints.NORTHWEST).setFill(GridBagConstraints.BOTH)
				.setWeight(100, 500));

		// Tooltips are set once the widgets exist; setToolTips dereferences them, including the
		// SIL labels through setSilInfo.
		setToolTips();

		return content;
	}

	private void setLawType(LawType lawType) {

		// Selecting the item notifies the combo's action listener registered in createLayout,
		// which calls setLawParameters, so panel visibility follows.
		_lawComboBox.setSelectedItem(lawType);
		setLawToolTip();

	}

	/**
	 * Rend visible l'un des panels de loi correspondant au type de loi.
	 */
	protected void setLawParameters(LawType lawType) {
		// Only CST and TPC are handled; CST shows the PFD/PFH boxes and hides test, TPC parameters
		// and the advanced button, and TPC does the reverse. A null lawType makes the switch throw
		// a NullPointerException.
		switch (lawType) {
		case CST:
			_pfdParamsPanel.setVisible(true);
			_pfhParamsPanel.setVisible(true);
			_testPanel.setVisible(false);
			_tpcParamsPanel.setVisible(false);
			_advConfigButton.setVisible(false);
			break;
		case TPC:			
			_pfdParamsPanel.setVisible(false);
			_pfhParamsPanel.setVisible(false);
			_testPanel.setVisible(true);
			_tpcParamsPanel.setVisible(true);
			_advConfigButton.setVisible(true);
			break;
		}
	}

	/**
	 * Vérifie tous les paramètres.
	 * 
	 * @throws DialogException
	 */
	@Override
	public void verifyParameters() throws DialogException {

		// Checks run in order: parent, name, PFD, PFH. The first failure throws DialogException
		// and skips the checks after it.
		super.verifyParameters();

		verifyName();
		verifyPfd(true);
		verifyPfh(true);
	}

	/**
	 * Vérifie le paramètre pfd.
	 * @throws DialogException 
	 */
	private void verifyPfd(boolean withRedraw) throws DialogException {
		// Checks the raw editor text rather than the selected item. The PROBABILITY dimension, the
		// bounds 0 and 1, their true flags and the one-element array {0} are passed through as-is;
		// SifUtility defines their meaning.
		Object val = _pfdComboBox.getEditor().getItem();
		SifUtility.verifyParameter(withRedraw,
				_pfdComboBox,
				_doc,
				val, CvtDimension.PROBABILITY, true, 0D, true, 1D, new double[] { 0D });
	}

	/**
	 * Vérifie le paramètre pfh.
	 * @throws DialogException 
	 */
	private void verifyPfh(boolean withRedraw) throws DialogException {
		// Same checks and arguments as verifyPfd, applied to the PFH editor text.
		Object val = _pfhComboBox.getEditor().getItem();
		SifUtility.verifyParameter(withRedraw,
				_pfhComboBox,
				_doc,
				val, CvtDimension.PROBABILITY, true, 0D, true, 1D, new double[] { 0D });
	}

	/**
	 * Configuration du bouton AdvConfig.
	 */
	@Override
	protected void setActionAdvConfig() {
		// The command is built for the bound variable with its edit key, executed through firstdo,
		// and only then pushed onto the document's undo stack.
		SCmdEditAdvConfig command = new SCmdEditAdvConfig(_doc, getBDDVAriable(), "EditArchi.PresConfSolver.Edit.Adv",
				true);
		command.firstdo();
		_doc.addCommandUndo(command);
	}

	/**
	 * @see SifComponentPanel#initFromSifComponent()
	 */
	@Override
	public void initFromSifComponent() {

	    // Without a bound variable there is nothing to show, so the widgets keep their current
	    // content.
	    if (_currentVar == null)
            return;

		// The item-count guard fills the combo only on the first call, so repeated calls do not
		// add duplicate entries.
		if (_typeComboBox.getItemCount() < 1) {
			EnumWithDesc enumType = (EnumWithDesc) (getBDDVAriable().getProperty("TypeInstru"));
			for (EnumWithDesc v : enumType.getValues()) {
				_typeComboBox.addItem(v);
			}
		}

		// The Name property is cast to String, so it must hold a String or null.
		_nameTextField.setText((String) getBDDVAriable().getProperty("Name"));
		
		// Both the editor and the selection are set, so the displayed text and getSelectedItem
		// agree.
		_typeComboBox.getEditor().setItem(getBDDVAriable().getProperty("TypeInstru"));
		_typeComboBox.setSelectedItem(getBDDVAriable().getProperty("TypeInstru"));

		int l = new CvtLong(getBDDVAriable().getProperty("LawType")).Int();

		// Any stored value other than CST_LAW maps to TPC. For example, a stored 0 gives CST only
		// if CST_LAW is 0, and every other number gives TPC.
		LawType lawType = (SLogComponentSolver.CST_LAW == l) ? LawType.CST : LawType.TPC;

		// This also updates visibility through the law combo's listener.
		setLawType(lawType);

		// toString() is called on the SolverPFD and SolverPFH properties, so both must be non-null
		// here.
		_pfdComboBox.getEditor().setItem(getBDDVAriable().getProperty("SolverPFD").toString());
		_pfdComboBox.setSelectedItem(getBDDVAriable().getProperty("SolverPFD").toString());
		_pfhComboBox.getEditor().setItem(getBDDVAriable().getProperty("SolverPFH").toString());
		_pfhComboBox.setSelectedItem(getBDDVAriable().getProperty("SolverPFH").toString());

		// Refreshes the SIL labels from the stored values just loaded; the parent's initialization
		// runs after this.
		setSilInfo();
		
		super.initFromSifComponent();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see SIL.Ihm.SifComponentPanel#saveSifComponent()
	 */
	@Override
	protected void saveSifComponent() throws DialogException {

		// The parent saves first, so its fields are already written even if the name check below
		// fails.
		super.saveSifComponent();

		// test nom unique
		SLogComponent fb = (SLogComponent) _data.findByNamespace(DataTypes.SIF_COMP, _nameTextField
				.getText());
		// Finding another SIF component with the typed name throws DialogException pointed at the
		// name field, and none of the writes below happen. A match on the variable itself is
		// allowed, so renaming to the same name passes.
		if (fb != null && fb != getBDDVAriable()) {
			throw new DialogException(ResCvt.getString("VERIFY_DATA_NAME_ALREADY_EXISTS"), _nameTextField);
		}

		chgProperty("Name", _nameTextField.getText());

		chgProperty("TypeInstru", _typeComboBox.getSelectedItem());

		// PFD and PFH are read from the editor text, so a typed value that was never picked from
		// the list is saved too.
		chgProperty("SolverPFD", new FormatLogicals((String) _pfdComboBox.getEditor().getItem()));
		chgProperty("SolverPFH", new FormatLogicals((String) _pfhComboBox.getEditor().getItem()));
	}

	/**
	 * @see SifComponentPanel#refreshUI()
	 */
	@Override
	public void refreshUI() {

		// Relabels the widgets after a resource change. The casts work because these borders were
		// created with createTitledBorder.
		super.refreshUI();

		// Identification
		((TitledBorder) _identificationPanel.getBorder()).setTitle(ResSIL.getString("DLG_SIF_IDENTIFICATION"));
		// The name label's text is reloaded from the same resource key used in createLayout.
		_nameLabel.setText(ResSIL.getString("DLG_SIF_NAME"));

		_typeLabel.setText(ResSIL.getString("DLG_SIF_TYPE_SOLVER"));
		
		// Configuration
		((TitledBorder) _confPanel.getBorder()).setTitle(ResSIL.getString("DLG_SIF_CONFIGURATION"));
		// The configuration box title and the law label get their current resource texts.
		_lawTypeLabel.setText(ResSIL.getString("DLG_SIF_LAW_SOLVER"));

		// Paramètres
		((TitledBorder) _parametersPanel.getBorder()).setTitle(ResSIL.getString("DLG_SIF_INSTRUMENT_PARAMS"));

		// The PFD and PFH labels use the same keys as in createLayout.
		_pfdLabel.setText(ResSIL.getString("DLG_SIF_PFD"));
		_pfhLabel.setText(ResSIL.getString("DLG_SIF_PFH"));
		_pfdUnitLabel.setText(ResSIL.getString("DLG_SIF_PROBABILITY"));

		_lambdaLabel.setText(ResSIL.getString("DLG_SIF_LAMBDA"));
		_mttrLabel.setText(ResSIL.getString("DLG_SIF_MTTR"));
		_gammaLabel.setText(ResSIL.getString("DLG_SIF_GAMMA"));
		_gammaUnitLabel.setText(ResSIL.getString("DLG_SIF_PROBABILITY"));
		_t1Label.setText(ResSIL.getString("DLG_SIF_T1"));
		_t0Label.setText(ResSIL.getString("DLG_SIF_T0"));
		_mttr2Label.setText(ResSIL.getString("DLG_SIF_MTTR2"));

		// Tooltips and SIL info labels are localized too, so they are rebuilt after the labels.
		setToolTips();

	}

	/**
	 * Info-bulles
	 */
	@Override
	protected void setToolTips() {
		// Tooltip texts go through wrapToHtml. Labels and their fields share the same text, except
		// the type label, which shows the type caption.
		super.setToolTips();

		_nameLabel.setToolTipText(wrapToHtml(ResSIL.getString("DLG_SIF_NAME_TOOLTIP")));
		_nameTextField.setToolTipText(wrapToHtml(ResSIL.getString("DLG_SIF_NAME_TOOLTIP")));

		_typeLabel.setToolTipText(wrapToHtml(ResSIL.getString("DLG_SIF_TYPE_SOLVER")));
		_typeComboBox.setToolTipText(wrapToHtml(ResSIL.getString("DLG_SIF_TYPE_SOLVER_TOOLTIP")));

		_lawTypeLabel.setToolTipText(wrapToHtml(ResSIL.getString("DLG_SIF_LAW_SOLVER_TOOLTIP")));
		setLawToolTip();  	
		 
		_pfdLabel.setToolTipText(wrapToHtml(ResSIL.getString("DLG_SIF_PFD_TOOLTIP")));
		_pfdComboBox.setToolTipText(wrapToHtml(ResSIL.getString("DLG_SIF_PFD_TOOLTIP")));

		_pfhLabel.setToolTipText(wrapToHtml(ResSIL.getString("DLG_SIF_PFH_TOOLTIP")));
		_pfhComboBox.setToolTipText(wrapToHtml(ResSIL.getString("DLG_SIF_PFH_TOOLTIP")));

		// The SIL labels' texts come from message resources, so they are rebuilt along with the
		// tooltips.
		setSilInfo();

		_lambdaLabel.setToolTipText(wrapToHtml(ResSIL.getString("DLG_SIF_LAMBDA_TOOLTIP")));
		_lambdaComboBox.setToolTipText(wrapToHtml(ResSIL.getString("DLG_SIF_LAMBDA_TOOLTIP")));

		_mttrLabel.setToolTipText(wrapToHtml(ResSIL.getString("DLG_SIF_MTTR_TOOLTIP")));
		_mttrValueComboBox.setToolTipText(wrapToHtml(ResSIL.getString("DLG_SIF_MTTR_TOOLTIP")));

		_gammaLabel.setToolTipText(wrapToHtml(ResSIL.getString("DLG_SIF_GAMMA_TOOLTIP")));
		_gammaComboBox.setToolTipText(wrapToHtml(ResSIL.getString("DLG_SIF_GAMMA_TOOLTIP")));

		_t1Label.setToolTipText(wrapToHtml(ResSIL.getString("DLG_SIF_T1_TOOLTIP")));
		_t1ValueComboBox.setToolTipText(wrapToHtml(ResSIL.getString("DLG_SIF_T1_TOOLTIP")));

		_t0Label.setToolTipText(wrapToHtml(ResSIL.getString("DLG_SIF_T0_TOOLTIP")));
		_t0ValueComboBox.setToolTipText(wrapToHtml(ResSIL.getString("DLG_SIF_T0_TOOLTIP")));
	}

	/**
	 * Rafraichir les informations sur la SIL
	 */
	private void setSilInfo() {
		// Returns early when no variable is bound, leaving the SIL labels as they were.
		if (getBDDVAriable() == null) {
			return;
		}
		
		// Reads the stored numeric PFD, not the editor text, and SILConverter turns it into an
		// integer SIL level shown through the message pattern.
		int SolverPfdSIL = SILConverter.getPFDSIL(((SLogComponentSolver) getBDDVAriable())
                        .getNumericValue("SolverPFD"));
		 _silPFDInfoLabel.setText(ResCvt.msgFormat("DLG_SIL_SOLVER_PFD_INFO", String.valueOf(SolverPfdSIL)));

		// Same derivation for PFH, through SILConverter's PFH mapping.
		int SolverPfhSIL = SILConverter.getPFHSIL(((SLogComponentSolver) getBDDVAriable())
                        .getNumericValue("SolverPFH"));
		_silPFHInfoLabel.setText(ResCvt.msgFormat("DLG_SIL_SOLVER_PFH_INFO", String.valueOf(SolverPfhSIL)));
	}

	@Override
	protected void configureSubPanel(boolean bool) {
		// Shows or hides the three main boxes together. It relies on a bound variable, since
		// getBDDVAriable() is dereferenced without a null check.
		super.configureSubPanel(bool);
		
		_identificationPanel.setVisible(bool);
		_confPanel.setVisible(bool);		
		_parametersPanel.setVisible(bool);
		
		// True when the variable has no Boolref property.
		boolean avecBa = getBDDVAriable().getProperty("Boolref") == null;
		// Unlike initFromSifComponent, this casts LawType directly, so the property must already
		// be a CvtLong instance.
		int lawType = ((CvtLong) getBDDVAriable().getProperty("LawType")).Int();
		
		// For example, with bool true, no Boolref and the TPC law, the test box shows. With a
		// Boolref set, it stays hidden whatever the law is.
		_testPanel.setVisible(bool && avecBa && (lawType == SLogComponentSolver.TPC_LAW)); 
		_advConfigButton.setVisible(bool && avecBa && (lawType == SLogComponentSolver.TPC_LAW));
	}

}
