/*
 * Shows a dialog in which a flat list of strings is edited as a table with a fixed number of
 * columns, optionally with the inherited name header and a "create variable" panel. doCreate
 * builds the widgets, copyToCtrl splits _args row by row into the table, and copyFromCtrl
 * validates the table and flattens it back into _args. The visibility flags decide both which
 * panels are built and which fields are copied, so they must be set before doCreate and kept
 * unchanged afterwards. Toolbar actions add or remove table rows.
 */
package Petri12.Box;

import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.Box.BoxEditLogNameID;
import Cvt.Box.DialogException;
import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;
import Cvt.Util.ColumnHeaderToolTips;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJTextField;
import Cvt.Util.Swing.table.CvtDefaultTableModel;
import Cvt.Util.Swing.table.CvtJXTable;
import Cvt.Util.ToggleBorderLayout;
import Cvt.Logical.DataTypes;

import Petri12.Res.ResPetri12;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellEditor;

/**
 * Edits a row-major argument list whose row width is the size of the column list given through
 * setColumns.
 */
public class QBoxEditOneTabProfil extends BoxEditLogNameID {

    /**
     * Picks the constructor that matches the owner window's type, so the dialog is parented to a
     * frame or a dialog.
     */
    public static QBoxEditOneTabProfil create(Window parentWnd) {
        QBoxEditOneTabProfil box = null;
        if (parentWnd instanceof JFrame) {
            box = new QBoxEditOneTabProfil((JFrame) parentWnd);
        } else if (parentWnd instanceof JDialog) {
            box = new QBoxEditOneTabProfil((JDialog) parentWnd);
        } else {
            // Any other window, or null, falls back to the application frame as owner.
            box = new QBoxEditOneTabProfil(Appl.getAppl());
        }
        return box;
    }

    protected QBoxEditOneTabProfil(JFrame parentWnd) {
        super(parentWnd);
    }

    public QBoxEditOneTabProfil(JDialog parentWnd) {
        super(parentWnd);
    }

    /**
     * Created only in doCreate and read only when _varPanelVisible is true.
     */
    protected JCheckBox _varCtrl;
    protected CvtJTextField _varNameCtrl;
    /**
     * Public so callers can preset the checkbox state and name before the dialog opens and read
     * the accepted values after copyFromCtrl.
     */
    public String _createVarName = "";
    public boolean _createVar = false;
    protected CvtJXTable _table;
    protected CvtDefaultTableModel _model;
    protected boolean _headerPanelVisible = true;
    protected boolean _varPanelVisible = false;
    /**
     * Flat list of cell values, row after row; copyFromCtrl replaces it with a new list.
     */
    protected List<String> _args;
    /**
     * Column header values; their count fixes how many cells make one table row.
     */
    protected List<Object> _columns;

    /**
     * Read by doCreate, copyToCtrl and copyFromCtrl, so it must not change between building the
     * dialog and closing it.
     */
    public void headerPanelVisible(boolean visible) {
        _headerPanelVisible = visible;
    }

    public void varPanelVisible(boolean visible) {
        _varPanelVisible = visible;
    }

    public void setArgs(List<String> args) {
        assert (args != null);
        _args = args;
    }

    public List<String> getArgs() {
        return _args;
    }

    public void setColumns(List<Object> columns) {
        assert (columns != null);
        _columns = columns;

    }

    @Override
    protected void copyToCtrl() {
        if (_headerPanelVisible) {
            super.copyToCtrl();
        }
        if (_varPanelVisible) {
            _varCtrl.setSelected(_createVar);
            _varNameCtrl.setText(_createVarName);
        }

        // The column list must not be empty, since the modulo and division by nbCol fail on zero.
        // Example: 5 args and 2 columns give mod 1 and nbRow 3.
        int nbCol = _columns.size();
        int nbEl = _args.size();
        int mod = nbEl % nbCol;
        int nbRow = (mod == 0) ? nbEl / nbCol : nbEl / nbCol + 1;

        List<List<Object>> v = new ArrayList<List<Object>>();
        // Fills every row except the last with full chunks; with 5 args and 2 columns these are
        // rows 0 and 1, taking args 0 to 3.
        for (int i = 0; i < nbRow - 1; i++) {
            List<Object> w = new ArrayList<Object>();
            for (int j = 0; j < nbCol; j++) {
                w.add(_args.get(i * nbCol + j));
            }
            v.add(w);
        }

        // The last row takes the remaining args and is padded with empty strings; in the example
        // it becomes arg 4 and "".
        if (nbEl != 0) {
            List<Object> w = new ArrayList<Object>();
            if (mod == 0) {
                for (int j = 0; j < nbCol; j++) {
                    w.add(_args.get((nbRow - 1) * nbCol + j));
                }
            } else {
                for (int j = 0; j < mod; j++) {
                    w.add(_args.get((nbRow - 1) * nbCol + j));
                }
                for (int j = mod; j < nbCol; j++) {
                    w.add("");
                }
            }
            v.add(w);
        } else {
            // With no args the table still gets one blank row, so the user has a cell to type in.
            List<Object> w = new ArrayList<Object>();
            for (int j = 0; j < nbCol; j++) {
                w.add("");
            }
            v.add(w);
        }

        // A new model is built on each call, so any rows added earlier are discarded.
        _model = createDefaultTableModel(v, _columns);
        _table.setStringAlphaNumeric(true);
        _table.setModel(_model);
    }// copyToCtrl

