/*
 * Edits the sensors or actuators part of a SIF. setRootVariable takes that part from the SIF it is
 * given. Each son channel gets an SChanelPanel, and each new channel is built with one default
 * component. The inherited KooN combo gets an extra manual entry at the end. Choosing it sets the
 * part's cgfmanualactivate property and enables a text field whose expression the part's
 * manual-config compiler checks. _cfgManualErrone records whether that text last failed the check,
 * so leaving manual mode can clear the bad text.
 */
package SIL.Ihm;

import Bool.Parsing.ExpressionParser;

import Cvt.Appl;
import Cvt.Box.DialogException;
import Cvt.Document;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtFocusAdapter;
import Cvt.Util.Swing.CvtJXTextField;

import SIL.Doc.SBDDVariable;
import SIL.Doc.SChanel;
import SIL.Doc.SComponentCode;
import SIL.Doc.SComponentGroup;
import SIL.Doc.SLogComponent;
import SIL.Doc.SLogComponentPrimActuator;
import SIL.Doc.SLogComponentSensor;
import SIL.Doc.SPart;
import SIL.Doc.SSIF;
import SIL.Res.ResSIL;
import SIL.Util.SChanelExpressionCompiler;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Display the information for a part sensor or actuator.
 * 
 */
public class SPartPanel extends SVarWithSonConfigPanel {

	/** The text field used in the combo config to set the manual configuration */
	private CvtJXTextField _cfgManual;
	/** Is the current manual config accepted or erroned */
	private boolean  _cfgManualErrone = false;
	/** Was the combo manual manually selected by the user... or by the update of the panel */
	private boolean  _cfgManualSelected = false;
	/** Index of the combo configuration of manual value */
	private int      _cfgKooNComboManualIdx;

	public SPartPanel(Appl appl, SPart.PartID partID, String title, String icon) {
		super(appl, partID, title, icon, "DLG_ARCH_CFG_BETA_INTER_CHANEL", "DLG_ARCH_CFG_BETA_INTER_CHANEL_TOOLTIP");
	}
	
	@Override
	public SPart getBDDVAriable() {
		return (SPart)super.getBDDVAriable();
	}
	
	/** Set the current SBDDVariable selected --> get in the Variable the right part directly */
	@Override
	protected void setRootVariable(SSIF sif, Document doc) {
		if (sif==null)
			setBDDVariable(null, doc);
		else if (_partID==SPart.PartID.SENSORS)
			setBDDVariable( sif.getPart(SPart.PartID.SENSORS), doc);
		else
			setBDDVariable( sif.getPart(SPart.PartID.ACTUATORS), doc);
	}
	
	@Override
	protected int     getMaxSonsNumber() {
		// Sensors allow up to 16 channels; any other part ID allows 24.
		if (_partID==SPart.PartID.SENSORS)
			return 16;
		else
			return 24;
	}
	
	@Override
	protected boolean canBeDeleted(List<SBDDVariable> sonsToDel, StringBuffer msg) {
		// Deletion is judged on every component gathered recursively from the channels to delete,
		// not on the channels themselves. The part decides and writes its reason into msg.
		List<SLogComponent> comps = new ArrayList<SLogComponent>();
		for (SBDDVariable son : sonsToDel)
			for (SLogComponent comp : ((SChanel)son).getAllComponentsRec())
				comps.add(comp);
		
		return ((SPart)_currentVar).canBeDeleted(comps, msg);
	}

	@Override
	protected SBDDVariable createSon(int index) {
		return createSon(_doc, getBDDVAriable(), _partID, index);
	}

	/* (non-Javadoc)
	 * @see SIL.Ihm.SPanelTabForBDDVariable#createNewPanel(Cvt.Logical.Logical)
	 */
	@Override
	protected SPanelForBDDVariable createNewPanel(Logical son) {
		assert(son.getDataType()==DataTypes.SIF_CHANEL);
		return new SChanelPanel(_appl, _partID);
	}
	
