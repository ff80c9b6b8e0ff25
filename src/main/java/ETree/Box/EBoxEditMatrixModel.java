/*
 * Dialog for creating or editing a risk matrix model, built as three tabs: general fields, the
 * acceptability matrix with its frequency unit, and coefficients. Listeners on the two
 * interval-count combos and the risk unit field push their values into the matrix panel as the
 * user edits. copyToCtrl fills the controls from the public fields and from _log and _mng, so
 * setDataManager and setLogical must be called first. copyFromCtrl reads the controls back into
 * the public fields, checks that interval bounds rise strictly and that the name is valid, and
 * throws DialogException on failure.
 */
package ETree.Box;

import Cvt.Appl;
import Cvt.Box.BoxDialogEX;
import Cvt.Box.DialogException;
import Cvt.Ctrl.CvtJLabel;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.JComboBoxForEnum;
import Cvt.Util.Math.RateUnit;
import Cvt.Util.Swing.CvtJTextArea;
import Cvt.Util.Swing.CvtJTextField;

import ETree.Doc.ELogMatrixModel;
import ETree.Doc.EMatrixCoeff;
import ETree.Res.ResETree;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Permet de créer ou modifier une matrice
 */
public class EBoxEditMatrixModel extends BoxDialogEX
	{
	/**
	 * The public fields carry data in and out of the dialog. copyToCtrl reads only _name, _desc,
	 * _riskUnit and _frequenceUnit. copyFromCtrl writes all of them.
	 */
	public String					_name;
	public String                   _desc;
	public String                   _riskUnit;
	public String                   _riskKey;
	public String                   _riskIntervals;
	public String                   _riskNames;
	public String                   _frequenceIntervals;
	public String                   _frequenceNames;
	/**
	 * This default is what the frequency unit combo shows when the caller does not set a unit.
	 */
	public RateUnit 				_frequenceUnit = RateUnit.HOUR_1;
	public List<Logical>                _matrix;
	public List<EMatrixCoeff> 		_coeffFreq;
	public List<EMatrixCoeff> 		_coeffRisk;

	protected JTextField			_ctrlName;
	protected JTextArea 			_ctrlDesc;
	protected JTextField            _ctrlRiskUnit;
	protected JComboBox			    _ctrlNbRiskIntervals;
	protected JComboBox			    _ctrlNbFrequenceIntervals;
	protected JTabbedPane           _tabs;
	protected EMatrixModelPanel     _matrixPanel;
	private   JComboBoxForEnum      _freqUnitCbx;
	protected EMatrixCoeffPanel  	_coeffPanel;

	/**
	 * _log is cast to ELogMatrixModel in both copy methods, so it must hold that type before the
	 * dialog is filled.
	 */
	protected Logical				_log;
	protected DataManager			_mng;

	/**
	 * The constructor is chosen by the parent's runtime type. Any other Window, including null,
	 * falls back to the window from Appl.getAppl().
	 */
	public static EBoxEditMatrixModel create (Window parent)
		{
		EBoxEditMatrixModel box = null;

		if (parent instanceof JFrame)
			box = new EBoxEditMatrixModel ((JFrame)parent);
		else if (parent instanceof JDialog)
			box = new EBoxEditMatrixModel ((JDialog)parent);
		else
			box = new EBoxEditMatrixModel (Appl.getAppl());

		return box;
		}

	protected EBoxEditMatrixModel(JFrame parent)
		{
		super(parent);
		}

	public EBoxEditMatrixModel(JDialog parent)
		{
		super(parent);
		}

	public void	setDataManager(DataManager mng)	
		{ 
		_mng = mng; 
		}
		
	public void	setLogical(Logical log)		
		{ 
		_log = log; 
		}

	@Override
	public String getJavaHelpID()
		{
		return "Diagramme.Saisie.MatrixModel";
		}

	@Override
	protected void doCreate()
		{
		// pas de possibilité de resize
		setResizable(false);
		// Both combos share this array, so row and column counts are limited to 3 through 9. A
		// non-editable JComboBox ignores setSelectedItem for a value outside the list and keeps
		// its current selection.
		Integer[] intervals = {3,4,5,6,7,8,9};
		// TAB1
		JPanel basicInfoPanel = new JPanel(new GridLayout(4,2));
		basicInfoPanel.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		basicInfoPanel.add(new JLabel(ResCvt.getString("GLOBAL_NAME")));
		basicInfoPanel.add(_ctrlName = new CvtJTextField());
		basicInfoPanel.add(new JLabel(ResETree.getString("DLG_RISK_UNIT_LBL")));
		basicInfoPanel.add(_ctrlRiskUnit = new CvtJTextField());
		basicInfoPanel.add(new JLabel(ResETree.getString("DLG_RISK_INTERVALS_LBL")));
		_ctrlNbRiskIntervals = new JComboBox(intervals);
		basicInfoPanel.add(_ctrlNbRiskIntervals);
		basicInfoPanel.add(new JLabel(ResETree.getString("DLG_FREQUENCE_INTERVALS_LBL")));
		_ctrlNbFrequenceIntervals = new JComboBox(intervals);
		basicInfoPanel.add(_ctrlNbFrequenceIntervals);

		JPanel oPanelDescLeft = new JPanel(new BorderLayout());
		oPanelDescLeft.add(new JLabel (ResCvt.getString("GLOBAL_DESCRIPTION")), "North");
		_ctrlDesc = new CvtJTextArea(3,10);
		JScrollPane oScroll = new JScrollPane(_ctrlDesc);
		oPanelDescLeft.add(oScroll, "Center");

		JPanel tab1 = new CvtJPanel();
		int iRow = 0;		
		// The basic info grid gets a vertical weight of 1 and the description a weight of 100, so
		// any extra height goes to the description area.
		tab1.add(basicInfoPanel, new GBC(0,iRow++).setInsets(5,5,0,5).setFill(GBC.HORIZONTAL).setAnchor(GBC.NORTHWEST).setWeight(100,1));
		tab1.add(oPanelDescLeft, new GBC(0,iRow++).setInsets(0,5,0,5).setFill(GBC.BOTH).setAnchor(GBC.NORTHWEST).setWeight(100,100));

		// TAB2 selection de la frequenceUnit et tableau d'acceptabilité
		_matrixPanel = new EMatrixModelPanel();
		JPanel tab2 = new CvtJPanel();
		CvtJLabel jl = new CvtJLabel(ResETree.getString("DLG_MATRIX_MODEL_FREQ_UNIT"));
		_freqUnitCbx = new JComboBoxForEnum(RateUnit.values());
		JPanel headerTab2Acceptability = new CvtJPanel();
		headerTab2Acceptability.add(jl,new GBC(0,0).setAnchor(GBC.WEST).setInsets(5).setWeight(0,0));
		headerTab2Acceptability.add(_freqUnitCbx, new GBC(1,0).setAnchor(GBC.WEST).setInsets(5).setWeight(0,0));
		tab2.add(headerTab2Acceptability, new GBC(0,0).setAnchor(GBC.WEST).setWeight(0, 0));
		tab2.add(_matrixPanel, new GBC(0,1).setAnchor(GBC.NORTHWEST));
		//TAB3 coefficients
		_coeffPanel = new EMatrixCoeffPanel();

		// Construction de la fenêtre
		_tabs = new JTabbedPane();
		_tabs.add(ResETree.getString("DLG_MATRIX_MODEL_GENERALITY")	,tab1);
		_tabs.add(ResETree.getString("DLG_MATRIX_MODEL_ACCEPTABILITY")	,tab2);
		_tabs.add(ResETree.getString("DLG_MATRIX_MODEL_COEFF")	,_coeffPanel);


		// listeners
		// permet de reconstruire le tableau quand le nombre des colonnes change
		_ctrlNbRiskIntervals.addActionListener(new ActionListener()
			{
			@Override
			public void actionPerformed(ActionEvent e)
				{
				@SuppressWarnings("rawtypes")
				JComboBox source = (JComboBox)e.getSource();
				// The cast to Integer holds because every item comes from the intervals array.
				// Selections made in copyToCtrl also pass through here and resize the matrix
				// panel.
				int nbcols = (Integer)source.getSelectedItem();
				_matrixPanel.setColsCount(nbcols);
				}
			});
		_ctrlNbFrequenceIntervals.addActionListener(new ActionListener()
			{
			@Override
			public void actionPerformed(ActionEvent e)
				{
				@SuppressWarnings("rawtypes")
				JComboBox source = (JComboBox)e.getSource();
				int nbrows = (Integer)source.getSelectedItem();
				_matrixPanel.setRowsCount(nbrows);
				}
			});
		// listener sur le champ riskUnit
		_ctrlRiskUnit.getDocument().addDocumentListener(new DocumentListener()
			{
			@Override
			public void removeUpdate(DocumentEvent e) 
				{
				update();
				}
			@Override
			public void insertUpdate(DocumentEvent e) 
				{
				update();
				}
			@Override
			public void changedUpdate(DocumentEvent e) 
				{
				// pas utilisé pour les documentlistener de type attributs
				}
			public void update()
				{
				_matrixPanel.setRiskUnit(_ctrlRiskUnit.getText());
				}
			});
		// initialisation de la fenêtre
		classicInit(_tabs);
		}

	/**
	 * Initialisation de la fenêtre à partir des attributs et du Data courant
	 */
	@Override
    protected void copyToCtrl()
		{
		super.copyToCtrl();

		// Both panels are initialised from the model before the combos are set. The combo
		// listeners then resize the matrix panel to the model's counts.
		_matrixPanel.initModel(_mng,(ELogMatrixModel)_log);
		_freqUnitCbx.setSelectedItem(_frequenceUnit);
		_coeffPanel.initModel(_mng,(ELogMatrixModel)_log);

		_ctrlName                   .setText (_name);
		_ctrlDesc                   .setText (_desc);
		_ctrlRiskUnit               .setText (_riskUnit);
		// Risk intervals map to matrix columns and frequency intervals map to rows, as in the two
		// combo listeners.
		_ctrlNbRiskIntervals        .setSelectedItem (((ELogMatrixModel)_log).nbCols());
		_ctrlNbFrequenceIntervals   .setSelectedItem (((ELogMatrixModel)_log).nbRows());

		// pack runs after the controls are filled so the fixed-size window fits its content.
		pack();
		setLocationRelativeTo(getParent());
		}
		
	/**
	 * Récupère des données de la fenêtre dans les attributs
	 */
	@Override
    protected void copyFromCtrl() throws DialogException
		{
		// Fields are assigned as they are read. If a later check throws, the earlier fields
		// already hold the new values, while _name changes only after every check passes.
		super.copyFromCtrl();
		_desc              = _ctrlDesc.getText ();
		_riskUnit          = _ctrlRiskUnit.getText ();
		_riskNames         = ELogMatrixModel.makeStringProperty(_matrixPanel.getNewRiskNames());
		String ri[]        = _matrixPanel.getNewRiskIntervals();
		// These asserts run only when assertions are enabled.
		assert(ri.length > 1);
		double min         = Double.parseDouble(ri[0]);
		// les bornes doivent être strictement croissantes
		for(int i = 1; i < ri.length; ++i)
			{
			double value = Double.parseDouble(ri[i]);
			// The negated test also rejects NaN. For example, with bounds 1, 5, 5 the check fails
			// at the third value because 5 < 5 is false. Selecting tab index 1 shows the
			// acceptability matrix where the bad bound is.
			if(!(min < value)) 
				{
				_tabs.setSelectedIndex(1);
				throw new DialogException (ResETree.getString("VERIFY_ORDONNED_VALUE"),_matrixPanel);
				}
			min = value;
			}
		_riskIntervals     = ELogMatrixModel.makeStringProperty(ri);
		_frequenceNames    = ELogMatrixModel.makeStringProperty(_matrixPanel.getNewFrequenceNames());
		String fi[]        = _matrixPanel.getNewFrequenceIntervals();
		assert(fi.length > 1);
		// Frequency bounds get the same strictly increasing check, reusing min.
		min                = Double.parseDouble(fi[0]);
		for(int i = 1; i < fi.length; ++i)
			{
			double value = Double.parseDouble(fi[i]);
			if(!(min < value)) 
				{
				_tabs.setSelectedIndex(1);
				throw new DialogException (ResETree.getString("VERIFY_ORDONNED_VALUE"),_matrixPanel);
				}
			min = value;
			}
		_frequenceIntervals = ELogMatrixModel.makeStringProperty(fi);
		_frequenceUnit = (RateUnit)_freqUnitCbx.getSelectedItem();
		_matrix        = _matrixPanel.getNewAcceptabilityMatrix();
		_coeffFreq     = _coeffPanel.getCoeffFreq();
		_coeffRisk     = _coeffPanel.getCoeffRisk();
		_riskKey	   = _coeffPanel.getRiskKey();

		String name = _ctrlName.getText();
		// The name is first checked against the rules for this data type. When the
		// Paste/Nonameconflict option is true, a name held by a different logical of the same type
		// is rejected. Keeping the edited model's own name passes, because findByName then returns
		// _log itself.
		if(!_mng.verifyName(_log.getDataType(),name))
			throw new DialogException(ResCvt.getString("VERIFY_GLOBAL_NAME_ERROR"),_ctrlName);
		if (((Boolean)_mng.getDoc().getAppl().getApplOptions().getProperty("Paste","Nonameconflict")).booleanValue())
			{
			int     dataType = _log.getDataType();
			Logical logical  = _mng.findByName(dataType,name);
			if (logical != null && (logical != _log || _log == null))
				throw new DialogException(ResCvt.getString("VERIFY_DATA_NAME_ALREADY_EXISTS"),_ctrlName);
			}
		// _name is set only after both name checks succeed.
		_name = name;
		}

	}
