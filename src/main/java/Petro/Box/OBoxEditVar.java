/*
 * Edits a logical variable in a tabbed dialog: a description tab with name, domain and an
 * initial-value editor, plus compute and histogram tabs supplied by the base class. Before the
 * dialog opens, the caller fills the public fields and calls setLogical, and setOtherCommands when
 * conditions may record commands. copyToCtrl pushes those fields into the controls, and
 * copyFromCtrl validates them and reads them back. The initial value is held in one of four modes
 * (define text, profile, condition set or model data set), and the selected inner tab of the
 * initial-value panel chooses the mode.
 */
package Petro.Box;

import Cvt.Appl;
import Cvt.Box.DialogException;
import Cvt.Cmd.CmdArray;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.JComboBoxForEnum;
import Cvt.Util.Swing.CvtJTextField;

import Moca.ResMoca;

import Petri12.Box.QBoxEditVarCompute;
import Petri12.Doc.QLogDomain;

import Petro.Doc.LogProp.OConditionSet;
import Petro.Doc.LogProp.OModelDataSet;
import Petro.Doc.OLogVar;
import Petro.Doc.PetroManager;
import Petro.Res.ResPetro;
import Petro.Util.OTabProfilsComboBoxModel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

public class OBoxEditVar extends QBoxEditVarCompute{

    /*
	 * Fields
	 */
    private OLogVar _log;
    /**
     * Handed to the condition panel in copyToCtrl as given, so the panel receives null if
     * setOtherCommands was never called.
     */
    private CmdArray _otherCmds;

    public String _name;
    private JTextField _nameCtrl;
    /**
     * A position in QLogDomain.QDomain.values(), not an enum value: copyToCtrl indexes that array
     * with it, and copyFromCtrl stores the combo's selected index back into it.
     */
    public int _domain;
    private JComboBox _domainCtrl;

	/**
	 * Each mode flag pairs with the payload field below it; after copyFromCtrl at most one flag is
	 * true, and the payloads of the other modes are reset to an empty string or null.
	 */
	public boolean _withDefine;
	public String _define;
	public boolean _withProfil;
	public Logical _profils;
	public boolean _withCondition;
	public OConditionSet _condSet;
	public boolean _withModelData;
	public OModelDataSet _dataSet;

	private OPanelEditVarCode _panelEditVarCtrl;



	/*
	 * Create method
	 */
    public static OBoxEditVar create(Window parent) {
        // Picks the constructor that matches the owner type; any other window, including null,
        // falls back to the application frame.
        OBoxEditVar dialog = null;
        if (parent instanceof JFrame) {
            dialog = new OBoxEditVar((JFrame) parent);
        } else if (parent instanceof JDialog) {
            dialog = new OBoxEditVar((JDialog) parent);
        } else {
            dialog = new OBoxEditVar(Appl.getAppl());
        }
        return dialog;
    }


    /*
	 * Constructors
	 */
    protected OBoxEditVar(JFrame parent) {
        super(parent);
    }

    public OBoxEditVar(JDialog parent) {
        super(parent);
    }


    /*
	 * Main methods
	 */
    /**
     * Set the logical variable
     */
    public void setLogical(OLogVar log) {
        // Must be set before copyToCtrl or copyFromCtrl, because both dereference it to reach the
        // document and its logical manager.
        _log = log;
    }

    public String getJavaHelpID() {
        return "reseau.Creation.Var";
    }

    /**
     * Create the dialog
     */
    protected void doCreate() {
        /*
    	 * Build the dialog
    	 */
        _tabbedPane = new JTabbedPane();
        //General description panel
        _tabbedPane.addTab(ResCvt.getString("GLOBAL_DESCRIPTION"), createDescPanel());
        //Compute tab panel
        _tabbedPane.addTab(ResMoca.getString("DLG_CONFIGBOX_COMPUTE_TAB_TITLE"), createComputeTabPanel());
        //Histogram tab panel
        _tabbedPane.addTab(ResMoca.getString("DLG_CONFIGBOX_HISTO_TAB_TITLE"), createHistoTabPanel());
        //Classic methods for dialog boxes
        classicInit(_tabbedPane);
    }

    /**
     * Panel description
     */
    protected JPanel createDescPanel() {
        JLabel lbName = new JLabel(ResCvt.getString("GLOBAL_NAME"));
        _nameCtrl = new CvtJTextField(10);
        JLabel lbDomain = new JLabel(ResCvt.getString("GLOBAL_DOMAIN"));
        // Built from QDomain.values(), the same array that copyToCtrl indexes with _domain.
        _domainCtrl = new JComboBoxForEnum(QLogDomain.QDomain.values());
        _domainCtrl.setPreferredSize(new Dimension(100, 20));
        _domainCtrl.setMinimumSize(new Dimension(100, 20));

        //Initial code
        _panelEditVarCtrl = new OPanelEditVarCode();
        // The sub-panel builds its children here because copyToCtrl later reaches its inner tabbed
        // pane, profile combo and mode panels directly; doCreate must therefore run before
        // copyToCtrl.
        _panelEditVarCtrl.doCreate();
        _panelEditVarCtrl.setBorder(BorderFactory.createTitledBorder(ResPetro.getString("DLG_VARS_INIT_VAL")));
        _panelEditVarCtrl.setToolTipText(ResPetro.getString("DLG_VARS_INIT_VAL_TOOLTIP"));
        //Description panel
        JPanel descPanel = new CvtJPanel();
        // Grid row counter: the name sits on row 0, the domain on row 1, and the initial-value
        // panel spans both columns on row 2 with full weight, so it takes the extra space.
        int line = 0;
        descPanel.add(lbName, new GBC(0, line).setInsets(10, 10, 5, 0).setFill(GBC.HORIZONTAL).setAnchor(GBC.NORTHWEST).setWeight(100, 0));
        descPanel.add(_nameCtrl, new GBC(1, line++).setInsets(10, 0, 5, 5).setFill(GBC.NONE).setAnchor(GBC.NORTHWEST).setWeight(100, 0));
        descPanel.add(lbDomain, new GBC(0, line).setInsets(5, 10, 5, 0).setFill(GBC.HORIZONTAL).setAnchor(GBC.NORTHWEST).setWeight(100, 0));
        descPanel.add(_domainCtrl, new GBC(1, line++).setInsets(5, 0, 5, 5).setFill(GBC.NONE).setAnchor(GBC.NORTHWEST).setWeight(100, 0));
        descPanel.add(_panelEditVarCtrl, new GBC(0, line++, 2, 1).setInsets(0, 5, 5, 5).setFill(GBC.BOTH).setAnchor(GBC.NORTHWEST).setWeight(100, 100));
        return descPanel;
    }

