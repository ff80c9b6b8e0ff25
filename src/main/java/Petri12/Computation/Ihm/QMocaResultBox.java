/*
 * Result dialog for a QMocaCaseAnalysis that adds a place sojourn-time tab and a transition tab to
 * the inherited result box. Both panels are built in doCreate and registered in addOtherTabs. They
 * are filled from the case analysis in copyToCtrl, get the same digits formatter as the base box,
 * and are emptied again when the box closes.
 */
package Petri12.Computation.Ihm;

import Cvt.Document;
import Cvt.Util.DigitsFormater;

import Moca.Computation.Ihm.MocaResultBoxForVars;

import Petri12.Computation.QMocaCaseAnalysis;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class QMocaResultBox extends MocaResultBoxForVars {
	private QResultPlacePanel _placeTab;
	private QResultTransPanel _transTab;
	
	public QMocaResultBox(JFrame frame, Document doc) {
		super(frame,doc);
	}
	public QMocaResultBox(JDialog dlg, Document doc) {
		super(dlg,doc);
	}
	public QMocaResultBox(Window w, Document doc) {
		super(w,doc);
	}
	
	private QMocaCaseAnalysis getCA() { return (QMocaCaseAnalysis)_ca; }
	
	@Override
	protected void doCreate() {
		_placeTab=new QResultPlacePanel();
		_transTab=new QResultTransPanel(getCA());
		super.doCreate();
	}
	
	@Override
	protected void addOtherTabs() {
		_allTabs.addAvailableTab(_placeTab);
		_allTabs.addAvailableTab(_transTab);
	}
	@Override
	protected void copyToCtrl() {
		_placeTab.setResult(getCA());
		_transTab.setResults(getCA());
		_transTab.copyToControl();
		_allTabs.hideEmptyTabs();
		super.copyToCtrl();
	}
	@Override
	public void applyDigitsFormater(DigitsFormater fmt) {
		super.applyDigitsFormater(fmt);
		_placeTab.setDigitsFormater(fmt);
		_transTab.setDigitsFormater(fmt);
	}
	@Override
	protected void onClosing(){
		_placeTab.setResult(null);
		_transTab.setResults(null);
		super.onClosing();
	}
}
