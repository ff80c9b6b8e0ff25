/*
 * Provides a table model for editing the phases of an MPeriod, one row per phase. The five columns
 * are phase ID, model page, duration, successor phase ID and chain matrix. init must be called
 * first, supplying the period, a GraphManager whose pages are the model choices, and the
 * DataManager of matrices. Each phase stores a matrix ID, but the table shows and edits that
 * matrix's index in the manager, so getValueAt and setValueAt translate between the two.
 * configureRenderers and configureEditors turn page and matrix indices into names and set up combo
 * box editors whose item lists are filled from the managers' sizes at the moment they are called.
 */
package Markov.Ihm;

import Cvt.Appl;
import Cvt.Graphic.GraphManager;
import Cvt.Graphic.Page;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtLong;
import Cvt.Util.Swing.CvtJComboBoxIntegerCellEditor;
import Cvt.Util.Swing.table.CvtTableCellRenderer;

import Markov.Doc.MLogMatrix;
import Markov.Doc.MPeriod;
import Markov.Res.ResMarkov;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.plaf.basic.BasicComboBoxRenderer;
import javax.swing.table.AbstractTableModel;

/**
 * Table model pour la définition des périodes.
 */
public class MPeriodModel extends AbstractTableModel {
	/**
	 * Column positions used by every switch in this class and by the renderer and editor setup, so
	 * they must stay consistent with one another.
	 */
	private final static int IDX_PHASEID = 0;		// index de la colonne alpha 'phase'
	private final static int IDX_MODELIDX = 1;		// index de la colonne alpha '1st model'
	private final static int IDX_PHASEDURATION = 2; //						length
	private final static int IDX_NEXTPHASEID = 3;	//						successor
	private final static int IDX_CHAINIDX = 4;		//						index chain
    private MPeriod _period;
    private GraphManager _grMng;
    private DataManager _matrixesMng;
	
	public MPeriodModel() {
		super();
	}
	public void init(MPeriod pp, GraphManager grMng, DataManager matrixesMng) {
		_period = pp;
        _grMng = grMng;
        _matrixesMng = matrixesMng;
	}