    /**
     * Set other commands
     */
    public void setOtherCommands(CmdArray otherCmds) {
        _otherCmds = otherCmds;
    }

    /**
     * Copy to control
     */
    protected void copyToCtrl() {
        super.copyToCtrl();

		// The cast assumes the document's manager is a PetroManager; the profile combo model and
		// both panel init calls need that type.
		PetroManager mng = (PetroManager) _log.getDoc().getLogicalManager();

        _nameCtrl.setText(this._name);
        // A _domain outside the range of values() throws ArrayIndexOutOfBoundsException here.
        _domainCtrl.setSelectedItem(QLogDomain.QDomain.values()[_domain]);
        // A fresh model is installed on each call, so the profile list reflects the manager's
        // current contents before _profils is selected in it.
        _panelEditVarCtrl._profilsCtrl.setModel(new OTabProfilsComboBoxModel(mng, true));

        // Both panels are initialised whatever the mode, so switching tabs finds them ready; the
        // sets they receive may be null.
        _panelEditVarCtrl._conditionPanel.init(mng, _log, _condSet, _otherCmds);
        _panelEditVarCtrl._modelDataPanel.init(mng, _log, _dataSet);

        // The flags are tested in the order define, profile, condition, model data, so the first
        // true one wins; with none set, the inner tab selection is left as created.
        if (_withDefine) {
            _panelEditVarCtrl._tabbedPane.setSelectedComponent(_panelEditVarCtrl._definePanel);
            _panelEditVarCtrl._definePanel.init(_define, _log.getDoc());
        }
        else if (_withProfil) {
            _panelEditVarCtrl._tabbedPane.setSelectedComponent(_panelEditVarCtrl._profilPanel);
            _panelEditVarCtrl._profilsCtrl.setSelectedItem(_profils);
        }
		else if (_withCondition) {
			_panelEditVarCtrl._tabbedPane.setSelectedComponent(_panelEditVarCtrl._conditionPanel);
		}
		else if (_withModelData) {
			_panelEditVarCtrl._tabbedPane.setSelectedComponent(_panelEditVarCtrl._modelDataPanel);
		}
    }

    /**
     * Copy from control
     */
    protected void copyFromCtrl() throws DialogException {
        super.copyFromCtrl();
        DataManager mng = _log.getDoc().getLogicalManager();
        int type = _log.getDataType();
        String name = _nameCtrl.getText();
        // The name's syntax is checked against the variable's data type before its uniqueness is
        // checked.
        if (!mng.verifyName(type, name)) {
            throw new DialogException(ResCvt.getString("VERIFY_GLOBAL_NAME_ERROR"), _nameCtrl);
        }
        Logical lookName = mng.findByName(type, name);

        // A match that is the edited variable itself is accepted, so keeping the current name
        // passes; a match on any other logical is refused.
        if (lookName != null && (lookName != _log || _log == null))
            throw new DialogException(ResCvt.getString("VERIFY_DATA_NAME_ALREADY_EXISTS"), _nameCtrl);
        this._name = name;
        // Stored as an index, matching how copyToCtrl reads it.
        _domain = _domainCtrl.getSelectedIndex();

		// All payloads are cleared first so only the one for the chosen mode survives; for
		// example, switching from a profile to a condition leaves _profils null.
		_define = "";
		_profils = null;
		_condSet = null;
		_dataSet = null;
        // The selected inner tab decides the mode, and since it can equal at most one panel, at
        // most one flag becomes true.
        Component c = _panelEditVarCtrl._tabbedPane.getSelectedComponent();
		_withDefine = c == _panelEditVarCtrl._definePanel;
		_withProfil = c == _panelEditVarCtrl._profilPanel;
		_withCondition = c == _panelEditVarCtrl._conditionPanel;
		_withModelData = c == _panelEditVarCtrl._modelDataPanel;

        if (_withDefine) {
            // On a syntax error this throws with the define panel as the control to focus, before
            // _define is read.
            if (! _panelEditVarCtrl._definePanel.validPanel())
                throw new DialogException(ResCvt.getString("GLOBAL_SYNTAX_ERROR"), _panelEditVarCtrl._definePanel);
            _define = _panelEditVarCtrl._definePanel.getText();
		}
		else if (_withProfil) {
            _profils = (Logical) _panelEditVarCtrl._profilsCtrl.getSelectedItem();
        }
		else if (_withCondition) {
            _condSet = _panelEditVarCtrl._conditionPanel.getOConditionSet();
        }
		else if (_withModelData) {
			_dataSet = _panelEditVarCtrl._modelDataPanel.getOModelDataSet();
		}
    }
}
