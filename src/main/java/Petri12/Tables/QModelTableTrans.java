/*
 * Backs a table in which each row is one transition logical (PLogTrans) and each of the 15 columns
 * shows one of its properties. getValueAt turns each property into the cell type that
 * getColumnClass declares, and that type then decides which renderer getColumnCellRenderer picks.
 * An edited value is not written straight into the transition: getModificationCommand wraps it in
 * a command (CmdLogChgNodeProperty, QCmdTransLaw or QCmdTransFLPropertyModif). Cells are editable
 * only in create mode, and in simulation mode every renderer colours its text from the
 * transition's simulation state. The column constants drive a switch in every column method, so a
 * new column must be added to each switch and to COLUMN_COUNT.
 */
package Petri12.Tables;

import Cvt.Appl;
import Cvt.Cmd.CmdLogChgNodeProperty;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Document;
import Cvt.Law.Law;
import Cvt.Law.LawManager;
import Cvt.Logical.BoolProperty;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Tables.BooleanRenderer;
import Cvt.Tables.ModelTableLog;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtFloat;
import Cvt.Util.CvtLong;
import Cvt.Util.Exception.LogModifException;
import Cvt.Util.Swing.table.CvtTableCellRenderer;
import Cvt.Util.Swing.table.CvtTableCellRendererDisableable;

import Petri.Doc.PLogTrans;
import Petri.Doc.PSimulator;
import Petri.Res.ResPetri;

import Petri12.Cmd.QCmdTransFLPropertyModif;
import Petri12.Cmd.QCmdTransLaw;
import Petri12.QCodeEditor;
import Petri12.Res.ResPetri12;

import com.total.moca.MoK12HelpVerifySyntax;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Modele de table: lignes = transitions, colonnes = proprietes
 *
 */
public class QModelTableTrans extends ModelTableLog {
	// Liste des colonnes
	
	private static final int INDEX_ID=0;
	private static final int INDEX_NAME=1;
	private static final int INDEX_AUTONAME=2;
	private final static int INDEX_DELAY=3;
	private static final int INDEX_FIRE=4;
	private static final int INDEX_MSGIN=5;
	private static final int INDEX_MSGOUT=6;
	private static final int INDEX_MEMORY=7;
	private static final int INDEX_KEEP_MEM=8;
	private static final int INDEX_HISTO=9;
	private static final int INDEX_PRIO=10;
	private static final int INDEX_PRIV=11;

	//colonnes ajoutees

	private static final int INDEX_SEQUENTIAL=-2;
	/**
	 * These added columns continue the 0 to 11 numbering up to 14, while INDEX_SEQUENTIAL is -2,
	 * below the 0 to 14 range that COLUMN_COUNT covers.
	 */
	private static final int INDEX_LIMIT_FIRE=12;
	private static final int INDEX_EQUIPROB=13;
	private static final int INDEX_SPECIFIC_RESULT=14;

	/**
	 * Equals the highest non-negative index plus one (14 + 1); getColumnCount returns it
	 * unchanged.
	 */
	private static final int COLUMN_COUNT=15;
	protected MoK12HelpVerifySyntax _vSyntax=new MoK12HelpVerifySyntax();
		
	// Constructeur
	public QModelTableTrans(Appl appl) {
		// Passes DataTypes.TRANSS as the logical category, and isDataForMe narrows the rows to
		// PLogTrans instances.
		super(appl,  DataTypes.TRANSS);
	}

	/**
	 * Lets a subclass reuse these columns with another logical category.
	 */
	protected QModelTableTrans(Appl appl,int nCurrentLogicals) {
		super(appl, nCurrentLogicals);
	}
	
	// Methodes de ModelTable
	
	protected boolean isDataForMe(Logical logical) {
		// getValueAt asserts and getModificationCommand casts to PLogTrans, so both rely on this
		// filter.
		return logical instanceof PLogTrans;
	}
       
        public int getDefaultColSorted() {
            // Column 1 is INDEX_NAME, so rows are sorted by name by default.
            return 1;
        }
        
