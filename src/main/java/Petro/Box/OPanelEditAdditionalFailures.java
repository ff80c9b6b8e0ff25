/*
 * Shows a titled panel with an editable table of additional failures, one row per failure: label,
 * failure law and percentage, repair law and percentage, team and spare. init binds the manager,
 * the edited logical and the command list, and empties the table; setList then fills rows from
 * AdditionalFailure properties. getNewList commits any open edit, checks each row and rebuilds
 * fresh AdditionalFailure objects. Per-column cell editors supply law pickers and team or spare
 * combos, and law edits append their recorded commands to the shared command list. Add and delete
 * buttons above the table change rows directly in the model.
 */
package Petro.Box;

import Cvt.Box.DialogException;
import Cvt.Cmd.CmdArray;
import Cvt.Ctrl.ComboBoxCellEditor;
import Cvt.Ctrl.DataComboBoxModel;
import Cvt.Law.Law;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;
import Cvt.Util.ColumnHeaderToolTips;
import Cvt.Util.CvtJPanel;
import Cvt.Util.DigitsFormater;
import Cvt.Util.GBC;
import Cvt.Util.Swing.SelectingCellEditor;
import Cvt.Util.Swing.table.CvtDefaultTableModel;
import Cvt.Util.Swing.table.CvtJXTable;
import Cvt.Util.Swing.table.CvtJXTableDigits;
import Cvt.Util.WideComboBox;

import Petro.Doc.LogProp.AdditionalFailure;
import Petro.Doc.PetroManager;
import Petro.Res.ResPetro;
import Petro.Util.CmdArrayStore;
import Petro.Util.ComponentCheck;
import Petro.Util.LawTableCellEditor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellEditor;

public class OPanelEditAdditionalFailures extends CvtJPanel {

    private DataManager _mng;
    private Logical _log;
    /**
     * Shared command list: law edits in setValueAt append to it, and the law and percentage checks
     * in getNewList receive it.
     */
    private CmdArray _otherCmds;
    
    protected CvtDefaultTableModel _additionalFailureModel;
    protected CvtJXTable _additionalFailureCtrl;

    /**
     * Column positions; they must match the order of the addColumn and tooltip calls in doCreate
     * and the property order used in addList and getNewList.
     */
    private static final int IDX_NAME = 0;
    private static final int IDX_LAW_FAILURE = 1;
    private static final int IDX_NK_FAILURE = 2;
    private static final int IDX_LAW_REP = 3;
    private static final int IDX_NK_REP = 4;
    private static final int IDX_TEAM = 5;
    private static final int IDX_SPARE = 6;

    
    
    /**
     * Must run before rows are loaded or edited: the manager and logical feed the cell editors and
     * checks, and clearing the rows lets a following setList start from an empty table.
     */
    public void init(DataManager mng, Logical log, CmdArray cmdArray) {
        _mng = mng;
        _log = log;
        _otherCmds = cmdArray;
        
        _additionalFailureModel.clearRows();
        _additionalFailureCtrl.updateRenderer();
    }
    
    /**
     * Appends without clearing, so calling it twice without init in between duplicates the rows.
     */
    public void setList(List<AdditionalFailure> list) {
        for (AdditionalFailure ac : list) {
            addList(ac);
        }
    }

    /**
     * Laws are placed in the row as objects, while the percentage, team and spare properties are
     * FormatLogicals shown as their formatted text; getNewList reverses this by wrapping the
     * strings again.
     */
    private void addList(AdditionalFailure ac) {
        List<Object> row = new ArrayList<>();
        row.add(ac.getProperty("lbl"));
        row.add(ac.getProperty("lawFailure"));
        row.add(((FormatLogicals) ac.getProperty("nkRelFailure")).getFormatedText());
        row.add(ac.getProperty("lawRep"));
        row.add(((FormatLogicals) ac.getProperty("nkRelRep")).getFormatedText());
        row.add(((FormatLogicals) ac.getProperty("team")).getFormatedText());
        row.add(((FormatLogicals) ac.getProperty("spare")).getFormatedText());
        _additionalFailureModel.addRow(row);
    }

