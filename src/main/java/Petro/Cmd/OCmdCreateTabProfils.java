/*
 * Creates a profile table in one of two modes, time-value or one column per flow, chosen in a
 * small radio dialog unless the second constructor fixes the mode. createNewLog builds the table
 * with the next free ID and its columns, getCmdEditTabProfils passes the mode to the edit command,
 * and generateProfil creates a variable whose "profils" property points at a FormatLogicals named
 * after the table. Undo and redo unlink and relink that property and its users around the base
 * class's own sub-commands.
 */
package Petro.Cmd;

import Cvt.Appl;
import Cvt.Box.BoxDialogEXPanel;
import Cvt.Box.DefaultBoxDialogEx;
import Cvt.Box.DialogException;
import Cvt.Cmd.CmdLogDataAdd;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogEvent;
import Cvt.Logical.DataTypes;
import Cvt.Util.CvtJPanel;
import Cvt.Util.CvtLong;
import Cvt.Util.GBC;

import Petri12.Cmd.QCmdCreateTabProfils;
import Petri12.Cmd.QCmdEditTabProfils;
import Petri12.Doc.QLogTab;

import Petro.Doc.OLogFlow;
import Petro.Doc.OLogVar;
import Petro.Doc.PetroManager;
import Petro.Res.ResPetro;
import Petro.Util.Compiler.OCompilHelper;

