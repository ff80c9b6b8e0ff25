/*
 * Implements the bulk-action type for Logical nodes of one data type, reading names from the Name
 * property and IDs from the ID property. Name checks and lookups go through the document's logical
 * manager. Every action except SELECT is allowed, so a GlobalActionCollection using this type
 * selects all rows in init; isDataOf reports NO_USERS, so add never counts users. Copying and
 * merging are not supported: both return null, which CmdChangeSelect reports as a merge error.
 */
package Cvt.Box;

import Cvt.Cmd.CmdGlobalMerge;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogEventMultiProp;
import Cvt.Logical.Logical;
import Cvt.Util.CvtLong;

/**
 * Gere les actions globales sur les logNode mais pas la recherche  
 * de references
 *
 */

public abstract class GlobalActionTypeForLogNodes implements GlobalActionType
{
	/**
	 * Compared with Logical.getDataType() in isDataOf and passed to every manager lookup.
	 */
	private int _dataType = -1;
	
	public GlobalActionTypeForLogNodes(int type)
	{
		_dataType = type;
	}

	/* (non-Javadoc)
	 * @see Cvt.Box.GlobalActionType#canAction(int)
	 */
	public boolean canAction(int action)
	{
		return action != SELECT;
	}

	
	/* (non-Javadoc)
	 * @see Cvt.Box.GlobalActionType#isDataOf(java.lang.Object)
	 */
	public final int isDataOf(Object obj)
	{
		return (obj instanceof Logical && ((Logical)obj).getDataType() == _dataType) ?
				NO_USERS : NO_TYPE;
	}	

	/* (non-Javadoc)
	 * @see Cvt.Box.GlobalActionType#getKeyName(java.lang.Object)
	 */
	public final String getKeyName(Object obj)
	{
		return (String)((Logical)obj).getProperty("Name");
	}

	/* (non-Javadoc)
	 * @see Cvt.Box.GlobalActionType#verifyName(Cvt.Document, java.lang.String)
	 */
	public final boolean verifyName(Document doc, String name)
	{
		return doc.getLogicalManager().verifyName(_dataType,name);
	}

	/* (non-Javadoc)
	 * @see Cvt.Box.GlobalActionType#getKeyID(java.lang.Object)
	 */
	public final int getKeyID(Object obj)
	{
		 return ((Logical)obj).getLongProperty("ID").intValue();
	}

	/* (non-Javadoc)
	 * @see Cvt.Box.GlobalActionType#verifyKeyID(int)
	 */
	public final boolean verifyKeyID(int key)
	{
		return key > 0;
	}

	/* (non-Javadoc)
	 * @see Cvt.Box.GlobalActionType#define(java.lang.Object, java.lang.String, int)
	 */
	public final void define(Object obj, String name, int key)
	{
		Logical log1 = (Logical)obj;
		String nameOld = log1.getProperty("Name").toString();
		CvtLong id 	  =  (CvtLong)log1.getProperty("ID");
		// When both the name and the ID already match, nothing is done and no event is sent.
		if (name.equals(nameOld) && id.Long() == key) return;
        CvtLong idNew =  new CvtLong(key);

		DataManager dm = log1.getDoc().getLogicalManager();
		// The data manager is notified before and after the change with a single event carrying
		// the old and new Name and ID, so both properties change as one modification.
		LogEventMultiProp ev = new LogEventMultiProp(log1, new String[] {"Name", "ID"}, new Object[] {nameOld, id}, new Object[] {name, idNew});     
		dm.willBeModified(ev);
		log1.setProperty("Name", name);
		log1.setProperty("ID", idNew);
		dm.modified(ev);
	}

	/* (non-Javadoc)
	 * @see Cvt.Box.GlobalActionType#duplicate(java.lang.Object, java.lang.String, int, Cvt.Document)
	 */
	public CmdGlobalMerge duplicate(Object obj, String name, int key, Document doc)
	{
		return null;
	}

	/* (non-Javadoc)
	 * @see Cvt.Box.GlobalActionType#merge(java.lang.Object, java.lang.Object, Cvt.Document)
	 */	
	public CmdGlobalMerge merge(Object l, Object o, Document doc)
	{
		return null;
	}

	/* (non-Javadoc)
	 * @see Cvt.Box.GlobalActionType#find(Cvt.Document, java.lang.Object, java.lang.String, int)
	 */
	public Object find(Document doc, Object obj, String name, int id)
	{
		 // A name match wins; the ID lookup runs only when no node has that name.
		 Logical log = doc.getLogicalManager().findByName(_dataType, name);
		 if (log == null) {
		 	log = doc.getLogicalManager().findById(_dataType, new CvtLong(id));
		 }
		 return log;
	}

	/* (non-Javadoc)
	 * @see Cvt.Box.GlobalActionType#compare(java.lang.Object, java.lang.String, int, java.lang.Object, java.lang.String, int)
	 */
	public int compare(Object o1, String n1, int id1, Object o2, String n2, int id2)
	{
		int rn = n1.compareTo(n2);
		int rid = (new Long(id1)).compareTo(new Long(id2));
		// Two nodes clash when either their names or their IDs are equal. Example: (A, 3) and (B,
		// 3) return 0, while (A, 3) and (B, 4) return the name order of A and B.
		if (rn == 0 || rid ==0) return 0;
		else return rn;  
	}
}