    public List<AdditionalFailure> getNewList() throws DialogException {
        List<AdditionalFailure> list = new ArrayList<>();
        
        // Commits any cell still being edited, so its value is in the model before the rows are
        // read.
        _additionalFailureCtrl.fireEditingStopped();
        int nAdditionalFailures = _additionalFailureModel.getRowCount();
        for (int i = 0; i < nAdditionalFailures; i++) {
            String name = (String) _additionalFailureModel.getValueAt(i, IDX_NAME);
            //Check name
            ComponentCheck.checkNotNull(_mng, _additionalFailureCtrl, i, IDX_NAME);
            // Names must pass the manager's name rule for data of type VARS.
            if (!_mng.verifyName(DataTypes.VARS, name)) {
                ComponentCheck.printError(ResCvt.getString("VERIFY_GLOBAL_NAME_ERROR"),
                        _additionalFailureCtrl, name, i, IDX_NAME);
            }

            Law lawFailure = (Law) _additionalFailureModel.getValueAt(i, IDX_LAW_FAILURE);
            ComponentCheck.checkLaw(_mng, _otherCmds, _additionalFailureCtrl, i, IDX_LAW_FAILURE);
            String nkRelFailure = (String) _additionalFailureModel.getValueAt(i, IDX_NK_FAILURE);
            ComponentCheck.checkPrct(_mng, _otherCmds, _additionalFailureCtrl, i, IDX_NK_FAILURE);

            Law lawRep = (Law) _additionalFailureModel.getValueAt(i, IDX_LAW_REP);
            ComponentCheck.checkLaw(_mng, _otherCmds, _additionalFailureCtrl, i, IDX_LAW_REP);
            String nkRelRep = (String) _additionalFailureModel.getValueAt(i, IDX_NK_REP);
            ComponentCheck.checkPrct(_mng, _otherCmds, _additionalFailureCtrl, i, IDX_NK_REP);

            String team = (String) _additionalFailureModel.getValueAt(i, IDX_TEAM);
            String spare = (String) _additionalFailureModel.getValueAt(i, IDX_SPARE);

            AdditionalFailure ac = new AdditionalFailure();
            ac.setProperty("lbl", name);
            ac.setProperty("lawFailure", lawFailure);
            ac.setProperty("nkRelFailure", new FormatLogicals(nkRelFailure));
            ac.setProperty("lawRep", lawRep);
            ac.setProperty("nkRelRep", new FormatLogicals(nkRelRep));
            // A null team or spare cell is stored as an empty FormatLogicals.
            ac.setProperty("team", new FormatLogicals(team == null ? "" : team));
            ac.setProperty("spare", new FormatLogicals(spare == null ? "" : spare));

            list.add(ac);
        }

        return list;
    }

