/*
 * Edits two lists of matrix coefficients and a risk key. The risk list and the frequency list each
 * appear as an editable two-column table with add and delete buttons. initModel must run first: it
 * copies the key into the text field and wraps the log's coefficient lists in table models, and
 * the add and delete actions rely on those models and on the stored manager and log. Cell edits
 * change the coefficient objects in place, and the getters read the edited objects back out of
 * each table's column 0 in row order. Typing in the key field retitles the risk table's border.
 */
package ETree.Box;

import Cvt.Logical.DataManager;
import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJTextField;
import Cvt.Util.Swing.table.CvtDefaultTableModel;
import Cvt.Util.Swing.table.CvtTableCellRenderer;

import ETree.Doc.ELogMatrixModel;
import ETree.Doc.EMatrixCoeff;
import ETree.Res.ResETree;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableModel;

public class EMatrixCoeffPanel extends CvtJPanel
{
    /**
     * Set only by initModel; the add action draws each new coefficient's index from it.
     */
    protected DataManager _mng;
    /**
     * Set only by initModel; the add action passes it as the owner of each coefficient it creates.
     */
    protected ELogMatrixModel _log;

    private JTextField _cleRiskCtrl;
    /**
     * Kept so the key field's listener can retitle the risk table. It is assigned in the
     * constructor, before initModel or the user can change the key text.
     */
    private TitledBorder _tableRiskBorder;
    private final JTable _tableFreq;
    private final JTable _tableRisk;

    public EMatrixCoeffPanel()
    {
        CvtJPanel cleRiskCtrl = new CvtJPanel();
        cleRiskCtrl.add(new JLabel(ResETree.getString("DLG_RISK_KEY")), new GBC(0, 0));
        cleRiskCtrl.add(_cleRiskCtrl = new CvtJTextField(15), new GBC(1, 0));
        // Insert and remove events both rebuild the title from the whole current text.
        // changedUpdate only reports attribute changes, which a plain text field does not make, so
        // it is ignored.
        _cleRiskCtrl.getDocument().addDocumentListener(new DocumentListener()
        {
            @Override
            public void removeUpdate(DocumentEvent e) {update();}
            @Override
            public void insertUpdate(DocumentEvent e) {update();}
            @Override
            public void changedUpdate(DocumentEvent e) {}
            public void update() {
                _tableRiskBorder.setTitle(ResCvt.msgFormat("DLG_COEFF_RISK_TABLE", _cleRiskCtrl.getText()));
                // Changing a border's title does not repaint by itself, so the panel is repainted
                // to show the new title.
                repaint();
            }
        });

        CvtJPanel freqCtrl = new CvtJPanel();
        freqCtrl.setBorder(new TitledBorder(ResETree.getString("DLG_COEFF_FREQ_TABLE")));
        _tableFreq = createEMatrixCoeffTable();
        freqCtrl.add(createButtonsPanel(createAddAction(_tableFreq), createDelAction(_tableFreq)),
                new GBC(0, 0).setAnchor(GridBagConstraints.NORTHEAST).setWeight(100, 0));
        freqCtrl.add(new JScrollPane(_tableFreq),
                new GBC(0, 1).setFill(GridBagConstraints.BOTH).setInsets(5).setWeight(100, 100));

        CvtJPanel riskCtrl = new CvtJPanel();
        // The title starts empty and is filled once the key text is set, which fires the listener
        // above.
        riskCtrl.setBorder(_tableRiskBorder = new TitledBorder(""));
        _tableRisk = createEMatrixCoeffTable();
        riskCtrl.add(createButtonsPanel(createAddAction(_tableRisk), createDelAction(_tableRisk)),
                new GBC(0, 0).setAnchor(GridBagConstraints.NORTHEAST).setWeight(100, 0));
        riskCtrl.add(new JScrollPane(_tableRisk),
                new GBC(0, 1).setFill(GridBagConstraints.BOTH).setInsets(5).setWeight(100, 100));

        // The key row gets a small vertical weight, and the two tables share the rest equally,
        // with risk above frequency.
        add(cleRiskCtrl,    new GBC(0, 0).setWeight(100, 10));
        add(riskCtrl,       new GBC(0, 1).setFill(GridBagConstraints.BOTH).setWeight(100, 100));
        add(freqCtrl,       new GBC(0, 2).setFill(GridBagConstraints.BOTH).setWeight(100, 100));
    }

