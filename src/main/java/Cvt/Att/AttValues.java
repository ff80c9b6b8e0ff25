/*
 * Keeps an ordered list of AttValue entries, with at most one entry per attribute id when values
 * are added through addAttributValue. The list is created on the first add. While it is null the
 * collection counts as empty: size is 0, lookups return null, toString returns "" and
 * writeExternalXML writes nothing. equals, clone, XML output and toString all walk the list in
 * insertion order.
 */
package Cvt.Att;

import Cvt.Util.CvtCloneable;
import Cvt.Util.IndentWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Class used to store association attribut-->value
 * @see AttValue
 */
public class AttValues 
    implements CvtCloneable
{
    /**
     * Null until the first addAttributValue call.
     */
    private ArrayList<AttValue> _attsVals;

    public boolean equals(Object obj)
    {
	if (obj == null)
	    return false;
	if (obj == this)
	    return true;
	if (obj instanceof AttValues)
	{
	    AttValues autre = (AttValues)obj;
	    // Entries are compared in order, so the same values in a different order are not equal.
	    if (size() != autre.size())
		return false;
	    for (int i = 0; i < size(); i++)
		if (getValueByIndex(i).getAttributID() != autre.getValueByIndex(i).getAttributID()
		    || !getValueByIndex(i).getValue().equals(autre.getValueByIndex(i).getValue()))
		    return false;
	    return true;
	}
	return false;
    }
    public Object clone(){
	// Each entry is cloned, so editing the copy never changes this collection; a null list stays
	// null in the copy.
	AttValues val=new AttValues();
	if(_attsVals!=null){
	    ArrayList<AttValue> nllst=new ArrayList<AttValue>();
	    for(Iterator<AttValue> i=_attsVals.iterator();i.hasNext();)
		nllst.add((AttValue)(i.next().clone()));
	    val._attsVals=nllst;
	}
	return val;
    }
    public int size(){
	return (_attsVals==null?0:_attsVals.size());
    }
    public AttValue getValue(Attribut att)
    {
	if(_attsVals==null)
	    return null;
	for(Iterator<AttValue> i=_attsVals.iterator();i.hasNext();)
	{
	    AttValue val=i.next();
	    if(att.getId()==val.getAttributID())
		return val;
	}	
	return null;
    }
    public AttValue getValueByIndex(int i)
    {
        // i must lie between 0 and size() - 1, and the list must already exist.
        return _attsVals.get(i);
    }
    public void removeValueByIndex(int i)
    {
        _attsVals.remove(i);
    }
    public boolean removeValue(Attribut att){
	if(_attsVals==null)
	    return false;
	for(Iterator<AttValue> i=_attsVals.iterator();i.hasNext();)
	{
	    AttValue val=i.next();
	    if(att.getId()==val.getAttributID())
	    {
		// Returning right after the removal keeps the iterator from being advanced over a modified
		// list, which would throw ConcurrentModificationException.
		_attsVals.remove(val);
		return true;
	    }
	}	
	return false;
    }
    public void writeExternalXML(IndentWriter write) throws IOException
    {
	if(_attsVals == null) 
	    return;
	write.write("<attsvals>");
	// Entries are indented one level inside attsvals, and each is followed by a newline.
	write.addIndent(1);
	for(Iterator<AttValue> i=_attsVals.iterator();i.hasNext();)
	{
	    AttValue q=i.next();
	    q.writeExternalXML(write);
	    write.write("\n");
	}
	write.addIndent(-1);
	write.write("</attsvals>");
    }
    public void addAttributValue(AttValue val)
    {
	if(_attsVals==null)
	    _attsVals=new ArrayList<AttValue>();
	for(Iterator<AttValue> i=_attsVals.iterator();i.hasNext();)
	{
	    AttValue tst=i.next();
	    // An existing entry for the same attribute takes the new value in place, so the passed
	    // object is not stored. If id 3 holds 5 and a value of 7 for id 3 is added, the entry
	    // becomes 7 and size stays the same.
	    if(val.getAttributID()==tst.getAttributID())
	    {
		tst.setValue(val.getValue());
		return;
	    }
	}
	_attsVals.add(val);
    }
    public String toString () {
        if (_attsVals == null) {
            return "";
        }
        StringBuffer strBuf = new StringBuffer();
        for(Iterator<AttValue> it = _attsVals.iterator(); it.hasNext(); ) {
            // Each entry prints as "name = value" followed by a newline, so the result ends with a
            // newline.
            strBuf.append ( it.next().toString() );
            strBuf.append ( "\n" );
        }
        return strBuf.toString();
    }
}