	public TableCellEditor getColumnCellEditor(int iCol) {
		// Delay and fire cells are both Law values and get the same editor class; only the type
		// code passed to setType (5 or 6) tells them apart.
		if(iCol==INDEX_DELAY) {
			Moca12TableCellEditor editor=new Moca12TableCellEditor(this);
			editor.setType(5);
			return editor;
		}
		else if(iCol==INDEX_FIRE) {
			Moca12TableCellEditor editor=new Moca12TableCellEditor(this);
			editor.setType(6);
			return editor;
		}
		else if(iCol==INDEX_MSGIN)
			return  new QCodeEditor(2,true,this);
		else if(iCol==INDEX_MSGOUT) {
			// The target type is chosen again each time the dialog opens, because "Seq" can differ
			// from row to row; 7 versus 4 must stay in step with the MsgOut case of
			// getModificationCommand.
			return new QCodeEditor(4,true,this) {
				protected void initialiseDialogBox(Object oValue,Logical logical) {
					super.initialiseDialogBox(oValue,logical);
					// Les transitions sequentielles ont leur propre type d'editeur d'actions
					if(logical.getBoolProperty("Seq"))
						setTargetType(7);
					else
						setTargetType(4);
				}
			};
		} else   if(iCol==INDEX_PRIO) {
			// Priority and the INDEX_KEEP_MEM ("Amne") column both use code type 1, the same
			// target type getModificationCommand passes when it stores Prio and Amne.
			return  new QCodeEditor(1,true,this);
		} 
		else   if(iCol==INDEX_KEEP_MEM) {
			return new QCodeEditor(1,true,this);
		}
		else
			return null;
	}
	
	public TableCellRenderer getColumnCellRenderer(int iCol) {
		// INDEX_KEEP_MEM is the one column that isCellEditable locks per row (when "Memory" is
		// false), and it uses the CvtTableCellRendererDisableable renderer.
		if(iCol==INDEX_KEEP_MEM) {
			return new CvtTableCellRendererDisableable() {
				@Override
                		public Component getTableCellRendererComponent(JTable table, Object value, 
                                boolean isSelected,boolean hasFocus, int row, int col) {
                			Component c=super.getTableCellRendererComponent(table,value, isSelected,hasFocus,row,col);
                			configureRendererColor(table,c,row);
                			return c;
            			}
			};
		}
		else if(iCol<getColumnCount()) {
			if( getColumnClass(iCol)==Boolean.class) {
				return new BooleanRenderer() {
					@Override
					public Component getTableCellRendererComponent(JTable table, Object value, 
                                	boolean isSelected,boolean hasFocus, int row, int col) {
						Component c=super.getTableCellRendererComponent(table,value, isSelected, 
                                                             	hasFocus, row, col);
                				configureRendererColor(table,c,row);
                				return c;
						}
				};
			}
			else {
				return new CvtTableCellRenderer() {
					@Override
                			public Component getTableCellRendererComponent(JTable table, Object value, 
                                	boolean isSelected,boolean hasFocus, int row, int col) {
                				Component c=super.getTableCellRendererComponent(table,value, isSelected,hasFocus,row, col);
                				configureRendererColor(table,c,row);
                				return c;
						} 
				};
			}
		}
		else
			return super.getColumnCellRenderer(iCol);
	}

