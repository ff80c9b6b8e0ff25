/*
 * Lets the user edit a sequence's description and its list of consequences, on top of the name and
 * ID fields of the superclass dialog. createPanel builds the inherited panel, a description area
 * and two grouped radio buttons. One radio picks a single consequence from a combo box; the other
 * picks several from a table, which its add button fills from an EBoxSelectConsequence dialog.
 * copyToCtrl loads _desc and _consequences into the controls and clicks the radio that matches the
 * list size, and copyFromCtrl writes them back. Both depend on the controls that doCreate builds.
 * Both modes share _consequences, which copyFromCtrl empties and then refills from the selected
 * mode only.
 */
package ETree.Box;

import Cvt.Appl;
import Cvt.Box.BoxEditLogNameID;
import Cvt.Box.DialogException;
import Cvt.Ctrl.DataComboBoxModel;
import Cvt.Ctrl.DataComboBoxModelLogWithNoValue;
import Cvt.Ctrl.JComboBoxLogWithNoValue;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;
import Cvt.Util.ColumnHeaderToolTips;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJTextArea;
import Cvt.Util.Swing.table.CvtDefaultTableModel;

import ETree.Doc.ELogConsequence;
import ETree.Res.ResETree;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;

public class EBoxEditSequence extends BoxEditLogNameID
{

    /**
     * Description text, shown in _ctrlDesc by copyToCtrl and read back from it by copyFromCtrl.
     */
    public String _desc;
    /**
     * copyToCtrl swaps null for an empty list, and copyFromCtrl clears and refills this same list
     * object in place, so any holder of the reference sees the new contents.
     */
    public List<Logical> _consequences; // les consequences

    private JTextArea _ctrlDesc;
    /**
     * Both radios sit in one ButtonGroup, and whichever is selected decides which control
     * copyFromCtrl reads from.
     */
    private JRadioButton _radioConsequenceMono;
    private JRadioButton _radioConsequenceMulti;
    private JPanel _consequencesPanelMono;
    /**
     * Single-pick control, disabled while the multi radio is selected; its panel stays visible in
     * both modes.
     */
    private JComboBox _ctrlConsequencesMono;
    private JPanel _consequencesPanelMulti;
    private JTable _ctrlConsequencesMulti;
    /**
     * Each row carries one consequence logical; the renderer reads ID or name from it depending on
     * the column.
     */
    private CvtDefaultTableModel _modelConsequencesMulti;

    /**
     * Uses the constructor that matches the parent's window type; any other window, or null, falls
     * back to the application object as parent.
     */
    public static EBoxEditSequence create(Window parent)
    {
        EBoxEditSequence instance = null;
        if (parent instanceof JFrame)
        {
            instance = new EBoxEditSequence((JFrame) parent);
        } else if (parent instanceof JDialog)
        {
            instance = new EBoxEditSequence((JDialog) parent);
        } else
        {
            instance = new EBoxEditSequence(Appl.getAppl());
        }
        return instance;
    }

    protected EBoxEditSequence(JFrame parent)
    {
        super(parent);
    }

    public EBoxEditSequence(JDialog parent)
    {
        super(parent);
    }

    @Override
    public String getJavaHelpID()
    {
        return "Diagramme.Parametrage.Sequence";
    }

    @Override
    protected void doCreate()
    {
        // The panel from createPanel, including the inherited name/ID part, is handed to
        // classicInit for the dialog frame.
        classicInit(createPanel());
    }

