/*
 * Dialog that edits a chart controller showing one risk-matrix result of a case analysis. The user
 * picks a case analysis in a read-only result-bank tree, which refills a combo with that
 * analysis's risk results; picking a result records a three-element result path and rewrites the
 * title. copyToCtrl loads the controller's single CourbeCA data (or the bank's default analysis)
 * into these widgets and the three option tabs, and copyFromCtrl writes them back, creating the
 * data if absent, then rejects a matrix whose interval ends reach the configured axis bounds. Both
 * copy methods rely on the widgets built by doCreate.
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
import Computation.Case.CATargetLogical;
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

import ETree.Doc.ELogMatrixModel;
import ETree.Res.ResETree;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
 * Box special generation de diagramme.
 */
public class RiskMatrixBoxEditControleur extends BoxDialogEX {
	private final Document          _doc;
	private JTextField              _title;
	private final CourbeControleur  _controleur;
	private BankTree                _bankTree;
	/**
	 * Case analysis currently chosen; the tree listener compares against it by identity, so
	 * reselecting the same analysis does not rebuild the combo.
	 */
	private CaseAnalysis            _ca;
	/**
	 * Either null or {0, compute type, target} as built by changeMatrixModel; copyToCtrl only uses
	 * a stored path of length 3 to restore the combo selection.
	 */
	private Object[]                _resultPath;
	private JComboBox               _matrixCtrl;
	private PanelPoints             _pointsPanel;
	private PanelLabels             _labelsPanel;
	private PanelDivers             _diversPanel;