    public void doCreate() {
        /*
		 * Create the table additional failure
         */
        setBorder(BorderFactory.createTitledBorder(ResPetro.getString("DLG_EDIT_TAB_ADDITIONALFAILURES")));

        // Column classes drive the default renderers: the two law columns report Law.class and the
        // rest String; an index outside 0 to 6 yields null.
        _additionalFailureModel = new CvtDefaultTableModel() {//<-- Create the table model
            @Override
            public Class<?> getColumnClass(int c) {
                switch(c) {
                    case IDX_NAME:
                        return String.class;
                    case IDX_LAW_FAILURE:
                        return Law.class;
                    case IDX_NK_FAILURE:
                        return String.class;
                    case IDX_LAW_REP:
                        return Law.class;
                    case IDX_NK_REP:
                        return String.class;
                    case IDX_TEAM:
                        return String.class;
                    case IDX_SPARE:
                        return String.class;
                }

                return null;
            }

            @Override
            public boolean isCellEditable(int r, int c) {
                // Every cell is editable, the name included.
                return true;
            }
        };
        _additionalFailureModel.addColumn(ResPetro.getString("DLG_EDIT_TAB_ADDITIONALFAILURES_NAME"), null);
        _additionalFailureModel.addColumn(ResPetro.getString("DLG_EDIT_TAB_ADDITIONALFAILURES_LAW_FAILURE"), null);
        _additionalFailureModel.addColumn(ResPetro.getString("DLG_EDIT_TAB_ADDITIONALFAILURES_NK_REL_FAILURE"), null);
        _additionalFailureModel.addColumn(ResPetro.getString("DLG_EDIT_TAB_ADDITIONALFAILURES_LAW_REP"), null);
        _additionalFailureModel.addColumn(ResPetro.getString("DLG_EDIT_TAB_ADDITIONALFAILURES_NK_REL_REP"), null);
        _additionalFailureModel.addColumn(ResPetro.getString("DLG_EDIT_TAB_CRITICAL_FAILURE_TEAM"), null);
        _additionalFailureModel.addColumn(ResPetro.getString("DLG_EDIT_TAB_CRITICAL_FAILURE_SPARE"), null);
        List<String> listTooltips = new ArrayList();
        listTooltips.add(ResPetro.getString("DLG_EDIT_TAB_ADDITIONALFAILURES_NAME"));
        listTooltips.add(ResPetro.getString("DLG_EDIT_TAB_ADDITIONALFAILURES_LAW_FAILURE"));
        listTooltips.add(ResPetro.getString("DLG_EDIT_TAB_ADDITIONALFAILURES_NK_REL_FAILURE_TOOLTIP"));
        listTooltips.add(ResPetro.getString("DLG_EDIT_TAB_ADDITIONALFAILURES_LAW_REP"));
        listTooltips.add(ResPetro.getString("DLG_EDIT_TAB_ADDITIONALFAILURES_NK_REL_REP_TOOLTIP"));
        listTooltips.add(ResPetro.getString("DLG_EDIT_TAB_CRITICAL_FAILURE_TEAM"));
        listTooltips.add(ResPetro.getString("DLG_EDIT_TAB_CRITICAL_FAILURE_SPARE"));

        // Numeric cells are formatted within 0 to 100, matching the two percentage columns.
        DigitsFormater formater = new DigitsFormater(0.0, 100.0);
        _additionalFailureCtrl = new CvtJXTableDigits(_additionalFailureModel, formater) {
            // Override to help for autocompletion
            @Override
            protected Collection getAutoCompletionList(int col) {
                // Completion needs a manager, so none is offered before init; only the two
                // percentage columns complete, from the manager's constant list.
                if (_mng != null) {
                    if (col == IDX_NK_FAILURE || col == IDX_NK_REP) {
                        return ((PetroManager) _mng).getCstCompletionList();
                    }
                }
                return null;
            }

            @Override
            public Component prepareEditor(TableCellEditor anEditor, int row, int column) {
                // For editors other than SelectingCellEditor, the component is fetched directly,
                // focused and has its text fully selected, so typing replaces the old value; the
                // base preparation is skipped for them.
                if (!(anEditor instanceof SelectingCellEditor)) {
                    Component component = anEditor.getTableCellEditorComponent(
                            this, getValueAt(row, column), isCellSelected(row, column), row, column);
                    component.requestFocusInWindow();
                    if (component instanceof JTextField) {
                        ((JTextField) component).selectAll();
                    }
                    return component;
                }
                return super.prepareEditor(anEditor, row, column);
            }

            @Override
            protected TableCellEditor getColumnCellEditor(int col) {
                if (col == IDX_LAW_FAILURE || col == IDX_LAW_REP) {
                    // A new law editor is built on each request, bound to the manager and logical
                    // given to init.
                    TableCellEditor editor = new LawTableCellEditor(_mng, _log);
                    ((LawTableCellEditor) editor).setType(5);
                    return editor;
                } else if (col == IDX_TEAM) { 
                    DataComboBoxModel model = new DataComboBoxModel(_mng, DataTypes.PETRO_BLOC_TEAM);
                    // The empty no-value entry lets a row have no team; the combo is not editable,
                    // so only that entry or existing teams can be chosen.
                    model.setNoValue("");
                    ComboBoxCellEditor comboEditor = new ComboBoxCellEditor(new WideComboBox(model));
                    comboEditor.setEditable(false);
                    return comboEditor;
                } else if (col == IDX_SPARE) {
                    DataComboBoxModel model = new DataComboBoxModel(_mng, DataTypes.PETRO_BLOC_SPARE);
                    // Same arrangement as the team column, listing spares instead.
                    model.setNoValue("");
                    ComboBoxCellEditor comboEditor = new ComboBoxCellEditor(new WideComboBox(model));
                    comboEditor.setEditable(false);
                    return comboEditor;
                }
                return super.getColumnCellEditor(col);
            }

            @Override
            public void setValueAt(Object value, int row, int column) {
                if (column == IDX_LAW_FAILURE || column == IDX_LAW_REP) {
                    // A chosen law may have commands recorded in CmdArrayStore; those that have an
                    // effect are added to _otherCmds before the cell value changes, so init must
                    // already have set _otherCmds.
                    CmdArrayStore store = CmdArrayStore.getInstance();
                    CmdArray cmd = store.getCommand(value);
                    if (!cmd.noEffect()) {
                        _otherCmds.addAll(cmd);
                    }
                }
                super.setValueAt(value, row, column);
            }

            @Override
            protected boolean isAppendingPercentCharColumn(int col) {
                // The two percentage columns show a trailing percent sign.
                return col == IDX_NK_FAILURE || col == IDX_NK_REP;
            }
        };
        // Enables the completion lists from getAutoCompletionList above.
        _additionalFailureCtrl.setAllowCompletion(true);
        _additionalFailureCtrl.activateClipboardPaste();
        //Set the tooltip on the header
        ColumnHeaderToolTips.installHeaderToolTip(_additionalFailureCtrl, listTooltips);

        // Create a scroll pane for the additional failure table
        JScrollPane scrollListAdditionalFailure = new JScrollPane(_additionalFailureCtrl);
        // A preferred viewport of 200 by 100 pixels keeps the table compact, while the GBC weights
        // below let it grow.
        _additionalFailureCtrl.setPreferredScrollableViewportSize(new Dimension(200, 100));

        // The buttons sit in row 0, anchored top-right without stretching; the scroll pane takes
        // row 1 and all the extra space.
        add(createButtonsPanel(createAddAction(_additionalFailureCtrl),
                createDelAction(_additionalFailureCtrl)),
                new GBC(0, 0).setFill(GBC.NONE).setWeight(100, 0).setAnchor(GBC.NORTHEAST).setInsets(0));
        add(scrollListAdditionalFailure, new GBC(0, 1).setFill(GBC.BOTH).setWeight(100, 100));
    }

