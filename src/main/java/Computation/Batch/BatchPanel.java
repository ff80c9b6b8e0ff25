/*
 * Builds the batch editing panel, where each case analysis of the batch gets its own tab holding a
 * CaseMoficationPanel. copyToControl rebuilds the tabs from the initial cases, or from two fresh
 * default cases when none were set. copyFromCtrl checks the batch name and has every tab write its
 * edits back into its CaseAnalysis; getBatchName and getCases then expose the result. A "same
 * computation options" checkbox hides the per-case option buttons and copies one shared option
 * set, cloned from the first case, onto every case. The duplicate button opens a popup that lists
 * the cases by tab number and clones the chosen one into a new tab.
 */
package Computation.Batch;

import Computation.Case.CAOptionsTools;
import Computation.Case.CaseAnalysis;

import Cvt.Box.DialogException;
import Cvt.Document;
import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJTextField;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;

public class BatchPanel extends CvtJPanel{
	private Document _doc;
	private JTextField _batchNameJTF;
	private JLabel _numberOfComputation;
	/**
	 * Tabs in the same order as _tabbedPanels; a tab's title is the case count at the moment it
	 * was added, so index i shows as tab i+1 while cases are only removed from the end.
	 */
	private List<CaseMoficationPanel> _casePanels;
	private JTabbedPane _tabbedPanels;
	private JCheckBox _sameComputationOptions;
	private JButton _computationOptionsBut;
	/**
	 * Shared option set copied into every case while the checkbox is on. It stays null until the
	 * checkbox toggles with at least one case present, or until the shared modify dialog returns
	 * true.
	 */
	private CAOptionsTools _comnonOptions;
	private String _batchName;
	/**
	 * Cases that copyToControl loads; when null, copyToControl creates two new default cases
	 * instead.
	 */
	private List<CaseAnalysis> _initialCases;
	/**
	 * Created on the first duplicate click and refilled on every click, so its items match the
	 * current cases.
	 */
	JPopupMenu _menuDuplicate ;

