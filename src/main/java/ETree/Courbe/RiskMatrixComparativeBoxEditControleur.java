/*
 * Edits a comparative risk-matrix curve. Two bank trees pick a source and a destination case
 * analysis, and a combo lists each risk result of the first whose target also occurs in the
 * second. copyToCtrl loads the controleur's two CourbeCA entries, or the bank's default analysis,
 * into the trees, combo, title and style tabs; copyFromCtrl writes them back. Tree selections flow
 * through updateMatrixCombo into changeMatrixModel, which rebuilds _resultPath and the title.
 * doCreate must run before either copy method because it creates every widget they touch.
 */
package ETree.Courbe;

import Bool.Computation.BDDCAResult;
import Bool.Computation.Riskmatrix.CaseAnalysisRiskMatrix;

import Computation.Bank.BankNode;
import Computation.Bank.BankTree;
import Computation.Bank.BankTreeModel;
import Computation.Bank.ResultBank;
import Computation.Case.CAResult;
import Computation.Case.CATarget;
import Computation.Case.CaseAnalysis;

import Cvt.Box.BoxDialogEX;
import Cvt.Box.DialogException;
import Cvt.Courbe.CourbeCA;
import Cvt.Courbe.CourbeControleur;
import Cvt.Courbe.CourbeStyleOptions;
import Cvt.Courbe.CourbesStyleOptions;
import Cvt.Document;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJTextField;

import ETree.Res.ResETree;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * _ca1 and _ca2 follow the two tree selections and _resultPath follows the combo; the listeners
 * and both copy methods read and write these same fields.
 */
public class RiskMatrixComparativeBoxEditControleur extends BoxDialogEX {
	/**
	 * Its result bank feeds both trees and supplies the fallback case analysis.
	 */
	private final Document _doc;
	/** Courbe title */
	private JTextField _title;
	/** Pointer on controleur to save data from tabs */
	private final CourbeControleur _controleur;
	/** Matrix to display */
	private JComboBox _matrixCtrl;
	/** Selected courbe result path*/
    private Object [] _resultPath;
	/** Bank tree for case analysis selection*/
    private BankTree _bankTree1;
	/** Selected case analysis*/
    private CaseAnalysis _ca1;
	/** First panel: Curve style parameters*/
    private PanelPoints _pointsPanel1;
	/** Bank tree for case analysis*/
    private BankTree _bankTree2;
	/** Selected case analysis*/
    private CaseAnalysis _ca2;
	/** Second panel: Curve style parameters*/
    private PanelPoints _pointsPanel2;
    /**
     * This panel, _diversPanel and _compPanel all edit the one CourbesStyleOptions object of the
     * controleur's style, not per-curve options.
     */
    private PanelLabels _labelsPanel;
    private PanelDivers _diversPanel;
    private PanelComp _compPanel;

	/**
	 * Constructor 
	 *
	 * @param controleur Controlleur
	 * @param parent frame
	 */
    public RiskMatrixComparativeBoxEditControleur(CourbeControleur controleur, JFrame parent) {
        // No widget is built here, so every UI field stays null until doCreate runs.
        super(parent);
		_controleur = controleur;
		_doc = controleur.getDoc();
    }

    public String getJavaHelpID() {
        return "Diagramme.Saisie.MatrixComp";
    }
    