    /**
     * Reports every column as String so the table edits and renders all cells as text.
     */
    protected CvtDefaultTableModel createDefaultTableModel(final List<List<Object>> v, final List<Object> columns) {
        return new CvtDefaultTableModel(v, columns) {
            public Class<?> getColumnClass(int columnIndex) {
                return String.class;
            }
        };
    }

    @Override
    protected void copyFromCtrl() throws DialogException {
        // Commits the cell being edited so its value is in the model before it is read below.
        _table.fireEditingStopped();
        if (_headerPanelVisible) {
            super.copyFromCtrl();
        }
        if (_varPanelVisible) {
            _createVar = _varCtrl.isSelected();
            _createVarName = _varNameCtrl.getText();
            if (_createVar) {
                // The name is required only when the checkbox is ticked; it must be non-empty and
                // accepted by verifyName for variables.
                if (_createVarName == null || _createVarName.isEmpty() || !_mng.verifyName(DataTypes.VARS, _createVarName)) {
                    throw new DialogException(ResCvt.getString("VERIFY_GLOBAL_NAME_ERROR"), _varNameCtrl);
                }
                // A duplicate variable name is rejected only when the application option for
                // pasting without name conflicts is enabled.
                if (((Boolean) (_mng.getDoc().getAppl().getApplOptions().getProperty("Paste", "Nonameconflict"))).booleanValue() && _mng.findByNamespace(DataTypes.VARS, _createVarName) != null) {
                    throw new DialogException(ResCvt.getString("VERIFY_DATA_NAME_ALREADY_EXISTS"), _varNameCtrl);
                }
            }
        }

        // je cherche la derniere ligne non vide
        int nbLine = _model.getRowCount();
        int nbCol = _model.getColumnCount();
        // Trailing fully empty rows are ignored; lastLine stays -1 when every cell is empty, which
        // yields an empty args list.
        int lastLine = -1;
        for (int l = 0; l < nbLine; l++) {
            for (int c = 0; c < nbCol; c++) {
                Object val = _model.getValueAt(l, c);
                if (val != null && !val.toString().isEmpty()) {
                    lastLine = Math.max(lastLine, l);
                }
            }
        }

        // je verifie qu' il n'y a pas de cases vides
        lastLine = lastLine + 1;
        // Every row up to the last non-empty one must be completely filled; the first empty cell
        // found raises the error for that cell.
        for (int l = 0; l < lastLine; l++) {
            for (int c = 0; c < nbCol; c++) {
                Object val = _model.getValueAt(l, c);
                if (val == null || val.toString().isEmpty()) {
                    CvtJXTable.throwError(ResPetri12.getString("DLG_TABS_EMPTY_CELL"), _table, val, l, c);
                }
            }
        }

        // je construis le tableau résultant
        List<String> v = new ArrayList<String>();
        // Flattens the table row by row, reversing the split done in copyToCtrl; 2 full rows of 2
        // columns give 4 entries.
        for (int l = 0; l < lastLine; l++) {
            for (int c = 0; c < nbCol; c++) {
                v.add(_model.getValueAt(l, c).toString());
            }
        }

        // Only reached when all checks pass, so a rejected edit leaves the previous args in place.
        _args = v;

    }// copyFromCtrl

