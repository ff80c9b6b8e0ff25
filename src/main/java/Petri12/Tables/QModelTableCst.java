package Petri12.Tables;

import Cvt.Appl;
import Cvt.Bdd.BDDEditor;
import Cvt.Bdd.BDDRecord;
import Cvt.Cmd.CmdLogChgDataProperty;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Cmd.CmdModifierArray;
import Cvt.Cmd.CmdUpdateCstFromRecord;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logical.BoolProperty;
import Cvt.Logical.LogCst;
import Cvt.Logical.LogFilterDimension;
import Cvt.Logical.LogVar;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Tables.LogDimensionCellRenderer;
import Cvt.Tables.ModelTableLog;
import Cvt.Tables.ModelTableWithCstValue;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtLong;
import Cvt.Util.CvtNumber;
import Cvt.Util.Exception.LogModifException;
import Cvt.Util.JComboBoxForEnum;
import Cvt.Util.Math.CvtDimension;
import Cvt.Util.Swing.AbstractColumnFilter;
import Cvt.Util.Swing.CvtJXTextField;

import Petri.Doc.PLogCst;

import Petri12.Cmd.QCmdLogChgLF;
import Petri12.Doc.QLogDomain;
import Petri12.QLogFilterDomain;
import Petri12.Res.ResPetri12;

