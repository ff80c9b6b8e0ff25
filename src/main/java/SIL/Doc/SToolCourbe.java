/*
 * A curve graphic tool for SIL documents whose clone copies into a new instance and whose edit
 * command is the SIL-specific curve editor. Fixed curve ids are reserved for the SIF, its mean and
 * each of the three parts.
 */
package SIL.Doc;

import Cvt.Cmd.CmdCourbeEdit;
import Cvt.Graphic.ToolCourbe;

import SIL.Courbe.SCmdCourbeEdit;

public class SToolCourbe extends ToolCourbe {
	public Object clone(){
    	SToolCourbe t = new SToolCourbe();
    	t.copy(this);      
        return t;    
    }  
	// quelques ids reserves
	public static final long ID_SIF        = 1l;
	public static final long ID_SIF_MEAN   = 2l;
	public static final long ID_ACTUATORS = 3l;
	public static final long ID_SOLVER    = 4l;
	public static final long ID_SENSORS    = 5l;
	public CmdCourbeEdit getCmdCourbeEdit() {
    	return new SCmdCourbeEdit(m_ParentDoc, this, getLogical());
    }
	public String getXMLType() { return "scou"; } 

}
