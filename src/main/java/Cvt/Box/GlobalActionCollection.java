/*
 * Holds a list of objects chosen for a bulk rename or renumber, and serves them as a Swing table
 * model. Its columns depend on the action bits that both the mask and the GlobalActionType allow.
 * Objects enter through add, which keeps a parallel DataProperties row per object holding the old
 * and new names and IDs. init then sets the selection, and table edits go through setValueAt,
 * which calls verifyCollision to mark rows that clash with the document or with each other.
 * verifyChange grades every row and must run before getCmd, which reads that grade to build an
 * undoable command that renames, copies or merges objects.
 */
package Cvt.Box;

import Cvt.Appl;
import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdGlobalMerge;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Graphic.ToolData;
import Cvt.Graphic.ToolGraph;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtBool;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 *  Cette classe permet d'effectuer une action globale sur une collection d'objet.
 *  Elle manage le TableModel qui affiche les actions à effectuer.
 * Voir description détaillée dans GlobalActionType
 *
 *
 */

public class GlobalActionCollection  extends AbstractTableModel implements Collection
{
   /**
    * Bit mask of the requested actions: when bit n is set, action number n is allowed, as tested
    * in withAction.
    */
   protected int               _actions;

   protected GlobalActionType _type;
   /**
    * _data and _properties are parallel lists: the DataProperties at index i describes the object
    * at index i, and init asserts that their sizes match.
    */
   protected ArrayList        _data; // a refaire
   protected ArrayList        _properties;
   /**
    * Owner window for the error dialogs shown from setValueAt; it is set in init.
    */
   Window                     _parent; // dialog
   /**
    * Document used for name checks, for lookups in verifyCollision and by the commands; it is set
    * in init, so init must come before any table edit.
    */
   Document                   _doc;

   /**
    * change
    */
   protected final static int CHG_NO         = 0;
   /**
    * The CHG_ values are ordered by weight: verifyChange keeps the largest one seen. getCmd
    * returns no command for CHG_NO, a plain rename command for CHG_YES, and CmdChangeSelect for
    * anything higher.
    */
   protected final static int CHG_YES        = 1;
   protected final static int CHG_ONLY_CASE  = 2;
   protected final static int CHG_DUPLICATE  = 3;
   protected final static int CHG_MERGE      = 4;
   protected final static int CHG_ERROR      = 5;

   /**
    * colonnes
    */
   protected final static int TYPE_SELECT    = 0;
   /**
    * Column identifiers. Odd values are the current-value columns, which are read-only, and even
    * values are editable; isCellEditable relies on this. TYPE_SELECT also serves as the
    * no-conflict value 0 of DataProperties._aspect.
    */
   protected final static int TYPE_ID_OLD    = 1;
   protected final static int TYPE_ID_NEW    = 2;
   protected final static int TYPE_NAME_OLD  = 3;
   protected final static int TYPE_NAME_NEW  = 4;


   /**
    * Stores the action mask as given. Objects are added later through add, and init must be called
    * before the table is used.
    */
   public GlobalActionCollection(GlobalActionType type, int actions)
   {
      this._actions     = actions;
      this._type        = type;
      this._data        = new ArrayList(10);
      this._properties = new ArrayList(10);
   }

   /**
    * @return good type
    */
   public GlobalActionType getType()
   {
      return _type;
   }

   protected boolean withAction(int action)
   {
      // Example: for RENUM (2) this tests mask bit 2, whose value is 4. The type can still refuse
      // an action that the mask allows.
      return (_actions & (1<<action))!=0 && _type.canAction(action);
   }

   protected void init(Window parent, Document doc)
   {
      assert _properties.size() == _data.size();
      this._parent = parent;
      this._doc    = doc;
      if (this.size() == 0) return;
      // With SELECT on, a row starts selected only when the object has no users left outside the
      // collection (_users is 0); without SELECT, every row is selected. Each _aspect is reset to
      // 0, meaning no conflict.
      for (int i =0; i<size(); i++) {
         DataProperties prop = getProp(i);
         if (withAction(GlobalActionType.SELECT)) {
            prop._select = prop._users == 0;
         }
         else {
            prop._select = true;
         }
         prop._aspect = TYPE_SELECT;
      }
   }


