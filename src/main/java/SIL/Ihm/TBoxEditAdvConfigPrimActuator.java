/*
 * Builds and runs the advanced configuration dialog for a primary actuator. On top of the base
 * form it adds a partial stroking section: an outer checkbox and an inner panel holding an
 * availability checkbox, a test interval with a time unit, an efficiency in percent and a number
 * of tests. The public fields carry values in and out of the dialog: copyToCtrl pushes them into
 * the controls, and copyFromCtrl validates the controls first and only then reads them back. Each
 * editable field has an InputVerifier that runs the same per-field check when focus leaves, shows
 * any DialogException message and keeps focus in the field.
 */
package SIL.Ihm;

import Cvt.Box.DialogException;
import Cvt.Logical.DataManager;
import Cvt.Logical.DataTypes;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.JComboBoxForEnum;
import Cvt.Util.Math.CvtDimension;
import Cvt.Util.Math.TimeUnit;
import Cvt.Util.Swing.CvtJTextField;
import Cvt.Util.Swing.FilterDataComboBoxModel;
import Cvt.Util.ToggleBorderLayout;

import SIL.Res.ResSIL;
import SIL.SifUtility;

import java.awt.GridBagLayout;

import javax.swing.InputVerifier;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 
 * TBoxEditAdvConfig for PrimActuator.
 * Inherits from TBoxEditAdvConfig.
 * 
 */
public class TBoxEditAdvConfigPrimActuator extends TBoxEditAdvConfig {
    /**
     * Outer panel holding the partial stroking checkbox together with _partialStrokingInsidePanel;
     * copyToCtrl enables the inner panel from partStrok.
     */
    protected JPanel         _partialStrokingFullPanel;
    protected JPanel         _partialStrokingInsidePanel;
    protected JCheckBox      _partStrokCheckBox;
    protected JCheckBox      _khiStrokCheckBox;
    protected JLabel         _piStrokLabel;
    protected JComboBox      _piValueStrokComboBox;
    protected JComboBoxForEnum _piUnitStrokComboBox;
    protected JLabel         _effPartStrokLabel;
    protected JComboBox      _effValuePartStrokComboBox;
    protected JLabel         _effUnitPartStrokLabel;
    protected JLabel         _nbTestsPartStrokLabel;
    protected JTextField     _nbTestsPartStrokTextField;
    
    /**
     * Both models list CSTS constants filtered by their Dimension, so the editable combos offer
     * named constants as well as typed values; setManager repoints them when the data manager
     * changes.
     */
    protected FilterDataComboBoxModel _effPartStrokComboBoxModel;
    protected FilterDataComboBoxModel _piValueStrokeComboBoxModel;
    
    /**
     * Values exchanged with the caller; after a successful copyFromCtrl nbTestsPartStrok is at
     * least 1, because the test-count check rejects anything else before the assignment.
     */
    public boolean partStrok;
    public boolean khiPartStrok;
    public String piValuePartStrok;
    public TimeUnit piUnitPartStrok;
    public String effPartStrok;
    public int    nbTestsPartStrok;

    /**
     * public constructor
     */
    public TBoxEditAdvConfigPrimActuator(JFrame parent) {
        super(parent, "EditArchi.PresConfActuator.Edit.Adv");
    }

    /**
     * set the manager, also for the partial stroking combobox models
     */
    public void setManager (DataManager manager) {
        super.setManager(manager);
        // The models exist only once createLayout has run, so before that there is nothing to
        // repoint to the new manager.
        if(null != _effPartStrokComboBoxModel)
            _effPartStrokComboBoxModel.setManager(_data);
        if(null != _piValueStrokeComboBoxModel)
            _piValueStrokeComboBoxModel.setManager(_data);
    }

