/*
 * Shows a dialog for editing a set of test parameters: khi, lambdaStar with equalToLambda, piValue
 * with piUnit, sigma, omegaTest and omegaRep. Their values travel through public fields. A caller
 * fills those fields, copyToCtrl pushes them into the check boxes and editable combo boxes, and
 * copyFromCtrl runs verifyParameters before reading the controls back. The pi, sigma, omega and
 * omega-test boxes use FilterDataComboBoxModel instances tied to the DataManager in _data, which
 * setManager keeps in step. Each editable field also has an InputVerifier that checks its text
 * through SifUtility on focus loss, and the _tpc flag decides whether pi is shown and checked.
 */
package SIL.Ihm;

import Cvt.Box.BoxDialogEX;
import Cvt.Box.DialogException;
import Cvt.Ctrl.CvtJLabel;
import Cvt.Logical.DataManager;
import Cvt.Logical.DataTypes;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.JComboBoxForEnum;
import Cvt.Util.Math.CvtDimension;
import Cvt.Util.Math.TimeUnit;
import Cvt.Util.Swing.FilterDataComboBoxModel;

import SIL.Res.ResSIL;
import SIL.SifUtility;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.InputVerifier;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * Defines doCreate, copyToCtrl and copyFromCtrl for the BoxDialogEX base. The underscore fields
 * hold controls and state, and the plain public fields are the values exchanged with the caller.
 */
public class TBoxEditAdvConfig extends BoxDialogEX {

    protected JCheckBox     _khiCheckBox;
    protected JLabel        _lambdaStarLabel;
    protected JComboBox     _lambdaStarComboBox;
    protected CvtJLabel     _lambdaStarUnitLabel;
    protected JCheckBox     _lambdaStarCheckBox;
    protected JLabel        _piLabel;
    protected JComboBox     _piValueComboBox;
    protected JComboBoxForEnum    _piUnitComboBox;
    protected JLabel        _piNALabel;
    protected JLabel        _omegaLabel;
    protected JComboBox     _omegaComboBox;
    protected JLabel        _omegaUnitLabel;
    protected JLabel        _omegaTestLabel;
    protected JComboBox     _omegaTestComboBox;
    protected JLabel        _omegaTestUnitLabel;
    protected JLabel        _sigmaLabel;
    protected JComboBox     _sigmaComboBox;
    protected JLabel        _sigmaUnitLabel;

    /**
     * Starts true, so pi is shown and verified unless setTPC(false) is called. copyToCtrl,
     * copyFromCtrl and verifyParameters read it each time, so it must be set before the controls
     * are loaded for the pi row to match.
     */
    protected boolean _tpc=true;
    /**
     * Supplies both the document passed to every SifUtility check and the manager of the four
     * combo models. It is null until setManager runs, and every verify method calls getDoc on it.
     */
    protected DataManager _data;
    /**
     * Each model is built from DataTypes.CSTS, the key "Dimension" and a CvtDimension: TIME for pi
     * and PROBABILITY for the other three.
     */
    protected FilterDataComboBoxModel _piValueComboBoxModel;
    protected FilterDataComboBoxModel _sigmaComboBoxModel;
    protected FilterDataComboBoxModel _omegaComboBoxModel;
    protected FilterDataComboBoxModel _omegaTestComboBoxModel;
    protected String _helpId;

    /**
     * Read by copyToCtrl and written by copyFromCtrl. The String fields hold the raw editor text,
     * unparsed, and copyFromCtrl leaves piValue and piUnit untouched when _tpc is false.
     */
    public boolean      khi;
    public String		lambdaStar;
    public boolean      equalToLambda;
    public String		piValue;
    public TimeUnit  	piUnit;
    public String		omegaRep;
    public String		omegaTest;
    public String		sigma;

    public TBoxEditAdvConfig(JFrame parent,String helpID) {
        super(parent);
        setTitle(ResSIL.getString("DLG_SIF_EDIT_ADVCONFIG"));
        // The assert only fires when assertions are enabled; otherwise a null helpID is kept and
        // getJavaHelpID maps it to an empty string.
        assert helpID!=null;
        _helpId=helpID;
    }

    /**
     * Binds the data manager before pack so that any combo models already built have their
     * manager, then packs the window and calls centerBox.
     */
    public void initialise(DataManager data){
        setManager(data);
        pack();
        centerBox();
    }

    public String getJavaHelpID() { return null==_helpId ? "" : _helpId; }

