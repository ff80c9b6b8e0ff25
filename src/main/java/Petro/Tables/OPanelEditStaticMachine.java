/*
 * Table panel for machine logicals that replaces the base column manager with an inline panel of
 * checkboxes, each standing for a group of columns (a shortcut) supplied by
 * OModelTableStaticMachine. The cols toggle button or its menu item shows or hides that panel
 * under the button rows; checkboxes write into the table's column filter, and
 * updateCheckBoxFromFilter reads the filter back after preferences load or the advanced column
 * change. An extra action runs OCmdSwitchSerialFailuresToAddionalFailures on each selected row,
 * enabled only in create mode with a selection.
 */
package Petro.Tables;

import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.Cmd.CmdArray;
import Cvt.Document;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;
import Cvt.Tables.PanelEditLogWithUsers;
import Cvt.Util.GBC;
import Cvt.Util.Swing.table.CvtJXTableColumnFilter;

import Petro.Cmd.OCmdSwitchSerialFailuresToAddionalFailures;
import Petro.Doc.Blocs.OLogRotatingMachine;
import Petro.Doc.Blocs.OLogStaticMachine;
import Petro.Doc.OToolBloc;
import Petro.Res.Blocs.BlocsIcon;
import Petro.Res.ResPetro;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;

public class OPanelEditStaticMachine extends PanelEditLogWithUsers{

    public OPanelEditStaticMachine(Appl a) {
        super(a);
        _icon = OToolBloc.getIcon(OLogStaticMachine.StaticMachineType.STATIC_GENERIC, BlocsIcon.OIconConfiguration.TREENODE);
    }

    public OPanelEditStaticMachine(Appl a, boolean userfilter, boolean createusers) {
        super(a, userfilter, createusers);
        _icon = OToolBloc.getIcon(OLogStaticMachine.StaticMachineType.STATIC_GENERIC, BlocsIcon.OIconConfiguration.TREENODE);
    }

    @Override
    protected void createModelLog() {
        m_modelLog = new OModelTableStaticMachine( m_appl);
    }

    @Override
    protected GrifAbstractAction createAddAction() {
        return null;
    }
    
    @Override
    protected AbstractButton createColsButton() {
        // A toggle button, because its selected state records whether the columns panel is shown.
        _colsButton = createToggleButton(_actionsMap.get("ACTION_COLS"));
        return _colsButton;
    }
    
    @Override
    protected GrifAbstractAction createColsAction() {
         return new GrifAbstractAction("DLG_COLUMN_MANAGER_TITLE", ResIcon.getIcon("cols.gif")) {

            @Override
            public void actionPerformed(ActionEvent ev) {
                // Only a toggle button or a popup menu item may fire this action; the two branches
                // below rely on it.
                assert (ev.getSource() instanceof JToggleButton || ev.getSource() instanceof JMenuItem);
                // Built lazily on first use and synced at once, since the filter may already
                // differ from an all-unchecked state.
                if (_colsPanel == null) {
                    _colsPanel = createColsPanel();
                    updateCheckBoxFromFilter();
                }
                boolean display;
                if (ev.getSource() instanceof JToggleButton) {
                    display = ((JToggleButton) ev.getSource()).isSelected();
                } else { //== JMenuItem
                    // A menu item has no state of its own, so it flips the toggle button and the
                    // button's new state decides the display, keeping both in step.
                    display = !_colsButton.isSelected();
                    _colsButton.setSelected(display);
                }

                if (display) {
                    // Removing first makes a repeated show harmless and ensures the last component
                    // is a button row, not the panel; the panel then goes one grid row under it,
                    // e.g. a last row at gridy 2 puts the panel at gridy 3.
                    _buts.remove(_colsPanel);
                    int maxLine = _buts.getComponentCount();
                    GridBagLayout lay = (GridBagLayout) _buts.getLayout();
                    GridBagConstraints constraints = lay.getConstraints(_buts.getComponent(maxLine - 1));
                    _buts.add(_colsPanel,
                            new GBC(0, constraints.gridy + 1).setFill(GridBagConstraints.HORIZONTAL).setAnchor(GridBagConstraints.WEST).setWeight(100, 100));
                    _rootPanel.validate();
                } else {
                    _buts.remove(_colsPanel);
                    _rootPanel.validate();
                }
            }
        };
    }
        