	/**
	 * Outside "simul" mode the text is always black. For a valid transition the colour starts as
	 * stochastic; each later test can overwrite it, so the last test that matches wins. Example: a
	 * deterministic transition with Equi "1", the Simul/Determinist option on,
	 * Moca@FirstDeterminist true and a finite firing time ends with the equiprobability colour.
	 */
	private void configureRendererColor(JTable table,Component c,int row) {
		if(!_appl.getCurrentMode().isMode(getDoc(),"simul")) c.setForeground(Color.BLACK);
		else {
			// The view row is converted to a model row because the table can be sorted; without
			// this a sorted table would colour each row from another transition.
			PLogTrans t=(PLogTrans) getLogical(table.convertRowIndexToModel(row));
			if(t.isValid()) {
				Color color =PSimulator.__COLOR_TRANS_VALID_STOCHASTICS;
				if(((CvtBool) t.getProperty("Moca@Determinist")).Bool()) {
					color=PSimulator.__COLOR_TRANS_VALID_DETERMINIST;
					if((t.getProperty("Equi")).toString().length()>0)
							color=PSimulator.__COLOR_TRANS_VALID_EQUIPROBABILITY;
					// With the document's deterministic simulation option on, a deterministic
					// transition that is not Moca@FirstDeterminist takes the lock colour,
					// overriding the equiprobability colour.
					if((Boolean) getDoc().getDocOptions().getProperty("Simul", "Determinist") &&
							!((CvtBool) t.getProperty("Moca@FirstDeterminist")).Bool())
							color=PSimulator.__COLOR_TRANS_VALID_DETERMINIST_LOCK;					
				}
				// Checked whether or not the transition is deterministic: an infinite firing time
				// with the option on also gives the lock colour.
				if(((CvtFloat) t.getProperty("Moca@FiringTime")).Float()==Double.POSITIVE_INFINITY && 
					(Boolean) getDoc().getDocOptions().getProperty("Simul", "Determinist"))
					color=PSimulator.__COLOR_TRANS_VALID_DETERMINIST_LOCK;	
				c.setForeground(color);
			}
			else 
				c.setForeground(Color.BLACK);
		}
	}
	
	public int getColumnCount() {
		return COLUMN_COUNT;
	}
	
	/**
	 * Indexes outside the switch give the literal "Error"; getToolTip uses the same order but
	 * different resource keys for several columns.
	 */
	public String getColumnName(int iCol) {
		switch(iCol) {
			case INDEX_ID:return ResCvt.getString("GLOBAL_ID");
			case INDEX_NAME:return ResCvt.getString("GLOBAL_NAME");
			case INDEX_AUTONAME:return ResCvt.getString("GLOBAL_AUTOMATIC");
			case INDEX_DELAY:return ResPetri.getString("GLOBAL_DELAY");
			case INDEX_FIRE:return ResPetri.getString("GLOBAL_FIRE");
			case INDEX_MSGIN:return ResPetri.getString("GLOBAL_GUARDS");
			case INDEX_MSGOUT:return ResPetri.getString("GLOBAL_AFFECTS");
			case INDEX_MEMORY:return ResPetri.getString("DLG_TRANS_MEM");
			case INDEX_KEEP_MEM:return ResPetri12.getString("DLG_TRANS_COND");
			case INDEX_HISTO:return ResPetri.getString("DLG_TRANS_HST");
			case INDEX_PRIO:return ResPetri12.getString("DLG_TRANS_PRIO");
			case INDEX_PRIV:return ResPetri12.getString("DLG_TRANS_PRIV");
			case INDEX_LIMIT_FIRE:return ResPetri12.getString("DLG_TRANS_LIMIT");
			case INDEX_SEQUENTIAL:return ResPetri12.getString("DLG_TRANS_SEQ");
			case INDEX_EQUIPROB:return ResPetri12.getString("DLG_TRANS_EQP");
			case INDEX_SPECIFIC_RESULT:return ResPetri12.getString("DLG_TRANS_SPECIF_RESULT_FREQ");
		} 
		return "Error";
	}

