package Petri.Tables;

import Cvt.Appl;
import Cvt.Cmd.CmdLogChgNodeProperty;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Graphic.ToolNode;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Tables.ModelTableLog;
import Cvt.Util.CvtLong;
import Cvt.Util.CvtNumber;
import Cvt.Util.Exception.LogModifException;

import Petri.Doc.PLogPlace;
import Petri.Doc.PToolPlace;
import Petri.Res.ResPetri;

/**
 * Table model listing PLogPlace logicals. The IDX_ constants give the column order used by every
 * method below.
 */
public class PModelTablePlace extends ModelTableLog
{

	/*###########################################################
	## ATTRIBUTS
	###########################################################*/
	// Columns
	protected final static int		IDX_ID            	= 0;
	protected final static int		IDX_NAME          	= 1;
	protected final static int		IDX_AUTONAME      	= 2;
	protected final static int		IDX_INIT          	= 3;
	protected final static int		IDX_TOKENS        	= 4;
	protected final static int		IDX_PAGE		  	= 5;
	protected final static int		IDX_SHORTCUTS		= 6;

	protected final static int		IDX_CREATE			= 7;



	/*###########################################################
	## CONSTRUCTOR
	###########################################################*/
	public PModelTablePlace(Appl appl)
	{
		super(appl, DataTypes.PLACES);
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
		return logical instanceof PLogPlace;
	}



	/*===========================================================
	== AbstractTableModel: Structure
	===========================================================*/

	/**
	 * Return the number of columns
	 *
	 * @return Number of columns
	 */
	public int getColumnCount()
	{
		// There are seven columns, IDX_ID through IDX_SHORTCUTS. IDX_CREATE equals the count and
		// so falls outside it.
		return (7);
	}


	/**
	 * Return the default sorted column of the table.
	 * List has to be sorted
	 *
	 * @return Default column
	 */
	public int getDefaultColSorted()
	{
		// Sorted by name by default.
		return 1;
	}

	/**
	 * Return <code>true</code> if
	 * the column <code>col</code>
	 * can be sorted
	 * @param col Column number to test
	 * @return <code>true</code> if the column can be sorted
	 */
	public boolean isSortable(int col)
	{
		// Page and shortcuts are derived from the graph rather than from stored properties, and
		// they are excluded from sorting.
		return (col != IDX_PAGE && col != IDX_SHORTCUTS);
	}

	/**
	 * Return <code>true</code> if
	 * the multiple modification is allowed on the given column
	 * @param col Column to test
	 * @return <code>true</code> if the column can be modified
	 */
	public boolean isMultipleEditAllowed(int col)
	{
		// Every column except the number accepts a change on several rows at once. isCellEditable
		// still decides which columns can be edited at all.
		return (col != 0);
	}


	/**
	 * Return the name of a column
	 *
	 * @param level Column number
	 * @return Column name
	 */
	public String getColumnName(int level)
	{
		switch (level) {
			case IDX_ID        : return ResCvt.getString("GLOBAL_NUMBER");
			case IDX_NAME      : return ResCvt.getString("GLOBAL_NAME");
			case IDX_AUTONAME  : return ResCvt.getString("GLOBAL_AUTOMATIC");
			case IDX_INIT      : return ResPetri.getString("DLG_PLACE_INIT_JETS");
			case IDX_TOKENS    : return ResPetri.getString("DLG_PLACE_JETS");
			case IDX_PAGE      : return ResPetri.getString("DLG_PLACE_PAGE");
			case IDX_SHORTCUTS : return ResPetri.getString("DLG_PLACE_REPORT");
			case IDX_CREATE    : return ResCvt.getString("DLG_DATA_CREATION_ORDER");
		}

		return "Error";
	}

	/**
	 * Return the class of the column
	 *
	 * @param level Column number
	 * @return Column class
	 */
	public Class getColumnClass(int level)
	{
		switch (level) {
			case IDX_ID       : return CvtLong.class;
			case IDX_NAME     : return String.class;
			case IDX_AUTONAME : return Boolean.class;
			case IDX_INIT     : return CvtLong.class;
			case IDX_TOKENS   : return CvtLong.class;
			case IDX_PAGE     : return String.class;
			case IDX_SHORTCUTS: return String.class;
			case IDX_CREATE   : return CvtLong.class;
		}

		return null;
	}


