/*
 * Shows and edits a risk acceptability matrix: a grid of acceptability levels, with a vertical
 * frequency interval scale to its left and a horizontal risk interval scale below it. initModel
 * loads the grid contents, its size and both scales from a matrix-model log. setRowsCount and
 * setColsCount then grow or shrink the grid at the bottom and right, adding or removing one
 * frequency interval per row and one risk interval per column, so scales and grid stay in step.
 * The getNew methods read back the grid as a flat row-major list and each scale's names and
 * values.
 */
package ETree.Box;

import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Util.CvtColor;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.Swing.table.CvtDefaultTableModel;
import Cvt.Util.Swing.table.CvtTableCellRenderer;
import Cvt.Util.Txt.TextWrapper;
import Cvt.Util.WideComboBox;

import ETree.Doc.ELogAcceptability;
import ETree.Doc.ELogMatrixModel;
import ETree.Res.ResETree;
import ETree.Util.EMatrixAcceptabilityUtils;
import ETree.Util.IIntervalRenderer;
import ETree.Util.IntervalControler;
import ETree.Util.IntervalMatrixModel;
import ETree.Util.IntervalRendererH;
import ETree.Util.IntervalRendererV;
import ETree.Util.IntervalView;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class EMatrixModelPanel extends CvtJPanel
{
    /**
     * Preferred width and height of the grid in pixels. Row height is this divided by the row
     * count using integer division, e.g. 250 / 4 gives 62.
     */
    private static final int TABLE_SIZE = 250;

    protected DataManager _mng;
    protected ELogMatrixModel _log;
    protected JTable _acceptabilityTable;
    /**
     * Risk scale with one interval per grid column, placed below the grid.
     */
    protected IntervalView _hview;
    /**
     * Frequency scale with one interval per grid row, placed to the left of the grid.
     */
    protected IntervalView _vview = new IntervalView();

    public EMatrixModelPanel()
    {
        super();

        add(_vview, new GBC(0, 0).setAnchor(GridBagConstraints.SOUTHEAST));

        _acceptabilityTable = new JTable()
        {
            // Takes the tooltip from the renderer component for the hovered cell. If that sets
            // none, the cell value's text is wrapped into HTML with a limit of 100. Points outside
            // any cell give no tooltip.
            public String getToolTipText(MouseEvent event)
            {
                String tip = null;
                Point p = new Point(event.getX(), event.getY());
                int row = rowAtPoint(p);
                int col = columnAtPoint(p);

                if (row >= 0 && col >= 0 && row < getRowCount() && col < getColumnCount())
                {
                    Object value = getValueAt(row, col);
                    TableCellRenderer renderer = getCellRenderer(row, col);
                    JComponent c = (JComponent)renderer.getTableCellRendererComponent(this, value, false, false, row, col);

                    tip = c.getToolTipText();
                    if (tip == null) tip = TextWrapper.wrapToHtml(String.valueOf(value), 100);
                }
                return tip;
            }
        };
        // Gives the table the panel's background, so any area the cells do not cover blends in.
        _acceptabilityTable.setBackground(getBackground());
        add(_acceptabilityTable, new GBC(1, 0).setAnchor(GridBagConstraints.SOUTHWEST));

        _hview = new IntervalView();
        add(_hview, new GBC(1, 1).setAnchor(GridBagConstraints.NORTHWEST));
    }

    /**
     * Must run before the resize methods and getters, which cast this model and use the manager
     * and view models set here.
     */
    public void initModel(DataManager mng, ELogMatrixModel log)
    {
        _mng = mng;
        _log = log;

        // The acceptability levels held by the manager; the first one is the default for unset
        // cells.
        ELogAcceptability[] acceptabilities = (ELogAcceptability[])mng.logicals(DataTypes.ETREE_ACCEPTABILITIES).toArray(new ELogAcceptability[0]);
        int nbRows = log.nbRows();
        int nbCols = log.nbCols();

        // Stored matrix, row by row
        List<?> data = EMatrixAcceptabilityUtils.decompile(log.getFLProperty("MatrixAcceptability"));

        TableModel model = new CvtDefaultTableModel(nbRows, nbCols)
        {
            @Override
            public Class<?> getColumnClass(int columnIndex) { return ELogAcceptability.class; }
        };

        // Stored values are read row-major: cell (i, j) takes entry i*nbCols+j, e.g. with 3
        // columns cell (1, 2) takes entry 5. Without stored data every cell gets the first
        // acceptability; if there are no acceptabilities either, the cells are left as the model
        // created them.
        if (!data.isEmpty())
        {
            for (int i=0; i<nbRows; ++i)
                for (int j=0; j<nbCols; ++j)
                    model.setValueAt(data.get(i*nbCols+j), i, j);
        }
        else if (acceptabilities != null && acceptabilities.length > 0)
        {
            for (int i=0; i<nbRows; ++i)
                for (int j=0; j<nbCols; ++j)
                    model.setValueAt(acceptabilities[0], i, j);
        }
        _acceptabilityTable.setModel(model);

        // Cells are edited through a combo box listing every acceptability, each shown with a
        // colour square.
        JComboBox combo = new WideComboBox(acceptabilities);
        combo.setRenderer(new MatrixComboBoxCellRenderer());
        _acceptabilityTable.setDefaultEditor(ELogAcceptability.class, new DefaultCellEditor(combo));
        _acceptabilityTable.setDefaultRenderer(ELogAcceptability.class, new MatrixCellRenderer());
        _acceptabilityTable.setPreferredSize(new Dimension(TABLE_SIZE, TABLE_SIZE));
        // For example, 5 rows give rows 50 pixels high.
        _acceptabilityTable.setRowHeight(TABLE_SIZE/nbRows);

        // The grid's preferred size sets each scale's arrow length: its height for the vertical
        // frequency scale and its width for the horizontal risk scale, so each scale matches the
        // grid edge it runs along.
        Dimension d = _acceptabilityTable.getPreferredSize();
        String unit = ResETree.getString("DLG_FREQUENCE_UNIT_LBL");
        String[] usr = ELogMatrixModel.makeArrayFromProperty(log, "FrequenceNames");
        String[] raw = ELogMatrixModel.makeArrayFromProperty(log, "FrequenceIntervals");
        IntervalMatrixModel freqModel = new IntervalMatrixModel(unit, usr, raw);

        IIntervalRenderer renderer = new IntervalRendererV(_vview, freqModel);
        renderer.setPreferredArrowSize((int)d.getHeight());
        // Each view gets a model, a renderer that draws that model on the view, and a controller
        // joining the two.
        IntervalControler controler = new IntervalControler(freqModel, renderer);
        _vview.setModel(freqModel);
        _vview.setRenderer(renderer);
        _vview.setControler(controler);

        // Unlike the frequency unit, which comes from resources, the risk unit is read from the
        // log.
        unit = (String)log.getProperty("RiskUnit");
        usr = ELogMatrixModel.makeArrayFromProperty(log, "RiskNames");
        raw = ELogMatrixModel.makeArrayFromProperty(log, "RiskIntervals");
        IntervalMatrixModel riskModel = new IntervalMatrixModel(unit, usr, raw);
        renderer = new IntervalRendererH(_hview, riskModel);
        renderer.setPreferredArrowSize((int)d.getWidth());
        IntervalControler controler2 = new IntervalControler(riskModel, renderer);
        _hview.setModel(riskModel);
        _hview.setRenderer(renderer);
        _hview.setControler(controler2);
    }

    /**
     * Appends columns on the right or drops them from the right until the count matches; an equal
     * count changes nothing. For example, 4 columns and count 2 give delta -2, which removes the
     * last two columns and two risk intervals.
     */
    public void setColsCount(int count)
    {
        CvtDefaultTableModel model = (CvtDefaultTableModel)_acceptabilityTable.getModel();
        int delta = count - model.getColumnCount();
        if (delta > 0) addColumns (delta);
        if (delta < 0) removeCols(-delta);
    }

    /**
     * Same scheme for rows at the bottom, paired with frequency intervals; the row height is
     * recomputed from the new count in every case.
     */
    public void setRowsCount(int count)
    {
        CvtDefaultTableModel model = (CvtDefaultTableModel)_acceptabilityTable.getModel();
        int delta = count - model.getRowCount();

        if (delta > 0) addRows(delta);
        if (delta < 0) removeRows(-delta);

        _acceptabilityTable.setRowHeight(TABLE_SIZE/count);
    }

    public void setRiskUnit(String unit)
    {
        _hview.getModel().setUnit(unit);
    }

    private void addRows(int delta)
    {
        ELogAcceptability[] acceptabilities = (ELogAcceptability[])_mng.logicals(DataTypes.ETREE_ACCEPTABILITIES).toArray(new ELogAcceptability[0]);
        CvtDefaultTableModel model = (CvtDefaultTableModel)_acceptabilityTable.getModel();
        int nbCols = model.getColumnCount();

        // Each new cell gets the first acceptability, or null when there is none, and each new row
        // adds one frequency interval.
        for (int i=0; i<delta; ++i)
        {
            List<Object> rowLst = new ArrayList<Object>();
            for (int j=0; j<nbCols; ++j)
            {
                if (acceptabilities != null && acceptabilities.length > 0)
                    rowLst.add(acceptabilities[0]);
                else
                    rowLst.add(null);
            }
            model.addRow(rowLst);
            _vview.getModel().addInterval();
        }
    }

    private void removeRows(int delta)
    {
        CvtDefaultTableModel model = (CvtDefaultTableModel)_acceptabilityTable.getModel();

        // Rows go from the bottom one at a time, each together with one frequency interval.
        for (int i=0; i<delta; ++i)
        {
            model.removeRow(model.getRowCount()-1);
            _vview.getModel().removeInterval();
        }
    }

    private void addColumns(int delta)
    {
        ELogAcceptability[] acceptabilities = (ELogAcceptability[])_mng.logicals(DataTypes.ETREE_ACCEPTABILITIES).toArray(new ELogAcceptability[0]);
        CvtDefaultTableModel model = (CvtDefaultTableModel)_acceptabilityTable.getModel();
        int nbRows = model.getRowCount();

        for (int i=0; i<delta; ++i)
        {
            List<Object> colLst = new ArrayList<Object>();
            for (int j=0; j<nbRows; ++j)
            {
                if (acceptabilities != null && acceptabilities.length > 0)
                    colLst.add(acceptabilities[0]);
                else
                    colLst.add(null);
            }
            // New columns get a null header name, and each one adds one risk interval.
            model.addColumn(null, colLst);
            _hview.getModel().addInterval();
        }
    }

    private void removeCols(int delta)
    {
        CvtDefaultTableModel model = (CvtDefaultTableModel)_acceptabilityTable.getModel();

        // Columns go from the right one at a time, each together with one risk interval.
        for (int i=0; i<delta; ++i)
        {
            model.removeColumn(model.getColumnCount()-1);
            _hview.getModel().removeInterval();
        }
    }

    /**
     * Flattens the grid row by row into the layout initModel reads. For example, a 2 by 3 grid
     * gives 6 entries with cell (1, 0) at index 3. Entries are added in index order, so each add
     * appends, and null cells stay null.
     */
    public List<Logical> getNewAcceptabilityMatrix()
    {
        TableModel model = _acceptabilityTable.getModel();
        int nbRows = model.getRowCount();
        int nbCols = model.getColumnCount();

        List<Logical> matrix = new ArrayList<Logical>(nbRows*nbCols);
        for (int i=0; i<nbRows; ++i)
        {
            for (int j=0; j<nbCols; ++j)
            {
                Object acceptability = model.getValueAt(i, j);
                matrix.add(i*nbCols+j, (Logical)acceptability);
            }
        }
        return matrix;
    }

    /**
     * Returns the risk interval names currently held by the horizontal view's model.
     */
    public String[] getNewRiskNames()
    {
        return _hview.getModel().getIntervalsNames();
    }

    /**
     * Returns the risk interval values currently held by the horizontal view's model.
     */
    public String[] getNewRiskIntervals()
    {
        return _hview.getModel().getIntervalsValues();
    }

    /**
     * Returns the frequency interval names currently held by the vertical view's model.
     */
    public String[] getNewFrequenceNames()
    {
        return _vview.getModel().getIntervalsNames();
    }

    /**
     * Returns the frequency interval values currently held by the vertical view's model.
     */
    public String[] getNewFrequenceIntervals()
    {
        return _vview.getModel().getIntervalsValues();
    }

    /**
     * Paints each cell as a solid block. Background and foreground both take the acceptability's
     * Color property, so any cell text blends in; an empty cell is white.
     */
    class MatrixCellRenderer extends CvtTableCellRenderer
    {
        public MatrixCellRenderer()
        {
            super(true);
        }

        public Component getTableCellRendererComponent(JTable table, final Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            JLabel component = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            ELogAcceptability acceptability = (ELogAcceptability)value;

            Color color = Color.WHITE;
            if (acceptability != null)
                color = (CvtColor)acceptability.getProperty("Color");
            component.setBackground(color);
            component.setForeground(color);
            return component;
        }
    }

    /**
     * Shows each combo item with a 7 by 7 square in its acceptability's colour. Icons are cached
     * per value, so each acceptability gets one icon object. The colour is read at paint time, so
     * a changed colour shows on the next paint. A null item gets an icon that paints nothing.
     */
    class MatrixComboBoxCellRenderer extends DefaultListCellRenderer
    {
        private Map<Object, Icon> icons = new HashMap<Object, Icon>();

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
        {
            JLabel component = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            Icon icon = icons.get(value);
            if (icon == null)
            {
                final ELogAcceptability acceptability = (ELogAcceptability)value;
                icon = new Icon() {
                        public void paintIcon(Component c, Graphics g, int x, int y)
                        {
                            if (acceptability != null)
                            {
                                g.setColor((CvtColor)acceptability.getProperty("Color"));
                                g.fillRect(x, y, getIconWidth(), getIconHeight());
                            }
                        }

                        public int getIconWidth()   { return 7; }
                        public int getIconHeight()  { return 7; }
                    };
                icons.put(acceptability, icon);
            }
            component.setIcon(icon);
            return component;
        }
    }
}
