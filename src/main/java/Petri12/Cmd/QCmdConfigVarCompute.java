/*
 * Undoable command that edits the computation settings of one or more variables through a dialog
 * and writes the same settings to all of them. firstdo first saves each variable's current
 * property values into per-variable lists (toDlg) and opens the dialog filled from the first
 * variable. If the user confirms, it reads the chosen values once (fromDlg) and writes them. Undo
 * and redo wrap their writes between willBeModified and modified on the document's DataManager,
 * with one LogEvent per variable, then mark the document modified and refresh. Every old-value
 * list is indexed in the same order as _vars, and undoProperties depends on that order.
 */
package Petri12.Cmd;

import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogEvent;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtLong;

import Petri12.Box.QBoxEditVarCompute;
import Petri12.Doc.QLogVar;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

public class QCmdConfigVarCompute extends Command {
	/**
	 * Variables to configure; index i here matches index i in every _old* list.
	 */
	protected List<QLogVar> _vars;
	protected Window _parent;
	//les nouvelles valeurs à configurer
	protected CvtBool _newDefTime;
	protected CvtBool _newHst;
	protected CvtBool _newChro;
	protected String _newTimes;
	protected CvtLong _newTimesType;
	protected String _newTimesUnit;
	/**
	 * _newTS1 to _newTS7 are true when getSelectedTypes() contains "1" to "7" respectively.
	 */
	protected CvtBool _newTS1;
	protected CvtBool _newTS2;
	protected CvtBool _newTS3;
	protected CvtBool _newTS4;
	protected CvtBool _newTS5;
	protected CvtBool _newTS6;
	protected CvtBool _newTS7;
	protected CvtBool _newHstFix;
	protected CvtLong _newHstFixNb;
	protected CvtBool _newHstEqui;
	protected CvtLong _newHstEquiNb;	
	protected CvtBool _newHstDefined;
	protected String _newHstDefinedInterval;
	protected CvtBool _newHstDefinedLeftIncl;
	//les anciennes valeurs
	protected List<CvtBool> _oldObserved;
	protected List<CvtBool> _oldDefTime;
	protected List<CvtBool> _oldHst;
	protected List<CvtBool> _oldChro;
	protected List<String> _oldTimes;
	protected List<CvtLong> _oldTimesType;
	protected List<String> _oldTimesUnit;
	protected List<CvtBool> _oldTS1;
	protected List<CvtBool> _oldTS2;
	protected List<CvtBool> _oldTS3;
	protected List<CvtBool> _oldTS4;
	protected List<CvtBool> _oldTS5;
	protected List<CvtBool> _oldTS6;
	protected List<CvtBool> _oldTS7;
	protected List<CvtBool> _oldHstFix;
	protected List<CvtLong> _oldHstFixNb;
	protected List<CvtBool> _oldHstEqui;
	protected List<CvtLong> _oldHstEquiNb;	
	protected List<CvtBool> _oldHstDefined;
	protected List<String> _oldHstDefinedInterval;
	protected List<CvtBool> _oldHstDefinedLeftIncl;

	/**
	 * Wraps the single variable in a one-element list, so the multi-variable code paths apply
	 * unchanged.
	 */
	public QCmdConfigVarCompute(Document doc, QLogVar var,Window parent) {
		super(doc);
	    List<QLogVar> l=new ArrayList<QLogVar>();
	    l.add(var);
		_vars=l;
		_parent=parent;
	}

	/**
	 * The list is stored as given, not copied; an empty list makes firstdo end without effect.
	 */
	public QCmdConfigVarCompute(Document doc, List<QLogVar> vars,
			Window parent) {
		super(doc);
		_vars=vars;
		_parent=parent;
	}
	
	
	/**
	 * Dialog shared by every instance of this command. _codeRefresh starts at -1 and then holds
	 * the application's refresh code from when the dialog was built.
	 */
	protected static QBoxEditVarCompute _dlg = null;
	protected static int _codeRefresh = -1;
	protected QBoxEditVarCompute getDlg() {
		// Builds the dialog when none exists yet or when the application's refresh code has
		// changed since it was built; the title is set again on every call.
		if (_dlg == null || _doc.getAppl().getCodeRefresh() != _codeRefresh) {
			_dlg = QBoxEditVarCompute.create(_parent);
			_codeRefresh = _doc.getAppl().getCodeRefresh();
		}
		_dlg.setTitle(ResCvt.getString("GLOBAL_PROPERTIES"));
		return _dlg;
	}	
	
	/* (non-Javadoc)
	 * @see Cvt.Cmd.Command#firstdo()
	 */
	public void firstdo() {
		// With no variables, nothing is saved or shown and the command is marked as without
		// effect.
		if(_vars.size()==0){
			withoutEffect=true;
			return;
		}
		QBoxEditVarCompute dlg = getDlg();
		// Saving must come before the dialog so that undo can restore the values that existed
		// before any change.
		toDlg(dlg);
		// A cancelled dialog has written nothing, so the command is marked without effect and
		// fromDlg is never reached.
		if (dlg.DoModal() == false) {
			withoutEffect = true;
			return;
		} 
		fromDlg(dlg);
		myRedo();		
	}