	public int getColumnCount() {
		return 5;
	}
	public String getColumnName(int column) {
		switch(column) {
			case IDX_PHASEID: return ResMarkov.getString("DLG_PERIOD_TABLE_HEADER_PHASEID");
			case IDX_MODELIDX: return ResMarkov.getString("DLG_PERIOD_TABLE_HEADER_MODELIDX");
			case IDX_PHASEDURATION: return ResMarkov.getString("DLG_PERIOD_TABLE_HEADER_PHASEDURATION");
			case IDX_NEXTPHASEID: return ResMarkov.getString("DLG_PERIOD_TABLE_HEADER_NEXTPHASEID");
			case IDX_CHAINIDX: return ResMarkov.getString("DLG_PERIOD_TABLE_HEADER_CHAINID");
		}
		return "<err>";
	}
	public Class<?> getColumnClass(int columnIndex) {
		switch(columnIndex) {
			case IDX_PHASEID: return Integer.class;
			case IDX_MODELIDX: return Integer.class;
			case IDX_PHASEDURATION: return Double.class;
			case IDX_NEXTPHASEID: return Integer.class;
			case IDX_CHAINIDX: return Integer.class;
		}
		return String.class;
	}
	public int getRowCount() {
		// Reports no rows until init supplies a period.
		return (_period == null) ? 0 : _period.getPhaseNbr();
	}
	public Object getValueAt(int rowIndex, int columnIndex) {
		switch(columnIndex) {
			case IDX_PHASEID: return _period.getId(rowIndex);
			case IDX_MODELIDX: return _period.getModelIdx(rowIndex);
			case IDX_PHASEDURATION: return _period.getDuration(rowIndex);
			case IDX_NEXTPHASEID: return _period.getNextID(rowIndex);
            // Converts the phase's stored chain ID to the matrix's current index; an ID with no
            // matching matrix yields -1, which setupMatrixText renders as blank.
            case IDX_CHAINIDX:
                Logical m = _matrixesMng.findById(DataTypes.MATRIXES, new CvtLong(_period.getChainId(rowIndex)));
                if(m == null)
                    return -1;
                return _matrixesMng.indice(DataTypes.MATRIXES, m);
		}
		return null;
	}
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Only the phase ID column is read-only; the setter ignores it as well.
		return columnIndex != IDX_PHASEID;
	}
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		switch(columnIndex) {
			case IDX_PHASEID:/* ro - unchanged */
				break;
			case IDX_MODELIDX:
				_period.setModelIdx(rowIndex, (int)aValue);
				break;
			case IDX_PHASEDURATION:// test r+.
				try {
					// A negative duration is turned into a NumberFormatException so it reaches the
					// same message dialog and leaves the duration unchanged; for example, -1.5 is
					// rejected and 0 is accepted.
					double v = (double)aValue;
					if(v < 0)
						throw new NumberFormatException();
					_period.setDuration(rowIndex, (double)aValue);
				}
				catch(NumberFormatException ne) {
					JOptionPane.showMessageDialog(Appl.getAppl().getCurrentModal(), ResCvt.getString("VERIFY_GLOBAL_VALUE_ERROR"));
				}
				break;
			case IDX_NEXTPHASEID:
				_period.setNextID(rowIndex, (int)aValue);
				break;
            case IDX_CHAINIDX:
                // Maps the chosen index back to the matrix's ID; a negative index such as -1 is
                // clamped to 0, the first matrix, and with no matrices the phase keeps its current
                // chain ID.
                int i = (Integer)aValue;
                if(_matrixesMng.size(DataTypes.MATRIXES) == 0)
                    return;
                _period.setChainId(rowIndex, _matrixesMng.get(DataTypes.MATRIXES, (i > 0) ? i : 0).getLongProperty("ID").intValue());
				break;
		}
	}
	/**
	 * configure les renderers
	 */
	public void configureRenderers(final JTable table) {
		// Model values are page indices; the cell shows the page name with a tooltip, and an index
		// at or beyond the page count shows "error" instead of reading past the page list.
		table.getColumnModel().getColumn(IDX_MODELIDX).setCellRenderer(new CvtTableCellRenderer(true){
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
				JLabel l = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				int i = Integer.parseInt(String.valueOf(value));
				if(i >= _grMng.getChildCount())
					l.setText("error");
                else {
                    String txt = _grMng.getPages().get(i).getName();
    				l.setText(txt);
					l.setToolTipText(txt);
                }
				return l;
			}
		});
		// Chain values are manager indices, displayed through setupMatrixText so cells match the
		// combo box entries.
		table.getColumnModel().getColumn(IDX_CHAINIDX).setCellRenderer(new CvtTableCellRenderer(true){
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
				JLabel l = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                setupMatrixText(l, value);
				return l;
			}
		});
		table.getColumnModel().getColumn(IDX_NEXTPHASEID).setCellRenderer(new CvtTableCellRenderer(true));
		table.getColumnModel().getColumn(IDX_PHASEDURATION).setCellRenderer(new CvtTableCellRenderer(true));
		table.getColumnModel().getColumn(IDX_PHASEID).setCellRenderer(new CvtTableCellRenderer(true));
	}
	/**
	 * Le rendu ou l'éditeur sur une liste de chaine
	 *
	 * @param l JLabel
	 * @param value Object
	 */
    private void setupMatrixText(JLabel l, Object value) {
        // Null or negative indices, and a lookup that returns null, produce an empty label;
        // otherwise both the text and the tooltip are the matrix's toString.
        if(value == null){
            l.setText("");
            return;
        }
        int idx = Integer.parseInt(value.toString());
        if(idx < 0) {
            l.setText("");
            return;
        }

        MLogMatrix chain = (MLogMatrix)_matrixesMng.get(DataTypes.MATRIXES, idx);
        if(chain == null) {
            l.setText("");
        }
        else {
            l.setText(chain.toString());
            l.setToolTipText(chain.toString());
        }
    }
	/**
	 * configure les editors
	 */
	public void configureEditors(final JTable table) {
		// The chain combo holds the Integers 0 to n-1, rendered as matrix text; since it is filled
		// only here, matrices added later are not offered until configureEditors runs again.
		JComboBox cb = new JComboBox();
        cb.setRenderer(new BasicComboBoxRenderer(){

            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                JLabel l = (JLabel)super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                setupMatrixText(l, value);
                return l;
            }

        });
        for(int i = 0; i < _matrixesMng.size(DataTypes.MATRIXES); i++)
            cb.addItem(i);
		table.getColumnModel().getColumn(IDX_CHAINIDX).setCellEditor(new CvtJComboBoxIntegerCellEditor(cb));

		cb = new JComboBox();
		// The model combo holds the page objects in index order, so an item's position matches the
		// page index stored in that column.
		for(int i = 0; i < _grMng.getChildCount(); i++)
			cb.addItem(_grMng.pageAt(i));
		table.getColumnModel().getColumn(IDX_MODELIDX).setCellEditor(new CvtJComboBoxIntegerCellEditor(cb));
	}
}