import java.awt.GridBagConstraints;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class OCmdCreateTabProfils extends QCmdCreateTabProfils
{
	public OCmdCreateTabProfils(Document doc)
	{
		super(doc);
		_doChoice = true;
		_newFormatLogicals = new ArrayList<>();
	}
	/**
	 * Skips the choice dialog and uses the mode given by the caller.
	 */
	public OCmdCreateTabProfils(Document doc, boolean timesVal)
	{
		super(doc);
		_timesValue = timesVal;
		_doChoice = false;
		_newFormatLogicals = new ArrayList<>();
	}
	private boolean _timesValue = true;
	private boolean _doChoice = true;
	private OLogVar _createdVar;
    private List<FormatLogicals> _newFormatLogicals;

	@Override
    public void firstdo()
    {
		if (_doChoice)
		{
			PanelProfilesChoice panel = new PanelProfilesChoice();

			Window wnd = Appl.getAppl().getCurrentWindowFocusOwner();
			DefaultBoxDialogEx dlg = new DefaultBoxDialogEx(wnd, panel);
			// A cancelled dialog creates nothing; the choice must be read before super.firstdo,
			// because createNewLog and getCmdEditTabProfils both depend on _timesValue.
			if (!dlg.DoModal()) { withoutEffect = true; return; }
			_timesValue = panel._timesValuesCtrl.isSelected();
		}
		super.firstdo();
    }

    @Override
	protected QLogTab createNewLog()
	{
		DataManager mana = _doc.getLogicalManager();
		// The ID is one past the highest table-profile ID in use, for example 5 when the last is
		// 4.
		long id = mana.getLastID(DataTypes.TABS_PROFIL) + 1;
		QLogTab newLog = new QLogTab(id);
		if (_timesValue) newLog.setProperty("colcount", new CvtLong(2L));
		else
		{
			// The flow mode starts with an empty header column and adds one column per flow, so
			// three flows give a colcount of 4.
			List<FormatLogicals> l = new ArrayList<>();
			l.add(new FormatLogicals(""));
			Iterator it = mana.iterator(DataTypes.PETRO_FLOW);
			while (it.hasNext()) l.add(FormatLogicals.createUnAttachedFormatLogicals((OLogFlow)it.next()));
			newLog.setProperty("colcount", new CvtLong(l.size()));
			newLog.setProperty("colnames", l);
		}
				
        newLog.setProperty("Name", mana.findAvailableName(newLog.getBaseName(), 107, (int)id));
		return newLog;
	}

    @Override
	protected QCmdEditTabProfils getCmdEditTabProfils()
	{
		OCmdEditTabProfils ret = new OCmdEditTabProfils(_doc, _createLog);
		// The edit command receives the same mode flag through setCreateVar.
		ret.setCreateVar(_timesValue);
		return ret;
	}

	/**
	 * Created lazily once and shared by every instance, so its state must be reset with init
	 * before each use, as generateProfil does.
	 */
	private static OCompilHelper _oCompil = null;
	public static OCompilHelper getCompilHelper()
	{
		if (_oCompil == null)
		{
			_oCompil = new OCompilHelper();
		}
		return _oCompil;
	}
    @Override
	protected void generateProfil(String property)
	{
		PetroManager mana = (PetroManager)_doc.getLogicalManager();
        _createdVar = new OLogVar(property, 0.0);
		CmdLogDataAdd cmdVar = new CmdLogDataAdd(_doc, mana, DataTypes.VARS, _createdVar);
		cmdVar.firstdo();
		_cmds.add(cmdVar);

		// The FormatLogicals carries the table's current name. Each call appends it to
		// _newFormatLogicals, which the loop below compiles entry by entry, skipping null or empty
		// text, and redo restores element 0 of that list.
		FormatLogicals newFormatLogicals = new FormatLogicals(_createLog.getProperty("Name").toString());
		_newFormatLogicals.add(newFormatLogicals);
		OCompilHelper oCompil = getCompilHelper();

		oCompil.init(_doc, _createdVar);
		oCompil.setParsingType(OCompilHelper.TABPROFILPARSING);
		oCompil.setType(1);
		Iterator it = _newFormatLogicals.iterator();
		while (it.hasNext())
		{
			FormatLogicals fl = (FormatLogicals)it.next();
			if (fl != null && fl.getText() != null && fl.getText().length() > 0)
			{
				oCompil.action(fl);
			}
		}

		// The property change is wrapped between willBeModified and modified with the same event,
		// so listeners see it as a single modification of the variable.
		LogEvent ev = new LogEvent(_createdVar, true);
		mana.willBeModified(ev);
		_createdVar.setProperty("profils", newFormatLogicals);
		mana.modified(ev);
        FormatLogicals.addUsers(_newFormatLogicals);
	}

	@Override
	public void undo()
	{
		// The link and its users are removed before super.undo reverses the sub-commands,
		// including the variable addition recorded in _cmds; _createdVar is null if generateProfil
		// never ran.
		if (_createdVar != null) _createdVar.setProperty("profils", null);
		FormatLogicals.delUsers(_newFormatLogicals);
		super.undo();
	}
	@Override
	public void redo()
	{
		// The base sub-commands are replayed first so that the variable exists again before its
		// "profils" property is set back and users are re-registered.
		super.redo();
		if (_createdVar != null)
		{
			PetroManager mana = (PetroManager)_doc.getLogicalManager();
			LogEvent ev = new LogEvent(_createdVar, true);
			mana.willBeModified(ev);
			_createdVar.setProperty("profils", _newFormatLogicals.get(0));
			mana.modified(ev);
		}
        FormatLogicals.addUsers(_newFormatLogicals);
	}

	/**
	 * Two grouped radio buttons with time-value preselected; the copy methods are empty because
	 * firstdo reads the button directly.
	 */
	private class PanelProfilesChoice extends BoxDialogEXPanel
	{
		@Override
		protected void doCreate()
		{
			_timesValuesCtrl = new JRadioButton(ResPetro.getString("DLG_EDIT_PROFILES_CHOICE_TIMEVALUE"));
			_timesFlowsCtrl = new JRadioButton(ResPetro.getString("DLG_EDIT_PROFILES_CHOICE_FLOW"));
			ButtonGroup grp = new ButtonGroup();
			grp.add(_timesValuesCtrl); grp.add(_timesFlowsCtrl);
			_timesValuesCtrl.setSelected(true);

			JPanel choices = new CvtJPanel();
			choices.add(_timesValuesCtrl, new GBC(0, 1).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.NONE).setWeight(100.0, 0.0).setInsets(7,0,2,0));
			choices.add(_timesFlowsCtrl, new GBC(0, 2).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.NONE).setWeight(100.0, 0.0).setInsets(2,0,2,0));

			add(choices, new GBC(0, 0).setAnchor(GridBagConstraints.CENTER));
		}

		public PanelProfilesChoice()
		{
		}
		@Override
		public void copyToCtrl(){}
		@Override
		public void copyFromCtrl() throws DialogException{}

		JRadioButton _timesValuesCtrl;
		JRadioButton _timesFlowsCtrl;
	}

}
