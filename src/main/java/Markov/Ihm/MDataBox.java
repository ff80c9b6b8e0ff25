/*
 * Builds and runs the dialog that sets up a Markov computation: the compute times, an optional
 * multi-phase period edited in a table, and which result quantities to produce. init stores the
 * period taken from the "Mark"/"Period" option, plus the managers and options. doCreate builds the
 * controls and reads _dataMng, so init must have set it first. copyToCtrl loads the options into
 * the controls; copyFromCtrl checks the phase chain and writes the options back. Matrix edits
 * accepted in the sub-dialog are collected so that onCancel can undo them all together.
 */
package Markov.Ihm;

import Cvt.Appl;
import Cvt.Box.BoxDialogEX;
import Cvt.Box.DialogException;
import Cvt.Cmd.CmdArray;
import Cvt.Document;
import Cvt.Graphic.GraphManager;
import Cvt.Logical.DataManager;
import Cvt.Option.OptionsToolsInterface;
import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;
import Cvt.Util.ColumnHeaderToolTips;
import Cvt.Util.CvtJPanel;
import Cvt.Util.CvtTimeSelectionPanel;
import Cvt.Util.GBC;
import Cvt.Util.ToggleBorderLayout;

import Markov.Doc.MPeriod;
import Markov.Res.ResMarkov;
import Markov.Tables.MBoxEditMatrixes;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class MDataBox extends BoxDialogEX {

    public MDataBox(JFrame iOwner) {
        super(iOwner);
    }

    public MDataBox(JDialog owner) {
        super(owner);
    }

    protected void doCreate() {
        // Gathers the commands from every matrix-editor session that ended with OK. onCancel
        // undoes the whole set, so changes confirmed in the sub-dialog still roll back if this
        // dialog is cancelled.
        _matrixesModifCmds = new CmdArray(_dataMng.getDoc());
        JPanel ctrl = new CvtJPanel();

        // Compute time choice
        _timePanel = new CvtTimeSelectionPanel();
        _timePanel.create(false, false);
        _timePanel.setBorder(BorderFactory.createTitledBorder(ResCvt.getString("DLG_COURBE_DATA_COMPUTETIMES")));
        ctrl.add(_timePanel, new GBC(0,0).setFill(GridBagConstraints.HORIZONTAL).setInsets(5).setWeight(0., 0.));


        _multi = new JCheckBox(ResMarkov.getString("GLOBAL_MULTIPHASES"));
        JPanel panel = new CvtJPanel();

        _addButton = new JButton(ResIcon.getIcon("Global.Add"));
        _addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The new phase is appended at the end, so the inserted row index is the new count
                // minus one. Going from 2 phases to 3 notifies row 2.
                _period.addPhase();
                _periodTableModel.fireTableRowsInserted(_period.getPhaseNbr() - 1, _period.getPhaseNbr() - 1);
            }
        });
        _addButton.setBorder(BorderFactory.createEtchedBorder());

        _delButton = new JButton(ResIcon.getIcon("Global.Del"));
        _delButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Delete always removes the last phase, not the selected row. The row count comes
                // from the table, and an empty table returns without changing anything.
                int row = _periodTable.getRowCount();
                if (row <= 0)
                    return;
                _period.removePhase(row - 1);
                _periodTableModel.fireTableRowsDeleted(row - 1, row - 1);
            }
        });
        _delButton.setBorder(BorderFactory.createEtchedBorder());

        _matrixesButton = new JButton(ResIcon.getIcon("multiEdit.gif"));
        _matrixesButton.setToolTipText(ResMarkov.getString("DLG_MATRIXMANAGER_MATRIXES"));
        _matrixesButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Document doc = _dataMng.getDoc();
                // The matrix editor is a shared static instance that getDlg rebuilds when needed.
                MBoxEditMatrixes dlg = MDataBox.this.getDlg();
                CmdArray cmds = new CmdArray(doc);
                // While the short-circuit is active, commands issued on the document are recorded
                // into cmds. This lets them be kept on OK or undone on cancel.
                doc.beginCmdShortCircuit(cmds);
                if (dlg.DoModal()) {
                    _matrixesModifCmds.addAll(cmds);
                    // Editors are set up again after OK, because the matrix edits may change what
                    // the period table's editors offer.
                    _periodTableModel.configureEditors(_periodTable);
                    _periodTableModel.fireTableDataChanged();
                } else {
                    cmds.undo();
                }
                // Called after either branch, so recording into cmds always ends when the editor
                // closes.
                doc.stopCmdShortCicuit();
            }
        });
        _matrixesButton.setBorder(BorderFactory.createEtchedBorder());
        Box box = Box.createHorizontalBox();
        box.add(_matrixesButton);
        box.add(Box.createGlue());
        box.add(_addButton);
        box.add(Box.createRigidArea(new Dimension(10, 30)));
        box.add(_delButton);
        panel.add(box, new GBC(0, 0).setFill(GridBagConstraints.HORIZONTAL).setWeight(100.0, 0.0).setAnchor(GridBagConstraints.EAST).setInsets(0, 5, 0, 5));

        _periodTableModel = new MPeriodModel();
        _periodTable = new JTable(_periodTableModel);
        ColumnHeaderToolTips.installHeaderToolTip(_periodTable);

        JScrollPane desJSP = new JScrollPane(_periodTable);
        _periodTable.setPreferredScrollableViewportSize(new Dimension(450, 150));
        panel.add(desJSP, new GBC(0, 1).setFill(GridBagConstraints.BOTH).setInsets(2));

        ToggleBorderLayout layout = new ToggleBorderLayout();
        JPanel checkPanel = new JPanel(layout);
        // Turns the period table and its three buttons on or off to match the checkbox. copyToCtrl
        // repeats the same four calls after loading the "Multi" option.
        _multi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                boolean selected = _multi.isSelected();
                _periodTable.setEnabled(selected);
                _addButton.setEnabled(selected);
                _delButton.setEnabled(selected);
                _matrixesButton.setEnabled(selected);
            }
        });
        ToggleBorderLayout.configureEX(checkPanel, _multi, panel, 0, true);
        ctrl.add(checkPanel, new GBC(0, 1).setFill(GridBagConstraints.BOTH).setInsets(5).setFill(GridBagConstraints.BOTH));

        CvtJPanel choicePanel=new CvtJPanel();
        choicePanel.setBorder(BorderFactory.createTitledBorder(ResMarkov.getString("DLG_DATABOX_COMPUTE_CHOICE_TITLE")));

        _proba = new JCheckBox(ResMarkov.getString("DLG_DATABOX_COMPUTE_PROBA"));
		_sojourn = new JCheckBox(ResMarkov.getString("DLG_DATABOX_COMPUTE_SOJOURN"));
        _eff = new JCheckBox(ResMarkov.getString("DLG_DATABOX_COMPUTE_EFF"));
        _uneff = new JCheckBox(ResMarkov.getString("DLG_DATABOX_COMPUTE_UNEFF"));
        _avail = new JCheckBox(ResMarkov.getString("DLG_DATABOX_COMPUTE_AVAIL"));
        _unavail = new JCheckBox(ResMarkov.getString("DLG_DATABOX_COMPUTE_UNAVAIL"));
		_w = new JCheckBox(ResMarkov.getString("DLG_DATABOX_COMPUTE_W"));
        _lbdeq = new JCheckBox(ResMarkov.getString("DLG_DATABOX_COMPUTE_LBDEQ"));
        _withSumAndAvg  = new JCheckBox(ResMarkov.getString("DLG_DATABOX_COMPUTE_SUM_AND_AVG"));

		int lin=0;
		// Probability and sojourn are always checked and cannot be changed. copyFromCtrl never
		// writes either of them to the options.
		_proba.setSelected(true);
		_proba.setEnabled(false);
		_sojourn.setSelected(true);
		_sojourn.setEnabled(false);
        choicePanel.add(_proba,new GBC(0,lin).setAnchor(GridBagConstraints.WEST));
		choicePanel.add(_sojourn,new GBC(1,lin).setAnchor(GridBagConstraints.WEST));

        lin=lin+1;
        choicePanel.add(_eff,new GBC(0,lin).setAnchor(GridBagConstraints.WEST));
        choicePanel.add(_uneff,new GBC(1,lin).setAnchor(GridBagConstraints.WEST));

        lin=lin+1;
        choicePanel.add(_avail,new GBC(0,lin).setAnchor(GridBagConstraints.WEST));
        choicePanel.add(_unavail,new GBC(1,lin).setAnchor(GridBagConstraints.WEST));

        lin=lin+1;
		// The last three choices span both grid columns, each on its own row.
		choicePanel.add(_w,new GBC(0,lin,2,1).setAnchor(GridBagConstraints.WEST));

		lin=lin+1;
		choicePanel.add(_lbdeq,new GBC(0,lin,2,1).setAnchor(GridBagConstraints.WEST));

        lin=lin+1;
		choicePanel.add(_withSumAndAvg,new GBC(0,lin,2,1).setAnchor(GridBagConstraints.WEST));
		
		ctrl.add(choicePanel, new GBC(0, 2).setFill(GridBagConstraints.HORIZONTAL).setInsets(5).setAnchor(GridBagConstraints.WEST).setWeight(0., 0.));

        classicInit(ctrl);
    }

    public void init(GraphManager iGMng, OptionsToolsInterface iOpt, DataManager iDMng) {
        // The add and delete buttons call addPhase and removePhase on this MPeriod object.
        _period = (MPeriod) iOpt.getProperty("Mark", "Period");
        _grfMng = iGMng;
        _dataMng = iDMng;
        _options = iOpt;
    }

    protected void copyToCtrl() {
        super.copyToCtrl();
        // The model must be given the period before renderers and editors are set up on the table.
        _periodTableModel.init(_period, _grfMng, _dataMng);
        _periodTableModel.configureRenderers(_periodTable);
        _periodTableModel.configureEditors(_periodTable);
        // The times string is handed to the panel before its own copyToCtrl runs.
        _timePanel.setComputeTimeSt((String) _options.getProperty("Mark", "Times"));
        _multi.setSelected(_options.isProperty("Mark", "Multi"));
        boolean selected = _multi.isSelected();
        _periodTable.setEnabled(selected);
        _addButton.setEnabled(selected);
        _delButton.setEnabled(selected);
        _matrixesButton.setEnabled(selected);
        _timePanel.copyToCtrl();
        _eff.setSelected(_options.isProperty("Mark", "Eff"));
        // The key "UuEff" must stay the same as the one written in copyFromCtrl.
        _uneff.setSelected(_options.isProperty("Mark", "UuEff"));
        _avail.setSelected(_options.isProperty("Mark", "Avail"));
        _unavail.setSelected(_options.isProperty("Mark", "UnAvail"));
		_w.setSelected(_options.isProperty("Mark", "W"));
        _lbdeq.setSelected(_options.isProperty("Mark", "LbdEq"));
        _withSumAndAvg.setSelected(_options.isProperty("Mark", "SumAndAvg"));
        // Resizes the dialog to fit the controls after they have been filled.
        pack();
    }

    protected void copyFromCtrl() throws DialogException {
        // Ends any cell edit still in progress, so the typed value reaches the period before the
        // checks below read it.
        TableCellEditor ed = _periodTable.getCellEditor();
        if (ed != null)
            ed.stopCellEditing();

        // Multi and Times are written before the phase check, so they are already stored if that
        // check throws.
        _options.setProperty("Mark", "Multi", new Boolean(_multi.isSelected()));
        _timePanel.copyFromCtrl();
        _options.setProperty("Mark", "Times", _timePanel.getComputeTimeSt());
        // Each phase must point to the phase right after it, except the last, which may point back
        // to itself or to an earlier phase. Example: ids 0,1,2 with next ids 1,2,0 pass, because
        // the last phase loops back. If phase 0 pointed to 2, the check fails and reports phase 1,
        // since messages show id+1. A backward link on any phase other than the last fails in the
        // same way.
        for (int i = 0; i < _period.getPhaseNbr(); i++) {
            int id = _period.getId(i);
            int nid = _period.getNextID(i);
            if (nid <= id) {
                if (i != _period.getPhaseNbr() - 1)
                    throw new DialogException(ResCvt.msgFormat("DLG_MSG_PERIOD_UNREACHABLE_PHASE_MF", id + 1), _periodTable);
                continue;
            } else if (nid > id + 1) {
                throw new DialogException(ResCvt.msgFormat("DLG_MSG_PERIOD_UNREACHABLE_PHASE_MF", id + 1), _periodTable);
            }
            // This is reached only when nid equals id+1, so it fails when that next id is larger
            // than the number of phases.
            if (nid > _period.getPhaseNbr())
                throw new DialogException(ResCvt.msgFormat("DLG_MSG_PERIOD_UNKNOWNPHASE_MF", nid), _periodTable);
        }

        // The base class copies its own values only after the period has passed the checks.
        super.copyFromCtrl();
        _options.setProperty("Mark", "Eff", new Boolean(_eff.isSelected()));
        _options.setProperty("Mark", "UuEff", new Boolean(_uneff.isSelected()));
        _options.setProperty("Mark", "Avail", new Boolean(_avail.isSelected()));
        _options.setProperty("Mark", "UnAvail", new Boolean(_unavail.isSelected()));
		_options.setProperty("Mark", "W", new Boolean(_w.isSelected()));
        _options.setProperty("Mark", "LbdEq", new Boolean(_lbdeq.isSelected()));
        _options.setProperty("Mark", "SumAndAvg", new Boolean(_withSumAndAvg.isSelected()));
        
    }

    protected void onCancel() {
        // Reverts every matrix change accepted during this dialog session before the base class
        // cancel runs.
        _matrixesModifCmds.undo();
        super.onCancel();
    }

    public String getJavaHelpID() {
        return "Calculs";
    }

    private MPeriod _period;
    private GraphManager _grfMng;
    private DataManager _dataMng;
    private MPeriodModel _periodTableModel;
    private JTable _periodTable;
    private OptionsToolsInterface _options;

    private CvtTimeSelectionPanel _timePanel;
    private JCheckBox _multi;
    private JButton _addButton;
    private JButton _delButton;
    private JButton _matrixesButton;
    private JCheckBox _proba;
	private JCheckBox _sojourn;
    private JCheckBox _eff;
	private JCheckBox _uneff;
    private JCheckBox _avail;
	private JCheckBox _unavail;
	private JCheckBox _w;
    private JCheckBox _lbdeq;
    private JCheckBox _withSumAndAvg;
    /**
     * The list of accepted matrix-editor commands, filled by the matrixes button and undone in
     * onCancel.
     */
    protected CmdArray _matrixesModifCmds;

    //******************** Dialog ********************
    protected static MBoxEditMatrixes _dlg = null;
    /**
     * Holds the application's refresh code from the last time the shared editor was built.
     */
    protected static int _codeRefresh = -1;

    protected MBoxEditMatrixes getDlg() {
        // The static editor is reused across calls. A new one is built when none exists yet, when
        // the application's refresh code has changed, or when its parent is a different dialog
        // instance.
        if (_dlg == null || Appl.getAppl().getCodeRefresh() != _codeRefresh || _dlg.getParent() != this) {
            _dlg = new MBoxEditMatrixes(this, Appl.getAppl());
            _dlg.setPreferredSize(new Dimension(300, 250));
            _codeRefresh = Appl.getAppl().getCodeRefresh();
        }
        return _dlg;
    }
}
