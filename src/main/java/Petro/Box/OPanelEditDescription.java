/*
 * Builds the description editor for a rotating-machine block. A header, an image-override panel, a
 * file panel and a description text area are stacked above a tabbed pane with capacity,
 * attribute-checkbox and contribution-condition tabs. doCreate creates the controls; init then
 * adapts them to the edited object. Generic objects show the file panel. Utilities show a single
 * capacity field, others show a process capacity panel plus a flow panel. The degraded-failure
 * checkbox is shown only when withDF is true. The header and file panels are not created here, so
 * they must be assigned before doCreate runs.
 */
package Petro.Box;

import Cvt.Cmd.CmdArray;
import Cvt.Graphic.ToolGraph;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJTextArea;
import Cvt.Util.Swing.CvtJXTextField;
import Cvt.Util.ToggleBorderLayout;

import Petro.Doc.Blocs.OLogRotatingMachine;
import Petro.Doc.PetroManager;
import Petro.Res.ResPetro;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

public class OPanelEditDescription
    extends CvtJPanel {

    /**
     * Set by init. Both this field and _log stay null until then.
     */
    private DataManager _mng;
    private Logical     _log;

    /**
     * Must run before init. It reads _headerPane and _filePane, which nothing in this file
     * assigns, so adding a null panel here would fail.
     */
    public void doCreate() {

        _panelOverrideImg = new OPanelOverrideImg();
        _tabbedPane = new JTabbedPane();
        // Also creates _nkUtilityCtrl as a side effect, which init later uses when the object is a
        // utility.
        _capacityPanelForUtility = createCapacityPanelForUtility();
        _flowPanel = new OPanelEditCapacityCalibration();
        // The process capacity panel receives the flow panel at construction, so both work on the
        // same flow panel instance.
        _capacityPanelForProcess = new OPanelEditCapacityForProcess(_flowPanel);
        CvtJPanel capacityPanel = new CvtJPanel();
        // The utility and process capacity panels share cell (0, 0). This works only because init
        // always makes exactly one of them visible.
        capacityPanel.add(_capacityPanelForUtility,
                          new GBC(0, 0).setInsets(5, 5, 5,
                                                  0).setFill(GridBagConstraints.BOTH).setAnchor(GridBagConstraints.NORTHWEST).setWeight(100.0, 100.0));
        capacityPanel.add(_capacityPanelForProcess,
                          new GBC(0, 0).setInsets(5, 5, 5,
                                                  0).setFill(GridBagConstraints.BOTH).setAnchor(GridBagConstraints.NORTHWEST).setWeight(100.0, 100.0));
        // Sits in row 1 under the capacity panel. init hides it for utilities, together with the
        // process panel.
        capacityPanel.add(_flowPanel,
                          new GBC(0, 1).setInsets(0, 5, 5,
                                                  5).setFill(GridBagConstraints.BOTH).setAnchor(GridBagConstraints.NORTHWEST).setWeight(100.0, 100.0));
        _tabbedPane.add(ResPetro.getString("DLG_EDIT_TAB_DESCRIPTION_TAB_CAPACITY"),
                        capacityPanel);
        // GridLayout(5, 2) fills cells row by row. Trace of the adds below: CF and utilities in
        // row 0, degraded failure and CCF in row 1, additional failures and teething in row 2,
        // perfect component and SIMOPS in row 3, the empty filler and PM in row 4.
        JPanel attributsPanel = new CvtJPanel(new GridLayout(5, 2));
        _withCFCtrl = new JCheckBox(ResPetro.getString("DLG_EDIT_TAB_DESCRIPTION_WITH_CF"));
        _withUtilitiesCtrl = new JCheckBox(ResPetro.getString("DLG_EDIT_TAB_DESCRIPTION_WITH_UTILITIES"));
        _withDegradedFailureCtrl = new JCheckBox(ResPetro.
                getString("DLG_EDIT_TAB_DESCRIPTION_WITH_DEGRADEDFAILURE"));
        _withCCFCtrl = new JCheckBox(ResPetro.getString("DLG_EDIT_TAB_DESCRIPTION_WITH_CCF"));
        _withTeethingProblemsCtrl = new JCheckBox(ResPetro.getString(
                "DLG_EDIT_TAB_DESCRIPTION_WITH_TEETHING"));
        
        _withPMCtrl = new JCheckBox(ResPetro.getString("DLG_EDIT_TAB_DESCRIPTION_WITH_PM"));
        _withSIMOPSCtrl = new JCheckBox(ResPetro.getString("DLG_EDIT_TAB_DESCRIPTION_WITH_SIMOPS"));
        _withSIMOPSCtrl.setToolTipText(ResPetro.getString("DLG_EDIT_TAB_SIMOPS_TOOLTIP"));
        _withAdditionalFailureCtrl = new JCheckBox(ResPetro.getString("DLG_EDIT_TAB_DESCRIPTION_WITH_ADDITIONAL_FAILURES"));
        _withAdditionalFailureCtrl.setToolTipText(ResPetro.getString("DLG_EDIT_TAB_DESCRIPTION_WITH_ADDITIONAL_FAILURES_TOOLTIP"));
        _perfectComponentCtrl = new JCheckBox(ResPetro.getString("DLG_EDIT_TAB_DESCRIPTION_PERFECT_COMPONENT"));
        _perfectComponentCtrl.setToolTipText(ResPetro.getString("DLG_EDIT_TAB_DESCRIPTION_PERFECT_COMPONENT_TOOLTIP"));
        attributsPanel.add(_withCFCtrl);
        attributsPanel.add(_withUtilitiesCtrl);
        attributsPanel.add(_withDegradedFailureCtrl);
        attributsPanel.add(_withCCFCtrl);
        attributsPanel.add(_withAdditionalFailureCtrl);
        attributsPanel.add(_withTeethingProblemsCtrl);
        attributsPanel.add(_perfectComponentCtrl);
        attributsPanel.add(_withSIMOPSCtrl);
        
        // An empty filler cell. Without it, the PM checkbox would take the left column of the last
        // row instead of the right one.
        attributsPanel.add(new JPanel());
        attributsPanel.add(_withPMCtrl);
        
        
        
        JLabel L = new JLabel(ResPetro.getString("DLG_EDIT_TAB_BY_PASS_NK"));
        L.setToolTipText(ResPetro.getString("DLG_EDIT_TAB_BY_PASS_NK_TOOLTIP"));
        // The count field has a 3-column width and takes the constant completion list in init. The
        // delay field takes the variable list.
        _nkBPCtrl = new CvtJXTextField(3);
        _nkBPCtrl.setToolTipText(ResPetro.getString("DLG_EDIT_TAB_BY_PASS_NK_TOOLTIP"));
        JLabel L1 = new JLabel(ResPetro.getString("DLG_EDIT_BLOC_PROCESS_NK_PRCT"));
        JLabel L2 = new JLabel(ResPetro.getString("DLG_EDIT_TAB_BY_PASS_DELAY"));
        L2.setToolTipText(ResPetro.getString("DLG_EDIT_TAB_BY_PASS_DELAY_TOOLTIP"));
        _delayBPCtrl = new CvtJXTextField(5);
        _delayBPCtrl.setToolTipText(ResPetro.getString("DLG_EDIT_TAB_BY_PASS_DELAY_TOOLTIP"));
        JPanel byPassPanel = new CvtJPanel();
        int k = 0;
        // Row 0 holds the label, the count field and the percent label, with the percent label
        // taking the spare width. Row 1 holds the delay label and the delay field, which spans
        // columns 1 and 2.
        byPassPanel.add(L,new GBC(0, k).setAnchor(GridBagConstraints.WEST).setInsets(5, 5, 5, 5).setFill(GridBagConstraints.NONE).setWeight(0.0, 0));
        byPassPanel.add(_nkBPCtrl,new GBC(1, k).setAnchor(GridBagConstraints.EAST).setInsets(5, 5, 5, 5).setFill(GridBagConstraints.NONE).setWeight(0.0, 0));
        byPassPanel.add(L1,new GBC(2, k++).setAnchor(GridBagConstraints.WEST).setInsets(5, 5, 5, 5).setFill(GridBagConstraints.NONE).setWeight(100.0, 0));
        byPassPanel.add(L2,new GBC(0, k).setAnchor(GridBagConstraints.WEST).setInsets(5, 5, 5, 5).setFill(GridBagConstraints.NONE).setWeight(0.0, 0));
        byPassPanel.add(_delayBPCtrl,new GBC(1, k++,2,1).setAnchor(GridBagConstraints.WEST).setInsets(5, 5, 5, 5).setFill(GridBagConstraints.NONE).setWeight(100.0, 0));
        
        
        
        ToggleBorderLayout ltg = new ToggleBorderLayout();
        _withBPPanel = new CvtJPanel(ltg);
        _withBPCtrl = new JCheckBox(ResPetro.getString("DLG_EDIT_TAB_BY_PASS"));
        _withBPCtrl.setToolTipText(ResPetro.getString("DLG_EDIT_TAB_BY_PASS_TOOLTIP"));
        
        // Attaches the by-pass checkbox and byPassPanel to _withBPPanel through the
        // ToggleBorderLayout helper, so the by-pass fields sit inside that panel under the
        // checkbox.
        ToggleBorderLayout.configureEX(_withBPPanel,_withBPCtrl,byPassPanel, 0, true);
        
         
        

        JPanel attributsForm = new CvtJPanel();
        
        // The checkbox grid carries vertical weight 100 and the by-pass panel weight 0. The
        // by-pass block therefore stays at its preferred height below the grid.
        attributsForm.add(attributsPanel,
                          new GBC(0, 0).setInsets(0, 2, 0,2).setFill(GridBagConstraints.HORIZONTAL).setAnchor(GridBagConstraints.NORTHWEST).setWeight(100.0, 100.0));
         attributsForm.add(_withBPPanel,
                           new GBC(0, 1).setInsets(0, 5, 5, 5).setFill(GridBagConstraints.HORIZONTAL).setAnchor(GridBagConstraints.NORTHWEST).setWeight(100.0, 0.0));
        
        
        
        
        
        
        _tabbedPane.add(ResPetro.getString("DLG_EDIT_TAB_DESCRIPTION_TAB_ATTIBUTS"),
                        attributsForm );

         _condToContribPanel = new OPanelEditConditions();
         _condToContribPanel.setToolTipText(ResPetro.getString("DLG_EDIT_TAB_DESCRIPTION_CONTRIBUTION_TO_LOSS_TOOLTIP"));
        _tabbedPane.addTab(ResPetro.getString(
                "DLG_EDIT_TAB_DESCRIPTION_CONTRIBUTION_TO_LOSS"),
                           _condToContribPanel);
        
        JPanel descrPanel = new CvtJPanel();
        descrPanel.add(new JLabel(ResCvt.getString("GLOBAL_DESCRIPTION")),
                       new GBC(0, 0).setFill(GridBagConstraints.HORIZONTAL).setAnchor(GridBagConstraints.NORTHWEST).setWeight(100.0, 0.0));
        // _ctrlDesc is assigned inline as a 3-row, 10-column area inside a scroll pane, which
        // grows with the cell.
        descrPanel.add(new JScrollPane(_ctrlDesc = new CvtJTextArea(3, 10)),
                       new GBC(0, 1).setFill(GridBagConstraints.BOTH).setAnchor(GridBagConstraints.NORTHWEST).setWeight(100.0, 100));

        // k is reused for the main column. Rows: header 0, override image 1, file 2, description
        // 3, tabs 4. Extra height is split by the vertical weights, 20 for the description and 80
        // for the tabs.
        k = 0;
        this.add(_headerPane,
                 new GBC(0, k++).setInsets(5, 5, 5, 5).setFill(GridBagConstraints.HORIZONTAL).setAnchor(GridBagConstraints.NORTHWEST).setWeight(100.0, 0.0));
        this.add(_panelOverrideImg,
                 new GBC(0, k++).setInsets(0, 2, 0, 2).setFill(GridBagConstraints.HORIZONTAL).setAnchor(GridBagConstraints.NORTHWEST).setWeight(100.0, 0.0));
        this.add(_filePane,
                 new GBC(0, k++).setInsets(0, 2,
                                           5, 2).setFill(GridBagConstraints.HORIZONTAL).setAnchor(GridBagConstraints.NORTHWEST).setWeight(100.0, 0.0));
        this.add(descrPanel,
                 new GBC(0, k++).setInsets(0, 5, 5, 5).setFill(GridBagConstraints.BOTH).setAnchor(GridBagConstraints.NORTHWEST).setWeight(100.0, 20.0));
        this.add(_tabbedPane,
                 new GBC(0, k++).setInsets(0, 2,
                                           0, 2).setFill(GridBagConstraints.BOTH).setAnchor(GridBagConstraints.NORTHWEST).setWeight(100.0, 80));
    }

    /**
     * Requires doCreate to have run, since every branch dereferences controls created there. The
     * logical object must be an OLogRotatingMachine. The image-override panel receives the
     * document and cArray, so its edits can go into that command list.
     */
    public void init(DataManager mng,
                     Logical     log,
                     CmdArray    cArray) {
        _mng = mng;
        _log = log;
        // Any other Logical type throws ClassCastException at this cast.
        OLogRotatingMachine l = (OLogRotatingMachine)log;
        _panelOverrideImg.setDocument(_mng.getDoc());
        _panelOverrideImg.setCmdList(cArray);
        // Only generic objects show the file panel, and it is hidden in all other cases.
        if (l.isGeneric()) {
            _filePane.setVisible(true);
        } else {
            _filePane.setVisible(false);
        }
       
        // Utility branch: only the single capacity field is shown. Its completion list is attached
        // only here, so for non-utilities that hidden field gets none.
        if (l.isUtility()) {
            _nkUtilityCtrl.setAutoCompleteList( ( (PetroManager) mng).
                                               getVarCompletionList());
            _capacityPanelForProcess.setVisible( false);
            _flowPanel.setVisible(false);
            _capacityPanelForUtility.setVisible(true);

        }
        else {
            _capacityPanelForUtility.setVisible( false);
            // Non-utility branch: the process capacity panel is initialised with the graph the
            // mediator returns for this object. The flow panel is initialised with the manager,
            // and both are shown.
            ToolGraph g = mng.getMediator().getGraph(log);
            _capacityPanelForProcess.init(mng, g);
            _capacityPanelForProcess.setVisible(true);
            _flowPanel.init(mng);
            _flowPanel.setVisible(true);

        }
        // Casts to PetroManager again, with the same ClassCastException for other manager types.
        _nkBPCtrl.setAutoCompleteList(((PetroManager)_mng).getCstCompletionList());
        _delayBPCtrl.setAutoCompleteList(((PetroManager)_mng).getVarCompletionList());
        
        // The degraded-failure checkbox is visible only when withDF() is true. Its grid cell stays
        // reserved either way, because GridLayout keeps cell positions.
        if (!l.withDF()) {
            _withDegradedFailureCtrl.setVisible(false);
        }else{
            _withDegradedFailureCtrl.setVisible(true);
        }
        
        
        

    }

    /**
     * Builds the one-row utility capacity panel: a label in column 0 and _nkUtilityCtrl in column
     * 1 with weight 100. It assigns the field as a side effect before returning the panel.
     */
    private JPanel createCapacityPanelForUtility() {
       _nkUtilityCtrl = new CvtJXTextField();
       _nkUtilityCtrl.setPreferredSize(new Dimension(200,20));
       _nkUtilityCtrl .setMinimumSize(new Dimension(200,20));
      _nkUtilityCtrl.setToolTipText(ResPetro.getString("DLG_EDIT_TAB_DESCRIPTION_CAPACITY_TRUE_DESC"));
       int k = 0;
       CvtJPanel result = new CvtJPanel();
       result.add(new JLabel(ResPetro.getString("DLG_EDIT_TAB_DESCRIPTION_CAPACITY_TRUE")),
                             new GBC(0, k).setInsets( 5, 0, 0,
                       11).setAnchor(GridBagConstraints.WEST).setWeight(0.0, 0.0).setFill(GridBagConstraints.
               NONE));
       result.add(_nkUtilityCtrl,
                             new GBC(1, k).setInsets( 5, 10, 0,
                                     5).setAnchor(GridBagConstraints.WEST).setWeight(100.0, 0.0).setFill(GridBagConstraints.NONE));
       
       return result;
       
   }

    /**
     * Read by doCreate but not assigned in this class.
     */
    protected JPanel _headerPane;
    /**
     * Read by doCreate and init but not assigned in this class; init toggles its visibility.
     */
    protected OPanelEditFile _filePane;
    protected JTextArea _ctrlDesc;
    protected OPanelOverrideImg _panelOverrideImg;
    protected JTabbedPane _tabbedPane;
    protected OPanelEditCapacityForProcess _capacityPanelForProcess;
    protected JPanel _capacityPanelForUtility;
    protected CvtJXTextField _nkUtilityCtrl;
    protected OPanelEditCapacityCalibration _flowPanel;
    protected JCheckBox _withUtilitiesCtrl;
    protected JCheckBox _withDegradedFailureCtrl;
    protected JCheckBox _withCFCtrl;
    protected JCheckBox _withCCFCtrl;
    protected JCheckBox _withTeethingProblemsCtrl;
    protected JCheckBox _withPMCtrl;
    protected JCheckBox _withSIMOPSCtrl;
    protected JCheckBox _withAdditionalFailureCtrl;
    protected JCheckBox _perfectComponentCtrl;
    protected JCheckBox _withBPCtrl;
    protected JPanel _withBPPanel;
    protected CvtJXTextField _nkBPCtrl;
    protected CvtJXTextField _delayBPCtrl;
    protected OPanelEditConditions     _condToContribPanel;
}
