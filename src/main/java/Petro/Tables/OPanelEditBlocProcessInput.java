/*
 * Lists process-input blocs through OModelTableBlocProcessInput and offers no add action. Both
 * constructors set the same tree-node icon after base setup.
 */
package Petro.Tables;

import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.Tables.PanelEditLogWithUsers;

import Petro.Doc.Blocs.OToolBlocProcessInput;
import Petro.Res.Blocs.BlocsIcon;

public class OPanelEditBlocProcessInput extends PanelEditLogWithUsers {

    public OPanelEditBlocProcessInput( Appl app) {
       	super(app);
       	_icon=OToolBlocProcessInput.getIcon(BlocsIcon.OIconConfiguration.TREENODE );
    }
    
    public OPanelEditBlocProcessInput(Appl appl, boolean pourVar, boolean pourFct) {
        super(appl,pourVar,pourFct);
    	_icon=OToolBlocProcessInput.getIcon(BlocsIcon.OIconConfiguration.TREENODE );
    }
    
    /* (non-Javadoc)
     * @see PanelEditLogWithUsers#createModelLog()
     */
    protected void createModelLog() {
        m_modelLog = new OModelTableBlocProcessInput(m_appl) ;
    }

    /* (non-Javadoc)
     * @see PanelEditLogWithUsers#createAddAction()
     */
    protected GrifAbstractAction createAddAction() {
       // Returns null, so this panel supplies no add action.
       return null;
    }

 
}