	public BatchPanel(Document doc){
		_doc = doc;

		_batchNameJTF = new CvtJTextField();
		add(new JLabel(ResCvt.getString("DLG_BATCH_NAME")), 
				new GBC(0, 0).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(5).setWeight(0., 0.));
		add(_batchNameJTF, new GBC(1, 0).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setInsets(5).setWeight(100., 0.));

		JPanel buttonPanel = new JPanel();
		_numberOfComputation = new JLabel("0");
		buttonPanel.add(new JLabel(ResCvt.getString("DLG_BATCH_NUMBER_OF_COMPUTATIONS")), 
				new GBC(0, 0).setAnchor(GBC.WEST).setFill(GBC.NONE).setWeight(0., 0.).setInsets(5));
		buttonPanel.add(_numberOfComputation, 
				new GBC(1, 0).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(5).setWeight(0., 0.));
		// Appends a new default case as a new tab.
		JButton newCaseBut = new JButton(" + ");
		newCaseBut.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		newCaseBut.setPreferredSize(new Dimension(20,20));
		newCaseBut.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addNewCase();
			}
		});
		JButton removeCaseBut = new JButton(" - ");
		removeCaseBut.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		removeCaseBut.setPreferredSize(new Dimension(20,20));
		removeCaseBut.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				removeCase();
			}
		});

		JButton btnDuplicate = new JButton(ResIcon.getIcon("duplicate.gif"));
		btnDuplicate.setToolTipText(ResCvt.getString("GLOBAL_DUPLICATE"));
		btnDuplicate.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		btnDuplicate.setPreferredSize(new Dimension(20,20));
		btnDuplicate.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent event) {
				// Only the left button opens the duplicate popup, shown at the click position on
				// the button.
				if (event.getButton() == MouseEvent.BUTTON1)
					rightClicData(event);
			}
		});
		buttonPanel.add(newCaseBut, 
				new GBC(2, 0).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(5).setWeight(0., 0.));
		buttonPanel.add(removeCaseBut, 
				new GBC(3, 0).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(5).setWeight(0., 0.));
		buttonPanel.add(btnDuplicate, 
				new GBC(4, 0).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(5).setWeight(0., 0.));

		_sameComputationOptions = new JCheckBox(ResCvt.getString("DLG_BATCH_SAME_COMPUTATION_OPTIONS"));
		_sameComputationOptions.setToolTipText(ResCvt.getString("DLG_BATCH_SAME_COMPUTATION_OPTIONS_TOOLTIP"));
		_sameComputationOptions.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e) {
				// When checked, the per-case option controls are hidden, the shared modify button
				// is enabled and the shared set is copied into every case. When unchecked, each
				// case keeps the options last copied into it.
				boolean b = _sameComputationOptions.isSelected();
				for(CaseMoficationPanel panel: _casePanels){
					panel.setComputeoptionVisible(!b);
					// The shared set is captured from the first case only once; after that,
					// toggling reuses the stored set rather than re-reading case 0.
					if(_comnonOptions == null && _casePanels.size() > 0)
						_comnonOptions = _casePanels.get(0).getCase().getParams().cloneoption();
					applyCommonOptions();
				}
				_computationOptionsBut.setEnabled(b);
				packParentBox();
			}});

		_computationOptionsBut = new JButton(ResCvt.getString("GLOBAL_MODIFY")+"...");
		_computationOptionsBut.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		_computationOptionsBut.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// With no cases there is no dialog to open, so the click does nothing.
				if(_casePanels.size() == 0) return;
				CaseAnalysis ca = _casePanels.get(0).getCase();
				// The first case's own dialog edits the shared options. When it returns true, a
				// clone becomes the shared set, and it reaches the other cases at the next toggle
				// or at copyFromCtrl.
				if(ca.editOptions(getParentBox(), _doc))
					_comnonOptions = ca.getParams().cloneoption();
			}});

		// Blank label with a large horizontal weight that takes up spare width and pushes the
		// checkbox and the button to the right.
		buttonPanel.add(new JLabel("      "), 
				new GBC(5, 0).setFill(GBC.HORIZONTAL).setInsets(5,50,5,50).setWeight(1000., 100.));
		buttonPanel.add(_sameComputationOptions, 
				new GBC(6, 0).setAnchor(GBC.EAST).setFill(GBC.NONE).setInsets(5).setWeight(0., 0.));
		buttonPanel.add(_computationOptionsBut, 
				new GBC(7, 0).setAnchor(GBC.EAST).setFill(GBC.NONE).setInsets(5).setWeight(0., 0.));

		add(buttonPanel, 
				new GBC(0, 1, 2, 1).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setInsets(0).setWeight(100., 0.));

		_casePanels= new ArrayList<CaseMoficationPanel>();
		_tabbedPanels = new JTabbedPane();
		add(_tabbedPanels, 
				new GBC(0, 2, 2, 1).setAnchor(GBC.CENTER).setFill(GBC.BOTH).setWeight(100., 300.).setInsets(5));
	}

	private int getNumberOfCase(){
		return _casePanels.size();
	}

	/**
	 * Wraps an existing case in a new tab and selects it; for example, the third case added gets
	 * the tab "3". The caller must call copyToControl on the returned panel to load the case into
	 * the controls.
	 */
	private CaseMoficationPanel addCase(CaseAnalysis ca){
		CaseMoficationPanel caseMoficationPanel = new CaseMoficationPanel(_doc, ca);
		_casePanels.add(caseMoficationPanel);
		_tabbedPanels.add(String.valueOf(getNumberOfCase()), caseMoficationPanel);
		_numberOfComputation.setText(String.valueOf(getNumberOfCase()));
		_tabbedPanels.setSelectedComponent(caseMoficationPanel);
		caseMoficationPanel.setComputeoptionVisible(!_sameComputationOptions.isSelected());
		return caseMoficationPanel;
	}
	/**
	 * Clones the result bank's default case, names it with the base name plus the next number
	 * (suffix 3 when two cases exist), and gives it one empty modification line.
	 */
	private CaseMoficationPanel addNewCase(){
		CaseAnalysis ca =  _doc.getResultBank().getDefaultCaseAnalysis().clone();
		ca.setName(ResCvt.getString("DLG_BATCH_CASE_BASE_NAME") + (getNumberOfCase()+1));
		CaseMoficationPanel caseMoficationPanel = new CaseMoficationPanel(_doc, ca);
		_casePanels.add(caseMoficationPanel);
		_tabbedPanels.add(String.valueOf(getNumberOfCase()), caseMoficationPanel);
		_numberOfComputation.setText(String.valueOf(getNumberOfCase()));
		_tabbedPanels.setSelectedComponent(caseMoficationPanel);
		caseMoficationPanel.addNewModification();
		caseMoficationPanel.setComputeoptionVisible(!_sameComputationOptions.isSelected());
		return caseMoficationPanel;
	}
	/**
	 * Removes the last tab only. With exactly one case left, it returns without removing anything.
	 */
	private void removeCase(){
		if(getNumberOfCase() == 1) return;
		_numberOfComputation.setText(String.valueOf(getNumberOfCase()-1));
		CaseMoficationPanel caseMoficationPanel = _casePanels.remove(_casePanels.size()-1);
		_tabbedPanels.remove(caseMoficationPanel);
	}
	/**
	 * A name that is blank after trimming throws, pointing at the field; the stored name is the
	 * untrimmed text. A DialogException from any case propagates and leaves the earlier cases
	 * already updated. Shared options go in last, so in shared mode they override the per-case
	 * options.
	 */
	protected void copyFromCtrl() throws DialogException {
		if (_batchNameJTF.getText().trim().length() == 0)
			throw new DialogException(ResCvt.getString("VERIFY_GLOBAL_NAME_ERROR"), _batchNameJTF);

		_batchName = _batchNameJTF.getText();
		for(CaseMoficationPanel panel: _casePanels)
			panel.copyFromCtrl();
		if(_sameComputationOptions.isSelected())
			applyCommonOptions();
	}

	protected void copyToControl() {
		_batchNameJTF.setText(_batchName);
		// Both lists are emptied first, so repeated calls rebuild the tabs from scratch.
		_casePanels.clear();
		_tabbedPanels.removeAll();
		if(_initialCases != null)
			for(CaseAnalysis ca: _initialCases)
				addCase(ca);
		else {
			addNewCase();
			addNewCase();
		}
		// Loads the name, database choice and modification lines into every tab, after all tabs
		// exist.
		for(CaseMoficationPanel panel: _casePanels)
			panel.copyToControl();
		// The checkbox is set only after the cases are loaded, and it may fire the item listener.
		// For example, with three cases where the third differs, notsame becomes true and the box
		// is cleared; with fewer than two cases it is always checked.
		if(_casePanels.size()>= 2){
			boolean notsame = false;
			CaseAnalysis ca = _casePanels.get(0).getCase();
			for(CaseMoficationPanel panel: _casePanels)
				if(!ca.equalsComputationOptions(panel.getCase())){
					notsame = true;
					break;
				}
			_sameComputationOptions.setSelected(!notsame);
		}
		else
			_sameComputationOptions.setSelected(true);
		packParentBox();
	}

	/**
	 * Does nothing until a shared set has been captured; otherwise copies it into each case's
	 * params.
	 */
	private void applyCommonOptions(){
		if(_comnonOptions == null) return;
		for(CaseMoficationPanel panel: _casePanels)
			panel.getCase().getParams().copyOptionsTools(_comnonOptions);
	}

	public void setBatchName(String name){
		_batchName = name;
	}
	public String getBatchName(){
		return _batchName;
	}
	/**
	 * Returns a new list in tab order, but its elements are the same CaseAnalysis objects the
	 * panels edit.
	 */
	public List<CaseAnalysis> getCases(){
		List<CaseAnalysis> retour = new ArrayList<CaseAnalysis>();
		for(CaseMoficationPanel panel: _casePanels)
			retour.add(panel.getCase());
		return retour;
	}
	/**
	 * Takes effect only at the next copyToControl, which reads this list.
	 */
	public void setInitialCases(List<CaseAnalysis> cas){
		_initialCases = cas;
	}

	//*************************************** DuplicateMenu *****************************
		protected void rightClicData(MouseEvent event) {

			if(_menuDuplicate==null)
				_menuDuplicate = new JPopupMenu();
			// Rebuilt on each click because cases may have been added or removed since the last
			// one.
			fillPopUp(_menuDuplicate);

			_menuDuplicate.show(event.getComponent(), event.getX(), event.getY());

		}
		/**
		 * Adds one item per case, labelled 1 to n in tab order.
		 */
		protected JPopupMenu fillPopUp(JPopupMenu menu) {
			menu.removeAll();
			int i = 0;
			for(CaseMoficationPanel srcCaPanel: _casePanels){
				i++;
				JMenuItem menuItem = new JMenuItem(createDuplicateAction(srcCaPanel, i));
				menu.add(menuItem);
			}

			return menu;
		}
		protected AbstractAction createDuplicateAction(final CaseMoficationPanel srcCaPanel, int id) {
			return new AbstractAction(String.valueOf(id)) {
				@Override
				public void actionPerformed(ActionEvent e) {
					CaseAnalysis srcCase =  srcCaPanel.getCase();
					List<DefaultModelModifier> mods = null;
					try {
						// The modifications are read from the source tab's current controls rather
						// than from its case, so unsaved edits are duplicated too. If a line fails
						// to build, a message is shown and no case is added.
						mods = srcCaPanel.getModifier();
					} catch (DialogException e1) {
						JOptionPane.showMessageDialog(BatchPanel.this,e1.getMessage());
						return ;
					}
					// The clone's model modifier is replaced with the list just read.
					// copyToControl then loads the name, the database choice and those lines into
					// the new tab.
					CaseAnalysis newCase =  srcCase.clone();
					newCase.getParams().setModelModifier(new ModelModifiers(mods));
					addCase(newCase).copyToControl();
				}
			};
		}

}
