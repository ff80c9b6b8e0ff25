/*
 * Table model for the paste conflict dialog: one row per conflicting pasted logical, showing the
 * source, the new name, the conflicting destination and, optionally, a connect flag. The
 * constructor copies the conflict map into parallel lists indexed by row, in the map's iteration
 * order, seeding each name from the conflict. setDisplayMode rewrites names and flags for all rows
 * at once. Manual edits in setValueAt are validated by the destination DataManager and refused
 * with a message dialog.
 */
package Cvt.Tables;

import Cvt.Cmd.CmdClipboardPasteRenamerHelper;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

public class PasteConflictTableModel extends AbstractTableModel
{
   public static final int IDX_SRC = 0;
   public static final int IDX_NEW = 1;
   public static final int IDX_DST = 2;
   public static final int IDX_CONNECT = 3;
   
   /**
    * Parallel lists sharing the row index; _connects stays null when data connect is off, which
    * also drops the fourth column.
    */
   private ArrayList<Logical> _srcCol = null;
   private ArrayList<CmdClipboardPasteRenamerHelper.Conflict> _conflictCol= null;
   private ArrayList<String> _newNames= null;
   // Lie les donnees FUSION avec la res existante
   private ArrayList<Boolean> _connects;
   
   private Component _parent;
   private DataManager _destManager; // Controle de saisie
 
   public PasteConflictTableModel(Component parent, DataManager destManager, Map<Logical, CmdClipboardPasteRenamerHelper.Conflict> map, boolean withDataConnect)
   {
      _parent = parent;
      _destManager = destManager;
      
      _srcCol = new ArrayList<Logical>();
      _conflictCol = new ArrayList<CmdClipboardPasteRenamerHelper.Conflict>();
      _newNames = new ArrayList<String>();
      
      if (withDataConnect) // Les Data peuvent etre connectes ou non a la ressource existante
      {
         _connects = new ArrayList<Boolean>();
      }
      
      for (Iterator<Map.Entry<Logical, CmdClipboardPasteRenamerHelper.Conflict>> it = map.entrySet().iterator(); it.hasNext();)
      {
         Map.Entry<Logical, CmdClipboardPasteRenamerHelper.Conflict> e = it.next();
         Logical src = e.getKey();
         CmdClipboardPasteRenamerHelper.Conflict c = e.getValue();
         
         _srcCol.add(src);
         _conflictCol.add(c);
         _newNames.add(c.name);
         
         if (withDataConnect)
         {
            // Data logicals start connected, others not; a connected row's name is locked by
            // isCellEditable.
            _connects.add(_destManager.isData(src));
         }
      }
   }
   
   /**
    * Starts at 0, which matches no constant, so the first setDisplayMode call is always applied.
    */
   private int _displayMode;
   //
   public final static int DISPLAY_USE_EXISTING = 1; 
   public final static int DISPLAY_GENERATED    = 2; 
   public final static int DISPLAY_MANUAL       = 3; 
   
   public void setDisplayMode(int code)
   {
      // Repeating the current mode does nothing. Manual mode only records the mode and keeps the
      // current names for the user to edit.
      if (_displayMode == code)
         return;
      _displayMode = code;
      
      if (_displayMode == DISPLAY_MANUAL)
      {
         return;
      }
      
      // Use-existing connects every data row and blanks its name, leaving non-data rows untouched;
      // without a connect column this mode changes nothing.
      if (_connects != null && _displayMode == DISPLAY_USE_EXISTING)
      {
         for (int r = 0; r < _connects.size(); r++)
         {
            Logical srcLog = _srcCol.get(r);
            
            if (_destManager.isData(srcLog))
            {
               _connects.set(r, true);
               _newNames.set(r, "");
            }
         }
         fireTableDataChanged();
         return;         
      }
      
      // Each row gets a name from findAvailableName on its base name; destNamespace gathers the
      // names already given in this pass, so two rows sharing a base name get different names.
      // Every connect flag is cleared.
      if (_displayMode == DISPLAY_GENERATED)
      {
         // Renamme
         Set<String> destNamespace = new HashSet<String>();
         //
         for (int r = 0; r < _srcCol.size(); r++)
         {
            Logical srcLog = _srcCol.get(r);
            
            String newName = _destManager.findAvailableName(srcLog.getBaseName(), srcLog.getDataType(), 2, destNamespace);
            _newNames.set(r, newName);
            destNamespace.add(newName);
            if (_connects != null)
            {
               _connects.set(r, false);
            }
         }
         fireTableDataChanged();
         return;
      }
      
   }
   