    /**
     * The title field is created before createDatasPanel, so it already exists when combo events
     * call changeTitle.
     */
    protected void doCreate() {
		// General panel
		JPanel viewPanel = new JPanel(new GridBagLayout());
		viewPanel.setBorder(new EmptyBorder(15, 15, 15, 15));
		
		JLabel label = new JLabel(ResCvt.getString("DLG_COURBE_COURBETITLE"));
		_title = new CvtJTextField(20);
		JPanel subPanel = new JPanel();
		subPanel.add(label, new GBC(0, 0).setAnchor(GBC.WEST).setInsets(0, 0, 0, 5).setWeight(0, 0));
		subPanel.add(_title, new GBC(1, 0).setAnchor(GBC.EAST).setFill(GBC.HORIZONTAL).setWeight(100, 0));
		viewPanel.add(subPanel, new GBC(0, 0, 2, 1).setAnchor(GBC.CENTER));

		// First panel: List of case analyses to compute
		viewPanel.add(createDatasPanel(), new GBC(0, 1, 2, 1).setFill(GBC.BOTH).setInsets(15, 0, 0, 0));

		// 2 sous-panels
		_pointsPanel1 = new PanelPoints();
		_pointsPanel1.setBorder(new TitledBorder(ResETree.getString("DLG_COURBE_STYLE_SRC")));
		_pointsPanel1.doCreate();
		
		_pointsPanel2 = new PanelPoints();
		_pointsPanel2.setBorder(new TitledBorder(ResETree.getString("DLG_COURBE_STYLE_DST")));
		_pointsPanel2.doCreate();
		
		// A one-row, two-column grid gives both style panels equal width.
		JPanel pointsPanel = new JPanel(new GridLayout(1, 2));
		pointsPanel.add(_pointsPanel1);
		pointsPanel.add(_pointsPanel2);
		
		// Labels panel
		_labelsPanel = new PanelLabels();
		_labelsPanel.doCreate();
		
		// Divers panel
		_diversPanel = new PanelDivers();
		_diversPanel.doCreate();
		
		// Comparative display panel
        _compPanel = new PanelComp();
        _compPanel.doCreate();
        
		// Create a tabbed pane and add panels
		JTabbedPane optionPanels = new JTabbedPane();
		optionPanels.setBorder(new TitledBorder(ResCvt.getString("DLG_COURBE_OPTION_DISPLAY")));
		optionPanels.add(_diversPanel, ResETree.getString("DLG_DIVERS_PANEL"));	
		optionPanels.add(pointsPanel, ResETree.getString("DLG_POINTS_PANEL"));
		optionPanels.add(_labelsPanel, ResETree.getString("DLG_LABELS_PANEL"));
		optionPanels.add(_compPanel, ResETree.getString("DLG_COMP_PANEL"));
		
        viewPanel.add(optionPanels, new GBC(0, 2, 2, 1).setFill(GBC.BOTH).setInsets(15, 0, 0, 0));
        classicInit(viewPanel);
    }