	// Creation d'une box pour le controleur.
	public RiskMatrixBoxEditControleur(CourbeControleur ctrl, JFrame parent) {
		super(parent);
		_controleur = ctrl;
		_doc        = ctrl.getDoc();
	}
	//-----------------------------------------------------------------------
	public String getJavaHelpID() {
		return "Diagramme.Saisie.Matrix";
	}
	//-----------------------------------------------------------------------
	protected void doCreate() {
		JPanel page = new JPanel(new GridBagLayout());
		page.setBorder(new EmptyBorder(15, 15, 15, 15));

		// Pour le titre du diagramme.
		JLabel  titleL = new JLabel(ResCvt.getString("DLG_COURBE_COURBETITLE"));
		_title = new CvtJTextField(20);
		JPanel datas = createDatasPanel();
		page.add(titleL,    new GBC(0, 0).setAnchor(GBC.WEST)
										 .setInsets(0, 0, 0, 5)
										 .setWeight(0, 0));
		page.add(_title,    new GBC(1, 0).setAnchor(GBC.EAST)
										 .setFill(GBC.HORIZONTAL)
										 .setWeight(100, 0));
		page.add(datas,     new GBC(0, 1, 2, 1).setFill(GBC.BOTH)
			                                       .setInsets(15, 0, 0, 0));
		// The tab panels are built here because copyToCtrl and copyFromCtrl hand options to them
		// without null checks.
		_pointsPanel = new PanelPoints();
		_pointsPanel.doCreate();
		_labelsPanel = new PanelLabels();
		_labelsPanel.doCreate();
		_diversPanel = new PanelDivers();
		_diversPanel.doCreate();
		JTabbedPane tabber = new JTabbedPane();
		tabber.setBorder(new TitledBorder(ResCvt.getString(
													"DLG_COURBE_OPTION_DISPLAY")));
		tabber.add(_diversPanel, ResETree.getString("DLG_DIVERS_PANEL"));
		tabber.add(_pointsPanel, ResETree.getString("DLG_POINTS_PANEL"));
		tabber.add(_labelsPanel, ResETree.getString("DLG_LABELS_PANEL"));
		page.add(tabber,     new GBC(0, 2, 2, 1).setFill(GBC.BOTH)
			                                       .setInsets(15, 0, 0, 0));

		classicInit(page);
	}
	protected JPanel createDatasPanel() {
		CvtJPanel page = new CvtJPanel(new GridBagLayout());

		// The model and the tree refer to each other, so the tree is attached to the model right
		// after it is built.
		BankTreeModel bankModel = new BankTreeModel(_doc.getResultBank());
		_bankTree               = new BankTree(bankModel, _doc.getAppl());
		bankModel.setTree(_bankTree);
		// Read-only and single-selection, so the listener below can take the first selected node
		// as the only one.
		_bankTree.setAllowModifications(false);
		_bankTree.getSelectionModel()
			.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		_bankTree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent event) {
				// Only additions with a live selection count; deselection events leave _ca
				// unchanged.
				if (event.isAddedPath() && _bankTree.getSelectionCount() > 0) {
					BankNode bn = (BankNode)_bankTree.getSelectedNodes().get(0);
					// Type 3 : analyse de cas.
					if (bn.getObjectType() == 3 &&
						bn != _ca) {

						_ca = (CaseAnalysis)bn;
						changeCA();
					}
				}
			}
		});
		_matrixCtrl = new JComboBox();
		// Shows each BDDCAResult by its target's user-friendly export instead of its toString;
		// null values and results without a target keep the default text.
		_matrixCtrl.setRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list,
											Object value, int index,
											boolean isSelected,
											boolean cellHasFocus) {

				JLabel label = (JLabel)super.getListCellRendererComponent(
											list, value, index, isSelected,
											cellHasFocus);
				BDDCAResult attrResult = (BDDCAResult)value;
				if (attrResult != null && attrResult.getTarget() != null) 
					label.setText(attrResult.getTarget().getUserFriendlyExport());

				return label;
			}
		});
		// Every selection change, including programmatic ones, recomputes _resultPath and
		// overwrites the title.
		_matrixCtrl.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				changeMatrixModel();
			}
		});
		CvtJPanel selectCA = new CvtJPanel(new GridBagLayout());
		selectCA.setBorder(BorderFactory.createTitledBorder(ResCvt.getString(
											"DLG_COURBE_CA_SELECT_CA")));
		JScrollPane scroller = new JScrollPane(_bankTree);
		scroller.setPreferredSize(new Dimension(150, 80));

		JPanel target = new JPanel(new GridBagLayout());

		JLabel lab = new JLabel(ResETree.getString("DLG_COURBE_RISKMATRIX"));
		lab.setToolTipText(ResETree.getString("DLG_COURBE_RISKMATRIX_TOOLTIP"));
		_matrixCtrl.setToolTipText(ResETree.getString("DLG_COURBE_RISKMATRIX_TOOLTIP"));

		target.add(lab,        new GBC(0, 0).setAnchor(GBC.WEST)
											.setWeight(0, 0));
		target.add(_matrixCtrl, new GBC(1, 0).setAnchor(GBC.WEST)
											.setWeight(100, 0));

		selectCA.add(scroller, new GBC(0, 0).setFill(GBC.BOTH));
		selectCA.add(target,   new GBC(0, 1).setAnchor(GBC.CENTER)
											.setFill(GBC.HORIZONTAL)
											.setInsets(10, 0, 5, 0));

		page.add(selectCA, new GBC(0, 0, 2, 1).setFill(GBC.BOTH)
											  .setInsets(0, 0, 0, 0)
											  .setWeight(100, 100));

		return page;
	}
	//-----------------------------------------------------------------------
	protected void copyToCtrl() {
		super.copyToCtrl();
		// The controller is expected to hold at most one data item; when present, its analysis and
		// result path seed the dialog.
		List datas             = _controleur.getDatas();
		CourbeCA data          = null;
		if (datas != null && datas.size() > 0) {
			assert(datas.size() == 1);
			data = (CourbeCA)datas.get(0);
			// Avec le résultat
			_ca          = data.getCA();
			_resultPath = data.getResultPath();
		}
		if (_ca == null) {
			_ca = _doc.getResultBank().getDefaultCaseAnalysis();
		}
		BDDCAResult[] results = null;
		// Les resultats de matrice de risque de l'analyse de cas.
		if (_ca instanceof CaseAnalysisRiskMatrix) {
			CaseAnalysisRiskMatrix mca = (CaseAnalysisRiskMatrix)_ca;
			results = mca.getRiskResults().toArray(new BDDCAResult[0]);
		}
		if (results != null && results.length != 0) {
			
			_matrixCtrl.setModel(new DefaultComboBoxModel(results));
		} else {
			_matrixCtrl.setModel(new DefaultComboBoxModel());
			_matrixCtrl.setSelectedIndex(-1);
		}

		// Selecting this path fires the tree listener; when the node reached is _ca itself, the
		// identity check skips changeCA and the combo filled above is kept.
		_bankTree.setSelectionPath(new TreePath(ResultBank.getCAPath(_ca)));
		_bankTree.scrollPathToVisible(_bankTree.getSelectionPath());
		// A saved path re-selects its matching result, otherwise the first result is chosen if
		// there is one; either selection fires the combo listener, which rewrites _resultPath and
		// the title before the saved title is restored below.
		if (_resultPath != null && _resultPath.length == 3) {
			_matrixCtrl.setSelectedItem(_ca.getCAResult(_resultPath));
		} else if (_matrixCtrl.getItemCount() > 0) {
			_matrixCtrl.setSelectedIndex(0);
		}

		// Le titre.
		String title = _controleur.getTitle();
		// A non-empty saved title wins; otherwise the title is derived from the selected result.
		if (title != null && !title.isEmpty()) {
			_title.setText(title);
		} else {
			changeTitle();
		}

		CourbeStyleOptions courbeOpt = null;
		// A new chart gets fresh curve options registered in the style, so the points panel has an
		// object to edit.
		if (data != null) {
			courbeOpt = _controleur.getStyle().getCourbeOptions(data.getID());
		} else {
			courbeOpt = new CourbeStyleOptions(null);
			_controleur.getStyle().defineCourbeOptions(courbeOpt);
		}
		_pointsPanel.setOptions(courbeOpt);
		_pointsPanel.copyToCtrl();
		_diversPanel.setOptions(_controleur.getStyle().getOptions());
		_diversPanel.copyToCtrl();
		_labelsPanel.setOptions(_controleur.getStyle().getOptions());
		_labelsPanel.copyToCtrl();
	}
	//-----------------------------------------------------------------------
	protected void copyFromCtrl() throws DialogException {
		super.copyFromCtrl();
		
		List datas             = _controleur.getDatas();
		CourbeCA data          = null;
		// Without data a new CourbeCA is added, so a new chart gets its single curve here.
		if (datas == null || datas.size() == 0) {
			data = new CourbeCA();
			_controleur.addData(data);
		} else {
			assert(datas.size() == 1);
			data = (CourbeCA)datas.get(0);
		}
		data.setCA(_ca);
		data.setDoc(_doc);
		data.setResultPath(_resultPath);

		// Changer les options principales.
		_controleur.setDisplayTitle(true);
		_controleur.setDisplayGenericData(false);
		_controleur.setTitle(_title.getText());
		CourbeStyleOptions courbeOpt =  _controleur.getStyle()
						   							.getCourbeOptions(data.getID());
		_pointsPanel.setOptions(courbeOpt);
		_pointsPanel.copyFromCtrl();
		CourbesStyleOptions opts =  _controleur.getStyle().getOptions();
		_diversPanel.setOptions(opts);
		_diversPanel.copyFromCtrl();
		_labelsPanel.setOptions(opts);
		_labelsPanel.copyFromCtrl();

		// verifier si bounds sont definis.
		if (opts.isProperty("Matrix", "Bounds") == false) {
			CAResult caRes = (CAResult)_matrixCtrl.getSelectedItem();
			if (caRes != null) {
				CATarget target = caRes.getTarget();
				// Only logical targets carry a matrix model; other targets skip the bounds check.
				if (target instanceof CATargetLogical) {
					ELogMatrixModel matrix =
							(ELogMatrixModel)((CATargetLogical)target).getLogical();
					double[] riskVals = matrix.getRiskIntervalValues();
					double[] freqVals = matrix.getFreqIntervalValues();
					double xmin = opts.getFloatProperty("Matrix", "xMin");
					double xmax = opts.getFloatProperty("Matrix", "xMax"); 
					double ymin = opts.getFloatProperty("Matrix", "yMin"); 
					double ymax = opts.getFloatProperty("Matrix", "yMax");
					if (riskVals[0] <= xmin) {
						throw new DialogException(
							ResCvt.msgFormat("VERIFY_MATRIX_BOUNDS", 
							ResETree.getString("DLG_COURBE_BOUNDS_RISK"), 
							ResETree.getString("DLG_COURBE_BOUNDS_MIN")),
							_matrixCtrl);
					} 
					if (riskVals[riskVals.length-1] >= xmax) {
						throw new DialogException(
							ResCvt.msgFormat("VERIFY_MATRIX_BOUNDS", 
							ResETree.getString("DLG_COURBE_BOUNDS_RISK"), 
							ResETree.getString("DLG_COURBE_BOUNDS_MAX")),
							_matrixCtrl);
					}
					if (freqVals[0] <= ymin) {
						throw new DialogException(
							ResCvt.msgFormat("VERIFY_MATRIX_BOUNDS", 
							ResETree.getString("DLG_COURBE_BOUNDS_FREQ"), 
							ResETree.getString("DLG_COURBE_BOUNDS_MIN")),
							_matrixCtrl);
					}
					if (freqVals[freqVals.length-1] >= ymax) {
						throw new DialogException(
							ResCvt.msgFormat("VERIFY_MATRIX_BOUNDS", 
							ResETree.getString("DLG_COURBE_BOUNDS_FREQ"), 
							ResETree.getString("DLG_COURBE_BOUNDS_MAX")),
							_matrixCtrl);
					}
				}
			}
		}
	}

	//-----------------------------------------------------------------------
	private void changeCA() {
		BDDCAResult[] results = null;
		// Les resultats de matrice de risque de l'analyse de cas.
		if (_ca instanceof CaseAnalysisRiskMatrix) {
			CaseAnalysisRiskMatrix mca = (CaseAnalysisRiskMatrix)_ca;
			results = mca.getRiskResults().toArray(new BDDCAResult[0]);
		}		

		if (results != null && results.length != 0) {
			
			// A new analysis selects its first result and derives path and title from it.
			_matrixCtrl.setModel(new DefaultComboBoxModel(results));
			_matrixCtrl.setSelectedIndex(0);
			changeMatrixModel();
		} else {
			// Deselecting fires the combo listener, which sets _resultPath to null and leaves the
			// title as it is.
			_matrixCtrl.setModel(new DefaultComboBoxModel());
			_matrixCtrl.setSelectedIndex(-1);
		}
	}
	private void changeMatrixModel() {
		BDDCAResult item = (BDDCAResult)_matrixCtrl.getSelectedItem();
		if (item == null) {
			_resultPath = null;
		} else {
			// A leading 0, the compute type and the target: the three-element shape that
			// copyToCtrl checks before passing it to getCAResult.
			_resultPath = new Object[] {0,
									    item.getComputeType(),
					        			item.getTarget()};			
		}
		changeTitle();
	}
	private void changeTitle() {
		// With nothing selected the title text is left untouched.
		CAResult item = (CAResult)_matrixCtrl.getSelectedItem();
		if (item != null) {
			CATarget target = item.getTarget();
			_title.setText(target.getUserFriendlyExport());
		}
	}
}