    /**
     * The null checks let this run before createLayout has built the models. In that case each
     * model takes whatever _data holds when it is constructed; when it runs later, every existing
     * model is rebound to the new manager.
     */
    public void setManager(DataManager data) {
        _data=data;
        if (null!=_piValueComboBoxModel) _piValueComboBoxModel.setManager(_data);
        if (null!=_sigmaComboBoxModel) _sigmaComboBoxModel.setManager(_data);
        if (null!=_omegaComboBoxModel) _omegaComboBoxModel.setManager(_data);
        if (null!=_omegaTestComboBoxModel) _omegaTestComboBoxModel.setManager(_data);
    }

    /**
     * setToolTips touches every control made by createLayout, so the layout must be built and
     * handed to classicInit first.
     */
    protected void doCreate() {
        classicInit(createLayout());
        setToolTips();
    }

    /**
     * Builds one titled GridBag panel whose row counter advances after each row. khi takes row 0
     * across two columns, lambdaStar row 1, pi row 2, sigma row 3, omega test row 4 and omega row
     * 5, leaving line at 6. The columns are label, value and unit.
     */
    protected CvtJPanel createLayout() {
        CvtJPanel criteriaPanel;
        CvtJPanel lambdaStarPanel;
        int       line = 0;

        criteriaPanel = new CvtJPanel(new GridBagLayout());
        criteriaPanel.setBorder(BorderFactory.createTitledBorder(ResSIL.getString("DLG_SIF_TEST_PARAMS")));
        _khiCheckBox=new JCheckBox(ResSIL.getString("DLG_SIF_COMPONENT_AVAILABLE"));
        criteriaPanel.add(_khiCheckBox, new GBC(0, line++, 2, 1).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setInsets(0, 5, 0, 10));
        _lambdaStarLabel=new JLabel(ResSIL.getString("DLG_SIF_LAMBDASTAR"));
        // Starts with the single suggestion "0". Because the box is editable, any typed text is
        // accepted here and is checked only by the verifier set below.
        _lambdaStarComboBox = new JComboBox(new String[]{"0"});
        _lambdaStarComboBox.setEditable(true);
        _lambdaStarUnitLabel = new CvtJLabel(ResSIL.getString("DLG_SIF_H_1_UNIT"));
        _lambdaStarCheckBox = new JCheckBox(ResSIL.getString("DLG_SIF_EQUAL_TO_LAMBDA"));

        // The value, unit label and check box share a nested panel that spans columns 1 and 2 of
        // the lambdaStar row.
        lambdaStarPanel=new CvtJPanel(new GridBagLayout());
        lambdaStarPanel.setBorder(BorderFactory.createEmptyBorder());

        lambdaStarPanel.add(_lambdaStarComboBox, new GBC(0, 0).setFill(GBC.NONE).setAnchor(GBC.WEST));
        lambdaStarPanel.add(_lambdaStarUnitLabel, new GBC(1, 0).setFill(GBC.HORIZONTAL).setAnchor(GBC.WEST).setInsets(0,5,0,5).setWeight(0.0,100.0));
        lambdaStarPanel.add(_lambdaStarCheckBox, new GBC(2, 0).setWeight(0.0,100.0).setFill(GBC.NONE).setAnchor(GBC.WEST));
        criteriaPanel.add(_lambdaStarLabel,    new GBC(0, line).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(5, 5, 0, 0).setWeight(0.0,100.0));
        criteriaPanel.add(lambdaStarPanel, new GBC(1, line++, 2, 1).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(0, 5, 0, 10).setWeight(0.0,100.0));

        // Ticking the box disables the lambdaStar field. setLikeLambda also sets the box's
        // selection, which already matches the click here.
        _lambdaStarCheckBox.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                boolean laLambdaEst=((JCheckBox)e.getSource()).isSelected();
                setLikeLambda(laLambdaEst);
            }
        });
        ((JComponent)_lambdaStarComboBox.getEditor().getEditorComponent()).setInputVerifier(new InputVerifier(){
            // Runs on focus loss with showError false and shows the exception message itself.
            // Returning false keeps focus in the editor until the text passes. The same pattern
            // repeats for pi, sigma, omega test and omega.
            public boolean verify(JComponent input) {
                try {
                    verifyLambdaStar(false);
                    return true;
                }
                catch (DialogException de) {
                    JOptionPane.showMessageDialog(de.getSrc(), de.getMessage());
                    return false;
                }
            }
        });
        _piLabel=new JLabel(ResSIL.getString("DLG_SIF_PI"));
        _piValueComboBox = new JComboBox();
        // Built with _data as it stands now, which may still be null; setManager rebinds it later.
        _piValueComboBoxModel =new FilterDataComboBoxModel(_data,DataTypes.CSTS,"Dimension",CvtDimension.TIME);
        _piValueComboBox.setModel(_piValueComboBoxModel);
        _piValueComboBox.setEditable(true);
        // The choices come from the TimeUnit enum and the box is not editable, so copyFromCtrl can
        // cast the selection to TimeUnit.
        _piUnitComboBox=new JComboBoxForEnum(TimeUnit.values());
        _piUnitComboBox.setEditable(false);
        // Hidden at first; copyToCtrl shows it in place of the pi value and unit when _tpc is
        // false. It sits in column 1 of the same row as the value box, which is why line only
        // advances on this add.
        _piNALabel=new JLabel(ResSIL.getString("DLG_SIF_NA"));
        _piNALabel.setVisible(false);
        criteriaPanel.add(_piLabel,     new GBC(0, line  ).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(5, 5, 0, 0).setWeight(100,100));
        criteriaPanel.add(_piValueComboBox, new GBC(1, line  ).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setInsets(5, 5, 0, 0).setWeight(50,100));
        criteriaPanel.add(_piUnitComboBox,   new GBC(2, line  ).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(5, 5, 0, 5).setWeight(10,100));
        criteriaPanel.add(_piNALabel,   new GBC(1, line++).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setInsets(5, 5, 0, 5).setWeight(10,100));
        ((JComponent)_piValueComboBox.getEditor().getEditorComponent()).setInputVerifier(new InputVerifier(){
            public boolean verify(JComponent input) {
                try {
                    // This verifier stays attached even when _tpc is false, but the field is then
                    // hidden and cannot take focus.
                    verifyPi(false);
                    return true;
                }
                catch (DialogException de) {
                    JOptionPane.showMessageDialog(de.getSrc(), de.getMessage());
                    return false;
                }
            }
        });
        _sigmaLabel=new JLabel(ResSIL.getString("DLG_SIF_SIGMA"));
        _sigmaComboBox = new JComboBox();
        // Sigma shares the PROBABILITY filter with both omega boxes.
        _sigmaComboBoxModel =new FilterDataComboBoxModel(_data,DataTypes.CSTS,"Dimension",CvtDimension.PROBABILITY);
        _sigmaComboBox.setModel(_sigmaComboBoxModel);
        _sigmaComboBox.setEditable(true);
        _sigmaUnitLabel=new JLabel(ResSIL.getString("DLG_SIF_PROBABILITY"));
        criteriaPanel.add(_sigmaLabel,   new GBC(0, line  ).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(5, 5, 0, 0).setWeight(100,100));
        criteriaPanel.add(_sigmaComboBox, new GBC(1, line  ).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setInsets(5, 5, 0, 0).setWeight(50,100));
        criteriaPanel.add(_sigmaUnitLabel,new GBC(2, line++).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(5, 5, 0, 5).setWeight(10,100));
        ((JComponent)_sigmaComboBox.getEditor().getEditorComponent()).setInputVerifier(new InputVerifier(){
            public boolean verify(JComponent input) {
                try {
                    verifySigma(false);
                    return true;
                }
                catch (DialogException de) {
                    JOptionPane.showMessageDialog(de.getSrc(), de.getMessage());
                    return false;
                }
            }
        });
        _omegaTestLabel=new JLabel(ResSIL.getString("DLG_SIF_OMEGA_TEST"));
        _omegaTestComboBox = new JComboBox();
        _omegaTestComboBoxModel =new FilterDataComboBoxModel(_data,DataTypes.CSTS,"Dimension",CvtDimension.PROBABILITY);
        _omegaTestComboBox.setModel(_omegaTestComboBoxModel);
        _omegaTestComboBox.setEditable(true);
        _omegaTestUnitLabel=new JLabel(ResSIL.getString("DLG_SIF_PROBABILITY"));
        criteriaPanel.add(_omegaTestLabel,   new GBC(0, line  ).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(5, 5,  0, 0).setWeight(100,100));
        criteriaPanel.add(_omegaTestComboBox, new GBC(1, line  ).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setInsets(5, 5,  0, 0).setWeight(50,100));
        criteriaPanel.add(_omegaTestUnitLabel,new GBC(2, line++).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(5, 5,  0, 5).setWeight(10,100));
        ((JComponent)_omegaTestComboBox.getEditor().getEditorComponent()).setInputVerifier(new InputVerifier(){
            public boolean verify(JComponent input) {
                try {
                    verifyOmegaTest(false);
                    return true;
                }
                catch (DialogException de) {
                    JOptionPane.showMessageDialog(de.getSrc(), de.getMessage());
                    return false;
                }
            }
        });
        _omegaLabel=new JLabel(ResSIL.getString("DLG_SIF_OMEGA"));
        _omegaComboBox = new JComboBox();
        _omegaComboBoxModel =new FilterDataComboBoxModel(_data,DataTypes.CSTS,"Dimension",CvtDimension.PROBABILITY);
        _omegaComboBox.setModel(_omegaComboBoxModel);
        _omegaComboBox.setEditable(true);
        _omegaUnitLabel=new JLabel(ResSIL.getString("DLG_SIF_PROBABILITY"));
        // Only this last row has a bottom inset of 5, which leaves a gap above the panel border.
        criteriaPanel.add(_omegaLabel,  new GBC(0, line  ).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(5, 5, 5, 0).setWeight(100,100));
        criteriaPanel.add(_omegaComboBox,new GBC(1, line  ).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setInsets(5, 5, 5, 0).setWeight(50,100));
        criteriaPanel.add(_omegaUnitLabel, new GBC(2, line++).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(5, 5, 5, 5).setWeight(10,100));
        ((JComponent)_omegaComboBox.getEditor().getEditorComponent()).setInputVerifier(new InputVerifier(){
            public boolean verify(JComponent input) {
                try {
                    verifyOmega(false);
                    return true;
                }
                catch (DialogException de) {
                    JOptionPane.showMessageDialog(de.getSrc(), de.getMessage());
                    return false;
                }
            }
        });


        // criteriaPanel is placed in an outer panel at row 1 with inset 5, and that outer panel is
        // what classicInit receives.
        CvtJPanel view=new CvtJPanel(new GridBagLayout());

        view.add(criteriaPanel,    new GBC(0, 1).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setInsets(5));

        return(view);
    }

    /**
     * The unit labels, the pi unit box and the N/A label get no tool tip.
     */
    protected void setToolTips() {
        _khiCheckBox.setToolTipText(ResSIL.getString("DLG_SIF_KHI_TOOLTIP"));
        _lambdaStarLabel.setToolTipText(ResSIL.getString("DLG_SIF_LAMBDASTAR_TOOLTIP"));
        _lambdaStarComboBox.setToolTipText(ResSIL.getString("DLG_SIF_LAMBDASTAR_TOOLTIP"));
        _lambdaStarCheckBox.setToolTipText(ResSIL.getString("DLG_SIF_LAMBDASTAR_TOOLTIP"));
        _piLabel.setToolTipText(ResSIL.getString("DLG_SIF_PI_TOOLTIP"));
        _piValueComboBox.setToolTipText(ResSIL.getString("DLG_SIF_PI_TOOLTIP"));
        _omegaLabel.setToolTipText(ResSIL.getString("DLG_SIF_OMEGA_TOOLTIP"));
        _omegaComboBox.setToolTipText(ResSIL.getString("DLG_SIF_OMEGA_TOOLTIP"));
        _omegaTestLabel.setToolTipText(ResSIL.getString("DLG_SIF_OMEGA_TEST_TOOLTIP"));
        _omegaTestComboBox.setToolTipText(ResSIL.getString("DLG_SIF_OMEGA_TEST_TOOLTIP"));
        _sigmaLabel.setToolTipText(ResSIL.getString("DLG_SIF_SIGMA_TOOLTIP"));
        _sigmaComboBox.setToolTipText(ResSIL.getString("DLG_SIF_SIGMA_TOOLTIP"));
    }

    /**
     * Keeps the field and check box consistent. Passing true disables the field and ticks the box;
     * passing false does the reverse.
     */
    protected void setLikeLambda(boolean laLambdaEst) {
        _lambdaStarComboBox.setEnabled(!laLambdaEst);
        _lambdaStarCheckBox.setSelected(laLambdaEst);
    }

    /**
     * Checks the editor's current text, not the selected item, against CvtDimension.RATE and the
     * document from _data. With showError false the caller must display the thrown
     * DialogException. Omega and omega test pass the same trailing arguments, true,0.0,true,1.0.
     */
    private void verifyLambdaStar(boolean showError) throws DialogException{
        SifUtility.verifyParameter(showError,_lambdaStarComboBox, _data.getDoc(),_lambdaStarComboBox.getEditor().getItem(),CvtDimension.RATE,true,0.0,true,1.0);
    }

    private void verifyPi(boolean showError) throws DialogException{
        // Pi uses CvtDimension.TIME and passes false,0.0 for the last pair instead of true,1.0.
        SifUtility.verifyParameter(showError,_piValueComboBox, _data.getDoc(),_piValueComboBox.getEditor().getItem(),CvtDimension.TIME,true,0.0,false,0.0);
    }

    private void verifySigma(boolean showError) throws DialogException {
        // Sigma's call has one argument more than the others: a trailing 0.0 after the same
        // true,0.0,true,1.0.
        SifUtility.verifyParameter(showError,_sigmaComboBox,_data.getDoc(),_sigmaComboBox.getEditor().getItem(),CvtDimension.PROBABILITY,true,0.0,true,1.0,0.0);
    }

    private void verifyOmega(boolean showError) throws DialogException{
        SifUtility.verifyParameter(showError,_omegaComboBox,  _data.getDoc(),_omegaComboBox.getEditor().getItem(),CvtDimension.PROBABILITY,true,0.0,true,1.0);
    }

    private void verifyOmegaTest(boolean showError) throws DialogException{
        SifUtility.verifyParameter(showError,_omegaTestComboBox,  _data.getDoc(),_omegaTestComboBox.getEditor().getItem(),CvtDimension.PROBABILITY,true,0.0,true,1.0);
    }

    /**
     * Loads the controls from the public fields. setLikeLambda both ticks the check box and
     * disables the field, and the closing setEnabled call sets the same state again. When _tpc is
     * false, piValue and piUnit are not put into the controls at all, and the N/A label takes
     * their place.
     */
    protected void copyToCtrl() {
        _khiCheckBox.setSelected(khi);
        _lambdaStarComboBox.getEditor().setItem(lambdaStar);
        _lambdaStarCheckBox.setSelected(equalToLambda);
        setLikeLambda(equalToLambda);
        if(_tpc){
            _piValueComboBox.setVisible(true);
            _piUnitComboBox.setVisible(true);
            _piNALabel.setVisible(false);
            _piValueComboBox.getEditor().setItem(piValue);
            _piUnitComboBox.setSelectedItem(piUnit);
        }
        else {
            _piValueComboBox.setVisible(false);
            _piUnitComboBox.setVisible(false);
            _piNALabel.setVisible(true);
        }
        _omegaComboBox.getEditor().setItem(omegaRep);
        _omegaTestComboBox.getEditor().setItem(omegaTest);
        _sigmaComboBox.getEditor().setItem(sigma);
        _lambdaStarComboBox.setEnabled(!equalToLambda);
    }

    /**
     * Verifies first, so a DialogException from any check leaves every public field as it was.
     * Values are copied only after all checks pass. lambdaStar is still read when equalToLambda is
     * set, in which case it was not verified.
     */
    protected void copyFromCtrl() throws DialogException {
        verifyParameters();
        khi          =_khiCheckBox.isSelected();
        lambdaStar   =(String)_lambdaStarComboBox.getEditor().getItem();
        equalToLambda=_lambdaStarCheckBox.isSelected();
        if(_tpc){
            piValue      =(String)_piValueComboBox.getEditor().getItem();
            piUnit       =(TimeUnit)_piUnitComboBox.getSelectedItem();
        }
        omegaRep     =(String)_omegaComboBox.getEditor().getItem();
        omegaTest    =(String)_omegaTestComboBox.getEditor().getItem();
        sigma        =(String)_sigmaComboBox.getEditor().getItem();
    }

    /**
     * Only stores the flag; it takes effect on the next copyToCtrl, copyFromCtrl or
     * verifyParameters.
     */
    public void setTPC(boolean tpc){
        _tpc=tpc;
    }

    /**
     * Checks run in the order lambdaStar, pi, sigma, omega, omega test and stop at the first
     * DialogException. For example, with the equal-to-lambda box ticked and _tpc false, only
     * sigma, omega and omega test are checked.
     */
    protected void verifyParameters() throws DialogException{
        if (!_lambdaStarCheckBox.isSelected()) {
            verifyLambdaStar(true);
        }
        if (_tpc) verifyPi(true);
        verifySigma(true);
        verifyOmega(true);
        verifyOmegaTest(true);
    }

}