   /**
    * Collection
    */

   public int size()
   {
      return _data.size();
   }
   public void clear   ()
   {
      _data      .clear();
      _properties.clear();
   }
   public boolean isEmpty    ()
   {
      return _data.isEmpty();
   }
   public Object[] toArray   ()
   {
      return _data.toArray();
   }
   public Object[]  toArray (Object a[])
   {
      return _data.toArray(a);
   }
   public boolean   contains(Object o)
   {
      return _data.contains(o);
   }
   public boolean   remove  (Object o)
   {
      throw new UnsupportedOperationException();
   }
   public Iterator  iterator()
   {
      return _data.iterator();
   }
   public boolean   containsAll(Collection c)
   {
      return _data.containsAll(c);
   }
   public boolean   removeAll  (Collection c)
   {
      throw new UnsupportedOperationException();
   }
   public boolean   retainAll  (Collection c)
   {
      throw new UnsupportedOperationException();
   }
   public boolean   addAll     (Collection c)
   {
      throw new UnsupportedOperationException();
   }
   public boolean   add     (Object o)
   {

      // isDataOf returns NO_TYPE for objects of another kind; otherwise it returns the object's
      // user count, or NO_USERS when users are not counted.
      int aOK = _type.isDataOf(o);
      if (aOK == _type.NO_TYPE) return false;
      int indexOf;
      if ((indexOf=_data.indexOf(o)) == -1)
      {
         if (_data.add(o))
         {
            DataProperties prop = new DataProperties(o);
            _properties.add(prop);
            // Every add of an object, including the first, takes one from its user count unless
            // the count is NO_USERS. Example: a count of 2 added twice leaves _users at 0, so init
            // selects that row.
            if ((prop._users = aOK)!=_type.NO_USERS) prop._users--;
            return true;
         }
         else return false;
      }
      else {
         // A repeated add keeps the existing row and only counts one more use; the count returned
         // by isDataOf on this call is not used.
         DataProperties prop = getProp(indexOf); // a vérifier les param
         if (prop._users!=_type.NO_USERS) prop._users--;
         return true;
      }
   }



   /**
    * Contient les données orignale et nouvel des obijet à manipuler
    */
   class DataProperties
   {
      public Object  _this;     // L'objet lui même
      public String  _oname;    // Ancien nom
      public String  _nname;    // Nouveau nom
      public int     _oid;      // Ancien ID
      public int     _nid;      // Nouveau ID
      /**
       * AutoName flag of a Logical before and after the edit; it stays false for other objects.
       */
      public boolean _oldAutoName;
      public boolean _newAutoName;
      public boolean _select;   // Selectionée ou pas
      public int     _users;    // 0: no, higher => nb Users
      /**
       * Set by verifyCollision: the object this row clashes with, which is also the target of
       * merges in CmdChangeSelect.
       */
      public Object  _brother;  // objet en conflit
      public int     _change;   // cf GlobalActionCollection.CHG_*
      public int     _aspect;   // conflits: -1 type, bit 1 existant, bit 2 interne

      DataProperties(Object obj)
      {
         this._this  = obj;
         _oname      = _nname = _type.getKeyName(obj);
         _nid        = 0;
         _oid        = 0;
         // IDs are read only when the type supports RENUM at all; otherwise both IDs stay 0.
         if (_type.canAction(GlobalActionType.RENUM))
        	 _oid = _nid = _type.getKeyID(obj);
         if (_this instanceof Logical) {
        	 _oldAutoName = _newAutoName = ((Logical)_this).getBoolProperty("AutoName");
         }
         _select = false;
         // add overwrites _users right after construction.
         _users  = -1; // invalid
         _brother= null;
         _change = CHG_NO;
         _aspect = TYPE_SELECT;
      }
      
