package Petri.Tables;

import Cvt.Appl;
import Cvt.Cmd.CmdLogChgDataProperty;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Document;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Tables.ModelTableLog;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtLong;
import Cvt.Util.Exception.LogModifException;

import Petri.Doc.PLogStat;
import Petri.Res.ResPetri;

/**
 * Table model listing PLogStat logicals, with columns for name, definition and histogram flag.
 */
public class PModelTableStat extends ModelTableLog
{

	/*###########################################################
	## CONSTRUCTOR
	###########################################################*/
	public PModelTableStat(Appl appl)
	{
		super(appl, DataTypes.STATS);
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
		return logical instanceof PLogStat;
	}



	/*===========================================================
	== AbstractTableModel: Structure
	===========================================================*/

	/**
	 * Return the number of columns
	 * @return Number of columns
	 */
	public int getColumnCount()
	{
		// Three columns are counted, so column 3 (creation order) lies outside that count.
		return 3;
	}


	/**
	 * Return the name of a column
	 * @param level Column number
	 * @return Column name
	 */
	public String getColumnName(int level)
	{
		switch (level) {
			case 0 : return ResCvt.getString("GLOBAL_NAME");
			case 1 : return ResCvt.getString("GLOBAL_VALUE");
			case 2 : return ResPetri.getString("GLOBAL_HISTOGRAMME");
			case 3 : return ResCvt.getString("DLG_DATA_CREATION_ORDER");
		}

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
			case 0 : return String.class;
			case 1 : return String.class;
			case 3 : return CvtLong.class;
			case 2 : return Boolean.class;
		}

		// Any other column is reported as String rather than null.
		return String.class;
	}


	/**
	 * Return the prefered size of the column
	 * @param level Column number
	 * @return Column prefered size
	 */
	public int getColPreferedSize(int level)
	{
		switch (level) {
			case 0 : return 40;
			case 1 : return 80;
			case 2 : return 20;
			case 3 : return 40;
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
			// The name is shown from getExport(), while edits go through the name modification
			// command.
			case 0 : return (logical.getExport());
			case 1 : return (logical.getProperty("Define"));
			case 3 : return (logical.getProperty("$Create"));
			case 2 : {
				CvtBool b = (CvtBool) logical.getProperty("Histo");
				// The stored CvtBool is returned as a Boolean to match the column class. JTable
				// therefore shows a check box, and edits come back as Boolean, as
				// getModificationCommand asserts.
				return new Boolean(b.Bool());
			}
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
		if (! _appl.getCurrentMode().isCreateMode())
			return false;

		return (col >= 0 && col <= 2);
	}


	/**
	 * Modify the given cell data.
	 * Return the command performing the modification.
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
		// There is no create-mode or column check here. isCellEditable alone limits edits to
		// columns 0 to 2 in create mode.
		assert (_dataManager != null);
		assert (logical != null);

		switch (col) {

			case 0 : {
				return getNodeNameModificationCommand(value, logical);
			}

			case 1 : {
				assert (value instanceof String);
				String define = (String) value;
				Document doc = _appl.getDocument();
				// Define is replaced on every edit without comparing it to the current value, so
				// an unchanged cell still produces a command.
				return (new CmdLogChgDataProperty(doc, logical, "Define",
					new FormatLogicals (define)));
			}

			case 2 : {
				assert (value instanceof Boolean);
				Boolean histo = (Boolean) value;
				Document doc = _appl.getDocument();
				// The flag is likewise rewritten even when unchanged.
				return (new CmdLogChgDataProperty(doc, logical, "Histo",
					new CvtBool (histo.booleanValue())));
			}

		}
		
		// Columns past 2 produce no command.
		return null;
	}


}
