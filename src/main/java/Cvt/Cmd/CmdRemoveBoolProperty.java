/*
 * Clears a boolean property on every logical of one type by queuing one change command per logical
 * whose value is true, then letting the CmdArray base run them.
 */
package Cvt.Cmd;

import Cvt.Document;
import Cvt.Logical.Logical;
import Cvt.Util.CvtBool;

import java.util.Collection;

public class CmdRemoveBoolProperty extends CmdArray
{
	String _key;
	int _type;
	
	public CmdRemoveBoolProperty(Document doc, String key, int type)
	{
		super(doc);
		_key = key;
		_type = type;
	}


	@Override
	public void firstdo() 
	{
		for(Logical l : (Collection<Logical>) _doc.getLogicalManager().logicals(_type))
		{
			// Missing values and values that are not CvtBool are skipped, and false values need no
			// command.
			Object obj = l.getProperty(_key);
			if(obj == null)
				continue;

			if(obj instanceof CvtBool)
			{
    			if(((CvtBool)obj).Bool())
    			{
        			CmdLogChgDataProperty cmd = new CmdLogChgDataProperty(_doc, l, _key, new CvtBool(false));
        			add(cmd);
    			}
			}
		}
		super.firstdo();
	}
}
