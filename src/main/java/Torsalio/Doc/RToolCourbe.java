package Torsalio.Doc;

import Cvt.Cmd.CmdCourbeEdit;
import Cvt.Graphic.ToolCourbe;

import Torsalio.Courbe.RCmdEditCourbe;

public class RToolCourbe extends ToolCourbe{
	
	/**
	 * A fresh instance plus copy keeps the clone an RToolCourbe.
	 */
	public Object clone() {
        RToolCourbe result = new RToolCourbe();
        result.copy( this);
        return result;
    }

	
    /** Commande d'edition de la courbe
     * @return la commande d'edition specifique a Torsalio
     */
	public CmdCourbeEdit getCmdCourbeEdit(){
		// A new command is built on every call.
		return new RCmdEditCourbe( m_ParentDoc,this,getLogical());
	}
}