	public String getToolTip(int iCol) {
		switch(iCol) {
			case INDEX_ID:return ResCvt.getString("GLOBAL_ID");
			case INDEX_NAME:return ResCvt.getString("GLOBAL_NAME");
			case INDEX_AUTONAME:return ResCvt.getString("GLOBAL_AUTOMATIC");
			case INDEX_DELAY:return ResPetri.getString("GLOBAL_DELAY");
			case INDEX_FIRE:return ResPetri.getString("GLOBAL_FIRE");
			case INDEX_MSGIN:return ResPetri.getString("GLOBAL_GUARDS");
			case INDEX_MSGOUT:return ResPetri.getString("GLOBAL_AFFECTS");
			case INDEX_MEMORY:return ResPetri.getString("GLOBAL_MEMORY");
			case INDEX_KEEP_MEM:return ResPetri12.getString("DLG_TRANS_AMNESIA");
			case INDEX_HISTO:return ResPetri.getString("GLOBAL_HISTOGRAMME");
			case INDEX_PRIO:return ResPetri12.getString("DLG_TRANS_PRIORITY");
			case INDEX_PRIV:return ResPetri12.getString("DLG_TRANS_PRIV");
			case INDEX_LIMIT_FIRE:return ResPetri12.getString("DLG_TRANS_LIMIT_FIRE");
			case INDEX_SEQUENTIAL:return ResPetri12.getString("DLG_TRANS_SEQUENTIAL");
			case INDEX_EQUIPROB:return ResPetri12.getString("DLG_TRANS_EQUIPROBA");
			case INDEX_SPECIFIC_RESULT:return ResPetri12.getString("DLG_TRANS_SPECIF_RESULT_FREQ");
		} 
		return "Error";
	}
	
	/**
	 * INDEX_PRIO and INDEX_KEEP_MEM are String because getValueAt returns their formula text
	 * through toString; an unknown index gives Object.class.
	 */
	public Class getColumnClass(int col) {
		switch(col) {
			case INDEX_ID:return Long.class;
			case INDEX_NAME:return String.class;
			case INDEX_AUTONAME:return Boolean.class;
			case INDEX_DELAY:return Law.class;
			case INDEX_FIRE:return Law.class;
			case INDEX_MSGIN:return String.class;
			case INDEX_MSGOUT:return String.class;
			case INDEX_MEMORY:return Boolean.class;
			case INDEX_KEEP_MEM:return String.class;
			case INDEX_HISTO:return Boolean.class;
			case INDEX_PRIO:return String.class;
			case INDEX_PRIV:return Boolean.class;
			case INDEX_LIMIT_FIRE:return Boolean.class;
			case INDEX_SEQUENTIAL:return Boolean.class;
			case INDEX_EQUIPROB:return Boolean.class;
			case INDEX_SPECIFIC_RESULT:return Boolean.class;
		}
		return Object.class;
	}
	
	public String getDefaultCols() {
		// The columns shown by default are ID, name, automatic name, delay and actions (MsgOut).
		return "0,1,2,3,6";
	}
		
	/**
	 * An unknown index gets a preferred width of 0.
	 */
	public int getColPreferedSize(int iCol) {
		switch(iCol) {
			case INDEX_ID:return 40;
			case INDEX_NAME:return 80;
			case INDEX_AUTONAME:return 40;
			case INDEX_DELAY:return 80;
			case INDEX_MSGIN:return 80;		
			case INDEX_MSGOUT:return 80;
			case INDEX_FIRE:return 80;
			case INDEX_MEMORY:return 40;
			case INDEX_KEEP_MEM:return 80;
			case INDEX_HISTO:return 40;
			case INDEX_PRIO:return 60;
			case INDEX_PRIV:return 40;
			case INDEX_LIMIT_FIRE:return 40;
			case INDEX_SEQUENTIAL:return 40;
			case INDEX_EQUIPROB:return 30;
			case INDEX_SPECIFIC_RESULT:return 30;
		}
		return 0;
	}

	/**
	 * Check-box columns get a minimum width of 25; all other columns keep the superclass minimum.
	 */
	public int getColMinSize(int iCol) {
		if(iCol==INDEX_SEQUENTIAL) return 25;
		else if(iCol==INDEX_MEMORY) return 25;
		else if(iCol==INDEX_HISTO) return 25;
		else if(iCol==INDEX_PRIV) return 25;
		else if(iCol==INDEX_LIMIT_FIRE) return 25;
		else if(iCol==INDEX_EQUIPROB) return 25;
		else if(iCol==INDEX_SPECIFIC_RESULT) return 25;
		else return super.getColMinSize(iCol);
	}
	
