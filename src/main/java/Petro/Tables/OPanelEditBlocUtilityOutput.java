/*
 * Lists utility-output blocs through OModelTableBlocUtilityOutput and offers no add action. Both
 * constructors set the same tree-node icon after base setup.
 */
package Petro.Tables;

import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.Tables.PanelEditLogWithUsers;

import Petro.Doc.Blocs.OToolBlocUtilityOutput;
import Petro.Res.Blocs.BlocsIcon;

public class OPanelEditBlocUtilityOutput extends PanelEditLogWithUsers {

    public OPanelEditBlocUtilityOutput( Appl app) {
       	super(app);
       	     	_icon=OToolBlocUtilityOutput.getIcon(BlocsIcon.OIconConfiguration.TREENODE );
      	}
    
    public OPanelEditBlocUtilityOutput(Appl appl, boolean pourVar, boolean pourFct) {
        super(appl,pourVar,pourFct);
     	_icon=OToolBlocUtilityOutput.getIcon(BlocsIcon.OIconConfiguration.TREENODE );
      }
    
    /* (non-Javadoc)
     * @see PanelEditLogWithUsers#createModelLog()
     */
    protected void createModelLog() {
        m_modelLog = new OModelTableBlocUtilityOutput(m_appl) ;
    }

    /* (non-Javadoc)
     * @see PanelEditLogWithUsers#createAddAction()
     */
    protected GrifAbstractAction createAddAction() {
       // Returns null, so this panel supplies no add action.
       return null;
    }

 
}
