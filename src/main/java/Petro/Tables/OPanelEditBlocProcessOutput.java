/*
 * Lists process-output blocs through OModelTableBlocProcessOutput and offers no add action. Both
 * constructors set the same tree-node icon after base setup.
 */
package Petro.Tables;

import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.Tables.PanelEditLogWithUsers;

import Petro.Doc.Blocs.OToolBlocProcessOutput;
import Petro.Res.Blocs.BlocsIcon;

public class OPanelEditBlocProcessOutput extends PanelEditLogWithUsers {

    public OPanelEditBlocProcessOutput( Appl app) {
       	super(app);
    	_icon=OToolBlocProcessOutput.getIcon(BlocsIcon.OIconConfiguration.TREENODE );
    }
    
    public OPanelEditBlocProcessOutput(Appl appl, boolean pourVar, boolean pourFct) {
        super(appl,pourVar,pourFct);
    	_icon=OToolBlocProcessOutput.getIcon(BlocsIcon.OIconConfiguration.TREENODE );
    }
    
    /* (non-Javadoc)
     * @see PanelEditLogWithUsers#createModelLog()
     */
    protected void createModelLog() {
        m_modelLog = new OModelTableBlocProcessOutput(m_appl) ;
    }

    /* (non-Javadoc)
     * @see PanelEditLogWithUsers#createAddAction()
     */
    protected GrifAbstractAction createAddAction() {
       // Returns null, so this panel supplies no add action.
       return null;
    }

 
}