	/**
	 * Recreates every old-value list, so a second call replaces the previous snapshot instead of
	 * appending to it. The dialog is then filled from variable 0 only, so when several variables
	 * are edited it opens with the first one's settings.
	 */
	protected void toDlg(QBoxEditVarCompute dlg) {
		_oldObserved=new ArrayList<CvtBool>();
		_oldDefTime=new ArrayList<CvtBool>();
		_oldHst=new ArrayList<CvtBool>();
		_oldChro=new ArrayList<CvtBool>();
		_oldTimes= new ArrayList<String>();
		_oldTimesType= new ArrayList<CvtLong>();
		_oldTimesUnit= new ArrayList<String>();
		_oldTS1= new ArrayList<CvtBool>();
		_oldTS2= new ArrayList<CvtBool>(); 
		_oldTS3= new ArrayList<CvtBool>();
		_oldTS4= new ArrayList<CvtBool>();
		_oldTS5= new ArrayList<CvtBool>();
		_oldTS6= new ArrayList<CvtBool>();
		_oldTS7= new ArrayList<CvtBool>();		
		_oldHstFix= new ArrayList<CvtBool>();
		_oldHstFixNb= new ArrayList<CvtLong>();
		_oldHstEqui= new ArrayList<CvtBool>();
		_oldHstEquiNb= new ArrayList<CvtLong>();
		_oldHstDefined= new ArrayList<CvtBool>();
		_oldHstDefinedInterval= new ArrayList<String>();
		_oldHstDefinedLeftIncl = new ArrayList<CvtBool>();

		for(int i=0;i<_vars.size();i++){
			QLogVar log=_vars.get(i);
			// Each value is stored as getProperty returns it; a property of another type makes its
			// cast throw ClassCastException.
			_oldObserved.add((CvtBool)log.getProperty("Observed"));	
			_oldDefTime.add((CvtBool)log.getProperty("DefTime"));
			_oldHst.add((CvtBool)log.getProperty("Histo"));
			_oldChro.add((CvtBool)log.getProperty("Chrono"));	
			_oldTimes.add((String) log.getProperty("Time"));
			_oldTimesType.add((CvtLong)log.getProperty("TimeType"));
			_oldTimesUnit.add((String)log.getProperty("TimeUnit"));
			_oldTS1.add((CvtBool)log.getProperty("TS1"));
			_oldTS2.add((CvtBool)log.getProperty("TS2"));
			_oldTS3.add((CvtBool)log.getProperty("TS3"));
			_oldTS4.add((CvtBool)log.getProperty("TS4"));
			_oldTS5.add((CvtBool)log.getProperty("TS5"));
			_oldTS6.add((CvtBool)log.getProperty("TS6"));
			_oldTS7.add((CvtBool)log.getProperty("TS7"));
			_oldHstFix.add((CvtBool)log.getProperty("HstFix"));
			_oldHstFixNb.add((CvtLong)log.getProperty("HstFixNb"));
			_oldHstEqui.add((CvtBool)log.getProperty("HstEq"));
			_oldHstEquiNb.add((CvtLong)log.getProperty("HstEqNb"));
			_oldHstDefined.add((CvtBool)log.getProperty("HstDef"));
			_oldHstDefinedInterval.add((String) log.getProperty("HstDefInt"));
			_oldHstDefinedLeftIncl.add((CvtBool)log.getProperty("HstDefLeftIncl"));
		}
		dlg.initFromVar(_vars.get(0));
	}	
	
	/**
	 * Builds new property objects from the dialog state. For example, with types "1" and "3"
	 * selected, TS1 and TS3 become true and the other five become false.
	 */
	protected void fromDlg(QBoxEditVarCompute dlg) {
		_newDefTime=new CvtBool(!dlg.isSpecificTimes());
		_newHst=new CvtBool(dlg.isHistogram());
		_newChro=new CvtBool(dlg.isChronogram());
		_newTimes= dlg.getSelectedTimes();
		_newTimesType= new CvtLong(dlg.getSelectedTimestype());
		_newTimesUnit= dlg.getSelectedTimesUnit();
		_newTS1= new CvtBool(dlg.getSelectedTypes().contains("1"));
		_newTS2= new CvtBool(dlg.getSelectedTypes().contains("2")); 
		_newTS3= new CvtBool(dlg.getSelectedTypes().contains("3"));
		_newTS4= new CvtBool(dlg.getSelectedTypes().contains("4"));
		_newTS5= new CvtBool(dlg.getSelectedTypes().contains("5"));
		_newTS6= new CvtBool(dlg.getSelectedTypes().contains("6"));
		_newTS7= new CvtBool(dlg.getSelectedTypes().contains("7"));		
		_newHstFix= new CvtBool(dlg.isHistoFixStep());
		_newHstFixNb= new CvtLong(dlg.getHistoFixStepNb());
		_newHstEqui= new CvtBool(dlg.isHistoEquiProb());
		_newHstEquiNb= new CvtLong(dlg.getHistoEquiProbNb());
		_newHstDefined= new CvtBool(dlg.isHistoDefinedStep());
		_newHstDefinedInterval= dlg.getHistoDefinedInterval();
		_newHstDefinedLeftIncl = new CvtBool(dlg.isHistoDefinedLeftIncl());
	}
	/* (non-Javadoc)
	 * @see Cvt.Cmd.Command#isUndoable()
	 */
	public boolean isUndoable() {
		return true;
	}
	/**
	 * Notifies the DataManager before and after redoProperties, passing one LogEvent per variable,
	 * then marks the document modified and refreshes.
	 */
	private void myRedo() {
		DataManager dm=_doc.getLogicalManager();
		LogEvent[] ev=new LogEvent[_vars.size()];
		for(int i=0;i<_vars.size();i++){
			QLogVar log=_vars.get(i);
			ev[i]=new LogEvent(log,true);
		}
			dm.willBeModified(ev);
			redoProperties();
			dm.modified(ev);
			_doc.setModified(true);
			refresh();		
	}

