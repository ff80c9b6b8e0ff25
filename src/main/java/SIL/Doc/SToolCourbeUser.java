/*
 * A curve tool for user-defined curves that uses the base curve edit command and is saved under
 * its own XML type.
 */
package SIL.Doc;

import Cvt.Cmd.CmdCourbeEdit;
import Cvt.Graphic.ToolCourbe;

public class SToolCourbeUser extends ToolCourbe {
	public Object clone(){
    	SToolCourbeUser t = new SToolCourbeUser();
    	t.copy(this);      
        return t;    
    }  
	public CmdCourbeEdit getCmdCourbeEdit() {
    	return new CmdCourbeEdit(m_ParentDoc, this, getLogical());
    }
	public String getXMLType() { return "scouu"; } 

}
