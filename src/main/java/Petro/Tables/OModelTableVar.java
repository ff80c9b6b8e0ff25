/*
 * Shows OLogVar logicals in a six-column table in which column 2 merges five properties
 * ("profils", "condition", "modeldata", "Define", "Init") into one map value. getValueAt builds
 * that map, and DefineCellRenderer shows the first non-null entry in a fixed priority order.
 * cloneValue copies each entry through the logical, and getModificationCommand splits an edited
 * map into one composite command with a sub-command per property group. Every other column is
 * delegated to QModelTableVar.
 */
package Petro.Tables;

import Cvt.Appl;
import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Cmd.CmdLogModifierFLCollectionCompiler;
import Cvt.Cmd.CmdModifierArray;
import Cvt.Document;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Util.CvtNumber;
import Cvt.Util.Exception.LogModifException;
import Cvt.Util.Swing.table.CvtTableCellRenderer;

import Petri12.Cmd.QCmdLogChgLF;
import Petri12.Tables.QModelTableVar;

import Petro.Cmd.CmdLogModifierOConditionSet;
import Petro.Cmd.CmdLogModifierOModelDataSet;
import Petro.Doc.LogProp.OConditionSet;
import Petro.Doc.LogProp.OModelDataSet;
import Petro.Doc.OLogVar;
import Petro.Util.CmdArrayStore;

