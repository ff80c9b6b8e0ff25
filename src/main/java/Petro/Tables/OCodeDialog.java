/*
 * A modal dialog edits a code cell's value, which is a map under the keys Init, Define, profils,
 * condition and modeldata. init must be called first: it stores the document, the owning
 * OCodeEditor and the row's Logical, and copies the incoming map. copyToCtrl fills the four tab
 * panels from that copy and opens the tab that matches the first non-null key. copyFromCtrl
 * rebuilds the map from whichever tab is selected and passes it, with the command array, to
 * CmdArrayStore. Cancel and close report back to the editor's listeners, and getValue hands the
 * rebuilt map to the editor.
 */
package Petro.Tables;

import Cvt.Appl;
import Cvt.Box.BoxDialogEX;
import Cvt.Box.DialogException;
import Cvt.Cmd.CmdArray;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtNumber;

import Petro.Box.OPanelEditVarCode;
import Petro.Doc.LogProp.OConditionSet;
import Petro.Doc.LogProp.OModelDataSet;
import Petro.Util.CmdArrayStore;
import Petro.Util.OTabProfilsComboBoxModel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class OCodeDialog extends BoxDialogEX
{
	private Document _doc;
	private OCodeEditor _editor;
	private Logical _log;
	/**
	 * Command list created anew on each copyToCtrl, shared with the condition panel, and stored
	 * together with the result map in copyFromCtrl.
	 */
	private CmdArray _cmds;
	/**
	 * Working copy of the cell value: filled by init, cleared and refilled by copyFromCtrl, and
	 * returned as the same instance by getValue.
	 */
	private Map<String, Object> _properties;
	private OPanelEditVarCode _panelCode;

	// -----------------------------------------------------------------
	public OCodeDialog(JFrame parent)
	{
		super(parent);
		this.setSize(new Dimension(450, 400));
	}
	// -----------------------------------------------------------------
	public OCodeDialog(JDialog parent)
	{
		super(parent);
		this.setSize(new Dimension(450, 400));
	}
	// -----------------------------------------------------------------
	public static OCodeDialog create(Window parent)
	{
		// The constructor is chosen by the parent's type; any other Window, including null, falls
		// back to the application object as parent.
		OCodeDialog dialog = null;
		if (parent instanceof JFrame)
			dialog = new OCodeDialog((JFrame) parent);
		else if (parent instanceof JDialog)
			dialog = new OCodeDialog((JDialog) parent);
		else
			dialog = new OCodeDialog(Appl.getAppl());

		return dialog;
	}
	// -----------------------------------------------------------------
	@Override
	protected void doCreate()
	{
		setTitle(ResCvt.getString("GLOBAL_CODE_EDITOR"));
		// The panel is built here, so _panelCode is null until doCreate has run and copyToCtrl or
		// copyFromCtrl depend on it.
		classicInit(createPanel());
	}
	// -----------------------------------------------------------------
	protected JPanel createPanel()
	{
		_panelCode = new OPanelEditVarCode();
		_panelCode.doCreate();
		_panelCode.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		return _panelCode;
	}
	// -----------------------------------------------------------------
	@Override
	public String getJavaHelpID()
	{
		return "reseau.Creation.Var";
	}
	// -----------------------------------------------------------------
	public void init(Document doc, OCodeEditor editor, Logical log, Object properties)
	{
		_doc = doc;
		_editor = editor;
		_log = log;
		_properties = new HashMap<String, Object>();

		// Unchecked cast: properties must be a Map with String keys, otherwise a
		// ClassCastException is thrown; a null value fails in putAll.
		Map<String, Object> propertiesModel = (Map<String, Object>) properties;
		// Copying into a new HashMap means that the later clear and refill in copyFromCtrl never
		// touch the caller's map.
		_properties.putAll(propertiesModel);
	}
	// -----------------------------------------------------------------
	@Override
	protected void copyToCtrl()
	{
		super.copyToCtrl();

		// _doc and _properties come from init, so this needs init to have run first.
		DataManager mgr = _doc.getLogicalManager();

		_cmds = new CmdArray(_doc);

		FormatLogicals flDefine = (FormatLogicals) _properties.get("Define");
		FormatLogicals flProfil = (FormatLogicals) _properties.get("profils");

		OConditionSet cndSet = (OConditionSet) _properties.get("condition");
		OModelDataSet modSet = (OModelDataSet) _properties.get("modeldata");

		_panelCode._profilsCtrl.setModel(new OTabProfilsComboBoxModel(mgr, true));
		_panelCode._conditionPanel.init(mgr, _log, cndSet, _cmds);
		_panelCode._modelDataPanel.init(mgr, _log, modSet);

		// The tab is chosen by priority: profils, then condition, then modeldata, then define. A
		// map holding both profils and condition therefore opens on the profile tab.
		if (flProfil != null)
		{
			_panelCode._tabbedPane.setSelectedComponent(_panelCode._profilPanel);
			_panelCode._profilsCtrl.setSelectedItem(flProfil.getFirstLogical());
		}
		else if (cndSet != null)
		{
			_panelCode._tabbedPane.setSelectedComponent(_panelCode._conditionPanel);
		}
		else if (modSet != null)
		{
			_panelCode._tabbedPane.setSelectedComponent(_panelCode._modelDataPanel);
		}
		else
		{
			_panelCode._tabbedPane.setSelectedComponent(_panelCode._definePanel);
			String sInit = "";

			if (flDefine != null)
			{
				sInit = flDefine.getFormatedText();
			}
			else
			{
				// Reached only when profils, condition, modeldata and Define are all null. Init
				// must then be a CvtNumber; a missing Init throws a NullPointerException on
				// toString.
				CvtNumber cInit = (CvtNumber) _properties.get("Init");
				sInit = cInit.toString();
			}

			_panelCode._definePanel.init(sInit, _doc);
		}
	}
	// -----------------------------------------------------------------
	@Override
	protected void copyFromCtrl()
	throws DialogException
	{
		super.copyFromCtrl();

		// Only the selected tab decides the result, and edits made on the other tabs are dropped.
		Component cmp = _panelCode._tabbedPane.getSelectedComponent();

		boolean isDefinePnl = (cmp == _panelCode._definePanel);
		boolean isProfilPnl = (cmp == _panelCode._profilPanel);
		boolean isConditionPnl = (cmp == _panelCode._conditionPanel);
		boolean isModelDataPnl = (cmp == _panelCode._modelDataPanel);

		// The map is cleared first, so each branch writes all five keys, with null for the
		// inactive ones. If the selected component is none of the four panels, the map stays
		// empty.
		_properties.clear();

		if (isDefinePnl == true)
		{
			// On a syntax error the method throws before any key is written, so _properties is
			// left cleared.
			if (_panelCode._definePanel.validPanel() == false)
				throw new DialogException(ResCvt.getString("GLOBAL_SYNTAX_ERROR"), _panelCode._definePanel);

			String sDefine = _panelCode._definePanel.getText();

			_properties.put("Init", null);
			_properties.put("Define", new FormatLogicals(sDefine));
			_properties.put("profils", null);
			_properties.put("condition", null);
			_properties.put("modeldata", null);
		}
		else if (isProfilPnl == true)
		{
			Logical flProfil = (Logical) _panelCode._profilsCtrl.getSelectedItem();

			_properties.put("Init", "0.0");
			_properties.put("Define", null);
			// The profile is stored by its Name property; with no selection the FormatLogicals is
			// built from an empty string.
			_properties.put("profils", new FormatLogicals(flProfil == null ? "" : flProfil.getProperty("Name").toString()));
			_properties.put("condition", null);
			_properties.put("modeldata", null);
		}
		else if (isConditionPnl == true)
		{
			OConditionSet cndSet = _panelCode._conditionPanel.getOConditionSet();

			_properties.put("Init", "0.0");
			_properties.put("Define", null);
			_properties.put("profils", null);
			_properties.put("condition", cndSet);
			_properties.put("modeldata", null);
		}
		else if (isModelDataPnl == true)
		{
			OModelDataSet modelSet = _panelCode._modelDataPanel.getOModelDataSet();

			_properties.put("Init", "0.0");
			_properties.put("Define", null);
			_properties.put("profils", null);
			_properties.put("condition", null);
			_properties.put("modeldata", modelSet);
		}

		// The commands are stored against the final map built above, so this step must come after
		// the branches.
		CmdArrayStore storeCmd = CmdArrayStore.getInstance();
		storeCmd.storeCommands(_properties, _cmds);
	}
	// -----------------------------------------------------------------
	@Override
	protected void onCancel()
	{
		super.onCancel();
		// Tells the editor's listeners that editing was cancelled; the editor also unblocks its
		// table model there.
		_editor.fireEditionCanceled();
	}
	// -----------------------------------------------------------------
	@Override
	protected void onClosing()
	{
		super.onClosing();
		// Closing the dialog ends the edit as stopped, so listeners then read the value through
		// getCellEditorValue.
		_editor.fireEditionStopped();
	}
	// -----------------------------------------------------------------
	public Map<String, Object> getValue()
	{
		// Returns the live map, not a copy.
		return _properties;
	}
	// ----------------------------------------------------------------/

}
