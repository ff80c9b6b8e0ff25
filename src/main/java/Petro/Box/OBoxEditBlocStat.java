/*
 * Edits a statistics bloc in a dialog: the base class supplies the name/ID fields, and this class
 * adds a description, a period frequency, a table of statistic events (name, minimum delay,
 * maximum delay, quantity) and a choice of the components it applies to. The public fields carry
 * data in and out. copyToCtrl loads them and the bloc held in _log into the controls, and
 * copyFromCtrl checks the entries and writes them back, throwing DialogException on a bad value.
 * doCreate must build the controls before either copy method runs. Both copy methods also use the
 * manager _mng from the base class, and copyToCtrl reads it without a null check.
 */
package Petro.Box;

import Cvt.Appl;
import Cvt.Box.BoxEditLogNameID;
import Cvt.Box.DialogException;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Tables.PanelEditLogSet;
import Cvt.Util.ColumnHeaderToolTips;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJTextArea;
import Cvt.Util.Swing.CvtJXTextField;
import Cvt.Util.Swing.table.CvtDefaultTableModel;
import Cvt.Util.Swing.table.CvtJXTable;

import Petro.Doc.Blocs.OLogBlocStat;
import Petro.Doc.LogProp.OStatEvent;
import Petro.Doc.PetroManager;
import Petro.Res.ResPetro;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class OBoxEditBlocStat extends BoxEditLogNameID {

    /**
     * Description text, shown in _ctrlDesc by copyToCtrl and replaced by its contents in
     * copyFromCtrl.
     */
    public String _desc;
    private JTextArea _ctrlDesc;

    /**
     * Period frequency text; copyFromCtrl accepts it only if it parses as a double or names a
     * constant known to _mng.
     */
    public String _periodFqc;
    protected CvtJXTextField _periodFqcCtrl;

    /**
     * Must be non-null before copyToCtrl or copyFromCtrl; copyFromCtrl clears this same list and
     * refills it with the table's row objects rather than assigning a new list.
     */
    public List<OStatEvent> _statEvents;
    protected JComboBox _nbEventsCtrl;
    protected CvtDefaultTableModel _statEventsModel;
    protected CvtJXTable _statEventsCtrl;

    /**
     * True means the bloc covers every component; the checkbox is then selected and _panelLogSet
     * is disabled.
     */
    public boolean _allComponents;
    protected JCheckBox _allCompsCtrl;
    /**
     * Filled from _panelLogSet by copyFromCtrl whatever the checkbox state.
     */
    public List<Logical> _logicals;
    protected PanelEditLogSet _panelLogSet;

    /**
     * Create the dialog.
     */
    public static OBoxEditBlocStat create(final Window owner) {
        // Picks the constructor that matches the owner's type; any other owner, null included,
        // falls back to the window returned by Appl.getAppl().
        OBoxEditBlocStat dlg = null;
        if (owner instanceof JFrame)
            dlg = new OBoxEditBlocStat((JFrame) owner);
        else if (owner instanceof JDialog)
            dlg = new OBoxEditBlocStat((JDialog) owner);
        else
            dlg = new OBoxEditBlocStat(Appl.getAppl());
        return dlg;
    }

    protected OBoxEditBlocStat(final JFrame arg_parent) {
        super(arg_parent);
    }

    public OBoxEditBlocStat(JDialog arg_parent) {
        super(arg_parent);
    }

    @Override
    public String getJavaHelpID() {
        return "Diagramme.Saisie.Ressources.Stat";
    }

    /**
     * Create Panel etc.
     */
    @Override
    protected void doCreate() {
        {
            // Builds the whole layout and passes it to classicInit.
            final JPanel mainPanel = createPanel();
            classicInit(mainPanel);
        }
    }

    /**
     * Creation of panel.
     */
    @Override
    protected JPanel createPanel() {
        // Stacks four rows: the base name/ID panel, the description, a help text and the tabbed
        // pane. Their vertical weights are 0, 20, 0 and 100, so extra height is shared 20/120 to
        // the description and 100/120 to the tabs.
        final JPanel super_pnl = super.createPanel();
        {
            final JPanel descriptionPanel = new CvtJPanel();
            {
                descriptionPanel.add(new JLabel(ResCvt.getString("GLOBAL_DESCRIPTION")),
                        new GBC(0, 0).setFill(GridBagConstraints.HORIZONTAL).setAnchor(GridBagConstraints.NORTHWEST)
                        .setWeight(100.0, 0.0));
                descriptionPanel.add(new JScrollPane(_ctrlDesc = new CvtJTextArea(3, 10)),
                        new GBC(0, 1).setFill(GridBagConstraints.BOTH).setAnchor(GridBagConstraints.NORTHWEST)
                        .setWeight(100.0, 100.0));
            }
            final JPanel mainParamPanel = createStatEventsPanel();
            {//Sets components active
                // Its listener disables the component-set editor while "all elements" is selected;
                // copyToCtrl relies on doClick to fire it.
                _allCompsCtrl = new JCheckBox(ResPetro.getString("DLG_BLOC_STAT_ALL_ELEMENTS"));
                _allCompsCtrl.addActionListener(new ActionListener() {

                    @Override
                    public void actionPerformed(final ActionEvent evt) {
                        _panelLogSet.setEnabled(!_allCompsCtrl.isSelected());
                    }
                });
                _panelLogSet = new PanelEditLogSet();
                _panelLogSet.doCreate();
            }
            final JPanel allCompsPanel = new CvtJPanel();
            {
                allCompsPanel.add(_allCompsCtrl,
                        new GBC(0, 0).setAnchor(GridBagConstraints.NORTHWEST).setInsets(5, 5, 0, 0)
                        .setFill(GridBagConstraints.HORIZONTAL).setWeight(100.0, 0.0));
                allCompsPanel.add(_panelLogSet, new GBC(0, 1).setAnchor(GridBagConstraints.NORTHWEST)
                        .setFill(GridBagConstraints.BOTH)
                        .setWeight(100.0, 100.0));
            }

            final JTabbedPane tp = new JTabbedPane();
            {
                tp.add(ResPetro.getString("DLG_BLOC_STAT_CONF"), mainParamPanel);
                tp.add(ResPetro.getString("DLG_BLOC_STAT_ELEMENTS"), allCompsPanel);
            }

            final JPanel commentsPanel = new CvtJPanel();
            {
                commentsPanel.setBorder(BorderFactory.createTitledBorder(ResPetro.getString("DLG_BLOC_STAT_DESC_TITLE")));
                JLabel tmphelper = new JLabel(ResPetro.getString("DLG_BLOC_STAT_DESC"));
                // Uses a smaller plain font so the help text takes less room than the labels.
                tmphelper.setFont(new Font("Dialog", Font.PLAIN, 11));
                commentsPanel.add(tmphelper,
                        new GBC(0, 0).setFill(GridBagConstraints.BOTH).setWeight(100.0, 100.0).setAnchor(GridBagConstraints.NORTHWEST));
            }
            final JPanel panel = new CvtJPanel();
            {
                panel.setPreferredSize(new Dimension(350, 400));
                // i advances after each add, so the four panels land on grid rows 0 to 3.
                int i = 0;
                panel.add(super_pnl, new GBC(0, i++).setInsets(5, 5, 5, 5)
                        .setFill(GridBagConstraints.HORIZONTAL)
                        .setAnchor(GridBagConstraints.NORTHWEST)
                        .setWeight(100.0, 0.0));
                panel.add(descriptionPanel, new GBC(0, i++).setInsets(0, 5, 5, 5)
                        .setFill(GridBagConstraints.BOTH)
                        .setAnchor(GridBagConstraints.NORTHWEST)
                        .setWeight(100.0, 20.0));

                
                panel.add(commentsPanel, new GBC(0, i++).setInsets(5, 5, 5, 5)
                        .setFill(GridBagConstraints.HORIZONTAL)
                        .setAnchor(GridBagConstraints.NORTHWEST)
                        .setWeight(100.0, 0.0));

                panel.add(tp, new GBC(0, i++).setInsets(5, 5, 5, 5)
                        .setFill(GridBagConstraints.BOTH)
                        .setAnchor(GridBagConstraints.NORTHWEST)
                        .setWeight(100.0, 100.0));
            }
            return panel;
        }
    }

    /**
     * Panel de creation des jeux de donnees.
     */
    private JPanel createStatEventsPanel() {
        final CvtJPanel panel = new CvtJPanel();
        {
            // Each row's value is an OStatEvent, and cells are read from and written to that
            // object. Only column 3 is declared Double, so the table can give the quantity a
            // numeric editor while the other columns stay text.
            _statEventsModel = new CvtDefaultTableModel() {
                @Override
                public Class<?> getColumnClass(int columnIndex) {
                    switch (columnIndex) {
                        case 0:
                            return String.class;
                        case 1:
                            return String.class;
                        case 2:
                            return String.class;
                        case 3:
                            return Double.class;
                        default:
                            return null;
                    }
                }

                @Override
                public boolean isCellEditable(int row, int column) {
                    return true;
                }

                @Override
                public Object getValueAt(int row, int column) {
                    // Delays are shown as their formatted text, so the table and checkConstant see
                    // strings for columns 1 and 2.
                    final OStatEvent obj = (OStatEvent) getRowValue(row);
                    switch (column) {
                        case 0:
                            return obj.getName();
                        case 1:
                            return obj.getDelayMin().getFormatedText();
                        case 2:
                            return obj.getDelayMax().getFormatedText();
                        case 3:
                            return obj.getQuantity();
                        default:
                            return super.getValueAt(row, column);
                    }
                }

                @Override
                public void setValueAt(Object aValue, int row, int column) {
                    // Edited text for the delays is parsed again into FormatLogicals objects. The
                    // quantity is cast to Double, which relies on the column class declared above.
                    // The updated event is then handed to the base model's setValueAt.
                    final OStatEvent obj = (OStatEvent) getRowValue(row);
                    switch (column) {
                        case 0:
                            obj.setName(String.valueOf(aValue));
                            break;
                        case 1:
                            obj.setDelayMin(new FormatLogicals(String.valueOf(aValue)));
                            break;
                        case 2:
                            obj.setDelayMax(new FormatLogicals(String.valueOf(aValue)));
                            break;
                        case 3:
                            obj.setQuantity((Double) aValue);
                            break;
                    }
                    super.setValueAt(obj, row, column);
                }
            };
            //columns
            _statEventsModel.addColumn(ResPetro.getString("DLG_BLOC_STAT_EVENTS_NAME"), null);
            _statEventsModel.addColumn(ResPetro.getString("DLG_BLOC_STAT_EVENTS_DELAY_MIN"), null);
            _statEventsModel.addColumn(ResPetro.getString("DLG_BLOC_STAT_EVENTS_DELAY_MAX"), null);
            _statEventsModel.addColumn(ResPetro.getString("DLG_BLOC_STAT_EVENTS_QUANTITY"), null);

            // Offers the manager's completion list only in the two delay columns; it returns null
            // when there is no manager or for any other column.
            _statEventsCtrl = new CvtJXTable(_statEventsModel) {
                @Override
                protected Collection getAutoCompletionList(final int column_index) {
                    if (_mng != null) {
                        if (column_index == 1 || column_index == 2)
                            return _mng.getCompletionList();
                        else
                            return null;
                    } else
                        return null;
                }
            };
            _statEventsCtrl.setAllowCompletion(true);
            ColumnHeaderToolTips.installHeaderToolTip(_statEventsCtrl);

            final JScrollPane scrollPane = new JScrollPane(_statEventsCtrl);
            {
                _statEventsCtrl.setPreferredScrollableViewportSize(new Dimension(200, 100));
            }

            {
                final JLabel nbEventsLabel = new JLabel(ResPetro.getString("DLG_BLOC_STAT_NB_EVENTS"));
                // Defaults to choices 1 to 4; copyToCtrl replaces them when the bloc allows a
                // different maximum.
                _nbEventsCtrl = new JComboBox(new Integer[]{1, 2, 3, 4});
                _nbEventsCtrl.setPreferredSize(new java.awt.Dimension(40, 20));
                _nbEventsCtrl.setMinimumSize(new Dimension(40, 20));

                _nbEventsCtrl.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // Grows or shrinks the table to the chosen count. With 3 rows and 1
                        // selected, ygap is -2 and rows 2 then 1 are removed from the end, so
                        // lower indices stay valid. With 2 rows and 4 selected, two rows holding
                        // new empty OStatEvent objects are appended.
                        int nb = ((Integer) _nbEventsCtrl.getSelectedItem()).intValue();
                        int rowCount = _statEventsModel.getRowCount();

                        int ygap = nb - rowCount;
                        if (ygap > 0) {
                            for (int r = 0; r < ygap; r++)
                                _statEventsModel.addRow(CvtDefaultTableModel.makeNewRow(new OStatEvent(), _statEventsModel.getColumnCount()));
                        } else if (ygap < 0)
                            for (int r = rowCount - 1; r >= nb; r--)
                                _statEventsModel.removeRow(r);
                    }
                });

                final JLabel periodFqcLabel = new JLabel(ResPetro.getString("DLG_BLOC_STAT_PERIOD_FQC"));
                _periodFqcCtrl = new CvtJXTextField();
                _periodFqcCtrl.setPreferredSize(new java.awt.Dimension(200, 20));
                _periodFqcCtrl.setMinimumSize(new Dimension(200, 20));

                // row advances after each label/control pair; the table on the last row spans both
                // columns.
                int row = 0;
                panel.add(periodFqcLabel, new GBC(0, row).setFill(GridBagConstraints.NONE)
                        .setWeight(0.0, 0.0).setAnchor(GridBagConstraints.NORTHWEST).setInsets(5));
                panel.add(_periodFqcCtrl, new GBC(1, row++).setFill(GridBagConstraints.NONE)
                        .setWeight(0.0, 0.).setAnchor(GridBagConstraints.NORTHWEST).setInsets(5, 5, 5, 5));
                panel.add(nbEventsLabel, new GBC(0, row).setFill(GridBagConstraints.NONE)
                        .setWeight(0.0, 0.0).setAnchor(GridBagConstraints.NORTHWEST).setInsets(5));
                panel.add(_nbEventsCtrl, new GBC(1, row++).setFill(GridBagConstraints.NONE)
                        .setWeight(0.0, 0.).setAnchor(GridBagConstraints.NORTHWEST).setInsets(2, 10, 10, 0));
                panel.add(scrollPane, new GBC(0, row++, 2, 1).setFill(GridBagConstraints.BOTH)
                        .setWeight(100.0, 100.0).setAnchor(GridBagConstraints.NORTHWEST));

            }
        }
        return panel;
    }

    /**
     * Copies data to GUI.
     */
    @Override
    protected void copyToCtrl() {
        // Calls super first, then rebuilds every table row from _statEvents after clearing the old
        // rows.
        super.copyToCtrl();
        _ctrlDesc.setText(_desc);
        _periodFqcCtrl.setAutoCompleteList(_mng.getCompletionList());
        _periodFqcCtrl.setText(_periodFqc);

        _statEventsModel.clearRows();
        _statEventsCtrl.updateRenderer();
        for (OStatEvent ev : _statEvents) {
            final List values = CvtDefaultTableModel.makeNewRow(ev, _statEventsModel.getColumnCount());
            _statEventsModel.addRow(values);
        }

        final OLogBlocStat log = (OLogBlocStat) _log;
        // Rebuilds the choices only when the bloc's maximum differs from the default of 4; a
        // maximum of 6, for example, gives choices 1 to 6.
        if (log.getNumberMaxEvents() != 4) {
            int maxEvents = log.getNumberMaxEvents();
            final Integer[] items = new Integer[maxEvents];
            for (int i = 0; i < maxEvents; i++)
                items[i] = i + 1;
            _nbEventsCtrl.setModel(new DefaultComboBoxModel<Integer>(items));
        }
        // Selecting the current event count fires the listener, which finds the row count already
        // equal and changes nothing.
        _nbEventsCtrl.setSelectedItem(_statEvents.size());

        _panelLogSet.init(_mng, _log, _log.getFLProperty("Logicals"), PetroManager.getComponentTypes());
        _panelLogSet.setAllowedFilter(OLogBlocStat.ALLOWED_FILTER);
        // Sets the box to the opposite state, then doClick toggles it back and fires the listener.
        // For example, _allComponents true gives false, then the click makes it true and disables
        // _panelLogSet, so the enabled state always matches.
        _allCompsCtrl.setSelected(!_allComponents);
        _allCompsCtrl.doClick();
    }

    /**
     * Accepts a number such as "12.5", or any text naming a constant in DataTypes.CSTS. Anything
     * else throws a DialogException that points at the field.
     */
    private void checkConstant(final JTextField ctrl) throws DialogException {
        try {
            Double.parseDouble(ctrl.getText());
        } catch (NumberFormatException e) {
            if (_mng.findByName(DataTypes.CSTS, ctrl.getText()) == null) {
                throw new DialogException(ResCvt.getString("DLG_MSG_VALUE_ERROR"), ctrl);
            }
        }
    }

    /**
     * Applies the same number-or-constant rule to one table cell. On failure it fetches the
     * column's editor component, starts editing the cell, moves focus away and throws with that
     * editor attached, so the error refers to the cell.
     */
    private void checkConstant(JTable ctrl, int row, int column) throws DialogException {
        final Object value = ctrl.getValueAt(row, column);
        try {
            Double.parseDouble(value.toString());
        } catch (NumberFormatException e) {
            if (_mng.findByName(DataTypes.CSTS, value.toString()) == null) {
                final CvtJXTextField ctrl2 = (CvtJXTextField) ctrl.getColumnModel().getColumn(column).getCellEditor().getTableCellEditorComponent(ctrl, value, true, row, column);
                ctrl.editCellAt(row, column);
                ctrl.transferFocus();
                throw new DialogException(ResCvt.getString("DLG_MSG_VALUE_ERROR"), ctrl2);
            }
        }
    }

    /**
     * Copies data from GUI.
     */
    @Override
    protected void copyFromCtrl() throws DialogException {
        // Checks happen in order and stop at the first failure. An invalid period leaves
        // _periodFqc unchanged, but _desc has already been updated.
        super.copyFromCtrl();
        _desc = _ctrlDesc.getText();
        checkConstant(_periodFqcCtrl);
        _periodFqc = _periodFqcCtrl.getText();

        // The list is emptied before the rows are checked, so if a row fails it holds only the
        // rows before it.
        _statEvents.clear();
        final int nbRow = _statEventsModel.getRowCount();
        for (int row = 0; row < nbRow; row++) {
            final OStatEvent model = (OStatEvent) _statEventsModel.getRowValue(row);
            
            // Only the two delay columns are checked; names and quantities are taken as they are.
            checkConstant(_statEventsCtrl, row, 1);
            checkConstant(_statEventsCtrl, row, 2);
            
            _statEvents.add(model);
        }

        _allComponents = _allCompsCtrl.isSelected();
        _logicals = _panelLogSet.getLogicals();
    }
}