    /**
     * create layout
     */
    protected CvtJPanel createLayout() {
        // Grid row counter, advanced after the last cell of each line: availability checkbox on
        // row 0 spanning two columns, test interval on row 1, efficiency on row 2, number of tests
        // on row 3.
        int row = 0;
        
        _partialStrokingInsidePanel = new CvtJPanel();
        _khiStrokCheckBox = new JCheckBox(ResSIL.getString("DLG_SIF_COMPONENT_AVAILABLE"));
        _partialStrokingInsidePanel.add(_khiStrokCheckBox, new GBC(0, row++, 2, 1).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setInsets(0,5,0,10));
    	
    	_piStrokLabel = new JLabel(ResSIL.getString("DLG_SIF_PI"));
        _piValueStrokComboBox = new JComboBox();
        // Offers only constants whose Dimension is TIME, matching the TIME check in
        // verifyPiPartialStroking.
        _piValueStrokeComboBoxModel = new FilterDataComboBoxModel(_data, DataTypes.CSTS, "Dimension", CvtDimension.TIME);
        _piValueStrokComboBox.setModel(_piValueStrokeComboBoxModel);
        _piValueStrokComboBox.setEditable(true);
        
        // The unit is picked from a fixed list of TimeUnit values, so it needs no verification.
        _piUnitStrokComboBox = new JComboBoxForEnum(TimeUnit.values());
        _piUnitStrokComboBox.setEditable(false);
    	_partialStrokingInsidePanel.add(_piStrokLabel, new GBC(0, row).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(5,5,0,0).setWeight(100.0, 100.0));
    	_partialStrokingInsidePanel.add(_piValueStrokComboBox, new GBC(1, row).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setInsets(5,5,0,0).setWeight(50.0, 100.0));
    	_partialStrokingInsidePanel.add(_piUnitStrokComboBox, new GBC(2, row++).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(5,5,0,5).setWeight(10.0, 100.0));
        
        ((JComponent) _piValueStrokComboBox.getEditor().getEditorComponent()).setInputVerifier(new InputVerifier() {
            public boolean verify(JComponent input) {
                try {
                    // false is passed here, while verifyParameters passes true for the same check.
                    verifyPiPartialStroking(false);
                    return true;
                } catch (DialogException e) {
                    JOptionPane.showMessageDialog(e.getSrc(), e.getMessage());
                }
                return false;
            }
        });
        
        _effPartStrokLabel= new JLabel(ResSIL.getString("DLG_SIF_EFF_PARTIAL_STROKING"));
        _effValuePartStrokComboBox = new JComboBox();
        
        // FACTOR dimension, matching the check in verifyEffPartialStroking.
        _effPartStrokComboBoxModel = new FilterDataComboBoxModel(_data, DataTypes.CSTS, "Dimension", CvtDimension.FACTOR);
        _effValuePartStrokComboBox.setModel(_effPartStrokComboBoxModel);
        _effValuePartStrokComboBox.setEditable(true);
        // The unit is a fixed percent label rather than a selector, so the typed efficiency is
        // always read as a percentage.
        _effUnitPartStrokLabel = new JLabel(ResSIL.getString("DLG_SIF_PERCENT")); 
    	_partialStrokingInsidePanel.add(_effPartStrokLabel, new GBC(0, row).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(5,5,0,0));
    	_partialStrokingInsidePanel.add(_effValuePartStrokComboBox, new GBC(1, row).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setInsets(5,5,0,0));
    	_partialStrokingInsidePanel.add(_effUnitPartStrokLabel, new GBC(2, row++).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(5,5,0,5));
        
        ((JComponent) _effValuePartStrokComboBox.getEditor().getEditorComponent()).setInputVerifier(new InputVerifier() {
            public boolean verify(JComponent input) {
                try {
                	verifyEffPartialStroking(false);
                    return true;
                } catch (DialogException e) {
                    JOptionPane.showMessageDialog(e.getSrc(), e.getMessage());
                }
                return false;
            }
        });
        _nbTestsPartStrokLabel = new JLabel(ResSIL.getString("DLG_SIF_NB_TESTS_PARTIAL_STROKING"));
        // Free text; its integer content is enforced only by verifyNbTestsPartialStroking.
        _nbTestsPartStrokTextField = new CvtJTextField();
    	_partialStrokingInsidePanel.add(_nbTestsPartStrokLabel, new GBC(0, row).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(5,5,0,0));
    	_partialStrokingInsidePanel.add(_nbTestsPartStrokTextField, new GBC(1, row).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setInsets(5,5,5,0));
        
        _nbTestsPartStrokTextField.setInputVerifier(new InputVerifier () {
            public boolean verify(JComponent input) {
                try {
                	verifyNbTestsPartialStroking();
                    return true;
                } catch (DialogException e) {
                    JOptionPane.showMessageDialog(e.getSrc(), e.getMessage());
                }
                return false;
            }
        });                
        
        ToggleBorderLayout toggleBorderLayout = new ToggleBorderLayout();

        _partialStrokingFullPanel = new CvtJPanel(toggleBorderLayout);
        _partStrokCheckBox = new JCheckBox(ResSIL.getString("DLG_SIF_PARTIAL_STROKING"));
        
        // The partial stroking checkbox is handed to ToggleBorderLayout together with the inner
        // panel, making it the control of the whole section.
        ToggleBorderLayout.configureEX(_partialStrokingFullPanel, _partStrokCheckBox, _partialStrokingInsidePanel, 
                                       0, true);
        
        CvtJPanel mainPanel = new CvtJPanel(new GridBagLayout());
        // The base class layout goes on row 0 and the partial stroking section below it, both
        // filling horizontally.
        mainPanel.add(super.createLayout(), new GBC(0, 0).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setInsets(0));
    	mainPanel.add(_partialStrokingFullPanel, new GBC(0, 1).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setInsets(5));
 
    	return mainPanel;
    }
    