	/**
	 * Check-box columns are capped at 30, except PRIV and LIMIT_FIRE, which are capped at 40.
	 */
	public int getColMaxSize(int iCol) {
		if(iCol==INDEX_SEQUENTIAL) return 30;
		else if(iCol==INDEX_MEMORY) return 30;
		else if(iCol==INDEX_HISTO) return 30;
		else if(iCol==INDEX_PRIV) return 40;
		else if(iCol==INDEX_LIMIT_FIRE) return 40;
		else if(iCol==INDEX_EQUIPROB) return 30;
		else if(iCol==INDEX_SPECIFIC_RESULT) return 30;
		else return super.getColMaxSize(iCol);
	}
	
	/**
	 * Formula properties (MsgIn, MsgOut, Amne, Prio) are returned through toString so they match
	 * their String column class. An unknown index returns the Integer 0.
	 */
	public Object getValueAt(int iRow, int iCol) {
		assert _dataManager!=null;
		Logical logical=getLogical(iRow);
		assert logical!=null && logical instanceof PLogTrans ;
		
		switch(iCol) {
			case -2:return logical.getBoolProperty("Seq");
			case INDEX_ID:return logical.getLongProperty("ID");
			case INDEX_NAME:return logical.getProperty("Name");
			case INDEX_AUTONAME:return logical.getBoolProperty("AutoName");
			case INDEX_DELAY:return logical.getProperty("Delay");
			case INDEX_FIRE:return logical.getProperty("Fire");
			case INDEX_MSGIN:return logical.getProperty("MsgIn").toString(); 
			case INDEX_MSGOUT:return logical.getProperty("MsgOut").toString(); 	
			case INDEX_MEMORY:return logical.getBoolProperty("Memory");
			case INDEX_KEEP_MEM:return logical.getProperty("Amne").toString();
			case INDEX_HISTO:return logical.getBoolProperty("Histo");
			case INDEX_PRIO:return logical.getProperty("Prio").toString();
			// True only when isPriv returns exactly BoolProperty.TRUE; any other BoolProperty
			// value shows as false.
			case INDEX_PRIV:return (logical.isPriv()==BoolProperty.TRUE);
			// True only when Limit is exactly 1, so a Limit of 0 or 2 shows as false; this matches
			// the 1 or 0 that getModificationCommand stores.
			case INDEX_LIMIT_FIRE:return 
					((CvtLong) logical.getProperty("Limit")).Long()==1;
			// Shown as checked whenever the Equi text is non-empty, whatever it contains.
			case INDEX_EQUIPROB:return
					(logical.getProperty("Equi")).toString().length()>0;
			case INDEX_SPECIFIC_RESULT:return logical.getBoolProperty("SpecifResult");
		}
		
		return 0;
	}
	
	protected boolean isBoolEditable() {
		return false;
	}
	
	/**
	 * Nothing is editable outside create mode. In create mode only INDEX_KEEP_MEM is ever refused,
	 * and only on rows whose "Memory" is false; for example, a row with Memory false can still
	 * edit Name, but not the Amne condition.
	 */
	public boolean isCellEditable(int iRow, int iCol) {
		if(!_appl.getCurrentMode().isCreateMode()) return false;
		if(!getLogical(iRow).getBoolProperty("Memory") &&
		   iCol==INDEX_KEEP_MEM)
			return false;
		else return true;
	}
	