    protected void copyToCtrl() {
        super.copyToCtrl();

		// Holds either nothing, for a curve not yet saved, or exactly two CourbeCA with the source
		// first.
		List datas = _controleur.getDatas();
		CourbeCA srcCourbeCA = null;
		CourbeCA dstCourbeCA = null;
		if (datas != null && datas.size() > 0) {
			assert datas.size() == 2;
			srcCourbeCA = (CourbeCA)datas.get(0);
			dstCourbeCA = (CourbeCA)datas.get(1);
			
			_ca1 = srcCourbeCA.getCA();
			_ca2 = dstCourbeCA.getCA();
			_resultPath = srcCourbeCA.getResultPath();
		}
		// With no stored analysis both sides may fall back to the same default; every target then
		// matches itself, so all its risk results are offered.
		if (_ca1 == null)
			_ca1 = _doc.getResultBank().getDefaultCaseAnalysis();
		if (_ca2 == null)
			_ca2 = _doc.getResultBank().getDefaultCaseAnalysis();
		
		BDDCAResult[] resultArray = null;
		CaseAnalysisRiskMatrix ca1 = null, ca2 = null;
		// Only results of the first analysis whose target also appears in the second are offered.
		// An r1 is added once, however many results of ca2 share its target.
		if (_ca1 instanceof CaseAnalysisRiskMatrix && _ca2 instanceof CaseAnalysisRiskMatrix) {
			ca1 = (CaseAnalysisRiskMatrix)_ca1;
			ca2 = (CaseAnalysisRiskMatrix)_ca2;
			List results = new ArrayList();
			for (BDDCAResult r1 : ca1.getRiskResults()) {
				CATarget t = r1.getTarget();
				for (BDDCAResult r2 : ca2.getRiskResults()) {
					if (t.equals(r2.getTarget())) {
						results.add(r1);
						break;
					}
				}
			}
			resultArray = 
				(BDDCAResult[])results.toArray(new BDDCAResult[0]);
		}
		if (resultArray == null || resultArray.length == 0) {
			// An empty model with index -1 makes getSelectedItem return null.
			_matrixCtrl.setModel(new DefaultComboBoxModel());
			_matrixCtrl.setSelectedIndex(-1);
		}
		else
			_matrixCtrl.setModel(new DefaultComboBoxModel(resultArray));

		// Selecting the path fires the tree listener, but when the selected node is the same
		// object as _ca1 its identity check skips rebuilding the combo.
		_bankTree1.setSelectionPath(new TreePath(ResultBank.getCAPath(_ca1)));
		_bankTree1.scrollPathToVisible(_bankTree1.getSelectionPath());
		_bankTree2.setSelectionPath(new TreePath(ResultBank.getCAPath(_ca2)));
		_bankTree2.scrollPathToVisible(_bankTree2.getSelectionPath());
		// A stored path has three parts: 0, compute type, target. setSelectedItem fires the
		// combo's action listener, so changeMatrixModel recomputes _resultPath and the title from
		// the chosen item.
		if (_resultPath != null && _resultPath.length == 3) {
			_matrixCtrl.setSelectedItem(_ca1.getCAResult(_resultPath));
		}
		else {
			if (_matrixCtrl.getItemCount() > 0)
				_matrixCtrl.setSelectedIndex(0);
		}
		
		// Title
		String title = _controleur.getTitle();
		// The title is handled after the combo selection so a saved non-empty title overrides the
		// one changeMatrixModel just wrote; an empty one keeps the selected target's text.
		if (title == null || title.isEmpty())
			changeTitle();
		else
			_title.setText(title);
		
		// For a new curve a fresh options object is handed to the style through
		// defineCourbeOptions, so the panel edits an object the style holds.
		CourbeStyleOptions srcpt = null;
		if (srcCourbeCA != null)
			srcpt = _controleur.getStyle().getCourbeOptions(srcCourbeCA.getID());
		else {
			srcpt = new CourbeStyleOptions(null);
			_controleur.getStyle().defineCourbeOptions(srcpt);
		}
		_pointsPanel1.setOptions(srcpt);
		_pointsPanel1.copyToCtrl();
		
		CourbeStyleOptions dstpt = null;
		if (dstCourbeCA != null)
			dstpt = _controleur.getStyle().getCourbeOptions(dstCourbeCA.getID());
		else {
			dstpt = new CourbeStyleOptions(null);
			_controleur.getStyle().defineCourbeOptions(dstpt);
		}
		_pointsPanel2.setOptions(dstpt);
		_pointsPanel2.copyToCtrl();
		
		// One options object is shared by the divers, labels and comparison tabs.
		CourbesStyleOptions options = _controleur.getStyle().getOptions();
		_diversPanel.setOptions(options);
		_diversPanel.copyToCtrl();
		_labelsPanel.setOptions(options);
		_labelsPanel.copyToCtrl();
		_compPanel.setOptions(options);
		_compPanel.copyToCtrl();
	}

