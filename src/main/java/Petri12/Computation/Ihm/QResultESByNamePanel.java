/*
 * Split panel with a searchable list of case-analysis targets on the left and a result panel on
 * the right. Typing in the search field filters the list and selects its first remaining row. That
 * selection triggers selectES, which loads the results for the chosen target into the right-hand
 * panel. Subclasses swap the right-hand panel through createResultPanel and override selectES to
 * match it.
 */
package Petri12.Computation.Ihm;

import Computation.Case.CAResult;
import Computation.Case.CATarget;

import Cvt.Res.ResCvt;
import Cvt.Util.CvtJPanel;
import Cvt.Util.CvtSplitPane;
import Cvt.Util.DigitsFormater;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJTextField;
import Cvt.Util.Swing.CvtJXList;

import Moca.Computation.Ihm.MocaResultESPanel;
import Moca.Computation.MocaComputeType;

import Petri12.Computation.QMocaCaseAnalysis;

import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class QResultESByNamePanel extends CvtJPanel {
	/**
	 * Created through the overridable createResultPanel; subclasses cast it back to the concrete
	 * type they created.
	 */
	protected JPanel _esPanel;
	
	private final CvtJXList _esList;
	private final JTextField _searchJTF;
	
	/**
	 * Set by the constructor and replaced by setResult; selectES reads from it.
	 */
	protected QMocaCaseAnalysis _ca;
	
	
	
	public QResultESByNamePanel(QMocaCaseAnalysis ca){
		super(new GridBagLayout());
		_ca=ca;
		_searchJTF=new CvtJTextField(20);
		_esList=new CvtJXList(ResCvt.getString("GLOBAL_VARIABLE"));
		// All three document events reapply the filter, so the list follows every edit of the
		// search text.
		_searchJTF.getDocument().addDocumentListener(new DocumentListener(){
			@Override public void changedUpdate(DocumentEvent e) {
				setFilter(_searchJTF.getText());
			}
			@Override public void insertUpdate(DocumentEvent e) {
				setFilter(_searchJTF.getText());
			}
			@Override public void removeUpdate(DocumentEvent e) {
				setFilter(_searchJTF.getText());
			}
		});
		_esList.setBorder(BorderFactory.createEtchedBorder());
		// At construction the list holds every target returned for level 100, unfiltered;
		// setResult later narrows it to targets that have results.
		if(_ca!=null) _esList.setListData(new ArrayList<CATarget>(ca.getAllTargets(100)));		
		_esPanel=createResultPanel();
		// Changing the selection, including through setFilter or setResult, loads the newly
		// selected target's results.
		_esList.addListSelectionListener(new ListSelectionListener(){
			@Override
			public void valueChanged(ListSelectionEvent e) {
				selectES((CATarget)_esList.getSelectedValue());
			}
		});
		
		JPanel leftPanel=new JPanel(new GridBagLayout());
		leftPanel.add(_searchJTF, new GBC(0,0).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setWeight(100, 0).setInsets(5, 5, 0, 5));
		leftPanel.add(new JScrollPane(_esList), new GBC(0,1).setAnchor(GBC.WEST).setFill(GBC.BOTH).setInsets(0, 5, 5, 5));
		final CvtSplitPane splitPane=new CvtSplitPane(CvtSplitPane.HORIZONTAL_SPLIT, leftPanel, _esPanel);
		splitPane.setDividerLocation(150);
		
		add(splitPane, new GBC(0,0).setAnchor(GBC.WEST).setFill(GBC.BOTH).setInsets(15));
	}
	
	/**
	 * An empty or whitespace-only filter removes the row filter; otherwise the text filters on
	 * column 0. The first remaining row is then selected, which calls selectES for it.
	 */
	private void setFilter(String filter){
		if (filter==null || filter.trim().length()==0){
			_esList.setUserRowFilter(null);
		}else{
			_esList.setUserRowFilter(filter, 0);
		}
		if (_esList.getRowCount()>0) _esList.setSelectedIndex(0);
	}
	
	/**
	 * Called from the constructor, so an override must not rely on fields that the subclass has
	 * not yet initialized.
	 */
	protected JPanel createResultPanel(){ return new MocaResultESPanel(); }
	
	public void setDigitsFormater(DigitsFormater fmt) {
		((MocaResultESPanel)_esPanel).setDigitsFormater(fmt);
	}
	
	/**
	 * Keeps only targets for which the analysis holds a result, then selects the first one so its
	 * results show immediately.
	 */
	public void setResult(QMocaCaseAnalysis ca) {
		_ca=ca;
		final List<CATarget> targets=new ArrayList<>();
		for(final CATarget target:ca.getAllTargets(100)) { if(_ca.containsESResultFor(target)) targets.add(target); }
		_esList.setListData(targets);
		if(_esList.getRowCount()>0) _esList.setSelectedIndex(0);
	}
	
	/**
	 * Fetches six results for the target, where array slot i holds compute type
	 * getEScomputeType(i+1), so the types run from 1 to 6. A chrono result is fetched as well, and
	 * tabs left unused are hidden.
	 */
	protected void selectES(CATarget esTarget){
		final CAResult[] esResults=new CAResult[6];
		for (int i=0; i<esResults.length; i++){
			esResults[i]=_ca.getCAResult(100, MocaComputeType.getEScomputeType(i+1), esTarget);
		}
		((MocaResultESPanel)_esPanel).setResultES(esResults, _ca.getNumberOfStories());
		final CAResult chroRes=_ca.getCAResult(100, MocaComputeType.STAT_CHRO, esTarget);
		((MocaResultESPanel)_esPanel).setResultChro(chroRes);
		((MocaResultESPanel)_esPanel).hideUnusedTabs();
	}
}