    protected JPanel createColsPanel() {
        OModelTableStaticMachine modelMac = (OModelTableStaticMachine) m_modelLog;
        // Each shortcut is an array of model column indexes; its first index also names the
        // checkbox.
        int[][] shorcuts = modelMac.getShorcuts();
        _colCtrls = new JCheckBox[shorcuts.length];

        // Two checkbox columns with rows rounded up: 5 shortcuts give 5/2 + 5%2 = 3 rows.
        final JPanel shortcutsPanel = new JPanel(new GridLayout((shorcuts.length / 2) + (shorcuts.length % 2), 2));
        for (int i = 0; i < shorcuts.length; i++) {
            int[] shortcut = shorcuts[i];
            final JCheckBox checkBox = new JCheckBox(modelMac.getShorcutName(shortcut[0]));
            _colCtrls[i] = checkBox;
            // Captured per iteration so each listener updates the filter for its own checkbox
            // index.
            final int ctrlIdx = i;
            checkBox.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent ev) {
                    updateFilterFromCheckBox(ctrlIdx);
                }
            });
            shortcutsPanel.add(checkBox);
        }

        final JButton btAdvanced = new JButton(ResCvt.getString("GLOBAL_ADVANCED"));
        btAdvanced.setBorder(BorderFactory.createEtchedBorder());
        btAdvanced.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ev) {
                // After the advanced column change the checkboxes are recomputed from the
                // resulting filter.
                actionColsChange();
                updateCheckBoxFromFilter();
            }
        });

        final JPanel colMgrPanel = new JPanel(new GridBagLayout());
        colMgrPanel.setBorder(BorderFactory.createTitledBorder(ResCvt.getString("DLG_COLUMN_MANAGER_TITLE")));
        colMgrPanel.add(shortcutsPanel,
                new GBC(0, 0).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.BOTH).setWeight(100, 100).setInsets(0, 5, 0, 5));
        colMgrPanel.add(btAdvanced,
                new GBC(0, 1).setAnchor(GridBagConstraints.EAST).setFill(GridBagConstraints.NONE).setWeight(0, 0).setInsets(0, 5, 0, 15));

        return colMgrPanel;
    }
    
    /**
     * Checking a box selects all its shortcut's columns; unchecking hides only the columns that no
     * other checked shortcut still needs. For example with shortcuts {1,2} and {2,3} both checked,
     * unchecking the first hides column 1 and keeps 2. The filter is then reapplied to the table.
     */
    private void updateFilterFromCheckBox(int checkBoxIdx) {
        final OModelTableStaticMachine modelMac = (OModelTableStaticMachine) m_modelLog;
        final CvtJXTableColumnFilter colFilter = m_tableLog.getColumnFilter();
        final int[][] shorcuts = modelMac.getShorcuts();
        Set<Integer> cols;
        int[] shortcut;
        if (_colCtrls[checkBoxIdx].isSelected()) {
            cols = new TreeSet<Integer>();
            shortcut = shorcuts[checkBoxIdx];
            for (int i = 0; i < shortcut.length; i++) {
                cols.add(shortcut[i]);
            }
            colFilter.selectColums(cols, true);
        } else {
            cols = new TreeSet<Integer>();
            shortcut = shorcuts[checkBoxIdx];
            for (int i = 0; i < shortcut.length; i++) {
                cols.add(shortcut[i]);
            }
            // The unchecked box already reads as not selected here, so its own columns are never
            // subtracted from the set.
            for (int i = 0; i < _colCtrls.length; i++) {
                if (_colCtrls[i].isSelected()) {
                    int[] shortcut1 = shorcuts[i];
                    for (int j = 0; j < shortcut1.length; j++) {
                        if (cols.contains(shortcut1[j])) {
                            cols.remove(shortcut1[j]);
                        }
                    }
                }
            }
            colFilter.selectColums(cols, false);
        }
        setColFilter(colFilter);
    }
    
    /**
     * Use preferences to set columns filter after panel creation
     */
    @Override
    public void setUserPreferedCols() {
        // The saved preferences are applied first, then the checkboxes are synced from the
        // resulting filter.
        super.setUserPreferedCols();
        updateCheckBoxFromFilter();
    }

    /**
     * A checkbox is checked only when every column of its shortcut is selected; one missing column
     * unchecks it, and an empty shortcut counts as checked. Does nothing until the panel exists,
     * since _colCtrls is created with it.
     */
    private void updateCheckBoxFromFilter() {
        if (_colsPanel == null) {
            return;
        }
        final OModelTableStaticMachine modelMac = (OModelTableStaticMachine) m_modelLog;
        final int[][] shorcuts = modelMac.getShorcuts();
        final Set<Integer> selectedColumns = new HashSet<Integer>(m_tableLog.getColumnFilter().getSelectedColumns());
        int[] shortcut;
        for (int i = 0; i < shorcuts.length; i++) {
            shortcut = shorcuts[i];
            boolean isSelected = true;
            for (int j = 0; j < shortcut.length; j++) {
                if (!selectedColumns.contains(shortcut[j])) {
                    isSelected = false;
                    break;
                }
            }
            if (isSelected) {
                _colCtrls[i].setSelected(true);
            } else {
                _colCtrls[i].setSelected(false);
            }
        }
    }
    
    @Override
    protected void createActions() {
        super.createActions();
        // Keeps every inherited action and adds the switch action under ACTION_SWITCH_PC.
        _actionsMap.put(ACTION_SWITCH_PC, createSwitchPCAction());
    }
    
    @Override
    protected JPopupMenu fillPopUp(JPopupMenu menu) {
        // Adds the switch item only when the action exists, placing it before the base items.
        if (menu != null && null != _actionsMap.get(ACTION_SWITCH_PC)) {
            menu.add(new JMenuItem(_actionsMap.get(ACTION_SWITCH_PC)));
        }
        return super.fillPopUp(menu);
    }
    
    @Override
    protected void updateActions() {
        super.updateActions();      
        final int nbRowsSelected = m_tableLog.getSelectedRows().length;
        // Needs an open document and a create-mode current mode; getCurrentMode is only reached
        // when a document exists, and the switch action also needs at least one selected row.
        final boolean createMode = m_appl.getDocument() != null && m_appl.getCurrentMode().isCreateMode();
        
        GrifAbstractAction action = _actionsMap.get(ACTION_SWITCH_PC);
        if(action != null) 
            action.setEnabled(createMode && nbRowsSelected > 0);               
    }
    
    protected GrifAbstractAction createSwitchPCAction(){
        return new GrifAbstractAction("DLG_EDIT_ACTION_SWITCH_PC") {
            @Override
            public void actionPerformed(ActionEvent ev) {
                Document doc = m_appl.getDocument();
                if (doc == null) {
                    return;
                }
                List<Logical> logs = getSelectedLogs();
                // An empty selection beeps instead of pushing an empty command group.
                if (logs.isEmpty()) {
                    Toolkit.getDefaultToolkit().beep();
                    return;
                }
                
                // Any answer other than yes, including closing the dialog, cancels; YES_OPTION and
                // OK_OPTION share the value 0.
                if (JOptionPane.showConfirmDialog(m_tableLog, ResPetro.getString("DLG_EDIT_ACTION_SWITCH_PC_CONFIRM"), ResPetro.getString("DLG_EDIT_ACTION_SWITCH_PC"), JOptionPane.YES_NO_OPTION) != JOptionPane.OK_OPTION) {
                    return;
                }
                // Groups the per-machine commands so a single undo reverts the whole switch.
                CmdArray cmdarray = new CmdArray(doc);
                
                for (Logical l:logs) {                    
                    OCmdSwitchSerialFailuresToAddionalFailures cmd = new OCmdSwitchSerialFailuresToAddionalFailures(doc, (OLogRotatingMachine)l);
                    // Each command is run by firstdo as it is created, then added to the group.
                    cmd.firstdo();
                    cmdarray.add(cmd);                           
                }
                doc.addCommandUndo(cmdarray);
            }
        };
    }
    
    //******************************************************
    //
    //             attributes
    //
    //******************************************************
    
    private JToggleButton _colsButton;
    /**
     * Created on first use of the cols action and kept; null until then, which
     * updateCheckBoxFromFilter checks.
     */
    private JPanel _colsPanel;
    /**
     * Parallel to the model's shortcuts array: index i is the checkbox for shortcut i.
     */
    private JCheckBox[] _colCtrls;
    
    /**
     * Key of the switch action in _actionsMap, shared by createActions, fillPopUp and
     * updateActions.
     */
    protected final static String ACTION_SWITCH_PC = "ACTION_SWITCH_PC";
}