	/** Create a standard chanel to be fill. */
	static public SBDDVariable createSon(Document doc, SPart part, SPart.PartID partID, int index) {
		// index selects the channel ID by ordinal, so it must lie within ChanelID.values(); for
		// example, index 0 gives the first ID, and an index past the end throws
		// ArrayIndexOutOfBoundsException.
		SChanel newVar = new SChanel(part, SChanel.ChanelID.values()[index]);
		newVar.setDoc(doc);

		// A sensor channel holds one sensor component directly. An actuator channel instead holds
		// group GROUP1, which holds one primary actuator. Each new object gets the document before
		// it is attached.
		if (partID==SPart.PartID.SENSORS) {
			SLogComponentSensor comp = new SLogComponentSensor(newVar, new SComponentCode(partID, SChanel.ChanelID.values()[index], 0, -1));
			comp.setDoc(doc);
			newVar.addSon(comp);
		}
		else {
			SComponentGroup group = new SComponentGroup(newVar, SComponentGroup.GroupID.GROUP1);
			group.setDoc(doc);

			SLogComponentPrimActuator comp = new SLogComponentPrimActuator(group, new SComponentCode(partID, SChanel.ChanelID.values()[index], 0, 0));
			comp.setDoc(doc);
			group.addSon(comp);
			
			newVar.addSon(group);
		}
		return newVar;
	}
	
	@Override
	protected void chConfigK() {
		int idx = _cfgKooNCombo.getSelectedIndex();
		// An index of -1 means there is no selection, as happens while the combo is refilled, so
		// nothing is written.
		if (idx==-1)	// For example: when update the combo
			return;

		// Picking the manual entry only sets the activate flag; the text itself is saved when the
		// field really loses focus.
		if (idx==_cfgKooNComboManualIdx) {
			_cfgManualSelected = true;
			this.chgProperty("cgfmanualactivate", new CvtBool(true));
		}
		else {
			_cfgManualSelected = false;
			super.chConfigK();

			this.chgProperty("cgfmanualactivate", new CvtBool(false));
			// Leaving manual mode while the text failed its last check stores an empty expression
			// in place of the bad one.
			if (_cfgManualErrone)
				this.chgProperty("cgfmanual", "");
		}
	}
	
	@Override
	protected void refreshNBComp() {
		super.refreshNBComp();
		if (_currentVar==null)
			return;
		
		DefaultComboBoxModel model = (DefaultComboBoxModel)_cfgKooNCombo.getModel();
		model.addElement(ResSIL.getString("DLG_SIF_CONFIG_MANUAL"));
		// The manual entry sits last in the model, and its index is kept for the comparisons in
		// chConfigK, refreshConfigCombo and forceValidation.
		_cfgKooNComboManualIdx = model.getSize()-1;
	}
	
	@Override
	protected void refreshConfigCombo() {
		if (_currentVar==null)
			return;
		
		CvtBool   active = (CvtBool)getBDDVAriable().getProperty("cgfmanualactivate");
		String manual = (String)getBDDVAriable().getProperty("cgfmanual");
		_cfgManual.setText(manual);
		_cfgManual.setBackground(Color.WHITE);
		_cfgManualErrone = false;

		_cfgManual.setEnabled(active.Bool());
		
		if (active.Bool()) {
			// Stored text is checked only when this refresh was not triggered by the user picking
			// the manual entry. A failure just leaves the field red and flagged, because the
			// exception is swallowed.
			if (_cfgManualSelected==false)
				try { this.verifyCfgManual(_cfgManual); } catch (DialogException e) { }

			List<String> autoComplete = new ArrayList<String>();
			// These suggestions are the channels' indexes in the part, whereas createConfigLine
			// fills the list with channel ID names.
			for (SBDDVariable son : this.getSonsList())
				autoComplete.add(String.valueOf(((SChanel.ChanelID)((SChanel)son).getProperty("chanelid")).getIdxInPart()));
			_cfgManual.setAutoCompleteList(autoComplete);
			_cfgKooNCombo.setSelectedIndexCvt(_cfgKooNComboManualIdx);
		}
		else
			super.refreshConfigCombo();
		
		_cfgManualSelected = false;
	}
	
