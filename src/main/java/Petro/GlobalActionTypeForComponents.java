/*
 * Handles logical items whose data type is one of the component types obtained from PetroManager,
 * checked under a given super class and super data type, as a global action type. isDataOf
 * recognises such items, and the Name and ID properties serve as their key. define renames or
 * re-IDs an item inside log events, find looks up a conflicting item by name and then by ID, and
 * compare matches keys.
 */
package Petro;

import Cvt.Box.GlobalActionType;
import Cvt.Cmd.CmdGlobalMerge;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogEventMultiProp;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtLong;

import Petro.Doc.PetroManager;

import java.util.Collection;

public class GlobalActionTypeForComponents implements GlobalActionType
{

    /**
     * Component data types, read once in the constructor and matched by isDataOf.
     */
    int[] _dataTypes;
    /**
     * Data type used for name verification and for the lookups in find.
     */
    int _superDataType;
    Class _superTypeClass;
    String _typeNameKey;

    public GlobalActionTypeForComponents(Class superClass, int superDataType, String typeName)
    {
        _dataTypes = PetroManager.getComponentTypes();
        _superDataType = superDataType;
        _typeNameKey = typeName;
        _superTypeClass = superClass;
    }

    public String getTypeName()
    {
        return ResCvt.getString(_typeNameKey);
    }

    public boolean canAction(int action)
    {
        if (action == 4) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns MIN_VALUE for objects outside the super class or the listed types. A matching item
     * returns its number of parent users, or MAX_VALUE when that collection is null; for example,
     * a component with three parent users yields 3.
     */
    public final int isDataOf(Object object)
    {
        if (_superTypeClass.isAssignableFrom(object.getClass())) {
            Logical logical = (Logical)object;
            int dataType = logical.getDataType();
            for (int i = 0; i < _dataTypes.length; i++) {
                if (dataType == _dataTypes[i]) {
                    Collection parents = logical.getParentUsers();
                    return (parents == null) ? Integer.MAX_VALUE : parents.size();
                }
            }
        }
        return Integer.MIN_VALUE;
    }

    public final String getKeyName(Object object)
    {
        return (String)((Logical)object).getProperty("Name");
    }

    public final boolean verifyName(Document doc, String name)
    {
        return doc.getLogicalManager().verifyName(_superDataType, name);
    }

    public final int getKeyID(Object object)
    {
        // The long ID is narrowed to int, which is the type verifyKeyID and define use.
        Long id = ((Logical)object).getLongProperty("ID");
        return id.intValue();
    }

    public final boolean verifyKeyID(int id)
    {
        return (id > 0);
    }

    public final void define(Object object, String newName, int newId)
    {
        Logical logical = (Logical)object;
        String oldName = logical.getProperty("Name").toString();
        CvtLong oldID  = (CvtLong)logical.getProperty("ID");
        // Nothing is logged or changed when both the name and the ID already match.
        if (!newName.equals(oldName) || oldID.Long() != newId) {
            CvtLong newID = new CvtLong(newId);
            DataManager logMgr = logical.getDoc().getLogicalManager();
            // One event carries the old and new values of both properties, so the two changes are
            // reported together.
            LogEventMultiProp event = new LogEventMultiProp(logical,
                new String[]{"Name", "ID"}, new Object[]{oldName, oldID}, new Object[]{newName, newID});
            // willBeModified must run before the setters and modified after them.
            logMgr.willBeModified(event);
            logical.setProperty("Name", newName);
            logical.setProperty("ID",   newID);
            logMgr.modified(event);
        }
    }

    public CmdGlobalMerge duplicate(Object object, String newName, int newID, Document doc)
    {
        return null;
    }

    public CmdGlobalMerge merge(Object mainItem, Object otherItem, Document doc)
    {
        return null;
    }

    public Object find(Document doc, Object object, String newName, int newID)
    {
        DataManager logMgr = doc.getLogicalManager();
        // A name match wins, and the ID is looked up only when no item has that name, so null
        // means neither matched.
        Logical prev = logMgr.findByName(_superDataType, newName);
        if (prev == null) {
            prev = logMgr.findById(_superDataType, new CvtLong(newID));
        }
        return prev;
    }

    // Items count as different only when both the name and the ID differ
    public int compare(Object currentLogical, String currentName, int currentID, Object otherLogical, String otherName, int otherID)
    {
        int result = 0;
        result = currentName.compareTo(otherName);
        int differantID = (new Long(currentID)).compareTo(new Long(otherID));
        // For example, "A"/1 against "B"/1 gives a negative name result but an ID result of 0, so
        // the method returns 0.
        if (result != 0 && differantID != 0) {
            return result;
        }
        return 0;
    }

}