    /**
     * Cells of this table hold EMatrixCoeff objects. The renderer and editor registered for that
     * class show the name in column 0 and the description in column 1 of the same object. They
     * take effect only because the models built in initModel report EMatrixCoeff as the class of
     * every column.
     */
    private JTable createEMatrixCoeffTable()
    {
        JTable table = new JTable();

        table.setDefaultEditor(EMatrixCoeff.class, new DefaultCellEditor(new CvtJTextField())
        {
            @Override
            public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
            {
                // The superclass fills the field from the value's string form. That text is then
                // replaced by the field this column shows, so editing starts from the name or the
                // description.
                JTextField editor = (JTextField)super.getTableCellEditorComponent(table, value, isSelected, row, column);
                EMatrixCoeff coeff = (EMatrixCoeff)value;
                switch (column)
                {
                case 0:
                    editor.setText(coeff.getName());
                    break;
                case 1:
                    editor.setText(coeff.getDesc());
                    break;
                }
                return editor;
            }
        });

        table.setDefaultRenderer(EMatrixCoeff.class, new CvtTableCellRenderer(true)
        {
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
            {
                // The superclass sets colours and selection, and the text is then replaced by the
                // coefficient field for this column.
                JLabel component = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                EMatrixCoeff coeff = (EMatrixCoeff)value;

                switch (column)
                {
                case 0:
                    component.setText(coeff.getName());
                    break;
                case 1:
                    component.setText(coeff.getDesc());
                    break;
                }
                return component;
            }

            @Override
            protected String getToolTipText(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
            {
                // Tooltips show the full name or description; any other column gets an empty tip.
                EMatrixCoeff coeff = (EMatrixCoeff)value;

                switch (column)
                {
                case 0: return coeff.getName();
                case 1: return coeff.getDesc();
                }
                return "";
            }
        });

        // Small default viewport; the scroll pane and the grid weights let the table grow with the
        // panel.
        table.setPreferredScrollableViewportSize(new Dimension(200, 100));

        return table;
    }


    /**
     * Places the two buttons in a horizontal row between 10 by 30 rigid areas, which space them
     * and give the row a 30 pixel height; the row is anchored to the top right of its cell.
     */
    private JPanel createButtonsPanel(Action addAction, Action delAction)
    {
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(new EmptyBorder(0, 0, 0, 0));

        Box box = Box.createHorizontalBox();
        box.add(Box.createRigidArea(new Dimension(10, 30)));

        JButton addColButton = new JButton(addAction);
        addColButton.setBorder(BorderFactory.createEtchedBorder());
        box.add(addColButton);

        box.add(Box.createRigidArea(new Dimension(10, 30)));

        JButton delColButton = new JButton(delAction);
        delColButton.setBorder(BorderFactory.createEtchedBorder());
        box.add(delColButton);

        box.add(Box.createRigidArea(new Dimension(10, 30)));

        panel.add(box, new GBC(0, 0).setAnchor(GridBagConstraints.NORTHEAST).setFill(GridBagConstraints.HORIZONTAL));

        return panel;
    }

    /**
     * Binds the panel to a log. Each table gets its own model whose two columns are both filled
     * from one coefficient list, so both cells of a row refer to one coefficient. For example, row
     * 0 of the risk table holds the log's first risk coefficient in both columns. The two
     * anonymous models differ only in the list they load.
     */
    public void initModel(DataManager mng, ELogMatrixModel log)
    {
        _mng = mng;
        _log = log;

        // Setting the text fires the key listener, which puts this key into the risk table's
        // title.
        _cleRiskCtrl.setText(log.getRiskKey().getName());
        List<EMatrixCoeff> riskCoeffs = _log.getRiskCoeffs();
        CvtDefaultTableModel template = new CvtDefaultTableModel()
        {
            // The editor hands back the edited string. It is written into the name (column 0) or
            // the description (column 1) of the coefficient already in the cell, and that same
            // coefficient is stored back, so both columns and the getters see the change.
            @Override public final void setValueAt(Object value, int row, int column)
            {
                assert (value instanceof String);
                String str = value.toString();
                EMatrixCoeff coeff = (EMatrixCoeff)getValueAt(row, column);
                switch (column)
                {
                case 0: coeff.setName(str); break;
                case 1: coeff.setDesc(str); break;
                }
                super.setValueAt(coeff, row, column);
            }

            @Override
            public Class<?> getColumnClass(int column) { return EMatrixCoeff.class; }
        };

        template.addColumn(ResCvt.getString("GLOBAL_NAME"), riskCoeffs);
        template.addColumn(ResCvt.getString("GLOBAL_DESCRIPTION"), riskCoeffs);
        _tableRisk.setModel(template);

        List<EMatrixCoeff> freqCoeffs = _log.getFreqCoeffs();
        template = new CvtDefaultTableModel()
        {
            @Override public final void setValueAt(Object value, int row, int column)
            {
                assert (value instanceof String);
                String str = value.toString();
                EMatrixCoeff coeff = (EMatrixCoeff)getValueAt(row, column);
                switch (column)
                {
                case 0: coeff.setName(str); break;
                case 1: coeff.setDesc(str); break;
                }
                super.setValueAt(coeff, row, column);
            }


            @Override
            public Class<?> getColumnClass(int column) { return EMatrixCoeff.class; }
        };

        template.addColumn(ResCvt.getString("GLOBAL_NAME"), freqCoeffs);
        template.addColumn(ResCvt.getString("GLOBAL_DESCRIPTION"), freqCoeffs);
        _tableFreq.setModel(template);
    }

    public List<EMatrixCoeff> getCoeffFreq()
    {
        // Needs the model set by initModel. Both columns hold the same coefficient, so column 0 is
        // enough.
        TableModel model = _tableFreq.getModel();
        int nbRows = model.getRowCount();

        // A new list in table row order, so n rows give n entries, including added rows and
        // in-place edits. Changing the returned list does not touch the table.
        List<EMatrixCoeff> coeffs = new ArrayList<EMatrixCoeff>(nbRows);
        for (int row=0; row<nbRows; ++row)
            coeffs.add(row, (EMatrixCoeff)model.getValueAt(row, 0));
        return coeffs;
    }

    public List<EMatrixCoeff> getCoeffRisk()
    {
        // Same steps as getCoeffFreq, applied to the risk table.
        TableModel model = _tableRisk.getModel();
        int nbRows = model.getRowCount();

        List<EMatrixCoeff> coeffs = new ArrayList<EMatrixCoeff>(nbRows);
        for (int row=0; row<nbRows; ++row)
            coeffs.add(row, (EMatrixCoeff)model.getValueAt(row, 0));
        return coeffs;
    }

    public String getRiskKey()
    {
        // Returns the key text exactly as typed, which may be empty.
        return _cleRiskCtrl.getText();
    }

    /**
     * Builds the add button's action for one table. A click appends one coefficient with the
     * chosen name and an empty description.
     */
    protected Action createAddAction(final JTable tableCoeff)
    {
        return new AbstractAction(null, ResIcon.getIcon("Global.Add"))
        {
            public void actionPerformed(ActionEvent evt)
            {
                // The cast and the use of _mng and _log require initModel to have run.
                CvtDefaultTableModel model = (CvtDefaultTableModel)tableCoeff.getModel();
                long idx = _mng.nextIdx();
                // The proposed name counts existing rows, e.g. Coeff3 when the table has two rows.
                String name = "Coeff"+String.valueOf(model.getRowCount()+1);
                String initialSelection = name;
                String nameUnit = (String)JOptionPane.showInputDialog(EMatrixCoeffPanel.this,
                        ResCvt.getString("DLG_CST_ADDCST_NAME"),
                        ResCvt.getString("DLG_CST_ADDCST_NAME"),
                        JOptionPane.QUESTION_MESSAGE, null, null, initialSelection);

                // A cancelled dialog returns null; both that and an empty answer add nothing.
                if (nameUnit == null || nameUnit.length() == 0)
                    return;

                EMatrixCoeff coeff = null;
                // The type is chosen by the table's identity: RISK for the risk table, FREQUENCE
                // for any other.
                if (tableCoeff == _tableRisk)
                    coeff = new EMatrixCoeff(_log, idx, nameUnit, "", EMatrixCoeff.Type.RISK);
                else
                    coeff = new EMatrixCoeff(_log, idx, nameUnit, "", EMatrixCoeff.Type.FREQUENCE);

                // The new row is built from the coefficient and the model's column count, so it
                // has one cell per column.
                model.addRow(CvtDefaultTableModel.makeNewRow(coeff, model.getColumnCount()));
            }
        };
    }

    /**
     * Builds the delete button's action for one table. With no selected row it beeps and changes
     * nothing; otherwise all selected rows are removed in one call.
     */
    protected Action createDelAction(final JTable tableCoeff)
    {
        return new AbstractAction(null, ResIcon.getIcon("Global.Del"))
        {
            public void actionPerformed(ActionEvent evt)
            {
                CvtDefaultTableModel model = (CvtDefaultTableModel)tableCoeff.getModel();
                int[] rows = tableCoeff.getSelectedRows();
                if (rows.length == 0)
                {
                    Toolkit.getDefaultToolkit().beep();
                    return;
                }
                List<Object> coeffs = new ArrayList<Object>();
                for (int row=0; row<rows.length; ++row)
                    coeffs.add(model.getValueAt(rows[row], 0));

                // No usage check is made, so the confirmation is never asked
                boolean asked = false;
                boolean ok = !asked;
                if (asked)
                    ok = (JOptionPane.showConfirmDialog(EMatrixCoeffPanel.this,
                            ResCvt.getString("DLG_MSG_DEL_USED"),
                            ResCvt.getString("DLG_TITLE_DEFAULT"),
                            JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION);

                if (ok) model.removeRows(rows);
            }
        };
    }

}