    private JPanel createButtonsPanel(Action doAdd, Action doDel) {
        JPanel btnPanel = new JPanel(new GridBagLayout());
        btnPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
        //Buttons
        Box boxBt = Box.createHorizontalBox();
        // Rigid areas 10 pixels wide and 30 high space the two buttons and fix the height of the
        // button row.
        boxBt.add(Box.createRigidArea(new Dimension(10, 30)));
        JButton button = new JButton(doAdd);
        button.setBorder(BorderFactory.createEtchedBorder());
        boxBt.add(button);
        boxBt.add(Box.createRigidArea(new Dimension(10, 30)));
        button = new JButton(doDel);
        button.setBorder(BorderFactory.createEtchedBorder());
        boxBt.add(button);
        boxBt.add(Box.createRigidArea(new Dimension(10, 30)));
        btnPanel.add(boxBt, new GBC(0, 0).setAnchor(GBC.NORTHEAST).setFill(GBC.HORIZONTAL));
        return btnPanel;
    }

    private Action createAddAction(final JTable table) {
        return new AbstractAction(null, ResIcon.getIcon("Global.Add")) {
            public void actionPerformed(ActionEvent evt) {
                // Appends a row built from a new AdditionalFailure through the same conversion
                // used by setList.
                AdditionalFailure ac = new AdditionalFailure();
                addList(ac);
            }
        };
    }

    private Action createDelAction(final JTable table) {
        return new AbstractAction(null, ResIcon.getIcon("Global.Del")) {
            public void actionPerformed(ActionEvent evt) {
                CvtDefaultTableModel tableModel = (CvtDefaultTableModel) table.getModel();
                int[] rows = table.getSelectedRows();
                // With no selection it beeps and leaves the table unchanged.
                if (rows.length == 0) {
                    Toolkit.getDefaultToolkit().beep();
                    return;
                }
                // Every selected row is removed from the model in a single call.
                tableModel.removeRows(rows);
            }
        };
    }

}