	public void refreshUI() {
		super.refreshUI();
		DefaultComboBoxModel model = (DefaultComboBoxModel)_cfgKooNCombo.getModel();

		int selIdx = _cfgKooNCombo.getSelectedIndex();
		// Drops the last entry, the manual one, and adds it again with its label re-read from
		// resources, then restores the earlier selection index.
		if (model.getSize() > 0)
			model.removeElementAt(model.getSize()-1);
		model.addElement(ResSIL.getString("DLG_SIF_CONFIG_MANUAL"));
		_cfgKooNCombo.setSelectedIndexCvt(selIdx);
		
		_cfgManual.setToolTipText(ResSIL.getString("DLG_SIF_CONFIG_MANUAL_TOOLTIP"));
	}
	
	/** Auto complete in the manual config the combo card configuration */
	protected JPanel createConfigLine() {
		CvtJPanel panel = (CvtJPanel)super.createConfigLine();
		_cfgManual = new CvtJXTextField();
		
		List<String> autoComplete = new ArrayList<String>();
		for (SBDDVariable son : this.getSonsList())
			autoComplete.add(((SChanel.ChanelID)((SChanel)son).getProperty("chanelid")).name());
		_cfgManual.setAutoCompleteList(autoComplete);
		
		_cfgManual.addFocusListener(new CvtFocusAdapter() {
			public void focusReallyLost(FocusEvent arg0) {
				chCfgManual();
			}
		});
		_cfgManual.setInputVerifier(new InputVerifier() {
			public boolean verify(JComponent c) {
				// Returning false after the message keeps focus in the field, as the Swing
				// InputVerifier contract requires.
				try { verifyCfgManual(_cfgManual); }
				catch (DialogException e) {
					JOptionPane.showMessageDialog(e.getSrc(), e.getMessage());
					return false; 
				}
				return true;
			}
		});
		_cfgManual.setToolTipText(ResSIL.getString("DLG_SIF_CONFIG_MANUAL_TOOLTIP"));
		_cfgManual.setEnabled(false);
		panel.add(_cfgManual, new GBC(2,0).setAnchor(17).setFill(2).setWeight(100,0).setInsets(2));
		return panel;
	}
	
	private void chCfgManual() {
		this.chgProperty("cgfmanual", _cfgManual.getText());
	}

	private void verifyCfgManual(JTextField field) throws DialogException {
		// The red colour and the error flag are set first, and only reaching the end clears them,
		// so every thrown error leaves both set.
		field.setBackground(Color.RED);
		_cfgManualErrone = true;

		String strExpr = _cfgManual.getText();
		if (strExpr.isEmpty()) {
			_cfgKooNCombo.requestFocus();
			throw new DialogException(ResCvt.getString("DLG_MSG_VALUE_ERROR"), field);
		}

		FormatLogicals root = new FormatLogicals(strExpr);
		// The text is parsed into a logical tree and run through the part's manual-config
		// compiler, and any errors are read back from its expression parser.
		SChanelExpressionCompiler compileExpression = ((SPart)_currentVar).getCfgManualCompiler(true);
		compileExpression.action(root);
		
		ExpressionParser compiler = compileExpression.getExpressionParser();
		if (compiler.withError()) {
			_cfgKooNCombo.requestFocus();
			throw new DialogException(compiler.getErrors(), field);
		}

		field.setBackground(Color.WHITE);
		_cfgManualErrone = false;
	}


	/** Apply of the manual field */
	@Override
	public void forceValidation() throws DialogException {
		super.forceValidation();
		// The manual expression is validated only while the manual entry is selected.
		if (_cfgKooNCombo.getSelectedIndex()==_cfgKooNComboManualIdx)
			this.verifyCfgManual(this._cfgManual);
	}
}