	/* (non-Javadoc)
	 * @see Cvt.Cmd.Command#undo()
	 */
	public void undo() {
			// Same sequence as myRedo but with undoProperties; it relies on toDlg having filled
			// the old-value lists for this same _vars list.
			DataManager dm=_doc.getLogicalManager();
			LogEvent[] ev=new LogEvent[_vars.size()];
			for(int i=0;i<_vars.size();i++){
				QLogVar log=_vars.get(i);
				ev[i]=new LogEvent(log,true);
			}
			dm.willBeModified(ev);
			undoProperties();
			dm.modified(ev);
			_doc.setModified(true);
			refresh();		
	}

	/* (non-Javadoc)
	 * @see Cvt.Cmd.Command#redo()
	 */
	public void redo() {
		// Writes the values read from the dialog during firstdo again, without opening the dialog.
		myRedo();
		_doc.setModified(true);
		refresh();
	}

	/**
	 * Restores each variable from its own index in the old-value lists, so variables whose
	 * settings differed get their own values back.
	 */
	protected void undoProperties() {
		for(int i=0;i<_vars.size();i++){
			QLogVar log=_vars.get(i);
			log.setProperty("Observed",_oldObserved.get(i)); 
			log.setProperty("DefTime", _oldDefTime.get(i));
			log.setProperty("Histo", _oldHst.get(i));
			log.setProperty("Chrono", _oldChro.get(i));
			log.setProperty("Time", _oldTimes.get(i));
			log.setProperty("TimeType", _oldTimesType.get(i));
			log.setProperty("TimeUnit", _oldTimesUnit.get(i));
			log.setProperty("TS1", _oldTS1.get(i));
			log.setProperty("TS2", _oldTS2.get(i)); 
			log.setProperty("TS3", _oldTS3.get(i));
			log.setProperty("TS4", _oldTS4.get(i));
			log.setProperty("TS5", _oldTS5.get(i));
			log.setProperty("TS6", _oldTS6.get(i));
			log.setProperty("TS7", _oldTS7.get(i));
			log.setProperty("HstFix", _oldHstFix.get(i));
			log.setProperty("HstFixNb", _oldHstFixNb.get(i));
			log.setProperty("HstEq", _oldHstEqui.get(i));
			log.setProperty("HstEqNb", _oldHstEquiNb.get(i));
			log.setProperty("HstDef", _oldHstDefined.get(i));
			log.setProperty("HstDefInt", _oldHstDefinedInterval.get(i));
			log.setProperty("HstDefLeftIncl", _oldHstDefinedLeftIncl.get(i));
		}
	}		

	/**
	 * Passes the same new-value objects to every variable and sets Observed to true, so
	 * configuring a variable's computation also marks it as observed.
	 */
	protected void redoProperties() {
		for(int i=0;i<_vars.size();i++){
			QLogVar log=_vars.get(i);
			log.setProperty("Observed",new CvtBool(true)); 
			log.setProperty("DefTime", _newDefTime);
			log.setProperty("Histo", _newHst);
			log.setProperty("Chrono", _newChro);
			log.setProperty("Time", _newTimes);
			log.setProperty("TimeType", _newTimesType);
			log.setProperty("TimeUnit", _newTimesUnit);
			log.setProperty("TS1", _newTS1);
			log.setProperty("TS2", _newTS2); 
			log.setProperty("TS3", _newTS3);
			log.setProperty("TS4", _newTS4);
			log.setProperty("TS5", _newTS5);
			log.setProperty("TS6", _newTS6);
			log.setProperty("TS7", _newTS7);
			log.setProperty("HstFix", _newHstFix);
			log.setProperty("HstFixNb", _newHstFixNb);
			log.setProperty("HstEq", _newHstEqui);
			log.setProperty("HstEqNb", _newHstEquiNb);
			log.setProperty("HstDef", _newHstDefined);
			log.setProperty("HstDefInt", _newHstDefinedInterval);
			log.setProperty("HstDefLeftIncl", _newHstDefinedLeftIncl);
		}
	}	
}