    /**
     * Builds a bar of add/delete buttons above a read-only, single-selection table of
     * consequences.
     */
    private JPanel createPanelMulti()
    {
        final JPanel panel = new CvtJPanel();
        panel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        // Un petit boutton d'ajout / suppression
        JButton addBtn = new JButton(ResIcon.getIcon("Global.Add"));
        addBtn.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Ouvre la selection d'un consequence
                EBoxSelectConsequence b = EBoxSelectConsequence.create(SwingUtilities.getWindowAncestor(EBoxEditSequence.this));
                // When DoModal returns false the table is left unchanged.
                if (!b.DoModal())
                {
                    return;
                }
                if (null != b.logConsequences)
                {
                    for (Logical l : b.logConsequences)
                    {
                        // Only ELogConsequence entries are kept, because the table's renderer
                        // casts every cell to that type.
                        if (!(l instanceof ELogConsequence))
                        {
                            continue;
                        }
                        // Linear duplicate check on column 0 using equals, so picking a
                        // consequence already listed adds no second row; cost is rows times picked
                        // entries.
                        boolean find = false;
                        for (int i = 0, n = _modelConsequencesMulti.getRowCount(); i < n; ++i)
                        {
                            if (l.equals((Logical) _modelConsequencesMulti.getValueAt(i, 0)))
                            {
                                find = true;
                                break;
                            }
                        }
                        if (!find)
                        {
                            // The renderer expects the logical in every cell of the row, since it
                            // casts column 1's value too.
                            List ligne = CvtDefaultTableModel.makeNewRow(l, _modelConsequencesMulti.getColumnCount());
                            _modelConsequencesMulti.addRow(ligne);
                        }

                    }
                }
            }
        });
        addBtn.setBorder(BorderFactory.createEtchedBorder());
        JButton delBtn = new JButton(ResIcon.getIcon("Global.Del"));
        delBtn.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // getSelectedRow is a view index and is -1 when nothing is selected;
                // convertRowIndexToModel maps it so the right model row goes even if the view is
                // sorted or filtered.
                int r = _ctrlConsequencesMulti.getSelectedRow();
                if (r < 0)
                {
                    return;
                }
                _modelConsequencesMulti.removeRow(_ctrlConsequencesMulti.convertRowIndexToModel(r));
            }
        });
        delBtn.setBorder(BorderFactory.createEtchedBorder());

        Box bhb = Box.createHorizontalBox();
        bhb.add(Box.createGlue());
        bhb.add(addBtn);
        bhb.add(Box.createRigidArea(new Dimension(10, 30)));
        bhb.add(delBtn);
        panel.add(bhb, new GBC(0, 0).setAnchor(GBC.EAST).setInsets(2, 2, 0, 2).setWeight(100, 0));

        _ctrlConsequencesMulti = new JTable();
        // Declaring every column as ELogConsequence makes the JTable use the renderer registered
        // below for that class; cells are never editable, so rows change only through the buttons.
        _modelConsequencesMulti = new CvtDefaultTableModel()
        {
            @Override
            public Class<?> getColumnClass(int column)
            {
                return ELogConsequence.class;
            }

            @Override
            public boolean isCellEditable(int row, int column)
            {
                return false;
            }
        };
        // Two columns, ID and name, both drawn from the same logical.
        _modelConsequencesMulti.addColumn(ResCvt.getString("GLOBAL_ID"), null);
        _modelConsequencesMulti.addColumn(ResCvt.getString("GLOBAL_NAME"), null);
        _ctrlConsequencesMulti.setModel(_modelConsequencesMulti);
        _ctrlConsequencesMulti.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        ColumnHeaderToolTips.installHeaderToolTip(_ctrlConsequencesMulti);
        JScrollPane scrollPane = new JScrollPane(_ctrlConsequencesMulti);

        _ctrlConsequencesMulti.setPreferredScrollableViewportSize(new Dimension(200, 100));
        _ctrlConsequencesMulti.setDefaultRenderer(ELogConsequence.class, new DefaultTableCellRenderer()
        {
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                    boolean hasFocus, int row, int column)
            {
                // Column 0 shows the ID property and any other column the Name; text turns red
                // when the logical's own document manager no longer contains it, the same test
                // copyFromCtrl uses to reject a row.
                JLabel comp = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                ELogConsequence l = (ELogConsequence) value;
                if (column == 0)
                {
                    comp.setText(String.valueOf(l.getProperty("ID")));
                } else
                {
                    comp.setText(String.valueOf(l.getProperty("Name")));
                }
                comp.setForeground(l.getDoc().getLogicalManager().containsData(l) ? Color.BLACK : Color.RED);
                return comp;
            }
        });
        panel.add(scrollPane, new GBC(0, 1).setFill(GBC.BOTH).setInsets(2));
        return panel;
    }

    /**
     * The combo model lists consequences from _mng and offers a no-value entry; copyToCtrl rebinds
     * it to the current _mng before each load.
     */
    private JPanel createPanelMono()
    {
        JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        DataComboBoxModelLogWithNoValue model = new DataComboBoxModelLogWithNoValue(_mng, DataTypes.ETREE_CONSEQUENCES, true);
        _ctrlConsequencesMono = new JComboBoxLogWithNoValue(model);
        _ctrlConsequencesMono.setEditable(false);
        panel.add(_ctrlConsequencesMono);
        return panel;
    }

    @Override
    protected JPanel createPanel()
    {
        // The superclass panel with the name/ID fields goes in the top row of panelAll.
        JPanel panel = super.createPanel();

        JPanel panelZone = new CvtJPanel();
        // zone info supp
        panelZone.add(new JLabel(ResCvt.getString("GLOBAL_DESCRIPTION")), new GBC(0, 0).setFill(GBC.HORIZONTAL).setAnchor(GBC.NORTHWEST).setWeight(100, 0));
        // The description area is created inline and kept in _ctrlDesc for the copy methods.
        panelZone.add(new JScrollPane(_ctrlDesc = new CvtJTextArea(3, 10)), new GBC(0, 1).setFill(GBC.BOTH).setAnchor(GBC.NORTHWEST).setWeight(100, 100));

        _radioConsequenceMono = new JRadioButton(ResETree.getString("DLG_EDIT_SEQUENCE_MONO_CONSEQUENCE"));
        _radioConsequenceMulti = new JRadioButton(ResETree.getString("DLG_EDIT_SEQUENCE_MULTI_CONSEQUENCE"));
        ButtonGroup g2 = new ButtonGroup();
        g2.add(_radioConsequenceMono);
        g2.add(_radioConsequenceMulti);
        // Both sub-panels exist before the radio listeners are added, since the listeners toggle
        // them.
        _consequencesPanelMono = createPanelMono();
        _consequencesPanelMulti = createPanelMulti();

        _radioConsequenceMono.addActionListener(
                new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        // Single mode enables the combo and hides the table; multi mode does the
                        // reverse.
                        _ctrlConsequencesMono.setEnabled(true);
                        _consequencesPanelMulti.setVisible(false);
                    }
                }
        );

        _radioConsequenceMulti.addActionListener(
                new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        _ctrlConsequencesMono.setEnabled(false);
                        _consequencesPanelMulti.setVisible(true);
                    }
                }
        );

        JPanel panelOptions = new CvtJPanel();
        panelOptions.setBorder(BorderFactory.createTitledBorder(ResETree.getString("DLG_EDIT_SEQUENCE_CONSEQUENCE")));
        panelOptions.add(_radioConsequenceMono, new GBC(0, 0).setInsets(5, 5, 0, 5).setAnchor(GBC.NORTHWEST).setFill(GBC.HORIZONTAL).setWeight(100, 0));
        panelOptions.add(_consequencesPanelMono, new GBC(1, 0).setInsets(0, 5, 0, 5).setAnchor(GBC.NORTHWEST).setFill(GBC.HORIZONTAL).setWeight(100, 0));
        // The multi radio and its table span both columns, below the single radio and its combo.
        panelOptions.add(_radioConsequenceMulti, new GBC(0, 1, 2, 1).setInsets(0, 5, 0, 5).setAnchor(GBC.NORTHWEST).setFill(GBC.HORIZONTAL).setWeight(100, 0));
        panelOptions.add(_consequencesPanelMulti, new GBC(0, 2, 2, 1).setInsets(0, 5, 0, 5).setFill(GBC.BOTH).setAnchor(GBC.NORTHWEST));
        // Empty filler with vertical weight takes leftover height so the options stay at the top.
        panelOptions.add(new JPanel(), new GBC(0, 3, 2, 1).setFill(GBC.BOTH).setAnchor(GBC.NORTHWEST).setWeight(100, 10));

        JPanel panelAll = new CvtJPanel();
        panelAll.setPreferredSize(new Dimension(350, 400));
        // y stacks three rows; the vertical weights 0, 15 and 20 split extra height between
        // description and options only.
        int y = 0;
        panelAll.add(panel, new GBC(0, y++).setInsets(5, 5, 5, 5).setFill(GBC.HORIZONTAL).setAnchor(GBC.NORTHWEST).setWeight(100, 0));
        panelAll.add(panelZone, new GBC(0, y++).setInsets(0, 5, 5, 5).setFill(GBC.BOTH).setAnchor(GBC.NORTHWEST).setWeight(100, 15));
        panelAll.add(panelOptions, new GBC(0, y++).setInsets(0, 5, 5, 5).setFill(GBC.BOTH).setAnchor(GBC.NORTH).setWeight(100, 20));
        return panelAll;
    }

    @Override
    protected void copyToCtrl()
    {
        // The superclass fields are loaded first.
        super.copyToCtrl();
        _ctrlDesc.setText(_desc);

        // Replacing null with an empty list lets the loop below and the clear in copyFromCtrl work
        // on a fresh dialog.
        if (null == _consequences)
        {
            _consequences = new ArrayList<Logical>();
        }

        // set the consequences
        _modelConsequencesMulti.clearRows();
        for (Logical l : _consequences)
        {
            List ligne = CvtDefaultTableModel.makeNewRow(l, _modelConsequencesMulti.getColumnCount());
            _modelConsequencesMulti.addRow(ligne);
        }
        DataComboBoxModel model = (DataComboBoxModel) _ctrlConsequencesMono.getModel();
        model.setManager(_mng);
        // Defaults to the no-value entry; the first consequence is shown only if _mng contains it.
        _ctrlConsequencesMono.setSelectedItem(model.getNoValue());
        if (!_consequences.isEmpty())
        {
            Logical l = _consequences.get(0);
            if (_mng.containsData(l))
            {
                _ctrlConsequencesMono.setSelectedItem(l);
            }
        }

        // Example: zero or one consequence opens in single mode, two or more in multi mode.
        // doClick fires the action listeners that set enabled and visible state, which setSelected
        // alone would not.
        if (_consequences.size() > 1)
        {
            _radioConsequenceMulti.doClick();
        } else
        {
            _radioConsequenceMono.doClick();
        }
    }

    @Override
    protected void copyFromCtrl() throws DialogException
    {
        // If the superclass check throws, the description and list stay untouched.
        super.copyFromCtrl();
        _desc = _ctrlDesc.getText();
        // The list is cleared before reading; if a row fails below, it keeps only the rows added
        // before the failing one.
        _consequences.clear();
        if (_radioConsequenceMulti.isSelected())
        {

            for (int i = 0, n = _modelConsequencesMulti.getRowCount(); i < n; ++i)
            {
                Logical log = (Logical) _modelConsequencesMulti.getValueAt(i, 0);
                // Each row must still exist in its own document's logical manager, else a
                // DialogException naming it is raised against the table.
                if (!log.getDoc().getLogicalManager().containsData(log))
                {
                    throw new DialogException(ResCvt.getString("GLOBAL_ERROR") + ":" + log.getUserUnderstandableName(), _ctrlConsequencesMulti);
                }
                _consequences.add(log);
            }
        } else
        {
            // A selection that is not a Logical, including null, leaves the list empty.
            Object o = _ctrlConsequencesMono.getModel().getSelectedItem();
            if (null != o && o instanceof Logical)
            {
                _consequences.add((Logical) o);
            }
        }
    }

}
