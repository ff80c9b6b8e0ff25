/*
 * Stores laws in option profiles and XML as text of the form "[managerId]law text" and reads them
 * back by parsing that text with the LawManager registered under the bracketed id.
 */
package Cvt.Law;

import Cvt.Option.OptionToolsProfiler;

public class LawProfiler implements OptionToolsProfiler
{
	public Object readProfile(java.util.Properties profile, String key)
	{
		String lawStr = profile.getProperty(key);
		if (lawStr == null) return null;
    		
    	int i1 = lawStr.indexOf('[');
    	int i2 = lawStr.indexOf(']');
    	// Needs both brackets with at least one character between; the id lies between the first
    	// '[' and the first ']', and everything after ']' is parsed as the law.
    	if (i1 == -1 || i2 == -1 || i1+1 >= i2) return null;										     

    	LawManager m = LawManager.getManager(lawStr.substring(i1+1, i2));
    	if (m == null) return null;
    		
    	try
    	{
    		// A missing key, unknown manager or unparsable law each give null here, whereas
    		// readProfileXML lets parseLaw's LawException propagate.
    		return m.parseLaw(lawStr.substring(i2+1));
    	}
    	catch (Cvt.Law.LawException ex)
    	{
    		return null;
    	}
	}
	
	public void writeProfile(java.util.Properties profile, String key, Object value)
	{
		Law law = (Law)value;
		profile.setProperty(key,  "["+law._manager.getID()+"]" + law.toString());
	}

	public Object readProfileXML(String text) throws Exception 
	{
    	int i1 = text.indexOf('[');
    	int i2 = text.indexOf(']');
    	if (i1 == -1 || i2 == -1 || i1+1 >= i2) return null;										     

    	LawManager m = LawManager.getManager(text.substring(i1+1, i2));
    	if (m == null) return null;   
    	
    	return m.parseLaw(text.substring(i2+1));		
	}

	public String writeProfileXML(Object o)
	{
		Law law = (Law)o;
		return new String("["+law._manager.getID()+"]" + law.toString());
	}
}
