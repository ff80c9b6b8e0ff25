/*
 * Edits the single parameter of law 40 for a transition. There is one row per downstream place
 * except one, and each row holds a probability expression, an editor button and a place choice.
 * setLaw stores the law and transition, then create rebuilds the rows and splits the stored text
 * back into expression/place pairs. validateParamsEx checks each expression with the Moca
 * simulator, requires each value in 0..1, a total of at most 1 and distinct places, and then
 * writes the joined text into the law. The row components live in parallel lists that only grow
 * and are reused across rebuilds.
 */
package Petri12;

import Cvt.Box.DialogException;
import Cvt.Law.JParamsPanel;
import Cvt.Law.Law;
import Cvt.Law.LawException;
import Cvt.Law.LawManager;
import Cvt.Law.Param;
import Cvt.Law.ParamNamed;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtLong;
import Cvt.Util.GBC;

import Moca.ResMoca;

import Petri12.Doc.QLogPlace;
import Petri12.Doc.QLogTrans;
import Petri12.Tables.QPanelEditCode;

import com.total.moca.MoK12HelpVerifySyntax;
import com.total.moca.MoKSimulator;
import com.total.moca.MocaException;

import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.regex.Pattern;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class Mok12Sol2ParamPanel extends JParamsPanel {
	public static final String SOL2_PARAM_SEPARATOR = ",/*#*/";
	/**
	 * Constructor
	 */
	public Mok12Sol2ParamPanel(LawManager manager, DataManager data) {
		_vSyntax = new MoK12HelpVerifySyntax();
		_labelsProba = new ArrayList();
		_labelsPlace = new ArrayList();
		_gammas = new ArrayList();
		_combos = new ArrayList();
		_buts = new ArrayList();
		_lawManager = manager;
		_datamanager = data;
	}
	private MoK12HelpVerifySyntax _vSyntax;
	/**
	 * These lists run in parallel and are indexed by row: editor buttons, probability labels,
	 * place labels, place combos and expression combos (_gammas).
	 */
	private ArrayList _buts;
	private ArrayList _labelsProba;
	private ArrayList _labelsPlace;
	private ArrayList _combos;
	private ArrayList _gammas;
	private Law _currentLaw;
	private QLogTrans _currentTrans;
	/**
	 * Number of rows shown, which is one less than the downstream place count.
	 */
	private int _currentNbOfLines;
	private LawManager _lawManager;

	/**
	 * Does nothing here, because each row button gets its listener when the row is first built.
	 */
	public void defineAction(boolean action) {
	}

	/**
	 * Create parameter Swing elements
	 */
	private void create() {
		removeAll();
		// With no transition, the panel is left empty.
		if (_currentTrans == null) {
			doLayout();
			return;
		}
		ArrayList avales = _currentTrans.getPlacesAvales();
		// For example, 3 downstream places give 2 rows and a single place gives none; an empty
		// list gives -1, so no loop runs.
		int lines = avales.size()-1;
		_currentNbOfLines = lines;
		setLayout(new GridBagLayout());
		for (int ii = 0;ii < lines;ii++) {
			// Components are built only for rows beyond those that already exist, so each button
			// keeps its ClicAdapter index. Models are reset on every row, so the place choices
			// follow the current transition.
			if( ii>= _gammas.size()) {
				_labelsProba.add(new JLabel(ResMoca.getString("DLG_LAW_MOCA_SOL2_PROBA")));
				_labelsPlace.add(new JLabel(ResMoca.getString("DLG_LAW_MOCA_SOL2V12_PLACE")));
				_gammas.add(new JComboBox());
				_combos.add(new JComboBox());
				JButton but = new JButton("...");
				but.addActionListener(new ClicAdapter(ii));
				_buts.add(but);
			} 
			((JComboBox) _combos.get(ii)).setModel( new PlaceAvalesCboModel(avales));
			((JComboBox) _combos.get(ii)).setEditable(false);
			((JComboBox) _gammas.get(ii)).setModel( new QVarCstCboModel(_datamanager));
			((JComboBox) _gammas.get(ii)).setEditable(true);

		}
		// GridBag columns are: 0 probability label, 1 expression, 2 button, 3 place label, 4 place
		// combo.
		for (int ii = 0;ii < lines;ii++) {
			add((JLabel)_labelsProba.get(ii),new GBC(0,ii).setAnchor(GBC.WEST).setInsets(15).setFill(GBC.HORIZONTAL));
			add((JComboBox)_gammas.get(ii),new GBC(1,ii).setAnchor(GBC.CENTER).setInsets(15).setFill(GBC.HORIZONTAL));
			add((JButton)_buts.get(ii),new GBC(2,ii).setInsets(15).setFill(GBC.NONE).setAnchor(GBC.WEST));
			add((JLabel)_labelsPlace.get(ii),new GBC(3,ii).setAnchor(GBC.EAST).setFill(GBC.NONE).setInsets(0));
			add((JComboBox)_combos.get(ii),new GBC(4,ii).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(15));
		}
		int cpt = 0;
		// affectation des paramètres
		Param param = _currentLaw.getParamAt(0);
		// A parameter that is not a ParamNamed is not parsed and falls through to the defaults
		// below.
		if(param instanceof ParamNamed){
			String ss = param.getValue().toString();
			String separator = null;
			if(ss.contains(SOL2_PARAM_SEPARATOR)){
				// Regex form of SOL2_PARAM_SEPARATOR with the asterisks escaped.
				separator = ",/\\*#\\*/";
			}
			else{
				separator = ",";
			}
			String [] strings = Pattern.compile(separator).split(ss);	
			// Even indices hold expressions and odd indices hold place IDs with a # prefix. For
			// example, ["0.2","#15","0.3","#17"] sets row 0 to 0.2 with place 15 and row 1 to 0.3
			// with place 17. Entries beyond the built rows are ignored.
			for ( int ii = 0;ii< strings.length ;ii+=2) {
				String alpha = strings[ii];
				int index = ii/2;
				if(_gammas.size()>index){
					((JComboBox) _gammas.get(index)).getModel().setSelectedItem(alpha);
					((JComboBox) _gammas.get(index)).getEditor().setItem(alpha);
				}	
				// An odd count leaves a last expression with no place.
				if(ii==strings.length-1){
					break;
				}
				String idPlace =strings[ii+1].replace("#","");
				if(_combos.size()>index){
					try{
						// An ID that raises NumberFormatException is skipped. A place that is not
						// downstream of the transition is neither selected nor counted.
						QLogPlace place = (QLogPlace) _datamanager.findByIdspace(DataTypes.PLACES,new CvtLong(idPlace));
						if(place != null && avales.contains(place)){
							((JComboBox) _combos.get(index)).setSelectedItem(place);
							++cpt;
						}

					} catch(NumberFormatException ee){
					}
				}
				
			}

		}
		// The defaults also overwrite any expressions already read above, giving row i the
		// expression 0.1 and downstream place i.
		if(cpt==0){// aucune place lue dans le paramètre : valeurs par défaut
			for (int ii = 0;ii < lines;ii++) {
				((JComboBox) _gammas.get(ii)).getModel().setSelectedItem("0.1");
				((JComboBox) _gammas.get(ii)).getEditor().setItem("0.1");
				((JComboBox) _combos.get(ii)).setSelectedItem(avales.get(ii));
			}
		}
		doLayout();
	}
	/**
	 * Return a parameter control from a parameter index
	 */
	public JComponent getCtrlAt(int id) {
		// Only the expression combos are exposed; an index outside the built rows fails the
		// assertion and returns null.
		if (id < 0 || id >= _gammas.size()) {
			assert(false);
			return null;
		}
		return (JComboBox)_gammas.get(id);
	}

	/**
	 * Initialize panel from a law
	 */
	public void setLaw(Law law,Logical trans) {
		_currentLaw = law;
		// Only law 40 is expected here, and the cast requires the logical to be a QLogTrans.
		assert(law.getID()== 40);
		_currentTrans = (QLogTrans)trans;
		create();
	}

	/**
	 * Valide the panel content
	 */
	public boolean validateParams() {
		// Shows the first failure in an error box and moves focus to the control that caused it.
		try {
			validateParamsEx();
		}
		catch (DialogException exp) {
			JOptionPane.showMessageDialog(this,exp.getMessage(),ResCvt.getString("GLOBAL_ERROR"),JOptionPane.ERROR_MESSAGE);
			exp.getSrc().requestFocus();
			return false;
		}
		return true;
	}

	/**
	 * Validate panel
	 */
	public void validateParamsEx() throws DialogException {
		if (_currentTrans == null) throw new DialogException(ResCvt.getString("VERIFY_LAW_BAD_PARAM"),this);
		ArrayList avales =_currentTrans.getPlacesAvales();
		// A transition with fewer than two downstream places has no row to edit.
		if (avales.size()<=1) throw new DialogException(ResCvt.getString("VERIFY_LAW_BAD_PARAM"),this);
		// Valide gammas
		double sommeAlphas = 0;
		for (int ii=0;ii<_currentNbOfLines;ii++) {
			Object obj = ((JComboBox)_gammas.get(ii)).getSelectedItem();
			if (obj == null) throw new DialogException(ResCvt.getString("VERIFY_LAW_BAD_PARAM"),(JComboBox)_gammas.get(ii));
			// Each expression is checked and then evaluated with target 1. For example, 0.3 and
			// 0.5 pass with a total of 0.8, while 0.7 and 0.5 total 1.2 and the error is shown on
			// the last row.
			_vSyntax.setTarget(1);
			_vSyntax.setCode(obj.toString());
			try {
				MoKSimulator.verifyCode(_vSyntax);
				double val = MoKSimulator.evaluateCode(_vSyntax);
				if( val <0 || val >1) throw new DialogException(ResCvt.getString("VERIFY_LAW_SOL2_GAMMA_VAL"),(JComboBox)_gammas.get(ii));
				sommeAlphas +=val;
			}
			catch (MocaException sem) {
				throw new DialogException(sem.getMessage(),(JComboBox)_gammas.get(ii));
			}
		}
		
		if(sommeAlphas>1) {
			throw new DialogException(ResMoca.getString("VERIFY_LAW_SOL2_SUM_OF_GAMMA"),(JComboBox)_gammas.get(_currentNbOfLines-1));	
		}
		// verifie les places
		ArrayList vec = new ArrayList();
		// Places must differ; the first repeat is reported on its own combo.
		for (int ii=0;ii<_currentNbOfLines;ii++) {
			QLogPlace place = (QLogPlace)((JComboBox)_combos.get(ii)).getSelectedItem();
			if(place == null) throw new DialogException(ResCvt.getString("VERIFY_LAW_BAD_PARAM"),(JComboBox)_combos.get(ii));
			if(vec.contains(place)){ 
				throw new DialogException(ResMoca.getString("VERIFY_LAW_SOL2_DIFFERENT_PLACE"),(JComboBox)_combos.get(ii));		
			}
			vec.add(place);
		}
		// Builds the same layout that create splits: expression, separator, # and place ID, with a
		// separator between rows.
		StringBuffer sb = new StringBuffer();
		boolean first = true;
		for (int ii=0;ii<_currentNbOfLines;ii++) {
			if(first) {
				first = false;
			}
			else {
				sb.append(SOL2_PARAM_SEPARATOR);
			}
			sb.append(((JComboBox)_gammas.get(ii)).getSelectedItem().toString());
			sb.append(SOL2_PARAM_SEPARATOR);
			QLogPlace pl = (QLogPlace)((JComboBox)_combos.get(ii)).getSelectedItem();	
			sb.append("#");
			sb.append(pl.getProperty("ID").toString());
		}
		try {
			// The text is parsed against the law's first parameter definition; a parse error is
			// reported on the first place combo.
			Param param = _lawManager.parseParam(sb.toString(),_lawManager.getParams(_currentLaw.getID())[0]);
			_currentLaw.setParamAt(0,param);
		}
		catch (LawException ee) {
			throw new DialogException(ee.getMessage(),(JComboBox)_combos.get(0));
		}
	}

	/**
	 * A single cached editor with mode 1, owned by the enclosing window and shared by every row.
	 */
	private CodeDialog _exprDlg = null;
	private void paramClic(int id){
		if (_datamanager == null) return;
		CodeDialog dlg = null;

		if (_exprDlg == null) {
			Window window = (Window)SwingUtilities.getAncestorOfClass(Window.class,this);
			QPanelEditCode edit = new  QPanelEditCode(1);
			if (window instanceof JDialog) {
				_exprDlg = new CodeDialog((JDialog)window,edit);
			}
			else _exprDlg = new CodeDialog((JFrame)window,edit);
		}
		dlg = _exprDlg;
  
		// Seeds the editor with the row's current expression, or with empty text when none is
		// selected; a blank result leaves the row as it is.
		Object selGamma = ((JComboBox)_gammas.get(id)).getSelectedItem();
		dlg._panelCode.init(selGamma == null ? "" : selGamma.toString(),_datamanager.getMediator().getDoc());
		if (dlg.DoModal()) {
			String val = dlg._panelCode.getText();
			if (val.trim().length() == 0) return;
			((JComboBox)_gammas.get(id)).getModel().setSelectedItem(val);
			((JComboBox)_gammas.get(id)).getEditor().setItem(val);
		}
	}
	/**
	 * Ties a row button to its fixed row index.
	 */
	class ClicAdapter implements ActionListener {
		int _idx;
		ClicAdapter(int id) {
			_idx = id;
		}
		public void actionPerformed(ActionEvent event) {
			paramClic(_idx);
		}
	}
	/**
	 * Model pour remplir les listes déroulantes de choix des places avales
	 * de la transition.
	 */
	class PlaceAvalesCboModel  extends AbstractListModel implements ComboBoxModel{
		/**
		 * Holds the transition's own list, not a copy, so the entries follow that list. The
		 * selection is kept separately and accepts any object.
		 */
		private ArrayList _places;

		PlaceAvalesCboModel (ArrayList places){
			_places = places;   
		}

		public void setSelectedItem(Object anItem) {
			_current = anItem;
			fireContentsChanged(this, -1, -1);
		}
		public Object getSelectedItem() {
			return _current;
		}
		Object _current = null;

		public int getSize() {
			return _places.size();
		}
		public Object getElementAt(int index) {
			return _places.get(index);
		}

	}
}