      public boolean isModificable()
      {
    	  // New values count only when the row is editable. With both SELECT and READONLY on, an
    	  // unselected row reports its old name and ID wherever getName and getId are used,
    	  // including in collision checks.
    	  if (!withAction(GlobalActionType.SELECT)) return true;
    	  if (!withAction(GlobalActionType.READONLY)) return true;
    	  return _select;
      }

      public String getName()
      {
    	  return isModificable() ? _nname : _oname;
      }

      public int getId()
      {
    	  return isModificable() ? _nid : _oid;
      }
      
   }

   /**
    * Obtient les informations pour un seul objet
    * @param rowIndex index de l'objet
    * @return DataProperties
    */
   private DataProperties getProp(int rowIndex)
   {
      return (DataProperties)_properties.get(rowIndex);
   }

   /**
    * @return STATUS.
    */

   public boolean isSelected(int rowIndex)
   {
      return getProp(rowIndex)._select;
   }
   public void setSelected(int rowIndex, boolean status)
   {
      getProp(rowIndex)._select = status;
   }

   public String getNName(int rowIndex)
   {
      return getProp(rowIndex).getName();
   }

   
   public boolean setNName(int rowIndex, String name)
   {
      // A name the type refuses leaves the row untouched. An accepted name turns the auto-name
      // flag off, so later ID changes no longer rebuild the name.
      if (!_type.verifyName(_doc, name)) return false;
      DataProperties prop = getProp(rowIndex);
      prop._nname = name;
      prop._newAutoName = false;
      return true;

   }
   
   public int getNId(int rowIndex)
   {
      return getProp(rowIndex).getId();
   }
   public void setNId(int rowIndex, int oid)
   {
      DataProperties prop = getProp(rowIndex);
      prop._nid = oid;
      // For an auto-named Logical, a new ID rebuilds the name from the base name; for example,
      // base name P and ID 7 give P7.
      if (prop._this instanceof Logical && prop._newAutoName) {
		Logical logical = (Logical)prop._this;
		prop._nname = logical.getBaseName()+prop._nid;
      }
   }

   /**
    * colums index
    */

   protected int columnToId(int columnIndex)
   {
      // Maps a visible column to a TYPE_ constant. Without REPLACE, the two data columns are the
      // IDs (offset 1); with REPLACE but no RENUM, they are the names (offset 3); with both, the
      // order is old ID, old name, new ID, new name. Example: with SELECT and REPLACE only, column
      // 2 becomes 1, then 1+3 gives TYPE_NAME_NEW.
      if (withAction(GlobalActionType.SELECT))
      {
         if (columnIndex == 0) return TYPE_SELECT;
         columnIndex--;
      }
      if (!withAction(GlobalActionType.REPLACE)) return columnIndex+TYPE_ID_OLD;
      else if (!withAction(GlobalActionType.RENUM)) return columnIndex+TYPE_ID_OLD+2;
      else switch(columnIndex)
      {
         case 0 : return TYPE_ID_OLD;
         case 1 : return TYPE_NAME_OLD;
         case 2 : return TYPE_ID_NEW;
         case 3 : return TYPE_NAME_NEW;
         default : assert(false);
                   return -1;
      }
   }

   /**
    * tableModel
    */
	// TableModel
	public int getColumnCount()
	{
      int nb = 0;
      // One select column plus two columns per data action; this count must match the cases
      // handled by columnToId.
      if (withAction(GlobalActionType.SELECT)) nb++; // column 'Sel'
      if (withAction(GlobalActionType.RENUM)) nb += 2;
      if (withAction(GlobalActionType.REPLACE)) nb += 2;
      return nb;
	}
   public String getColumnName(int columnIndex)
   {
      switch(columnToId(columnIndex))
      {
         case TYPE_SELECT   : return ResCvt.getString("DLG_GLOBALACTION_SELECT");
         case TYPE_ID_OLD   : return ResCvt.getString("DLG_GLOBALACTION_CURRENT_ID");
         case TYPE_ID_NEW   : return  ResCvt.getString("DLG_GLOBALACTION_SET_ID");
         case TYPE_NAME_OLD : return ResCvt.getString("DLG_GLOBALACTION_CURRENT_NAME");
         case TYPE_NAME_NEW : return ResCvt.getString("DLG_GLOBALACTION_SET_NAME");
      }
      return "Error";
   }
	// TableModel
	public Class getColumnClass(int columnIndex)
	{
      switch(columnToId(columnIndex))
      {
      	case TYPE_SELECT:
            return Boolean.class;
        case TYPE_ID_OLD:
        case TYPE_ID_NEW:
           return Integer.class;
      }
      return String.class;
	}

