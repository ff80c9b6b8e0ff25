package Petri.Tables;

import Cvt.Appl;
import Cvt.Cmd.CmdLogChgDataProperty;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Tables.ModelTableLog;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtLong;
import Cvt.Util.CvtNumber;
import Cvt.Util.Exception.LogModifException;

import Petri.Doc.PLogMsg;
import Petri.Res.ResPetri;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;

/**
 * Table model listing PLogMsg logicals, with columns for number, name, initial value and current
 * value.
 */
public class PModelTableMsg extends ModelTableLog
{

	/*###########################################################
	## CONSTRUCTOR
	###########################################################*/
	public PModelTableMsg(Appl appl)
	{
		super(appl, DataTypes.VARS);
	}



	/*===========================================================
	== ModelTableLog: Type of logicals to display
	===========================================================*/

	/**
	 * Return <code>true</code> if the given logical can be handled by the
	 * table.
	 * @param logical Logical to test
	 */
	protected boolean isDataForMe (Logical logical)
	{
		return logical instanceof PLogMsg;
	}



	/*===========================================================
	== AbstractTableModel: Structure
	===========================================================*/

	/**
	 * Return the TableCellEditor used to edit the column.
	 * @param col Column number (0 is default)
	 */
	public TableCellEditor getColumnCellEditor (int col)
	{
		// Only the initial-value column gets a combo box, and it is limited to CvtBool.True and
		// CvtBool.False. Every other column returns null.
		if (col == 2) {
			// the editor is a JComboBox
			// with options true, false
			JComboBox combo = new JComboBox();
			combo.addItem(CvtBool.True);
			combo.addItem(CvtBool.False);

			return new DefaultCellEditor(combo);
		}

		return null;
	}


	/**
	 * Return the number of columns
	 * @return Number of columns
	 */
	public int getColumnCount()
	{
		// Four columns are counted, so the table asks for columns 0 to 3. Case 4 below is reached
		// only by a direct call.
		return 4;
	}


	/**
	 * Return the name of a column
	 * @param level Column number
	 * @return Column name
	 */
	public String getColumnName(int level)
	{
		switch (level) {
			case 0 : return ResCvt.getString("GLOBAL_NUMBER");
			case 1 : return ResCvt.getString("GLOBAL_NAME");
			case 2 : return ResPetri.getString("GLOBAL_INIT_VALUE");
			case 3 : return ResCvt.getString("GLOBAL_VALUE");
			case 4 : return ResCvt.getString("DLG_DATA_CREATION_ORDER");
		}

		// Unknown column numbers give "Error" instead of throwing.
		return "Error";
	}


	/**
	 * Return the class of the column
	 * @param level Column number
	 * @return Column class
	 */
	public Class getColumnClass(int level)
	{
		switch (level) {
			case 0 : return CvtLong.class;
			case 1 : return String.class;
			case 2 : return CvtBool.class;
			case 3 : return String.class;
			case 4 : return String.class;
		}

		return null;
	}


	/**
	 * Return the prefered size of the column
	 * @param level Column number
	 * @return Column prefered size
	 */
	public int getColPreferedSize(int level)
	{
		switch (level) {
			case 0 : return 20;
			case 1 : return 80;
			case 2 : return 20;
			case 3 : return 20;
			case 4 : return 40;
		}

		return 0;
	}



	/**
	 * Return the value at (col,row)
	 * @param row Row number
	 * @param col Column number
	 * @return object at (col,row)
	 */
	public Object getValueAt (int row, int col)
	{

		assert ((_dataManager != null));

		Logical logical = getLogical(row);
		assert (logical != null);

		switch (col) {
			case 0 : return (logical.getProperty("ID"));
			case 1 : return (logical.getProperty("Name"));
			case 2 : return (logical.getProperty("Init"));
			// The value is returned as text to match the String class of column 3.
			case 3 : return (logical.getProperty("Value").toString());
			case 4 : return (logical.getProperty("$Create").toString());
		}

		return null;
	}


	/**
	 * Return <code>true</code> if cell at (col, row) can be modified
	 *
	 * @param row Row number
	 * @param col Column number
	 */
	public boolean isCellEditable(int row, int col)
	{
		// Outside create mode nothing is editable. In create mode only number, name and initial
		// value are, so the value column stays read-only.
		if (! _appl.getCurrentMode().isCreateMode())
			return false;

		return (col >= 0 && col <= 2);
	}


	/**
	 * Modify the given cell data.
	 * Return the command performing the modification,
	 * <code>Command.NOTHING</code> if the value is unchanged.
	 * Throw a <code>LogModifException</code> exception if
	 * the modification failed.
	 * This method is called by the setValueAt method of the TableModel.
	 *
	 * @param value Value to set
	 * @param logical Logical whose property has to be modified
	 * @param col Property code
	 */
	public CmdLogModifier getModificationCommand(Object value, Logical logical, int col)
					throws LogModifException
	{
		assert (_dataManager != null);
		assert (_appl.getCurrentMode().isCreateMode());
		// These assertions repeat the isCellEditable rule, which callers check first. They only
		// run with assertions enabled.
		assert (col >=0 && col <= 2);
		assert (logical != null);

		switch (col) {

			case 0 : {
				return getNodeIDModificationCommand(value, logical);
			}

			case 1 : {
				return getNodeNameModificationCommand(value, logical);
			}

			case 2 : {
				// is number a number ?
				assert (value instanceof CvtNumber);
				CvtNumber number = (CvtNumber) value;

				// same value : do nothing
				if (! ((CvtNumber) logical.getProperty("Init")).equals(number)) {
					// Modify the value only it's different to it's current value
					Document doc = _appl.getDocument();
					// This is reached only when equals reports a difference. An unchanged value
					// yields Command.NOTHING, so no change command is created.
					return (new CmdLogChgDataProperty(doc, logical, "Init", number));
				}
				else
					return Command.NOTHING;
			}
			
			// Columns past 2 produce no command.
			default : {
				return null;
			}
			
		}
	}





	/*===========================================================
	== TableCellRenderer
	===========================================================*/
	class MsgTableCellRenderer extends DefaultTableCellRenderer
	{

	    /**
	     * Only the foreground is set here: blue for a true CvtBool, red for false. Any other value
	     * keeps whatever color the shared renderer held before.
	     */
	    public Component getTableCellRendererComponent(JTable table,
	    											   Object value,
	    											   boolean isSelected,
	    											   boolean hasFocus,
	    											   int row,
	    											   int column)
	    {
			if (value instanceof CvtBool) {
				setForeground (((CvtBool) value).Bool() ? Color.blue : Color.red);
			}
	        return this;
	    }
	}



}
