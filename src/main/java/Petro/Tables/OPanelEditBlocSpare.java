/*
 * Lists spare resource blocs through OModelTableBlocSpare and provides an add action that creates
 * a new one through OCmdCreateSpare and records it for undo.
 */
package Petro.Tables;

import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.Document;
import Cvt.Res.ResIcon;
import Cvt.Tables.PanelEditLogWithUsers;

import Petro.Cmd.OCmdCreateSpare;
import Petro.Doc.Blocs.OToolBlocRessourceSpare;
import Petro.Res.Blocs.BlocsIcon;

import java.awt.event.ActionEvent;

public class OPanelEditBlocSpare extends PanelEditLogWithUsers {

	public OPanelEditBlocSpare(Appl appl) {
        super(appl) ;
    	_icon=OToolBlocRessourceSpare.getIcon(BlocsIcon.OIconConfiguration.TREENODE );
    }
    
    /* (non-Javadoc)
     * @see PanelEditLogWithUsers#createModelLog()
     */
    protected void createModelLog() {
        m_modelLog = new OModelTableBlocSpare(m_appl);
    }
    
	/* (non-Javadoc)
     * @see PanelEditLogWithUsers#createAddAction()
     */
    protected GrifAbstractAction createAddAction() {
        // With no open document the action does nothing. Otherwise the command runs once via
        // firstdo, the created logical is selected only if the command had an effect, and the
        // command is then added to the undo history either way.
        return new GrifAbstractAction(
                "GLOBAL_ADD",ResIcon.getIcon("Global.Add") )
            {   public void actionPerformed( ActionEvent e )
                {   if (m_appl.getDocument()==null) return;

                	Document doc = m_appl.getDocument();
                	OCmdCreateSpare cmd = new OCmdCreateSpare(doc);
                	cmd.firstdo();
                    if (!cmd.noEffect())
	                    select( cmd.getCreatedLog() ) ;
	                doc.addCommandUndo(cmd); 
                }
            };
    }
}