    /**
     * set tool tips
     */
    protected void setToolTips() {
    	// The base tooltips are set first, then those of the added controls.
    	super.setToolTips();
    	
        _partStrokCheckBox.setToolTipText(ResSIL.getString("DLG_SIF_PARTIAL_STROKING"));
        
        _effPartStrokLabel.setToolTipText(ResSIL.getString("DLG_SIF_EFF_PARTIAL_STROKING_TOOLTIP"));
        _effValuePartStrokComboBox.setToolTipText(ResSIL.getString("DLG_SIF_EFF_PARTIAL_STROKING_TOOLTIP"));
        _nbTestsPartStrokLabel.setToolTipText(ResSIL.getString("DLG_SIF_NB_TESTS_PARTIAL_STROKING_TOOLTIP"));
        _nbTestsPartStrokTextField.setToolTipText(ResSIL.getString("DLG_SIF_NB_TESTS_PARTIAL_STROKING_TOOLTIP"));
    }    
    
    private void verifyEffPartialStroking (boolean silent) throws DialogException {
    	// Checks the editor's current item, meaning the text as typed, so it works before the
    	// combo commits the edit; the interval check passes false, 0 where this one passes true,
    	// 100.
    	SifUtility.verifyParameter (silent, _effValuePartStrokComboBox, _data.getDoc(), 
    			                    _effValuePartStrokComboBox.getEditor().getItem(),
    			                    CvtDimension.FACTOR, 
    			                    true, 0, true, 100);
    }
    
    private void verifyNbTestsPartialStroking () throws DialogException {
        // value stays 0 when parsing fails, so the single 0 >= value test also covers that case.
        int                value = 0;
        boolean            isError = false;

        try {
            value = Integer.parseInt (_nbTestsPartStrokTextField.getText());
        } catch (NumberFormatException e) {
            isError = true;
        }
        // Worked cases: "abc" or an empty field fails to parse, "0" and "-3" are not positive, and
        // only text such as "5" passes.
        if (0 >= value) {
            isError = true;
        }
        if (isError) {
            throw new DialogException (ResSIL.getString("DLG_MSG_VALUE_NOT_POSITIVE_INTEGER"),
            		_nbTestsPartStrokTextField);
        }
    }
    
    private void verifyPiPartialStroking (boolean silent) throws DialogException {
    	// Same check as for the efficiency but with the TIME dimension, and without the second
    	// bound given there.
    	SifUtility.verifyParameter (silent, _piValueStrokComboBox, _data.getDoc(), 
    			                    _piValueStrokComboBox.getEditor().getItem(),
    			                    CvtDimension.TIME, 
    			                    true, 0, false, 0);
    }

    /* (non-Javadoc)
     * @see SIL.Ihm.TBoxEditAdvConfig#copyToCtrl()
     */
    protected void copyToCtrl() {
        super.copyToCtrl();
    	// The inner panel's enabled state follows the stored flag, so an unchecked section shows
    	// its controls disabled.
    	_partStrokCheckBox.setSelected(partStrok);
        _partialStrokingInsidePanel.setEnabled(partStrok);
    	_khiStrokCheckBox.setSelected(khiPartStrok);
    	_piValueStrokComboBox.getEditor().setItem(piValuePartStrok);
        _piUnitStrokComboBox.setSelectedItem(piUnitPartStrok);
    	_effValuePartStrokComboBox.getEditor().setItem(effPartStrok);
        // Shown as a decimal string; a field left at its default of 0 appears as "0", which the
        // test-count check rejects until the user changes it.
        _nbTestsPartStrokTextField.setText(String.valueOf(nbTestsPartStrok));
    }

    /* (non-Javadoc)
     * @see SIL.Ihm.TBoxEditAdvConfig#copyFromCtrl()
     */
    protected void copyFromCtrl() throws DialogException {
        super.copyFromCtrl();
        // Verification runs before any field of this class is assigned, so a thrown
        // DialogException leaves all partial stroking values unchanged. It covers the section even
        // when partial stroking is unchecked.
        verifyParameters();
    	partStrok = _partStrokCheckBox.isSelected();
    	khiPartStrok = _khiStrokCheckBox.isSelected();
    	piValuePartStrok = (String) _piValueStrokComboBox.getEditor().getItem();
        piUnitPartStrok = (TimeUnit) _piUnitStrokComboBox.getSelectedItem();
        effPartStrok = (String) _effValuePartStrokComboBox.getEditor().getItem();
        // Cannot throw here, because verifyParameters has just accepted this text as a positive
        // integer.
        nbTestsPartStrok = Integer.parseInt(_nbTestsPartStrokTextField.getText());
    }

    /* (non-Javadoc)
     * @see SIL.Ihm.TBoxEditAdvConfig#verifyParameters()
     */
    protected void verifyParameters() throws DialogException {
        // Checks run in order (base, interval, efficiency, number of tests), and the first failure
        // throws and stops the rest.
        super.verifyParameters();
    	verifyPiPartialStroking(true);
        verifyEffPartialStroking(true);
        verifyNbTestsPartialStroking();
    }

}
