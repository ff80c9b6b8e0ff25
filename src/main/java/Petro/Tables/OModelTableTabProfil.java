/*
 * Lets one column of a tab-profile table, the IDX_ARGS_INIT column, show and edit the profile's
 * arguments through a dialog, while every other column keeps the QModelTableTabProfil behaviour.
 * getValueAt packs the logical's "Args" and "colnames" properties into a map. The renderer reads
 * the argument list from that map. The editor fills its dialog from the map and hands back a new
 * map that holds only "Args". getModificationCommand turns that returned list into a QCmdTabDefine
 * on the row's QLogTab.
 */
package Petro.Tables;

import Cvt.Appl;
import Cvt.Box.DialogException;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Document;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;
import Cvt.Tables.TableModelWithDataManager;
import Cvt.Util.Exception.LogModifException;

import Petri12.Cmd.QCmdTabDefine;
import Petri12.Doc.QLogTab;
import Petri12.Res.ResPetri12;
import Petri12.Tables.QModelTableTabProfil;
import Petri12.Tables.TabProfilsSimulationValueToolTipRenderer;

import Petro.Box.OBoxEditOneTabProfil;

import java.awt.Window;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class OModelTableTabProfil extends QModelTableTabProfil {

    public OModelTableTabProfil(Appl appl) {
        super(appl);
    }

    /**
     * Map is reported for the args column because getValueAt returns a map built for that column
     * rather than a single property.
     */
    public Class<?> getColumnClass(int columnIndex) {
        switch (columnIndex) {
            case IDX_ARGS_INIT:
            	return Map.class;			
            default:
                return super.getColumnClass(columnIndex);
        }
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        assert _dataManager != null;
        Logical logical = getLogical(rowIndex);
        assert logical != null;

        switch (columnIndex) {
        case IDX_ARGS_INIT:
        	// Both properties travel together so the editor can build column headers from
        	// "colnames", but only "Args" comes back from the dialog.
        	Map valueProfil = new HashMap();
        	valueProfil.put("Args", logical.getProperty("Args"));
        	valueProfil.put("colnames", logical.getProperty("colnames"));
        	return valueProfil;
        	
        default:
            return super.getValueAt(rowIndex, columnIndex);
        }
    }

    @Override
    public CmdLogModifier getModificationCommand(Object newValue, Logical logical, int column)
            throws LogModifException {
    	
        assert _dataManager != null;
        assert logical != null;
        // With assertions enabled, a modification command is built only while the application is
        // in create mode.
        assert _appl.getCurrentMode().isCreateMode();

        Document doc = _appl.getDocument();
        CmdLogModifier command;
        if (column==IDX_ARGS_INIT)
		{	    		
        	// The value comes from retrieveObjectFromDialogBox, so only its "Args" entry, a list
        	// of FormatLogicals, is read. The cast to QLogTab below assumes every row of this
        	// model holds a tab logical.
        	assert(newValue instanceof Map);  
        	
        	List listArgs = (List)((Map)newValue).get("Args");
        	QLogTab tabLog = (QLogTab)logical;

        	// The command is only built and returned here; running it and recording it for undo
        	// are left to the caller.
        	command = new QCmdTabDefine(doc, tabLog, listArgs);
	    }
	    else {
	    	    command =  super.getModificationCommand(newValue, logical, column);
	   }      
	    return command;
    }
    

    /*!
     * Get a renderer adapted to the cell
     */
    public TableCellRenderer getColumnCellRenderer(int column)
		{
			// The overridden getArgs pulls the "Args" list out of the map that getValueAt returns
			// for this column.
			if (column==IDX_ARGS_INIT)
				return new TabProfilsSimulationValueToolTipRenderer()
					 {
						protected List<FormatLogicals> getArgs (Object valueBis)
						{
							return (List<FormatLogicals>)
								   ((java.util.Map)valueBis).
								   get("Args");
						}
					 }; 
			return super.getColumnCellRenderer(column);
		}

    /*!
        @see QLogTabCellEditorProfil
    */
    public TableCellEditor getColumnCellEditor( int column )
    {
		if (column==IDX_ARGS_INIT)
		{
			// A new editor bound to this model is created on each call.
			return new OLogTabCellEditorProfil(this);
		}
		else
			return super.getColumnCellEditor(column);
    }

//********************************************************************
//                       Private Classes
//********************************************************************
    
    /*!
        Class Responsible to carry out modifications
        on the table
    */
    
	
    private class OLogTabCellEditorProfil extends QLogTabCellEditorProfil
    {
        public OLogTabCellEditorProfil(TableModelWithDataManager table)
        {	super(table) ;
        }

        /*!
             Init the dlg associate with the editor
        */		
        protected void initialiseDialogBox(Object valueInitial, Logical contenu) 
        {
        	    // valueInitial is the map built by getValueAt, so both "Args" and "colnames" must
        	    // hold non-null lists or the iterations below throw.
        	    Map valueProfil = (Map)valueInitial;
    	    	List listArgs = (List)valueProfil.get("Args");            	    	
    	    	List listColnames = (List)valueProfil.get("colnames");
    	    	
    	    	// The dialog works on strings, so each FormatLogicals argument is turned into its
    	    	// formatted text; retrieveObjectFromDialogBox does the reverse.
    	    	List listArgsText = new ArrayList();
    	    	Iterator iterArg = listArgs.iterator();
    	    	while (iterArg.hasNext())
    	    	{
    	    		FormatLogicals arg = (FormatLogicals)iterArg.next();
    	    		listArgsText.add(arg.getFormatedText());
    	    	}
    	    	// An empty "colnames" list means no profile columns are defined yet, so the
    	    	// headers fall back to a time column plus one generic value column.
    	    	boolean noProfil = listColnames.isEmpty();
    	    	
        		List listColname = new ArrayList();
        		listColname.add(ResPetri12.getString("DLG_TABS_PROFIL_COL_TIME"));
        		if (noProfil)
        			listColname.add(ResPetri12.getString("DLG_TABS_PROFIL_COL_VALUE"));
        		else
        		{
        			// Index 0 of "colnames" is skipped because the time header already takes the
        			// first slot. For example, three entries give the headers time, entry 1 and
        			// entry 2.
        			for (int i = 1; i< listColnames.size(); i++)
        			{
        				listColname.add(((FormatLogicals)listColnames.get(i)).getFirstLogical());
        			}     			
        		}
        			
    	    	// The cast holds because createBox below is the only factory shown, and it always
    	    	// builds an OBoxEditOneTabForEditor.
    	    	OBoxEditOneTabForEditor dlg = (OBoxEditOneTabForEditor)_dlg;
    	    	dlg.headerPanelVisible(false);
    	    	dlg.setArgs(listArgsText);
    	    	dlg.setColumns(listColname);    	    	
       }


        /*!
             Recovering the modified values in the dlg 
        */
    	protected Object retrieveObjectFromDialogBox()
    	{
    		OBoxEditOneTabForEditor dlg = (OBoxEditOneTabForEditor)_dlg;
    		
    		// Only "Args" is put back, so code receiving this map must not expect "colnames".
    		Map mapValue = new HashMap();
	    		List listArgsText = dlg.getArgs();
    	    	Iterator iterArgText = listArgsText.iterator();
    	    	List listArgs = new ArrayList();
    	    	while (iterArgText.hasNext())
    	    	{
    	    		String arg =(String)iterArgText.next();
    	    		listArgs.add(new FormatLogicals(arg));
    	    	}
    	    	mapValue.put("Args",listArgs);	

			return mapValue;
    	} 
    	
    	
        /**
         * The dialog owner follows the parent's type: a frame or a dialog is used directly, and
         * any other window falls back to the application object.
         */
        protected JDialog createBox(Window parent )
			{	JDialog res ;
				if (parent instanceof JFrame)
					res = new OBoxEditOneTabForEditor((JFrame)parent);
				else
					if (parent instanceof JDialog)
						res = new OBoxEditOneTabForEditor((JDialog)parent) ;
					else
						res = new OBoxEditOneTabForEditor(Appl.getAppl()) ;
				return res ;
			}

        /**
         * Links the dialog's cancel and confirm actions back to the enclosing editor, so the table
         * learns when editing ends.
         */
        class OBoxEditOneTabForEditor extends OBoxEditOneTabProfil  {
       
	        public OBoxEditOneTabForEditor(JDialog dlg)
	        {	super(dlg);
	        }
	        
	        public OBoxEditOneTabForEditor(JFrame frame)
	        {	super(frame);
	        }
		    /**
			 * Cancels the dialog box and notifies the editor
			 */
		   	protected void onCancel() 
		   	{			
		   		super.onCancel();
			    // The dialog's own cancel handling runs first, then the editor is told the edit
			    // was abandoned.
			    OLogTabCellEditorProfil.this.fireEditionCanceled();
		   	}

		   	/**
			 * Copies the contents of the dlg and notifies the editor
			 */
   			protected void copyFromCtrl() throws DialogException
            {	
   				super.copyFromCtrl();
    			// If super.copyFromCtrl throws DialogException, the stop notification is never
    			// reached and the edit stays open.
    			OLogTabCellEditorProfil.this.fireEditionStopped() ;
            }
   		}

    }
}
