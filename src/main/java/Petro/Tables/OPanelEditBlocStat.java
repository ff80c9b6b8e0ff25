/*
 * Lists stat blocs through OModelTableBlocStat on a plain PanelEditLog and provides an add action
 * that creates a new one through OCmdCreateStat.
 */
package Petro.Tables;

import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.Document;
import Cvt.Res.ResIcon;
import Cvt.Tables.PanelEditLog;

import Petro.Cmd.OCmdCreateStat;
import Petro.Doc.Blocs.OToolBlocStat;
import Petro.Res.Blocs.BlocsIcon;

import java.awt.event.ActionEvent;

public class OPanelEditBlocStat extends PanelEditLog {

    public OPanelEditBlocStat( Appl app) {
       	super(app);
    	_icon=OToolBlocStat.getIcon(BlocsIcon.OIconConfiguration.TREENODE );
    }
    
    @Override
    protected void createModelLog() {
        m_modelLog = new OModelTableBlocStat(m_appl) ;
    }
    
	/* (non-Javadoc)
     * @see PanelEditLog#createAddAction()
     */
    protected GrifAbstractAction createAddAction() {
        // With no document the action returns at once. Otherwise firstdo runs the command,
        // selection follows only when it had an effect, and undo registration happens regardless.
        return new GrifAbstractAction(
                "GLOBAL_ADD",ResIcon.getIcon("Global.Add"))
            {   public void actionPerformed( ActionEvent e )
                {   if (m_appl.getDocument()==null) return;

                	Document doc = m_appl.getDocument();
                	OCmdCreateStat cmd = new OCmdCreateStat(doc);
                	cmd.firstdo();
                    if (!cmd.noEffect())
	                    select( cmd.getCreatedLog() ) ;
	                doc.addCommandUndo(cmd); 
                }
            };
    }

}
