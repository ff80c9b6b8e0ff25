package Petri.Simul;

import Cvt.Util.CvtBool;
import Cvt.Util.CvtFloat;

import Petri.Doc.PLogTrans;
import Petri.Doc.PSimulator;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Color for string cells in schedule tables
 */
public class TableRendererSchdlString extends DefaultTableCellRenderer
{

	/**
	 * Set dynamically the color for the string.
	 *
	 * @param table Table that needs to display a cell
	 * @param value Value to set for the cell
	 * @param isSelected <code>true</code> if cell is selected
	 * @param hasFocus <code>true</code> if cell has focus
	 * @param row Row in the table
	 * @param column Column in the table
	 *
	 * @return Renderer component for the table cell
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table,
												   Object value,
												   boolean isSelected,
												   boolean hasFocus,
												   int row,
												   int column)
	{
		super.getTableCellRendererComponent(table, value,
											isSelected, hasFocus,
											row,column);

		Color fc = PSimulator.__COLOR_TRANS_VALID_STOCHASTICS;
		// Column -1 asks the model for the row's transition rather than for a cell value. When it
		// returns null, the stochastic color is kept.
		PLogTrans pt = (PLogTrans) table.getValueAt(row,-1);
		if (pt != null) {
			if (((CvtBool)pt.getProperty("Moca@Determinist")).Bool()) {
				fc = PSimulator.__COLOR_TRANS_VALID_DETERMINIST;
				// Order matters here: a non-empty "Equi" overrides the determinist color, and the
				// lock check below overrides both.
				if (!(pt.getProperty("Equi").toString().length()==0))
					fc = PSimulator.__COLOR_TRANS_VALID_EQUIPROBABILITY;
				if (((Boolean)pt.getDoc().getDocOptions().getProperty("Simul","Determinist")).booleanValue()) {
					if (!((CvtBool)pt.getProperty("Moca@FirstDeterminist")).Bool()) {
						fc = PSimulator.__COLOR_TRANS_VALID_DETERMINIST_LOCK;
					}
				}
			}
			// This is checked last, so in determinist mode an infinite firing time forces the lock
			// color over any color chosen above.
			if (((CvtFloat)pt.getProperty("Moca@FiringTime")).Float()==Double.POSITIVE_INFINITY) {
				if (((Boolean)pt.getDoc().getDocOptions().getProperty("Simul","Determinist")).booleanValue()) {
					fc = PSimulator.__COLOR_TRANS_VALID_DETERMINIST_LOCK;
				}
			}

		}
		// The foreground is set on every call because one renderer instance paints every cell.
		setForeground(fc);

		return this;
	}


}