	/**
	 * Return the default col visible separated by ","
	 * @return String with the ids of the col separated by ","
	 */
	public String getDefaultCols()
	{
		// Number, name, automatic, initial tokens and tokens are shown by default. Page and
		// shortcuts are hidden until chosen.
		return "0,1,2,3,4";
	}



	/**
	 * Return the prefered size of the column
	 *
	 * @param level Column number
	 * @return Column prefered size
	 */
	public int getColPreferedSize(int level)
	{
		switch (level) {
			case IDX_ID       : return 20;
			case IDX_NAME     : return 80;
			case IDX_AUTONAME : return 40;
			case IDX_INIT     : return 20;
			case IDX_TOKENS   : return 20;
			case IDX_PAGE     : return 100;
			case IDX_SHORTCUTS: return 100;
			case IDX_CREATE   : return 40;
		}

		return 0;
	}



	/**
	 * Return the value at (col,row)
	 *
	 * @param row Row number
	 * @param col Column number
	 * @return object at (col,row)
	 */
	public Object getValueAt (int row, int col)
	{
		assert ((_dataManager != null));

		Logical logical = _dataManager.get(_type, row);
		assert (logical != null);

		switch (col) {
			case IDX_ID       : return (logical.getProperty("ID"));
			case IDX_NAME     : return (logical.getProperty("Name"));
			case IDX_AUTONAME : return (logical.getBoolProperty("AutoName"));
			case IDX_INIT     : return (logical.getProperty("Init"));
			case IDX_TOKENS   : return (logical.getProperty("Jets"));
			case IDX_CREATE   : return (logical.getProperty("$Create"));

			case IDX_PAGE     : {
				// Page and shortcuts come from the node's graph. With no graph, an empty string is
				// returned instead of null.
				PToolPlace pg = (PToolPlace) _dataManager.getMediator().getGraph(logical);
				return (pg == null ? "" : pg.getParentPage().getFullName());
			}

			case IDX_SHORTCUTS     : {
				ToolNode g = (ToolNode) _dataManager.getMediator().getGraph(logical);
				return (g == null ? "" : g.getObserversString());
			}

			default : return null;
		}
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

		// In create mode the number, name, automatic and initial-token columns are editable.
		// Tokens, page, shortcuts and creation order never are.
		return (col <= IDX_INIT);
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
		assert ((_dataManager != null));
		assert ((_appl.getCurrentMode().isCreateMode()));
		// This is the same bound as isCellEditable, which callers must check first.
		assert ((col <= IDX_INIT));
		assert ((logical != null));

		switch (col) {

			case IDX_ID : {
				return getNodeIDModificationCommand(value, logical);
			}

			case IDX_NAME : {
				return getNodeNameModificationCommand(value, logical);
			}

			case IDX_AUTONAME : {
				return getNodeAutoNameModificationCommand(value, logical);
			}

			case IDX_INIT : {
				try {
					// Parsing the text form accepts any value whose toString is a whole number:
					// "12" gives 12, while "1.5", "abc" or "" fail. A null value throws
					// NullPointerException, which this catch does not handle.
					long init = Long.parseLong(value.toString());

					// is number < 0 ?
					if (init < 0)
						throw (new NumberFormatException());

					// same value : do nothing
					if (((CvtNumber) logical.getProperty("Init")).Long() != init) {

						// This is reached only when the stored Init differs as a long. The same
						// count yields Command.NOTHING and no command.
						CvtLong number = new CvtLong (init);
						Document doc = _appl.getDocument();
						return (new CmdLogChgNodeProperty(doc, logical, "Init", number));
					}
					else
						return Command.NOTHING;
				}
				catch (NumberFormatException x) {
					// Negative counts are thrown as NumberFormatException above so they share this
					// path. "-3" and "abc" both give the DLG_MSG_VALUE_ERROR message.
					throw (new LogModifException(ResCvt.getString("DLG_MSG_VALUE_ERROR")));
				}
			}

			default : return null;
			
		}
	}


}