	// TableModel
	public int getRowCount()
	{
      return size();
	}

	// TableModel
	public Object getValueAt(int rowIndex, int columnIndex)
	{
      DataProperties prop = getProp(rowIndex);
		switch(columnToId(columnIndex))
		{
        case TYPE_SELECT:
           return prop._select ? Boolean.TRUE : Boolean.FALSE;
        case TYPE_ID_OLD:
           return new Integer(prop._oid);
		  case TYPE_ID_NEW:
		     // The new-value columns show getId and getName, so under READONLY an unselected row
		     // displays its old values.
		     return new Integer(prop.getId());
		  case TYPE_NAME_OLD :
		     return prop._oname;
        case TYPE_NAME_NEW:
           return prop.getName();
		}
		return null;
	}

	// TableModel
	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
      int type = columnToId(columnIndex);
      // Odd identifiers are the current-value columns, while TYPE_SELECT and the two new-value
      // columns are even.
      if (type % 2 !=0) return false; // only new column
      if (type == TYPE_SELECT) return true;
      // Under SELECT plus READONLY, only selected rows may edit their new values.
      if(withAction(GlobalActionType.SELECT) && withAction(GlobalActionType.READONLY)) 
    	  return getProp(rowIndex)._select;
      else
    	  return true;
	}

	// TableModel
	public void setValueAt(Object aValue, int rowIndex, int columnIndex)
	{
		assert(isCellEditable(rowIndex, columnIndex));
		DataProperties prop = getProp(rowIndex);
      switch(columnToId(columnIndex))
		{
        case TYPE_SELECT:
           prop._select = ((Boolean)aValue).booleanValue();
           // Selection changes which name and ID a row reports under READONLY, so collisions are
           // recomputed.
           verifyCollision(new int[] { rowIndex });
           fireTableRowsUpdated(rowIndex, rowIndex); // a verif
           break;
			case TYPE_ID_NEW :
				Integer id = (Integer)aValue;
				try {
					// Every invalid ID (null, zero, negative or refused by the type) goes through
					// the catch and shows one message, leaving the row unchanged.
					if (id == null || id.intValue() <= 0) throw new NumberFormatException();
					if (!_type.verifyKeyID(id)) throw new NumberFormatException();
					setNId(rowIndex, id.intValue());
			        verifyCollision(new int[] { rowIndex });
				} catch (NumberFormatException e)
				{
					JOptionPane.showMessageDialog(_parent,
							ResCvt.getString("DLG_GLOBALACTION_VERIFY_KEYID"));
				}
				break;
			case TYPE_NAME_NEW :
				// A refused name leaves both the row and its collision marks as they were.
				if (!setNName(rowIndex, (String)aValue)) {
					JOptionPane.showMessageDialog(_parent, ResCvt.getString("DLG_GLOBALACTION_VERIFY_NAME"));
					break;
				}
		        verifyCollision(new int[] { rowIndex });
				break;
		}
	}

   protected boolean manageConflict()
   {
      // Reads the application's paste option; when it is true, a match that is itself in the
      // collection still counts as a clash with existing data.
      return ((Boolean)Appl.getAppl().getApplOptions().getProperty("Paste", "Nonameconflict")).booleanValue();
   }

   /**
    * vérification des collision
    */
   public void verifyCollision(int[] rows)
   {
      // Attention pas de changement d'etat possible (old sueled)

      // calcul des collisions
      int[] tabAscept = new int[size()];
      // Recomputes _aspect and _brother for every row. Bit 1 is set when the document holds
      // another object with the row's name or ID, bit 2 when an earlier row clashes, and -1 when
      // the match is of another type. Each row is compared only with rows above it, which this
      // pass has already recomputed, and a match marks both rows.
      for (int rowL = 0; rowL<size(); rowL++)
      {
         DataProperties propL = getProp(rowL);
         // The old marks are kept so that only rows whose mark changed get repainted.
         tabAscept[rowL] = propL._aspect;
         propL._aspect  = 0; // Pas de conflit;
         propL._brother = null;
         Object obj = null;
         obj = _type.find(_doc, propL._this, propL.getName(), propL.getId());
         if (obj != null && obj != propL._this) {
            // A matching object of another type makes this an error row: the row skips internal
            // checks and is ignored as a partner by later rows.
            if (_type.isDataOf(obj) == _type.NO_TYPE) { // Conflit de type
               propL._aspect = -1;
               continue;
            }
            else if (!contains(obj) || manageConflict()) {
               // An object that is itself in the collection is not treated as existing data unless
               // the paste option says so.
               propL._aspect |= 1; // conflit avec l'existant
               propL._brother = obj;
            }
         }
         for (int rowC = 0; rowC<rowL; rowC++) {
            DataProperties propC = getProp(rowC);
            if (propC._aspect != -1 &&  _type.compare(propL._this, propL.getName(), propL.getId(), propC._this, propC.getName(), propC.getId()) == 0) {
                propL._aspect |= 2; // conflit interne
                propC._aspect |= 2; // conflit interne
                // If this row's new values still clash with its own old name and ID, the earlier
                // row takes this one as brother when it has none; otherwise this row takes the
                // earlier row as brother.
                if (propL._brother == null) {
                   if (_type.compare(propL._this, propL.getName(), propL.getId(), propC._this, propL._oname, propL._oid) == 0) {
                      if (propC._brother == null) propC._brother = propL._this;
                   }
                   else
                      propL._brother = propC._this;
                }
                // Only the first clashing earlier row is linked.
                break;
            }
         }
      }

      // When at least half the rows changed mark, the whole table is repainted; otherwise one
      // update is fired per changed row. Example: with 10 rows, 5 changes repaint everything,
      // while 4 changes fire four single-row updates.
      int nbChg = 0;
      for (int row = 0; row<size(); row++)
      {
         if (tabAscept[row] != getProp(row)._aspect) nbChg++;
      }

      // Choix semble arbitraire
      if (nbChg >= size()/2) this.fireTableRowsUpdated(0, size()-1);
      else {
         for (int row = 0; row<size(); row++)
         {
            if (tabAscept[row] != getProp(row)._aspect) this.fireTableRowsUpdated(row, row);
         }
      }
   }

   // Calcul des couleurs
   private TableCellRenderer _cellRenderer = null;
   public TableCellRenderer getCellRenderer() {
      // Builds one shared renderer on the first call. It reads the row's _aspect through the model
      // index, so a sorted table still colours the right object: -1 is red, bit 1 italic, bit 2
      // bold, both bits bold italic, and 0 the default look.
      if (_cellRenderer == null) {
         _cellRenderer = new DefaultTableCellRenderer() {
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
               super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
               // The fonts are derived once, from the first font the default renderer sets.
               if (plainFont == null) {
                  plainFont  = getFont();
                  if (plainFont != null) {
                     plainColor  = getForeground();
                     boldFont = plainFont.deriveFont(Font.BOLD);
                     italicFont = plainFont.deriveFont(Font.ITALIC);
                     italicBoldFont = plainFont.deriveFont(Font.BOLD|Font.ITALIC);
                  }
               }
               switch(getProp(table.convertRowIndexToModel(row))._aspect) {
                  case -1 :
                     setForeground(Color.red);
                     setFont(plainFont);
                     break;
                  case 0:
                     setForeground(plainColor);
                     setFont(plainFont);
                     break;
                  case 1:
                     setForeground(plainColor);
                     setFont(italicFont);
                     break;
                  case 2:
                     setForeground(plainColor);
                     setFont(boldFont);
                     break;
                  case 3:
                     setForeground(plainColor);
                     setFont(italicBoldFont);
                     break;
               }
               return this;
            }
            private Color  plainColor = Color.black;
            private Font   plainFont = null;
            private Font   boldFont, italicFont, italicBoldFont;
         };
      }
      return _cellRenderer;
   }

   /**
    * vérifie les changements
    * @return le plus fort "CHG_"
    */
   private int _chg;
   public int verifyChange()
   {
      // Grades every row into _change and returns the highest grade, which is also kept in _chg
      // for getCmd. It reads the _aspect and _brother values left by verifyCollision.
      _chg = 0;
      for (int rowL = 0; rowL<size(); rowL++)
      {
         DataProperties propL = getProp(rowL);
         if (propL._aspect == -1) {
            propL._change = CHG_ERROR;
         }
         else if (propL.getName().equals(propL._oname) && (propL._oid == propL.getId())) {
            // A row is unchanged when the name and ID it reports equal the old ones, so an
            // unselected read-only row is CHG_NO unless it is marked -1.
            propL._change = CHG_NO;
         }
         else {
            propL._change = CHG_YES;
            // Only selected rows with a new ID, or a name change beyond letter case, escalate:
            // with a clash partner they merge, and with SELECT on they become copies. Example:
            // renaming abc to ABC with the same ID stays CHG_YES.
            if (propL._select && (propL._oid != propL._nid || !propL._nname.equalsIgnoreCase(propL._oname))) {
               if (propL._aspect != 0 && propL._brother != null) {
                  propL._change = CHG_MERGE;
               }
               else {
                  if (withAction(GlobalActionType.SELECT))
                     propL._change = CHG_DUPLICATE;
               }
            }
         }
         // Keeps the maximum, which relies on the CHG_ ordering.
         if (_chg < propL._change) _chg = propL._change;
      }
      return _chg;
   }

   /**
    * commandes
    */

   class CmdChangeNoSelect extends Command
   {
      public CmdChangeNoSelect(Document doc)
      {
         super(doc);
      }
      public void firstdo()
      {
         // The first run does exactly what redo does.
         redo();
      }
      public void undo()
      {
         // Restores the old AutoName flags, names and IDs, walking the rows in the reverse of
         // redo's order.
         for (int r = size()-1; r>=0; r--)
         {
            DataProperties prop = getProp(r);
            if (prop._change == CHG_YES ) {
               // Gere AutoName
				if (prop._this instanceof Logical) {
					((Logical) prop._this).setProperty("AutoName", new CvtBool(prop._oldAutoName));
				}
				_type.define(_data.get(r), prop._oname, prop._oid);
            }
         }
         _doc.setModified(true);
      }
      public void redo()
      {
         for (int r = 0; r<size(); r++)
         {
            DataProperties prop = getProp(r);
            if (prop._change == CHG_YES) {
            
               // Gere AutoName
				if (prop._this instanceof Logical) {
					Logical logical = (Logical)prop._this;
					// AutoName is switched off when the new name was set by hand or does not have
					// the base-name form; this step never switches it on.
					if (logical.getBoolProperty("AutoName") && (!prop._newAutoName || !logical.isBaseName(prop._nname)) ) {
						prop._newAutoName = false;
						logical.setProperty("AutoName", new CvtBool(prop._newAutoName));			
					}
				}
               _type.define(_data.get(r), prop._nname, prop._nid);
            }
         }
         _doc.setModified(true);
      }
      public boolean isUndoable()
      {
         return true;
      }
   }

   class CmdChangeSelect extends CmdArray
   {
      public CmdChangeSelect(Document doc)
      {
         super(doc);
      }

      public void firstdo()
      {
         // Works in two passes, renames and copies first and merges after, so a merge target
         // reached through brother links can already be a copy made in the first pass.
         boolean err = false;
         for (int r = 0; r<size(); r++)
         {
            DataProperties prop = getProp(r);
            if (prop._change == CHG_DUPLICATE) { // a verifier
               // _data entries are cast to Logical here, so CHG_DUPLICATE rows must hold Logical
               // objects.
               ToolGraph graph = _doc.getMediator().getGraph((Logical)_data.get(r));
               if (graph != null && graph instanceof ToolData) {
                  _type.define(_data.get(r), prop._nname, prop._nid);
                  // Renamed in place: undo and redo handle it as a plain rename.
                  prop._change = CHG_YES;
               }
               else {
                  // Each copy becomes a sub-command of this array and runs at once; the row's
                  // brother becomes the object the command reports as its reference.
                  CmdGlobalMerge cmd = _type.duplicate(prop._this, prop._nname, prop._nid, _doc);
                  assert cmd != null;
                  add(cmd);
                  cmd.firstdo();
                  prop._brother = cmd.getReference();
               }
            }
            else if (prop._change == CHG_YES) {
               _type.define(_data.get(r), prop._nname, prop._nid);
            }
         }
         for (int r = 0; r<size(); r++)
         {
            DataProperties prop = getProp(r);
            if (prop._change == CHG_MERGE) {
               CmdGlobalMerge cmd = null;
               // A row with only an internal clash (no match in the document) merges with the end
               // of its brother chain; a row that clashes with existing data merges with that
               // object directly.
               if ((prop._aspect & ~2)==0) {
            	   cmd = _type.merge(prop._this, rFindSrc(prop._brother), _doc);
               }
               else {
            	   cmd = _type.merge(prop._this, prop._brother, _doc);
               }
               if (cmd!=null) {
                  add(cmd);
                  cmd.firstdo();
                  prop._brother = cmd.getReference();
               }
               else {
                  // A type that cannot merge returns null; the remaining merges still run, and a
                  // single message is shown at the end.
                  err = true;
               }
            }
         }
         if (err) {
            JOptionPane.showMessageDialog(Appl.getAppl().getCurrentModal(), ResCvt.getString("DLG_GLOBALACTION_MERGE_ERROR"));
         }
      }

      /**
       * On cherche la source de la copie quand il y a plusieurs
       */
      private Object rFindSrc(Object obj)
      {
         // Follows brother links through rows of the collection and returns the first object that
         // is outside it or has no brother.
         int i = _data.indexOf(obj);
         if (i != -1) {
            DataProperties prop = getProp(i);
            if (prop._brother != null) {
               return rFindSrc(prop._brother);
            }
         }
         return obj;
      }

      public void undo()
      {
         // undo reverses the sub-commands before restoring old names, and redo sets new names
         // before replaying them, so the two orders mirror each other. Only CHG_YES rows are
         // renamed here, including copies that were renamed in place.
         super.undo();
         for (int r = size()-1; r>=0; r--)
         {
            DataProperties prop = getProp(r);
            if (prop._change == CHG_YES ) {
               _type.define(_data.get(r), prop._oname, prop._oid);
            }
         }
      }
      public void redo()
      {
         for (int r = 0; r<size(); r++)
         {
            DataProperties prop = getProp(r);
            if (prop._change == CHG_YES) {
               _type.define(_data.get(r), prop._nname, prop._nid);
            }
         }
         super.redo();
      }
   }

   public Command getCmd(Document doc)
   {
      // Returns null for an empty list or when the last verifyChange found nothing to do; any
      // grade above CHG_YES needs the command that can copy and merge.
      if (size() == 0) return null;
      if (_chg == CHG_NO) return null;
      if (_chg == CHG_YES) return new CmdChangeNoSelect(doc);
      return new CmdChangeSelect(doc);
   }


}