    protected void copyFromCtrl() throws DialogException {
        super.copyFromCtrl();

		List datas = _controleur.getDatas();	// contains 2 CourbeCA
		CourbeCA srcCourbeCA = null;
		CourbeCA dstCourbeCA = null;
		// The source is added before the destination so the order matches what copyToCtrl reads
		// back as index 0 and 1.
		if (datas == null || datas.size() == 0) {
			srcCourbeCA = new CourbeCA();
			_controleur.addData(srcCourbeCA);
			dstCourbeCA = new CourbeCA();
			_controleur.addData(dstCourbeCA);
		}
		else {
			assert datas.size() == 2;
			srcCourbeCA = (CourbeCA)datas.get(0);
			dstCourbeCA = (CourbeCA)datas.get(1);
		}

		// Every save shows the title and hides generic data, whatever was set before.
		_controleur.setDisplayTitle(true);
		_controleur.setDisplayGenericData(false);
		_controleur.setTitle(_title.getText());
		
		srcCourbeCA.setCA(_ca1);
		srcCourbeCA.setDoc(_doc);
		// Both entries get the same _resultPath, which names a result by compute type and target,
		// not by analysis; the combo only offers targets present in both analyses.
		srcCourbeCA.setResultPath(_resultPath);
		// The panel writes back into the options the style keeps under this entry's ID.
		_pointsPanel1.setOptions(_controleur.getStyle().getCourbeOptions(srcCourbeCA.getID()));
		_pointsPanel1.copyFromCtrl();
		dstCourbeCA.setCA(_ca2);
		dstCourbeCA.setDoc(_doc);
		dstCourbeCA.setResultPath(_resultPath);
		_pointsPanel2.setOptions(_controleur.getStyle().getCourbeOptions(dstCourbeCA.getID()));
		_pointsPanel2.copyFromCtrl();
		
		CourbesStyleOptions options = _controleur.getStyle().getOptions();
		_diversPanel.setOptions(options);
		_diversPanel.copyFromCtrl();
		_labelsPanel.setOptions(options);
		_labelsPanel.copyFromCtrl();
		_compPanel.setOptions(options);
		_compPanel.copyFromCtrl();
	}

// ************************************************************
//	Data panel
// ************************************************************
	/**
	 * Create the selection panel: two case analysis trees and
	 * the risk matrix combo.
	 *    
	 * @return A panel allowing to choose the case analyses and the risk matrix
	 */
	protected JPanel createDatasPanel() {
		// Both trees show the same result bank through separate models, so each keeps its own
		// selection.
		CvtJPanel panel = new CvtJPanel(new GridBagLayout());
		 		 
		BankTreeModel treeModel1 = new BankTreeModel(_doc.getResultBank());
		_bankTree1 = new BankTree(treeModel1, _doc.getAppl());
		// The model is linked to its tree only after both exist.
		treeModel1.setTree(_bankTree1);
		// The trees are read-only here and serve only to pick an analysis.
		_bankTree1.setAllowModifications(false);
		// Single selection makes get(0) the only selected node.
		_bankTree1.getSelectionModel().setSelectionMode(TreeSelectionModel.
				SINGLE_TREE_SELECTION);
		
		_bankTree1.addTreeSelectionListener(new TreeSelectionListener() {
	        public void valueChanged(TreeSelectionEvent event) {
				// isAddedPath skips events where a path was only removed, and the count check
				// guards get(0).
				if (event.isAddedPath() && _bankTree1.getSelectionCount() > 0) {
					BankNode	node = (BankNode)_bankTree1.getSelectedNodes().get(0);
					
					// 3: case analysis node
					if (node.getObjectType() == 3) {
						// The identity check keeps re-selecting the current analysis, as
						// copyToCtrl does, from resetting the combo and the user's matrix choice.
						if (node != _ca1) {
							_ca1 = (CaseAnalysis)node;
							updateMatrixCombo();
						}
					}
				}
			}
		});
		
		BankTreeModel treeModel2 = new BankTreeModel(_doc.getResultBank());
		_bankTree2 = new BankTree(treeModel2, _doc.getAppl());
		treeModel2.setTree(_bankTree2);
		_bankTree2.setAllowModifications(false);
		_bankTree2.getSelectionModel().setSelectionMode(TreeSelectionModel.
				SINGLE_TREE_SELECTION);
		
		_bankTree2.addTreeSelectionListener(new TreeSelectionListener() {
	        public void valueChanged(TreeSelectionEvent event) {
				if (event.isAddedPath() && _bankTree2.getSelectionCount() > 0) {
					BankNode	node = (BankNode)_bankTree2.getSelectedNodes().get(0);
					
					// 3: case analysis node
					if (node.getObjectType() == 3) {
						// Same rule as the first tree, applied to the destination analysis.
						if (node != _ca2) {
							_ca2 = (CaseAnalysis)node;
							updateMatrixCombo();
						}
					}
				}
			}
		});
		
		_matrixCtrl = new JComboBox();
		// Each entry shows its target's export text; a null value, as in an empty combo, keeps the
		// default rendering.
		_matrixCtrl.setRenderer(new DefaultListCellRenderer(){
			public Component getListCellRendererComponent(JList list,Object value,
					int index,boolean isSelected,boolean cellHasFocus){
				JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				BDDCAResult result = (BDDCAResult)value;
				if (result != null && result.getTarget() != null)
					label.setText(result.getTarget().getUserFriendlyExport());
				return label;
			}
		});

		// Fires on user choices and on programmatic selection, such as setSelectedIndex or
		// setSelectedItem, each time recomputing _resultPath and the title.
		_matrixCtrl.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				changeMatrixModel();
			}
		});
		
		CvtJPanel treePanel = new CvtJPanel(new GridBagLayout());
		treePanel.setBorder(
		    BorderFactory.createTitledBorder(ResETree.getString("DLG_COURBE_CA_SELECT_CAS"))
		    );
		JScrollPane scroll1 = new JScrollPane(_bankTree1);
		scroll1.setPreferredSize(new Dimension(70, 80));
		JScrollPane scroll2 = new JScrollPane(_bankTree2);
		scroll2.setPreferredSize(new Dimension(70, 80));

		JPanel matrixPanel = new JPanel(new GridBagLayout());
		JLabel label = new JLabel(ResETree.getString("DLG_COURBE_RISKMATRIX"));
		label.setToolTipText(ResETree.getString("DLG_COURBE_RISKMATRIX_TOOLTIP"));
		_matrixCtrl.setToolTipText(ResETree.getString("DLG_COURBE_RISKMATRIX_TOOLTIP"));
		matrixPanel.add(	label,
							new GBC(0, 0).setAnchor(GBC.WEST).setWeight(0, 0));
		matrixPanel.add(	_matrixCtrl,
							new GBC(1, 0).setAnchor(GBC.WEST).setWeight(100, 0));
		
		treePanel.add(	scroll1,
						new GBC(0, 0).setFill(GBC.BOTH).setInsets(0, 0, 0, 5));
		treePanel.add(	scroll2,
						new GBC(1, 0).setFill(GBC.BOTH));
		treePanel.add( 	matrixPanel,
						new GBC(0, 1, 2, 1).setInsets(10, 0, 5, 0).setAnchor(GBC.CENTER));
		
		panel.add(	treePanel,
					new GBC(0, 0, 2, 1).setFill(GBC.BOTH).setInsets(0, 0, 0, 0).setWeight(100, 100));
		return panel;
	}
	
	/**
	 * Rebuilds the combo with the same target filter as copyToCtrl, then selects the first entry.
	 * Example: ca1 targets A, B, C and ca2 targets B, C, D give entries B and C; B is selected and
	 * becomes the title.
	 */
	private void updateMatrixCombo() {
		BDDCAResult[] resultArray = null;
		CaseAnalysisRiskMatrix ca1 = null, ca2 = null;
		if (_ca1 instanceof CaseAnalysisRiskMatrix && _ca2 instanceof CaseAnalysisRiskMatrix) {
			ca1 = (CaseAnalysisRiskMatrix)_ca1;
			ca2 = (CaseAnalysisRiskMatrix)_ca2;
			List results = new ArrayList();
			for (BDDCAResult r1 : ca1.getRiskResults()) {
				CATarget t = r1.getTarget();
				for (BDDCAResult r2 : ca2.getRiskResults()) {
					if (t.equals(r2.getTarget())) {
						results.add(r1);
						break;
					}
				}
			}
			resultArray = 
				(BDDCAResult[])results.toArray(new BDDCAResult[0]);
		}
		if (resultArray == null || resultArray.length == 0) {
			_matrixCtrl.setModel(new DefaultComboBoxModel());
			_matrixCtrl.setSelectedIndex(-1);
		}
		else {
			_matrixCtrl.setModel(new DefaultComboBoxModel(resultArray));
			_matrixCtrl.setSelectedIndex(0);
			changeMatrixModel();
		}
	}

	private void changeMatrixModel() {
		// Null when the combo is empty, which clears _resultPath.
		BDDCAResult result = (BDDCAResult)_matrixCtrl.getSelectedItem();
		if (result == null)
			_resultPath = null;
		else 
			_resultPath = new Object[] { Integer.valueOf(0), result.getComputeType(), result.getTarget() };
		changeTitle();
	}

	private void changeTitle() {
		// The combo holds BDDCAResult items, read here through CAResult; with no selection the
		// title field is left unchanged.
		CAResult result = (CAResult)_matrixCtrl.getSelectedItem();
		if (result != null) {
			CATarget target = result.getTarget();
			_title.setText(target.getUserFriendlyExport());
		}
	}
}