    /**
     * Must run before copyToCtrl, which needs _table, and after the visibility flags are set,
     * since they decide which panels are added.
     */
    protected void doCreate() {
        setTitle(ResPetri12.getString("DLG_TABS_CREATE_TAB_TITLE"));

        _varCtrl = new JCheckBox(ResPetri12.getString("DLG_EDIT_TAB_PROFILE_CREATE_VAR"));
        _varCtrl.setToolTipText(ResPetri12.getString("DLG_EDIT_TAB_PROFILE_CREATE_VAR_TOOLTIP"));
        JPanel varPanel = new CvtJPanel();
        JLabel varNameLabelCtrl = new JLabel(ResPetri12.getString("DLG_EDIT_TAB_PROFILE_CREATE_VAR_NAME"));
        _varNameCtrl = new CvtJTextField();

        varPanel.add(varNameLabelCtrl, new GBC(0, 0).setAnchor(GBC.WEST).setInsets(5, 5, 5, 5).setFill(GridBagConstraints.NONE).setWeight(0, 0));
        varPanel.add(_varNameCtrl, new GBC(1, 0).setAnchor(GBC.EAST).setInsets(5, 5, 5, 5).setFill(GridBagConstraints.HORIZONTAL).setWeight(100, 0));

        ToggleBorderLayout varTbl = new ToggleBorderLayout();
        CvtJPanel pVar = new CvtJPanel(varTbl);
        // The checkbox toggles whether the name field panel is shown.
        ToggleBorderLayout.configureEX(pVar, _varCtrl, varPanel, 0, true);

        // The editor component takes focus and has its text selected, so typing in a cell replaces
        // its old value instead of appending to it.
        _table = new CvtJXTable() {
            @Override
            public Component prepareEditor(final TableCellEditor editor, final int row, final int column) {
                final Component comp = editor.getTableCellEditorComponent(this, getValueAt(row, column), isCellSelected(row, column), row, column);
                comp.requestFocusInWindow();
                if (comp instanceof JTextField) {
                    ((JTextField) comp).selectAll();
                }
                return comp;
            }
        };

        // Allows pasting clipboard content straight into the table.
        _table.activateClipboardPaste();
        ColumnHeaderToolTips.installHeaderToolTip(_table);
        JScrollPane sp = new JScrollPane(_table);
        _table.setPreferredScrollableViewportSize(new Dimension(200, 100));

        JPanel buttonsPanel = createButtonsPanel();

        CvtJPanel mainPanel = new CvtJPanel();

        // Rows are numbered as panels are added, so optional panels leave no gaps in the grid:
        // header, variable panel, buttons, then the table.
        int line = 0;
        if (_headerPanelVisible) {
            mainPanel.add(super.createPanel(), new GBC(0, line++).setInsets(5, 5, 0, 5).setFill(GBC.HORIZONTAL).setAnchor(GBC.NORTHWEST).setWeight(100, 0));
        }
        if (_varPanelVisible) {
            mainPanel.add(pVar, new GBC(0, line++).setInsets(5, 5, 0, 5).setFill(GBC.HORIZONTAL).setAnchor(GBC.NORTHWEST).setWeight(100, 0));
        }
        mainPanel.add(buttonsPanel, new GBC(0, line++).setFill(GridBagConstraints.NONE).setWeight(100, 0).setAnchor(GridBagConstraints.EAST));
        mainPanel.add(sp, new GBC(0, line++).setFill(GridBagConstraints.BOTH));
        setPreferredSize(new Dimension(350, 400));
        classicInit(mainPanel);
    }// doCreate

    protected JPanel createButtonsPanel() {
        return createButtonsPanel(createAddRowAction(_table), createDelRowAction(_table));
    }

    /**
     * Each action becomes an icon-only button, separated by 10-pixel gaps and with a gap after the
     * last one.
     */
    protected JPanel createButtonsPanel(final GrifAbstractAction... actions) {
        final JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(new EmptyBorder(0, 0, 0, 0));

        final Box buttonsBox = Box.createHorizontalBox();

        for (final GrifAbstractAction action : actions) {
            buttonsBox.add(Box.createRigidArea(new Dimension(10, 30)));
            final AbstractButton button = new JButton(action);
            button.setHideActionText(true);
            button.setBorder(BorderFactory.createEtchedBorder());
            buttonsBox.add(button);
        }
        buttonsBox.add(Box.createRigidArea(new Dimension(10, 30)));
        panel.add(buttonsBox, new GBC(0, 0).setAnchor(GBC.NORTHEAST).setFill(GridBagConstraints.HORIZONTAL));

        return panel;
    }

    /**
     * Fills the first empty row after the last non-empty one with "0.0" if such a row exists;
     * otherwise appends a new "0.0" row. Example: 3 rows with only row 0 filled sets row 1.
     */
    protected GrifAbstractAction createAddRowAction(final JTable table) {
        return new GrifAbstractAction("GLOBAL_ADD", ResIcon.getIcon("Global.Add")) {
            public void actionPerformed(final ActionEvent evt) {
                final CvtDefaultTableModel model = (CvtDefaultTableModel) table.getModel();
                // je cherche la derniere ligne non vide
                int nbLine = model.getRowCount();
                int nbCol = model.getColumnCount();
                int lastLine = -1;
                for (int l = 0; l < nbLine; l++) {
                    for (int c = 0; c < nbCol; c++) {
                        Object val = model.getValueAt(l, c);
                        if (val != null && !val.toString().isEmpty()) {
                            lastLine = Math.max(lastLine, l);
                        }
                    }
                }
                // il y a t' il de la place dans le tableau
                if (lastLine + 1 < nbLine) {
                    for (int c = 0; c < nbCol; c++) {
                        model.setValueAt("0.0", lastLine + 1, c);
                    }
                } else {
                    // No free row is left, so the table grows by one row.
                    model.addRow(CvtDefaultTableModel.makeNewRow("0.0", nbCol));
                }
            }

        };
    }

    /**
     * Removes every selected row at once; with no selection it only beeps.
     */
    protected GrifAbstractAction createDelRowAction(final JTable table) {
        return new GrifAbstractAction("GLOBAL_REMOVE", ResIcon.getIcon("Global.Del")) {
            public void actionPerformed(final ActionEvent evt) {
                CvtDefaultTableModel model = (CvtDefaultTableModel) table.getModel();
                int[] selLines = table.getSelectedRows();
                if (selLines.length == 0) {
                    Toolkit.getDefaultToolkit().beep();
                    return;
                }
                model.removeRows(selLines);

            }
        };
    }

}
