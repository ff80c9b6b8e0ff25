/*
 * Test dialog that fills a CAResultDisplayPanel with a synthetic 15-row, 5-column table model, so
 * the display can be checked without real results.
 */
package Computation.Ihm;

import Cvt.Box.BoxDialogEX;

import javax.swing.JFrame;
import javax.swing.table.AbstractTableModel;

//------------------------------------------------------------------------------
//   CADisplayTest
//------------------------------------------------------------------------------
public class CADisplayTest extends BoxDialogEX
{
public CADisplayTest(JFrame f)
{
super(f);
};

//------------------------------------------------------------------------
//   doCreate
//------------------------------------------------------------------------
@Override
protected void doCreate()
{
AbstractTableModel atm=new AbstractTableModel()
	{
	@Override
	public int getRowCount() { return 15; };
	
	@Override
	public int getColumnCount() { return 5; };
	
	@Override
	public Object getValueAt(int row,int col)
		{
		// Cells read r<row mod 3>c<col>, except the last two columns, which use row mod 2 in place
		// of the column. For example, row 4, column 4 gives r1c0.
		StringBuffer b=new StringBuffer();
		b.append("r"); b.append(row%3);
		b.append("c"); b.append(col<3 ? col:row%2);
		return b.toString();
		}
	};

CAResultDisplayPanel cc=new CAResultDisplayPanel(atm);
classicInit(cc);

};

}