	/**
	 * Builds a command for the caller to run and changes nothing by itself. An index outside the
	 * switch returns null.
	 */
	public CmdLogModifier getModificationCommand(Object newValue,Logical logical, int iCol) 
			throws LogModifException {
		assert _dataManager!=null;
		assert _appl.getCurrentMode().isCreateMode();
		assert logical!=null;
		Law law;
		FormatLogicals fl;
		PLogTrans trans=(PLogTrans) logical;
		Document doc= _appl.getDocument();
		
		switch(iCol) {
			case -2:
				return new CmdLogChgNodeProperty(doc,trans,
						"Seq",new CvtBool(newValue));
			case INDEX_ID:return getNodeIDModificationCommand(newValue,trans);
			case INDEX_NAME:return getNodeNameModificationCommand(newValue,trans);
			case INDEX_AUTONAME:return getNodeAutoNameModificationCommand(newValue,trans);
			case INDEX_DELAY:
				assert newValue instanceof Law;
				law=(Law) newValue;
				return new QCmdTransLaw(doc,logical,QCmdTransLaw.DELAYLAW,law);
			case INDEX_FIRE:
				assert newValue instanceof Law;
				law=(Law) newValue;
				return new QCmdTransLaw(doc,logical,QCmdTransLaw.FIRELAW,law);
			case INDEX_MSGIN:
				assert newValue instanceof String;
				fl=new FormatLogicals(newValue.toString());
				return new QCmdTransFLPropertyModif(doc,logical,fl,"MsgIn" ,
					2);
			case INDEX_MSGOUT:
				assert newValue instanceof String;
				fl=new FormatLogicals(newValue.toString());
				// "Seq" is read when the command is built, so the MsgOut target type (7 or 4)
				// follows the row's current sequential flag, as the MsgOut editor does.
				return new QCmdTransFLPropertyModif(doc,logical,fl,"MsgOut",
					trans.getBoolProperty("Seq").booleanValue() ? 
						7 : 4) ;
			case INDEX_MEMORY:
				return new CmdLogChgNodeProperty(doc,trans,
						   "Memory",new CvtBool(newValue));
			case INDEX_KEEP_MEM:
				assert newValue instanceof String;
				fl=new FormatLogicals(newValue.toString());
				return new QCmdTransFLPropertyModif(doc,logical,fl,
							"Amne",
							1) ;
			case INDEX_HISTO:
				return new CmdLogChgNodeProperty(doc,trans,
						   "Histo",new CvtBool(newValue));
			case INDEX_PRIO:
				assert newValue instanceof String;
				fl=new FormatLogicals(newValue.toString());
				return new QCmdTransFLPropertyModif(doc,logical,fl,
							"Prio",
							1) ;	
			case INDEX_PRIV:
				// newValue must be a Boolean here; the cast throws ClassCastException for any
				// other type.
				return new CmdLogChgNodeProperty(doc,trans,"Priv",
					((Boolean) newValue).booleanValue() ? BoolProperty.TRUE : BoolProperty.FALSE);
			case INDEX_LIMIT_FIRE:				
				return new CmdLogChgNodeProperty(doc,trans, "Limit",
						((Boolean) newValue).booleanValue() ? new CvtLong(1L) : new CvtLong(0L));
			case INDEX_EQUIPROB:
				// Checked becomes "1" and unchecked becomes "", which round-trips through
				// getValueAt's non-empty test.
				fl=new FormatLogicals(((Boolean) newValue).booleanValue() ? "1" : "");
				return new QCmdTransFLPropertyModif(doc,logical,fl,
							"Equi",
							1) ;	
			case INDEX_SPECIFIC_RESULT:
				return new CmdLogChgNodeProperty(doc,trans, "SpecifResult",
						new CvtBool(newValue));
		}
		return null;	
	}
	
	public Object convertStringToModelObject(String s,Class type,int iRow,int iCol) 
			throws LogModifException {
		// Both Law columns (delay and fire) are parsed by the "Delay12" law manager. Any parsing
		// exception is rethrown as LogModifException, and non-Law types go to the superclass.
		if(type==Law.class) {
			StringBuffer errorMess=new StringBuffer();
			try {
				return LawManager.getManager("Delay12").parseLaw(s);
			}
			catch(Exception e) {
				throw new LogModifException(errorMess.toString());
			}
		}
		return super.convertStringToModelObject(s,type,iRow,iCol);
	}
	
	// Methode de ModelTableLog
	
	public int[] getBatchMofiableColumns() {
		// Only delay, fire, guards, actions and priority are listed as batch-modifiable.
		return new int[] {INDEX_DELAY,INDEX_FIRE,INDEX_MSGIN,INDEX_MSGOUT,INDEX_PRIO};
	}
}