import com.total.moca.MoK12HelpVerifySyntax;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class QModelTableCst extends ModelTableLog implements ModelTableWithCstValue
{
	/**
	 * Column indexes. Order matters: isCellEditable treats every index below INDEX_CST_ICONE as
	 * editable, and getDefaultCols lists them by number.
	 */
	protected static final int INDEX_CST_DOMAIN 		= 0;
	protected static final int INDEX_CST_NAME 			= 1;
	protected static final int INDEX_CST_VALUE 			= 2;
	protected static final int INDEX_CST_DIMENSION 		= 3;
	protected static final int INDEX_CST_BDD_LINKED 	= 4;
	protected static final int INDEX_CST_PROTO_INTERN 	= 5;
	protected static final int INDEX_CST_PROTO_INIT_VAL = 6;	
	protected static final int INDEX_CST_ICONE 			= 7;
	protected static final int INDEX_CST_BDD_LAST 		= 8;
	protected static final int INDEX_CST_BDD_LAST_UPDATE = 9;
	protected static final int INDEX_CST_CREATION_ORDER 	= 10;
	
	protected MoK12HelpVerifySyntax _vSyntax = new MoK12HelpVerifySyntax();

	/* Constructor.
	 * @param appl		the application */
	public QModelTableCst(Appl appl)
	{
		// 101 is the logic type, also used for the panel in the linked-record editor and the name
		// check.
		super(appl, DataTypes.CSTS);
	}
	
	/**
	 * Constructor for extended class.
	 * @param appl		the application
	 * @param logType	the logic type */
	protected QModelTableCst(Appl appl, int logType)
	{
		super(appl, logType);
	}
	
	
	/**
	 * Tell if the given memory data is to be accepted inside this
	 * table model.
	 * @param theL		the Logical to test
	 * @return			true if the given object is to be displayed by that model
	 */
	protected boolean isDataForMe(Logical theL)
	{
		// Only PLogCst rows are shown by this model.
		return theL instanceof PLogCst;
	}


	/**
	 * Return the default column to be sorted. 
	 * @return the column's index
	 */
	public int getDefaultColSorted()
	{
		return INDEX_CST_NAME;
	}
	
	/**
	 * Return the column's filter to use for the given column.
	 * @param col		The specified column
	 * @return the column's filter
	 */
	public AbstractColumnFilter getFilter(int col)
	{
		switch (col)
		{
		case INDEX_CST_DOMAIN:
			return new QLogFilterDomain(this);

		case INDEX_CST_DIMENSION:
			return new LogFilterDimension(this);

		default:
			return super.getFilter(col);
		}
	}

	
	/**
	 * Return the cell editor to use for the cells of the given column.
	 * @return the cell editor
	 */
	public TableCellEditor getColumnCellEditor(int theC)
	{
		TableCellEditor ret;

		switch(theC)
		{
		case INDEX_CST_DOMAIN:
			{
				// Only the bool, int and float domains can be chosen. Editing starts on a double
				// click.
				JComboBox box = new JComboBox();
				box.addItem(QLogDomain.getBool());
				box.addItem(QLogDomain.getInt());
				box.addItem(QLogDomain.getFloat());
				
				DefaultCellEditor editor = new DefaultCellEditor(box);
				editor.setClickCountToStart(2);
				ret = editor;
			}
			break;

		case INDEX_CST_VALUE:
			{
				CvtJXTextField tf = new CvtJXTextField();
				// True and False are offered as completions. Other text is parsed by the row's
				// domain in convertStringToModelObject.
				tf.setAutoCompleteList(
						Arrays.asList(new String[] {CvtBool.True.toString(), CvtBool.False.toString()}));

				ret = new DefaultCellEditor(tf);			
			}
			break;
		
		case INDEX_CST_DIMENSION:
			{
				JComboBoxForEnum box = new JComboBoxForEnum(CvtDimension.values());
				DefaultCellEditor editor = new DefaultCellEditor(box);
				editor.setClickCountToStart(2);
				ret = editor;
			}
			break;

		case INDEX_CST_BDD_LINKED:
			ret = new BDDEditor(_appl.getPanelEdit(DataTypes.CSTS), _appl.getBDD());
			break;

		default:
			ret = null;
			break;
		}
		return ret;		
	}
	

	/**
	 * Will return the number of columns of the table.<br>
	 * Actually may remove insensitive columns.
	 * 
	 * @return		the number of columns
	 */
	public int getColumnCount() 
	{
		return INDEX_CST_CREATION_ORDER + 1;	
	}


    /**
     * Returns the columns allowed for batch modification.
     * @return the list of columns allowed for multiple update, or
     * <code>null</code> if any
     */
	public int[] getBatchMofiableColumns()
	{
		// Only the value column may be changed on several rows at once.
		return new int[] { INDEX_CST_VALUE };
	}


	/**
	 * Check if the specified column is sortable by default.
	 * @param the column's index
	 * @return true if sortable, false otherwise
	 */	
	public boolean isSortable(int column) 
	{
		// The icon column is never sortable.
		return column != INDEX_CST_ICONE;
	}
	

	/**
	 * Returns a string to display as column header.<br>
	 * remove Graphic column name 
	 * 
	 * @param theC		the column
	 * @return			the column name
	 */
	public String getColumnName(int theC) 
	{
		String retS;
		switch(theC)
		{
		case INDEX_CST_DOMAIN:			retS = ResCvt.getString("GLOBAL_DOMAIN");				break;
		case INDEX_CST_NAME:			retS = ResCvt.getString("GLOBAL_NAME");					break;
		case INDEX_CST_VALUE:			retS = ResCvt.getString("GLOBAL_VALUE");				break;
		case INDEX_CST_DIMENSION:		retS = ResCvt.getString("DLG_DIM_DIMENSION");			break;
		case INDEX_CST_BDD_LINKED:		retS = ResCvt.getString("DLG_CST_BDD_LINKED");			break;
		case INDEX_CST_PROTO_INTERN:	retS = ResPetri12.getString("DLG_PROTO_INTERN");		break;
		case INDEX_CST_PROTO_INIT_VAL:	retS = ResPetri12.getString("DLG_PROTO_INIT_VAL");		break;
		case INDEX_CST_ICONE:			retS = ResCvt.getString("GLOBAL_ICONE");				break;
		case INDEX_CST_BDD_LAST:		retS = ResCvt.getString("DLG_CST_BDD_LAST");			break;
		case INDEX_CST_BDD_LAST_UPDATE:	retS = ResCvt.getString("GLOBAL_LAST_UPDATE");			break;
		case INDEX_CST_CREATION_ORDER:	retS = ResCvt.getString("DLG_DATA_CREATION_ORDER");		break;
		// An unknown index gives the header "Error".
		default:						retS = "Error";											break;
		}
		return retS;
	}


	/**
	 * Returns the real class of the object to display. This method is required
	 * by the table display.
	 * 
	 * @param theC		the column to check
	 * @return			the class associated to the values in this column
	 */
	public Class getColumnClass(int theC) 
	{
		Class retClass;
		switch(theC)
		{
		case INDEX_CST_DOMAIN:
			retClass = QLogDomain.class;
			break;
			
		case INDEX_CST_NAME:
			retClass = String.class;
			break;

		case INDEX_CST_VALUE:
			retClass = CvtNumber.class;
			break;

		case INDEX_CST_DIMENSION:
			retClass = CvtDimension.class;
			break;

		case INDEX_CST_BDD_LINKED:
			retClass = BDDRecord.class;
			break;

		case INDEX_CST_PROTO_INTERN:
			retClass = Boolean.class;
			break;

		case INDEX_CST_PROTO_INIT_VAL:
			retClass = String.class;
			break;
			
		case INDEX_CST_ICONE:
		case INDEX_CST_BDD_LAST:
		case INDEX_CST_BDD_LAST_UPDATE:
		case INDEX_CST_CREATION_ORDER:
			retClass = String.class;
			break;

		default:
			retClass = Object.class;
			break;
		}
		return retClass;
	}

	/**
	 * Convert a string to the real model value (according to the column).
	 * The text may have already been validated and parsed once by the cell editor.
	 * It must be validated a second time, because this second time will set an
	 * exception only valid for the model (ie: duplicate names).
	 * @param text		the text entered
	 * @param column	the column index
	 * @return the internal data model representation of the text value
	 * @throws LogModifException if the text is invalid
	 */
	public Object convertStringToModelObject(String text, Class colClass,
			int row, int column) throws LogModifException
	{
		Object ret;
		
		if (column == INDEX_CST_VALUE)
		{
			// The text is parsed by the row's current domain. Any failure is rethrown as
			// LogModifException with the same message.
			QLogDomain dom = (QLogDomain)getValueAt(row, INDEX_CST_DOMAIN);
			try
			{
				ret = dom.parseValue(text);
			}
			catch(Exception exp)
			{
				throw new LogModifException(exp.getMessage());
			}
		}
		else
		{
			ret = super.convertStringToModelObject(text, colClass, row, column);
		}

		return ret;
	}


	/**
	 * Return the columns displayed by default.
	 */
	public String getDefaultCols()
	{
		// Shown by default: domain, name, value and linked database record.
		return "0,1,2,4";	// edition Domain Name Valeur BDD
	}


	/**
	 * Get the prefered size for each column. It used for new columns.
	 * 
	 * @param col				the column
	 * @return					the prefered weight
	 */
	public int getColPreferedSize(int col)
	{
		int theS;
		
		switch (col)
		{
		case INDEX_CST_DOMAIN:
		case INDEX_CST_NAME:
			theS = 80;
			break;

		case INDEX_CST_VALUE:
		case INDEX_CST_DIMENSION:
		case INDEX_CST_PROTO_INTERN:
		case INDEX_CST_ICONE:
		case INDEX_CST_BDD_LAST:
		case INDEX_CST_BDD_LAST_UPDATE:
			theS = 40;
			break;
				
		case INDEX_CST_BDD_LINKED:
		case INDEX_CST_PROTO_INIT_VAL:
			theS = 80;
			break;

		case INDEX_CST_CREATION_ORDER:
			theS = 40;
			break;

		default:
			theS = 0;
			break;
		}
		return theS;
	}

	
	/**
	 * Will return the value associated to the cell specified by the specified
	 * row an column.<br>
	 * Actually, it will return the value for each column.<br>
	 * Add ProtoBDDCode (Cst)
	 *
	 * @param theR		the specified row
	 * @param theC		the specified column
	 * @return			the value
	 */
	public Object getValueAt(int theR,int theC)
	{
		assert _dataManager != null;
		
		Logical theL = getLogical(theR);
		assert theL != null && theL instanceof LogVar;

		Object ret;
		switch (theC)
		{
		case INDEX_CST_DOMAIN:
			ret = QLogDomain.get((CvtLong)theL.getProperty("Domain"));
			break;

		case INDEX_CST_NAME:
			ret = theL.getProperty("Name");
			break;

		case INDEX_CST_VALUE:
			ret = theL.getProperty("Init");
			break;

		case INDEX_CST_DIMENSION:
			ret = theL.getProperty("Dimension");
			break;
			
		case INDEX_CST_BDD_LINKED:
			// Only the record id and name are kept on the constant, so the value is NaN and the
			// dimension OTHER.
			ret = new BDDRecord(theL.getProperty("Idbdd"), (String)theL.getProperty("Namebdd"),
								Double.valueOf(Double.NaN), CvtDimension.OTHER);
			break;

		case INDEX_CST_PROTO_INTERN:
			// Gives a Boolean, matching getColumnClass.
			ret = theL.isIntern() == BoolProperty.TRUE;
			break;

		case INDEX_CST_PROTO_INIT_VAL:
			// Init or define text exists only for intern constants. Others show an empty string.
			if (theL.isIntern() == BoolProperty.TRUE)
			{
				ret = theL.getProtoInitOrDefine();
			}
			else
			{
				ret = "";
			}
			break;
			
		case INDEX_CST_ICONE:
			ret = theL.getProperty("ToolPage");
			break;
			
		case INDEX_CST_BDD_LAST:
			ret = theL.getProperty("Lastbdd");
			break;
			
		case INDEX_CST_BDD_LAST_UPDATE:
			{
				CvtLong theD = (CvtLong) theL.getProperty("Datebdd");
				// A missing date or -1 shows blank. Otherwise the millisecond time is shown in the
				// default time zone, as "yyyy-MM-dd HH:mm".
				if (theD == null || theD.Long() == -1)
				{
					ret = "";
				}
				else
				{
					String format = "yyyy-MM-dd HH:mm";
					SimpleDateFormat fmt = new SimpleDateFormat(format);
					ret = fmt.format(new Date(theD.Long()));
				}
			}
			break;

		case INDEX_CST_CREATION_ORDER:
			{
				Object valOrder = theL.getProperty("$Create");
				// Every row must have a "$Create" property. A missing one throws
				// NullPointerException here.
				ret = valOrder.toString();
			}
			break;
							
		default:
			ret = null;
			break;
		}
		return ret;
	}


	/**
	 * Check if the column is editable.<br>
	 * We add possibility to edit the datas of the byte Code with PANEL appear and change byte Code
	 */
	public boolean isCellEditable(int theR, int theC)
	{
		boolean ret = true;
		// Nothing is editable outside create mode.
		if (!_appl.getCurrentMode().isCreateMode())
		{
			// edition du Data
			return false;
		}
		if (theC == INDEX_CST_PROTO_INIT_VAL)
		{
			assert _dataManager != null;
			Logical theL = getLogical(theR);
			// Proto init text is editable only for intern constants.
			ret = theL.isIntern() == BoolProperty.TRUE;
		}
		else
		{
			// Icon, last record, last update and creation order are read-only.
			ret = theC < INDEX_CST_ICONE;
		}
		return ret;
	}


    /**
     * Retrieve the command to update a cell.
     * @param theObj	value to apply
     * @param cell		cell's data to modify
     * @param theC		improve by column index the data we set
     * @return the command, or subclass {@link Command#NOTHING}
     */
	public CmdLogModifier getModificationCommand(Object theObj, Logical theL, int theC)
		throws LogModifException
	{
		assert _dataManager != null;
		assert _appl.getCurrentMode().isCreateMode();
		assert theL != null;

		CmdLogModifier cmd;
		
		Document theDoc = _appl.getDocument();
		switch(theC)
		{
		case INDEX_CST_DOMAIN:
			{
				assert theObj instanceof QLogDomain;
				
				CvtLong newDomain = ((QLogDomain)theObj).value();
				// A domain change also converts the current Init to the new domain. Both go in one
				// command array so they are applied together.
				if (!((CvtNumber)theL.getProperty("Domain")).equals(newDomain))
				{
					CvtNumber initVal = ((QLogDomain)theObj).castValue(
											(CvtNumber)theL.getProperty("Init"));
					CmdModifierArray cmdArr = new CmdModifierArray(theDoc);
					cmdArr.add(new CmdLogChgDataProperty(theDoc, theL, "Domain", newDomain));
					cmdArr.add(new CmdLogChgDataProperty(theDoc, theL, "Init", initVal));
					cmd = cmdArr;
				}
				else
				{
					// Choosing the same domain changes nothing.
					cmd = Command.NOTHING;
				}
			}
			break;
			
		case INDEX_CST_NAME:
			{
				// These type codes are passed as they stand to the name check.
				int[] editables = {DataTypes.VARS, DataTypes.CSTS, DataTypes.TABS, DataTypes.TABS_PROFIL};

				cmd = getNodeNameModificationCommand(theObj, theL, DataTypes.CSTS, editables);
			}
			break;
			
		case INDEX_CST_VALUE:
			{
				CvtLong domain = (CvtLong) theL.getProperty("Domain");
				CvtNumber init = null;
				
				try {
					// The value is parsed against the stored domain. A null result, or one equal
					// to the current Init, gives NOTHING.
					init = QLogDomain.parseValue((int) domain.Long(), theObj.toString());
				} catch (NumberFormatException e) {
					throw new LogModifException(e.getMessage());
				}

				if (init == null || ((CvtNumber)theL.getProperty("Init")).equals(init))
				{				
					cmd = Command.NOTHING;
				}
				else
				{
					cmd = new CmdLogChgDataProperty(theDoc, theL, "Init", init, true);
				}
			}
			break;

		case INDEX_CST_DIMENSION:
			assert theObj instanceof CvtDimension;
			
			CvtDimension newDimension = (CvtDimension)theObj;
			cmd = new CmdLogChgDataProperty(theDoc, theL, "Dimension", newDimension);
			break;
			
		case INDEX_CST_BDD_LINKED:
			assert theObj instanceof BDDRecord;
			
			BDDRecord selectedBdd = (BDDRecord)theObj;
			cmd = new CmdUpdateCstFromRecord(theDoc, (LogCst)theL, selectedBdd);
			break;

		case INDEX_CST_PROTO_INTERN:
			assert theObj instanceof Boolean;

			cmd = new CmdLogChgDataProperty(getDoc(), theL, "Intern",
											((Boolean)theObj).booleanValue()
											 ? BoolProperty.TRUE : BoolProperty.FALSE);
			break;

		case INDEX_CST_PROTO_INIT_VAL:
			assert theObj instanceof String;

			String newVal = (String)theObj;
			// The new text is checked with _vSyntax before "ProtoDefine" and "ProtoInit" are
			// changed.
			cmd = new QCmdLogChgLF(_vSyntax, theDoc, newVal, theL, "ProtoDefine", "ProtoInit",
									getParentComponent());
			break;

		case INDEX_CST_ICONE:
		case INDEX_CST_BDD_LAST:
		case INDEX_CST_BDD_LAST_UPDATE:
		case INDEX_CST_CREATION_ORDER:
		default:
			// Read-only and unknown columns give null, not Command.NOTHING.
			cmd = null;
			break;
		}
		
		return cmd;
	}


	/** Check if the Bool M method is to be called or no. */
	protected boolean isBoolEditable()
	{
		return false;
	}

	
	/** Check if the table allows multiple edit for the specified column. */
	public boolean isMultipleEditAllowed(int column)
	{
		// Names and the intern flag are edited one row at a time only. Names are checked for
		// duplicates per row.
		return (column != INDEX_CST_NAME && column != INDEX_CST_PROTO_INTERN);
	}


	/** Get a cell renderer for the given column. Actually, only dimension cells
	 *  will have a custom renderer. */
	public TableCellRenderer getColumnCellRenderer(int column)
	{
		TableCellRenderer ret;
	
		Class colClass = getColumnClass(column);

		// The renderer is picked by column class, so any CvtDimension column gets the dimension
		// renderer.
		if (colClass.equals(CvtDimension.class))
		{
			ret = new LogDimensionCellRenderer();
		}
		else
		{
			ret = super.getColumnCellRenderer(column);
		}
		return ret;
	}

	/** the default value column */
	public int getValueIdx() {return INDEX_CST_VALUE;}	
}