import java.awt.Component;
import java.awt.Font;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class OModelTableVar extends QModelTableVar
{
    public OModelTableVar(Appl appl)
    {   super(appl) ;
    }

    /* (non-Javadoc)
	 * @see Cvt.Tables.ModelTableLog#isDataForMe(Cvt.Logical.Logical)
	 */
	protected boolean isDataForMe(Logical value)
	{
		// Only OLogVar logicals are accepted as rows of this table.
		return (value instanceof OLogVar);
	}
	
   /*!
        Number of columns of the table
    */
    public int getColumnCount()
    {   return 6 ;
    }

   /*!
        Class of the values of the column
    */
    public Class getColumnClass(int columnIndex)
    {
        // Column 2 holds the map built in getValueAt, so its class is Map rather than any single
        // property type.
        switch (columnIndex)
        {	case 2           :
            	return Map.class;
            default:
                return super.getColumnClass(columnIndex) ;
        }
    }

   /*!
        Which editor to use for edit the value of the column ?
    */
    public TableCellEditor getColumnCellEditor(int column)
    {   TableCellEditor res ;
        switch (column)
        {   case 2     :  
        	        res = new OCodeEditor();
        		break;
            default :
                res = super.getColumnCellEditor(column) ;
        }
        return res ;
    }

   /*!
        Which renderer to use ?
    */
    public TableCellRenderer getColumnCellRenderer(int  column )
    {   TableCellRenderer res ;
        switch (column)
        {   case 2     :  
         		res = new DefineCellRenderer();
        		break;
            default :
                res = super.getColumnCellRenderer(column) ;
        }
        return res ;
    }

   /*!
        Copies each property of a map value
    */
    protected Object cloneValue( Object value, Logical log )
    {
		// Every one of the five keys is copied through log.copyProperty, so the new map has the
		// same key set as the map from getValueAt. Values that are not maps are left to the
		// superclass.
		if (value instanceof Map)
		{	Map map = (Map)value;
			Map newMap = new HashMap();
			newMap.put("profils",
				log.copyProperty(map.get("profils"),log)) ;
        	newMap.put("condition",
				log.copyProperty(map.get("condition"),log)) ;
        	newMap.put("modeldata",
				log.copyProperty(map.get("modeldata"),log)) ;
        	newMap.put("Define",
				log.copyProperty(map.get("Define"),log)) ;
        	newMap.put("Init",
					log.copyProperty(map.get("Init"),log)) ;
            	
            return newMap ;
        }
        return super.cloneValue(value,log);
    }

    /*!
        Get the values of the table
    */
    public Object getValueAt(int row, int column)
    {
        assert _dataManager!=null ;
        Logical jalan = getLogical(row);
        switch( column)
        {   case  2        :
        		Map valueCase = new HashMap();
        		// "profils" and "Define" are read as FL properties; the renderer and
        		// getModificationCommand cast them to FormatLogicals, while the other three keep
        		// their own types.
        		valueCase.put("profils", jalan.getFLProperty("profils"));
        		valueCase.put("condition", jalan.getProperty("condition"));
        		valueCase.put("modeldata", jalan.getProperty("modeldata"));
        		valueCase.put("Define", jalan.getFLProperty("Define"));
        		valueCase.put("Init", jalan.getProperty("Init"));
                return  valueCase;
            default :
                return super.getValueAt(row,column);
        }
    }

    /**
	 * Change one of the values of the elements of the table.
	 * @param aValue : the new cell value
	 * @param j : the logical to modify
	 * @param column : the column of the cell
	 * @exception LogModifException thrown when the modification cannot be built
	 */
	 
     // Case of the elements that can change.
    public CmdLogModifier getModificationCommand(Object aValue, Logical j, int column) throws LogModifException
    {	CmdLogModifier command ;
        switch (column)
        {	case 2     :
		        Map mapValue = (java.util.Map)aValue;
		        Document doc = getDoc();
		        // The four sub-commands are added in a fixed order (profils, condition, model
		        // data, then Define or Init) and are carried together as one composite command.
		        CmdModifierArray mdf = new CmdModifierArray(doc);
		        // One CmdArray, looked up by the map, is handed to the condition command alone, so
		        // it is replayed once, before the condition and model data are set.
		        CmdArray mdfArray = CmdArrayStore.getInstance().getCommand(mapValue);
	            FormatLogicals newProfils = (FormatLogicals) mapValue.get( "profils" ) ;
	            // The new profile value is compiled against the TABS_PROFIL data type before it is
	            // stored in "profils".
	            CmdLogModifierFLCollectionCompiler cmdLgm = 
		    		new CmdLogModifierFLCollectionCompiler(doc, j,
		    	    		DataTypes.TABS_PROFIL);
				cmdLgm.setNewValue("profils", newProfils);
		   		mdf.add(cmdLgm);
		   		
	            OConditionSet newCondition = (OConditionSet) mapValue.get( "condition" ) ;
	            CmdLogModifierOConditionSet cmdLgmCond =
		    		new CmdLogModifierOConditionSet(doc, j,
		    	    		"condition", newCondition, mdfArray);
		   		mdf.add(cmdLgmCond);
		   		
	            OModelDataSet newModelData = (OModelDataSet) mapValue.get( "modeldata" ) ;
	            CmdLogModifierOModelDataSet cmdLgmMdata =
		    		new CmdLogModifierOModelDataSet(doc, j,
		    	    		"modeldata", newModelData, null);
		   		mdf.add(cmdLgmMdata);	
		   		
                FormatLogicals newDefineFL = (FormatLogicals) mapValue.get( "Define" ) ;
                // If "Define" is non-null, its formatted text is used. Otherwise the "Init" entry
                // is used, so in that case the map must carry "Init" as a String at this point.
                String newFormatDefine = (newDefineFL !=null)?
                		newDefineFL.getFormatedText():
                		(String) mapValue.get( "Init" );
                
                // One QCmdLogChgLF gets the chosen text together with both property names,
                // "Define" and "Init", plus the parent component.
                mdf.add(new QCmdLogChgLF( _vSyntax, doc, newFormatDefine,
						j,
						"Define","Init",
						getParentComponent()));
                // The composite is returned without being executed; running it and recording undo
                // are left to the caller.
                command = mdf ;
        		break;
        		

            default :
                command = super.getModificationCommand(aValue, j, column) ;
        }
        return command ;
    }

//********************************************************************
//                      Private classes
//********************************************************************

    /*!
         class implementing a CellRenderer for the JTable;
         Allow to switch between two fonts according with the selection and the setFocus 
     */
    private class DefineCellRenderer extends CvtTableCellRenderer
    {
        /**
         * The two fonts are cached lazily from the first label rendered and reused for every later
         * cell.
         */
        private Font _plainFont = null;
        private Font _italicFont = null;
        
        public Component getTableCellRendererComponent(JTable table,
    	            Object value, boolean isSelected, boolean hasFocus,
    	            int rowIndex, int colIndex)
    	    	{
        	 	JLabel label = (JLabel)super.getTableCellRendererComponent(
    	            	table, value, isSelected, hasFocus, rowIndex, colIndex);
        	 	
    	         // They are derived only once; if the first label has no font, both cached fonts
    	         // stay null.
    	         if (_plainFont==null)
    	         {
    	        	 	_plainFont = label.getFont();
    	        	 	if (_plainFont!=null)
    	        	 		_italicFont = _plainFont.deriveFont(Font.ITALIC);
    	         }
    	         // Italic is used only when the cell is both selected and focused; a selected cell
    	         // without focus stays plain.
    	         label.setFont(isSelected && hasFocus?_italicFont:_plainFont);

   		    	 Map mapValue = (Map) value ;
		    	 FormatLogicals profils = (FormatLogicals)
   		    		 mapValue.get("profils");
		    	 // Entries are shown in priority order: profils, condition, model data, then
		    	 // Define or Init. For example, a map with both "condition" and "Define" set shows
		    	 // only the condition text.
		    	 if (profils!=null)
		    	 {	 	label.setText(profils.getFormatedText());
	    		 		return label;
		    	 }
		    	 
		    	 OConditionSet condition = (OConditionSet)
		    	 	mapValue.get("condition"); 
		    	 if (condition!=null)
		    	 {	 	label.setText(condition.getFormatedText());
		    	 		return label;
		    	 }
		    	 
		    	 OModelDataSet modeldata = (OModelDataSet)
		    	 	mapValue.get("modeldata");
		    	 if (modeldata!=null)
		    	 {	 	label.setText(modeldata.getFormatedText());
		    	 		return label;
		    	 }
		    	 
		    	 FormatLogicals define = (FormatLogicals)
		    	 	mapValue.get("Define");
		    	 
		    	 String textTotal="";
		    	 if (define!=null)
		    		 textTotal=define.getFormatedText();
		    	 else
		    	 {
		    		 // This point is reached only when the first four entries are null, so "Init"
		    		 // must then be a non-null CvtNumber or the cast or toString fails.
		    		 CvtNumber initValue = (CvtNumber)mapValue.get("Init");
		    		 textTotal=initValue.toString();
		    	 }
		    	 label.setText(textTotal);
	    		 return label;    
    	}
    }
 }