   public int getColumnCount()
   {
      // Three columns, or four when connect flags exist.
      return _connects == null ? 3 : 4;
   }
   public int getRowCount()
   {
      return _srcCol.size();
   }
   public int getRowIndex(Logical log)
   {
      for (int r = 0; r < _srcCol.size(); r++)
      {
         // Matches by identity, not equals; returns -1 when absent.
         if (_srcCol.get(r) == log)
            return r;
      }
      return -1;
   }   
   
   public Class<?> getColumnClass(int col)
   {
      switch (col)
      {
      case IDX_SRC: 
         return Logical.class;
      case IDX_NEW:       
         return String.class;  
      case IDX_DST:       
         return CmdClipboardPasteRenamerHelper.Conflict.class;  
      case IDX_CONNECT:       
         return Boolean.class;        
      }
      return super.getColumnClass(col);      
   }
   
   public Object getValueAt(int row, int col)
   {
      switch (col)
      {
      case IDX_SRC: 
         return _srcCol.get(row);
      case IDX_NEW:       
         return _newNames.get(row);
      case IDX_DST:       
         return _conflictCol.get(row); 
      case IDX_CONNECT :
      {
         // Non-data rows always show false, whatever flag is stored.
         Logical srcLog = _srcCol.get(row);
         if (_destManager.isData(srcLog))
         {
            return _connects.get(row);
         }
         return false;
      }
      }
      return null;
   }      
   
   public String getColumnName(int col)
   {
      switch (col)
      {
      case IDX_SRC: 
         return ResCvt.getString("DLG_CLIPBORD_PASTE_CONFLICT_TABLE_OLDDOC");
      case IDX_NEW:
         return ResCvt.getString("DLG_CLIPBORD_PASTE_CONFLICT_TABLE_NEWNAME");
      case IDX_DST:
         return ResCvt.getString("DLG_CLIPBORD_PASTE_CONFLICT_TABLE_NEWDOC");
      case IDX_CONNECT : 
         return ResCvt.getString("DLG_CLIPBORD_PASTE_CONFLICT_TABLE_CONNECT");
      }
      return super.getColumnName(col);
   }      
   
   public boolean isCellEditable(int row, int col)
   {
      switch (col)
      {
      case IDX_SRC:
         return false;
         
      case IDX_NEW:
         // The name is editable unless the row is connected to the existing resource.
         if (_connects != null)
         {
            Boolean connect = _connects.get(row);
            if (connect.booleanValue())
            {
               return false; // Connecte : nom non modifiable
            }
         }
         return true;
         
      case IDX_DST:
         return false;
         
      case IDX_CONNECT:
      {
         Logical srcLog = _srcCol.get(row);
         return _destManager.isData(srcLog);
      }
      }
      return false;
   }
   public void setValueAt(Object value, int row, int col)
   {
      if (col == IDX_CONNECT)
      {
         // Toggling connect also changes whether the name cell is editable, since isCellEditable
         // reads this flag.
         _connects.set(row, (Boolean) value);
         fireTableRowsUpdated(row, row);
      }
      else if (col == IDX_NEW)
      {
         // Empty input is ignored and the old name kept. A name rejected by verifyName, or already
         // found in the destination namespace for the source's data type, brings up a dialog and
         // is not stored.
         String name = value.toString();
         if (name == null || name.length() == 0)
         {  // Ignore les noms vides
            return;
         }
         
         // CHECK Si valide
         Logical srcLog = _srcCol.get(row);
         if (!_destManager.verifyName(srcLog.getDataType(), name))
         {
            JOptionPane.showMessageDialog(
                  _parent, 
                  ResCvt.getString("VERIFY_GLOBAL_NAME_ERROR")
                  );
            return;
         }
         
         if (_destManager.findByNamespace(srcLog.getDataType(), name) != null)
         {  // Nom deja utilise dans le "namespace".
            JOptionPane.showMessageDialog(
                  _parent, 
                  ResCvt.getString("VERIFY_DATA_NAME_ALREADY_EXISTS")
                  );
            return;
         }
         
         _newNames.set(row, name);
         fireTableRowsUpdated(row, row);
      }
   }
}
